/*
 * Drives a multi-page form view. onFinishInflate prefills fields from the activity's intervention
 * and wires photo and file pickers, GPS address buttons, fields shown or hidden by answers,
 * repeatable sub-forms and a permission-gated camera launch. write copies each input into a Doc
 * under string keys and derives the output PDF name. populateViews maps the same keys back onto
 * the views, so the two key sets must stay aligned. gpsCity is shared between the location lookup,
 * the address layouts' tags and write, which uses it only when the intervention has no "Client"
 * address.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc

import android.Manifest
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.RadioGroup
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
import com.jakewharton.rxbinding.widget.RxTextView
import java.util.Locale
import rx.functions.Action1

class DocSavBlcView(context: Context, attrs: AttributeSet) : DocSavBaseView(context, attrs) {

    /**
     * Runs after inflation, so each findViewById below expects its id in this view's layout; an id
     * that is absent returns null and throws as soon as a member is used on it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Injection runs right after super, before any listener below is bound, so injected
        // members are set by the time callbacks fire.
        App.getInstance().component.inject(this)

        // The intervention is used here without a null check, while the camera handler below
        // checks activity.intervention again each time it fires.
        val i = activity.intervention

        // Prefill centre and zone from the intervention
        findViewById<ViewFormField>(R.id.centre).setValue(i.centre)
        findViewById<ViewFormField>(R.id.zone).setValue(i.zoneMetier)

        // Add picture/add file listeners
        listOf(
            findViewById<ViewFormField>(R.id.map),

            findViewById<ViewFormField>(R.id.photoSituation),
            findViewById<ViewFormField>(R.id.photo_support),
                findViewById<ViewFormField>(R.id.photo_before_works),
                findViewById<ViewFormField>(R.id.photo_after_works),
                findViewById<ViewFormField>(R.id.photo_continuity),
                findViewById<ViewFormField>(R.id.photo_sleeve_open_before_works),
                findViewById<ViewFormField>(R.id.photo_half_refect),
                findViewById<ViewFormField>(R.id.photo_sleeve_open_refect),
                findViewById<ViewFormField>(R.id.photo_screen_continuity),
                findViewById<ViewFormField>(R.id.photo_sleeve_closed),

                findViewById<ViewFormField>(R.id.photo_rdsur_1),
                findViewById<ViewFormField>(R.id.photo_rdsur_2)
        ).forEach { v ->
            v.setOnTakePictureListener(this)
            // This view handles both callbacks, so every listed field shares one capture path and
            // one add-file path; a new photo field needs an entry here and in both write and
            // populateViews.
            v.setOnAddFileListener(this)
        }

        // The hs_pairs and mesures blocks repeat the intervention values: zoneMetier goes into the
        // _sr fields and centre into the _center fields, and write stores each under its own key.
        findViewById<ViewFormField>(R.id.hs_pairs_sr).setValue(i.zoneMetier)
        findViewById<ViewFormField>(R.id.hs_pairs_center).setValue(i.centre)
        findViewById<ViewFormField>(R.id.mesures_sr).setValue(i.zoneMetier)
        findViewById<ViewFormField>(R.id.mesures_center).setValue(i.centre)

        // Bind addresses selection
        subs.addAll(
            RxView.clicks(findViewById<LocationButton>(R.id.gpsLocation_adressA))
                .flatMap { activity.location }.subscribe(posGpsBtnSubscriber(findViewById(R.id.gpsLocation_adressA))),
            RxTextView.textChanges(findViewById<LocationButton>(R.id.gpsLocation_adressA))
                .map { findViewById<LocationButton>(R.id.gpsLocation_adressA).location }.subscribe(
                    addressFieldSubscriber(findViewById(R.id.addressA_layout))
                ),
            RxView.clicks(findViewById<LocationButton>(R.id.gpsLocation_adressB))
                .flatMap { activity.location }.subscribe(posGpsBtnSubscriber(findViewById(R.id.gpsLocation_adressB))),
            RxTextView.textChanges(findViewById<LocationButton>(R.id.gpsLocation_adressB))
                .map { findViewById<LocationButton>(R.id.gpsLocation_adressB).location }.subscribe(
                    addressFieldSubscriber(findViewById(R.id.addressB_layout))
                )
        )

        // Show the observation number only when network damage is reported
        findViewById<RadioGroup>(R.id.network_damages).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Each listener only hears its own group, so the shared R.id.no and R.id.yes ids
                // behave the same in every group. Any other id, such as -1 after clearCheck,
                // leaves visibility unchanged, so until the first check the layout's own
                // visibility holds.
                R.id.no -> {
                    findViewById<ViewFormField>(R.id.observation_number_layout).visibility =
                        View.GONE
                }
                R.id.yes -> {
                    findViewById<ViewFormField>(R.id.observation_number_layout).visibility =
                        View.VISIBLE
                }
            }
        }

        // Show the discharge number only when a cable call was made
        findViewById<RadioGroup>(R.id.radio_appel_cabl).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Hiding does not clear the field, and write stores dischargeNumber whatever the
                // answer, so an earlier value survives switching to no.
                R.id.no -> {
                    findViewById<ViewFormField>(R.id.appel_cabl_decharge).visibility =
                        View.GONE
                }
                R.id.yes -> {
                    findViewById<ViewFormField>(R.id.appel_cabl_decharge).visibility =
                        View.VISIBLE
                }
            }
        }

        // Show the mutation discharge number only when mutations were done
        findViewById<RadioGroup>(R.id.radio_mutations).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // As with the other toggles, the mutations discharge field keeps its value when
                // hidden and is still written.
                R.id.no -> {
                    findViewById<ViewFormField>(R.id.mutations_decharge).visibility =
                        View.GONE
                }
                R.id.yes -> {
                    findViewById<ViewFormField>(R.id.mutations_decharge).visibility =
                        View.VISIBLE
                }
            }
        }

        // Bus events of these two types call onNewPhoto and onAddFile; the add-file handler
        // receives the event itself, the photo handler does not.
        rxBus.subscribe(this, DocAddPictureEvent::class.java, Action1 { onNewPhoto() })
        rxBus.subscribe(this, DocAddFileEvent::class.java, Action1 { onAddFile(it) })

        // Each openCamera emission first passes through the CAMERA permission check, which yields
        // whether it was granted; a refusal shows permission_denied instead of launching.
        openCamera
            .compose(activity.permissions().ensure(Manifest.permission.CAMERA))
            .subscribe { granted ->
                if (activity.intervention == null) return@subscribe
                with(activity) {
                    if (granted) {
                        // The capture app writes the full image to the EXTRA_OUTPUT uri, so the
                        // temp file is created and handed to savePendingFile before the launch;
                        // nothing else in this handler keeps its path.
                        val file = this@DocSavBlcView.attachmentHelper.newTempFile("photo", "jpg")
                        savePendingFile(file)
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // The authority string must match a FileProvider declared for the app, or
                        // getUriForFile throws IllegalArgumentException.
                        val uri = FileProvider.getUriForFile(this, "com.ixvono.gesicamobile.files.release", file)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        AndroidUtils.setUriExternalPermissions(this, intent, uri)
                        // REQUEST_ADD_PHOTO identifies this capture when the result comes back to
                        // the activity.
                        startActivityForResult(intent, Constants.REQUEST_ADD_PHOTO)
                    } else showError(R.string.permission_denied)
                }
            }

        // Choosing "Autre" makes the free-text field mandatory and visible; any other entry hides
        // it and drops the requirement, so the mandatory flag follows visibility.
        findViewById<Spinner>(R.id.defect_location).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // A cleared selection leaves the free-text field as it was.
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (findViewById<Spinner>(R.id.defect_location).selectedItem.toString().equals("Autre")) {
                    findViewById<ViewFormField>(R.id.other_defect_location_viewformfield).isMandatory = true
                    findViewById<ViewFormField>(R.id.other_defect_location_viewformfield).visibility = View.VISIBLE
                } else {
                    findViewById<ViewFormField>(R.id.other_defect_location_viewformfield).visibility = View.GONE
                    findViewById<ViewFormField>(R.id.other_defect_location_viewformfield).isMandatory = false
                }
            }
        }

        // Same pattern as the defect location spinner, for the cause and its free-text field.
        findViewById<Spinner>(R.id.cause).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (findViewById<Spinner>(R.id.cause).selectedItem.toString().equals("Autre")) {
                    findViewById<ViewFormField>(R.id.other_cause_viewformfield).isMandatory = true
                    findViewById<ViewFormField>(R.id.other_cause_viewformfield).visibility = View.VISIBLE
                } else {
                    findViewById<ViewFormField>(R.id.other_cause_viewformfield).visibility = View.GONE
                    findViewById<ViewFormField>(R.id.other_cause_viewformfield).isMandatory = false
                }
            }
        }


        // Plug repeatable sub-forms
        val mh = AndroidUtils.findViewsByTag(this, "mesurehs", SavBlcMesureHsView::class.java)
        // findViewsByTag gathers the repeated child views by tag and class, and each
        // AddRemoveButtons gets its list together with this view.
        findViewById<AddRemoveButtons>(R.id.add_remove_btns).setList(mh, this)

        val sb = AndroidUtils.findViewsByTag(this, "clients", SavBlcClientsView::class.java)
        findViewById<AddRemoveButtons>(R.id.add_remove_clients).setList(sb, this)

        val ec = AndroidUtils.findViewsByTag(this, "echant", SavBlcEchantView::class.java)
        findViewById<AddRemoveButtons>(R.id.add_remove_echant).setList(ec, this)

        // Predict GPS address locality
        if (i.getAddress("Client") == null) subs.add(activity.locationSilently.subscribe {
            // Runs only when the intervention has no "Client" address, the only case where write
            // uses gpsCity; a failed reverse lookup or a missing locality stores an empty string.
            gpsCity = GeoUtil.guessAddress(activity, it)?.locality ?: ""
        })
    }

    /**
     * Copies the form into doc under fixed keys and sets doc.destFile. Fields go in as views or
     * plain strings, and several choices pick which view fills a key.
     */
    override fun write(intervention: Intervention, doc: Doc) {
        // Compute page number
        val page = when (doc.type) {
            // Only the three savblc types get pages 1 to 3; any other type gives 0, which still
            // ends up in the file name as a trailing 0.
            Doc.Type.savblcUn -> 1
            Doc.Type.savblcDeux -> 2
            Doc.Type.savblcTrois -> 3
            else -> 0
        }

        doc.addField("startTime", findViewById<ViewFormField>(R.id.start_time))
        doc.addField("endTime", findViewById<ViewFormField>(R.id.end_time))

        // The company value is a fixed prefix plus the primary technician's last name, not a view.
        // Like the next key, it is rebuilt on each write and populateViews does not restore it.
        doc.addField("company", "Contoso ${intervention.primaryTechLastName}")
        doc.addField("orangeOtId", intervention.referenceOrange)
        doc.addField("center", findViewById<ViewFormField>(R.id.centre))
        doc.addField("zone", findViewById<ViewFormField>(R.id.zone))
        doc.addField("temporaryHelp", findViewById<RadioGroup>(R.id.temporary_fixed))
        doc.addField("validatorName", findViewById<EditText>(R.id.validator_name))
        doc.addField("networkDamage", findViewById<RadioGroup>(R.id.network_damages))
        doc.addField("observationNumber", findViewById<EditText>(R.id.observation_number))


        // The address fields are filled through the GPS buttons bound in onFinishInflate: a click
        // fetches the activity location, and each change of the button text passes the button's
        // location to the subscriber for the matching address layout.
        doc.addField("addressA", findViewById<EditText>(R.id.addressA))
        doc.addField("addressB", findViewById<EditText>(R.id.addressB))
        doc.addField("postNumberA", findViewById<ViewFormField>(R.id.post_numberA))
        doc.addField("postNumberB", findViewById<ViewFormField>(R.id.post_numberB))
        doc.addField("distanceFromDefaultA", findViewById<ViewFormField>(R.id.defect_distanceA))
        doc.addField("distanceFromDefaultB", findViewById<ViewFormField>(R.id.defect_distanceB))
        doc.addField("length", findViewById<ViewFormField>(R.id.defect_length))
        // Equality holds only when the selected item is that string; then the typed text replaces
        // the spinner value under the same key, and populateViews splits it back with
        // restoreOtherSpinnerValue.
        if (findViewById<Spinner>(R.id.defect_location).selectedItem == "Autre") {
            doc.addField("defaultLocation", findViewById<EditText>(R.id.other_defect_location))
        } else {
            doc.addField("defaultLocation", findViewById<Spinner>(R.id.defect_location))
        }
        doc.addField("nroReference", findViewById<EditText>(R.id.defect_reference))

        // defaultReason follows the same rule as defaultLocation, with other_cause as the
        // free-text source.
        if (findViewById<Spinner>(R.id.cause).selectedItem == "Autre") {
            doc.addField("defaultReason", findViewById<EditText>(R.id.other_cause))
        } else {
            doc.addField("defaultReason", findViewById<Spinner>(R.id.cause))
        }

        doc.addField("headNumber", findViewById<EditText>(R.id.head_count))
        // headType is written only when one of the two buttons is checked; with none checked the
        // key is absent from the doc.
        when (findViewById<RadioGroup>(R.id.head_type).checkedRadioButtonId) {
            R.id.distribution -> doc.addField("headType", "Distribution")
            R.id.transport -> doc.addField("headType", "Transport")
        }

        doc.addField("wireType", findViewById<EditText>(R.id.wire_type))
        doc.addField("wireLength", findViewById<EditText>(R.id.wire_length))
        doc.addField("worksDescription", findViewById<EditText>(R.id.works_description))
        doc.addField("42c", findViewById<RadioGroup>(R.id.radio_42c))
        doc.addField("georeso", findViewById<RadioGroup>(R.id.radio_georeso))

        // The two discharge numbers are written whatever the radio answers, even while their
        // fields are hidden.
        doc.addField("fixedPairs", findViewById<RadioGroup>(R.id.radio_paires))
        doc.addField("cablCall", findViewById<RadioGroup>(R.id.radio_appel_cabl))
        doc.addField("dischargeNumber", findViewById<ViewFormField>(R.id.appel_cabl_decharge))
        doc.addField("mutationDone", findViewById<RadioGroup>(R.id.radio_mutations))
        doc.addField("dischargeNumberMutation", findViewById<ViewFormField>(R.id.mutations_decharge))

        doc.addField("comments", findViewById<ViewFormField>(R.id.commentaire))

        // The map field takes the same picture and file listeners as the photo fields but has no
        // caption key.
        doc.addField("map", findViewById<ViewFormField>(R.id.map))

        // Each photo field is written twice: the field itself, then its tag as caption text under
        // a text key. A null tag writes null, and a tag that is not a String fails the cast with
        // ClassCastException.
        doc.addField("photoSituation", findViewById<ViewFormField>(R.id.photoSituation))
        doc.addField("textSituation", findViewById<ViewFormField>(R.id.photoSituation).tag as String?)
        doc.addField("photoSupportLabel", findViewById<ViewFormField>(R.id.photo_support))
        doc.addField("textSupportLabel", findViewById<ViewFormField>(R.id.photo_support).tag as String?)
        doc.addField("photoBeforeWorks", findViewById<ViewFormField>(R.id.photo_before_works))
        doc.addField("textBeforeWorks", findViewById<ViewFormField>(R.id.photo_before_works).tag as String?)
        doc.addField("photoAfterWorks", findViewById<ViewFormField>(R.id.photo_after_works))
        doc.addField("textAfterWorks", findViewById<ViewFormField>(R.id.photo_after_works).tag as String?)
        doc.addField("photoGroundContinuity", findViewById<ViewFormField>(R.id.photo_continuity))
        doc.addField("textGroundContinuity", findViewById<ViewFormField>(R.id.photo_continuity).tag as String?)
        doc.addField("photoSleeveOpenBeforeWorks", findViewById<ViewFormField>(R.id.photo_sleeve_open_before_works))
        doc.addField("textSleeveOpenBeforeWorks", findViewById<ViewFormField>(R.id.photo_sleeve_open_before_works).tag as String?)
        doc.addField("photoHalfRefect", findViewById<ViewFormField>(R.id.photo_half_refect))
        doc.addField("textHalfRefect", findViewById<ViewFormField>(R.id.photo_half_refect).tag as String?)
        doc.addField("photoSleeveOpenRefect", findViewById<ViewFormField>(R.id.photo_sleeve_open_refect))
        doc.addField("textSleeveOpenRefect", findViewById<ViewFormField>(R.id.photo_sleeve_open_refect).tag as String?)
        doc.addField("photoScreenContinuity", findViewById<ViewFormField>(R.id.photo_screen_continuity))
        doc.addField("textScreenContinuity", findViewById<ViewFormField>(R.id.photo_screen_continuity).tag as String?)
        doc.addField("photoSleeveClosedSet", findViewById<ViewFormField>(R.id.photo_sleeve_closed))
        doc.addField("textSleeveClosedSet", findViewById<ViewFormField>(R.id.photo_sleeve_closed).tag as String?)

        // These four carry the zone and centre values prefilled in onFinishInflate unless the user
        // edited them.
        doc.addField("measureCenter", findViewById<ViewFormField>(R.id.mesures_center))
        doc.addField("measureSR", findViewById<ViewFormField>(R.id.mesures_sr))
        doc.addField("measureHSCenter", findViewById<ViewFormField>(R.id.hs_pairs_center))
        doc.addField("measureHSSR", findViewById<ViewFormField>(R.id.hs_pairs_sr))

        doc.addField("photoPlaceBeforeSecure", findViewById<ViewFormField>(R.id.photo_rdsur_1))
        doc.addField("textPlaceBeforeSecure", findViewById<ViewFormField>(R.id.photo_rdsur_1).tag as String?)
        doc.addField("photoPlaceAfterSecure", findViewById<ViewFormField>(R.id.photo_rdsur_2))
        doc.addField("textPlaceAfterSecure", findViewById<ViewFormField>(R.id.photo_rdsur_2).tag as String?)

        // The address layouts' tags override gpsCity, B first and then A, so A's tag wins when
        // both are set; with neither set, the value from the silent location lookup stays.
        findViewById<TextInputLayoutFormField>(R.id.addressB_layout).tag?.let { gpsCity = it.toString() }
        findViewById<TextInputLayoutFormField>(R.id.addressA_layout).tag?.let { gpsCity = it.toString() }

        // The client address city is used as is; gpsCity is only the fallback and is upper-cased.
        // Slashes in the reference become underscores, and pages other than 1 get their number
        // appended. Example: reference "12/34", city "X", page 2 gives CRIBLC_12_34_X2.pdf, page 1
        // gives CRIBLC_12_34_X.pdf, and an empty gpsCity on page 1 gives CRIBLC_12_34_.pdf.
        doc.destFile = intervention.getAddress("Client")?.let {
            when (page) {
                1 -> "CRIBLC_${intervention.referenceOrange.replace("/", "_")}_${it.city}.pdf"
                else -> "CRIBLC_${intervention.referenceOrange.replace("/", "_")}_${it.city}${page}.pdf"
            }
        } ?: (when (page) {
            1 -> "CRIBLC_${intervention.referenceOrange.replace("/", "_")}_${gpsCity.uppercase(Locale.getDefault())}.pdf"
            else -> "CRIBLC_${intervention.referenceOrange.replace(
                "/",
                "_"
            )}_${gpsCity.uppercase(Locale.getDefault())}${page}.pdf"
        })
    }

    /**
     * Restores saved values through a view-to-key map whose keys must match those written in
     * write. Keys that write builds from the intervention, such as company, are left off the map
     * and go back onto no view.
     */
    override fun populateViews(intervention: Intervention, fields: Map<String, String>) {
        DocSaver.restoreViews(fields, hashMapOf(
            findViewById<ViewFormField>(R.id.start_time) to "startTime",
            findViewById<ViewFormField>(R.id.end_time) to "endTime",
            findViewById<ViewFormField>(R.id.centre) to "center",
            findViewById<ViewFormField>(R.id.zone) to "zone",
            findViewById<RadioGroup>(R.id.temporary_fixed) to "temporaryHelp",
            findViewById<EditText>(R.id.validator_name) to "validatorName",
            findViewById<RadioGroup>(R.id.network_damages) to "networkDamage",
            findViewById<EditText>(R.id.observation_number) to "observationNumber",
            findViewById<EditText>(R.id.addressA) to "addressA",
            findViewById<EditText>(R.id.addressB) to "addressB",
            findViewById<ViewFormField>(R.id.post_numberA) to "postNumberA",
            findViewById<ViewFormField>(R.id.post_numberB) to "postNumberB",
            findViewById<ViewFormField>(R.id.defect_distanceA) to "distanceFromDefaultA",
            findViewById<ViewFormField>(R.id.defect_distanceB) to "distanceFromDefaultB",
            findViewById<ViewFormField>(R.id.defect_length) to "length",
            findViewById<Spinner>(R.id.defect_location) to "defaultLocation",
            findViewById<EditText>(R.id.defect_reference) to "nroReference",
            findViewById<Spinner>(R.id.cause) to "defaultReason",
            findViewById<EditText>(R.id.head_count) to "headNumber",
            findViewById<EditText>(R.id.wire_type) to "wireType",
            findViewById<EditText>(R.id.wire_length) to "wireLength",
            findViewById<EditText>(R.id.works_description) to "worksDescription",
            findViewById<RadioGroup>(R.id.radio_42c) to "42c",
            findViewById<RadioGroup>(R.id.radio_georeso) to "georeso",
            findViewById<RadioGroup>(R.id.radio_paires) to "fixedPairs",
            findViewById<RadioGroup>(R.id.radio_appel_cabl) to "cablCall",
            findViewById<ViewFormField>(R.id.appel_cabl_decharge) to "dischargeNumber",
            findViewById<RadioGroup>(R.id.radio_mutations) to "mutationDone",
            findViewById<ViewFormField>(R.id.mutations_decharge) to "dischargeNumberMutation",
            findViewById<ViewFormField>(R.id.commentaire) to "comments",
            findViewById<ViewFormField>(R.id.map) to "map",
            findViewById<ViewFormField>(R.id.photoSituation) to "photoSituation",
            findViewById<ViewFormField>(R.id.photo_support) to "photoSupportLabel",
            findViewById<ViewFormField>(R.id.photo_before_works) to "photoBeforeWorks",
            findViewById<ViewFormField>(R.id.photo_after_works) to "photoAfterWorks",
            findViewById<ViewFormField>(R.id.photo_continuity) to "photoGroundContinuity",
            findViewById<ViewFormField>(R.id.photo_sleeve_open_before_works) to "photoSleeveOpenBeforeWorks",
            findViewById<ViewFormField>(R.id.photo_half_refect) to "photoHalfRefect",
            findViewById<ViewFormField>(R.id.photo_sleeve_open_refect) to "photoSleeveOpenRefect",
            findViewById<ViewFormField>(R.id.photo_screen_continuity) to "photoScreenContinuity",
            findViewById<ViewFormField>(R.id.photo_sleeve_closed) to "photoSleeveClosedSet",
            findViewById<ViewFormField>(R.id.mesures_center) to "measureCenter",
            findViewById<ViewFormField>(R.id.mesures_sr) to "measureSR",
            findViewById<ViewFormField>(R.id.hs_pairs_center) to "measureHSCenter",
            findViewById<ViewFormField>(R.id.hs_pairs_sr) to "measureHSSR",
            findViewById<ViewFormField>(R.id.photo_rdsur_1) to "photoPlaceBeforeSecure",
            findViewById<ViewFormField>(R.id.photo_rdsur_2) to "photoPlaceAfterSecure"
        ))
        // A saved value that matches no spinner entry was typed under "Autre".
        restoreOtherSpinnerValue(findViewById(R.id.defect_location), findViewById(R.id.other_defect_location), fields["defaultLocation"])
        restoreOtherSpinnerValue(findViewById(R.id.cause), findViewById(R.id.other_cause), fields["defaultReason"])
        (findViewById<RadioGroup>(R.id.head_type)).also { b ->
            fields["headType"]?.let {
                // A headType that is missing or matches neither label leaves the group's current
                // check as it is.
                when (it) {
                    "Distribution" -> b.check(R.id.distribution)
                    "Transport" -> b.check(R.id.transport)
                }
            }
        }
        // Captions go back onto the photo fields' tags, where write reads them; a missing key sets
        // the tag to null.
        findViewById<ViewFormField>(R.id.photoSituation).tag = fields["textSituation"]
        findViewById<ViewFormField>(R.id.photo_support).tag = fields["textSupportLabel"]
        findViewById<ViewFormField>(R.id.photo_before_works).tag = fields["textBeforeWorks"]
        findViewById<ViewFormField>(R.id.photo_after_works).tag = fields["textAfterWorks"]
        findViewById<ViewFormField>(R.id.photo_continuity).tag = fields["textGroundContinuity"]
        findViewById<ViewFormField>(R.id.photo_sleeve_open_before_works).tag = fields["textSleeveOpenBeforeWorks"]
        findViewById<ViewFormField>(R.id.photo_half_refect).tag = fields["textHalfRefect"]
        findViewById<ViewFormField>(R.id.photo_sleeve_open_refect).tag = fields["textSleeveOpenRefect"]
        findViewById<ViewFormField>(R.id.photo_screen_continuity).tag = fields["textScreenContinuity"]
        findViewById<ViewFormField>(R.id.photo_sleeve_closed).tag = fields["textSleeveClosedSet"]
        findViewById<ViewFormField>(R.id.photo_rdsur_1).tag = fields["textPlaceBeforeSecure"]
        findViewById<ViewFormField>(R.id.photo_rdsur_2).tag = fields["textPlaceAfterSecure"]
    }
}
