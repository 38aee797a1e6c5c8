/*
 * Shows the signed-in user's profile (head image, nickname, phone, gender, and a self-introduction
 * made of video, pictures, text and review status) and routes taps to the editor, image viewer,
 * QR-code and self-intro screens. showData always reads the user from UserProfileDao. loadData
 * fetches the user from the server, saves it there and calls showData again. A new head image goes
 * from the Matisse picker to the crop screen, then sendDataOssRunnable uploads it to OSS on an
 * executor thread, ossSuccessHandler calls upload to report the file name to the server, and
 * loadHeadImgHandler saves the returned image URL and broadcasts the change. isLoading allows one
 * upload at a time, and isClicking with cancelClick ignores repeated taps for one second.
 */
package com.zendavel.qm666888.act.my.myinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.clip.HeaderCropImageAct;
import com.zendavel.qm666888.act.contact.addfriend.MyCodeAct;
import com.zendavel.qm666888.act.login.LoginInfoAct;
import com.zendavel.qm666888.act.my.MineUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallAct;
import com.zendavel.qm666888.act.view.MyGridView;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.pesonIntr.PersonIntr;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

@SuppressLint("HandlerLeak")
public class PerInfoAct extends BaseAct {
    public static final String TAG = "PerInfoAct";
    /**
     * Request code shared by the nickname row, the header row and the gender row; any OK result
     * for it just re-renders from the local store.
     */
    private static final int EDIT_NICK_CODE = 1000;
    private static final int EDIT_SEX = 1029;
    /**
     * Result of HeaderCropImageAct; its "result" extra is the path of the cropped file to upload.
     */
    private static final int PHOTO_CROP_IMAGE = 3022;
    /**
     * Result of SelfIntrAct; handled by loadData, which refetches from the server instead of
     * reading the local store.
     */
    private static final int SELF_INTRO = 3026;
    public static final int REQUEST_CODE_CHOOSE = 23;
    private RelativeLayout rl_head;
    private ImageView iv_left;
    private TextView tv_title;
    private ImageView iv_head;
    private TextView tv_nike;
    private TextView tv_phone;
    private TextView tv_gender;
    private TextView tv_peson_introduction;
    private TextView self_st;
    private LinearLayout ll_bg;
    private LinearLayout ll_nikename, ll_gender, ll_phone, ll_self_introduction, ll_my_code;
    private FrameLayout ll_video;
    /**
     * Nulled in onDestroy, so handler callbacks that arrive after destruction see a null context.
     */
    private Context mContext = this;
    private RequestParams params;
    private String http_url;
    /**
     * Set only when a cropped image starts uploading and cleared by loadHeadImgHandler or the OSS
     * failure paths; while true, further crops are dropped and loadData does nothing.
     */
    private boolean isLoading = false;
    private Bitmap pickupBitmap;//选择的图片对象
    private LoginUser Login;

    private MyGridView gv_image;

    private List<String> imgUrl = new ArrayList<>();
    private PerInfoAdapter adapter;
    private DisplayImageOptions options;
    private ImageLoader mLoader;
    private String fromLogin;
    private ImageView iv_play, iv_img;
    /**
     * Tap debounce flag; each listener sets it and calls cancelClick, which clears it one second
     * later.
     */
    public boolean isClicking;
    /**
     * Single reusable viewer entry and wrapper: the head-image tap refills pwr with just pw each
     * time.
     */
    PicWall pw;
    private PicWallResp pwr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_information);
        // Value from the intent is replaced in initView by the user read from the local store.
        Login = (LoginUser) getIntent().getSerializableExtra("user");
        http_url = getString(R.string.http_service_url);
        // "Y" makes the back arrow restart MainAct in a fresh task instead of simply finishing.
        fromLogin = getIntent().getStringExtra("fromLogin");
        initView();
        showData();
    }

    public void initView() {
        Login = UserProfileDao.getLoginUserInfo(mApp.db);
        options = ImageUtil.getHeadFOptionsInstance();
        mLoader = ImageLoader.getInstance();
        ll_bg = findViewById(R.id.ll_bg);
        tv_title = findViewById(R.id.tv_title);
        iv_left = findViewById(R.id.iv_left);
        // Base setup of the title bar; the back arrow is then shown and given its own listener
        // below.
        super.initView(getString(R.string.lb_person_information), tv_title, iv_left, null, this, ll_bg);
        iv_left.setVisibility(View.VISIBLE);
        tv_peson_introduction = findViewById(R.id.tv_peson_introduction);
        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("Y".equals(fromLogin)) {
                    Intent intent = new Intent(mContext, MainAct.class);
                    // CLEAR_TASK together with NEW_TASK drops the whole back stack, so MainAct
                    // becomes the only screen after coming from login.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
        rl_head = findViewById(R.id.rl_head);
        iv_head = findViewById(R.id.iv_head);
        ll_nikename = findViewById(R.id.ll_nikename);
        tv_nike = findViewById(R.id.tv_nike);
        ll_phone = findViewById(R.id.ll_phone);
        tv_phone = findViewById(R.id.tv_phone);
        ll_gender = findViewById(R.id.ll_gender);
        tv_gender = findViewById(R.id.tv_gender);
        iv_img = findViewById(R.id.iv_img);
        iv_play = findViewById(R.id.iv_play);
        ll_video = findViewById(R.id.ll_video);
        self_st = findViewById(R.id.self_st);
        gv_image = findViewById(R.id.gv_image);
        imgUrl = new ArrayList<>();
        adapter = new PerInfoAdapter(this, imgUrl, ImageUtil.getImageOptionsInstance());
        gv_image.setAdapter(adapter);
        ll_self_introduction = findViewById(R.id.ll_self_introduction);
        ll_self_introduction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "R" means the introduction is under review, so editing is blocked until
                // it changes.
                if ("R".equals(Login.getIntrStatus())) {
                    DialogUtils.showMessage(mContext, "你的自我介绍正在审核中");
                    return;
                }
                // Debounce: a second tap within one second of the first is ignored.
                if (isClicking) return;
                isClicking = true;
                cancelClick();
                Intent intent = new Intent(mContext, SelfIntrAct.class);
                startActivityForResult(intent, SELF_INTRO);
            }
        });
        //	头像显示
        iv_head.setImageResource(R.drawable.head_no);
        rl_head.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        pw = new PicWall();
        pwr = new PicWallResp();
        pwr.setPics(new ArrayList<PicWall>());
        // 设置点击事件
        iv_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicking) return;
                isClicking = true;
                cancelClick();
                Login = UserProfileDao.getLoginUserInfo(mApp.db);
                pw.setUrl(Login.getImg());
                // Exactly one picture is shown, so the index label is fixed at "1/1".
                pw.setTitle("1/1");
                // Clearing before adding keeps the list at one item no matter how many times the
                // image is tapped.
                pwr.getPics().clear();
                pwr.getPics().add(pw);
                Intent intent = new Intent(mContext, PicWallAct.class);
                intent.putExtra("pics", pwr);
                intent.putExtra("noFullScreen", "Y");
                startActivity(intent);
                MobclickAgent.onEvent(mContext, "adrld_me_changeprofile");
            }
        });
        // The whole header row opens the profile editor, while the head image itself opens the
        // viewer.
        rl_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicking) return;
                isClicking = true;
                cancelClick();
                Intent intent = new Intent(mContext, LoginInfoAct.class);
                intent.putExtra("fromMe", "Y");
                startActivityForResult(intent, EDIT_NICK_CODE);
                MobclickAgent.onEvent(mContext, "adrld_me_changeprofile");
            }
        });
        ll_nikename.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicking) return;
                isClicking = true;
                cancelClick();
                Intent intent = new Intent(mContext, LoginInfoAct.class);
                intent.putExtra("fromMe", "Y");
                startActivityForResult(intent, EDIT_NICK_CODE);
            }
        });
        ll_my_code = findViewById(R.id.ll_my_code);
        ll_my_code.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicking) return;
                isClicking = true;
                cancelClick();
                Intent intent = new Intent(mContext, MyCodeAct.class);
                startActivity(intent);
            }
        });

        // 跟踪 点击行为(点击个人信息)
        Intent traceIntent = new Intent(mContext, ClickActionTraceService.class);
        // Starts a service that logs the visit to this screen with these action and extra codes.
        traceIntent.putExtra("act", "TAP_ME");
        traceIntent.putExtra("ext", "grxx");
        mContext.startService(traceIntent);
    }

    public void loadData() {
        // Offline or mid-upload calls return silently; nothing is queued for later.
        if (!mApp.isNetworkConnected()) {
            return;
        }
        if (isLoading)
            return;
        MineUtils.loadUsrInfo(mContext, new ActionCallbackListener<LoginUser>() {
            @Override
            public void onSuccess(LoginUser data) {
                if (data != null) {
                    if (!StringUtils.isEmpty(data.getBkImg())) {
                        data.setBkImg(data.getBkImg());
                    }
                    // Saved first so showData, which reads only from the local store, sees the
                    // fresh values.
                    UserProfileDao.saveLoginUserInfo(mApp.db, data);
                    /***************联系人数据同步***************************/
                    ContactDao.setUserHeadImgAndName(mApp.db, data.getUoid(), data.getImg(), data.getNm());
                    showData();
                }
            }

            // Failures are ignored; the screen keeps showing the locally stored data.
            @Override
            public void onFailure(String errorCode, String message) {

            }
        });

    }

    public void showData() {
        // Always re-reads the store, so calls after an edit, upload or server refresh all render
        // the latest saved user.
        Login = UserProfileDao.getLoginUserInfo(mApp.db);
        if (Login != null) {
            if (!StringUtils.isEmpty(Login.getImg())) {
                mLoader.displayImage(Login.getImg(), iv_head, options);
            }
            if (!StringUtils.isEmpty(Login.getNm()))
                tv_nike.setText(Login.getNm());
            if (!StringUtils.isEmpty(Login.getMp())) {
                tv_phone.setText(Login.getMp());
            } else {
                tv_phone.setText(Login.getMp());
            }
            // Gender codes: "M" male, "F" female; anything else, including null, shows "not set".
            if ("M".equals(Login.getSx())) {
                tv_gender.setText(getString(R.string.lb_male));
            } else if ("F".equals(Login.getSx())) {
                tv_gender.setText(getString(R.string.lb_female));
            } else {
                tv_gender.setText(getString(R.string.lb_not_setting));
            }
            // Listener is re-attached on every showData call; the gender row opens the same editor
            // as the nickname row.
            ll_gender.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicking) return;
                    isClicking = true;
                    cancelClick();
                    Intent intent = new Intent(mContext, LoginInfoAct.class);
                    intent.putExtra("fromMe", "Y");
                    startActivityForResult(intent, EDIT_NICK_CODE);
                }
            });
        }
        if (Login != null) {
            List<PersonIntr> imgs = Login.getImgs();
            // Rebuilt on each call; the grid adapter holds this same list, so clearing and
            // refilling it is what changes the grid.
            imgUrl.clear();
            if (imgs != null) {
                for (PersonIntr img : imgs) {
                    imgUrl.add(img.getIg());
                }
            }
        }
        // A video takes precedence over the picture grid; pictures are shown only when there is no
        // video.
        if (Login != null && !StringUtils.isEmpty(Login.getIntrVideo())) {
            if (!StringUtils.isEmpty(Login.getIntrVideoPic())) {
                // Remote URLs go through Glide, while any other value is treated as a local file
                // path and decoded directly.
                if (Login.getIntrVideoPic().startsWith("http")) {
                    Glide.with(mContext).load(Login.getIntrVideoPic()).dontAnimate().placeholder(R.drawable.icon_empty).into(iv_img);
                } else {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Decodes at a quarter of the width and height, so a 2000x1600 frame becomes
                    // 500x400, one sixteenth of the pixels.
                    opts.inSampleSize = 4;
                    Bitmap bm = BitmapFactory.decodeFile(Login.getIntrVideoPic(), opts);
                    iv_img.setImageBitmap(bm);
                }
            }
            iv_play.setVisibility(View.VISIBLE);
            ll_video.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.VISIBLE);
            // Hidden here, but shown again just below whenever introduction text exists.
            tv_peson_introduction.setVisibility(View.GONE);
            iv_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, IjkplayerAct.class);
                    intent.putExtra("url", Login.getIntrVideo());
                    intent.putExtra("fromInr", "Y");
                    startActivity(intent);
                }
            });
        } else if (imgUrl.size() > 0) {
            iv_play.setVisibility(View.INVISIBLE);
            ll_video.setVisibility(View.INVISIBLE);
            iv_img.setVisibility(View.INVISIBLE);
            // The list was refilled above, so the adapter must be told before the grid becomes
            // visible.
            adapter.notifyDataSetChanged();
            gv_image.setVisibility(View.VISIBLE);
        } else {
            iv_play.setVisibility(View.INVISIBLE);
            ll_video.setVisibility(View.INVISIBLE);
            iv_img.setVisibility(View.INVISIBLE);
        }

        if (Login != null && !StringUtils.isEmpty(Login.getIntr())) {
            tv_peson_introduction.setText(Login.getIntr());
            tv_peson_introduction.setVisibility(View.VISIBLE);
        } else {
            tv_peson_introduction.setVisibility(View.INVISIBLE);
        }
        // Review state wins over every completeness hint.
        if (Login != null && "R".equals(Login.getIntrStatus())) {
            self_st.setVisibility(View.VISIBLE);
            self_st.setText("（正在审核中）");
        } else if (Login == null || StringUtils.isEmpty(Login.getIntrVideoPic()) && StringUtils.isEmpty(Login.getIntr())) {
            self_st.setVisibility(View.VISIBLE);
            self_st.setText("（请完善资料）");
        } else if (!StringUtils.isEmpty(Login.getIntrVideoPic()) && StringUtils.isEmpty(Login.getIntr())) {
            self_st.setVisibility(View.VISIBLE);
            self_st.setText("（请继续完善资料）");
        } else if (StringUtils.isEmpty(Login.getIntrVideoPic()) && !StringUtils.isEmpty(Login.getIntr())) {
            self_st.setVisibility(View.VISIBLE);
            self_st.setText("（请继续完善资料）");
        } else {
            // Reached only when both a video picture and text are present.
            self_st.setVisibility(View.GONE);
        }
    }

    public void cancelClick() {
        // Created on the main thread because cancelClick is called from click listeners, so the
        // reset runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

    // 拍照或者系统图库选择照片返回结果进行处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed screens are ignored entirely, for every request code.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case PHOTO_CROP_IMAGE:
                String resultPath = data.getStringExtra("result");
                if (resultPath != null) {
                    File file = new File(resultPath);
                    // Checked only after a crop succeeded, so going offline here drops the cropped
                    // image without a message.
                    if (!mApp.isNetworkConnected()) {
                        return;
                    }
                    if (isLoading)
                        return;
                    // Set before the dialog and the background task, so a second crop result
                    // arriving meanwhile is rejected.
                    isLoading = true;
                    // The tag must match the one passed to disProgress in the handlers, or the
                    // dialog stays open.
                    DialogUtils.showProgress("PerInfoAct", mContext, null, false);
                    // The OSS upload runs on the shared executor, not the UI thread; its result
                    // comes back through ossSuccessHandler or ossErrorHandler.
                    HttpUtil.getInstance().getExecutorService().execute(new sendDataOssRunnable(file));
                } else {
                    DialogUtils.showMessage(mContext, "剪切图片出现错误");
                }
                break;
            case EDIT_NICK_CODE:
                //编辑页面返回，重新显示资料
                showData();
                break;
            case EDIT_SEX:
                String sexTv = data.getStringExtra("result");
                if (!StringUtils.isEmpty(sexTv))
                    tv_gender.setText(sexTv);
                break;
            case REQUEST_CODE_CHOOSE:
                List<String> path = Matisse.obtainPathResult(data);
                // An empty selection ends processing with no message.
                if (path == null || path.size() <= 0) return;
                try {
                    // The picker allows only one image, so only the first path is used.
                    File cron = new File(path.get(0));
                    doCropPhoto(cron);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SELF_INTRO:
                // The intro screen may have changed video, pictures or text on the server, so the
                // full user is refetched.
                loadData();
                break;
            default:
                break;
        }
    }

    private void doPickPhoto() {
        // Storage and camera permissions are requested together; onNext gets a single combined
        // result that is true only if all are granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)//申请的权限，可同时申请多个
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {//同意
                            //设置照片存储地址
                            StringUtils.createPhotoDir();
                            Matisse.from(PerInfoAct.this)
                                    .choose(MimeType.ofImage())
                                    .theme(R.style.Matisse_Dracula)
                                    .showSingleMediaType(true)
                                    .countable(false)
                                    .capture(false)
                                    .captureStrategy(new CaptureStrategy(true, "com.zendavel.qm666888.fileprovider", "photo"))
                                    .maxSelectable(1)
                                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(1f)
                                    .setOnSelectedListener(new OnSelectedListener() {
                                        @Override
                                        public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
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
                        } else {//不同意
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

    private void doCropPhoto(File cron) {
        Intent intentCroprPic = new Intent(mContext, HeaderCropImageAct.class);// 裁剪图片类activity
        intentCroprPic.putExtra("picPath", cron.getPath());
        // The crop result arrives as PHOTO_CROP_IMAGE with the cropped file's path.
        startActivityForResult(intentCroprPic, PHOTO_CROP_IMAGE);
    }

    private void upload(File file) {
        // Runs after the OSS upload has stored the file under its own name, so the server gets
        // only that name and not the bytes.
        params = new RequestParams(http_url + "/base/profile/v2/eUp");
        params.addBodyParameter("img", file.getName());
        // Response goes to loadHeadImgHandler: what 0 carries the JSON body, what 1 an error.
        HttpUtil.getInstance().HttpPost(params, loadHeadImgHandler, null);
    }

    private Handler loadHeadImgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                switch (msg.what) {
                    case 0:
                        LoginUser Info = LoginUser.fromJson(msg.obj.toString());
                        // Upload is treated as accepted only when the response's error field is
                        // exactly "0".
                        if (Info != null && !StringUtils.isEmpty(Info.getError()) && "0".equals(Info.getError())) {
                            LoginUser loginUser = UserProfileDao.getLoginUserInfo(mApp.db);
                            if (!StringUtils.isEmpty(Info.getImg())) {
                                // Only the image field of the stored user changes; the rest of the
                                // stored profile is kept.
                                loginUser.setImg(Info.getImg());
                                UserProfileDao.saveLoginUserInfo(mApp.db, loginUser);
                                mLoader.displayImage(Info.getImg(), iv_head, options);
                                /***************联系人数据同步***************************/
                                ContactDao.setUserHeadImgAndName(mApp.db, loginUser.getUoid(), loginUser.getImg(), loginUser.getNm());
                            }
                            // Sent on every accepted response, even when no new image URL came
                            // back, so other screens can refresh their head image.
                            Intent intent = new Intent("ACTION_EDIT_HEADIMG");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        } else {
                            DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_submit_fail), true, null, null);
                        }
                        // Refreshes the cached user so the head-image tap shows the current
                        // picture.
                        Login = UserProfileDao.getLoginUserInfo(mApp.db);
                        break;
                    case 1:
                        handleSyMessage(msg.obj);
                        break;
                }
            }
            // Runs on every message, success or not, so an upload never leaves the screen blocked
            // or the dialog open.
            isLoading = false;
            DialogUtils.disProgress("PerInfoAct");
        }

    };

    protected void handleSyMessage(Object errorCode) {
        // Forwards an empty error message to the base activity's handler; the error code passed in
        // is not used.
        if (exceptionHandler != null)
            exceptionHandler.obtainMessage(-1, null).sendToTarget();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
        if ((pickupBitmap != null) && (!pickupBitmap.isRecycled())) {
            pickupBitmap.recycle();
            pickupBitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware back key, so the screen can be left only through the title-bar
        // arrow or a screen it opens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private OSSAsyncTask task;
    private Callback.Cancelable canceable;

    /**
     * Created during construction on the main thread, so messages sent from the upload thread are
     * handled on the UI thread.
     */
    public Handler ossSuccessHandler = new OssSucessHandler();

    class OssSucessHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                // A non-null file means OSS stored the object; the server is then told its name.
                upload((File) msg.obj);
            } else {
                isLoading = false;
                DialogUtils.disProgress("PerInfoAct");
                // Any pending request and OSS task are cancelled and cleared so nothing from this
                // attempt runs later.
                if (canceable != null) {
                    canceable.cancel();
                    canceable = null;
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }
                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_submit_fail), true, null, null);
            }
        }
    }

    class sendDataOssRunnable implements Runnable {
        File file;

        public sendDataOssRunnable(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            // This runs on an executor thread, which may have no Looper; prepare() gives it one
            // before loop() below, and the OSS callbacks quit it.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            final Looper looper = Looper.myLooper();
            // 构造上传请求
            PutObjectRequest putObjectRequest = new PutObjectRequest(getString(R.string.oss_bucket_headimg_name), file.getName(), file.getAbsolutePath());
            // 异步上传时可以设置进度回调
            putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.d("DATA", "currentSize: " + currentSize + "=" + "totalSize: " + totalSize);
                }
            });
            // Kept in a field so the failure handlers can cancel it.
            task = mApp.oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.i("DATA", "OSS=upload=pic=>onSuccess");
                    // Handed back to the UI thread with the file so upload can run there.
                    ossSuccessHandler.obtainMessage(1, file).sendToTarget();
                    // Quitting lets Looper.loop below return, which frees the executor thread;
                    // each callback quits exactly once.
                    looper.quit();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // Any client or service error only triggers the generic failure dialog; the
                    // exception details are dropped.
                    ossErrorHandler.obtainMessage(1, file).sendToTarget();
                    looper.quit();
                }
            });
            // Blocks this executor thread until one of the OSS callbacks quits the looper.
            Looper.loop();
        }

    }

    /**
     * Like ossSuccessHandler, bound to the main thread because it is built as an activity field.
     */
    public Handler ossErrorHandler = new OssErrorHandler();

    @SuppressLint("HandlerLeak")
    class OssErrorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Clears the upload lock and the progress dialog first, so a new image can be picked
            // after the failure dialog.
            isLoading = false;
            DialogUtils.disProgress("PerInfoAct");
            if (canceable != null) {
                canceable.cancel();
                canceable = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
            DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_submit_fail), true, null, null);
        }
    }

}
