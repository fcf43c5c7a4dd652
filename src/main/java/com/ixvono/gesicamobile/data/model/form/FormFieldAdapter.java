/*
 * Exposes a form's fields to the generic rule engine: `getAll` returns them in form order, and
 * `get` looks one up by name.
 */
package com.ixvono.gesicamobile.data.model.form;

import com.ixvono.gesicamobile.form.FieldProvider;
import com.ixvono.gesicamobile.form.FieldSpec;

import java.util.Collection;

public class FormFieldAdapter implements FieldProvider {

    private final FormFields formFields;
    public FormFieldAdapter(FormFields formFields) {
        this.formFields = formFields;
    }

    @Override
    public Collection<? extends FieldSpec> getAll() {
        return formFields.fieldIndexes;
    }

    @Override
    public FieldSpec get(String name) {
        return formFields.get(name);
    }
}
