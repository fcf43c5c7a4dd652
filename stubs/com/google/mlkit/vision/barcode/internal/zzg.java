/*
 * Stand-in for ML Kit's internal com.google.mlkit.vision.barcode.internal.zzg (the served ML Kit
 * can't run here), shaped as src/main/java/com/google/mlkit/vision/barcode/zzc.java implements it:
 * the decoded code as the stand-in's com.google.mlkit.vision.barcode.Barcode reads it.
 */
package com.google.mlkit.vision.barcode.internal;

import android.graphics.Rect;

public interface zzg {
    /** Bounding box in the upright image, or null. */
    Rect zza();

    /** Raw value. */
    String zzc();

    /** Format, one of Barcode.FORMAT_*. */
    int zzf();

    /** Value type, one of Barcode.TYPE_*. */
    int zzg();
}
