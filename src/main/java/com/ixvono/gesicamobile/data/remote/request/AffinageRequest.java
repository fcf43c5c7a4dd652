/*
 * Request body carrying an idOt, an imei, a timestamp and an arrival window; toString renders all
 * of these as a brace-delimited summary.
 */
package com.ixvono.gesicamobile.data.remote.request;

public class AffinageRequest  {
    /**
     * Final and created with the request, so callers fill in its fields instead of replacing it,
     * and toString never meets a null here.
     */
    public final ArrivalTime arrivalTime = new ArrivalTime();
    public int idOt;
    public String imei;
    public long timestamp;

    @Override
    public String toString() {
        return "{idOt:" + idOt + ", imei:'" + imei + "', arrivalTime:{type:'" + arrivalTime.type + "', arrivalBegin:'" + arrivalTime.arrivalBegin + "', arrivalEnd:'" +arrivalTime. arrivalEnd + "'},timestamp:" + timestamp + "}";
    }
}
