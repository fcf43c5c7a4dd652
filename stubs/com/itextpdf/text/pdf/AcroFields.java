/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.AcroFields (AGPL, not used), with the members that
 * DocActivity.generate calls. The work is handed on to OpenPDF's com.lowagie.text.pdf.AcroFields,
 * which fills the fields and replaces push buttons.
 */
package com.itextpdf.text.pdf;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class AcroFields {
    private final com.lowagie.text.pdf.AcroFields fields;

    AcroFields(com.lowagie.text.pdf.AcroFields fields) {
        this.fields = fields;
    }

    /** Every field of the form by its full name. */
    public Map<String, Item> getFields() {
        Map<String, Item> items = new LinkedHashMap<>();
        for (Map.Entry<String, com.lowagie.text.pdf.AcroFields.Item> entry : fields.getAllFields().entrySet()) {
            items.put(entry.getKey(), new Item(entry.getValue()));
        }
        return items;
    }

    /** Sets a text, checkbox or radio field to the value (an export value for the last two). */
    public boolean setField(String name, String value) throws IOException {
        return fields.setField(name, value);
    }

    /** A button drawn like the named push-button field, or null when it is not one. */
    public PushbuttonField getNewPushbuttonFromField(String field) {
        com.lowagie.text.pdf.PushbuttonField button = fields.getNewPushbuttonFromField(field);
        return button == null ? null : new PushbuttonField(button);
    }

    /** Gives the named push-button field the appearance of button (from PushbuttonField.getField). */
    public boolean replacePushbuttonField(String field, com.lowagie.text.pdf.PdfFormField button) {
        return fields.replacePushbuttonField(field, button);
    }

    /** One field: its widgets and the pages they are on. */
    public static class Item {
        private final com.lowagie.text.pdf.AcroFields.Item item;

        Item(com.lowagie.text.pdf.AcroFields.Item item) {
            this.item = item;
        }

        /** The page (1-based) of widget idx. */
        public Integer getPage(int idx) {
            return item.getPage(idx);
        }

        /** The merged dictionary of widget idx (its /Rect among others). */
        public PdfDictionary getWidget(int idx) {
            return new PdfDictionary(item.getWidget(idx));
        }
    }
}
