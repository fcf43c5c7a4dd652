package com.ixvono.gesicamobile.data.model;

import android.text.TextUtils;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Billing;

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
        return joinGiven(" / ", articleCode, equipmentCode);
    }

    /** The quantity and the measures given, joined with " x ". */
    public String getQuantityField() {
        return joinGiven(" x ", quantity, width, depth);
    }

    private static String joinGiven(String separator, String... parts) {
        ArrayList<String> given = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) given.add(part);
        }
        return TextUtils.join(separator, given);
    }

    @Override
    public String toString() {
        boolean noWidth = TextUtils.isEmpty(width);
        return ItemText.columns(articleCode, equipmentCode, quantity,
                noWidth ? depth : width, noWidth ? null : depth, date);
    }

    public static AspEquipmentBilling fromString(String value, QueryHelper queryHelper) {
        String[] p = ItemText.split(value);
        AspEquipmentBilling b = new AspEquipmentBilling();
        b.articleCode = ItemText.col(p, 0);
        b.equipmentCode = ItemText.col(p, 1);
        b.quantity = ItemText.col(p, 2);
        b.width = ItemText.colOrNull(p, 3);
        b.depth = ItemText.colOrNull(p, 4);
        b.date = ItemText.col(p, 5);
        b.designation = TextUtils.isEmpty(b.articleCode)
                ? queryHelper.getBillingDesignation(Billing.TYPE_MATOS, b.equipmentCode)
                : queryHelper.getBillingDesignation(Billing.TYPE_ASP, b.articleCode);
        return b;
    }

    /**
     * Items joined with "§"; an empty list gives "".
     */
    public static class List extends ArrayList<AspEquipmentBilling> {
        public static List fromString(String value, QueryHelper queryHelper) {
            return ItemText.items(value, new List(), item -> AspEquipmentBilling.fromString(item, queryHelper));
        }

        @Override
        public String toString() {
            return ItemText.items(this);
        }
    }
}
