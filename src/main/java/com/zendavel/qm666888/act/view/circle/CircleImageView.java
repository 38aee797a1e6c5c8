package com.zendavel.qm666888.act.view.circle;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round head picture.
 */
public class CircleImageView extends CircleImage {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
