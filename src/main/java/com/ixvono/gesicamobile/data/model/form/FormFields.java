/*
 * A name-to-field map, kept in insertion order, that builds a form's fields from the presenter's
 * field list and stored values. As each field is created, the constructor adds its view stub to
 * the form layout and registers it with the rule adapter. `fieldIndexes` keeps the same fields in
 * form order for index access; it also holds fields whose map key was later overwritten. Stored
 * values that match no field are kept as hidden values. Lookup helpers take several candidate
 * names and use the first one present.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.otdetail.intervention.FormPresenter;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.ixvono.gesicamobile.util.Timer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class FormFields extends LinkedHashMap<String, FormField> {

    /**
     * Transient members are left out when this map is serialized.
     */
    private final transient MainActivity activity;

    /**
     * Form-ordered list used by the index-based helpers and `getGroup`. Unlike the map, it keeps
     * every created field even when two share a key.
     */
    final transient List<FormField> fieldIndexes;

    private final Observable<FormAttributes> formAttrs;

    protected final transient FormPresenter presenter;

    @Inject transient QueryHelper queryHelper;
    @Inject transient AttachmentHelper attachmentHelper;
    @Inject transient RxBus rxBus;

    private final transient Map<String, String> hiddenValues;

    /**
     * Label colours read by `FormField.applyMandatory`: `mandatoryColor` comes from the accent
     * colour list, and `stdColor` from the theme's primary text colour.
     */
    final ColorStateList stdColor;
    final ColorStateList mandatoryColor;

    public FormFields(FormPresenter presenter, Observable<FormAttributes> formAttributes,
                      RuleAdapter ruleAdapter) {
        // Prepare resources
        this.activity = presenter.getView().getActivity();
        this.presenter = presenter;
        this.formAttrs = formAttributes;
        Resources resources = activity.getResources();
        mandatoryColor = ResourcesCompat.getColorStateList(resources, R.color.accents, null);
        TypedValue typedValue = new TypedValue();
        Resources.Theme currentTheme = activity.getTheme();
        // Resolves the theme attribute to a resource id, so `stdColor` follows the current theme.
        currentTheme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        stdColor = ResourcesCompat.getColorStateList(resources, typedValue.resourceId, null);

        // Injection happens before any field is built, so injected helpers exist when fields are
        // created.
        activity.getComponent().inject(this);
        List<Field> formFields = presenter.getFields();
        Map<String, String> formValues = presenter.getFieldValues();
        fieldIndexes = new ArrayList<>(formFields.size());
        Timer.start("loop");
        for (Field field : formFields) {
            Timer.appendStart("newFormField");
            FormField formField = FieldTypeHelper.newFormField(this, field, formValues.get(field.getName()));
            Timer.appendStop("newFormField");
            // Fields with an empty name are keyed by their label. A repeated key replaces the
            // earlier map entry, but both fields stay in `fieldIndexes` and in the layout.
            String key= formField.getName();
            if (TextUtils.isEmpty(key)) {
                key = formField.getModel().getLabel();
            }
            put(key, formField);
            fieldIndexes.add(formField);
            presenter.getView().getFormLayout().addView(formField.getView());
            ruleAdapter.addField(formField);
            // Removes each consumed value from the map that `getFieldValues` returned. What
            // remains, minus "synchro", becomes `hiddenValues`.
            formValues.remove(field.getName());
        }
        Timer.stop("loop");
        formValues.remove("synchro");
        hiddenValues = formValues;
    }

    public Map<String, String> hiddenValues() {
        return hiddenValues;
    }

    public Observable<FormAttributes> onFormAttributes() {
        return formAttrs;
    }

    public int fieldIndex(FormField updated) {
        return fieldIndexes.indexOf(updated);
    }

    public FormField fieldAt(int i) {
        return fieldIndexes.get(i);
    }

    public List<FormField> subFields(int from, int to) {
        return fieldIndexes.subList(from, to);
    }

    /**
     * Looks the field up once, then retries up to three more times with a 300 ms sleep between
     * tries, blocking the subscribing thread for up to about 900 ms. It emits the field if found.
     * If the field is never found or the wait is interrupted, it completes without emitting
     * anything.
     */
    public Observable<FormField> on(String field) {
        return Observable.create(new Observable.OnSubscribe<FormField>() {
            private static final int MAX_TRY = 3;
            @Override
            public void call(Subscriber<? super FormField> subscriber) {
                int count = 0;
                FormField f = get(field);
                while (f == null && count++ < MAX_TRY) {
                    try {
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        subscriber.onCompleted();
                        return;
                    }
                    f = get(field);
                }
                if (f == null) {
                    subscriber.onCompleted();
                    return;
                }
                subscriber.onNext(f);
                subscriber.onCompleted();
            }
        });
    }

    public MainActivity getActivity() {
        return activity;
    }

    /**
     * Only visible fields and signature fields are checked. Calling `getValue()` first pulls each
     * inflated view's value into the cache, which sets `changed` when the view differs.
     */
    public List<FormField> getChanged() {
        List<FormField> changed = new ArrayList<>();
        for (FormField field : values()) {
            if (field.isVisible() || FieldType.signature.equals(field.getType())) {
                field.getValue();
                if (field.hasChanged()) {
                    changed.add(field);
                }
            }
        }
        return changed;
    }

    /**
     * Retrieve all the successive fields before the next section field,
     * skipping fields whose parent is already in the group
     * @param names field names
     * @return list of fields found
     */
    public List<FormField> getGroup(String... names) {
        // Starts at the first matching name and ends before the next section field with opt 0.
        // Without such a section, the group runs to the end of the form.
        FormField field = getFirst(names);
        // If none of the names exists, the group is empty.
        if (field == null) {
            return Collections.emptyList();
        }
        int i = fieldIndex(field);
        List<FormField> group = new ArrayList<>();
        group.add(field);
        while (++i < fieldIndexes.size()) {
            field = fieldIndexes.get(i);
            if (FieldType.section.equals(field.getType()) && field.field.getOpt() == 0) {
                return group;
            }
            // A field joins the group unless its parent is already in it. Fields without a parent
            // are always added, because the group never contains null.
            if (!group.contains(field.getParent()))
                group.add(field);
        }
        return group;
    }

    /**
     * @param names names of field to check
     * @return First field matching the provided list. Might return null if no name matches.
     */
    public FormField getFirst(String... names) {
        FormField field;
        for (String name : names) {
            field = get(name);
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    public String getValue(String... names) {
        FormField field = getFirst(names);
        if (field != null) {
            return field.getValue();
        }
        return null;
    }

    public String getVisibleValue(String... names) {
        FormField field = getFirst(names);
        if (field != null && field.isVisible()) {
            return field.getValue();
        }
        return null;
    }

    public List<String> getVisibleValues(String... names) {
        List<String> values = new ArrayList<>();
        for (String name : names) {
            FormField field = get(name);
            if (field != null && field.isVisible()) {
                values.add(field.getValue());
            }
        }
        return values;
    }

    /**
     * Copies only a non-empty source value. Date-time sources are converted to display format
     * first, and the destination's `setValue` marks it changed.
     */
    public void populateFrom(String dest, String src) {
        FormField destField = get(dest);
        FormField srcField = get(src);
        if (destField != null && srcField != null) {
            String value = srcField.getValue();
            if (!TextUtils.isEmpty(value)) {
                if (srcField instanceof DateTimeField) {
                    value = ((DateTimeField) srcField).formatToDisplayDate(value);
                }
                destField.setValue(value);
            }
        }
    }

    /**
     * Emits the fields in map insertion order.
     */
    public Observable<FormField> observe() {
        return Observable.from(values());
    }

    /**
     * Widths passed to every field's `onInflate`; for example, `ListField` sizes its add button
     * with `fieldWidth`.
     */
    public static class FormAttributes {
        public final int width;
        public final int labelWidth;
        public final int fieldWidth;

        public FormAttributes(int width, int labelWidth, int fieldWidth) {
            this.width = width;
            this.labelWidth = labelWidth;
            this.fieldWidth = fieldWidth;
        }
    }
}
