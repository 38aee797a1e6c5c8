package com.zendavel.qm666888.act.chat.mssagefunc.tw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.getvideopic.VideoEditInfo;
import com.zendavel.qm666888.utils.CameraUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换视频封面. Takes frames of the "videoPath" video; the chosen frame goes back to the
 * publisher as "pic" of ACTION_CHOOSE_VIDEO_PIC.
 */
public class ChangeVideoPicAct extends BaseAct {

    private static final int FRAME_CNT = 8;
    private String videoPath;
    private ImageView iv_pic;
    private LinearLayout ll_frames;
    private final List<VideoEditInfo> frames = new ArrayList<>();
    private VideoEditInfo chosen;
    private volatile boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_video_pic);
        videoPath = getIntent().getStringExtra("videoPath");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        initView(getString(R.string.lb_change_video_pic), tv_title, iv_left, null, this, ll_bg);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        ll_frames = (LinearLayout) findViewById(R.id.ll_frames);
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen == null) {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_choose_video_pic));
                    return;
                }
                Intent intent = new Intent("ACTION_CHOOSE_VIDEO_PIC");
                intent.putExtra("pic", chosen.path);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                finish();
            }
        });
        if (!StringUtils.isEmpty(videoPath)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    extractFrames();
                }
            }).start();
        }
    }

    /**
     * Saves FRAME_CNT frames spread over the video as pictures and shows each as it is ready.
     */
    private void extractFrames() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationMs = StringUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
            for (int i = 0; i < FRAME_CNT && !destroyed; i++) {
                long timeMs = durationMs * i / FRAME_CNT;
                Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                final VideoEditInfo info = new VideoEditInfo();
                info.path = FileUitl.getTempFilePath() + StringUtils.getPhotoFileName();
                info.time = timeMs;
                CameraUtil.saveBitmap(info.path, frame);
                frame.recycle();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addFrame(info);
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        DialogUtils.showMessage(mContext, getString(R.string.lb_file_broke));
                    }
                }
            });
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    private void addFrame(final VideoEditInfo info) {
        if (destroyed) {
            return;
        }
        frames.add(info);
        ImageView iv = new ImageView(mContext);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = 5;
        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage("file://" + info.path, iv, ImageUtil.getImageOptionsInstance());
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(info);
            }
        });
        ll_frames.addView(iv);
        if (chosen == null) {
            choose(info);
        }
    }

    private void choose(VideoEditInfo info) {
        chosen = info;
        ImageLoader.getInstance().displayImage("file://" + info.path, iv_pic, ImageUtil.getHighImageOptionsInstance());
        for (int i = 0; i < ll_frames.getChildCount(); i++) {
            ll_frames.getChildAt(i).setAlpha(frames.get(i) == info ? 1f : 0.5f);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
