/*
 * Each instance is one abstract form input. It wraps a database `Field` and sits behind a
 * `ViewStub` that inflates its layout only when needed. View work waits on the replayed `inflated`
 * subject: anything subscribed before inflation runs once the layout and form attributes are
 * ready, and anything subscribed later runs at once. Until inflation, the cached `value` is the
 * field's value; afterwards, `getValue` reads the view through `getValue_` and syncs the cache,
 * which sets `changed`. Subclasses supply the view binding (`onInflate`, `updateValue`,
 * `getValue_`, `updateEnabled`, `hideValue_`, `showValue_`). View edits reach the presenter
 * through `onViewUpdate`.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.model.TestResults;
import com.ixvono.gesicamobile.form.Option;
import com.ixvono.gesicamobile.form.validation.FieldSpecValidator;
import com.ixvono.gesicamobile.form.validation.ValidationRules;
import com.ixvono.gesicamobile.ui.common.view.FieldStatus;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.ReplaySubject;

public abstract class FormField implements FieldSpecValidator {

    public static final String YES = "Oui";
    public static final String NO = "Non";

    private static final String PARENT_SEPARATOR = "-";

    protected boolean visible;
    protected boolean enabled;
    protected boolean mandatory;
    protected boolean changed;

    /**
     * Emits `true` once and then completes. Because it is a ReplaySubject, late subscribers get
     * both, so `inflated.subscribe(...)` means "run now if inflated, else when inflated".
     * `hasCompleted()` doubles as the inflation flag.
     */
    final ReplaySubject<Boolean> inflated = ReplaySubject.create(1);

    protected final FormFields fields;
    protected final Field field;

    private final ViewStub viewStub;
    private ViewGroup viewGroup;
    protected TextView label;

    protected FieldType fieldType;
    protected FormField parent;

    private final ValidationRules validationRules;
    private FieldStatus statutView;
    /** Field value */
    protected String value;

    public FormField(FormFields fields, Field field, int layoutId, String value) {
        this.fields = fields;
        this.field = field;
        this.enabled = !field.isDisabled();
        // Only an obligation code of exactly 1 makes the field mandatory; any other value leaves
        // it optional.
        mandatory = (field.getObl() == 1);
        visible = true;
        this.value = value;
        // Maps the model's option code to a validation type: the four numeric and float variants
        // all validate as numeric, and unknown codes become unhandled. Min and max are read from
        // the model on every call, not copied.
        validationRules = new ValidationRules() {
            @Override public Type getType() {
                switch (field.getOpt()) {
                    case Constants.EDITTEXT_TYPE_UNDEFINED:
                        return Type.text;
                    case Constants.EDITTEXT_TYPE_NUM:
                    case Constants.EDITTEXT_TYPE_FLOAT:
                    case Constants.EDITTEXT_TYPE_SIGNED_NUM:
                    case Constants.EDITTEXT_TYPE_SIGNED_FLOAT:
                        return Type.numeric;
                    case Constants.EDITTEXT_TYPE_EMAIL:
                        return Type.email;
                    case Constants.EDITTEXT_TYPE_PHONE:
                        return Type.phone;
                    default:
                        return Type.unhandled;
                }
            }

            @Override public double getMax() {
                return field.getMax();
            }

            @Override public double getMin() {
                return field.getMin();
            }
        };
        // The stub is built with visibility GONE and inflates on its first
        // `setVisibility(VISIBLE)`, for example through `setVisible(true)`.
        viewStub = new ViewStub(fields.getActivity(), layoutId);
        viewStub.setOnInflateListener(((inflatedStub, inflatedView) -> {
            viewGroup = (ViewGroup) inflatedView;
            // Clean up once the view is detached
            inflatedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewDetachedFromWindow(View v) {
                    onDestroy();
                }
                @Override public void onViewAttachedToWindow(View v) {}
            });
            // Field specific init
            fields.onFormAttributes().subscribe(formAttributes -> {
                onInflate(inflatedView, formAttributes);
                inflated.onNext(true);
                inflated.onCompleted();
                applyMandatory();
                updateValue();
                if (!enabled) {
                    updateEnabled();
                }
            });
        }));
    }

    protected final void hideValue() {
        inflated.subscribe(o -> hideValue_());
    }

    protected abstract void hideValue_();

    protected final void showValue() {
        inflated.subscribe(o -> showValue_());
    }

    protected abstract void showValue_();

    /**
     * Completes the subject if inflation never finished, so pending subscriptions are released and
     * `isInflated()` reports true from then on.
     */
    protected void onDestroy() {
        if (!inflated.hasCompleted()) inflated.onCompleted();
    }

    /* ------- UI ------- */

    final View getView() { return viewStub; }

    /**
     * Field-specific ui init. Called after the view is inflated
     */
    abstract void onInflate(View inflated, FormFields.FormAttributes attr);

    abstract void updateValue();

    final boolean isInflated() { return inflated.hasCompleted(); }

    /**
     * Method called every time the field content is changed
     */
    final void onViewUpdate() {
        // `getValue()` in this log line also syncs the cached value and may set `changed` before
        // the presenter processes the field by name.
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, FormField.class, "onViewUpdate",
                getName() + " - " + getValue() + "\n" + AndroidUtils.getStackTrace());
        fields.presenter.process(getName());
    }

    void setType(FieldType type) { this.fieldType = type; }

    /**
     * Resolved lazily from the model's type id unless `setType` already set it.
     */
    public FieldType getType() {
        if (fieldType == null) {
            fieldType = FieldType.find(field.getFieldTypeId());
        }
        return fieldType;
    }

    /* ------- getters ------- */

    @Override public String getName() { return field.getName(); }

    @Override public CharSequence getLabel() { return getModel().getLabel(); }

    public Field getModel() { return field; }

    public String getParentName() { return field.getComboParentName(); }

    /**
     * Looks up the combo parent by name and caches it. If that parent is not in `fields` yet, the
     * result is null and the lookup is retried on the next call.
     */
    public FormField getParent() {
        if (parent == null && field.getComboParentName() != null) {
            parent = fields.get(field.getComboParentName());
        }
        return parent;
    }

    /**
     * Walks the chain from the nearest parent outward; an empty list means the field has no combo
     * parent.
     */
    public List<FormField> getParents() {
        List<FormField> parents = new ArrayList<>();
        FormField parent = getParent();
        while (parent != null) {
            parents.add(parent);
            parent = parent.getParent();
        }
        return parents;
    }

    public List<String> getParentNames() {
        List<FormField> parents = getParents();
        List<String> names = new ArrayList<>(parents.size());
        for (FormField parent : parents) {
            names.add(parent.getName());
        }
        return names;

    }

    /**
     * Uses the cached `parent` field rather than `getParent()`, so the result is "" until the
     * parent has been resolved. It reads each ancestor's raw view value through `getValue_`, root
     * first. Example: grandparent "A" and parent "B" give "A-B".
     */
    public String getParentValues() {
        if (parent == null) return "";

        String value = parent.getValue_();
        if (value == null) value = "";

        if (parent.getParent() != null) {
            return parent.getParentValues() + PARENT_SEPARATOR + value;
        } else {
            return value;
        }
    }

    @Override public boolean isMandatory() { return mandatory; }

    public boolean hasChanged() { return changed; }

    public void setChanged(boolean changed) { this.changed = changed; }

    /**
     * Retrieve field's value from the view once inflated, otherwise the cached value.
     * A value differing from the cache marks the field as changed
     * @return the value
     */
    @Override public String getValue() {
        // Before inflation there is no view to read, so the cached value is returned unchanged and
        // `changed` is untouched.
        if (!isInflated()) return value;

        String valueFromField = getValue_();
        if (!TextUtils.equals(valueFromField, value)) {
            setChanged(true);
            this.value = valueFromField;
        }
        return valueFromField;
    }

    abstract String getValue_();

    /**
     * Returns same value as {@link #getValue()} unless overridden
     * @return value to be stored in the database
     */
    public String getDatabaseValue() { return getValue(); }

    /* ------- setters ------- */

    public void clear() { setValue(null); }

    /**
     * Equal values, including null against null, are ignored. Otherwise the field is marked
     * changed and the new value is pushed to the view, which subclasses defer until inflation.
     */
    @Override public void setValue(String value) {
        if (!TextUtils.equals(value, this.value)) {
            setChanged(true);
            this.value = value;
            updateValue();
        }
    }

    @Override public final void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
        applyMandatory();
    }

    /**
     * Runs once inflated; a subclass that never assigns `label` gets no colour change.
     */
    final void applyMandatory() {
        inflated.subscribe(aBoolean -> {
            if (label != null) {
                label.setTextColor(mandatory ? fields.mandatoryColor : fields.stdColor);
            }
        });
    }

    @Override public void setOptions(List<Option> opts) { }

    /**
     * The first call clears the value, hides it, and attaches a new status view to the inflated
     * container. Later calls only switch the existing view's status.
     */
    public void setStatus(TestResults.Status status) {
        if (statutView == null) {
            clear();
            hideValue();
            statutView = new FieldStatus(fields, status);
            inflated.subscribe(aBoolean -> viewGroup.addView(statutView));
        } else {
            statutView.switchStatus(status);
        }
    }

    /**
     * Acts only once inflated, since `viewGroup` is set by the inflate listener. It clears the
     * value again before restoring the normal display.
     */
    public void removeStatus() {
        if (statutView != null && viewGroup != null) {
            clear();
            viewGroup.removeView(statutView);
            statutView = null;
            showValue();
        }
    }

    /**
     * A field disabled in the model stays disabled whatever is requested here.
     */
    @Override public final void setEnabled(boolean enabled) {
        if (field.isDisabled()) return;
        this.enabled = enabled;
        updateEnabled();
    }

    abstract protected void updateEnabled();

    @Override public boolean isEnabled() { return enabled; };

    @Override public void setVisible(boolean visible) {
        // Records the flag and toggles the stub. GONE keeps it out of layout, and the first
        // VISIBLE inflates it.
        viewStub.setVisibility((this.visible = visible) ? View.VISIBLE : View.GONE);
    }

    @Override public boolean isVisible() { return visible; }

    @Override public ValidationRules getValidationRules() { return validationRules; }
}
