package com.zendavel.qm666888.act.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A square picture in recommendation rows.
 */
public class SquareRecmtImageView extends SquareImageView {

    public SquareRecmtImageView(Context context) {
        super(context);
    }

    public SquareRecmtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRecmtImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
