/*
 * ButterKnife binding for VideoListItemView. The constructor assigns each bound view field from
 * the row view and fails if a required id is missing or has the wrong type. unbind nulls those
 * fields and can run only once.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class VideoListItemView_ViewBinding implements Unbinder {
    private VideoListItemView target;

    @UiThread
    public VideoListItemView_ViewBinding(VideoListItemView target, View source) {
        this.target = target;

        // The string names the field in the error raised when the id is missing or has the wrong
        // type.
        target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
        target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
        target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
        target.sfv_play_view = Utils.findRequiredViewAsType(source, R.id.sfv_play_view, "field 'sfv_play_view'", SurfaceView.class);
        target.fl_video = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'fl_video'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoListItemView target = this.target;
        // target is cleared before the fields are nulled, so a second unbind call throws instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_img = null;
        target.iv_delete = null;
        target.tv_send = null;
        target.sfv_play_view = null;
        target.fl_video = null;
    }
}
