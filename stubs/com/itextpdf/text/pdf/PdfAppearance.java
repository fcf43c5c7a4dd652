/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfAppearance (AGPL, not used), with the member that
 * DocActivity.generate calls. The work is handed on to OpenPDF's com.lowagie.text.pdf.PdfAppearance.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Image;

public class PdfAppearance {
    final com.lowagie.text.pdf.PdfAppearance appearance;

    PdfAppearance(com.lowagie.text.pdf.PdfAppearance appearance) {
        this.appearance = appearance;
    }

    /** Draws the image at its absolute position and scaled size. */
    public void addImage(Image image) {
        appearance.addImage(image.openPdf());
    }
}
