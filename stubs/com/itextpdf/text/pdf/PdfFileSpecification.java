/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfFileSpecification (AGPL, not used), with the
 * member that DocActivity.generate calls. The work is handed on to OpenPDF's
 * com.lowagie.text.pdf.PdfFileSpecification.
 */
package com.itextpdf.text.pdf;

import java.io.IOException;

public class PdfFileSpecification {
    final com.lowagie.text.pdf.PdfFileSpecification specification;

    private PdfFileSpecification(com.lowagie.text.pdf.PdfFileSpecification specification) {
        this.specification = specification;
    }

    /** A file embedded in the document: fileStore's bytes, or the file at filePath when they are null. */
    public static PdfFileSpecification fileEmbedded(PdfWriter writer, String filePath, String fileDisplay,
                                                    byte[] fileStore) throws IOException {
        return new PdfFileSpecification(com.lowagie.text.pdf.PdfFileSpecification.fileEmbedded(
                writer.writer, filePath, fileDisplay, fileStore));
    }
}
