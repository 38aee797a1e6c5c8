package com.zendavel.qm666888.utils;

import android.graphics.Color;

public class ColorUtil {

    /**
     * "#RRGGBB", "#AARRGGBB" or the same without "#" as a colour; transparent when unreadable.
     */
    public static int HextoColor(String hex) {
        if (hex == null) {
            return Color.TRANSPARENT;
        }
        String h = hex.trim();
        if (!h.startsWith("#")) {
            h = "#" + h;
        }
        try {
            return Color.parseColor(h);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
