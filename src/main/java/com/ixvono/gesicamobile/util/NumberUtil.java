package com.ixvono.gesicamobile.util;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Numbers typed by the user, with '.' as the decimal separator (the callers hand the text to
 * BigDecimal and Double afterwards).
 */
public final class NumberUtil {

    private static final Pattern NUMERIC = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)");

    private NumberUtil() {
    }

    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s).matches();
    }

    /**
     * null when the text is not a number.
     */
    public static Double getNumericValue(String s) {
        return isNumeric(s) ? Double.valueOf(s) : null;
    }

    /**
     * A DecimalFormat pattern with as many decimals as the increment has: 1 gives "0",
     * 0.1 gives "0.0", 0.25 gives "0.00".
     */
    public static String getDecimalFormatPattern(double increment) {
        int decimals = Math.max(0, BigDecimal.valueOf(increment).stripTrailingZeros().scale());
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        return pattern.toString();
    }
}
