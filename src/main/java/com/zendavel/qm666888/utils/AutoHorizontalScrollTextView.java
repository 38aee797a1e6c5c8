/*
 * Three pass-through constructors; the only change is that isFocused always reports true. A
 * marquee set to ellipsize therefore keeps scrolling while another view actually holds focus,
 * though single-line and marquee settings are still needed.
 */
package com.zendavel.qm666888.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that always reports itself as focused, so a marquee keeps scrolling.
 */
public class AutoHorizontalScrollTextView extends TextView {
    public AutoHorizontalScrollTextView(Context context) {
        super(context);
    }

    public AutoHorizontalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHorizontalScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
