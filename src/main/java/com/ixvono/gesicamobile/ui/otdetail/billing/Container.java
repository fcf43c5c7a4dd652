package com.ixvono.gesicamobile.ui.otdetail.billing;

import com.ixvono.gesicamobile.data.local.db.model.Billing;

/**
 * Hosts a billing form and its code list. Type values 0 to 3 match DropdownBillingAdapter.
 */
public interface Container {
    void filterList(CharSequence s);
    /**
     * Returns true when back was handled here.
     */
    boolean onBackPressed();
    void showList(int type);
    void selectBilling(Billing billing);
}
