/*
 * Stand-in for ML Kit's com.google.mlkit.vision.barcode.Barcode (the served ML Kit can't run here):
 * a code found by BarcodeScanner.process, read through the zzg adapter
 * (src/main/java/com/google/mlkit/vision/barcode/zzc.java).
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

import com.google.mlkit.vision.barcode.internal.zzg;

public class Barcode {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_CONTACT_INFO = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_ISBN = 3;
    public static final int TYPE_PHONE = 4;
    public static final int TYPE_PRODUCT = 5;
    public static final int TYPE_SMS = 6;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;
    public static final int TYPE_WIFI = 9;
    public static final int TYPE_GEO = 10;
    public static final int TYPE_CALENDAR_EVENT = 11;

    private final zzg zza;

    Barcode(zzg zza) {
        this.zza = zza;
    }

    /** The bounding box in the upright image (after the InputImage rotation), or null. */
    public Rect getBoundingBox() {
        return zza.zza();
    }

    public String getRawValue() {
        return zza.zzc();
    }

    /** One of FORMAT_*. */
    public int getFormat() {
        return zza.zzf();
    }

    /** One of TYPE_*. */
    public int getValueType() {
        return zza.zzg();
    }
}
