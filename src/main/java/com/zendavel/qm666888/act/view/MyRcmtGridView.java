package com.zendavel.qm666888.act.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A picture grid showing all rows, in recommendation items.
 */
public class MyRcmtGridView extends MyGridView {

    public MyRcmtGridView(Context context) {
        super(context);
    }

    public MyRcmtGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRcmtGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
