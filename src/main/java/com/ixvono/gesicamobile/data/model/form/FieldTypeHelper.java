/*
 * Builds form field objects and Android input types from Field records. newFormField resolves the
 * record's type id through FieldType.find, creates the matching FormField subclass and tags the
 * new object with that type. inferInputType turns an edit field's opt into an InputType. The class
 * has only static members and a private constructor.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.text.InputType;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.model.Field;

public class FieldTypeHelper {

    private FieldTypeHelper() {
    }

    public static FormField newFormField(FormFields fields, Field field, String value) {
        final FieldType type = FieldType.find(field.getFieldTypeId());
        try {
            // Any exception from a constructor or from the type switch is printed and rethrown
            // wrapped in a RuntimeException, so callers see a single unchecked exception type.
            FormField formField = newFormField(type, fields, field, value);

            // The type is set only after the constructor has returned.
            formField.setType(type);
            return formField;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private static FormField newFormField(FieldType type, FormFields fields, Field field, String value) {
        // Ids that FieldType does not know become unknown and get an UnknownField. Constants with
        // no case here, such as file and photofile, fall through to the throw below.
        switch (type) {
            case section:
                // Sections are built through a factory method rather than a constructor.
                return SectionField.create(fields, field);
            case radio:
                return new RadioField(fields, field, value);
            case combo:
                return new ComboField(fields, field, value);
            case edit:
                return new EditField(fields, field, value);
            case textarea:
                return new TextAreaField(fields, field, value);
            case text:
                return new TextField(fields, field, value);
            case date:
                return new DateField(fields, field, value);
            case time:
                return new TimeField(fields, field, value);
            case datetime:
                return new DateTimeField(fields, field, value);
            case checkbox:
                return new CheckboxField(fields, field, value);
            case longcheckbox:
                return new LongCheckboxField(fields, field, value);
            case vebilling:
                return new VeField(fields, field, value);
            case aspbilling:
                return new AspField(fields, field, value);
            case ftth:
                return new FtthField(fields, field, value);
            case signature:
                return new SignatureField(fields, field, value);
            case plusminus:
                return new PlusMinusField(fields, field, value);
            case location:
                return new LocationField(fields, field, value);
            case photos:
                return new PhotosField(fields, field, value);
            case mobi:
                // The mobi and externalUri fields do not receive the passed value.
                return new MobiField(fields, field);
            case externalUri:
                return new ExternalUriField(fields, field);
            case selectTime:
                return new SelectTimeField(fields, field, value);
            case unknown:
                return new UnknownField(fields, field, value);
            case mcbilling:
                return new McField(fields, field, value);
        }
        throw new RuntimeException("Unable to find view class for type " + type);
    }

    /**
     * Maps a field opt to an Android InputType. For example, EDITTEXT_TYPE_SIGNED_FLOAT gives a
     * signed decimal number. EDITTEXT_TYPE_UNDEFINED and any value above EDITTEXT_TYPE_SIGNED_FLOAT
     * give TYPE_NULL, which is why EditField calls this only for opt > EDITTEXT_TYPE_UNDEFINED.
     */
    public static int inferInputType(int opt) {
        switch (opt) {
            case Constants.EDITTEXT_TYPE_ALPHANUM:
                return InputType.TYPE_CLASS_TEXT;
            case Constants.EDITTEXT_TYPE_NUM:
                return InputType.TYPE_CLASS_NUMBER;
            case Constants.EDITTEXT_TYPE_FLOAT:
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            case Constants.EDITTEXT_TYPE_EMAIL:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case Constants.EDITTEXT_TYPE_PHONE:
                return InputType.TYPE_CLASS_PHONE;
            case Constants.EDITTEXT_TYPE_SIGNED_NUM:
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
            case Constants.EDITTEXT_TYPE_SIGNED_FLOAT:
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        return InputType.TYPE_NULL;
    }
}
