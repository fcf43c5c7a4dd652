/*
 * Builds a DropdownBillingAdapter for one billing type on the readable database obtained from the
 * injected QueryHelper; the four methods differ only in the type constant they pass.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.content.Context;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Billing;

import javax.inject.Inject;

public class DropdownBillingAdapterFactory {

    @Inject
    QueryHelper queryHelper;

    public DropdownBillingAdapter forASP(Context c){
        // Types are TYPE_ASP, TYPE_MATOS (equipment), TYPE_VE and TYPE_MC, matching the adapter's
        // switch.
        return new DropdownBillingAdapter(c, queryHelper.getDbHelper().getReadableDatabase(), Billing.TYPE_ASP);
    }

    public DropdownBillingAdapter forEquipment(Context c){
        // The adapter maps TYPE_MATOS to the billingEquipment table.
        return new DropdownBillingAdapter(c, queryHelper.getDbHelper().getReadableDatabase(), Billing.TYPE_MATOS);
    }

    public DropdownBillingAdapter forVE(Context c){
        // Each call fetches the readable database again and returns a new adapter, so each caller
        // holds its own instance.
        return new DropdownBillingAdapter(c, queryHelper.getDbHelper().getReadableDatabase(), Billing.TYPE_VE);
    }

    public DropdownBillingAdapter forMC(Context c){
        return new DropdownBillingAdapter(c, queryHelper.getDbHelper().getReadableDatabase(), Billing.TYPE_MC);
    }
}
