/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PushbuttonField (AGPL, not used), with the members
 * that DocActivity.generate calls. The work is handed on to OpenPDF's
 * com.lowagie.text.pdf.PushbuttonField, which draws the button's icon.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Image;

import java.io.IOException;

public class PushbuttonField {
    public static final int LAYOUT_ICON_ONLY = com.lowagie.text.pdf.PushbuttonField.LAYOUT_ICON_ONLY;

    private final com.lowagie.text.pdf.PushbuttonField button;

    PushbuttonField(com.lowagie.text.pdf.PushbuttonField button) {
        this.button = button;
    }

    public void setLayout(int layout) {
        button.setLayout(layout);
    }

    public void setProportionalIcon(boolean proportionalIcon) {
        button.setProportionalIcon(proportionalIcon);
    }

    public void setWriter(PdfWriter writer) {
        button.setWriter(writer.writer);
    }

    public void setImage(Image image) {
        button.setImage(image.openPdf());
    }

    /** The field with its new appearance, for AcroFields.replacePushbuttonField. */
    public com.lowagie.text.pdf.PdfFormField getField() throws IOException {
        return button.getField();
    }
}
