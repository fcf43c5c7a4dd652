/*
 * Maps the numeric field type ids from the Field record to kinds of form field; one kind may own
 * several ids.
 */
package com.ixvono.gesicamobile.data.model.form;

import java.util.Arrays;

public enum FieldType {
    unknown(-1),
    section(1),
    radio(2),
    combo(3, 4, 5),
    edit(6, 7, 8),
    textarea(9),
    text(14),
    date(10),
    time(11),
    datetime(12),
    checkbox(13),
    longcheckbox(15),
    vebilling(20, 22),
    aspbilling(21),
    mcbilling(23),
    ftth(26),
    signature(24),

    plusminus(30),
    location(16),
    photos(17),
    mobi(18),
    selectTime(19),
    file(20),
    externalUri(31),
    photofile(32);

    /**
     * Each array must stay in ascending order, because find runs a binary search on it.
     */
    final public int[] ids;

    FieldType(int... ids) {
        this.ids = ids;
    }

    public static FieldType find(int id) {
        for (FieldType fieldType : values()) {
            // Returns the first constant in declaration order whose ids contain id, and unknown
            // otherwise; 20 is listed under both vebilling and file, so find(20) gives vebilling.
            if (Arrays.binarySearch(fieldType.ids, id) >= 0) return fieldType;
        }
        return unknown;
    }

}
