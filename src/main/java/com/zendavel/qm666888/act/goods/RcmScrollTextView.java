package com.zendavel.qm666888.act.goods;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rolling product notices over a recommended video or picture.
 */
public class RcmScrollTextView extends ScrollTextView {

    public RcmScrollTextView(Context context) {
        super(context);
    }

    public RcmScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RcmScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
