/*
 * Contract shared by billing forms: submit, fill in a picked Billing, and report which billing
 * type the form edits.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import com.ixvono.gesicamobile.data.local.db.model.Billing;

interface BillingForm {
	void submit();

	void setSelected(Billing selected);

	int getType();
}
