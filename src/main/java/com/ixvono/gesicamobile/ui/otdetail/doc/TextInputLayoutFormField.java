/*
 * Wraps a Material text input as a named form field whose styled attributes supply the Doc field
 * name and a mandatory flag. validate reports a missing value only while the field is VISIBLE,
 * mandatory and empty. write stores the text under that name only while the field is VISIBLE, so
 * INVISIBLE and GONE fields are both skipped.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.util.StrUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

import rx.Observable;

public class TextInputLayoutFormField extends TextInputLayout implements DocWriter {

  private final String name;
  private final boolean mandatory;

  public TextInputLayoutFormField(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FormField, 0, 0);
    try {
      // Positions 2 and 1 of the FormField styleable array; the flag defaults to false when
      // absent, and recycle runs even if reading fails.
      name = a.getString(2);
      mandatory = a.getBoolean(1, false);
    } finally {
      a.recycle();
    }
    if (mandatory) {
      // if mandatory use a light accent for the hint color,
      // set through reflection on the parent's private defaultHintTextColor field
      try {
        // Any failure, such as the field not existing in the parent class, is swallowed and leaves
        // the standard hint colour.
        Field defaultHintTextColor = getClass().getSuperclass().getDeclaredField("defaultHintTextColor");
        defaultHintTextColor.setAccessible(true);
        defaultHintTextColor.set(this, ColorStateList.valueOf(getResources().getColor(R.color.accent_light)));
      } catch (Exception e) {
        // keep the default hint color
      }
    }
  }

  private String getValue() {
    return String.valueOf(getEditText().getText());
  }

  public void setValue(String val) {
    getEditText().setText(val);
  }

  @Override
  public Observable<ValidationError> validate() {
    if (getVisibility() == VISIBLE && mandatory && StrUtils.isEmpty(getValue())) {
      // The hint text serves as the field label in the missing-value error.
      return Observable.just(ValidationError.missing((String) getHint()));
    }
    return Observable.empty();

  }

  @Override
  public void write(Intervention intervention, Doc doc) {
    if (getVisibility() != VISIBLE) {
      return;
    }
    doc.addField(name, getValue());
  }
}
