/*
 * Presents an intervention's checkpoints grouped by zone and handles photo capture for them.
 * populate builds one expandable adapter per zone and joins them in a ConcatAdapter. A click opens
 * the MOBI tab, shows the stored photo or starts a capture. A new photo is resized, tagged with
 * GPS and time, uploaded for analysis, saved to the database and pushed into every zone adapter.
 * takeView subscribes to bus events that trigger the same refresh and dropView unsubscribes;
 * populate must run before any refresh because concatAdapter is set there.
 */
package com.ixvono.gesicamobile.ui.otdetail.synaps

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.ConcatAdapter
import com.ixvono.gesicamobile.Constants
import com.ixvono.gesicamobile.data.jobs.Jobs
import com.ixvono.gesicamobile.data.local.db.QueryHelper
import com.ixvono.gesicamobile.data.local.db.model.Checkpoint
import com.ixvono.gesicamobile.data.local.db.model.Intervention
import com.ixvono.gesicamobile.data.model.event.CheckPointEvent
import com.ixvono.gesicamobile.data.model.event.PhotoEvent
import com.ixvono.gesicamobile.data.model.event.RxBus
import com.ixvono.gesicamobile.data.model.event.ShowTabEvent
import com.ixvono.gesicamobile.data.remote.net.Networker
import com.ixvono.gesicamobile.data.remote.request.SynapsAnalyseRequest
import com.ixvono.gesicamobile.ui.common.Presenter
import com.ixvono.gesicamobile.ui.common.view.ItemsExpandableAdapter
import com.ixvono.gesicamobile.ui.common.view.ItemsGroup
import com.ixvono.gesicamobile.ui.otdetail.intervention.TabItem
import com.ixvono.gesicamobile.util.AttachmentHelper
import com.ixvono.gesicamobile.util.Timer
import com.ixvono.gesicamobile.util.resizeImage
import org.joda.time.DateTime
import org.threeten.bp.ZonedDateTime
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class SynapsPresenter : Presenter<SynapsView>(), ItemsExpandableAdapter.OnItemClickedListener<Checkpoint> {
    @Inject
    lateinit var queryHelper: QueryHelper
    @Inject
    lateinit var inflater: LayoutInflater
    @Inject
    lateinit var networker: Networker
    @Inject
    lateinit var jobs: Jobs
    @Inject
    lateinit var attachmentHelper: AttachmentHelper
    @Inject
    lateinit var rxBus: RxBus

    /**
     * Set only in populate; refreshCheckPoint reads it, so a refresh before populate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var concatAdapter: ConcatAdapter

    @SuppressLint("ClickableViewAccessibility")
    override fun takeView(v: SynapsView) {
        super.takeView(v)
        // Both subscriptions are registered under this presenter, the same key dropView passes to
        // unsubscribe.
        rxBus.subscribe(this,
            PhotoEvent::class.java,
            { view.onNewPhoto() }
        )

        rxBus.subscribe(this, CheckPointEvent::class.java,
            {
                // Only events for the intervention this activity shows are applied; those for
                // other ids are ignored.
                if (v.activity.container.intervention.otId == it.idOt) {
                    refreshCheckPoint(it.codePointControle, it.urlPhoto, it.statut)
                }
            }
        )
    }

    override fun dropView() {
        super.dropView()
        rxBus.unsubscribe(this)
    }

    fun populate(intervention: Intervention) {
        Timer.start("getCheckpoints")
        val checkpoints = queryHelper.getCheckpoints(intervention.otId)
        Timer.stop("getCheckpoints")

        Timer.start("parseChechpoints")
        val expandableItemsGroup = arrayListOf<ItemsGroup<Checkpoint>>()
        // Zones keep first-appearance order, so checkpoints in zones A, B, A give group A with two
        // items, then group B with one; a null zone makes the !! throw.
        var zones = checkpoints.distinctBy { it.zone }.map { it.zone }
        zones.forEach {
            zone ->
            expandableItemsGroup.add(ItemsGroup(zone!!, checkpoints.filter { it.zone == zone }))
        }
        Timer.stop("parseChechpoints")
        val adapters = expandableItemsGroup.map {
            ItemsExpandableAdapter(it).apply { onItemClickedListener = this@SynapsPresenter }
        }
        with(ConcatAdapter.Config.Builder()) {
            // With isolation off, the zone adapters share view types, so rows from different zones
            // can reuse each other's recycled views.
            setIsolateViewTypes(false)
            val config = build()
            concatAdapter = ConcatAdapter(config, adapters)
        }
        view.setAdapter(concatAdapter)
    }

    override fun onItemClicked(item: Checkpoint) {
        // A checkpoint with a mobiUrl but no photo only opens the MOBI tab with that URL; every
        // other click reloads the checkpoint and either shows its photo or starts a capture.
        if (!item.mobiUrl.isNullOrBlank() && item.urlPhoto.isNullOrBlank()) {
            val bundle = Bundle().apply { putString("synapsMobiUrl", item.mobiUrl) }
            RxBus.instance().post(ShowTabEvent(Constants.MOBI, TabItem.ACTION_SHOW_MOBI_INTERET).apply { args = bundle })
            return
        }

        // Reloaded from the database so the photo and status are the stored ones; the !! throws if
        // no row matches.
        val checkpoint = queryHelper.getCheckpoint(item.idOt, item.codePointControle)!!
        if (!checkpoint.urlPhoto.isNullOrBlank()) {
            val zone = checkpoint.zone
            val nomPointControle = checkpoint.nomPointControle
            val description = checkpoint.description
            val resultat = view!!.activity.getString(checkpoint.statut!!.printableStatut)
            val causes = checkpoint.causeList
            var comment = "Zone: $zone\nNom: $nomPointControle\nDescription: $description\nRésultat: $resultat"
            if (causes != null) {
                comment += "\nCauses: "
                // Causes stored as a|b|c are shown as "Causes: a, b, c".
                causes.split("|").forEachIndexed { i, it ->
                    comment += if (i == 0) it else ", $it"
                }
            }

            // Photo is always loaded over https
            val url = URL(checkpoint.urlPhoto)
            // Host and file, query included, come from the stored URL, but the scheme becomes
            // https and any explicit port is dropped.
            val uri = URL("https", url.host, url.file)
            view.showImage(checkpoint, uri.toString(), comment)
        } else {
            view.startTakePicture(checkpoint)
        }
    }

    fun overrideCheckpoint(currentCheckPoint: Checkpoint) {
        networker.putCheckpointOverride(currentCheckPoint.idOt, currentCheckPoint.codePointControle, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            }, { it.printStackTrace() })
    }

    fun onNewPhoto(currentCheckPoint: Checkpoint, filePicture: File) {
        // Waits for a location, prepares the file, uploads it, then stores the result; the work
        // runs on the computation scheduler and the result is handled on the main thread.
        view!!.activity.location
            .map { location ->
                resizeImage(filePicture)
                // An EXIF failure is only logged, so the file is still uploaded without those
                // tags.
                try {
                    // EXIF DateTime separates the date with colons too; the US locale keeps the
                    // digits ASCII.
                    val sdf = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US)
                    val path = filePicture.absolutePath
                    val exif = ExifInterface(File(path))
                    exif.setGpsInfo(location)
                    exif.setAttribute(ExifInterface.TAG_DATETIME, sdf.format(DateTime.now().toDate()))
                    val zone = ZonedDateTime.now()
                    // Zone offsets print as, for example, +02:00, or Z at UTC.
                    exif.setAttribute("OffsetTime", zone.offset.toString())
                    exif.saveAttributes()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                filePicture
            }
            .flatMap {
                networker.postIaPhotoAnalyseRequest(
                    view!!.activity,
                    it,
                    SynapsAnalyseRequest(
                        idOt = currentCheckPoint.idOt,
                        codePointControle = currentCheckPoint.codePointControle!!,
                        horodate = Date()
                    )
                ).compose(view!!.activity.bind()).doOnCompleted {
                    it.delete()
                }
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { response ->
                val checkpoint = queryHelper.updateCheckpoint(
                    currentCheckPoint.idOt,
                    currentCheckPoint.codePointControle!!,
                    response.photoDsn,
                    response.status
                )
                // Adapters are refreshed only when updateCheckpoint returns a checkpoint, using
                // the photo and status from the response.
                checkpoint?.let {
                    refreshCheckPoint(it.codePointControle!!, response.photoDsn, response.status)
                }
            }

    }

    private fun refreshCheckPoint(codePointControle: String, photo: String? = null, statut: Checkpoint.STATUT) {
        // Every zone adapter receives the update because the presenter does not track which zone
        // holds the code.
        concatAdapter.adapters.forEach {
            val eA = it as ItemsExpandableAdapter
            eA.updateItem(codePointControle, photo, statut)
        }
    }
}
