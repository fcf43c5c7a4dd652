/*
 * Stores one flagged attachment path per row, and ORMLite fills id on insert.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Path of a local attachment file marked invalid.
 */
@DatabaseTable
public class FlaggedAttachment {
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    String path;

    /**
     * ORMLite needs this no-arg constructor to build rows it reads.
     */
    public FlaggedAttachment() {
    }

    public FlaggedAttachment(String path) {
        this.path = path;
    }
}
