/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfStamper (AGPL, not used), with the members that
 * DocActivity.generate calls. The work is handed on to OpenPDF's com.lowagie.text.pdf.PdfStamper,
 * which writes the read document, its changed form and the added annotations on close().
 */
package com.itextpdf.text.pdf;

import java.io.IOException;
import java.io.OutputStream;

public class PdfStamper {
    private final com.lowagie.text.pdf.PdfStamper stamper;
    private final PdfWriter writer;
    private AcroFields acroFields;

    public PdfStamper(PdfReader reader, OutputStream os) throws IOException {
        stamper = new com.lowagie.text.pdf.PdfStamper(reader.reader, os);
        writer = new PdfWriter(stamper.getWriter());
    }

    public PdfWriter getWriter() {
        return writer;
    }

    /** The form as it will be written; setField fills it. */
    public AcroFields getAcroFields() {
        if (acroFields == null) {
            acroFields = new AcroFields(stamper.getAcroFields());
        }
        return acroFields;
    }

    public PdfContentByte getUnderContent(int pageNum) {
        return new PdfContentByte(stamper.getUnderContent(pageNum));
    }

    public void addAnnotation(PdfAnnotation annot, int page) {
        stamper.addAnnotation(annot.annotation, page);
    }

    public void close() throws IOException {
        stamper.close();
    }
}
