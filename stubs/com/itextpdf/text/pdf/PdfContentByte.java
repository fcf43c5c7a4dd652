/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfContentByte (AGPL, not used), with the member
 * that DocActivity.generate calls on PdfStamper.getUnderContent. The work is handed on to OpenPDF's
 * com.lowagie.text.pdf.PdfContentByte.
 */
package com.itextpdf.text.pdf;

public class PdfContentByte {
    private final com.lowagie.text.pdf.PdfContentByte content;

    PdfContentByte(com.lowagie.text.pdf.PdfContentByte content) {
        this.content = content;
    }

    /** A new appearance stream of this size, for an annotation. */
    public PdfAppearance createAppearance(float width, float height) {
        return new PdfAppearance(content.createAppearance(width, height));
    }
}
