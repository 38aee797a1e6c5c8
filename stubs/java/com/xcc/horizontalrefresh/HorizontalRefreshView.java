// Small working replacement for HorizontalRefreshView: wraps one child; pulling it sideways where nothing under the
// finger can scroll further right (or left), by a set distance, and letting go calls OnRightRefresh (or OnLeftRefresh).
package com.xcc.horizontalrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HorizontalRefreshView extends FrameLayout {
    /** setCanRefresh flags: 1 the left end, 2 the right end, 3 both. */
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    public interface OnHorizontalRefresh {
        void OnRightRefresh(HorizontalRefreshView view);

        void OnLeftRefresh(HorizontalRefreshView view);
    }

    private final int touchSlop;
    private final float releaseDistance;
    private OnHorizontalRefresh onHorizontalRefresh;
    private int canRefresh;
    private float downX, downY;
    private int dragging;

    public HorizontalRefreshView(Context context) {
        this(context, null);
    }

    public HorizontalRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnHorizontalRefresh(OnHorizontalRefresh listener) {
        onHorizontalRefresh = listener;
    }

    public void setCanRefresh(int canRefresh) {
        this.canRefresh = canRefresh;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                if (dx < 0 && (canRefresh & RIGHT) != 0 && !canScroll(this, 1, ev.getX(), ev.getY())) {
                    dragging = RIGHT;
                } else if (dx > 0 && (canRefresh & LEFT) != 0 && !canScroll(this, -1, ev.getX(), ev.getY())) {
                    dragging = LEFT;
                }
                if (dragging != 0) {
                    downX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return dragging != 0;
    }

    /** Whether a view under the finger (x, y in parent's coordinates) can still scroll that way. */
    private static boolean canScroll(ViewGroup parent, int direction, float x, float y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            float cx = x + parent.getScrollX() - child.getLeft();
            float cy = y + parent.getScrollY() - child.getTop();
            if (child.getVisibility() != VISIBLE || cx < 0 || cy < 0 || cx >= child.getWidth() || cy >= child.getHeight()) {
                continue;
            }
            if (child.canScrollHorizontally(direction)
                    || child instanceof ViewGroup && canScroll((ViewGroup) child, direction, cx, cy)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == 0 || getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        View content = getChildAt(0);
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // the content follows the finger at half speed, only away from the pulled end
                content.setTranslationX(dragging == RIGHT ? Math.min(0, dx / 2) : Math.max(0, dx / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = Math.abs(content.getTranslationX()) * 2 >= releaseDistance
                        && ev.getActionMasked() == MotionEvent.ACTION_UP;
                content.animate().translationX(0).setDuration(200).start();
                int side = dragging;
                dragging = 0;
                if (pulled && onHorizontalRefresh != null) {
                    if (side == RIGHT) {
                        onHorizontalRefresh.OnRightRefresh(this);
                    } else {
                        onHorizontalRefresh.OnLeftRefresh(this);
                    }
                }
                break;
        }
        return true;
    }
}
