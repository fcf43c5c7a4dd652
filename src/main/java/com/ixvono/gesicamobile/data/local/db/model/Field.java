/*
 * Form field definition stored by ORMLite: name, three labels, a type id, numeric bounds, a
 * default, a placeholder and the fields it depends on. formType and otTypeId both carry the index
 * name ot_form_field_idx, so ORMLite builds one composite index for lookups by form type and OT
 * type. The dependency names are derived on first request from refreshFrom, or from
 * comboParentName when refreshFrom is empty, and then cached in memory.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class Field implements Serializable {
    private static final long serialVersionUID = -3990829786424297159L;

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    String name;

    @DatabaseField
    String label;

    @DatabaseField
    String label1;

    @DatabaseField
    String label2;

    @DatabaseField
    int fieldTypeId;

    /**
     * Shares the index name below, which makes this part of the composite index.
     */
    @DatabaseField(indexName = "ot_form_field_idx")
    int formType;

    @DatabaseField(indexName = "ot_form_field_idx")
    int otTypeId;

    @DatabaseField
    String comboParentName;

    @DatabaseField
    String def;

    @DatabaseField
    int obl;

    @DatabaseField
    int opt;

    @DatabaseField
    double max;

    @DatabaseField
    double min;

    @DatabaseField
    int nbLine;

    @DatabaseField
    String placeholder;

    @DatabaseField
    String refreshFrom;

    @DatabaseField
    boolean disabled;

    /**
     * Cache built by the first getRefreshFromSet call and not stored. setRefreshFrom and
     * setComboParentName do not reset it, so both must be set before that first call for the list
     * to reflect them.
     */
    List<String> refreshFromSet;

    public Field() {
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel1() {
        return label1;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public String getDef() {
        return def;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public int getObl() {
        return obl;
    }

    public void setObl(int obl) {
        this.obl = obl;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public String getComboParentName() {
        return comboParentName;
    }

    public void setComboParentName(String comboParentName) {
        this.comboParentName = comboParentName;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public int getNbLine() {
        return nbLine;
    }

    public void setNbLine(int nbLine) {
        this.nbLine = nbLine;
    }

    public int getOtTypeId() {
        return otTypeId;
    }

    public void setOtTypeId(int otTypeId) {
        this.otTypeId = otTypeId;
    }

    public int getFormType() {
        return formType;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public int getFieldTypeId() {
        return fieldTypeId;
    }

    public void setFieldTypeId(int fieldTypeId) {
        this.fieldTypeId = fieldTypeId;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Examples: refreshFrom empty and comboParentName "region" give ["region"]; refreshFrom
     * "a,b,a" gives ["a","b"], keeping first-seen order and dropping repeats; both empty give an
     * empty list. The cached list itself is returned, so a caller that changes it changes later
     * results too.
     */
    public List<String> getRefreshFromSet() {
        if (refreshFromSet == null) {
            refreshFromSet = new ArrayList<>();
            if (TextUtils.isEmpty(refreshFrom)) {
                if (!TextUtils.isEmpty(comboParentName)) {
                    refreshFromSet.add(comboParentName);
                }
            } else {
                // TextUtils.split takes a regular expression and does not trim, so "a, b" yields
                // "a" and " b" as distinct names.
                for (String s : TextUtils.split(refreshFrom, ",")) {
                    if (!refreshFromSet.contains(s)) {
                        refreshFromSet.add(s);
                    }
                }
            }
        }
        return refreshFromSet;
    }

    public void setRefreshFrom(String refreshFrom) {
        this.refreshFrom = refreshFrom;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public String toString() {
        // formType is printed under the label type.
        return "Field{" +
                "comboParentName='" + comboParentName + '\'' +
                ", label='" + label + '\'' +
                ", name='" + name + '\'' +
                ", fieldTypeId=" + fieldTypeId +
                ", type='" + formType + '\'' +
                ", otTypeId=" + otTypeId +
                ", obl=" + obl +
                ", disabled=" + disabled +
                '}';
    }
}
