/*
 * MC billing entry read from the JSON keys code, desi, famille and Deleted; code, designation and
 * famille are stored as columns. getType always returns TYPE_MC. Setters exist for code,
 * designation and famille, so entries can also be built without JSON.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class BillingMc implements Billing {
    @JsonIgnore
    @DatabaseField(generatedId = true, columnName = "_id")
    int id;

    @JsonProperty("code")
    @DatabaseField
    String code;

    @JsonProperty("desi")
    @DatabaseField
    String designation;

    @JsonProperty("famille")
    @DatabaseField
    String famille;

    @JsonProperty("Deleted")
    boolean deleted;

    public BillingMc() {
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDesignation() {
        return designation;
    }

    public String getFamille() {
        return famille;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setFamille(String famille) {
        this.famille = famille;
    }

    @Type
    public int getType() {
        return TYPE_MC;
    }

    /**
     * Typed list subclass that gives Jackson a concrete target class for a JSON array of entries.
     */
    public static class List extends ArrayList<BillingMc> { }
}
