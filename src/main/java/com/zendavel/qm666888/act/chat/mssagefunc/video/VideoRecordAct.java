package com.zendavel.qm666888.act.chat.mssagefunc.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.CreateTwVideoAct;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.CameraUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;

/**
 * Records a short video with the camera app and hands it on as "video" and "img" (its first
 * frame) of ACTION_MSG_VIDEO_RECORD_END. With "bc" "takeVideo" the video post editor opens first
 * for the "gp" and "bcType" extras and gets the recording; "justBc" only broadcasts it.
 */
public class VideoRecordAct extends BaseAct {

    private static final int RECORD_VIDEO = 1;
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("videoPath");
            videoFile = path != null ? new File(path) : null;
            return;
        }
        videoFile = new File(FileUitl.getTempFilePath() + StringUtils.getVideoFileName());
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", videoFile);
        } else {
            uri = Uri.fromFile(videoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, RECORD_VIDEO);
        } catch (ActivityNotFoundException e) {
            DialogUtils.showMessage(mContext, getString(R.string.lb_canmra_permmision));
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoFile != null) {
            outState.putString("videoPath", videoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RECORD_VIDEO) {
            return;
        }
        if (resultCode != RESULT_OK || videoFile == null || !videoFile.exists() || videoFile.length() == 0) {
            finish();
            return;
        }
        String imgPath = null;
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame != null) {
            imgPath = FileUitl.getTempFilePath() + StringUtils.getPhotoFileName();
            CameraUtil.saveBitmap(imgPath, frame);
            frame.recycle();
        }
        final Intent end = new Intent("ACTION_MSG_VIDEO_RECORD_END");
        end.putExtra("video", videoFile.getAbsolutePath());
        end.putExtra("img", imgPath);
        if ("takeVideo".equals(getIntent().getStringExtra("bc"))) {
            Intent editor = new Intent(mContext, CreateTwVideoAct.class);
            editor.putExtra("gp", (SyLR) getIntent().getSerializableExtra("gp"));
            editor.putExtra("bcType", getIntent().getStringExtra("bcType"));
            // the editor reads the recording from its extras in onCreate
            editor.putExtra("video", videoFile.getAbsolutePath());
            editor.putExtra("img", imgPath);
            startActivity(editor);
        } else {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(end);
        }
        finish();
    }
}
