/*
 * Shows a full-screen, swipeable picture viewer with an overlay of like, share, group, address,
 * product, vote and voice controls, and most overlay taps start UsrActionTraceService with the
 * same set of ids. Pictures come from intent extras at first and are replaced by the image list of
 * a content record that getTwContent fetches by twId. When a door model is passed, the screen also
 * starts door opening through DOpenUtils, counts down a re-open label, and can scan for a
 * Bluetooth device whose address matches the door's MAC, connect over RFCOMM, write a framed
 * payload twice and close. When the fetched ext has type "red", a RedPFragment is shown briefly,
 * then a countdown fills a progress ring, and at zero openWxRp runs if the user had tapped.
 * Several java.util.Timer tasks post their work to the UI thread through runOnUiThread, and
 * onDestroy cancels them along with both broadcast receivers.
 */
package com.zendavel.qm666888.act.publicfunc.picwall;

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
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.dredp.OpenDoorUtils;
import com.zendavel.qm666888.act.chat.dredp.RedPFragment;
import com.zendavel.qm666888.act.chat.dredp.TwShareFrament;
import com.zendavel.qm666888.act.chat.dredp.WxAuthFragment;
import com.zendavel.qm666888.act.chat.dredp.WxAuthModel;
import com.zendavel.qm666888.act.chat.dredp.WxAuthUtils;
import com.zendavel.qm666888.act.chat.dredp.WxRedpFragment;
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
import com.zendavel.qm666888.act.view.ExtendedViewPager;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.view.RoundnessProgressBar;
import com.zendavel.qm666888.act.view.circle.CircleImage;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.RcmLikeDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.DoorBpAdModel;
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
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.service.AudioMsgPlayerService;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.service.UsrActionTraceService;
import com.zendavel.qm666888.utils.AnimateUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.LinkUtils;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;
import com.zendavel.qm666888.utils.video.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Handles every overlay tap in the single onClick switch registered in initView, and receives AMap
 * fixes through onLocationChanged. Mutable fields are shared by the click handlers, the network
 * callbacks and the timer tasks, and they stay consistent only because every timer body runs
 * through runOnUiThread.
 */
public class PicWallAct extends BaseAct implements View.OnClickListener,AMapLocationListener {

	public static final String PIC_TYPE_AD = "PIC_TYPE_AD";
	/**
	 * Only MyReceive checks this value: picture-list refresh broadcasts are applied only when the
	 * "type" extra equals it.
	 */
	public static final String PIC_TYPE_TRIPSHARE = "PIC_TYPE_TRIPSHARE";
	public static final String TAG = "PicWallAct";
	public static final String TYPE_LIVE = "TYPE_LIVE";
	public static final String TYPE_SHARE = "TYPE_SHARE";

	@BindView(R.id.vp_photo_wall)
	ExtendedViewPager vp_photo_wall;
	@BindView(R.id.ll_back)
	LinearLayout ll_back;
	@BindView(R.id.iv_left)
	ImageView iv_left;
	@BindView(R.id.ll_reopen_lock)
	LinearLayout ll_reopen_lock;
	@BindView(R.id.ll_desc)
	LinearLayout ll_desc;
	@BindView(R.id.tv_reopen)
	TextView tv_reopen;
	@BindView(R.id.tv_desc)
	TextView tv_desc;
	@BindView(R.id.tv_page)
	TextView tv_page;
	@BindView(R.id.tv_open_tip)
	TextView tv_open_tip;
	@BindView(R.id.tv_red_addr_detail)
	TextView tv_red_addr_detail;
	@BindView(R.id.ll_red_addr)
	LinearLayout ll_red_addr;
	@BindView(R.id.ll_red_handle)
	LinearLayout ll_red_handle;
	@BindView(R.id.iv_red_open)
	ImageView iv_red_open;
	@BindView(R.id.iv_red_cancel)
	ImageView iv_red_cancel;
	@BindView(R.id.tv_acount)
	TextView tv_acount;
	@BindView(R.id.ll_tw_red)
	LinearLayout ll_tw_red;
	@BindView(R.id.tv_cnt)
	TextView tv_cnt;
	@BindView(R.id.fl_cnt_down)
	FrameLayout fl_cnt_down;
	@BindView(R.id.ll_tw_activity)
	LinearLayout ll_tw_activity;
	@BindView(R.id.iv_d_activity)
	RoundAngleFImageView iv_d_activity;
	@BindView(R.id.iv_activity_cancel)
	ImageView iv_activity_cancel;
	@BindView(R.id.ll_activity)
	LinearLayout ll_activity;
	@BindView(R.id.ll_link)
	LinearLayout ll_link;
	@BindView(R.id.tv_red_link)
	TextView tv_red_link;
	@BindView(R.id.tv_link_desc)
	TextView tv_link_desc;
	@BindView(R.id.iv_link)
	ImageView iv_link;
	@BindView(R.id.iv_link_open)
	ImageView iv_link_open;
	@BindView(R.id.ll_link_cent)
	LinearLayout ll_link_cent;
	@BindView(R.id.ll_audio)
	LinearLayout ll_audio;
	@BindView(R.id.tv_audio_time)
	TextView tv_audio_time;
	@BindView(R.id.iv_audio_ani)
	ImageView iv_audio_ani;
	@BindView(R.id.iv_head)
	CircleImage iv_head;
	@BindView(R.id.iv_like)
	ImageView iv_like;
	@BindView(R.id.tv_like)
	TextView tv_like;
	@BindView(R.id.ll_like)
	LinearLayout ll_like;
	@BindView(R.id.tv_gp_cnt)
	TextView tv_gp_cnt;
	@BindView(R.id.ll_group)
	LinearLayout ll_group;
	@BindView(R.id.tv_redp_desc)
	TextView tv_redp_desc;
	@BindView(R.id.ll_redp_link)
	LinearLayout ll_redp_link;
	@BindView(R.id.iv_gp_new)
	ImageView iv_gp_new;
	@BindView(R.id.iv_gp)
	ImageView iv_gp;
	@BindView(R.id.tv_usr)
	TextView tv_usr;
	@BindView(R.id.fl_gp)
	FrameLayout fl_gp;
	@BindView(R.id.tv_red_addr)
	TextView tv_red_addr;
	@BindView(R.id.ll_adr)
	LinearLayout ll_adr;
	@BindView(R.id.iv_adr)
	ImageView iv_adr;
	@BindView(R.id.ll_empty)
	LinearLayout ll_empty;
	@BindView(R.id.ll_tw_link)
	LinearLayout ll_tw_link;
	@BindView(R.id.ll_share)
	LinearLayout ll_share;
	@BindView(R.id.ll_right)
	LinearLayout ll_right;
	@BindView(R.id.rv_list)
	RecyclerView lv_list;
	@BindView(R.id.fl_new_down)
	FrameLayout fl_new_down;
	@BindView(R.id.rp_circle_progressbar)
	RoundnessProgressBar circleProgressbar;
	@BindView(R.id.fl_new_rp)
	FrameLayout fl_new_rp;
	@BindView(R.id.ll_new_rp)
	LinearLayout ll_new_rp;
	@BindView(R.id.iv_redp_bg)
	ImageView iv_redp_bg;
	@BindView(R.id.iv_redp_open)
	ImageView iv_redp_open;
	@BindView(R.id.tv_rp_cnt)
	TextView tv_rp_cnt;
	@BindView(R.id.iv_redp_open_open)
	ImageView iv_redp_open_open;
	@BindView(R.id.ll_open_noti)
	LinearLayout ll_open_noti;
	@BindView(R.id.tv_money)
	TextView tv_money;
	@BindView(R.id.tv_rp_geting)
	TextView tv_rp_geting;

	@BindView(R.id.ll_vote)
	LinearLayout ll_vote;
	@BindView(R.id.iv_vote)
	ImageView iv_vote;
	@BindView(R.id.tv_vote_nm)
	TextView tv_vote_nm;

	//商品卡片
	@BindView(R.id.ll_pro)
	LinearLayout ll_pro;
	@BindView(R.id.iv_pro)
	ImageView iv_pro;
	@BindView(R.id.tv_pro_nm)
	TextView tv_pro_nm;
	@BindView(R.id.tv_pro_pri)
	TextView tv_pro_pri;
	@BindView(R.id.tv_pro_old_pri)
	TextView tv_pro_old_pri;

	@BindView(R.id.fl_goods)
	FrameLayout fl_goods;

	@BindView(R.id.ll_follow)
	LinearLayout ll_follow;
	@BindView(R.id.tv_follow)
	TextView tv_follow;
	@BindView(R.id.tv_unfollow)
	TextView tv_unfollow;

	@BindView(R.id.tv_goods_one)
	TextView tv_goods_one;

	@BindView(R.id.tv_goods_1)
	TextView tv_goods_1;

	@BindView(R.id.tv_goods_2)
	TextView tv_goods_2;

	@BindView(R.id.tv_goods)
	RcmScrollTextView tv_goods;

	TextView tv_red_title;

	/**
	 * myTimer drives speedTimer's auto-advance, and audioTime counts down the voice label.
	 * onDestroy cancels both if they are non-null.
	 */
	Timer myTimer;
	Timer audioTime;

	/**
	 * Zero-based page shown in the pager. It starts from the "index" extra and is updated by
	 * PageChangeListener, and the "n/total" label is built from it, so index 0 with 3 pictures
	 * reads "1/3".
	 */
	private int index = 0;
	private DisplayImageOptions options1;
	private ImageLoader mLoader;
	private Bitmap bitmap;
	private LayoutInflater mInflater;
	private TouchImageAdapter adapter;
	private List<PicWall> pics;
	private Animation operatingAnim;
	private LinearInterpolator lin;
	/**
	 * Id of the content record to fetch. onCreate overwrites it in this order: the "twId" extra,
	 * then msg.getMid(), then adModel.getMid(), so the last non-null source wins.
	 */
	private String twId = null;
	/**
	 * A boxed flag that onResume resets to false, so an ACTION_TO_ORDER broadcast opens the order
	 * page at most once per resume.
	 */
	private Boolean showMyOrder;
	private TwContentExtModel extModel;
	private TwContentResp twContentResp;
	private PicModel picModel;
	Timer repCntDownTr;
	private String rpId;
	/**
	 * countDonwSec holds the seconds left in the rp countdown, and tempcntDonwSec holds the full
	 * length used as the progress denominator. Both keep their defaults unless the "countDonwSec"
	 * and "sec" extras are both present, or the server returns a "red" ext.
	 */
	public int countDonwSec = 10;
	public int changeSpeed = 3;
	public int tempcntDonwSec = 100;
	private String voiceUrl;
	private String voiceSec;
	/**
	 * Seconds left on the voice label, seeded from voiceSec when the audio UI starts.
	 */
	private int audioCnt;
	private ObjectAnimator objectAnimatorX;
	private DoorModel doorModel;
	private DoorBpAdModel adModel;
	/**
	 * True from the moment a door open is triggered until reOpCDownTmr reaches zero; while it is
	 * set, taps on the re-open control are ignored.
	 */
	private boolean isOpeningDoc;
	private String vc;
	private String sec;
	private SyLR gp;
	private String fullScreen;
	/**
	 * promotionMaquees is the source list from the server. tempPromotionMaquees is the list the
	 * RecyclerView adapter actually shows, and repScrollTimer appends to it one item at a time.
	 */
	private List<String> promotionMaquees = new ArrayList<>();
	private List<String> tempPromotionMaquees = new ArrayList<>();
	private LinearLayoutManager mLayoutManager;
	private RedpScAdapter mAdapter;
	Timer repScollDownTr;
	/**
	 * scrollPos is the adapter position of the last appended item, and proIdx is the index into
	 * promotionMaquees that was appended last. repScrollTimer resets both to -1 and 0 when it
	 * clears the displayed list.
	 */
	int scrollPos = -1 ;
	int proIdx = 0 ;

	/**
	 * Seconds elapsed in the current countdown. Together with tempcntDonwSec it gives the ring's
	 * percentage.
	 */
	int cntUpSec = 0;
	/**
	 * Set in onPause and cleared in onResume. The countdown timer keeps firing, but each tick
	 * returns early while this is true, so the countdown pauses rather than being lost.
	 */
	private boolean stopRepCntDownTmr = false;
	private String fromWhere;
	private ProdsModel localProdsModel;

	/**
	 * Timer for the "unlocking" label. reOpCDownTmr cancels any previous one first, so only one
	 * runs at a time.
	 */
	Timer reOpCDownTr;

	/**
	 * newTr ticks once a second and counts into newCnt. gpNew is the randomly chosen tick on which
	 * the group "new" badge appears, and it is reset to 0 once it fires.
	 */
	public Timer newTr;
	private int newCnt;
	private int gpNew;
	/**
	 * Guards craeateUsrCntDownTmr so that at most one delayed updateUsr is pending. updateUsr
	 * clears it when its display cycle ends.
	 */
	private boolean showUsr;
	private int currentIdx;
	/**
	 * Length of the door-unlocking countdown in seconds. The door model's cntDownSec replaces it
	 * when that value is positive, otherwise 6 is used.
	 */
	int cntSec = 6;
	private boolean isOpening;
	private String tempProdId;
	/**
	 * Debounce flag for taps. Guarded handlers set it and call cancelClick, which clears it one
	 * second later, so a second tap within that second is dropped.
	 */
	public boolean isClicking;
	/**
	 * Set when the user taps the RedPFragment, or when openWxRp returns no myReward or fails. When
	 * the countdown ends, or the open button is pressed again, a true value routes to openWxRp or
	 * to a restarted countdown.
	 */
	private boolean usrClickRedp;
	/**
	 * True only in preview mode, entered through showLocalRedp from a picModel. It skips the
	 * countdown and the marquee, and it blocks the open button and the fragment tap.
	 */
	private boolean isReview;
	private RedPFragment redFragment;
	private MyProgressDialog myProgressDialog;
	private String fromGno;
	private GMsg msg;

	private int getLocation = 0;
	private AMapLocationClientOption locationOption = null;
	private AMapLocationClient locationClient = null;
	CoordinateConverter converter;
	private boolean hasLocationPermission;

	View view;
	/**
	 * Pool of pager pages that destroyItem detached; instantiateItem takes the first one before
	 * inflating a new page.
	 */
	List<View> mViewList = new ArrayList<>();

	private PicWallResp pwr;
	private String picType;
	public MyReceive myReceive;
	private MyReceive myReceiver;

	private BluetoothSocket bluetoothSocket;
	/**
	 * Set when a matching device is found and a connection is started, and cleared by either
	 * connect callback, so repeated FOUND broadcasts do not start a second connection meanwhile.
	 */
	private boolean beConnectBl;
	BluetoothConnectThread btConnectThread;
	/**
	 * Null on hardware without Bluetooth; initBlueTooth checks for that before anything else uses
	 * it.
	 */
	private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private final int SEARCH_CODE = 0;
	private ArrayList<BluetoothDevice> mBluelist = new ArrayList<>();

	/**
	 * Registered by registerBtReceiver for FOUND and DISCOVERY_FINISHED broadcasts, and
	 * unregistered by colseBtConnect.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.bluetooth.device.action.FOUND".equals(action)) {
				BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
				// only the door's own device is accepted, compared without colons
				if (device != null && doorModel != null && doorModel.getMacCode() != null
						&& doorModel.getMacCode().replace(":", "").equalsIgnoreCase(device.getAddress().replace(":", ""))) {
					mBluelist.add(device);
					Log.d(TAG, "=======" + device.getAddress());
					// Discovery is stopped before connecting, because an ongoing scan competes
					// with the RFCOMM connection attempt.
					if (mBluetoothAdapter.isDiscovering())
						mBluetoothAdapter.cancelDiscovery();
					// A second FOUND broadcast for the same device still adds it to mBluelist, but
					// this flag stops it from starting another connect thread.
					if (!beConnectBl) {
						beConnectBl = true;
						startBtConnect(device);
					}
				}
			} else if (!action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")
					&& "android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
				Log.d(TAG, "蓝牙设备搜索完成");
			}
		}
	};

	/**
	 * Created as a field on the UI thread, so it runs on the main looper. It receives what 242 to
	 * write the payload to the current socket and what 241 to unregister the receiver and close
	 * the connect thread. Both come from the background threads started in startBtConnect.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 241)
				colseBtConnect();
			else if (message.what == 242)
				sendDataToBt(bluetoothSocket);
		}
	};

	/**
	 * Reads every launch extra into fields first, then builds the picture list and starts the door
	 * flow if a door model was given. initView runs last, because it and loadData depend on those
	 * fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pic_wall);
		ButterKnife.bind(this, this);
		// Turns on hardware acceleration for the window, which the zooming image view and the
		// overlay animations draw through.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		StatusBarUtil.setStatusBarColor(PicWallAct.this, R.color.color_ffffff);
		StatusBarUtil.transparencyBar(this);
		pwr = (PicWallResp) getIntent().getSerializableExtra("pics");
		index = getIntent().getIntExtra("index", 0);
		picType = getIntent().getStringExtra("type");
		twId = getIntent().getStringExtra("twId");
		msg = (GMsg) getIntent().getSerializableExtra("msg");
		picModel = (PicModel) getIntent().getSerializableExtra("picModel");
		extModel = (TwContentExtModel) getIntent().getSerializableExtra("extModel");
		gp = (SyLR) getIntent().getSerializableExtra("gp");
		doorModel = (DoorModel) getIntent().getSerializableExtra("doorModel");
		adModel = (DoorBpAdModel) getIntent().getSerializableExtra("adModel");

		vc = getIntent().getStringExtra("vc");
		sec = getIntent().getStringExtra("sec");
		String cnt = getIntent().getStringExtra("countDonwSec");

		String speed = getIntent().getStringExtra("changeSpeed");
		fullScreen = getIntent().getStringExtra("fullScreen");
		fromWhere = getIntent().getStringExtra("fromWhere");
		localProdsModel = (ProdsModel) getIntent().getSerializableExtra("chooseGoodsList");
		fromGno = getIntent().getStringExtra("fromGno");
		// The countdown length is taken from the extras only when both "countDonwSec" and "sec"
		// are present. For example, "5" and "8" give a countdown starting at 5 whose ring is
		// measured against 8.
		if(cnt != null &&  sec != null)
		{
			countDonwSec = Integer.parseInt(cnt);
			tempcntDonwSec = Integer.parseInt(sec);
		}
		// changeSpeed is the auto-advance period in seconds that speedTimer multiplies by 1000.
		if(speed != null)
			changeSpeed = Integer.parseInt(speed);

		// A chat message takes over twId, and adModel below overrides it again, so the fetched
		// content follows the most specific source.
		if(msg != null)
			twId = msg.getMid();

		// Both branches show the right column. With a door model the group frame becomes INVISIBLE
		// rather than GONE, so the layout keeps its space, and getTwContent then skips showUsrNm
		// because the frame is not VISIBLE.
		if(doorModel == null)
			ll_right.setVisibility(View.VISIBLE);
		else
		{
			ll_right.setVisibility(View.VISIBLE);
			fl_gp.setVisibility(View.INVISIBLE);
		}
		if(adModel != null)
		{
			twId = adModel.getMid();
		}
		pics = new ArrayList<PicWall>();
		// Pictures from the "pics" extra come first; an empty or missing list leaves pics empty,
		// and the page label then reads "1/0".
		if(pwr != null && pwr.getPics() != null && pwr.getPics().size() > 0) {
			pics.addAll(pwr.getPics());
		}

		// For a picModel, PicWallUtils adds its local paths to pics. The index map it fills is
		// local and is not used after this call.
		if(picModel !=null)
		{
			HashMap<String, Integer> imgsIndex = new HashMap<>();
			PicWallUtils.setPicWallFromPublishTripShare(picModel.getPaths(), pics, imgsIndex);
		}

		mLoader = ImageLoader.getInstance();
		options1 = ImageUtil.getBlackOptionsInstance();
		vp_photo_wall.setBackgroundColor(mContext.getResources().getColor(R.color.color_000000));

		// The door flow runs once on entry. It shows an offline tip when there is no network,
		// triggers the open, marks isOpeningDoc and starts the re-open countdown.
		if(doorModel != null)
		{
			if (!NetUtils.isNetworkConnected(mContext)) {
				tv_open_tip.setText(getString(R.string.lb_opening_tip));
				tv_open_tip.setVisibility(View.VISIBLE);
			}

			// Bluetooth scanning is added only when exceptionSt is "L" or "Y" and isBluetooth is
			// "Y". Both branches pass the inverse of the notification-enabled check, and a delay
			// of delaySec, which falls back to 2 when that is zero or negative.
			if (("L".equals(doorModel.getExceptionSt()) || "Y".equals(doorModel.getExceptionSt())) && "Y".equals(doorModel.getIsBluetooth())) {
				DOpenUtils.openAllDoor(mContext,gp,doorModel,adModel, !PermissionUtils.hasNotificationEnabled(mContext), doorModel.getDelaySec() > 0?doorModel.getDelaySec():2);
				initBlueTooth();
			} else
				DOpenUtils.openAllDoor(mContext,gp,doorModel,adModel, !PermissionUtils.hasNotificationEnabled(mContext), doorModel.getDelaySec() > 0?doorModel.getDelaySec():2);

			isOpeningDoc = true;
			// A door model with cntDownSec 0 gives the default 6, so the label counts "6…1" before
			// re-opening is allowed.
			cntSec = doorModel.getCntDownSec() > 0?doorModel.getCntDownSec():6;
			reOpCDownTmr();
		}

		initView();
	}

	/**
	 * Fills the description from the message JSON or the picModel, registers this activity as the
	 * click listener for every overlay view, loads the pager, and registers MyReceive for its six
	 * local actions.
	 */
	void initView() {
		mInflater=LayoutInflater.from(mContext);
		iv_left.setImageResource(R.drawable.icon_pic_back);
		if(msg != null && !StringUtils.isEmpty(msg.getMsg()))
		{
			PicModel pm = PicModel.fromJson(msg.getMsg());
			if(pm.getCon() != null)
				tv_desc.setText(pm.getCon());
		}
		// The first block only sets text. This block decides visibility and stores the full text
		// in ll_desc's tag, which the ll_desc click passes to clickText.
		if(msg != null && !StringUtils.isEmpty(msg.getMsg()))
		{
			PicModel pm = PicModel.fromJson(msg.getMsg());
			if(!StringUtils.isEmpty(pm.getCon())) {
				ll_desc.setTag(pm.getCon());
				tv_desc.setText(pm.getCon());
				ll_desc.setVisibility(View.VISIBLE);
			}else
				ll_desc.setVisibility(View.GONE);
		}else if(picModel != null && !StringUtils.isEmpty(picModel.getCon()))
		{
			ll_desc.setTag(picModel.getCon());
			tv_desc.setText(picModel.getCon());
			ll_desc.setVisibility(View.VISIBLE);
		}else
			ll_desc.setVisibility(View.GONE);
		ll_reopen_lock.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		// Runs before the rest of the listeners are attached. It only fills views from local data,
		// so this order does not affect taps.
		showPreview();
		iv_red_cancel.setOnClickListener(this);
		ll_red_handle.setOnClickListener(this);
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
		ll_adr.setOnClickListener(this);
		ll_empty.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		ll_red_addr.setOnClickListener(this);
		fl_cnt_down.setOnClickListener(this);
		ll_audio.setOnClickListener(this);
		ll_tw_red.setOnClickListener(this);
		fl_goods.setOnClickListener(this);
		iv_redp_open_open.setOnClickListener(this);
		tv_rp_cnt.setOnClickListener(this);
		fl_new_rp.setOnClickListener(this);
		ll_open_noti.setOnClickListener(this);
		tv_follow.setOnClickListener(this);
		tv_unfollow.setOnClickListener(this);
		ll_vote.setOnClickListener(this);

		operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.tip);
		lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		// loadData needs mInflater, because the adapter it creates inflates pages on the first
		// instantiateItem.
		loadData();

		// Kept in myReceiver so that onDestroy can unregister the same instance from
		// LocalBroadcastManager.
		myReceiver = new MyReceive();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_T_UPDATA_PICWALL");
		intentFilter.addAction("ACTION_GP_AUDIO_UI_START");
		intentFilter.addAction("ACTION_GP_AUDIO_UI_FINISH");
		intentFilter.addAction("CANCEL_OPEN_DOOR_TIPS");
		intentFilter.addAction("ACTION_TO_ORDER");
		intentFilter.addAction("ACTION_OPENDOOR_CREFUSE");
		intentFilter.setPriority(Integer.MAX_VALUE);
		LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, intentFilter);
	}

	/**
	 * Preview path for content that is not published yet: link, address, rp panel and product card
	 * all come from intent data (picModel, extModel, localProdsModel) with no network call.
	 */
	private void showPreview() {
		if(picModel != null) {
			showLink();
			showAddr();
			showLocalRedp();
			showLocalProd();
		}
	}

	/**
	 * Most cases follow one pattern: a login check that calls loginOut and returns, the isClicking
	 * debounce with cancelClick, the action itself, then a UsrActionTraceService intent whose mid
	 * and gno come from twContentResp or else from msg. If neither source exists, the case returns
	 * before tracking.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the rp directly once both authorisations in WxAuthModel are true; otherwise it
			// shows WxAuthFragment, whose "GETRED" action calls openWxRp later.
			case R.id.fl_cnt_down:
			{
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				WxAuthModel wxAuthModel = WxAuthUtils.isAuth(mContext);
				if (!wxAuthModel.isAuthNoti() || !wxAuthModel.isAuthWx()) {
					showWxAuth(wxAuthModel);
				} else
					openWxRp();
				MobclickAgent.onEvent(mContext, "event_red_open");
				break;
			}
			case R.id.ll_reopen_lock:
			{
				// Blocks re-triggering while the unlock countdown from the previous open is still
				// running.
				if(isOpeningDoc)
					return;
				OpenDoorUtils.fromPicAct = true;
				// The network open is attempted only when a connection exists, while the Bluetooth
				// scan below starts whenever isBluetooth is "Y", so an offline re-open can still
				// go through the device.
				if(NetUtils.isNetworkConnected(mContext))
					DOpenUtils.openAllDoor(mContext,gp,doorModel,adModel, PermissionUtils.hasNotificationEnabled(mContext)?false:true, doorModel.getDelaySec() > 0?doorModel.getDelaySec():2);
				if(doorModel != null && "Y".equals(doorModel.getIsBluetooth())) {
					Log.d(TAG, "=======bl open door");
					initBlueTooth();
				}
				isOpeningDoc=true;
				cntSec = doorModel.getCntDownSec() > 0?doorModel.getCntDownSec():6;
				reOpCDownTmr();
				String mid = null;
				String gno = null;
				if(twContentResp != null)
				{
					mid = twContentResp.getMid();
					gno = twContentResp.getGno();
				}else
				{
					if(msg ==null)
						return;
					mid = msg.getMid();
					gno = msg.getGno();
				}

				Intent intent = new Intent(mContext, UsrActionTraceService.class);
				intent.putExtra("tp1",  "CLICK_REOPENDOOR");
				intent.putExtra("relTp", "MID");
				if (mid != null)
					intent.putExtra("relId", mid);
				if (gno != null)
					intent.putExtra("gno", gno);
				if (doorModel != null && doorModel.getlId() != null)
					intent.putExtra("entId", doorModel.getlId());
				if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
					intent.putExtra("originGno", twContentResp.getExt().getGno());
				mContext.startService(intent);
				break;
			}
			case R.id.ll_back:
				ValUtils.isOpeningTw = false;
				finish();
				break;
			// Only tracking happens here. clickRpAction stores "open_rp_v_pic", and a tap within
			// 10 seconds of it is not reported: last at t and a tap at t+8000 ms is skipped, while
			// t+12000 ms is sent.
			case R.id.tv_rp_cnt:
			{
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				String lastClick3 = mApp.getCacheString("open_rp_v_pic");
				if (!StringUtils.isEmpty(lastClick3)) {
					if (System.currentTimeMillis() - Long.valueOf(lastClick3) > 10000)
						clickRpAction();
				} else {
					clickRpAction();
				}
				break;
			}
			case R.id.iv_redp_open_open:
			{
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				// A preview has no real rp to open, so the button does nothing in that mode.
				if (isReview) {
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				WxAuthModel wxAuthModel = WxAuthUtils.isAuth(mContext);
				if (!wxAuthModel.isAuthNoti() || !wxAuthModel.isAuthWx()) {
					showWxAuth(wxAuthModel);
				} else {
					// usrClickRedp is true after an earlier tap or a failed open, so the button
					// resets to the full countdown and starts it again instead of calling openWxRp
					// at once.
					if (usrClickRedp) {
						updateRedpBtn();
						repCntDownTmr();

					} else
						openWxRp();
				}
				MobclickAgent.onEvent(mContext, "event_red_open");
				break;
			}
			// Fetches the products of the promotion. A single product with st "N" shows the follow
			// prompt and remembers its id; any other single product opens GoodsOrderAct; several
			// products open the GoodsUtils sheet. Each branch reports through its own 10-second
			// throttle key.
			case R.id.fl_goods:

				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				// IntentUtils.isTourist is checked after the debounce, so a tourist tap still
				// blocks other taps for one second.
				if (IntentUtils.isTourist(mContext))
					return;
				if(twContentResp != null) {
					RcmUtils.getProds(mContext, twContentResp.getPromotionMid(), new ActionCallbackListener<ProdsResp>() {
						@Override
						public void onSuccess(ProdsResp data) {
							if (data != null && data.getProds().size() > 0) {
								if(data.getProds().size() == 1)
								{
									ProdsModel pm = data.getProds().get(0);
									if("N".equals(pm.getSt()))
									{
										ll_follow.setVisibility(View.VISIBLE);
										tempProdId = pm.getProdId();
									}else
									{
										Intent intent = new Intent(PicWallAct.this.mContext, GoodsOrderAct.class);
										intent.putExtra("prodsModel", (Serializable) data.getProds().get(0));

										if(twContentResp.getGno() != null)
											intent.putExtra("originGno", twContentResp.getGno());

										if(fromGno != null)
											intent.putExtra("fromGno", fromGno);

										PicWallAct.this.startActivity(intent);
									}

									String lastClick3 = mApp.getCacheString("open_good_item3");
									if(!StringUtils.isEmpty(lastClick3))
									{
										if((System.currentTimeMillis() - Long.valueOf(lastClick3)) > 10000)
											clickGoodItemAction(PicWallAct.this.mContext, data.getProds().get(0).getProdId());
									}else
									{
										clickGoodItemAction(PicWallAct.this.mContext, data.getProds().get(0).getProdId());
									}

								}else
								{
									String originGno_2 = null;
									if(twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
										originGno_2 = twContentResp.getExt().getGno();
									GoodsUtils.showGoodsView(mContext,data.getProds(), false, false, twContentResp.getGno(), null, null, false, adModel,originGno_2,fromGno,new ActionCallbackListener<List<ProdsModel>>() {
										@Override
										public void onSuccess(List<ProdsModel> data) {

										}

										@Override
										public void onFailure(String errorEvent, String message) {

										}
									});

									String lastClick3 = mApp.getCacheString("open_video_good");
									if(!StringUtils.isEmpty(lastClick3))
									{
										if((System.currentTimeMillis() - Long.valueOf(lastClick3)) > 10000)
											clickGoodBarAction();
									}else
									{
										clickGoodBarAction();
									}
								}

							} else {
								ToastUtil.show(mContext, "暂无促销品");
							}
						}

						@Override
						public void onFailure(String errorEvent, String message) {
							if (message != null && !isFinishing())
								ToastUtil.show(mContext, message);
						}
					});
					MobclickAgent.onEvent(mContext,"adrdp_tjnr_cxp");
				}
				break;
			// Opens the vote detail page in WebAct. The URL is the service base from resources
			// plus the vote's vid and gno, and "beShare" is "N".
			case R.id.ll_vote:
			{
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (twContentResp == null || twContentResp.getVoteMsg() == null)
					return;
				Intent intent1 = new Intent(PicWallAct.this.mContext, WebAct.class);
				intent1.putExtra("url",mContext.getResources().getString(R.string.http_ssl_service_url)+
						"/god/webGroup/v2/getVoteDetail?vid=" + twContentResp.getVoteMsg().getvId()+"&gno="+twContentResp.getVoteMsg().getvGno());
				intent1.putExtra("beShare", "N");
				PicWallAct.this.mContext.startActivity(intent1);

				break;
			}
			// Reports WANT_MORE_PRODUCT once per product id. The cache key
			// "want_more_product_<id>" is written only after the first report, and any later tap
			// just hides the prompt.
			case R.id.tv_follow:
			{
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				ll_follow.setVisibility(View.GONE);
				if(tempProdId == null)
					return;
				String cache = mApp.getCacheString("want_more_product_" + tempProdId);
				if (cache == null) {
					String gno_w = null;
					if(twContentResp != null)
						gno_w = twContentResp.getGno();
					else
					{
						if(msg == null)
							return;
						gno_w = msg.getGno();
					}

					Intent intent_w = new Intent(mContext, UsrActionTraceService.class);
					intent_w.putExtra("tp1",  "WANT_MORE_PRODUCT");
					intent_w.putExtra("relTp", "PROD");
					if (tempProdId != null)
						intent_w.putExtra("relId", tempProdId);
					if (gno_w != null)
						intent_w.putExtra("gno", gno_w);
					if (doorModel != null && doorModel.getlId() != null)
						intent_w.putExtra("entId", doorModel.getlId());
					if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
						intent_w.putExtra("originGno", twContentResp.getExt().getGno());
					mContext.startService(intent_w);

					PicWallAct.mApp.saveCache("want_more_product_" + tempProdId, String.valueOf(System.currentTimeMillis()));
				}
				break;
			}
			// Same as follow with NO_INTERESTED_PRODUCT, except that the timestamp under
			// "no_interest_prod_<id>" is rewritten on every tap, including taps that skip the
			// report.
			case R.id.tv_unfollow:
			{
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				ll_follow.setVisibility(View.GONE);
				if(tempProdId == null)
					return;
				String cache_2 = mApp.getCacheString("no_interest_prod_" + tempProdId);
				if (cache_2 == null) {
					String gno_w = null;
					if(twContentResp != null)
						gno_w = twContentResp.getGno();
					else
					{
						if(msg == null)
							return;
						gno_w = msg.getGno();
					}

					Intent intent_w = new Intent(mContext, UsrActionTraceService.class);
					intent_w.putExtra("tp1",  "NO_INTERESTED_PRODUCT");
					intent_w.putExtra("relTp", "PROD");
					if (tempProdId != null)
						intent_w.putExtra("relId", tempProdId);
					if (gno_w != null)
						intent_w.putExtra("gno", gno_w);
					if (doorModel != null && doorModel.getlId() != null)
						intent_w.putExtra("entId", doorModel.getlId());
					if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
						intent_w.putExtra("originGno", twContentResp.getExt().getGno());
					mContext.startService(intent_w);
				}
				PicWallAct.mApp.saveCache("no_interest_prod_" + tempProdId, String.valueOf(System.currentTimeMillis()));
				break;
			}
			// showRed 1 means the handle was tapped and 2 means cancelled. showWaitOpenRed hides
			// ll_tw_red when the value is 2.
			case R.id.ll_red_handle:

				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				if (twContentResp != null)
				{
					AnimateUtil.createRedAni(mContext, ll_tw_red);
					twContentResp.setShowRed(1);
				}
				break;
			case R.id.fl_new_rp:
			{
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				// Acts only when tv_money is visible, which showRed and openWxRp arrange for an rp
				// that is opened or used up. Before that, the tap only debounces.
				if(tv_money.getVisibility() == View.VISIBLE)
				{

					String lastClick = mApp.getCacheString("clickGetRpAction1");
					if (!StringUtils.isEmpty(lastClick)) {
						if ((System.currentTimeMillis() - Long.valueOf(lastClick)) > 10000) {
							clickGetRpAction();
						}
					} else {
						clickGetRpAction();
					}

					rpId = null;
					if(extModel!= null)
						rpId = extModel.getRpId();
					if(rpId == null)
						return;
					// The detail page opens when this user already opened it, or when the opened
					// amount has reached the total: totalAmt 100 with openAmt 100 qualifies, while
					// openAmt 60 does not.
					if("Y".equals(extModel.getIsOpened()) || extModel.getTotalAmt() <= extModel.getOpenAmt())
					{
						toRedpDetail();
					}

				}
				break;
			}
			case R.id.iv_red_cancel:
				if(twContentResp != null)
				{
					AnimateUtil.createRedAni(mContext, ll_tw_red);
					twContentResp.setShowRed(2);
				}
				break;
			case R.id.ll_activity:
				ll_activity.setVisibility(View.GONE);
				AnimateUtil.createRedAni(mContext, ll_tw_activity);
				break;
			case R.id.ll_tw_activity:
				MobclickAgent.onEvent(mContext, "event_welfare_open");
				break;
			// Same throttle-then-detail flow as fl_new_rp, with its own cache key "open_rp_vv"
			// written by clickRpAction1.
			case R.id.ll_tw_red:
			{
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				String lastClick2 = mApp.getCacheString("open_rp_vv");
				if (!StringUtils.isEmpty(lastClick2)) {
					if ((System.currentTimeMillis() - Long.valueOf(lastClick2)) > 10000) {
						clickRpAction1();
					}
				} else {
					clickRpAction1();
				}
				Log.d("ll_tw_red", "==========");
				rpId = null;
				if(extModel!= null)
					rpId = extModel.getRpId();
				if(rpId == null)
					return;
				if("Y".equals(extModel.getIsOpened()) || extModel.getTotalAmt() <= extModel.getOpenAmt())
				{
					toRedpDetail();
				}
				break;
			}
			case R.id.ll_desc:
			{
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				// The tag holds the full description text; tv_desc may show it cut off, and
				// MsgConViewAct shows all of it.
				clickText((String)v.getTag());
				String mid = null;
				String gno = null;
				if(twContentResp != null)
				{
					mid = twContentResp.getMid();
					gno = twContentResp.getGno();
				}else
				{
					if(msg ==null)
						return;
					mid = msg.getMid();
					gno = msg.getGno();
				}
				Intent intent2 = new Intent(mContext, UsrActionTraceService.class);
				intent2.putExtra("tp1",  "CLICK_TEXT");
				intent2.putExtra("relTp", "MID");
				if (mid != null)
					intent2.putExtra("relId", mid);
				if (gno != null)
					intent2.putExtra("gno", gno);
				if (doorModel != null && doorModel.getlId() != null)
					intent2.putExtra("entId", doorModel.getlId());
				if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
					intent2.putExtra("originGno", twContentResp.getExt().getGno());
				mContext.startService(intent2);
				break;
			}
			case R.id.ll_redp_link:
			{
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				// Opens the ad URL through LinkUtils together with extModel's urlExt and msg, then
				// logs and tracks it as CLICK_LINK.
				if (extModel!=null && extModel.getAdUrl() != null) {
					LinkUtils.openWeb(mContext, mApp, extModel != null?extModel.getUrlExt():null, extModel.getAdUrl(),msg);
					ViewHolderUtils.logShareAction(mContext, twId, "open_tw_url", null);
					MobclickAgent.onEvent(mContext,"adrsq_tj_ecommerce");
					String mid1 = null;
					String gno1 = null;
					if (twContentResp != null) {
						mid1 = twContentResp.getMid();
						gno1 = twContentResp.getGno();
					} else {
						if (msg == null)
							return;
						mid1 = msg.getMid();
						gno1 = msg.getGno();
					}
					Intent intent3 = new Intent(mContext, UsrActionTraceService.class);
					intent3.putExtra("tp1",  "CLICK_LINK");
					intent3.putExtra("relTp", "MID");
					if (mid1 != null)
						intent3.putExtra("relId", mid1);
					if (gno1 != null)
						intent3.putExtra("gno", gno1);
					if (doorModel != null && doorModel.getlId() != null)
						intent3.putExtra("entId", doorModel.getlId());
					if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
						intent3.putExtra("originGno", twContentResp.getExt().getGno());
					mContext.startService(intent3);
				}
				break;
			}
			case R.id.ll_share:
			{
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				// showshare builds its own content from msg when twContentResp is null, and
				// returns without showing anything when msg is also null.
				showshare(twContentResp);
				String mid1 = null;
				String gno1 = null;
				if(twContentResp != null)
				{
					mid1 = twContentResp.getMid();
					gno1 = twContentResp.getGno();
				}else
				{
					if(msg ==null)
						return;
					mid1 = msg.getMid();
					gno1 = msg.getGno();
				}
				Intent intent3 = new Intent(mContext, UsrActionTraceService.class);
				intent3.putExtra("tp1",  "CLICK_SHARE");
				intent3.putExtra("relTp", "MID");
				if (mid1 != null)
					intent3.putExtra("relId", mid1);
				if (gno1 != null)
					intent3.putExtra("gno", gno1);
				if (doorModel != null && doorModel.getlId() != null)
					intent3.putExtra("entId", doorModel.getlId());
				if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
					intent3.putExtra("originGno", twContentResp.getExt().getGno());
				mContext.startService(intent3);
				break;
			}
			case R.id.ll_like:
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				if (IntentUtils.isTourist(mContext))
					return;
				// clickLikeAction updates the UI and local stores only when the item is not liked
				// yet, so a second tap changes nothing on screen.
				clickLikeAction();
				break;
			case R.id.iv_head:

				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				if (IntentUtils.isTourist(mContext))
					return;
				clickHead();
				break;
			case R.id.ll_group:
			{
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				if (IntentUtils.isTourist(mContext))
					return;
				String gno2 = null;
				if(twContentResp != null)
					gno2 = twContentResp.getGno();
				else
				{
					if(msg == null)
						return;
					gno2 = msg.getGno();
				}
				// Enters the group given by twContentResp's gno, or by msg's gno, then sends one
				// GPB_IN click trace and one CLICK_GROUP trace whose relId and gno are both that
				// group id.
				LoadChatDataUtils.enterRoom(mContext, gno2, null);
				Intent intent4 = new Intent(mContext, ClickActionTraceService.class);
				intent4.putExtra("act", "GPB_IN");
				intent4.putExtra("ext", gno2);
				mContext.startService(intent4);
				Intent intent5 = new Intent(mContext, UsrActionTraceService.class);
				intent5.putExtra("tp1",  "CLICK_GROUP");
				intent5.putExtra("relTp", "GNO");
				if (gno2 != null)
					intent5.putExtra("relId", gno2);
				if (gno2 != null)
					intent5.putExtra("gno", gno2);
				if (doorModel != null && doorModel.getlId() != null)
					intent5.putExtra("entId", doorModel.getlId());
				if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
					intent5.putExtra("originGno", twContentResp.getExt().getGno());
				mContext.startService(intent5);
				break;
			}
			case R.id.ll_adr:
			{
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				// The tag is the TwContentResp stored by showActivityAndRed, so it is set only for
				// content whose ext type is "red".
				TwContentResp twContentRespn =(TwContentResp)v.getTag();
				if(twContentRespn != null)
				{
					Intent intent9 = new Intent(mContext, LocationDetailAct.class);
					intent9.putExtra("twContentResp", twContentRespn);
					startActivity(intent9);
				}
				RcmUtils.logAct(mContext,"open_nav",twContentRespn.getMid());
				String mid3 = null;
				String gno3 = null;
				if(twContentRespn != null)
				{
					mid3 = twContentRespn.getMid();
					gno3 = twContentRespn.getGno();
				}else
				{
					if(msg ==null)
						return;
					mid3 = msg.getMid();
					gno3 = msg.getGno();
				}
				Intent intent10 = new Intent(mContext, UsrActionTraceService.class);
				intent10.putExtra("tp1",  "CLICK_POSITION");
				intent10.putExtra("relTp", "MID");
				if (mid3 != null)
					intent10.putExtra("relId", mid3);
				if (gno3 != null)
					intent10.putExtra("gno", gno3);
				if (doorModel != null && doorModel.getlId() != null)
					intent10.putExtra("entId", doorModel.getlId());
				if (twContentRespn != null && twContentRespn.getExt() != null && twContentRespn.getExt().getGno() != null)
					intent10.putExtra("originGno", twContentRespn.getExt().getGno());
				mContext.startService(intent10);
				break;
			}
			case R.id.ll_red_addr:
			{
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				// Unlike ll_adr, this uses the twContentResp field. With no fetched content the
				// tap only debounces.
				if(twContentResp != null)
				{
					Intent intent9 = new Intent(mContext, LocationDetailAct.class);
					intent9.putExtra("twContentResp", twContentResp);
					startActivity(intent9);
					RcmUtils.logAct(mContext,"open_nav",twContentResp.getMid());
					String mid2 = null;
					String gno2_2 = null;
					if(twContentResp != null)
					{
						mid2 = twContentResp.getMid();
						gno2_2 = twContentResp.getGno();
					}else
					{
						if(msg ==null)
							return;
						mid2 = msg.getMid();
						gno2_2 = msg.getGno();
					}
					Intent intent6 = new Intent(mContext, UsrActionTraceService.class);
					intent6.putExtra("tp1",  "CLICK_POSITION");
					intent6.putExtra("relTp", "MID");
					if (mid2 != null)
						intent6.putExtra("relId", mid2);
					if (gno2_2 != null)
						intent6.putExtra("gno", gno2_2);
					if (doorModel != null && doorModel.getlId() != null)
						intent6.putExtra("entId", doorModel.getlId());
					if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
						intent6.putExtra("originGno", twContentResp.getExt().getGno());
					mContext.startService(intent6);
				}
				break;
			}
			case R.id.ll_open_noti:
			{
				if (!LoginUtils.isLoginUser(mContext)) {
					MyApp.getInstance().loginOut();
					return;
				}
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
				Intent localIntent =  new Intent();
				localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// API 9 and above open the app's details screen through
				// APPLICATION_DETAILS_SETTINGS with a package: URI. The else-branch targets the
				// older settings activity by class name.
				if (Build.VERSION.SDK_INT >= 9)
				{
					localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
					startActivity(localIntent);
				}else if (Build.VERSION.SDK_INT <= 8)
				{
					localIntent.setAction(Intent.ACTION_VIEW);
					localIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
					localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
					startActivity(localIntent);
				}
				break;
			}
		default:
			break;
		}
	}

	/**
	 * Clears isClicking one second after an accepted tap. The Handler is built on the UI thread
	 * inside onClick, so the reset runs on the same thread that reads the flag.
	 */
	public void cancelClick()
	{
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isClicking = false;
			}
		},1000);
	}

	/**
	 * Reports REDPACKAGE_CLICK with twId as relId, then stores the current time under
	 * "open_rp_v_pic", which the tv_rp_cnt branch uses as its 10-second throttle.
	 */
	private void clickRpAction()
	{
		String gno = null;
		if(twContentResp != null)
		{
			gno = twContentResp.getGno();
		}else
		{
			if(msg ==null)
				return;
			gno = msg.getGno();
		}


		Intent intent = new Intent(mContext, UsrActionTraceService.class);
		intent.putExtra("tp1",  "REDPACKAGE_CLICK");
		intent.putExtra("relTp", "RED ");
		if (twId != null)
			intent.putExtra("relId", twId);
		if (gno != null)
			intent.putExtra("gno", gno);
		if (doorModel != null && doorModel.getlId() != null)
			intent.putExtra("entId", doorModel.getlId());
		if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
			intent.putExtra("originGno", twContentResp.getExt().getGno());
		mContext.startService(intent);

		mApp.saveCache("open_rp_v_pic", String.valueOf(System.currentTimeMillis()));

	}

	/**
	 * Same report as clickRpAction, but stamps "open_rp_vv", the key that the ll_tw_red branch
	 * checks.
	 */
	private void clickRpAction1()
	{
		String gno = null;
		if(twContentResp != null)
		{
			gno = twContentResp.getGno();
		}else
		{
			if(msg ==null)
				return;
			gno = msg.getGno();
		}

		Intent intent = new Intent(mContext, UsrActionTraceService.class);
		intent.putExtra("tp1",  "REDPACKAGE_CLICK");
		intent.putExtra("relTp", "RED ");
		if (twId != null)
			intent.putExtra("relId", twId);
		if (gno != null)
			intent.putExtra("gno", gno);
		if (doorModel != null && doorModel.getlId() != null)
			intent.putExtra("entId", doorModel.getlId());
		if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
			intent.putExtra("originGno", twContentResp.getExt().getGno());
		mContext.startService(intent);

		mApp.saveCache("open_rp_vv", String.valueOf(System.currentTimeMillis()));

	}

	/**
	 * Same report again, stamping "clickGetRpAction1", the key that the fl_new_rp branch checks.
	 */
	private void clickGetRpAction()
	{
		String gno = null;
		if(twContentResp != null)
		{
			gno = twContentResp.getGno();
		}else
		{
			if(msg ==null)
				return;
			gno = msg.getGno();
		}

		Intent intent = new Intent(mContext, UsrActionTraceService.class);
		intent.putExtra("tp1",  "REDPACKAGE_CLICK");
		intent.putExtra("relTp", "RED ");
		if (twId != null)
			intent.putExtra("relId", twId);
		if (gno != null)
			intent.putExtra("gno", gno);
		if (doorModel != null && doorModel.getlId() != null)
			intent.putExtra("entId", doorModel.getlId());
		if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
			intent.putExtra("originGno", twContentResp.getExt().getGno());
		mContext.startService(intent);

		mApp.saveCache("clickGetRpAction1", String.valueOf(System.currentTimeMillis()));

	}

	/**
	 * Reports CLICK_PROMOTION_BAR for the multi-product sheet and stamps "open_video_good" for its
	 * 10-second throttle.
	 */
	private void clickGoodBarAction()
	{
		String gno = null;
		if(twContentResp != null)
		{
			gno = twContentResp.getGno();
		}else
		{
			if(msg ==null)
				return;
			gno = msg.getGno();
		}

		Intent intent = new Intent(mContext, UsrActionTraceService.class);
		intent.putExtra("tp1",  "CLICK_PROMOTION_BAR");
		intent.putExtra("relTp", "MID");
		if (twId != null)
			intent.putExtra("relId", twId);
		if (gno != null)
			intent.putExtra("gno", gno);
		if (doorModel != null && doorModel.getlId() != null)
			intent.putExtra("entId", doorModel.getlId());
		if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
			intent.putExtra("originGno", twContentResp.getExt().getGno());
		mContext.startService(intent);

		mApp.saveCache("open_video_good", String.valueOf(System.currentTimeMillis()));

	}

	/**
	 * Reports CLICK_PROMOTION_ITEM for one product id and stamps "open_good_item3". Both product
	 * paths, in fl_goods and in gGoodsData's card, share this key, so one throttle window covers
	 * them both.
	 */
	private void clickGoodItemAction(Context context, String prodId)
	{
		String gno = null;
		if(twContentResp != null)
		{
			gno = twContentResp.getGno();
		}else
		{
			if(msg ==null)
				return;
			gno = msg.getGno();
		}

		Intent intent = new Intent(context, UsrActionTraceService.class);
		intent.putExtra("tp1",  "CLICK_PROMOTION_ITEM");
		intent.putExtra("relTp", "PROD");
		if (prodId != null)
			intent.putExtra("relId", prodId);
		if (gno != null)
			intent.putExtra("gno", gno);
		if (doorModel != null && doorModel.getlId() != null)
			intent.putExtra("entId", doorModel.getlId());
		if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
			intent.putExtra("originGno", twContentResp.getExt().getGno());
		context.startService(intent);

		MyApp.getInstance().saveCache("open_good_item3", String.valueOf(System.currentTimeMillis()));

	}

	/**
	 * Updates the screen before any server reply: it marks the heart, shows the count plus one,
	 * sends the like through RcmUtils, updates the cached message and saves an RcmLikeModel so
	 * showRightData shows the item as liked later. Any exception, such as a non-numeric count, is
	 * swallowed and leaves the UI as far as it got.
	 */
	private void clickLikeAction() {

		try
		{
			String isLiked = "N";
			String likeCnt = "0";
			String mid = null;
			String gno = null;
			if (twContentResp != null) {
				if (twContentResp.getIsLiked() != null)
					isLiked = twContentResp.getIsLiked();
				// A null count or the literal text "null" from the server counts as 0, so the like
				// shows "1".
				if (twContentResp.getLikeCnt() != null && !twContentResp.getLikeCnt().equals("null"))
					likeCnt = twContentResp.getLikeCnt();
				mid = twContentResp.getMid();
				gno = twContentResp.getGno();
			} else {
				if(msg == null)
					return;
				isLiked = msg.getBf();
				likeCnt = msg.getFvr() + "";
				mid = msg.getMid();
				gno = msg.getGno();
			}
			if (!"Y".equals(isLiked)) {
				iv_like.setImageResource(R.drawable.icon_d_r_like_a);
				if (likeCnt != null) {
					// For likeCnt "12" this shows getCntStr(13); the same plus one is written to
					// the cached GMsg below.
					String cnt = StringUtils.getCntStr(Integer.parseInt(likeCnt) + 1);
					tv_like.setText(cnt);
				} else
					tv_like.setText("1");
				if (mid != null) {
					RcmUtils.updateFv(mContext, mid);
				}
				GMsg gmsg = MsgDao.getMsgMid(ViewHolderUtils.getDb(), mid);
				if (gmsg != null) {
					gmsg.setFvr((Integer.parseInt(likeCnt) + 1));
					gmsg.setBf("Y");
					MsgDao.saveGmsg(ViewHolderUtils.getDb(), gmsg);
				}
				RcmLikeModel rcmLikeModel = new RcmLikeModel();
				rcmLikeModel.setMid(mid);
				rcmLikeModel.setIsLike("Y");
				RcmLikeDao.saveRcmLike(ViewHolderUtils.getDb(), rcmLikeModel);

				Intent intent = new Intent(mContext, UsrActionTraceService.class);
				intent.putExtra("tp1", "CLICK_LIKE");
				intent.putExtra("relTp", "MID");
				if (mid != null)
					intent.putExtra("relId", mid);
				if (gno != null)
					intent.putExtra("gno", gno);
				if (doorModel != null && doorModel.getlId() != null)
					intent.putExtra("entId", doorModel.getlId());
				if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
					intent.putExtra("originGno", twContentResp.getExt().getGno());
				mContext.startService(intent);

			}
		}catch (Exception e){

		}
	}

	/**
	 * Sets up the pager and page label, starts the content fetch, shows the door and voice
	 * controls, and fills the right column from the message. For "rcm" entries it hides that
	 * column at the end.
	 */
	void loadData() {
		adapter = new TouchImageAdapter();
		vp_photo_wall.setAdapter(adapter);
		vp_photo_wall.setCurrentItem(index);
		vp_photo_wall.setOnPageChangeListener(new PageChangeListener());
		try {
			// Swaps ViewPager's private mScroller field for FixedSpeedScroller through reflection,
			// to change the page-change animation. Any reflection failure is ignored, and the
			// default scroller stays.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(vp_photo_wall.getContext());
			field.set(vp_photo_wall, scroller);
		} catch (NoSuchFieldException e) {

		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}

		tv_page.setVisibility(View.VISIBLE);
		tv_page.setText("" + (index + 1) + "/" + pics.size());

		if(twId != null) {
			getTwContent(null);

		}

		if(doorModel != null )
			ll_reopen_lock.setVisibility(View.VISIBLE);

		if(extModel != null)
			showActivityAndRed();

		pics.size();

		// Voice comes from the message JSON's vc first, then from the "vc" extra. Its seconds
		// default to "10" when the JSON value is not positive or the "sec" extra is missing.
		if (msg != null && !StringUtils.isEmpty(msg.getMsg())) {
			PicModel pmodel = PicModel.fromJson(msg.getMsg());
			voiceUrl = pmodel.getVc();
			voiceSec = pmodel.getSec() > 0? pmodel.getSec() + "" : "10";
		}else if(vc != null)
		{
			voiceUrl = vc;
			voiceSec = sec != null? sec + "" : "10";
		}

		if (!StringUtils.isEmpty(voiceUrl)) {
			ll_audio.setVisibility(View.VISIBLE);
			tv_audio_time.setText("播放语音 " + voiceSec + "''");
			// Playback starts as soon as the screen opens; the animation and countdown begin
			// later, when ACTION_GP_AUDIO_UI_START comes back.
			playAudio(mContext, voiceUrl, msg);
		} else
			ll_audio.setVisibility(View.GONE);

		if(msg != null)
		{
			ll_right.setVisibility(View.VISIBLE);
			fl_gp.setVisibility(View.INVISIBLE);
			PicModel pm = null;
			if (!StringUtils.isEmpty(msg.getMsg()))
				pm = PicModel.fromJson(msg.getMsg());
			// Like state and count here come from the chat message; showRightData replaces them
			// later only for door content.
			if("Y".equals(msg.getBf()))
			{
				iv_like.setImageResource(R.drawable.icon_d_r_like_a);
			}else
			{
				iv_like.setImageResource(R.drawable.icon_d_r_like);
			}
			// A zero count shows the literal "点赞" placeholder instead of a number.
			if(msg.getFvr() > 0) {
				String cnt = StringUtils.getCntStr(Integer.parseInt(msg.getFvr() + ""));
				tv_like.setText(cnt);
			}else
				tv_like.setText("点赞");

			if (msg.getImg() != null) {
				iv_head.setTag(twContentResp);
				mLoader.displayImage(StringUtils.getThumbBmpUrl(msg.getImg()), iv_head, ImageUtil.getHeadOptionsInstance());
			}

			if (pm != null && !StringUtils.isEmpty(pm.getCon())) {
				ll_desc.setTag(pm.getCon());
				tv_desc.setText(pm.getCon());
				ll_desc.setVisibility(View.VISIBLE);
			}else
				ll_desc.setVisibility(View.INVISIBLE);
		}

		if("rcm".equals(fromWhere))
			ll_right.setVisibility(View.GONE);
	}

	/**
	 * Sends ACTION_GP_REQUST_PERMMITION and returns when getRecordState gives -2 or read
	 * permission is missing. Otherwise it broadcasts ACTION_GP_AUDIO_PLAY with the URI and a gmid
	 * taken from msg, or else twId, and sends a MSG_IN click trace when a gmid exists.
	 */
	public void playAudio(Context context, String amrUri, GMsg msg) {
		if (amrUri == null)
			return;

		if (PermissionUtils.getRecordState() == -2) {
			Intent intent2 = new Intent("ACTION_GP_REQUST_PERMMITION");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
			return;

		} else if (!PermissionUtils.checkReadPermissions(context)) {
			Intent intent2 = new Intent("ACTION_GP_REQUST_PERMMITION");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
			return;
		}

		Intent intent = new Intent("ACTION_GP_AUDIO_PLAY");
		intent.putExtra("amrUri", amrUri);

		if(msg != null)
		{
			intent.putExtra("gmid", msg.getGmid());
		}else
		{
			if(twId != null)
				intent.putExtra("gmid", twId);
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

		String gmid = null;
		if(msg != null && msg.getGmid() != null)
			gmid = msg.getGmid();
		else if(twId != null)
			gmid = twId;

		if(gmid != null)
		{
			Intent clickAction = new Intent(context, ClickActionTraceService.class);
			clickAction.putExtra("act", "MSG_IN");
			clickAction.putExtra("ext", gmid);
			context.startService(clickAction);
		}
	}

	/**
	 * Registered in initView on LocalBroadcastManager. It updates the pictures, the voice
	 * animation and countdown, the door tip state, and opens the order page, each in response to
	 * the app's own broadcasts.
	 */
	protected class MyReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a tripshare viewer replaces its pictures. An empty or missing list keeps the
			// old pictures, but the adapter is still notified.
			if (PIC_TYPE_TRIPSHARE.equals(picType) && "ACTION_T_UPDATA_PICWALL".equals(intent.getAction())) {
				pwr = (PicWallResp) intent.getSerializableExtra("pics");
				if (pwr != null && pwr.getPics() != null && pwr.getPics().size() > 0) {
					pics.clear();
					pics.addAll(pwr.getPics());
				}
				adapter.notifyDataSetChanged();
			} else if ("ACTION_GP_AUDIO_UI_START".equals(intent.getAction())) {
				iv_audio_ani.setImageResource(R.drawable.anim_tw_d_audio);
				AnimationDrawable animationDrawable = (AnimationDrawable)iv_audio_ani.getDrawable();
				animationDrawable.start();
				if(voiceSec != null) {
					// voiceSec is always a numeric string here, because loadData builds it from an
					// int or from the "sec" extra; audioTimer then counts it down.
					audioCnt = Integer.parseInt(voiceSec);
					audioTimer();
				}
			} else if ("ACTION_GP_AUDIO_UI_FINISH".equals(intent.getAction())) {
				iv_audio_ani.setAnimation(null);
				iv_audio_ani.setImageResource(R.drawable.icon_d_tw_audio_3);
			}else if ("CANCEL_OPEN_DOOR_TIPS".equals(intent.getAction())) {
				disMyProgress("PicWallAct");
			}else if ("ACTION_TO_ORDER".equals(intent.getAction())) {

				LoginUser user = UserProfileDao.getLoginUserInfo(mApp.db);
				// Opens the user's order page with the login token appended, at most once until
				// the next onResume resets showMyOrder.
				if(user.getMyOrderUrl() != null && !showMyOrder) {
					showMyOrder = true;
					LinkUtils.toGoodsWeb(mContext,user.getMyOrderUrl() + LoginDao.getToken(mApp.db), null);
				}
			}else if ("ACTION_OPENDOOR_CREFUSE".equals(intent.getAction())) {
				// A refusal tip replaces the re-open button, so the user sees the reason and
				// cannot retry from this screen.
				String tip = intent.getStringExtra("tip");
				if(tip != null)
				{
					tv_open_tip.setText(tip);
					tv_open_tip.setVisibility(View.VISIBLE);
					ll_reopen_lock.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * A non-null openTypeTip shows a progress dialog first; the call in loadData passes null. The
	 * "Y" argument marks a request that came from a door open. On success the response becomes
	 * twContentResp and drives every later overlay; failures are ignored.
	 */
	private void getTwContent(String openTypeTip)
	{
		if(openTypeTip != null)
			DialogUtils.showProgress("", mContext, "", false);
		LoadChatDataUtils.getTwContent(mContext,twId,doorModel != null?"Y":null,new ActionCallbackListener<TwContentResp>() {
			@Override
			public void onSuccess(TwContentResp data) {
				twContentResp = data;
				if(data != null && data.getExt() != null)
				{
					extModel = data.getExt();
					// For "red" content the server's countdown length replaces both countDonwSec
					// and tempcntDonwSec before showActivityAndRed starts the countdown.
					if ("red".equals(extModel.getTp())) {
						countDonwSec = data.getCountDonwSec();
						tempcntDonwSec = data.getCountDonwSec();
						tv_rp_cnt.setText("" + data.getCountDonwSec());
					}
					showActivityAndRed();
				}
				// Message-based viewers keep the message's pictures; all other viewers switch to
				// the fetched image list.
				if(msg == null)
					reloadPic();
				if (doorModel != null)
					showRightData();
				showAddr();

				// Name cycling runs only while the group frame is visible, which excludes door and
				// message viewers because they set it INVISIBLE.
				if(twContentResp.getGno() != null && fl_gp.getVisibility() == View.VISIBLE)
					showUsrNm();

				if(twContentResp.getPromotionMid() != null)
					gGoodsData();

				if(twContentResp.getVoteMsg() != null)
				{
					ll_vote.setVisibility(View.VISIBLE);

					if (twContentResp.getVoteMsg().getVoteImg() != null) {
						mLoader.displayImage(com.zendavel.qm666888.utils.StringUtils.getThumbBmpUrl(twContentResp.getVoteMsg().getVoteImg()), iv_vote, ImageUtil.getImageOptionsInstance());
					}else{
						iv_vote.setImageResource(R.drawable.icon_empty);
					}
					if (twContentResp.getVoteMsg().getVoteTitle() != null)
						tv_vote_nm.setText(twContentResp.getVoteMsg().getVoteTitle());
					else
						tv_vote_nm.setText("");
				}else
				{
					ll_vote.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String errorEvent, String message) {

			}
		});
	}

	/**
	 * Shows the first promotion product as a card. The card's click handler captures the whole
	 * response, so one product follows the follow/order branch and several open the GoodsUtils
	 * sheet.
	 */
	private void gGoodsData() {
		if(twContentResp != null) {
			RcmUtils.getProds(mContext, twContentResp.getPromotionMid(), new ActionCallbackListener<ProdsResp>() {
				@Override
				public void onSuccess(ProdsResp data) {
					if (data != null && data.getProds().size() > 0) {

						ll_pro.setVisibility(View.VISIBLE);
						final ProdsModel prodsModel = data.getProds().get(0);

						if (prodsModel.getProdPic() != null) {
							mLoader.displayImage(StringUtils.getThumbBmpUrl(prodsModel.getProdPic()), iv_pro, ImageUtil.getImageOptionsInstance());
						}
						if (prodsModel.getNm() != null)
							tv_pro_nm.setText(prodsModel.getNm());
						tv_pro_pri.setText("￥" + prodsModel.getPrice());
						tv_pro_old_pri.setText("￥" + prodsModel.getoPrice());
						tv_pro_old_pri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

						ll_pro.setTag(prodsModel);
						ll_pro.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (isClicking) {
									return;
								}
								isClicking = true;
								cancelClick();
								if(data.getProds().size() == 1)
								{
									ProdsModel pm = (ProdsModel) v.getTag();
									// The st check reads the captured prodsModel, and the order
									// page receives the tag's copy; both are the first product.
									if("N".equals(prodsModel.getSt()))
									{
										ll_follow.setVisibility(View.VISIBLE);
										tempProdId = prodsModel.getProdId();
									}else
									{
										Intent intent = new Intent(mContext, GoodsOrderAct.class);
										intent.putExtra("prodsModel", pm);
										if(msg != null)
											intent.putExtra("gno", msg.getGno());
										if(twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
											intent.putExtra("originGno", twContentResp.getExt().getGno());

										if(fromGno != null)
											intent.putExtra("fromGno", fromGno);
										startActivity(intent);
									}

									String lastClick3 = mApp.getCacheString("open_good_item3");
									if(!StringUtils.isEmpty(lastClick3))
									{
										if((System.currentTimeMillis() - Long.valueOf(lastClick3)) > 10000)
											clickGoodItemAction(mContext, data.getProds().get(0).getProdId());
									}else
									{
										clickGoodItemAction(mContext, data.getProds().get(0).getProdId());
									}

								}else
								{
									String originGno_2 = null;
									if(twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null)
										originGno_2 = twContentResp.getExt().getGno();
									GoodsUtils.showGoodsView(mContext,data.getProds(), false, false, twContentResp.getGno(), null, null, false, adModel,originGno_2,fromGno,new ActionCallbackListener<List<ProdsModel>>() {
										@Override
										public void onSuccess(List<ProdsModel> data) {

										}

										@Override
										public void onFailure(String errorEvent, String message) {

										}
									});
								}
							}
						});

					}
				}

				@Override
				public void onFailure(String errorEvent, String message) {
					if (message != null && !isFinishing())
						ToastUtil.show(mContext, message);
				}
			});

		}
	}

	/**
	 * Replaces pics with the server's image URLs only when there is at least one. index is not
	 * clamped, so with index 2 and 4 images the label reads "3/4".
	 */
	private void reloadPic() {
		if(twContentResp != null && twContentResp.getImgs() != null) {
			List<PicWall> newPics = new ArrayList<>();
			for (int i = 0; i < twContentResp.getImgs().size(); i++) {
				PicWall newPic = new PicWall();
				newPic.setUrl(twContentResp.getImgs().get(i));
				newPic.setContent("");
				newPic.setTitle("");
				newPics.add(newPic);
			}

			if (newPics.size() > 0) {
				pics.clear();
				pics.addAll(newPics);
				adapter.notifyDataSetChanged();
				tv_page.setVisibility(View.VISIBLE);
				tv_page.setText("" + (index + 1) + "/" + newPics.size());

				pics.size();

			}

		}
	}

	/**
	 * The server's location name wins over the picModel's; with neither, the address row is GONE.
	 */
	private void showAddr() {
		if(twContentResp != null && twContentResp.getExt() != null && !StringUtils.isEmpty(twContentResp.getExt().getLocateNm()))
		{
			tv_red_addr_detail.setText(twContentResp.getExt().getLocateNm());
			ll_red_addr.setVisibility(View.VISIBLE);

		}else if(picModel != null && !StringUtils.isEmpty(picModel.getLocateNm()))
		{
			tv_red_addr_detail.setText(picModel.getLocateNm());
			ll_red_addr.setVisibility(View.VISIBLE);
		}else
		{
			ll_red_addr.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the product card from the "chooseGoodsList" extra for previews. It sets no click
	 * listener, so the card does nothing when tapped in this path.
	 */
	private void showLocalProd() {
		if(localProdsModel != null)
		{
			ll_pro.setVisibility(View.VISIBLE);

			ProdsModel prodsModel = localProdsModel;

			if(prodsModel.getProdPic() != null)
			{
				mLoader.displayImage(StringUtils.getThumbBmpUrl(prodsModel.getProdPic()),iv_pro,ImageUtil.getImageOptionsInstance());
			}
			if(prodsModel.getNm() != null)
				tv_pro_nm.setText(prodsModel.getNm());
			tv_pro_pri.setText("¥" + prodsModel.getPrice());
			tv_pro_old_pri.setText("¥" + prodsModel.getoPrice());
			tv_pro_old_pri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
	}

	/**
	 * extModel's tips and URL win over the picModel's; both fields must be non-empty for the link
	 * row to show.
	 */
	private void showLink() {
		if(extModel != null && !StringUtils.isEmpty(extModel.getAdTips()) && !StringUtils.isEmpty(extModel.getAdUrl()))
		{
			ll_redp_link.setTag(extModel.getAdUrl());
			ll_redp_link.setVisibility(View.VISIBLE);
			tv_red_link.setText(extModel.getAdTips());
		}else if(picModel != null && !StringUtils.isEmpty(picModel.getAdTips()) && !StringUtils.isEmpty(picModel.getAdUrl()))
		{
			ll_redp_link.setTag(picModel.getAdUrl());
			ll_redp_link.setVisibility(View.VISIBLE);
			tv_red_link.setText(picModel.getAdTips());
		}else
			ll_redp_link.setVisibility(View.GONE);
	}

	/**
	 * Runs only for "red" content with both the response and ext present. It tags the like and
	 * address views with the response, sets the remark and link row, then hands over to showRed.
	 */
	private void showActivityAndRed()
	{
		if(twContentResp == null || extModel == null)
			return;

		if(!"red".equals(extModel.getTp()))
			return;
		ll_like.setTag(twContentResp);
		ll_adr.setTag(twContentResp);
		if(!StringUtils.isEmpty(extModel.getRemark()))
		{
			tv_redp_desc.setText(extModel.getRemark());
		}else
		{
			tv_redp_desc.setText("");
		}
		// The link row is suppressed when a promotion exists, so the product card and the ad link
		// are not shown together.
		if(!StringUtils.isEmpty(extModel.getAdTips()) && !StringUtils.isEmpty(extModel.getAdUrl()) && twContentResp.getPromotionMid() == null)
		{
			ll_redp_link.setTag(twContentResp.getExt().getAdUrl());
			ll_redp_link.setVisibility(View.VISIBLE);
			tv_red_link.setText(twContentResp.getExt().getAdTips());
		}else
			ll_redp_link.setVisibility(View.GONE);

		showRed();
	}

	/**
	 * A preview needs both pc and amt on the picModel. It sets isReview before showRedp, so the
	 * animation ends in the finished state and not in a countdown.
	 */
	private void showLocalRedp() {
		if(picModel != null && picModel.getPc() != null && picModel.getAmt() != null)
		{
			iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_w_bg));
			tv_money.setVisibility(View.GONE);
			fl_new_down.setVisibility(View.VISIBLE);
			cntUpSec = 0;
			isReview = true;
			showRedp();
		}else
		{
			ll_new_rp.setVisibility(View.GONE);
		}
	}

	/**
	 * Called only for door content. The liked state is true if the server says "Y" or if
	 * RcmLikeDao has a local like, so a like made on this screen survives a refetch.
	 */
	private void showRightData() {
		if (twContentResp != null) {
			if (twContentResp.getuHead() != null) {
				mLoader.displayImage(StringUtils.getThumbBmpUrl(twContentResp.getuHead()), iv_head, ImageUtil.getHeadOptionsInstance());
			}
			if ("Y".equals(twContentResp.getIsLiked()))
				iv_like.setImageResource(R.drawable.icon_d_r_like_a);
			else if (RcmLikeDao.getRcmLike(ViewHolderUtils.getDb(), twContentResp.getMid()) != null)
				iv_like.setImageResource(R.drawable.icon_d_r_like_a);
			else
				iv_like.setImageResource(R.drawable.icon_d_r_like);
			// The count text is parsed with Integer.parseInt; the "null" literal and a null value
			// both fall back to the "点赞" label.
			if (twContentResp.getLikeCnt() != null && !twContentResp.getLikeCnt().equals("null")) {
				String cnt = StringUtils.getCntStr(Integer.parseInt(twContentResp.getLikeCnt()));
				tv_like.setText(cnt);
			} else
				tv_like.setText("点赞");

			if (twContentResp.getGno() != null) {
				ll_group.setVisibility(View.VISIBLE);
				if (twContentResp.getExt() != null && !StringUtils.isEmpty(twContentResp.getExt().getPcStr()))
					tv_gp_cnt.setText(twContentResp.getExt().getPcStr());
				else
					tv_gp_cnt.setText("粉丝群");
			} else
				ll_group.setVisibility(View.INVISIBLE);

			if (twContentResp != null && !StringUtils.isEmpty(twContentResp.getTxt())) {
				ll_desc.setTag(twContentResp.getTxt());
				tv_desc.setText(twContentResp.getTxt());
				ll_desc.setVisibility(View.VISIBLE);
			} else
				ll_desc.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Picks one of three panel states for "red" content: opened by this user (shows myReward),
	 * used up (totalAmt <= openAmt, for example 50 <= 50), or still open, which resets cntUpSec
	 * and runs showRedp. The address row and the fl_cnt_down click lock apply to all three.
	 */
	private void showRed()
	{
		ll_tw_red.setVisibility(View.GONE);
		if(twContentResp!= null && twContentResp.getExt() != null && "red".equals(twContentResp.getExt().getTp()))
		{
			if("Y".equals(twContentResp.getExt().getIsOpened()))
			{
				ll_new_rp.setVisibility(View.VISIBLE);
				iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));
				tv_money.setText("￥" + twContentResp.getExt().getMyReward());
				tv_money.setVisibility(View.VISIBLE);
				fl_new_down.setVisibility(View.GONE);
				showTanMu();
			}else if(extModel != null && extModel.getTotalAmt() <= extModel.getOpenAmt())
			{
				ll_new_rp.setVisibility(View.VISIBLE);
				iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));
				tv_money.setText("已抢完");
				tv_money.setVisibility(View.VISIBLE);
				fl_new_down.setVisibility(View.GONE);
				showTanMu();
			}else
			{
				iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_w_bg));
				tv_money.setVisibility(View.GONE);
				fl_new_down.setVisibility(View.VISIBLE);
				cntUpSec = 0;
				showRedp();
			}
			showRedpAddr();
			fl_cnt_down.setClickable(false);
		}else
		{
			ll_red_handle.setVisibility(View.GONE);
			ll_tw_red.setVisibility(View.GONE);
		}
	}

	/**
	 * Skipped in preview. A missing or empty list from the server becomes an empty list, so the
	 * adapter is set up but the scroll timer does not start.
	 */
	private void showTanMu()
	{
		if(isReview)
			return;
		if(twContentResp.getPromotionMaquees() == null || (twContentResp.getPromotionMaquees() != null && twContentResp.getPromotionMaquees().size() == 0))
		{
			List<String> strings = new ArrayList<>();
			twContentResp.setPromotionMaquees(strings);
		}
		promotionMaquees = twContentResp.getPromotionMaquees();

		// Vertical scrolling by the user is disabled, so only scrollToPositionWithOffset moves the
		// list.
		mLayoutManager = new LinearLayoutManager(mContext){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		lv_list.setLayoutManager(mLayoutManager);
		mAdapter = new RedpScAdapter(mContext, tempPromotionMaquees);
		lv_list.setAdapter(mAdapter);
		if(promotionMaquees.size() > 0)
			repScrollTimer();
	}

	/**
	 * After 1.5 s, and then every second, appends the next marquee item and scrolls to it. The
	 * source wraps around, and the shown list is cleared once it holds more than 200 items. With
	 * source [a,b,c] the appended order is b, c, a, b…, because proIdx is advanced before its
	 * first use.
	 */
	private void repScrollTimer() {
		repScollDownTr=new Timer();
		repScollDownTr.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable(){
					public void run() {
						if(tempPromotionMaquees.size() > 200)
						{
							scrollPos = -1;
							proIdx = 0;
							tempPromotionMaquees.clear();
							mAdapter.notifyDataSetChanged();

						}

						scrollPos ++;
						proIdx ++;
						// When proIdx reaches the end of the source it wraps to 0, so a one-item
						// list appends that item on every tick.
						if(promotionMaquees.size() > proIdx) {
							tempPromotionMaquees.add(promotionMaquees.get(proIdx));
							mAdapter.notifyItemRangeInserted(scrollPos, 1);
						} else {
							proIdx = 0;
							tempPromotionMaquees.add(promotionMaquees.get(proIdx));
							mAdapter.notifyItemRangeInserted(scrollPos, 1);
						}
						mLayoutManager.scrollToPositionWithOffset(tempPromotionMaquees.size() - 1,0);
					}
				});
			}
		}, 1500, 1000);
	}

	/**
	 * Called from onDestroy; showTanMu does not cancel an earlier timer before it creates another.
	 */
	private void cancelRepScrollTimer()
	{
		if (repScollDownTr!=null)
		{
			repScollDownTr.cancel();
			repScollDownTr = null;
		}

	}

	/**
	 * Shows RedPFragment for 2 s, shrinks its view to nothing toward the bottom-left over 300 ms,
	 * then 400 ms later dismisses it. After that it shows the panel, starts the countdown (or
	 * finishes it at once in preview) and starts the marquee.
	 */
	private void showRedp()
	{
		redFragment = new RedPFragment(twContentResp, new RedPFragmentActionListener());

		redFragment.show(getSupportFragmentManager(),"wxAuthFragment");

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(redFragment == null)
					return;
				ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
				scaleAnimation.setDuration(300);
				scaleAnimation.setFillAfter(true);
				scaleAnimation.setRepeatCount(0);
				if(redFragment != null && redFragment.getView() !=null)
					redFragment.getView().startAnimation(scaleAnimation);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(redFragment != null && !isFinishing())
						{
							// dismiss after the activity state is saved throws
							// IllegalStateException; the panel is still shown below.
							try {
								redFragment.dismiss();
							}catch (IllegalStateException e)
							{}
						}
						ll_new_rp.setVisibility(View.VISIBLE);

						if(isReview)
							cntDownFinish();
						else
							repCntDownTmr();

						showTanMu();

					}
				},400);
			}
		},2000);

	}

	private void showWaitOpenRed() {
		tv_acount.setVisibility(View.GONE);
		fl_cnt_down.setVisibility(View.VISIBLE);
		tv_cnt.setText(countDonwSec > 0?"" + countDonwSec: "");
		ll_red_handle.setVisibility(View.VISIBLE);
		if(twContentResp!= null && twContentResp.getShowRed() == 2)
		{
			ll_tw_red.setVisibility(View.GONE);
		}else
		{
			ll_tw_red.setVisibility(View.VISIBLE);
		}
	}

	private void showFinishRed() {
		ll_tw_red.setVisibility(View.VISIBLE);
		fl_cnt_down.setVisibility(View.VISIBLE);
		ll_red_handle.setVisibility(View.VISIBLE);
		iv_red_open.setImageResource(R.drawable.icon_d_redp_finish);
		tv_cnt.setVisibility(View.GONE);
	}

	private void showMyreward() {
		ll_tw_red.setVisibility(View.VISIBLE);
		ll_red_handle.setVisibility(View.VISIBLE);
		fl_cnt_down.setVisibility(View.GONE);
		tv_acount.setVisibility(View.VISIBLE);
		if(twContentResp!=null && twContentResp.getExt() != null)
			tv_acount.setText("￥" + twContentResp.getExt().getMyReward());
		else
			tv_acount.setText("￥0");
	}

	/**
	 * The area row is shown unless the tips are empty or contain the literal "不限". INVISIBLE keeps
	 * its space in the layout.
	 */
	private void showRedpAddr() {
		if(twContentResp != null && twContentResp.getExt() != null && !StringUtils.isEmpty(twContentResp.getExt().getAreaTips()) && twContentResp.getExt().getAreaTips().indexOf("不限") <=-1)
		{
			tv_red_addr.setText(twContentResp.getExt().getAreaTips());
			ll_adr.setVisibility(View.VISIBLE);
		}else
		{
			tv_red_addr.setText(" ");
			ll_adr.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Ticks once a second after a one-second delay. Each tick moves one second from countDonwSec
	 * to cntUpSec: with a total of 10, after 4 ticks 6 are left and the ring shows 40%. At zero it
	 * cancels itself, shows the open button, fills the ring and, if the user tapped, opens the rp
	 * after the authorisation check.
	 */
	private void repCntDownTmr() {
		repCntDownTr =new Timer();
		repCntDownTr.schedule(new TimerTask() {

			@Override
			public void run() {
				if(stopRepCntDownTmr)
					return;
				runOnUiThread(new Runnable(){
					public void run() {

						countDonwSec -- ;
						cntUpSec ++;
						if(countDonwSec <= 0)
						{
							cancelCntDownTr();
							cntDownFinish();
							circleProgressbar.setProgress(100);
							if(usrClickRedp)
							{
								WxAuthModel wxAuthModel = WxAuthUtils.isAuth(mContext);
								if(!wxAuthModel.isAuthNoti() || !wxAuthModel.isAuthWx())
									showWxAuth(wxAuthModel);
								else
									openWxRp();
								tv_rp_geting.setVisibility(View.GONE);
								MobclickAgent.onEvent(mContext, "event_red_open");
							}
						}
						else
						{
							tv_rp_cnt.setText(""+countDonwSec);
							// The percentage uses doubles, so 3 of 7 seconds gives 42 after the
							// int cast, instead of the 0 that integer division would give.
							circleProgressbar.setProgress((int) ((cntUpSec * 1.0/(tempcntDonwSec * 1.0)) * 100));
						}

					}
				});
			}
		}, 1000, 1000);
	}

	/**
	 * Used by the countdown itself at zero; onDestroy cancels the same field directly.
	 */
	private void cancelCntDownTr() {
		if(repCntDownTr != null)
		{
			repCntDownTr.cancel();
			repCntDownTr = null;
		}
	}

	/**
	 * Switches the panel from the counting ring to the open button and makes fl_cnt_down clickable
	 * again.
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
	 * Restores the full count before repCntDownTmr restarts, so the ring starts from 0 and the
	 * label from tempcntDonwSec.
	 */
	private void updateRedpBtn()
	{
		tv_cnt.setVisibility(View.GONE);
		fl_cnt_down.setClickable(false);
		circleProgressbar.setVisibility(View.VISIBLE);
		circleProgressbar.setProgress(0);
		tv_rp_cnt.setVisibility(View.VISIBLE);
		tv_rp_cnt.setText(tempcntDonwSec +"");
		iv_redp_open.setVisibility(View.VISIBLE);
		iv_redp_open_open.setVisibility(View.GONE);
		tv_rp_geting.setVisibility(View.VISIBLE);
		countDonwSec = tempcntDonwSec;
		cntUpSec = 0;
	}

	private void speedTimer() {
		myTimer=new Timer();
		myTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable(){
					public void run() {

						if(index < (pics.size() - 1))
						{
							index += 1;
							vp_photo_wall.setCurrentItem(index);
						}else
						{
							index = 0;
							vp_photo_wall.setCurrentItem(index,false);
						}

					}
				});
			}
		}, changeSpeed * 1000, changeSpeed * 1000);
	}

	/**
	 * Keeps index and the "n/total" label in step with swipes, so reloadPic and the label use the
	 * page the user is on.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			PicWallAct.this.index = index;
			tv_page.setText("" + (PicWallAct.this.index + 1) + "/" + pics.size());

		}

	}

	static class ViewHolder {
		SubsamplingScaleImageView img;
		ImageView iv_roll;
	}
	/**
	 * Pages are recycled: destroyItem adds the detached view to mViewList, and instantiateItem
	 * reuses the first pooled view and its ViewHolder before inflating a new one.
	 */
	class TouchImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			final ViewHolder holder;
			if(mViewList.isEmpty()){
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.item_pic_wall, null);
				holder.img = (SubsamplingScaleImageView) view.findViewById(R.id.tiv);
				holder.iv_roll = (ImageView) view.findViewById(R.id.iv_roll);
				holder.img.setMinimumScaleType(3);
				holder.img.setDoubleTapZoomStyle(1);
				// A long press offers to save the bitmap stored in the view's tag. Only URL-loaded
				// images get that tag, so pages from a local path offer nothing.
				holder.img.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						Bitmap bitmap = (Bitmap) view.getTag();
						if(bitmap != null) {
							try {
								ViewHolderUtils.showSaveDialog(PicWallAct.this.mContext, bitmap);
							}catch (Exception e)
							{

							}
						}
						return false;
					}
				});
				view.setTag(holder);
			} else{
				view = mViewList.remove(0);
				holder = (ViewHolder) view.getTag();
			}

			final PicWall pic = pics.get(position);
			if (!StringUtils.isEmpty(pic.getUrl())) {
				String url = pic.getUrl();

				// ImageLoader loads into the hidden iv_roll, and the finished bitmap is handed to
				// the subsampling view. Its min scale is getInitImageScale and its max is 3 more,
				// so a scale of 0.5 allows zooming up to 3.5.
				mLoader
						.displayImage(url, holder.iv_roll, options1, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								bitmap = loadedImage;
								float scale = getInitImageScale(loadedImage);
								holder.img.setMaxScale(3 + scale);
								Log.d("initImageScale", "====" + scale);
								holder.img.setMinScale(scale);
								holder.img.setImage(ImageSource.bitmap(loadedImage));
								// A recycled page keeps the tag from its previous image until this
								// listener overwrites it for the new one.
								holder.img.setTag(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
			}else
			{
				// Local files are decoded on the UI thread at full size; a missing file leaves the
				// page with whatever the recycled view last showed.
				if(!StringUtils.isEmpty(pic.getPath()))
				{
					String path = pic.getPath();
					File file = new File(path);
					if (file.exists())
					{
						Bitmap bitmap = BitmapFactory.decodeFile(path);
						holder.img.setImage(ImageSource.bitmap(bitmap));
					}
				}
			}

			// -1, -1 are MATCH_PARENT for width and height; the shared view field carries the page
			// just bound.
			container.addView(PicWallAct.this.view, -1, -1);

			return PicWallAct.this.view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			View view = (View) object;
			container.removeView(view);
			mViewList.add(view);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
	/**
	 * Every branch divides screen width by bitmap width, so the result makes the image fill the
	 * screen's width. A 540-pixel-wide bitmap on a 1080 screen gives 2.0. No branch matches when
	 * the bitmap is narrower than the screen and exactly as tall, so 1.0 is returned then.
	 */
	public float getInitImageScale(Bitmap bitmap)
	{
		float initImageScale = 1.0f;

		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		float iW = bitmap.getWidth();
		float iH = bitmap.getHeight();
		if(iW > width && iH > height){
			initImageScale = width* 1.0f / iW;
		}
		else if(iW < width && iH < height){
			initImageScale = width* 1.0f / iW;
		}
		else if(iW > width && iH <= height){
			initImageScale = width* 1.0f / iW ;
		}
		else if(iW <= width && iH > height){
			initImageScale = width* 1.0f/  iW;
		}

		return initImageScale;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Counts the voice label down once a second and restores the full length at zero: with
	 * voiceSec "10" it shows 9…1, then 10 again, and cancels itself.
	 */
	private void audioTimer() {
		audioTime=new Timer();
		audioTime.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable(){
					public void run() {
						audioCnt --;
						if(audioCnt <= 0)
						{
							tv_audio_time.setText("播放语音 " + voiceSec + "''");
							audioTime.cancel();
						}
						else
						{
							tv_audio_time.setText("播放语音 " + audioCnt + "''");
						}

					}
				});
			}
		}, 1000, 1000);
	}

	/**
	 * Returns true and starts a location fix when permission is held. Otherwise it asks for both
	 * location permissions on API 23 and above, or shows a dialog below that, which opens app
	 * settings or finishes the screen, and returns false.
	 */
	public boolean initLocation()
	{
		if (LocatedFromAmapService.checkLocationPermission(this)) {
			hasLocationPermission = true;
			getLocation();
		} else {
			hasLocationPermission = false;
			if (Build.VERSION.SDK_INT >= 23)
				requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 128);
			else
			{
				DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_permission_location), false, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						DialogUtils.myDialog.dismiss();
						Intent localIntent = new Intent();
						localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (Build.VERSION.SDK_INT >= 9) {
							localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
							localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
							startActivity(localIntent);
						} else if (Build.VERSION.SDK_INT <= 8) {
							localIntent.setAction(Intent.ACTION_VIEW);
							localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
							localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
							startActivity(localIntent);
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						DialogUtils.myDialog.dismiss();
						PicWallAct.this.finish();
					}
				});
			}
			return false;
		}

		return true;
	}

	/**
	 * Shows a "locating" progress, builds the client and its options once, and starts a single fix
	 * that arrives in onLocationChanged.
	 */
	private void getLocation() {
		DialogUtils.showProgressWithContent("", mContext, "正在定位...",true);
		converter  = new CoordinateConverter(this);
		if (!LocatedFromAmapService.checkLocationPermission(this))
			return;
		if (locationClient == null)
			locationClient = new AMapLocationClient(this.getApplicationContext());
		if (locationOption == null)
		{
			locationOption = new AMapLocationClientOption();
			initLocationOption();
		}

		locationClient.setLocationListener(PicWallAct.this);

		if (locationClient  != null) {
			// 启动定位
			locationClient.startLocation();
		}
	}

	private void initLocationOption() { // 初始化定位参数
		// 设置定位模式为高精度模式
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
		// 设置定位超时时间
		locationOption.setHttpTimeOut(30000);
		// 给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);
	}

	/**
	 * AMap calls this on its own thread; the fix is passed to lHandler, so the database write and
	 * openWxRp run on the UI thread.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null)
			lHandler.obtainMessage(1, aMapLocation).sendToTarget();
		else
			lHandler.obtainMessage(-1, null).sendToTarget();
		DialogUtils.disProgress("");
	}

	/**
	 * what 1 carries a fix to save, and -1 is logged as a failure.
	 */
	Handler lHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			AMapLocation aMapLocation = null;
			switch (msg.what) {
				// -1为出错，1为定位成功
				case -1:
					Log.e("DATA", "AMapLocation=>fail");
					break;
				case 1:
					aMapLocation = (AMapLocation) msg.obj;
					saveLocationInfo(aMapLocation);
					break;
			}
		};
	};

	/**
	 * Saves the fix as the only stored location, replacing all earlier rows, then opens the rp.
	 * beCn becomes "Y" only for positive coordinates that AMap reports as inside its data area.
	 */
	private void saveLocationInfo(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			LocationData locationData = new LocationData();
			locationData.setCty(aMapLocation.getCountry());
			locationData.setCity(aMapLocation.getCity());
			locationData.setProv(aMapLocation.getProvince());
			locationData.setLng(aMapLocation.getLongitude());
			locationData.setLat(aMapLocation.getLatitude());
			locationData.setStreet(aMapLocation.getStreet());
			locationData.setAddress(aMapLocation.getAddress());
			locationData.setAoiName(aMapLocation.getAoiName());
			locationData.setLts(DateUtil.getSysTimeSecond());
			locationData.setBeCn("N");
			if (locationData.getLat() > 0 && locationData.getLng() > 0 && CoordinateConverter.isAMapDataAvailable(locationData.getLat(), locationData.getLng()))
				locationData.setBeCn("Y");
			LocationDataDao.delAllData(mApp.db);
			LocationDataDao.save(mApp.db,locationData);
			openWxRp();
		}
	}

	public void showMyProgressWithContent(String tag, Context context, String content, boolean cancelOutside) {
		myProgressDialog = new MyProgressDialog(context, content, true);
		myProgressDialog.setCanceledOnTouchOutside(cancelOutside);
		myProgressDialog.setCancelable(true);
		myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		if (!myProgressDialog.isShowing())
			myProgressDialog.show();
	}

	/**
	 * Clears isOpening and asks DOpenUtils to cancel the Bluetooth door tip, but only while the
	 * tip is visible.
	 */
	public void disMyProgress(String tag) {
		isOpening = false;
		if (tv_open_tip.getVisibility() == View.VISIBLE)
			DOpenUtils.cancelOpenBlueDoorTip();
	}

	/**
	 * Starts the group-member name cycle when names exist, then picks a badge tick with
	 * showGpRedNew and starts the per-second counter.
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
	 * Picks a random member name, slides it in from the right over one second, and 3 s later moves
	 * it out instantly by its width plus 70 pixels. It then schedules the next name, so the cycle
	 * repeats until the activity ends.
	 */
	private void updateUsr() {
		if (twContentResp.getuNms() != null && twContentResp.getuNms().size() > 0) {
			currentIdx = (int) (Math.random() * twContentResp.getuNms().size());
			if (twContentResp.getuNms().size() > currentIdx) {
				tv_usr.setText(StringUtils.decode(twContentResp.getuNms().get(currentIdx)));
				tv_usr.setVisibility(View.VISIBLE);
			}
			iv_gp.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_d_r_group));
			Paint paint = new Paint();
			paint.setTextSize(tv_usr.getTextSize());
			final float textWidth = paint.measureText(tv_usr.getText().toString());
			// slide the name in from the right
			objectAnimatorX = ObjectAnimator.ofFloat(tv_usr, "translationX", textWidth, 0.0f);
			objectAnimatorX.setDuration(1000);
			objectAnimatorX.start();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(tv_usr, "translationX", 0.0f, textWidth + 70.0f);
					hideAnimator.setDuration(0);
					hideAnimator.start();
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
	 * Schedules updateUsr after 1 or 2 whole seconds; the int cast of random*2+1 can only give
	 * those two values.
	 */
	private void craeateUsrCntDownTmr() {
		if (!showUsr) {
			showUsr = true;
			int delaySec = (int) (Math.random() * 2.0 + 1.0);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					updateUsr();
				}
			}, delaySec * 1000);
		}
	}

	/**
	 * Starts the one-second counter only once, even when called again. newCnt is reset each time,
	 * and the badge appears on the tick where it equals gpNew: with gpNew 5, the first tick runs
	 * at 0 s, so the badge appears at about 4 s.
	 */
	private void createNewTr() {
		newCnt = 0;
		if (newTr == null) {
			newTr = new Timer();
			newTr.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							++newCnt;
							if (gpNew == newCnt) {
								iv_gp_new.setVisibility(View.VISIBLE);
								// Setting gpNew to 0 stops later ticks from matching, because
								// newCnt is at least 1 after the first tick.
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
	 * Picks a badge tick from 2 to 9 for group content; the cast of random*8+2 cannot reach 10.
	 */
	private void showGpRedNew() {
		if (twContentResp.getGno() != null)
			gpNew = (int) (Math.random() * 8.0 + 2.0);
		else
			iv_gp_new.setVisibility(View.GONE);
	}

	/**
	 * Shows "开锁中（n秒）" counting down from cntSec, then "重新开门", and clears isOpeningDoc. With cntSec
	 * 6, ticks at 1 s…6 s show 6…1 and the 7th tick re-enables re-opening. The timer keeps running
	 * after that, rewriting the same label each second.
	 */
	private void reOpCDownTmr() {
		cancelROpenDownTr();
		reOpCDownTr = new Timer();
		reOpCDownTr.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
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
	 * Without an adapter it only shows a toast. A disabled adapter gets an enable request, whose
	 * result onActivityResult handles with code 0. The receiver is registered and a scan started
	 * right away in either case.
	 */
	private void initBlueTooth() {
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!mBluetoothAdapter.isEnabled())
			startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 0);
		else
			mBluetoothAdapter.enable();
		registerBtReceiver();
		startScanBluetooth();
	}

	/**
	 * One receiver instance is registered for two filters, so the single unregisterReceiver in
	 * colseBtConnect removes both.
	 */
	private void registerBtReceiver() {
		IntentFilter foundFilter = new IntentFilter("android.bluetooth.device.action.FOUND");
		registerReceiver(receiver, foundFilter);
		IntentFilter finishedFilter = new IntentFilter("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
		registerReceiver(receiver, finishedFilter);
	}

	/**
	 * Restarts discovery, so a scan that is already running begins again and matching devices are
	 * reported again.
	 */
	private void startScanBluetooth() {
		if (mBluetoothAdapter.isDiscovering())
			mBluetoothAdapter.cancelDiscovery();
		mBluetoothAdapter.startDiscovery();
	}

	private void startBtConnect(final BluetoothDevice device) {
		// Callbacks arrive on the connect thread, so UI-thread work is posted to mHandler as
		// messages instead of being done here. Both success and failure clear beConnectBl, so a
		// later FOUND can try again.
		btConnectThread = new BluetoothConnectThread(device, new BluetoothConnectCallback() {
			@Override
			public void connectSuccess(BluetoothSocket socket) {
				Log.d(TAG, "connectSuccess==" + device.getName());
				beConnectBl = false;
				bluetoothSocket = socket;
				Message message = new Message();
				message.what = 242;
				mHandler.sendMessage(message);
				// send the data again after 1s and close the connection after 3s
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message message = new Message();
						message.what = 242;
						mHandler.sendMessage(message);
					}
				}).start();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message message = new Message();
						message.what = 241;
						mHandler.sendMessage(message);
					}
				}).start();
			}

			@Override
			public void connectFailed(String message) {
				Log.d(TAG, "connectFailed===" + device.getName());
				beConnectBl = false;
			}

			@Override
			public void connectCancel() {
				Log.d(TAG, "connectFailed===" + device.getName());
			}
		});
		btConnectThread.start();
	}

	/**
	 * Writes one frame of "start", a small JSON object carrying the open id from LoginDao, and
	 * "end". A write failure is only logged, and the 241 message still closes the connection
	 * later.
	 */
	private void sendDataToBt(BluetoothSocket socket) {
		byte[] out = ("start{\"lts\":\"1\",\"enc\":\"123\",\"oid\":\"" + LoginDao.getOpenId(ViewHolderUtils.getDb()) + "\"}end").getBytes();
		try {
			OutputStream os = socket.getOutputStream();
			os.write(out);
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from the 241 message and from onDestroy. Unregistering a receiver that is not
	 * registered throws, which is caught so the thread can still be cancelled.
	 */
	private void colseBtConnect() {
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
		// BluetoothConnectThread.cancel closes the socket only when a connection succeeded.
		if (btConnectThread != null)
			btConnectThread.cancel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 comes from the enable request in initBlueTooth; scanning is started again
		// once the user answers.
		if (requestCode == 0) {
			registerBtReceiver();
			startScanBluetooth();
		}
	}

	/**
	 * Restarts the audio service stopped in onPause, re-arms the order-page guard and countdown
	 * ticks, and shows the notification prompt while notifications are off.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		startService(new Intent(mContext, AudioMsgPlayerService.class));
		showMyOrder = false;
		stopRepCntDownTmr = false;
		if(!PermissionUtils.hasNotificationEnabled(mContext))
			ll_open_noti.setVisibility(View.VISIBLE);
		else
			ll_open_noti.setVisibility(View.GONE);
	}

	/**
	 * Cancels every timer this screen may have started, closes Bluetooth, and unregisters the
	 * local receiver so no callback reaches views after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(myTimer != null)
		{
			myTimer.cancel();
			myTimer = null;
		}
		if(audioTime != null)
		{
			audioTime.cancel();
			audioTime = null;
		}

		if(repCntDownTr != null)
		{
			repCntDownTr.cancel();
			repCntDownTr = null;
		}

		cancelROpenDownTr();
		cancelNewTr();
		cancelRepScrollTimer();
		colseBtConnect();

		if(myReceiver != null)
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);

		System.gc();
	}

	/**
	 * Pauses the countdown through the flag instead of cancelling it, stops audio, and dismisses
	 * the rp fragment if it is still attached.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stopRepCntDownTmr = true;
		stopService(new Intent(mContext, AudioMsgPlayerService.class));
		if (redFragment != null && redFragment.isAdded()) {
			try {
				redFragment.dismiss();
			} catch (IllegalStateException e) {
			}
		}
	}

	/**
	 * Back is handled here like the back arrow: clear the global opening flag and finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ValUtils.isOpeningTw = false;
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Requires extModel, whose rpId it sends along with "Y" for door content. On any reply it
	 * shows WxRedpFragment, and with a non-null myReward it switches every rp view to the opened
	 * state. A null myReward or a failure sets usrClickRedp, so the next press restarts the
	 * countdown.
	 */
	private void openWxRp() {

		rpId = extModel.getRpId();
		LoadChatDataUtils.openWxRp(mContext,extModel.getRpId(),null,null, doorModel != null?"Y":null,new ActionCallbackListener<OpenWxRpResp>() {
			@Override
			public void onSuccess(OpenWxRpResp data) {
				showWxRedInfo(data.getMyReward());
				if(data.getMyReward() != null)
				{
					extModel.setIsOpened("Y");
					fl_cnt_down.setVisibility(View.GONE);
					tv_acount.setVisibility(View.VISIBLE);
					tv_acount.setText("￥" + data.getMyReward());
					tv_money.setText("￥" + data.getMyReward());
					tv_money.setVisibility(View.VISIBLE);
					fl_new_down.setVisibility(View.GONE);
					iv_redp_open_open.setVisibility(View.GONE);
					iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));
					extModel.setIsOpened("Y");
					// Tells the chat screen, through its gmid, that this message's rp is opened
					// and with what myReward.
					if(msg != null)
					{
						Intent intent2 = new Intent("ACTION_D_OPEN_RED_TW");
						intent2.putExtra("gmid", msg.getGmid());
						intent2.putExtra("myReward", data.getMyReward());
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
					}

					// Door content also joins the group in the background if it is not stored
					// locally, then likes the content through clickLikeAction.
					if(doorModel != null) {
						if(twContentResp != null && twContentResp.getGno() != null)
						{
							if(GpDao.getSyGp(ViewHolderUtils.getDb(),twContentResp.getGno()) == null)
							{
								LoadChatDataUtils.enterLrWithBackground(mContext, twContentResp.getGno(), new ActionCallbackListener<SyLR>() {
									@Override
									public void onSuccess(SyLR data) {

									}

									@Override
									public void onFailure(String errorEvent, String message) {

									}
								});
							}
						}
						clickLikeAction();
					}
				}else
				{
					usrClickRedp = true;
				}
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				usrClickRedp = true;
			}
		});
	}

	private void showWxAuth(WxAuthModel wxAuthModel)
	{
		WxAuthFragment wxAuthFragment = new WxAuthFragment(wxAuthModel, new WxAuthFragmentActionListener());
		wxAuthFragment.show(getSupportFragmentManager(),"wxAuthFragment");
	}

	private void showWxRedInfo(String myReward) {
		WxRedpFragment wxRedpFragment = new WxRedpFragment(myReward,"N",new WxRedInfoFragmentActionListener());
		wxRedpFragment.show(getSupportFragmentManager(),"wxRedpFragment");
	}

	/**
	 * Opens the detail page for the rpId field, which the click handlers or openWxRp set
	 * beforehand.
	 */
	private void toRedpDetail()
	{
		Intent intent = new Intent(PicWallAct.this.mContext, OpenRedpWebActivity.class);
		intent.putExtra("rpId", rpId);
		PicWallAct.this.startActivity(intent);
	}

	/**
	 * A "CLICK" from RedPFragment marks the user's intent to open, so that repCntDownTmr calls
	 * openWxRp when it reaches zero. Preview mode ignores it.
	 */
	private  class RedPFragmentActionListener implements RedPFragment.IOnClickActionListener
	{

		@Override
		public void onClick(String tag, String param) {
			if("CLICK".equals(tag))
			{
				if(isReview)
					return;
				usrClickRedp = true;
				tv_rp_geting.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * "GETRED" comes after authorisation in WxAuthFragment and goes straight to openWxRp.
	 */
	private class WxAuthFragmentActionListener implements WxAuthFragment.IOnClickActionListener
	{

		@Override
		public void onClick(String action, String value) {
			if("GETRED".equals(action))
			{
				openWxRp();
			}
		}
	}

	/**
	 * "DETAIL" from the reward dialog opens the detail page.
	 */
	private class WxRedInfoFragmentActionListener implements WxRedpFragment.IOnClickActionListener
	{

		@Override
		public void onClick(String action, String value) {
			if("DETAIL".equals(action))
			{
				toRedpDetail();
			}
		}
	}

	public TwShareFrament twShareFrament;

	/**
	 * Without fetched content it builds a minimal TwContentResp from msg's group, head, name and
	 * the JSON's images and text. When the product card is visible, its snapshot and image go to
	 * TwShareFrament too.
	 */
	private void showshare(TwContentResp twContentResp1) {
		if(twContentResp1 == null)
		{
			if(msg == null)
				return;
			twContentResp1 = new TwContentResp();
			twContentResp1.setGno(msg.getGno());
			twContentResp1.setuHead(msg.getImg());
			twContentResp1.setuNm(msg.getNm());
			new ArrayList<String>();
			PicModel pmodel = PicModel.fromJson(msg.getMsg());
			twContentResp1.setImgs(pmodel.getImgs());
			twContentResp1.setTxt(pmodel.getCon());
		}

		Bitmap proBmp = null;
		Bitmap proImage = null;
		if (ll_pro.getVisibility() == View.VISIBLE) {
			proBmp = getProPic();
			proImage = ((BitmapDrawable) iv_pro.getDrawable()).getBitmap();
		}
		twShareFrament = new TwShareFrament(twContentResp1, proBmp, proImage, new ShareActionListener());
		twShareFrament.show(getSupportFragmentManager(),"shareFragment");
	}

	/**
	 * Measures the card with unspecified specs, copies its drawing cache into a new bitmap, then
	 * disables the cache so the copy stays valid.
	 */
	private Bitmap getProPic()
	{
		ll_pro.setDrawingCacheEnabled(true);
		ll_pro.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		Bitmap bmp = Bitmap.createBitmap(ll_pro.getDrawingCache());
		ll_pro.setDrawingCacheEnabled(false);

		return bmp;
	}

	private class ShareActionListener implements TwShareFrament.IOnClickActionListener
	{

		@Override
		public void onClick(String action, String value) {
			if ("GETRED".equals(action))
				openWxRp();
		}
	}

	/**
	 * Empty text does nothing; otherwise the full text opens in MsgConViewAct.
	 */
	private void clickText(String con)
	{
		if(!StringUtils.isEmpty(con))
		{
			Intent intent = new Intent(mContext, MsgConViewAct.class);
			intent.putExtra("txt",con);
			startActivity(intent);
		}
	}

	/**
	 * The owner id comes from the fetched content, else from msg, else from msg's JSON.
	 * FriendInfoAct opens even with a null oid, and the TAP_HEAD_TJ trace is sent only when a mid
	 * exists.
	 */
	private void clickHead()
	{
		String oid = null;
		String mid = null;
		if(twContentResp != null)
		{
			oid = twContentResp.getOid();
			mid = twContentResp.getMid();
		}
		else
		{
			if(msg == null)
				return;
			if(msg.getOid() != null)
				oid = msg.getOid();
			else
			{
				PicModel pmodel = PicModel.fromJson(msg.getMsg());
				oid = pmodel.getOid();
			}
			mid = msg.getMid();
		}

		Intent intent = new Intent(mContext, FriendInfoAct.class);
		intent.putExtra("oid",oid);
		intent.putExtra("fromRcm","Y");
		startActivity(intent);

		if(mid != null) {
			Intent intent2 = new Intent(mContext, ClickActionTraceService.class);
			intent2.putExtra("act", "TAP_HEAD_TJ");
			intent2.putExtra("ext", mid);
			mContext.startService(intent2);
		}
	}

	/**
	 * The constructor creates an insecure RFCOMM socket for a fixed UUID. run hands connect to
	 * another thread and calls connectSuccess only when connected. lock makes connect and the
	 * cancel methods take turns on the socket.
	 */
	public class BluetoothConnectThread extends Thread {
		private final UUID BluetoothUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		private boolean connected = false;
		private Object lock = new Object();
		BluetoothDevice bluetoothDevice;
		BluetoothSocket bluetoothSocket;
		private BluetoothConnectCallback connectCallback;

		public BluetoothConnectThread(BluetoothDevice bluetoothDevice, BluetoothConnectCallback connectCallback) {
			try {
				this.bluetoothDevice = bluetoothDevice;
				bluetoothSocket = this.bluetoothDevice.createInsecureRfcommSocketToServiceRecord(BluetoothUUID);
				this.connectCallback = connectCallback;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * If this thread's socket is already connected, it is closed before a new connect. A new
		 * connect thread is started on each call.
		 */
		@Override
		public void run() {
			if (bluetoothSocket != null && connected) {
				cancel2();
				connected = false;
			}
			new Thread() {
				@Override
				public void run() {
					connect();
					if (connected && connectCallback != null)
						connectCallback.connectSuccess(bluetoothSocket);
				}
			}.start();
		}

		/**
		 * Tries the socket from the constructor first. On failure it closes it and retries through
		 * the reflective method, and reports connectFailed only if the retry also fails. The retry
		 * runs outside lock.
		 */
		public void connect() {
			try {
				synchronized (lock) {
					bluetoothSocket.connect();
					connected = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (bluetoothSocket != null)
						bluetoothSocket.close();
				} catch (IOException e2) {
				}
				// fall back to the hidden createRfcommSocket method on channel 1
				try {
					bluetoothSocket = (BluetoothSocket) bluetoothDevice.getClass()
							.getMethod("createRfcommSocket", int.class).invoke(bluetoothDevice, 1);
					bluetoothSocket.connect();
					connected = true;
				} catch (Exception e1) {
					e1.printStackTrace();
					if (connectCallback != null)
						connectCallback.connectFailed(e1.getMessage());
				}
			}
		}

		/**
		 * Closes and clears the flag only when connected; cancel2 closes the socket in any state.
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
	 * connectSuccess and connectFailed are called on BluetoothConnectThread's worker threads, so
	 * implementations must not touch views directly.
	 */
	public interface BluetoothConnectCallback {
		void connectCancel();

		void connectFailed(String message);

		void connectSuccess(BluetoothSocket socket);
	}
}
