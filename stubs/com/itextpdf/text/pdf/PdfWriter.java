/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfWriter (AGPL, not used): the writer of a
 * PdfStamper, handed to the annotation, file and button stand-ins. It stands for OpenPDF's
 * com.lowagie.text.pdf.PdfWriter.
 */
package com.itextpdf.text.pdf;

public class PdfWriter {
    final com.lowagie.text.pdf.PdfWriter writer;

    PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }
}
