/*
 * Runs the intervention report form on top of the shared form presenter. While the form is
 * visible, it polls the server for test results and applies values pushed through CIM events. It
 * registers the visibility, value, enabled and mandatory rules for this form's fields, and it
 * handles the send, copy and contact menu items. On becoming visible it builds one published
 * polling stream and connects it only after at least one test combo has subscribed. Hiding drops
 * those subscriptions and the bus registration. addRules reads the field-name array that takeView
 * loads, so takeView has to run first.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.content.Intent;
import android.text.TextUtils;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.jobs.FetchTestSubscriber;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.model.TestResults;
import com.ixvono.gesicamobile.data.model.event.CimEvent;
import com.ixvono.gesicamobile.data.model.event.UpdateListFieldEvent;
import com.ixvono.gesicamobile.data.model.form.ComboField;
import com.ixvono.gesicamobile.data.model.form.PlusMinusField;
import com.ixvono.gesicamobile.data.model.form.RuleAdapter;
import com.ixvono.gesicamobile.data.remote.response.Response;
import com.ixvono.gesicamobile.form.Action;
import com.ixvono.gesicamobile.form.Check;
import com.ixvono.gesicamobile.form.FieldSpec;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.dialog.CallDialog;
import com.ixvono.gesicamobile.ui.otselect.OTSelectActivity;
import com.ixvono.gesicamobile.ui.otselect.OTSelectExtra;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.NumberUtil;
import com.ixvono.gesicamobile.util.RxUtils;
import com.ixvono.gesicamobile.util.StrUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public class CriFormPresenter extends FormPresenter {

    /**
     * Names of the combo fields that receive polled test results. Names that are absent from the
     * current form are skipped in onUserVisible.
     */
    private static final String[] TEST_FIELDS = {"RE", "REHD", "REP", "REHDP", "REDELC", "REHDDELC", "REPDELCFTTH", "REDELCFTTH", "SAV_REPDELC", "PROD_REPDELC", "SAV_REPDELCORT", "PROD_REPDELCORT"};
    /**
     * Fields hidden only when the form has CRI_Alea_CodeSituation and TYPECRI equals Aléa/Litige
     * (see addRules).
     */
    private static final String[] LITIGE_SEUL_FIELDS = {"RT", "L", "VE"};
    /**
     * CRIC field names passed to getFirstValueFromCric to prefill and lock CRI_Alea_DateRdv.
     */
    private static final String[] CRIC_FIELDS_NAMES = {"CRIC_DateDebutReplanif","CRIC_PROD_DateDebutReplanif","CRIC_JET_DateDebutReplanif","CRIC_SAV_DateDebutReplanif"};

    /**
     * Activities for which CRI_AUTRE_CodeFamille is not mandatory. Each entry adds its own
     * mandatory rule, so with the single QRL entry the field is mandatory for every other
     * activity.
     */
    private static final String[] AUTRE_ACTIVITE = {"QRL"};
    /**
     * Domain infixes used to build FTTE field names. For example, UP gives FTTE_UP_ANROMIN,
     * FTTE_UP_ANROMAX and FTTE_UP_ANROAVG.
     */
    private static final String[] FTTE_DOMAINS = {"UP", "U", "UE"};
    /**
     * Created on the first process call that has an intervention, then reused for every later
     * trigger.
     */
    private ArticleMaterielAssistHelper articleMaterielAssistHelper;

    /**
     * Holds the test-result subscriptions and the connection of the published stream. It is
     * cleared, not unsubscribed, in onUserHide, so it can be filled again on the next visibility.
     */
    private final CompositeSubscription subs = new CompositeSubscription();
    /**
     * Field names from the nd_crfs resource array, loaded in takeView and iterated by addRules.
     */
    private String[] ndCRFFields;

    @Override public void takeView(FormView view) {
        super.takeView(view);
        // Loaded after the base class has taken the view, because it needs the view's activity
        // resources.
        ndCRFFields = view.getActivity().getResources().getStringArray(R.array.nd_crfs);
    }

    @Override protected void onUserVisible() {
        super.onUserVisible();

        // The view can be gone by the time visibility is reported, in which case no polling or bus
        // subscription is set up.
        FormView view = getView();
        if (view == null) {
            return;
        }
        MainActivity activity = view.getActivity();
        // After each result the stream waits 15 seconds and requests again, stopping once a result
        // is null or has no pending results. It is bound to the activity and calls process with a
        // null trigger when it ends. publish() shares one request sequence among all field
        // subscribers and starts nothing until connect().
        ConnectableObservable<TestResults> testResultsObservable = networker.getTestResults(activity, intervention)
                .repeatWhen(handler -> handler.delay(15, TimeUnit.SECONDS))
                .takeUntil(t -> t == null || !t.hasPendingResults())
                .compose(activity.bind(false, false))
                .doOnTerminate(() -> process(null))
                .publish();
        // Field lookup is deferred until formAttrs emits.
        formAttrs.subscribe(attrs -> {
            for (String testField : TEST_FIELDS) {
                // Only test fields present in the form are subscribed
                ComboField field = (ComboField) fields.get(testField);
                if (field != null) {
                    // Each test combo found gets its own FetchTestSubscriber on the same shared
                    // stream.
                    subs.add(testResultsObservable.subscribe(new FetchTestSubscriber(activity, field)));
                }
            }
            // Connecting only when something subscribed keeps forms without test fields from
            // polling. The connection is stored in subs, so onUserHide stops it.
            if (subs.hasSubscriptions()) {
                subs.add(testResultsObservable.connect());
            }
        });
        rxBus.subscribe(this, CimEvent.class, event -> {
            // CIM events for another OT are ignored.
            if (intervention.getOtId() != event.getIdOt()) {
                return;
            }
            // Each map key that names a form field sets that field and runs process with the key
            // as trigger, one key at a time in the map's iteration order. Keys without a field are
            // skipped silently.
            for (Map.Entry<String, String> entry : event.getMap().entrySet()) {
                FieldSpec field = formSpec.getField(entry.getKey());
                if (field != null) {
                    field.setValue(entry.getValue());
                    GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, CriFormPresenter.class, "onCimEvent", "Entry : " + entry.getKey() + " - " + entry.getValue());
                    process(entry.getKey());
                }
            }
        });
    }

    @Override public void process(String trigger) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, CriFormPresenter.class, "process", "Trigger : " + trigger + " - Intervention : " + (intervention == null ? "null" : intervention.getOtId()));
        // Base processing always runs first. Until an intervention exists, that is all that
        // happens.
        super.process(trigger);
        if (intervention != null && articleMaterielAssistHelper == null) {
            articleMaterielAssistHelper = new ArticleMaterielAssistHelper(intervention, networker, queryHelper, fields, getView());
        }
        if (articleMaterielAssistHelper != null) {
            articleMaterielAssistHelper.process(trigger);
        }
    }

    /**
     * Undoes onUserVisible: polling and test subscribers stop, and bus events no longer reach this
     * presenter.
     */
    @Override protected void onUserHide() {
        super.onUserHide();
        subs.clear();

        rxBus.unsubscribe(this);
    }

    /**
     * Returns true for items handled here and false for any other id. The send branch returns at
     * once, and its checks and upload run asynchronously. The view is assumed non-null here.
     */
    @Override boolean menuClick(int item) {
        FormView view = getView();
        MainActivity activity = view.getActivity();
        switch (item) {
            case R.id.envoyer:
                // The CRIC sync state is read once at click time. A state of DONE skips every
                // server-side check below.
                Observable.just(queryHelper.getSynchro(intervention, Constants.CRIC))
                        .flatMap(syncState -> {
                            GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, CriFormPresenter.class, "Envoyer", "SyncState : " + syncState);
                            // When CVD sending applies and CRIC is not yet DONE, the server check
                            // of CRIC decides. A check error becomes an error response whose text
                            // appends the returned data.
                            if (syncState != SyncStates.DONE && queryHelper.isSendCVD(intervention)) {
                                return networker.checkForm(activity, Constants.CRIC, intervention)
                                        .map(checkResponse -> {
                                            if (checkResponse.hasError()) {
                                                return Response.error(activity.getResources().getString(R.string.error_cvd_require_cric) + " " + checkResponse.data);
                                            }
                                            return Response.success();
                                        });
                            } else if (syncState != SyncStates.DONE && intervention.getTabs().contains("CRIC")) {
                                String upName = fields.getValue("U", "UP");
                                String errorString = activity.getResources().getString(R.string.error_cric_mandatory);
                                // Appointment cases: production with DMS, or non-production with
                                // DEF, triggers the check. For example, an appointment in
                                // production with TVC matches neither, falls through, and is
                                // caught by the TVC test below.
                                if (intervention.isAppointment()) {
                                    if (intervention.isDomainProduction() && "DMS".equals(upName)) {
                                        return networker.checkForm(activity, Constants.CRIC, intervention)
                                                .map(checkResponse -> {
                                                    if (checkResponse.hasError()) {
                                                        return Response.error(errorString + " " + checkResponse.data);
                                                    }
                                                    return Response.success();
                                                });
                                    } else if (!intervention.isDomainProduction() && "DEF".equals(upName)) {
                                        return networker.checkForm(activity, Constants.CRIC, intervention)
                                                .map(checkResponse -> {
                                                    if (checkResponse.hasError()) {
                                                        return Response.error(errorString + " " + checkResponse.data);
                                                    }
                                                    return Response.success();
                                                });
                                    }
                                } else {
                                    // Non-appointment, non-production: DIP always checks. Any
                                    // other value checks only when W is BR, IN, TE or PR.
                                    if (!intervention.isDomainProduction()) {
                                        if ("DIP".equals(upName)) {
                                            return networker.checkForm(activity, Constants.CRIC, intervention)
                                                    .map(checkResponse -> {
                                                        if (checkResponse.hasError()) {
                                                            return Response.error(errorString + " " + checkResponse.data);
                                                        }
                                                        return Response.success();
                                                    });
                                        } else {
                                            String w = fields.getValue("W");
                                            if ("BR".equals(w) || "IN".equals(w) || "TE".equals(w) || "PR".equals(w)) {
                                                return networker.checkForm(activity, Constants.CRIC, intervention)
                                                        .map(checkResponse -> {
                                                            if (checkResponse.hasError()) {
                                                                return Response.error(errorString + " " + checkResponse.data);
                                                            }
                                                            return Response.success();
                                                        });
                                            }
                                        }
                                    }
                                }
                                // Reached whenever no earlier case returned, so TVC triggers the
                                // check in any domain and appointment state.
                                if ("TVC".equals(upName)) {
                                    return networker.checkForm(activity, Constants.CRIC, intervention)
                                            .map(checkResponse -> {
                                                if (checkResponse.hasError()) {
                                                    return Response.error(errorString + " " + checkResponse.data);
                                                }
                                                return Response.success();
                                            });
                                }
                            }
                            // A DONE state, or no matching case, lets the send go on without a
                            // server check.
                            return Observable.just(Response.success());
                        })
                        .filter(RxUtils.skipResponseError(activity))
                        .flatMap(checkResponse -> {
                            // Interventions flagged for form checking go through sendValidForm;
                            // the others are serialized and sent directly. Both keep only true
                            // results, so the subscriber runs only when the send emits true.
                            if (intervention.isCheckForm()) {
                                return sendValidForm(activity, view, true)
                                        .filter(RxUtils.skipFalse());
                            } else {
                                return serializeForm(view)
                                        .flatMap(xml -> sendForm(activity, view, true, xml))
                                        .filter(RxUtils.skipFalse());
                            }
                        })
                        .compose(RxUtils.bind(activity))
                        .subscribe(aBoolean -> {
                            // After a successful send of a grouped OT, the user is offered the
                            // group members whose CRI sync state is NO_STATUS. REQUEST_CODE_CHOIX_OTG is
                            // shared with copy().
                            if (!TextUtils.isEmpty(intervention.getOtgId())) {
                                // Candidates come from getGroupInterventions and are kept by their
                                // CRI state as read through queryHelper.
                                List<Intervention> interventions = queryHelper.getGroupInterventions(intervention);
                                ArrayList<Intervention> groupInterventions = new ArrayList<>();
                                for (Intervention groupIntervention : interventions) {
                                    if (queryHelper.getSynchro(groupIntervention, Constants.CRI) == SyncStates.NO_STATUS) {
                                        groupInterventions.add(groupIntervention);
                                    }
                                }
                                if (!groupInterventions.isEmpty()) {
                                    // otGroup true marks a group selection, unlike copy, which
                                    // passes false.
                                    Intent intent = new Intent(activity, OTSelectActivity.class);
                                    OTSelectExtra otExtra = new OTSelectExtra();
                                    otExtra.intervention = intervention;
                                    otExtra.group = groupInterventions;
                                    otExtra.otGroup = true;
                                    intent.putExtras(otExtra.bundle());
                                    activity.startActivityForResult(intent, Constants.REQUEST_CODE_CHOIX_OTG);
                                }
                            }
                        });
                return true;
            case R.id.copy:
                copy(activity);
                return true;
            case R.id.contact:
                contactClient();
                return true;
            default:
                return false;
        }
    }

    private void contactClient() {
        // Needs a loaded intervention and a device that can place calls. Without a phone it shows
        // not_a_phone; without an intervention it does nothing.
        if (intervention == null) return;
        AbsActivity activity = getView().getActivity();
        if (!AndroidUtils.hasPhoneCapabilities(activity)) {
            activity.showMessage(R.string.not_a_phone);
            return;
        }
        new CallDialog(activity).show(intervention);
    }

    @Override public List<Field> getFields() {
        // For MAINT interventions only the first field named ISFTH gets U as its combo parent.
        // Other types return the base list unchanged. The intervention must be set here, because
        // getType is called on it.
        List<Field> fields = super.getFields();
        if ("MAINT".equals(intervention.getType())) {
            for (Field field : fields) {
                if (field.getName().equals("ISFTH")) {
                    field.setComboParentName("U");
                    break;
                }
            }
        }

        return fields;
    }

    /**
     * Several fields receive more than one rule. For example, CRI_Alea_DateRdv gets a copy rule,
     * an always-disabled rule, and a CRIC prefill rule with a matching lock rule.
     */
    @Override public void addRules(RuleAdapter adapter) {
        getView().getActivity();

        // Single check instance used for SAVI visibility.
        Check hasVE2700 = form -> formContext.hasVE2700();

        adapter.add("SAVI", hasVE2700, Action.visibility);
        // RE is hidden when the result is REO, RME, RMF or PAD.
        adapter.add("RE",
                    form -> !"REO".equals(formContext.getResult()) &&
                            !"RME".equals(formContext.getResult()) &&
                            !"RMF".equals(formContext.getResult()) &&
                            !"PAD".equals(formContext.getResult()),
                    Action.visibility);
        // REHD is hidden for any of the eight results listed, shown otherwise.
        adapter.add("REHD",
                    form -> !"RMC".equals(formContext.getResult()) &&
                            !"RME".equals(formContext.getResult()) &&
                            !"ABS".equals(formContext.getResult()) &&
                            !"ICI".equals(formContext.getResult()) &&
                            !"REO".equals(formContext.getResult()) &&
                            !"INL".equals(formContext.getResult()) &&
                            !"IPR".equals(formContext.getResult()) &&
                            !"PAD".equals(formContext.getResult()),
                    Action.visibility);

        // JU is hidden when the BD test result is 2, or when it is 3 for a non-appointment whose
        // localisation is neither IN nor TE. Example: result 3, no appointment and localisation BR
        // hides it; the same case with localisation IN keeps it visible.
        adapter.add("JU",
                form -> !"2".equals(formContext.getTestBDResult()) &&
                        !("3".equals(formContext.getTestBDResult()) &&
                                !intervention.isAppointment() &&
                                !"IN".equals(formContext.getLocalisation()) &&
                                !"TE".equals(formContext.getLocalisation())),
                Action.visibility);

        // The HD result wins first: 9 hides and 11 shows. Otherwise JUHD shows only for a
        // non-appointment outside activities PMS, PFC and PFE whose BD result is 2 or 3.
        adapter.add("JUHD",

                form -> {
                    if ("9".equals(formContext.getTestHDResult())) {
                        return false;
                    }
                    if ("11".equals(formContext.getTestHDResult())) {
                        return true;
                    }
                    if (!intervention.isAppointment() &&
                            !"PMS".equals(intervention.getActivity()) &&
                            !"PFC".equals(intervention.getActivity()) &&
                            !"PFE".equals(intervention.getActivity())) {
                        return "2".equals(formContext.getTestBDResult()) ||
                                "3".equals(formContext.getTestBDResult());
                    } else {
                        return false;
                    }
                },
                Action.visibility);

        // VE is hidden when the DIFI is electronic, and its entry in fields is cleared at that
        // moment. When shown, it keeps its value.
        adapter.add("VE", form -> formContext.isElectronicDIFI(),
                    (field, flag) -> {
                        field.setVisible(!flag);
                        if (flag) {
                            fields.get(field.getName()).clear();
                        }
                    });

        // Each nd_crfs field shows only for result FIA with a non-electronic CRF.
        for (String ndCRFField : ndCRFFields) {
            adapter.add(ndCRFField,
                        form -> !formContext.isElectronicCRF() && "FIA".equals(formContext.getResult()),
                        Action.visibility);
        }

        adapter.add("CRI_ORT_HASDCHRG",
                form -> {
                    // An empty ORT result list hides the field whatever the current result is.
                    List<String> resultsForOrt = intervention.getResultsForOrt();
                    if (resultsForOrt.isEmpty()) {
                        return false;
                    }
                    return resultsForOrt.contains(formContext.getResult());
                },
                Action.visibility);

        // RappelClient and ClientContacteRencontre become mutually exclusive on Oui. RappelClient
        // is also visible only while CRI_Alea_IndicRdv is Non.
        addRulesRadioYesValueExclusives(adapter, "CRI_Alea_RappelClient", "CRI_Alea_ClientContacteRencontre");
        adapter.add("CRI_Alea_RappelClient",
                form -> "Non".equals(form.getFieldValue("CRI_Alea_IndicRdv")),
                Action.visibility);

        // CRI_CIME shows only when CRI_CIMV is Non.
        adapter.add("CRI_CIME",
                form -> "Non".equals(form.getFieldValue("CRI_CIMV")),
                Action.visibility);

        adapter.add("CRI_Alea_TypeMedia",
                form -> {
                    // Cast without a null check, so CRI_Alea_ModeContact must exist as a combo
                    // whenever this rule is evaluated. The field shows only for mode M.
                    ComboField modeContact = (ComboField) form.getField("CRI_Alea_ModeContact");
                    return modeContact.getValue() != null && modeContact.getValue().equals("M");
                },
                Action.visibility);

        // Visible unless the form has CRI_Alea_CodeSituation and TYPECRI is Aléa/Litige. VE is
        // also subject to the DIFI rule above.
        adapter.add(Arrays.asList(LITIGE_SEUL_FIELDS),
                form -> {
                    return form.getField("CRI_Alea_CodeSituation") == null ||
                            !"Aléa/Litige".equals(form.getFieldValue("TYPECRI"));
                 },
                Action.visibility);

        // Copies CRI_Alea_DatePrevClient into CRI_Alea_DateRdv on each evaluation. Later rules for
        // the same field also set its value and enabled state.
        adapter.add("CRI_Alea_DateRdv",
                    form -> form.getFieldValue("CRI_Alea_DatePrevClient"),
                    (field, value) -> field.setValue(value));
        adapter.add("CRI_Alea_DateRdv", form -> true, Action.disabled);


        // With a stored SaisieCric of Oui for this OT, each of these fields is forced to Oui and
        // disabled. Otherwise it keeps its own value and stays enabled.
        String[] fieldsDependencyRdvClient = {"CRI_Alea_IndicRdv", "CRI_Alea_ClientContacteRencontre"};
        for(String fieldsDependencyRdvClients:fieldsDependencyRdvClient) {
            adapter.add(fieldsDependencyRdvClients,
                        form -> {
                            if (!"Oui".equals(queryHelper.getFieldValue(intervention.getOtId(), 10, "SaisieCric"))) {
                                // The loop variable is captured per iteration, so each rule reads
                                // back its own field.
                                return form.getFieldValue(fieldsDependencyRdvClients);
                            } else {
                                return "Oui";
                            }
                        },
                    (field, value) -> field.setValue(value));
            adapter.add(fieldsDependencyRdvClients,
                    form -> {
                        if ("Oui".equals(queryHelper.getFieldValue(intervention.getOtId(), 10, "SaisieCric"))) {
                            return true;
                        }
                        return false;
                    },
                    (field, value) -> field.setEnabled(!value));
        }

        // With SaisieCric Oui and a stored ObservationsClient, that text replaces the comment and
        // the field is locked. In every other case the current text is kept and the field stays
        // enabled.
        adapter.add("CRI_Alea_CommEchangeClient",
                form -> {
                    String cricSaisie = queryHelper.getFieldValue(intervention.getOtId(), 10, "SaisieCric");
                    String observationClient = queryHelper.getFieldValue(intervention.getOtId(), 10, "ObservationsClient");
                    if ("Oui".equals(cricSaisie)) {
                        if (observationClient != null) {
                            return observationClient;
                        }
                    }
                    return form.getFieldValue("CRI_Alea_CommEchangeClient");
                }, (field, value) -> field.setValue(value));
        adapter.add("CRI_Alea_CommEchangeClient",
                form -> {
                    if ("Oui".equals(queryHelper.getFieldValue(intervention.getOtId(), 10, "SaisieCric"))) {
                        if (queryHelper.getFieldValue(intervention.getOtId(), 10, "ObservationsClient") != null) {
                            return true;
                        }
                    }
                    return false;
                }, (field, value) -> field.setEnabled(!value));

        // Same pattern for the appointment date: with SaisieCric Oui, the value returned for
        // CRIC_FIELDS_NAMES prefills and locks it. A null result leaves the date editable.
        adapter.add("CRI_Alea_DateRdv",
                form -> {
                    String cricSaisie = queryHelper.getFieldValue(intervention.getOtId(), 10, "SaisieCric");
                    String datePrevClient = queryHelper.getFirstValueFromCric(intervention.getOtId(), Arrays.asList(CRIC_FIELDS_NAMES));
                    if ("Oui".equals(cricSaisie)) {
                        if (datePrevClient != null) {
                            return datePrevClient;
                        }
                    }
                    return form.getFieldValue("CRI_Alea_DateRdv");
                }, (field, value) -> field.setValue(value));
        adapter.add("CRI_Alea_DateRdv",
                form -> {
                    if ("Oui".equals(queryHelper.getFieldValue(intervention.getOtId(), 10, "SaisieCric"))) {
                        if (queryHelper.getFirstValueFromCric(intervention.getOtId(), Arrays.asList(CRIC_FIELDS_NAMES)) != null) {
                            return true;
                        }
                    }
                    return false;
                }, (field, value) -> field.setEnabled(!value));

        for (String triggerAutreActivite : AUTRE_ACTIVITE) {
            adapter.add("CRI_AUTRE_CodeFamille",
                    form -> !intervention.getActivity().equals(triggerAutreActivite),
                    Action.mandatory);
        }

        // Each domain gets two average rules, one for the ANRO min/max pair and one for the APM
        // pair.
        for (String domain : FTTE_DOMAINS) {
            addRulesFtteAttenuationAverage(adapter, "FTTE_" + domain + "_ANROMIN", "FTTE_" + domain + "_ANROMAX", "FTTE_" + domain + "_ANROAVG");
            addRulesFtteAttenuationAverage(adapter, "FTTE_" + domain + "_APMMIN", "FTTE_" + domain + "_APMMAX", "FTTE_" + domain + "_APMAVG");
        }

        addRulesCRA(adapter);
    }

    /**
     * CRA and LC work as a pair. Choosing a CRA option other than Autre copies it into LC and
     * locks LC, while choosing Autre unlocks LC for free text. On the first evaluation, CRA
     * becomes Autre when LC already has text or the CRA combo has two or fewer options.
     */
    private void addRulesCRA(RuleAdapter adapter) {
        //default value of LC
        adapter.add("LC",
                form -> {
                    String val = form.getFieldValue("LC");

                    // Example: a CRA change to X sets LC to X. A change to Autre keeps LC's text,
                    // and any other trigger leaves LC unchanged.
                    if ("CRA".equals(form.getLastTrigger())) {
                        String newVal = form.getFieldValue("CRA");

                        if (!"Autre".equals(newVal)) {
                            val = newVal;
                        }
                    }

                    return val;
                },
                (Action<String>) FieldSpec::setValue);

        //enabled LC
        adapter.add("LC",
                form -> {
                    String fieldValue = form.getFieldValue("CRA");

                    // Null trigger means the initial pass: enabled when CRA is not empty. A CRA
                    // change enables LC only for Autre, and other triggers keep the current state.
                    // The CRA value must not be null, because equals is called on it.
                    if (form.getLastTrigger() == null) {
                        return !fieldValue.equals("");
                    } else if ("CRA".equals(form.getLastTrigger())) {
                        return fieldValue.equals("Autre");
                    } else {
                        return form.getField("LC").isEnabled();
                    }
                },
                Action.enabled);

        //default value of CRA
        adapter.add("CRA",
                form -> {
                    String fieldValue = form.getFieldValue("CRA");
                    if (form.getLastTrigger() == null) {
                        ComboField field = (ComboField) form.getField("CRA");
                        // A missing CRA field counts as size 0 and so also yields Autre on the
                        // first pass.
                        int size = field == null ? 0 : field.getFieldContents()
                                .size();
                        String lc = form.getFieldValue("LC");
                        if (size <= 2 || !StrUtils.isEmpty(lc)) {
                            fieldValue = "Autre";
                        }
                    }
                    return fieldValue;
                },
                (Action<String>) FieldSpec::setValue);
    }

    /**
     * Add rules to make the 2 radio buttons exclusive when they have the value "Oui".
     */
    private void addRulesRadioYesValueExclusives(final RuleAdapter rules, final String field1, final String field2) {
        // Only a change of the partner acts. If the partner became Oui, this field is set to Non;
        // otherwise it keeps its own value. Example: field2 set to Oui makes field1 Non, while
        // field2 set to Non leaves field1 as it was.
        rules.add(field1, Check.form, (field, form) -> {
            if (field2.equals(form.getLastTrigger())) {
                field.setValue("Oui".equals(form.getFieldValue(field2)) ? "Non" : form.getFieldValue(field1));
            }
        });
        rules.add(field2, Check.form, (field, form) -> {
            if (field1.equals(form.getLastTrigger())) {
                field.setValue("Oui".equals(form.getFieldValue(field1)) ? "Non" : form.getFieldValue(field2));
            }
        });
    }

    /**
     * The rule is registered only when all three fields exist as plus/minus fields, and their text
     * watchers are switched on. The output holds the average of min and max, rounded half-even to
     * two decimals.
     */
    private void addRulesFtteAttenuationAverage(final RuleAdapter rules, String valueMin, String valueMax, String outputFieldName) {
        PlusMinusField FTTE_ANMOMIN = (PlusMinusField) fields.get(valueMin);
        PlusMinusField FTTE_ANROMAX = (PlusMinusField) fields.get(valueMax);
        PlusMinusField FTTE_ANROAVG = (PlusMinusField) fields.get(outputFieldName);
        if(FTTE_ANMOMIN != null && FTTE_ANROMAX != null && FTTE_ANROAVG != null) {
            FTTE_ANMOMIN.enableTextWatcher();
            FTTE_ANROMAX.enableTextWatcher();
            FTTE_ANROAVG.enableTextWatcher();
            rules.add(outputFieldName, Check.form, (outputField, form) -> {
                String input1 = form.getFieldValue(valueMin);
                String input2 = form.getFieldValue(valueMax);
                String output = form.getFieldValue(outputFieldName);
                // Both inputs must be non-empty, not a lone minus sign, and numeric; otherwise the
                // rule changes nothing.
                if (input1 != null && !input1.equals("-") && !input1.isEmpty() && input2 != null && !input2.equals("-") && !input2.isEmpty() && NumberUtil.isNumeric(input1) && NumberUtil.isNumeric(input2)) {
                    // Example: -12.5 and -13.25 sum to -25.75, halving gives -12.875, half-even
                    // rounding gives -12.88, and the value is written as "-12.88".
                    BigDecimal calculated = new BigDecimal(input1).add(new BigDecimal(input2)).divide(new BigDecimal(2), 2, BigDecimal.ROUND_HALF_EVEN);
                    // If the user edits the output itself and the text differs from the computed
                    // string, both inputs are cleared instead of overwriting the typed value.
                    // Example: typing -12.880 differs from "-12.88", so min and max are emptied.
                    if (outputFieldName.equals(form.getLastTrigger()) && output != null && !output.isEmpty() && !output.equals(String.valueOf(calculated.floatValue()))) {
                        form.getField(valueMin).setValue("");
                        form.getField(valueMax).setValue("");
                        return;
                    }
                    form.getField(outputFieldName).setValue(String.valueOf(calculated.floatValue()));
                }
            });
        }
    }

    private void copy(MainActivity activity) {
        // Copy is allowed only once this form (sync index CRI, the form id) has state DONE. Only
        // same interventions whose CRI state is NO_STATUS are offered.
        if (intervention.getSyncStates().get(Constants.CRI) != SyncStates.DONE) {
            activity.showMessage(R.string.cri_not_sent);
        } else {
            // Candidates come from getSameInterventions and are kept by the state map each one
            // carries, unlike the send path, which asks queryHelper.
            List<Intervention> interventions = queryHelper.getSameInterventions(intervention);
            ArrayList<Intervention> sameInterventions = new ArrayList<>();

            for (Intervention groupIntervention : interventions) {
                if (groupIntervention.getSyncStates().get(Constants.CRI) == SyncStates.NO_STATUS) {
                    sameInterventions.add(groupIntervention);
                }
            }

            if (sameInterventions.isEmpty()) {
                activity.showMessage(R.string.no_same_intervention);
            } else {
                Intent intent = new Intent(activity, OTSelectActivity.class);
                OTSelectExtra otExtra = new OTSelectExtra();
                otExtra.intervention = intervention;
                otExtra.group = sameInterventions;
                otExtra.otGroup = false;
                intent.putExtras(otExtra.bundle());
                activity.startActivityForResult(intent, Constants.REQUEST_CODE_CHOIX_OTG);
            }
        }
    }

    @Override protected void updateListField(UpdateListFieldEvent event) {
        // Events that arrive after the view is gone are ignored.
        if ((FormView) getView() == null) {
            return;
        }
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, getClass(), "updateListField", "Event : " + event.toString());
        super.updateListField(event);
    }

    @Override protected void saveForm(FormView view) {
        // Saving is skipped until the fields exist.
        if (fields == null) {
            return;
        }
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, CriFormPresenter.class, "saveForm");
        super.saveForm(view);
    }

    @Override protected String serialize(FormView view) {
        // The full XML is logged at info level and returned unchanged.
        String xml = super.serialize(view);
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, CriFormPresenter.class, "serialize", "Xml : " + xml);

        return xml;
    }

    /**
     * Also used as the sync state index CRI in copy() and in the group lookup after a send.
     */
    @Override public int getFormId() {
        return Constants.CRI;
    }

    /**
     * Menu resource whose item ids are dispatched in menuClick.
     */
    @Override int getMenuId() {
        return R.menu.cri;
    }
}
