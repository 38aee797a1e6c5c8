// Small working replacement for the Huawei scan result: one decoded code, its text and where it sits in the picture.
package com.huawei.hms.ml.scan;

import android.graphics.Rect;

public class HmsScan {
    private final String originalValue;
    private final Rect borderRect;

    HmsScan(String originalValue, Rect borderRect) {
        this.originalValue = originalValue;
        this.borderRect = borderRect;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    /** The bounds of the code in picture pixels. */
    public Rect getBorderRect() {
        return borderRect;
    }
}
