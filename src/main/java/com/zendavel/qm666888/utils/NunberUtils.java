package com.zendavel.qm666888.utils;

public class NunberUtils {

    /** At most two decimals, no trailing zeros: 12.50 gives "12.5", 3.0 gives "3". */
    public static String numberFormat(double value) {
        return StringUtils.gNumPatt(value, "0.##");
    }
}
