/*
 * One price line of a BillingVe for a single zone, read from the JSON keys Val, Vat and Zone.
 * ORMLite stores it in its own table with a foreign key to its BillingVe, which setVe assigns. No
 * getter exposes ve, so a price only reaches its owner through the parent's collection.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class BillingPrice {
    /**
     * Zone codes that BillingVe.findPrice compares with the zone field; only exact equality
     * selects a price.
     */
    public static final int ZONE_METROPOLE = 1;
    public static final int ZONE_DOM1 = 2;
    public static final int ZONE_DOM2 = 3;

    @DatabaseField(generatedId = true, columnName = "_id")
    int id;

    @JsonProperty("Val")
    @DatabaseField
    double val;

    /**
     * BillingVe.getTaxIncludedPrice adds this to val, so it holds an amount and not a rate.
     */
    @JsonProperty("Vat")
    @DatabaseField
    double vat;

    @JsonProperty("Zone")
    @DatabaseField
    int zone;

    @DatabaseField(foreign = true)
    BillingVe ve;

    public BillingPrice() {
    }

    public double getVal() {
        return val;
    }

    public void setVal(double val) {
        this.val = val;
    }

    public double getVat() {
        return vat;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    public int getZone() {
        return zone;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    public void setVe(BillingVe ve) {
        this.ve = ve;
    }
}
