/*
 * A form block for one customer entry, whose field names end with the block's index so several
 * blocks can share one Doc. setIndex must be called before write, which adds the ten fields unless
 * the block is hidden. populateViews reads the same names back and makes the block visible when
 * any value is found. Validation yields no error while isFilled is true, and onChange emits
 * nothing.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.Intervention
import com.ixvono.gesicamobile.form.validation.ValidationError
import com.ixvono.gesicamobile.ui.common.view.QuantityEditText
import rx.Observable

class SavBlcClientsView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), DocWriter, AddRemoveButtons.Child {

  /**
   * Zero means unset; write refuses to run with it, and populateViews would look up names ending
   * in 0.
   */
  private var index = 0


  override fun onFinishInflate() {
    super.onFinishInflate()
  }

  override fun permitAddItem(): Boolean {
    return true
  }

  override fun focus() {
    findViewById<EditText>(R.id.clients_endroit).requestFocus()
  }

  override fun onChange(): Observable<*> {
    return Observable.empty<Any>()
  }

  override fun validate(): Observable<ValidationError> {
    // A hidden block is skipped, which matches write storing nothing for it.
    if (visibility == GONE) return Observable.empty()
    // isFilled is always true, so no error is ever emitted here.
    return if (!isFilled) Observable.just(ValidationError.custom(context.getString(R.string.err_locdef_mesure_missing))) else Observable.empty()
  }

  override fun write(intervention: Intervention, doc: Doc) {
    if (index == 0) throw UnsupportedOperationException("index must be set")
    if (visibility == GONE) return
    // These names must match those in populateViews, or saved values are not restored into this
    // block.
    doc.addField("customerPlace$index", findViewById<EditText>(R.id.clients_endroit))
    doc.addField("customerNd$index", findViewById<EditText>(R.id.clients_nd))
    doc.addField("customerHead$index", findViewById<EditText>(R.id.clients_tete))
    doc.addField("customerAmorce$index", findViewById<QuantityEditText>(R.id.clients_amorce))
    doc.addField("customerPair$index", findViewById<QuantityEditText>(R.id.clients_paire))
    doc.addField("customerDefectType$index", findViewById<Spinner>(R.id.clients_defect))
    doc.addField("customerLocation$index", findViewById<EditText>(R.id.clients_localisation))
    doc.addField("customerDeltaOmega$index", findViewById<EditText>(R.id.clients_delta_r))
    doc.addField("customerDeltaNf$index", findViewById<EditText>(R.id.clients_delta_c))
    doc.addField("customerDeviceType$index", findViewById<EditText>(R.id.clients_type_appareil))
  }

  override fun populateViews(intervention: Intervention, fields: Map<String, String>) {
  // Each view is paired with the same indexed name that write uses; with index 2, for example, the
  // first view reads customerPlace2.
  val foundCount = DocSaver.restoreViews(fields, hashMapOf(
    findViewById<EditText>(R.id.clients_endroit) to "customerPlace$index",
    findViewById<EditText>(R.id.clients_nd) to "customerNd$index",
    findViewById<EditText>(R.id.clients_tete) to "customerHead$index",
    findViewById<QuantityEditText>(R.id.clients_amorce) to "customerAmorce$index",
    findViewById<QuantityEditText>(R.id.clients_paire) to "customerPair$index",
    findViewById<Spinner>(R.id.clients_defect) to "customerDefectType$index",
    findViewById<EditText>(R.id.clients_localisation) to "customerLocation$index",
    findViewById<EditText>(R.id.clients_delta_r) to "customerDeltaOmega$index",
    findViewById<EditText>(R.id.clients_delta_c) to "customerDeltaNf$index",
    findViewById<EditText>(R.id.clients_type_appareil) to "customerDeviceType$index"
  ))
   // The block stays as it is unless at least one of its fields had a non-empty saved value.
   if(foundCount > 0) this.visibility = VISIBLE

  }

  override fun setIndex(index: Int) {
    this.index = index
  }

  val isFilled: Boolean
    get() {
      return true
    }

  /**
   * The list id is not used by this block.
   */
  override fun setListId(id: String) {}
}
