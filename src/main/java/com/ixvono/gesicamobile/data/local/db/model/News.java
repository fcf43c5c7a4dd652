/*
 * Release information bound by Jackson through public fields: a version string and an array of
 * ReleaseNote. toString prints the array contents through Arrays.toString, not the array
 * reference.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class News implements Serializable {
    public String version;
    public ReleaseNote[] releaseNotes;

    @Override
    public String toString() {
        return "News{" +
                "version=" + version +
                ", releaseNotes=" + Arrays.toString(releaseNotes) +
                '}';
    }
}
