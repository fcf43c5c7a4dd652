/*
 * Immutable pairing of a result code with a list of measures; the list reference is stored as
 * given.
 */
package com.ixvono.gesicamobile.data.remote.response;

import com.ixvono.gesicamobile.data.model.Measure;

import java.util.List;

public class MeasureResult
{
    public final String code;
    public final List<Measure> measures;

    public MeasureResult(String code, List<Measure> measures)
    {
        this.code = code;
        this.measures = measures;
    }
}
