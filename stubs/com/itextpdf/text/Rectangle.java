/*
 * Stand-in for iText 5's com.itextpdf.text.Rectangle (AGPL, not used), with the members that
 * DocActivity.generate calls. The work is handed on to OpenPDF's com.lowagie.text.Rectangle.
 */
package com.itextpdf.text;

public class Rectangle {
    private final com.lowagie.text.Rectangle rectangle;

    public Rectangle(float llx, float lly, float urx, float ury) {
        rectangle = new com.lowagie.text.Rectangle(llx, lly, urx, ury);
    }

    /** The OpenPDF rectangle this one stands for (used by the com.itextpdf.text.pdf stand-ins). */
    public com.lowagie.text.Rectangle openPdf() {
        return rectangle;
    }
}
