/*
 * Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning (the served ML Kit can't
 * run here): hands out a BarcodeScanner that decodes with ZXing.
 */
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
    private BarcodeScanning() {
    }

    /** A scanner for every format. */
    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
