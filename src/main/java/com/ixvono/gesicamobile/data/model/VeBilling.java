package com.ixvono.gesicamobile.data.model;

import android.text.TextUtils;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;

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
        return TextUtils.join(Constants.PIPE_CHAR, new Object[]{
                code == null ? "" : code,
                quantity,
                price,
                date == null ? "" : date,
                eanCode == null ? "" : eanCode,
                veType == null ? "" : veType});
    }

    public static VeBilling fromString(String value, QueryHelper queryHelper) {
        String[] p = value.split(Constants.PIPE_CHAR_ESCAPED, -1);
        VeBilling b = new VeBilling();
        b.code = col(p, 0);
        try {
            b.quantity = Integer.parseInt(col(p, 1));
        } catch (NumberFormatException e) {
            b.quantity = 0;
        }
        try {
            b.price = Double.parseDouble(col(p, 2));
        } catch (NumberFormatException e) {
            b.price = 0;
        }
        b.date = col(p, 3);
        b.eanCode = TextUtils.isEmpty(col(p, 4)) ? null : col(p, 4);
        b.veType = TextUtils.isEmpty(col(p, 5)) ? null : Integer.valueOf(col(p, 5));
        b.designation = queryHelper.getBillingDesignation(2, b.code);
        if (b.veType != null) {
            b.veTypeDesignation = queryHelper.getVeTypeDesignation(b.veType);
        }
        return b;
    }

    private static String col(String[] p, int i) {
        return i < p.length ? p[i] : "";
    }

    /**
     * Items joined with "§"; an empty list gives "".
     */
    public static class List extends ArrayList<VeBilling> {
        public static List fromString(String value, QueryHelper queryHelper) {
            List list = new List();
            if (value != null) {
                for (String item : value.split(Constants.PARAGRAPH_CHAR)) {
                    if (!item.isEmpty()) {
                        list.add(VeBilling.fromString(item, queryHelper));
                    }
                }
            }
            return list;
        }

        @Override
        public String toString() {
            return TextUtils.join(Constants.PARAGRAPH_CHAR, this);
        }
    }
}
