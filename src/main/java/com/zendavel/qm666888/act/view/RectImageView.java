package com.zendavel.qm666888.act.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A message picture with slightly rounded (4dp) corners.
 */
public class RectImageView extends RoundAngleFImageView {

    public RectImageView(Context context) {
        super(context);
    }

    public RectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float defaultRadiusDp() {
        return 4;
    }
}
