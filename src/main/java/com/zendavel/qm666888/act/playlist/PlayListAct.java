package com.zendavel.qm666888.act.playlist;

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
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.OrientationHelper;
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

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.dredp.RedPFragment;
import com.zendavel.qm666888.act.chat.dredp.WxAuthFragment;
import com.zendavel.qm666888.act.chat.dredp.WxAuthModel;
import com.zendavel.qm666888.act.chat.dredp.WxAuthUtils;
import com.zendavel.qm666888.act.chat.dredp.WxRedpFragment;
import com.zendavel.qm666888.act.chat.mssagefunc.game.OpenRedpWebActivity;
import com.zendavel.qm666888.act.chat.mssagefunc.opentw.RedpScAdapter;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.StandardVideoPlayer;
import com.zendavel.qm666888.act.chat.utils.DOpenUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.dopen.db.AdIndexDao;
import com.zendavel.qm666888.act.follow.dopen.model.AdIndexModel;
import com.zendavel.qm666888.act.playlist.model.PlayGuideDao;
import com.zendavel.qm666888.act.playlist.model.PlayGuideModel;
import com.zendavel.qm666888.act.playlist.view.MyLayoutManager;
import com.zendavel.qm666888.act.playlist.view.OnViewPagerListener;
import com.zendavel.qm666888.act.playlist.view.PlayListAdapter;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.act.view.RoundnessProgressBar;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.DoorBpAdDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.model.OpenWxRpResp;
import com.zendavel.qm666888.model.TwContentExtModel;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.model.dopen.DoorModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.service.UsrActionTraceService;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.LinkUtils;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;
import com.zendavel.qm666888.utils.video.StatusBarUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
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

public class PlayListAct extends BaseAct implements View.OnClickListener, AMapLocationListener {

    private static final String TAG = "PlayListAct";
    /**
     * Ad the caller opened this screen with. It decides where the rotated list starts, is passed
     * to every door-open call, and selects which trace event onDestroy sends.
     */
    private DoorBpAdModel adModel;

    private boolean hasLocationPermission;

    private String gno;
    private SyLR gp;
    private DoorModel doorModel;
    private String mVideoPath;
    private DoorBpAdModel doorBpAdModel;
    private StandardVideoPlayer videoPlayer;
    private TwContentResp twContentResp;
    private LinearLayout ll_group;
    private TextView tv_usr;
    /**
     * Index into the content's user-name list, picked at random by updateUsr and reset to 0 when
     * the name ticker restarts.
     */
    private int currentIdx;
    private ImageView iv_gp_new;
    private ImageView iv_gp;
    private LinearLayout ll_new_rp;
    private ImageView iv_redp_bg;
    private TextView tv_money;
    private FrameLayout fl_new_down;
    ImageView iv_hd_ani;
    ImageView iv_left;
    LinearLayout ll_hd_tip;
    FrameLayout ll_top;
    LinearLayout ll_open_noti;
    LinearLayout ll_back;
    LinearLayout ll_reopen_lock;
    /**
     * Cleared when the door-open tip broadcast arrives.
     */
    private boolean isOpening;

    private RoundnessProgressBar circleProgressbar;
    private TextView tv_rp_cnt;
    private TextView tv_rp_geting;
    private ImageView iv_redp_open;
    private ImageView iv_redp_open_open;
    private FrameLayout fl_cnt_down;
    /**
     * Makes the order page open at most once per activity instance, however many ACTION_TO_ORDER
     * broadcasts arrive.
     */
    private boolean showMyOrder;
    private TextView tv_acount;

    private String idx;

    /**
     * Red-packet extension of the current page. showRed sets it only when the content type is
     * "red"; openWxRp reads its packet id and updates its opened state.
     */
    private TwContentExtModel extModel;
    /**
     * Packet id of the last open request, used when the reward dialog's detail action opens the
     * web page.
     */
    private String rpId;
    /**
     * One-second click debounce shared by both red-packet click handlers; cancelClick clears it.
     */
    public boolean isClicking;

    public String fromGno;
    TextView tv_open_tip;
    TextView tv_reopen;
    /**
     * True while the reopen countdown runs. Reopen clicks are ignored until reOpCDownTmr counts
     * cntSec down to zero.
     */
    private boolean isOpeningDoc;

    /**
     * Timers for the red-packet countdown and the door reopen countdown.
     */
    Timer repCntDownTr, reOpCDownTr;
    /**
     * Timers for the scrolling message list and for counting watched seconds.
     */
    Timer repScollDownTr, lookVideoTimer;
    /**
     * One-second ticker that shows the group badge after a random delay; it is created once and
     * keeps running across pages.
     */
    public Timer newTr;

    private RedPFragment redFragment;

    /**
     * Full message list of the current page; tempPromotionMaquees holds the entries shown so far.
     */
    private List<String> promotionMaquees = new ArrayList<>();

    /**
     * Pages in display order, filled once in initView and shared with the adapter.
     */
    private List<DoorBpAdModel> list = new ArrayList<>();

    RecyclerView mRecyclerView;
    private PlayListAdapter mAdapter;
    /**
     * Index of the page that is playing. It starts at 0 and is set to -1 just before playNextVideo
     * wraps from the last page to the first.
     */
    private int currentPos = 0;
    /**
     * Number of ads loaded when more than one was found, otherwise 1. onDestroy wraps the saved
     * index with it.
     */
    private int msgCnt = 1;

    private RecyclerView lv_list;
    private RedpScAdapter tmAdapter;
    private LinearLayoutManager tmLayoutManager;

    /**
     * Gate for craeateUsrCntDownTmr: a name update is scheduled only while this is false, and
     * scheduling sets it true.
     */
    private boolean showUsr = false;
    /**
     * Seconds counted by createNewTr's ticker since the page was selected.
     */
    private int newCnt;
    /**
     * Tick on which the group badge appears, 2 to 9 when set, and 0 after it has been shown or
     * when unset.
     */
    private int gpNew = 0;

    /**
     * Seconds left on the door reopen countdown; it defaults to 6 when the door model gives no
     * positive value.
     */
    int cntSec = 6;
    /**
     * Countdown length of the current packet, kept so progress can be computed and the countdown
     * reset.
     */
    public int tempcntDonwSec = 10;
    /**
     * Seconds elapsed in the packet countdown; it is the numerator of the progress percentage.
     */
    int cntUpSec = 0;
    /**
     * Seconds left in the packet countdown; it is decremented on each tick of repCntDownTmr.
     */
    public int countDonwSec = 10;

    private Timer usrTr;
    private ObjectAnimator objectAnimatorX;

    /**
     * Set when the user tapped the packet dialog, or after an open request failed. When the
     * countdown ends it opens the packet automatically, and the open button restarts the countdown
     * instead of requesting at once. It is cleared on every page change.
     */
    private boolean usrClickRedp;
    /**
     * Set in onPause and cleared in onResume. While set, the countdown timer keeps firing but its
     * ticks change nothing, so the countdown freezes in place.
     */
    private boolean stopRepCntDownTmr = false;
    public MyReceive myReceive;
    private int getLocation = 0;

    /**
     * 声明AMapLocationClient类对象
     */
    private AMapLocationClient locationClient = null;
    /**
     * 声明AMapLocationClientOption对象
     */
    private AMapLocationClientOption locationOption = null;

    /**
     * Runs location results on the thread that built the activity. Message 1 carries a location to
     * save, after which the packet is opened; -1 only logs.
     */
    Handler lHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AMapLocation loc = (AMapLocation) msg.obj;

            switch (msg.what) {
                case 1:
                    saveLocationInfo(loc);
                    break;
                case -1:
                    //定位失败
                    Log.e("DATA", "AMapLocation=>fail");
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Adapter position of the last message added to the scrolling list; -1 means none has been
     * added yet.
     */
    int scrollPos = -1;
    /**
     * Index of the last message taken from promotionMaquees.
     */
    int proIdx = 0;
    private List<String> tempPromotionMaquees = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_play_list);

        // Turns on hardware acceleration for the window, which the video surfaces draw through.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.transparencyBar(this);
        ButterKnife.bind(this, PlayListAct.this);
        mContext = this;

        // Caps the music stream volume at 10 before playback starts. For example, a level of 15 is
        // lowered to 10 and a level of 7 is left alone.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (current > 10) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, AudioManager.FLAG_PLAY_SOUND);
        }

        // All intent extras must be read before initView, because loading the list and setupDoor
        // read gno, adModel and doorModel.
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        gno = getIntent().getStringExtra("gno");

        doorModel = (DoorModel) getIntent().getSerializableExtra("doorModel");
        adModel = (DoorBpAdModel) getIntent().getSerializableExtra("adModel");
        idx = getIntent().getStringExtra("idx");
        fromGno = getIntent().getStringExtra("fromGno");

        initView();
    }

    private void initView() {


        ll_back.setOnClickListener(PlayListAct.this);
        ll_open_noti.setOnClickListener(PlayListAct.this);
        ll_reopen_lock.setOnClickListener(PlayListAct.this);


        // The custom layout manager pages one item at a time and reports page changes to the
        // listener set in setOnRecyclePagerListener.
        mLayoutManager = new MyLayoutManager(mContext, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);


        mAdapter = new PlayListAdapter(PlayListAct.this, PlayListAct.this, list);

        mRecyclerView.setAdapter(mAdapter);

        // Smooth scroller used by playNextVideo when it scrolls to a page instead of jumping.
        mScroller = new TopSmoothScroller(mContext);

        // Loads this group's ads of type "msa" from the local database.
        List<DoorBpAdModel> tempList = DoorBpAdDao.findAllAdList(ViewHolderUtils.getDb(), gno, "msa");
        // The list is rotated only when there are at least two ads; otherwise they are added as
        // they are and msgCnt stays 1.
        if (tempList != null && tempList.size() > 1) {
            msgCnt = tempList.size();

            if (adModel != null) {
                // Looks for the opened ad by mid and stops at the first match. If no mid matches,
                // nothing is added and the list stays empty.
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).getMid().equals(adModel.getMid())) {
                        // The opened ad is already first. The list is used as loaded, and index 0
                        // is saved for the group while any stored idxx is kept.
                        if (i == 0) {
                            list.addAll(tempList);
                            mAdapter.notifyDataSetChanged();
                            AdIndexModel aim = AdIndexDao.findItemList(ViewHolderUtils.getDb(), adModel.getGno());
                            AdIndexModel aim2 = new AdIndexModel();
                            aim2.setGno(adModel.getGno());
                            aim2.setIndex(i + "");
                            if (aim != null) {
                                aim2.setIdxx(aim.getIdxx());
                            }
                            AdIndexDao.saveItem(ViewHolderUtils.getDb(), aim2);
                        } else {
                            // Rotates the list so the match comes first. With ads A B C D matched
                            // at i = 2, temp2 is C D and temp1 is A B C, so the list becomes C D A
                            // B C and index 2 is saved.
                            List<DoorBpAdModel> temp1 = tempList.subList(0, i + 1);
                            List<DoorBpAdModel> temp2 = tempList.subList(i, tempList.size());
                            list.addAll(temp2);
                            list.addAll(temp1);
                            mAdapter.notifyDataSetChanged();
                            AdIndexModel aim = AdIndexDao.findItemList(ViewHolderUtils.getDb(), adModel.getGno());
                            AdIndexModel aim2 = new AdIndexModel();
                            aim2.setGno(adModel.getGno());
                            aim2.setIndex(i + "");
                            if (aim != null) {
                                aim2.setIdxx(aim.getIdxx());
                            }
                            AdIndexDao.saveItem(ViewHolderUtils.getDb(), aim2);
                        }
                        break;
                    }
                }
            } else {
                list.addAll(tempList);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            list.addAll(tempList);
            mAdapter.notifyDataSetChanged();
        }


        // Registered after the list is filled so the first page selection finds its data.
        setOnRecyclePagerListener();

        setupDoor();

        // The swipe hint shows only until a guide record is saved, which onPageSelected does once
        // the user moves past the first page.
        if (PlayGuideDao.get(ViewHolderUtils.getDb()) == null) {
            if (list != null && list.size() > 1) {
                ll_hd_tip.setVisibility(View.VISIBLE);
                // The animation drawable has to be set before it can be started.
                iv_hd_ani.setImageResource(R.drawable.anim_hd);
                ((AnimationDrawable) iv_hd_ani.getDrawable()).start();
            }
        }

        // Listens for door-tip, order and door-refused broadcasts; onDestroy unregisters it.
        myReceive = new MyReceive();
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("CANCEL_OPEN_DOOR_TIPS");
        itFilter.addAction("ACTION_TO_ORDER");
        itFilter.addAction("ACTION_OPENDOOR_CREFUSE");
        LocalBroadcastManager.getInstance(PlayListAct.this.mContext).registerReceiver(myReceive, itFilter);
    }


    private void setupDoor() {
        if (doorModel != null) {

            // Restarts the watched-seconds counter. It runs only in the door flow, so lookVideoSec
            // stays 0 otherwise.
            cancelLookVideoTimer();
            createLookVideoTimer();

            ll_reopen_lock.setVisibility(View.VISIBLE);

            GSYVideoType.setShowType(4);
            // When offline, shows the opening tip right away.
            if (!NetUtils.isNetworkConnected(mContext)) {
                tv_open_tip.setText(getString(R.string.lb_opening_tip));
                tv_open_tip.setVisibility(View.VISIBLE);
            }
            // Every branch sends the same door-open call. The delay argument falls back to 2
            // seconds when not positive, and the flag is true when notifications are disabled.
            // Only an exception state of "L" or "Y" combined with a Bluetooth door also starts
            // scanning for the lock.
            if ("L".equals(doorModel.getExceptionSt()) || "Y".equals(doorModel.getExceptionSt())) {
                if ("Y".equals(doorModel.getIsBluetooth())) {
                    DOpenUtils.openAllDoor(PlayListAct.this, gp, doorModel, adModel, !PermissionUtils.hasNotificationEnabled(PlayListAct.this.mContext), doorModel.getDelaySec() > 0 ? doorModel.getDelaySec() : 2);
                    initBlueTooth();
                } else {
                    DOpenUtils.openAllDoor(PlayListAct.this, gp, doorModel, adModel, !PermissionUtils.hasNotificationEnabled(PlayListAct.this.mContext), doorModel.getDelaySec() > 0 ? doorModel.getDelaySec() : 2);
                }
            } else {
                DOpenUtils.openAllDoor(PlayListAct.this, gp, doorModel, adModel, !PermissionUtils.hasNotificationEnabled(PlayListAct.this.mContext), doorModel.getDelaySec() > 0 ? doorModel.getDelaySec() : 2);
            }
            // Blocks the reopen button until reOpCDownTmr counts cntSec down to zero.
            isOpeningDoc = true;
            cntSec = doorModel.getCntDownSec() > 0 ? doorModel.getCntDownSec() : 6;
            reOpCDownTmr();
        }
    }


    private void setOnRecyclePagerListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
                cancelCntDownTr();
                cancelUrsTimer();
                cancelRepScrollTimer();
                usrClickRedp = false;
            }


            @Override
            public void onPageSelected(int position, boolean isBottom) {

                cancelCntDownTr();
                usrClickRedp = false;

                // When the last page is selected again while it is already the current one,
                // playback wraps to the first page. For example, with 5 pages and position 4
                // reselected while currentPos is 4, currentPos becomes -1 and playNextVideo moves
                // it to 0 with a direct scroll.
                if (list.size() > 1) {
                    if (position + 1 >= list.size()) {
                        if (position == currentPos) {
                            if (videoPlayer != null) {
                                videoPlayer.release();
                            }
                            currentPos = -1;
                            playNextVideo(false);
                            Log.d("PlayListAct", "===999==" + "最后一个");
                            return;
                        }
                    }
                }


                // Page 0 is always set up, even when it is unchanged, because currentPos also
                // starts at 0 and the first selection would otherwise be skipped.
                if (position != currentPos || position == 0) {
                    currentPos = position;
                    Log.d("PlayListAct", "===currentPos==" + position);
                    // On the last page the first attached child is used.
                    if (position == list.size() - 1) {
                        isBottom = false;
                    }

                    // Moving past page 0 hides the swipe hint for good by saving the guide record.
                    if (ll_hd_tip.getVisibility() == View.VISIBLE && position > 0) {
                        ll_hd_tip.setVisibility(View.GONE);
                        PlayGuideModel plu = new PlayGuideModel();
                        plu.setGuide("Y");
                        PlayGuideDao.save(ViewHolderUtils.getDb(), plu);
                    }

                    if (videoPlayer != null) {
                        videoPlayer.release();
                    }


                    // The page's ad becomes the shared current ad that openWxRp persists after a
                    // packet is opened.
                    doorBpAdModel = list.get(position);

                    mVideoPath = doorBpAdModel.getPreloadVideo();

                    // Picks the second attached child when isBottom is true, otherwise the first.
                    // Without a child view the page is not set up.
                    View itemView = mRecyclerView.getChildAt(isBottom ? 1 : 0);
                    if (itemView == null) {
                        return;
                    }

                    // Content is replaced only when the ad has some. An ad without content leaves
                    // the previous page's twContentResp in place.
                    if (doorBpAdModel.getTwContent() != null) {
                        twContentResp = TwContentResp.fromJson(doorBpAdModel.getTwContent());
                    }


                    videoPlayer = itemView.findViewById(R.id.videoPlayer);
                    if (videoPlayer != null) {
                        playVideo(itemView, doorBpAdModel);
                    }

                    // Clears the previous page's ticker and scroller before playGpAni and showRed
                    // start new ones.
                    cancelUrsTimer();
                    cancelRepScrollTimer();

                    playGpAni(itemView);

                    showRed(itemView);

                    showGpRedNew();

                    createNewTr();

                }
            }

            @Override
            public void onInitComplete() {
            }


            @Override
            public void onPageShow(int position) {

                // Puts the cover image back over the first attached page that has a player; the
                // progress listener fades it out again once playback reports a duration.
                Log.d("PlayListAct", "===999==" + position);

                View itemView = mRecyclerView.getChildAt(0);
                if (itemView.findViewById(R.id.videoPlayer) != null) {
                    ImageView iv_bg = itemView.findViewById(R.id.iv_bg);
                    iv_bg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showGpRedNew() {
        if (twContentResp != null && twContentResp.getGno() != null) {
            // Picks the badge tick from 2 to 9: Math.random() * 8 + 2 lies in [2, 10) and the cast
            // truncates it. Content without a group hides the badge instead.
            gpNew = (int) (Math.random() * 8 + 2);
        } else if (iv_gp_new != null) {
            iv_gp_new.setVisibility(View.GONE);
        }
    }

    private void playNextVideo(boolean isBottom) {

        // Stops the previous page's ticker and scroller before moving on.
        cancelUrsTimer();
        cancelRepScrollTimer();

        // Advances with wraparound. For example, -1 becomes 0, and the last index becomes 0.
        currentPos++;
        if (currentPos >= list.size()) {
            currentPos = 0;
        }

        // A smooth scroll leaves playback to onPageSelected. A direct jump sets the page up here
        // after 500 ms, once the jumped-to item is laid out as the first child.
        if (isBottom) {
            mScroller.setTargetPosition(currentPos);
            mLayoutManager.startSmoothScroll(mScroller);
        } else {
            mLayoutManager.scrollToPosition(currentPos);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (videoPlayer != null) {
                        videoPlayer.release();
                    }

                    doorBpAdModel = list.get(currentPos);

                    mVideoPath = doorBpAdModel.getPreloadVideo();

                    View itemView = mRecyclerView.getChildAt(0);
                    if (itemView == null) {
                        return;
                    }

                    if (doorBpAdModel.getTwContent() != null) {
                        twContentResp = TwContentResp.fromJson(doorBpAdModel.getTwContent());
                    }

                    videoPlayer = itemView.findViewById(R.id.videoPlayer);
                    if (videoPlayer != null) {
                        playVideo(itemView, doorBpAdModel);
                    }

                    playGpAni(itemView);

                    showRed(itemView);

                    showGpRedNew();

                    createNewTr();

                }
            }, 500);
        }
    }

    private TopSmoothScroller mScroller;
    private MyLayoutManager mLayoutManager;

    /**
     * Scroller that aligns the target page's top with the list's top, so a smooth scroll lands on
     * a whole page.
     */
    public class TopSmoothScroller extends LinearSmoothScroller {


        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // Returns the same value as SNAP_TO_START.
            return -1;
        }

    }

    private void playVideo(final View itemView, DoorBpAdModel doorBpAdModel) {

        // Shows the ad's cover image until playback has actually started.
        final ImageView ivBg = itemView.findViewById(R.id.iv_bg);
        ivBg.setVisibility(View.VISIBLE);

        Glide.with(PlayListAct.this.mContext).load(doorBpAdModel.getCoverImg()).dontAnimate().into(ivBg);

        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {

                // fade out the cover image once playback has started
                if (ivBg != null && ivBg.getVisibility() == View.VISIBLE) {
                    // Reacts only once a duration above 100 has been reported. The image fades
                    // over 500 ms and is then hidden, which stops later progress callbacks from
                    // fading it again.
                    if (duration > 100) {
                        AlphaAnimation animation = new AlphaAnimation(1f, 0.0f);
                        animation.setDuration(500);
                        ivBg.startAnimation(animation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivBg.setVisibility(View.GONE);
                            }
                        }, 500);
                    }
                }
            }
        });

        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                Log.e(TAG, "onStartPrepared");
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                Log.e(TAG, "onPrepared");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                Log.e(TAG, "onClickStartError");
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                Log.e(TAG, "onClickStopFullscreen");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                Log.e(TAG, "onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                Log.e(TAG, "onClickResumeFullscreen");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                Log.e(TAG, "onClickSeekbar");
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                Log.e(TAG, "onClickSeekbarFullscreen");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                Log.e(TAG, "onAutoComplete");
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                Log.e(TAG, "onEnterFullscreen");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                Log.e(TAG, "onQuitFullscreen");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                Log.e(TAG, "onQuitSmallWidget");
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                Log.e(TAG, "onEnterSmallWidget");

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                Log.e(TAG, "onTouchScreenSeekVolume");

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                Log.e(TAG, "onTouchScreenSeekPosition");

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
                Log.e(TAG, "onTouchScreenSeekLight");

            }

            @Override
            public void onPlayError(String url, Object... objects) {
                Log.e(TAG, "onPlayError");
                // Starts the same source again after an error, so each error that is reported
                // triggers another attempt.
                videoPlayer.startPlayLogic();
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                Log.e(TAG, "onClickStartThumb");

            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                Log.e(TAG, "onPrepared");
            }
        });

        // dealPath must run before setUp so the player receives the local file URI when a cached
        // copy exists.
        dealPath();
        videoPlayer.setTag(mVideoPath);
        videoPlayer.setUp(mVideoPath, false, "");
        videoPlayer.startPlayLogic();
    }

    // Prefer a locally cached copy of the video when one exists
    private void dealPath() {
        if (mVideoPath != null) {
            if (mVideoPath.contains("http")) {
                String[] parts = mVideoPath.split("/");
                String fileName;
                if (parts != null && parts.length > 0) {
                    fileName = parts[parts.length - 1];
                } else {
                    fileName = mVideoPath;
                }
                File cachedFile = new File(FileUitl.getTempFilePath(), "dopen_" + fileName);
                File plainFile = new File(FileUitl.getTempFilePath(), fileName);
                if (cachedFile.exists()) {
                    mVideoPath = "file://" + cachedFile.getAbsolutePath();
                } else if (plainFile.exists()) {
                    mVideoPath = "file://" + plainFile.getAbsolutePath();
                }
            } else {
                File localFile = new File(mVideoPath);
                if (localFile.exists()) {
                    mVideoPath = "file://" + localFile.getAbsolutePath();
                }
            }
        }
    }

    private void playGpAni(View itemView) {

        // Without content no views are rebound, so the references from the previous page remain.
        if (twContentResp == null) {
            return;
        }

        ll_group = itemView.findViewById(R.id.ll_group);
        tv_usr = itemView.findViewById(R.id.tv_usr);

        iv_gp_new = itemView.findViewById(R.id.iv_gp_new);
        iv_gp = itemView.findViewById(R.id.iv_gp);
        cancelUrsTimer();
        // When the group row is visible and names exist, the ticker is reset and its first name is
        // scheduled. showUsr is cleared first so craeateUsrCntDownTmr accepts the request.
        // Otherwise showUsr is set true, which blocks scheduling.
        if (ll_group.getVisibility() == View.VISIBLE && twContentResp.getuNms() != null && twContentResp.getuNms().size() > 0) {

            tv_usr.setVisibility(View.GONE);
            tv_usr.setText("");

            if (!PlayListAct.this.isFinishing()) {
                iv_gp.setImageDrawable(PlayListAct.this.mContext.getResources().getDrawable(R.drawable.icon_d_r_group_w));
            }
            currentIdx = 0;
            if (objectAnimatorX != null) {
                objectAnimatorX.end();
                objectAnimatorX = null;
            }

            showUsr = false;
            craeateUsrCntDownTmr();

        } else {
            if (!PlayListAct.this.isFinishing()) {
                iv_gp.setImageDrawable(PlayListAct.this.mContext.getResources().getDrawable(R.drawable.icon_d_r_group_w));
            }
            tv_usr.setVisibility(View.GONE);
            showUsr = true;
        }
        iv_gp_new.setVisibility(View.GONE);
    }

    private void updateUsr() {

        if (ll_group != null && ll_group.getVisibility() == View.VISIBLE && twContentResp.getuNms() != null && twContentResp.getuNms().size() > 0) {
            // Random index in [0, size), so the same name can appear twice in a row.
            currentIdx = (int) (Math.random() * twContentResp.getuNms().size());
            if (twContentResp.getuNms().size() > currentIdx) {
                tv_usr.setText(StringUtils.decode(twContentResp.getuNms().get(currentIdx)));
                tv_usr.setVisibility(View.VISIBLE);
            }
            if (!PlayListAct.this.isFinishing()) {
                iv_gp.setImageDrawable(PlayListAct.this.mContext.getResources().getDrawable(R.drawable.icon_d_r_group));
            }
            // Measures the name with a fresh Paint that copies only the text size. The name slides
            // in from its own width to 0 over one second.
            Paint mTextViewPaint = new Paint();
            mTextViewPaint.setTextSize(tv_usr.getTextSize());
            float textWidth = mTextViewPaint.measureText(tv_usr.getText().toString());
            objectAnimatorX = ObjectAnimator.ofFloat(tv_usr, "translationX", textWidth, 0);
            objectAnimatorX.setDuration(1000);
            objectAnimatorX.start();
            final float width = textWidth;
            // Three seconds after the name appears, it is moved off instantly by its width plus 70
            // pixels and the next name is scheduled. Each cycle therefore lasts the 1 to 2 second
            // delay plus 3 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(tv_usr, "translationX", 0, width + 70);
                    hideAnimator.setDuration(0);
                    hideAnimator.start();

                    if (!PlayListAct.this.isFinishing()) {
                        iv_gp.setImageDrawable(PlayListAct.this.mContext.getResources().getDrawable(R.drawable.icon_d_r_group_w));
                    }
                    showUsr = false;
                    craeateUsrCntDownTmr();
                }
            }, 3000);
        } else {
            // The row is hidden or the names are gone, so the ticker stops and the icon returns to
            // its idle drawable.
            currentIdx = 0;
            if (objectAnimatorX != null) {
                objectAnimatorX.end();
                objectAnimatorX = null;
            }
            showUsr = false;
            tv_usr.setVisibility(View.GONE);
            if (!PlayListAct.this.isFinishing()) {
                iv_gp.setImageDrawable(PlayListAct.this.mContext.getResources().getDrawable(R.drawable.icon_d_r_group_w));
            }
        }
    }

    private void craeateUsrCntDownTmr() {
        if (!showUsr) {
            showUsr = true;

            TimerTask task = new TimerTask() {
                public void run() {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            updateUsr();
                        }
                    });

                }
            };
            // One-shot delay of 1 or 2 seconds: Math.random() * 2 + 1 lies in [1, 3) and is
            // truncated.
            int rIdx = (int) (Math.random() * 2 + 1);
            usrTr = new Timer();
            usrTr.schedule(task, rIdx * 1000);
        }
    }

    private void cancelUrsTimer() {
        if (usrTr != null) {
            usrTr.cancel();
            usrTr = null;
        }
    }

    private void createNewTr() {
        // The count restarts on each page, but the timer is created only while newTr is null. The
        // one-second ticker keeps running across pages. For example, with gpNew 5 the badge
        // appears on the fifth tick and gpNew becomes 0. Because newCnt starts at 1, a gpNew of 0
        // never matches again.
        newCnt = 0;
        if (newTr == null) {
            newTr = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            newCnt++;
                            if (gpNew == newCnt) {
                                iv_gp_new.setVisibility(View.VISIBLE);
                                gpNew = 0;
                            }
                        }
                    });

                }
            };
            // Fires first with no delay, then every second.
            newTr.schedule(task, 0, 1000L);
        }
    }

    public void cancelNewTr() {
        if (newTr != null) {
            newTr.cancel();
            newTr = null;
        }
    }

    private void showRed(View itemView) {

        // Rebinds every packet view to the current page's item before use, since all the packet
        // methods work through these shared fields.
        ll_new_rp = itemView.findViewById(R.id.ll_new_rp);
        iv_redp_bg = itemView.findViewById(R.id.iv_redp_bg);
        tv_money = itemView.findViewById(R.id.tv_money);
        fl_new_down = itemView.findViewById(R.id.fl_new_down);
        lv_list = itemView.findViewById(R.id.lv_list);
        circleProgressbar = itemView.findViewById(R.id.circleProgressbar);
        tv_rp_cnt = itemView.findViewById(R.id.tv_rp_cnt);
        iv_redp_open = itemView.findViewById(R.id.iv_redp_open);
        iv_redp_open_open = itemView.findViewById(R.id.iv_redp_open_open);
        tv_rp_geting = itemView.findViewById(R.id.tv_rp_geting);
        fl_cnt_down = itemView.findViewById(R.id.fl_cnt_down);
        tv_acount = itemView.findViewById(R.id.tv_acount);

        // Hidden by default, and shown only by the branches below or once the packet dialog
        // closes.
        ll_new_rp.setVisibility(View.GONE);
        tv_rp_geting.setVisibility(View.GONE);

        cancelRepScrollTimer();
        cancelUrsTimer();
        cancelCntDownTr();
        // Only content of type "red" gets a packet. The countdown length and its reset copy both
        // come from the content.
        if (twContentResp != null && twContentResp.getExt() != null && "red".equals(twContentResp.getExt().getTp())) {

            extModel = twContentResp.getExt();

            if ("red".equals(extModel.getTp())) {
                countDonwSec = twContentResp.getCountDonwSec();
                tempcntDonwSec = twContentResp.getCountDonwSec();
                tv_rp_cnt.setText(twContentResp.getCountDonwSec() + "");
            }

            // An opened packet shows the stored reward instead of the countdown and starts the
            // message scroller.
            if ("Y".equals(twContentResp.getExt().getIsOpened())) {
                ll_new_rp.setVisibility(View.VISIBLE);
                iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));
                tv_money.setText("￥" + twContentResp.getExt().getMyReward());
                tv_money.setVisibility(View.VISIBLE);
                fl_new_down.setVisibility(View.GONE);
                showTanMu();
            } else {


                // When the opened amount has reached the total, the packet is shown as exhausted.
                // For example, a total of 100 with 100 opened takes this branch.
                if (extModel != null && extModel.getTotalAmt() <= extModel.getOpenAmt()) {
                    ll_new_rp.setVisibility(View.VISIBLE);
                    iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));
                    tv_money.setText("已抢完");
                    tv_money.setVisibility(View.VISIBLE);
                    fl_new_down.setVisibility(View.GONE);
                    showTanMu();
                } else {
                    // An unopened packet is reset to the start of its countdown, and showRedp
                    // shows the packet dialog. The countdown itself starts only after the dialog
                    // closes.
                    ll_new_rp.setVisibility(View.GONE);
                    iv_redp_bg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_rep_w_bg));
                    tv_money.setVisibility(View.GONE);
                    fl_new_down.setVisibility(View.VISIBLE);
                    cntUpSec = 0;
                    countDonwSec = twContentResp.getCountDonwSec();
                    tempcntDonwSec = twContentResp.getCountDonwSec();
                    tv_rp_cnt.setText(twContentResp.getCountDonwSec() + "");
                    circleProgressbar.setVisibility(View.VISIBLE);
                    circleProgressbar.setProgress(0);
                    tv_rp_cnt.setVisibility(View.VISIBLE);
                    iv_redp_open.setVisibility(View.VISIBLE);
                    iv_redp_open_open.setVisibility(View.GONE);
                    showRedp();
                }
            }

            // Becomes clickable again only in cntDownFinish.
            fl_cnt_down.setClickable(false);
        }

        ll_new_rp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Acts only when the amount label is visible, which is the case for an opened or
                // exhausted packet.
                if (tv_money.getVisibility() == View.VISIBLE) {
                    if (extModel == null || extModel.getRpId() == null) {
                        return;
                    }

                    if (isClicking) {
                        return;
                    }
                    isClicking = true;
                    cancelClick();

                    // Sends the click trace at most once every 10 seconds, using the timestamp
                    // cached by clickGetRpAction. For example, a click 5 seconds after the last
                    // trace skips it but still opens the detail page.
                    String vGet = MyApp.getInstance().getCacheString("open_rp_v_get");
                    if (!StringUtils.isEmpty(vGet)) {
                        long nowLong = System.currentTimeMillis();
                        Long lastClickLong = Long.valueOf(vGet);
                        if (nowLong - lastClickLong > 10 * 1000) {
                            clickGetRpAction();
                        }
                    } else {
                        clickGetRpAction();
                    }

                    Intent itRpDetail = new Intent(mContext, OpenRedpWebActivity.class);
                    itRpDetail.putExtra("rpId", extModel.getRpId());
                    startActivity(itRpDetail);
                }
            }
        });

        iv_redp_open_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isClicking) {
                    return;
                }
                isClicking = true;

                cancelClick();

                // Opening requires both authorisations reported by WxAuthUtils. Otherwise the auth
                // dialog is shown, and its GETRED action calls openWxRp.
                WxAuthModel wam = WxAuthUtils.isAuth(mContext);

                if (wam.isAuthNoti() && wam.isAuthWx()) {
                    // After a dialog tap or a failed request, the open button restarts the
                    // countdown, which opens the packet when it ends. Otherwise the request is
                    // sent at once.
                    if (usrClickRedp) {
                        Log.d("PlayListAct", "openRedp======5");
                        updateRedpBtn();
                        repCntDownTmr();
                    } else {
                        Log.d("PlayListAct", "openRedp======4");
                        openWxRp();
                    }
                } else {
                    showWxAuth(wam);
                }

                MobclickAgent.onEvent(mContext, "event_red_open");
            }
        });
    }

    /**
     * Clears the debounce flag one second later on the UI thread.
     */
    public void cancelClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

    private void clickGetRpAction() {

        if (twContentResp == null) return;

        // Reports the click to the trace service with the content's mid and group when present,
        // then stamps the time for the 10-second throttle.
        String gno = null;
        if (twContentResp != null) {
            gno = twContentResp.getGno();
        }
        Intent it = new Intent(mContext, UsrActionTraceService.class);
        it.putExtra("tp1", "REDPACKAGE_CLICK");
        it.putExtra("relTp", "RED ");
        if (twContentResp.getMid() != null) {
            it.putExtra("relId", twContentResp.getMid());
        }
        if (gno != null) {
            it.putExtra("gno", gno);
        }
        mContext.startService(it);

        MyApp.getInstance().saveCache("open_rp_v_get", String.valueOf(System.currentTimeMillis()));
    }

    private void repCntDownTmr() {
        // Ticks once a second, the first after one second. For example, with a length of 10, three
        // ticks leave countDonwSec at 7 and set progress to 3 / 10 × 100 = 30.
        repCntDownTr = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {

                // Runs on the timer thread and skips the tick while the screen is paused.
                if (stopRepCntDownTmr) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        countDonwSec--;
                        Log.d("PlayListAct", "openRedp cnt======" + countDonwSec);
                        cntUpSec++;
                        // At zero or below, the timer stops, the open button is shown and progress
                        // is filled. The packet opens automatically only if the user had tapped. A
                        // length of 0 reaches this branch on the first tick, so the progress
                        // division is never evaluated with a zero length.
                        if (countDonwSec <= 0) {
                            cancelCntDownTr();
                            cntDownFinish();
                            circleProgressbar.setProgress(100);
                            if (usrClickRedp) {
                                WxAuthModel wam = WxAuthUtils.isAuth(mContext);
                                if (wam.isAuthNoti() && wam.isAuthWx()) {
                                    Log.d("PlayListAct", "openRedp======1");
                                    openWxRp();
                                } else {
                                    showWxAuth(wam);
                                }

                                MobclickAgent.onEvent(mContext, "event_red_open");
                            }

                        } else {
                            tv_rp_cnt.setText(countDonwSec + "");
                            circleProgressbar.setProgress((int) (cntUpSec * 1.0 / (tempcntDonwSec * 1.0) * 100));
                        }
                    }
                });
            }
        };
        repCntDownTr.schedule(task, 1000, 1000);
    }

    private void cancelCntDownTr() {
        if (repCntDownTr != null) {
            repCntDownTr.cancel();
            repCntDownTr = null;
        }
    }

    /**
     * Swaps the countdown ring for the open button and makes the frame clickable.
     */
    private void cntDownFinish() {
        fl_cnt_down.setClickable(true);
        circleProgressbar.setVisibility(View.GONE);
        tv_rp_cnt.setVisibility(View.GONE);
        iv_redp_open.setVisibility(View.GONE);
        iv_redp_open_open.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the countdown back to its start: full length, zero progress and zero elapsed seconds.
     */
    private void updateRedpBtn() {
        fl_cnt_down.setClickable(false);
        circleProgressbar.setVisibility(View.VISIBLE);
        circleProgressbar.setProgress(0);
        tv_rp_cnt.setVisibility(View.VISIBLE);
        tv_rp_cnt.setText(tempcntDonwSec + "");
        iv_redp_open.setVisibility(View.VISIBLE);
        iv_redp_open_open.setVisibility(View.GONE);
        countDonwSec = tempcntDonwSec;
        cntUpSec = 0;
    }

    private void openWxRp() {
        // Records the packet id for the detail page. Coordinates are sent as null, and the type is
        // "Y" only in the door flow.
        rpId = extModel.getRpId();

        String cLatitude = null;
        String cLongitude = null;
        String cTp = null;

        if (doorModel != null) {
            cTp = "Y";
        }

        LoadChatDataUtils.openWxRp(mContext, extModel.getRpId(), cLatitude, cLongitude, cTp, new ActionCallbackListener<OpenWxRpResp>() {
            @Override
            public void onSuccess(OpenWxRpResp data) {
                // The reward dialog is shown before the reward is checked, so it also appears when
                // the reward is null.
                PlayListAct.this.showWxRedInfo(data.getMyReward());
                // On a reward, the page switches to the opened state and the ad's content is saved
                // again with IsOpened "Y". It is deleted by group, mid and type and then re-saved,
                // so reopening the list shows the packet as opened.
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
                    extModel.setMyReward(data.getMyReward());
                    twContentResp.setExt(extModel);

                    if (doorBpAdModel != null) {
                        doorBpAdModel.setTwContent(TwContentResp.toJson(twContentResp));
                        DoorBpAdDao.delAdWithGnoMid(ViewHolderUtils.getDb(), doorBpAdModel.getGno(), doorBpAdModel.getMid(), doorBpAdModel.getTp());
                        DoorBpAdDao.saveAd(ViewHolderUtils.getDb(), doorBpAdModel);
                    }

                    // In the door flow, joins the packet's group in the background when it is not
                    // stored locally; the result is ignored.
                    if (doorModel != null && twContentResp != null && twContentResp.getGno() != null) {
                        SyLR gp = GpDao.getSyGp(ViewHolderUtils.getDb(), twContentResp.getGno());
                        if (gp == null) {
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

                } else {
                    // With no reward, the next tap of the open button sends a request directly.
                    usrClickRedp = false;
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // After a failure, the next tap of the open button restarts the countdown.
                usrClickRedp = true;
            }

        });
    }

    private void showRedp() {
        // Showing a fragment on a finishing activity would fail, so this returns early.
        if (PlayListAct.this.isFinishing()) {
            return;
        }


        // Dismisses any earlier packet dialog so only one is attached. The IllegalStateException
        // catches cover fragment transactions made after state was saved.
        if (redFragment != null && redFragment.isAdded()) {
            try {
                redFragment.dismiss();
            } catch (IllegalStateException ignored) {
            }
        }
        redFragment = new RedPFragment(twContentResp, new RedPFragmentActionListener());

        try {
            redFragment.show(getSupportFragmentManager(), "wxAuthFragment");

            // After 2 seconds the dialog shrinks towards the parent's bottom-left corner over 300
            // ms. At 400 ms it is dismissed, the packet row is shown, and the countdown and
            // message scroller start. The countdown therefore begins about 2.4 seconds after the
            // page was selected.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (redFragment != null) {
                        ScaleAnimation animation = new ScaleAnimation(
                                1f, 0.0f, 1f, 0.0f,
                                Animation.RELATIVE_TO_PARENT,//X轴的类型
                                0.0f,//X坐标
                                Animation.RELATIVE_TO_PARENT,//Y轴的类型
                                1.0f);//Y坐标
                        animation.setDuration(300);//设置动画持续时间
                        animation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
                        animation.setRepeatCount(0);//设置重复次数
                        if (redFragment != null && redFragment.getView() != null) {
                            redFragment.getView().startAnimation(animation);
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (redFragment != null && !isFinishing()) {
                                    try {
                                        redFragment.dismiss();
                                    } catch (IllegalStateException ignored) {
                                    }
                                }
                                ll_new_rp.setVisibility(View.VISIBLE);
                                cancelRepScrollTimer();
                                cancelCntDownTr();
                                repCntDownTmr();
                                showTanMu();
                            }
                        }, 400);
                    }
                }
            }, 2000);
        } catch (IllegalStateException ignored) {

        }
    }

    /**
     * The auth dialog's GETRED action sends the open request.
     */
    private class WxAuthFragmentActionListener implements WxAuthFragment.IOnClickActionListener {
        @Override
        public void onClick(String code, String toCompareCode) {
            if ("GETRED".equals(code)) {
                Log.d("PlayListAct", "openRedp======2");
                openWxRp();
            }
        }
    }

    /**
     * A tap in the packet dialog records that the user wants the packet and shows the fetching
     * label, so the end of the countdown opens it.
     */
    private class RedPFragmentActionListener implements RedPFragment.IOnClickActionListener {
        @Override
        public void onClick(String code, String toCompareCode) {
            if ("CLICK".equals(code)) {
                usrClickRedp = true;
                tv_rp_geting.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showWxAuth(WxAuthModel wxAuthModel) {
        WxAuthFragment waf = new WxAuthFragment(wxAuthModel, new WxAuthFragmentActionListener());
        try {
            waf.show(getSupportFragmentManager(), "wxAuthFragment");
        } catch (IllegalStateException ignored) {

        }
    }

    /**
     * The reward dialog's DETAIL action opens the packet detail page for rpId.
     */
    private class WxRedInfoFragmentActionListener implements WxRedpFragment.IOnClickActionListener {
        @Override
        public void onClick(String code, String toCompareCode) {
            if ("DETAIL".equals(code)) {
                PlayListAct.this.toRedpDetail();
            }
        }
    }

    private void showWxRedInfo(String val) {
        WxRedpFragment wxf = new WxRedpFragment(val, "N", new WxRedInfoFragmentActionListener());
        try {
            wxf.show(getSupportFragmentManager(), "wxRedpFragment");
        } catch (IllegalStateException ignored) {

        }
    }

    private void toRedpDetail() {
        Intent itRpDetail = new Intent(mContext, OpenRedpWebActivity.class);
        itRpDetail.putExtra("rpId", rpId);
        startActivity(itRpDetail);
    }

    /**
     * Returns true only when permission is already granted and a location request has started.
     * Without permission, Android M and later get a runtime request with code 128. Older versions
     * get a dialog that leads to the app's settings page, using the legacy settings component on
     * SDK 8 and below.
     */
    public boolean initLocation() {
        if (!LocatedFromAmapService.checkLocationPermission(PlayListAct.this)) {
            //请求权限
            hasLocationPermission = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 128);
            } else {
                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_permission_location), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", PlayListAct.this.mContext.getPackageName(), null));
                            startActivity(intent);
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", PlayListAct.this.mContext.getPackageName());
                            startActivity(intent);
                        }
                    }
                }, null);
            }
        } else {
            hasLocationPermission = true;
            getLocation();
            return true;
        }

        return false;
    }

    CoordinateConverter converter;

    /**
     * 获取定位信息
     */
    private void getLocation() {
        // The converter is created before the permission check, since saveLocationInfo needs it.
        converter = new CoordinateConverter(this);
        if (!LocatedFromAmapService.checkLocationPermission(PlayListAct.this)) {
            return;
        }
        // This progress dialog is dismissed in onLocationChanged.
        DialogUtils.showProgressWithContent("", PlayListAct.this.mContext, "正在定位...", true);


        // The client and its options are built once and reused on later calls.
        if (null == locationClient) {
            locationClient = new AMapLocationClient(this.getApplicationContext());
        }


        //初始化定位参数
        if (null == locationOption) {
            locationOption = new AMapLocationClientOption();

            initLocationOption();
        }
        //设置定位监听
        locationClient.setLocationListener(this);
        //启动定位
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    private void initLocationOption() {
        // One high-accuracy fix with an address and a 30-second network timeout.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000);
        locationOption.setHttpTimeOut(30000);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // The listener may be called off the UI thread, so the result is passed through
            // lHandler. A null result is sent as a failure.
            lHandler.obtainMessage(1, amapLocation).sendToTarget();
        } else {
            lHandler.obtainMessage(-1, null).sendToTarget();
        }
        DialogUtils.disProgress("");
    }

    private void saveLocationInfo(AMapLocation loc) {
        if (loc != null) {
            LocationData ld = new LocationData();
            ld.setCty(loc.getCountry());
            ld.setCity(loc.getCity());
            ld.setProv(loc.getProvince());

            ld.setLng(loc.getLongitude());
            ld.setLat(loc.getLatitude());

            ld.setStreet(loc.getStreet());
            ld.setAddress(loc.getAddress());
            ld.setAoiName(loc.getAoiName());

            ld.setLts(DateUtil.getSysTimeSecond());
            ld.setBeCn("N");
            // beCn stays "N" unless both coordinates are positive and the converter reports map
            // data for the point. For example, a latitude of -33 stays "N" without asking the
            // converter.
            if (ld.getLat() > 0 && ld.getLng() > 0) {
                if (converter.isAMapDataAvailable(ld.getLat(), ld.getLng())) {
                    ld.setBeCn("Y");
                }
            }

            // Keeps only the latest location by deleting all stored rows first, then opens the
            // packet.
            LocationDataDao.delAllData(mApp.db);
            LocationDataDao.save(mApp.db, ld);

            Log.d("PlayListAct", "openRedp======3");
            openWxRp();
        }
    }

    private void showTanMu() {
        // A missing or empty list is replaced with an empty one, so the code below never sees
        // null.
        if (twContentResp.getPromotionMaquees() == null || (twContentResp.getPromotionMaquees() != null && twContentResp.getPromotionMaquees().size() == 0)) {
            List<String> temp = new ArrayList<>();
            twContentResp.setPromotionMaquees(temp);
        }
        promotionMaquees = twContentResp.getPromotionMaquees();
        // The user cannot scroll this list; only the timer scrolls it.
        tmLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };

        lv_list.setLayoutManager(tmLayoutManager);
        // The adapter shows the growing list, which is cleared so each page starts empty.
        tmAdapter = new RedpScAdapter(PlayListAct.this.mContext, tempPromotionMaquees);
        lv_list.setAdapter(tmAdapter);
        tempPromotionMaquees.clear();
        tmAdapter.notifyDataSetChanged();

        // Scrolling starts only when there are messages; otherwise the list is hidden and any
        // running scroller is stopped.
        if (promotionMaquees != null && promotionMaquees.size() > 0) {
            lv_list.setVisibility(View.VISIBLE);
            repScrollTimer();
        } else {
            tempPromotionMaquees.clear();
            tmAdapter.notifyDataSetChanged();

            lv_list.setVisibility(View.GONE);
            cancelRepScrollTimer();
        }
    }

    private void repScrollTimer() {
        // Appends one message a second, the first after 1.5 seconds, and keeps the newest at the
        // top.
        repScollDownTr = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Once more than 200 messages have been added, the shown list is cleared
                        // and counting starts again.
                        if (tempPromotionMaquees.size() > 200) {
                            scrollPos = -1;
                            proIdx = 0;
                            tempPromotionMaquees.clear();
                            tmAdapter.notifyDataSetChanged();
                        }

                        scrollPos++;

                        // The index is incremented before use, so the first message shown is the
                        // second one. For example, with a, b, c the ticks show b, c, a, b. A
                        // single message repeats on every tick.
                        proIdx++;
                        if (promotionMaquees.size() > proIdx) {
                            tempPromotionMaquees.add(promotionMaquees.get(proIdx));
                            tmAdapter.notifyItemRangeInserted(scrollPos, 1);
                        } else {
                            proIdx = 0;
                            tempPromotionMaquees.add(promotionMaquees.get(proIdx));
                            tmAdapter.notifyItemRangeInserted(scrollPos, 1);
                        }
                        tmLayoutManager.scrollToPositionWithOffset(tempPromotionMaquees.size() - 1, 0);
                    }
                });

            }
        };

        repScollDownTr.schedule(task, 1500, 1000);
    }

    private void cancelRepScrollTimer() {
        if (repScollDownTr != null) {
            repScollDownTr.cancel();
            repScollDownTr = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The catch also covers videoPlayer still being null when no page has played yet.
                ValUtils.isOpeningTw = false;
                try {
                    GSYVideoManager.releaseAllVideos();
                    videoPlayer.setVideoAllCallBack(null);
                } catch (Exception ignored) {
                }
                finish();
                break;

            case R.id.ll_reopen_lock:
                // Clicks are ignored while the reopen countdown runs.
                if (isOpeningDoc) {
                    return;
                }

                // The door request is sent only when online, while the Bluetooth attempt runs
                // regardless of the network.
                if (NetUtils.isNetworkConnected(mContext)) {
                    DOpenUtils.openAllDoor(PlayListAct.this, gp, doorModel, adModel, !PermissionUtils.hasNotificationEnabled(PlayListAct.this.mContext), doorModel.getDelaySec() > 0 ? doorModel.getDelaySec() : 2);
                }

                if (doorModel != null && "Y".equals(doorModel.getIsBluetooth())) {
                    Log.d("PlayListAct", "=======bl open door");
                    initBlueTooth();
                }

                cntSec = doorModel.getCntDownSec() > 0 ? doorModel.getCntDownSec() : 6;

                isOpeningDoc = true;
                reOpCDownTmr();

                // The reopen trace is sent only when an ad was passed in.
                if (adModel == null) {
                    return;
                }

                String mid = adModel.getMid();
                Intent it = new Intent(mContext, UsrActionTraceService.class);
                it.putExtra("tp1", "CLICK_REOPENDOOR");
                it.putExtra("relTp", "MID");
                if (mid != null) {
                    it.putExtra("relId", mid);
                }
                if (gno != null) {
                    it.putExtra("gno", gno);
                }
                if (doorModel != null && doorModel.getlId() != null) {
                    it.putExtra("entId", doorModel.getlId());
                }

                if (adModel != null && adModel.getGno() != null) {
                    it.putExtra("originGno", adModel.getGno());
                }
                mContext.startService(it);
                break;
        }
    }

    /**
     * Connects to one Bluetooth device over RFCOMM and reports the result through
     * BluetoothConnectCallback; connected and the socket are changed only under lock, apart from
     * the fallback path.
     */
    public class BluetoothConnectThread extends Thread {

        BluetoothSocket bluetoothSocket;
        BluetoothDevice bluetoothDevice;
        private final UUID BluetoothUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        private boolean connected = false;
        private Object lock = new Object();
        private BluetoothConnectCallback connectCallback;

        /**
         * Creates an insecure RFCOMM socket for the fixed service UUID. On failure the error is
         * printed and the socket stays null.
         */
        public BluetoothConnectThread(BluetoothDevice dev, BluetoothConnectCallback callback) {
            try {
                bluetoothDevice = dev;
                bluetoothSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(BluetoothUUID);
                connectCallback = callback;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Closes a socket that is still connected, then connects on a second thread so this thread
         * ends at once. Success is reported with the socket held when the connection finishes.
         */
        public void run() {

            if (this.bluetoothSocket != null && connected) {
                cancel2();
                connected = false;
            }

            new Thread() {
                @Override
                public void run() {
                    connect();
                    if (connected && connectCallback != null) {
                        connectCallback.connectSuccess(bluetoothSocket);
                    }
                }
            }.start();
        }

        /**
         * If the first connect fails, including on a null socket from the constructor, the socket
         * is closed and a reflective createRfcommSocket on channel 1 is tried. Failure is reported
         * only when this second attempt also fails.
         */
        public void connect() {
            try {
                synchronized (lock) {
                    bluetoothSocket.connect();
                    connected = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (bluetoothSocket != null) {
                    cancel2();
                }

                //trying to use a compat method
                try {
                    bluetoothSocket = (BluetoothSocket) bluetoothDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class}).invoke(bluetoothDevice, 1);
                    bluetoothSocket.connect();
                    connected = true;
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    if (connectCallback != null) {
                        connectCallback.connectFailed(ex2.getMessage());
                    }
                }
            }
        }

        /**
         * Closes the socket only while it is connected; cancel2 closes it in any case. Close
         * errors are ignored in both.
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
     * Null on devices without Bluetooth, which initBlueTooth checks before any other use.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Request code for the enable-Bluetooth prompt.
     */
    private final int SEARCH_CODE = 0x00;
    /**
     * True while a connection attempt is running, so repeated discovery results start only one.
     * Success and failure both clear it.
     */
    private boolean beConnectBl;
    private BluetoothSocket bluetoothSocket;
    BluetoothConnectThread btConnectThread;
    private ArrayList<BluetoothDevice> mBluelist = new ArrayList<>();

    private void initBlueTooth() {
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }

        // A disabled adapter triggers the system enable prompt; discovery and the receiver are
        // started either way.
        if (!mBluetoothAdapter.isEnabled()) {

            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), SEARCH_CODE);
        } else {
            mBluetoothAdapter.enable();
        }

        registerBtReceiver();

        startScanBluetooth();
    }

    private void registerBtReceiver() {
        // The same receiver is registered for two filters. Android's unregisterReceiver removes
        // every filter of a receiver, so one call in colseBtConnect undoes both.
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(receiver, intentFilter);
        intentFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, intentFilter);
    }

    private void startScanBluetooth() {

        // Cancels a running discovery so a fresh one starts.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Matches the door's MAC address ignoring colons and case. For example,
                // "AA:BB:CC:DD:EE:FF" matches "aabbccddeeff". A match stops discovery and starts a
                // connection if none is in progress.
                if (device != null && doorModel != null && doorModel.getMacCode() != null && doorModel.getMacCode().replace(":", "").equalsIgnoreCase(device.getAddress().replace(":", ""))) {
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
            } else if (!action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED) && BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.d(TAG, "蓝牙设备搜索完成");
            }
        }
    };

    private void startBtConnect(final BluetoothDevice device) {
        // The callbacks run on the connect thread, so their socket work goes through mHandler on
        // the UI thread. On success the payload is sent at once and again after one second, and
        // the connection is closed after three seconds.
        btConnectThread = new BluetoothConnectThread(device, new BluetoothConnectCallback() {
            @Override
            public void connectSuccess(BluetoothSocket socket) {
                Log.d(TAG, "connectSuccess==" + device.getName());
                PlayListAct.this.beConnectBl = false;
                bluetoothSocket = socket;
                Message message = new Message();
                message.what = 242;
                mHandler.sendMessage(message);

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
                            Thread.sleep(3 * 1000);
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
            public void connectCancel() {
                Log.d(TAG, "connectFailed===" + device.getName());
            }

            @Override
            public void connectFailed(String message) {
                Log.d(TAG, "connectFailed===" + device.getName());
                PlayListAct.this.beConnectBl = false;
            }
        });

        btConnectThread.start();
    }

    /**
     * 242 writes the payload to the stored socket; 241 unregisters the scan receiver and closes
     * the connection.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 241:
                    PlayListAct.this.colseBtConnect();
                    break;
                case 242:
                    sendDataToBt(bluetoothSocket);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Seconds counted by lookVideoTimer, reported as ext1 when the screen is destroyed.
     */
    int lookVideoSec = 0;

    private void sendDataToBt(BluetoothSocket socket) {
        // Frames a JSON body between "start" and "end" markers. The body carries fixed fields and
        // the logged-in user's open id, and is written in the platform default charset. A write
        // error is only printed.
        String msg = "start{\"lts\":\"1\",\"enc\":\"123\",\"oid\":\"" + LoginDao.getOpenId(ViewHolderUtils.getDb()) + "\"}end";
        byte[] sendAreay = msg.getBytes();
        try {
            OutputStream os = socket.getOutputStream();
            os.write(sendAreay);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void colseBtConnect() {
        // Unregistering a receiver that was never registered throws. The catch covers screens
        // without Bluetooth and the second call from onDestroy after a 241 message.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }

        if (btConnectThread != null) {
            btConnectThread.cancel();
        }
    }

    private void releaseVideo() {
        GSYVideoManager.releaseAllVideos();
        if (videoPlayer != null) {
            videoPlayer.setVideoAllCallBack(null);

        }
    }

    private MyProgressDialog myProgressDialog;

    public void showMyProgressWithContent(String title, Context _context, String msg,
                                          boolean cancelable) {
        // setCancelable(true) lets the back key cancel the dialog in every case; the parameter
        // controls only touches outside it. The key listener returns false, so keys are handled as
        // usual.
        myProgressDialog = new MyProgressDialog(_context, msg, true);
        myProgressDialog.setCanceledOnTouchOutside(cancelable);
        myProgressDialog.setCancelable(true);
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        myProgressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(0));

        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
    }

    /**
     * Runs when the door-tip broadcast arrives, and cancels the door tip only while the opening
     * tip is visible.
     */
    public void disMyProgress(String title) {
        isOpening = false;

        if (tv_open_tip.getVisibility() == View.VISIBLE) {
            DOpenUtils.cancelOpenBlueDoorTip();
        }
    }

    private void createLookVideoTimer() {
        // Counts whole seconds, the first after one second, from the start of the door flow.
        lookVideoTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {

                runOnUiThread(new Runnable() {
                    public void run() {
                        lookVideoSec++;

                    }
                });

            }
        };
        lookVideoTimer.schedule(task, 1000, 1000);
    }

    private void cancelLookVideoTimer() {
        if (lookVideoTimer != null) {
            lookVideoTimer.cancel();
            lookVideoTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the video, hides the door-open UI, freezes the packet countdown and closes the
        // packet dialog while the screen is hidden.
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
        DOpenUtils.cancelAndHide();

        stopRepCntDownTmr = true;

        if (redFragment != null && redFragment.isAdded()) {
            try {
                redFragment.dismiss();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        if (videoPlayer != null) {
            // Resumes playback by clicking the player's start button. This is skipped on the first
            // resume, before any page has set videoPlayer.
            videoPlayer.getStartButton().callOnClick();
        }

        stopRepCntDownTmr = false;

        // Shows the notification prompt only while notifications are disabled, checked again on
        // each resume.
        if (!PermissionUtils.hasNotificationEnabled(mContext)) {
            ll_open_noti.setVisibility(View.VISIBLE);

        } else {
            ll_open_noti.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("PlayListAct", "====onDestroy===");
        // Stops the badge ticker, message scroller, watch counter and reopen countdown, and ends
        // any Bluetooth work.
        cancelNewTr();
        cancelRepScrollTimer();
        cancelLookVideoTimer();
        cancelROpenDownTr();
        colseBtConnect();

        if (myReceive != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceive);
        }

        // When content was loaded, reports the watched seconds for the current page's mid:
        // PLAY_OPENDOOR_VIDEO when an ad was passed in, otherwise PLAY_VIDEO_DURATION.
        if (twContentResp != null) {

            String mid = twContentResp.getMid();

            if (adModel != null) {

                if (twContentResp == null) return;

                String gno = twContentResp.getGno();
                Intent it = new Intent(mContext, UsrActionTraceService.class);
                it.putExtra("tp1", "PLAY_OPENDOOR_VIDEO");
                it.putExtra("relTp", "MID");
                if (mid != null) {
                    it.putExtra("relId", mid);
                }
                it.putExtra("ext1", lookVideoSec + "");
                if (gno != null) {
                    it.putExtra("gno", gno);
                }
                if (doorModel != null && doorModel.getlId() != null) {
                    it.putExtra("entId", doorModel.getlId());
                }

                if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                    it.putExtra("originGno", twContentResp.getExt().getGno());
                }
                mContext.startService(it);
            } else {
                if (twContentResp == null) return;

                String gno = twContentResp.getGno();
                Intent it = new Intent(mContext, UsrActionTraceService.class);
                it.putExtra("tp1", "PLAY_VIDEO_DURATION");
                it.putExtra("relTp", "MID");
                if (mid != null) {
                    it.putExtra("relId", mid);
                }
                it.putExtra("ext1", lookVideoSec + "");
                if (gno != null) {
                    it.putExtra("gno", gno);
                }
                if (doorModel != null && doorModel.getlId() != null) {
                    it.putExtra("entId", doorModel.getlId());
                }

                if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                    it.putExtra("originGno", twContentResp.getExt().getGno());
                }
                mContext.startService(it);
            }

            // Saves where the next visit should start by adding currentPos to the stored index and
            // wrapping by msgCnt once. For example, a stored index of 3, currentPos 4 and msgCnt 5
            // gives 7, which is saved as 2. Without a stored row, currentPos is saved as is.
            if (adModel != null) {
                AdIndexModel aim = AdIndexDao.findItemList(ViewHolderUtils.getDb(), adModel.getGno());
                AdIndexModel aim2 = new AdIndexModel();
                aim2.setGno(adModel.getGno());
                if (aim != null) {
                    aim2.setIdxx(aim.getIdxx());
                    if ((currentPos + Integer.parseInt(aim.getIndex())) < msgCnt) {
                        aim2.setIndex((currentPos + Integer.parseInt(aim.getIndex())) + "");
                    } else {
                        aim2.setIndex((((currentPos + Integer.parseInt(aim.getIndex())) - msgCnt)) + "");
                    }
                } else {
                    aim2.setIndex(currentPos + "");
                }
                AdIndexDao.saveItem(ViewHolderUtils.getDb(), aim2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back here, releasing the videos and finishing. Returning true consumes the key,
        // so onBackPressed is not reached from this path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            ValUtils.isOpeningTw = false;
            try {
                releaseVideo();

            } catch (Exception ignored) {
            }

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Handles the three local broadcasts registered in initView.
     */
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("CANCEL_OPEN_DOOR_TIPS".equals(intent.getAction())) {
                PlayListAct.this.disMyProgress("PlayListAct");
            } else if ("ACTION_TO_ORDER".equals(intent.getAction())) {
                LoginUser lu = UserProfileDao.getLoginUserInfo(mApp.db);
                // Opens the user's order page once, with the login token appended to its URL.
                if (lu.getMyOrderUrl() != null && !showMyOrder) {
                    showMyOrder = true;
                    LinkUtils.toGoodsWeb(PlayListAct.this.mContext, lu.getMyOrderUrl() + LoginDao.getToken(mApp.db), null);
                }
            } else if ("ACTION_OPENDOOR_CREFUSE".equals(intent.getAction())) {
                // Shows the refusal tip and removes the reopen button when a tip is supplied.
                String tip = intent.getStringExtra("tip");
                if (tip != null) {
                    tv_open_tip.setText(tip);
                    tv_open_tip.setVisibility(View.VISIBLE);
                    ll_reopen_lock.setVisibility(View.GONE);
                }
            }
        }
    }

    private void reOpCDownTmr() {
        // Cancels any running countdown first so restarts don't stack. It ticks every second, the
        // first after one second. For example, with cntSec 6 the label shows 6 down to 1. At 0 it
        // shows the reopen label and clears isOpeningDoc, and it keeps doing so on later ticks
        // until cancelled.
        cancelROpenDownTr();
        reOpCDownTr = new Timer();
        TimerTask task = new TimerTask() {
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
        };
        reOpCDownTr.schedule(task, 1000, 1000);
    }

    private void cancelROpenDownTr() {
        if (reOpCDownTr != null) {
            reOpCDownTr.cancel();
            reOpCDownTr = null;
        }
    }

    /**
     * Results from BluetoothConnectThread. connectSuccess receives the connected socket, and
     * connectFailed runs after both connect attempts have failed.
     */
    public interface BluetoothConnectCallback {
        void connectSuccess(BluetoothSocket bluetoothSocket);

        void connectFailed(String str);

        void connectCancel();
    }
}
