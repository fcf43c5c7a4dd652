/*
 * Shows one collapsible group in a RecyclerView, with a header row at position 0 and the group's
 * lines after it only while expanded. Tapping the header flips isExpanded. Its observer then tells
 * the RecyclerView that the line rows after the header were inserted or removed, and rebinds the
 * header so its arrow turns. getItemCount, getItemViewType and onBindViewHolder all depend on this
 * flag and on the one-row offset the header adds.
 */
package com.ixvono.gesicamobile.ui.common.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.remote.response.OTInfo
import kotlin.properties.Delegates

class ItemsOTLineExpandableAdapter(
        private val itemsGroup: ItemsGroup<OTInfo.Line>,
        private val initialValue: Boolean
) : RecyclerView.Adapter<ItemsOTLineExpandableAdapter.ViewHolder>() {

    /**
     * The observer runs after the new value is stored, so getItemCount already gives the new size
     * when these notifications fire. With 3 lines, expanding reports rows 1 to 3 as inserted, and
     * collapsing reports the same rows as removed.
     */
    var isExpanded by Delegates.observable(initialValue) { _, oldValue, newValue ->
        if (newValue) {
            notifyItemRangeInserted(1, itemsGroup.items.size)
            notifyItemChanged(0)
        } else {
            notifyItemRangeRemoved(1, itemsGroup.items.size)
            notifyItemChanged(0)
        }
    }

    /**
     * A single listener is shared by every header bind, and it toggles the adapter's own flag.
     */
    private val onHeaderClickListener: View.OnClickListener =
            View.OnClickListener { isExpanded = isExpanded.not() }

    /**
     * Collapsed, the count is always 1. Expanded with 4 lines, it is 5.
     */
    override fun getItemCount(): Int = 1 + if (isExpanded) itemsGroup.items.size else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than the header builds an item holder.
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.item_header, parent, false)

                ViewHolder.HeaderVH(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_content_otline, parent, false)

                ViewHolder.ItemVH(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            // position 0 is the header, so items are shifted by one
            is ViewHolder.ItemVH -> holder.bind(itemsGroup.items[position - 1])
            is ViewHolder.HeaderVH -> holder.bind(itemsGroup.title,
                    isExpanded,
                    onHeaderClickListener)
        }
    }

    /**
     * Only position 0 is the header. Position n maps to line index n - 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_ITEM
        }
    }

    sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        class ItemVH(itemView: View) : ViewHolder(itemView) {
            fun bind(content: OTInfo.Line) {
                itemView
                    .findViewById<OTLineView>(R.id.itemContent)
                    .bind(content)
            }
        }

        class HeaderVH(itemView: View) : ViewHolder(itemView) {

            internal val tvTitle: UnderlinedTextView = itemView.findViewById(R.id.tvTitle)
            internal val icExpand: ImageView = itemView.findViewById(R.id.icExpand)

            fun bind(
                    content: String,
                    isExpanded: Boolean,
                    onClickListener: View.OnClickListener
            ) {
                tvTitle.text = content
                // Turning the icon 180 degrees marks the expanded state, and rebinding after each
                // toggle keeps it in step with the flag.
                icExpand.rotation = if (isExpanded) IC_EXPANDED_ROTATION_DEG else IC_COLLAPSED_ROTATION_DEG

                itemView.setOnClickListener(onClickListener)
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_HEADER = 2
        private const val IC_COLLAPSED_ROTATION_DEG = 0F
        private const val IC_EXPANDED_ROTATION_DEG = 180F
    }
}
