/*
 * Drives the CRIC intervention report form: a menu with check, send and edit actions, a set of
 * value checks run before submission, and rules that tie fields together through visibility,
 * mandatory, enabled state and mutual exclusion. Field groups are held as static arrays of field
 * names. Every check reads values through the inherited fields container and looks only at visible
 * fields, so groups that are absent from a form variant do not block it. addRules looks up fields
 * by name and by group, so fields and intervention must be set before it runs. validateForm stops
 * at the first failing check, shows one error and emits false.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.model.form.EditField;
import com.ixvono.gesicamobile.data.model.form.FormField;
import com.ixvono.gesicamobile.data.model.form.RuleAdapter;
import com.ixvono.gesicamobile.data.model.form.SignatureField;
import com.ixvono.gesicamobile.data.remote.response.Response;
import com.ixvono.gesicamobile.form.Action;
import com.ixvono.gesicamobile.form.Check;
import com.ixvono.gesicamobile.form.FieldSpec;
import com.ixvono.gesicamobile.form.FormSpec;
import com.ixvono.gesicamobile.form.ValueCheck;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.util.RxUtils;
import com.ixvono.gesicamobile.util.StrUtils;

import java.util.List;

import rx.Observable;

public class CricFormPresenter extends FormPresenter {
    /**
     * Compared against the values of the SERVICE_FIELDS radios: "0" counts as a service that does
     * not work, "1" as one that works.
     */
    public static final String SERVICE_NOT_WORKING = "0";
    public static final String SERVICE_WORKING = "1";

    /**
     * Validation requires at least one visible "Oui" among these operation fields.
     * addRulesOperationExclusive walks this list to disable and reset every operation other than
     * the exclusive one.
     */
    private static final String[] OPERATION_FIELDS = {"CRIC_ConstructionAccesReseau", "CRIC_InstalEquipementServices", "CRIC_RetAccesReseau", "CRIC_VerifFiabInstalInterieur", "CRIC_RemplReconfigMateriel", "CRIC_RetAccesReseau", "CRIC_VerifFiabInstalInterieur", "CRIC_RemplReconfigMateriel", "CRIC_ConstructionAccesReseau", "CRIC_InstalEquipementServices", "CRIC_PROD_ConstructionAccesReseau", "CRIC_PROD_InstalEquipementServices", "CRIC_PROD_ConstructKoResponse", "CRIC_PROD_RenonceInstall", "CRIC_SAV_RetAccesReseau", "CRIC_SAV_VerifFiabInstalInterieur", "CRIC_SAV_RemplReconfigMateriel", "CRIC_SAV_RetablissementKo", "CRIC_SAV_ReparationProvisoire", "CRIC_JET_ConstructionAccesReseau", "CRIC_JET_InstalEquipementServices", "CRIC_JET_ConstructKoResponse", "CRIC_JET_RenonceInstall", "CRICE_EREP_MesAccesOffres", "CRICE_EREP_InstallEquipement", "CRICE_EREP_InstallServices", "CRICE_ERES_RetAccesOffres", "CRICE_ERES_RetServices", "CRICE_ERES_ReconfigEqpmt", "CRICE_ERES_ReconfigEqpmtId", "CRICE_ERES_FiabSolution", "CRICE_ERES_VerifSolution", "CRICE_EWHS_RetAccesOperateur", "CRICE_EWHS_ReconfigEqpmt", "CRICE_EWHS_VerifAccesOperateur", "CRICE_EWHS_MesAccesRessReseau", "CRICE_EWHP_MesAccesOperateur", "CRICE_EWHP_MesAccesOperateurAvecEquip", "CRICE_EWHP_ReaDesserte", "CRICE_EWHP_MesAccesRessReseau", "CRIC_QUICK_ConstructionAccesReseau", "CRIC_QUICK_ConstructKoResponse", "CRIC_QUICK_RenonceInstall", "CRIC_HOME_ConstructionAccesReseau", "CRIC_HOME_InstalEquipementServices", "CRIC_HOME_ConstructKoResponse", "CRIC_HOME_RenonceInstall",};
    private static final String[] SERVICE_FIELDS = {"CRIC_PROD_Telephone", "CRIC_PROD_Internet", "CRIC_PROD_Television", "CRIC_PROD_BouquetTv", "CRIC_SAV_Telephone", "CRIC_SAV_Internet", "CRIC_SAV_Television", "CRIC_SAV_BouquetTv", "CRIC_JET_Telephone", "CRIC_JET_Internet", "CRIC_JET_Television", "CRIC_JET_BouquetTv", "CRIC_HOME_Telephone", "CRIC_HOME_Internet", "CRIC_HOME_Television", "CRIC_HOME_BouquetTv",};
    private static final String[] DYSFUNCTION_FIELDS = {"CRIC_RecupEquipementAgenceRelais", "CRIC_PrevisionReplanif", "CRIC_RealisationTravaux", "CRIC_DysfonctionnementEqpmtClient",};
    private static final String[] ACTION_FIELDS = {"CRIC_PROD_PrevisionReplanif", "CRIC_PROD_InterventionReseau", "CRIC_PROD_RecontactVerif", "CRIC_PROD_RecupEquipementAgenceRelais", "CRIC_PROD_RealisationTravaux", "CRIC_PROD_DysfonctionnementEqpmtClient", "CRIC_SAV_PrevisionReplanif", "CRIC_SAV_InterventionReseau", "CRIC_SAV_RecontactVerif", "CRIC_SAV_RecupEquipementAgenceRelais", "CRIC_SAV_RealisationTravaux", "CRIC_SAV_DysfonctionnementEqpmtClient", "CRIC_JET_PrevisionReplanif", "CRIC_JET_InterventionReseau", "CRIC_JET_RecontactVerif", "CRIC_JET_RecupEquipementAgenceRelais", "CRIC_JET_RealisationTravaux", "CRIC_JET_DysfonctionnementEqpmtClient", "CRIC_QUICK_PrevisionReplanif", "CRIC_QUICK_InterventionReseau", "CRIC_QUICK_RecontactVerif", "CRIC_HOME_PrevisionReplanif", "CRIC_HOME_InterventionReseau", "CRIC_HOME_RecupEquipementAgenceRelais", "CRIC_HOME_RealisationTravaux", "CRIC_HOME_DysfonctionnementEqpmtClient",};
    /**
     * Each of these fields gets the QUICK visibility rule in addRules; the first entry is the
     * group itself, and the rest are its members.
     */
    private static final String[] QUICK_ACTION_FIELDS = {"CRIC_QUICK_GrpActions", "CRIC_QUICK_PrevisionReplanif", "CRIC_QUICK_InterventionReseau", "CRIC_QUICK_RecontactVerif",};
    private static final String[] NON_DELIVERY_GROUP_FIELDS = {"CRICE_EREP_GrpCausesNonLivraison", "CRICE_ERES_GrpCausesNonLivraison", "CRICE_EWHS_GrpCausesNonLivraison", "CRICE_EWHP_GrpCausesNonLivraison",};
    private static final String[] NON_DELIVERY_FIELDS = {"CRICE_EREP_InstallateurAbsent", "CRICE_EREP_ClientMrMmeAbsent", "CRICE_EREP_AccesInstallation", "CRICE_EREP_InterventionNecessaire", "CRICE_EREP_InterventionPrevue", "CRICE_EREP_InterventionSuivi", "CRICE_ERES_InstallateurAbsent", "CRICE_ERES_ClientMrMmeAbsent", "CRICE_ERES_AccesInstallation", "CRICE_ERES_InterventionNecessaire", "CRICE_ERES_InterventionPrevue", "CRICE_ERES_InterventionSuivi", "CRICE_ERES_ReponsabiliteEquip", "CRICE_EWHS_InstallateurAbsent", "CRICE_EWHS_ClientMrMmeAbsent", "CRICE_EWHS_AccesInstallation", "CRICE_EWHS_InterventionNecessaire", "CRICE_EWHS_InterventionPrevue", "CRICE_EWHS_InterventionSuivi", "CRICE_EWHS_ReponsabiliteEquip", "CRICE_EWHP_InstallateurAbsent", "CRICE_EWHP_ClientMrMmeAbsent", "CRICE_EWHP_AccesInstallation", "CRICE_EWHP_InterventionNecessaire", "CRICE_EWHP_InterventionPrevue", "CRICE_EWHP_InterventionSuivi",};
    private static final String[] PREALABLE_FIELDS = {"CRICE_EREP_DefautDesserte", "CRICE_EREP_DefautPriseCourant", "CRICE_EREP_DefautInstallateur", "CRICE_EREP_AutreDefaut", "CRICE_ERES_DefautDesserte", "CRICE_ERES_DefautInstallateur", "CRICE_ERES_AutreDefaut", "CRICE_EWHS_DefautDesserte", "CRICE_EWHS_DefautInstallateur", "CRICE_EWHS_AutreDefaut", "CRICE_EWHP_DefautDesserte", "CRICE_EWHP_DefautPriseCourant", "CRICE_EWHP_DefautInstallateur", "CRICE_EWHP_AutreDefaut",};
    /**
     * Paired by index with EMAIL_FIELDS in addRules. The loop there is bounded by
     * EMAIL_FIELDS.length, so this array must be at least as long.
     */
    private static final String[] MEDIA_FIELDS = {"MediaEnvoiId", "CRICE_EWHS_MediaEnvoiId", "CRICE_EWHP_MediaEnvoiId",};
    private static final String[] EMAIL_FIELDS = {"EmailClient", "CRICE_EWHS_EmailClient", "CRICE_EWHP_EmailClient"};
    /**
     * Edit fields that get a watcher removing a leading space as the user types.
     */
    private static final String[] NO_SPACE_IN_FIRST_CHARACTER = {"NomClient", "PrenomClient"};

    @Override public int getFormId() {
        return Constants.CRIC;
    }



    @Override int getMenuId() {
        return R.menu.cric;
    }

    /**
     * Returns true for the three handled menu items and false otherwise, so any other item is left
     * to the caller. Each chain is composed with activity.bind() before subscribing.
     */
    @Override boolean menuClick(int itemId) {
        FormView view = getView();
        MainActivity activity = view.getActivity();
        switch (itemId) {
            case R.id.check:
                jobs.checkForm(activity, view.formType, intervention)
                        .compose(activity.bind())
                        .subscribe();
                return true;
            case R.id.envoyer:
                // Builds the send chain from sendValidForm, passing true.
                sendValidForm(activity, view, true)
                        .compose(activity.bind())
                        .subscribe();
                return true;
            case R.id.edit:
                // Observable.just evaluates getSynchro immediately, so the sync state is read when
                // the menu item is clicked, not on subscription. Only when the state is 2 is the
                // server asked to check the form; other states go straight to the signature reset.
                Observable.just(queryHelper.getSynchro(intervention, view.formType))
                        .flatMap(synchro -> {
                            if (synchro == 2) {
                                return networker.checkForm(activity, view.formType, intervention)
                                        .map(r -> {
                                            // The condition is inverted on purpose: a successful
                                            // server check becomes an error, so editing is refused
                                            // and r.data is appended to the message. A null or
                                            // failed response is turned into success, and editing
                                            // goes ahead.
                                            if (r != null && !r.hasError()) {
                                                return Response.error(
                                                        "Modification du CRIC impossible : " + r.data);
                                            }
                                            return Response.success();
                                        });
                            }
                            return Observable.just(Response.success());
                        })
                        .filter(RxUtils.skipResponseError(activity))
                        .flatMap(__ -> rebootSignatures(activity, R.string.modif_form_msg))
                        .compose(activity.bind())
                        .subscribe();
                return true;
            default:
                return false;
        }
    }

    /**
     * Checks run in a fixed order, and the first one that fails decides the error shown. Because
     * the group helpers return true when none of a group's fields is visible, a form without, say,
     * any visible CRICE_ fields passes the non-delivery and prerequisite checks and reaches
     * super.validateForm.
     */
    @Override Observable<Boolean> validateForm(MainActivity activity, SignatureField sign) {
        if (!hasAtLeastOneFieldChecked(OPERATION_FIELDS)) {
            activity.showError(R.string.error_cric_operation);
            return Observable.just(false);
        }
        // Construction marked "Oui" in PROD or JET requires at least one visible service set to
        // "1".
        if (("Oui".equals(fields.getValue("CRIC_PROD_ConstructionAccesReseau")) || "Oui".equals(fields.getValue("CRIC_JET_ConstructionAccesReseau"))) && !hasAtLeastOneFieldEqualsTo(
                SERVICE_FIELDS, SERVICE_WORKING)) {
            activity.showError(R.string.error_cric_service);
            return Observable.just(false);
        }
        if (!hasAtLeastOneFieldChecked(ACTION_FIELDS)) {
            activity.showError(R.string.error_cric_action);
            return Observable.just(false);
        }
        if (!hasAtLeastOneFieldChecked(DYSFUNCTION_FIELDS)) {
            activity.showError(R.string.error_cric_dysfunction);
            return Observable.just(false);
        }
        // A SAV restoration reported as failed, or a provisional repair, needs at least one
        // service marked as not working.
        if ("Oui".equals(fields.getValue("CRIC_SAV_RetablissementKo"))) {
            if (!atLeastOneServiceDoesntWork()) {
                activity.showError(R.string.error_cric_service_not_work_need);
                return Observable.just(false);
            }
        }
        if ("Oui".equals(fields.getValue("CRIC_SAV_ReparationProvisoire"))) {
            if (!atLeastOneServiceDoesntWork()) {
                activity.showError(R.string.error_cric_service_not_work_need2);
                return Observable.just(false);
            }
        }
        // This applies only when both answers are exactly "Non". If either one is unanswered, this
        // check is skipped.
        if ("Non".equals(fields.getValue("CRIC_SAV_RetablissementKo")) && "Non".equals(
                fields.getValue("CRIC_SAV_ReparationProvisoire"))) {
            if (atLeastOneServiceDoesntWork()) {
                activity.showError(R.string.error_cric_service_not_work_cant);
                return Observable.just(false);
            }
        }
        if (!hasAtLeastOneFieldChecked(NON_DELIVERY_FIELDS)) {
            // The same failed check shows a different message for production and for other
            // domains.
            if (intervention.isDomainProduction()) {
                activity.showError(R.string.error_cric_non_delivery_prod);
            } else {
                activity.showError(R.string.error_cric_non_delivery_sav);
            }
            return Observable.just(false);
        }
        if (!hasAtLeastOneFieldChecked(PREALABLE_FIELDS)) {
            activity.showError(R.string.error_cric_prealable);
            return Observable.just(false);
        }
        return super.validateForm(activity, sign);
    }

    /**
     * True if any visible service field equals "0", and also true when no service field is
     * visible, through the default missingReturn of true.
     */
    private boolean atLeastOneServiceDoesntWork() {
        return hasAtLeastOneFieldEqualsTo(SERVICE_FIELDS, SERVICE_NOT_WORKING);
    }

    private boolean hasAtLeastOneFieldChecked(String[] fields) {
        return hasAtLeastOneFieldEqualsTo(fields, "Oui");
    }

    private boolean hasAtLeastOneFieldEqualsTo(String[] fields, String value) {
        return hasAtLeastOneFieldEqualsTo(fields, value, true);
    }

    /**
     * Returns false when the field container is null, whatever missingReturn says. It returns
     * missingReturn when none of the named fields yields a visible value; otherwise it reports
     * whether any value equals value. value.equals(s) means value must not be null, while null
     * field values simply never match.
     */
    private boolean hasAtLeastOneFieldEqualsTo(String[] fields, String value, boolean missingReturn) {
        if (this.fields == null) return false;
        List<String> vals = this.fields.getVisibleValues(fields);
        if (vals.isEmpty()) return missingReturn;
        for (String s : vals) {
            if (value.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each rules.add links a target field name to a check and an action. For the boolean actions
     * written as lambdas here, trigger carries the check's result.
     */
    @Override public void addRules(RuleAdapter rules) {
        // Example: i = 1 makes CRICE_EWHS_EmailClient mandatory while CRICE_EWHS_MediaEnvoiId is
        // "1".
        for (int i = 0, size = EMAIL_FIELDS.length; i < size; i++) {
            String mediaEnvoiId = MEDIA_FIELDS[i];
            rules.add(EMAIL_FIELDS[i], f -> "1".equals(f.getFieldValue(mediaEnvoiId)), Action.mandatory);
        }
        // When the intervention carries a SAV phone, the technician phone field is filled with it
        // and locked against editing.
        if (!StrUtils.isEmpty(intervention.getPhoneSav())) {
            rules.add("NumTelTechnicien", Check.ok, (f, trigger) -> {
                f.setEnabled(false);
                f.setValue(intervention.getPhoneSav());
            });
        }
        // The cast throws ClassCastException if NomRepresentant exists but is not an EditField.
        EditField representantField = (EditField) fields.get("NomRepresentant");
        if (representantField != null) {
            representantField.enableTextWatcher();
            rules.add("EnQualiteDe", new ValueCheck("NomRepresentant"), Action.mandatory);
        }
        // PROD
        addRulesOperationExclusive(rules, "CRIC_PROD_ConstructKoResponse");
        addRulesOperationExclusive(rules, "CRIC_PROD_RenonceInstall");
        // RetractationClient is hidden once the client renounces a PROD install. The JET section
        // adds a second rule on the same field.
        rules.add("RetractationClient", f -> !"Oui".equals(f.getFieldValue("CRIC_PROD_RenonceInstall")),
                Action.visibility);

        // PROD action fields are shown only while atLeastOneServiceDoesntWork holds, matching the
        // service checks in validateForm.
        for (FormField actionField : fields.getGroup("CRIC_PROD_GrpActions")) {
            rules.add(actionField.getName(), f -> atLeastOneServiceDoesntWork(), Action.visibility);
        }

        if (fields.containsKey("CRIC_PROD_Telephone")) {
            rules.add("MentionNonFonctionnementVoip", new ValueCheck("CRIC_PROD_Telephone", "Non"),
                    Action.visibility);
        }


        // SAV
        addRulesOperationExclusive(rules, "CRIC_SAV_RetablissementKo");
        // SAV action fields need a non-working service and also either a failed restoration or a
        // provisional repair answered "Oui".
        for (FormField actionField : fields.getGroup("CRIC_SAV_GrpActions")) {
            rules.add(actionField.getName(), f -> atLeastOneServiceDoesntWork() && ("Oui".equals(
                    f.getFieldValue("CRIC_SAV_RetablissementKo")) || "Oui".equals(
                    f.getFieldValue("CRIC_SAV_ReparationProvisoire"))), Action.visibility);
        }
        // This mention is shown only in the case validateForm allows for two "Non" answers: both
        // answers "Non" and no service down.
        rules.add("MentionNonFacturationClient",
                f -> !atLeastOneServiceDoesntWork() && "Non".equals(
                        f.getFieldValue("CRIC_SAV_RetablissementKo")) && "Non".equals(
                        f.getFieldValue("CRIC_SAV_ReparationProvisoire")), Action.visibility);

        if (fields.containsKey("CRIC_SAV_Telephone")) {
            rules.add("MentionNonFonctionnementVoip", new ValueCheck("CRIC_SAV_Telephone", "Non"),
                    Action.visibility);
        }


        // JET
        addRulesOperationExclusive(rules, "CRIC_JET_ConstructKoResponse");
        addRulesOperationExclusive(rules, "CRIC_JET_RenonceInstall");
        rules.add("RetractationClient", f -> !"Oui".equals(f.getFieldValue("CRIC_JET_RenonceInstall")),
                Action.visibility);

        for (FormField actionField : fields.getGroup("CRIC_JET_GrpActions")) {
            rules.add(actionField.getName(), f -> atLeastOneServiceDoesntWork(), Action.visibility);
        }

        if (fields.containsKey("CRIC_JET_Telephone")) {
            rules.add("MentionNonFonctionnementVoip", new ValueCheck("CRIC_JET_Telephone", "Non"),
                    Action.visibility);
        }


        // For each CRICE prefix, follow-up and planned intervention cannot both be "Oui".
        final String[] erp = {"CRICE_ERES_", "CRICE_EREP_", "CRICE_EWHP_", "CRICE_EWHS_",};
        for (String s : erp) {
            addRulesRadioYesValuesExclusives(rules, s + "InterventionSuivi", s + "InterventionPrevue");
        }

        // ERES
        addRulesRadioExclusives(rules, "CRICE_ERES_InterventionFacturable", "CRICE_ERES_InterventionContrat");

        // EWHP
        addRulesRadioYesValuesExclusives(rules, "CRICE_EWHP_MesAccesOperateur", "CRICE_EWHP_MesAccesOperateurAvecEquip");

        // QUICK
        addRulesOperationExclusive(rules, "CRIC_QUICK_ConstructionAccesReseau");
        addRulesOperationExclusive(rules, "CRIC_QUICK_ConstructKoResponse");
        addRulesOperationExclusive(rules, "CRIC_QUICK_RenonceInstall");
        for (String s : QUICK_ACTION_FIELDS) {
            // The QUICK actions are visible when the KO response is "Oui", or when the
            // compatible-access field is visible and set to "Non". For example, access "Non" on a
            // hidden field alone keeps them hidden.
            rules.add(s, f -> {
                String cric_quick_ConstructKoResponse = f.getFieldValue("CRIC_QUICK_ConstructKoResponse");
                FieldSpec cric_quick_accesCompatible = f.getField("CRIC_QUICK_AccesCompatible");
                String cric_quick_accesCompatibleStr = f.getFieldValue("CRIC_QUICK_AccesCompatible");
                return (cric_quick_ConstructKoResponse != null && cric_quick_ConstructKoResponse.equals("Oui")) || (
                        cric_quick_accesCompatibleStr != null && cric_quick_accesCompatibleStr.equals("Non") && (
                                cric_quick_accesCompatible != null && cric_quick_accesCompatible.isVisible()));
            }, Action.visibility);
        }

        // Home
        addRulesOperationExclusive(rules, "CRIC_HOME_RenonceInstall");
        // Visible when either HOME operation is "Non". With neither field visible, the helper's
        // default of true also shows it.
        rules.add("CRIC_HOME_ConstructKoResponse", f -> hasAtLeastOneFieldEqualsTo(
                new String[]{"CRIC_HOME_ConstructionAccesReseau", "CRIC_HOME_InstalEquipementServices"}, "Non"),
                Action.visibility);
        // Passing false as missingReturn means absent HOME operations never count as "Oui". When
        // one is "Oui", the KO response is reset to "Non", and it is hidden by the rule above
        // unless the other operation is "Non".
        rules.add("CRIC_HOME_ConstructKoResponse", f -> hasAtLeastOneFieldEqualsTo(
                new String[]{"CRIC_HOME_ConstructionAccesReseau", "CRIC_HOME_InstalEquipementServices"}, "Oui",
                false), (f, trigger) -> {
            if (trigger) {
                f.setValue("Non");
            }
        });
        // The same reset applies to the renounce field: a HOME operation at "Oui" forces it to
        // "Non".
        rules.add("CRIC_HOME_RenonceInstall", f -> hasAtLeastOneFieldEqualsTo(
                new String[]{"CRIC_HOME_ConstructionAccesReseau", "CRIC_HOME_InstalEquipementServices"}, "Oui",
                false), (f, trigger) -> {
            if (trigger) {
                f.setValue("Non");
            }
        });
        // Service radios and their group are shown only after a HOME operation is "Oui", and are
        // hidden otherwise, including when neither operation is visible.
        final String[] fieldsToHideIfConstructOK = new String[]{"CRIC_HOME_Telephone", "CRIC_HOME_Internet",
                "CRIC_HOME_Television", "CRIC_HOME_BouquetTv", "CRIC_HOME_GrpFonctionnement"};
        for (String s : fieldsToHideIfConstructOK) {
            rules.add(s, f -> hasAtLeastOneFieldEqualsTo(
                    new String[]{"CRIC_HOME_ConstructionAccesReseau", "CRIC_HOME_InstalEquipementServices"},
                    "Oui", false), Action.visibility);
        }
        // Here the check returns the television value itself, so trigger is a String. A value of
        // "2" is copied into BouquetTv and the field is locked; any other value, including null,
        // only re-enables it and leaves its value as is.
        rules.add("CRIC_HOME_BouquetTv", f -> f.getFieldValue("CRIC_HOME_Television"), (f, trigger) -> {
            if (trigger != null && trigger.equals("2")) {
                f.setValue(trigger);
                f.setEnabled(false);
            } else {
                f.setEnabled(true);
            }
        });
        // HOME actions are shown when the KO response is "Oui" or a service is down. The explicit
        // false keeps a missing KO field from counting as "Oui".
        for (FormField actionField : fields.getGroup("CRIC_HOME_GrpActions")) {
            String[] fieldsNamesHomeConstruct = new String[]{"CRIC_HOME_ConstructKoResponse"};
            rules.add(actionField.getName(), f -> hasAtLeastOneFieldEqualsTo(fieldsNamesHomeConstruct, "Oui", false)
                    || atLeastOneServiceDoesntWork(), Action.visibility);
        }

        // The check always passes, so both client phone fields stay disabled.
        final String[] disabledTelClient = new String[]{"CRIC_HOME_NumTelClient", "CRIC_QUICK_NumTelClient"};
        for (String disabledTelClientStr : disabledTelClient) {
            rules.add(disabledTelClientStr, f -> true, Action.disabled);
        }

        // Strip a leading space from the name fields
        for(String fieldTxt : NO_SPACE_IN_FIRST_CHARACTER){
            FormField f = fields.get(fieldTxt);
            if (f != null ) {
                // A field listed in NO_SPACE_IN_FIRST_CHARACTER that is not an EditField throws
                // ClassCastException here.
                EditField ef = (EditField) f;
                ef.addTextWatcher(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable str) {
                        // Deleting from the Editable inside afterTextChanged calls the watcher
                        // again, so each run strips one space until none is left: "  Ann" becomes
                        // " Ann", then "Ann". An empty field is skipped to avoid charAt(0) on an
                        // empty string.
                        if (!(str.length() == 0)) {
                            if (' ' == str.toString().charAt(0)) {
                                str.delete(0, 1);
                            }
                        }
                    }
                });
                // The watcher is added first, then enabled.
                ef.enableTextWatcher();
            }
        }
    }

    /**
     * Both rules watch the whole form but act only when the last changed field was the other
     * radio. Each then writes the inverse of that radio: if f2 becomes "Oui", f1 is set to "Non";
     * if f2 is anything else, f1 becomes "Oui".
     */
    private void addRulesRadioExclusives(RuleAdapter rules, final String f1, final String f2) {
        Check<FormSpec> form = Check.form;
        rules.add(f1, form, (f, f1form) -> {
            if (f2.equals(f1form.getLastTrigger())) {
                f.setValue("Oui".equals(f1form.getFieldValue(f2)) ? "Non" : "Oui");
            }
        });
        rules.add(f2, form, (f, f2form) -> {
            if (f1.equals(f2form.getLastTrigger())) {
                f.setValue("Oui".equals(f2form.getFieldValue(f1)) ? "Non" : "Oui");
            }
        });
    }

    /**
     * No rules are added when ref is not on the form, and operations missing from the form are
     * skipped. While ref is "Oui", every other operation is disabled and set to "Non"; when ref
     * leaves "Oui", they are re-enabled without restoring their earlier values.
     */
    private void addRulesOperationExclusive(RuleAdapter rules, final String ref) {
        if (fields.get(ref) == null)
            return;
        for (String field : OPERATION_FIELDS) {
            if (fields.get(field) == null || ref.equals(field))
                continue;

            rules.add(field, f -> "Oui".equals(f.getFieldValue(ref)),
                    (f, trigger) -> {
                        f.setEnabled(!trigger);
                        if (trigger) {
                            f.setValue("Non");
                        }
                    });
        }
    }

    /**
     * Unlike addRulesRadioExclusives, this only blocks two "Oui" answers: when the other field
     * turns "Oui" this one is forced to "Non", otherwise it is rewritten with its own current
     * value. So both fields may end as "Non".
     */
    private void addRulesRadioYesValuesExclusives(RuleAdapter rules, final String f1, final String f2) {
        Check<FormSpec> form = Check.form;
        rules.add(f1, form, (f, f1form) -> {
            if (f2.equals(f1form.getLastTrigger())) {
                f.setValue("Oui".equals(f1form.getFieldValue(f2)) ? "Non" : f1form.getFieldValue(f1));
            }
        });
        rules.add(f2, form, (f, f2form) -> {
            if (f1.equals(f2form.getLastTrigger())) {
                f.setValue("Oui".equals(f2form.getFieldValue(f1)) ? "Non" : f2form.getFieldValue(f2));
            }
        });
    }
}
