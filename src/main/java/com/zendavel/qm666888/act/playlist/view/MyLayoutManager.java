/*
 * Makes a RecyclerView page one item at a time and reports paging events to an
 * OnViewPagerListener. A PagerSnapHelper attached with the manager snaps scrolling to single
 * items, and the manager also hears children attach and detach. The last scroll delta, kept in
 * mDrift, sets the direction flag on release and the flag of the first selection. An idle scroll
 * reports the snapped position and whether it is the last item.
 */
package com.zendavel.qm666888.act.playlist.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zendavel.qm666888.act.rec.Utils.RcmUtils;

/**
 * 描述：重写LayoutManager
 */

public class MyLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    //辅助滑动到底部或者顶部的辅助类
    private PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    /**
     * Last dy passed to scrollVerticallyBy. It is positive when moving toward later items,
     * negative toward earlier ones, and zero before any scroll.
     */
    private int mDrift;//位移，用来判断移动方向

    /**
     * Guards the first-attach selection callback. Once it is true, attaching children only
     * triggers onPageShow, until other code sets it back to false.
     */
    public boolean isShow;

    private int screenH;

    public MyLayoutManager(Context context) {
        super(context);
    }

    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Only this constructor creates mPagerSnapHelper, which onAttachedToWindow uses.
        mPagerSnapHelper = new PagerSnapHelper();
        WindowManager manager = RcmUtils.getWindowManager(context);
        Display display = manager.getDefaultDisplay();
        screenH = display.getHeight();
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        view.addOnChildAttachStateChangeListener(this);
        mPagerSnapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (!isShow) {
            if (mDrift > 0) {
                if (mOnViewPagerListener != null) {

                    // The flag is mDrift > 0, so with no scroll yet (mDrift 0) the first page is
                    // reported with false.
                    mOnViewPagerListener.onPageSelected(getPosition(view), true);
                }
            } else {
                if (mOnViewPagerListener != null) {
                    mOnViewPagerListener.onPageSelected(getPosition(view), false);
                }
            }
            isShow = true;
        }

        // Runs for every attached child, including pages scrolled into view, not just the first
        // one.
        mOnViewPagerListener.onPageShow(getPosition(view));
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }


    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            //没有滚动

            try {
                View view = mPagerSnapHelper.findSnapView(this);
                int position = getPosition(view);
                if (mOnViewPagerListener != null) {
                    // Example: with 5 items snapped to position 4, isBottom is 4 == 5 - 1, which
                    // is true. With no snap view, getPosition fails and the catch skips the
                    // callback.
                    mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
                }
            } catch (Exception e) {
            }
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // Zero counts as forward here, unlike the > 0 test at attach. After dy = 30 or no scroll,
        // onPageRelease gets isNext true; after dy = -30 it gets false.
        if (mDrift >= 0) {
            if(mOnViewPagerListener != null) {
                mOnViewPagerListener.onPageRelease(true, getPosition(view));
            }
        } else {
            if (mOnViewPagerListener != null) {
                mOnViewPagerListener.onPageRelease(false, getPosition(view));
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before delegating, so the attach and detach callbacks fired while this scroll
        // lays out children see its direction.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
