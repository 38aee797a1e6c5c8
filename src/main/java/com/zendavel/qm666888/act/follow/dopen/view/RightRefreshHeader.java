/*
 * Supplies the header view for a horizontal refresh layout by inflating
 * layout_right_refresh_header. Its state callbacks for start, dragging, ready-to-release and
 * refreshing are all empty, so the view stays unchanged through a pull.
 */
package com.zendavel.qm666888.act.follow.dopen.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;

import xiao.free.horizontalrefreshlayout.RefreshHeader;

/**
 * RightRefreshHeader
 */
public class RightRefreshHeader implements RefreshHeader {

    private ViewGroup parent;

    @Override
    public View getView(ViewGroup parent) {
        // The parent is stored on each call. Inflating with attachToRoot false applies the
        // parent's layout params but leaves it to the caller to add the view.
        this.parent = parent;
        return (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_right_refresh_header, parent, false);
    }

    @Override
    public void onStart(int status, View view) {

    }

    @Override
    public void onDragging(float dragY, float targetHeight, View view) {

    }

    @Override
    public void onReadyToRelease(View view) {

    }

    @Override
    public void onRefreshing(View view) {

    }


}
