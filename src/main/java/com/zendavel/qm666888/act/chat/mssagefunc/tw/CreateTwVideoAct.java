/*
 * Builds a screen where a video message is composed and sent for the SyLR passed in the "gp"
 * extra. The message carries a recorded clip with its cover image, optional text, tags, a
 * location, an optional template (a product link or a red packet) and a wake-up toggle. The
 * PicModel held in ts is the shared draft: the text watcher, showVideo, broadcasts, location
 * callbacks and activity results all write into it, and commitVideoShare reads it to build the
 * GMsg kept in tempGm. Sending takes one of three routes: straight through sentVideo or
 * sentSmarkVideo, through a PaymentChannelAct result first, or through ShareCommitService followed
 * by an ACTION_TW_ORDER broadcast that carries a Payment. A single AMap fix, with a platform
 * Geocoder fallback, fills the location through mHandler, and calcTwAmt fetches the calcTwAmtResp
 * that decides whether payment is needed.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.mssagefunc.game.SendRedpAct;
import com.zendavel.qm666888.act.chat.mssagefunc.news.CreateNewsAct;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.TagsChooseAct;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.Tag;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.TagListView;
import com.zendavel.qm666888.act.chat.mssagefunc.video.VideoRecordAct;
import com.zendavel.qm666888.act.chat.utils.GetMsgUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.SquareImageView;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.GetNewsModel;
import com.zendavel.qm666888.model.RedpackTmpResp;
import com.zendavel.qm666888.model.calcTwAmtResp;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.hispositon.THisPosition;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.model.voipower.VoicePower;
import com.zendavel.qm666888.service.GroupMsgReceiveService;
import com.zendavel.qm666888.service.GroupMsgSendVideoService;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.service.ShareCommitService;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.orderutils.OrderUtils;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 分享视频
 */

public class CreateTwVideoAct extends BaseAct implements AMapLocationListener, View.OnClickListener {

    public static final String TAG = "CreateTwVideoAct";
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.et_coment)
    EditText et_coment;
    @BindView(R.id.ll_video_shot)
    LinearLayout ll_video_shot;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.sv_shot_pic)
    ImageView sv_shot_pic;
    @BindView(R.id.rl_video_cover)
    RelativeLayout rl_video_cover;
    @BindView(R.id.rl_video_pic)
    RelativeLayout rl_video_pic;
    @BindView(R.id.iv_del)
    ImageView iv_del;
    @BindView(R.id.rl_tag)
    RelativeLayout rl_tag;

    @BindView(R.id.tagview)
    TagListView tagview;
    @BindView(R.id.tv_size)
    TextView tv_size;
    @BindView(R.id.tv_tm)
    TextView tv_tm;
    @BindView(R.id.tv_template_choose)
    TextView tv_template_choose;
    @BindView(R.id.rl_template)
    RelativeLayout rl_template;
    @BindView(R.id.ll_link_cont)
    LinearLayout ll_link_cont;
    @BindView(R.id.tv_link)
    TextView tv_link;
    @BindView(R.id.iv_link_img)
    SquareImageView iv_link_img;
    @BindView(R.id.tv_noti_desc)
    TextView tv_noti_desc;
    @BindView(R.id.tgl_noti)
    ToggleButton tgl_noti;
    @BindView(R.id.rl_noti)
    RelativeLayout rl_noti;
    @BindView(R.id.tv_redp_desc)
    TextView tv_redp_desc;
    @BindView(R.id.tv_amt)
    TextView tv_amt;
    @BindView(R.id.ll_amt)
    LinearLayout ll_amt;
    @BindView(R.id.rl_location)
    RelativeLayout rl_location;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.iv_location_minus)
    ImageView iv_location_minus;
    @BindView(R.id.tv_time_tip)
    TextView tv_time_tip;

    /**
     * Size label value set by showVideo: the FileUitl.getFileSize result divided by 1024000 and
     * rounded half-up to one decimal.
     */
    private double videoSize;
    /**
     * Draft that every input path writes into. onSaveInstanceState persists only this object, so
     * tags, template choice, wake-up state and calcAmt are not restored after recreation.
     */
    private PicModel ts;
    private InputMethodManager inputMethodManager;
    /**
     * Registered at the end of onCreate for three local actions and unregistered in onDestroy.
     */
    private VideoRecordEndReceiver videoRecordEndReceiver;
    //最大允许录制的视频长度
    private long maxRecordTime = 20;

    //  获取当前定位

    private AMapLocationClient locationClient = null;
    /**
     * Built once on the first successful initLocation and reused on later taps; initLocationOption
     * hands it to locationClient, so the client must exist before the options are applied.
     */
    private AMapLocationClientOption locationOption = null;
    private boolean isLocation = true;
    /**
     * Cache keys written by both saveLocationInfo and saveGooGleLocationInfo, each entry saved
     * with the same 900 argument to mApp.saveCache.
     */
    private static final String TAG_COUNTRY = "TAG_COUNTRY";
    private static final String TAG_CITY = "TAG_CITY";
    private static final String TAG_LAT = "TAG_LAT";
    private static final String TAG_LOG = "TAG_LOG";
    private static final String TAG_STREET = "TAG_STREET";
    /**
     * Place-name fields filled by either location source; showLocation joins the non-empty ones in
     * a fixed order to build the label.
     */
    private String mCity;
    private String mCountry;
    private String mStreet;
    private String mProvince;
    private String mPoiName;
    private String mDistrict;
    /**
     * Last fix coordinates, also copied into ts and cached under TAG_LAT and TAG_LOG.
     */
    private double latitude;
    private double longitude;
    /**
     * Recomputed only when the AMap result lacks a city or a country; a false value triggers the
     * GPS and Geocoder fallback.
     */
    private boolean isAMapDataAvailable = true;

    /**
     * Read from the "gp" extra in onCreate; its gno, tp and payMsgTps steer commitVideoShare, and
     * createRedp, enterCreateNews and calcTwAmt dereference it without a null check.
     */
    private SyLR gp;

    /**
     * Copied into ts as IsLive, but only by initData.
     */
    private String beShare = "Y";
    /**
     * Tag views rebuilt from tagStrList on each EDIT_TAGS result; tagStrList is the list handed to
     * TagsChooseAct and passed into GetMsgUtils.createVideo.
     */
    private List<Tag> tags = new ArrayList<>();
    private List<String> tagStrList = new ArrayList<>();
    /**
     * Request code 1 << 10, which is 1024. It differs from every other request code in this class,
     * so onActivityResult can tell the tag result apart.
     */
    private static final int EDIT_TAGS = 1 << 10;

    private CoordinateConverter converter;
    private String bcType;
    /**
     * A fresh dialog is made on each showTemplateDiaolg call; TemplateDialogOnClickListener
     * dismisses whichever instance is current.
     */
    private        AlertDialog      templateDiaolg;
    /**
     * Request codes for the red-packet and link template screens; onActivityResult switches the
     * template only when these return RESULT_OK.
     */
    private static final int        TAG_TEMPLATE_RED        = 20003;
    private static final int        TAG_TEMPLATE_LINK       = 20004;
    /**
     * Public request codes for PaymentChannelAct. The first one resumes a plain send after
     * payment; the second one finishes a template order.
     */
    public static final  int        PayForMsgeSerive        = 20005;
    public static final  int        PayForTwOrder           = 20006;
    /**
     * Set to none in onCreate and changed afterwards only by an OK template result or the dialog's
     * "无" button. It decides whether getNewsModel or redpackTmp supplies the template id in
     * commitVideoShare and calcTwAmt.
     */
    private              CreateTwAct.TemplateType templateType;    //选择的模板类型
    /**
     * Request code shared by ChangeVideoPicAct and TwHistoryPositionAct; onActivityResult only
     * reads a THisPosition "position" extra for it.
     */
    private static final int        SeletePosition          = 3058;
    /**
     * Set from the TAG_TEMPLATE_LINK result and read whenever the template type is link, so the
     * type and this field change together.
     */
    private              GetNewsModel getNewsModel;                //选择关联资讯
    private              RedpackTmpResp redpackTmp;                //模板红包
    /**
     * Built in commitVideoShare before any send route starts; sentVideo, sentSmarkVideo and the
     * payment callbacks read its tmpid, so it must be assigned first.
     */
    private              GMsg              tempGm;
    /**
     * Null until calcTwAmt succeeds and reset to null by the "无" template button. A needPay of "Y"
     * forces the text check and the order route for tp "25", and a non-null value makes back
     * navigation ask for confirmation.
     */
    private              calcTwAmtResp     calcAmt;                //是否需要支付消息服务费
    /**
     * Loaded in initView; it spins on iv_location_minus while a fix is pending and showLocation
     * stops it.
     */
    private              Animation         operatingAnim;          //动画
    private              LinearInterpolator lin;                   //线性动画



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is requested for this window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.act_publish_trip_video_share);
        // Views must be bound before initView and showVideo touch them.
        ButterKnife.bind(this, CreateTwVideoAct.this);
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        bcType = getIntent().getStringExtra("bcType");
        converter = new CoordinateConverter(CreateTwVideoAct.this);

        // Set before any reader runs, so getTemplateType returns none rather than null until the
        // user chooses a template.
        setTemplateType(CreateTwAct.TemplateType.TemplateTypenone);
        initView();
        // Location is requested before ts exists, but fixes reach saveLocationInfo through
        // mHandler, so they are handled on a later main-loop pass after initData or recoverData
        // has assigned ts.
        initLocation();   //定位
        // A restored instance takes the draft from the bundle instead of from the intent's "video"
        // and "img" extras.
        if (savedInstanceState != null) {
            recoverData(savedInstanceState);
        } else {
            initData();
        }
        // Kept for onPause, which hides the keyboard from et_coment.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        videoRecordEndReceiver = new VideoRecordEndReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MSG_VIDEO_RECORD_END");
        intentFilter.addAction("ACTION_CHOOSE_VIDEO_PIC");
        intentFilter.addAction("ACTION_TW_ORDER");
        // LocalBroadcastManager delivers only broadcasts sent inside this process; the same
        // receiver handles a recording end, a cover change and an order result.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(videoRecordEndReceiver, intentFilter);

    }

    /**
     * 默认初始化
     */
    private void initData() {
        ts = new PicModel();
        // The "video" extra must be present, because new File(null) throws NullPointerException on
        // the next line.
        String videoPath = getIntent().getStringExtra("video");
        String videoImagePath = getIntent().getStringExtra("img");
        // When the file is missing, the method returns before IsLive is set and before bindPower
        // runs, leaving an empty draft and the record button showing.
        if (!(new File(videoPath).exists())) {
            return;
        }
        // Both paths must be non-empty for the draft to take the clip; the single cover path
        // becomes the paths list.
        if (!StringUtils.isEmpty(videoPath) && !StringUtils.isEmpty(videoImagePath)) {
            ts.setVideo(videoPath);
            List<String> pics = new ArrayList<>();
            pics.add(videoImagePath);
            ts.setPaths(pics);
        }

        ts.setIsLive(beShare);
        // showVideo sets the same video and cover again and also reads the file's duration and
        // size.
        if (!StringUtils.isEmpty(ts.getVideo()) && ts.getPaths() != null && ts.getPaths().size() > 0) {
            showVideo(ts.getVideo(), ts.getPaths().get(0));
        }
        // Only initData calls bindPower, so a restored instance does not request the
        // position-picker permission.
        bindPower();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisted under "ts", the key recoverData reads.
        if (ts != null) {
            outState.putSerializable("ts", (Serializable) ts);
        }
    }

    /**
     * 恢复数据
     *
     * @param savedInstanceState
     */
    private void recoverData(Bundle savedInstanceState) {
        // A bundle without "ts" yields a fresh empty draft rather than null, so later ts
        // dereferences keep working.
        PicModel picModel = (PicModel) savedInstanceState.getSerializable("ts");
        if (picModel == null) {
            ts = new PicModel();
        } else {
            ts = picModel;
        }
        // The preview is rebuilt only when a video and at least one cover path survived.
        if (!StringUtils.isEmpty(ts.getVideo()) && ts.getPaths() != null && ts.getPaths().size() > 0) {
            showVideo(ts.getVideo(), ts.getPaths().get(0));
        }

    }

    void initView() {
        super.initView(getString(R.string.lb_msg_exp_share_video), tv_title, iv_left, null, this,ll_bg);
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.lb_send));
        tv_right.setTextColor(getResources().getColor(R.color.color_3d4245));
        tv_right.setOnClickListener(this);
        rl_video_cover.setOnClickListener(this);
        // Every edit is copied into ts con, which commitVideoShare and the back checks read.
        et_coment.addTextChangedListener(new InputTextWatcher());
        ll_video_shot.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        rl_tag.setOnClickListener(this);
        rl_template.setOnClickListener(this);
        ll_link_cont.setOnClickListener(this);
        rl_noti.setOnClickListener(this);
        rl_location.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        // The toggle drives isWakeup and recalculates the fee on every change.
        tgl_noti.setOnCheckedChangeListener(new CheckedChangeListener());
        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.tip);
        // The interpolator is applied only when the animation resource loaded.
        if(operatingAnim != null) {
            lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
        }
        // maxRecordTime starts at 20 and is compared with ts tm, which is whole seconds. A cached
        // "VDR_RECORED_TIME" overrides it through Integer.valueOf, so a non-numeric value throws
        // NumberFormatException here; the tip shows the raw cached string.
        String maxtm = mApp.getCacheString("VDR_RECORED_TIME");
        if (!StringUtils.isEmpty(maxtm)) {
            maxRecordTime = Integer.valueOf(maxtm);
            tv_time_tip.setText("你目前的权限，视频时长不能超过" + maxtm + "秒");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Closes without asking only when there is no text, no video and no fee result;
                // any of these shows a confirm dialog whose OK button finishes.
                if (StringUtils.isEmpty(ts.getCon()) && (ts != null && StringUtils.isEmpty(ts.getVideo())) && calcAmt == null) {
                    finish();
                } else {
                    DialogUtils.showConfirmDialog(mContext, "确定取消已编辑的内容吗？", false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.myDialog.dismiss();
                            finish();
                        }
                    }, null);
                }
                break;

            case R.id.tv_right: //点击发送
                commitVideoShare();
                break;
            case R.id.iv_del: //删除选中的视频
                if (ts != null) {
                    // Clearing both fields makes commitVideoShare reject the send until a new clip
                    // arrives, and the record button comes back.
                    ts.setVideo(null);
                    ts.setPaths(null);
                    ll_video_shot.setVisibility(View.VISIBLE);
                    rl_video_pic.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_video_cover://更换视频封面
                // The current video path is passed on; the activity result comes back under
                // SeletePosition.
                Intent intent = new Intent(mContext, ChangeVideoPicAct.class);
                intent.putExtra("videoPath", ts.getVideo());
                startActivityForResult(intent, SeletePosition);
                break;
            case R.id.rl_tag://选择标签
                Intent tagIntent = new Intent(mContext, TagsChooseAct.class);
                Bundle bundle = new Bundle(); //数据
                // The current selection is passed so the chooser receives what is already picked;
                // its list returns as "TAG_LIST".
                bundle.putSerializable("tagStrList", (Serializable) tagStrList);
                tagIntent.putExtras(bundle);
                startActivityForResult(tagIntent, EDIT_TAGS);
                break;
            case R.id.ll_video_shot://录制视频
                // On Android M and later only CAMERA is requested, with code 321 handled in
                // onRequestPermissionsResult; on older versions the user is sent toward the
                // settings dialog.
                if (!PermissionUtils.hasCanRecordVideo(mContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        String[] permissions = new String[1];
                        permissions[0] = Manifest.permission.CAMERA;
                        requestPermissions(permissions, 321);
                    } else {
                        toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                    }
                } else {
                    toVideoRecordAct();
                }
                break;
            case R.id.rl_template://点击选择模板
                showTemplateDiaolg();
                break;
            case R.id.rl_location:
                // Tapping the row requests a new single fix, and the spinner restarts.
                initLocation();
                break;
            default:
                break;
        }
    }

    /**
     * 选择模板
     */
    public void showTemplateDiaolg() {
        // A new dialog is created on each call, so templateDiaolg always refers to the latest one.
        templateDiaolg = new AlertDialog.Builder(mContext).create();
        templateDiaolg.show();
        // The custom layout is installed after show(), once the dialog has created its window, and
        // the views below are looked up in that window.
        templateDiaolg.getWindow().setContentView(R.layout.dialog_template);
        final Window window = templateDiaolg.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_none = (TextView) window.findViewById(R.id.tv_none);
        TextView tv_red = (TextView) window.findViewById(R.id.tv_red);
        // This local tv_link is the dialog's view and hides the activity field of the same name
        // inside this method.
        TextView tv_link = (TextView) window.findViewById(R.id.tv_link);
        TextView tv_return = (TextView) window.findViewById(R.id.tv_return);
        templateDiaolg.setCanceledOnTouchOutside(true);
        // Each button gets its own instance of the same listener class, which branches on the
        // clicked view's id.
        tv_none.setOnClickListener(new TemplateDialogOnClickListener());//无
        tv_red.setOnClickListener(new TemplateDialogOnClickListener());//红包
        tv_link.setOnClickListener(new TemplateDialogOnClickListener());//链接
        tv_return.setOnClickListener(new TemplateDialogOnClickListener());//返回
    }

    /**
     * 创建红包分享
     */
    private void createRedp() {
        Intent intent = new Intent(mContext, SendRedpAct.class);
        intent.putExtra("gp", gp);
        intent.putExtra("twRedp", "Y");
        // A non-positive value from gp falls back to a default. For example, a distance of 0 sends
        // "2000" and a distance of 500 sends "500"; the count falls back to "10000000" the same
        // way.
        intent.putExtra("defaultRedDistance", gp.getDefaultRedDistance() > 0 ? gp.getDefaultRedDistance() + "" : "2000");
        intent.putExtra("maxRedCnt", gp.getMaxRedCnt() > 0 ? gp.getMaxRedCnt() + "" : "10000000");
        intent.putExtra("showRedpLink", "Y");//展示并关联红包模板
        startActivityForResult(intent, TAG_TEMPLATE_RED);
    }

    /**
     * 创建关联咨讯分享
     */
    public void enterCreateNews() {
        // The chosen item comes back as "getNewsModel" under TAG_TEMPLATE_LINK.
        Intent intent = new Intent(mContext, CreateNewsAct.class);
        intent.putExtra("bcType", "ACTION_SENT_NEWS");
        intent.putExtra("gno", gp.getGno());
        intent.putExtra("gp", gp);
        intent.putExtra("twRedp", "Y");
        startActivityForResult(intent, TAG_TEMPLATE_LINK);
    }

    /**
     * 去录视频
     */
    private void toVideoRecordAct() {
        // Started without a request code; a finished clip is taken in through the receiver's
        // ACTION_MSG_VIDEO_RECORD_END branch.
        Intent intent = new Intent(mContext, VideoRecordAct.class);
        intent.putExtra("bc", "justBc");
        startActivity(intent);
    }

    /**
     * 显示录制的视频
     *
     * @param videoPath 视频路径
     * @param imgPath   视频封面路径
     */
    private void showVideo(String videoPath, String imgPath) {
        // Panels switch before the file check, so a missing file leaves the preview panel showing
        // with ts unchanged.
        ll_video_shot.setVisibility(View.GONE);
        rl_video_pic.setVisibility(View.VISIBLE);
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            return;
        }
        // Duration and size are read only when the path contains neither "tm" nor "size";
        // otherwise tv_size, tv_tm and ts tm keep their earlier values.
        if (!videoPath.contains("tm") && !videoPath.contains("size")) {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(videoFile.getAbsolutePath());
            // Duration comes back as a millisecond string, or null when the file has none.
            String durationMills = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                videoSize = FileUitl.getFileSize(new File(videoFile.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For example, a size of 3,584,000 divides to 3.5, which is shown as "3.5M"; a zero
            // size leaves the label untouched.
            BigDecimal b = new BigDecimal(videoSize / 1024000);
            videoSize = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (videoSize > 0) {
                tv_size.setText(videoSize + "M");
            }
            if (!StringUtils.isEmpty(durationMills)) {
                // Integer division truncates to whole seconds. A 20,900 ms clip stores "20", which
                // still passes a 20-second limit in commitVideoShare.
                ts.setTm(Integer.parseInt(durationMills) / 1000 + "");
                String durationTime = FormatUitl.getTimeFromMillisecond(Long.valueOf(durationMills));
                if (!StringUtils.isEmpty(durationTime)) {
                    tv_tm.setText(durationTime);
                }
            }
        }
        // The draft is updated only after the file check, so it always names an existing file at
        // this point.
        ts.setVideo(videoPath);
        List<String> images = new ArrayList<>(1);
        images.add(imgPath);
        ts.setPaths(images);

        ImageLoader.getInstance().displayImage("file://" + imgPath, sv_shot_pic, ImageUtil.getHighImageOptionsInstance());
        // Tapping the preview only hides the keyboard.
        rl_video_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rl_video_pic.getWindowToken(), 0);
                File f = new File(videoPath);
                String absolutePath = f.getAbsolutePath();
            }
        });
    }

    /**
     * 分享视频
     */
    private void commitVideoShare() {
        // Without a gp and a gno nothing happens, so the send button does nothing silently.
        if (gp != null && gp.getGno() != null){
            // For tp "25", a chosen template or a required payment makes text mandatory, because
            // that text decides the order route further down.
            if("25".equals(gp.getTp())){
                if(getTemplateType() != CreateTwAct.TemplateType.TemplateTypenone || (calcAmt != null && "Y".equals(calcAmt.getNeedPay()))){
                    if(StringUtils.isEmpty(ts.getCon())){
                        DialogUtils.showMessage(mContext,"请输入文字描述");
                        return;
                    }
                }
            }

            // If the gno is no longer in GpDao, the user is sent back to MainAct with the back
            // stack cleared. The message differs for tp "25" or "20" versus other values, and
            // nothing is sent.
            if (!StringUtils.isEmpty(gp.getGno()) && !GpDao.isExistGp(mApp.db, gp.getGno())) {
                Intent intent = new Intent(mContext, MainAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (gp.getTp() != null && (gp.getTp().equals("25") || gp.getTp().equals("20"))) {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_no_gp_men));
                } else {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_no_f_more));
                }
                return;
            }
            // Empty text takes the plain clip route through createSmallVideo; non-empty text takes
            // the route below through createVideo.
            if (StringUtils.isEmpty(ts.getCon())) { //发布视频
                if (ts == null || StringUtils.isEmpty(ts.getVideo())) {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_video_not_null));
                    return;
                }
                // ts tm is whole seconds from showVideo, while maxRecordTime comes from the cache
                // or the default of 20.
                if (ts.getTm() != null && Float.parseFloat(ts.getTm()) > maxRecordTime) {
                    showNomaiDialog(mContext, "你目前的权限，视频时长不能超过" + (int) maxRecordTime + "秒");
                } else {
                    tempGm = GetMsgUtils.createSmallVideo(ts, gp);
                    // When payMsgTps contains "90", an order is fetched first and
                    // PaymentChannelAct opens; its OK result returns as PayForMsgeSerive, which
                    // sends. On failure the screen stays as it is.
                    if (gp.getPayMsgTps() != null && gp.getPayMsgTps().contains("90")) {
                        LoadChatDataUtils.getPayMsgsOrder(mContext, gp.getGno(), tempGm.getTmpid(), "90", new ActionCallbackListener<Payment>() {
                            @Override
                            public void onSuccess(Payment payment) {
                                Intent intent = new Intent(mContext, PaymentChannelAct.class);
                                intent.putExtra("payData", payment);
                                startActivityForResult(intent, PayForMsgeSerive);
                            }

                            @Override
                            public void onFailure(String errorCode, String message) {

                            }
                        });
                    } else {
                        sentSmarkVideo();
                    }
                }
            } else {//发布指定内容视频
                // Text is present on this route, but a video is still required.
                if (StringUtils.isEmpty(ts.getVideo())) {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_video_not_null));
                    return;
                }
                if (ts != null && ts.getTm() != null && Float.parseFloat(ts.getTm()) > maxRecordTime) {
                    showNomaiDialog(mContext, "你目前的权限，视频时长不能超过" + (int) maxRecordTime + "秒");
                } else {
                    // Order route for tp "25" with a template or a required payment. The message
                    // goes to ShareCommitService, and the rest continues in the ACTION_TW_ORDER
                    // branch of the receiver.
                    if("25".equals(gp.getTp()) && (getTemplateType() != CreateTwAct.TemplateType.TemplateTypenone  || (calcAmt != null && "Y".equals(calcAmt.getNeedPay())))){
                        String tplt_id = null;
                        String tp = null;
                        // tp and tplt_id stay null when no template is chosen, which happens here
                        // only when the payment flag alone chose this route.
                        if(getTemplateType() == CreateTwAct.TemplateType.TemplateTypeLink){
                            tplt_id = getNewsModel.getMnId();
                            tp = "news";
                        }else if(getTemplateType() == CreateTwAct.TemplateType.TemplateTypeRedp){
                            tplt_id = redpackTmp.getRpId();
                            tp = "red";
                        }

                        // Wake-up flag, template kind and id must be on ts before createVideo
                        // reads the draft.
                        ts.setIsWakeup(isWakeup);
                        ts.setTp(tp);
                        ts.setExt(tplt_id);
                        tempGm = GetMsgUtils.createVideo(ts, tagStrList, gp);

                        // This progress dialog is dismissed in the receiver's ACTION_TW_ORDER
                        // branch.
                        DialogUtils.showProgress("", mContext, "", false);
                        Intent intent = new Intent(mContext, ShareCommitService.class);
                        intent.putExtra("twOrder", tempGm);
                        startService(intent);
                    }else{
                        tempGm = GetMsgUtils.createVideo(ts, tagStrList, gp);
                        // When payMsgTps contains "10", payment comes first, as on the plain
                        // route; otherwise the message is sent at once.
                        if (gp.getPayMsgTps() != null && gp.getPayMsgTps().contains("10")) {
                            LoadChatDataUtils.getPayMsgsOrder(mContext, gp.getGno(), tempGm.getTmpid(), "10", new ActionCallbackListener<Payment>() {
                                @Override
                                public void onSuccess(Payment payment) {
                                    Intent intent = new Intent(mContext, PaymentChannelAct.class);
                                    intent.putExtra("payData", payment);
                                    startActivityForResult(intent, PayForMsgeSerive);
                                }

                                @Override
                                public void onFailure(String errorCode, String message) {

                                }
                            });
                        } else {
                            sentVideo();
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves tempGm as a temporary message, refreshes the gp's last message and list views, hands
     * tmpid to ShareCommitService and closes the screen.
     */
    private void sentVideo(){
        // Uses the database from ViewHolderUtils, whereas sentSmarkVideo uses mApp.db.
        MsgDao.saveTempGmsg(ViewHolderUtils.getDb(), tempGm);
        FollowUtils.updateGpLastMsg(mContext, gp.getGno());
        // The action name ends with the gno, so only listeners registered for that exact gno
        // receive it.
        Intent intent = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno()); // 更新列表
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        intent = new Intent("ACTION_GP_UPDATE_FINISH"); // 更新列表
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        Intent msgService = new Intent(mContext, ShareCommitService.class);
        msgService.putExtra("tmpid", tempGm.getTmpid());
        startService(msgService);
        finish();
    }

    /**
     * Same save and refresh steps as sentVideo, but the upload goes to GroupMsgSendVideoService
     * together with gp, and an extra ACTION_CHAT_SENT_TW_VIDEO broadcast for this gno is sent.
     */
    private void sentSmarkVideo(){
        MsgDao.saveTempGmsg(mApp.db, tempGm);
        FollowUtils.updateGpLastMsg(mContext, gp.getGno());
        Intent intent = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno()); // 更新列表
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        intent = new Intent("ACTION_GP_UPDATE_FINISH"); // 更新列表
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        intent = new Intent(mContext, GroupMsgSendVideoService.class);
        intent.putExtra("tmpid", tempGm.getTmpid());
        intent.putExtra("gp", gp);
        mContext.startService(intent);
        intent = new Intent("ACTION_CHAT_SENT_TW_VIDEO" + gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        finish();
    }

    /**
     * 获取当前定位
     */
    private void initLocation() {
        // Without location permission, Android M and later request both location permissions with
        // code 128. Older versions show a dialog: its OK button opens this app's settings and its
        // other button finishes the screen.
        if (!LocatedFromAmapService.checkLocationPermission(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = new String[2];
                permissions[0] = Manifest.permission.ACCESS_COARSE_LOCATION;
                permissions[1] = Manifest.permission.ACCESS_FINE_LOCATION;
                requestPermissions(permissions, 128);
            } else {
                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_permission_location), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        Intent appIntent = new Intent();
                        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // API 9 and later use the app-details settings action with a package URI;
                        // the older branch names the settings class directly.
                        if (Build.VERSION.SDK_INT >= 9) {
                            appIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            appIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            appIntent.setAction(Intent.ACTION_VIEW);
                            appIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            appIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                        }
                        startActivity(appIntent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        } else {
            // The client and options are created once and reused, so repeated taps on rl_location
            // only restart the request.
            if (locationClient == null) {
                // 初始化客户端
                locationClient = new AMapLocationClient(this.getApplicationContext());
            }
            if (locationOption == null) {
                // 初始化定位参数
                locationOption = new AMapLocationClientOption();
                initLocationOption();
            }
            // 设置定位监听
            locationClient.setLocationListener(this);
            // The spinner runs until showLocation clears it, which happens on success or failure.
            iv_location_minus.startAnimation(operatingAnim);
            // 启动定位
            locationClient.startLocation();
        }
    }

    //　定位参数
    private void initLocationOption() {// 设置定位模式为高精度模式
        // Called only from initLocation after locationClient exists. Address data is requested
        // because saveLocationInfo reads country, city and street, and only a single fix is
        // requested.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        locationOption.setNeedAddress(true);
        // 设置是否只定位一次
        locationOption.setOnceLocation(true);
        // 设置是否强制刷新WIFI
        locationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置
        locationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //设置http超时时间
        locationOption.setHttpTimeOut(30000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    /**
     * 保存定位信息
     *
     * @param amapLocation
     */
    private void saveLocationInfo(AMapLocation amapLocation) {
        // A null fix stores nothing; mHandler still calls showLocation afterwards.
        if (null != amapLocation) {
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            mCountry = amapLocation.getCountry();
            mCity = amapLocation.getCity();
            mProvince = amapLocation.getProvince();
            mStreet = amapLocation.getStreet();
            mPoiName = amapLocation.getPoiName();
            mDistrict = amapLocation.getDistrict();
            // Coordinates are cached and copied into ts on every fix; names below overwrite ts
            // only when non-empty, so earlier values stay otherwise.
            mApp.saveCache(TAG_LAT, String.valueOf(latitude), 900);
            mApp.saveCache(TAG_LOG, String.valueOf(longitude), 900);
            ts.setLat(latitude);
            ts.setLng(longitude);

            if (!StringUtils.isEmpty(mCountry)) {
                mApp.saveCache(TAG_COUNTRY, mCountry, 900);
                ts.setSta(mCountry);
            }
            if (!StringUtils.isEmpty(mCity)) {
                mApp.saveCache(TAG_CITY, mCity, 900);
                ts.setCt(mCity);
            }
            if (!StringUtils.isEmpty(mStreet)) {
                mApp.saveCache(TAG_STREET, mStreet, 900);
                ts.setStr(mStreet);
            }
            // A missing city or country leads to the coordinate check; when it fails and GPS is
            // enabled, the Geocoder path refills the fields.
            if (StringUtils.isEmpty(mCity) || StringUtils.isEmpty(mCountry)) {
                isAMapDataAvailable = converter.isAMapDataAvailable(latitude, longitude);
                if (!isAMapDataAvailable) {
                    openGPSSettings();
                }
            }

            // A separate LocationData record keeps the full address and aoi name along with the
            // time.
            LocationData lmodel = new LocationData();
            lmodel.setCty(amapLocation.getCountry());
            lmodel.setCity(amapLocation.getCity());
            lmodel.setProv(amapLocation.getProvince());
            lmodel.setLng(amapLocation.getLongitude());
            lmodel.setLat(amapLocation.getLatitude());
            lmodel.setStreet(amapLocation.getStreet());
            lmodel.setAddress(amapLocation.getAddress());
            lmodel.setAoiName(amapLocation.getAoiName());
            lmodel.setLts(DateUtil.getSysTimeSecond());
            lmodel.setBeCn("N");

            // beCn becomes "Y" only when both coordinates are positive and the converter accepts
            // them; for example, a negative longitude keeps "N".
            if (lmodel.getLat() > 0 && lmodel.getLng() > 0) {
                boolean beCn = converter.isAMapDataAvailable(lmodel.getLat(), lmodel.getLng());
                if (beCn) {
                    lmodel.setBeCn("Y");
                }
            }
            LocationDataDao.save(mApp.db, lmodel);

            //将必要的定位信息 上报给业务平台
            RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url) + "/god/groupLiveRoom/605262");
            params.addBodyParameter("lng", String.valueOf(lmodel.getLng()));
            params.addBodyParameter("lat", String.valueOf(lmodel.getLat()));
            params.addBodyParameter("street", lmodel.getStreet());
            params.addBodyParameter("city", lmodel.getCity());
            params.addBodyParameter("prov", lmodel.getProv());
            params.addBodyParameter("state", lmodel.getCty());
            HttpUtil.getInstance().HttpPost(params, null, null);
        }
    }

    /**
     * Does nothing unless the GPS provider is enabled; then it tries the last known fix through
     * Geocoder.
     */
    private void openGPSSettings() {
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            getGooGleLocation();
        }
    }

    /**
     * The non-empty parts are joined without separators, so a country "A" and a city "B" show as
     * "AB".
     */
    private void showLocation() {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(mCountry)) {
            sb.append(mCountry);
        }
        if (!StringUtils.isEmpty(mProvince)) {
            sb.append(mProvince);
        }
        if (!StringUtils.isEmpty(mCity)) {
            sb.append(mCity);
        }
        if (!StringUtils.isEmpty(mDistrict)) {
            sb.append(mDistrict);
        }
        if (!StringUtils.isEmpty(mStreet)) {
            sb.append(mStreet);
        }
        // The label is replaced only with non-empty text, so an empty fix keeps whatever it showed
        // before.
        if (!StringUtils.isEmpty(sb.toString()) && isLocation) {
            tv_location.setText(sb.toString());
            tv_location.setVisibility(View.VISIBLE);
        }
        // The spinner is stopped and hidden on every call, whether the fix succeeded or not.
        if(iv_location_minus != null){
            iv_location_minus.clearAnimation();
            iv_location_minus.setVisibility(View.INVISIBLE);
        }
    }

    private void getGooGleLocation() {
        // Get a reference to the location manager
        LocationManager locationManager = (LocationManager)
                this.getSystemService(Context.LOCATION_SERVICE);
        // Define the criteria how to select the location provider
        Criteria criteria = new Criteria();
        // Fine accuracy at low power, no altitude, bearing or cost; getBestProvider picks among
        // enabled providers only.
        criteria.setAccuracy(Criteria.ACCURACY_FINE);   //高精度
        criteria.setAltitudeRequired(false);// 无需高度信息
        criteria.setBearingRequired(false);// 无需方向信息
        criteria.setCostAllowed(false);// 无需花费信息
        criteria.setPowerRequirement(Criteria.POWER_LOW);  // 低功耗要求
        // Get the best enabled provider
        String provider = locationManager.getBestProvider(criteria, true);
        // When either location permission is missing, the method returns before reading the last
        // fix.
        if (!StringUtils.isEmpty(provider)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Only a cached fix is read; no new request is made, and a null fix ends the fallback.
        Location location = locationManager.getLastKnownLocation(provider);
        List<Address> addressList = null;
        if(location == null){
            return;
        }
        Geocoder ge = new Geocoder(this);
        try {
            // At most one address is asked for. A Geocoder exception is printed and leaves the
            // list null, so nothing is saved.
            addressList = ge.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (addressList != null && addressList.size() > 0) {
            saveGooGleLocationInfo(addressList.get(0));
            showLocation();
        }
    }
    /**
     * Unlike saveLocationInfo, this writes null values into the cache and ts without checks:
     * street is set to null, district takes the admin area and province keeps its previous value.
     */
    private void saveGooGleLocationInfo(Address address){
        latitude = address.getLatitude();
        longitude = address.getLongitude();
        mCountry = address.getCountryName();
        mCity = address.getLocality();
        mStreet = null;
        mPoiName = address.getFeatureName();
        mDistrict = address.getAdminArea();
        mApp.saveCache(TAG_LAT, String.valueOf(latitude), 900);
        mApp.saveCache(TAG_LOG, String.valueOf(longitude), 900);
        ts.setLat(latitude);
        ts.setLng(longitude);

        mApp.saveCache(TAG_COUNTRY, mCountry, 900);
        ts.setSta(mCountry);
        mApp.saveCache(TAG_CITY, mCity, 900);
        ts.setCt(mCity);
        mApp.saveCache(TAG_STREET, mStreet, 900);
        ts.setStr(mStreet);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The fix is handed to mHandler, with what 1 for a location and -1 for none, so the
        // handling and UI work run in mHandler.
        if (null != aMapLocation) { // 定位成功
            mHandler.obtainMessage(1, aMapLocation).sendToTarget();

        } else { // 定位失败
            mHandler.obtainMessage(-1, null).sendToTarget();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration done at the end of onCreate.
        if(videoRecordEndReceiver != null){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(videoRecordEndReceiver);
        }
        // Stops and releases the AMap client so it does not outlive the screen.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Handler created with the activity, so its messages run on the main thread after the current
     * callback returns.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is null for the failure message, which only logs.
            AMapLocation aMapLocation = (AMapLocation) msg.obj;
            switch (msg.what) {
                case 1:
                    saveLocationInfo(aMapLocation);
                    break;
                case -1:
                    Log.e("DATA", "AMapLocation=>fail");
                    break;
            }
            // Both branches end here, so the spinner stops even when locating failed.
            showLocation();
        }
    };

    /**
     * 输入文字监听
     */

    class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // ts can be null only before onCreate assigns it.
            if (ts != null)
                ts.setCon(s.toString());
        }
    }

    /**
     * 录制视频、更换封面与下单结果广播
     */
    class VideoRecordEndReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Takes a finished recording; both the video path and the cover path must be
            // non-empty, otherwise an unfinished-video message is shown.
            if ("ACTION_MSG_VIDEO_RECORD_END".equals(intent.getAction())) {
                String videoPath = intent.getStringExtra("video");
                String videoImagePath = intent.getStringExtra("img");
                if (!StringUtils.isEmpty(videoPath) && !StringUtils.isEmpty(videoImagePath)) {
                    showVideo(videoPath, videoImagePath);
                } else {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_video_undone));
                }
            } else if ("ACTION_CHOOSE_VIDEO_PIC".equals(intent.getAction())) {
                // Replaces only the cover image; the clip in ts stays as it is.
                String picPath = intent.getStringExtra("pic");
                ImageLoader.getInstance().displayImage("file://" + picPath, sv_shot_pic, ImageUtil.getHighImageOptionsInstance());
                List<String> images = new ArrayList<>(1);
                images.add(picPath);
                ts.setPaths(images);
            } else if("ACTION_TW_ORDER".equals(intent.getAction())){
                // Closes the progress dialog that commitVideoShare opened on the order route.
                DialogUtils.disProgress("");
                Payment payment = (Payment) intent.getSerializableExtra("data");
                // A link template, or no recorded type, with no required payment finishes the
                // order straight away. Any other case, including every red-packet template, opens
                // PaymentChannelAct under PayForTwOrder.
                if ((getTemplateType() == null || getTemplateType() == CreateTwAct.TemplateType.TemplateTypeLink) && (calcAmt == null || !"Y".equals(calcAmt.getNeedPay()))) {
                    OrderUtils.didPayFinishWithNoTip(mContext, payment.getOc(), new ActionCallbackListener<EntityData>() {
                        @Override
                        public void onSuccess(EntityData data) {
                            // After the order completes, GroupMsgReceiveService reloads the gp's
                            // messages and the screen closes; failure shows "发送失败" and keeps the
                            // screen open.
                            Intent intent = new Intent(mContext, GroupMsgReceiveService.class);
                            intent.putExtra("justLoading", true);
                            intent.putExtra("gno", gp.getGno());
                            intent.putExtra("msgTp", "sq");
                            mContext.startService(intent);
                            finish();
                        }
                        @Override
                        public void onFailure(String errorCode, String message) {
                            DialogUtils.showMessage(mContext,"发送失败");
                        }
                    });
                }else{
                    Intent payForTwOrder = new Intent(mContext, PaymentChannelAct.class);
                    payForTwOrder.putExtra("payData", payment);
                    startActivityForResult(payForTwOrder, PayForTwOrder);
                }
            }
        }
    }


    // Toggle btn
    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both branches recalculate, because the wake-up choice changes the fee that calcTwAmt
            // returns.
            if(isChecked){
                isWakeup = "Y";
                calcTwAmt();
            }else{
                isWakeup = "N";
                calcTwAmt();
            }
        }
    }
    /**
     * Sent with each calcTwAmt call and written into ts on the order route; "无" resets it to "N".
     */
    private String isWakeup = "N"; //是否叫醒朋友

    @Override
    protected void onPause() {
        // Dropping focus and hiding the keyboard before super keeps the soft keyboard from staying
        // up after this screen leaves the foreground.
        et_coment.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(et_coment.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the template, tags and location stay as they
        // were.
        if (resultCode != RESULT_OK) {
            return;
        } else {
            switch (requestCode) {
                case EDIT_TAGS:
                    // A null or empty list clears the selection, and tagview is still shown
                    // afterwards.
                    List<String> tagList = data.getStringArrayListExtra("TAG_LIST");
                    if (tagList != null && tagList.size() > 0) {
                        tagStrList.clear();
                        tagStrList.addAll(tagList);
                    } else {
                        tagStrList.clear();
                    }
                    tags.clear();
                    // Tag ids are list indexes; for example, ["a","b"] becomes tags with ids 0 and
                    // 1.
                    for (int i = 0; i < tagStrList.size(); i++) {
                        Tag mTag = new Tag();
                        mTag.setId(i);
                        mTag.setTitle(tagStrList.get(i));
                        tags.add(mTag);
                    }
                    tagview.setTags(tags);
                    tagview.setVisibility(View.VISIBLE);
                    break;
                // The type changes before calcTwAmt runs, so the fee request carries "red" and
                // this template's id.
                case TAG_TEMPLATE_RED:
                    CreateTwAct.TemplateType saveType = getTemplateType();
                    setTemplateType(CreateTwAct.TemplateType.TemplateTypeRedp);
                    redpackTmp = (RedpackTmpResp) data.getSerializableExtra("RedpackTmp");
                    tv_template_choose.setText("红包");
                    calcTwAmt();
                    break;
                // No fee recalculation runs here. The red-packet tip is hidden and the link
                // preview shows the item's picture and title.
                case TAG_TEMPLATE_LINK:
                    saveType = getTemplateType();
                    setTemplateType(CreateTwAct.TemplateType.TemplateTypeLink);
                    tv_template_choose.setText("产品链接");
                    getNewsModel = (GetNewsModel) data.getSerializableExtra("getNewsModel");
                    tv_redp_desc.setVisibility(View.GONE);
                    ll_link_cont.setVisibility(View.VISIBLE);
                    if (null != getNewsModel.getPic()) {
                        ImageLoader.getInstance().displayImage(getNewsModel.getPic(),iv_link_img, ImageUtil.getImageOptionsInstance());
                    }
                    if (null != getNewsModel.getTitle()) {
                        tv_link.setText(getNewsModel.getTitle());
                    }
                    break;
                // Empty fields become "" so values left by an earlier fix are overwritten. The
                // label shows sta and ct joined, and stays unchanged when both are empty.
                case SeletePosition:
                    THisPosition position = (THisPosition) data.getSerializableExtra("position");
                    if (position != null) {
                        StringBuilder sb = new StringBuilder();
                        ts.setLat(position.getLat());
                        ts.setLng(position.getLng());
                        if (!StringUtils.isEmpty(position.getSta())) {
                            ts.setSta(position.getSta());
                            sb.append(position.getSta());
                        } else {
                            ts.setSta("");
                        }
                        if (!StringUtils.isEmpty(position.getCt())) {
                            ts.setCt(position.getCt());
                            sb.append(position.getCt());
                        } else {
                            ts.setCt("");
                        }
                        if (!StringUtils.isEmpty(position.getDes())) {
                            ts.setDes(position.getDes());
                        } else {
                            ts.setDes("");
                        }

                        if (!StringUtils.isEmpty(position.getDist())) {
                            ts.setDist(position.getDist());
                        } else {
                            ts.setDist("");
                        }
                        if (!StringUtils.isEmpty(sb.toString())) {
                            tv_location.setText(sb.toString());
                            tv_location.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // The send route is chosen again from the current text: empty text uses
                // sentSmarkVideo, otherwise sentVideo.
                case PayForMsgeSerive:
                    if (StringUtils.isEmpty(ts.getCon())) {
                        sentSmarkVideo();
                    } else {
                        sentVideo();
                    }
                    break;
                // The order is paid: messages are reloaded, the gp's listeners are notified
                // through two gno-suffixed broadcasts, and the screen closes.
                case PayForTwOrder:
                    Intent intent = new Intent(mContext, GroupMsgReceiveService.class);
                    intent.putExtra("justLoading", true);
                    intent.putExtra("gno", gp.getGno());
                    intent.putExtra("msgTp", "sq");
                    mContext.startService(intent);
                    Intent msgIntent = new Intent("MSG_" +gp.getGno());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(msgIntent);
                    intent = new Intent("ACTION_GP_TO_KF_ACT" + gp.getGno());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    finish();
                    break;
            }
        }
    }

    /**
     *  绑定权限
     */
    private void bindPower() {
        // Offline nothing is requested, so the position picker stays hidden.
        if(mApp.isNetworkConnected()) {
            RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsg/587719");
            HttpUtil.getInstance().HttpPost(params, voicePowerHandler, null, null);
        }
    }


    private Handler voicePowerHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is parsed; other codes are ignored.
            if(null != msg && null != msg.obj.toString()){
                switch(msg.what){
                    case 0:
                        VoicePower voicePower = VoicePower.fromJson(msg.obj.toString());
                        if(null != voicePower){
                            String ls = voicePower.getLs();
                            // An ls of "Y", in any letter case, switches location entry to the
                            // history picker.
                            if(null != ls  && ls.equalsIgnoreCase("Y")){
                                showSeletePositionview();
                            }
                    }
                        break;
                    default:
                        break;
                }
            }
            }

        };

    /**
     *  显示可以选择场景。
     */
   private void showSeletePositionview(){
       // The tap-to-locate row is hidden, so tv_location becomes the only place to set a location.
       rl_location.setVisibility(View.GONE);
       tv_location.setVisibility(View.VISIBLE);
       // the scene is picked from the user's earlier positions; the pick comes back as SeletePosition
       tv_location.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(mContext, TwHistoryPositionAct.class);
               intent.putExtra("gp", gp);
               startActivityForResult(intent, SeletePosition);
           }
       });
   }

    /**
     * 模板点击事件监听
     */
   class TemplateDialogOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Clears the template, its data, the fee and the wake-up flag. setChecked(false)
                // fires CheckedChangeListener only if the toggle was on; that triggers calcTwAmt
                // with no template, and its reply can set calcAmt again after this reset.
                case R.id.tv_none://无
                    setTemplateType(CreateTwAct.TemplateType.TemplateTypenone);
                    tv_redp_desc.setVisibility(View.GONE);
                    ll_link_cont.setVisibility(View.GONE);
                    templateDiaolg.dismiss();
                    tv_template_choose.setText("无");
                    redpackTmp = null;
                    getNewsModel = null;
                    calcAmt = null;
                    isWakeup = "N";
                    tgl_noti.setChecked(false);
                    break;
                // Only opens the creation screen; the template type changes when its result comes
                // back OK.
                case R.id.tv_link://链接
                    enterCreateNews();
                    templateDiaolg.dismiss();
                    break;
                case R.id.tv_red://红包
                    createRedp();
                    templateDiaolg.dismiss();
                    break;
                case R.id.tv_return://返回
                    templateDiaolg.dismiss();
                    break;

            }
        }
    }
    public enum TemplateType {
        TemplateTypenone,
        TemplateTypeLink,
        TemplateTypeRedp;
    }

    /**
     * 计算红包费用
     */
    private void calcTwAmt() {
            // With no template, tp and tplt_id stay null and only the wake-up flag affects the
            // fee.
            String      tplt_id = null;
            String      tp      = null;
            CreateTwAct.TemplateType save       = getTemplateType();
            if (getTemplateType() == CreateTwAct.TemplateType.TemplateTypeLink) {
                tplt_id = getNewsModel.getMnId();
                tp = "news";
            } else if (getTemplateType() == CreateTwAct.TemplateType.TemplateTypeRedp) {
                tplt_id = redpackTmp.getRpId();
                tp = "red";
            }
            LoadChatDataUtils.calcTwAmt(mContext,isWakeup, tp, tplt_id,gp.getGno(), new ActionCallbackListener<calcTwAmtResp>() {
                @Override
                public void onSuccess(calcTwAmtResp resp ) {
                    // The stored reply gates commitVideoShare, the ACTION_TW_ORDER branch and back
                    // navigation; a failure leaves the earlier calcAmt and views as they were.
                    calcAmt = resp;
                    // Red-packet tips replace the link preview area when present.
                    if(resp.getRedpackTips() != null){
                        tv_redp_desc.setVisibility(View.VISIBLE);
                        ll_link_cont.setVisibility(View.GONE);
                        tv_redp_desc.setText(resp.getRedpackTips());
                    }else{
                        tv_redp_desc.setVisibility(View.GONE);
                    }
                    if(resp.getWakeUpTips() != null){
                        tv_noti_desc.setVisibility(View.VISIBLE);
                        tv_noti_desc.setText(resp.getWakeUpTips());
                    }else{
                        tv_noti_desc.setVisibility(View.GONE);
                    }
                    // The amount row shows only when payment is required, labelled "总金额：" and
                    // followed by the total.
                    if("Y".equals(resp.getNeedPay())){
                        ll_amt.setVisibility(View.VISIBLE);
                        tv_amt.setText("总金额：" + resp.getTotalAmt());
                    }else {
                        ll_amt.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onFailure(String errorCode, String message) {

                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, for example from an interrupted request, is ignored.
        if(grantResults.length > 0) {
            if (requestCode == 321) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                } else {
                    toVideoRecordAct();
                }
            } else if(requestCode == 128){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_location));
                } else {
                    initLocation();
                }
            }
        }
    }

    public CreateTwAct.TemplateType getTemplateType() {
        return templateType;
    }

    public void setTemplateType(CreateTwAct.TemplateType templateType) {
        this.templateType = templateType;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rule as the iv_left button and returns true, so the default back
        // handling does not also finish the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (StringUtils.isEmpty(ts.getCon()) && (ts != null && StringUtils.isEmpty(ts.getVideo())) && calcAmt == null) {
                finish();
            } else {
                DialogUtils.showConfirmDialog(mContext, "确定取消已编辑的内容吗？", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        finish();
                    }
                }, null);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
