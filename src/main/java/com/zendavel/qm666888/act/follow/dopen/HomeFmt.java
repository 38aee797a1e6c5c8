/*
 * Shows the home list of groups: door groups, followed chats and recommended groups are read from
 * the local database into groupList, background services are started to refresh them, and local
 * broadcasts from those services and other screens trigger a redraw. In promotion mode the list
 * holds only door groups dressed with random tags, texts and unread marks. The same screen handles
 * the popup menu, QR scanning, a location lookup that opens an area web page, a
 * notification-permission banner and a per-second network check that feeds the offline banner.
 * onCreateView must run first, because it binds views, sets loginUser and registers the receivers
 * that onDestroy removes.
 */
package com.zendavel.qm666888.act.follow.dopen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.utils.ThreadUtil;
import com.zendavel.qm666888.act.chat.setting.LrSettingUtils;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.addfriend.AddFriendsAct;
import com.zendavel.qm666888.act.follow.dopen.view.BetterRecyclerView;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.act.liveroom.CreateLrChatAct;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.my.MineUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.qrc.hwQr.HwScanAct;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.Const;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.DoorBpAdDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.fragment.BaseFmt;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.SyLrResp;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.receiver.NetWorkStateReceiver;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.DoorAdDataService;
import com.zendavel.qm666888.service.DoorContactService;
import com.zendavel.qm666888.service.DoorsGrpService;
import com.zendavel.qm666888.service.GroupLastMsgService;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.service.RecGrpService;
import com.zendavel.qm666888.service.TgGrpService;
import com.zendavel.qm666888.service.UsrActionTraceService;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Fragment that owns groupList, the single list behind the RecyclerView adapter; every rebuild
 * (showData, showCityFunData) clears and refills that same list object and then notifies the
 * adapter, so the adapter never needs a new reference. It is also the AMap location listener, so
 * location results come back through onLocationChanged.
 */
public class HomeFmt extends BaseFmt implements View.OnClickListener, AMapLocationListener {
    // Vars****************************************************************************************
    private Context mContext;
    /**
     * Debounce flag for list taps: set by enterChatAct and cleared one second later by
     * cancelClick, so a double tap opens only one room.
     */
    public boolean isClicking;
    /**
     * Repeating timer started by checkTimer after each door-list update; it is replaced on every
     * update and cancelled in onDestroy.
     */
    Timer checkNetTimer;
    // Const
    public static final String TAG = "group";
    /**
     * True while the "community not found" dialog from showCityFunData is open, so repeated empty
     * search results do not stack dialogs; the dialog's confirm button clears it.
     */
    private boolean showTgDataAlert;
    private AlertDialog aDialog;
    /**
     * Set while the door-list error dialog is up; both dialog buttons reset it.
     */
    private boolean showAlert;
    private String locationAct;
    CoordinateConverter converter;
    /**
     * Token type copied from the stored login response in onCreate; it stays null when no login
     * info exists, and onClick treats null the same as "anony" and sends the user to login.
     */
    private String token_type;
    /**
     * Switches the screen into promotion mode even for users whose profile flag is not "Y": set
     * when a promotion list or city search arrives, cleared by getDoorsList for normal users;
     * while true, onResume skips its refreshes and showData takes the promotion path.
     */
    private boolean listDataIsTg;
    /**
     * One-second timer created in initView that drives checkNetWork; cancelled and cleared in
     * onDestroy.
     */
    private Timer networkTimer;
    // Views**************************************************************************************
    private View mView;
    FrameLayout fl_bg;
    BetterRecyclerView lv_group;
    ImageView iv_right, iv_head, iv_scan, iv_smark, iv_action_arrow;
    LinearLayout ll_refresh, ll_top_create_lr, ll_commemnnt, ll_tg;
    TextView tv_title, tv_comment_msg;
    public boolean isCreateFmt;
    private NetWorkStateReceiver netWorkStateReceiver;
    private LinearLayoutManager mLayoutManager;
    LinearLayout ll_no_network;
    FrameLayout ll_noti;
    FollowNotiScrollTextView tv_noti_sc;
    TextView tv_noti;
    // Data**************************************************************************************
    private HomeAdapter mAdapter;
    /**
     * Guards the title-bar scan button against opening the scanner twice; reset in every onResume
     * so it can open again after returning.
     */
    public boolean isShowScan;
    // user
    public LoginUser loginUser;
    private LoginResponse loginResponse;
    // group
    private List<SyLR> groupList = new ArrayList<>();
    private List<SyLR> doorsList = new ArrayList<>();
    private List<SyLR> chatList = new ArrayList<>();
    private List<SyLR> singlehatList = new ArrayList<>();
    private List<SyLR> recommentList = new ArrayList<>();
    private PopupWindow pw;
    /**
     * Holds the views of the popup menu inflated once in onCreateView; filled by initItem.
     */
    private FilterViewHolder fvh;
    private View filterContentView;

    /**
     * Only the most recent loading dialog is kept here; disMyProgress dismisses this one.
     */
    private MyProgressDialog myProgressDialog;

    /**
     * JPush alias callback: code 0 logs success, code 6002 (timeout) retries five seconds later
     * with the push id from the stored login response and resumes push, and any other code is only
     * logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(TAG, "Set tag and alias success");
                    break;

                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // The Handler is created in the callback and posts to the looper of the thread
                    // that runs it; the retry is skipped when no login response or push id is
                    // stored.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginResponse loginResponse = LoginDao.getLoginInfo(mApp.db);
                            if (loginResponse != null && loginResponse.getPush_id() != null) {
                                JPushInterface.setAliasAndTags(MyApp.getContext(), loginResponse.getPush_id(), null, mAliasCallback);
                                JPushInterface.resumePush(MyApp.getContext());
                            }
                        }
                    }, 5000);
                    break;

                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
            }
        }
    };
    /**
     * Receiver for the in-app actions listed in initView; registered with LocalBroadcastManager
     * there and unregistered in onDestroy.
     */
    private LocalReceive localReceiver;
    // 声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    /**
     * Created lazily by getLocation together with the client; once built it is reused for later
     * lookups.
     */
    private AMapLocationClientOption locationOption = null;
    // Methods********************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the stored login response once; when it is missing or has no token type,
        // token_type stays null.
        super.onCreate(savedInstanceState);
        loginResponse = LoginDao.getLoginInfo(mApp.db);
        if (loginResponse != null) {
            if (loginResponse.getToken_type() != null) {
                this.token_type = loginResponse.getToken_type();
            }
        }
    }

    /**
     * Builds the screen in a fixed order: views are bound before initView touches them, the popup
     * content is inflated before initItem wires it, and loginUser is set before showData and
     * getDoorsList read its promotion flag. showData(true) draws the cached database rows at once,
     * getDoorsList then starts the refresh services, and loadData fetches the user profile.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.fmt_main_follow, null);
        ButterKnife.bind(this, mView);
        iv_right.setImageResource(R.drawable.ic_nav_add);
        aDialog = new AlertDialog.Builder(mContext).create();
        filterContentView = LayoutInflater.from(getActivity()).inflate(R.layout.group_type_menu, null);
        // A missing profile is replaced by an empty LoginUser, so loginUser is never null after
        // this point and the many getTuiguanSt() calls need no null check.
        loginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        if (loginUser == null) {
            loginUser = new LoginUser();
        }
        initItem(filterContentView);
        initView();
        showData(true);
        getDoorsList();
        loadData();
        return mView;
    }

    /**
     * Sets up the title bar, click listeners, the adapter and both receivers. The status-bar
     * height is applied as top padding to fl_bg so the title bar sits below the status bar; the
     * offline banner starts from the current connection state and is then kept current by the
     * network timer.
     */
    private void initView() {
        String title = getActivity().getResources().getString(R.string.lb_follow_title);
        super.initView(title, tv_title, null, null, mView);
        // 设置标题栏的大小和边距
        int top_sp = StringUtils.getStatusBarHeight(mContext);
        StringUtils.px2dp(mContext, top_sp);
        fl_bg.setPadding(0, top_sp, 0, 0);
        iv_right.setImageResource(R.drawable.ic_nav_add);
        // 检测网络
        if (!mApp.isNetworkConnected()) {
            ll_no_network.setVisibility(View.VISIBLE);
        } else {
            ll_no_network.setVisibility(View.GONE);
        }
        iv_right.setOnClickListener(this);
        ll_refresh.setOnClickListener(this);
        ll_commemnnt.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        iv_smark.setOnClickListener(this);
        ll_noti.setOnClickListener(this);
        ll_tg.setOnClickListener(this);
        // 获得LinearLayoutManager。而不是获得GridLayoutManager。
        mLayoutManager = new LinearLayoutManager(mContext);
        lv_group.setLayoutManager(mLayoutManager);
        // The adapter shares groupList itself, which is why rebuilds mutate the list in place
        // instead of assigning a new one.
        mAdapter = new HomeAdapter(mApp, getActivity(), groupList);
        lv_group.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
        // 加载广播接收器
        localReceiver = new LocalReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GP_UPDATE_FINISH");
        filter.addAction("ACTION_RECOMMENT_CLICK");
        filter.addAction("ACTION_GP_UPDATE_LAST_MSG_FINISH");
        filter.addAction("ACTION_D_UPDATE_DOORS_GP_LIST");
        filter.addAction("ACTION_D_UPDATE_CHAT_GP_LIST");
        filter.addAction("ACTION_D_UPDATE_RCM_GP_LIST");
        filter.addAction("ACTION_GP_DELETE");
        filter.addAction("ACTION_DALVADEX_NO_NET");
        filter.addAction("ACTION_DALVADEX_NET");
        filter.addAction("ACTION_D_UPDATE_DOORS_GP_LIST_ERROR");
        filter.addAction("ACTION_D_CALL_VIDEO");
        filter.addAction("ACTION_D_CALL_VIDEO_JP");
        filter.addAction("ACTION_VIDEO_SHOW_VIDEO_OFF");
        filter.addAction("ACTION_D_GET_ANYCHAT");
        filter.addAction("ACTION_RECOMMENT_NOTI");
        filter.addAction("GET_TG_CITY_DATA");
        filter.addAction("GET_LOCK_GP_DATA");
        filter.addAction("ACTION_TG_GP_LIST");
        // Eighteen actions are registered; LocalReceive compares each incoming action against
        // them, and actions it does not handle, such as the video ones, fall through without
        // effect.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceiver, filter);
        //注册广播
        createNetworkTimer();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkStateReceiver = new NetWorkStateReceiver();
        // System receiver for Wi-Fi and connectivity changes, registered on the activity context
        // and unregistered in onDestroy.
        mContext.registerReceiver(netWorkStateReceiver, intentFilter);
    }

    /**
     * Clears isClicking one second after a tap; it runs even when enterChatAct returns early, so a
     * blocked tap also unlocks after that second.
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
     * Opens the room behind a tapped row. Section headers are ignored; for door groups a merchant
     * user ("Y") whose own gno value is null or does not contain the group's gno gets a tip dialog
     * instead, using the profile's tip text when present. A positive unread count is reset in the
     * database and announced with the group's gno before entering.
     */
    private void enterChatAct(SyLR lr) {
        if (isClicking) return;
        isClicking = true;
        cancelClick();
        // 判断是否可以进入。
        LoginUser loginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        // 过滤掉分组标题项。
        if (GpType.GP_TYPE_SECTION.equals(lr.getGpTp())) {
            return;
        }
        if (GpType.GP_TYPE_DOOR.equals(lr.getGpTp())) {
            // 商家用户
            if (loginUser != null && "Y".equals(loginUser.getIsShangJia())) {
                // 不是住户就给提示并跳过。
                if (loginUser.getShangJiaKmGno() == null || (loginUser.getShangJiaKmGno() != null && !loginUser.getShangJiaKmGno().contains(lr.getGno()))) {
                    String shangjiatip = loginUser.getShangJiaTip() != null ? loginUser.getShangJiaTip() : "对不起，你不是住户，不能进入“住户服务群”";
                    DialogUtils.showConfirmDialog(mContext, shangjiatip);
                    return;
                }
            }
        }
        // 更新未读便签
        if (lr.getUnRead() > 0) {
            GpDao.updateReadCountGroup(mApp.db, lr.getGno());
            // 发送广播告诉家，更新了群组消息。
            Intent intent = new Intent("ACTION_MAIN_GP_NEW_MSG_RP_ADD");
            intent.putExtra("gno", lr.getGno());
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
        // Recommended groups are joined first and the list is rebuilt on success, so the row moves
        // out of the recommended section; every other type opens the room directly.
        if (GpType.GP_TYPE_RECOMMENT.equals(lr.getGpTp())) {
            LoadChatDataUtils.addToLiveRoom(mContext, lr.getGno(), true, new ActionCallbackListener<SyLR>() {
                @Override
                public void onSuccess(SyLR data) {
                    showData(false);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {

                }
            });
        } else {
            LoadChatDataUtils.enterRoom(mContext, lr.getGno(), null);
            // Door-group opens are counted as an analytics event; other group types are not
            // recorded here.
            if (GpType.GP_TYPE_DOOR.equals(lr.getGpTp())) {
                MobclickAgent.onEvent(mContext, "event_list_open");
            }
        }
    }

    /**
     * Dispatches title-bar and banner taps by view id. iv_search_id is handled here, but initView
     * registers no listener for it, so only a listener set elsewhere reaches that branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // Example: token_type "bearer" or "" shows the menu; token_type "anony" or null
                // opens the login screen.
                if (token_type != null && (StringUtils.isEmpty(token_type) || !"anony".equals(token_type))) {
                    showItemMenu();
                } else {
                    Intent intent = new Intent(getActivity(), LoginAct.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_scan:
                // With camera access the scanner opens once until onResume clears isShowScan.
                // Without it, API 23 and above asks with request code 321, which
                // onRequestPermissionsResult matches; older versions show the settings dialog.
                if (PermissionUtils.hasCanRecordVideo(mContext)) {
                    if (!isShowScan) {
                        isShowScan = true;
                        Intent intent = new Intent(getActivity(), HwScanAct.class);
                        intent.putExtra("decode_mode", HwScanAct.MULTIPROCESSOR_ASYN_CODE);
                        startActivity(intent);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 321);
                    } else {
                        toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                    }
                }
                break;
            case R.id.iv_search_id: {
                Intent intent = new Intent(mContext, ClickActionTraceService.class);
                intent.putExtra("act", "TAP_SEARCH");
                mContext.startService(intent);
            }
            break;
            case R.id.iv_smark:
                LoginUser loginUserInfo = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
                Intent intent = new Intent(mContext, WebAct.class);
                // The page address is the profile's smart-home URL with the stored token appended
                // directly after it, so the URL from the server must end where a token can follow.
                intent.putExtra("url", loginUserInfo.getSmartHomeUrl() + LoginDao.getToken(ViewHolderUtils.getDb()));
                intent.putExtra("beShare", "N");
                intent.putExtra("selfTitle", "Y");
                startActivity(intent);
                break;
            case R.id.ll_commemnnt:
                if (token_type != null && "anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                } else {
                    IntentUtils.enterActionView(mContext, ll_commemnnt);
                }
                break;
            case R.id.ll_noti:
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The notification banner opens this app's system details page; API 9 and above
                // uses the details-settings action, older versions start the settings component by
                // class name with the package name as an extra.
                if (Build.VERSION.SDK_INT >= 9) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    startActivity(localIntent);
                } else if (Build.VERSION.SDK_INT <= 8) {
                    if (Build.VERSION.SDK_INT <= 8) {
                        localIntent.setAction(Intent.ACTION_VIEW);

                        localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");

                        localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                    }
                    startActivity(localIntent);
                }
                break;
            case R.id.ll_refresh:
                getDoorsList();
                break;
            case R.id.ll_tg:
                // When a location was already saved in this process the area page opens at once;
                // otherwise initLocation starts a lookup whose success path ends in toAreaList.
                if (MyApp.getInstance().successLoc) {
                    toAreaList();
                } else {
                    initLocation(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes counts on every return to the screen and manages the notification banner. The
     * refresh of last messages, chats and reply counts runs only for normal users outside
     * promotion mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!"Y".equals(loginUser.getTuiguanSt()) && !listDataIsTg) {
            loadGpNews();
            getChatList();
            getActionRep();
        }
        isShowScan = false;
        // 通知权限状态每天最多上报一次
        if (!PermissionUtils.hasNotificationEnabled(mContext)) {
            ll_noti.setVisibility(View.VISIBLE);
            // The scrolling text is used only when the app holds head tips; otherwise the static
            // banner text is shown.
            if (MyApp.getInstance().headTips != null && MyApp.getInstance().headTips.size() > 0) {
                tv_noti_sc.setList(MyApp.getInstance().headTips);
                tv_noti_sc.startScroll();
                tv_noti_sc.setVisibility(View.VISIBLE);
                tv_noti.setVisibility(View.GONE);
            } else {
                tv_noti.setVisibility(View.VISIBLE);
                tv_noti_sc.setVisibility(View.GONE);
            }
            // Each branch reports its state at most once per 24 hours: the cache holds the epoch
            // milliseconds of the last report and 86,400,000 ms is one day. Example: a report
            // cached 25 hours ago gives 90,000,000 ms, which is above the limit, so it is reported
            // again; an empty cache reports at once. The two states use separate cache keys, so
            // switching permission reports the new state at once.
            String date = mApp.getCacheString("notification_off_open");
            if (!StringUtils.isEmpty(date)) {
                long cache_milis = Long.valueOf(date);
                long diff_hours = (System.currentTimeMillis() - cache_milis);
                if (diff_hours > 86400000L) {
                    saveUsrOffAction();
                }
            } else {
                saveUsrOffAction();
            }
        } else {
            ll_noti.setVisibility(View.GONE);
            String date = mApp.getCacheString("notification_open");
            if (!StringUtils.isEmpty(date)) {
                long cache_milis = Long.valueOf(date);
                long diff_hours = (System.currentTimeMillis() - cache_milis);
                if (diff_hours > 86400000L) {
                    saveUsrAction();
                }
            } else {
                saveUsrAction();
            }
        }
    }

    /**
     * Reports "notification permission off" to the trace service, adding the open id only when one
     * is stored, then stamps the current time for the 24-hour check in onResume.
     */
    private void saveUsrOffAction() {
        String no = LoginDao.getOpenId(ViewHolderUtils.getDb());
        Intent intent = new Intent(mContext, UsrActionTraceService.class);
        intent.putExtra("tp1", "NTY_PERMISSION_OFF");
        intent.putExtra("relTp", "USR ");
        if (no != null) {
            intent.putExtra("relId", no);
        }
        mContext.startService(intent);
        mApp.saveCache("notification_off_open", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Same report as saveUsrOffAction for the "permission on" state, under its own cache key.
     */
    private void saveUsrAction() {
        String no = LoginDao.getOpenId(ViewHolderUtils.getDb());
        Intent intent = new Intent(mContext, UsrActionTraceService.class);
        intent.putExtra("tp1", "NTY_PERMISSION");
        intent.putExtra("relTp", "USR ");
        if (no != null) {
            intent.putExtra("relId", no);
        }
        mContext.startService(intent);
        mApp.saveCache("notification_open", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Releases what initView and getLocation set up: both receivers, the reused alert dialog, both
     * timers and the location client. It uses mContext, the activity captured in onCreateView,
     * because the receivers were registered on it.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);
        }
        if (netWorkStateReceiver != null) {
            mContext.unregisterReceiver(netWorkStateReceiver);
        }
        if (aDialog != null) {
            if (aDialog.isShowing()) {
                aDialog.dismiss();
            }
            aDialog = null;
        }
        if (networkTimer != null) {
            networkTimer.cancel();
            networkTimer = null;
        }
        if (checkNetTimer != null) {
            checkNetTimer.cancel();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // Groups list
    private void getDoorsList() {
        // The loading dialog appears only when the list is empty, so later refreshes of a filled
        // list run silently; LocalReceive dismisses it when the list or its error arrives.
        if (groupList.size() == 0)
            showMyProgressWithContent(TAG, mContext, mContext.getResources().getString(R.string.lb_loading), false);
        // Promotion users load the promotion list; everyone else leaves promotion mode and reloads
        // door groups and their ads.
        if ("Y".equals(loginUser.getTuiguanSt())) {
            Intent intent = new Intent(mContext, TgGrpService.class);
            mContext.startService(intent);
        } else {
            listDataIsTg = false;
            Intent intent = new Intent(mContext, DoorsGrpService.class);
            mContext.startService(intent);
            Intent intentAd = new Intent(mContext, DoorAdDataService.class);
            mContext.startService(intentAd);
        }
    }

    /**
     * Asks for the service-account group to be added, then reloads the chat list whether that
     * succeeded or failed.
     */
    private void getAddKefu() {
        FollowUtils.addKefuAction(mContext, new ActionCallbackListener<SyLrResp>() {
            @Override
            public void onSuccess(SyLrResp data) {
                getChatList();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                getChatList();
            }
        });
    }

    /**
     * Only starts the service; the redraw happens when ACTION_D_UPDATE_CHAT_GP_LIST reaches
     * LocalReceive.
     */
    public void getChatList() {
        Intent intent = new Intent(mContext, ChatGrpService.class);
        mContext.startService(intent);
    }

    private void getRcList() {
        Intent intent = new Intent(mContext, RecGrpService.class);
        mContext.startService(intent);
    }

    // 为每个门禁群组启动联系人服务
    private void getDoorsLockMsg() {
        // Starts one DoorContactService per stored door group, each carrying that group's gno; an
        // empty table starts none.
        List<SyLR> list = GpDao.findGpList(mApp.db, GpType.GP_TYPE_DOOR);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                SyLR lr = list.get(i);
                Intent intent = new Intent(mContext, DoorContactService.class);
                intent.putExtra("gno", lr.getGno());
                mContext.startService(intent);
            }
        }
    }

    /**
     * Builds a comma-separated tag string: two fixed tags, a third when the group is an electronic
     * fence ("Y"), then a random number of extra tags taken from Const.LOCK_TAG_CNT. Each extra
     * tag is drawn from Const.LOCK_TAG and redrawn while the string already contains it, so no tag
     * text appears twice. Example: count "2" on a fence group yields the three base tags plus two
     * distinct extras.
     */
    private String gRandomTag(SyLR lr) {
        String[] lock_tags = Const.LOCK_TAG;
        String cntStr = Const.LOCK_TAG_CNT[new Random().nextInt(Const.LOCK_TAG_CNT.length)];
        String tags = "未认证,非官方";
        // 查看是否电子围栏
        if ("Y".equals(lr.getTjDzwl())) {
            tags = tags + ",电子围栏";
        }
        for (int i = 0; i < Integer.parseInt(cntStr); i++) {
            int tag_idx = new Random().nextInt(lock_tags.length);
            String tag_value = lock_tags[tag_idx];
            // contains() checks the whole joined string, so a candidate that is a substring of a
            // tag already present also counts as taken.
            if (tags.contains(tag_value)) {
                while (true) {
                    tag_idx = new Random().nextInt(lock_tags.length);
                    tag_value = lock_tags[tag_idx];
                    if (!tags.contains(tag_value)) {
                        tags = tags + "," + tag_value;
                        break;
                    }
                }
            } else {
                tags = tags + "," + tag_value;
            }
        }
        return tags;
    }

    /**
     * Promotion-mode list builder: the door groups are read in one of four orders chosen at random
     * (entries of Const.GET_LIST_TYPE_DESC parsed as 0 to 3; any other value gives the plain
     * query), and each group gets its ads, random tags and a random last-message text before the
     * list is redrawn. formSearch is true only when the data came from a city search, which is the
     * only case that shows the not-found dialog.
     */
    private void showCityFunData(boolean formSearch) {
        String getType = Const.GET_LIST_TYPE_DESC[new Random().nextInt(Const.GET_LIST_TYPE_DESC.length)];
        List<SyLR> list;
        switch (Integer.parseInt(getType)) {
            case 0:
                list = GpDao.findGpListWithLtDesc(mApp.db, GpType.GP_TYPE_DOOR);
                break;
            case 1:
                list = GpDao.findGpListWithLtAsc(mApp.db, GpType.GP_TYPE_DOOR);
                break;
            case 2:
                list = GpDao.findGpListWithNmAsc(mApp.db, GpType.GP_TYPE_DOOR);
                break;
            case 3:
                list = GpDao.findGpListWithNmDesc(mApp.db, GpType.GP_TYPE_DOOR);
                break;
            default:
                list = GpDao.findGpList(mApp.db, GpType.GP_TYPE_DOOR);
                break;
        }
        doorsList.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SyLR lr = list.get(i);
                // Ads of kind "msa" are looked up per group by gno and attached to the row.
                lr.setMsa(DoorBpAdDao.findListAdList(ViewHolderUtils.getDb(), lr.getGno(), "msa"));
                lr.setDoorTags(gRandomTag(lr));
                // 随机选取最后一条消息文案
                String ltMsg = Const.MSG_LAST_DESC[new Random().nextInt(Const.MSG_LAST_DESC.length)];
                lr.setLtMsg(ltMsg);
                // 随机将约三分之一的群组标记为未读
                if (new Random().nextInt(100) % 3 == 1 && lr.getUnRead() == 0) {
                    // nextInt(100) % 3 == 1 holds for 33 of the 100 values (1, 4, …, 97); only
                    // those groups that had no unread count are marked and saved, which persists
                    // the mark.
                    lr.setUnRead(1);
                    GpDao.saveSyGp(x.getDb(MyApp.daoConfig), lr);
                } else {
                    // Every other group, including one that already had unread messages, is shown
                    // with zero unread; this is not saved.
                    lr.setUnRead(0);
                }
            }
            doorsList.addAll(list);
        }
        // The promotion list contains only door groups, with no section headers or chats.
        groupList.clear();
        groupList.addAll(doorsList);
        if (groupList.size() == 0) {
            ll_tg.setVisibility(View.VISIBLE);
        } else {
            ll_tg.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        // Tells listeners the promotion unread marks changed, so the red-dot counts can be
        // recomputed.
        Intent intent = new Intent("ACTION_MAIN_GP_TG_MSG_RP_ADD");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        if (groupList.size() == 0 && !showTgDataAlert && formSearch) {
            showTgDataAlert = true;
            DialogUtils.showConfirmDialog(mContext, "没找到你查找的小区！", true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.myDialog.dismiss();
                    showTgDataAlert = false;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Rebuilds the normal list from the database: door groups not marked as from promotion, a
     * section header plus the deduplicated chats, then a section header plus recommended groups;
     * each header is added only when its section has items. Example: 2 doors, 3 chats and no
     * recommended groups give 2 + 1 + 3 = 6 rows. In promotion mode only a call with isLoad true
     * redraws, through showCityFunData(false).
     */
    private void showData(boolean isLoad) {
        if ("Y".equals(loginUser.getTuiguanSt()) || listDataIsTg) {
            if (isLoad) {
                showCityFunData(false);
            }
        } else {
            // 先清除推广群组数据
            GpDao.delTgGp(mApp.db);
            // Promotion rows are deleted first, so a user leaving promotion mode does not keep its
            // random data; rows flagged fromTg "Y" are filtered out as well.
            List<SyLR> list = GpDao.findGpList(mApp.db, GpType.GP_TYPE_DOOR);
            doorsList.clear();
            if (list != null) {
                List<SyLR> farmatArr = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    SyLR lr = list.get(i);
                    lr.setMsa(DoorBpAdDao.findListAdList(ViewHolderUtils.getDb(), lr.getGno(), "msa"));
                    if (!"Y".equals(lr.getFromTg())) {
                        farmatArr.add(lr);
                    }
                }
                doorsList.addAll(farmatArr);
            }
            List<SyLR> clist = GpDao.findChatGpList(mApp.db);
            chatList.clear();
            if (clist != null) {
                List<SyLR> farmatChatArr = duplicateRemoval(clist);
                chatList.addAll(farmatChatArr);
            }
            List<SyLR> slist = GpDao.findRcmGpList(mApp.db, GpType.GP_TYPE_RECOMMENT);
            recommentList.clear();
            if (slist != null) recommentList.addAll(slist);
            groupList.clear();
            groupList.addAll(doorsList);
            if (chatList.size() > 0) {
                SyLR item1 = new SyLR();
                item1.setGpTp(GpType.GP_TYPE_SECTION);
                item1.setTeamTitle("我的关注");
                groupList.add(item1);
                // The last chat and the last recommended item are flagged so the adapter can close
                // their sections; earlier items are not reset here.
                chatList.get(chatList.size() - 1).setLastItem(true);
                groupList.addAll(chatList);
            }
            if (recommentList.size() > 0) {
                SyLR item2 = new SyLR();
                item2.setGpTp(GpType.GP_TYPE_SECTION);
                item2.setTeamTitle("小区服务");
                groupList.add(item2);
                recommentList.get(recommentList.size() - 1).setLastItem(true);
                groupList.addAll(recommentList);
            }
            mAdapter.notifyDataSetChanged();

            // ll_tg is the empty-state view and is shown only when no row at all was built.
            if (groupList != null && groupList.size() > 0) {
                ll_tg.setVisibility(View.GONE);
            } else {
                ll_tg.setVisibility(View.VISIBLE);
            }

            // Sent after every rebuild so the main screen recomputes the new-message badge.
            Intent intent = new Intent("ACTION_MAIN_GP_NEW_MSG_RP_ADD");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            // Only the initial load also asks for last messages, and only when there is something
            // to show.
            if (isLoad) {
                if (groupList.size() > 0) {
                    loadGpNews();
                }
            }
        }
    }

    /**
     * Removes later entries whose gno equals an earlier one's and returns the same list, changed
     * in place. Example: gnos [A, B, A, C, B] become [A, B, C], because j walks from the end down
     * to i+1 and removes matches. Entries with a null gno are never removed, and any exception
     * leaves the list as it was at that point.
     */
    private List<SyLR> duplicateRemoval(List<SyLR> list) {
        try {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size() - 1; i++)
                    for (int j = list.size() - 1; j > i; j--) {
                        if (list.get(j).getGno() != null && list.get(j).getGno().equals(list.get(i).getGno())) {
                            list.remove(j);
                        }
                    }
            }
        } catch (Exception e) {

        }
        return list;
    }


    /**
     * Fetches the user profile only when online; on success it is saved, the user's own contact
     * name and image are updated, and the smart-home button is shown with its frame animation only
     * when a smart-home URL is set.
     */
    public void loadData() {
        //加载用户信息
        if (mApp.isNetworkConnected()) {
            MineUtils.loadUsrInfo(mContext, new ActionCallbackListener<LoginUser>() {
                @Override
                public void onSuccess(LoginUser lu) {
                    if (lu != null) {
                        UserProfileDao.saveLoginUserInfo(mApp.db, lu);
                        ContactDao.setUserHeadImgAndName(mApp.db, lu.getUoid(), lu.getImg(), lu.getNm());
                        if (!StringUtils.isEmpty(lu.getSmartHomeUrl())) {
                            iv_smark.setVisibility(View.VISIBLE);
                            iv_smark.setImageResource(R.drawable.anim_smark_mf);
                            AnimationDrawable animationDrawable = (AnimationDrawable) iv_smark.getDrawable();
                            animationDrawable.start();
                        } else {
                            iv_smark.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                }
            });
        }
    }

    /**
     * Starts the last-message service; its finish broadcast, ACTION_GP_UPDATE_LAST_MSG_FINISH,
     * triggers showData(false).
     */
    public void loadGpNews() {
        Intent intent = new Intent(mContext, GroupLastMsgService.class);
        mContext.startService(intent);
    }

    /**
     * Shows the menu built in initItem below iv_right, offset -40 and -5 pixels. A new PopupWindow
     * wraps the same content view each time, and the window behind is dimmed to half alpha until
     * PoponDismissListener restores it to 1.
     */
    public void showItemMenu() {
        //PopupWindow对象
        pw = new PopupWindow(filterContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);

        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.cartoon_right));

        backgroundAlpha(0.5f);

        pw.setOnDismissListener(new PoponDismissListener());

        pw.setAnimationStyle(R.style.AnimationFade_Right);

        pw.showAsDropDown(iv_right, -40, -5);
    }

    /**
     * Changes the alpha of the whole activity window; 0.5 dims it while the menu is open and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    public class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Finds the menu rows and gives each a click handler; every handler reads pw, so the rows must
     * not be tapped before showItemMenu has created it. The area-search row is shown for every
     * user.
     */
    public void initItem(View view) {

        fvh = new FilterViewHolder();

        fvh.tv_launch_group = (TextView) view.findViewById(R.id.tv_launch_group);

        fvh.tv_add_friend = (TextView) view.findViewById(R.id.tv_add_friend);
        fvh.tv_my_scan = (TextView) view.findViewById(R.id.tv_my_scan);
        fvh.tv_enter_broadcast_room = (TextView) view.findViewById(R.id.tv_enter_broadcast_room);

        fvh.ll_enter_broadcast_room = (LinearLayout) view.findViewById(R.id.ll_enter_broadcast_room);
        fvh.ll_launch_group = (LinearLayout) view.findViewById(R.id.ll_launch_group);
        fvh.ll_add_friend = (LinearLayout) view.findViewById(R.id.ll_add_friend);
        fvh.ll_my_scan = (LinearLayout) view.findViewById(R.id.ll_my_scan);
        fvh.ll_searh_area = (LinearLayout) view.findViewById(R.id.ll_searh_area);

        LoginUser lu = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        if (lu != null && "Y".equals(lu.getTuiguanSt())) {
            fvh.ll_searh_area.setVisibility(View.VISIBLE);
        } else {
            fvh.ll_searh_area.setVisibility(View.VISIBLE);
        }

        fvh.ll_enter_broadcast_room.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        // 建群
        fvh.ll_launch_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows open their screen and then dismiss the menu.
                if (pw != null) {
                    pw.isShowing();
                }
                Intent intent = new Intent(getActivity(), CreateLrChatAct.class);
                startActivity(intent);
                pw.dismiss();
            }
        });

        fvh.ll_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null) {
                    pw.isShowing();
                }
                Intent intent = new Intent(getActivity(), AddFriendsAct.class);
                startActivity(intent);
                pw.dismiss();
            }
        });

        // The menu's scan path guards with the shared ValUtils.isShowScanCode flag, not with
        // isShowScan, and uses the same request code 321 as the title-bar button.
        fvh.ll_my_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
                if (PermissionUtils.hasCanRecordVideo(mContext)) {
                    if (ValUtils.isShowScanCode) return;
                    ValUtils.isShowScanCode = true;
                    Intent intent = new Intent(getActivity(), HwScanAct.class);
                    intent.putExtra("decode_mode", HwScanAct.MULTIPROCESSOR_ASYN_CODE);
                    startActivity(intent);
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        String[] permissions = {Manifest.permission.CAMERA
                        };
                        requestPermissions(permissions, 321);
                    } else {
                        toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                    }
                }
            }
        });

        fvh.ll_searh_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
                if (MyApp.getInstance().successLoc) {
                    toAreaList();
                } else {
                    initLocation(null);
                }
            }
        });
    }

    /**
     * Opens the area list web page. The address is the service host from resources, the area path
     * and the stored token, followed by province and city from the latest saved location; each is
     * appended only when known, so with no saved location only the token is sent.
     */
    private void toAreaList() {
        String province = null;
        String city = null;
        LocationData location = LocationDataDao.getLatestLocation(ViewHolderUtils.getDb());
        if (location != null) {
            province = location.getProv();
            city = location.getCity();
        }
        String apihost = mContext.getResources().getString(R.string.http_ssl_service_url);
        String url = apihost + "/god/area/areaListPage" + "?access_token=" + LoginDao.getToken(ViewHolderUtils.getDb());
        if (province != null) {
            url = url + "&province=" + province;
        }
        if (city != null) {
            url = url + "&city=" + city;
        }
        Intent intentWeb = new Intent(mContext, WebAct.class);
        intentWeb.putExtra("url", url);
        intentWeb.putExtra("beShare", "N");
        startActivity(intentWeb);
    }

    /**
     * 内部类
     */
    public class FilterViewHolder {
        /**
         * Plain holder of the popup-menu views, filled by initItem.
         */
        LinearLayout ll_enter_broadcast_room, ll_launch_group, ll_add_friend, ll_my_scan, ll_searh_area;
        TextView tv_launch_group, tv_add_friend, tv_my_scan, tv_enter_broadcast_room;
    }

    // 显示Proress
    public void showMyProgressWithContent(String tag, Context context, final String message, boolean isRefresh) {
        // Each call creates and shows a new dialog that cannot be closed by back, because the key
        // listener consumes KEYCODE_BACK; a touch outside closes it only when isRefresh is true.
        // The tag parameter is not read.
        myProgressDialog = new MyProgressDialog(context, message, true);
        myProgressDialog.setCanceledOnTouchOutside(isRefresh);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean keyHandled = false;

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    keyHandled = true;
                }
                return keyHandled;
            }
        });
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
    }

    /**
     * Dismisses and drops the current loading dialog; when none is held the call does nothing.
     */
    public void disMyProgress(String tag) {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
            myProgressDialog = null;
        }
    }

    /**
     * Entry point for the location lookup. It returns false when permission is missing (API 23 and
     * above requests both location permissions with code 128, older versions offer the app
     * settings page) or when the device location service is off (the dialog opens system
     * settings); otherwise it stores act and starts getLocation, returning true.
     */
    public boolean initLocation(String act) {
        if (!LocatedFromAmapService.checkLocationPermission(mContext)) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 128);
            } else {
                DialogUtils.showConfirmDialog(mContext, "请授权你的位置，才能查找你所在城市的小区。", true, new View.OnClickListener() {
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
                                    if (Build.VERSION.SDK_INT <= 8) {
                                        localIntent.setAction(Intent.ACTION_VIEW);

                                        localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");

                                        localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                                    }
                                    startActivity(localIntent);
                                }
                            }
                        }, null
                );
            }
            return false;
        } else {
            // 查看定位服务是否开启
            if (!LocatedFromAmapService.isLocServiceEnable(mContext)) {
                DialogUtils.showConfirmDialog(mContext, "请打开你的手机位置功能，在\"设置-隐私-定位服务-访问我的位置信息\"可开启", true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogUtils.myDialog.dismiss();
                                Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(myIntent);
                            }
                        }, null
                );
                return false;
            } else {
                locationAct = act;
                getLocation();
                return true;
            }
        }
    }

    /**
     * Checks permission again, shows the loading dialog and starts a single location request. The
     * client must exist before initLocationOption runs, because that method applies the options to
     * the client; both are created once and reused.
     */
    private void getLocation() {
        if (!LocatedFromAmapService.checkLocationPermission(mContext)) {
            return;
        }
        showMyProgressWithContent(TAG, mContext, "正在获取位置", false);
        // 初始化转换器
        converter = new CoordinateConverter(mContext);
        //初始化定位
        if (locationClient == null) {
            locationClient = new AMapLocationClient(mContext);
        }
        //初始化定位参数
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            initLocationOption();
        }
        //设置定位回调监听
        locationClient.setLocationListener(this);
        if (null != locationClient) {
            //启动定位
            locationClient.startLocation();
        }
    }

    /**
     * High-accuracy mode with address lookup, no mock locations, and a single result; the 2000 ms
     * interval matters only for continuous mode, and the request times out after 30000 ms.
     */
    private void initLocationOption() {
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置返回地址信息
        locationOption.setNeedAddress(true);

        //设置是否允许模拟软件Mock位置。
        locationOption.setMockEnable(false);

        //定位间隔，单位是毫秒
        locationOption.setInterval(2000);

        // 获取一次定位结果：
        locationOption.setOnceLocation(true);

        locationOption.setWifiActiveScan(true);

        //设置定位请求超时时间，单位是毫秒
        locationOption.setHttpTimeOut(30000);

        locationClient.setLocationOption(locationOption);

    }

    /**
     * Error code 0 marks a usable fix. The result is passed to lHandler so the dialog and database
     * work happen on the handler's thread, not on the callback's.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            lHandler.obtainMessage(1, location).sendToTarget();
        } else {
            lHandler.obtainMessage(-1, null).sendToTarget();
        }
    }

    /**
     * Handler bound to the looper of the thread that constructs the fragment. what 1 carries the
     * location to be saved, -1 shows a failure message; in both cases the loading dialog from
     * getLocation is closed.
     */
    Handler lHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AMapLocation sysLocation = (AMapLocation) msg.obj;
            switch (msg.what) {
                case -1:
                    DialogUtils.showMessage(mContext, "获取定位失败，无法");
                    break;
                case 1:
                    saveLocationInfo(sysLocation);
                    break;
            }
            disMyProgress(HomeFmt.TAG);
        }
    };

    /**
     * Copies the fix into a LocationData and stamps it with the current time in seconds. beCn
     * becomes "Y" only when both coordinates are positive and the point lies in the AMap data
     * area; a latitude or longitude of 0 or below keeps "N".
     */
    private void saveLocationInfo(AMapLocation sysLocation) {
        if (sysLocation != null) {
            LocationData locationData = new LocationData();
            locationData.setCty(sysLocation.getCountry());
            locationData.setCity(sysLocation.getCity());
            locationData.setProv(sysLocation.getProvince());
            locationData.setLng(sysLocation.getLongitude());
            locationData.setLat(sysLocation.getLatitude());
            locationData.setStreet(sysLocation.getStreet());
            locationData.setAddress(sysLocation.getAddress());
            locationData.setAoiName(sysLocation.getAoiName());
            locationData.setLts(DateUtil.getSysTimeSecond());
            locationData.setBeCn("N");
            if (locationData.getLat() > 0 && locationData.getLng() > 0) {
                // 判断是否在高德数据覆盖区域内
                if (CoordinateConverter.isAMapDataAvailable(locationData.getLat(), locationData.getLng())) {
                    locationData.setBeCn("Y");
                }
            }
            // 保存位置信息
            LocationDataDao.delAllData(mApp.db);
            // All earlier rows are deleted first, so the table holds only this location, which
            // toAreaList reads as the latest one.
            LocationDataDao.save(mApp.db, locationData);
            // Marks the lookup as done for this process, so later taps on the area row open the
            // page directly.
            MyApp.getInstance().successLoc = true;
            toAreaList();
        }
    }

    /**
     * Code 321 is the camera request from the scan buttons and 128 the location request from
     * initLocation. Only the first result decides, which for 128 is the coarse-location grant; an
     * empty result array, as after a cancelled request, changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (requestCode == 321) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                } else {
                    if (ValUtils.isShowScanCode) return;
                    ValUtils.isShowScanCode = true;
                    Intent intent = new Intent(getActivity(), HwScanAct.class);
                    intent.putExtra("decode_mode", HwScanAct.MULTIPROCESSOR_ASYN_CODE);
                    startActivity(intent);
                }
            } else if (requestCode == 128) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                ) {
                    toPermissionSettingDialog(mContext, "请授权你的位置，才能查找你所在城市的小区。");
                } else {
                    initLocation(null);
                }
            }
        }
    }

    /**
     * Routes each registered action to a redraw or a UI change. Most branches rebuild through
     * showData(false) or showCityFunData, so they depend on the database the services have just
     * written.
     */
    protected class LocalReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {

            // Door list arrived. Promotion users get the promotion list and the service-account
            // step; normal users get the full list, contact refresh per door group, the
            // service-account step (which reloads chats) and the recommended reload. In both cases
            // the empty-state timer restarts.
            if ("ACTION_D_UPDATE_DOORS_GP_LIST".equals(intent.getAction())) {
                if ("Y".equals(loginUser.getTuiguanSt())) {
                    String fromSearch = intent.getStringExtra("fromSearch");
                    showCityFunData("Y".equals(fromSearch));
                    getAddKefu();
                    disMyProgress(HomeFmt.TAG);
                } else {
                    showData(false);
                    disMyProgress(HomeFmt.TAG);
                    getDoorsLockMsg();
                    getAddKefu();
                    getRcList();
                }
                checkTimer();
            } else if ("ACTION_TG_GP_LIST".equals(intent.getAction())) {
                listDataIsTg = true;
                String fromSearch = intent.getStringExtra("fromSearch");
                showCityFunData("Y".equals(fromSearch));
                disMyProgress(HomeFmt.TAG);
            } else if ("ACTION_D_UPDATE_CHAT_GP_LIST".equals(intent.getAction())) {
                showData(false);
                // 刷新滚动提示
                if (MyApp.getInstance().headTips != null && MyApp.getInstance().headTips.size() > 0) {
                    tv_noti_sc.setList(MyApp.getInstance().headTips);
                    tv_noti_sc.startScroll();
                    tv_noti_sc.setVisibility(View.VISIBLE);
                    tv_noti.setVisibility(View.GONE);
                } else {
                    tv_noti.setVisibility(View.VISIBLE);
                    tv_noti_sc.setVisibility(View.GONE);
                }
            } else if ("ACTION_D_UPDATE_RCM_GP_LIST".equals(intent.getAction())) {
                showData(false);
            } else if ("ACTION_GP_UPDATE_FINISH".equals(intent.getAction())) {
                String gno = intent.getStringExtra("gno");
                SyLR lockLr = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
                // In promotion mode, or for a group that came from promotion, only the matching
                // row's unread count is cleared in memory and redrawn, which keeps the random
                // promotion data; otherwise the whole list is rebuilt from the database.
                if ("Y".equals(loginUser.getTuiguanSt()) || (lockLr != null && "Y".equals(lockLr.getFromTg()))) {
                    for (int i = 0; i < groupList.size(); i++) {
                        SyLR lr = groupList.get(i);
                        if (lr.getGno() != null && lr.getGno().equals(gno)) {
                            lr.setUnRead(0);
                            mAdapter.notifyItemChanged(i);
                            Intent notiIntent = new Intent("ACTION_MAIN_GP_NEW_MSG_RP_ADD");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(notiIntent);
                            break;
                        }
                    }
                } else {
                    showData(false);
                }
            } else if ("ACTION_GP_DELETE".equals(intent.getAction())) {
                showData(false);
            } else if ("ACTION_GP_UPDATE_LAST_MSG_FINISH".equals(intent.getAction())) {
                showData(false);
            } else if ("ACTION_DALVADEX_NO_NET".equals(intent.getAction())) {
                ll_no_network.setVisibility(View.VISIBLE);
            } else if ("ACTION_DALVADEX_NET".equals(intent.getAction())) {
                ll_no_network.setVisibility(View.GONE);
            } else if (("ACTION_D_UPDATE_DOORS_GP_LIST_ERROR".equals(intent.getAction()))) {
                String tips = intent.getStringExtra("tips");
                // The dialog opens when the broadcast has tips or no error dialog is up yet, and
                // the loading dialog is closed in either case.
                if (!StringUtils.isEmpty(tips) || !showAlert) {
                    showAlert = true;
                    DialogUtils.showConfirmDialog(mContext, tips, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showAlert = false;
                            DialogUtils.myDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showAlert = false;
                            DialogUtils.myDialog.dismiss();
                        }
                    });
                }
                disMyProgress(HomeFmt.TAG);
            } else if ("ACTION_RECOMMENT_NOTI".equals(intent.getAction())) {
                String cnt = intent.getStringExtra("cnt");
                String head = intent.getStringExtra("head");
                if (!StringUtils.isEmpty(cnt) && Integer.parseInt(cnt) > 0 && !StringUtils.isEmpty(head)) {
                    ll_commemnnt.setVisibility(View.VISIBLE);
                    // Counts above 9999 are capped in the text. Example: cnt "12000" shows the
                    // 9999+ text, while cnt "35" shows 35 followed by the message suffix.
                    if (Integer.parseInt(cnt) > 9999) {
                        tv_comment_msg.setText("9999+条新消息");
                    } else {
                        tv_comment_msg.setText(cnt + "条新消息");
                    }
                    ImageLoader.getInstance().displayImage(head, iv_head, ImageUtil.getHeadFOptionsInstance());
                }
            } else if ("GET_TG_CITY_DATA".equals(intent.getAction())) {
                // 设置全局的标志位
                listDataIsTg = true;
                // City search requested: promotion mode is set, and the promotion service is
                // started with fromSearch "Y", which it returns with ACTION_TG_GP_LIST so the
                // not-found dialog can appear.
                showMyProgressWithContent(TAG, mContext, mContext.getResources().getString(R.string.lb_loading), false);
                Intent tgIntent = new Intent(mContext, TgGrpService.class);
                tgIntent.putExtra("fromSearch", "Y");
                mContext.startService(tgIntent);
            } else if ("GET_LOCK_GP_DATA".equals(intent.getAction())) {
                // Every stored group is deleted before reloading, so the next list contains only
                // what the services fetch again.
                GpDao.deleteAll(ViewHolderUtils.getDb());
                getDoorsList();
            }
        }
    }

    /**
     * Fills the shared aDialog with the delete layout; show() comes first because the window
     * content is set after the dialog is shown. Single chats lose the unfollow button and its
     * divider; other groups show the pin toggle, labelled by whether the group is pinned. Delete
     * marks the group inactive in the database before touching the list.
     */
    private void showAlert(final SyLR gp, final int position) {
        aDialog.show();
        aDialog.getWindow().setContentView(R.layout.dialog_group_top_delete);
        aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView mTvOk = (TextView) aDialog.getWindow().findViewById(R.id.tv_unfollow);
        TextView mTvCacher = (TextView) aDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_del = (TextView) aDialog.getWindow().findViewById(R.id.tv_del);
        View v_line = aDialog.getWindow().findViewById(R.id.v_line);
        TextView tv_top = (TextView) aDialog.getWindow().findViewById(R.id.tv_top);
        View v_top = aDialog.getWindow().findViewById(R.id.v_top);
        if (GpType.GP_TYPE_SINGLE_CHAT.equals(gp.getGpTp())) {
            mTvOk.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        } else {
            tv_top.setVisibility(View.VISIBLE);
            v_top.setVisibility(View.VISIBLE);
            if ("Y".equals(gp.getIsTop())) {
                tv_top.setText("取消置顶");
            } else {
                tv_top.setText("置顶");
            }
        }
        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGrpTop(gp.getIsTop(), gp.getGno());
                aDialog.dismiss();
            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GpDao.updateInactiveGroup(mApp.db, gp.getGno());
                // position was captured at the long press. Removal happens only if it still
                // holds the same group.
                if (groupList.size() > 0 && position < groupList.size() && groupList.get(position) == gp) {
                    groupList.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
                aDialog.dismiss();
            }
        });
        // Unfollow leaves the group on the server through exitGp; the list updates only after the
        // server confirms.
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitGp(true, gp);
                aDialog.dismiss();
            }
        });
        mTvCacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
    }


    /**
     * Maps adapter positions back to groupList. A tap opens the row; a long press opens the delete
     * dialog for single chats, and for chat groups only when the user is not one of its admins;
     * other row types ignore long presses.
     */
    private class MyOnItemClickListener implements HomeAdapter.OnItemOnClickListener {

        @Override
        public void onItemOnClick(View view, int position) {
            SyLR lr = groupList.get(position);
            enterChatAct(lr);
        }

        @Override
        public void onItemLongOnClick(View view, int position) {
            SyLR gp = groupList.get(position);
            final int curPosition = position;
            if (GpType.GP_TYPE_CHAT.equals(gp.getGpTp())) {
                if (!isGpAdmin(gp)) {
                    showAlert(gp, curPosition);
                }
            } else if (GpType.GP_TYPE_SINGLE_CHAT.equals(gp.getGpTp())) {
                showAlert(gp, curPosition);
            }
        }
    }

    /**
     * A missing profile counts as not admin; otherwise the admin oids and the profile go to the
     * shared admin check.
     */
    private boolean isGpAdmin(SyLR lr) {
        LoginUser loginUser = UserProfileDao.getLoginUserInfo(mApp.db);
        if (loginUser == null) return false;
        List<String> adminoids = getAdminId(lr);
        return LoadChatDataUtils.isAdminHandler(lr, adminoids, loginUser);
    }

    /**
     * Collects the "oid" value of each admin entry; a group with no admins gives an empty list.
     */
    private List<String> getAdminId(SyLR lr) {
        List<String> adminoids = new ArrayList<>();
        if (lr != null && lr.getAdmins() != null && lr.getAdmins().size() > 0) {
            for (Map<String, String> m : lr.getAdmins()) {
                adminoids.add(m.get("oid"));
            }
        }
        return adminoids;
    }

    /**
     * On success the local group row is deleted, ACTION_GP_UPDATE_FINISH is sent so list screens
     * redraw (this fragment's own receiver included), and the door-group service is restarted to
     * reload the list.
     */
    private void exitGp(boolean isAlert, final SyLR gp) {

        LrSettingUtils.exitGp(mContext, gp.getGno(), isAlert, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                GpDao.deleteGpWithGpType(mApp.db, gp.getGno(), gp.getGpTp());
                Intent intent = new Intent("ACTION_GP_UPDATE_FINISH");
                intent.putExtra("gno", gp.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                // 重新加载群组列表
                Intent followIntent = new Intent(mContext, DoorsGrpService.class);
                mContext.startService(followIntent);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Replaces any running empty-state timer with one that runs every 2000 ms after a first delay
     * of 2000 ms. Each tick shows the empty-state view while groupList is empty; for normal users
     * the first non-empty tick hides it and the refresh button and stops the timer, while in
     * promotion mode it keeps running until replaced or destroyed.
     */
    private void checkTimer() {
        if (checkNetTimer != null) {
            checkNetTimer.cancel();
        }
        checkNetTimer = new Timer();
        checkNetTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so the view changes are posted to the UI
                // thread.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("Y".equals(loginUser.getTuiguanSt())) {
                            if (groupList.size() == 0) {
                                ll_tg.setVisibility(View.VISIBLE);
                            } else {
                                ll_tg.setVisibility(View.GONE);
                            }
                        } else {
                            if (groupList.size() == 0) {
                                ll_tg.setVisibility(View.VISIBLE);
                            } else {
                                ll_refresh.setVisibility(View.GONE);
                                ll_tg.setVisibility(View.GONE);
                                checkNetTimer.cancel();
                            }
                        }

                    }
                });
            }
        }, 2000, 2000);
    }

    /**
     * Fetches the reply count for the comments banner. A missing key leaves cnt or head null; a
     * null, empty or non-positive count hides the banner, and a positive one shows it with the
     * capped count text and the avatar. Both outcomes broadcast ACTION_RECOMMENT_NEW with "N".
     */
    public void getActionRep() {
        LoadChatDataUtils.getMsgReplyCount(mContext, new ActionCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                //如果不大于0就不展示。
                String cnt = null;
                String head = null;
                try {
                    cnt = jsonObject.getString("cnt");
                    head = jsonObject.getString("head");
                } catch (JSONException e) {
                }
                if (StringUtils.isEmpty(cnt) || Integer.parseInt(cnt) <= 0) {
                    if (ll_commemnnt != null) {
                        ll_commemnnt.setVisibility(View.GONE);
                    }
                    Intent maxIntent = new Intent("ACTION_RECOMMENT_NEW");
                    maxIntent.putExtra("RecommentNew", "N");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(maxIntent);
                } else {
                    if (ll_commemnnt != null) {
                        ll_commemnnt.setVisibility(View.VISIBLE);
                    }
                    if (Integer.parseInt(cnt) > 9999) {
                        tv_comment_msg.setText("9999+条新消息");
                    } else {
                        tv_comment_msg.setText(cnt + "条新消息");
                    }
                    ImageLoader.getInstance().displayImage(head, iv_head, ImageUtil.getHeadFOptionsInstance());
                    Intent maxIntent = new Intent("ACTION_RECOMMENT_NEW");
                    maxIntent.putExtra("RecommentNew", "N");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(maxIntent);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }


    /**
     * Scrolls the first row with unread messages to the top of the list (offset 0). With no unread
     * row nothing moves, and any exception is ignored.
     */
    public void toUnRedView() {
        try {
            if (groupList != null && groupList.size() > 0) {
                int index = -1;
                for (int i = 0; i < groupList.size(); i++) {
                    SyLR p = groupList.get(i);
                    if (p != null && p.getUnRead() > 0) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    mLayoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Toggles pinning: a group whose isTop is "Y" is unpinned, any other value pins it; the list
     * is rebuilt only after the server call succeeds.
     */
    private void updateGrpTop(final String isTop, String gno) {
        if ("Y".equals(isTop)) {
            FollowUtils.delTopGrpWithGno(mContext, gno, new ActionCallbackListener<SyLrResp>() {
                @Override
                public void onSuccess(SyLrResp data) {
                    showData(false);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                }
            });
        } else {
            FollowUtils.addTopGrpWithGno(mContext, gno, new ActionCallbackListener<SyLrResp>() {
                @Override
                public void onSuccess(SyLrResp data) {
                    showData(false);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * Polls the network every second after a one-second delay on the timer thread; checkNetWork
     * only sends local broadcasts, and LocalReceive applies them to the banner.
     */
    private void createNetworkTimer() {
        networkTimer = new Timer();
        networkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkNetWork();
            }
        }, 1000, 1000);
    }

    /**
     * On API 21 and above any connected network counts as online. On older versions Wi-Fi or
     * mobile connected counts as online: the three connected branches send the same broadcast, and
     * only the case with neither connected sends the offline one.
     */
    private void checkNetWork() {
        if (Build.VERSION.SDK_INT >= 21) {
            //获取 ConnectivityManager对象
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取所有的Network对象
            Network[] networkInfos = cm.getAllNetworks();
            Boolean isconn = false;
            for (Network network : networkInfos) {
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.isConnected()) {
                    isconn = true;
                    break;
                }
            }
            if (isconn) {
                Intent intentNet = new Intent("ACTION_DALVADEX_NET");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentNet);
            } else {
                Intent intentNet = new Intent("ACTION_DALVADEX_NO_NET");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentNet);
            }
        } else {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean mobileConnected = mobile != null && mobile.isConnected();
            if (wifi.isConnected() && mobileConnected) {
                Intent intentNet = new Intent("ACTION_DALVADEX_NET");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentNet);
            } else if (wifi.isConnected() && !mobileConnected) {
                Intent intentNet = new Intent("ACTION_DALVADEX_NET");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentNet);
            } else if (!wifi.isConnected() && mobileConnected) {
                Intent intentNet = new Intent("ACTION_DALVADEX_NET");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentNet);
            } else {
                Intent intentNet = new Intent("ACTION_DALVADEX_NO_NET");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentNet);
            }
        }
    }
}
