/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfName (AGPL, not used), with the name that
 * DocActivity.generate uses. It stands for OpenPDF's com.lowagie.text.pdf.PdfName.
 */
package com.itextpdf.text.pdf;

public class PdfName {
    public static final PdfName RECT = new PdfName(com.lowagie.text.pdf.PdfName.RECT);

    final com.lowagie.text.pdf.PdfName name;

    PdfName(com.lowagie.text.pdf.PdfName name) {
        this.name = name;
    }
}
