/*
 * Stores one document's field values in a private SharedPreferences file, as one Gson JSON string
 * for each docType and otId pair. The constructor loads the type's metadata from assets and builds
 * the Doc. saveToPrefs stores that Doc's fields. readDocFromPref and the static restoreViews bring
 * the values back into views. erase clears the entry, and erasePictures deletes the files that
 * field values point to.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import com.ixvono.gesicamobile.R
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException

/**
 *
 * Retrieve and restore values from persistent storage.
 *
 */

class DocSaver(
        val context: Context,
        val docType: Doc.Type,
        val otId: Int
) {
    companion object {
        private const val EASYDOC_PREFS = "com.ixvono.gesicamobile.EASYDOC_PREFS"

        fun of(context: Context, docType: Doc.Type, otId: Int): DocSaver{
            return DocSaver(context, docType, otId)
        }

        /**
         * return number of views restored
         */
        fun restoreViews(fields: Map<String, String?>, hashmap: HashMap<View, String>): Int {
            // Counts every view whose stored value is non-empty, even when the view is not one of
            // the four handled types.
            var resultCount = 0
            // Each entry maps a view to its field name; a name missing from fields, or mapped to
            // an empty string, leaves the view untouched.
            for((k, v) in hashmap) {
                val tempValue: String?
                val fieldKey = hashmap.get(k)
                tempValue = fields.get(fieldKey)
                if(tempValue != null && tempValue.isNotEmpty()) {
                    resultCount++
                    when(k) {
                        is EditText -> {
                            k.setText(tempValue)
                        }
                        is ViewFormField -> {
                            // The second argument is false only when the value contains the text
                            // "Gphoto".
                            k.setSerializedValue(tempValue, !tempValue.contains("Gphoto"))
                        }
                        is RadioGroup -> {
                            // Any value other than exactly "OUI" selects the no button.
                            k.check(if(tempValue == "OUI") R.id.yes else R.id.no)
                        }
                        is Spinner -> {
                            val adapter = k.adapter as ArrayAdapter<String>
                            // A value that is not one of the adapter's items (-1) leaves the
                            // selection as it is.
                            val position = adapter.getPosition(tempValue)
                            if (position >= 0) k.setSelection(position)
                        }
                    }
                }
            }
            return resultCount
        }
    }

    /**
     * Pairs a stored value with a setter; the companion setters cast the view, so passing a view
     * of another type throws ClassCastException.
     */
    data class Restore(val refValue: String?, val function: (View, String) -> Unit){
        companion object {
            val viewFormField: (View, String) -> Unit = { view: View, s: String -> (view as ViewFormField).setSerializedValue(s)}
            val editText: (View, String) -> Unit = { view: View, s: String -> (view as EditText).setText(s)}
            val radioGroup: (View, String) -> Unit = { view: View, s: String -> (view as RadioGroup).check(if (s == "OUI") R.id.yes else R.id.no)}

        }
    }

    private val mKey: String
    private val mPrefs: SharedPreferences
    var doc: Doc

    init{
        // Joins the type's string form and otId, so each type and id pair gets its own entry; otId
        // 42, for example, is appended as "42".
        mKey = docType.toString() + otId
        mPrefs = context.getSharedPreferences(EASYDOC_PREFS, Context.MODE_PRIVATE)
        var metadata: Doc.Metadata
        try {
            // Parses the type's metadata asset with Jackson; an IOException is rethrown unchecked,
            // so no DocSaver is ever built without a doc.
            metadata = ObjectMapper().readValue(context.assets.open(docType.metadataFile), Doc.Metadata::class.java)
            doc = Doc(docType, metadata)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }

    }

    fun saveToPrefs() {
        val json = Gson().toJson(doc.fieldsByName)
        // apply() writes asynchronously, and the JSON replaces any earlier value under the same
        // key.
        mPrefs.edit().apply {
            putString(mKey, json)
        }.apply()

    }

    fun readDocFromPref(): MutableMap<String, String> {
        // With no saved entry, an empty mutable map is returned instead of null.
        val json = mPrefs.getString(mKey, null) ?: return HashMap()
        val gson = Gson()
        return gson.fromJson(json, object: TypeToken<HashMap<String, String>>(){}.type)
    }

    fun exists(): Boolean {
        return mPrefs.getString(mKey, null) != null
    }

    fun erase() {
        mPrefs.edit().apply {
            // Storing null removes the key, so exists() returns false afterwards.
            putString(mKey, null)
        }.apply()
    }

    fun erasePictures() {
        val fields = doc.fields
        // Values containing "://" are parsed as URIs and the file at their path is deleted; the
        // preference entry is left as it is.
        fields.forEach { (key, value) ->
            if (value.contains("://")) {
                val imageUri = Uri.parse(value)
                try {
                    val imagePath: String = imageUri.path!!
                    val imageFile = File(imagePath)
                    imageFile.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


}
