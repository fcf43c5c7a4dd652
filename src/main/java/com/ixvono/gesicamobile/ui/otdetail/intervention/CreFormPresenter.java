/*
 * Presenter for the CRE form. While the form is visible, it polls for initial and reliable line
 * measures and copies them into the form fields, and onUserHide cancels the polls. The flags
 * askForMeasures and hasMf are shared between the polls and the form rules, and they decide when
 * the operator is asked to run a new test. Validation refuses an "LED" initial code until reliable
 * measures exist.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.text.TextUtils;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.model.Measure;
import com.ixvono.gesicamobile.data.model.form.FormField;
import com.ixvono.gesicamobile.data.model.form.RuleAdapter;
import com.ixvono.gesicamobile.data.model.form.SignatureField;
import com.ixvono.gesicamobile.data.remote.response.MeasureResult;
import com.ixvono.gesicamobile.form.Action;
import com.ixvono.gesicamobile.ui.MainActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class CreFormPresenter extends FormPresenter {

    private MainActivity mainActivity;
    private final CompositeSubscription subs = new CompositeSubscription();
    /**
     * askForMeasures starts true and limits the new-test message to one showing until it is
     * re-armed. hasMf becomes true once a reliable measure lands in an enabled field.
     */
    private boolean askForMeasures = true, hasMf = false;

    @Override
    protected void onUserVisible() {

        super.onUserVisible();
        FormView view = getView();

        // Without a view there is no activity to bind to, so nothing is polled.
        if (view == null)
            return;

        // The rule callbacks use mainActivity to show messages. Each poll below re-subscribes 15
        // seconds after completing and retries 15 seconds after an error, so it keeps running
        // until subs.clear in onUserHide.
        mainActivity = ((MainActivity) view.getActivity());

        // On recupere les mesures initiales qui seront affichess
        // sur le formulaire
        subs.add(networker.getMeasures(intervention.getOtId(), true)
                .repeatWhen(completed -> completed.delay(15, TimeUnit.SECONDS))
                .retryWhen(errors -> errors.delay(15, TimeUnit.SECONDS))
                .compose(mainActivity.bind(false, false))
                .subscribe(measureResult -> {
                    // Marks that initial measures arrived, then fills MiCode and derives
                    // TestLigneLbe from the same code.
                    fields.get("SaisieMesuresInitiales").setValue("Oui");
                    FormField f = fields.get("MiCode");
                    if (f != null) {
                        f.setValue(measureResult.code);
                        setLigneLbeField(measureResult.code);
                    }

                    for (Measure m : measureResult.measures) {
                        f = fields.get(m.name);
                        if (f != null && f.isEnabled()) {
                            // Only enabled fields receive a value. The value goes through
                            // longValue, so any fractional part is dropped.
                            f.setValue(Long.toString(m.value.longValue()));
                        }
                    }
                }, throwable -> {
                }));

        // On recupere les mesures fiabiliess qui seront affichess
        // sur le formulaire
        subs.add(networker.getMeasures(intervention.getOtId(), false)
                .repeatWhen(completed -> completed.delay(15, TimeUnit.SECONDS))
                .retryWhen(errors -> errors.delay(15, TimeUnit.SECONDS))
                .compose(mainActivity.bind(false, false))
                .subscribe(measureResult -> {
                    fields.get("SaisieMesuresFiabilisees").setValue("Oui");
                    FormField f = fields.get("MfCode");
                    if (f != null) {
                        f.setValue(measureResult.code);
                    }

                    for (Measure m : measureResult.measures) {
                        f = fields.get(m.name);
                        if (f != null && f.isEnabled()) {
                            // hasMf is set only when a reliable measure is actually written into a
                            // field; the SaisieMesuresFiabilisees rule reads it.
                            hasMf = true;
                            f.setValue(Long.toString(m.value.longValue()));
                        }
                    }
                }, throwable -> {
                }));

    }

    @Override
    protected void onUserHide() {
        super.onUserHide();
        // Cancels both polls; the next onUserVisible starts new ones.
        subs.clear();
    }

    @Override
    boolean menuClick(int action) {

        FormView view = getView();
        MainActivity activity = ((MainActivity) view.getActivity());

        switch (action) {

            case R.id.editCRE:
                rebootSignatures(activity, R.string.modif_cre_msg).subscribe();
                break;

            case R.id.check:
                jobs.checkForm(activity, view.formType, intervention)
                        .compose(activity.bind())
                        .subscribe();
                break;

            case R.id.envoyer:
                sendValidForm(activity, view, true)
                        .compose(activity.bind())
                        .subscribe();
                break;

            default:
                return false;
        }

        return true;
    }

    @Override
    public int getFormId() {
        return Constants.CRE;
    }

    @Override
    int getMenuId() {
        return R.menu.cre;
    }

    @Override
    public void addRules(RuleAdapter adapter) {

        adapter.add("CRENOMFT", form -> intervention.getPrimaryTechLastName(), Action.valueIfEmpty);

        // Example: the value "Oui" with hasMf false shows the message once and clears
        // askForMeasures, so a second "Oui" stays silent. A later "Non" without reliable measures
        // re-arms it. A filled MfPotentielAltFila switches the request off.
        adapter.add("SaisieMesuresFiabilisees", form -> {

            String value = form.getFieldValue("SaisieMesuresFiabilisees");

            // Si MfPotentielAltFila est renseigne, ne plus demander de nouvel essai
            if (!TextUtils.isEmpty(form.getFieldValue("MfPotentielAltFila"))) {
                askForMeasures = false;
            }

            return value;
        }, (spec, value) -> {
            if (value != null && value.equals("Oui")) {
                if (askForMeasures && !hasMf) {
                    mainActivity.showMessage("Veuillez lancer un nouvel essai.");
                    askForMeasures = false;
                }
            }

            // Si l'operateur n'a pas re-saisi les mesures fiabilisees
            // apres avoir precedemment avoir rencontre un potentiel problem,
            // le reinitialiser
            else if (value != null && value.equals("Non") && !hasMf) {
                askForMeasures = true;
            }
        });

        // Les champs ci-apres doivent etre toujours desactives
        final String[] disables = {"MiCode", "MfCode"};
        // The condition spec -> true makes both code fields disabled in every case; only the polls
        // fill them.
        for (String s : disables)
            adapter.add(s, spec -> true, Action.disabled);
    }

    @Override
    Observable<Boolean> validateForm(MainActivity activity, SignatureField field) {

        // Example: MiCode "LED" with SaisieMesuresFiabilisees "Oui" but an empty MfCode is
        // refused. With MfCode filled, the form goes on to the parent's checks. Any other MiCode
        // value skips this test.
        String ledInitialLine = fields.getValue("MiCode");
        String ledReliableLine = fields.getValue("MfCode");
        String measuresFiable = fields.getValue("SaisieMesuresFiabilisees");

        // Si la tonaliti est detectee alors qu'il presence d'une LED,
        // l'operateur est oblige de lancer un essai depuis le bouton du CRE
        if (ledInitialLine != null && ledInitialLine.equals("LED")
                && (measuresFiable == null || measuresFiable.equals("Non") || ledReliableLine == null || ledReliableLine.isEmpty())) {
            activity.showError(R.string.error_cre_led_essai);
            return Observable.just(Boolean.FALSE);
        }

        return super.validateForm(activity, field);
    }

    private void setLigneLbeField(String measureCode) {

        FormField f = fields.get("TestLigneLbe");

        // A value that is already present is never overwritten. Codes other than "LBE" and "LED"
        // leave the field untouched.
        if (f == null || f.getValue() != null)
            return;

        switch (measureCode) {
            case "LBE":
                f.setValue("Oui");
                break;
            case "LED":
                f.setValue("Non");
                break;
        }
    }
}
