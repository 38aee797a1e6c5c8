package com.zendavel.qm666888.act.goods;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rolling buyer notices on the order screen.
 */
public class OrderScrollTextView extends ScrollTextView {

    public OrderScrollTextView(Context context) {
        super(context);
    }

    public OrderScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
