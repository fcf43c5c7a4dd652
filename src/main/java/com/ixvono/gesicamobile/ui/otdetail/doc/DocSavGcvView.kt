/*
 * Drives a work-site report form: it fills the header fields from the current intervention, wires
 * photo and file pickers onto the eleven picture fields, starts a location request on the GPS
 * button, and launches the camera once permission is granted. The chosen work type in the spinner
 * sets which of the extra photo fields are mandatory. write copies every field and each photo
 * caption into the Doc and builds the output PDF name, and populateViews restores the same keys,
 * so both key lists must stay in step. The city used in that name comes from the client address
 * or, when there is none, from a location-based guess made during inflation.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner

import androidx.core.content.FileProvider

import com.ixvono.gesicamobile.App
import com.ixvono.gesicamobile.Constants
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.Intervention
import com.ixvono.gesicamobile.data.model.event.DocAddFileEvent
import com.ixvono.gesicamobile.data.model.event.DocAddPictureEvent
import com.ixvono.gesicamobile.ui.otdetail.location.LocationButton
import com.ixvono.gesicamobile.util.AndroidUtils
import com.ixvono.gesicamobile.util.GeoUtil
import com.jakewharton.rxbinding.view.RxView

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

import rx.functions.Action1

class DocSavGcvView(context: Context, attrs: AttributeSet) : DocSavBaseView(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Injection runs before anything else so that members such as rxBus and attachmentHelper
        // used further down are set.
        App.instance.component.inject(this)

        val intervention = activity.intervention

        findViewById<ViewFormField>(R.id.refChantier).value = intervention.referenceOrange
        findViewById<ViewFormField>(R.id.adrChantier).value = intervention.clientAddress?.format()
        // The button starts with today's date in day/month/year form with zero padding.
        findViewById<Button>(R.id.btnDateChantier).text = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

        // Every photo and plan field routes its take-picture and add-file actions back to this
        // view; a field left out of this list would show no working picker.
        listOf(findViewById<ViewFormField>(R.id.planLocTravaux),
               findViewById<ViewFormField>(R.id.photoAvant),
               findViewById<ViewFormField>(R.id.photoAvantC1),
               findViewById<ViewFormField>(R.id.photoAvantC2),
               findViewById<ViewFormField>(R.id.photoPendant1),
               findViewById<ViewFormField>(R.id.photoPendant2),
               findViewById<ViewFormField>(R.id.photoPendantC1),
               findViewById<ViewFormField>(R.id.photoPendantC2),
               findViewById<ViewFormField>(R.id.photoApres),
               findViewById<ViewFormField>(R.id.photoApresC1),
               findViewById<ViewFormField>(R.id.photoApresC2)
        ).forEach {
            it.setOnTakePictureListener(this)
            it.setOnAddFileListener(this)
        }

        // Each tap on the GPS button waits for the activity's location stream and feeds the result
        // to the button's subscriber; the subscription is kept in subs with the others.
        subs.addAll(
                RxView.clicks(findViewById<LocationButton>(R.id.gpsLoc))
                        .flatMap { activity.location }
                        .subscribe(posGpsBtnSubscriber(findViewById<LocationButton>(R.id.gpsLoc))),
        )
        // ensure gps location
        findViewById<LocationButton>(R.id.gpsLoc).performClick()

        // The mandatory flags are recomputed from scratch on every selection, so switching type
        // also clears flags set by the previous type.
        findViewById<Spinner>(R.id.spinnerTypeTravaux).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedType = findViewById<Spinner>(R.id.spinnerTypeTravaux).selectedItem.toString()

                // The before-work extra photos are required only for the two listed types; any
                // other type makes them optional.
                findViewById<ViewFormField>(R.id.photoAvantC1).isMandatory = listOf<String>("Conduites cassées", "Pose de nouveaux fourreaux").contains(selectedType)
                findViewById<ViewFormField>(R.id.photoAvantC2).isMandatory = listOf<String>("Conduites cassées", "Pose de nouveaux fourreaux").contains(selectedType)
                // The during-work extra photos are required only for this single type, matched by
                // exact string equality.
                findViewById<ViewFormField>(R.id.photoPendantC1).isMandatory = "Rehausses et changement de cadre/tampon" == selectedType
                findViewById<ViewFormField>(R.id.photoPendantC2).isMandatory = "Rehausses et changement de cadre/tampon" == selectedType
                // The after-work extra photos add a third type to the before-work list; for
                // example, "Pose de chambre sans fond" marks only photoApresC1 and photoApresC2 as
                // mandatory.
                findViewById<ViewFormField>(R.id.photoApresC1).isMandatory = listOf<String>("Conduites cassées", "Pose de nouveaux fourreaux", "Pose de chambre sans fond").contains(selectedType)
                findViewById<ViewFormField>(R.id.photoApresC2).isMandatory = listOf<String>("Conduites cassées", "Pose de nouveaux fourreaux", "Pose de chambre sans fond").contains(selectedType)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // new photo
        rxBus.subscribe(this, DocAddPictureEvent::class.java, Action1 { onNewPhoto() })

        // add a file
        rxBus.subscribe(this, DocAddFileEvent::class.java, Action1 { onAddFile(it) })

        //openCamera
        openCamera.compose(activity.permissions().ensure(Manifest.permission.CAMERA)).subscribe { granted: Boolean? ->
            if (activity.intervention == null) return@subscribe
            // The temp file is stored on the activity before the camera starts, so the result for
            // REQUEST_ADD_PHOTO can be tied back to it.
            val docActivity = activity
            if (granted!!) {
                val tmpFile = attachmentHelper.newTempFile("photo", "jpg")
                docActivity.savePendingFile(tmpFile)
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The authority string has to match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(
                        docActivity,
                        "com.ixvono.gesicamobile.files.release",
                        tmpFile)
                // EXTRA_OUTPUT makes the camera app write the full image into the temp file
                // instead of returning only a thumbnail.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                AndroidUtils.setUriExternalPermissions(docActivity, cameraIntent, photoURI)
                // photo capture request code
                docActivity.startActivityForResult(cameraIntent, Constants.REQUEST_ADD_PHOTO)
            } else {
                // When permission is refused, no temp file is created and no camera is started.
                docActivity.showError(R.string.permission_denied)
            }
        }

        // Adresse
        if (intervention.getAddress("Client") == null) {
            // A location is only requested when the intervention has no client address, because
            // the city is only needed then, for the file name in write.
            subs.add(activity.locationSilently.subscribe { location: Location ->
                val address = GeoUtil.guessAddress(activity, location)
                // When no address can be guessed, gpsCity becomes an empty string, which leaves an
                // empty city segment in the file name.
                gpsCity = address?.locality ?: ""
            })
        }
    }

    /**
     * Fills the Doc with each form value under a fixed key and sets destFile; the same keys are
     * read back by populateViews.
     */
    override fun write(intervention: Intervention, doc: Doc) {
        // The trailing number in the file name is 1 for savgcvUn and 0 for any other or null type.
        var docName = 0
        if (doc.type != null) {
            when (doc.type) {
                Doc.Type.savgcvUn -> docName = 1
                else -> {}
            }
        }

        doc.addField("refChantier", findViewById<ViewFormField>(R.id.refChantier))
        doc.addField("adrChantier", findViewById<ViewFormField>(R.id.adrChantier))
        doc.addField("refChambre", findViewById<ViewFormField>(R.id.refChambre))
        doc.addField("coordGps", findViewById<ViewFormField>(R.id.coordGps))
        doc.addField("dateChantier", findViewById<ViewFormField>(R.id.dateChantier))
        doc.addField("refDtDict", findViewById<ViewFormField>(R.id.refDtDict))
        doc.addField("refGcBlo", findViewById<ViewFormField>(R.id.refGcBlo))
        doc.addField("spinnerTypeTravaux", findViewById<Spinner>(R.id.spinnerTypeTravaux))
        doc.addField("planLocTravaux", findViewById<ViewFormField>(R.id.planLocTravaux))
        doc.addField("photoAvant", findViewById<ViewFormField>(R.id.photoAvant))
        // Photo captions live in each field's view tag and are stored under a separate
        // "text"-prefixed key beside the photo itself.
        doc.addField("textPhotoAvant", findViewById<ViewFormField>(R.id.photoAvant).tag as String?)
        doc.addField("photoAvantC1", findViewById<ViewFormField>(R.id.photoAvantC1))
        doc.addField("textPhotoAvantC1", findViewById<ViewFormField>(R.id.photoAvantC1).tag as String?)
        doc.addField("photoAvantC2", findViewById<ViewFormField>(R.id.photoAvantC2))
        doc.addField("textPhotoAvantC2", findViewById<ViewFormField>(R.id.photoAvantC2).tag as String?)
        doc.addField("photoPendant1", findViewById<ViewFormField>(R.id.photoPendant1))
        doc.addField("textPhotoPendant1", findViewById<ViewFormField>(R.id.photoPendant1).tag as String?)
        doc.addField("photoPendant2", findViewById<ViewFormField>(R.id.photoPendant2))
        doc.addField("textPhotoPendant2", findViewById<ViewFormField>(R.id.photoPendant2).tag as String?)
        doc.addField("photoPendantC1", findViewById<ViewFormField>(R.id.photoPendantC1))
        doc.addField("textPhotoPendantC1", findViewById<ViewFormField>(R.id.photoPendantC1).tag as String?)
        doc.addField("photoPendantC2", findViewById<ViewFormField>(R.id.photoPendantC2))
        doc.addField("textPhotoPendantC2", findViewById<ViewFormField>(R.id.photoPendantC2).tag as String?)
        doc.addField("photoApres", findViewById<ViewFormField>(R.id.photoApres))
        doc.addField("textPhotoApres", findViewById<ViewFormField>(R.id.photoApres).tag as String?)
        doc.addField("photoApresC1", findViewById<ViewFormField>(R.id.photoApresC1))
        doc.addField("textPhotoApresC1", findViewById<ViewFormField>(R.id.photoApresC1).tag as String?)
        doc.addField("photoApresC2", findViewById<ViewFormField>(R.id.photoApresC2))
        doc.addField("textPhotoApresC2", findViewById<ViewFormField>(R.id.photoApresC2).tag as String?)

        // Slashes are replaced because they would act as path separators in the file name.
        val refOT = intervention.referenceOrange.replace("/", "_")

        val address = intervention.getAddress("Client")
        if (address != null) {
            // Example: reference "AB/12", client city Lyon and type savgcvUn give
            // "CRIGCV_AB_12_Lyon_1.pdf".
            doc.destFile = "CRIGCV_" + refOT + "_" + address.city + "_" + docName + ".pdf"
        } else {
            // The GPS city is upper-cased, while the client-address branch keeps the city as
            // stored.
            doc.destFile = "CRIGCV_" + refOT + "_" + gpsCity!!.toUpperCase() + "_" + docName + ".pdf"
        }
    }

    /**
     * Restores each view from its saved key, then puts the caption strings back into the tags; a
     * missing key leaves that tag null.
     */
    override fun populateViews(intervention: Intervention, fields: Map<String, String?>) {
        DocSaver.restoreViews(fields, hashMapOf(
            findViewById<ViewFormField>(R.id.refChantier) to "refChantier",
            findViewById<ViewFormField>(R.id.adrChantier) to "adrChantier",
            findViewById<ViewFormField>(R.id.refChambre) to "refChambre",
            findViewById<ViewFormField>(R.id.coordGps) to "coordGps",
            findViewById<ViewFormField>(R.id.dateChantier) to "dateChantier",
            findViewById<ViewFormField>(R.id.refDtDict) to "refDtDict",
            findViewById<ViewFormField>(R.id.refGcBlo) to "refGcBlo",
            findViewById<Spinner>(R.id.spinnerTypeTravaux) to "spinnerTypeTravaux",
            findViewById<ViewFormField>(R.id.planLocTravaux) to "planLocTravaux",
            findViewById<ViewFormField>(R.id.photoAvant) to "photoAvant",
            findViewById<ViewFormField>(R.id.photoAvantC1) to "photoAvantC1",
            findViewById<ViewFormField>(R.id.photoAvantC2) to "photoAvantC2",
            findViewById<ViewFormField>(R.id.photoPendant1) to "photoPendant1",
            findViewById<ViewFormField>(R.id.photoPendant2) to "photoPendant2",
            findViewById<ViewFormField>(R.id.photoPendantC1) to "photoPendantC1",
            findViewById<ViewFormField>(R.id.photoPendantC2) to "photoPendantC2",
            findViewById<ViewFormField>(R.id.photoApres) to "photoApres",
            findViewById<ViewFormField>(R.id.photoApresC1) to "photoApresC1",
            findViewById<ViewFormField>(R.id.photoApresC2) to "photoApresC2"))
        // Tags are set after restoreViews, so they hold the saved captions whatever restoreViews
        // does to the views.
        findViewById<ViewFormField>(R.id.photoAvant).tag = fields["textPhotoAvant"]
        findViewById<ViewFormField>(R.id.photoAvantC1).tag = fields["textPhotoAvantC1"]
        findViewById<ViewFormField>(R.id.photoAvantC2).tag = fields["textPhotoAvantC2"]
        findViewById<ViewFormField>(R.id.photoPendant1).tag = fields["textPhotoPendant1"]
        findViewById<ViewFormField>(R.id.photoPendant2).tag = fields["textPhotoPendant2"]
        findViewById<ViewFormField>(R.id.photoPendantC1).tag = fields["textPhotoPendantC1"]
        findViewById<ViewFormField>(R.id.photoPendantC2).tag = fields["textPhotoPendantC2"]
        findViewById<ViewFormField>(R.id.photoApres).tag = fields["textPhotoApres"]
        findViewById<ViewFormField>(R.id.photoApresC1).tag = fields["textPhotoApresC1"]
        findViewById<ViewFormField>(R.id.photoApresC2).tag = fields["textPhotoApresC2"]
    }
}
