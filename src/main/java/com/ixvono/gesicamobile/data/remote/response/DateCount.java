package com.ixvono.gesicamobile.data.remote.response;

import java.util.Date;

/**
 * A planning day and its number of interventions.
 */
public class DateCount {
    private final Date date;
    private final int count;

    public DateCount(Date date, int count) {
        this.date = date;
        this.count = count;
    }

    public Date getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }
}
