package com.ixvono.gesicamobile.data.model;

import android.text.TextUtils;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One consumable (MC) billing line. As text: equipmentCode|quantity|date|magasin|magasinTxt,
 * magasin being the store position (-1 none); the designation is looked up when read back.
 */
public class McBilling implements Serializable {
    private static final long serialVersionUID = -6480813514093958317L;

    public String equipmentCode;
    public String quantity;
    public String date;
    public int magasin = -1;
    public String magasinTxt;
    public String designation;

    public McBilling() {
    }

    public String getCodeField() {
        return equipmentCode;
    }

    public String getQuantityField() {
        return quantity;
    }

    @Override
    public String toString() {
        return TextUtils.join(Constants.PIPE_CHAR, new Object[]{
                equipmentCode == null ? "" : equipmentCode,
                quantity == null ? "" : quantity,
                date == null ? "" : date,
                magasin,
                magasinTxt == null ? "" : magasinTxt});
    }

    public static McBilling fromString(String value, QueryHelper queryHelper) {
        String[] p = value.split(Constants.PIPE_CHAR_ESCAPED, -1);
        McBilling b = new McBilling();
        b.equipmentCode = col(p, 0);
        b.quantity = col(p, 1);
        b.date = col(p, 2);
        try {
            b.magasin = Integer.parseInt(col(p, 3));
        } catch (NumberFormatException e) {
            b.magasin = -1;
        }
        b.magasinTxt = col(p, 4);
        b.designation = queryHelper.getBillingDesignation(3, b.equipmentCode);
        return b;
    }

    private static String col(String[] p, int i) {
        return i < p.length ? p[i] : "";
    }

    /**
     * Items joined with "§"; an empty list gives "".
     */
    public static class List extends ArrayList<McBilling> {
        public static List fromString(String value, QueryHelper queryHelper) {
            List list = new List();
            if (value != null) {
                for (String item : value.split(Constants.PARAGRAPH_CHAR)) {
                    if (!item.isEmpty()) {
                        list.add(McBilling.fromString(item, queryHelper));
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
