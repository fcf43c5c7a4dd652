/*
 * Stand-in for ML Kit's bundled com.google.android.libraries.barhopper.Barcode (the served ML Kit
 * can't run here), shaped as src/main/java/com/google/mlkit/vision/barcode/zzc.java reads it: one
 * code decoded by the stand-in's BarcodeScanner (ZXing).
 */
package com.google.android.libraries.barhopper;

import android.graphics.Rect;

public class Barcode {
    public String rawValue;
    public int format;
    public int valueFormat;
    private final Rect boundingBox;

    public Barcode(String rawValue, int format, int valueFormat, Rect boundingBox) {
        this.rawValue = rawValue;
        this.format = format;
        this.valueFormat = valueFormat;
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
