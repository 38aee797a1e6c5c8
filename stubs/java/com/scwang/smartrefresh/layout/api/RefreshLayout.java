// Small working replacement for SmartRefreshLayout: wraps one scrolling child; dragging up when that child
// is at its end starts a load-more, shown by a spinner at the bottom until finishLoadmore.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class RefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final ProgressBar footer;
    private OnLoadmoreListener onLoadmoreListener;
    private boolean loading;
    private float downY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
    }

    /** Pull-down refresh has no listener here, so it is never offered. */
    public void setEnableRefresh(boolean enable) {
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        onLoadmoreListener = listener;
    }

    public void finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                footer.setVisibility(GONE);
            }
        }, delayed);
    }

    /** No refresh is ever started (see setEnableRefresh), so there is none to end. */
    public void finishRefresh(int delayed) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !loading && onLoadmoreListener != null
                && downY - ev.getY() > touchSlop && getChildCount() > 0 && !getChildAt(0).canScrollVertically(1)) {
            loading = true;
            if (footer.getParent() == null) {
                addView(footer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            }
            footer.setVisibility(VISIBLE);
            onLoadmoreListener.onLoadmore(this);
        }
        return super.dispatchTouchEvent(ev);
    }
}
