package com.ixvono.gesicamobile.data.model;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Billing;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One VE billing line. As text (a list field value): code|quantity|price|date|eanCode|veType, a
 * missing EAN or type written empty; designations are not stored but looked up when read back.
 */
public class VeBilling implements Serializable {
    private static final long serialVersionUID = 2215430671924419731L;

    public String code;
    public int quantity;
    /** Unit price without tax. */
    public double price;
    public String date;
    public String eanCode;
    /** Index in the ve_types array, null when no type was chosen. */
    public Integer veType;
    public String designation;
    public String veTypeDesignation;

    public VeBilling() {
    }

    @Override
    public String toString() {
        return ItemText.columns(code, quantity, price, date, eanCode, veType);
    }

    public static VeBilling fromString(String value, QueryHelper queryHelper) {
        String[] p = ItemText.split(value);
        VeBilling b = new VeBilling();
        b.code = ItemText.col(p, 0);
        try {
            b.quantity = Integer.parseInt(ItemText.col(p, 1));
        } catch (NumberFormatException e) {
            b.quantity = 0;
        }
        try {
            b.price = Double.parseDouble(ItemText.col(p, 2));
        } catch (NumberFormatException e) {
            b.price = 0;
        }
        b.date = ItemText.col(p, 3);
        b.eanCode = ItemText.colOrNull(p, 4);
        b.veType = ItemText.colOrNull(p, 5) == null ? null : Integer.valueOf(p[5]);
        b.designation = queryHelper.getBillingDesignation(Billing.TYPE_VE, b.code);
        if (b.veType != null) {
            b.veTypeDesignation = queryHelper.getVeTypeDesignation(b.veType);
        }
        return b;
    }

    /**
     * Items joined with "§"; an empty list gives "".
     */
    public static class List extends ArrayList<VeBilling> {
        public static List fromString(String value, QueryHelper queryHelper) {
            return ItemText.items(value, new List(), item -> VeBilling.fromString(item, queryHelper));
        }

        @Override
        public String toString() {
            return ItemText.items(this);
        }
    }
}
