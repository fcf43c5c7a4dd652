/*
 * Carries a billing screen's arguments as one Serializable object stored under a single key.
 * bundle wraps it in a Bundle, toIntent puts that Bundle into an empty Intent, and get reads it
 * back. get returns null when the Bundle has no entry under that key.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.content.Intent;
import android.os.Bundle;

import com.ixvono.gesicamobile.data.local.db.model.Intervention;

import java.io.Serializable;

public class BillingExtras implements Serializable {
	private final static String REF = "BillingExtras";

	public int           billingType;
	public int           formType;
	public String        fieldName;
	/**
	 * When set, the form opens pre-filled; BillingMcPresenter casts it to McBilling, so it must
	 * match the form's type.
	 */
	public Serializable  existingProduct;
	public int           itemPosition;
	public Intervention intervention;


	public Bundle bundle() {
		Bundle args = new Bundle();
		args.putSerializable(REF, this);
		return args;
	}

	public Intent toIntent() {
		Intent intent = new Intent();
		intent.putExtras(bundle());
		return intent;
	}

	public static BillingExtras get(Bundle args) {
		return (BillingExtras) args.getSerializable(REF);
	}


	@Override public String toString() {
		// Only the intervention's OT id is printed, not the whole object, and a null intervention
		// prints as "null".
		return "{" +
				"billingType:'" + billingType + '\'' +
				", formType:'" + formType + '\'' +
				", fieldName:'" + fieldName + '\'' +
				", existingProduct:'" + existingProduct + '\'' +
				", itemPosition:'" + itemPosition + '\'' +
				", intervention:'" + (intervention == null ? "null" : intervention.getOtId()) + '\'' +
				'}';
	}
}
