package com.zendavel.qm666888.act.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One line that rolls up through a list of (URL-encoded) texts, a new one every 3 seconds.
 */
public class ScrollTextView extends TextView {

    private static final long INTERVAL = 3000;

    private final List<String> list = new ArrayList<>();
    private int index;
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!scrolling || list.isEmpty()) {
                return;
            }
            index = (index + 1) % list.size();
            show(true);
            postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setList(List<String> texts) {
        list.clear();
        if (texts != null) {
            list.addAll(texts);
        }
        index = 0;
        show(false);
    }

    public void startScroll() {
        removeCallbacks(next);
        scrolling = true;
        if (list.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    private void show(boolean animate) {
        setText(list.isEmpty() ? "" : StringUtils.decode(list.get(index)));
        if (animate) {
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(400);
            startAnimation(in);
        }
    }
}
