package com.ixvono.gesicamobile.data.model;

/**
 * One named measure of an intervention (initial or final measures).
 */
public class Measure {
    public final String name;
    public final Long value;

    public Measure(String name, long value) {
        this.name = name;
        this.value = value;
    }
}
