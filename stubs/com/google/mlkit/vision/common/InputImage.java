/*
 * Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (the served ML Kit can't run
 * here): an image to scan, from a camera frame (NV21 or YV12 bytes, whose first width*height bytes
 * are the luminance plane) or from a Bitmap. The stand-in's BarcodeScanner reads its luminance,
 * turned by the given rotation so that the image is upright.
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import java.nio.ByteBuffer;

public class InputImage {
    public static final int IMAGE_FORMAT_NV21 = ImageFormat.NV21;
    public static final int IMAGE_FORMAT_YV12 = ImageFormat.YV12;

    /** Upright luminance, one byte per pixel, row after row. */
    private final byte[] luminance;
    private final int width;
    private final int height;

    private InputImage(byte[] luminance, int width, int height, int rotationDegrees) {
        if (rotationDegrees % 90 != 0) {
            throw new IllegalArgumentException("Invalid rotation: " + rotationDegrees);
        }
        int rotation = ((rotationDegrees % 360) + 360) % 360;
        boolean swap = rotation == 90 || rotation == 270;
        this.width = swap ? height : width;
        this.height = swap ? width : height;
        this.luminance = rotation == 0 ? luminance : rotate(luminance, width, height, rotation);
    }

    /**
     * A camera frame. rotationDegrees is the clockwise turn that makes it upright (0, 90, 180 or
     * 270); format is IMAGE_FORMAT_NV21 or IMAGE_FORMAT_YV12.
     */
    public static InputImage fromByteBuffer(ByteBuffer byteBuffer, int width, int height,
                                            int rotationDegrees, int format) {
        if (format != IMAGE_FORMAT_NV21 && format != IMAGE_FORMAT_YV12) {
            throw new IllegalArgumentException("Unsupported image format: " + format);
        }
        if (byteBuffer.remaining() < width * height) {
            throw new IllegalArgumentException("Image data smaller than " + width + "x" + height);
        }
        byte[] y = new byte[width * height];
        byteBuffer.duplicate().get(y);
        return new InputImage(y, width, height, rotationDegrees);
    }

    /** A bitmap, turned clockwise by rotationDegrees to be upright. */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] y = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            y[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        return new InputImage(y, width, height, rotationDegrees);
    }

    /** Width of the upright image. */
    public int getWidth() {
        return width;
    }

    /** Height of the upright image. */
    public int getHeight() {
        return height;
    }

    /** The upright luminance plane (read by the stand-in's BarcodeScanner). */
    public byte[] luminance() {
        return luminance;
    }

    private static byte[] rotate(byte[] src, int w, int h, int rotation) {
        byte[] dst = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                byte v = src[x + y * w];
                switch (rotation) {
                    case 90:
                        dst[(h - 1 - y) + x * h] = v;
                        break;
                    case 180:
                        dst[(w - 1 - x) + (h - 1 - y) * w] = v;
                        break;
                    default:
                        dst[y + (w - 1 - x) * h] = v;
                        break;
                }
            }
        }
        return dst;
    }
}
