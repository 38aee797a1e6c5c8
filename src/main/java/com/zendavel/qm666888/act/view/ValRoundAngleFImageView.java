package com.zendavel.qm666888.act.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A picture with 8dp rounded corners.
 */
public class ValRoundAngleFImageView extends RoundAngleFImageView {

    public ValRoundAngleFImageView(Context context) {
        super(context);
    }

    public ValRoundAngleFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValRoundAngleFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float defaultRadiusDp() {
        return 8;
    }
}
