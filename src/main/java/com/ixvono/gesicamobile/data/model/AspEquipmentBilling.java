package com.ixvono.gesicamobile.data.model;

import android.text.TextUtils;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ASP article and/or equipment billing line. As text:
 * articleCode|equipmentCode|quantity|measure1|measure2|date, where the measures are the width and
 * depth that are given, in that order: a depth-only article keeps its measure in the first slot,
 * so it is read back into width (BillingAspPresenter moves it to depth for such articles).
 */
public class AspEquipmentBilling implements Serializable {
    private static final long serialVersionUID = 7839520148711523317L;

    public String articleCode;
    public String equipmentCode;
    public String quantity;
    public String width;
    public String depth;
    public String date;
    public String designation;

    public AspEquipmentBilling() {
    }

    /** The article and equipment codes given, joined with " / ". */
    public String getCodeField() {
        return join(" / ", articleCode, equipmentCode);
    }

    /** The quantity and the measures given, joined with " x ". */
    public String getQuantityField() {
        return join(" x ", quantity, width, depth);
    }

    private static String join(String sep, String... parts) {
        ArrayList<String> given = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) given.add(part);
        }
        return TextUtils.join(sep, given);
    }

    @Override
    public String toString() {
        String m1 = TextUtils.isEmpty(width) ? (depth == null ? "" : depth) : width;
        String m2 = TextUtils.isEmpty(width) || depth == null ? "" : depth;
        return TextUtils.join(Constants.PIPE_CHAR, new String[]{
                articleCode == null ? "" : articleCode,
                equipmentCode == null ? "" : equipmentCode,
                quantity == null ? "" : quantity,
                m1, m2,
                date == null ? "" : date});
    }

    public static AspEquipmentBilling fromString(String value, QueryHelper queryHelper) {
        String[] p = value.split(Constants.PIPE_CHAR_ESCAPED, -1);
        AspEquipmentBilling b = new AspEquipmentBilling();
        b.articleCode = col(p, 0);
        b.equipmentCode = col(p, 1);
        b.quantity = col(p, 2);
        b.width = TextUtils.isEmpty(col(p, 3)) ? null : col(p, 3);
        b.depth = TextUtils.isEmpty(col(p, 4)) ? null : col(p, 4);
        b.date = col(p, 5);
        b.designation = TextUtils.isEmpty(b.articleCode)
                ? queryHelper.getBillingDesignation(1, b.equipmentCode)
                : queryHelper.getBillingDesignation(0, b.articleCode);
        return b;
    }

    private static String col(String[] p, int i) {
        return i < p.length ? p[i] : "";
    }

    /**
     * Items joined with "§"; an empty list gives "".
     */
    public static class List extends ArrayList<AspEquipmentBilling> {
        public static List fromString(String value, QueryHelper queryHelper) {
            List list = new List();
            if (value != null) {
                for (String item : value.split(Constants.PARAGRAPH_CHAR)) {
                    if (!item.isEmpty()) {
                        list.add(AspEquipmentBilling.fromString(item, queryHelper));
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
