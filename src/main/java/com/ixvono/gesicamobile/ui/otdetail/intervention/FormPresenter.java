/*
 * Drives one intervention form: it builds the field set and rule spec, re-runs the rules when
 * fields change, and saves, validates, serializes and sends the form. populateForm must run first,
 * because it stores the intervention, fields, context and spec that later calls read, and it
 * registers a one-shot layout listener whose widths are published through formAttrs. process waits
 * on formAttrs, so rules are only digested after the view has been laid out. Bus subscriptions
 * live between onUserVisible and onUserHide, and changed values reach the database through
 * saveForm.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewTreeObserver;

import androidx.collection.ArrayMap;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.event.PauseEvent;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.model.event.SignatureEvent;
import com.ixvono.gesicamobile.data.model.event.SyncTabEvent;
import com.ixvono.gesicamobile.data.model.event.UpdateListFieldEvent;
import com.ixvono.gesicamobile.data.model.form.FieldType;
import com.ixvono.gesicamobile.data.model.form.FormContext;
import com.ixvono.gesicamobile.data.model.form.FormField;
import com.ixvono.gesicamobile.data.model.form.FormFieldAdapter;
import com.ixvono.gesicamobile.data.model.form.FormFields;
import com.ixvono.gesicamobile.data.model.form.ListField;
import com.ixvono.gesicamobile.data.model.form.RuleAdapter;
import com.ixvono.gesicamobile.data.model.form.SignatureField;
import com.ixvono.gesicamobile.data.model.form.ValidationHandler;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.form.FormSpec;
import com.ixvono.gesicamobile.form.validation.Validator;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.Presenter;
import com.ixvono.gesicamobile.ui.otdetail.signature.SignActivity;
import com.ixvono.gesicamobile.ui.otdetail.signature.SignExtras;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.RxUtils;
import com.ixvono.gesicamobile.util.StrUtils;
import com.ixvono.gesicamobile.util.Timer;
import com.ixvono.gesicamobile.util.XmlUtil;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public abstract class FormPresenter extends Presenter<FormView> {
    /**
     * Keeps only the last attributes and completes after the first layout. A later subscriber
     * receives that value at once, and one subscribed earlier waits for it.
     */
    protected final ReplaySubject<FormFields.FormAttributes> formAttrs = ReplaySubject.create(1);
    @Inject Jobs jobs;
    @Inject QueryHelper queryHelper;
    @Inject InfoPDA infoPDA;
    @Inject Networker networker;
    @Inject RxBus rxBus;
    @Inject XmlUtil xmlUtil;

    /**
     * Set by onUserVisible and cleared by onUserHide.
     */
    protected boolean visible;

    protected FormSpec formSpec;
    protected FormFields fields;
    protected FormContext formContext;
    protected Intervention intervention;

    // ----------------------------------------------------------------------------------------------------------------
    // Lifecycle
    // ----------------------------------------------------------------------------------------------------------------

    @Override public void dropView() {
        // Saving has to happen before super.dropView(), because after that getView() no longer
        // returns the form.
        FormView view = getView();
        if (view != null)
            saveForm(view);
        super.dropView();
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Methods
    // ----------------------------------------------------------------------------------------------------------------

    final void populateForm(Intervention intervention) {
        FormView view = getView();
        // On an early return nothing is stored, so fields stays null and saveForm does nothing.
        if (view == null || intervention == null)
            return;

        // wait for next drawing of the form to get the actual dimensions
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                FormView v = getView();
                if (v == null)
                    return;
                // Removing the listener on the first layout means the attributes are emitted only
                // once, and onCompleted below fixes them for the presenter's lifetime.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int padding = (int) (v.getResources().getDimension(R.dimen.standard_padding) * 2);
                // The width after padding is split into one third for wc and the rest for wv. For
                // example, a width of 1000 with a 16px padding dimension gives 968, so wc = 322
                // and wv = 646.
                int wc = (int) ((v.getWidth() - padding) * 0.333);
                int wv = (v.getWidth() - padding) - wc;
                formAttrs.onNext(new FormFields.FormAttributes(v.getWidth(), wc, wv));
                formAttrs.onCompleted();
            }
        });

        // formType indexes Constants.FORMS, so a type outside that array throws here before any
        // state is set.
        String formName = Constants.FORMS[view.formType];
        String timing = Timer.start("populateForm %s", formName);

        // The same RuleAdapter is given to the fields, filled by addRules, and then wrapped into
        // the FormSpec, so the spec must be built after addRules.
        RuleAdapter refs = new RuleAdapter(queryHelper);

        this.intervention = intervention;
        this.fields = new FormFields(this, formAttrs, refs);
        // The context needs the fields, which is why fields is assigned first.
        this.formContext = new FormContext(queryHelper, intervention, this.fields);

        Timer.start("addRules");

        // rules creation
        addRules(refs);

        Timer.stop("addRules");

        this.formSpec = new FormSpec(new FormFieldAdapter(this.fields), refs);

        Timer.stop(timing);
        Timer.logAppends();
    }

    /**
     * Default has no rules; subclasses add theirs to refs before the spec is built.
     */
    public void addRules(RuleAdapter refs) {
    }


    // ----------------------------------------------------------------------------------------------------------------
    // Callbacks
    // ----------------------------------------------------------------------------------------------------------------

    protected void onUserVisible() {
        // process(null) digests the whole form with no source field.
        visible = true;
        process(null);

        // Subscriptions are keyed by this presenter, so onUserHide removes all three at once.
        rxBus.subscribe(this, SignatureEvent.class, e -> applySignature(e.getName(), e.getSignature()));
        rxBus.subscribe(this, UpdateListFieldEvent.class, e -> updateListField(e));
        rxBus.subscribe(this, PauseEvent.class, e -> { FormView v = getView(); if (v == null) return; saveForm(v);});
    }

    protected void onUserHide() {
        visible = false;
        rxBus.unsubscribe(this);
    }

    /**
     * re-evaluates the form rules once the form dimensions are known
     *
     * @param source name of the field that triggered the processing, or null
     */
    public void process(final String source) {
        // Each call adds a new subscription. Calls made before the first layout wait and run in
        // order once the attributes arrive, and calls after it run at once from the replayed
        // value. The state set by populateForm is always there, because the listener that emits is
        // only registered by populateForm.
        formAttrs.subscribe(ignored -> {
            String timing = Timer.start("FORM %s formSpec.digest()", Constants.FORMS[getFormId()]);
            // The context is reset before each digest, so nothing from the previous pass carries
            // over.
            formContext.reset();
            formSpec.digest(source);
            Timer.stop(timing);
        }, Throwable::printStackTrace);
    }

    protected void updateListField(final UpdateListFieldEvent e) {
        FormView v = getView();
        if (v == null)
            return;
        // The named field is cast to ListField, so an event naming a field of another kind fails
        // in the cast.
        fields.on(e.getFieldName())
                .map(f -> (ListField)f)
                .compose(RxUtils.bind(v.getActivity()))
                .subscribe(f -> {
                    // A position of 0 or more replaces that item; a negative position appends the
                    // value as a new item.
                    if (e.getItemPosition() >= 0)
                        f.updateItem(e.getValue(), e.getItemPosition());
                    else
                        f.addItem(e.getValue());

                    process(e.getFieldName());
                });
    }

    protected void applySignature(final String fieldName, final String signature) {
        FormView v = getView();
        if (v == null)
            return;
        fields.on(fieldName)
                .compose(v.getActivity().bind())
                .subscribe(f -> {
                    // The rules are re-run with this field as the source. The form only scrolls to
                    // the bottom when a non-empty signature was set, so a cleared signature leaves
                    // the scroll position unchanged.
                    f.setValue(signature);
                    process(f.getName());
                    if (!TextUtils.isEmpty(signature))
                        v.post(() -> v.smoothScrollBy(0, v.getMeasuredHeight()));
                });
    }

    /**
     * validates the fields placed before the given signature field and, if they are valid,
     * opens the signature screen
     *
     * @param signatureField signature field to sign
     */
    public void signRequest(final SignatureField signatureField) {
        FormView v = getView();
        if (v == null)
            return;
        MainActivity a = v.getActivity();

        // A false validation result is filtered out, so the signature screen opens only when every
        // field before the signature is valid.
        validateForm(a, signatureField)
                .filter(RxUtils.skipFalse())
                .compose(a.bind())
                .subscribe(__ -> {
                    Intent intent = new Intent(a, SignActivity.class);
                    SignExtras extras = new SignExtras();
                    extras.field = signatureField.getModel();
                    intent.putExtras(extras.bundle());
                    // The result returns to the activity under REQUEST_CODE_SIGNATURE.
                    a.startActivityForResult(intent, Constants.REQUEST_CODE_SIGNATURE);
                });
    }

    Observable<String> serializeForm(FormView v) {
        // Serialization only runs when the returned observable is subscribed.
        return Observable.just(v).map(this::serialize);
    }

    /**
     * saves the form and builds its xml from the header values and the visible field values
     */
    protected String serialize(FormView v) {
        // Saving first stores the changed values and marks the form as modified before the xml is
        // built.
        saveForm(v);

        Map<String, String> values1 = new ArrayMap<>();
        values1.put("ID", String.valueOf(intervention.getOtId()));
        values1.put("DA", intervention.getDate());
        values1.put("version", "5.77.3");

        Map<String, String> values2 = new ArrayMap<>();
        // Hidden fields and section fields are left out. Hidden values are written afterwards, so
        // one with the same name as a visible field replaces that field's value.
        for (FormField f : fields.values()) {
            if (!f.isVisible()) continue;
            if (FieldType.section.equals(f.getType())) continue;
            values2.put(f.getName(), f.getValue());
        }
        for (Map.Entry<String, String> field : fields.hiddenValues().entrySet())
            values2.put(field.getKey(), field.getValue());

        Map<String, Map<String, String>> form = new ArrayMap<>();
        // The xml holds two groups keyed by form name: the OT header and this form's values.
        form.put(Constants.FORMS[Constants.OT], values1);
        form.put(Constants.FORMS[v.formType], values2);

        return xmlUtil.toXml(form);
    }

    /**
     * sends the form xml and marks the form as synchronised when the server accepts it
     */
    Observable<Boolean> sendForm(final MainActivity a, final FormView v, boolean cancelOnWarning, final String xml) {
        // The send menu item is disabled for 2000 ms on the UI thread. The Handler is created
        // there, so re-enabling also runs on the main thread. If the item is not found, only the
        // sending goes ahead.
        v.getActivity().runOnUiThread(() -> {
            MenuItem m = v.getActivity().getContainer().getSubToolbar().getMenu().findItem(R.id.envoyer);
            if (m == null) return;
            AndroidUtils.disableMenuItem(m);
            new Handler().postDelayed(() -> AndroidUtils.enableMenuItem(m), 2000L);
        });
        // Responses that skipResponseError rejects emit nothing, so the result completes without a
        // value.
        return networker.sendForm(a, cancelOnWarning, xml)
                .filter(RxUtils.skipResponseError(a))
                .flatMap(response -> {
                    // empty data means the server accepted the form, which is then marked with
                    // synchro state DONE
                    if (StrUtils.isEmpty(response.data)) {
                        String label = FormContext.getFormLabel(a, v.formType);
                        // A form label of "DEM" is shown as "TC" in the success message.
                        a.showSuccess(a.getString(R.string.send_success, label != null && label.equals("DEM") ? "TC" : label));
                        queryHelper.setSynchro(intervention, v.formType, SyncStates.DONE);
                        rxBus.post(new SyncTabEvent(intervention.getOtId(), v.formType, SyncStates.DONE));
                        return Observable.just(true);
                    }
                    else {
                        // A non-empty response is shown as an alert. Confirming sends the same xml
                        // again with cancelOnWarning false, and a further non-empty response asks
                        // again. Declining emits false.
                        return a.alertDialog(response.data).flatMap(btn -> {
                            if (btn)
                                return sendForm(a, v, false, xml).subscribeOn(Schedulers.io());
                            else return Observable.just(false);
                        });
                    }
                });
    }

    Observable<Boolean> validateForm(final MainActivity a, final SignatureField signatureField) {
        // With a signature field, only the fields whose index is below its index are validated, so
        // a signature at index 5 checks fields 0 to 4. With null, n is unused and every field is
        // checked.
        int n = signatureField == null ? 0 : fields.fieldIndex(signatureField);
        return fields.observe()
                .filter(f -> signatureField == null || fields.fieldIndex(f) < n)
                .flatMap(validator())
                .compose(new ValidationHandler(a));
    }

    /**
     * Subclasses can return their own validator.
     */
    protected Validator validator() {
        return new Validator();
    }

    Observable<Boolean> sendValidForm(final MainActivity a, final FormView v, final boolean cancelOnWarning) {
        // Only a valid form is serialized, and the send then runs on the io scheduler.
        return validateForm(a, null)
                .filter(RxUtils.skipFalse())
                .flatMap(__ -> serializeForm(v))
                .flatMap(xml -> sendForm(a, v, cancelOnWarning, xml).subscribeOn(Schedulers.io()));
    }

    /**
     * stores the field values that have been modified and marks the form as modified
     *
     * @param v the root view of the form
     */
    protected void saveForm(final FormView v) {
        // does nothing before populateForm; only changed fields are stored, and NEEDED marks the
        // form as modified
        if (fields == null) return;
        // An empty change list means no database write and no SyncTabEvent. Otherwise the form is
        // marked NEEDED, the values are stored, and the tab is told.
        List<FormField> saved = fields.getChanged();
        if (!saved.isEmpty()) {
            queryHelper.setSynchro(intervention, v.formType, SyncStates.NEEDED);
            queryHelper.saveForm(intervention, v.formType, saved);
            rxBus.post(new SyncTabEvent(intervention.getOtId(), v.formType, SyncStates.NEEDED));
        }
    }

    /**
     * asks for confirmation, then re-enables all fields and clears the signature fields
     *
     * @param a of type AbsActivity
     * @param messageRes of type int
     * @return whether the modification was confirmed
     */
    protected Observable<Boolean> rebootSignatures(final AbsActivity a, final int messageRes) {
        // When confirmed, every field is enabled again and each signature field is cleared before
        // the rules re-run over the whole form. When declined, only a message is shown. Either way
        // the button result is passed on.
        return a.dialog(R.drawable.ic_alert, R.string.modification, a.getString(messageRes), R.string.modify, true)
                .map(btn -> {
                    if (btn) {
                        for (FormField f : fields.values()) {
                            f.setEnabled(true);
                            if (FieldType.signature.equals(f.getType()))
                                f.clear();
                        }
                        process(null);
                    }
                    else a.showMessage(R.string.modification_cancelled);

                    return btn;
                });
    }

    /**
     * Used to index Constants.FORMS in process and to query stored fields and values.
     */
    public abstract int getFormId();

    /**
     * These two are declared for subclasses; nothing in this class calls them.
     */
    abstract int getMenuId();

    abstract boolean menuClick(int id);

    public List<Field> getFields() {
        // Reads from the database for the stored intervention, which is null until populateForm
        // has run.
        return queryHelper.getFields(intervention, getFormId());
    }

    public Map<String, String> getFieldValues() {
        return queryHelper.getFieldValues(intervention, getFormId());
    }

    public Intervention getIntervention() {
        return intervention;
    }

}
