/*
 * Lets the user edit a text self-introduction and attach one introduction video, then saves both
 * to the profile. The video is picked with Matisse, measured with MediaMetadataRetriever and
 * checked against length and size limits. It is then either used as is or re-encoded by the
 * Compressor, and its first frame becomes a cover file whose path ends up in videoPicPath. On
 * save, a non-null local videoPicPath sends work to a pool thread that uploads the video to OSS
 * and blocks until that finishes, then uploads the cover, then posts the profile. Otherwise the
 * profile is posted straight away with the names already stored. The reply lands in
 * commitImageHandler, which updates the stored LoginUser and finishes with RESULT_OK.
 */
package com.zendavel.qm666888.act.my.myinfo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.bumptech.glide.Glide;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.mssagefunc.videocompress.CompressListener;
import com.zendavel.qm666888.act.chat.mssagefunc.videocompress.Compressor;
import com.zendavel.qm666888.act.chat.mssagefunc.videocompress.InitListener;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.BitmapUtil;
import com.zendavel.qm666888.utils.CameraUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.FileUtil;
import org.xutils.http.RequestParams;

/**
 * 自我介绍
 */
public class SelfIntrAct extends BaseAct implements HttpUtil.HttpCallBack {
    /**
     * Created anew by each showMyProgressWithContent call during compression; onExecProgress
     * writes percentages into its tv_progress_text, and disMyProgress tolerates it still being
     * null.
     */
    private MyProgressDialog myProgressDialog;
    private ImageView iv_right;
    private ImageView iv_left;
    private ImageView iv_img;
    private ImageView iv_play;
    private ImageView iv_del;
    private TextView tv_right;
    private TextView tv_title;
    private LinearLayout ll_bg;
    private EditText et_introduction;
    private AlertDialog myDialog;
    /**
     * Last photo file handled by dealWithBmp; its path is written by onSaveInstanceState and
     * restored by recoverData when the activity is recreated.
     */
    private File mCurrentPhotoFile;
    /**
     * CAMERA_WITH_DATA and AlBUM_WITH_DATA_CUSTOM are passed to dealWithBmp as requestCodeF to
     * pick how each photo is stored, while the two REQUEST_CODE values are what onActivityResult
     * switches on.
     */
    public static final int CAMERA_WITH_DATA = 3054;
    public static final int AlBUM_WITH_DATA_CUSTOM = 3056;
    public static final int REQUEST_CODE_CHOOSE = 23;
    public static final int REQUEST_CODE_CHOOSE_VIDEO = 24;


    //用于显示图片的图片路径
    public List<String> psImgUrls = new ArrayList<>();
    /**
     * Caps psImgUrls in resetPicGridView and sets the picker's maxSelectable as MAX_IMG minus the
     * current imgUrl size.
     */
    public static final int MAX_IMG = 9;//最大选择图片
    public Bitmap pickupBitmap;
    private org.xutils.common.Callback.Cancelable canceable;
    public static final String TAG = "SelfIntrAct";
    private SelfIntroAdapter adapter;
    private String http_url;
    private RequestParams params;
    private LoginUser login;
    /**
     * Rebuilt from psImgUrls by resetPicGridView, with one trailing empty string added as a spare
     * slot while fewer than MAX_IMG images are held.
     */
    private List<String> imgUrl = new ArrayList<>();
    private List<String> cFirstImgs = new ArrayList<>();
    private OSSAsyncTask ossTask;
    /**
     * Incremented by OssSucessHandler for each success message; commitToServer(true) runs once it
     * equals the size of the list carried in the message.
     */
    private int sImg = 0;//oss上传的图片个数
    /**
     * When true, commitImageHandler ignores replies after dismissing the progress dialog; onFail
     * sets it back to false.
     */
    private boolean isStop = false;
    /**
     * Holds the stored server video path from the profile and is cleared by getVideoPic once a new
     * local cover exists, so the image tap then plays compressVideoUrl instead.
     */
    private String videoUrl; //录制视频
    /**
     * Last path segment of the stored video; commitToServer(false) sends it only together with
     * videoPicNm.
     */
    private String videoNm; //视频名称
    /**
     * Megabytes with one decimal, computed as bytes divided by 1024000 in getVideoTime.
     */
    private double videoSize;//视频大小
    private String videoPicNm; //视频封面名称
    private String videoTime = "";
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int videoGotation = 0; //旋转角度
    /**
     * Seconds read by getVideoTime; 0 marks an unreadable video and also serves as the divisor
     * test in getProgress.
     */
    private Double videoLength = 0d;
    private Compressor mCompressor;
    /**
     * Local file that gets uploaded and played: the picked file when it passes the size limits,
     * otherwise the compressed output.
     */
    private String compressVideoUrl;
    /**
     * Path of the local cover; non-null and without "http" means a new video is waiting to be
     * uploaded, which is what the save button checks.
     */
    String videoPicPath = null;
    /**
     * Name generated for the cover in getVideoPic; it is used as the OSS object key for the cover
     * and sent as intrVideoPic.
     */
    String intrVideoPicNm = null;
    /**
     * Last progress value computed by getProgress, returned again when the compressor output
     * contains "too large".
     */
    double getProgressNum = 0;
    /**
     * Counts OSS success messages per batch; see OssSucessHandler.
     */
    public Handler ossSuccessHandler = new OssSucessHandler();//oss上传成功的处理


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // login must be loaded before initView, which reads its intro video fields to fill the
        // preview.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_self_introduction);
        login = UserProfileDao.getLoginUserInfo(mApp.db);
        http_url = getString(R.string.http_service_url);
        initView();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Restores the photo path before showData and initCompressor run; a fresh start skips
        // this.
        if (savedInstanceState != null) {
            recoverData(savedInstanceState);
        }
        showData();
        initCompressor();
    }

    /**
     * Reads the key written by onSaveInstanceState; an empty or missing path leaves
     * mCurrentPhotoFile unchanged.
     */
    private void recoverData(Bundle savedInstanceState) {
        String path = savedInstanceState.getString("mCurrentPhotoPath");
        if (!StringUtils.isEmpty(path)) {
            mCurrentPhotoFile = new File(path);
        }
    }

    /**
     * Binds the views, shows any stored intro video with its cover, and installs the save, preview
     * and delete handlers.
     */
    void initView() {
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        super.initView(getString(R.string.lb_self_introduction), tv_title, iv_left, null, this, ll_bg);
        iv_left.setVisibility(View.VISIBLE);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        iv_right.setVisibility(View.GONE);
        et_introduction = (EditText) findViewById(R.id.et_introduction);
        // Mirrors the text into message after every edit; the save handler and commitToServer
        // still read the EditText directly.
        et_introduction.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                message = s.toString();
            }
        });
        // Only profiles with a stored video get a preview; an http cover is loaded with Glide and
        // a local one is decoded at reduced size.
        if (!StringUtils.isEmpty(login.getIntrVideo())) {
            if (!StringUtils.isEmpty(login.getIntrVideoPic())) {
                if (login.getIntrVideoPic().startsWith("http")) {
                    Glide.with(mContext)
                            .load(login.getIntrVideoPic())
                            .dontAnimate()
                            .placeholder(R.drawable.icon_empty)
                            .into(iv_img);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // 按1/4缩小解码
                    options.inSampleSize = 4;
                    Bitmap bitmap = BitmapFactory.decodeFile(login.getIntrVideoPic(), options);
                    iv_img.setImageBitmap(bitmap);
                }
            }
            iv_play.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.VISIBLE);
            videoUrl = login.getIntrVideo();
            // Keeps the text after the last '/', so "a/b/c.mp4" gives "c.mp4"; a path with no '/'
            // leaves videoNm as it was, and the save check then treats the video as absent.
            String[] imgs = login.getIntrVideo().split("/");
            if (imgs != null && imgs.length > 1) {
                videoNm = imgs[imgs.length - 1];
            }
            // Same extraction for the cover name; an empty cover path skips it, and
            // commitToServer(false) then sends neither name.
            String[] imgs1 = StringUtils.isEmpty(login.getIntrVideoPic()) ? null : login.getIntrVideoPic().split("/");
            if (imgs1 != null && imgs1.length > 1) {
                videoPicNm = imgs1[imgs1.length - 1];
            }
        }
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.lb_save));
        tv_right.setTextColor(getResources().getColor(R.color.color_3d4245));
        // Validates before saving. With a new local cover the text is required; otherwise text
        // without a video name asks for a video, a video without text asks for text, and both
        // empty passes through.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoPicPath != null && !videoPicPath.contains("http")) {
                    if (StringUtils.isEmpty(et_introduction.getText().toString())) {
                        DialogUtils.showMessage(mContext, "请填写自我介绍");
                        return;
                    }
                } else {
                    if (!StringUtils.isEmpty(et_introduction.getText().toString()) && StringUtils.isEmpty(videoNm)) {
                        DialogUtils.showMessage(mContext, "请上传视频");
                        return;
                    } else if (StringUtils.isEmpty(et_introduction.getText().toString()) && !StringUtils.isEmpty(videoNm)) {
                        DialogUtils.showMessage(mContext, "请填写自我介绍");
                        return;
                    }
                }
                // A new local video needs OSS uploads, which block, so they run on a pool thread;
                // otherwise the stored names are posted at once.
                if (videoPicPath != null && !videoPicPath.contains("http")) {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_is_loading));
                    HttpUtil.getInstance().getExecutorService().execute(new sendDataOSSRunnable());
                } else {
                    commitToServer(false);
                }
            }
        });
        // With neither a stored video nor a new cover, the tap opens the video picker; otherwise
        // it plays the local compressVideoUrl in preference to the stored videoUrl.
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "===" + videoUrl);
                if (videoUrl == null && videoPicPath == null) {
                    //选择视频
                    doPickVideo();
                } else {
                    if (compressVideoUrl != null) {
                        //播放压缩后的视频
                        Intent intent = new Intent(mContext, IjkplayerAct.class);
                        intent.putExtra("url", compressVideoUrl);
                        intent.putExtra("fromInr", "Y");
                        startActivity(intent);
                    } else if (videoUrl != null) {
                        Intent intent = new Intent(mContext, IjkplayerAct.class);
                        intent.putExtra("url", videoUrl);
                        intent.putExtra("fromInr", "Y");
                        startActivity(intent);
                    }
                }
            }
        });

        // Clears the names and paths that both the save check and commitToServer read, so after a
        // delete a save with text alone is refused with the upload-video message; compressVideoUrl
        // is kept.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刪除已添加的视频
                videoUrl = null;
                videoPicPath = null;
                videoNm = null;
                videoPicNm = null;
                iv_play.setVisibility(View.GONE);
                iv_del.setVisibility(View.GONE);
                iv_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_d_tw_add_bg_g_2));
            }
        });
    }

    /**
     * Fills the editor with the stored introduction and moves the cursor to the end; a null
     * introduction skips the selection call.
     */
    private void showData() {
        et_introduction.setText(login.getIntr());
        if (login.getIntr() != null) {
            et_introduction.setSelection(login.getIntr().toString().length());//将光标移至文字末尾
        }
    }


    /**
     * Forwards to doPickPhoto, which requests permissions before opening the picker.
     */
    public void showGetPhotoDiaolg() {
        //选择照片
        doPickPhoto();
    }

    /*
     *拍照或者图片选择回来的时候调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers return early, so a failed pick leaves the current video and photos
        // untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                List<String> images = Matisse.obtainPathResult(data);
                if (images != null && images.size() > 0) {
                    try {
                        dealWithBmp(images, AlBUM_WITH_DATA_CUSTOM);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // getVideoTime must run first, because it fills videoLength and videoSize for the
            // checks below. Clips under 30 s up to 10 MB, or from 30 s up to 15 MB, are used as
            // they are; anything larger is compressed. For example, a 45 s clip of 12.3 MB is used
            // directly, while a 20 s clip of 12 MB is compressed.
            case REQUEST_CODE_CHOOSE_VIDEO:
                List<String> video = Matisse.obtainPathResult(data);
                if (video != null && video.size() > 0) {
                    //视频处理了
                    getVideoTime(video.get(0));
                    if (videoLength > 0) {
                        if (checkVideo(video.get(0))) {
                            if (videoLength < 30 && videoSize <= 10) {
                                compressVideoUrl = video.get(0);
                                getVideoPic(video.get(0));
                            } else if (videoLength >= 30 && videoSize <= 15) {
                                compressVideoUrl = video.get(0);
                                getVideoPic(video.get(0));
                            } else {
                                startCompress(video.get(0));
                            }
                        } else {
                            DialogUtils.showConfirmDialog(mContext, "视频时长不能超过60秒", true, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DialogUtils.myDialog.dismiss();
                                }
                            }, null);
                        }
                    } else {
                        DialogUtils.showConfirmDialog(mContext, "获取视频失败", true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogUtils.myDialog.dismiss();
                            }
                        }, null);
                    }
                }
                break;
        }
    }

    /**
     * Fills videoTime, videoWidth, videoHeight, videoGotation, videoLength and videoSize for the
     * picked file. For example, a duration of "45300" ms gives 45.3 s, and 12,800,000 bytes gives
     * 12800000/1024000 = 12.5 MB after rounding half up to one decimal.
     */
    public void getVideoTime(String url) {

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(url);
                videoTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Integer.valueOf throws on a missing metadata value, so a file without width,
                // height or rotation lands in the catch and is reported as unreadable through
                // videoLength = 0.
                videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                videoGotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                videoLength = Double.parseDouble(videoTime) / 1000;
                //android获取视频大小
                videoSize = FileUitl.getFileSize(new File(url));
                BigDecimal b = new BigDecimal(videoSize / 1024000d);
                videoSize = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.i(TAG, "e=" + ex.getMessage());
                videoLength = 0d;
            } finally {
                retriever.release();
            }
        } catch (Throwable e) {
            // 原样抛出，不声明受检异常
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable leaves without being wrapped
     * or declared; the RuntimeException return type only lets callers write throw sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * 压缩视频
     */
    private void startCompress(String inputVideoPath) {
        try {
            if (TextUtils.isEmpty(inputVideoPath)) {
                ToastUtil.show(mContext, "请重新选择视频");
            } else {
                String outputVideoPath = FileUitl.getTempFilePath() + StringUtils.getVideoFileName();
                String cmd = "";
                if (videoGotation == 90 || videoGotation == 270) {
                    //旋转了
                    Log.i(TAG, "videoGotation=90");
                    cmd = "-y -i " + inputVideoPath + " -strict -2 -vcodec libx264 -preset veryfast -crf 24 " + "-acodec aac -ar 44100 -ac 2 -b:a 96k -s 720x1280 -aspect 9:16 " + outputVideoPath;
                } else {
                    Log.i(TAG, "videoGotation=0");
                    if (videoWidth > videoHeight) {//横向视频
                        cmd = "-y -i " + inputVideoPath + " -strict -2 -vcodec libx264 -preset veryfast -crf 24 " + "-acodec aac -ar 44100 -ac 2 -b:a 96k -s 1280x720 -aspect 16:9 " + outputVideoPath;
                    } else {
                        cmd = "-y -i " + inputVideoPath + " -strict -2 -vcodec libx264 -preset veryfast -crf 24 " + "-acodec aac -ar 44100 -ac 2 -b:a 96k -s 720x1280 -aspect 9:16 " + outputVideoPath;
                    }
                }
                // The dialog is shown before the command starts so that onExecProgress has a
                // myProgressDialog to update.
                showMyProgressWithContent(TAG, mContext, "正在压缩中...", false);
                execCommand(cmd, outputVideoPath);
            }
        } catch (Exception e) {
            Log.i(TAG, "startCompress=e=" + e.getMessage());

        }
    }

    /**
     * Called once from onCreate; startCompress relies on mCompressor existing. Load success and
     * failure are only logged.
     */
    private void initCompressor() {
        mCompressor = new Compressor(this);
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                Log.v(TAG, "load library succeed");
            }

            @Override
            public void onLoadFail(String reason) {
                Log.i(TAG, "load library fail:" + reason);
            }
        });
    }

    /**
     * 执行异步命令（异步直接获取执行结果）
     */
    private void execCommand(String command, String currentOutputVideoPath) {
        File destFile = new File(currentOutputVideoPath);
        if (destFile.exists()) {
            destFile.delete();
        }
        Log.i(TAG, "cmd= " + command);
        mCompressor.execCommand(command, new CompressListener() {
            @Override
            public void onExecSuccess(String message) {
                // Size stays 0 if reading the output fails, which then passes the 50 MB check.
                double compressSize = 0;
                try {
                    compressSize = FileUitl.getFileSize(new File(currentOutputVideoPath));
                } catch (Exception e) {
                }
                BigDecimal b = new BigDecimal(compressSize / 1024000d);
                double compressMb = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                compressVideoUrl = currentOutputVideoPath;
                disMyProgress(TAG);
                // Output over 50 MB, such as 51.2, is rejected with a dialog and no cover is made,
                // so videoPicPath stays as it was.
                if (compressMb > 50) {
                    DialogUtils.showConfirmDialog(mContext, "你的视频压缩后超过了50M，请重新上传！", true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtils.myDialog.dismiss();
                        }
                    }, null);
                } else {
                    getVideoPic(currentOutputVideoPath);
                }
            }

            @Override
            public void onExecFail(String reason) {
                Log.i(TAG, "fail " + reason);
                disMyProgress(TAG);
                ToastUtil.show(mContext, "压缩失败");
            }

            @Override
            public void onExecProgress(String message) {
                try {
                    Log.i(TAG, "progress " + message);
                    //压缩进度显示
                    if (getProgress(message) == 10000d) {
                        myProgressDialog.tv_progress_text.setText("");
                    } else {
                        double dd = getProgress(message) / 10;
                        Double dobj = new Double(dd);
                        int num = dobj.intValue();
                        myProgressDialog.tv_progress_text.setText(num + "%");
                    }
                } catch (Exception e) {
                    Log.i(TAG, "e=" + e.getMessage());
                }
            }
        });
    }

    /**
     * 校验视频时长
     */
    private boolean checkVideo(String mVideoPath) {
        boolean videoCheck = true;
        if (videoLength < 60) {//视频时长小于60秒
            videoCheck = true;
        } else {
            videoCheck = false;
        }
        return videoCheck;
    }

    /**
     * 获取视频的第一帧的图片封面
     */
    private void getVideoPic(String data) {
        intrVideoPicNm = StringUtils.getPhotoFileName();
        File picFile = new File(FileUitl.getTempFilePath(), intrVideoPicNm);
        // videoPicPath is set before the frame is read and is cleared below when no cover can be
        // written.
        videoPicPath = picFile.getAbsolutePath();
        Bitmap bitmap = null, frameBitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                File fileVideo = new File(data);
                if (fileVideo.exists()) {
                    retriever.setDataSource(data);
                    // Time 0 asks for the first frame. A null frame clears videoPicPath.
                    frameBitmap = retriever.getFrameAtTime(0);
                }
            } finally {
                retriever.release();
            }

            if (null != frameBitmap) {
                // Copies the frame into a separate bitmap, so the finally block recycles two
                // distinct bitmaps.
                bitmap = Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), null, false);
                picFile.createNewFile();
                OutputStream os = new FileOutputStream(picFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
            } else {
                videoPicPath = null;
            }
        } catch (Exception e) {
            videoPicPath = null;
        } finally {
            if (null != frameBitmap)
                frameBitmap.recycle();
            if (null != bitmap)
                bitmap.recycle();
        }
        if (videoPicPath != null) {
            Bitmap bitmap1 = BitmapUtil.resizeAndRotateImage(videoPicPath, 600);
            File optimizedfile = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
            CameraUtil.saveBitmap(optimizedfile.getAbsolutePath(), bitmap1);
            videoPicPath = optimizedfile.getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap picture = BitmapFactory.decodeFile(videoPicPath, options);
            iv_img.setImageBitmap(picture);
            iv_play.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.VISIBLE);
            // Clearing videoUrl sends the preview tap to compressVideoUrl, and the non-http
            // videoPicPath sends the save button down the upload path.
            videoUrl = null;
        } else {
            ToastUtil.show(mContext, "获取视频封面失败");
        }
    }

    /**
     * Finds the first "00:MM:SS" in compressor output, so hours must be 00. For example,
     * "time=00:00:20.15" matches "00:00:20" and gives 20 s, which returns (20/45)*1000 = 444.4 for
     * a 45 s video. Output without a match returns 10000, which onExecProgress shows as blank
     * text.
     */
    private double getProgress(String out) {
        if (out.contains("too large")) {
            Log.i(TAG, "too large");
            return getProgressNum;
        }
        Matcher m = Pattern.compile("00:\\d{2}:\\d{2}").matcher(out);
        if (m.find()) {
            String timeStr = m.group(0);
            String[] timeStrs = timeStr.split(":");
            double currentTime = Double.parseDouble(timeStrs[1]) * 60 + Double.parseDouble(timeStrs[2]);
            if (0d != videoLength) {
                getProgressNum = (currentTime / videoLength) * 1000;
                return (currentTime / videoLength) * 1000;
            } else if (currentTime == videoLength) {
                return 1000d;
            } else {
                return 10000d;
            }
        } else {
            return 10000d;
        }
    }

    /**
     * Makes a transparent, non-cancelable progress dialog whose back key is swallowed, so
     * compression cannot be dismissed by the user.
     */
    public void showMyProgressWithContent(String tag, Context context, String content, boolean isCanceledOnTouchOutside) {
        myProgressDialog = new MyProgressDialog(context, content, true);
        myProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
    }

    /**
     * The null guard covers calls made before any compression has started.
     */
    public void disMyProgress(String tag) {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    /**
     * 从图库获取图片
     */
    private void doPickPhoto() {
        new RxPermissions(SelfIntrAct.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean grant) {
                        if (grant) {
                            StringUtils.createPhotoDir();
                            Matisse.from(SelfIntrAct.this)
                                    .choose(MimeType.ofImage())
                                    .theme(R.style.Matisse_Dracula)
                                    .showSingleMediaType(true)
                                    .countable(false)
                                    .capture(false)
                                    .captureStrategy(new CaptureStrategy(true, "com.zendavel.qm666888.fileprovider", "photo"))
                                    .maxSelectable(MAX_IMG - imgUrl.size())
                                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                                    .thumbnailScale(1f)
                                    .setOnSelectedListener(new OnSelectedListener() {
                                        @Override
                                        public void onSelected(List<Uri> uriList, List<String> pathList) {
                                            Log.e("onSelected", "onSelected: pathList=" + pathList);
                                        }
                                    })
                                    .originalEnable(false)
                                    .maxOriginalSize(1)
                                    .autoHideToolbarOnSingleTap(true)
                                    .setOnCheckedListener(new OnCheckedListener() {
                                        @Override
                                        public void onCheck(boolean isChecked) {
                                            Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                        }
                                    })
                                    .forResult(REQUEST_CODE_CHOOSE);
                        } else {
                            DialogUtils.showMessage(mContext, "获取失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    //专门处理多图的事件
    public void dealWithBmp(List<String> pickupPhotoPaths, int requestCodeF) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pickupPhotoPaths.size(); i++) {
            String imgPath = pickupPhotoPaths.get(i);
            mCurrentPhotoFile = new File(imgPath);
            if (mCurrentPhotoFile.exists()) {
                if (mCurrentPhotoFile.length() > 100 * 1024) {//100K
                    pickupBitmap = BitmapUtil.resizeAndRotateImage(imgPath, 600);
                    if (CAMERA_WITH_DATA == requestCodeF) {//拍摄的
                        File optimizedfile = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
                        CameraUtil.saveBitmap(optimizedfile.getAbsolutePath(), pickupBitmap);
                        out.add(optimizedfile.getAbsolutePath());
                    } else if (AlBUM_WITH_DATA_CUSTOM == requestCodeF) {
                        File optimizedfile = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
                        CameraUtil.saveBitmap(optimizedfile.getAbsolutePath(), pickupBitmap);
                        out.add(optimizedfile.getAbsolutePath());
                    }
                    // Recycled after each file so that only one decoded bitmap is held at a time;
                    // onDestroy recycles any left over.
                    if (pickupBitmap != null && !pickupBitmap.isRecycled()) {
                        pickupBitmap.recycle();
                    }
                } else {
                    if (CAMERA_WITH_DATA == requestCodeF) {//拍摄的
                        out.add(mCurrentPhotoFile.getAbsolutePath());
                    } else if (AlBUM_WITH_DATA_CUSTOM == requestCodeF) {
                        File optimizedfile = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
                        FileUtil.copy(mCurrentPhotoFile.getAbsolutePath(), optimizedfile.getAbsolutePath());
                        out.add(optimizedfile.getAbsolutePath());
                    }
                }
            }
        }
        addPicToShow(out);
    }

    /**
     * 将选中的图片加入显示列表并刷新界面
     */
    private void addPicToShow(List<String> pickupPhotoPaths) {
        if (pickupPhotoPaths != null && pickupPhotoPaths.size() > 0) {
            for (String img : pickupPhotoPaths) {
                if (!StringUtils.isEmpty(img)) {
                    psImgUrls.add(img);
                }
            }
        }
        resetPicGridView();
    }

    /**
     * Copies psImgUrls only when it holds 1 to MAX_IMG entries, then adds an empty slot below the
     * cap. For example, 3 photos give 4 entries, and 9 photos give 9 entries with no slot.
     */
    private void resetPicGridView() {
        if (imgUrl == null) {
            imgUrl = new ArrayList<>();
        }
        imgUrl.clear();
        if (psImgUrls != null && psImgUrls.size() > 0 && psImgUrls.size() <= MAX_IMG) {
            imgUrl.addAll(psImgUrls.subList(0, psImgUrls.size()));
        }
        if (imgUrl.size() < MAX_IMG) {
            imgUrl.add("");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * An out-of-range index is ignored, but the grid is rebuilt either way.
     */
    public void delPic(int i) {
        if (i > -1 && i < psImgUrls.size()) {
            psImgUrls.remove(i);
        }
        resetPicGridView();
    }

    /**
     * 获取需要上传的照片或头像的名称
     */
    private String getImgPath() {
        StringBuilder sb = new StringBuilder();
        int len = psImgUrls.size();
        for (int i = 0; i < len; i++) {
            File file = new File(psImgUrls.get(i));
            sb.append(file.getName());
            if (i < len - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 将视频传入OSS服务器
     */
    private void uploadVideo(String videoPath) {
        if (!StringUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists()) {
                // 创建断点上传请求
                videoFileNm = StringUtils.getVideoFileName();
                ResumableUploadRequest request = new ResumableUploadRequest(mContext.getString(R.string.oss_bucket_audio), videoFileNm, file.getAbsolutePath());
                // 设置上传过程回调
                request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                    @Override
                    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                        Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
                mApp.oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        Log.d("SelfIntrAct", "success!");
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        if (serviceException != null || clientExcepion != null) {
                            DialogUtils.disProgress(TAG);
                            DialogUtils.showMessage(mContext, "上传失败");
                        }
                        Log.d("SelfIntrAct", "onFailure!");
                        videoFileNm = null;
                    }
                });
                // 断点上传
                String recordDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oss_record/";
                File record = new File(recordDirectory);
                if (!record.exists()) {
                    record.mkdirs();
                }
                ResumableUploadRequest resumableUploadRequest = new ResumableUploadRequest(mContext.getString(R.string.oss_bucket_audio), videoFileNm, file.getAbsolutePath(), recordDirectory);
                // 设置上传过程回调
                resumableUploadRequest.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                    @Override
                    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                        Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });

                // waitUntilFinished blocks the calling thread until this upload ends, which is why
                // this method runs on the pool thread and not the main thread.
                mApp.oss.asyncResumableUpload(resumableUploadRequest, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        Log.d("resumableUpload", "success!");
                        Log.d("SelfIntrAct", "onSuccess111!");
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        if (serviceException != null || clientExcepion != null) {
                            DialogUtils.disProgress(TAG);
                            DialogUtils.showMessage(mContext, "上传失败");
                        }
                        videoFileNm = null;
                        Log.d("SelfIntrAct", "onSuccess111!");
                    }
                }).waitUntilFinished();//阻塞的


            } else {
                DialogUtils.showMessage(mContext, "上传失败");
            }
        } else {
            DialogUtils.showMessage(mContext, "上传失败");
        }
    }

    /**
     * Uploads the cover synchronously to the image bucket under intrVideoPicNm and, only on
     * success, posts the profile with the new keys. A missing or empty file, or a client or
     * service exception, dismisses the progress and shows a failure.
     */
    private void uploadVideoPic(String videoPicPath) {
        File file = new File(videoPicPath);
        if (file.exists() && file.length() > 0) {
            PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_name), intrVideoPicNm, videoPicPath);
            try {
                mApp.oss.putObject(put);
                //封面已上传成功
                commitToServer(true);

            } catch (ClientException e) {
                // 本地异常如网络异常等
                DialogUtils.disProgress(TAG);
                DialogUtils.showMessage(mContext, "上传失败");
            } catch (ServiceException e) {
                // 服务异常
                DialogUtils.disProgress(TAG);
                DialogUtils.showMessage(mContext, "上传失败");
            }
        } else {
            DialogUtils.disProgress(TAG);
            DialogUtils.showMessage(mContext, "上传失败");
        }
    }

    /**
     * OSS key of the uploaded video; null means no upload yet or a failed upload, and
     * commitToServer(true) sends it as intrVideo.
     */
    private String videoFileNm = null;
    /**
     * volatile because it is written on the upload pool thread and read and quit from the main
     * thread in sendDataOSSRunnable and onDestroy.
     */
    private volatile Looper ossLooper;

    /**
     * Posts the introduction. true sends the freshly uploaded keys; false sends the stored names
     * only when both exist. The text is added only when non-empty, and the reply arrives in
     * commitImageHandler.
     */
    public void commitToServer(boolean ifUploadVideo) {
        Log.d(TAG, "commitToServer!");
        params = new RequestParams(http_url + "/base/profile/v2/eIntrd");
        if (ifUploadVideo) {
            params.addBodyParameter("intrVideo", videoFileNm);
            params.addBodyParameter("intrVideoPic", intrVideoPicNm);
        } else {
            if (videoNm != null && videoPicNm != null) {
                params.addBodyParameter("intrVideo", videoNm);
                params.addBodyParameter("intrVideoPic", videoPicNm);
            }
        }
        if (et_introduction.getText().toString().length() > 0) {
            params.addBodyParameter("intr", et_introduction.getText().toString());
        }
        HttpUtil.getInstance().HttpPost(params, commitImageHandler, null, this);
    }

    /**
     * Updated by the text watcher on every edit.
     */
    private String message;


    /**
     * Created during field initialization on the main thread, so replies are handled there. Only
     * what == 0 with a body is processed; error "0" copies the three intro fields onto the stored
     * login, saves it, returns RESULT_OK and finishes, and any other code shows a failure.
     */
    private Handler commitImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DialogUtils.disProgress(TAG);
            if (isStop) {
                return;
            }
            if (msg.obj != null && msg.what == 0) {
                LoginUser login = LoginUser.fromJson(msg.obj.toString());
                Log.d(TAG, "upload==" + msg.obj.toString());
                if ("0".equals(login.getError())) {
                    SelfIntrAct.this.login.setIntr(login.getIntr());
                    SelfIntrAct.this.login.setIntrVideo(login.getIntrVideo());
                    SelfIntrAct.this.login.setIntrVideoPic(login.getIntrVideoPic());
                    UserProfileDao.saveLoginUserInfo(mApp.db, SelfIntrAct.this.login);
                    Intent intent = new Intent();
                    SelfIntrAct.this.setResult(RESULT_OK, intent);
                    finish();
                } else if ("-1".equals(login.getError())) {
                    DialogUtils.showMessage(mContext, "上传失败");
                } else {
                    DialogUtils.showMessage(mContext, "上传失败");
                }
            }
        }
    };

    /**
     * 视频上传线程任务
     */
    class sendDataOSSRunnable implements Runnable {
        public sendDataOSSRunnable() {
        }

        @Override
        public void run() {
            // Gives this pool thread its own message queue before the upload calls run. loop()
            // then blocks, handling that queue, until a later save or onDestroy quits it.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // Ending the previous save's loop lets that earlier pool thread leave loop() and
            // return to the pool.
            if (ossLooper != null) {
                ossLooper.quitSafely();
            }
            ossLooper = Looper.myLooper();
            // Order matters: the video upload blocks until done, and the cover upload then posts
            // the profile with videoFileNm, only when the video upload left a key.
            videoFileNm = null;
            uploadVideo(compressVideoUrl);//压缩后的视频
            if (videoFileNm != null) {
                uploadVideoPic(videoPicPath);//视频的第一帧封面
            }
            Looper.loop();
        }
    }

    /**
     * 选择视频
     */
    private void doPickVideo() {
        new RxPermissions(SelfIntrAct.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean grant) {
                        if (grant) {
                            StringUtils.createPhotoDir();
                            Matisse.from(SelfIntrAct.this)
                                    .choose(MimeType.ofVideo())
                                    .theme(R.style.Matisse_Dracula)
                                    .showSingleMediaType(true)
                                    .countable(false)
                                    .capture(false)
                                    .captureStrategy(new CaptureStrategy(true, "com.zendavel.qm666888.fileprovider", "photo"))
                                    .maxSelectable(1)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                                    .thumbnailScale(1f)
                                    .originalEnable(false)
                                    .maxOriginalSize(10)
                                    .autoHideToolbarOnSingleTap(true)
                                    .setOnCheckedListener(new OnCheckedListener() {
                                        @Override
                                        public void onCheck(boolean isChecked) {
                                            Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                        }
                                    })
                                    .forResult(REQUEST_CODE_CHOOSE_VIDEO);
                        } else {
                            DialogUtils.showMessage(mContext, "获取失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Counts success messages with what == 0 in sImg; for example, with a 3-item list in msg.obj
     * the third message triggers commitToServer(true).
     */
    class OssSucessHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == 0) {
                List<String> out = (List<String>) msg.obj;
                sImg++;
                if (out != null && sImg == out.size()) {
                    commitToServer(true);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCurrentPhotoFile != null) {
            outState.putString("mCurrentPhotoPath", mCurrentPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myDialog != null) {
            myDialog.dismiss();
        }
        myDialog = null;
        if (pickupBitmap != null && !pickupBitmap.isRecycled()) {
            pickupBitmap.recycle();
            pickupBitmap = null;
        }
        if (cFirstImgs != null) {
            cFirstImgs.clear();
            cFirstImgs = null;
        }
        DialogUtils.disProgress(TAG);
        if (canceable != null) {
            canceable.cancel();
            canceable = null;
        }
        if (ossLooper != null) {
            ossLooper.quitSafely();
            ossLooper = null;
        }
    }

    @Override
    public void onFail(RequestParams params, Handler handler, RespData respData) {
        isStop = false;
    }

    @Override
    public void onSuccess(RequestParams params, Handler handler, RespData respData) {
        HttpUtil.getInstance().HttpPost(params, handler, null);
    }

    @Override
    public void getHttp(org.xutils.common.Callback.Cancelable cancelable) {
        canceable = cancelable;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (requestCode == 321) {// 相机的请求码
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                }
            } else if (requestCode == 2) {// 相册的请求码
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                }
            }
        }
    }

}
