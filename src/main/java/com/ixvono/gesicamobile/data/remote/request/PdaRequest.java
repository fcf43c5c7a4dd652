/*
 * Device report request holding optional coordinates, two registration or token strings, OS
 * version, operateur, modele, install source and free internal memory.
 */
package com.ixvono.gesicamobile.data.remote.request;

public class PdaRequest {
    /**
     * Boxed types let coordinates and memoireInterneLibre be null; toString then prints null for
     * them.
     */
    public Double latitude;
    public Double longitude;
    public String gcmRegistrationID;
    public String notifierToken;
    public String versionOS;
    public String operateur;
    public String modele;
    public String sourceInstall;
    public Long memoireInterneLibre;

    @Override
    public String toString() {
        return "PdaRequest{" +
        "latitude=" + latitude +
        ", longitude=" + longitude +
        ", gcmRegistrationID='" + gcmRegistrationID + '\'' +
        ", notifierToken='" + notifierToken + '\'' +
        ", versionOS='" + versionOS + '\'' +
        ", operateur='" + operateur + '\'' +
        ", modele='" + modele + '\'' +
        ", sourceInstall='" + sourceInstall + '\'' +
        ", memoireInterneLibre='" + memoireInterneLibre + '\'' +
        '}';
    }

}
