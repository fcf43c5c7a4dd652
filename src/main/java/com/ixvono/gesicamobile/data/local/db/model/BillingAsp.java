/*
 * ASP billing entry read from the JSON keys code, desi and dim and stored by ORMLite. The id is
 * generated on insert, kept in the _id column and ignored by Jackson. getType always returns
 * TYPE_ASP, so callers can branch on it without an instanceof check.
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
public class BillingAsp implements Billing {
    @JsonIgnore
    @DatabaseField(generatedId = true, columnName = "_id")
    int id;

    @DatabaseField
    int domain;

    @JsonProperty("code")
    @DatabaseField
    String code;

    @JsonProperty("desi")
    @DatabaseField
    String designation;

    @JsonProperty("dim")
    @DatabaseField
    short nbDim;

    public BillingAsp() {
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDesignation() {
        return designation;
    }

    public short getNbDim() {
        return nbDim;
    }

    public void setNbDim(short nbDim) {
        this.nbDim = nbDim;
    }

    @Type
    public int getType() {
        return TYPE_ASP;
    }

    /**
     * Concrete subclass of ArrayList whose element type survives erasure, so Jackson can
     * deserialize a JSON array straight into it by class.
     */
    public static class List extends ArrayList<BillingAsp> { }
}
