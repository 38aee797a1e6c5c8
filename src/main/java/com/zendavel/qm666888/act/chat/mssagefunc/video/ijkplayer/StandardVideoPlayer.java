/*
 * Extends the GSY standard player with a layout that adds a cover image and a loading indicator,
 * and keeps the start button hidden on state updates. Callers can show or hide that button and the
 * loading animation. The cover and loading views are found in init, so loadCoverImage and
 * showLoading need init to have run first.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.rec.Utils.RcmUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class StandardVideoPlayer extends StandardGSYVideoPlayer {
    ImageView mCoverImage;
    String mCoverOriginUrl;
    int mDefaultRes;
    ImageView iv_loading;

    public StandardVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardVideoPlayer(Context context) {
        super(context);
    }

    public StandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // The base init inflates the layout given by getLayoutId, so the lookups below must come
        // after it.
        super.init(context);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        iv_loading = findViewById(R.id.iv_loading);
        // The thumbnail layer is forced visible only in state -1, the normal state or the error
        // state; in other states it keeps the visibility the base class gave it.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Only records the URL and fallback resource; nothing is loaded or displayed here.
     */
    public void loadCoverImage(String url, int res) {
        mCoverOriginUrl = url;
        mDefaultRes = res;
    }
    public void loadCoverImage(String url) {
        mCoverOriginUrl = url;
        // A null URL leaves the current cover image unchanged, although the stored URL becomes
        // null.
        if (url == null)
            return;
        Glide.with(mContext).load(url).placeholder(R.drawable.icon_empty).into(mCoverImage);
    }




    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    protected void updateStartImage() {
        // Overrides the base icon update so each state change leaves the start button invisible;
        // showStartBtn makes it visible only until the next update.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
    }

    public void showStartBtn() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void hideStartBtn() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public void showLoading(){
        iv_loading.setVisibility(View.VISIBLE);
        RcmUtils.createLoadingAni(mContext,iv_loading);
    }
    public void hideLoading(){
        // Clears the animation before hiding, so it does not keep running on the gone view.
        iv_loading.clearAnimation();
        iv_loading.setVisibility(View.GONE);
    }

}
