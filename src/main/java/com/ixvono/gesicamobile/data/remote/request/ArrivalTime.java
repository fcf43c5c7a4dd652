/*
 * Arrival window made of a type string, with three constants offered for it, plus begin and end
 * strings.
 */
package com.ixvono.gesicamobile.data.remote.request;

public class ArrivalTime {
    public static final String ARRIVAL_ON_TIME = "ONTIME";
    public static final String ARRIVAL_EARLY = "EARLY";
    public static final String ARRIVAL_LATE = "LATE";
    public String type;
    public String arrivalBegin;
    public String arrivalEnd;
}
