/*
 * Kind of value check, plus numeric bounds, that a field is held to.
 */
package com.ixvono.gesicamobile.form.validation;

public interface ValidationRules {
	Type getType();
	double getMin();
	double getMax();

	enum Type {
		text,
		numeric,
		email,
		phone,
		unhandled
	}
}
