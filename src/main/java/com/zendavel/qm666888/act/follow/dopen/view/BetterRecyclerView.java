/*
 * RecyclerView that takes over a touch gesture once a move goes more vertically than horizontally,
 * and otherwise leaves events to its children. onInterceptTouchEvent compares each event with the
 * position of the one before it, which it stores in two fields shared across calls.
 */
package com.zendavel.qm666888.act.follow.dopen.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class BetterRecyclerView extends RecyclerView {

    /**
     * Coordinates of the previous event seen by onInterceptTouchEvent. They are updated after
     * every action.
     */
    private float mLastXIntercept = 0;
    private float mLastYIntercept = 0;

    public BetterRecyclerView(Context context) {
        super(context);
        init();
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        // Only the two RecyclerView slop constants are accepted. Any other value is logged, but it
        // is still passed on to super.
        if (slopConstant != TOUCH_SLOP_DEFAULT && slopConstant != TOUCH_SLOP_PAGING) {
            Log.w("RecyclerView", "setScrollingTouchSlop(): bad argument constant " + slopConstant + "; using default value");
        }
        super.setScrollingTouchSlop(slopConstant);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        boolean intercepted = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Lets RecyclerView record its own starting touch state. Its return value is
                // ignored, so a down event is never intercepted and children always get the start
                // of a gesture.
                super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not from the down point. From
                // (100,200) to (110,230), deltaX is 10 and deltaY is 30, so the move is
                // intercepted. Equal deltas are not intercepted.
                final float deltaX = x - mLastXIntercept;
                final float deltaY = y - mLastYIntercept;
                if (Math.abs(deltaX) < Math.abs(deltaY)) { // 判断垂直方向上的位移
                    intercepted = true; // 垂直方向上的位移较大时由本视图拦截
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Updated for every action, including down, so the first move is measured from the down
        // position.
        mLastXIntercept = x;
        mLastYIntercept = y;
        return intercepted;
    }
}
