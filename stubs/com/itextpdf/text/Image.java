/*
 * Stand-in for iText 5's com.itextpdf.text.Image (AGPL, not used), with the members that
 * DocActivity.generate calls. The work is handed on to OpenPDF's com.lowagie.text.Image.
 */
package com.itextpdf.text;

import java.io.IOException;

public class Image {
    private final com.lowagie.text.Image image;

    private Image(com.lowagie.text.Image image) {
        this.image = image;
    }

    /** Reads a PNG, JPEG, GIF, BMP or TIFF image from its bytes. */
    public static Image getInstance(byte[] imgb) throws IOException {
        return new Image(com.lowagie.text.Image.getInstance(imgb));
    }

    public void scaleAbsolute(float newWidth, float newHeight) {
        image.scaleAbsolute(newWidth, newHeight);
    }

    public void setAbsolutePosition(float absoluteX, float absoluteY) {
        image.setAbsolutePosition(absoluteX, absoluteY);
    }

    /** The OpenPDF image this one stands for (used by the com.itextpdf.text.pdf stand-ins). */
    public com.lowagie.text.Image openPdf() {
        return image;
    }
}
