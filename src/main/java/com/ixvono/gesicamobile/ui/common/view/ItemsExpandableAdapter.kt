/*
 * Shows one ItemsGroup of checkpoints in a RecyclerView: the header at adapter position 0, then
 * item i at position i + 1 while expanded. isExpanded starts true and sets the count. Tapping the
 * header calls toggle, which reports the item rows as inserted or removed and the header as
 * changed, so its arrow turns. updateItem changes one checkpoint in place and redraws only its
 * row.
 */
package com.ixvono.gesicamobile.ui.common.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.Checkpoint

/**
 * One group of checkpoints: a header row at position 0 that expands or collapses the group, then
 * one CheckpointView row per checkpoint.
 */
class ItemsExpandableAdapter(private val itemsGroup: ItemsGroup<Checkpoint>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickedListener<T> {
        fun onItemClicked(item: T)
    }

    /**
     * Read at bind time, so setting it later reaches only rows bound afterwards.
     */
    var onItemClickedListener: OnItemClickedListener<Checkpoint>? = null

    private var isExpanded = true

    /**
     * Example: a group of 4 checkpoints gives 5 rows when expanded and 1 when collapsed.
     */
    override fun getItemCount(): Int = 1 + if (isExpanded) itemsGroup.items.size else 0

    override fun getItemViewType(position: Int): Int =
            if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_HEADER)
            HeaderVH(inflater.inflate(R.layout.item_header, parent, false))
        else
            ItemVH(inflater.inflate(R.layout.item_content_checkpoint, parent, false))
    }

    /**
     * position - 1 skips the header to index items; the cast needs item_content_checkpoint's root
     * to be a CheckpointView.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderVH -> holder.bind(itemsGroup.title, isExpanded) { toggle() }
            is ItemVH -> (holder.itemView as CheckpointView).bind(itemsGroup.items[position - 1], onItemClickedListener)
        }
    }

    private fun toggle() {
        isExpanded = !isExpanded
        // Ranges start at 1, after the header: with 3 items, expanding inserts positions 1 to 3
        // and collapsing removes them.
        if (isExpanded) notifyItemRangeInserted(1, itemsGroup.items.size)
        else notifyItemRangeRemoved(1, itemsGroup.items.size)
        // Rebinds the header so its arrow follows the new state.
        notifyItemChanged(0)
    }

    /**
     * Writes the new photo and status into the group's checkpoint with this code, if the group
     * holds it, and redraws its row.
     */
    fun updateItem(codePointControle: String, photo: String?, statut: Checkpoint.STATUT) {
        val index = itemsGroup.items.indexOfFirst { it.codePointControle == codePointControle }
        if (index < 0) return
        val checkpoint = itemsGroup.items[index]
        checkpoint.urlPhoto = photo
        checkpoint.statut = statut
        // Collapsed, the checkpoint has no row, and the new values show on the next expand; index
        // + 1 skips the header.
        if (isExpanded) notifyItemChanged(index + 1)
    }

    private class HeaderVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: UnderlinedTextView = itemView.findViewById(R.id.tvTitle)
        private val icExpand: ImageView = itemView.findViewById(R.id.icExpand)

        fun bind(title: String, expanded: Boolean, onClick: () -> Unit) {
            tvTitle.text = title
            // 180 degrees while open, 0 while closed.
            icExpand.rotation = if (expanded) 180F else 0F
            itemView.setOnClickListener { onClick() }
        }
    }

    private class ItemVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_HEADER = 2
    }
}
