/*
 * Shows an intervention's checkpoints in a list and lets the user view a checkpoint picture,
 * replace it with the camera or through the mobi tab, override the checkpoint, or start
 * navigation. After inflation the view injects its dependencies, registers with the presenter and
 * routes two trigger subjects through runtime permission checks. startTakePicture records the
 * target checkpoint and fires the camera trigger, and onNewPhoto later hands the activity's
 * pending file to the presenter for that checkpoint. Detaching drops the presenter and completes
 * both triggers.
 */
package com.ixvono.gesicamobile.ui.otdetail.synaps

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvono.gesicamobile.Constants
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.Checkpoint
import com.ixvono.gesicamobile.data.model.event.RxBus
import com.ixvono.gesicamobile.data.model.event.ShowTabEvent
import com.ixvono.gesicamobile.data.remote.net.Networker
import com.ixvono.gesicamobile.ui.MainActivity
import com.ixvono.gesicamobile.ui.common.ActivityProvider
import com.ixvono.gesicamobile.ui.common.dialog.NavigateDialog
import com.ixvono.gesicamobile.ui.common.view.ExpandableItemAnimator
import com.ixvono.gesicamobile.ui.otdetail.intervention.TabItem
import com.ixvono.gesicamobile.util.AndroidUtils
import com.ixvono.gesicamobile.util.AttachmentHelper
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import javax.inject.Inject

import androidx.recyclerview.widget.RecyclerView

import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject

class SynapsView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), ActivityProvider, TabItem {


    @Inject
    lateinit var presenter: SynapsPresenter

    @Inject
    lateinit var networker: Networker

    @Inject
    lateinit var attachmentHelper: AttachmentHelper

    override fun getActivity(): MainActivity
        = context as MainActivity

    override fun getMenuId(): Int
        = 0

    /**
     * Each emission asks for a new photo; after the permission step the subscriber receives
     * whether the camera permission was granted.
     */
    private var openCamera = PublishSubject.create<Any?>()
    private val navigateTrigger: PublishSubject<Any?> = PublishSubject.create()

    /**
     * Set only by startTakePicture, which is why onNewPhoto checks isInitialized before reading
     * it.
     */
    private lateinit var currentCheckpoint: Checkpoint

    init {
        inflate(context, R.layout.recyclerview_expandable, this)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Injection must come before takeView, because presenter is lateinit and reading it
        // earlier throws.
        activity.component.inject(this)
        presenter.takeView(this)

        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = ExpandableItemAnimator()
        }

        // If no intervention is returned, nothing is populated and neither trigger gets a
        // subscriber, so later emissions are dropped.
        val intervention = activity.container.getIntervention(true)
        // Intervention has an activity of its own, which would hide this view's inside run.
        val activity = this.activity
        intervention?.run {
            presenter.populate(this)

            // The navigate dialog opens only after the coarse location permission step, and on the
            // main thread because it builds UI.
            navigateTrigger.compose(activity.permissions().ensure(Manifest.permission.ACCESS_COARSE_LOCATION))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    NavigateDialog(activity, intervention)
                }

            openCamera.compose(activity.permissions().ensure(Manifest.permission.CAMERA))
                .subscribe {
                    if (it) {
                        // Example: a tap on replace for a checkpoint with no mobiUrl emits on
                        // openCamera, and with permission granted a temp jpg is created here.
                        val file = attachmentHelper.newTempFile(intervention, "photo", "jpg")
                        // The file is kept on the activity so onNewPhoto can find it after the
                        // camera app returns.
                        activity.savePendingFile(file)
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // The authority string must match a FileProvider declared in the manifest,
                        // or getUriForFile throws; file!! throws if no temp file was created.
                        val uri = FileProvider.getUriForFile(activity,
                            "com.ixvono.gesicamobile.files.release",
                            file!!)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        // Lets the external camera app write to the content URI.
                        AndroidUtils.setUriExternalPermissions(activity, intent, uri)
                        activity.startActivityForResult(intent, Constants.REQUEST_ADD_PHOTO)
                    } else {
                        activity.showError(R.string.permission_denied)
                    }
                }
        }
    }

    fun onNewPhoto() {
        val file = activity.pendingFile
        // Does nothing when no photo is pending or no checkpoint was ever chosen for a picture.
        if (file != null && this::currentCheckpoint.isInitialized) {
            presenter.onNewPhoto(currentCheckpoint, file)
        }
    }

    override fun onUserVisible(tabIndex: Int) { }

    override fun onUserHide() { }

    override fun menuClick(menuItem: MenuItem) = false

    override fun onMenuInflated(menu: Menu) { }


    fun setAdapter(adapter: ConcatAdapter) {
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }


    fun showImage(checkpoint: Checkpoint, url: String, text: String) {
        // The neutral button either sends the checkpoint's mobiUrl to the mobi tab through the bus
        // or, with no mobiUrl, starts the camera flow.
        val dialog = AlertDialog.Builder(activity)
            .setNeutralButton(R.string.dialog_picture_replace) { _, _ ->
                checkpoint.mobiUrl?.let {
                    RxBus.instance().post(ShowTabEvent(Constants.MOBI, TabItem.ACTION_SHOW_MOBI_INTERET).apply {
                        args = Bundle().apply {
                            putString("synapsMobiUrl", checkpoint.mobiUrl)
                        }
                    })
                }?: run {
                    startTakePicture(checkpoint)
                }
            }
            .setPositiveButton(R.string.dialog_picture_keep, null)
            .setView(R.layout.dialog_picture_checkpoint)
            .create()

        // Offer override only for checkpoints that allow it and are not already overridden.
        if (checkpoint.outrepassable && checkpoint.statut != Checkpoint.STATUT.overridden) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.override)) {
                    dialogInterface: DialogInterface?, i: Int -> presenter.overrideCheckpoint(checkpoint)
            }
        }
        // The dialog can be closed only through its buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        // The timestamp query parameter forces a fresh download of the picture
        Picasso.get()
            .load("$url?${System.currentTimeMillis()}")
            .placeholder(R.drawable.ic_camera)
            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            .into(dialog.findViewById<ImageView>(R.id.checkpoint_imageview))
        // Dialog views are looked up after show(), since the custom layout is in place only once
        // the dialog is shown.
        dialog.findViewById<TextView>(R.id.checkpoint_textview)?.text = text
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.dropView()
        // Completing the triggers ends their permission subscriptions, so a detached view no
        // longer opens dialogs or the camera.
        navigateTrigger.onCompleted()
        openCamera.onCompleted()
    }


    fun startTakePicture(checkpoint: Checkpoint) {
        // The checkpoint is stored before emitting so onNewPhoto can attach the result to it.
        currentCheckpoint = checkpoint
        openCamera.onNext(null)
    }
}
