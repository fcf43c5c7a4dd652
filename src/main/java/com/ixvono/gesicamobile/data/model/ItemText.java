package com.ixvono.gesicamobile.data.model;

import android.text.TextUtils;

import com.ixvono.gesicamobile.Constants;

import java.util.List;

import rx.functions.Func1;

/**
 * Text form of the list field items (VeBilling, McBilling, AspEquipmentBilling, FtthProduct):
 * columns joined with "|", items with "§". A null column is written empty and a missing one
 * reads as "".
 */
final class ItemText {
    private ItemText() {
    }

    static String columns(Object... columns) {
        String[] texts = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            texts[i] = columns[i] == null ? "" : String.valueOf(columns[i]);
        }
        return TextUtils.join(Constants.PIPE_CHAR, texts);
    }

    static String[] split(String item) {
        return item.split(Constants.PIPE_CHAR_ESCAPED, -1);
    }

    static String col(String[] columns, int i) {
        return i < columns.length ? columns[i] : "";
    }

    /** The column, or null when it is empty or missing. */
    static String colOrNull(String[] columns, int i) {
        return TextUtils.isEmpty(col(columns, i)) ? null : columns[i];
    }

    /** Adds the items of a list value to list, skipping empty pieces; null or "" adds none. */
    static <T, L extends List<T>> L items(String value, L list, Func1<String, T> parse) {
        if (value != null) {
            for (String item : value.split(Constants.PARAGRAPH_CHAR)) {
                if (!item.isEmpty()) {
                    list.add(parse.call(item));
                }
            }
        }
        return list;
    }

    static String items(List<?> list) {
        return TextUtils.join(Constants.PARAGRAPH_CHAR, list);
    }
}
