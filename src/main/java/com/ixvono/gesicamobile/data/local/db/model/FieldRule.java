package com.ixvono.gesicamobile.data.local.db.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Allows the option code of field name when its parents hold parentCode, written root first and
 * joined with "-" ("A-B" for grandparent A and parent B; "*" any value, "?" any parent), from the
 * form_rg records.
 */
@DatabaseTable
public class FieldRule {
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    String name;

    @DatabaseField
    String code;

    @DatabaseField
    String parentCode;

    public FieldRule() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    /**
     * The parent values, direct parent first: "A-B" gives ["B", "A"]. Null or empty gives none.
     */
    public String[] getParentValues() {
        if (TextUtils.isEmpty(parentCode)) {
            return new String[0];
        }
        String[] values = parentCode.split("-", -1);
        String[] reversed = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            reversed[i] = values[values.length - 1 - i];
        }
        return reversed;
    }
}
