// Stand-in for the GSY video player (a renderer): not rebuilt here; it shows the subclass's layout and
// its cover, never plays, and after the manager's time-out reports a play error as a player that cannot load would.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.zendavel.qm666888.R;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int CURRENT_STATE_PREPARING = 1;

    protected Context mContext;
    /** R.id.start in the layout: starts the video again. */
    protected View mStartButton;
    /** R.id.thumb in the layout: the cover shown while nothing plays. */
    protected View mThumbImageViewLayout;
    protected int mCurrentState = CURRENT_STATE_NORMAL;

    private String url;
    private VideoAllCallBack videoAllCallBack;

    private final Runnable loadFailed = new Runnable() {
        @Override
        public void run() {
            mCurrentState = CURRENT_STATE_ERROR;
            updateStartImage();
            if (videoAllCallBack != null) {
                videoAllCallBack.onPlayError(url);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mStartButton = findViewById(R.id.start);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
                        startPlayLogic();
                    }
                }
            });
        }
    }

    /** The layout the subclass shows; none here. */
    public int getLayoutId() {
        return 0;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        release();
        this.url = url;
        return true;
    }

    public void startPlayLogic() {
        removeCallbacks(loadFailed);
        GSYVideoManager.instance().setCurrentPlayer(this);
        mCurrentState = CURRENT_STATE_PREPARING;
        changeUiToPreparingShow();
        if (videoAllCallBack != null) {
            videoAllCallBack.onStartPrepared(url);
        }
        postDelayed(loadFailed, GSYVideoManager.instance().getTimeOut());
    }

    /** Nothing plays; the waiting load stops, and the start button begins it again. */
    public void onVideoPause() {
        release();
    }

    public void release() {
        removeCallbacks(loadFailed);
        mCurrentState = CURRENT_STATE_NORMAL;
        updateStartImage();
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    /** Progress comes only from playback, which never starts here. */
    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
    }

    // Playback options: nothing plays here to use them.
    public void setThumbPlay(boolean thumbPlay) {
    }

    public void setLooping(boolean looping) {
    }

    public void setDismissControlTime(int dismissControlTime) {
    }

    public void setShowPauseCover(boolean showPauseCover) {
    }

    public void setPlayPosition(int playPosition) {
    }

    protected void updateStartImage() {
    }

    protected void changeUiToPreparingShow() {
        updateStartImage();
    }

    protected void changeUiToPlayingShow() {
        updateStartImage();
    }

    protected void changeUiToPlayingBufferingShow() {
        updateStartImage();
    }
}
