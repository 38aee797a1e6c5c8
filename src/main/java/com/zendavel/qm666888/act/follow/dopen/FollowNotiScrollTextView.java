package com.zendavel.qm666888.act.follow.dopen;

import android.content.Context;
import android.util.AttributeSet;

import com.zendavel.qm666888.act.goods.ScrollTextView;

/**
 * Rolling notices at the top of the home screen.
 */
public class FollowNotiScrollTextView extends ScrollTextView {

    public FollowNotiScrollTextView(Context context) {
        super(context);
    }

    public FollowNotiScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowNotiScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
