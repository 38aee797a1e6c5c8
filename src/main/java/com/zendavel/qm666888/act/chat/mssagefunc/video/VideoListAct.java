package com.zendavel.qm666888.act.chat.mssagefunc.video;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.utils.CameraUtil;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos on the device. A tap selects a video and plays it in its cell; a tap on the selected
 * video hands it on as "video" and "img" of ACTION_MSG_VIDEO_RECORD_END, like a recording.
 */
public class VideoListAct extends BaseAct implements SurfaceHolder.Callback {

    public boolean isEdit;
    public boolean loadPicing;
    public boolean isSeletedVideo;
    public int seletedPosition = -1;

    private final List<EntityVideo> files = new ArrayList<>();
    private VideoListAdapter adapter;
    private MediaPlayer player;
    private volatile boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_list);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        initView(getString(R.string.lb_video_list), tv_title, iv_left, null, this, ll_bg);
        GridView gv_video = (GridView) findViewById(R.id.gv_video);
        adapter = new VideoListAdapter(this, files);
        gv_video.setAdapter(adapter);
        gv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSeletedVideo && seletedPosition == position) {
                    sendVideo(files.get(position));
                } else {
                    releasePlayer();
                    isSeletedVideo = true;
                    seletedPosition = position;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        loadVideos();
    }

    /**
     * Lists the device videos, newest first, then makes their thumbnails one by one.
     */
    private void loadVideos() {
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                EntityVideo video = new EntityVideo();
                video.setPath(cursor.getString(0));
                files.add(video);
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        loadPicing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < files.size() && !destroyed; i++) {
                    EntityVideo video = files.get(i);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                    if (bitmap != null) {
                        String thumb = FileUitl.getTempFilePath() + StringUtils.getPhotoFileName();
                        CameraUtil.saveBitmap(thumb, bitmap);
                        bitmap.recycle();
                        video.setThumbPath(thumb);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadPicing = false;
                        if (!destroyed) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    private void sendVideo(EntityVideo video) {
        Intent intent = new Intent("ACTION_MSG_VIDEO_RECORD_END");
        intent.putExtra("video", video.getPath());
        intent.putExtra("img", video.getThumbPath());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!isSeletedVideo || seletedPosition < 0 || seletedPosition >= files.size()) {
            return;
        }
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setDataSource(files.get(seletedPosition).getPath());
            player.setDisplay(holder);
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            releasePlayer();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        releasePlayer();
        super.onDestroy();
    }
}
