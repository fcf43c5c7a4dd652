/*
 * A LinearLayout form field whose behaviour is chosen by a FieldType read from its XML attributes:
 * child 0 is the label, and children 1 and 2 are the input controls for that type. The constructor
 * reads the mandatory flag and the type, and onFinishInflate colours the label and wires the
 * date/time pickers and the file or photo buttons. setValue writes a typed value into the child
 * views and first emits it on a PublishSubject exposed through onValueChange, while getValue reads
 * the children back as a string. setSerializedValue parses stored strings (dd/MM/yyyy, HH:mm,
 * URIs) back into the views, and the subject completes when the view is detached.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.model.form.FieldType;
import com.ixvono.gesicamobile.form.Option;
import com.ixvono.gesicamobile.form.validation.FieldSpecValidator;
import com.ixvono.gesicamobile.form.validation.ValidationRules;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.StrUtils;

import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ViewFormField extends LinearLayout implements FieldSpecValidator {

    /**
     * Shown on the date button until a date is picked; getValue treats button text equal to this
     * as no value, and HOUR_PLACEHOLDER does the same for the time button.
     */
    public static final String DATE_PLACEHOLDER = "jj/mm/aaaa";
    public static final String HOUR_PLACEHOLDER = "hh:mm";
    /**
     * These use the same patterns as DD_MM_YYYY and TIME_FORMAT, so text written by setValue
     * parses back in setSerializedValue; for example, 9:05 is shown as "09:05".
     */
    static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm");
    public static final String DD_MM_YYYY = "dd/MM/yyyy";
    public static final String TIME_FORMAT = "HH:mm";
    /**
     * stdColor comes from the theme's textColorPrimary and mandatoryColor from the accent colour;
     * the label colour is picked once in onFinishInflate, and setMandatory does not change it.
     */
    int stdColor, mandatoryColor;
    private final FieldType type;
    TextView label;
    /**
     * Subscribers receive only values emitted after they subscribe; nothing is replayed.
     */
    private final PublishSubject<Object> valueObservable = PublishSubject.create();
    private boolean mandatory;

    /**
     * Invoked from the click lambdas in onFinishInflate, which read the listener at click time, so
     * it must be set before the user taps the button.
     */
    interface OnAddFileListener {
        void onAddFileRequested(ViewFormField view);
    }

    interface OnTakePictureListener {
        void onTakePictureRequested(ViewFormField view);
    }

    private OnAddFileListener onAddFileListener;
    private OnTakePictureListener onTakePictureListener;

    public void setOnAddFileListener(OnAddFileListener onAddFileListener) {
        this.onAddFileListener = onAddFileListener;
    }

    public void setOnTakePictureListener(OnTakePictureListener onTakePictureListener) {
        this.onTakePictureListener = onTakePictureListener;
    }

    public ViewFormField(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 holds the FieldType constant name and index 1 the mandatory flag; Enum.valueOf
        // throws if the name is missing or matches no constant.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FormField, 0, 0);
        try {
            //Different label appearance according to whether it is mandatory or not.
            mandatory = a.getBoolean(1, false);
            type = FieldType.valueOf(a.getString(0));
        } finally {
            // Recycling happens in finally so the TypedArray is released even when valueOf throws.
            a.recycle();
        }
        mandatoryColor = getResources().getColor(R.color.accent);
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true so resourceId points at the actual colour resource that getColor
        // then loads.
        getContext().getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        stdColor = getResources().getColor(typedValue.resourceId);
        // Checkbox and radio fields keep the default gravity; every other type centres its
        // children vertically.
        switch (type) {
            case checkbox:
            case radio:
                break;
            default:
                //center vertically
                setGravity(Gravity.CENTER_VERTICAL);
                break;
        }
        setBaselineAligned(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child layout by type: date uses button 1; datetime uses date button 1 and time button 2;
        // file and photos use button 1 with child 2 holding the URI tag; photofile uses camera
        // button 1 and file button 2, which also holds the tag.
        label = (TextView) getChildAt(0); //must be first child
        label.setTextColor(mandatory ? mandatoryColor : stdColor);
        switch (type) {
            case checkbox:
                break;
            case radio:
                break;
            case edit:
                break;
            case date:
                prepareDate((Button) getChildAt(1));
                break;
            case file:
                getChildAt(1).setOnClickListener(v -> onAddFileListener.onAddFileRequested(ViewFormField.this));
                break;
            case photos:
                getChildAt(1).setOnClickListener(v -> onTakePictureListener.onTakePictureRequested(ViewFormField.this));
                break;
            case datetime:
                prepareDate((Button) getChildAt(1));
                prepareTime((Button) getChildAt(2));
                break;
            case combo:
                break;
            case photofile:
                getChildAt(1).setOnClickListener(v -> onTakePictureListener.onTakePictureRequested(ViewFormField.this));
                getChildAt(2).setOnClickListener(v -> onAddFileListener.onAddFileRequested(ViewFormField.this));
                break;
        }
    }

    private void prepareDate(Button btn) {
        // setFreezesText makes the button save and restore its chosen text across state restore,
        // so the placeholder does not come back.
        btn.setFreezesText(true);
        btn.setText(DATE_PLACEHOLDER);
        // The picker's initial date is captured here when the field is inflated, not when it is
        // clicked.
        LocalDate d = LocalDate.now();
        btn.setOnClickListener(v -> {
            // DatePickerDialog months are 0-based and LocalDate months 1-based; picker month 0
            // becomes LocalDate month 1, and the initial month is shifted down by one to match.
            new DatePickerDialog(getContext(),
                    (view, year, month, day) -> setValue(LocalDate.of(year, month + 1, day)),
                    d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth()).show();
        });

    }

    private void prepareTime(Button button) {
        button.setFreezesText(true);
        button.setText(HOUR_PLACEHOLDER);
        // The initial time is captured at inflate time; the dialog shows a 24-hour clock.
        LocalTime time = LocalTime.now();
        button.setOnClickListener(v -> {
            final boolean is24HourView = true;
            new TimePickerDialog(getContext(), (timePicker, hourOfDay, minute) -> setValue(LocalTime.of(hourOfDay, minute)), time.getHour(), time.getMinute(), is24HourView).show();

        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Completing the subject sends onCompleted to subscribers, and later onNext calls from
        // setValue are ignored by the terminated subject.
        valueObservable.onCompleted();
    }

    public <T> Observable<T> onValueChange() {
        // An identity map gives a new Observable, and the cast to T is unchecked: callers must
        // pick the type setValue emits (a datetime field emits both LocalDate and LocalTime), or a
        // ClassCastException surfaces in the subscriber.
        Observable o2 = valueObservable.map(o -> o);
        return (Observable<T>) o2;
    }

    @Override
    public String getLabel() {
        return label.getText().toString();
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isMandatory() {
        return mandatory;
    }

    @Override
    public String getValue() {
        String str = null;
        // Hidden fields report null, so they read as unanswered whatever their children hold.
        if (!isVisible()) return null;
        switch (type) {
            case checkbox:
                boolean ok = false;
                // A checkbox field counts as answered if any CheckBox under it is checked;
                // otherwise control falls through to the final return of null.
                List<CheckBox> l = AndroidUtils.findViewsByClass(this, CheckBox.class);
                for (CheckBox cb : l) {
                    ok = cb.isChecked();
                    if (ok) break;
                }
                if (ok) {
                    return "ok";
                }
                break;
            case combo:
                return (String) ((Spinner) getChildAt(1)).getSelectedItem();
            case radio:
                int id = ((RadioGroup) getChildAt(1)).getCheckedRadioButtonId();
                // A RadioGroup returns -1 when nothing is checked; otherwise the checked view id
                // is returned as a decimal string.
                return id != -1 ? String.valueOf(id) : null;
            case date:
                String value = (String) ((Button) getChildAt(1)).getText();
                if (StrUtils.equals(value, DATE_PLACEHOLDER)) return null;
                return value;
            case datetime:
                value = (String) ((Button) getChildAt(1)).getText();
                if (!StrUtils.equals(value, DATE_PLACEHOLDER)) {
                    String hour = (String) ((Button) getChildAt(2)).getText();
                    if (!StrUtils.equals(hour, HOUR_PLACEHOLDER)) {
                        // Both halves must be picked; the result joins the two button texts with
                        // one space, in "dd/MM/yyyy HH:mm" form.
                        value = String.format("%s %s", value, hour);
                    } else return null;
                } else return null;
                return value;
            case file:
            case photofile:
            case photos:
                // The tag is the URI string set by setValue or setSerializedValue; it is null
                // while nothing has been picked.
                return (String) getChildAt(2).getTag();
            case edit:
                return ((TextView) getChildAt(1)).getText().toString();
            default:
                throw new UnsupportedOperationException("getValue: not handled type " + type);

        }
        // Only an unchecked checkbox field reaches here, so the result is null.
        return str;
    }

    public void setValue(Object v) {
        // Defaults the camera flag to true.
        setValue(v, true);
    }

    public void setValue(Object v, boolean isImportedFetchFromCamera) {
        // The value is emitted before the switch, so subscribers see it even when the cast below
        // fails or the type throws UnsupportedOperationException.
        valueObservable.onNext(v);
        switch (type) {
            case radio:
                // v must be an Integer view id; null leaves the current selection unchanged.
                if (v != null) {
                    ((RadioGroup) getChildAt(1)).check((Integer) v);
                }
                break;
            case edit:
                ((TextView) getChildAt(1)).setText((String) v);
                break;
            case date:
                ((Button) getChildAt(1)).setText(((LocalDate) v).format(dateFormatter));
                break;
            case datetime:
                // Each call updates only one half: the date picker sends a LocalDate and the time
                // picker a LocalTime.
                if (v instanceof LocalDate)
                    ((Button) getChildAt(1)).setText(((LocalDate) v).format(dateFormatter));
                if (v instanceof LocalTime)
                    ((Button) getChildAt(2)).setText(((LocalTime) v).format(timeFormatter));
                break;
            case file:
            case photos:
                // The image shows a generic picture icon, not a preview, and the URI string goes
                // into the tag that getValue reads.
                Uri uri = (Uri) v;
                ((ImageView) getChildAt(2)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ((ImageView) getChildAt(2)).setImageResource(R.drawable.ic_picture);
                getChildAt(2).setTag(uri.toString());
                break;
            case photofile:
                uri = (Uri) v;
                getChildAt(2).setTag(uri.toString());
                // true highlights child 1 (the camera button) with the imported background, and
                // false highlights child 2 (the file button).
                if (isImportedFetchFromCamera) {
                    ((ImageButton) getChildAt(1)).setBackgroundResource(R.drawable.bg_image_imported);
                    ((ImageButton) getChildAt(2)).setBackgroundResource(R.drawable.bg_image);
                } else {
                    ((ImageButton) getChildAt(1)).setBackgroundResource(R.drawable.bg_image);
                    ((ImageButton) getChildAt(2)).setBackgroundResource(R.drawable.bg_image_imported);
                }
                break;
            default:
                throw new UnsupportedOperationException("setValue: not handled type " + type);

        }

    }

    void setSerializedValue(String value) {
        // Defaults isFromCamera to true.
        setSerializedValue(value, true);
    }

    void setSerializedValue(String value, boolean isFromCamera) {
        String s2;
        Log.d("SAVEDOC", "setValue from String " + type + "value = " + value);
        // A null string leaves the field unchanged and emits nothing.
        if (value == null) return;
        switch (type) {
            case checkbox:
                break;
            case radio:
                break;
            case edit:
                setValue(value);
                break;
            case date:
                // Unlike the datetime branch, a malformed date here throws a
                // DateTimeParseException to the caller.
                setValue(LocalDate.from(DateTimeFormatter.ofPattern(DD_MM_YYYY).parse(value)));
                break;
            case datetime:
                try {
                    // The two halves are parsed separately, so a bad date does not block the time;
                    // for example, input with no space throws ArrayIndexOutOfBoundsException in
                    // the second block, which is caught, and only the date is set.
                    s2 = value.split(" ")[0];

                    setValue(LocalDate.from(DateTimeFormatter.ofPattern(DD_MM_YYYY).parse(s2)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    s2 = value.split(" ")[1];
                    setValue(LocalTime.from(DateTimeFormatter.ofPattern(TIME_FORMAT).parse(s2)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case combo:
                break;
            case file:
            case photos:
                // This sets the views directly instead of calling setValue, so nothing is emitted
                // on the value subject.
                Uri uri = Uri.parse(value);
                ((ImageView) getChildAt(2)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ((ImageView) getChildAt(2)).setImageResource(R.drawable.ic_picture);
                getChildAt(2).setTag(uri.toString());
                break;
            case photofile:
                uri = Uri.parse(value);
                getChildAt(2).setTag(uri.toString());
                if (isFromCamera) {
                    ((ImageButton) getChildAt(1)).setBackgroundResource(R.drawable.bg_image_imported);
                    ((ImageButton) getChildAt(2)).setBackgroundResource(R.drawable.bg_image);
                } else {
                    ((ImageButton) getChildAt(1)).setBackgroundResource(R.drawable.bg_image);
                    ((ImageButton) getChildAt(2)).setBackgroundResource(R.drawable.bg_image_imported);
                }
                break;
        }
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Child 1 is toggled, and child 2 as well for datetime and photofile.
        getChildAt(1).setEnabled(enabled);
        if (type == FieldType.datetime || type == FieldType.photofile) {
            getChildAt(2).setEnabled(enabled);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * Edit fields route through the Object overload; other types parse the text as
     * setSerializedValue does.
     */
    @Override
    public void setValue(String newVal) {
        if (type == FieldType.edit) {
            setValue((Object) newVal);
        } else {
            setSerializedValue(newVal);
        }
    }

    @Override
    public void setOptions(List<Option> options) {
    }

    @Override
    public ValidationRules getValidationRules() {
        return null;
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public String getName() {
        return "name";
    }
}
