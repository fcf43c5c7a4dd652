/*
 * Compares strings in natural order. Runs of digits are compared by numeric value and all other
 * characters one by one, so "9.sql" sorts before "10.sql". Spaces and leading zeros are skipped.
 * If two strings differ only in those zeros, the one with more zeros sorts later.
 */
package com.ixvono.gesicamobile.data.local.db;

import java.util.Comparator;

public class NumberComparator implements Comparator<Object> {

    /**
     * Returns char 0 past the end of the string, so both loops can detect the end without extra
     * bounds checks.
     */
    private static char charAt(String s, int i) {
        if (i >= s.length()) {
            return (char) 0;
        } else {
            return s.charAt(i);
        }
    }

    /**
     * Compares two digit runs that start at index 0. The longer run is larger. For equal lengths,
     * the first differing digit decides: "9.sql" against "10.sql" gets a bias of +1 from 9 > 1,
     * then returns -1 because "9" ends first.
     */
    private int compareRight(String a, String b) {
        int bias = 0;
        int ia = 0;
        int ib = 0;


        for (; ; ia++, ib++) {
            char ca = charAt(a, ia);
            char cb = charAt(b, ib);

            if (!Character.isDigit(ca) && !Character.isDigit(cb)) {
                return bias;
            } else if (!Character.isDigit(ca)) {
                return -1;
            } else if (!Character.isDigit(cb)) {
                return +1;
            } else if (ca < cb) {
                if (bias == 0) {
                    bias = -1;
                }
            } else if (ca > cb) {
                if (bias == 0)
                    bias = +1;
            } else if (ca == 0 && cb == 0) {
                return bias;
            }
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Uses toString, so any object can be compared, but a null argument throws.
        String a = o1.toString();
        String b = o2.toString();

        int ia = 0, ib = 0;
        int nza = 0, nzb = 0;
        char ca, cb;
        int result;

        while (true) {
            // only count the number of zeroes leading the last number compared
            nza = nzb = 0;

            ca = charAt(a, ia);
            cb = charAt(b, ib);

            // skip over leading spaces or zeros
            while (Character.isSpaceChar(ca) || ca == '0') {
                if (ca == '0') {
                    nza++;
                } else {
                    // only count consecutive zeroes
                    nza = 0;
                }

                ca = charAt(a, ++ia);
            }

            while (Character.isSpaceChar(cb) || cb == '0') {
                if (cb == '0') {
                    nzb++;
                } else {
                    // only count consecutive zeroes
                    nzb = 0;
                }

                cb = charAt(b, ++ib);
            }

            // process run of digits
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                // Only a nonzero result ends the comparison here; equal runs fall through and are
                // then walked digit by digit.
                if ((result = compareRight(a.substring(ia), b.substring(ib))) != 0) {
                    return result;
                }
            }

            if (ca == 0 && cb == 0) {
                // The strings compare the same apart from leading zeroes.
                return nza - nzb;
            }

            if (ca < cb) {
                return -1;
            } else if (ca > cb) {
                return +1;
            }

            ++ia;
            ++ib;
        }
    }

}
