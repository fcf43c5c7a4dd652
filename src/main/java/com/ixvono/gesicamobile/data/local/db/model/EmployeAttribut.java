/*
 * Employee attribute read from JSON through the keys type, famille, nom, code, idDocument,
 * reference and telechargeable. It has no setters and no table, so it lives only as a
 * deserialized, read-only value. It implements Serializable, and the nested List gives Jackson a
 * concrete class to bind a JSON array of these entries.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EmployeAttribut implements Serializable {
    @JsonProperty("type")
    String type;

    @JsonProperty("famille")
    String famille;

    @JsonProperty("nom")
    String nom;

    @JsonProperty("code")
    String code;

    @JsonProperty("idDocument")
    String idDocument;

    @JsonProperty("reference")
    String reference;

    @JsonProperty("telechargeable")
    boolean telechargeable;

    public EmployeAttribut() {
    }

    public String getType() {
        return type;
    }

    public String getFamille() {
        return famille;
    }

    public String getNom() {
        return nom;
    }

    public String getCode() {
        return code;
    }

    public String getIdDocument() {
        return idDocument;
    }

    public String getReference() {
        return reference;
    }

    public boolean isTelechargeable() {
        return telechargeable;
    }

    public static class List extends ArrayList<EmployeAttribut> { }
}
