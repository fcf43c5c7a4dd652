/*
 * Drives the DiFi intervention form: it supplies the form's menu and form ids, reacts to menu
 * items, applies list-field edits, and registers the form's rule set. Menu clicks start the check,
 * edit-signature and send jobs; the check and send subscriptions are bound to the activity. A
 * list-field event is routed to the named ListField, which either replaces an item at a position
 * or appends a new one after a duplicate-material test, and then process runs for that field name.
 * addRules fills fields from the intervention, derives date and price strings, copies field groups
 * when trigger fields fire, and sets disabled and mandatory states.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention

import com.ixvono.gesicamobile.Constants
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.model.event.UpdateListFieldEvent
import com.ixvono.gesicamobile.data.model.form.DateTimeField
import com.ixvono.gesicamobile.data.model.form.FormField
import com.ixvono.gesicamobile.data.model.form.ListField
import com.ixvono.gesicamobile.data.model.form.RuleAdapter
import com.ixvono.gesicamobile.data.model.form.VeField
import com.ixvono.gesicamobile.form.Action
import com.ixvono.gesicamobile.form.Check
import com.ixvono.gesicamobile.form.FieldSpec
import com.ixvono.gesicamobile.form.TriggerCheck
import com.ixvono.gesicamobile.util.AndroidUtils
import com.ixvono.gesicamobile.util.NameUtil
import rx.functions.Action1
import rx.functions.Func1

class DiFiFormPresenter : FormPresenter() {
    override fun getMenuId(): Int
        = R.menu.difi

    override fun getFormId(): Int
        = Constants.DIFI

    /**
     * Returns true for the three handled menu ids and false for any other id.
     */
    override fun menuClick(id: Int): Boolean {
        val activity = view!!.activity
        when (id) {
            R.id.check -> {
                jobs.checkForm(
                    activity,
                    view!!.formType,
                    intervention
                )
                    .compose(activity.bind()).subscribe()
                return true
            }
            R.id.editDI -> {
                rebootSignatures(activity, R.string.modif_form_msg)
                    .subscribe()
                return true
            }
            R.id.envoyer -> {
                sendValidForm(activity, view, true)
                    .compose(activity.bind()).subscribe()
                return true
            }
        }
        return false
    }

    // Only materials of type "2" or "3" (sixth "|" column) must not appear twice in the "§"-separated list
    private fun existMateriel(elist: String, value: String): Boolean {
        // Returning early avoids splitting an empty list, which would give one empty entry with no
        // sixth column and throw.
        if (elist.isEmpty()) {
            return false
        }
        // The new value must have at least six "|" columns. For "a|b|c|d|e|2", mat is "2".
        val mat = value.split("|")[5]
        if ("2" != mat && "3" != mat) return false
        var iter: String
        // Each existing entry is split the same way, so every entry needs six columns too. An
        // entry "x|y|z|w|v|2" matches the example value above.
        for (e in elist.split("§")) {
            iter = e.split("|")[5]
            if (iter == mat) {
                return true
            }
        }
        return false
    }

    override fun updateListField(e: UpdateListFieldEvent) {
        val view = view
        // With no attached view, the event is dropped and no field changes.
        if (view == null) {
            return
        }
        // The named field is cast to ListField, so an event aimed at a field of another type fails
        // the cast.
        fields!!.on(e.fieldName).map<ListField>(Func1 { field: FormField -> field as ListField })
            .compose(view.activity.bind()).subscribe(object : Action1<ListField?> {
                override fun call(field: ListField?) {
                    // A non-negative position edits an existing item and skips the
                    // duplicate-material test. A negative position means a new item is appended.
                    if (e.itemPosition >= 0) {
                        field!!.updateItem(e.value, e.itemPosition)
                    } else {
                        if (existMateriel(field!!.value, e.value)) {
                            // On a duplicate, the error is shown and process is not called, so
                            // nothing changes.
                            this@DiFiFormPresenter.view.showErrorExistMateriel()
                            return
                        }
                        field.addItem(e.value)
                    }
                    process(e.fieldName)
                }
            })
    }

    override fun addRules(rules: RuleAdapter) {
        // These pairs copy the primary technician's names into two field codes each through
        // Action.valueIfEmpty.
        rules.add("NTI", Check { intervention!!.primaryTechLastName }, Action.valueIfEmpty)
        rules.add("WSNTF", Check { intervention!!.primaryTechLastName}, Action.valueIfEmpty)
        rules.add("PTI", Check { intervention!!.primaryTechFirstName}, Action.valueIfEmpty)
        rules.add("WSPIF", Check { intervention!!.primaryTechFirstName}, Action.valueIfEmpty)
        // The city rules are added only with an address, because their Check lambdas dereference
        // clientAddress.
        if (intervention!!.clientAddress != null) {
            rules.add("DIN", Check { intervention!!.clientAddress.city}, Action.valueIfEmpty)
            rules.add("WSAF", Check { intervention!!.clientAddress.city}, Action.valueIfEmpty)
        }
        // When no names are extracted, none of the four contact rules is registered.
        val names = NameUtil.extractNames(intervention!!.contactName)
        if (names != null) {
            rules.add("PSG", Check { names.first }, Action.valueIfEmpty)
            rules.add("WSPSF", Check { names.first }, Action.valueIfEmpty)
            rules.add("NSG",  Check { names.last }, Action.valueIfEmpty)
            rules.add("WSNSF",  Check { names.last }, Action.valueIfEmpty)
        }
        // LD is looked up once at setup. The date is recomputed each time the Check runs, and the
        // result is null when LD is absent.
        val ldField = fields!!.get("LD")
        rules.add(
            "TS1",
            Check {
                if (ldField == null) null else {
                    val date =
                        (ldField as DateTimeField).date
                            .plusDays(1).plusMonths(2)
                    ldField.displayDateFormat.format(date)
                }
            },
            Action.value
        )
        // The first of DVE or WSDVE that exists supplies the prices. With val 120 and vat 20, PHD
        // shows 20, PVD shows 100 and PTD shows 120, each formatted with the euro sign.
        val vef1 = fields!!.getFirst("DVE", "WSDVE") as VeField?
        if (vef1 != null) {
            rules.add("PHD", Check {
                AndroidUtils.formatPriceWithEuro(vef1.price.vat)
            }, Action.value)
            rules.add("PVD",  Check {
                val price = vef1.price
                AndroidUtils.formatPriceWithEuro(price.`val` - price.vat)
            }, Action.value)
            rules.add("PTD", Check {
                AndroidUtils.formatPriceWithEuro(vef1.price.`val`)
            }, Action.value)
        }
        // FVE feeds the same vat, net and total triple into PHF, PVF and PTF.
        val vef2 = fields!!.get("FVE") as VeField?
        if (vef2 != null) {
            rules.add("PHF", Check {
                AndroidUtils.formatPriceWithEuro(vef2.price.vat)
            }, Action.value)
            rules.add("PVF",  Check {
                val price = vef2.price
                AndroidUtils.formatPriceWithEuro(price.`val` - price.vat)
            }, Action.value)
            rules.add("PTF",  Check {
                AndroidUtils.formatPriceWithEuro(vef2.price.`val`)
            }, Action.value)
        }
        // WSFVE feeds the same triple into WSPHF, WSPVF and WSPTF.
        val vef3 = fields!!.get("WSFVE") as VeField?
        if (vef3 != null) {
            rules.add("WSPHF",
                Check {
                    AndroidUtils.formatPriceWithEuro(vef3.price.vat)
                }, Action.value)
            rules.add("WSPVF",  Check {
                val price = vef3.price
                AndroidUtils.formatPriceWithEuro(price.`val` - price.vat)
            }, Action.value)
            rules.add("WSPTF",  Check {
                AndroidUtils.formatPriceWithEuro(vef3.price.`val`)
            }, Action.value)
        }
        // STD and WSSTD share this action. It runs the same five populateFrom pairs when the
        // field itself triggered the pass.
        val std = object : Action<Boolean> {
            override fun perform(spec: FieldSpec, value: Boolean?) {
                if (value == true) {
                    fields!!.populateFrom("FVE", "DVE")
                    fields!!.populateFrom("NTF", "NTI")
                    fields!!.populateFrom("PIF", "PTI")
                    fields!!.populateFrom("AF", "DIN")
                    fields!!.populateFrom("LDF", "LD")
                }
            }
        }
        rules.add("STD", TriggerCheck("STD"), std)
        rules.add("WSSTD", TriggerCheck("WSSTD"), std)
        // SCD copies four field pairs, but only when SCD itself triggered the pass.
        rules.add(
            "SCD", TriggerCheck("SCD"),
            object : Action<Boolean> {
                override fun perform(spec: FieldSpec, value: Boolean?) {
                    if (value == true) {
                        fields!!.populateFrom("MFF", "MF")
                        fields!!.populateFrom("NSF", "NSG")
                        fields!!.populateFrom("PSF", "PSG")
                        fields!!.populateFrom("QSF", "QSG")
                    }
                }
            })
        // One rule covers both fields: it pairs Check.ok with Action.disabled.
        rules.add(
            listOf("SVE", "WSSVE"), Check.ok,
            Action.disabled
        )
        // The displayed text is "Oui" when the FVE field holds a value and "Non" when it is null.
        rules.add(
            "SVE",  Check { if (vef2!!.value == null) "Non" else "Oui" },
            Action.value
        )
        rules.add(
            "WSSVE", Check { if (vef3!!.value == null) "Non" else "Oui" },
            Action.value
        )
        // VCC depends on the FVE price and WSVCC on the WSFVE price. Each becomes mandatory only
        // when its total is above zero.
        rules.add(
            "VCC",
            Check { vef2!!.price.`val` > 0 }, Action.mandatory
        )
        rules.add(
            "WSVCC",
            Check { vef3!!.price.`val` > 0 }, Action.mandatory
        )
    }
}
