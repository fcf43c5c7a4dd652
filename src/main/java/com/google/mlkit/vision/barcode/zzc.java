/*
 * Wraps a barhopper barcode and answers each interface query by reading from it: bounding box, raw
 * value, format and value format, with no conversion in this class.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

import com.google.mlkit.vision.barcode.internal.zzg;

/**
 * Exposes a barhopper {@link com.google.android.libraries.barhopper.Barcode}
 * through the {@link zzg} interface.
 */
final class zzc implements zzg {

    private final com.google.android.libraries.barhopper.Barcode zza;

    /**
     * Each accessor reads the wrapped barcode at call time rather than caching, so later changes
     * to its fields show through.
     */
    zzc(com.google.android.libraries.barhopper.Barcode zza) {
        this.zza = zza;
    }

    @Override
    public final Rect zza() {
        return zza.getBoundingBox();
    }

    @Override
    public final String zzc() {
        return zza.rawValue;
    }

    @Override
    public final int zzf() {
        return zza.format;
    }

    @Override
    public final int zzg() {
        return zza.valueFormat;
    }
}
