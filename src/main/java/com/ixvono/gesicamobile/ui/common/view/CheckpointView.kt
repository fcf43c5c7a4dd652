/*
 * Renders one Checkpoint as a list item: a title with a status icon, a collapsible description,
 * and either a photo or a labelled link. The constructor inflates the layout into the view itself.
 * bind fills every child from a checkpoint and wires the picture and link taps to the optional
 * listener. onClick, registered on the title, shows or hides the description. Because bind sets
 * each visibility, text and listener on every call, a view can be bound again to another
 * checkpoint.
 */
package com.ixvono.gesicamobile.ui.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.Checkpoint
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import java.net.URL

class CheckpointView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), View.OnClickListener {

    init {
        inflate(context, R.layout.item_checkpointview, this)
    }

    fun bind(checkpoint: Checkpoint, listener: ItemsExpandableAdapter.OnItemClickedListener<Checkpoint>?) {

        val orangeColor = ContextCompat.getColor(context, R.color.orange)
        val textColorDefault = ContextCompat.getColor(context, android.R.color.black)

        val itemCheckpointTitle = findViewById<TextView>(R.id.item_checkpoint_title)
        val itemCheckpointDesc = findViewById<TextView>(R.id.item_checkpoint_desc)
        val itemCheckpointIconStatus = findViewById<ImageView>(R.id.item_checkpoint_icon_status)
        val itemCheckpointPicture = findViewById<ImageView>(R.id.item_checkpoint_picture)
        val itemCheckpointMobiLink = findViewById<AppCompatTextView>(R.id.item_checkpoint_mobi_link)

        // Appends " :" to the name and uppercases its first character, so "porte" shows as "Porte
        // :".
        itemCheckpointTitle.text = (checkpoint.nomPointControle + " :").capitalize()
        itemCheckpointTitle.setOnClickListener(this)
        // The end drawable is an info icon only when there is a description to reveal; 0 clears an
        // icon left by an earlier bind.
        itemCheckpointTitle.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (checkpoint.description.isNullOrEmpty()) 0 else R.drawable.ic_info_outline,
            0
        )
        itemCheckpointTitle.setTextColor(if (checkpoint.mandatory) orangeColor else textColorDefault)

        itemCheckpointDesc.text = checkpoint.description

        // Both when expressions cover every status and must be extended together when a status is
        // added.
        itemCheckpointIconStatus.setImageResource(
            when (checkpoint.statut) {
                Checkpoint.STATUT.empty ->
                    R.drawable.ic_baseline_panorama_fish_eye_24
                Checkpoint.STATUT.success ->
                    R.drawable.ic_baseline_check_24
                Checkpoint.STATUT.failed ->
                    R.drawable.ic_baseline_warning_24
                Checkpoint.STATUT.pending ->
                    R.drawable.ic_baseline_hourglass_empty_24
                Checkpoint.STATUT.overridden ->
                    R.drawable.overridden
            }
        )

        // SRC_IN paints the icon's opaque pixels in the status color and keeps its shape, whatever
        // colors the drawable has.
        itemCheckpointIconStatus.setColorFilter(
            when (checkpoint.statut) {
                Checkpoint.STATUT.empty ->
                    ContextCompat.getColor(context, R.color.grey)
                Checkpoint.STATUT.success ->
                    ContextCompat.getColor(context, R.color.green)
                Checkpoint.STATUT.failed ->
                    ContextCompat.getColor(context, R.color.red)
                Checkpoint.STATUT.pending ->
                    ContextCompat.getColor(context, R.color.orange)
                Checkpoint.STATUT.overridden ->
                    ContextCompat.getColor(context, R.color.green_gesica)
            },
            android.graphics.PorterDuff.Mode.SRC_IN
        )

        // Picture and link both report the same checkpoint, so the listener decides what a tap
        // means; with a null listener, taps do nothing.
        itemCheckpointPicture.setOnClickListener {
            listener?.onItemClicked(checkpoint)
        }

        itemCheckpointMobiLink.setOnClickListener {
            listener?.onItemClicked(checkpoint)
        }

        // There are three cases. With a mobi URL and a photo, the photo is shown. With a mobi URL
        // and no photo, the labelled link is shown. With no mobi URL, the picture is shown, or the
        // camera placeholder if there is no photo.
        if (!checkpoint.mobiUrl.isNullOrBlank()) {
            if (!checkpoint.urlPhoto.isNullOrBlank()) {
                itemCheckpointPicture.visibility = View.VISIBLE
                itemCheckpointMobiLink.visibility = View.GONE
                Picasso.get()
                    .load(
                        if (checkpoint.urlPhoto.isNullOrBlank())
                            checkpoint.urlPhoto
                        else
                            URL(checkpoint.urlPhoto).run {
                                // Keeps the host and the path with its query, switches to https,
                                // drops any port, and appends the current milliseconds. For
                                // example, path /img/a.jpg over http becomes an https request for
                                // /img/a.jpg?<millis>. The changing query and NO_CACHE/NO_STORE
                                // make each bind fetch the image again.
                                URL("https", this.host, this.file).toString() + "?" + System.currentTimeMillis()
                            }
                    )
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.drawable.ic_outline_broken_image_24)
                    .into(itemCheckpointPicture)
            } else {
                itemCheckpointPicture.visibility = View.GONE
                itemCheckpointMobiLink?.apply {
                    visibility = View.VISIBLE
                    text = checkpoint.mobiLabel
                    // Color.parseColor accepts strings such as #RRGGBB and throws
                    // IllegalArgumentException on text it cannot parse.
                    backgroundTintList = ColorStateList.valueOf(Color.parseColor(checkpoint.mobiLabelColor))
                }
            }
        }
        else {
            itemCheckpointMobiLink.visibility = View.GONE
            itemCheckpointPicture.visibility = View.VISIBLE
            Picasso.get()
                .load(
                    if (checkpoint.urlPhoto.isNullOrBlank())
                        null
                    else
                        URL(checkpoint.urlPhoto).run {
                            URL("https", this.host, this.file).toString() + "?" + System.currentTimeMillis()
                        }
                )
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.drawable.ic_camera)
                .into(itemCheckpointPicture)
        }


    }

    /**
     * Toggles the description between GONE and VISIBLE; it is registered only on the title, so v
     * is not checked.
     */
    override fun onClick(v: View) {
        val itemCheckpointDesc = findViewById<TextView>(R.id.item_checkpoint_desc)
        itemCheckpointDesc.apply {
            visibility = if (itemCheckpointDesc.visibility == View.GONE)
                View.VISIBLE
            else
                View.GONE
        }
    }
}
