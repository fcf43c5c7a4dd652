package com.ixvono.gesicamobile.ui.otdetail.billing;

import com.ixvono.gesicamobile.data.local.db.model.Billing;

/**
 * Hosts a billing form and its code list. Type values TYPE_ASP to TYPE_MC match
 * DropdownBillingAdapter.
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
