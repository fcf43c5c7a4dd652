/*
 * Holds one validation failure: its kind, the label of the field concerned, an optional message
 * and a number called the gap. The constructor is private, so instances come only from the static
 * factories. Most factories read the label, and for bound errors also the min or max, from a
 * FieldSpecValidator. The other kinds leave the gap at zero.
 */
package com.ixvono.gesicamobile.form.validation;

public class ValidationError {
	/** One of the error types handled by this class. */
	private Type type;
	/** The label of the field this error is relating to. */
	private CharSequence fieldLabel;
	/** The error message. */
	private String msg;
	/** The gap causing a {@link Type#tooHigh} or a {@link Type#tooLow} error. */
	private double gap;

	private ValidationError(Type type, CharSequence fieldLabel, String msg, double gap) {
		this.type = type;
		this.fieldLabel = fieldLabel;
		this.msg = msg;
		this.gap = gap;
	}

	/**
	 * Holds the rule's bound itself (min for tooLow and tooSmall, max for tooHigh and tooLarge),
	 * not the distance of the value from it. For example, a max of 10 and a value of 12 give 10,
	 * not 2.
	 */
	public double getGap() {
		return this.gap;
	}

	public Type getType() {
		return this.type;
	}

	public CharSequence getFieldLabel() {
		return this.fieldLabel;
	}

	public String getMsg() {
		return this.msg;
	}

	/**
	 * tooLow and tooHigh are raised for numeric values, and tooSmall and tooLarge for text length,
	 * by the Validator in this package.
	 */
	public enum Type {
		tooLow,
		tooHigh,
		tooSmall,
		tooLarge,
		invalidEmail,
		invalidPhone,
		custom,
		warning,
		missing
	}

	/**
	 * This factory and the other three bound factories call getValidationRules() on the spec, so
	 * they need a spec that has rules.
	 */
	public static ValidationError tooLow(FieldSpecValidator fieldSpecValidator) {
		return new ValidationError(Type.tooLow, fieldSpecValidator.getLabel(), null, fieldSpecValidator.getValidationRules().getMin());
	}

	public static ValidationError tooHigh(FieldSpecValidator fieldSpecValidator) {
		return new ValidationError(Type.tooHigh, fieldSpecValidator.getLabel(), null, fieldSpecValidator.getValidationRules().getMax());
	}

	public static ValidationError invalidEmail(FieldSpecValidator fieldSpecValidator) {
		return new ValidationError(Type.invalidEmail, fieldSpecValidator.getLabel(), null, 0);
	}

	public static ValidationError invalidPhone(FieldSpecValidator fieldSpecValidator) {
		return new ValidationError(Type.invalidPhone, fieldSpecValidator.getLabel(), null, 0);
	}

	public static ValidationError tooSmall(FieldSpecValidator fieldSpecValidator) {
		return new ValidationError(Type.tooSmall, fieldSpecValidator.getLabel(), null, fieldSpecValidator.getValidationRules().getMin());
	}

	public static ValidationError tooLarge(FieldSpecValidator fieldSpecValidator) {
		return new ValidationError(Type.tooLarge, fieldSpecValidator.getLabel(), null, fieldSpecValidator.getValidationRules().getMax());
	}

	public static ValidationError warning(FieldSpecValidator fieldSpecValidator, String msg) {
		return new ValidationError(Type.warning, fieldSpecValidator.getLabel(), msg, 0);
	}

	public static ValidationError missing(FieldSpecValidator fieldSpecValidator) {
		return new ValidationError(Type.missing, fieldSpecValidator.getLabel(), null, 0);
	}

	/**
	 * For callers that have only a label and no spec; the gap stays 0 and the message stays null.
	 */
	public static ValidationError missing(String fieldLabel) {
		return new ValidationError(Type.missing, fieldLabel, null, 0);
	}

	public static ValidationError custom(FieldSpecValidator fieldSpecValidator, String msg) {
		return new ValidationError(Type.custom, fieldSpecValidator.getLabel(), msg, 0);
	}

	/**
	 * fieldLabel stays null, so getFieldLabel() returns null for this error.
	 */
	public static ValidationError custom(String msg) {
		return new ValidationError(Type.custom, null, msg, 0);
	}
}
