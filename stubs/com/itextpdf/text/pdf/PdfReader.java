/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfReader (AGPL, not used), with the members that
 * DocActivity.generate calls. The work is handed on to OpenPDF's com.lowagie.text.pdf.PdfReader.
 */
package com.itextpdf.text.pdf;

import java.io.IOException;
import java.io.InputStream;

public class PdfReader {
    final com.lowagie.text.pdf.PdfReader reader;
    private AcroFields acroFields;

    public PdfReader(InputStream is) throws IOException {
        reader = new com.lowagie.text.pdf.PdfReader(is);
    }

    /** The form of the document as read. Its changes are written out by a PdfStamper on this reader. */
    public AcroFields getAcroFields() {
        if (acroFields == null) {
            acroFields = new AcroFields(reader.getAcroFields());
        }
        return acroFields;
    }
}
