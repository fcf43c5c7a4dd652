/*
 * Drives one inspection form: it pre-fills some fields from the current intervention, wires its
 * photo, GPS and conditional fields, writes its values into a Doc, and restores them from saved
 * fields. onFinishInflate sets up all listeners and Rx subscriptions. write reads every view into
 * named Doc fields and picks the PDF file name. populateViews feeds the same field names back into
 * the views, so a key added in write needs a matching entry there. The city used in the file name
 * comes from the client address when there is one. Otherwise it comes from gpsCity, which is set
 * by a silent location lookup at inflate and by the A/B address layouts' tags in write.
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

import rx.functions.Action1

/**
 * Form view for the three savblo Doc types; the base class supplies activity, subs, rxBus,
 * attachmentHelper, openCamera, gpsCity and the photo and file handlers used here.
 */
class DocSavBloView(context: Context, attrs: AttributeSet) : DocSavBaseView(context, attrs) {

    /**
     * Child views can only be found once inflation has finished, so all lookups and wiring happen
     * here rather than in the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs after the base class has finished its own inflate setup and before any listener or
        // subscription below is attached.
        App.instance.component.inject(this)

        // Pre-filled fields
        val intervention = activity.intervention
        // Centre and zone start from the intervention; populateViews can later overwrite them with
        // values saved under "center" and "zone".
        findViewById<ViewFormField>(R.id.centre).value = intervention.centre
        findViewById<ViewFormField>(R.id.zone).value = intervention.zoneMetier


        // Each of the nine photo fields sends its take-picture and add-file actions to this view.
        // The resulting events come back through the rxBus subscriptions further down.
        for (field in listOf(
            findViewById<ViewFormField>(R.id.map),
            findViewById<ViewFormField>(R.id.photoSituation),
            findViewById<ViewFormField>(R.id.photo_support),
            findViewById<ViewFormField>(R.id.photo_before_works),
            findViewById<ViewFormField>(R.id.photo_after_works),
            findViewById<ViewFormField>(R.id.location_graph),
            findViewById<ViewFormField>(R.id.after_fix_graph),
            findViewById<ViewFormField>(R.id.photo_zone_before_secure),
            findViewById<ViewFormField>(R.id.photo_zone_after_secure)
        )) {
            field.setOnTakePictureListener(this)
            field.setOnAddFileListener(this)
        }

        // Three location buttons each get two streams. A click fetches a location and hands it to
        // posGpsBtnSubscriber for that button. A text change on the same button reads the location
        // it now holds and fills the matching address. All six subscriptions go into subs.
        subs.addAll(
            //******************Get current GPS Location for DEFECT ADDRESS
            RxView.clicks(findViewById<LocationButton>(R.id.location_default))
                .flatMap {
                    // flatMap swaps each click for the activity's location stream, so the button
                    // subscriber receives a Location and not the click.
                    activity.location
                }
                .subscribe(posGpsBtnSubscriber(findViewById<LocationButton>(R.id.location_default))),
            ////******************Board the DEFECT ADDRESS
            RxTextView.textChanges(findViewById<LocationButton>(R.id.location_default))
                .map {
                    // The text-change stream reads whatever location the button holds when its
                    // text changes. RxBinding emits the current text on subscription, so this also
                    // runs once at setup; a null location then leaves the address fields
                    // untouched.
                    val loc : Location? = findViewById<LocationButton>(R.id.location_default).location
                    loc
                }
               .subscribe(addressDefectSubscriber()),
            //******************Get current GPS Location for ORIGIN
            RxView.clicks(findViewById<LocationButton>(R.id.gpsLocation_adressA))
                .flatMap {
                    // Same click-to-location flow as the defect button, for the origin (A) button.
                    activity.location
                }
                .subscribe(posGpsBtnSubscriber(findViewById<LocationButton>(R.id.gpsLocation_adressA))),
            ////******************Board the ORIGIN ADDRESS
            RxTextView.textChanges(findViewById<LocationButton>(R.id.gpsLocation_adressA))
                .map {
                    // The origin button's location goes to addressFieldSubscriber, which works on
                    // the addressA layout; that layout's tag is later read in write to override
                    // gpsCity.
                    val loc : Location? = findViewById<LocationButton>(R.id.gpsLocation_adressA).location
                    loc
                }
                .subscribe(addressFieldSubscriber(findViewById<TextInputLayoutFormField>(R.id.addressA_layout))),
            ////******************Get current GPS Location for DESTINATION
            RxView.clicks(findViewById<LocationButton>(R.id.gpsLocation_adressB))
                .flatMap {
                    // Same click-to-location flow, for the destination (B) button.
                    activity.location
                }
                .subscribe(posGpsBtnSubscriber(findViewById<LocationButton>(R.id.gpsLocation_adressB))),
            ////******************Board the DESTINATION ADDRESS
            RxTextView.textChanges(findViewById<LocationButton>(R.id.gpsLocation_adressB))
                .map {
                    // The destination button's location feeds the addressB layout in the same way.
                    val loc : Location? = findViewById<LocationButton>(R.id.gpsLocation_adressB).location
                    loc
                }
                .subscribe(addressFieldSubscriber(findViewById<TextInputLayoutFormField>(R.id.addressB_layout)))

        )

        // Shows the discharge number field only while "yes" is checked in perf_call. Visibility
        // changes only when the check changes, so the starting state comes from the layout.
        findViewById<RadioGroup>(R.id.perf_call).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
                // Both radio groups use the shared ids R.id.yes and R.id.no; any other id leaves
                // visibility unchanged.
                when(checkedId){
                    R.id.yes ->{
                        findViewById<ViewFormField>(R.id.discharge_number).visibility = VISIBLE
                    }
                    R.id.no->{
                        findViewById<ViewFormField>(R.id.discharge_number).visibility = GONE
                    }
                }
            }
        })

        // Same yes/no toggle for network_damages, driving the observation number field.
        findViewById<RadioGroup>(R.id.network_damages).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.yes ->{
                        findViewById<ViewFormField>(R.id.observation_number).visibility = VISIBLE
                    }
                    R.id.no->{
                        findViewById<ViewFormField>(R.id.observation_number).visibility = GONE
                    }
                }
            }
        })

        // Only the listener below assigns or reads this local; it holds the spinner's current
        // label.
        var selectedItem_location : String
        val spinner_location = findViewById<Spinner>(R.id.defect_location)
        // Choosing "Autre" makes the free-text location field mandatory and visible; any other
        // item hides it and drops the requirement. Android also reports the initial selection, so
        // this state is set once at startup.
        spinner_location.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedItem_location = findViewById<Spinner>(R.id.defect_location).selectedItem.toString()
                // The label is compared as plain text, so this only matches if the spinner entry
                // reads exactly "Autre".
                if(selectedItem_location == "Autre"){
                    // When showing, the field is made mandatory before it appears. When hiding, it
                    // disappears before the requirement is lifted.
                    findViewById<ViewFormField>(R.id.other_defect_location_viewformfield).setMandatory(true)
                    findViewById<ViewFormField>(R.id.other_defect_location_viewformfield).visibility = VISIBLE
                }else{
                    findViewById<ViewFormField>(R.id.other_defect_location_viewformfield).visibility = GONE
                    findViewById<ViewFormField>(R.id.other_defect_location_viewformfield).setMandatory(false)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

        // Same "Autre" handling for the cause spinner and its free-text field.
        var selectedItem_cause : String
        val spinner_cause = findViewById<Spinner>(R.id.cause)
        spinner_cause.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedItem_cause = findViewById<Spinner>(R.id.cause).selectedItem.toString()
                if(selectedItem_cause == "Autre"){
                    findViewById<ViewFormField>(R.id.other_cause_viewformfield).setMandatory(true)
                    findViewById<ViewFormField>(R.id.other_cause_viewformfield).visibility = VISIBLE
                }else{
                    findViewById<ViewFormField>(R.id.other_cause_viewformfield).visibility = GONE
                    findViewById<ViewFormField>(R.id.other_cause_viewformfield).setMandatory(false)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

        // Photo and file events from the bus are registered with this view as owner and forwarded
        // to the base handlers onNewPhoto and onAddFile.
        rxBus.subscribe(this, DocAddPictureEvent::class.java, Action1 { onNewPhoto() })
        rxBus.subscribe(this, DocAddFileEvent::class.java, Action1 { e -> onAddFile(e) })

        // Camera requests first pass through the CAMERA permission check, which yields true or
        // false. Only a grant starts a capture.
        openCamera
            .compose(activity.permissions().ensure(Manifest.permission.CAMERA))
            .subscribe(Action1 { granted ->
                activity.intervention ?: return@Action1

                // This point is only reached when the activity has an intervention; the line above
                // returns early otherwise.
                val act = activity

                if (granted) {
                    // Save pending file before taking a photo (startActivityForResult)
                    val file = attachmentHelper.newTempFile("photo", "jpg")
                    // The temp file is stored on the activity so the result handler can find it
                    // when the camera returns.
                    act.savePendingFile(file)

                    val photoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // The authority string must match the FileProvider declared for the app, and
                    // the file must sit under a path that provider exposes, or getUriForFile
                    // throws.
                    val photoUri = FileProvider.getUriForFile(act, "com.ixvono.gesicamobile.files.release", file)
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    // The camera app needs write access to the content URI to store the picture in
                    // the temp file.
                    AndroidUtils.setUriExternalPermissions(act, photoIntent, photoUri)
                    // The platform hands REQUEST_ADD_PHOTO back as the request code with the capture result.
                    act.startActivityForResult(photoIntent, Constants.REQUEST_ADD_PHOTO)
                } else {
                    // A denied permission only shows an error; no file or intent is created.
                    act.showError(R.string.permission_denied)
                }
            })

        // Without a client address, the file name in write falls back to gpsCity. It is filled
        // from a silent location fix, and an unknown locality becomes an empty string.
        if (intervention.getAddress("Client") == null) {
            subs.add(activity.locationSilently.subscribe { location ->
                val address = GeoUtil.guessAddress(activity, location)
                gpsCity = address?.locality ?: ""
            })
        }
    }

    /**
     * Copies every form value into doc under fixed keys, then sets doc.destFile. Keys here must
     * match those read in populateViews.
     */
    override fun write(intervention: Intervention, doc: Doc) {
        // Maps the Doc type to a file-name suffix: savbloUn gives 1, savbloDeux 2, savbloTrois 3,
        // and any other type leaves 0.
        var type = 0
        when(doc.type){
            Doc.Type.savbloUn -> type = 1
            Doc.Type.savbloDeux -> type = 2
            Doc.Type.savbloTrois -> type = 3
            else -> {}
        }
        doc.addField("startTime", findViewById<ViewFormField>(R.id.start_time))
        doc.addField("endTime", findViewById<ViewFormField>(R.id.end_time))
        // The company value is a fixed prefix followed by the primary technician's last name, not
        // a field on the form.
        doc.addField("company", "Fibrenet, ${intervention.primaryTechLastName}")
        doc.addField("orangeOtId", intervention.referenceOrange)
        doc.addField("center", findViewById<ViewFormField>(R.id.centre))
        doc.addField("zone", findViewById<ViewFormField>(R.id.zone))
        doc.addField("ghnRip", findViewById<EditText>(R.id.rip))
        doc.addField("gtrCount", findViewById<EditText>(R.id.gtr_count))
        // oioc is written only when one of its two buttons is checked; with neither checked the
        // key is left out, and populateViews then leaves the group alone.
        when(findViewById<RadioGroup>(R.id.oioc).checkedRadioButtonId){
            R.id.oc -> doc.addField("oioc", "OC")
            R.id.oi -> doc.addField("oioc", "OI")
        }
        doc.addField("temporaryHelp", findViewById<RadioGroup>(R.id.temporary_fixed))
        doc.addField("validatorName", findViewById<EditText>(R.id.validator_name))
        doc.addField("networkDamage", findViewById<RadioGroup>(R.id.network_damages))
        doc.addField("observationNumber", findViewById<ViewFormField>(R.id.observation_number))
        doc.addField("city", findViewById<EditText>(R.id.city_name))
        doc.addField("zipCode", findViewById<EditText>(R.id.zip_code))
        doc.addField("street", findViewById<EditText>(R.id.street_name))
        doc.addField("streetNumber", findViewById<EditText>(R.id.street_number))
        doc.addField("addressA", findViewById<EditText>(R.id.addressA))
        doc.addField("addressB", findViewById<EditText>(R.id.addressB))
        doc.addField("postNumberA", findViewById<ViewFormField>(R.id.post_numberA))
        doc.addField("postNumberB", findViewById<ViewFormField>(R.id.post_numberB))
        doc.addField("distanceFromDefaultA", findViewById<ViewFormField>(R.id.defect_distanceA))
        doc.addField("distanceFromDefaultB", findViewById<ViewFormField>(R.id.defect_distanceB))
        doc.addField("length", findViewById<ViewFormField>(R.id.defect_length))
        // With "Autre" chosen, the free-text entry is stored under defaultLocation in place of the
        // spinner label; populateViews splits the two apart again.
        if (findViewById<Spinner>(R.id.defect_location).selectedItem == "Autre"){
            doc.addField("defaultLocation", findViewById<EditText>(R.id.other_defect_location))
        }
        else doc.addField("defaultLocation", findViewById<Spinner>(R.id.defect_location))
        doc.addField("nroReference", findViewById<EditText>(R.id.defect_reference))
        // Same substitution for the cause: "Autre" stores the free-text cause under defaultReason.
        if (findViewById<Spinner>(R.id.cause).selectedItem == "Autre"){
            doc.addField("defaultReason", findViewById<EditText>(R.id.other_cause))
        }
        else doc.addField("defaultReason", findViewById<Spinner>(R.id.cause))
        doc.addField("sectionNumber", findViewById<EditText>(R.id.section_number))
        // Like oioc, sectionType is added only when distribution or transport is checked.
        when(findViewById<RadioGroup>(R.id.section_type).checkedRadioButtonId){
            R.id.distribution -> doc.addField("sectionType", "Distribution")
            R.id.transport -> doc.addField("sectionType", "Transport")
        }
        doc.addField("wireType", findViewById<EditText>(R.id.wire_type))
        doc.addField("wireLength", findViewById<EditText>(R.id.wire_length))
        doc.addField("nbjrt", findViewById<EditText>(R.id.nbjrt))
        doc.addField("nbsoud", findViewById<EditText>(R.id.nbsoud))
        doc.addField("wireCapacity", findViewById<EditText>(R.id.capa))
        doc.addField("cc", findViewById<EditText>(R.id.cc))
        doc.addField("be", findViewById<EditText>(R.id.be))
        doc.addField("inge", findViewById<EditText>(R.id.inge))
        doc.addField("peo", findViewById<EditText>(R.id.peo))
        doc.addField("nbcpl", findViewById<EditText>(R.id.nbcpl))
        doc.addField("worksDescription", findViewById<EditText>(R.id.works_description))
        doc.addField("ipon", findViewById<RadioGroup>(R.id.ipon))
        doc.addField("geofibre", findViewById<RadioGroup>(R.id.geofibre))
        doc.addField("optimum", findViewById<RadioGroup>(R.id.optimum))
        doc.addField("perfCall", findViewById<RadioGroup>(R.id.perf_call))
        doc.addField("dischargeNumber", findViewById<ViewFormField>(R.id.discharge_number))
        doc.addField("comments", findViewById<EditText>(R.id.comments))
        // Add Photos
        doc.addField("map", findViewById<ViewFormField>(R.id.map))
        doc.addField("photoSituation", findViewById<ViewFormField>(R.id.photoSituation))
        // Each photo field's caption is kept in its view tag and saved as a separate text key.
        // populateViews puts it back into the tag.
        doc.addField("textSituation", findViewById<ViewFormField>(R.id.photoSituation).tag as String?)
        doc.addField("photoSupportLabel", findViewById<ViewFormField>(R.id.photo_support))
        doc.addField("textSupportLabel", findViewById<ViewFormField>(R.id.photo_support).tag as String?)
        doc.addField("photoBeforeWorks", findViewById<ViewFormField>(R.id.photo_before_works))
        doc.addField("textBeforeWorks", findViewById<ViewFormField>(R.id.photo_before_works).tag as String?)
        doc.addField("photoAfterWorks", findViewById<ViewFormField>(R.id.photo_after_works))
        doc.addField("textAfterWorks", findViewById<ViewFormField>(R.id.photo_after_works).tag as String?)
        doc.addField("photoGraphLocation", findViewById<ViewFormField>(R.id.location_graph))
        doc.addField("textGraphLocation", findViewById<ViewFormField>(R.id.location_graph).tag as String?)
        doc.addField("photoGraphAfterFix", findViewById<ViewFormField>(R.id.after_fix_graph))
        doc.addField("textGraphAfterFix", findViewById<ViewFormField>(R.id.after_fix_graph).tag as String?)
        doc.addField("photoPlaceBeforeSecure", findViewById<ViewFormField>(R.id.photo_zone_before_secure))
        // The two securing-zone photos save their caption only when a photo value exists; the
        // other captions are always written, possibly as null.
        if (findViewById<ViewFormField>(R.id.photo_zone_before_secure).value != null) {
            doc.addField("textPlaceBeforeSecure", findViewById<ViewFormField>(R.id.photo_zone_before_secure).tag as String?)
        }
        doc.addField("photoPlaceAfterSecure", findViewById<ViewFormField>(R.id.photo_zone_after_secure))
        if (findViewById<ViewFormField>(R.id.photo_zone_after_secure).value != null) {
            doc.addField("textPlaceAfterSecure", findViewById<ViewFormField>(R.id.photo_zone_after_secure).tag as String?)
        }

        // The address layouts' tags override gpsCity. B is read first and A last, so when both
        // tags are set, A's city wins.
        val addressCheck = findViewById<TextInputLayoutFormField>(R.id.addressB_layout)
        if (addressCheck.tag != null)
            gpsCity = addressCheck.tag.toString()
        val addressCheckBis = findViewById<TextInputLayoutFormField>(R.id.addressA_layout)
        if (addressCheckBis.tag != null)
            gpsCity = addressCheckBis.tag.toString()

        // File name uses the client city, or the GPS city when there is no client address
        intervention.getAddress("Client")?.let {
            // Example: reference "12/34" and client city "Lyon" give "CRIBLO_12_34_Lyon.pdf" for
            // type 1, or "CRIBLO_12_34_Lyon2.pdf" for type 2. Slashes are replaced so the
            // reference cannot add path separators.
            if(type == 1)
                doc.destFile = "CRIBLO_${intervention.referenceOrange.replace("/", "_")}_${it.city}.pdf"
            else doc.destFile = "CRIBLO_${intervention.referenceOrange.replace("/", "_")}_${it.city}${type}.pdf"
        } ?: run {
            // With no client address the GPS city is upper-cased: gpsCity "Lyon" and type 3 give
            // "CRIBLO_12_34_LYON3.pdf". An empty gpsCity leaves the name ending in "12_34_.pdf"
            // for type 1.
            if(type == 1)
                doc.destFile = "CRIBLO_${intervention.referenceOrange.replace("/", "_")}_${gpsCity.toUpperCase()}.pdf"
            else doc.destFile = "CRIBLO_${intervention.referenceOrange.replace("/", "_")}_${gpsCity.toUpperCase()}${type}.pdf"
        }

    }

    /**
     * Restores a saved form from the string map written by write. Generic views go through
     * DocSaver; keys needing special handling are set by hand afterwards.
     */
    override fun populateViews(intervention: Intervention, fields: Map<String, String>) {
        // Each view is paired with the key write used for it; DocSaver.restoreViews sets each view
        // from its key's value in fields.
        DocSaver.restoreViews(fields, hashMapOf(
            findViewById<ViewFormField>(R.id.start_time) to "startTime",
            findViewById<ViewFormField>(R.id.end_time) to "endTime",
            findViewById<ViewFormField>(R.id.centre) to "center",
            findViewById<ViewFormField>(R.id.zone) to "zone",
            findViewById<EditText>(R.id.rip) to "ghnRip",
            findViewById<EditText>(R.id.gtr_count) to "gtrCount",
            findViewById<RadioGroup>(R.id.temporary_fixed) to "temporaryHelp",
            findViewById<ViewFormField>(R.id.observation_number) to "observationNumber",
            findViewById<EditText>(R.id.validator_name) to "validatorName",
            findViewById<RadioGroup>(R.id.network_damages) to "networkDamage",
            findViewById<EditText>(R.id.city_name) to "city",
            findViewById<EditText>(R.id.zip_code) to "zipCode",
            findViewById<EditText>(R.id.street_name) to "street",
            findViewById<EditText>(R.id.street_number) to "streetNumber",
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
            findViewById<EditText>(R.id.section_number) to "sectionNumber",
            findViewById<EditText>(R.id.wire_type) to "wireType",
            findViewById<EditText>(R.id.wire_length) to "wireLength",
            findViewById<EditText>(R.id.nbjrt) to "nbjrt",
            findViewById<EditText>(R.id.nbsoud) to "nbsoud",
            findViewById<EditText>(R.id.capa) to "wireCapacity",
            findViewById<EditText>(R.id.cc) to "cc",
            findViewById<EditText>(R.id.be) to "be",
            findViewById<EditText>(R.id.inge) to "inge",
            findViewById<EditText>(R.id.peo) to "peo",
            findViewById<EditText>(R.id.nbcpl) to "nbcpl",
            findViewById<EditText>(R.id.works_description) to "worksDescription",
            findViewById<RadioGroup>(R.id.ipon) to "ipon",
            findViewById<RadioGroup>(R.id.geofibre) to "geofibre",
            findViewById<RadioGroup>(R.id.optimum) to "optimum",
            findViewById<RadioGroup>(R.id.perf_call) to "perfCall",
            findViewById<ViewFormField>(R.id.discharge_number) to "dischargeNumber",
            findViewById<EditText>(R.id.comments) to "comments",
            findViewById<ViewFormField>(R.id.map) to "map",
            findViewById<ViewFormField>(R.id.photoSituation) to "photoSituation",
            findViewById<ViewFormField>(R.id.photo_support) to "photoSupportLabel",
            findViewById<ViewFormField>(R.id.photo_before_works) to "photoBeforeWorks",
            findViewById<ViewFormField>(R.id.photo_after_works) to "photoAfterWorks",
            findViewById<ViewFormField>(R.id.location_graph) to "photoGraphLocation",
            findViewById<ViewFormField>(R.id.photo_after_works) to "photoAfterWorks",
            findViewById<ViewFormField>(R.id.after_fix_graph) to "photoGraphAfterFix",
            findViewById<ViewFormField>(R.id.photo_zone_before_secure) to "photoPlaceBeforeSecure",
            findViewById<ViewFormField>(R.id.photo_zone_after_secure) to "photoPlaceAfterSecure"
            
        ))

        // Other views processed separately
        restoreOtherSpinnerValue(findViewById<Spinner>(R.id.defect_location), findViewById<EditText>(R.id.other_defect_location), fields["defaultLocation"])
        // The "Other" spinner values run after restoreViews. A stored value may be a spinner label
        // or free text from the other field, and restoreOtherSpinnerValue sorts that out for each
        // spinner and its text field.
        restoreOtherSpinnerValue(findViewById<Spinner>(R.id.cause), findViewById<EditText>(R.id.other_cause), fields["defaultReason"])
        // Only the exact strings written by write check a button; a missing or unknown value
        // leaves the group as it was.
        fields["sectionType"]?.let {
            when(it) {
                "Distribution" -> findViewById<RadioGroup>(R.id.section_type).check(R.id.distribution)
                "Transport" -> findViewById<RadioGroup>(R.id.section_type).check(R.id.transport)
            }
        }
        // Same exact-string restore for oioc, matching the "OC"/"OI" values written in write.
        fields["oioc"]?.let {
            when(it) {
                "OC" -> findViewById<RadioGroup>(R.id.oioc).check(R.id.oc)
                "OI" -> findViewById<RadioGroup>(R.id.oioc).check(R.id.oi)
            }
        }

        // Captions go back into the tags that write reads. A missing key sets the tag to null,
        // which write saves again as a null caption.
        findViewById<ViewFormField>(R.id.photoSituation).tag = fields["textSituation"]
        findViewById<ViewFormField>(R.id.photo_support).tag =fields["textSupportLabel"]
        findViewById<ViewFormField>(R.id.photo_before_works).tag = fields["textBeforeWorks"]
        findViewById<ViewFormField>(R.id.photo_after_works).tag = fields["textAfterWorks"]
        findViewById<ViewFormField>(R.id.location_graph).tag = fields["textGraphLocation"]
        findViewById<ViewFormField>(R.id.after_fix_graph).tag = fields["textGraphAfterFix"]
        findViewById<ViewFormField>(R.id.photo_zone_before_secure).tag = fields["textPlaceBeforeSecure"]
        findViewById<ViewFormField>(R.id.photo_zone_after_secure).tag = fields["textPlaceAfterSecure"]
    }

    /**
     * Reverse-geocodes the defect button's location into the street number, street, city and
     * postal code fields. A null location or unresolved address leaves all four as they were.
     * featureName is used as the street number.
     */
    private fun addressDefectSubscriber() = Action1<Location?> { location ->
        if (location != null) {
            val address = GeoUtil.guessAddress(activity, location)
            if (address != null) {
                // Any part the geocoder leaves null clears its field, since setText with null
                // shows empty text.
                findViewById<EditText>(R.id.street_number).setText(address.featureName)
                findViewById<EditText>(R.id.street_name).setText(address.thoroughfare)
                findViewById<EditText>(R.id.city_name).setText(address.locality)
                findViewById<EditText>(R.id.zip_code).setText(address.postalCode)
            }
        }
    }
}
