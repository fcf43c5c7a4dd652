/*
 * Holds the user's persisted settings as one ORMLite table with plain getters and setters; nothing
 * here checks or converts the values, so callers own their format.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The single user row: licence, IMEI, push token and last synchronisation time (-1 = never). The
 * generated id lets QueryHelper.saveUser update the row it created.
 */
@DatabaseTable
public class User {
    /**
     * Stays 0 until ORMLite inserts the row and assigns the generated key.
     */
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    String license;

    @DatabaseField
    String imei;

    @DatabaseField
    String fcmToken;

    /**
     * A freshly built User holds 0 here, not -1; only setLastUpdate stores another value.
     */
    @DatabaseField
    long lastUpdate;

    @DatabaseField
    boolean otSection;

    @DatabaseField
    String phoneNumber;

    /**
     * ORMLite builds the rows it reads through this constructor, so every field starts at its Java
     * default until set.
     */
    public User() {
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean isOtSection() {
        return otSection;
    }

    public void setOtSection(boolean otSection) {
        this.otSection = otSection;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
