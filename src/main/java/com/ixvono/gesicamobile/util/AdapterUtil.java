/*
 * Decides per list position whether a section header or a divider shows by comparing neighbouring
 * Sectionable items; out-of-range indexes give false.
 */
package com.ixvono.gesicamobile.util;

import java.util.List;

public class AdapterUtil {

    private AdapterUtil() {
    }

    public static boolean sectionVisible(final int index, final List<? extends Sectionable> items) {
        if (index < 0 || index >= items.size()) {
            return false;
        }
        // A header shows on the first item and wherever the section changes from the previous
        // item.
        return index == 0 || !items.get(index).haveSameSection(items.get(index - 1));
    }

    public static boolean dividerVisible(final int index, final List<? extends Sectionable> items) {
        if (index < 0 || index >= items.size() - 1) {
            return false;
        }
        return items.get(index).haveSameSection(items.get(index + 1));
    }
}
