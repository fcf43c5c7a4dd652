/*
 * VE billing entry that owns prices per zone, read from the JSON keys Reference, Designation,
 * Prices and Deleted. Prices live as BillingPrice rows; the eager ForeignCollectionField loads
 * them together with the entry. getPriceValue and getTaxIncludedPrice both go through findPrice,
 * which supplies a zero price when a zone has no line.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class BillingVe implements Billing {
    /**
     * Built by the no-argument constructor, so val and vat are 0.0. One shared instance is
     * returned for every missing zone, so callers must not modify it.
     */
    private static final BillingPrice ZERO_PRICE = new BillingPrice();

    @DatabaseField(generatedId = true, columnName = "_id")
    int id;

    @JsonProperty("Reference")
    @DatabaseField
    String code;

    @JsonProperty("Designation")
    @DatabaseField
    String designation;

    @JsonProperty("Prices")
    @ForeignCollectionField(eager = true)
    Collection<BillingPrice> prices;

    /**
     * Read from JSON only; with no column it is false after any database load.
     */
    @JsonProperty("Deleted")
    boolean deleted;

    public BillingVe() {
    }

    public boolean isDeleted() {
        return deleted;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public Collection<BillingPrice> getPrices() {
        return prices;
    }

    public void setPrices(Collection<BillingPrice> prices) {
        this.prices = prices;
    }

    public double getPriceValue(int zone) {
        return findPrice(zone).getVal();
    }

    /**
     * Example: val 100.0 and vat 20.0 give 120.0; a zone with no price line gives 0.0 + 0.0.
     */
    public double getTaxIncludedPrice(int zone) {
        final BillingPrice price = findPrice(zone);
        return price.getVal() + price.getVat();
    }

    /**
     * Linear scan in collection order, so with duplicate zones the first line wins. prices must be
     * non-null, because the loop iterates it directly.
     */
    private BillingPrice findPrice(int zone) {
        for (BillingPrice price : prices) {
            if (zone == price.getZone()) {
                return price;
            }
        }

        return ZERO_PRICE;
    }

    @Type
    public int getType() {
        return TYPE_VE;
    }

    public static class List extends ArrayList<BillingVe> { }
}
