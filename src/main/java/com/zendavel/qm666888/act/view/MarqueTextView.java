package com.zendavel.qm666888.act.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zendavel.qm666888.utils.AutoHorizontalScrollTextView;

/**
 * A marquee text that keeps scrolling without focus: AutoHorizontalScrollTextView.
 */
public class MarqueTextView extends AutoHorizontalScrollTextView {

    public MarqueTextView(Context context) {
        super(context);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
