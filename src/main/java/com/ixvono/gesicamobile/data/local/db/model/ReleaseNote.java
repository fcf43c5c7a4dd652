/*
 * One titled group of note strings inside News, bound by Jackson through public fields. It is
 * Serializable so that a serialized News can hold it, and toString labels the array note.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReleaseNote implements Serializable {
    public String title;
    public String[] notes;

    @Override
    public String toString() {
        return "ReleaseNote{" +
                "title=" + title +
                ", note=" + Arrays.toString(notes) +
                '}';
    }
}
