package com.ixvono.gesicamobile.data.local.db.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

/**
 * Billing entry of type TYPE_MATOS, read from the JSON keys code and desi of the asset
 * billings/materiel.json. Jackson skips the id, which the database generates in column _id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class BillingEquipment implements Billing {
    @JsonIgnore
    @DatabaseField(generatedId = true, columnName = "_id")
    int id;

    @JsonProperty("code")
    @DatabaseField
    String code;

    @JsonProperty("desi")
    @DatabaseField
    String designation;

    public BillingEquipment() {
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDesignation() {
        return designation;
    }

    @Type
    public int getType() {
        return TYPE_MATOS;
    }

    public static class List extends ArrayList<BillingEquipment> { }
}
