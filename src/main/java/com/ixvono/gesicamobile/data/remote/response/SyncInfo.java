/*
 * Synchronization flags and settings decoded from JSON: gateway access, app update and migration
 * flags, which billing categories changed, device settings with minimum Android version data, and
 * whether interventions or forms need updating. Every class here is Serializable and ignores
 * unknown JSON properties. needSyncAdapterRun combines the forms flag with the three billing
 * flags, while updateInterventions takes no part in it.
 */
package com.ixvono.gesicamobile.data.remote.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * Classe modèle conçu spécialement pour mapper les
 * informations de synchronisation formatées en JSON
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncInfo implements Serializable {
    public Gateway gateway;
    public App gesica;
    public long timestamp;
    public Billing updateBillings;
    public Pda pda;
    public boolean updateInterventions;
    public boolean updateForms;

    /**
     * Short-circuits on updateForms: when it is true, updateBillings is never read. Otherwise
     * updateBillings must be non-null or a NullPointerException is thrown. Example: forms false,
     * asp false, ve true gives true without reading matos.
     */
    public boolean needSyncAdapterRun() {
        return updateForms
               || updateBillings.asp
               || updateBillings.ve
               || updateBillings.matos;
    }

    @Override
    public String toString() {
        // pda is not included in this summary.
        return "SyncInfo{" +
        "timestamp=" + timestamp +
        ", gesica=" + gesica +
        ", updateBillings=" + updateBillings +
        ", gateway=" + gateway +
        ", updateInterventions=" + updateInterventions +
        ", updateForms=" + updateForms +
        '}';
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Gateway implements Serializable {
        public String url;
        public String user;
        public String password;

        /**
         * Prints url and user only; password is left out.
         */
        @Override
        public String toString() {
            return "Gateway{" +
            "url=" + url +
            ", user=" + user +
            '}';
        }
    }

    /**
     * Any one of these flags set makes needSyncAdapterRun return true.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Billing implements Serializable {
        public boolean asp;
        public boolean ve;
        public boolean matos;

        @Override
        public String toString() {
            return "Billing{" +
            "asp=" + asp +
            ", matos=" + matos +
            ", ve=" + ve +
            '}';
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Pda implements Serializable {
        public String phoneNumber;
        public boolean transfertLog;
        public VersionMiniAndroid versionMiniAndroid;

        @Override
        public String toString() {
            return "Pda{" +
            "phoneNumber='" + phoneNumber + '\'' +
            ", transfertLog='" + transfertLog + '\'' +
            ", versionMiniAndroid='" + versionMiniAndroid + '\'' +
            '}';
        }
    }

    /**
     * Boxed integers stay null when the JSON omits them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class VersionMiniAndroid implements Serializable {
        public Integer versionMini;
        public Integer prochaineVersionForce;
        public Date dateForçage;

        @Override
        public String toString() {
            return "VersionMiniAndroid{" +
            "versionMini='" + versionMini + '\'' +
            ", prochaineVersionForce='" + prochaineVersionForce + '\'' +
            ", dateForçage=" + dateForçage +
            '}';
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class App implements Serializable {
        public boolean update;
        public String version;
        public String url;
        public boolean migrationMobileSogetrelIxvono;
        public boolean migrationMobileIxvonoSogetrel;

        @Override
        public String toString() {
            return "App{" +
            "version='" + version + '\'' +
            ", url='" + url + '\'' +
            ", migrationMobileSogetrelIxvono='" + migrationMobileSogetrelIxvono + '\'' +
            ", migrationMobileIxvonoSogetrel='" + migrationMobileIxvonoSogetrel + '\'' +
            ", update=" + update +
            '}';
        }

        /**
         * True only when the flag read first is set and the other migration flag is not; with both
         * set, it returns false.
         */
        public boolean showMessageRedirection() {
            return migrationMobileIxvonoSogetrel && !migrationMobileSogetrelIxvono;
        }
    }
}
