/*
 * Maps one address row for ORMLite and for Jackson, which skips unknown JSON keys. The text fields
 * are stored as received. format joins them into one display line, and toLocation parses the
 * coordinate text on demand, with hasGpsCoordinates as the gate. equals compares all six text
 * fields while hashCode uses only the label. These stay consistent because equal addresses always
 * have equal labels.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import android.location.Location;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * One labelled address of an intervention ("Client", "PC", "SR", "RE" ...). GPS coordinates are
 * kept as the text received. Equality uses the address content only, not the id or the
 * intervention.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class Address implements Serializable {
    private static final long serialVersionUID = 4637152389415602093L;

    /**
     * Assigned by ORMLite when the row is created; 0 until then.
     */
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    String label;

    @DatabaseField
    String street;

    @DatabaseField
    String cp;

    @DatabaseField
    String city;

    @DatabaseField
    String latitude;

    @DatabaseField
    String longitude;

    /**
     * ORMLite stores only the intervention's id in this column, so a loaded object carries just
     * that id until it is refreshed.
     */
    @DatabaseField(foreign = true)
    Intervention intervention;

    public Address() {
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setIntervention(Intervention intervention) {
        this.intervention = intervention;
    }

    public boolean hasGpsCoordinates() {
        // A blank but non-empty value, such as a single space, counts as present here. toLocation
        // then returns null because parsing fails.
        return !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude);
    }

    /**
     * One line postal address, "street, cp city", leaving out the empty parts.
     */
    public String format() {
        // Example: street "12 Main St", cp " 75001 " and city null give "12 Main St, 75001". All
        // three null give an empty string.
        String cpCity = ((cp == null ? "" : cp.trim()) + " " + (city == null ? "" : city.trim())).trim();
        String s = street == null ? "" : street.trim();
        if (s.isEmpty()) return cpCity;
        return cpCity.isEmpty() ? s : s + ", " + cpCity;
    }

    /**
     * The GPS coordinates as a Location, or null when they are missing or not numbers.
     */
    public Location toLocation() {
        if (!hasGpsCoordinates()) {
            return null;
        }
        try {
            Location location = new Location("");
            // A decimal comma is accepted, so "48,85" parses as 48.85. A value like "1,234.5"
            // becomes "1.234.5" and fails to parse, so the method returns null.
            location.setLatitude(Double.parseDouble(latitude.trim().replace(',', '.')));
            location.setLongitude(Double.parseDouble(longitude.trim().replace(',', '.')));
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test makes an instance of a subclass unequal to a plain Address, even with
        // the same fields.
        if (o == null || getClass() != o.getClass()) return false;

        Address that = (Address) o;

        return TextUtils.equals(label, that.label) && TextUtils.equals(street, that.street)
                && TextUtils.equals(cp, that.cp) && TextUtils.equals(city, that.city)
                && TextUtils.equals(latitude, that.latitude)
                && TextUtils.equals(longitude, that.longitude);
    }

    @Override
    public int hashCode() {
        // Two addresses that differ only outside the label share a hash, which is allowed, since
        // equal ones always share the label.
        return label != null ? label.hashCode() : 0;
    }

    /**
     * Order-sensitive, like Description.equals: the same addresses in another order are unequal.
     * A null collection equals only another null.
     */
    public static boolean equals(Collection<Address> a1, Collection<Address> a2) {
        if (a1 == null || a2 == null) {
            return a1 == a2;
        }
        // Copying into ArrayLists makes List.equals compare the elements one by one in iteration
        // order with Address.equals, whatever the collection types. The sizes must match too.
        return new ArrayList<>(a1).equals(new ArrayList<>(a2));
    }
}
