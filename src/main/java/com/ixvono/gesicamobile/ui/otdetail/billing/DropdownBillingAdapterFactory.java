package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.content.Context;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import javax.inject.Inject;

/**
 * Builds one adapter per billing type. Each one uses the readable database from queryHelper.
 */
public class DropdownBillingAdapterFactory {

    @Inject
    QueryHelper queryHelper;

    public DropdownBillingAdapter forASP(Context c){
        // Type numbers are 0 ASP, 1 equipment, 2 VE and 3 MC, matching the adapter's switch.
        return new DropdownBillingAdapter(c, queryHelper.getDbHelper().getReadableDatabase(), 0);
    }

    public DropdownBillingAdapter forEquipment(Context c){
        return new DropdownBillingAdapter(c, queryHelper.getDbHelper().getReadableDatabase(), 1);
    }

    public DropdownBillingAdapter forVE(Context c){
        return new DropdownBillingAdapter(c, queryHelper.getDbHelper().getReadableDatabase(), 2);
    }

    public DropdownBillingAdapter forMC(Context c){
        return new DropdownBillingAdapter(c, queryHelper.getDbHelper().getReadableDatabase(), 3);
    }
}
