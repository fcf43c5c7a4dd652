/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfAnnotation (AGPL, not used), with the members
 * that DocActivity.generate calls. The work is handed on to OpenPDF's
 * com.lowagie.text.pdf.PdfAnnotation, which makes the file-attachment annotation.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Rectangle;

import java.io.IOException;

public class PdfAnnotation {
    public static final PdfName APPEARANCE_NORMAL =
            new PdfName(com.lowagie.text.pdf.PdfAnnotation.APPEARANCE_NORMAL);

    final com.lowagie.text.pdf.PdfAnnotation annotation;

    private PdfAnnotation(com.lowagie.text.pdf.PdfAnnotation annotation) {
        this.annotation = annotation;
    }

    /** An annotation at rect that carries the file fs, described by fileDescription. */
    public static PdfAnnotation createFileAttachment(PdfWriter writer, Rectangle rect, String fileDescription,
                                                     PdfFileSpecification fs) throws IOException {
        return new PdfAnnotation(com.lowagie.text.pdf.PdfAnnotation.createFileAttachment(
                writer.writer, rect.openPdf(), fileDescription, fs.specification));
    }

    public void setAppearance(PdfName ap, PdfAppearance template) {
        annotation.setAppearance(ap.name, template.appearance);
    }
}
