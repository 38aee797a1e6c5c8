package com.zendavel.qm666888.act.playlist.view;

/**
 * MyLayoutManager never calls onInitComplete.
 */
public interface OnViewPagerListener {

    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放
     * @param isNext
     * @param position
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 过渡到第position个选中
     * @param position
     * @param isBottom
     */
    void onPageSelected(int position, boolean isBottom);

    /**
     * Fires for each attached child, so the same position can be reported more than once.
     */
    void onPageShow(int position);
}
