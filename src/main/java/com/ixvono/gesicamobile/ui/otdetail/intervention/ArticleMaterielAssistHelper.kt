/*
 * Keeps the article/material and VE list fields, and the CRA combo options, in step with a list of
 * AspCsia entries fetched for the current zone value. process dispatches on the field that
 * changed: a UE/U/UP change clears the lists and refetches, a CRI_*_CodeSituation change filters
 * by situation, a CRA change refills the lists only, and a null trigger rebuilds from the current
 * field values. callWs replaces the shared aspCsiaList and then runs a callback, so
 * populateArticle and populateCodeAides always read what the last completed fetch stored.
 * codeSituationId is the other shared state and must be set before either populate step runs.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention

import com.ixvono.gesicamobile.data.local.db.QueryHelper
import com.ixvono.gesicamobile.data.local.db.model.Billing
import com.ixvono.gesicamobile.data.local.db.model.BillingVe
import com.ixvono.gesicamobile.data.local.db.model.Intervention
import com.ixvono.gesicamobile.data.model.AspCsia
import com.ixvono.gesicamobile.data.model.AspEquipmentBilling
import com.ixvono.gesicamobile.data.model.VeBilling
import com.ixvono.gesicamobile.data.model.form.ComboField
import com.ixvono.gesicamobile.data.model.form.FormFields
import com.ixvono.gesicamobile.data.model.form.ListField
import com.ixvono.gesicamobile.data.remote.net.Networker
import com.ixvono.gesicamobile.data.remote.response.ResponseV5
import com.ixvono.gesicamobile.form.Option
import com.ixvono.gesicamobile.form.OptionFilterCheck
import com.ixvono.gesicamobile.util.GesicaMobileLogger
import com.ixvono.gesicamobile.util.RxUtils
import rx.functions.Action1

class ArticleMaterielAssistHelper(
    val intervention: Intervention,
    val networker: Networker,
    val queryHelper: QueryHelper,
    val fields: FormFields,
    val view: FormView
) {
    /**
     * Looked up once at construction; a missing key gives null and every later step skips that
     * field through safe calls, while a key holding another field type throws ClassCastException
     * here.
     */
    private val articleMaterielField: ListField? = fields["AM"] as ListField?
    private val veField: ListField? = fields["VE"] as ListField?
    private val craField: ComboField? = fields["CRA"] as ComboField?
    private val ruleProvider = view.presenter.formSpec.ruleProvider
    /**
     * Null or blank means no situation chosen: populateCodeAides then does not filter by
     * situation, but populateArticle only matches entries whose codeSituationId is null.
     */
    private var codeSituationId: String? = null
    /**
     * Cleared at the start of each callWs and refilled only when a response without error arrives.
     */
    private var aspCsiaList: MutableList<AspCsia> = ArrayList()

    init {
        GesicaMobileLogger.i(
            GesicaMobileLogger.Contexte._1006, ArticleMaterielAssistHelper::class.java,
            "init", "intervention : " + intervention.otId
        )
    }

    fun process(trigger: String?) {
        // The two when blocks are independent; UE, U and UP match only here and fall to the empty
        // else below.
        when (trigger) {
            "UE", "U", "UP" -> {
                // The situation and both lists belong to the previous zone, so they are reset
                // before anything is fetched.
                codeSituationId = null
                articleMaterielField?.clear()
                veField?.clear()

                // The trigger field must exist in fields, otherwise this throws.
                val uValue = fields[trigger]!!.value
                val uHasChanged = fields[trigger]!!.hasChanged()
                val uNoEmpty = uValue.isNotEmpty()

                GesicaMobileLogger.i(
                    GesicaMobileLogger.Contexte._1006,
                    ArticleMaterielAssistHelper::class.java,
                    "process",
                    "Trigger : $trigger - HasChanged : $uHasChanged - NoEmpty : $uNoEmpty"
                )

                // The CRI family and situation codes are wiped only for a real, non-empty change,
                // so re-entering the same value keeps them.
                if (uHasChanged && uNoEmpty) {
                    fields["CRI_PROD_CodeFamille"]?.value  = ""
                    fields["CRI_PROD_CodeSituation"]?.value  = ""
                    fields["CRI_SAV_CodeFamille"]?.value  = ""
                    fields["CRI_SAV_CodeSituation"]?.value  = ""
                    fields["CRI_ETU_CodeFamille"]?.value  = ""
                    fields["CRI_ETU_CodeSituation"]?.value  = ""
                }

                // With an empty zone nothing is fetched, so the lists stay cleared and aspCsiaList
                // keeps the previous fetch.
                if (uNoEmpty) {
                    callWsListAsp(uValue)
                }
            }
        }

        when (trigger) {
            "CRI_PROD_CodeSituation", "CRI_SAV_CodeSituation", "CRI_ETU_CodeSituation" -> {
                GesicaMobileLogger.i(
                    GesicaMobileLogger.Contexte._1006, ArticleMaterielAssistHelper::class.java,
                    "process", "Trigger : $trigger"
                )
                articleMaterielField?.clear()
                veField?.clear()
                // Stored before populateArticle, which filters on it and then, by default,
                // rebuilds the CRA options.
                codeSituationId = fields[trigger]!!.value
                populateArticle()
            }

            "CRA" -> {
                GesicaMobileLogger.i(
                    GesicaMobileLogger.Contexte._1006, ArticleMaterielAssistHelper::class.java,
                    "process", "Trigger : $trigger"
                )
                articleMaterielField?.clear()
                veField?.clear()
                // Passing false keeps the CRA options and value untouched, since rebuilding them
                // would reset the choice the user just made.
                populateArticle(false)
            }

            null -> {
                GesicaMobileLogger.i(
                    GesicaMobileLogger.Contexte._1006, ArticleMaterielAssistHelper::class.java,
                    "process", "Trigger : $trigger"
                )
                // Precedence is UP, then U, then UE; with UP empty and U "12", zone is "12".
                val zone = when {
                    !fields["UP"]?.value.isNullOrEmpty() -> fields["UP"]!!.value
                    !fields["U"]?.value.isNullOrEmpty() -> fields["U"]!!.value
                    else -> fields["UE"]?.value
                }

                if (!zone.isNullOrEmpty()) {
                    // Same precedence idea for the situation: PROD, then SAV, then ETU.
                    codeSituationId = when {
                        !fields["CRI_PROD_CodeSituation"]?.value.isNullOrEmpty() -> fields["CRI_PROD_CodeSituation"]!!.value
                        !fields["CRI_SAV_CodeSituation"]?.value.isNullOrEmpty() -> fields["CRI_SAV_CodeSituation"]!!.value
                        else -> fields["CRI_ETU_CodeSituation"]?.value
                    }
                    callWsCodeAides(zone)
                } else {
                    // Without a zone, CRA options are rebuilt from whatever aspCsiaList already
                    // holds.
                    populateCodeAides()
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    private fun populateArticle(populateCodeAides: Boolean = true) {
        val craValue = craField?.value
        GesicaMobileLogger.i(
            GesicaMobileLogger.Contexte._1006, ArticleMaterielAssistHelper::class.java,
            "populateArticle",
            "populateCodeAides : $populateCodeAides - craValue : $craValue - codeSituationId : $codeSituationId"
        )
        // Both conditions must hold; a CRA of blank or "Autre" becomes null, so with situation
        // "S1" and CRA "Autre" only entries with codeSituationId "S1" and a null commentaireReleve
        // match.
        val rightList = aspCsiaList.filter {
            it.codeSituationId == codeSituationId?.takeIf { it.isNotBlank() } &&
                    it.commentaireReleve == craValue?.takeUnless { it.isNullOrBlank() || it == "Autre" }
        }

        GesicaMobileLogger.i(
            GesicaMobileLogger.Contexte._1006, ArticleMaterielAssistHelper::class.java,
            "populateArticle",
            "List from : $aspCsiaList to $rightList"
        )

        // + On ajoute les articles en dynamique.
        rightList.firstOrNull()?.let { aspCsia ->
            for (asp in aspCsia.asp) {
                // Only the first matching entry is used, and each of its asp items becomes one
                // article line dated with the intervention.
                val articleMateriel = AspEquipmentBilling().apply {
                    articleCode = asp.aspReference
                    quantity = asp.aspQte
                    date = intervention.date
                }
                GesicaMobileLogger.i(
                    GesicaMobileLogger.Contexte._1006, ArticleMaterielAssistHelper::class.java,
                    "populateArticle", "articleMaterielField.addItem(" + articleMateriel.toString() + ")"
                )
                articleMaterielField?.addItem(articleMateriel.toString())
            }

            // The VE line is added only when the billing lookup returns a BillingVe; its price
            // depends on the intervention zone and its quantity is fixed at 1.
            aspCsia.codeVe?.takeUnless { it.isNullOrEmpty() }
                ?.let { codeVe -> queryHelper.getBilling(Billing.TYPE_VE, codeVe)?.also { billingItem ->
                    if (billingItem is BillingVe) {
                        veField?.addItem(VeBilling().apply {
                            code = codeVe
                            price = billingItem.getPriceValue(intervention.zone)
                            quantity = 1
                            date = intervention.date
                        }.toString())
                    }
                } }
        }

        // Options are rebuilt after the lists are filled, using the same codeSituationId.
        if (populateCodeAides) populateCodeAides()
    }

    private fun populateCodeAides() {
        craField?.let { craField ->
            val craRules = ruleProvider.getFieldRules("CRA")
            // Only the first rule whose check is an OptionFilterCheck is used, because of the
            // return below.
            craRules.forEach { rule ->
                if (rule.check is OptionFilterCheck) {
                    // Starting the set with "" guarantees a blank option and the set drops
                    // duplicate comments.
                    val craOptions = mutableSetOf("")
                    craOptions.addAll(aspCsiaList
                        .filter {
                            // Entries with no comment are skipped, and an empty codeSituationId
                            // keeps entries of every situation.
                            it.commentaireReleve?.isNotEmpty() == true &&
                                    (codeSituationId.isNullOrEmpty() || it.codeSituationId == codeSituationId)
                        }
                        .map { it.commentaireReleve.toString() })

                    val craOptionsList = craOptions.toMutableList()
                    // Sorting puts "" first and "Autre" is appended after, so comments {"B","A"}
                    // give ["", "A", "B", "Autre"], size 4.
                    craOptionsList.sort()
                    craOptionsList.add("Autre")

                    val options = mutableListOf<Option>()
                    // Each option uses the same string as code and label, so the CRA value equals
                    // the comment text.
                    options.addAll(craOptionsList.map { object : Option {
                        override fun code() = it
                        override fun label() = it
                    } })

                    (rule.check as OptionFilterCheck).setOptions(options)
                    craField.setOptions(options)
                    // + s'il existe des options autres que blank et `Autre` et que LC est vide, l'utilisateur
                    // doit réselectionner CA (commentaire releve). Dans le cas contraire on force à `Autre`.
                    if (options.size > 2 && fields["LC"]?.value.isNullOrEmpty()) {
                        craField.value = ""
                        fields["LC"]?.setEnabled(false)
                    } else {
                        craField.value = "Autre"
                        fields["LC"]?.setEnabled(true)
                    }
                    return
                }
            }
        }
    }

    private fun callWsListAsp(uValue: String?) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, ArticleMaterielAssistHelper::class.java,
            "callWsListAsp", "codeReleve : " + uValue.toString())
        // populateArticle keeps its default true here, so the CRA options are rebuilt after the
        // lists.
        callWs(uValue) { populateArticle() }
    }

    private fun callWsCodeAides(uValue: String?) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, ArticleMaterielAssistHelper::class.java,
            "callWsCodeAides", "codeReleve : " + uValue.toString())
        // Only the CRA options are rebuilt; the lists are left as process left them.
        callWs(uValue) { populateCodeAides() }
    }

    private fun callWs(codeReleve: String?, onEndCall : Runnable) {
        view.activity.showProgressBar()
        // Cleared before the request, so any populate call made before the response sees an empty
        // list.
        aspCsiaList.clear()
        networker
            .getListAsp(view.activity, intervention, codeReleve)
            .filter { r: ResponseV5 ->
                if (r.hasError()) {
                    view.activity.hideProgressBar()
                    false
                } else {
                    true
                }
            }
            .map(RxUtils.extractFromResponse(AspCsia.List::class.java))
            .compose(view.activity.bind())
            .subscribe(Action1 { aspCsiaListResult ->
                view.activity.hideProgressBar()
                aspCsiaList.addAll(aspCsiaListResult)
                // Runs only after the new entries are stored, so the callback reads the fresh
                // list.
                onEndCall.run()
            })
    }
}
