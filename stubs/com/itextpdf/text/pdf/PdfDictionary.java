/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfDictionary (AGPL, not used), with the member that
 * DocActivity.generate calls. It stands for OpenPDF's com.lowagie.text.pdf.PdfDictionary.
 */
package com.itextpdf.text.pdf;

public class PdfDictionary {
    private final com.lowagie.text.pdf.PdfDictionary dictionary;

    PdfDictionary(com.lowagie.text.pdf.PdfDictionary dictionary) {
        this.dictionary = dictionary;
    }

    /** The array under key, or null when there is none. */
    public PdfArray getAsArray(PdfName key) {
        com.lowagie.text.pdf.PdfArray array = dictionary.getAsArray(key.name);
        return array == null ? null : new PdfArray(array);
    }
}
