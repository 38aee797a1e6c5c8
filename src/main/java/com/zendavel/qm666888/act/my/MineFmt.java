/*
 * Builds the "mine" tab: onCreateView shows the cached login user from the local database, then
 * refreshes the profile, unread reply count, friend invites and unpaid orders from the network. A
 * local broadcast receiver, registered in initView and removed in onDestroyView, redraws parts of
 * the screen when other screens report changes. Tapping a row opens a native or web screen, and
 * web URLs are the user's stored per-feature URL with the access token appended. The isJumpPage,
 * isShowScan and isShowSetting flags block a second launch until onResume clears them. The
 * register case requests location permission and runs a one-shot AMap fix; a main-thread Handler
 * then closes the progress dialog, opens the add-store page and saves the location.
 */
package com.zendavel.qm666888.act.my;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.ContactsAct;
import com.zendavel.qm666888.act.my.dao.UnDealOrderDao;
import com.zendavel.qm666888.act.my.model.UnDealOrderModel;
import com.zendavel.qm666888.act.my.myinfo.PerInfoAct;
import com.zendavel.qm666888.act.my.setting.SettingAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.qrc.hwQr.HwScanAct;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.PushType;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.NewInviteDAO;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.fragment.BaseFmt;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.FriendsReceiveService;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.service.UpdateUserInfoService;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.LinkUtils;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.video.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我
 */

public class MineFmt extends BaseFmt implements  View.OnClickListener, AMapLocationListener {
    /**
     * Request code checked in onActivityResult: a RESULT_OK result carrying it opens the wallet
     * web page, but only when a login with a wallet URL is cached.
     */
    private static final int CHARGE_FINISH_TO_WALLET = 3026;
    public static final String TAG = "MineFmt";
    /**
     * The view fields below must be non-null before initView runs, because it calls
     * setOnClickListener on them without any checks.
     */
    RelativeLayout rl_mine;
    RelativeLayout rl_mine_msg;
    ImageView iv_order_new,iv_contacts_new;
    RelativeLayout rl_mine_contacts;
    RelativeLayout rl_mine_wallet;
    RelativeLayout rl_mine_sh;
    RoundAngleFImageView iv_m_head;
    TextView tv_name;
    TextView tv_tel;
    TextView tv_desc;
    TextView tv_ver;
    RelativeLayout rl_mine_order;
    RelativeLayout rl_mine_goods;
    RelativeLayout rl_mine_g_order;
    RelativeLayout rl_smark;
    RelativeLayout rl_mine_goods_sh;
    RelativeLayout rl_mine_mg;
    RelativeLayout rl_register;
    LinearLayout ll_commemnnt;
    LinearLayout ll_bottom;
    LinearLayout ll_mine_goods;
    LinearLayout ll_mine_g_order;
    LinearLayout ll_mine_goods_sh;
    TextView tv_comment_msg;
    ImageView iv_head;
    /**
     * Created and registered in initView and unregistered in onDestroyView, so each created view
     * gets its own receiver.
     */
    private MyReceive myReceiver;
    TextView app_company_name;

    ImageView iv_action_arrow;
    FrameLayout fl_bg;
    TextView tv_title;
    ImageView iv_scan;
    ImageView iv_setting;

    /**
     * The host activity, captured in onCreateView and used later by the network callbacks,
     * broadcasts and dialogs.
     */
    private Context mContext;
    private View mView;
    private boolean isLoading=false;
    /**
     * Cached profile of the logged-in user. It is null until the database holds one, which is why
     * most click cases test it before building a URL from its fields.
     */
    private LoginUser login;
    /**
     * True while the about dialog is open; further ll_bottom taps return early until that dialog's
     * button clears it.
     */
    private boolean isShowTips;
    public boolean isShowScan;
    public boolean isShowSetting;
    /**
     * Set by each navigating click case before it leaves and cleared in onResume on return, so a
     * double tap opens only one screen.
     */
    public boolean isJumpPage;
    /**
     * False on the first onResume after creation, so the loads already started from onCreateView
     * are not repeated; set true afterwards, so every later resume refreshes.
     */
    public boolean isCreateFmt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.fmt_main_mine,null);

        mContext=this.getActivity();

        ButterKnife.bind(this, mView);

        // initView must run first: it registers the receiver before the loads start, so the
        // ACTION_UPDATE_INVITE broadcast that gMyOrderData sends on success reaches
        // showContactCnt.
        initView();
        showData();
        loadData();
        showDescData();//显示版本等描述
        getActionRep();
        gInviteData();
        gMyOrderData();
        return mView;
    }

    /**
     * 初始化界面控件
     */

    public void initView() {
        super.initView("我的",tv_title, null, null, null);
        int topBarHeight = StringUtils.getStatusBarHeight(mContext);//状态栏高度
        StringUtils.px2dp(mContext, topBarHeight);//转化为dp

        // The status bar height, in pixels, becomes the top padding of the header background so
        // its content sits below the status bar.
        fl_bg.setPadding(0, topBarHeight, 0, 0);
        //监导航条点击事件
        rl_mine.setOnClickListener(this);
        rl_mine_msg.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        rl_mine_contacts.setOnClickListener(this);
        rl_mine_wallet.setOnClickListener(this);
        rl_mine_sh.setOnClickListener(this);
        ll_bottom.setOnClickListener(this);
        ll_commemnnt.setOnClickListener(this);
        rl_mine_order.setOnClickListener(this);
        rl_mine_goods.setOnClickListener(this);
        rl_mine_g_order.setOnClickListener(this);
        rl_smark.setOnClickListener(this);
        rl_mine_goods_sh.setOnClickListener(this);
        rl_mine_mg.setOnClickListener(this);
        rl_register.setOnClickListener(this);
        // The receiver listens only on the in-process LocalBroadcastManager; onReceive decides for
        // each action what to reload or redraw.
        myReceiver = new MyReceive() ;
        IntentFilter filter=new IntentFilter();
        filter.addAction("ACTION_EDIT_NICK");
        filter.addAction("ACTION_EDIT_HEADIMG");
        filter.addAction("ACTION_MINE_VALIDA_STATE");
        filter.addAction("ACTION_MINE_ANCHOR_TYPE_YES");
        filter.addAction("ACTION_MINE_BINDING_PHONE");
        filter.addAction("ACTION_GOODS_ORDER_LOADDATA");
        filter.addAction("ACTION_UPDATE_INVITE");
        filter.addAction("ACTION_RECOMMENT_NOTI");
        filter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceiver, filter);
    }
    /**
     * 把界面控件和用户数据进行绑定
     */
    public void showData() {
        // Rereads the user from the database on every call and replaces the field. When no row
        // exists, UpdateUserInfoService is started with the stored token to fetch the profile, and
        // the views keep their current state.
        login= UserProfileDao.getLoginUserInfo(mApp.db);
        if (null != login) {
            // An empty image URL falls back to the head_no drawable instead of leaving the
            // previous head in place.
            if (!StringUtils.isEmpty(login.getImg())){
                ImageLoader.getInstance().displayImage(login.getImg(), iv_m_head, ImageUtil.getHeadFOptionsInstance());
            }else {
                iv_m_head.setImageResource(R.drawable.head_no);
            }
            // The name and phone rows are only ever switched to visible here; an empty value
            // leaves them as they were.
            if (!StringUtils.isEmpty(login.getNm())){
                tv_name.setText(login.getNm());
                tv_name.setVisibility(View.VISIBLE);
            }
            // The mobile number is preferred over bno. For example, with mp empty and bno set, bno
            // is shown; with both empty, nothing changes.
            if (login!=null&&!StringUtils.isEmpty(login.getMp())){
                tv_tel.setText(login.getMp());
                tv_tel.setVisibility(View.VISIBLE);
            }else if (login!=null&&!StringUtils.isEmpty(login.getBno())){
                tv_tel.setText(login.getBno());
                tv_tel.setVisibility(View.VISIBLE);
            }
            if (login.getTips()!=null ){
                tv_desc.setText(login.getTips());
            }
            // The manage row is shown when an audit URL exists or isSales is "Y". With an empty
            // URL and isSales "N" it is hidden; with isSales "Y" it is shown even without a URL,
            // and its click opens getMulUrl.
            if (StringUtils.isEmpty(login.getSheheUrl())&& !"Y".equals(login.getIsSales())){
                rl_mine_mg.setVisibility(View.GONE);
            }else {
                rl_mine_mg.setVisibility(View.VISIBLE);
            }
            // The product-audit row is visible only with a non-empty ProdShenheUrl; its ll_
            // sibling is hidden in both branches.
            if (!StringUtils.isEmpty(login.getProdShenheUrl())){
                ll_mine_goods_sh.setVisibility(View.GONE);
                rl_mine_goods_sh.setVisibility(View.VISIBLE);
            }else {
                ll_mine_goods_sh.setVisibility(View.GONE);
                rl_mine_goods_sh.setVisibility(View.GONE);
            }
            // The goods row and ll_mine_g_order are shown when either the promotion URL or the
            // partner URL is non-empty, matching the test used by the rl_mine_goods click case.
            if (StringUtils.isEmpty(login.getPromotionProdUrl())&&
                    StringUtils.isEmpty(login.getHhrH5Url())){
                rl_mine_goods.setVisibility(View.GONE);
                ll_mine_g_order.setVisibility(View.GONE);
            }else {
                rl_mine_goods.setVisibility(View.VISIBLE);
                ll_mine_g_order.setVisibility(View.VISIBLE);
            }
            // Both branches leave rl_mine_g_order and ll_mine_goods hidden. When sellerOrderUrl is
            // empty, the else branch also hides ll_mine_g_order, overriding the previous block
            // even if that block showed it.
            if (!StringUtils.isEmpty(login.getSellerOrderUrl())){
                //是否显示商家订单
                rl_mine_g_order.setVisibility(View.GONE);
                ll_mine_goods.setVisibility(View.GONE);
            }else {
                rl_mine_g_order.setVisibility(View.GONE);
                ll_mine_goods.setVisibility(View.GONE);
                ll_mine_g_order.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(login.getSmartHomeUrl())){
                rl_smark.setVisibility(View.VISIBLE);
            }else {
                rl_smark.setVisibility(View.GONE);
            }
            if ("Y".equals(login.getIsQuanShangJia()) || "Y".equals(login.getIsShangJia())){
                rl_register.setVisibility(View.GONE);
            }else {
                rl_register.setVisibility(View.GONE);
            }
        }else {//获取失败 重新调用服务获取
            Intent it = new Intent(getActivity(), UpdateUserInfoService.class);
            it.putExtra("token", LoginDao.getToken(mApp.db));
            getActivity().startService(it);
        }

    }


    /**
     * 显示版本
     */
    private void showDescData() {
        // The version label is set only when MineUtils returns a non-empty version; otherwise the
        // layout's default text stays.
        if (!StringUtils.isEmpty(MineUtils.getVersion(mContext))){
            tv_ver.setText(getString(R.string.lb_app_version, MineUtils.getVersion(mContext)));
        }
    }

    private void showContactCnt(){
        // Reads the pending-invite count from the database. A positive count shows the dot and
        // broadcasts ACTION_MAIN_NEW_FRINED_ADD for other listeners; zero makes the dot INVISIBLE,
        // so it keeps its space in the layout.
        long inviteCnt= NewInviteDAO.getNewInviteCount(mApp.db);
        if (inviteCnt>0){
            iv_contacts_new.setVisibility(View.VISIBLE);
            Intent intent = new Intent("ACTION_MAIN_NEW_FRINED_ADD");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }else {
            iv_contacts_new.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts FriendsReceiveService with the FRIEND_INVITE action, while gInviteData starts the
     * same service with no action extra; onResume calls both.
     */
    public void gAddFri() {
        Intent intent=new Intent(mContext, FriendsReceiveService.class);
        intent.putExtra("action",PushType.FRIEND_INVITE);
        mContext.startService(intent);
    }

    /**
     * 从网络加载数据到数据库
     */
    public void loadData() {
        // Runs only while the network is connected. On success the saved user returned by
        // saveLoginUserInfo becomes the field, and the contact row for the user's own uoid gets
        // the new head image and name before the screen is redrawn. Failures are ignored, so the
        // cached data stays on screen.
        if (mApp.isNetworkConnected()&&!isLoading){
            MineUtils.loadUsrInfo(mContext, new ActionCallbackListener<LoginUser>() {
                @Override
                public void onSuccess(LoginUser user) {
                    if (user != null ){
                        if (!StringUtils.isEmpty(user.getBkImg())) {
                            String bkImg = user.getBkImg();
                            user.setBkImg(bkImg);
                        }
                        login=UserProfileDao.saveLoginUserInfo(mApp.db,user);
                        //更新用户信息
                        ContactDao.setUserHeadImgAndName(mApp.db,user.getUoid(), user.getImg(),user.getNm());
                        showData();
                    }
                }
                @Override
                public void onFailure(String errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * 获取未处理订单
     */
    public void gMyOrderData(){
        // A null model returns before anything is saved or broadcast. Otherwise the model is
        // stored, a positive payNum shows the order dot and sets the app-wide isOrderTip flag, and
        // zero clears both.
        MineUtils.gMyOrderData(mContext, new ActionCallbackListener<UnDealOrderModel>() {
            @Override
            public void onSuccess(UnDealOrderModel model) {
                if (model == null) return;
                UnDealOrderDao.saveOrder(ViewHolderUtils.getDb(), model);
                if(model.getPayNum() > 0) {
                    iv_order_new.setVisibility(View.VISIBLE);
                    MyApp.getInstance().isOrderTip = true;
                } else {
                    iv_order_new.setVisibility(View.GONE);
                    MyApp.getInstance().isOrderTip = false;
                }
                // This fragment's own receiver also gets ACTION_UPDATE_INVITE and reruns
                // showContactCnt.
                Intent intent= new Intent("ACTION_UPDATE_INVITE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Starts FriendsReceiveService without extras; it is called from onCreateView and again on
     * every later resume.
     */
    public void gInviteData() {
        Intent intent=new Intent(mContext, FriendsReceiveService.class);
        mContext.startService(intent);
    }

    @Override
    public void onResume() {
        // The invite dot is refreshed on every resume, including the first, before the other
        // loads, which only run on later resumes.
        super.onResume();
        //显示加好友数
        showContactCnt();
        if (isCreateFmt){
            getActionRep();
            gAddFri();
            loadData();
            gInviteData();
            gMyOrderData();
        }
        // Clearing the launch guards here lets the rows work again after the user returns from a
        // screen they opened.
        isCreateFmt=true;
        isShowScan=false;
        isShowSetting=false;
        isJumpPage=false;
        // The status bar is set to white with light mode on each resume, because other screens may
        // have changed it while this tab was hidden.
        StatusBarUtil.setStatusBarColor(this.getActivity(), R.color.color_ffffff);
        StatusBarUtil.StatusBarLightMode(this.getActivity());
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // Without camera permission the scanner is not opened: Android 6 and above get a
                // runtime request with code 321, and older versions get a dialog pointing to
                // settings. After granting, the user must tap again, since the 321 result only
                // handles denial.
                if (!PermissionUtils.hasCanRecordVideo(mContext)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 321);
                    }else {
                        toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                    }
                    return;
                }
                if (!isShowScan){
                    isShowScan=true;
                    Intent intent=new Intent(getActivity(), HwScanAct.class);
                    intent.putExtra("decode_mode", HwScanAct.MULTIPROCESSOR_ASYN_CODE);
                    startActivity(intent);
                }
                break;
            case R.id.iv_right1:
                if (!isShowSetting){
                    isShowSetting=true;
                    Intent in1=new Intent(getActivity(), SettingAct.class);
                    startActivity(in1);
                    // ClickActionTraceService receives the action TAP_ME plus an ext code for the
                    // tapped row; the contacts and wallet cases send the same pair with their own
                    // codes.
                    Intent intent1_ = new Intent(getActivity(), ClickActionTraceService.class);
                    intent1_.putExtra("act","TAP_ME");
                    intent1_.putExtra("ext","sz");
                    getActivity().startService(intent1_);
                }
                break;
            case R.id.rl_mine:
                if (!isJumpPage){
                    isJumpPage=true;
                    toPersionInfo();
                }
                break;
            case R.id.rl_mine_msg:
                if (!isJumpPage){
                    isJumpPage=true;
                    IntentUtils.enterAction(getActivity());
                }
               break;
            case R.id.rl_mine_contacts:
                if (!isJumpPage){
                    isJumpPage=true;
                    Intent in2=new Intent(getActivity(), ContactsAct.class);
                    startActivity(in2);
                    Intent intent2_ = new Intent(getActivity(), ClickActionTraceService.class);
                    intent2_.putExtra("act","TAP_ME");
                    intent2_.putExtra("ext","txl");
                    getActivity().startService(intent2_);
                }
                break;
            case R.id.rl_mine_wallet:
                // The wallet URL is wurl with the token concatenated directly, so the stored URL
                // must already end where the token belongs. isJumpPage is set only when a wallet
                // URL exists, so taps without one do nothing.
                if (null != login && !StringUtils.isEmpty(login.getWurl())) {
                    if (!isJumpPage){
                        isJumpPage=true;
                        Intent wallet=new Intent(getActivity(), MyWalletWebAct.class);
                        wallet.putExtra("url", login.getWurl() + LoginDao.getToken(mApp.db));
                        startActivity(wallet);
                        Intent intent3_ = new Intent(getActivity(), ClickActionTraceService.class);
                        intent3_.putExtra("act","TAP_ME");
                        intent3_.putExtra("ext","wdjf");
                        getActivity().startService(intent3_);
                        MobclickAgent.onEvent(mContext, "adrld_me_mywallet");
                    }
                }
                break;
            case R.id.rl_mine_sh:
                if (!isJumpPage){
                    isJumpPage=true;
                    //审核
                    Intent in3=new Intent(mContext, WebAct.class);
                    // The audit page is opened in WebAct with the same beShare and selfTitle
                    // extras as the other web rows.
                    in3.putExtra("url",login.getSheheUrl()+ LoginDao.getToken(ViewHolderUtils.getDb()));
                    in3.putExtra("beShare","N");
                    in3.putExtra("selfTitle","Y");
                    startActivity(in3);
                }
                break;
            case R.id.rl_smark:
                //智能家居
                if (!isJumpPage){
                    isJumpPage=true;
                    // Rereads the user from the database into a local variable that shadows the
                    // field, so this case uses the stored row rather than the cached one.
                    LoginUser login = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
                    Intent in3=new Intent(mContext, WebAct.class);
                    in3.putExtra("url",login.getSmartHomeUrl()+ LoginDao.getToken(ViewHolderUtils.getDb()));
                    in3.putExtra("beShare","N");
                    in3.putExtra("selfTitle","Y");
                    startActivity(in3);
                }

                break;

            case R.id.rl_mine_goods_sh:
                if (!isJumpPage && null != login){
                    isJumpPage=true;
                    //商品审核
                    Intent in4=new Intent(mContext, WebAct.class);
                    in4.putExtra("url",login.getProdShenheUrl()+ LoginDao.getToken(ViewHolderUtils.getDb()));
                    in4.putExtra("beShare","N");
                    in4.putExtra("selfTitle","Y");
                    startActivity(in4);
                }
                break;
            case R.id.rl_mine_mg:
                if (!isJumpPage && null != login){
                    isJumpPage=true;
                    //多门店
                    Intent in5=new Intent(mContext, WebAct.class);
                    in5.putExtra("url",login.getMulUrl()+ LoginDao.getToken(ViewHolderUtils.getDb()));
                    in5.putExtra("beShare","N");
                    in5.putExtra("selfTitle","Y");
                    startActivity(in5);
                }
                break;
            case R.id.rl_mine_order:
                if (!isJumpPage && null != login){
                    isJumpPage=true;
                    // Order and goods rows go through LinkUtils.toGoodsWeb instead of WebAct,
                    // passing null as the third argument.
                    LinkUtils.toGoodsWeb(mContext,login.getMyOrderUrl() + LoginDao.getToken(mApp.db),null);
                }
                break;
            case R.id.rl_mine_g_order:
                if (!isJumpPage && null != login){
                    isJumpPage=true;
                    LinkUtils.toGoodsWeb(mContext,login.getSellerOrderUrl() + LoginDao.getToken(mApp.db),null);
                }
                break;
            case R.id.rl_mine_goods:
                if (!isJumpPage && null != login){
                    isJumpPage=true;
                    // The promotion URL wins when both are set. Emptiness is tested here, as in
                    // showData, which shows the row when either URL is non-empty.
                    if (!StringUtils.isEmpty(login.getPromotionProdUrl())) {
                        LinkUtils.toGoodsWeb(mContext,login.getPromotionProdUrl() + LoginDao.getToken(mApp.db),null);
                    } else if (!StringUtils.isEmpty(login.getHhrH5Url())) {
                        LinkUtils.toGoodsWeb(mContext,login.getHhrH5Url() + LoginDao.getToken(mApp.db),null);
                    }
                }
                break;
            case R.id.rl_mine_register:
                // isJumpPage is set, but reqLocation runs regardless of its value, so each tap
                // starts a new permission check or location request.
                if (!isJumpPage){
                    isJumpPage=true;
                }
                reqLocation();
                break;
            case R.id.ll_commemnnt:
                if (!isJumpPage){
                    isJumpPage=true;
                    IntentUtils.enterActionView(mContext,ll_commemnnt);
                }
                break;
            case R.id.ll_bottom:
                // Builds the about-dialog text from the latest saved location. For example, lng
                // 116.4, lat 39.9, an address A and AOI P give two coordinate lines and "当前位置：A
                // P". Without an address, province, city, district and street are joined instead.
                // With no saved row the text is empty.
                if (isShowTips){
                    return;
                }
                isShowTips=true;
                LocationData ld = LocationDataDao.getLatestLocation(ViewHolderUtils.getDb());
                String loc="";
                if(ld!=null){
                    loc="经度：" +ld.getLng()+"\n"+"纬度："+ld.getLat();
                    if (ld.getAddress()!=null){
                        loc+="\n当前位置："+ld.getAddress();
                        if (ld.getAoiName()!=null){
                            loc+=" "+ld.getAoiName();
                        }
                    }else {
                        loc+="\n当前位置："+ld.getProv()+ld.getCity()+ld.getDistrict()+ld.getStreet();
                    }
                }

                DialogUtils.showDescDialog(getContext(), "示例科技\n版权所有", loc, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses the dialog held in DialogUtils.myDialog and then clears
                        // isShowTips, so the about dialog can be opened again.
                        DialogUtils.myDialog.dismiss();
                        isShowTips = false;
                    }
                }, null);
                break;
        }
    }

    /**
     * 跳转到个人信息
     */

    private void toPersionInfo() {
        Intent persionInfo=new Intent(getActivity(), PerInfoAct.class);
        // The cached login is passed as-is under "user" and may be null if no profile has loaded
        // yet.
        persionInfo.putExtra("user",login);
        startActivity(persionInfo);
    }
    /**
     * 权限回调处理
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as delivered for an interrupted request, is ignored. Codes
        // 321, 2 and 6 only show a settings dialog on denial; 128 is the only one that continues
        // on grant, by calling getLocation.
        if (grantResults.length > 0) {

            if (requestCode == 321) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(getActivity(), getString(R.string.lb_canmra_permmision));
                }
            }else if (requestCode == 2) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(getActivity(), getString(R.string.lb_permission_read_external_storage));
                }
            }else if (requestCode == 6) {
                //申请权限回调处理
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, "请允许读取你的设备");
                }
            }else if (requestCode == 128) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {//权限申请失败
                    showReqLocAlter();
                }else {//权限申请成功
                    getLocation();
                }
            }
        }
    }

    /**
     * activity回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with CHARGE_FINISH_TO_WALLET has an effect; every other
        // combination is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == CHARGE_FINISH_TO_WALLET) {
                    //跳转
                    if (null != login && !StringUtils.isEmpty(login.getWurl())) {
                        Intent wallet=new Intent(getActivity(), MyWalletWebAct.class);
                        wallet.putExtra("url", login.getWurl() + LoginDao.getToken(mApp.db));
                        startActivity(wallet);
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
            default:
                break;
        }
    }
    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and destroys the location client and nulls both the client and its option, so a
        // later getLocation would build them again.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView; each view created by onCreateView registers a
        // fresh receiver, so each must be removed here.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myReceiver);
    }

    protected class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // After a nick or head-image change the user is reread; showData also reads it again
            // itself.
            if ("ACTION_EDIT_NICK".equals(intent.getAction())||"ACTION_EDIT_HEADIMG".equals(intent.getAction())) {
                //修改昵称及头像成功，重新读取用户数据
                login= UserProfileDao.getLoginUserInfo(mApp.db);
                showData();
            }else if ("ACTION_MINE_BINDING_PHONE".equals(intent.getAction())) {
                // 重新加载
                loadData();
            }else if ("ACTION_UPDATE_INVITE".equals(intent.getAction())) {
                //设置加好友数
                showContactCnt();
            }else if ("ACTION_RECOMMENT_NOTI".equals(intent.getAction())){
                String cnt = intent.getStringExtra("cnt");
                String head = intent.getStringExtra("head");
                // cnt must be a decimal integer string for parseInt. Here the row is updated only
                // when the head URL is also non-empty, and a zero count leaves the row unchanged.
                // Example: "12000" shows "9999+条新消息" and "5" shows "5条新消息".
                if (!StringUtils.isEmpty(cnt) && Integer.parseInt(cnt) > 0){
                    if (!StringUtils.isEmpty(head)){
                        if (ll_commemnnt != null){
                            ll_commemnnt.setVisibility(View.VISIBLE);
                        }
                        if (Integer.parseInt(cnt) > 9999){
                            tv_comment_msg.setText("9999+条新消息");
                        }else {
                            tv_comment_msg.setText(cnt + "条新消息");
                        }
                        ImageLoader.getInstance().displayImage(head, iv_head, ImageUtil.getHeadFOptionsInstance());
                    }
                }
            }
        }
    }
    /**
     * 获取消息回复数
     */
    public void getActionRep() {
        // Reads the reply count and head image URL from the server's JSON. The values are read in
        // order, so a missing "cnt" throws before "head" is read and leaves both null, while a
        // missing "head" keeps cnt.
        LoadChatDataUtils.getMsgReplyCount(mContext, new ActionCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String cnt = null;
                String head = null;
                try {
                    cnt = data.getString("cnt");
                    head = data.getString("head");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A positive count shows the row with the same 9999+ capping as the receiver; zero
                // or a missing count hides it. Both branches broadcast ACTION_RECOMMENT_NEW with
                // RecommentNew set to "N".
                if (!StringUtils.isEmpty(cnt) && Integer.parseInt(cnt) > 0){
                    if (ll_commemnnt != null){
                        ll_commemnnt.setVisibility(View.VISIBLE);
                    }
                    if (Integer.parseInt(cnt) > 9999){
                        tv_comment_msg.setText("9999+条新消息");
                    }else {
                        tv_comment_msg.setText(cnt + "条新消息");
                    }
                    ImageLoader.getInstance().displayImage(head, iv_head, ImageUtil.getHeadFOptionsInstance());
                    Intent intent = new Intent("ACTION_RECOMMENT_NEW");
                    intent.putExtra("RecommentNew", "N");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }else {
                    if(ll_commemnnt != null)
                        ll_commemnnt.setVisibility(View.GONE);
                    Intent intent = new Intent("ACTION_RECOMMENT_NEW");
                    intent.putExtra("RecommentNew", "N");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }
    /**
     * 打开添加门店页面
     */
    private void toRegister(AMapLocation location) {
        // The add-store URL is the service base from resources plus the token, with area set to
        // the located city when the fix has one; without a city the area parameter is left off.
        Intent registerIntent = new Intent(mContext, WebAct.class);
        if (location != null && location.getCity() != null){
            registerIntent.putExtra("url", mContext.getResources().getString(R.string.http_ssl_service_url)
                    + "/god/mul/getAddStorePageByMyPage?access_token="
                    + LoginDao.getToken(ViewHolderUtils.getDb()) + "&area=" + location.getCity());
        }else {
            registerIntent.putExtra("url", mContext.getResources().getString(R.string.http_ssl_service_url)
                    + "/god/mul/getAddStorePageByMyPage?access_token="
                    + LoginDao.getToken(ViewHolderUtils.getDb()));
        }
        registerIntent.putExtra("beShare", "N");
        registerIntent.putExtra("selfTitle", "Y");
        mContext.startActivity(registerIntent);
    }
    /**
     * 请求定位
     */
    private void reqLocation() {
        // With permission, the fix starts at once. Without it, Android 6 and above request coarse
        // and fine location under code 128, whose grant calls getLocation, and older versions show
        // the settings prompt.
        if (!LocatedFromAmapService.checkLocationPermission(mContext)) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION , Manifest.permission.ACCESS_FINE_LOCATION},128);
            }else {
                showReqLocAlter();
            }
        }else {
            getLocation();
        }
    }
    /**
     * 显示提示框
     */
    private void showReqLocAlter() {
        // The confirm button closes the dialog and opens this app's details page in system
        // settings so the user can enable location; NEW_TASK is added to the intent.
        DialogUtils.showConfirmDialog(mContext, "请开放位置权限", true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.myDialog.dismiss();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and above use the application-details settings action with a package URI;
                // older releases use the InstalledAppDetails component with the package name as an
                // extra.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                }
                startActivity(intent);
            }
        }, null);
    }
    /**
     * 获取定位地址
     */
    private void getLocation() {
        // The progress dialog is shown before the permission check, and the Handler dismisses it
        // when a location message arrives.
        showMyProgressWithContent(TAG, mContext, "", false);
        converter = new CoordinateConverter(mContext);
        if (!LocatedFromAmapService.checkLocationPermission(mContext)){//无定位权限
            return;
        }
        // The client is created before the option because initLocationOption hands the option to
        // locationClient; both are reused across calls until onDestroy clears them.
        if(locationClient == null){
            locationClient = new AMapLocationClient(mContext);
        }
        if(locationOption == null)  {
            locationOption = new AMapLocationClientOption();
            initLocationOption();
        }
        // The fragment is its own listener, so fixes arrive in onLocationChanged.
        locationClient.setLocationListener(this);
        if(locationClient != null)    {
            locationClient.startLocation();
        }
    }
    /**
     * 位置参数初始化
     */
    private void initLocationOption(){
        // High-accuracy, one-shot mode with address lookup and mock locations refused; the network
        // timeout is 30000 ms.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度模式
        locationOption.setNeedAddress(true);//设置是否返回地址信息
        locationOption.setOnceLocation(true);//设置是否只定位一次
        locationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI
        locationOption.setMockEnable(false);//设置是否允许模拟位置
        locationOption.setInterval(2000);//设置定位间隔,单位毫秒
        locationOption.setHttpTimeOut(30000);//设置网络请求超时时间,单位毫秒
        locationClient.setLocationOption(locationOption);
    }
    /**
     * Message codes passed from onLocationChanged to mHandler: a non-null fix sends REG_LOC_FINISH
     * and a null one sends LOCATION_FAIL.
     */
    private static final int REG_LOC_FINISH = 1;//启动注册业务
    private static final int LOCATION_FAIL = -1;//定位失败
    /**
     * Runs on the thread that created the fragment and dismisses the progress dialog for every
     * message. On a fix it opens the add-store page and then stores the location; on failure it
     * only logs.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            disMyProgress(TAG);
            AMapLocation location=(AMapLocation)msg.obj;
            switch (msg.what) {
                case REG_LOC_FINISH:
                    toRegister(location);
                    saveLocationInfo(location);
                    break;
                case LOCATION_FAIL:
                    Log.e("DATA","AMapLocation=>fail");
                    break;
                default:
                    break;
            }
        }
    };
    private Bitmap pickupBitmap;
    CoordinateConverter converter;
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {//定位回调，转发到主线程处理
        if (amapLocation != null) {
            mHandler.obtainMessage(REG_LOC_FINISH,amapLocation).sendToTarget();
        } else{
            mHandler.obtainMessage(LOCATION_FAIL,null).sendToTarget();
        }
    }

    /**
     * Copies the fix into a LocationData row with a timestamp in seconds. beCn becomes "Y" only
     * when both latitude and longitude are positive and the converter's availability check passes;
     * a negative coordinate gives "N" without calling that check.
     */
    private void saveLocationInfo(AMapLocation amapLocation) {
        if (amapLocation != null) {
            LocationData ld = new LocationData();
            ld.setCty(amapLocation.getCountry());
            ld.setCity(amapLocation.getCity());
            ld.setProv(amapLocation.getProvince());
            ld.setLng(amapLocation.getLongitude());
            ld.setLat(amapLocation.getLatitude());
            ld.setStreet(amapLocation.getStreet());
            ld.setAddress(amapLocation.getAddress());
            ld.setAoiName(amapLocation.getAoiName());
            ld.setLts(DateUtil.getSysTimeSecond());
            ld.setBeCn("N");
            if ((ld.getLat() > 0 && ld.getLng() > 0) &&
                    CoordinateConverter.isAMapDataAvailable(ld.getLat(), ld.getLng())) {
                ld.setBeCn("Y");
            }
            LocationDataDao.save(mApp.db, ld);
        }
    }
    private MyProgressDialog myProgressDialog;
    /**
     * The dialog is created once with the first content and then reused, so later content
     * arguments are ignored. The back key is consumed, the window background is made transparent,
     * and show is skipped if the dialog is already showing.
     */
    public void showMyProgressWithContent(String title, Context mContext, String content, boolean cancelOnTouchOutside) { // 显示加载进度框
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(mContext, content, true);
        }
        myProgressDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!myProgressDialog.isShowing())
            myProgressDialog.show();
    }
    /**
     * The title argument is ignored; an existing dialog is dismissed and kept for reuse.
     */
    public void disMyProgress(String title) {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }
    //定位
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
}
