/*
 * A ScrollView base for document forms that lets a ViewFormField receive an attachment, either a
 * file picked through a system chooser or a camera photo. Each request records the asking field in
 * lastView, then either starts the chooser or emits on openCamera. The result comes back through
 * onAddFile or onNewPhoto, which copy or resize the file off the main thread, tag the field with
 * "position - date" and set the file's Uri on it on the main thread. validate runs Validator over
 * every ViewFormField in the view tree, and detaching the view clears subs, the bus registration
 * and the camera subject, so subclasses should add their subscriptions to subs.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc

import android.content.Context
import android.content.Intent
import android.location.Location
import android.media.ExifInterface
import android.net.Uri
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Spinner

import com.ixvono.gesicamobile.Constants
import com.ixvono.gesicamobile.data.model.event.DocAddFileEvent
import com.ixvono.gesicamobile.data.model.event.RxBus
import com.ixvono.gesicamobile.form.validation.ValidationError
import com.ixvono.gesicamobile.form.validation.Validator
import com.ixvono.gesicamobile.ui.common.ActivityProvider
import com.ixvono.gesicamobile.ui.otdetail.location.LocationButton
import com.ixvono.gesicamobile.util.AndroidUtils
import com.ixvono.gesicamobile.util.AttachmentHelper
import com.ixvono.gesicamobile.util.GeoDegree
import com.ixvono.gesicamobile.util.GeoUtil
import com.ixvono.gesicamobile.util.GesicaMobileLogger
import com.ixvono.gesicamobile.util.LocationConverter
import com.ixvono.gesicamobile.util.resizeImage
import com.ixvono.gesicamobile.util.savefile
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

open class DocSavBaseView @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : ScrollView(context, attrs),
    DocWriter, ActivityProvider, ViewFormField.OnAddFileListener, ViewFormField.OnTakePictureListener {

    // Must be assigned before onAddFile runs, or the lateinit access throws.
    lateinit var attachmentHelper: AttachmentHelper
    // The field that made the latest file or photo request and that receives the result;
    // onNewPhoto skips it while it is null, but the final step of onAddFile throws.
    private var lastView: ViewFormField? = null
    lateinit var rxBus: RxBus
    protected val subs = CompositeSubscription()
    // Emits once per take-picture request for a subclass to act on; after detach it is completed,
    // so later onNext calls reach no one.
    protected val openCamera = PublishSubject.create<Any>()
    protected var gpsCity: String = ""

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subs.clear()
        rxBus.unsubscribe(this)
        openCamera.onCompleted()
    }


    // Every ViewFormField found under this view is passed to Validator, and the errors it yields
    // are merged into one stream.
    override fun validate(): Observable<ValidationError> {
        return Observable.from(AndroidUtils.findViewsByClass(this, ViewFormField::class.java))
            .flatMap(Validator()).startWith(java.util.ArrayList<ValidationError>())
    }

    // A null fix is ignored, so the button keeps any location it already shows.
    protected fun posGpsBtnSubscriber(btn: LocationButton): Action1<Location?> {
        return Action1 { location: Location? ->
            if (location != null) {
                btn.setLocation(location)
            }
        }
    }

    // The tag receives the locality and the visible value the formatted address; if either the
    // location or the geocoded address is null, the field is left unchanged.
    protected fun addressFieldSubscriber(field: TextInputLayoutFormField): Action1<Location?> {
        return Action1 { location: Location? ->
            if (location != null) {
                // Set address
                val address = GeoUtil.guessAddress(activity, location)
                if (address != null) {
                    field.tag = address.locality
                    field.setValue(GeoUtil.toString(address))
                }
            }
        }
    }

    // Throws ClassCastException if this view is hosted by any other activity.
    override fun getActivity(): DocActivity = context as DocActivity

    protected fun onNewPhoto() {
        // Without a pending file from the camera there is nothing to attach, so the method returns
        // at once.
        val photo = activity.pendingFile ?: return

        // The tag is set on the main thread, resizing runs on a computation thread, and the value
        // is set back on the main thread; the error handler swallows failures, so if getting the
        // location fails the photo is never set on the field.
        activity.getLocation(false)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .map { pos ->
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.FRANCE)
                val now = sdf.format(Date())
                val locationAsString = "" +
                        LocationConverter.latitudeAsDMS(pos.latitude, 10) + " " +
                        LocationConverter.longitudeAsDMS(pos.longitude, 10)
                // The tag reads as "latitude longitude - time", the same shape onAddFile builds
                // from EXIF data.
                lastView?.tag = "$locationAsString - $now"
            }.observeOn(Schedulers.computation())
            .map {
                // The same File object is passed on after resizing, so the next step sets the
                // original path.
                photo.resizeImage(1024)      // Resize pictures from camera
                return@map photo
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                lastView?.setValue(Uri.fromFile(it), true)
            }, {    /* Do nothing */        }
            )
    }

    protected fun onAddFile(fileEvent: DocAddFileEvent) {
        // A result intent without data makes the !! below throw.
        val uri = fileEvent.intent.data

        // Get file name
        val filename: String = DocActivity.getFilename(activity, uri!!)
        val ext: String = DocActivity.getExtension(filename)
        // A PDF keeps its own name with every ".pdf" removed, for example "report.pdf" becomes
        // "report"; anything else is stored as "Gphoto" with a jpg extension.
        val targetName = when {
            ext == "pdf" -> filename.replace(".pdf", "")
            else -> "Gphoto"
        }

        // Compute file path
        val targetFile = attachmentHelper.newTempFile(targetName, if(ext == "pdf") "pdf" else "jpg")

        // Ensure parent directory exist
        try {
            // A failed mkdirs or exception is only logged, and the copy below is still attempted.
            if (!targetFile.exists()) {
                val parentDir = targetFile.parentFile
                if (parentDir != null && !parentDir.exists()) {
                    if (!parentDir.mkdirs()) {
                        GesicaMobileLogger.i(
                            GesicaMobileLogger.Contexte._2629, DocSavBaseView::class.java, "onAddFile", "Could not mkDirs() on ${targetFile.absolutePath}"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            GesicaMobileLogger.e(
                GesicaMobileLogger.Contexte._2629, DocSavBaseView::class.java, "onAddFile", e,
                "TargetFile : ${targetFile.absolutePath}"
            )
        }


        // Copy picture in target directory
        context.savefile(uri, targetFile.absolutePath)

        // Get geolocation of the photo if any
        if (ext == "jpg") {
            // EXIF is read only when the extension is exactly "jpg", so other images leave the
            // field's tag unchanged.
            val ei = ExifInterface(targetFile.absolutePath)
            val latLon = GeoDegree(ei)
            val takenAtLatitude = latLon.latitude
            val takenAtLongitude = latLon.longitude
            var takenAtDate = ""
            var locationAsString = ""
            // If either coordinate is missing the position part stays empty and the tag starts
            // with " - ".
            if (takenAtLatitude != null && takenAtLongitude != null) {
                locationAsString = "" +
                        LocationConverter.latitudeAsDMS(takenAtLatitude, 10) + " " +
                        LocationConverter.longitudeAsDMS(takenAtLongitude, 10)

            }
            val curDate = ei.getAttribute(ExifInterface.TAG_DATETIME)
            if (curDate != null) {
                // EXIF dates carry no zone, so this parses in the device default zone. A malformed
                // value leaves the date part empty.
                val sdfInput = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.FRANCE)
                try {
                    val date = sdfInput.parse(curDate)
                    // Reformatted to the same pattern as onNewPhoto, so both tag styles match.
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.FRANCE)
                    takenAtDate = sdf.format(date)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
            // Set tag (pos - date)
            lastView?.tag = "$locationAsString - $takenAtDate"
        }

        // The copied file is resized on a computation thread, then set on the requesting field on
        // the main thread.
        Observable.just(targetFile)
            .map { file ->
                file.resizeImage(1024)      // Resize picked picture
                return@map file
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                lastView!!.setValue(Uri.fromFile(it), false)
            }, { e: Throwable ->
                e.printStackTrace()
            })
    }

    override fun onAddFileRequested(viewFormField: ViewFormField) {
        // Stored before the chooser opens, so the later result is applied to this field.
        lastView = viewFormField
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*|application/pdf"
        val mimetypes = arrayOf("image/*", "application/pdf")
        // The type string alone names one pattern, so the accepted types are also listed in
        // EXTRA_MIME_TYPES.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes)
        // The activity must match REQUEST_ADD_FILE when routing the result back to onAddFile.
        activity.startActivityForResult(Intent.createChooser(intent, "Select"), Constants.REQUEST_ADD_FILE)
    }

    override fun onTakePictureRequested(viewFormField: ViewFormField) {
        lastView = viewFormField
        // Subscribers receive a null item; only the signal matters.
        openCamera.onNext(null)
    }

    /**
     * A saved value that is not a spinner entry was typed under "Autre": select "Autre" and put
     * the text back into the free-text field.
     */
    protected fun restoreOtherSpinnerValue(spinner: Spinner, other: EditText, value: String?) {
        value ?: return
        // Entries are compared by their toString, and a null entry maps to null.
        val items = (0 until spinner.count).map { spinner.getItemAtPosition(it)?.toString() }
        if (value in items) return
        // For example, with entries "A" and "Autre" and value "X", position 1 is selected and "X"
        // goes into the text field; without an exact "Autre" entry nothing changes.
        val autre = items.indexOf("Autre")
        if (autre < 0) return
        spinner.setSelection(autre)
        other.setText(value)
    }
}
