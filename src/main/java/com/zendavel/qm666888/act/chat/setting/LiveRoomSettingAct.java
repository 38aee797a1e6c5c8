/*
 * Settings screen for one group chat room, built from a SyLR passed in the launching intent and a
 * GpInfo fetched from the server. onCreate reads the room and the logged-in user, then initView
 * wires the fixed controls and the broadcast receivers and calls loadData. When that fetch
 * succeeds, it stores gpInfo and calls showData to fill in the name, notice, members, admins,
 * intro pictures and the rows that depend on permissions. An intro-picture edit runs pick, crop,
 * compress and upload on a background executor, then main-thread handlers rebuild the key list and
 * commit it, which replaces gpInfo again. A shared isClicking flag, cleared one second later by
 * cancelClick, makes most click handlers ignore repeated taps.
 */
package com.zendavel.qm666888.act.chat.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.AddMemListAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.RemoveMemListAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallUtils;
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.act.view.MyGridView;
import com.zendavel.qm666888.act.view.MyRcmtGridView;
import com.zendavel.qm666888.act.clip.HeaderCropImageAct;
import com.zendavel.qm666888.act.web.ReportWebAct;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.setting.GpInfo;
import com.zendavel.qm666888.model.group.setting.GpInform;
import com.zendavel.qm666888.model.liveroom.LRoomTag;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.service.RecGrpService;
import com.zendavel.qm666888.utils.BitmapUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.ImageUtil;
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
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.FileUtil;

/**
 * Extends BaseAct, from which mApp, mContext and the titled initView overload are inherited.
 * Location fixes started in getLocation come back to onLocationChanged through the AMap listener
 * interface this class implements.
 */
public class LiveRoomSettingAct extends BaseAct implements AMapLocationListener {

    public static final String TAG = "LiveRoomSettingAct";
    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them only after it
     * has dropped every result that is not RESULT_OK.
     */
    private static final int EDIT_GPNAME = 1021;                //编辑群名称
    private static final int EDIT_GPMY_NICKNAME = 1024;         //编辑我的群昵称
    public static final int EDIT_ADMIN = 1025;// 编辑管理员信息（设置、删除）
    private static final int EDIT_GROPU_INFORM = 1026;           //群公告
    /**
     * Request code for the payment screen opened by payNotiService. Its result is accepted, but
     * nothing further happens on return.
     */
    public static final int PayForSERVICE = 20002;
    /**
     * The room passed in as the "gp" extra. Every server call, DAO write and gno-suffixed
     * broadcast action here keys on its gno.
     */
    public SyLR gp;
    /**
     * Latest server-side room details, replaced whole by loadData and commitIntrodPic and null
     * until the first fetch succeeds. Listeners that read it without a null check are only
     * installed by showData, which runs after it is assigned.
     */
    public GpInfo gpInfo;
    private GpInform gpInform;
    TextView tv_title, tv_del_exit_gp, tv_gp_nick, tv_gp_name, tv_group_wxservice, tv_un_setting, tv_inform_content, tv_all_mem,
            tv_wxservice_content;
    TextView tv_choose;
    LinearLayout ll_report, ll_gp_qc, ll_all_mem, ll_group_inform, ll_gp_nick,
            ll_gp_name, ll_bg, ll_chat_bg, ll_allow_add_friend, ll_group_wxservice, ll_share_to, ll_pic, ll_admin, ll_cal, ll_gp_num, ll_top, ll_choose_all, ll_choose, ll_gp_link2;
    public LoginUser login;
    Bitmap pickupBitmap;
    ToggleButton tgl_msg_message_top, tgl_allow_add_friend_btn, tgl_msg_rec_btn;
    List<Contact> admins;
    ImageView iv_hite_inform, iv_gp_num_qr, iv_left, iv_right;
    CoordinateConverter converter;
    private String searchUsrUrl;

    /**
     * Adapter for the member-avatar grid. initView creates it empty, and setMemList rebuilds it
     * each time the member list changes.
     */
    public LRHeadGridAdapter headAdapter;
    /**
     * alltags collects the tags from gpInfo. isSaveTags limits writing them to the tag table to
     * the first showData call on this screen.
     */
    private ArrayList<String> tags = new ArrayList<String>();
    private ArrayList<String> alltags = new ArrayList<String>();
    private boolean isSaveTags = false;
    private String fromSale;
    /**
     * isGpMater is set when gpInfo's owner id matches the user's uoid. isAdmin is set for listed
     * admins and for the owner. Within this class both are only ever set to true and never back to
     * false.
     */
    public boolean isGpMater = false;
    public boolean isAdmin = false;
    MyGridView gv_head;
    MyRcmtGridView gv_intr_pics;
    private AlertDialog myDialog;
    View v_qr_line, view_line_gvhead, view_bottom, view_top, view_chooose, ll_gp_link_view2, ll_gp_link_view1, ll_gp_link_view, ll_gp_link_view3,
            v_allow_add_friend, v_wx_service_1, v_wx_service_2;
    TextView tv_gp_num, tv_live_room_intro, tv_admin, ll_gp_link1_title, tv_gp_link2_title;
    private MyReceive myReceiver;
    private MyLocalReceiver myLocalReceiver;
    public static final int REQUEST_CODE_CHOOSE = 23;
    private LRAdminAdapter adminAdapter;
    MyGridView gv_admin;
    /**
     * Ids of the current admins, rebuilt by setAdminData and handed both to the member grid
     * adapter and to the chat screen. It stays null until a GpInfo with an admin list arrives.
     */
    List<String> adminIds;
    /**
     * Debounce flag. A handler sets it and calls cancelClick, and any tap that arrives while it is
     * still true returns at once.
     */
    public boolean isClicking;
    LinearLayout ll_gp_link1;
    /**
     * Created on the main thread, so the broadcast below goes out from the main thread once
     * editGpNmSuccess's background database write posts to it. It uses the app-wide sendBroadcast
     * rather than LocalBroadcastManager.
     */
    private Handler didEditGroupName = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent = new Intent("ACTION_GP_UPDATE");
            intent.putExtra("gno", gp.getGno());
            sendBroadcast(intent);
        }
    };
    private static final int PHOTO_CROP_IMAGE = 3022;
    /**
     * sendDataOSSRunnable posts its upload outcome from a worker thread to these handlers. That
     * way getUploadUrls and uploadFail touch views and gpInfo on the main thread.
     */
    public Handler ossSuccessHandler = new OssSucessHandler();
    public Handler ossErrorHandler = new OssErrorHandler();
    /**
     * Receives the UpLoadImgData built from the PHOTO_CROP_IMAGE result and starts the upload.
     * Going through a message defers uploadImg until onActivityResult has returned.
     */
    protected Handler imageResizeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            UpLoadImgData data = (UpLoadImgData) msg.obj;
            uploadImg(data);
        }
    };
    /**
     * Output file of the most recent dealWithBmp call.
     */
    private File mCurrentPhotoFile;
    /**
     * Local path of an upload to slot 0. getUploadUrls sets it for slot 0 and clears it for other
     * slots. commitIntrodPic sends its file name as the icon key, or an empty string when it is
     * null.
     */
    private String iconKey;
    /**
     * Slot and mode of the picture being edited. They are set before the crop screen opens and
     * copied into UpLoadImgData when its result arrives.
     */
    private int selectIndex;
    private boolean isAdd;
    /**
     * If this is true when loadData succeeds and the response has pictures, that success also
     * broadcasts the new intro pictures. Every success clears it.
     */
    private boolean changeIndroPic;
    private LRMasterImgGridAdapter mImgAdapter;
    private LRImgGridAdapter imgAdapter;
    /**
     * Members shown in the avatar grid, at most 20. The grid click listener reads this field, so
     * it always indexes the list held by the current adapter.
     */
    public List<Contact> mems;
    private static final int EDIT_SETTING_USER = 1029;
    /**
     * Action name stored by initLocation. It is sent with the room's gno to
     * ClickActionTraceService once a location fix has been saved.
     */
    private String locationAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_room_setting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ButterKnife.bind(this,this);
        // The room arrives serialized in the "gp" extra. Without it the screen stays unpopulated,
        // because initView, the receiver registration and loadData are all skipped.
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        login = UserProfileDao.getLoginUserInfo(mApp.db);
        searchUsrUrl = getIntent().getStringExtra("searchUsrUrl");
        // A fromSale of "Y" later makes showData force the statistics row on and the picture
        // section off.
        fromSale = getIntent().getStringExtra("fromSale");
        if (gp != null) {
            initView();
        }

    }

    void initView() {
        // The right title icon starts hidden. Its click listener below only opens the tips page
        // once gpInfo carries a tips URL.
        iv_right.setVisibility(View.GONE);
        if (gp.getPcStr() != null) {
            super.initView("社群设置", tv_title, iv_left, iv_right, this, ll_bg);
        } else {
            super.initView("社群设置", tv_title, iv_left, iv_right, this, ll_bg);
        }
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.drawable.title_bar_return_selector);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpInfo != null && gpInfo.getTipsUrl() != null) {
                    if(isClicking)return;
                    isClicking = true;
                    cancelClick();
                    Intent intent = new Intent(mContext, WebAct.class);
                    intent.putExtra("url", gpInfo.getTipsUrl());
                    startActivity(intent);
                }
            }
        });
        tv_live_room_intro.getPaint().setFakeBoldText(true);
        // Only the room owner, matched by comparing gp's oid with the user's uoid, sees the rows
        // that lead to ChooseUserAct.
        if (gp.getOid() != null && login.getUoid() != null && gp.getOid().equals(login.getUoid())) {
            ll_choose_all.setVisibility(View.VISIBLE);
            ll_choose.setVisibility(View.VISIBLE);
            view_chooose.setVisibility(View.VISIBLE);
        } else {
            ll_choose_all.setVisibility(View.GONE);
            ll_choose.setVisibility(View.GONE);
            view_chooose.setVisibility(View.VISIBLE);
        }
        if (GpType.GP_TYPE_DOOR.equals(gp.getGpTp())) {
            iv_gp_num_qr.setVisibility(View.GONE);
            ll_gp_qc.setVisibility(View.GONE);
            v_qr_line.setVisibility(View.GONE);
        }else {
            iv_gp_num_qr.setVisibility(View.GONE);
            ll_gp_qc.setVisibility(View.GONE);
            v_qr_line.setVisibility(View.GONE);
        }
        ll_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClicking)return;
                isClicking = true;
                cancelClick();
                // The chooser page gets the room's nav address with the session token and the gno
                // in its query. Returning with RESULT_OK reloads all data through
                // EDIT_SETTING_USER.
                String urlNav = "https://www.host.example/god/webGroup/v2/nav?access_token=" + LoginDao.getToken(mApp.db) + "&gno=" + gp.getGno();
                Intent intent = new Intent(mContext, ChooseUserAct.class);
                intent.putExtra("url", urlNav);
                startActivityForResult(intent, EDIT_SETTING_USER);
            }
        });
        // The pin-to-top section and its dividers are hidden when beMineLive is 0 and both owner
        // ids are known and differ. In every other case they stay as laid out.
        if (gp.getBeMineLive() == 0 && gp.getOid() != null && login.getUoid() != null && !gp.getOid().equals(login.getUoid())) {
            ll_top.setVisibility(View.GONE);
            view_bottom.setVisibility(View.GONE);
            view_top.setVisibility(View.GONE);
        }
        if(gp!=null && gp.getGno()!=null){
            tv_gp_num.setText(gp.getGno());
        }else {
            tv_gp_num.setText(getString(R.string.lb_unknow));
        }
        // The toggle starts on when isTop is "Y", or when beMineLive is 1 and the user owns the
        // room. When isTop is null the toggle keeps its layout default.
        if (gp.getIsTop() != null) {
            if (gp.getIsTop().equals("Y") || (gp.getBeMineLive() == 1 && login.getUoid() != null && gp.getOid() != null && gp.getOid().equals(login.getUoid()))) {
                tgl_msg_message_top.setChecked(true);
            } else {
                tgl_msg_message_top.setChecked(false);
            }
        }
        // Attached after the starting state is set, so that setChecked call writes nothing.
        // Turning on writes "Y" to the object GpDao.getSyGp returns and to the table, then sends
        // ACTION_GP_UPDATE. Turning off writes "N" and sends ACTION_MESSAGE_TOP_CANCLE. Both go
        // out as local broadcasts carrying the gno.
        tgl_msg_message_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    final String gno = gp.getGno();
                    GpDao.getSyGp(mApp.db, gp.getGno()).setIsTop("Y");

                    GpDao.updateTop(mApp.db, gp.getGno(), "Y");

                    Intent intent = new Intent("ACTION_GP_UPDATE");
                    intent.putExtra("gno", gno);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                } else {
                    final String gno = gp.getGno();
                    GpDao.getSyGp(mApp.db, gp.getGno()).setIsTop("N");

                    GpDao.updateTop(mApp.db, gp.getGno(), "N");

                    Intent intent = new Intent("ACTION_MESSAGE_TOP_CANCLE");
                    intent.putExtra("gno", gno);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }
        });
        // Starts with an empty member list, and adminIds is usually still null here. setMemList
        // rebuilds the grid with real members and admin ids once loadData succeeds.
        mems = new ArrayList<Contact>();
        headAdapter = new LRHeadGridAdapter(mContext, mems, ImageUtil.getHeadFOptionsInstance(), gp.getOid(), adminIds);
        gv_head.setAdapter(headAdapter);
        // A member with an oid opens their profile, unless the room's tp is "25", addUserStatus is
        // not "Y" and the user is neither owner nor admin. An entry with no oid, or a null entry,
        // opens AddMemListAct instead. Door-type rooms do neither.
        gv_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isClicking)return;
                isClicking = true;
                cancelClick();
                Contact mem = mems.get(position);
                if (mem != null && !StringUtils.isEmpty(mem.getOid())) {//打开好友信息
                    if(gp!=null && "25".equals(gp.getTp()) && gpInfo!=null && !"Y".equals(gpInfo.getAddUserStatus()) && !isGpMater && !isAdmin){
                        return;
                    }
                    if(GpType.GP_TYPE_DOOR.equals(gp.getGpTp()))return;
                    Intent intent = new Intent(mContext, FriendInfoAct.class);
                    intent.putExtra("oid", mem.getOid());
                    startActivity(intent);
                } else {//增加人员列表
                    if(GpType.GP_TYPE_DOOR.equals(gp.getGpTp()))return;
                    Intent intent = new Intent(mContext, AddMemListAct.class);
                    intent.putExtra("gp", gp);
                    intent.putExtra("gpInfo", gpInfo);
                    startActivity(intent);
                }
            }
        });

        // Starts the paid-service opening flow in payNotiService, behind the same one-second
        // debounce.
        ll_group_wxservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClicking)return;
                isClicking = true;
                cancelClick();
                payNotiService();
            }
        });

        // The statistics page address carries the session token, read through ViewHolderUtils'
        // database, and the room's gno.
        ll_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClicking)return;
                isClicking = true;
                cancelClick();
                Intent intent = new Intent(mContext, WebAct.class);
                intent.putExtra("url", "https://www.host.example/god/webGroup/v2/statisticsGp?access_token=" + LoginDao.getToken(ViewHolderUtils.getDb()) + "&gno=" + gp.getGno());
                startActivity(intent);
            }
        });

        // Global receiver for member, payment, tag and picture events. The two picture actions are
        // suffixed with this room's gno, so broadcasts meant for other rooms do not match.
        // onDestroy null-checks it because initView may never have run.
        myReceiver = new MyReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GP_ADD_MEM");
        intentFilter.addAction("ACTION_GP_DEL_MEM");
        intentFilter.addAction("ACTION_GP_UPD_GP_PAY");
        intentFilter.addAction("ACTION_LR_ROOM_PIC_ADD_" + gp.getGno());
        intentFilter.addAction("ACTION_LR_SETTING_PIC_CHANGE_" + gp.getGno());
        intentFilter.addAction("ACTION_SAVE_TAG_DATA"); //保存标签
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, intentFilter);

        // Local receiver registered through LocalBroadcastManager. It must be removed through the
        // same manager, which onDestroy does.
        myLocalReceiver = new MyLocalReceiver();
        IntentFilter send_filter = new IntentFilter();
        send_filter.addAction("ACTION_SEND_CHANGE_PURCHASE");
        send_filter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myLocalReceiver, send_filter);
        // The first fetch starts only after both receivers are registered. A member or payment
        // broadcast that arrives during it therefore still triggers a reload.
        loadData();
    }

    /*
    开通调取支付
     */
    private void payNotiService() {
        // Asks the server for an opening order for this room. On success the returned Payment goes
        // to PaymentChannelAct. On failure with a non-empty message, a confirm dialog shows that
        // message, and confirming fetches a room through getVgno and enters it. A failure without
        // a message, or a failed getVgno, does nothing visible.
        LoadChatDataUtils.payNotiService(mContext, gp.getGno(), new ActionCallbackListener<Payment>() {

            @Override
            public void onSuccess(Payment payment) {
                Intent intent = new Intent(mContext, PaymentChannelAct.class);
                intent.putExtra("payData", payment);
                startActivityForResult(intent, PayForSERVICE);
            }

            @Override
            public void onFailure(String errorCode, final String errorMsg) {

                if (errorMsg != null && errorMsg.length() > 0) {
                    DialogUtils.showConfirmDialog(mContext, errorMsg, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.myDialog.dismiss();
                            LoadChatDataUtils.getVgno(mContext, new ActionCallbackListener<SyLR>() {
                                @Override
                                public void onSuccess(SyLR room) {
                                    LoadChatDataUtils.enterRoom(mContext, room.getGno(), null);
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMsg) {

                                }
                            });
                        }
                    }, null, "申请开通");
                }
            }
        });
    }


    /**
     * Fetches GpInfo when online. Offline, it shows the offline error and leaves the current data
     * untouched. A failed fetch changes nothing on screen.
     */
    void loadData() {//加载全部数据
        if (mApp.isNetworkConnected()) {
            LrSettingUtils.getGpInfo(mContext, gp.getGno(), new ActionCallbackListener<GpInfo>() {
                @Override
                public void onSuccess(GpInfo data) {
                    gpInfo = data;
                    // The gno is copied from gp onto the response before the DAO calls below,
                    // which key on gpInfo's gno.
                    gpInfo.setGno(gp.getGno());
                    // 缓存群头像
                    GpDao.setGroupIco(mApp.db, gpInfo.getGno(), gpInfo.getIco());
                    if(!StringUtils.isEmpty(gpInfo.getNm())){
                        //缓存群名
                        GpDao.updateGpNm(mApp.db, gpInfo.getGno(), gpInfo.getNm());
                    }
                    showData();
                    Intent intent = new Intent(mContext, ChatGrpService.class);
                    mContext.startService(intent);
                    // The intro-picture broadcast goes out only when changeIndroPic was raised
                    // before this fetch and the response has a picture list. The flag is reset on
                    // every success either way.
                    if (gpInfo.getIgs() != null && changeIndroPic) {//触发修改群介绍照片
                        Intent intent1 = new Intent("ACTION_CHAT_CHANGE_LR_INTRO_PIC");
                        intent1.putExtra("gpInfo", gpInfo);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                    }
                    changeIndroPic = false;
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        } else {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    /**
     * Fills the screen from gp and gpInfo and installs the listeners that need gpInfo. It reads
     * gpInfo without a null check in the first branch, and both callers assign gpInfo just before
     * calling it. It can run many times, and each run replaces listeners and adapters.
     */
    void showData() {//显示数据
        if (gp != null) {
            if (!StringUtils.isEmpty(gp.getNm())) {
                tv_gp_name.setText(gp.getNm());
            }
            tv_gp_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isClicking)return;
                    isClicking = true;
                    cancelClick();
                    // Renaming needs owner status and a granted location permission, and
                    // initLocation also starts a one-shot fix recorded as CHANGE_SQ_NM. Without
                    // permission this tap only triggers the request, so the user must tap again.
                    // After that, isEditName "Y" opens EditLiveRoomNmAct, and any other value
                    // shows a dialog saying the name cannot be changed.
                    if (isGpMater && initLocation("CHANGE_SQ_NM")) {//修改社群名称
                        if("Y".equals(gpInfo.getIsEditName())){
                            Intent intent = new Intent(mContext, EditLiveRoomNmAct.class);
                            if (!StringUtils.isEmpty(gp.getNm())) {
                                intent.putExtra("gm", gp.getNm());
                            }
                            intent.putExtra("gp", gp);
                            startActivityForResult(intent, EDIT_GPNAME);
                        }else {
                            DialogUtils.showConfirmDialog(mContext, "此社群群名不可修改");
                        }

                    }
                }
            });
            // A notice from the server fills the content line. With no notice, all three notice
            // views stay hidden.
            if (gpInfo.getNotice() != null) {
                gpInform = gpInfo.getNotice();
                tv_inform_content.setVisibility(View.VISIBLE);
                tv_un_setting.setVisibility(View.GONE);
                iv_hite_inform.setVisibility(View.GONE);
                tv_inform_content.setText(gpInform.getNotice());
            } else {
                iv_hite_inform.setVisibility(View.GONE);
                tv_inform_content.setVisibility(View.GONE);
                tv_un_setting.setVisibility(View.GONE);

            }
            // The QR, number and share rows only get handlers when the room has a non-empty gno.
            if (!StringUtils.isEmpty(gp.getGno())) {//进入二维码页面
                ll_gp_qc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isClicking)return;
                        isClicking = true;
                        cancelClick();
                        Intent intent1 = new Intent(mContext, LiveRoomQcCodeAct.class);
                        intent1.putExtra("gp", gp);
                        startActivity(intent1);
                    }
                });

                ll_gp_num.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                ll_share_to.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isClicking)return;
                        isClicking = true;
                        cancelClick();
                        Intent intent1 = new Intent(mContext, ShareAct.class);
                        intent1.putExtra("gp", gp);
                        intent1.putExtra("type", "SHARE_TYPE_LR");
                        intent1.putExtra("gpCard", "TYPE_LM_SHARE_OTHER_GP");  //群卡片分享
                        startActivity(intent1);
                    }
                });
            }
            // pcStr, a preformatted member count, is used in place of the numeric pc when present.
            if (gp.getPcStr() != null) {
                tv_all_mem.setText("全部成员（" + gp.getPcStr() + "个）");
            } else {
                tv_all_mem.setText("全部成员（" + gp.getPc() + "个）");
            }
            ll_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isClicking)return;
                    isClicking = true;
                    cancelClick();
                    Intent intent = new Intent(mContext, ReportWebAct.class);
                    intent.putExtra("gp", gp);
                    startActivity(intent);
                }
            });

            // Each menu entry is a map with "nm" for the title and "url" for the target. With two
            // or more entries, the first two are shown, each link has "&access_token=" and the
            // token appended, and any further entries are ignored. With exactly one entry, only
            // the first row is shown and its URL opens unchanged.
            if (gpInfo.getMenus() != null && gpInfo.getMenus().size() > 0) {
                if(gpInfo.getMenus() != null && gpInfo.getMenus().size()>1){
                    ll_gp_link1.setVisibility(View.VISIBLE);
                    ll_gp_link2.setVisibility(View.VISIBLE);
                    ll_gp_link_view.setVisibility(View.VISIBLE);
                    ll_gp_link_view1.setVisibility(View.VISIBLE);
                    ll_gp_link_view2.setVisibility(View.VISIBLE);
                    ll_gp_link_view3.setVisibility(View.VISIBLE);
                    ll_gp_link1_title.setVisibility(View.VISIBLE);
                    tv_gp_link2_title.setVisibility(View.VISIBLE);
                    final String title_link1 = (String) ((Map) gpInfo.getMenus().get(0)).get("nm");
                    final String title_link2 = (String) ((Map) gpInfo.getMenus().get(1)).get("nm");
                    final String link1 = (String) ((Map) gpInfo.getMenus().get(0)).get("url");
                    final String link2 = (String) ((Map) gpInfo.getMenus().get(1)).get("url");
                    ll_gp_link1_title.setText(title_link1);
                    tv_gp_link2_title.setText(title_link2);
                    ll_gp_link1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(isClicking)return;
                            isClicking = true;
                            cancelClick();
                            //打开连接link1
                            Intent intent = new Intent(mContext, WebAct.class);
                            intent.putExtra("url", link1 + "&access_token=" + LoginDao.getToken(mApp.db));
                            startActivity(intent);
                        }
                    });
                    ll_gp_link2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(isClicking)return;
                            isClicking = true;
                            cancelClick();
                            Intent intent = new Intent(mContext, WebAct.class);
                            intent.putExtra("url", link2 + "&access_token=" + LoginDao.getToken(mApp.db));
                            startActivity(intent);
                        }
                    });
                }else {
                    ll_gp_link1.setVisibility(View.VISIBLE);
                    ll_gp_link2.setVisibility(View.GONE);
                    ll_gp_link_view.setVisibility(View.VISIBLE);
                    ll_gp_link_view1.setVisibility(View.VISIBLE);
                    ll_gp_link_view2.setVisibility(View.GONE);
                    ll_gp_link_view3.setVisibility(View.VISIBLE);
                    ll_gp_link1_title.setVisibility(View.VISIBLE);
                    tv_gp_link2_title.setVisibility(View.GONE);
                    final String title_link1 = (String) ((Map) gpInfo.getMenus().get(0)).get("nm");
                    final String link1 = (String) ((Map) gpInfo.getMenus().get(0)).get("url");
                    ll_gp_link1_title.setText(title_link1);
                    ll_gp_link1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(isClicking)return;
                            isClicking = true;
                            cancelClick();
                            //打开连接link1
                            Intent intent = new Intent(mContext, WebAct.class);
                            intent.putExtra("url", link1);
                            startActivity(intent);
                        }
                    });
                }

            }

        }
        if (gpInfo != null) {
            // Owner status here comes from gpInfo's oid, not gp's. The owner does not see the
            // add-friend row or the chat-background row.
            if (!StringUtils.isEmpty(gpInfo.getOid()) && login != null && !StringUtils.isEmpty(login.getUoid()) && gpInfo.getOid().equals(login.getUoid())) {
                isGpMater = true;
                ll_allow_add_friend.setVisibility(View.GONE);

                v_allow_add_friend.setVisibility(View.GONE);
                ll_chat_bg.setVisibility(View.GONE);
            }
            // Order matters here. setAdminData builds adminIds and isAdmin before setMemList hands
            // adminIds to the grid adapter. isGpMater is already set before setAdminPic and
            // setIntrodPic branch on it.
            setAdminData(gpInfo);//设置管理员
            setMemList();
            setAdminPic();
            // The visibility rules below run in order, and later ones win. The picture section
            // stays only for users in adminIds, and is hidden again for fromSale "Y" or door
            // rooms. The statistics row appears for users in adminIds of door rooms, or for
            // fromSale "Y", and is hidden when tuiguanSt is "Y". Example: fromSale "Y" with
            // tuiguanSt "Y" ends with both rows hidden.
            if (login == null || login.getUoid() == null || adminIds ==null || (!adminIds.contains(login.getUoid()))) {//非管理员和群主
                ll_pic.setVisibility(View.GONE);
            } else {
                if (GpType.GP_TYPE_DOOR.equals(gp.getGpTp())) {
                    ll_cal.setVisibility(View.VISIBLE);
                }
            }
            if ("Y".equals(fromSale)) {
                ll_cal.setVisibility(View.VISIBLE);
                ll_pic.setVisibility(View.GONE);
            }
            if ("Y".equals(login.getTuiguanSt())) {
                ll_cal.setVisibility(View.GONE);
            }
            if (GpType.GP_TYPE_DOOR.equals(gp.getGpTp())) {
                ll_pic.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(gpInfo.getNk())) {
                tv_gp_nick.setText(gpInfo.getNk());
            } else {
                tv_gp_nick.setText(R.string.lb_unsetting);
            }
            // Tags are copied into alltags and saved to the tag table, each marked selected and
            // stamped with the gno. This happens on the first showData only, and later runs skip
            // it even if the tags changed.
            if (!isSaveTags) {
                if (gpInfo.getTags() != null && gpInfo.getTags().size() > 0) {
                    alltags.addAll(gpInfo.getTags());
                    List<LRoomTag> lstData = new ArrayList<LRoomTag>();
                    for (String tag : alltags) {
                        LRoomTag lTag = new LRoomTag();
                        lTag.setGno(gp.getGno());
                        lTag.setTag(tag);
                        lTag.setSelected(true);
                        lstData.add(lTag);
                    }

                    if (lstData.size() > 0) {
                        GpDao.saveGpTag(mApp.db, lstData);
                    }
                }
                isSaveTags = true;
            }
            setIntrodPic();
            ll_gp_nick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isClicking)return;
                    isClicking = true;
                    cancelClick();
                    Intent intent = new Intent(mContext, EditLRMyNickNmAct.class);
                    if (!StringUtils.isEmpty(gpInfo.getNk())) {
                        intent.putExtra("nk", gpInfo.getNk());
                    }
                    intent.putExtra("gp", gp);
                    startActivityForResult(intent, EDIT_GPMY_NICKNAME);
                }
            });
            // Product rooms hide the "all members" row, though its click handler is still
            // installed below.
            if (gp != null && gp.getIsProduct() != null && gp.getIsProduct().equals("Y")) {
                ll_all_mem.setVisibility(View.GONE);
            }

            // Only users with isAdmin, which setAdminData also sets for the owner, may open the
            // full member list. Everyone else gets a notice dialog.
            ll_all_mem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAdmin) {
                        if(isClicking)return;
                        isClicking = true;
                        cancelClick();
                        Intent intent1 = new Intent(mContext, RemoveMemListAct.class);
                        intent1.putExtra("gp", gp);
                        intent1.putExtra("addUserStatus", gpInfo.getAddUserStatus());
                        if (isGpMater || isAdmin) {
                            intent1.putExtra("isAntorOrAdmin", true);
                        }
                        if (!StringUtils.isEmpty(searchUsrUrl)) {
                            intent1.putExtra("searchUsrUrl", searchUsrUrl);
                        }
                        startActivity(intent1);
                    } else {
                        showNomaiDialog(mContext, "你没有权限查看全部成员！");
                    }
                }
            });
            if (gpInfo != null && gpInfo.getePrice() != null
                    && gpInfo.getePrice() > 0) {
                String str = getString(R.string.lb_paper_amount_rmb_1, String.valueOf(gpInfo.getePrice().intValue()));
                Spannable WordtoSpan = new SpannableStringBuilder(str);
                // 设置指定位置文字的颜色
                WordtoSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 0,
                        str.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Push status is applied only when the server sent one. setPushStBtn shows "Y" as an
            // unchecked toggle.
            if (!StringUtils.isEmpty(gpInfo.getPushStatus())) {
                setPushStBtn(gpInfo.getPushStatus());
            }
            // Only the owner gets the add-friend toggle wired up. The chat screen still receives
            // the current addUserStatus through setAddFriendToChat for every user.
            if (isGpMater) {
                setAddFriendPermission();
            }
            setAddFriendToChat();
        }
        // The owner's button dismisses the room through showDelDialog(false), and it is hidden
        // when isEditName is "Y". Everyone else's button leaves the room through
        // showDelDialog(true). Door rooms hide the button for all users.
        if (isGpMater) {
            tv_del_exit_gp.setText(getString(R.string.lb_dismiss));
            tv_del_exit_gp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    showDelDialog(false);
                }
            });
            if("Y".equals(gpInfo.getIsEditName())){
                tv_del_exit_gp.setVisibility(View.GONE);
            }
        } else {
            tv_del_exit_gp.setText(getString(R.string.lb_exit_lr));
            tv_del_exit_gp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    showDelDialog(true);
                }
            });
        }
        if(GpType.GP_TYPE_DOOR.equals(gp.getGpTp())){
            tv_del_exit_gp.setVisibility(View.GONE);
        }else {
            v_qr_line.setVisibility(View.GONE);
        }

        // The opening fee is colored red except for the last two characters of the formatted
        // string. For a string of length n, the span covers indexes 0 up to n-2. It is set only
        // when minCoin is positive, and otherwise tv_choose keeps its text.
        if (gpInfo != null && gpInfo.getMinCoin() > 0) {//设置开通费用
            String str = getString(R.string.lb_paper_amount_rmb_1, String.valueOf(gpInfo.getMinCoin()));
            Spannable WordtoSpan = new SpannableStringBuilder(str);
            WordtoSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 0,
                    str.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_choose.setText(WordtoSpan);
        }
    }

    /**
     * Shows at most the first 20 members from gpInfo. Example: 35 members give subList(0, 20),
     * while 12 members are all shown. A new list and a new adapter are made each time, so the mems
     * field read by the grid listener always matches the adapter. An empty or missing list hides
     * the grid and its divider.
     */
    private void setMemList() {
        if (gpInfo.getMem() != null && gpInfo.getMem().size() > 0) {//显示群成员列表
            mems = new ArrayList<Contact>();
            if (gpInfo.getMem().size() <= 20) {
                mems.addAll(gpInfo.getMem());
            } else {
                mems.addAll(gpInfo.getMem().subList(0, 20));
            }
            headAdapter = new LRHeadGridAdapter(mContext, mems, ImageUtil.getHeadFOptionsInstance(), gp.getOid(), adminIds);
            gv_head.setAdapter(headAdapter);
            gv_head.setVisibility(View.VISIBLE);
            view_line_gvhead.setVisibility(View.VISIBLE);
        } else {
            gv_head.setVisibility(View.GONE);
            view_line_gvhead.setVisibility(View.GONE);
        }
    }

    /**
     * Any result other than RESULT_OK is dropped before the request code is looked at, so a
     * cancelled editor or picker changes nothing.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            case EDIT_GPNAME:
                // The new name comes back in the "result" extra and goes to editGpNmSuccess for
                // the label, the database and the broadcasts.
                String gm = data.getStringExtra("result");
                editGpNmSuccess(gm);
                break;
            case EDIT_GPMY_NICKNAME:
                String result = data.getStringExtra("result");
                if(!StringUtils.isEmpty(result))
                editGpNkSuccess(result);
                break;
            // The admin editor returns an updated GpInfo. Its admins are applied at once, and a
            // full reload follows.
            case EDIT_ADMIN:
                GpInfo gpi = (GpInfo) data.getSerializableExtra("gpInfo");
                setAdminData(gpi);
                setAdminPic();
                loadData();//触发刷新
                break;
            // A non-empty notice updates the screen first. Then either gpInfo's notice gets the
            // new text and a minute-precision local timestamp, or a new GpInform is built with the
            // user's name and avatar when gpInfo had none. The cached notice is written last.
            case EDIT_GROPU_INFORM:
                String grp_notice = data.getStringExtra("result");
                if (!StringUtils.isEmpty(grp_notice)) {
                    tv_inform_content.setVisibility(View.VISIBLE);
                    tv_un_setting.setVisibility(View.GONE);
                    iv_hite_inform.setVisibility(View.GONE);

                    tv_inform_content.setText(grp_notice);
                    if (gpInfo != null && gpInfo.getNotice() != null) {
                        gpInfo.getNotice().setNotice(grp_notice);
                        long lts = System.currentTimeMillis();
                        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date date = new Date(lts);
                        String tm = sdf.format(date);
                        gpInfo.getNotice().setTm(tm);
                    } else if (gpInfo != null) {
                        login = UserProfileDao.getLoginUserInfo(mApp.db);
                        GpInform gpInform = new GpInform();
                        gpInform.setNotice(grp_notice);
                        gpInform.setUn(login.getNm());
                        gpInform.setHd(login.getImg());
                        long lts = System.currentTimeMillis();
                        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date date = new Date(lts);
                        gpInform.setTm(sdf.format(date));
                        gpInfo.setNotice(gpInform);
                    }
                    // 缓存群公告
                    GpDao.updategroupNotice(mApp.db, gpInfo.getGno(), grp_notice);
                }
                break;
            case EDIT_SETTING_USER:
                loadData();
                break;
            case PayForSERVICE:
                break;
            case REQUEST_CODE_CHOOSE:
                // A gallery pick always targets slot 0 as a replacement, so its upload also
                // becomes the icon. The first path goes through dealWithBmp and then to the crop
                // screen in intro-picture mode without zoom.
                List<String> pathList = Matisse.obtainPathResult(data);
                if (pathList != null && pathList.size() > 0) {
                    try {
                        selectIndex = 0;
                        isAdd =false;
                        String picPath = dealWithBmp(pathList.get(0), 3056);

                        Intent intent = new Intent(mContext,
                                HeaderCropImageAct.class);
                        intent.putExtra("picPath", picPath);
                        intent.putExtra("forLrIntroducePic", "Y");
                        intent.putExtra("canZoom", "N");
                        startActivityForResult(intent, PHOTO_CROP_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();//处理IO异常
                    }
                }
                break;

            case PHOTO_CROP_IMAGE:
                // The cropped file is compressed again and packed with the slot and mode saved
                // before cropping, and the upload starts from imageResizeHandler. A null crop
                // result shows an error, and nothing is uploaded.
                String picPath = data.getStringExtra("result");

                if (picPath != null) {
                    try {
                        picPath = dealWithBmp(picPath, 3056);

                        final UpLoadImgData param = new UpLoadImgData();
                        param.path = picPath;
                        param.index = selectIndex;
                        param.isAdd = isAdd;
                        imageResizeHandler.obtainMessage(0, param).sendToTarget();
                    } catch (Exception e) {
                        Log.e("DATA",e.getMessage(),e);
                    }
                } else { // 裁剪的结果为空
                    DialogUtils.showMessage(mContext, "剪切图片出现错误" );
                }
                break;
            default:
                break;
        }
    }

    /**
     * 退出或解散群
     */

    private void exitGp(boolean flag) {/// true 退出社群,false 解散群

        // A flag of true leaves the room, and false dismisses it. Local data is cleared only on
        // success, and a failure shows nothing.
        LrSettingUtils.exitGp(mContext, gp.getGno(),flag, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                delGpFromDb();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Deletes the room for its type from the local database and tells listeners through
     * ACTION_GP_UPDATE_FINISH. It then returns to MainAct with FLAG_ACTIVITY_CLEAR_TOP, which
     * closes the activities above MainAct when it is already in the task, and restarts
     * RecGrpService.
     */
    private void delGpFromDb() {
        GpDao.deleteGpWithGpType(mApp.db, gp.getGno(), gp.getGpTp());
        Intent intent = new Intent("ACTION_GP_UPDATE_FINISH");
        intent.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        Intent intent2 = new Intent(mContext, MainAct.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent2);
        Intent intentrec = new Intent(mContext, RecGrpService.class);
        mContext.startService(intentrec);
    }

    /**
     * Updates the label and gp at once, writes the name to the database on the shared executor,
     * and only after that write posts to didEditGroupName for the app-wide ACTION_GP_UPDATE. The
     * local ACTION_GP_UPDATE_NAME broadcast below is sent immediately, so it can arrive before the
     * database holds the new name.
     */
    private void editGpNmSuccess(final String gm) { //编辑社群名称的成功回调处理

        if (tv_gp_name != null) {
            tv_gp_name.setText(gm);
        }
        if (gp != null) {
            gp.setNm(gm);
        }
        HttpUtil.getInstance().getExecutorService().execute(new Runnable() {
            public void run() {
                GpDao.updateName(mApp.db, gp.getGno(), gm);
                didEditGroupName.obtainMessage(0, 0).sendToTarget();
            }
        });
        Intent intent = new Intent("ACTION_GP_UPDATE_NAME");
        intent.putExtra("gno", gp.getGno());
        intent.putExtra("nm", gp.getNm());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Stores the nickname in gpInfo. When the user's open id is known, it also writes the nickname
     * as the note of the matching entry in gpInfo's member list, and setMemList then rebuilds the
     * grid from that list. The local mems here is gpInfo's list, not the field.
     */
    private void editGpNkSuccess(String gpNk) { //编辑我的群昵称的成功回调处理
        tv_gp_nick.setText(gpNk);
        gpInfo.setNk(gpNk);
        //修改成员列表中的群昵称
        String currentOid = LoginDao.getOpenId(mApp.db);
        List<Contact> mems = gpInfo.getMem();
        if (!StringUtils.isEmpty(currentOid) && mems != null && mems.size() > 0) {
            for (Contact member : mems) {
                if (currentOid.equals(member.getOid())) {
                    member.setNote(gpNk);
                    break;
                }
            }
            setMemList();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases both receivers, the progress dialog tagged with this screen and the location
        // client. The client and option are nulled, so a later getLocation would build new ones.
        super.onDestroy();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        if (myLocalReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myLocalReceiver);
        }
        DialogUtils.disProgress(TAG);
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    public void showDelDialog(boolean flag) {//解散群和退出群的提示框

        // The custom layout is set after show(), so it replaces the content AlertDialog installs
        // when shown. The flag picks the title and text, and is passed unchanged to exitGp on
        // confirm.
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_exit_gp);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_title = (TextView) myDialog.getWindow().findViewById(R.id.tv_title);
        TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) myDialog.getWindow().findViewById(R.id.tv_sure);
        if (flag) {
            tv_title.setText(getString(R.string.lb_delgroup_title));
            tv_content.setText(getString(R.string.lb_delgroup_tips));
        } else {
            tv_title.setText(getString(R.string.lb_dissgroup_title));
            tv_content.setText(getString(R.string.lb_dissgroup_tips));
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitGp(flag);
                myDialog.dismiss();
            }
        });
    }


    /**
     * Refills the shared admins list from the given GpInfo and rebuilds adminIds from the admins
     * that have an oid, skipping null entries. A null argument or admin list clears admins but
     * leaves adminIds and the chat screen as they were. The owner check at the end uses the gpInfo
     * field, not the argument.
     */
    private void setAdminData(GpInfo gpii) {

        if (admins == null) {
            admins = new ArrayList<Contact>();
        } else {
            admins.clear();
        }
        if (gpii != null && gpii.getAdmins() != null) {
            admins.addAll(gpii.getAdmins());

            List<String> ids = new ArrayList<>();
            for (int i = 0; i < admins.size(); i++) {
                Contact admin = admins.get(i);
                if(admin!=null && admin.getOid()!=null) {
                    ids.add(admin.getOid());
                    if (login != null && login.getUoid() != null && admin.getOid().equals(login.getUoid())) {
                        isAdmin = true;
                    }
                }
            }
            adminIds = ids;
            setAdminIdsToChat(adminIds);
        }
        if(login != null && login.getUoid() != null) {
            if (gpInfo != null && gpInfo.getOid() != null && gpInfo.getOid().equals(login.getUoid())) {
                isAdmin = true;
            }
        }
    }

    private void setAdminIdsToChat(List<String> adminIds) {//广播管理员id

        // Sent only when ids exist. The list is the ArrayList that setAdminData builds, so the
        // Serializable cast holds.
        if (adminIds != null) {
            Intent intent = new Intent("ACTION_LR_SETTING_ADMINS_ST");
            intent.putExtra("adminIds", (Serializable) adminIds);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Appends null entries to admins before handing it to the adapter, so the list holds more than
     * real admins until setAdminData refills it. For the owner, no admins gives one null, and
     * otherwise two are added, so 2 admins become 4 entries. A non-owner with no admins sees the
     * empty label with "(0)" and no grid.
     */
    private void setAdminPic() {
        if (admins.size() == 0) {
            if (!isGpMater) {
                tv_admin.setText(getString(R.string.lb_live_admin_empty) + "(0)");
                gv_admin.setVisibility(View.GONE);
            } else {
                admins.add(null);
                adminAdapter = new LRAdminAdapter(this, admins, ImageUtil.getHeadFOptionsInstance(), isGpMater);
                gv_admin.setAdapter(adminAdapter);
            }
        } else {
            if (isGpMater) {
                if (admins.size() == 0) {
                    admins.add(null);
                } else {
                    admins.add(null);
                    admins.add(null);
                }
            } else {
                tv_admin.setText(getString(R.string.lb_live_admin_empty));
            }
            adminAdapter = new LRAdminAdapter(this, admins, ImageUtil.getHeadFOptionsInstance(), isGpMater);
            gv_admin.setAdapter(adminAdapter);
        }
    }

    /**
     * Owners get LRMasterImgGridAdapter and others LRImgGridAdapter, each over a copy of gpInfo's
     * picture URLs that PicWallUtils maps into the adapter's pics and index map. With no pictures,
     * one empty-string entry is shown through the owner adapter, for any user.
     */
    private void setIntrodPic() { //设置介绍图片

        if (gpInfo != null && gpInfo.getIgs() != null && gpInfo.getIgs().size() > 0) {//有图片是显示
            ArrayList<String> igs = new ArrayList<>(gpInfo.getIgs());
            if (!isGpMater) {
                imgAdapter = new LRImgGridAdapter(mContext, igs, ImageUtil.getPicWallOptionsInstance(), null, isGpMater);
                PicWallUtils.setPicWallFromPersonImg(
                        igs, imgAdapter.pics, imgAdapter.picIdexMap);
                gv_intr_pics.setAdapter(imgAdapter);
            } else {
                mImgAdapter = new LRMasterImgGridAdapter(this, igs, ImageUtil.getPicWallOptionsInstance(), null, isGpMater, gpInfo);
                PicWallUtils.setPicWallFromPersonImg(
                        igs, mImgAdapter.pics, mImgAdapter.picIdexMap);
                gv_intr_pics.setAdapter(mImgAdapter);
            }
        }else {//没有图片 默认显示一张空白图片
            List<String> plist = new ArrayList<>();
            plist.add("");
            mImgAdapter = new LRMasterImgGridAdapter(this, plist, ImageUtil.getPicWallOptionsInstance(), null, isGpMater, gpInfo);
            PicWallUtils.setPicWallFromPersonImg(
                    plist, mImgAdapter.pics, mImgAdapter.picIdexMap);
            gv_intr_pics.setAdapter(mImgAdapter);
        }
    }

    /**
     * Slot 0 cannot be deleted here. The other slots are rebuilt as storage keys from gpInfo's
     * URLs, leaving out the slot at index and any empty URL or key, and then committed. Example:
     * URLs a, b, c with index 1 commit the keys of a and c. Indexes are positions in gpInfo's
     * list, so skipped empties do not shift them.
     */
    public void delIntrodPic(final int index) {
        if (index == 0) {
            return;
        }
        int count = gpInfo.getIgs().size();
        List<String> femalePicUrls = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            String url = gpInfo.getIgs().get(i);
            if (StringUtils.isEmpty(url)) {
                continue;
            }
            if (i != index) {
                String key = getImgOSSKeyByUrl(url);
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                femalePicUrls.add(key);
            }
        }

        DialogUtils.showProgress(TAG, mContext, "", false);
        commitIntrodPic(femalePicUrls);
    }


    public void doPickPhoto() {
        // RxPermissions emits true only when storage and camera are both granted. Matisse then
        // opens a portrait single-image picker, and the chosen picture returns through
        // REQUEST_CODE_CHOOSE in onActivityResult. A refusal shows a short message.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            StringUtils.createPhotoDir();
                            Matisse.from(LiveRoomSettingAct.this)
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

    /**
     * Takes the last '/'-separated segment and drops any query after '?'. Example: a URL ending in
     * "/pics/x1.jpg?t=5" gives "x1.jpg". A bare file name or a local path gives the file name, and
     * null gives an empty string.
     */
    private String getImgOSSKeyByUrl(String url) {
        if (url == null) {
            return "";
        }
        String key = null;
        String[] urls = url.split("/");
        if (urls != null && urls.length > 0) {
            key = urls[urls.length - 1];
            if(key.indexOf("?")>-1){
                String[] keys = key.split("\\?");
                if(keys!=null && keys.length>0){
                    key = keys[0];
                }
            }
        }
        return key;
    }

    /**
     * Joins the keys of the given entries with "##". Example: ["a.jpg", "b.jpg"] gives
     * "a.jpg##b.jpg", one entry gives no separator, and an empty list gives an empty string.
     * Entries that are already keys pass through unchanged, because getImgOSSKeyByUrl returns a
     * plain name as it is.
     */
    private String getUrls(List<String> femalePicUrls) {
        StringBuilder urls = new StringBuilder();
        int len = femalePicUrls.size();
        for (int i = 0; i < len; i++) {
            String key = getImgOSSKeyByUrl(femalePicUrls.get(i));
            urls.append(key);
            if (i < len - 1) {
                urls.append("##");
            }
        }
        return urls.toString();
    }

    private void commitIntrodPic(List<String> femalePicUrls) {
        // Sends the joined picture keys and the icon key for this gno. On success, the returned
        // GpInfo replaces gpInfo, its icon is cached, the screen is redrawn and the chat screen
        // gets the new pictures. A failure leaves everything as it was.
        LrSettingUtils.commitIntrodPic(mContext, gp.getGno(), getUrls(femalePicUrls),getImgOSSKeyByUrl(iconKey), new ActionCallbackListener<GpInfo>() {
            @Override
            public void onSuccess(GpInfo data) {
                gpInfo = data;
                // 缓存群头像
                GpDao.setGroupIco(mApp.db, gpInfo.getGno(), gpInfo.getIco());
                showData();
                Intent intent1 = new Intent("ACTION_CHAT_CHANGE_LR_INTRO_PIC");
                intent1.putExtra("gpInfo", gpInfo);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
            }
            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * Returns the path to crop or upload, and a missing file is returned as given. A file over
     * 307200 bytes is decoded and quality-compressed at 30 into a new temp file, and a smaller one
     * is copied to a temp file. The temp file becomes the result only when widthPixels is 3054 or
     * 3056. With any other value, such as the -1 a broadcast gives without picType, the original
     * file is returned.
     */
    public String dealWithBmp(String imgPath, int widthPixels) throws Exception {

        mCurrentPhotoFile = new File(imgPath);
        if (mCurrentPhotoFile.exists()) { // 对图片进行压缩
            if (mCurrentPhotoFile.length() > 307200L) {
                File tempFile = new File(FileUitl.getTempFilePath()
                        + StringUtils.getPhotoFileName());
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                BitmapUtil.qualityCompress(bitmap, tempFile, 30);
                if (3054 == widthPixels) {
                    mCurrentPhotoFile = tempFile;
                } else if (3056 == widthPixels) {
                    mCurrentPhotoFile = tempFile;
                }

            } else {
                if (3054 == widthPixels) {
                    File tempFile = new File(FileUitl.getTempFilePath()
                            + StringUtils.getPhotoFileName());
                    FileUtil.copy(mCurrentPhotoFile.getAbsolutePath(), tempFile.getAbsolutePath());
                    mCurrentPhotoFile = tempFile;
                } else if (3056 == widthPixels) {
                    File tempFile = new File(FileUitl.getTempFilePath()
                            + StringUtils.getPhotoFileName());
                    FileUtil.copy(mCurrentPhotoFile.getAbsolutePath(), tempFile.getAbsolutePath());
                    mCurrentPhotoFile = tempFile;
                }
            }
        }
        if (pickupBitmap != null && !pickupBitmap.isRecycled()) {
            pickupBitmap.recycle();
        }
        return mCurrentPhotoFile.getAbsolutePath();
    }


    /**
     * Hands the uploaded item to getUploadUrls. A message without an object is ignored.
     */
    class OssSucessHandler extends Handler {
        public OssSucessHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                UpLoadImgData data = (UpLoadImgData) msg.obj;
                getUploadUrls(data);
            }
        }
    }

    /**
     * Closes the progress dialog, then shows the failure notice when the message carries the item.
     */
    class OssErrorHandler extends Handler {
        public OssErrorHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            DialogUtils.disProgress(TAG);
            if (msg.obj != null) {
                uploadFail();
            }
        }
    }

    /**
     * index is the picture slot, and slot 0 is also uploaded as the room icon. path is the local
     * file. isAdd appends the picture rather than replacing a slot.
     */
    class UpLoadImgData {
        int index;
        String path;
        boolean isAdd;
    }

    /**
     * Runs on the executor. Slot 0 is first put into the head-image bucket, then every item goes
     * into the picture bucket, each under its file's own name, which later serves as the key. Any
     * exception, including one from the first put, skips the rest and reports to ossErrorHandler.
     */
    class sendDataOSSRunnable implements Runnable {
        UpLoadImgData data;

        public sendDataOSSRunnable(UpLoadImgData data) {
            this.data = data;
        }

        public void run() {
            try {
                if (data.index == 0) {
                    File tsData = new File(data.path);
                    // 构造上传请求
                    PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_headimg_name), tsData.getName(), tsData.getAbsolutePath());
                    mApp.oss.putObject(put);
                }
                File tsData = new File(data.path);
                // 构造上传请求
                PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_name), tsData.getName(), tsData.getAbsolutePath());
                mApp.oss.putObject(put);
                // 上传成功,回调线上的数据
                ossSuccessHandler.obtainMessage(1, data).sendToTarget();
            } catch (Exception e) {
                ossErrorHandler.obtainMessage(1, data).sendToTarget();
            }
        }
    }

    /**
     * 上传图片
     *
     * @param data
     */
    private void uploadImg(final UpLoadImgData data) {
        // Requires a connection, and otherwise shows the offline error and uploads nothing. The
        // progress dialog opened here is closed on the error path through ossErrorHandler.
        if (mApp.isNetworkConnected()) {
            DialogUtils.showProgress(TAG, mContext, "", false);
            HttpUtil.getInstance().getExecutorService().execute(new sendDataOSSRunnable(data));

        } else {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    private void uploadFail() {
        DialogUtils.disProgress(TAG);
        DialogUtils.showMessage(mContext, getString(R.string.lb_upload_img_fail));
    }

    /**
     * Rebuilds the key list from gpInfo's current URLs, skipping empty ones, and fails the upload
     * when there are already more than 3 keys. Otherwise an add appends the new key, a replace
     * overwrites the key at index, and an empty list just receives the new key. Example: 3
     * existing keys plus an add commit 4, while 4 existing keys fail.
     */
    private void getUploadUrls(final UpLoadImgData data) {
        List<String> femalePicUrls = new ArrayList<String>();
        if (data.index == 0) {
            iconKey = data.path;
        } else {
            iconKey = null;
        }
        int countFront = 0;
        if (gpInfo.getIgs() != null) {
            countFront = gpInfo.getIgs().size();
        }
        for (int i = 0; i < countFront; i++) {
            String url = gpInfo.getIgs().get(i);
            if (StringUtils.isEmpty(url)) {
                continue;
            }
            String key = getImgOSSKeyByUrl(url);
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            femalePicUrls.add(key);
        }
        if (femalePicUrls.size() > 3) {
            uploadFail();
            return;
        } else {
            if (data.isAdd) {
                femalePicUrls.add(getImgOSSKeyByUrl(data.path));
            } else {
                if (femalePicUrls.size() > 0) {
                    // set replaces in place, so index must fall inside the rebuilt key list.
                    femalePicUrls.set(data.index, getImgOSSKeyByUrl(data.path));
                } else {
                    femalePicUrls.add(getImgOSSKeyByUrl(data.path));
                }
            }
            commitIntrodPic(femalePicUrls);
        }
    }

    /**
     * The listener is detached while the state is set, so syncing the toggle never calls the
     * server. The toggle is inverted: "Y" shows it off and anything else on. Turning it on sends
     * "N", and turning it off sends "Y".
     */
    private void setPushStBtn(String pushSt) {
        tgl_msg_rec_btn.setOnCheckedChangeListener(null);
        if (pushSt != null && "Y".equals(pushSt)) {
            tgl_msg_rec_btn.setChecked(false);
        } else {
            tgl_msg_rec_btn.setChecked(true);
        }
        tgl_msg_rec_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setPushSt("N");
                } else {
                    setPushSt("Y");
                }
            }
        });
    }

    /**
     * The room, the toggle and the cached push status change only after the server accepts, and
     * then ChatGrpService starts. On failure the toggle stays where the user moved it.
     */
    private void setPushSt(final String pushSt) {
        LrSettingUtils.updatePushSt(mContext, gp.getGno(), pushSt, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                gp.setPushSt(pushSt);
                setPushStBtn(pushSt);
                //修改保存到数据库
                GpDao.setGroupPushSt(mApp.db, gp.getGno(), pushSt);
                Intent intent = new Intent(mContext, ChatGrpService.class);
                startService(intent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Passes the current addUserStatus to the chat screen so its add-friend option matches.
     * Nothing is sent when gpInfo or the status is null.
     */
    private void setAddFriendToChat(){ //设置聊天页面添加好友
        if(gpInfo !=null && gpInfo.getAddUserStatus()!=null){
            Intent intent = new Intent("ACTION_LR_SETTING_ADDFRIEND_ST");
            intent.putExtra("addUserStatus", gpInfo.getAddUserStatus());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Uses the same detach, set and reattach pattern as setPushStBtn, but without inversion: "Y"
     * is checked, and checking sends "Y".
     */
    private void setAddFriendPermission() { //设置添加好友
        tgl_allow_add_friend_btn.setOnCheckedChangeListener(null);
        if (gpInfo != null && "Y".equals(gpInfo.getAddUserStatus())) {

            tgl_allow_add_friend_btn.setChecked(true);
        } else {
            tgl_allow_add_friend_btn.setChecked(false);
        }
        tgl_allow_add_friend_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setAddFriend("Y");
                } else {
                    setAddFriend("N");
                }
            }
        });
    }

    /*
    设置添加好友
     */
    void setAddFriend(final String addUserStatus) {
        // On success, stores the status in gpInfo, tells the chat screen and re-syncs the toggle.
        // A failure changes nothing.
        LrSettingUtils.addFriendToLr(mContext, gp.getGno(), addUserStatus, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                gpInfo.setAddUserStatus(addUserStatus);
                //通知聊天页面
                Intent intent = new Intent("ACTION_LR_SETTING_ADDFRIEND_ST");
                intent.putExtra("addUserStatus", addUserStatus);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                setAddFriendPermission();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0x80 is the request made by initLocation. Only the first result is checked, and a
        // refusal opens the permission-settings prompt. This callback does not retry the rename
        // after a grant.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 0x80:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        toPermissionSettingDialog(mContext, getString(R.string.lb_permission_location));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private boolean hasLocationPermission;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Returns true only when location permission is already held, after storing the action name
     * and starting a fix. Without permission, API 23 and up requests both location permissions,
     * and older versions show a dialog whose confirm opens the app's settings page and whose
     * cancel closes this screen. Either way the caller gets false.
     */
    public boolean initLocation(String locationAct) { //初始化定位
        boolean hasLocation = LocatedFromAmapService.checkLocationPermission(this);
        if (!hasLocation) {
            hasLocationPermission = false;
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, 0x80);
            } else {
                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_permission_location), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.myDialog.dismiss();
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= 9) {
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                                    startActivity(intent);
                                } else if (Build.VERSION.SDK_INT <= 8) {
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                    intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                                    startActivity(intent);
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.myDialog.dismiss();
                                finish();
                            }
                        }
                );
            }
            return false;
        } else {
            this.locationAct = locationAct;
            hasLocationPermission = true;
            getLocation();
            return true;
        }
    }

    /**
     * 获取当前用户的位置信息
     */
    private void getLocation() {
        // Returns early when permission is missing. The client and option are made once and
        // reused. The option asks for a single high-accuracy fix with address, so each start
        // yields one result.
        converter = new CoordinateConverter(this);
        if (!LocatedFromAmapService.checkLocationPermission(this)) {
            return;
        }
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            initLocationOption(); //初始化Option参数
        }
        locationClient.setLocationListener(this);
        if (null != locationClient) {
            locationClient.startLocation();//启动定位
        }
    }

    /**
     * Must run after locationClient exists, because the last step applies the option to the
     * client. getLocation creates the client before calling this.
     */
    private void initLocationOption() { //初始化Option参数
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);   //高精度模式
        locationOption.setNeedAddress(true);                     //返回地址信息
        locationOption.setOnceLocation(true);    //只定位一次
        locationOption.setWifiActiveScan(true); //设置是否强制刷新WIFI
        locationOption.setMockEnable(false);    //不允许模拟位置
        locationOption.setInterval(2 * 1000);                        //设置定位间隔,单位毫秒
        locationOption.setHttpTimeOut(30000);                        //设置联网超时时间
        locationClient.setLocationOption(locationOption);             //初始化Option参数
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {//高德地图定位结果回调
        // Hands the result to mHandler with what 1, or -1 for null, so saving runs on the main
        // thread.
        if (null != aMapLocation) {
            mHandler.obtainMessage(1, aMapLocation).sendToTarget();
        } else {
            mHandler.obtainMessage(-1, null).sendToTarget();
        }
    }

    /**
     * Created on the main thread during construction. what 1 saves the fix, and -1 only logs.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AMapLocation aMapLocation = (AMapLocation) msg.obj;
            switch (msg.what) {
                case -1:
                    //定位失败
                    Log.e("DATA", "AMapLocation=>fail");
                    break;
                case 1:
                    saveLocationInfo(aMapLocation);
                    break;
            }
        }
    };

    /**
     * Copies the place, the coordinates and the current time in seconds into a LocationData and
     * saves it. beCn becomes "Y" only when latitude and longitude are both positive and
     * CoordinateConverter reports the point inside its data area. Each saved fix also records one
     * traced action with locationAct and the room's gno.
     */
    private void saveLocationInfo(AMapLocation aMapLocation) { //保存地址信息到数据库 供后次调用

        if (null != aMapLocation) {
            LocationData data = new LocationData();
            data.setCty(aMapLocation.getCountry());
            data.setCity(aMapLocation.getCity());
            data.setProv(aMapLocation.getProvince());
            data.setLng(aMapLocation.getLongitude());
            data.setLat(aMapLocation.getLatitude());

            data.setStreet(aMapLocation.getStreet());
            data.setAddress(aMapLocation.getAddress());
            data.setAoiName(aMapLocation.getAoiName());
            data.setLts(DateUtil.getSysTimeSecond());
            data.setBeCn("N");

            if (data.getLat() > 0 && data.getLng() > 0) {
                if (CoordinateConverter.isAMapDataAvailable(data.getLat(), data.getLng())) {
                    data.setBeCn("Y");
                }
            }
            LocationDataDao.save(mApp.db, data);

            /**
             * 记录一次操作
             */
            Intent intent = new Intent(mContext, ClickActionTraceService.class);
            intent.putExtra("act", locationAct);
            intent.putExtra("ext", gp.getGno());
            mContext.startService(intent);
        }
    }


    /**
     * Clears isClicking 1000 ms later on the calling thread's looper. Example: a tap at 0 ms sets
     * the flag, taps up to 1000 ms later return early, and the next tap after that is handled.
     */
    public void cancelClick() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                isClicking = false;
            }
        }, 1000);

    }
    /*
    接收本地广播
     */
    public class MyLocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            "ACTION_SEND_CHANGE_PURCHASE".equals(intent.getAction());
        }

    }

    /*
   接收广播
    */
    protected class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Adding members or a payment update reloads everything. Deleting members only swaps
            // gpInfo's member list for the one in the extra and redraws the grid. The local gp in
            // that branch is the broadcast's GpInfo, while the later branch tests use the room
            // field.
            if ("ACTION_GP_ADD_MEM".equals(intent.getAction())) {//添加成员
                String gno = intent.getStringExtra("gpi");
                loadData();
            } else if ("ACTION_GP_DEL_MEM".equals(intent.getAction())) {//删除成员
                GpInfo gp = (GpInfo) intent.getSerializableExtra("gpInfo");
                if (gp != null && gp.getMem() != null) {
                    gpInfo.setMem(gp.getMem());
                    setMemList();
                }
            } else if ("ACTION_GP_UPD_GP_PAY".equals(intent.getAction())) {
                loadData();
            } else if (("ACTION_LR_ROOM_PIC_ADD_" + gp.getGno()).equals(intent.getAction())) {//添加社群图片
                // For a picture add, after 500 ms on the main looper the first path goes through
                // dealWithBmp with the broadcast's picType. It is then cropped as an added picture
                // for the given index, without the intro-picture extras. The index is -1 when the
                // extra is absent.
                final List<String> imgs = intent.getStringArrayListExtra("urls");
                final int picType = intent.getIntExtra("picType", -1);
                final int index = intent.getIntExtra("index", -1);
                if (imgs != null && imgs.size() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                selectIndex = index;
                                isAdd = true;
                                String picPath = dealWithBmp(imgs.get(0), picType);
                                Intent intent = new Intent(mContext,
                                        HeaderCropImageAct.class);
                                intent.putExtra("picPath", picPath);
                                startActivityForResult(intent, PHOTO_CROP_IMAGE);
                            } catch (Exception e) {
                                Log.e("DATA",e.getMessage(),e);
                            }
                        }
                    }, 500);
                }
            } else if (("ACTION_LR_SETTING_PIC_CHANGE_" + gp.getGno()).equals(intent.getAction())) {//修改社群图片
                // A picture change requires an index other than -1. It crops in intro-picture mode
                // without zoom, to replace that slot.
                final List<String> imgs = intent.getStringArrayListExtra("urls");
                final int index = intent.getIntExtra("index", -1);
                final int picType = intent.getIntExtra("picType", -1);
                if (imgs != null && imgs.size() > 0 && index != -1) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            try {
                                selectIndex = index;
                                isAdd = false;
                                String picPath = dealWithBmp(imgs.get(0), picType);
                                Intent intent = new Intent(mContext,
                                        HeaderCropImageAct.class);
                                intent.putExtra("picPath", picPath);
                                intent.putExtra("forLrIntroducePic", "Y");
                                intent.putExtra("canZoom", "N");
                                startActivityForResult(intent, PHOTO_CROP_IMAGE);
                            } catch (Exception e) {
                                Log.e("DATA",e.getMessage(),e);
                            }
                        }
                    }, 500);
                }
            }
        }
    }

}
