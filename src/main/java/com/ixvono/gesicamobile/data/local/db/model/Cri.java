/*
 * Name and value pair stored by ORMLite and tied to an otId and a formType. Both of those columns
 * carry the index name ot_form_idx, so ORMLite builds one composite index over them for lookups
 * that filter on both. No key is renamed for Jackson, and unknown keys are skipped.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class Cri {
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    String name;

    @DatabaseField
    String value;

    @DatabaseField(indexName = "ot_form_idx")
    int otId;

    @DatabaseField(indexName = "ot_form_idx")
    int formType;

    public Cri() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFormType() {
        return formType;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getOtId() {
        return otId;
    }

    public void setOtId(int otId) {
        this.otId = otId;
    }
}
