/*
 * Converts one consumable billing line to and from its pipe-separated text, and fills the
 * designation from the billing table on read; the nested List does the same for a whole field
 * value. fromString needs a QueryHelper because designation is never written out. toString writes
 * magasin as its number, so -1 survives a round trip.
 */
package com.ixvono.gesicamobile.data.model;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Billing;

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
    /**
     * Defaults to -1 so a new line has no store; the same value replaces an unparsable or empty
     * column on read.
     */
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
        return ItemText.columns(equipmentCode, quantity, date, magasin, magasinTxt);
    }

    public static McBilling fromString(String value, QueryHelper queryHelper) {
        String[] p = ItemText.split(value);
        McBilling b = new McBilling();
        b.equipmentCode = ItemText.col(p, 0);
        b.quantity = ItemText.col(p, 1);
        b.date = ItemText.col(p, 2);
        try {
            // Example: "E12|3||2|Depot" reads magasin 2, while an empty or missing fourth column
            // reads as "" and throws NumberFormatException, falling back to -1.
            b.magasin = Integer.parseInt(ItemText.col(p, 3));
        } catch (NumberFormatException e) {
            b.magasin = -1;
        }
        b.magasinTxt = ItemText.col(p, 4);
        b.designation = queryHelper.getBillingDesignation(Billing.TYPE_MC, b.equipmentCode);
        return b;
    }

    /**
     * Items joined with "§"; an empty list gives "".
     */
    public static class List extends ArrayList<McBilling> {
        public static List fromString(String value, QueryHelper queryHelper) {
            return ItemText.items(value, new List(), item -> McBilling.fromString(item, queryHelper));
        }

        @Override
        public String toString() {
            return ItemText.items(this);
        }
    }
}
