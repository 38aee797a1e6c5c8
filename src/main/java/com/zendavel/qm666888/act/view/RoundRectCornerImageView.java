package com.zendavel.qm666888.act.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A picture with 6dp rounded corners.
 */
public class RoundRectCornerImageView extends RoundAngleFImageView {

    public RoundRectCornerImageView(Context context) {
        super(context);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float defaultRadiusDp() {
        return 6;
    }
}
