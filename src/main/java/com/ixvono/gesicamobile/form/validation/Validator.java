package com.ixvono.gesicamobile.form.validation;

import com.ixvono.gesicamobile.util.StrUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;

/**
 * A custom validator to check values against their validation rules
 */
public class Validator implements Func1<FieldSpecValidator, Observable<ValidationError>> {
	/**
	 * Matches 00 or + plus two digits, or a lone 0, then a digit from 1 to 9 and eight more
	 * digits. It also matches a four-digit number starting with 3. Examples: 0612345678,
	 * +33612345678, 3900. The anchors and matches() require the whole string.
	 */
	public static final Pattern PHONE_PATTERN = Pattern.compile("^(((00|\\+)\\d{2}|0)[1-9]{1}\\d{8}|3\\d{3})$");
	/**
	 * Local part of 1 to 256 letters in any script, digits or + . _ % -. The domain needs at least
	 * one dot, and each label starts with a letter or digit.
	 */
	public static final Pattern EMAIL_PATTERN = Pattern.compile("[\\p{L}\\d\\+\\.\\_\\%\\-\\+]{1,256}" +
			"\\@" +
			"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
			"(" +
			"\\." +
			"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
			")+"
	);

	/**
	 * Emits at most one error per field. Hidden fields and fields with an empty name emit nothing,
	 * whatever their value.
	 */
	@Override
	public Observable<ValidationError> call(FieldSpecValidator fieldSpecValidator) {
		// We don't check data for field that are not displayed
		if (!fieldSpecValidator.isVisible() || StrUtils.isEmpty(fieldSpecValidator.getName()))
			return Observable.empty();
		ValidationError err = check(fieldSpecValidator);
		if (err == null) return Observable.empty();
		return Observable.just(err);
	}

	/**
	 * Returns the first failing rule only, or null when the value is acceptable.
	 */
	protected ValidationError check(FieldSpecValidator fieldSpecValidator) {
		String value = fieldSpecValidator.getValue();

		// If value is empty : we consider this means it has not been filled or selected so the mandatory check needs to be done
		// Else : we check the validation rules
		if (StrUtils.isEmpty(value)) {
			// Value is empty, handle missing value for mandatory fields
			if (fieldSpecValidator.isMandatory())
				return ValidationError.missing(fieldSpecValidator);
			// If this field is not mandatory, we don't check any other rules because an empty value is valid
			return null;
		}

		// Empty values are handled above, so a mandatory field is still reported missing even
		// without rules.
		if(fieldSpecValidator.getValidationRules() == null) {
			// No validation rules to check the value against
			return null;
		}

		// Value is not empty, handle the validation rules
		switch (fieldSpecValidator.getValidationRules().getType()) {
			// Happens for Texts
			case text: {
				// Minimum is tested before maximum. Max 10 and "hello world" (11 chars) gives
				// tooLarge.
				if (tooSmall(fieldSpecValidator, value))
					return ValidationError.tooSmall(fieldSpecValidator);
				if (tooLarge(fieldSpecValidator, value))
					return ValidationError.tooLarge(fieldSpecValidator);
				break;
			}
			// Happens for Numbers
			case numeric: {
				// A non-numeric value throws NumberFormatException out of check instead of
				// returning an error.
				double val = Double.parseDouble(value);
				if (tooLow(fieldSpecValidator, val))
					return ValidationError.tooLow(fieldSpecValidator);
				if (tooHigh(fieldSpecValidator, val))
					return ValidationError.tooHigh(fieldSpecValidator);
				break;
			}
			// Happens for Emails
			case email:
				if (!checkEmail(value)) {
					return ValidationError.invalidEmail(fieldSpecValidator);
				}
				break;
			// Happens for Phones
			case phone:
				if (!checkPhone(value)) {
					return ValidationError.invalidPhone(fieldSpecValidator);
				}
				break;
		}
		return null;
	}

	/**
	 * A max of 0 disables the check, so a limit of exactly 0 cannot be enforced.
	 */
	private boolean tooHigh(FieldSpecValidator fieldSpecValidator, double number) {
		return fieldSpecValidator.getValidationRules().getMax() != 0 && number > fieldSpecValidator.getValidationRules().getMax();
	}

	private boolean tooLow(FieldSpecValidator fieldSpecValidator, double number) {
		return fieldSpecValidator.getValidationRules().getMin() != 0 && number < fieldSpecValidator.getValidationRules().getMin();
	}

	private boolean tooLarge(FieldSpecValidator fieldSpecValidator, String value) {
		return tooHigh(fieldSpecValidator, value.length());
	}

	private boolean tooSmall(FieldSpecValidator fieldSpecValidator, String value) {
		return tooLow(fieldSpecValidator, value.length());
	}

	/**
	 * Empty input is rejected here, although check never passes an empty value.
	 */
	protected boolean checkEmail(String email) {
		if (StrUtils.isEmpty(email)) return false;

		Matcher matcher = EMAIL_PATTERN.matcher(email);
		return matcher.matches();
	}

	protected boolean checkPhone(String phone) {
		if (StrUtils.isEmpty(phone)) return false;

		Matcher matcher = PHONE_PATTERN.matcher(phone);
		return matcher.matches();
	}


}
