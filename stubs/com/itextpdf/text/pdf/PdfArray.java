/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfArray (AGPL, not used), with the member that
 * DocActivity.generate calls. It stands for OpenPDF's com.lowagie.text.pdf.PdfArray.
 */
package com.itextpdf.text.pdf;

public class PdfArray {
    private final com.lowagie.text.pdf.PdfArray array;

    PdfArray(com.lowagie.text.pdf.PdfArray array) {
        this.array = array;
    }

    /** The number at idx (floatValue() gives it), or null when that entry is not a number. */
    public com.lowagie.text.pdf.PdfNumber getAsNumber(int idx) {
        return array.getAsNumber(idx);
    }
}
