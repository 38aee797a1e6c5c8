package com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.db.ChatOpenDao;
import com.zendavel.qm666888.act.chat.dredp.RedPFragment;
import com.zendavel.qm666888.act.chat.dredp.TwShareFrament;
import com.zendavel.qm666888.act.chat.dredp.WxAuthFragment;
import com.zendavel.qm666888.act.chat.dredp.WxAuthModel;
import com.zendavel.qm666888.act.chat.dredp.WxAuthUtils;
import com.zendavel.qm666888.act.chat.dredp.WxRedpFragment;
import com.zendavel.qm666888.act.chat.model.ChatOpenModel;
import com.zendavel.qm666888.act.chat.mssagefunc.game.OpenRedpWebActivity;
import com.zendavel.qm666888.act.chat.mssagefunc.location.LocationDetailAct;
import com.zendavel.qm666888.act.chat.mssagefunc.opentw.RedpScAdapter;
import com.zendavel.qm666888.act.chat.utils.DOpenUtils;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.MsgConViewAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.goods.GoodsOrderAct;
import com.zendavel.qm666888.act.goods.RcmScrollTextView;
import com.zendavel.qm666888.act.goods.utils.GoodsUtils;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.rec.Utils.RcmUtils;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.view.RoundnessProgressBar;
import com.zendavel.qm666888.act.view.circle.CircleImage;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.RcmLikeDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.OpenWxRpResp;
import com.zendavel.qm666888.model.ProdsModel;
import com.zendavel.qm666888.model.ProdsResp;
import com.zendavel.qm666888.model.RcmLikeModel;
import com.zendavel.qm666888.model.TwContentExtModel;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.model.dopen.DoorModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.DownloadRcmVideoService;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.service.UsrActionTraceService;
import com.zendavel.qm666888.utils.AnimateUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.LinkUtils;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;
import com.zendavel.qm666888.utils.video.StatusBarUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Activity that handles clicks for the views it registers in setupUI and receives one-shot AMap
 * location results through onLocationChanged; the layout is act_ijkplayer.
 */
public class IjkplayerAct extends BaseAct implements View.OnClickListener, AMapLocationListener {

    /**
     * Local broadcast receiver registered in onCreate for door-tip cancel, order and door-refusal
     * actions, and unregistered in releaseSomething.
     */
    public MyReceive myReceive;
    private static final String TAG = "IjkplayerAct";
    @BindView(R.id.video_player)
    StandardVideoPlayer videoPlayer;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    private String mVideoPath;
    private String fromWhere;
    @BindView(R.id.circleProgressbar)
    RoundnessProgressBar circleProgressbar;
    @BindView(R.id.fl_cnt_down)
    FrameLayout fl_cnt_down;
    @BindView(R.id.fl_new_rp)
    FrameLayout fl_new_rp;
    @BindView(R.id.tv_rp_cnt)
    TextView tv_rp_cnt;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.iv_head)
    CircleImage iv_head;
    @BindView(R.id.iv_like)
    ImageView iv_like;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.ll_desc)
    LinearLayout ll_desc;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.ll_adr)
    LinearLayout ll_adr;

    @BindView(R.id.ll_pro)
    LinearLayout ll_pro;
    @BindView(R.id.fl_goods)
    FrameLayout fl_goods;

    @BindView(R.id.ll_vote)
    LinearLayout ll_vote;
    @BindView(R.id.iv_vote)
    ImageView iv_vote;
    @BindView(R.id.tv_vote_nm)
    TextView tv_vote_nm;
    @BindView(R.id.tv_vote_tag)
    TextView tv_vote_tag;

    @BindView(R.id.tv_usr)
    TextView tv_usr;

    @BindView(R.id.ll_open_noti)
    LinearLayout ll_open_noti;

    @BindView(R.id.iv_gp)
    ImageView iv_gp;
    @BindView(R.id.iv_gp_new)
    ImageView iv_gp_new;

    @BindView(R.id.tv_gp_cnt)
    TextView tv_gp_cnt;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;

    @BindView(R.id.ad_tip)
    TextView ad_tip;

    @BindView(R.id.ll_link)
    LinearLayout ll_link;
    @BindView(R.id.iv_adr)
    ImageView iv_adr;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.ll_top)
    FrameLayout ll_top;
    @BindView(R.id.iv_pro)
    ImageView iv_pro;

    @BindView(R.id.tv_pro_nm)
    TextView tv_pro_nm;

    @BindView(R.id.tv_pro_pri)
    TextView tv_pro_pri;

    @BindView(R.id.tv_pro_old_pri)
    TextView tv_pro_old_pri;

    @BindView(R.id.iv_rp_new)
    ImageView iv_rp_new;

    @BindView(R.id.ll_share)
    LinearLayout ll_share;

    @BindView(R.id.tv_skip)
    TextView tv_skip;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.iv_redp_bg)
    ImageView iv_redp_bg;

    @BindView(R.id.ll_tw_activity)
    LinearLayout ll_tw_activity;
    @BindView(R.id.ll_activity)
    LinearLayout ll_activity;
    @BindView(R.id.iv_d_activity)
    RoundAngleFImageView iv_d_activity;
    @BindView(R.id.iv_activity_cancel)
    ImageView iv_activity_cancel;

    @BindView(R.id.ll_link_cent)
    LinearLayout ll_link_cent;
    @BindView(R.id.tv_red_link)
    TextView tv_red_link;
    @BindView(R.id.tv_link_desc)
    TextView tv_link_desc;
    @BindView(R.id.iv_link)
    ImageView iv_link;
    @BindView(R.id.iv_link_open)
    ImageView iv_link_open;
    @BindView(R.id.tv_open_tip)
    TextView tv_open_tip;

    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    @BindView(R.id.ll_redp_link)
    LinearLayout ll_redp_link;
    @BindView(R.id.tv_redp_desc)
    TextView tv_redp_desc;
    @BindView(R.id.ll_new_rp)
    LinearLayout ll_new_rp;
    @BindView(R.id.iv_redp_open)
    ImageView iv_redp_open;
    @BindView(R.id.iv_redp_open_open)
    ImageView iv_redp_open_open;
    @BindView(R.id.fl_new_down)
    FrameLayout fl_new_down;
    @BindView(R.id.ll_tw_red)
    LinearLayout ll_tw_red;
    @BindView(R.id.ll_tw_link)
    LinearLayout ll_tw_link;
    @BindView(R.id.tv_acount)
    TextView tv_acount;
    @BindView(R.id.ll_red_handle)
    LinearLayout ll_red_handle;
    @BindView(R.id.iv_red_cancel)
    ImageView iv_red_cancel;
    @BindView(R.id.iv_red_open)
    ImageView iv_red_open;
    @BindView(R.id.tv_cnt)
    TextView tv_cnt;
    @BindView(R.id.ll_red_addr)
    LinearLayout ll_red_addr;
    @BindView(R.id.tv_red_addr)
    TextView tv_red_addr;
    @BindView(R.id.tv_red_addr_detail)
    TextView tv_red_addr_detail;
    @BindView(R.id.tv_rp_geting)
    TextView tv_rp_geting;
    @BindView(R.id.tv_red_title)
    TextView tv_red_title;
    @BindView(R.id.fl_rp)
    FrameLayout fl_rp;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.ll_report)
    LinearLayout ll_report;

    /**
     * Decremented once per second by playVideoTimer; only its parity is read, so the error check
     * runs on every second tick, and it keeps working after the value goes negative because -2 % 2
     * is still 0.
     */
    int playVideoSec = 120;
    /**
     * Seconds counted by lookVideoTimer since setupVideo last ran; onDestroy reports it as ext1 in
     * the play-duration trace.
     */
    int lookVideoSec = 0;
    private PicModel picModel;
    private String toChatGno;
    private String fromGno;

    private String fromNoti;

    /**
     * Adapter position of the last marquee row inserted by repScrollTimer; it starts at -1 so the
     * first insert lands at position 0.
     */
    int scrollPos = -1;
    /**
     * Index into promotionMaquees of the next message to append; it wraps to 0 when it runs past
     * the end of the list.
     */
    int proIdx = 0;
    @BindView(R.id.lv_list)
    RecyclerView lv_list;

    @BindView(R.id.tv_goods)
    RcmScrollTextView tv_goods;
    @BindView(R.id.tv_goods_1)
    TextView tv_goods_1;
    @BindView(R.id.tv_goods_2)
    TextView tv_goods_2;
    @BindView(R.id.tv_goods_one)
    TextView tv_goods_one;

    private LinearLayoutManager mLayoutManager;
    private RedpScAdapter mAdapter;

    /**
     * Set by initLocation to record whether location permission was present when it was last
     * checked.
     */
    private boolean hasLocationPermission;

    /**
     * Product id saved when a tapped single product has status "N"; the follow and unfollow
     * buttons use it as the relId and in their cache keys.
     */
    private String tempProdId;

    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_unfollow)
    TextView tv_unfollow;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;

    /**
     * Product passed in as "chooseGoodsList" and shown by showLocalProd in the local preview path.
     */
    private ProdsModel localProdsModel;

    private String fromAd;

    /**
     * Cleared by disMyProgress when the door-tip cancel broadcast arrives.
     */
    private boolean isOpening;
    /**
     * Created in getLocation and read by saveLocationInfo, so getLocation must run before a
     * location result is saved.
     */
    CoordinateConverter converter;

    @BindView(R.id.ll_reopen_lock)
    LinearLayout ll_reopen_lock;
    @BindView(R.id.tv_reopen)
    TextView tv_reopen;
    /**
     * Drives the red-packet message marquee; it is created in repScrollTimer and cancelled in
     * onDestroy.
     */
    Timer repScollDownTr;

    /**
     * Watchdog timer that restarts playback after an error; see createVideoTimer.
     */
    Timer playVideoTimer;
    Timer lookVideoTimer;

    private RedPFragment redFragment;
    /**
     * Door reopen countdown timer; reOpCDownTmr cancels any running one before it creates a new
     * one.
     */
    Timer reOpCDownTr;
    /**
     * True while a door open is in progress; it blocks the reopen button until reOpCDownTmr's
     * countdown reaches zero.
     */
    private boolean isOpeningDoc;

    /**
     * One-second ticker that shows the group "new" badge after a random delay; see createNewTr.
     */
    public Timer newTr;
    /**
     * Seconds counted by newTr; compared with gpNew to decide when the badge appears.
     */
    private int newCnt;
    /**
     * Target tick for the group badge, set by showGpRedNew to 2 through 9 and reset to 0 once the
     * badge has been shown.
     */
    private int gpNew;

    /**
     * Seconds elapsed in the red-packet countdown; with tempcntDonwSec it gives the progress
     * ring's percentage.
     */
    int cntUpSec = 0;
    /**
     * Set in onPause and cleared in onResume; the countdown timer keeps ticking, but it skips its
     * work while this is true, so the count freezes while the screen is paused.
     */
    private boolean stopRepCntDownTmr = false;
    /**
     * Set when a matching Bluetooth device is found and a connection starts; the connect callbacks
     * clear it, so only one connection attempt runs at a time.
     */
    private boolean beConnectBl;
    /**
     * Socket of the last successful Bluetooth connection; mHandler writes the payload to it.
     */
    private BluetoothSocket bluetoothSocket;
    /**
     * Read from the "fullScreen" extra and not used further in this class.
     */
    private String fullScreen;
    private MyProgressDialog myProgressDialog;
    /**
     * True while a name-ticker step is scheduled; craeateUsrCntDownTmr checks it so two steps are
     * not queued at once.
     */
    private boolean showUsr = false;
    private GMsg msg;
    /**
     * Seconds left in the door reopen countdown; it defaults to 6 when the door model gives no
     * positive value.
     */
    int cntSec = 6;
    private int getLocation = 0;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Receives results posted by onLocationChanged: what 1 carries an AMapLocation that is stored
     * and then triggers openWxRp, and what -1 only logs a failure.
     */
    Handler lHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AMapLocation aMapLocation = (AMapLocation) msg.obj;
            switch (msg.what) {
                case 1:
                    saveLocationInfo(aMapLocation);
                    break;
                case -1:
                    Log.e("DATA", "AMapLocation=>fail");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slide-in animation of the name ticker; showUsrNm and updateUsr end it before the ticker
     * restarts.
     */
    private ObjectAnimator objectAnimatorX;
    /**
     * Index of the user name shown by the ticker, picked at random in updateUsr.
     */
    private int currentIdx;
    private TwContentExtModel extModel;
    /**
     * Seconds counted by openDoorTr; a door open fires whenever it reaches a multiple of 10.
     */
    private int openDoorCnt;
    public Timer openDoorTr;
    /**
     * Read from the "looping" extra and not used further in this class.
     */
    private String looping;
    private SyLR gp;
    private String rpId;
    /**
     * Set when the user taps the red-packet fragment or when openWxRp returns no reward or fails;
     * once it is set, the end of the countdown opens the packet by itself.
     */
    private boolean usrClickRedp;
    public Timer videoTr;
    /**
     * Seconds the ad video has been watched in the current resumed span; onPause reports it
     * through videoTimeLog.
     */
    private int videoCnt;
    /**
     * Content id used to load details; onCreate sets it from the extra and then lets msg, adModel
     * and twContent override it in that order, so the last non-null source wins.
     */
    private String twId = null;
    /**
     * Debounce flag shared by the click handlers; cancelClick clears it after one second.
     */
    public boolean isClicking;
    private DoorModel doorModel;
    private DoorBpAdModel adModel;
    private TwContentResp twContent;
    /**
     * Red-packet countdown in seconds, decremented by repCntDownTmr; it comes from the intent
     * extra or from the content when its type is "red".
     */
    public int countDonwSec = 10;
    public int changeSpeed = 3;
    /**
     * Start value of the red-packet countdown, kept so updateRedpBtn can reset countDonwSec and
     * repCntDownTmr can compute progress.
     */
    public int tempcntDonwSec = 10;
    /**
     * Full list of marquee messages taken from the content; repScrollTimer reads it cyclically.
     */
    private List<String> promotionMaquees = new ArrayList<>();
    /**
     * Rows the marquee adapter shows; repScrollTimer appends to it and clears it after 200
     * entries.
     */
    private List<String> tempPromotionMaquees = new ArrayList<>();
    /**
     * Red-packet countdown timer; cancelCntDownTr and releaseSomething stop it.
     */
    Timer repCntDownTr;
    /**
     * Content details loaded by getTwContent; it stays null until that call succeeds, so handlers
     * fall back to msg when it is null.
     */
    private TwContentResp twContentResp;

    private boolean isLocalVideo;

    /**
     * Download mode from the content; "B" delays the cache download by cacheSec seconds, and any
     * other value downloads at once.
     */
    private String cacheMode;
    private int cacheSec;
    private String fromScan;
    private String fromInr;
    /**
     * Delayed-download timer created by createDownloadTimer; the back button and back key cancel
     * it.
     */
    private Timer downloadTimer;
    private int downloadCntDownSec;

    /**
     * Set by showLocalRedp for a local preview; it blocks several taps and makes showRedp finish
     * the countdown at once instead of running it.
     */
    private boolean isReview;
    /**
     * Set by many taps; once true, the ad skip countdown stops decrementing and shows the plain
     * skip text.
     */
    private boolean isClickOnAd;

    /**
     * Stops the order page from opening more than once per resume; onResume clears it.
     */
    private boolean showMyOrder;
    public TwShareFrament twShareFrament;
    /**
     * Ad skip countdown timer; see ctAdDownTr.
     */
    Timer adDownTr;
    /**
     * Seconds before the ad closes itself; the "adSec" extra can override it.
     */
    int adSec = 6;
    /**
     * Null on devices without Bluetooth, which initBlueTooth checks before it uses the adapter.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();// 获取默认蓝牙适配器

    private final int SEARCH_CODE = 0;
    BluetoothConnectThread btConnectThread;
    /**
     * Devices whose address matched the door's MAC code during discovery.
     */
    private ArrayList<BluetoothDevice> mBluelist = new ArrayList<BluetoothDevice>();// 搜索到的蓝牙设备
    /**
     * Reads the extras, prepares the path and player, starts playback, builds the UI, and for door
     * content starts the open sequence and caps the volume; the order matters because setupVideo
     * needs the options from videoOption and setupUI ends by calling loadData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ijkplayer);
        // 开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.transparencyBar(this);
        ButterKnife.bind(this, this);
        mContext = this;
        // Most extras are optional; a missing one leaves its field null, and the later null checks
        // choose which path runs.
        mVideoPath = getIntent().getStringExtra("url");
        fromWhere = getIntent().getStringExtra("fromWhere");
        fromAd = getIntent().getStringExtra("fromAd");
        twId = getIntent().getStringExtra("twId");
        msg = (GMsg) getIntent().getSerializableExtra("msg");
        fullScreen = getIntent().getStringExtra("fullScreen");
        picModel = (PicModel) getIntent().getSerializableExtra("ts");
        extModel = (TwContentExtModel) getIntent().getSerializableExtra("extModel");
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        doorModel = (DoorModel) getIntent().getSerializableExtra("doorModel");
        looping = getIntent().getStringExtra("looping");
        twContent = (TwContentResp) getIntent().getSerializableExtra("TwContent");
        adModel = (DoorBpAdModel) getIntent().getSerializableExtra("adModel");
        fromNoti = getIntent().getStringExtra("fromNoti");
        fromScan = getIntent().getStringExtra("fromScan");
        toChatGno = getIntent().getStringExtra("toChatGno");
        fromGno = getIntent().getStringExtra("fromGno");
        localProdsModel = (ProdsModel) getIntent().getSerializableExtra("chooseGoodsList");
        String cntS = getIntent().getStringExtra("countDonwSec");
        String changeSpeedS = getIntent().getStringExtra("changeSpeed");
        String adSecS = getIntent().getStringExtra("adSec");
        // The cover image extra is read but its value is not kept.
        getIntent().getStringExtra("coverImage");
        fromInr = getIntent().getStringExtra("fromInr");
        // Runs before setupVideo so playback uses a cached local copy when one is on disk.
        dealPath();
        // Integer.parseInt throws NumberFormatException on a non-numeric extra, which fails
        // onCreate; a missing extra leaves the default of 10.
        if (cntS != null) {
            countDonwSec = Integer.parseInt(cntS);
            tempcntDonwSec = Integer.parseInt(cntS);
        }
        if (changeSpeedS != null) {
            changeSpeed = Integer.parseInt(changeSpeedS);
        }
        // A chat message takes precedence: its JSON replaces picModel and its mid becomes twId.
        // Without one, a passed picModel is a local preview whose address, link, red packet and
        // product are drawn from local data right away.
        if (msg != null) {
            picModel = PicModel.fromJson(msg.getMsg());
            twId = msg.getMid();
        } else if (picModel != null) {
            showAddr();
            showLink();
            showLocalRedp();
            showLocalProd();
        }

        // adModel and twContent are checked after msg, so their mid wins when several sources are
        // present.
        if (adModel != null) {
            twId = adModel.getMid();
        }
        if (twContent != null) {
            extModel = twContent.getExt();
            twId = twContent.getMid();
        }
        if (adSecS != null) {
            adSec = Integer.parseInt(adSecS);
        }
        // Options are set on the GSYVideoManager singleton before setupVideo, so the player picks
        // them up when it starts.
        videoOption();
        if (mVideoPath != null) {
            setupVideo();
        }
        setupUI();
        // Door content uses show type 4 and then triggers the open at once; when there is no
        // network, a tip from the string resources is shown first.
        if (doorModel != null) {
            GSYVideoType.setShowType(4);
            if (!NetUtils.isNetworkConnected(mContext)) {
                tv_open_tip.setText(getString(R.string.lb_opening_tip));
                tv_open_tip.setVisibility(View.VISIBLE);
            }
            // Both branches open through DOpenUtils with the door's delay, or 2 seconds when that
            // is not positive, passing whether notifications are disabled; a Bluetooth scan is
            // added only when the exception state is "L" or "Y" and the door is Bluetooth-enabled.
            if (("L".equals(doorModel.getExceptionSt()) || "Y".equals(doorModel.getExceptionSt())) && "Y".equals(doorModel.getIsBluetooth())) {
                DOpenUtils.openAllDoor(mContext, gp, doorModel, adModel, !PermissionUtils.hasNotificationEnabled(mContext), doorModel.getDelaySec() > 0 ? doorModel.getDelaySec() : 2);
                initBlueTooth();
            } else {
                DOpenUtils.openAllDoor(mContext, gp, doorModel, adModel, !PermissionUtils.hasNotificationEnabled(mContext), doorModel.getDelaySec() > 0 ? doorModel.getDelaySec() : 2);
            }
            // Marks the open as in progress so the reopen button is ignored until reOpCDownTmr
            // counts cntSec down to zero.
            isOpeningDoc = true;
            cntSec = doorModel.getCntDownSec() > 0 ? doorModel.getCntDownSec() : 6;
            reOpCDownTmr();
        } else {
            GSYVideoType.setShowType(0);
        }
        // Lowers the music stream to 10 for door videos and 6 otherwise; a quieter setting is left
        // as it is.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (doorModel != null) {
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 10) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, AudioManager.FLAG_PLAY_SOUND);
            }
        } else {
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 6) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 6, AudioManager.FLAG_PLAY_SOUND);
            }
        }
        // Registered with LocalBroadcastManager, so only broadcasts sent inside the app through
        // that manager reach it.
        myReceive = new MyReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CANCEL_OPEN_DOOR_TIPS");
        intentFilter.addAction("ACTION_TO_ORDER");
        intentFilter.addAction("ACTION_OPENDOOR_CREFUSE");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceive, intentFilter);

        // When the logged-in user's mobile number matches one of two fixed values, a timer repeats
        // the door open every 10 seconds.
        LoginUser loginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        if (doorModel != null && loginUser != null && loginUser.getMp() != null) {
            if ("13800000001".equals(loginUser.getMp()) || "13800000002".equals(loginUser.getMp())) {
                createOpenDoorTr();
            }
        }
    }

    private void dealPath() {
        if (mVideoPath != null) {
            // Matches both http and https because it is a substring test.
            if (mVideoPath.contains("http")) {
                String fileName = null;
                String[] strArray = mVideoPath.split("/");
                if (strArray != null && strArray.length > 0) {
                    fileName = strArray[strArray.length - 1];
                } else {
                    fileName = mVideoPath;
                }
                File file = new File(FileUitl.getTempFilePath(), "dopen_" + fileName);
                File file1 = new File(FileUitl.getTempFilePath(), fileName);
                if (file.exists()) {
                    mVideoPath = "file://" + file.getAbsolutePath();
                } else if (file1.exists()) {
                    mVideoPath = "file://" + file1.getAbsolutePath();
                }
            } else {
                File file = new File(mVideoPath);
                if (file.exists()) {
                    mVideoPath = "file://" + file.getAbsolutePath();
                }
            }
        }
    }

    /**
     * Builds the ijkplayer option list used by the GSYVideoManager singleton: category 1 entries
     * are format options such as TCP for RTSP, a 20000 timeout, a small probe size and frame
     * dropping, and category 4 entries are player options that turn off packet buffering.
     */
    private void videoOption() {
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(1, "rtsp_transport", "tcp");
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        list.add(new VideoOptionModel(1, "rtsp_flags", "prefer_tcp"));
        list.add(new VideoOptionModel(1, "allowed_media_types", "video"));
        list.add(new VideoOptionModel(1, "timeout", 20000));
        list.add(new VideoOptionModel(1, "buffer_size", 1316));
        list.add(new VideoOptionModel(1, "infbuf", 1));
        list.add(new VideoOptionModel(1, "analyzemaxduration", 100));
        list.add(new VideoOptionModel(1, "probesize", 10240));
        list.add(new VideoOptionModel(1, "flush_packets", 1));
        list.add(new VideoOptionModel(1, "framedrop", 1));

        list.add(new VideoOptionModel(4, "packet-buffering", 0));

        list.add(new VideoOptionModel(4, "dns_cache_clear", 1));
        list.add(new VideoOptionModel(1, "dns_cache_timeout", -1));
        GSYVideoManager.instance().setOptionModelList(list);
    }

    /**
     * Sets up and starts playback, then restarts the error watchdog and the watch-time counter;
     * cancelling first matters because getTwContent calls this again on the notification path, and
     * a second call would otherwise leave duplicate timers running.
     */
    private void setupVideo() {
        if (mVideoPath != null) {
            // The false argument turns off the player's own cache for this URL.
            videoPlayer.setUp(mVideoPath, false, "");
        }
        setCover();
        videoPlayer.setThumbPlay(false);
        // The video loops, so onAutoComplete is not the end of viewing; watch time comes from
        // lookVideoTimer instead.
        videoPlayer.setLooping(true);
        videoPlayer.setDismissControlTime(0);
        videoPlayer.setShowPauseCover(false);
        GSYVideoManager.instance().setTimeOut(20000, true);// 设置超时时间
        GSYVideoType.enableMediaCodecTexture();
        // Fades out the cover image once the player reports a duration over 100, so the cover
        // hides only after real playback has begun; it is set to GONE 500 ms later, when the fade
        // has ended.
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                if (iv_bg != null && iv_bg.getVisibility() == View.VISIBLE && duration > 100) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(500);
                    iv_bg.startAnimation(alphaAnimation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_bg.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            }
        });
        // Every callback only logs except onPlayError, which restarts playback straight away.
        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
                videoPlayer.startPlayLogic();
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }
        });
        videoPlayer.startPlayLogic();
        cancelVideoTimer();
        createVideoTimer();
        cancelLookVideoTimer();
        createLookVideoTimer();
    }

    /**
     * Every second the task decrements playVideoSec, and on even values it checks the player
     * state; state 7 means an error, and the task restarts playback. Starting from 120, the ticks
     * at 118, 116 and so on perform the check.
     */
    private void createVideoTimer() {
        playVideoTimer = new Timer();
        playVideoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playVideoSec--;
                        if (playVideoSec % 2 == 0) {
                            int currentState = videoPlayer.getCurrentState();
                            // 7: 播放出错状态
                            if (currentState == 7) {
                                videoPlayer.startPlayLogic();
                            }
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    private void cancelVideoTimer() {
        if (playVideoTimer != null) {
            playVideoTimer.cancel();
            playVideoTimer = null;
        }
    }

    /**
     * Counts whole seconds since playback was set up; the value only ever grows here and is read
     * in onDestroy.
     */
    private void createLookVideoTimer() {
        lookVideoTimer = new Timer();
        lookVideoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lookVideoSec++;
                    }
                });
            }
        }, 1000, 1000);
    }

    private void cancelLookVideoTimer() {
        if (lookVideoTimer != null) {
            lookVideoTimer.cancel();
            lookVideoTimer = null;
        }
    }

    /**
     * Chooses the description source (chat message JSON, then local picModel), adjusts the layout
     * for ads and intro content, registers this activity as the click handler for the overlay
     * views, and ends with loadData.
     */
    private void setupUI() {
        ll_right.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.drawable.icon_pic_back);
        if (msg != null && !StringUtils.isEmpty(msg.getMsg())) {
            PicModel model1 = PicModel.fromJson(msg.getMsg());
            if (!StringUtils.isEmpty(model1.getCon())) {
                ll_desc.setTag(model1.getCon());
                tv_desc.setText(model1.getCon());
                ll_desc.setVisibility(View.VISIBLE);
            } else {
                ll_desc.setVisibility(View.GONE);
            }
        } else if (picModel != null && picModel.getCon() != null) {
            ll_desc.setTag(picModel.getCon());
            tv_desc.setText(picModel.getCon());
            ll_desc.setVisibility(View.VISIBLE);
            ll_right.setVisibility(View.INVISIBLE);
        } else {
            ll_desc.setVisibility(View.GONE);
        }

        // Ad mode hides the top bar and side column and shows an ad tip; after 2 seconds the tip
        // gives way to the skip button and the ad countdown starts.
        if ("Y".equals(fromAd)) {
            ll_top.setVisibility(View.GONE);
            ll_right.setVisibility(View.INVISIBLE);
            ad_tip.setVisibility(View.VISIBLE);
            tv_skip.setText("跳过（" + adSec + "秒）");
            GSYVideoType.setShowType(4);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad_tip.setVisibility(View.GONE);
                    tv_skip.setVisibility(View.VISIBLE);
                    ctAdDownTr();
                }
            }, 2000);
        }
        if ("Y".equals(fromInr)) {
            ll_right.setVisibility(View.INVISIBLE);
        }
        ll_share.setVisibility(View.VISIBLE);
        ll_reopen_lock.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        iv_red_cancel.setOnClickListener(this);
        ll_red_handle.setOnClickListener(this);
        ll_tw_red.setOnClickListener(this);
        iv_activity_cancel.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        ll_tw_activity.setOnClickListener(this);
        ll_link.setOnClickListener(this);
        ll_link_cent.setOnClickListener(this);
        ll_desc.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        ll_group.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        ll_redp_link.setOnClickListener(this);
        ll_pro.setOnClickListener(this);
        iv_redp_open_open.setOnClickListener(this);
        ll_adr.setOnClickListener(this);
        ll_empty.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_red_addr.setOnClickListener(this);
        fl_cnt_down.setOnClickListener(this);
        fl_goods.setOnClickListener(this);
        tv_rp_cnt.setOnClickListener(this);
        fl_new_rp.setOnClickListener(this);
        ll_open_noti.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        tv_unfollow.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        ll_report.setOnClickListener(this);
        ll_vote.setOnClickListener(this);
        // Runs after the listeners are set so the views that loadData fills are already clickable.
        loadData();
    }

    /**
     * Most cases share one guard order: a logged-out user is sent to logout, the local preview
     * (isReview) blocks the action, isClickOnAd is set, and isClicking drops repeat taps within
     * one second; many cases then send a tracking intent that carries the content id, the group
     * number, the door entity id and the origin group.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the red packet when both notification and WeChat authorisation are granted;
            // otherwise it shows the authorisation dialog. This view is made clickable only by
            // cntDownFinish.
            case R.id.fl_cnt_down:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                isClickOnAd = true;
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                WxAuthModel authModel = WxAuthUtils.isAuth(mContext);
                if (authModel.isAuthNoti() && authModel.isAuthWx()) {
                    openWxRp();
                } else {
                    showWxAuth(authModel);
                }
                MobclickAgent.onEvent(mContext, "event_red_open");
                break;
            // Plays the red-packet animation and sets show state 1; the cancel button below sets
            // state 2, which showWaitOpenRed reads to keep the red panel hidden.
            case R.id.ll_red_handle:
                if (twContentResp != null) {
                    AnimateUtil.createRedAni(mContext, ll_tw_red);
                    twContentResp.setShowRed(1);
                }
                break;
            case R.id.ll_red_addr:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                if (isReview) {
                    return;
                }
                isClickOnAd = true;
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                // Navigation and tracing happen only when content details have loaded; the nested
                // fallback to msg is reached only in that case.
                if (twContentResp != null) {
                    Intent intent = new Intent(mContext, LocationDetailAct.class);
                    intent.putExtra("twContentResp", twContentResp);
                    startActivity(intent);
                    RcmUtils.logAct(mContext, "open_nav", twContentResp.getMid());
                    String mmid = null;
                    String mgno = null;
                    if (twContentResp != null) {
                        mmid = twContentResp.getMid();
                        mgno = twContentResp.getGno();
                    } else if (msg != null) {
                        mmid = msg.getMid();
                        mgno = msg.getGno();
                    } else {
                        return;
                    }
                    Intent intent2 = new Intent(mContext, UsrActionTraceService.class);
                    intent2.putExtra("tp1", "CLICK_POSITION");
                    intent2.putExtra("relTp", "MID");
                    if (mmid != null) {
                        intent2.putExtra("relId", mmid);
                    }
                    if (mgno != null) {
                        intent2.putExtra("gno", mgno);
                    }
                    if (doorModel != null && doorModel.getlId() != null) {
                        intent2.putExtra("entId", doorModel.getlId());
                    }
                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                        intent2.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent2);
                }
                break;
            case R.id.tv_skip:
                backFromAd();
                break;
            case R.id.ll_group:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                if (isReview) {
                    return;
                }
                isClickOnAd = true;
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                // Tourist accounts stop here after the debounce has been applied.
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                String gno = null;
                if (twContentResp != null) {
                    gno = twContentResp.getGno();
                } else if (msg != null) {
                    gno = msg.getGno();
                } else {
                    return;
                }
                // Enters the group chat, then logs the group entry to two separate tracking
                // services.
                LoadChatDataUtils.enterRoom(mContext, gno, null);
                Intent intent = new Intent(mContext, ClickActionTraceService.class);
                intent.putExtra("act", "GPB_IN");
                intent.putExtra("ext", gno);
                mContext.startService(intent);
                Intent intent3 = new Intent(mContext, UsrActionTraceService.class);
                intent3.putExtra("tp1", "CLICK_GROUP");
                intent3.putExtra("relTp", "GNO");
                if (gno != null) {
                    intent3.putExtra("relId", gno);
                }
                if (gno != null) {
                    intent3.putExtra("gno", gno);
                }
                if (doorModel != null && doorModel.getlId() != null) {
                    intent3.putExtra("entId", doorModel.getlId());
                }
                if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                    intent3.putExtra("originGno", twContentResp.getExt().getGno());
                }
                mContext.startService(intent3);
                break;
            case R.id.ll_share:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                if (isReview) {
                    return;
                }
                isClickOnAd = true;
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                showshare(twContentResp);

                String mmid = null;
                String mgno = null;
                if (twContentResp != null) {
                    mmid = twContentResp.getMid();
                    mgno = twContentResp.getGno();
                } else if (msg != null) {
                    mmid = msg.getMid();
                    mgno = msg.getGno();
                } else {
                    return;
                }
                Intent intent4 = new Intent(mContext, UsrActionTraceService.class);
                intent4.putExtra("tp1", "CLICK_SHARE");
                intent4.putExtra("relTp", "MID");
                if (mmid != null) {
                    intent4.putExtra("relId", mmid);
                }
                if (mgno != null) {
                    intent4.putExtra("gno", mgno);
                }
                if (doorModel != null && doorModel.getlId() != null) {
                    intent4.putExtra("entId", doorModel.getlId());
                }
                if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                    intent4.putExtra("originGno", twContentResp.getExt().getGno());
                }
                mContext.startService(intent4);

                break;
            // Clears the global opening flag, stops the download timer, timers and receiver, and
            // releases the player before routing: scan entries with a target group go to that
            // chat, notification entries go back to MainAct with FLAG_ACTIVITY_CLEAR_TOP, and
            // others simply finish.
            case R.id.ll_back:
                ValUtils.isOpeningTw = false;
                cancelDownloadTimer();
                releaseSomething();
                try {
                    releaseVideo();
                } catch (Exception e) {

                }
                if ("Y".equals(fromScan) && toChatGno != null) {
                    Log.d("fromNoti", "=======0===");
                    Intent intent5 = new Intent(mContext, ChatAct.class);
                    intent5.putExtra("gno", toChatGno);
                    intent5.putExtra("fromNoti", "Y");
                    mContext.startActivity(intent5);
                    finish();
                } else if ("Y".equals(fromNoti)) {
                    Log.d("fromNoti", "=====2=====");
                    Intent intent5 = new Intent(mContext, MainAct.class);
                    intent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent5);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.ll_adr:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                if (isReview) {
                    return;
                }
                isClickOnAd = true;
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                // The tag is the TwContentResp that showActivityAndRed stores, so before content
                // loads there is no navigation and the trace falls back to msg.
                TwContentResp twContentResp1 = (TwContentResp) v.getTag();
                if (twContentResp1 != null) {
                    Intent locationIntent = new Intent(mContext, LocationDetailAct.class);
                    locationIntent.putExtra("twContentResp", twContentResp1);
                    startActivity(locationIntent);
                    RcmUtils.logAct(mContext, "open_nav", twContentResp1.getMid());
                }
                String mmid2 = null;
                String mgno2 = null;
                if (twContentResp1 != null) {
                    mmid2 = twContentResp1.getMid();
                    mgno2 = twContentResp1.getGno();
                } else if (msg != null) {
                    mmid2 = msg.getMid();
                    mgno2 = msg.getGno();
                } else {
                    return;
                }
                Intent intent6 = new Intent(mContext, UsrActionTraceService.class);
                intent6.putExtra("tp1", "CLICK_POSITION");
                intent6.putExtra("relTp", "MID");
                if (mmid2 != null) {
                    intent6.putExtra("relId", mmid2);
                }
                if (mgno2 != null) {
                    intent6.putExtra("gno", mgno2);
                }
                if (doorModel != null && doorModel.getlId() != null) {
                    intent6.putExtra("entId", doorModel.getlId());
                }
                if (twContentResp1 != null && twContentResp1.getExt() != null && twContentResp1.getExt().getGno() != null) {
                    intent6.putExtra("originGno", twContentResp1.getExt().getGno());
                }
                mContext.startService(intent6);
                break;
            case R.id.iv_head:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                if (isReview) {
                    return;
                }
                isClickOnAd = true;
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                clickHead();
                break;
            case R.id.iv_red_cancel:
                if (twContentResp != null) {
                    AnimateUtil.createRedAni(mContext, ll_tw_red);
                    twContentResp.setShowRed(2);
                }
                break;
            // The description tap needs no login; its text comes from the view tag set by setupUI,
            // loadData or showRightData.
            case R.id.ll_desc:
                isClickOnAd = true;
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                String txt = (String) v.getTag();
                clickText(txt);

                String mmid3 = null;
                String mgno3 = null;
                if (twContentResp != null) {
                    mmid3 = twContentResp.getMid();
                    mgno3 = twContentResp.getGno();
                } else if (msg != null) {
                    mmid3 = msg.getMid();
                    mgno3 = msg.getGno();
                } else {
                    return;
                }
                Intent intent1 = new Intent(mContext, UsrActionTraceService.class);
                intent1.putExtra("tp1", "CLICK_TEXT");
                intent1.putExtra("relTp", "MID");
                if (mmid3 != null) {
                    intent1.putExtra("relId", mmid3);
                }
                if (mgno3 != null) {
                    intent1.putExtra("gno", mgno3);
                }
                if (doorModel != null && doorModel.getlId() != null) {
                    intent1.putExtra("entId", doorModel.getlId());
                }
                if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                    intent1.putExtra("originGno", twContentResp.getExt().getGno());
                }
                mContext.startService(intent1);
                break;
            case R.id.ll_redp_link:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                isClickOnAd = true;
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                if (extModel != null && extModel.getAdUrl() != null) {
                    // Opens the ad URL with its extra URL data, logs a share action for twId and
                    // an analytics event, then traces the link click.
                    LinkUtils.openWeb(mContext, mApp, extModel != null ? extModel.getUrlExt() : null, extModel.getAdUrl(), msg);
                    ViewHolderUtils.logShareAction(mContext, twId, "open_tw_url", null);
                    MobclickAgent.onEvent(mContext, "adrsq_tj_ecommerce");

                    String mmid4 = null;
                    String mgno4 = null;
                    if (twContentResp != null) {
                        mmid4 = twContentResp.getMid();
                        mgno4 = twContentResp.getGno();
                    } else if (msg != null) {
                        mmid4 = msg.getMid();
                        mgno4 = msg.getGno();
                    } else {
                        return;
                    }
                    Intent intent12 = new Intent(mContext, UsrActionTraceService.class);
                    intent12.putExtra("tp1", "CLICK_LINK");
                    intent12.putExtra("relTp", "MID");
                    if (mmid4 != null) {
                        intent12.putExtra("relId", mmid4);
                    }
                    if (mgno4 != null) {
                        intent12.putExtra("gno", mgno4);
                    }
                    if (doorModel != null && doorModel.getlId() != null) {
                        intent12.putExtra("entId", doorModel.getlId());
                    }
                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                        intent12.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent12);
                }
                break;
            // Liking does not set isClickOnAd, so it does not stop the ad countdown.
            case R.id.ll_like:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                if (isReview) {
                    return;
                }
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                clickLikeAction();
                break;
            // Hides the activity entry and plays the animation on the activity panel.
            case R.id.ll_activity:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                ll_activity.setVisibility(View.GONE);
                AnimateUtil.createRedAni(mContext, ll_tw_activity);
                break;
            case R.id.tv_follow:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                ll_follow.setVisibility(View.GONE);
                // tempProdId is set only after a single out-of-stock product was tapped, so
                // without it there is nothing to record.
                if (tempProdId == null) {
                    return;
                }
                // A cached timestamp under a per-product key means the "want more" trace has
                // already been sent for this product, so it is sent once.
                String ctTimeFoll = mApp.getCacheString("want_more_product_" + tempProdId);
                if (ctTimeFoll == null) {
                    String mgno5 = null;
                    if (twContentResp != null) {
                        mgno5 = twContentResp.getGno();
                    } else if (msg != null) {
                        mgno5 = msg.getGno();
                    } else {
                        return;
                    }
                    Intent intent7 = new Intent(mContext, UsrActionTraceService.class);
                    intent7.putExtra("tp1", "WANT_MORE_PRODUCT");
                    intent7.putExtra("relTp", "PROD");
                    if (tempProdId != null) {
                        intent7.putExtra("relId", tempProdId);
                    }
                    if (mgno5 != null) {
                        intent7.putExtra("gno", mgno5);
                    }
                    if (doorModel != null && doorModel.getlId() != null) {
                        intent7.putExtra("entId", doorModel.getlId());
                    }
                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                        intent7.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent7);
                    mApp.saveCache("want_more_product_" + tempProdId, String.valueOf(System.currentTimeMillis()));
                }
                break;
            case R.id.tv_unfollow:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                ll_follow.setVisibility(View.GONE);
                if (tempProdId == null) {
                    return;
                }
                String ctTimeFoll1 = mApp.getCacheString("no_interest_prod_" + tempProdId);
                if (ctTimeFoll1 == null) {
                    String mgno5 = null;
                    if (twContentResp != null) {
                        mgno5 = twContentResp.getGno();
                    } else if (msg != null) {
                        mgno5 = msg.getGno();
                    } else {
                        return;
                    }
                    Intent intent7 = new Intent(mContext, UsrActionTraceService.class);
                    intent7.putExtra("tp1", "NO_INTERESTED_PRODUCT");
                    intent7.putExtra("relTp", "PROD");
                    if (tempProdId != null) {
                        intent7.putExtra("relId", tempProdId);
                    }
                    if (mgno5 != null) {
                        intent7.putExtra("gno", mgno5);
                    }
                    if (doorModel != null && doorModel.getlId() != null) {
                        intent7.putExtra("entId", doorModel.getlId());
                    }
                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                        intent7.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent7);
                }
                // Unlike the follow case, the timestamp is written even when one already exists,
                // which refreshes it.
                mApp.saveCache("no_interest_prod_" + tempProdId, String.valueOf(System.currentTimeMillis()));

                break;
            case R.id.iv_redp_open_open:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                if (isReview) {
                    return;
                }
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                WxAuthModel wxAuthModel = WxAuthUtils.isAuth(mContext);
                if (wxAuthModel.isAuthNoti() && wxAuthModel.isAuthWx()) {
                    // Before the user has tapped the red-packet fragment, this opens directly;
                    // afterwards it resets the button and restarts the countdown, whose end opens
                    // the packet because usrClickRedp is set.
                    if (!usrClickRedp) {
                        openWxRp();
                    } else {
                        updateRedpBtn();
                        repCntDownTmr();
                    }
                } else {
                    showWxAuth(wxAuthModel);
                }
                MobclickAgent.onEvent(mContext, "event_red_open");
                break;
            case R.id.tv_rp_cnt:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                isClickOnAd = true;
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                // Sends the trace at most once per 10 seconds: clickRpAction stores the time under
                // this key. For example, with a stored time t, a tap at t+8000 ms sends nothing
                // and a tap at t+12000 ms sends the trace.
                String ctTimeoptRpV2 = mApp.getCacheString("open_rp_v_video");
                if (!StringUtils.isEmpty(ctTimeoptRpV2)) {
                    if (System.currentTimeMillis() - Long.valueOf(ctTimeoptRpV2) > 10000) {
                        clickRpAction();
                    }
                } else {
                    clickRpAction();
                }
                break;
            case R.id.ll_open_noti:
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // On SDK 9 and above the app-details settings page is opened by action and package
                // URI; the older branch targets the settings activity by class name.
                if (Build.VERSION.SDK_INT >= 9) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                }
                startActivity(localIntent);
                break;
            case R.id.ll_report:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                if (twContentResp != null) {
                    if (twContentResp.getExt() != null && twContentResp.getExt().getReportUrl() != null) {
                        toReport(twContentResp.getExt().getReportUrl());
                    }
                }
                // Clears the report badge whether or not a report URL existed.
                iv_rp_new.setVisibility(View.GONE);
                break;
            // Toggles playback through playVideo.
            case R.id.ll_empty:
                playVideo();
                break;
            case R.id.iv_bg:
                playVideo();
                break;
            case R.id.ll_tw_activity:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                MobclickAgent.onEvent(mContext, "event_welfare_open");
                break;
            case R.id.ll_tw_red:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                isClickOnAd = true;
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                // Same 10-second throttle as tv_rp_cnt, but under its own cache key, open_rp_vv.
                String ctTimeoptRpV = mApp.getCacheString("open_rp_vv");
                if (!StringUtils.isEmpty(ctTimeoptRpV)) {
                    if (System.currentTimeMillis() - Long.valueOf(ctTimeoptRpV) > 10000) {
                        clickRpAction1();
                    }
                } else {
                    clickRpAction1();
                }
                Log.d("ll_tw_red", "==========");
                rpId = extModel != null ? extModel.getRpId() : null;
                if (rpId == null) {
                    return;
                }
                // An opened packet, or one whose opened amount has reached the total, goes to the
                // detail page instead of being opened again.
                if ("Y".equals(extModel.getIsOpened()) || extModel.getTotalAmt() <= extModel.getOpenAmt()) {
                    toRedpDetail();
                }
                break;
            case R.id.fl_new_rp:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                isClickOnAd = true;
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                // Acts only when the amount text is visible, which showRed and openWxRp arrange
                // for opened or exhausted packets.
                if (tv_money.getVisibility() == View.VISIBLE) {
                    String ctTimeoptRpV1 = mApp.getCacheString("open_rp_v_get");
                    if (!StringUtils.isEmpty(ctTimeoptRpV1)) {
                        if (System.currentTimeMillis() - Long.valueOf(ctTimeoptRpV1) > 10000) {
                            clickGetRpAction();
                        }
                    } else {
                        clickGetRpAction();
                    }
                    rpId = extModel != null ? extModel.getRpId() : null;
                    if (rpId == null) {
                        return;
                    }
                    if ("Y".equals(extModel.getIsOpened()) || extModel.getTotalAmt() <= extModel.getOpenAmt()) {
                        toRedpDetail();
                    }
                }
                break;
            case R.id.fl_goods:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                isClickOnAd = true;
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                if (twContentResp != null) {
                    // Loads the content's promotion products; one product opens the order page
                    // (or, with status "N", the follow prompt), and several open the goods sheet.
                    // Each path has its own 10-second trace throttle.
                    RcmUtils.getProds(mContext, twContentResp.getPromotionMid(), new ActionCallbackListener<ProdsResp>() {
                        @Override
                        public void onSuccess(ProdsResp data) {
                            if (data != null && data.getProds().size() > 0) {
                                if (data.getProds().size() == 1) {
                                    ProdsModel prodsModel = data.getProds().get(0);
                                    Log.d("prod st", "=====" + prodsModel.getSt());
                                    if ("N".equals(prodsModel.getSt())) {
                                        ll_follow.setVisibility(View.VISIBLE);
                                        tempProdId = prodsModel.getProdId();
                                    } else {
                                        Intent intent = new Intent(mContext, GoodsOrderAct.class);
                                        intent.putExtra("prodsModel", data.getProds().get(0));
                                        if (twContentResp.getGno() != null) {
                                            intent.putExtra("gno", twContentResp.getGno());
                                        }
                                        if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                                            intent.putExtra("originGno", twContent.getExt().getGno());
                                        }
                                        if (fromGno != null) {
                                            intent.putExtra("fromGno", fromGno);
                                        }
                                        startActivity(intent);
                                    }
                                    String ctTimeoptRpV1 = mApp.getCacheString("open_good_item2");
                                    if (!StringUtils.isEmpty(ctTimeoptRpV1)) {
                                        Log.d("currentTimeMillis", "======" + (System.currentTimeMillis() - Long.valueOf(ctTimeoptRpV1)));
                                        if (System.currentTimeMillis() - Long.valueOf(ctTimeoptRpV1) > 10000) {
                                            clickGoodItemAction(mContext, data.getProds().get(0).getProdId());
                                        }
                                    } else {
                                        clickGoodItemAction(mContext, data.getProds().get(0).getProdId());
                                    }
                                } else {
                                    String gno = null;
                                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                                        gno = twContentResp.getExt().getGno();
                                    }
                                    GoodsUtils.showGoodsView(mContext, data.getProds(), false, false, twContentResp.getGno(), null, null, false, adModel, gno, fromGno, new ActionCallbackListener<List<ProdsModel>>() {
                                        @Override
                                        public void onSuccess(List<ProdsModel> prodsModels) {

                                        }

                                        @Override
                                        public void onFailure(String errCode, String errMsg) {

                                        }
                                    });
                                    String ctTimeoptRpV = mApp.getCacheString("open_video_good1");
                                    if (!StringUtils.isEmpty(ctTimeoptRpV)) {
                                        if (System.currentTimeMillis() - Long.valueOf(ctTimeoptRpV) > 10000) {
                                            clickGoodBarAction();
                                        }
                                    } else {
                                        clickGoodBarAction();
                                    }
                                }
                            } else {
                                ToastUtil.show(mContext, "暂无促销品");
                            }
                        }

                        @Override
                        public void onFailure(String errCode, String errMsg) {
                            // An error message is toasted only if the activity is not finishing,
                            // because the callback can arrive after the screen is closed.
                            if (errMsg != null) {
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtil.show(mContext, errMsg);
                            }
                        }
                    });
                    MobclickAgent.onEvent(mContext, "adrdp_cxp_item");
                }
                break;
            case R.id.ll_reopen_lock:
                // Ignored while the previous open is still counting down.
                if (isOpeningDoc) {
                    return;
                }
                // The network open runs only when connected, and the Bluetooth scan runs whenever
                // the door is Bluetooth-enabled, so an offline device can still open by Bluetooth.
                if (NetUtils.isNetworkConnected(mContext)) {
                    DOpenUtils.openAllDoor(mContext, gp, doorModel, adModel, !PermissionUtils.hasNotificationEnabled(mContext), doorModel.getDelaySec() > 0 ? doorModel.getDelaySec() : 2);
                }
                if (doorModel != null && "Y".equals(doorModel.getIsBluetooth())) {
                    Log.d("IjkplayerAct", "=======bl open door");
                    initBlueTooth();
                }
                cntSec = doorModel.getCntDownSec() > 0 ? doorModel.getCntDownSec() : 6;
                isOpeningDoc = true;
                reOpCDownTmr();
                String mmid6 = null;
                String mgno6 = null;
                if (twContentResp != null) {
                    mmid6 = twContentResp.getMid();
                    mgno6 = twContentResp.getGno();
                } else if (msg != null) {
                    mmid6 = msg.getMid();
                    mgno6 = msg.getGno();
                } else {
                    return;
                }
                Intent intent8 = new Intent(mContext, UsrActionTraceService.class);
                intent8.putExtra("tp1", "CLICK_REOPENDOOR");
                intent8.putExtra("relTp", "MID");
                if (mmid6 != null) {
                    intent8.putExtra("relId", mmid6);
                }
                if (mgno6 != null) {
                    intent8.putExtra("gno", mgno6);
                }
                if (doorModel != null && doorModel.getlId() != null) {
                    intent8.putExtra("entId", doorModel.getlId());
                }
                if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                    intent8.putExtra("originGno", twContentResp.getExt().getGno());
                }
                mContext.startService(intent8);
                break;
            case R.id.ll_vote:
                if (!LoginUtils.isLoginUser(mContext)) {
                    mApp.getInstance();
                    MyApp.loginOut();
                    return;
                }
                // Each missing level (content, vote message, URL) ends the tap silently.
                if (twContentResp == null) {
                    return;
                }
                if (twContentResp.getVoteMsg() == null) {
                    return;
                }
                if (twContentResp.getVoteMsg().getUrl() == null) {
                    return;
                }
                Intent intent9 = new Intent(mContext, WebAct.class);
                intent9.putExtra("url", twContentResp.getVoteMsg().getUrl());
                intent9.putExtra("beShare", "N");
                mContext.startActivity(intent9);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the ad: if a stored chat-open record points to a door-type group that is in the
     * database, the records are cleared and that chat is opened when the group still exists. Every
     * branch finishes with no transition animation.
     */
    private void backFromAd() {
        ChatOpenModel chatOpenModel = ChatOpenDao.findShowVideo(ViewHolderUtils.getDb());
        if (chatOpenModel != null && chatOpenModel.getGno() != null) {
            SyLR gp = GpDao.getSyGp(ViewHolderUtils.getDb(), chatOpenModel.getGno(), GpType.GP_TYPE_DOOR);
            if (gp != null) {
                ChatOpenDao.delAllData(ViewHolderUtils.getDb());
                if (GpDao.isExistGp(ViewHolderUtils.getDb(), gp.getGno())) {
                    Intent intent5 = new Intent(mContext, ChatAct.class);
                    intent5.putExtra("gno", gp.getGno());
                    mContext.startActivity(intent5);
                }
                finish();
                overridePendingTransition(0, 0);
            } else {
                finish();
                overridePendingTransition(0, 0);
            }
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the report page in WebAct with sharing off and the page's own title.
     */
    private void toReport(String reportUrl) {
        Intent intent = new Intent(mContext, WebAct.class);
        intent.putExtra("url", reportUrl);
        intent.putExtra("beShare", "N");
        intent.putExtra("selfTitle", "Y");
        mContext.startActivity(intent);
    }

    /**
     * The Handler is created on the UI thread, so the reset runs there one second after the tap
     * that set isClicking.
     */
    public void cancelClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

    /**
     * Sends a red-packet click trace and records the time under open_rp_v_video, which the
     * tv_rp_cnt throttle reads. With neither content nor message it returns before saving, so the
     * next tap is not throttled.
     */
    private void clickRpAction() {
        String gno = null;
        if (twContentResp != null) {
            gno = twContentResp.getGno();
        } else if (msg != null) {
            gno = msg.getGno();
        } else {
            return;
        }
        Intent intent = new Intent(mContext, UsrActionTraceService.class);
        intent.putExtra("tp1", "REDPACKAGE_CLICK");
        intent.putExtra("relTp", "RED ");
        if (twId != null) {
            intent.putExtra("relId", twId);
        }
        if (gno != null) {
            intent.putExtra("gno", gno);
        }
        if (doorModel != null && doorModel.getlId() != null) {
            intent.putExtra("entId", doorModel.getlId());
        }
        if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
            intent.putExtra("originGno", twContentResp.getExt().getGno());
        }
        mContext.startService(intent);
        mApp.saveCache("open_rp_v_video", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Same trace as clickRpAction, but it stores its time under open_rp_vv for the red-panel
     * throttle.
     */
    private void clickRpAction1() {
        String gno = null;
        if (twContentResp != null) {
            gno = twContentResp.getGno();
        } else if (msg != null) {
            gno = msg.getGno();
        } else {
            return;
        }
        Intent intent = new Intent(mContext, UsrActionTraceService.class);
        intent.putExtra("tp1", "REDPACKAGE_CLICK");
        intent.putExtra("relTp", "RED ");
        if (twId != null) {
            intent.putExtra("relId", twId);
        }
        if (gno != null) {
            intent.putExtra("gno", gno);
        }
        if (doorModel != null && doorModel.getlId() != null) {
            intent.putExtra("entId", doorModel.getlId());
        }
        if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
            intent.putExtra("originGno", twContentResp.getExt().getGno());
        }
        mContext.startService(intent);
        mApp.saveCache("open_rp_vv", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Same trace again, with its time stored under open_rp_v_get for the fl_new_rp throttle.
     */
    private void clickGetRpAction() {
        String gno = null;
        if (twContentResp != null) {
            gno = twContentResp.getGno();
        } else if (msg != null) {
            gno = msg.getGno();
        } else {
            return;
        }
        Intent intent = new Intent(mContext, UsrActionTraceService.class);
        intent.putExtra("tp1", "REDPACKAGE_CLICK");
        intent.putExtra("relTp", "RED ");
        if (twId != null) {
            intent.putExtra("relId", twId);
        }
        if (gno != null) {
            intent.putExtra("gno", gno);
        }
        if (doorModel != null && doorModel.getlId() != null) {
            intent.putExtra("entId", doorModel.getlId());
        }
        if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
            intent.putExtra("originGno", twContentResp.getExt().getGno());
        }
        mContext.startService(intent);
        mApp.saveCache("open_rp_v_get", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 点击
     */
    private void clickGoodBarAction() {
        // Traces a tap on the promotion bar that opened the goods sheet, and stores the time under
        // open_video_good1 for the 10-second throttle in fl_goods.
        String gno = null;
        if (twContentResp != null) {
            gno = twContentResp.getGno();
        } else if (msg != null) {
            gno = msg.getGno();
        } else {
            return;
        }
        Intent intent = new Intent(mContext, UsrActionTraceService.class);
        intent.putExtra("tp1", "CLICK_PROMOTION_BAR");
        intent.putExtra("relTp", "MID");
        if (twId != null) {
            intent.putExtra("relId", twId);
        }
        if (gno != null) {
            intent.putExtra("gno", gno);
        }
        if (doorModel != null && doorModel.getlId() != null) {
            intent.putExtra("entId", doorModel.getlId());
        }
        if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
            intent.putExtra("originGno", twContentResp.getExt().getGno());
        }
        mContext.startService(intent);
        mApp.saveCache("open_video_good1", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Traces a tap on a single promotion product and stores the time under open_good_item2; the
     * ll_pro path in gGoodsData also writes its own open_good_item3 key.
     */
    private void clickGoodItemAction(Context context, String prodId) {
        String gno = null;
        if (twContentResp != null) {
            gno = twContentResp.getGno();
        } else if (msg != null) {
            gno = msg.getGno();
        } else {
            return;
        }
        Intent intent = new Intent(context, UsrActionTraceService.class);
        intent.putExtra("tp1", "CLICK_PROMOTION_ITEM");
        intent.putExtra("relTp", "PROD");
        if (prodId != null) {
            intent.putExtra("relId", prodId);
        }
        if (gno != null) {
            intent.putExtra("gno", gno);
        }
        if (doorModel != null && doorModel.getlId() != null) {
            intent.putExtra("entId", doorModel.getlId());
        }
        if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
            intent.putExtra("originGno", twContentResp.getExt().getGno());
        }
        context.startService(intent);
        MyApp.getInstance().saveCache("open_good_item2", String.valueOf(System.currentTimeMillis()));
        Log.d("open_good_item2", "=====" + prodId);
    }

    /**
     * Only adds a like: if the item is not yet liked, it updates the icon and count on screen,
     * posts the like, raises the cached message count and saves a local like record that
     * showRightData checks later. Exceptions, such as a non-numeric count, are swallowed.
     */
    private void clickLikeAction() {
        try {
            String isLike = null;
            String likeCnt = null;
            String mid = null;
            if (twContentResp != null) {
                isLike = twContentResp.getIsLiked() != null ? twContentResp.getIsLiked() : "N";
                // A null count or the literal text "null" counts as 0, so the screen then shows 1.
                likeCnt = twContentResp.getLikeCnt() != null && !twContentResp.getLikeCnt().equals("null") ? twContentResp.getLikeCnt() : "0";
                mid = twContentResp.getMid();
            } else if (msg != null) {
                isLike = msg.getBf();
                likeCnt = "" + msg.getFvr();
                mid = msg.getMid();
            } else {
                return;
            }
            if (!"Y".equals(isLike)) {
                iv_like.setImageResource(R.drawable.icon_d_r_like_a);
                if (likeCnt != null) {
                    // For example, a count of "12" displays getCntStr(13).
                    String cntStr = StringUtils.getCntStr(Integer.parseInt(likeCnt) + 1);
                    tv_like.setText(cntStr);
                } else {
                    tv_like.setText("1");
                }
                if (mid != null) {
                    RcmUtils.updateFv(mContext, mid);
                }
                GMsg modelMsg = MsgDao.getMsgMid(ViewHolderUtils.getDb(), mid);
                if (modelMsg != null) {
                    modelMsg.setFvr(Integer.parseInt(likeCnt) + 1);
                    modelMsg.setBf("Y");
                    MsgDao.saveGmsg(ViewHolderUtils.getDb(), modelMsg);
                }
                RcmLikeModel model = new RcmLikeModel();
                model.setMid(mid);
                model.setIsLike("Y");
                RcmLikeDao.saveRcmLike(ViewHolderUtils.getDb(), model);
                // The group comes from the loaded content or from the cached message; without
                // either, the like is saved but not traced.
                String gno = null;
                if (twContentResp != null) {
                    gno = twContentResp.getGno();
                } else if (modelMsg != null) {
                    gno = modelMsg.getGno();
                } else {
                    return;
                }
                Intent intent = new Intent(mContext, UsrActionTraceService.class);
                intent.putExtra("tp1", "CLICK_LIKE");
                intent.putExtra("relTp", "MID");
                if (mid != null) {
                    intent.putExtra("relId", mid);
                }
                if (gno != null) {
                    intent.putExtra("gno", gno);
                }
                if (doorModel != null && doorModel.getlId() != null) {
                    intent.putExtra("entId", doorModel.getlId());
                }
                if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                    intent.putExtra("originGno", twContentResp.getExt().getGno());
                }
                mContext.startService(intent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts the content request, shows the reopen button for door content, draws any extension
     * data already present, and fills like state, avatar and description from the chat message
     * when there is one.
     */
    void loadData() {
        if (twId != null) {
            getTwContent();
        }

        if (doorModel != null) {
            ll_reopen_lock.setVisibility(View.VISIBLE);
        }
        if (extModel != null) {
            showActivityAndRed();
        }
        if (msg != null) {
            PicModel model = null;
            if (!StringUtils.isEmpty(msg.getMsg())) {
                model = PicModel.fromJson(msg.getMsg());
            }
            if ("Y".equals(msg.getBf())) {
                iv_like.setImageResource(R.drawable.icon_d_r_like_a);
            } else {
                iv_like.setImageResource(R.drawable.icon_d_r_like);
            }
            // A positive count is formatted by getCntStr; zero shows the "like" label text
            // instead.
            if (msg.getFvr() > 0) {
                String cntStr = StringUtils.getCntStr(Integer.parseInt(msg.getFvr() + ""));
                tv_like.setText(cntStr);
            } else {
                tv_like.setText("点赞");
            }
            if (msg.getImg() != null) {
                ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(msg.getImg()), iv_head, ImageUtil.getHeadOptionsInstance());
            }
            if (model != null && !StringUtils.isEmpty(model.getCon())) {
                ll_desc.setTag(model.getCon());
                tv_desc.setText(model.getCon());
                ll_desc.setVisibility(View.VISIBLE);
            } else {
                // Without text the description area stays INVISIBLE rather than GONE, so the
                // layout keeps its space.
                ll_desc.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Loads content details for twId, with "Y" as the door flag when opened from a door. On
     * success it stores the response and redraws the red packet, address, user ticker, product
     * bar, right column and vote card; a failure leaves the screen as setupUI drew it.
     */
    private void getTwContent() {
        LoadChatDataUtils.getTwContent(mContext, twId, doorModel != null ? "Y" : null, new ActionCallbackListener<TwContentResp>() {
            @Override
            public void onSuccess(TwContentResp data) {
                twContentResp = data;
                // Notification entries arrive without a video URL, so the path comes from the
                // response and playback starts here.
                if ("Y".equals(fromNoti)) {
                    mVideoPath = data.getVideo();
                    dealPath();
                    setupVideo();
                }
                if (data != null && data.getExt() != null) {
                    extModel = data.getExt();
                    // For red-packet content the server countdown replaces the intent value and
                    // becomes the reset value too.
                    if ("red".equals(extModel.getTp())) {
                        countDonwSec = data.getCountDonwSec();
                        tempcntDonwSec = data.getCountDonwSec();
                        tv_rp_cnt.setText(data.getCountDonwSec() + "");
                    }
                    showActivityAndRed();
                }
                showAddr();
                if (data.getCacheMode() != null) {
                    cacheMode = data.getCacheMode();
                }
                if (data.getCacheSec() > 0) {
                    cacheSec = data.getCacheSec();
                }

                // Door videos are not cached for later; other content is downloaded according to
                // cacheMode.
                if (doorModel == null) {
                    downloadVideo();
                }
                if (twContentResp.getGno() != null) {
                    showUsrNm();
                }
                if (twContentResp.getPromotionMid() != null) {
                    gGoodsData();
                }
                // The recommendation feed hides the right column; other sources show it.
                if ("rcm".equals(fromWhere)) {
                    ll_right.setVisibility(View.INVISIBLE);
                } else {
                    ll_right.setVisibility(View.VISIBLE);
                }
                showRightData();
                if (twContentResp.getVoteMsg() != null) {
                    ll_vote.setVisibility(View.VISIBLE);
                    if (twContentResp.getVoteMsg().getVoteImg() != null) {
                        ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(twContentResp.getVoteMsg().getVoteImg()), iv_vote, ImageUtil.getImageOptionsInstance());
                    } else {
                        iv_vote.setImageResource(R.drawable.icon_empty);
                    }
                    if (twContentResp.getVoteMsg().getVoteTitle() != null) {
                        tv_vote_nm.setText(twContentResp.getVoteMsg().getVoteTitle());
                    } else {
                        tv_vote_nm.setText("");
                    }
                    if (!StringUtils.isEmpty(twContentResp.getVoteMsg().getTag())) {
                        tv_vote_tag.setVisibility(View.VISIBLE);
                        tv_vote_tag.setText(twContentResp.getVoteMsg().getTag());
                    } else {
                        tv_vote_tag.setVisibility(View.GONE);
                    }
                } else {
                    ll_vote.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {

            }
        });
    }

    /**
     * Shows the first promotion product in the bottom bar and replaces ll_pro's click listener
     * (first set in setupUI) with one bound to this response: one product opens the order page or
     * the follow prompt, several open the goods sheet.
     */
    private void gGoodsData() {
        if (twContentResp != null) {
            RcmUtils.getProds(mContext, twContentResp.getPromotionMid(), new ActionCallbackListener<ProdsResp>() {
                @Override
                public void onSuccess(final ProdsResp data) {
                    if (data != null && data.getProds() != null) {
                        Log.d("gGoodsData", "=======" + data.getProds().size());
                    }
                    if (data != null && data.getProds().size() > 0) {
                        ll_pro.setVisibility(View.VISIBLE);
                        ProdsModel prodsModel = data.getProds().get(0);
                        if (prodsModel.getProdPic() != null) {
                            ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(prodsModel.getProdPic()), iv_pro, ImageUtil.getImageOptionsInstance());
                        }

                        if (prodsModel.getNm() != null) {
                            tv_pro_nm.setText(prodsModel.getNm());
                        }

                        tv_pro_pri.setText("¥" + prodsModel.getPrice());
                        tv_pro_old_pri.setText("¥" + prodsModel.getoPrice());
                        // Combines strike-through and anti-alias flags so the old price is drawn
                        // crossed out.
                        tv_pro_old_pri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        ll_pro.setTag(prodsModel);
                        ll_pro.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                isClickOnAd = true;
                                if (isClicking) {
                                    return;
                                }
                                isClicking = true;
                                cancelClick();
                                if (data.getProds().size() == 1) {
                                    ProdsModel prodsModel = (ProdsModel) view.getTag();
                                    if ("N".equals(prodsModel.getSt())) {
                                        ll_follow.setVisibility(View.VISIBLE);
                                        tempProdId = prodsModel.getProdId();
                                    } else {
                                        Intent intent = new Intent(mContext, GoodsOrderAct.class);
                                        intent.putExtra("prodsModel", prodsModel);
                                        if (msg != null) {
                                            intent.putExtra("gno", msg.getGno());
                                        }
                                        if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                                            intent.putExtra("originGno", twContent.getExt().getGno());
                                        }
                                        if (fromGno != null) {
                                            intent.putExtra("fromGno", fromGno);
                                        }
                                        startActivity(intent);
                                    }
                                    // Throttles the item trace to once per 10 seconds under
                                    // open_good_item3, saving the time after each trace.
                                    String ctTimeoptRpV1 = mApp.getCacheString("open_good_item3");
                                    if (!StringUtils.isEmpty(ctTimeoptRpV1)) {
                                        if (System.currentTimeMillis() - Long.valueOf(ctTimeoptRpV1) > 10000) {
                                            clickGoodItemAction(mContext, data.getProds().get(0).getProdId());
                                            mApp.saveCache("open_good_item3", String.valueOf(System.currentTimeMillis()));
                                        }
                                    } else {
                                        clickGoodItemAction(mContext, data.getProds().get(0).getProdId());
                                        mApp.saveCache("open_good_item3", String.valueOf(System.currentTimeMillis()));
                                    }
                                } else {
                                    String gno = null;
                                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                                        gno = twContentResp.getExt().getGno();
                                    }
                                    GoodsUtils.showGoodsView(mContext, data.getProds(), false, false, twContentResp.getGno(), null, null, false, adModel, gno, fromGno, new ActionCallbackListener<List<ProdsModel>>() {
                                        @Override
                                        public void onSuccess(List<ProdsModel> prodsModels) {

                                        }

                                        @Override
                                        public void onFailure(String errCode, String errMsg) {

                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        ll_pro.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    if (errMsg != null) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(mContext, errMsg);
                    }
                }
            });
        }
    }

    /**
     * down
     */
    private void downloadVideo() {
        // Stops any earlier delayed download first. Mode "B" waits cacheSec seconds before
        // downloading (for example cacheSec 5 starts on the fifth tick); other modes download at
        // once.
        cancelDownloadTimer();
        if (!isLocalVideo) {
            if ("B".equals(cacheMode)) {
                downloadCntDownSec = cacheSec;
                createDownloadTimer(mVideoPath);
            } else {
                downloadCurrentTw(mVideoPath);
            }
        }
    }

    /**
     * Starts the async download of the video URL; a null URL does nothing.
     */
    private void downloadCurrentTw(String url) {
        if (url != null) {
            new DownloadRcmVideoService(mContext, url).execute();
        }
    }

    /**
     * Counts downloadCntDownSec down once per second; from the tick where it reaches zero, each
     * tick calls downloadCurrentTw until cancelDownloadTimer stops the timer.
     */
    private void createDownloadTimer(final String mVideoPath) {
        downloadTimer = new Timer();
        downloadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadCntDownSec--;
                        if (downloadCntDownSec <= 0) {
                            downloadCurrentTw(mVideoPath);
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    private void cancelDownloadTimer() {
        if (downloadTimer != null) {
            downloadTimer.cancel();
            downloadTimer = null;
        }
    }

    /**
     * 显示数据
     */
    private void showAddr() {
        // Prefers the server's location name; the local picModel name is used only when the server
        // gives none.
        if (twContentResp != null && twContentResp.getExt() != null && !StringUtils.isEmpty(twContentResp.getExt().getLocateNm())) {
            tv_red_addr_detail.setText(twContentResp.getExt().getLocateNm());
            ll_red_addr.setVisibility(View.VISIBLE);
        } else if (picModel != null && !StringUtils.isEmpty(picModel.getLocateNm())) {
            tv_red_addr_detail.setText(picModel.getLocateNm());
            ll_red_addr.setVisibility(View.VISIBLE);
        } else {
            ll_red_addr.setVisibility(View.GONE);
        }
    }

    /**
     * 链接
     */
    private void showLink() {
        // Shows the ad link only when both the tip text and the URL are non-empty, preferring the
        // extension data over the local model.
        if (extModel != null && !StringUtils.isEmpty(extModel.getAdTips()) && !StringUtils.isEmpty(extModel.getAdUrl())) {
            ll_redp_link.setTag(extModel.getAdUrl());
            ll_redp_link.setVisibility(View.VISIBLE);
            tv_red_link.setText(extModel.getAdTips());
        } else if (picModel != null && !StringUtils.isEmpty(picModel.getAdTips()) && !StringUtils.isEmpty(picModel.getAdUrl())) {
            ll_redp_link.setTag(picModel.getAdUrl());
            ll_redp_link.setVisibility(View.VISIBLE);
            tv_red_link.setText(picModel.getAdTips());
        } else {
            ll_redp_link.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the content on the like and address views for their handlers, fills the red-packet
     * remark and state for "red" content, and redraws the ad link from the extension data.
     */
    private void showActivityAndRed() {
        if (twContentResp != null) {
            ll_like.setTag(twContentResp);
            ll_adr.setTag(twContentResp);
        }
        if (twContentResp != null && extModel != null && "red".equals(extModel.getTp())) {
            if (!StringUtils.isEmpty(extModel.getRemark())) {
                tv_redp_desc.setText(extModel.getRemark());
            } else {
                tv_redp_desc.setText("");
            }
            showRed();
        }
        if (twContentResp != null && extModel != null) {
            if (!StringUtils.isEmpty(extModel.getAdTips()) && !StringUtils.isEmpty(extModel.getAdUrl())) {
                ll_redp_link.setTag(extModel.getAdUrl());
                ll_redp_link.setVisibility(View.VISIBLE);
                tv_red_link.setText(twContentResp.getExt().getAdTips());
            } else {
                ll_redp_link.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A local model with a count and an amount shows the red packet in preview: the unopened
     * background, no amount, and isReview set so the countdown goes straight to its end state.
     */
    private void showLocalRedp() {
        if (picModel != null && picModel.getPc() != null && picModel.getAmt() != null) {
            iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_w_bg));
            tv_money.setVisibility(View.GONE);
            fl_new_down.setVisibility(View.VISIBLE);
            cntUpSec = 0;
            isReview = true;
            showRedp();
        } else {
            ll_new_rp.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the product bar from the locally passed product without any network request.
     */
    private void showLocalProd() {
        if (localProdsModel != null) {
            ll_pro.setVisibility(View.VISIBLE);
            ProdsModel prodsModel = localProdsModel;
            if (prodsModel.getProdPic() != null) {
                ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(prodsModel.getProdPic()), iv_pro, ImageUtil.getImageOptionsInstance());
            }

            if (prodsModel.getNm() != null) {
                tv_pro_nm.setText(prodsModel.getNm());
            }
            tv_pro_pri.setText("¥" + prodsModel.getPrice());
            tv_pro_old_pri.setText("¥" + prodsModel.getoPrice());
            tv_pro_old_pri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * Fills the right column from the content; the like icon falls back to the local like record,
     * so a like saved by clickLikeAction still shows when the server says not liked.
     */
    private void showRightData() {
        if (twContentResp != null) {
            if (twContentResp.getuHead() != null) {
                ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(twContentResp.getuHead()), iv_head, ImageUtil.getHeadOptionsInstance());
            }
            if ("Y".equals(twContentResp.getIsLiked())) {
                iv_like.setImageResource(R.drawable.icon_d_r_like_a);
            } else {
                RcmLikeModel likeModel = RcmLikeDao.getRcmLike(ViewHolderUtils.getDb(), twContentResp.getMid());
                if (likeModel != null) {
                    iv_like.setImageResource(R.drawable.icon_d_r_like_a);
                } else {
                    iv_like.setImageResource(R.drawable.icon_d_r_like);
                }
            }
            if (twContentResp.getLikeCnt() != null) {
                // Integer.parseInt throws on a non-numeric count; there is no catch here.
                String cntStr = StringUtils.getCntStr(Integer.parseInt(twContentResp.getLikeCnt()));
                tv_like.setText(cntStr);
            } else {
                tv_like.setText("点赞");
            }
            if (twContentResp.getGno() != null) {
                ll_group.setVisibility(View.VISIBLE);
                if (twContentResp.getExt() != null && !StringUtils.isEmpty(twContentResp.getExt().getPcStr())) {
                    tv_gp_cnt.setText(twContentResp.getExt().getPcStr());
                } else {
                    tv_gp_cnt.setText("粉丝群");
                }
            } else {
                ll_group.setVisibility(View.INVISIBLE);
            }
            if (twContentResp != null && !StringUtils.isEmpty(twContentResp.getTxt())) {
                ll_desc.setTag(twContentResp.getTxt());
                tv_desc.setText(twContentResp.getTxt());
                ll_desc.setVisibility(View.VISIBLE);
            } else {
                // The description area stays INVISIBLE when there is no text, keeping its space.
                ll_desc.setVisibility(View.INVISIBLE);
            }
            if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getReportUrl() != null) {
                fl_rp.setVisibility(View.VISIBLE);
            } else {
                fl_rp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks one of three red-packet states: opened (shows my reward), exhausted when the total is
     * at or below the opened amount (shows the sold-out text), or still open (runs showRedp and
     * the countdown). The count-down button is made unclickable until cntDownFinish.
     */
    private void showRed() {
        ll_tw_red.setVisibility(View.GONE);
        if (twContentResp != null && twContentResp.getExt() != null && "red".equals(twContentResp.getExt().getTp())) {
            if ("Y".equals(twContentResp.getExt().getIsOpened())) {
                ll_new_rp.setVisibility(View.VISIBLE);
                iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));
                tv_money.setText("￥" + twContentResp.getExt().getMyReward());
                tv_money.setVisibility(View.VISIBLE);
                fl_new_down.setVisibility(View.GONE);
                showTanMu();
            } else {
                if (extModel != null && extModel.getTotalAmt() <= extModel.getOpenAmt()) {//领完
                    ll_new_rp.setVisibility(View.VISIBLE);
                    iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));
                    tv_money.setText("已抢完");
                    tv_money.setVisibility(View.VISIBLE);
                    fl_new_down.setVisibility(View.GONE);
                    showTanMu();
                } else {
                    iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_w_bg));
                    tv_money.setVisibility(View.GONE);
                    fl_new_down.setVisibility(View.VISIBLE);
                    cntUpSec = 0;
                    showRedp();
                }
            }
            fl_cnt_down.setClickable(false);
        } else {
            ll_red_handle.setVisibility(View.GONE);
            ll_tw_red.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped in preview. An empty or null message list becomes an empty list, so no scroll timer
     * starts; otherwise an adapter on the growing tempPromotionMaquees list and a non-scrollable
     * layout manager are created, and the timer scrolls them in code.
     */
    private void showTanMu() {
        if (isReview) {
            return;
        }
        if (twContentResp.getPromotionMaquees() == null || (twContentResp.getPromotionMaquees() != null && twContentResp.getPromotionMaquees().size() == 0)) {
            List<String> ms = new ArrayList<String>();
            twContentResp.setPromotionMaquees(ms);
        }
        promotionMaquees = twContentResp.getPromotionMaquees();
        // User scrolling is disabled so only scrollToPositionWithOffset moves the list.
        mLayoutManager = new LinearLayoutManager(mContext) {
            //禁止滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //设置布局管理器
        lv_list.setLayoutManager(mLayoutManager);
        //设置Adapter
        mAdapter = new RedpScAdapter(mContext, tempPromotionMaquees);
        lv_list.setAdapter(mAdapter);
        if (promotionMaquees.size() > 0) {
            repScrollTimer();
        }
    }

    /**
     * After 1.5 seconds, appends one message per second and scrolls to the newest row. With
     * messages [a, b, c] the appended order is b, c, a, b, and so on, because proIdx is
     * incremented before it is read and wraps to 0 past the end.
     */
    private void repScrollTimer() {
        repScollDownTr = new Timer();
        repScollDownTr.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Past 200 rows the list and cursors are reset so the adapter does not
                        // grow without bound.
                        if (tempPromotionMaquees.size() > 200) {
                            scrollPos = -1;
                            proIdx = 0;
                            tempPromotionMaquees.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        scrollPos++;
                        proIdx++;
                        if (promotionMaquees.size() > proIdx) {
                            tempPromotionMaquees.add(promotionMaquees.get(proIdx));
                            mAdapter.notifyItemRangeInserted(scrollPos, 1);
                        } else {
                            proIdx = 0;
                            tempPromotionMaquees.add(promotionMaquees.get(proIdx));
                            mAdapter.notifyItemRangeInserted(scrollPos, 1);
                        }
                        mLayoutManager.scrollToPositionWithOffset(tempPromotionMaquees.size() - 1, 0);
                    }
                });
            }
        }, 1500, 1000);
    }

    private void cancelRepScrollTimer() {
        if (repScollDownTr != null) {
            repScollDownTr.cancel();
            repScollDownTr = null;
        }
    }

    /**
     * Shows the waiting state of the red panel with the remaining seconds; show state 2, set by
     * the cancel button, keeps the panel hidden.
     */
    private void showWaitOpenRed() {
        tv_acount.setVisibility(View.GONE);
        fl_cnt_down.setVisibility(View.VISIBLE);
        tv_cnt.setText(countDonwSec > 0 ? "" + countDonwSec : "");
        ll_red_handle.setVisibility(View.VISIBLE);
        if (twContentResp != null && twContentResp.getShowRed() == 2) {
            ll_tw_red.setVisibility(View.GONE);
        } else {
            ll_tw_red.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the red panel in its finished state, with the finish image and no countdown text.
     */
    private void showFinishRed() {
        ll_tw_red.setVisibility(View.VISIBLE);
        fl_cnt_down.setVisibility(View.VISIBLE);
        ll_red_handle.setVisibility(View.VISIBLE);
        iv_red_open.setImageResource(R.drawable.icon_d_redp_finish);
        tv_cnt.setVisibility(View.GONE);
    }

    /**
     * Shows my reward amount in place of the countdown, or ¥0 when no extension data is loaded.
     */
    private void showMyreward() {
        ll_tw_red.setVisibility(View.VISIBLE);
        ll_red_handle.setVisibility(View.VISIBLE);
        fl_cnt_down.setVisibility(View.GONE);
        tv_acount.setVisibility(View.VISIBLE);
        if (twContentResp != null && twContentResp.getExt() != null) {
            tv_acount.setText("￥" + twContentResp.getExt().getMyReward());
        } else {
            tv_acount.setText("￥0");
        }
    }


    /**
     * Shows the area tip only when it is non-empty and does not contain the text 不限; otherwise the
     * address row is kept INVISIBLE with a blank label.
     */
    private void showRedpAddr() {
        if (twContentResp != null && twContentResp.getExt() != null && !StringUtils.isEmpty(twContentResp.getExt().getAreaTips()) && twContentResp.getExt().getAreaTips().indexOf("不限") <= -1) {
            tv_red_addr.setText(twContentResp.getExt().getAreaTips());
            ll_adr.setVisibility(View.VISIBLE);
        } else {
            tv_red_addr.setText(" ");
            ll_adr.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置屏幕比例
     *
     * @param per
     */
    private void setShowType(float per) {
        // Compares the screen's width/height ratio with per: a narrower screen uses show type 4,
        // otherwise type 0. For example, 1080x2160 gives 0.5, which is below a per of 0.5625, so
        // type 4 is used.
        WindowManager windowManager = RcmUtils.getWindowManager(mContext);
        double a = (float) windowManager.getDefaultDisplay().getWidth() * 1.0f / ((float) windowManager.getDefaultDisplay().getHeight() * 1.0f);
        if (a < per) {
            GSYVideoType.setShowType(4);
        } else {
            GSYVideoType.setShowType(0);
        }
    }

    /**
     * 设置封面
     */
    private void setCover() {
        // Shows a cover only for ads that have a cover image. When it loads, the image is cropped
        // if it is relatively wider than the screen and fitted otherwise; a 9:16 image on a 1:2
        // screen compares 0.5625 with 0.5 and gets CENTER_CROP.
        String coverImg = null;
        if (adModel != null && adModel.getCoverImg() != null) {
            coverImg = adModel.getCoverImg();
        }
        if (coverImg != null) {
            iv_bg.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(coverImg).dontAnimate().thumbnail(0.2f).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    WindowManager windowManager = RcmUtils.getWindowManager(mContext);
                    double screenWidth = (double) windowManager.getDefaultDisplay().getWidth();
                    double screenHeight = (double) windowManager.getDefaultDisplay().getHeight();
                    double imgWidth = (double) resource.getIntrinsicWidth();
                    double imgHeight = (double) resource.getIntrinsicHeight();
                    double a = (float) screenWidth * 1.0f / ((float) screenHeight * 1.0f);
                    double b = (float) (imgWidth * 1.0 / (imgHeight * 1.0));
                    if (a < b) {
                        iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        iv_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    return false;
                }
            }).into(iv_bg);

        }
    }

    /**
     * Each second it decrements countDonwSec and sets the ring to cntUpSec / tempcntDonwSec * 100;
     * with 10 seconds, three ticks give 30. At zero it stops itself, switches to the open button
     * and fills the ring, and if the user already tapped the packet it opens it or asks for
     * authorisation.
     */
    private void repCntDownTmr() {
        repCntDownTr = new Timer();
        repCntDownTr.schedule(new TimerTask() {
            @Override
            public void run() {
                // The pause flag is checked on the timer thread before posting, so paused ticks
                // are skipped and the count resumes from the same value.
                if (stopRepCntDownTmr) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDonwSec--;
                        cntUpSec++;
                        if (countDonwSec <= 0) {
                            cancelCntDownTr();
                            cntDownFinish();
                            circleProgressbar.setProgress(100);

                            if (usrClickRedp) {
                                WxAuthModel wxAuthModel = WxAuthUtils.isAuth(mContext);
                                if (wxAuthModel.isAuthNoti() && wxAuthModel.isAuthWx()) {
                                    openWxRp();
                                } else {
                                    showWxAuth(wxAuthModel);
                                }
                                tv_rp_geting.setVisibility(View.GONE);
                                MobclickAgent.onEvent(mContext, "event_red_open");
                            }
                        } else {
                            tv_rp_cnt.setText(countDonwSec + "");
                            double currentProgress = (double) cntUpSec * 1.0 / ((double) tempcntDonwSec * 1.0) * 100.0;
                            circleProgressbar.setProgress((int) currentProgress);

                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    private void cancelCntDownTr() {
        if (repCntDownTr != null) {
            repCntDownTr.cancel();
            repCntDownTr = null;
        }
    }

    /**
     * Shows the remaining unlock seconds, printing before decrementing, so a cntSec of 6 shows 6
     * down to 1. On the tick where it is 0, the reopen label returns and isOpeningDoc is cleared;
     * the timer keeps running with negative values and leaves that label in place.
     */
    private void reOpCDownTmr() {
        cancelROpenDownTr();
        reOpCDownTr = new Timer();
        reOpCDownTr.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cntSec <= 0) {
                            tv_reopen.setText("重新开门");
                            isOpeningDoc = false;
                        } else {
                            tv_reopen.setText("开锁中（" + cntSec + "秒）");
                        }
                        cntSec--;
                    }
                });
            }
        }, 1000, 1000);
    }

    private void cancelROpenDownTr() {
        if (reOpCDownTr != null) {
            reOpCDownTr.cancel();
            reOpCDownTr = null;
        }
    }


    /**
     * End of the red-packet countdown: shows the open glyph, makes the button clickable and swaps
     * the ring and number for the open image.
     */
    private void cntDownFinish() {
        tv_cnt.setText("開");
        fl_cnt_down.setClickable(true);
        circleProgressbar.setVisibility(View.GONE);
        tv_rp_cnt.setVisibility(View.GONE);
        iv_redp_open.setVisibility(View.GONE);
        iv_redp_open_open.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the button and counters to the start of a new countdown of tempcntDonwSec seconds;
     * repCntDownTmr must be started afterwards to count.
     */
    private void updateRedpBtn() {
        tv_cnt.setVisibility(View.GONE);
        fl_cnt_down.setClickable(false);
        circleProgressbar.setVisibility(View.VISIBLE);
        circleProgressbar.setProgress(0);
        tv_rp_cnt.setVisibility(View.VISIBLE);
        tv_rp_cnt.setText("" + tempcntDonwSec);
        iv_redp_open.setVisibility(View.VISIBLE);
        iv_redp_open_open.setVisibility(View.GONE);
        tv_rp_geting.setVisibility(View.VISIBLE);
        countDonwSec = tempcntDonwSec;
        cntUpSec = 0;
    }

    /**
     * Requires extModel to be loaded. A reward marks the packet opened, shows the amount, tells
     * the chat screen through a local broadcast when opened from a message, and for door content
     * joins the group in the background if it is not stored locally and then auto-likes. A null
     * reward or a failure sets usrClickRedp, so the next countdown end tries again.
     */
    private void openWxRp() {
        rpId = extModel.getRpId();
        LoadChatDataUtils.openWxRp(mContext, extModel.getRpId(), null, null, doorModel != null ? "Y" : null, new ActionCallbackListener<OpenWxRpResp>() {

            @Override
            public void onSuccess(OpenWxRpResp data) {
                showWxRedInfo(data.getMyReward());
                if (data.getMyReward() != null) {
                    fl_cnt_down.setVisibility(View.GONE);
                    tv_acount.setVisibility(View.VISIBLE);
                    tv_acount.setText("￥" + data.getMyReward());
                    tv_money.setText("￥" + data.getMyReward());
                    tv_money.setVisibility(View.VISIBLE);
                    fl_new_down.setVisibility(View.GONE);
                    iv_redp_open_open.setVisibility(View.GONE);
                    iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));
                    extModel.setIsOpened("Y");
                    if (msg != null) {
                        Intent intent = new Intent("ACTION_D_OPEN_RED_TW");
                        intent.putExtra("gmid", msg.getGmid());
                        intent.putExtra("myReward", data.getMyReward());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                    if (doorModel != null) {
                        if (twContentResp != null && twContentResp.getGno() != null && GpDao.getSyGp(ViewHolderUtils.getDb(), twContentResp.getGno()) == null) {
                            LoadChatDataUtils.enterLrWithBackground(mContext, twContentResp.getGno(), new ActionCallbackListener<SyLR>() {
                                @Override
                                public void onSuccess(SyLR lr) {

                                }

                                @Override
                                public void onFailure(String errCode, String errMsg) {

                                }
                            });
                        }
                        clickLikeAction();
                    }
                } else {
                    usrClickRedp = true;
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                usrClickRedp = true;
            }
        });
    }

    /**
     * Shows the red-packet fragment, and after 2 seconds shrinks it toward the bottom-left over
     * 300 ms. 400 ms later it dismisses the fragment, reveals the small red-packet view, and
     * either ends the countdown at once (preview) or starts it, then starts the marquee.
     */
    private void showRedp() {
        if (isFinishing()) {
            return;
        }
        redFragment = new RedPFragment(twContentResp, new RedPFragmentActionListener());
        try {
            redFragment.show(getSupportFragmentManager(), "wxAuthFragment");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (redFragment != null) {
                        ScaleAnimation alphaAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);
                        alphaAnimation.setDuration(300);
                        alphaAnimation.setFillAfter(true);
                        alphaAnimation.setRepeatCount(0);
                        if (redFragment != null && redFragment.getView() != null) {
                            redFragment.getView().startAnimation(alphaAnimation);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment is dismissed only while the activity is alive; an
                                // IllegalStateException from a saved state is ignored.
                                if (redFragment != null && !isFinishing()) {
                                    try {
                                        redFragment.dismiss();
                                    } catch (IllegalStateException ex) {

                                    }
                                }
                                ll_new_rp.setVisibility(View.VISIBLE);
                                if (isReview) {
                                    cntDownFinish();
                                } else {
                                    repCntDownTmr();
                                }
                                showTanMu();
                            }
                        }, 400);
                    }
                }
            }, 2000);
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Shows the authorisation dialog; its GETRED action calls openWxRp.
     */
    private void showWxAuth(WxAuthModel wxAuthModel) {
        WxAuthFragment wxAuthFragment = new WxAuthFragment(wxAuthModel, new WxAuthFragmentActionListener());
        try {
            wxAuthFragment.show(getSupportFragmentManager(), "wxAuthFragment");
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Shows the opened-reward dialog; its DETAIL action opens the red-packet detail page.
     */
    private void showWxRedInfo(String reward) {
        WxRedpFragment wxRedpFragment = new WxRedpFragment(reward, "N", new WxRedInfoFragmentActionListener());
        try {
            wxRedpFragment.show(getSupportFragmentManager(), "wxRedpFragment");
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Opens the red-packet detail page for the rpId set by openWxRp or by the red-panel taps.
     */
    private void toRedpDetail() {
        Intent intent = new Intent(mContext, OpenRedpWebActivity.class);
        intent.putExtra("rpId", rpId);
        startActivity(intent);
    }

    /**
     * Returns whether location can be read now. Without permission it asks at runtime (request
     * code 128) on SDK 23+, or offers a dialog leading to app settings on older systems, and
     * returns false; with permission it starts getLocation.
     */
    public boolean initLocation() {
        boolean isOpenLocation = LocatedFromAmapService.checkLocationPermission(this);
        if (!isOpenLocation) {
            hasLocationPermission = false;
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 128);
            } else {
                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_permission_location), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                        }
                        startActivity(localIntent);
                    }
                }, null);
            }
            return false;
        } else {
            hasLocationPermission = true;
            getLocation();
            return true;
        }
    }

    /**
     * Creates the converter that saveLocationInfo needs, shows a progress dialog and starts a
     * single high-accuracy AMap fix, reusing the client and options if they already exist.
     */
    private void getLocation() {
        converter = new CoordinateConverter(this);
        boolean isOpenLocation = LocatedFromAmapService.checkLocationPermission(this);
        if (!isOpenLocation) {
            return;
        }
        DialogUtils.showProgressWithContent("", mContext, "正在定位...", true);
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            initLocationOption();
        }
        locationClient.setLocationListener(this);
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * One-shot, high-accuracy mode with address lookup, active Wi-Fi scanning, mock locations
     * refused and a 30-second HTTP timeout; the 2-second interval has no effect in one-shot mode.
     */
    private void initLocationOption() {
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000);
        locationOption.setHttpTimeOut(30000);
        locationClient.setLocationOption(locationOption);
    }

    /**
     * Passes the result to lHandler for processing and closes the progress dialog in both cases.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            lHandler.obtainMessage(1, amapLocation).sendToTarget();
        } else {
            lHandler.obtainMessage(-1, null).sendToTarget();
        }
        DialogUtils.disProgress("");
    }

    /**
     * Stores the fix as the only LocationData row, with beCn "Y" when both coordinates are
     * positive and converter.isAMapDataAvailable returns true for them, then opens the red packet.
     */
    private void saveLocationInfo(AMapLocation location) {
        if (location != null) {
            LocationData data = new LocationData();
            data.setCty(location.getCountry());
            data.setCity(location.getCity());
            data.setProv(location.getProvince());
            data.setLng(location.getLongitude());
            data.setLat(location.getLatitude());
            data.setStreet(location.getStreet());
            data.setAddress(location.getAddress());
            data.setAoiName(location.getAoiName());
            data.setLts(DateUtil.getSysTimeSecond());
            data.setBeCn("N");
            if (data.getLat() > 0 && data.getLng() > 0 && converter.isAMapDataAvailable(data.getLat(), data.getLng())) {
                data.setBeCn("Y");
            }
            LocationDataDao.delAllData(mApp.db);
            LocationDataDao.save(mApp.db, data);
            openWxRp();
        }
    }

    /**
     * Pauses a playing video and shows the start button, restarts after an error, and otherwise
     * clicks the start button to begin or resume.
     */
    private void playVideo() {
        // 2: 播放中, 7: 播放出错
        if (videoPlayer.getCurrentState() == 2) {
            videoPlayer.onVideoPause();
            videoPlayer.showStartBtn();
        } else if (videoPlayer.getCurrentState() == 7) {
            videoPlayer.startPlayLogic();
            videoPlayer.hideStartBtn();
        } else {
            videoPlayer.getStartButton().callOnClick();
            videoPlayer.hideStartBtn();
        }
    }

    /**
     * Builds share content from the chat message when details have not loaded, and returns when
     * there is neither. When the product bar is visible, a snapshot of the bar and the product
     * image bitmap are passed to the share fragment.
     */
    private void showshare(TwContentResp twContentResp1) {
        TwContentResp twContent = null;
        if (twContentResp1 == null) {
            if (msg == null) {
                return;
            }
            twContent = new TwContentResp();
            twContent.setGno(msg.getGno());
            twContent.setuHead(msg.getImg());
            twContent.setuNm(msg.getNm());
            PicModel model = PicModel.fromJson(msg.getMsg());
            twContent.setImgs(model.getImgs());
            twContent.setTxt(model.getCon());
        } else {
            twContent = twContentResp1;
        }
        Bitmap prodPic = null;
        Bitmap headPic = null;
        if (ll_pro.getVisibility() == View.VISIBLE) {
            prodPic = getProPic();
            BitmapDrawable bmpDraw = (BitmapDrawable) iv_pro.getDrawable();
            headPic = bmpDraw.getBitmap();
        }
        twShareFrament = new TwShareFrament(twContent, prodPic, headPic, new ShareActionListener());
        twShareFrament.show(getSupportFragmentManager(), "shareFragment");
    }

    /**
     * Measures the bar with unspecified specs and copies its drawing cache into a new bitmap
     * before the cache is disabled, since disabling releases the cache bitmap.
     */
    private Bitmap getProPic() {
        ll_pro.setDrawingCacheEnabled(true);
        ll_pro.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap bitmap = Bitmap.createBitmap(ll_pro.getDrawingCache());
        ll_pro.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Opens the full text view only for non-empty text.
     */
    private void clickText(String txt) {
        if (!StringUtils.isEmpty(txt)) {
            Intent intent = new Intent(mContext, MsgConViewAct.class);
            intent.putExtra("txt", txt);
            startActivity(intent);
        }
    }

    /**
     * Finds the publisher id from the content or from the message (its own field first, then its
     * JSON); tapping your own head does nothing. Otherwise it opens the profile and logs two
     * traces.
     */
    private void clickHead() {
        String oid = null;
        String mmid = null;
        String mgno = null;
        if (twContentResp != null) {
            oid = twContentResp.getOid();
            mmid = twContentResp.getMid();
            mgno = twContentResp.getGno();
        } else if (msg != null) {
            if (msg.getOid() != null) {
                oid = msg.getOid();
            } else {
                PicModel model = PicModel.fromJson(msg.getMsg());
                oid = model.getOid();
            }
            mmid = msg.getMid();
            mgno = msg.getGno();
        } else {
            return;
        }
        String myOid = LoginDao.getOpenId(ViewHolderUtils.getDb());
        if (myOid.equals(oid)) {
            return;
        }
        Intent intent = new Intent(mContext, FriendInfoAct.class);
        intent.putExtra("oid", oid);
        intent.putExtra("fromRcm", "Y");
        startActivity(intent);
        if (mmid != null) {
            Intent intent1 = new Intent(mContext, ClickActionTraceService.class);
            intent1.putExtra("act", "TAP_HEAD_TJ");
            intent1.putExtra("ext", mmid);
            mContext.startService(intent1);
        }
        Intent intent2 = new Intent(mContext, UsrActionTraceService.class);
        intent2.putExtra("tp1", "CLICK_PUBLISHER");
        intent2.putExtra("relTp", "USR ");
        if (oid != null) {
            intent2.putExtra("relId", oid);
        }
        if (mgno != null) {
            intent2.putExtra("gno", mgno);
        }
        if (doorModel != null && doorModel.getlId() != null) {
            intent2.putExtra("entId", doorModel.getlId());
        }
        if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
            intent2.putExtra("originGno", twContentResp.getExt().getGno());
        }
        mContext.startService(intent2);
    }

    /**
     * Shows a transparent, cancelable progress dialog whose key listener does not consume the back
     * key; it is shown only if it is not already showing.
     */
    public void showMyProgressWithContent(String name, Context context, String content, boolean flag) {
        myProgressDialog = new MyProgressDialog(context, content, true);
        myProgressDialog.setCanceledOnTouchOutside(flag);
        myProgressDialog.setCancelable(true);
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                //取消拦截系统返回按键
                return false;
            }
        });
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        boolean isShow = myProgressDialog.isShowing();
        if (!isShow)
            myProgressDialog.show();
    }

    /**
     * Called for the CANCEL_OPEN_DOOR_TIPS broadcast: clears the opening flag and cancels the
     * Bluetooth door tip when the open tip text is visible.
     */
    public void disMyProgress(String name) {
        isOpening = false;
        if (tv_open_tip.getVisibility() == View.VISIBLE) {
            DOpenUtils.cancelOpenBlueDoorTip();
        }
    }

    /**
     * Releases all GSY players and drops the callback; callers wrap this in try/catch because it
     * may run more than once (back, then onDestroy).
     */
    private void releaseVideo() {
        // 释放视频
        GSYVideoManager.releaseAllVideos();
        videoPlayer.setVideoAllCallBack(null);
    }

    /**
     * Stops the red-packet countdown and the error watchdog and unregisters the local receiver;
     * the back paths call it and onDestroy calls it again.
     */
    private void releaseSomething() {
        if (repCntDownTr != null) {
            repCntDownTr.cancel();
            repCntDownTr = null;
        }
        cancelVideoTimer();
        if (myReceive != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceive);
        }
    }

    /**
     * Starts the random member-name ticker when the content lists names, then arms the group "new"
     * badge timer.
     */
    private void showUsrNm() {
        if (twContentResp.getuNms() != null && twContentResp.getuNms().size() > 0) {
            tv_usr.setVisibility(View.GONE);
            tv_usr.setText("");
            iv_gp.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_d_r_group_w));
            currentIdx = 0;
            if (objectAnimatorX != null) {
                objectAnimatorX.end();
                objectAnimatorX = null;
            }
            craeateUsrCntDownTmr();
        } else {
            iv_gp.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_d_r_group_w));
            tv_usr.setVisibility(View.GONE);
        }
        iv_gp_new.setVisibility(View.GONE);
        showGpRedNew();
        createNewTr();
    }

    /**
     * Shows a random name sliding in from the right by its text width over 1 second; 3 seconds
     * later it jumps off-screen at once and schedules the next name. For a width of 120 px it
     * animates 120 to 0, then jumps to 190.
     */
    private void updateUsr() {
        if (twContentResp.getuNms() != null && twContentResp.getuNms().size() > 0) {
            currentIdx = (int) (Math.random() * twContentResp.getuNms().size());
            if (twContentResp.getuNms().size() > currentIdx) {
                tv_usr.setText(StringUtils.decode(twContentResp.getuNms().get(currentIdx)));
                tv_usr.setVisibility(View.VISIBLE);
            }
            iv_gp.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_d_r_group));
            Paint mTextPaint = new Paint();
            mTextPaint.setTextSize(tv_usr.getTextSize());
            final float nmWidht = mTextPaint.measureText(tv_usr.getText().toString());
            float[] values = new float[]{nmWidht, 0};
            objectAnimatorX = ObjectAnimator.ofFloat(tv_usr, "translationX", values);
            objectAnimatorX.setDuration(1000);
            objectAnimatorX.start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    float[] values = new float[]{0, nmWidht + 70};
                    ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(tv_usr, "translationX", values);
                    objectAnimatorY.setDuration(0);
                    objectAnimatorY.start();
                    iv_gp.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_d_r_group_w));
                    showUsr = false;
                    craeateUsrCntDownTmr();
                }
            }, 3000);
        } else {
            currentIdx = 0;
            if (objectAnimatorX != null) {
                objectAnimatorX.end();
                objectAnimatorX = null;
            }
            showUsr = false;
            tv_usr.setVisibility(View.GONE);
            iv_gp.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_d_r_group_w));
        }
    }

    /**
     * Schedules one ticker step 1 or 2 seconds later, since (int)(Math.random() * 2 + 1) is 1 or
     * 2; the showUsr flag prevents stacking while a step is pending.
     */
    private void craeateUsrCntDownTmr() {
        if (!showUsr) {
            showUsr = true;
            int sec = (int) (Math.random() * 2 + 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateUsr();
                }
            }, sec * 1000);
        }
    }


    /**
     * Counts seconds from an immediate first tick and shows the group badge when the count equals
     * gpNew. gpNew is then set to 0, which the count, already past 0, cannot match again, so the
     * badge appears once.
     */
    private void createNewTr() {
        newCnt = 0;
        if (newTr == null) {
            newTr = new Timer();
            newTr.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            newCnt++;
                            if (gpNew == newCnt) {
                                iv_gp_new.setVisibility(View.VISIBLE);
                                gpNew = 0;
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    public void cancelNewTr() {
        if (newTr != null) {
            newTr.cancel();
            newTr = null;
        }
    }

    /**
     * Picks the badge delay in 2 through 9 seconds, since Math.random() * 8 + 2 lies in [2, 10);
     * content without a group hides the badge.
     */
    private void showGpRedNew() {
        if (twContentResp.getGno() != null) {
            gpNew = (int) (Math.random() * 8 + 2);
        } else {
            iv_gp_new.setVisibility(View.GONE);
        }
    }

    /**
     * Counts watch seconds for an ad while resumed. onPause cancels it and reports videoCnt, and
     * onResume creates it again from 0, so each report covers one resumed span.
     */
    private void createVideoTr() {
        videoCnt = 0;
        if (videoTr == null) {
            videoTr = new Timer();
            videoTr.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoCnt++;
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    public void cancelVideoTr() {
        if (videoTr != null) {
            videoTr.cancel();
            videoTr = null;
        }
    }

    /**
     * 每 10 秒重复开门
     */
    private void createOpenDoorTr() {
        // The first tick runs at once and sets the count to 1, so opens happen at ticks 10, 20 and
        // so on. Bluetooth doors also rescan and restart the reopen countdown; others open over
        // the network only.
        cancelOpenDoorTr();
        openDoorCnt = 0;
        if (openDoorTr == null) {
            openDoorTr = new Timer();
            openDoorTr.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openDoorCnt++;
                            if (openDoorCnt % 10 == 0) {
                                if ("Y".equals(doorModel.getIsBluetooth())) {
                                    if (NetUtils.isNetworkConnected(mContext)) {
                                        DOpenUtils.openAllDoor(mContext, gp, doorModel, adModel, !PermissionUtils.hasNotificationEnabled(mContext), doorModel.getDelaySec() > 0 ? doorModel.getDelaySec() : 2);
                                    }
                                    initBlueTooth();
                                    cntSec = doorModel.getCntDownSec() > 0 ? doorModel.getCntDownSec() : 6;
                                    isOpeningDoc = true;
                                    reOpCDownTmr();
                                    Log.d("IjkplayerAct", "====createOpenDoorTr===" + openDoorCnt);
                                } else {
                                    if (NetUtils.isNetworkConnected(mContext)) {
                                        DOpenUtils.openAllDoor(mContext, gp, doorModel, adModel, !PermissionUtils.hasNotificationEnabled(mContext), doorModel.getDelaySec() > 0 ? doorModel.getDelaySec() : 2);
                                    }
                                }
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    public void cancelOpenDoorTr() {
        if (openDoorTr != null) {
            openDoorTr.cancel();
            openDoorTr = null;
        }
    }


    /**
     * Updates the skip label each second while the ad has not been tapped. With adSec 6 it shows 6
     * down to 1, then the bare skip label at 0; on the next tick adSec is at or below 0 and
     * backFromAd runs. After a tap the label stops counting, but backFromAd still runs once adSec
     * is at or below 0.
     */
    private void ctAdDownTr() {
        cancelAdDownTr();
        adDownTr = new Timer();
        adDownTr.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adSec <= 0) {
                            backFromAd();
                        }
                        if (!isClickOnAd) {
                            if (adSec == 0) {
                                tv_skip.setText("跳过");
                            } else {
                                tv_skip.setText("跳过（" + adSec + "秒）");
                            }
                            adSec--;
                        } else {
                            tv_skip.setText("跳过");
                        }
                    }
                });
            }
        }, 1000, 1000);

    }

    private void cancelAdDownTr() {
        if (adDownTr != null) {
            adDownTr.cancel();
            adDownTr = null;
        }
    }

    /**
     * 初始化蓝牙
     */
    private void initBlueTooth() {
        // Without an adapter it toasts and stops. A disabled adapter triggers the system enable
        // request (request code 0); either way the receiver is then registered and discovery
        // started, and onActivityResult for code 0 does both again.
        if (mBluetoothAdapter == null) {// 不支持蓝牙
            Toast.makeText(this, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!mBluetoothAdapter.isEnabled()) {// 请求打开蓝牙
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 0);
        } else {
            mBluetoothAdapter.enable();
        }
        registerBtReceiver();
        startScanBluetooth();
    }

    /**
     * 注册搜索蓝牙广播
     */
    private void registerBtReceiver() {
        // Both actions go to the same receiver; registering again adds no second entry for it.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);// 用BroadcastReceiver来取得搜索结果
        registerReceiver(receiver, filter);
        IntentFilter intent = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, intent);
    }

    /**
     * 开始搜索蓝牙
     */
    private void startScanBluetooth() {
        // A running discovery is cancelled first so the scan starts fresh.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * 搜索蓝牙BroadcastReceiver
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && doorModel != null && doorModel.getMacCode() != null
                        && doorModel.getMacCode().replace(":", "").equalsIgnoreCase(device.getAddress().replace(":", ""))) {
                    mBluelist.add(device);
                    Log.d(TAG, "=======" + device.getAddress());
                    if (mBluetoothAdapter.isDiscovering()) {
                        mBluetoothAdapter.cancelDiscovery();
                    }

                    if (!beConnectBl) {
                        beConnectBl = true;
                        startBtConnect(device);
                    }
                }
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.d(TAG, "蓝牙设备搜索完成");
            }
        }
    };

    /**
     * Connects an RFCOMM socket to the chosen device: run starts a second thread that blocks in
     * connect and then reports through the callback on that background thread.
     */
    public class BluetoothConnectThread extends Thread {
        private final UUID BluetoothUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");// 与配对设备需要一样
        BluetoothSocket bluetoothSocket;
        BluetoothDevice bluetoothDevice;

        private BluetoothConnectCallback connectCallback;
        private boolean connected = false;
        private Object lock = new Object();

        public BluetoothConnectThread(BluetoothDevice bd, BluetoothConnectCallback cc) {
            try {
                bluetoothDevice = bd;
                // A failure to create the socket is only printed, which leaves bluetoothSocket
                // null.
                bluetoothSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(BluetoothUUID);
                connectCallback = cc;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void run() {
            // Closes a socket that is still connected before a new attempt.
            if (bluetoothSocket != null && connected) {
                cancel2();
                connected = false;
            }
            Thread t = new Thread() {
                @Override
                public void run() {
                    connect();
                    if (connected && connectCallback != null) {
                        connectCallback.connectSuccess(bluetoothSocket); // 对应的UI操作
                    }
                }
            };
            t.start();
        }

        /**
         * The lock is shared with cancel and cancel2 so a close cannot run in the middle of the
         * first connect. If the insecure connect fails, the socket is closed and the fallback
         * channel is tried, and connectFailed runs only when that fails too.
         */
        public void connect() {
            try {
                synchronized (lock) {
                    bluetoothSocket.connect();
                    connected = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (bluetoothSocket != null) {
                    cancel2(); // 断开之前的连接
                }
                try {
                    // 失败后通过反射在通道 1 上重新创建连接
                    bluetoothSocket = (BluetoothSocket) bluetoothDevice.getClass().getMethod("createRfcommSocket", int.class).invoke(bluetoothDevice, 1);
                    bluetoothSocket.connect();
                    connected = true;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    if (connectCallback != null) {
                        connectCallback.connectFailed(e2.getMessage());
                    }
                }
            }
        }

        /**
         * Closes the socket only if a connection was made; an IOException from close is ignored.
         */
        public void cancel() {
            try {
                synchronized (lock) {
                    if (connected) {
                        bluetoothSocket.close();
                        connected = false;
                    }
                }
            } catch (IOException e) {
            }
        }

        /**
         * Closes the socket unconditionally, and is used before retrying or reconnecting.
         */
        public void cancel2() {
            try {
                synchronized (lock) {
                    bluetoothSocket.close();
                    connected = false;
                }
            } catch (IOException e) {
            }
        }

    }

    /**
     * Callbacks from BluetoothConnectThread; they run on its background thread, not the UI thread.
     */
    public interface BluetoothConnectCallback {
        // 连接成功
        public void connectSuccess(BluetoothSocket bluetoothSocket);

        // 连接失败
        public void connectFailed(String exceptionMessage);

        // 连接取消
        public void connectCancel();
    }

    /**
     * On success it keeps the socket, sends the payload at once and again after 1 second, and
     * closes after 3 seconds, all through mHandler; a failure only clears beConnectBl so a later
     * scan can connect again.
     */
    private void startBtConnect(final BluetoothDevice bd) {
        btConnectThread = new BluetoothConnectThread(bd, new BluetoothConnectCallback() {

            @Override
            public void connectSuccess(BluetoothSocket bluetoothSocket) {

                Log.d(TAG, "connectSuccess==" + bd.getName());
                beConnectBl = false;
                IjkplayerAct.this.bluetoothSocket = bluetoothSocket;
                Message msg = new Message();
                msg.what = 242;
                mHandler.sendMessage(msg);

                new Thread(new Runnable() { // 启动一个线程，延时再发送一次数据
                    public void run() {

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.what = 242;
                        mHandler.sendMessage(msg);
                    }
                }).start(); // 启动线程

                new Thread(new Runnable() { // 启动一个线程，延时关闭连接
                    public void run() {

                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.what = 241;
                        mHandler.sendMessage(msg);
                    }
                }).start(); // 启动线程
            }

            @Override
            public void connectFailed(String exceptionMessage) {
                Log.d(TAG, "connectFailed===" + bd.getName());
                beConnectBl = false;
            }

            @Override
            public void connectCancel() {
                Log.d(TAG, "connectFailed===" + bd.getName());
            }
        });

        btConnectThread.start(); // 启动蓝牙连接
    }


    /**
     * Created on the UI thread during field setup, so messages from the background connect threads
     * are handled there: what 242 writes the payload and what 241 closes the connection.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 242:
                    sendDataToBt(bluetoothSocket);
                    break;
                case 241:
                    colseBtConnect();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 发送蓝牙数据
     */
    private void sendDataToBt(BluetoothSocket socket) {
        // Frames a small JSON object carrying the user's open id between literal "start" and "end"
        // markers. getBytes uses the platform default charset, and the stream is not closed, so
        // the socket stays open until colseBtConnect.
        String s = "start" + "{\"lts\":\"1\",\"enc\":\"123\",\"oid\":\"" + LoginDao.getOpenId(ViewHolderUtils.getDb()) + "\"}" + "end";
        byte[] str = s.getBytes();
        OutputStream outputStream = null;
        try {
            outputStream = socket.getOutputStream();
            outputStream.write(str);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭蓝牙连接
     */
    private void colseBtConnect() {
        // The receiver may not be registered (for example on a screen without a door), so the
        // unregister error is ignored; the thread closes the socket only if it connected.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
        if (btConnectThread != null) {
            btConnectThread.cancel();
        }
    }

    /**
     * Request code 0 is the Bluetooth enable request from initBlueTooth; the receiver and scan
     * start again whatever the result code is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            registerBtReceiver();
            startScanBluetooth();
        }
    }


    /**
     * Pauses the video, hides the door tip, freezes the red-packet countdown, reports ad watch
     * time for this span and dismisses the red-packet fragment if it is showing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
        DOpenUtils.cancelAndHide();
        stopRepCntDownTmr = true;
        if (adModel != null) {
            cancelVideoTr();
            LoadChatDataUtils.videoTimeLog(mContext, adModel.getGno(), adModel.getMid(), "" + videoCnt, new ActionCallbackListener<EntityData>() {
                @Override
                public void onSuccess(EntityData data) {

                }

                @Override
                public void onFailure(String errCode, String errMsg) {

                }
            });
        }
        if (redFragment != null && redFragment.isAdded()) {
            try {
                redFragment.dismiss();
            } catch (IllegalStateException ex) {

            }
        }
    }

    /**
     * Clicking the start button resumes playback after a pause. onResume also re-arms the
     * order-page guard and the countdown, restarts ad timing, and shows the notification prompt
     * while notifications are off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.getStartButton().callOnClick();
        showMyOrder = false;
        stopRepCntDownTmr = false;
        if (adModel != null) {
            createVideoTr();
        }
        if (!PermissionUtils.hasNotificationEnabled(mContext)) {
            ll_open_noti.setVisibility(View.VISIBLE);
        } else {
            ll_open_noti.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the timers, closes Bluetooth, releases the player and then logs watch time: ads as
     * PLAY_OPENDOOR_VIDEO and other content as PLAY_VIDEO_DURATION, with lookVideoSec as ext1.
     * Nothing is logged without content or a message.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("IjkplayerAct", "====onDestroy===");
        cancelNewTr();
        cancelRepScrollTimer();
        cancelLookVideoTimer();
        cancelROpenDownTr();
        colseBtConnect();
        cancelAdDownTr();
        cancelOpenDoorTr();
        releaseSomething();
        try {
            releaseVideo();
        } catch (Exception e) {

        }
        String mmid = null;
        if (twContentResp != null) {
            mmid = twContentResp.getMid();
        } else if (msg != null) {
            mmid = msg.getMid();
        } else {
            return;
        }
        if (adModel != null) {
            String mgno7 = null;
            if (twContentResp != null) {
                mgno7 = twContentResp.getGno();
            } else if (msg != null) {
                mgno7 = msg.getGno();
            } else {
                return;
            }
            Intent intent8 = new Intent(mContext, UsrActionTraceService.class);
            intent8.putExtra("tp1", "PLAY_OPENDOOR_VIDEO");
            intent8.putExtra("relTp", "MID");
            if (mmid != null) {
                intent8.putExtra("relId", mmid);
            }
            intent8.putExtra("ext1", "" + lookVideoSec);
            if (mgno7 != null) {
                intent8.putExtra("gno", mgno7);
            }
            if (doorModel != null && doorModel.getlId() != null) {
                intent8.putExtra("entId", doorModel.getlId());
            }
            if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                intent8.putExtra("originGno", twContentResp.getExt().getGno());
            }
            mContext.startService(intent8);
        } else {
            String mgno7 = null;
            if (twContentResp != null) {
                mgno7 = twContentResp.getGno();
            } else if (msg != null) {
                mgno7 = msg.getGno();
            } else {
                return;
            }
            Intent intent8 = new Intent(mContext, UsrActionTraceService.class);
            intent8.putExtra("tp1", "PLAY_VIDEO_DURATION");
            intent8.putExtra("relTp", "MID");
            if (mmid != null) {
                intent8.putExtra("relId", mmid);
            }
            intent8.putExtra("ext1", "" + lookVideoSec);
            if (mgno7 != null) {
                intent8.putExtra("gno", mgno7);
            }
            if (doorModel != null && doorModel.getlId() != null) {
                intent8.putExtra("entId", doorModel.getlId());
            }
            if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                intent8.putExtra("originGno", twContentResp.getExt().getGno());
            }
            mContext.startService(intent8);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The back key is consumed here: it clears the opening flag, stops the download timer,
     * releases, and finishes without the chat or main-screen routing that the on-screen back
     * button does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            ValUtils.isOpeningTw = false;
            cancelDownloadTimer();
            releaseSomething();
            try {
                releaseVideo();
            } catch (Exception e) {

            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the three local actions registered in onCreate: door-tip cancel, opening the order
     * page once per resume with the login token appended to its URL, and showing a door refusal
     * reason while hiding the reopen button.
     */
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("CANCEL_OPEN_DOOR_TIPS".equals(intent.getAction())) {
                disMyProgress("IjkplayerAct");
            } else if ("ACTION_TO_ORDER".equals(intent.getAction())) {
                LoginUser user = UserProfileDao.getLoginUserInfo(mApp.db);
                if (user.getMyOrderUrl() != null && !showMyOrder) {
                    showMyOrder = true;
                    LinkUtils.toGoodsWeb(mContext, user.getMyOrderUrl() + LoginDao.getToken(mApp.db), null);
                }
            } else if ("ACTION_OPENDOOR_CREFUSE".equals(intent.getAction())) {//拒绝开门原因提示
                String tip = intent.getStringExtra("tip");
                if (tip != null) {
                    tv_open_tip.setText(tip);
                    tv_open_tip.setVisibility(View.VISIBLE);
                    ll_reopen_lock.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Receives share-sheet actions; GETRED triggers nothing here.
     */
    private class ShareActionListener implements TwShareFrament.IOnClickActionListener {
        @Override
        public void onClick(String action, String value) {
            if ("GETRED".equals(action)) {

            }
        }
    }

    /**
     * A tap on the red-packet fragment sets usrClickRedp, so the end of the countdown opens the
     * packet; preview mode only sets isClickOnAd.
     */
    private class RedPFragmentActionListener implements RedPFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String value) {
            if ("CLICK".equals(action)) {
                isClickOnAd = true;
                if (isReview) {
                    return;
                }
                usrClickRedp = true;
                tv_rp_geting.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The DETAIL action opens the red-packet detail page.
     */
    private class WxRedInfoFragmentActionListener implements WxRedpFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String value) {
            if ("DETAIL".equals(action)) {
                toRedpDetail();
            }
        }
    }

    /**
     * The GETRED action from the authorisation dialog tries to open the red packet again.
     */
    private class WxAuthFragmentActionListener implements WxAuthFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String value) {
            if ("GETRED".equals(action)) {
                openWxRp();
            }
        }
    }

}
