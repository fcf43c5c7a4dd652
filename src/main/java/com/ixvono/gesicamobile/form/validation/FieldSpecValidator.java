/*
 * Adds a display label and validation rules to a form field spec.
 */
package com.ixvono.gesicamobile.form.validation;

import com.ixvono.gesicamobile.form.FieldSpec;

public interface FieldSpecValidator extends FieldSpec {
	CharSequence getLabel();
	ValidationRules getValidationRules();
}
