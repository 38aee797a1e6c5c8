/*
 * Runs the chat screen for one group: it loads pages of messages from the local database and the
 * network into msgs, shows them through GpChatAdapter in a RecyclerView, sends text and recorded
 * audio, and reacts to many local broadcasts through MyReceive. The shared state is msgs, which is
 * kept oldest-first, and minLts, the timestamp bound for paging. Along with these it holds gp, the
 * forbidden/tip data, the payment flags and addStatus, which can block sending. onCreate loads gp,
 * builds the views, then calls bindData, which loads messages and registers the receiver. onResume
 * repeats the payment check for paid group types, and backAction saves the last message, the
 * unread count and any draft before the screen closes.
 */
package com.zendavel.qm666888.act.chat;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.model.BillModel;
import com.zendavel.qm666888.act.chat.model.VGstatusModel;
import com.zendavel.qm666888.act.chat.mssagefunc.atperson.AtPersonAct;
import com.zendavel.qm666888.act.chat.mssagefunc.bill.SendBillAct;
import com.zendavel.qm666888.act.chat.mssagefunc.game.SendRedpAct;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.setting.LiveRoomSettingAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.GpSettingAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.GpSingleSettingAct;
import com.zendavel.qm666888.act.chat.utils.GetMsgUtils;
import com.zendavel.qm666888.act.chat.utils.GpDialogUtils;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.act.my.Charge.ChargeAct;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.act.publicfunc.AndroidBug5497Workaround;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallAct;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.app.AppManager;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.DoneAudioDao;
import com.zendavel.qm666888.db.DraftMsgDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.PushContent;
import com.zendavel.qm666888.model.TwContentExtModel;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.model.ad.GpFuncModel;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.goods.SyGoodsPayInfoModel;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.GroupPayment;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.AudioMsg;
import com.zendavel.qm666888.model.msg.DraftMsg;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.service.AudioMsgPlayerService;
import com.zendavel.qm666888.service.AudioMsgRecorderService;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.GroupDownVideoService;
import com.zendavel.qm666888.service.GroupMsgSendAudioService;
import com.zendavel.qm666888.service.SecurityContextService;
import com.zendavel.qm666888.utils.AutoHorizontalScrollTextView;
import com.zendavel.qm666888.utils.BitmapUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.LinkUtils;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.SharedPreferencesHelper;
import com.zendavel.qm666888.utils.SoftKeyboardUtil;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.WxShareUtil;
import com.zendavel.qm666888.utils.chatutils.ChatFeeUtils;
import com.zendavel.qm666888.utils.likeUtils.LikeUtils;
import com.zendavel.qm666888.utils.orderutils.OrderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 聊天
 */

public class GroupChatAct extends BaseAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener {

    /**
     * Tag for the loading dialog that showData opens when the database is empty; the history
     * callback in getOldDataFromNet passes the same tag to disMyProgress.
     */
    public static final String TAG = "GroupChatAct";
    /**
     * Largest number of rows getPageData reads at once; with 47 stored rows older than minLts it
     * reads 20 rows, skipping the first 27.
     */
    public static final int PAGE_ITEM_CNT = 20;
    /**
     * Request code for ChargeAct started from the fee prompts; a RESULT_OK return runs
     * checkPayment again so the new balance is re-evaluated.
     */
    public static final int EDIT_CHARGE = 1024;
    /**
     * Request code for ChargeAct started by enterRechargeAct; on RESULT_OK the saved
     * goodsPayInfoModel is handed to LoadChatDataUtils.toPayProd.
     */
    public static final int EDIT_CHARGE_PAY_PROD = 1025;

    FrameLayout fl_main;
    TextView tv_send,tv_audio_id,tv_comment_msg,tv_seal_title;
    LinearLayout ll_text,ll_record,ll_fk,
            ll_group_seal, ll_group_seal_back, ll_group_seal_out,ll_link,
            ll_commemnnt,ll_location,ll_redp,ll_tw,ll_video,ll_sq_func;
    AutoHorizontalScrollTextView tv_title;
    ImageView iv_audio;
    EditText et_content_b;
    ImageView iv_left, iv_right,iv_head,iv_action_arrow;
    public RecyclerView listView;
    private GpChatAdapter adapter;
    /**
     * Backing list for the adapter, handed to it by reference in createView, so every add, remove
     * or clear here must be followed by a notify call. Index 0 is treated as the oldest row (its
     * lts becomes minLts) and the last index as the newest (its lts is the lower bound for pushed
     * messages).
     */
    public List<GMsg> msgs = new ArrayList<GMsg>();
    public LoginUser user;
    public SyLR gp;
    public String gno;
    /**
     * Upper timestamp bound for getPageData; Long.MAX_VALUE means start from the newest stored
     * message, so every full reload resets it to that value before querying.
     */
    private long minLts = Long.MAX_VALUE;
    /**
     * Updated in onScrolled; firstVisibleItem == 0 triggers loading older messages and
     * lastVisibleItem decides in isLastVisible whether new rows should auto-scroll.
     */
    private int firstVisibleItem = 0,lastVisibleItem = 0;
    /**
     * Stops a second older-page load while one is running; it is cleared when a local page is
     * found or when the network history call returns, success or failure.
     */
    private boolean loadingMoreData;
    public boolean stopPlayVoice = true;
    /**
     * Token type from the saved login; the value "anony" sends almost every action to the login
     * screen instead of performing it.
     */
    public String token_type = null;

    /**
     * Admin ids and the derived isAdmin flag are filled by updateCheckPayment or by the
     * ACTION_LR_SETTING_ADMINS_ST broadcast; until then adminIds is null and isAdmin false.
     */
    public List<String> adminIds;
    public boolean isAdmin = false;
    /**
     * Tip and ban data from getTipTask; null until that call succeeds, so createRedp and the gag
     * broadcast handler check it first.
     */
    public GroupForbidden forbidden;
    /**
     * When true, showPopwindow colors the trailing extra tip text red; updateTip sets it and every
     * gag broadcast clears it.
     */
    private boolean phushRedTip;
    private boolean kfTips;
    public MyReceive myReceive;
    /**
     * Tip popup built by showPopwindow; each call replaces the reference with a new window.
     */
    private PopupWindow window;

    /**
     * Guard so a second tap on a bill cannot start another order request while the first is still
     * pending.
     */
    private boolean isPaying;

    public boolean popSoftKey;

    public GroupPayment payment;

    private String isRec;
    /**
     * Starts true; onResume sets it per group type, and the payment check, offline cache or a
     * finished payment clear it.
     */
    public boolean isRequiredPay = true;
    private InputMethodManager inputMethodManager;
    private View pdView;
    /**
     * Recording timer; always cancelled and replaced before starting a new one so two timers never
     * update the same label.
     */
    private AudioCountDown audioCountDown;
    /**
     * Gesture state for hold-to-talk: isPressRecorder means the finger is down, isActiveRecorder
     * means recording was started, isCancel means the finger is dragged into the cancel zone.
     */
    private boolean isPressRecorder = false;
    private boolean isActiveRecorder = false;
    private boolean isCancel = false;
    private MyProgressDialog myProgressDialog;
    public LinearLayoutManager mLayoutManager;
    /**
     * Id of the bill message being paid, set in payBill and matched in the PayForBill result to
     * mark that bill paid.
     */
    private String billMsgMid;
    /**
     * Oid of the member picked after typing "@"; it goes out with the next text message, is stored
     * with a draft and is cleared after sending.
     */
    private String atOid;

    /**
     * Group number passed by the caller; when present, bindData runs saveIntercomAddfdText, which
     * refreshes new messages on success.
     */
    private String sourceGno;
    /**
     * Request codes for PaymentChannelAct (bill) and the goods payment flow; both are handled in
     * onActivityResult.
     */
    public static final int PayForBill = 1000;
    public static final int PayForGoods = 20002;

    /**
     * Sets up the window, keyboard observer and view binding, then either builds a placeholder
     * group when no gno is given or loads the group and starts the screen.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces hardware acceleration on this window, which the list animations and popups draw
        // into.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.act_group_chat);
        // Registers this activity for keyboard show/hide callbacks, delivered to
        // onSoftKeyBoardChange.
        SoftKeyboardUtil.observeSoftKeyboard(this, this);
        AndroidBug5497Workaround.assistActivity(findViewById(R.id.rl_content));
        MyApp.getInstance().register(this);
        AppManager.getAppManager().addActivity(this);
        // Views must be bound here, before createView sets listeners on them.
        ButterKnife.bind(this, this);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Decor view saved for its window token, which hideSoftInput needs.
        pdView =getWindow().peekDecorView();
        LoadChatDataUtils.getProgramId(mContext,mApp);
        gno = getIntent().getStringExtra("gno");
        sourceGno = getIntent().getStringExtra("sourceGno");
        // With an empty gno nothing else is set up: no views, no data load and no receiver, so gp
        // is only an empty SyLR (given the gno when it is an empty string rather than null).
        if (StringUtils.isEmpty(gno)){
            gp = new SyLR();
            if (gno != null) gp.setGno(gno);
        } else {
            // The group is read from the database first because cancelGpMsgRed and every later
            // step read gp.
            gp = GpDao.getSyGp(mApp.db,gno);//群
            cancelGpMsgRed();
            LoginResponse response = LoginDao.getLoginInfo(mApp.db);
            if (response != null && !StringUtils.isEmpty(response.getToken_type()))
                token_type = response.getToken_type();
            user = UserProfileDao.getLoginUserInfo(mApp.db);
            // Order matters: createView makes the adapter that showData inside bindData notifies,
            // and initDragView restores the draft into the input built there.
            createView();
            bindData();
            getVGstatus();
            initDragView();
        }
    }

    /**
     * Marks the group as shown with zero unread, saves it, then broadcasts ACTION_GP_UPDATE_FINISH
     * with the gno so other screens can refresh the group's badge.
     */
    private void cancelGpMsgRed() {
        if (gp == null)
            return;
        gp.setIsShow("Y");
        gp.setUnRead(0);
        GpDao.updateActiveGroup(x.getDb(MyApp.daoConfig),gp);
        Intent intent = new Intent("ACTION_GP_UPDATE_FINISH");
        intent.putExtra("gno",gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The receiver was registered twice in bindData (locally and with the system for
     * connectivity), so it is removed from both; myReceive is null when no gno was given.
     */
    @Override
    protected void onDestroy() {
        if (myReceive != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceive);
            unregisterReceiver(myReceive);
        }
        super.onDestroy();
    }


    /**
     * Stops the audio services started in onResume and hides the keyboard; for the group owner
     * (user id equals gp oid) an end time is saved. The empty catch covers a null user or gp.
     */
    @Override
    protected void onPause() {
        stopService(new Intent(mContext, AudioMsgPlayerService.class));
        stopService(new Intent(mContext, AudioMsgRecorderService.class));
        hideSoftInput();
        try {
            if (user.getUoid().equals(gp.getOid()))
                LoadChatDataUtils.saveEndActionTime(gp.getGno());
        } catch (Exception e) {}
        super.onPause();
    }

    /**
     * Starts the player, video download and recorder services each time the screen is shown. Group
     * types "20" and "25" repeat the payment check on every resume, all others are marked free.
     */
    @Override
    protected void onResume() {
        startService(new Intent(mContext, AudioMsgPlayerService.class));
        startService(new Intent(mContext, GroupDownVideoService.class));
        startService(new Intent(mContext,AudioMsgRecorderService.class));
        if (gp != null && ("20".equals(gp.getTp()) || "25".equals(gp.getTp()))){
            isRequiredPay = true;
            checkPayment();
        }else{
            isRequiredPay = false;
        }
        // Refreshes the unread comment badge each time the screen returns.
        getActionRep();
        super.onResume();
    }

    //监听Back键按下事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so backAction always saves state before finish; onBackPressed is
        // not reached for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAction();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Builds the list and input wiring; the adapter receives adminIds and forbidden as they are
     * now, which is null on the first call.
     */
    private void createView() {
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.drawable.title_bar_return_selector);
        iv_right.setImageResource(R.drawable.nav_gp_more);

        mLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(mLayoutManager);
        adapter = new GpChatAdapter(mApp,this, msgs, gp, adminIds, user, token_type,forbidden);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new MyOnScrollListener());
        listView.addOnLayoutChangeListener(new MyLayoutChangeListener());
        // No IME action and a multi-line type make Enter insert a newline; messages go out only
        // through tv_send. The box grows to at most five lines before scrolling.
        et_content_b.setImeOptions(EditorInfo.IME_ACTION_NONE);
        et_content_b.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_content_b.setSingleLine(false);
        et_content_b.setMaxLines(5);
        et_content_b.addTextChangedListener(new MyTextWatcher());
        et_content_b.setOnFocusChangeListener(new MyFocusChangeListener());
        et_content_b.setOnTouchListener(new MyOnTouchListener());
        ll_redp.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        ll_link.setOnClickListener(this);
        ll_tw.setOnClickListener(this);
        ll_video.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        ll_fk.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);

        ll_commemnnt.setOnClickListener(this);
        ll_group_seal_back.setOnClickListener(this);
        ll_group_seal_out.setOnClickListener(this);

        //语音点击事件
        tv_audio_id.setOnTouchListener(new RecordOnTouchLIstener());
    }

    	/**
    	 * Fills the title, loads the first messages, asks for tips and ban state, and registers
    	 * the receiver; called once from onCreate after createView.
    	 */
    	private void bindData() {
            if(gp != null && gp.getNm() != null)
        		tv_title.setText(gp.getNm());
            // For type "10" a contact note, when present, replaces the group name in the title.
            if(gp != null && gp.getTp() != null && gp.getTp().equals("10")){

                Contact contact = ContactDao.getContactByGno(ViewHolderUtils.getDb(),gp.getGno());
                if( contact != null && !StringUtils.isEmpty(contact.getNote())){
                        tv_title.setText(contact.getNote());
                }
            }
               showData();
                getTipTask();

    	// Starts SecurityContextService only when the app has no OSS client yet.
    	if(mApp.oss == null)
		   startService(new Intent(GroupChatAct.this,SecurityContextService.class));

        if (sourceGno != null){
            saveIntercomAddfdText();
        }
        // The ll_fk button appears only when the "ISREC" preference holds "Y".
        isRec = (String) new SharedPreferencesHelper(mContext,"ISREC").getSharedPreference("ISREC", null);
        if ("Y".equals(isRec))
            ll_fk.setVisibility(View.VISIBLE);

    	// Actions ending in gp.getGno() are per group, so broadcasts meant for other groups do not
    	// match this filter.
    	myReceive = new GroupChatAct.MyReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GP_DID_GP_PAY");
        intentFilter.addAction("ACTION_CHAT_CHANCE_MEMNER");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");//网络变化
        intentFilter.addAction("ACTION_GP_DISMISS" + gp.getGno());
        intentFilter.addAction("ACTION_MSG_REFRESH");
        intentFilter.addAction("ACTION_MSG_req_PAY");
        intentFilter.addAction("ACTION_RECOMMENT_NOTI");
        intentFilter.addAction("ACTION_COIN_CHANGE");
        intentFilter.addAction("ACTION_GP_UPDATE_NAME");
        intentFilter.addAction("ACTION_GP_TO_KF_ACT"+gp.getGno());
        intentFilter.addAction("ACTION_LR_ANCHOR_SERVICE");
        intentFilter.addAction("ACTION_SEND_MSG_SINGLE_TEXT_"+gp.getGno());
        intentFilter.addAction("ACTION_JPUSH_REFRSH_NEW_DATA_LTS"+gp.getGno());
        intentFilter.addAction("ACTION_GP_UPDATE_CHAT_MSG"+gp.getGno());
        intentFilter.addAction("ACTION_GP_REMOVE_CHAT_MSG"+gp.getGno());
        intentFilter.addAction("ACTION_GP_AUDIO_UI_START");
        intentFilter.addAction("ACTION_S_AUDIO_UI_START");
        intentFilter.addAction("ACTION_GP_AUDIO_UI_FINISH");
        intentFilter.addAction("ACTION_S_AUDIO_UI_FINISH");
        intentFilter.addAction("ACTION_GP_MSG_SENT_FAIL");
        intentFilter.addAction("ACTION_SHARE_MSG_ACT");
        intentFilter.addAction("ACTION_NO_PERMISSION");
        intentFilter.addAction("ACTION_GP_AUDIO_R_UI_FINISH");
        intentFilter.addAction("ACTION_GP_REQUST_PERMMITION");
        intentFilter.addAction("ACTION_D_OPEN_RED_TW");
        intentFilter.addAction("ACTION_D_OPEN_JD");
        intentFilter.addAction("ACTION_CHAT_GET_NEW_MSG");
        intentFilter.addAction("ACTION_PAY_BILL");
        intentFilter.addAction("ACTION_PUSH_NEW_DATA"+gp.getGno());
        intentFilter.addAction("ACTION_ADMIN_GAG_SENDMSG");
        intentFilter.addAction("ACTION_LR_SETTING_ADDFRIEND_ST");
        intentFilter.addAction("ACTION_LR_SETTING_ADMINS_ST");
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceive, intentFilter);
        // Connectivity changes are system broadcasts, so they need a global registration.
        registerReceiver(myReceive, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        //开始聊天
        Intent service = new Intent(mContext, ClickActionTraceService.class);
        // Trace event pairing with "GPB_OUT" sent from backAction.
        service.putExtra("act", "GPB_IN");
        service.putExtra("ext",gno);
        startService(service);
    }

    /**
     * Restores a saved draft: opens the keyboard, restores the @ target and puts back the text.
     * The draft is deleted on send or rewritten in backAction.
     */
    private void initDragView() {
        if (gp != null){
            DraftMsg draftMsg = DraftMsgDao.getDraft(mApp.db, gp.getGno());
            if (draftMsg != null){
                popupSoftKeyBoard();
                atOid = draftMsg.getAtOid();
                if (draftMsg.getTxt() != null){
                    et_content_b.setText(draftMsg.getTxt());
                }
            }
        }

    }

    /**
     * Focuses the input, then shows the keyboard 600 ms later; flag 2 is
     * InputMethodManager.SHOW_FORCED. The cursor is moved to the end of any restored text.
     */
    public void popupSoftKeyBoard(){
        et_content_b.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹出输入法
                inputMethodManager.showSoftInput(et_content_b, 2);
                if (et_content_b != null && et_content_b.getText() != null )
                et_content_b.setSelection(et_content_b.getText().toString().length());
            }
        },600);
    }

    /**
     * Click dispatch for the toolbar and input area; most actions first check for an anonymous
     * token and send the user to login instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                backAction();
                finish();
                break;
            case R.id.iv_right:
                enterSetting();
                break;
            case R.id.ll_commemnnt:
                // A non-empty token_type equal to "anony" means no real login, so the comment view
                // is not opened.
                if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                    IntentUtils.enterLogin(mContext);
                }else {
                    IntentUtils.enterActionView(mContext, ll_commemnnt);
                }
                break;
            case R.id.ll_fk:
                if (gp != null && !StringUtils.isEmpty(gp.getGno())){
                    Intent intent = new Intent(mContext, SendBillAct.class);
                    intent.putExtra("gno",gp.getGno());
                    mContext.startActivity(intent);
                }

                break;

            case R.id.ll_group_seal_back:
                finish();
                break;
            case R.id.ll_group_seal_out:
                // Leaving a sealed or gagged group: the draft is deleted first, and the screen
                // closes only if the exit call succeeds.
                DraftMsgDao.deleteDraft(mApp.db,gp.getGno());
                LoadChatDataUtils.exitGp(mContext, true, gp.getGno(), new ActionCallbackListener<EntityData>() {
                    @Override
                    public void onSuccess(EntityData data) {
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });

                break;
            case R.id.ll_link:
                if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                    IntentUtils.enterLogin(mContext);
                }else{
                    IntentUtils.enterCreateNews(mContext,token_type,gp,addStatus,addStatusTip);
                }
                break;
            case R.id.ll_location:
                if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                    IntentUtils.enterLogin(mContext);
                }else {

                    IntentUtils.enterCreateLocation(mContext, token_type, gp, addStatus, addStatusTip);
                }
                break;
            case R.id.ll_record:
                if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                    IntentUtils.enterLogin(mContext);
                }else {
                    hideSoftInput();
                    // Toggles between the hold-to-talk button and the text row; the icon switches
                    // to show the mode the next tap will open.
                    if (tv_audio_id.getVisibility() == View.VISIBLE) {
                        hideAudioRecordView();
                        iv_audio.setImageResource(R.drawable.icon_d_record);
                    } else {
                        showAudioRecordView();
                        iv_audio.setImageResource(R.drawable.icon_d_keyb);
                    }
                }
                break;
            case R.id.ll_redp:
                if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                    IntentUtils.enterLogin(mContext);
                }else{
                    createRedp();
                }
                break;
            case R.id.ll_tw:
                if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                    IntentUtils.enterLogin(mContext);
                }else{
                    // Without storage access the click is abandoned: on Android M and later a
                    // request with code 2 is made, otherwise a settings dialog is shown, and the
                    // user must tap again.
                    if (!PermissionUtils.checkReadPermissions(mContext)){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},2);
                        else
                            toPermissionSettingDialog(mContext,mContext.getString(R.string.lb_permission_read_external_storage));
                        return;
                    }
                    Intent intent = new Intent(mContext, NewCreateTwAct.class);
                    // "P" here and "V" in the video branch select what NewCreateTwAct creates;
                    // addStatus and its tip go along so that screen can apply the same sending
                    // block.
                    intent.putExtra("fromTp","P");
                    intent.putExtra("fromWhere","S");
                    intent.putExtra("gp",gp);
                    intent.putExtra("addStatus",addStatus);
                    intent.putExtra("addStatusTip",addStatusTip);
                    startActivity(intent);
                }
                break;
            case R.id.ll_video:
                if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                    IntentUtils.enterLogin(mContext);
                }else{
                    if (!PermissionUtils.checkReadPermissions(mContext)){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},2);
                        else
                            toPermissionSettingDialog(mContext,mContext.getString(R.string.lb_permission_read_external_storage));
                        return;
                    }
                    Intent intent = new Intent(mContext, NewCreateTwAct.class);
                    intent.putExtra("fromTp","V");
                    intent.putExtra("fromWhere","S");
                    intent.putExtra("gp",gp);
                    intent.putExtra("addStatus",addStatus);
                    intent.putExtra("addStatusTip",addStatusTip);
                    startActivity(intent);
                }
                break;
            case R.id.tv_send:
                sendTextMsg();
                break;
            default:
                break;
        }
    }

    /**
     * Saves state on leaving: it takes the newest stored message as the group's last time and
     * summary, zeroes unread, saves gp, and sends the "GPB_OUT" trace. Opened from a notification,
     * it also brings MainAct back. Last, it saves the typed text as a draft, or deletes the draft
     * when the input is empty.
     */
    private void backAction() {
        stopPlayVoice = true;
        AppManager.getAppManager().removeaCtivityStack();

        //保存最后一条消息
        GMsg gMsg = MsgDao.getLastestMsg(x.getDb(MyApp.daoConfig),gp.getGno());
        if (gMsg != null) {
            gp.setLt(gMsg.getLts());
            FollowUtils.gLastMsgStrWithMsg(mContext,gMsg,gp);
        }
        gp.setUnRead(0); //清除消息数量
        GpDao.saveSyGp(x.getDb(MyApp.daoConfig), gp);

        //结束群聊
        Intent service = new Intent(mContext, ClickActionTraceService.class);
        service.putExtra("act", "GPB_OUT");
        service.putExtra("ext",gp.getGno());
        startService(service);

        if ("Y".equals(this.getIntent().getStringExtra("fromNoti"))){
            Intent intent = new Intent(mContext, MainAct.class);
            intent.putExtra("islogin","islogin");
            // CLEAR_TOP returns to an existing MainAct instead of stacking a new one when the chat
            // was opened from a notification.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        if (et_content_b.getText().length() > 0){
            //保存草稿
            DraftMsg draftMsg = new DraftMsg();
            draftMsg.setGno(gp.getGno());
            draftMsg.setTxt(et_content_b.getText().toString());
            if (atOid != null)
                draftMsg.setAtOid(atOid);
            DraftMsgDao.save(mApp.db,draftMsg);
        }else {
            DraftMsgDao.deleteDraft(mApp.db,gp.getGno());
        }
    }

    /**
     * Picks the settings screen by group type: "10" opens GpSingleSettingAct, "25"
     * LiveRoomSettingAct, any other GpSettingAct. The trace event is sent even when an anonymous
     * user is redirected to login.
     */
    private void enterSetting() {

        if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
            IntentUtils.enterLogin(mContext);
        }else{
            Intent intent;
            if (!"10".equals(gp.getTp())){
                if ("25".equals(gp.getTp())){
                    intent  = new Intent(mContext, LiveRoomSettingAct.class);
                }else{
                    intent = new Intent(mContext, GpSettingAct.class);
                }
            }else {
                intent = new Intent(mContext, GpSingleSettingAct.class);
            }
            intent.putExtra("gp", gp);
            startActivity(intent);
        }

        //进入设置
        Intent service = new Intent(mContext, ClickActionTraceService.class);
        service.putExtra("act", "TAP_SETTING");
        mContext.startService(service);
    }

    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
        // notEnoughtHeight is true when the content is taller than the list; the jump to the last
        // row runs only when it is false, that is when all rows fit on screen.
        final boolean notEnoughtHeight = listView.computeVerticalScrollRange() > listView.getHeight();
        if (msgs.size() > 0 && !notEnoughtHeight) {
            mLayoutManager.scrollToPosition((msgs.size() - 1));
        }
    }

    /**
     * Re-anchors rows on every layout: rows stack from the bottom only when the content is taller
     * than the list, otherwise a short conversation starts at the top.
     */
    private class MyLayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            final boolean notEnoughtHeight = listView.computeVerticalScrollRange() > listView.getHeight();
            ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(notEnoughtHeight);
        }
    }

    private class MyTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // A typed "@" in a group opens the member list; the member picked comes back as
            // ACTION_CHAT_CHANCE_MEMNER.
            if (i3 == 1 && charSequence.charAt(i) == '@' && !"10".equals(gp.getTp())) {
                // count (i3) of exactly one means a single character was typed at position i;
                // pasting text that contains "@" or deleting does not open the picker, nor does a
                // type "10" chat.
                Intent intent = new Intent(mContext, AtPersonAct.class);
                intent.putExtra("gp", gp);
                intent.putExtra("isAdmin", LoadChatDataUtils.isAdminHandler(gp, adminIds, user));
                startActivity(intent);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Lets the multi-line input scroll its own text by stopping the list's parent from
     * intercepting the touch until ACTION_UP. Every touch also broadcasts
     * ACTION_DI_SELECT_TO_BOTTOM and refocuses the input; returning false leaves normal EditText
     * handling in place.
     */
    private class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.et_content_b){
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP){
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    // Anonymous users get the keyboard closed and the login screen when they lift
                    // the finger on the input.
                    if (v.getId() == et_content_b.getId() && !StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                        hideSoftInput();
                        IntentUtils.enterLogin(mContext);
                    }
                }
                Intent intent = new Intent("ACTION_DI_SELECT_TO_BOTTOM");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                et_content_b.requestFocus();
            }

            return false;
        }
    }
    private class MyFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Anonymous users never keep the keyboard: gaining focus closes it right away.
            if (v.getId() == et_content_b.getId() && hasFocus && !StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                hideSoftInput();
            }

        }
    }

    /**
     * Loads older messages when scrolling stops with the first row in view, only when more than
     * three rows are loaded and no load is running.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (msgs.size() > 3 && firstVisibleItem == 0) {
                    if (!loadingMoreData){
                        loadingMoreData = true;
                        getNetPageData();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Positions are recorded on every scroll so the idle check and isLastVisible see
            // current values.
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        }
    }

    //判断消息列表显示是否显示底部
    private boolean isLastVisible() {
        int numItems = msgs.size();
        Log.d("dealOldData","==== numItems " + numItems);
        // The list counts as at the bottom when one of the last two rows is visible: with 30 rows,
        // lastVisibleItem 28 gives true and 27 gives false.
        if (lastVisibleItem < numItems - 2) {
            return false;
        } else {
            return true;
        }
    }

    //初始聊天记录
    private void showData() {
        // Local data first: the newest page is shown (minLts is still Long.MAX_VALUE on this
        // single call from bindData), then newer messages are fetched. With an empty database a
        // blocking progress dialog opens and history older than Long.MAX_VALUE is requested
        // instead.
        msgs.clear();
        List<GMsg> msgList = getPageData();
        if (msgList.size() > 0) {
            msgs.addAll(msgList);
            removeRepeateData();
            adapter.notifyDataSetChanged();
            if (msgs.size() > 0) {
                minLts = msgs.get(0).getLts();
                mLayoutManager.scrollToPosition((msgs.size() - 1));
            }
            getNewDataFromNet();//请求新数据
        } else {//本地没有消息，从网络获取历史数据
            showMyProgressWithContent(TAG, mContext, mContext.getResources().getString(R.string.lb_loading), false);
            getOldDataFromNet(Long.MAX_VALUE);
        }

    }

    //往后获取群聊聊天记录--本地有消息记录，根据缓存的时间戳取
    private void getNewDataFromNet() {
        // The cached timestamp key is per group; an empty value is passed as "" so the server
        // chooses the range, and "N" asks for messages after it.
        String oldTimeStamp = AppDao.getTimeStamp(mApp.db, "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gp.getGno());
        if (StringUtils.isEmpty(oldTimeStamp))
            oldTimeStamp = "";
        LoadChatDataUtils.loadGpData(mContext, oldTimeStamp, "N", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
            @Override
            public void onSuccess(List<GMsg> data) {
        // Any new data triggers a full reload of the newest page from the database, replacing
        // msgs, so older pages loaded earlier by scrolling are dropped and minLts is reset from
        // the new first row.
        if (data != null && data.size() > 0){
            msgs.clear();
            minLts = Long.MAX_VALUE;
            List<GMsg> tempdata = getPageData();
            msgs.addAll(tempdata);
            removeRepeateData();
            adapter.notifyDataSetChanged();
            if (msgs.size() > 0){
                minLts = msgs.get(0).getLts();
                mLayoutManager.scrollToPosition((msgs.size() - 1));
            }
            }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    //加载更多聊天内容
    private void getNetPageData() {
        // Older page from the database below minLts is prepended; scrolling to position
        // data.size() keeps the row that was first in view at the top. When the database has
        // nothing older, the network is asked for history before the current first row, and
        // loadingMoreData stays set until that call returns.
        List<GMsg> data = getPageData();
        if (data.size() > 0) {
            msgs.addAll(0, data);
            removeRepeateData();
            adapter.notifyDataSetChanged();
            if (msgs.size() > 0){
                minLts = msgs.get(0).getLts();
                mLayoutManager.scrollToPositionWithOffset(data.size(),0);
            }
            loadingMoreData = false;
        } else {
            if (msgs.size() > 0) {
                    getOldDataFromNet(msgs.get(0).getLts());
            }
        }
    }

    //往前获取历史数据
    private void getOldDataFromNet(long lts){
        // Asks for messages older than lts ("O"), then re-reads the database below the current
        // minLts instead of using the returned list directly.
        LoadChatDataUtils.loadGpData(mContext, lts + "", "O", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
            @Override
            public void onSuccess(List<GMsg> data) {
            if (data != null && data.size() > 0){
                List<GMsg> tempdata = getPageData();
                if (tempdata.size() > 0) {
                    // With rows already shown, the older page is prepended and the old first row
                    // kept in place; with an empty list it becomes the whole list and the view
                    // jumps to its last row.
                    if (msgs.size() > 0) {
                        msgs.addAll(0, tempdata);
                        removeRepeateData();
                        adapter.notifyDataSetChanged();
                        try {
                            minLts = tempdata.get(0).getLts();
                            mLayoutManager.scrollToPositionWithOffset(tempdata.size(),0);
                        } catch (Exception e) {

                        }
                    } else {
                        msgs.addAll(tempdata);
                        removeRepeateData();
                        adapter.notifyDataSetChanged();
                        try {
                            minLts = tempdata.get(0).getLts();
                            mLayoutManager.scrollToPositionWithOffset(tempdata.size() - 1,0);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Both callbacks clear the paging guard and close the initial loading dialog, so a
            // failed history fetch does not leave the screen blocked.
            loadingMoreData = false;
            disMyProgress(GroupChatAct.TAG);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                loadingMoreData = false;
                disMyProgress(GroupChatAct.TAG);
            }
        });
    }

    /**
     * Reads at most PAGE_ITEM_CNT rows before minLts: it counts matching rows, then skips all but
     * the last page. For 47 rows, rows = 20 and offset = 27; for 12, rows = 12 and offset = 0; for
     * 0 it queries zero rows. A null result becomes an empty list so callers can test size().
     */
    private List<GMsg> getPageData() {
        int gMsgCnt = MsgDao.getGMsgCntThanSmall(mApp.db, gp.getGno(),"gp","Y", minLts,false);
        int rows = gMsgCnt > PAGE_ITEM_CNT ? PAGE_ITEM_CNT : gMsgCnt;
        int offset = gMsgCnt - rows;
        List<GMsg> gMsgList = MsgDao.getGMsgByMsgTypeAndPage(mApp.db, gp.getGno(),"gp","Y", minLts, offset,rows,false);
        gMsgList = gMsgList == null ? new ArrayList<GMsg>() : gMsgList;
        return gMsgList;
    }
    /**
     * 获取极光推送的新数据--强制从本地取数据
     */
    private List<GMsg> getJPushNewData(){
        if (msgs.size() > 0) {
            long maxLTS = msgs.get(msgs.size()-1).getLts();
            int gMsgCnt = MsgDao.getGMsgCntThanBig(mApp.db, gp.getGno(),"gp","Y", maxLTS,true);
            List<GMsg> gMsgList = MsgDao.getNewGMsgByMsgTypeAndPage(mApp.db, gp.getGno(),"gp","Y", maxLTS, 0,gMsgCnt,true);
            if (gMsgList != null && gMsgList.size() > 0)
                Collections.reverse(gMsgList);
            gMsgList = gMsgList == null ? new ArrayList<GMsg>() : gMsgList;
            return gMsgList;
        } else {//强制从本地数据取一页数据展示
            minLts = Long.MAX_VALUE;
            return getPageData();
        }
    }

    /**
     * Removes repeated gmids, keeping the first occurrence: for each i the inner loop walks down
     * from the end removing later matches, so gmids a,b,a,c,b become a,b,c. A null gmid at a
     * compared position throws, which the catch swallows, ending the pass early. The adapter is
     * notified of a full change after every call.
     */
    private void removeRepeateData() {
        try {
            for (int i = 0; i < msgs.size() - 1; i++) {
                for (int j = msgs.size() - 1; j > i; j--) {
                    if (msgs.get(j).getGmid().equals(msgs.get(i).getGmid())) {
                        msgs.remove(j);
                    }
                }
            }
        } catch (Exception e) {

        }
        adapter.notifyDataSetChanged();
    }

    //获取群提示及禁言状态
    private void getTipTask(){

        // Tips are requested ("Y") only when no display time is cached, or when the cached time is
        // more than 24 hours old (86,400,000 ms) and the cached count is missing or zero. A time 2
        // hours old gives "N"; one 30 hours old with count "3" gives "N"; with count "0" it gives
        // "Y".
        String isGetTip;
        String count = mApp.getCacheString("ad_count"+gno);
        String lt = mApp.getCacheString("ad_time"+gno);
        if(!StringUtils.isEmpty(lt) && (System.currentTimeMillis() - Long.valueOf(lt).longValue()) <= (24L * 60 * 60 * 1000)){
            isGetTip = "N";
        }else if(!StringUtils.isEmpty(lt) && !StringUtils.isEmpty(count) && Integer.valueOf(count).intValue() != 0){
            isGetTip = "N";
        }else {
            isGetTip = "Y";
        }
        LoadChatDataUtils.getTipTask(mContext, gp.getGno(), isGetTip,null,null,new ActionCallbackListener<GroupForbidden>() {
            @Override
            public void onSuccess(GroupForbidden data) {
                    forbidden = data;
                    updateTip();
            }
            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Shows the tip popup unless ban level is 1 or 2. For admins whose tips contain a newline
     * while the extra text is enabled, the part after the first line is replaced by the extra text
     * and marked red: "A\nB" with extra "C" becomes "A\nC". "A\n" splits to one part, giving
     * "A\n\nC".
     */
    private void updateTip(){
        if (!StringUtils.isEmpty(forbidden.getTips()) && 1 != forbidden.getBanLevel() && 2 != forbidden.getBanLevel()){
            String pushTips = forbidden.getTips();
            if (isAdmin){
                phushRedTip = false;
                if (pushTips.contains("\n")){
                    if (forbidden.getYinLiuTips() != null && forbidden.getIsYinLiu() != null && forbidden.getIsYinLiu().equals("Y")){
                        String[] tipsTemp = pushTips.split("\n");
                        phushRedTip = true;
                        if (tipsTemp.length > 1){
                            pushTips = tipsTemp[0] + "\n" + forbidden.getYinLiuTips();
                        }else {
                            pushTips = forbidden.getTips() + "\n" + forbidden.getYinLiuTips();
                        }
                    }
                }
            }
            showPopwindow(pushTips);
        }
        forbidden.getCreatorOnly();
        String error = forbidden.getError();
        int bangLevel = forbidden.getBanLevel();
        // The whole condition holds only when error is "-2"; ban level 1 sets the gag title, and
        // both 1 and 2 delete the draft and show the seal overlay.
        if ((forbidden == null || !"0".equals(error)) && "-2".equals(error)){
            if (0 != bangLevel){//禁言状态
                if (1 == bangLevel){//禁言
                    tv_seal_title.setText(getString(R.string.lb_gag_title));

                    DraftMsgDao.deleteDraft(mApp.db,gp.getGno());

                    ll_group_seal.setVisibility(View.VISIBLE);
                    // The group owner (open id equal to gp oid) gets the exit button hidden with
                    // INVISIBLE, so the layout keeps its space.
                    if (gp != null && LoginDao.getOpenId(ViewHolderUtils.getDb()) != null && LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gp.getOid())){
                        ll_group_seal_out.setVisibility(View.INVISIBLE);
                    }else {
                        ll_group_seal_out.setVisibility(View.VISIBLE);
                    }
                }else if (2 == bangLevel){//封群
                    DraftMsgDao.deleteDraft(mApp.db,gp.getGno());
                    ll_group_seal.setVisibility(View.VISIBLE);
                    if (gp != null && LoginDao.getOpenId(ViewHolderUtils.getDb()) != null && LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gp.getOid())){
                        ll_group_seal_out.setVisibility(View.INVISIBLE);
                    }else {
                        ll_group_seal_out.setVisibility(View.VISIBLE);
                    }

                }
            }
        }

        // kfTips is set only when the database holds an empty, not null, list of this user's
        // groups, creator-only is "N", and the user is not an admin.
        if (user != null){
            List<SyLR> myGps = GpDao.getMyGpByOid(mApp.db,user.getUoid());
            if (myGps != null && myGps.size() == 0){
                if (forbidden.getCreatorOnly() != null && forbidden.getCreatorOnly().equals("N") && !isAdmin){
                    //未加群聊天提醒
                    kfTips = true;
                }
            }
        }
    }

    /**
     * Builds a new tip popup each call: background alpha 200 of 255, a translucent backing color,
     * and a red span over the trailing extra text when updateTip flagged it. With tips of length
     * 10 and extra text of length 4, the span covers 6 to 10. Showing is skipped while finishing,
     * when the decor window may be gone.
     */
    private void showPopwindow(String tips) {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.act_chat_gag_tip_ani, null);
        TextView tv_gag_ani_content = (TextView) view.findViewById(R.id.tv_gag_ani_content);
        view.getBackground().setAlpha(200);
        if (forbidden.getIsYinLiu() != null && forbidden.getIsYinLiu().equals("Y") && forbidden.getYinLiuTips() != null && isAdmin && phushRedTip){
            SpannableString spannableString = new SpannableString(tips);
            int length = forbidden.getYinLiuTips().length();
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff0000));
            spannableString.setSpan(span,tips.length() - length,tips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_gag_ani_content.setText(spannableString);
        }else {
            tv_gag_ani_content.setText(tips);
        }
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable color = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(color);
        window.setAnimationStyle(R.style.Animation_gag_tip_ani);
        if (!isFinishing())
            window.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Decides whether the user must pay before chatting. Offline, the cached gp fields decide: ep
     * "Y" means free, and only the verification prompt may appear; otherwise payment is required
     * and either the verification prompt or the fee dialog is shown. Online, the server answer
     * goes to updateCheckPayment.
     */
    private void checkPayment() {

        if (StringUtils.isEmpty(gp.getGno()))
            return;
        if (!NetUtils.isNetworkConnected(mContext)){
            if ("Y".equals(gp.getEp())){
                isRequiredPay = false;
                GpDao.updatePayment(mApp.db,gno);

                if (gp.getIsPassYx() != null && gp.getIsPassYx().equals("N")){
                    GpDao.updateChooseTips(mApp.db,gno,gp.getIsPassYx(),gp.getYxTips());
                    showChooseView(gp.getYxTips());
                }
            }else {
                isRequiredPay = true;
                if (gp.getIsPassYx() != null && gp.getIsPassYx().equals("N")){
                    GpDao.updateChooseTips(ViewHolderUtils.getDb(),gp.getGno(),gp.getIsPassYx(),gp.getYxTips());
                    showChooseView(gp.getYxTips());
                }else {
                    // Fee dialog outcome: paying runs didPay; declining closes the screen for the
                    // group owner and leaves the group for others, and any exception (such as a
                    // null user) is treated as declining.
                    GpDialogUtils.showFeeAlertDialog(mContext, gp, user, new ActionCallbackListener<GroupPayment>() {
                        @Override
                        public void onSuccess(GroupPayment data) {
                            didPay();
                        }
                        @Override
                        public void onFailure(String errorEvent, String message) {
                            try {
                                if (user.getUoid().equals(gp.getOid()))
                                    finish();
                                else
                                    didNotPay();
                            } catch (Exception e) {
                                didNotPay();
                            }
                        }
                    });
                }
            }
        } else {
            LoadChatDataUtils.checkPayment(mContext,gp ,new ActionCallbackListener<GroupPayment>() {
                @Override
                public void onSuccess(GroupPayment data) {
                    updateCheckPayment(data);
                }
                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    /**
     * Verification prompt with two actions: the first dismisses and opens ChargeAct for
     * EDIT_CHARGE (or login for anonymous users), the second dismisses and closes the chat. The
     * dialog is reached through the static ChatFeeUtils.myDialog.
     */
    private void showChooseView(final String tips){
        ChatFeeUtils.showAlertDialog(mContext, gp, tips, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //立即付费（去付费）
                if (ChatFeeUtils.myDialog != null)
                    ChatFeeUtils.myDialog.dismiss();
                if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                    IntentUtils.enterLogin(mContext);
                }else {
                    Intent intent = new Intent(mContext, ChargeAct.class);
                    startActivityForResult(intent, EDIT_CHARGE);
                }
            }
        }, new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (ChatFeeUtils.myDialog != null)
                        ChatFeeUtils.myDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Applies the server's payment answer. Error "0" updates admins, name and open settings,
     * saving a non-empty name. ep "Y" marks the group free and records the owner's start time.
     * Otherwise the price and tip texts are stored; the fee dialog appears only when the price is
     * above zero and no verification is pending.
     */
    private void updateCheckPayment(GroupPayment data){

        if (data != null && !StringUtils.isEmpty(data.getError()) && "0".equals(data.getError())){
            adminIds = data.getAdminIds();//管理员
            isAdmin = LoadChatDataUtils.isAdminHandler(gp, adminIds, user);//是否为管理员

            gp.setNm(data.getNm());
            gp.setStOpenIds(data.getStOpenIds());
            gp.setIsSetOpen(data.getIsSetOpen());
            if (!StringUtils.isEmpty(data.getNm())) {
                GpDao.updateGpNm(mApp.db, gno, data.getNm());
            }
        }
        if ("Y".equals(data.getEp())){//免费
            isRequiredPay = false;
            GpDao.updatePayment(mApp.db,gno);
            try {
                if (user.getUoid().equals(gp.getOid()))
                    LoadChatDataUtils.saveStartActionTime(gp.getGno());
            } catch (Exception e) {
            }
            //群聊免费，且通过验证判断
            if (data.getIsPassYx() != null && data.getIsPassYx().equals("N")) {
                GpDao.updateChooseTips(mApp.db,gno,data.getIsPassYx(),data.getYxTips());
                showChooseView(data.getYxTips());
            }

        }else{
            isRequiredPay = true;
            //群聊收费
            gp.setGrpPayAmount(data.getePrice());
            if (gp != null && data.geteTips()!= null)
                gp.seteTips(data.geteTips());
            if (gp != null && data.geteBtn()!= null)
                gp.seteBtn(data.geteBtn());

            GpDao.updatePaymentTips(mApp.db,gno,data.geteTips(),data.getTips(),data.geteBtn(),data.getTipsUrl());

            if (data.getIsPassYx() != null && data.getIsPassYx().equals("N")){
                GpDao.updateChooseTips(mApp.db,gno,data.getIsPassYx(),data.getYxTips());
                showChooseView(data.getYxTips());
            }else {
                // With a price of 0 no dialog is shown, though isRequiredPay stays true.
                if (data.getePrice() > 0) {
                    //缴费
                    GpDialogUtils.showFeeAlertDialog(mContext, gp, user, new ActionCallbackListener<GroupPayment>() {
                        @Override
                        public void onSuccess(GroupPayment data) {
                            didPay();
                        }
                        @Override
                        public void onFailure(String errorEvent, String message) {
                            try {
                                if (user.getUoid().equals(gp.getOid()))
                                    finish();
                                else
                                    didNotPay();
                            } catch (Exception e) {
                                didNotPay();
                            }
                        }
                    });
                }
            }
        }
    }

    //缴费逻辑判断，订单状态查询
    private void didPay() {
        LoadChatDataUtils.didGroupPaymentOrder(mContext,gp.getGno(), new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                if ("0".equals(data.getError())) {
                    OrderUtils.didPayFinish(mContext, data.getOc(), new ActionCallbackListener<EntityData>() {
                        @Override
                        public void onSuccess(EntityData data) {
                            isRequiredPay = false;
                            DialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.lb_pay_success), true, null, null);
                        }
                        @Override
                        public void onFailure(String errorEvent, String message) {
                            DialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.lb_pay_undone), true, null, null);
                        }
                    });
                }else if ("-7".equals(data.getError())){
                    LikeUtils.showConfirmDialog(mContext, getString(R.string.lb_goods_charge), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LikeUtils.myDialog != null)
                                LikeUtils.myDialog.dismiss();
                            //充值
                            Intent intent = new Intent(mContext, ChargeAct.class);
                            startActivityForResult(intent, EDIT_CHARGE);
                        }
                    });
                }
            }
            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    //拒绝缴费后续工作
    private void didNotPay(){
        //退出群聊
        LoadChatDataUtils.didNotPay(mContext,gp.getGno(), new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * 获取群聊未读回复消息
     */
    private void getActionRep() {
        // Shows the unread comment badge from "cnt" and "head"; if either key is missing both stay
        // null and the badge is hidden. Counts above 9999 are shown as "9999+" followed by a fixed
        // suffix. Both branches broadcast ACTION_RECOMMENT_NEW with "N".
        LoadChatDataUtils.getMsgReplyCount(mContext, new ActionCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String count = null,header = null;
                try {
                    count = data.getString("cnt");
                    header= data.getString("head");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!StringUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
                    //设置群聊评论并展示
                    if (ll_commemnnt != null ) ll_commemnnt.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(count) > 9999)
                        tv_comment_msg.setText("9999+\u6761\u65b0\u6d88\u606f");
                    else
                        tv_comment_msg.setText(count + "\u6761\u65b0\u6d88\u606f");
                    ImageLoader.getInstance().displayImage(header, iv_head, ImageUtil.getHeadFOptionsInstance());
                    //消息改变通知
                    Intent intent1 = new Intent("ACTION_RECOMMENT_NEW");
                    intent1.putExtra("RecommentNew", "N");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                } else {
                    if (ll_commemnnt != null) ll_commemnnt.setVisibility(View.GONE);
                    //消息改变通知
                    Intent intent1 = new Intent("ACTION_RECOMMENT_NEW");
                    intent1.putExtra("RecommentNew", "N");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                }
            }
            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }


    /**
     * Keeps the goods order so it can be paid once ChargeAct returns under EDIT_CHARGE_PAY_PROD.
     */
    public void enterRechargeAct(SyGoodsPayInfoModel data){
        goodsPayInfoModel = data;
        Intent intent = new Intent(mContext, ChargeAct.class);
        startActivityForResult(intent,EDIT_CHARGE_PAY_PROD);
    }
    SyGoodsPayInfoModel goodsPayInfoModel;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored for every request code, including a cancelled
        // payment.
        if(resultCode != RESULT_OK){
            return;
        }
        String result = "N";
        if (data  != null){
            result = data.getStringExtra("result");
        }
        switch (requestCode){
            case EDIT_CHARGE:
                checkPayment();
                break;
            case EDIT_CHARGE_PAY_PROD:
                LoadChatDataUtils.toPayProd(mContext,goodsPayInfoModel,gp.getGno());
                break;
            case PayForBill:
                // A paid bill is found by gmid, its JSON status set to "Y", stored and redrawn;
                // new messages are then fetched whether or not the bill was found.
                if (billMsgMid != null){
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg gMsg = msgs.get(i);
                        try {
                            if (billMsgMid.equals(gMsg.getGmid())){
                                BillModel billModel = BillModel.fromJson(gMsg.getMsg());
                                billModel.setSt("Y");
                                gMsg.setMsg(BillModel.toJson(billModel));
                                adapter.notifyItemChanged(i);
                                MsgDao.saveGmsg(ViewHolderUtils.getDb(),gMsg);
                                break;
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                getNewDataFromNet();
                break;
            case PayForGoods:
                if (data != null){
                    String backFromPay= data.getStringExtra("backFromPay");
                }
                break;
        }
    }

    /**
     * With a share image, it loads the image with a progress dialog, compresses it with
     * BitmapUtil.qualityCompress(126, ...) and hands it to WxShareUtil with the group number.
     * Without one it broadcasts ACTION_GP_SHARE_TO_TEACHER.
     */
    private void shareMsgsActivityToMinProgram(GpFuncModel data) {

        if (data != null && data.getShareImg() != null) {
            ImageLoader.getInstance().loadImage(data.getShareImg(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    DialogUtils.showProgress(TAG, mContext, "", false);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    DialogUtils.disProgress(TAG);
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    DialogUtils.disProgress(TAG);
                    Bitmap newbm = BitmapUtil.qualityCompress(126,loadedImage);
                    WxShareUtil.sendActivityToMiniProgramToWx(GroupChatAct.mApp,mContext,data,newbm,gp.getGno());
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    DialogUtils.disProgress(TAG);
                }
            });
        }else {
            Intent intent = new Intent("ACTION_GP_SHARE_TO_TEACHER");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Focus is cleared before hiding so the input does not reopen the keyboard; the decor view
     * token from onCreate is used.
     */
    private void hideSoftInput() {
        et_content_b.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(pdView.getWindowToken(), 0);
    }

    /**
     * addStatus "R" blocks sending with its tip, and anonymous users go to login. Text that is
     * empty after removing blanks is not sent but is still cleared.
     */
    private void sendTextMsg() {
        if ("R".equals(addStatus)){
            DialogUtils.showMessage(mContext, addStatusTip);
        }else {
            if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                IntentUtils.enterLogin(mContext);
            }else{

                if (StringUtils.replaceBlank(et_content_b.getText().toString()).length() > 0) {
                    // Order matters: the temp message is saved and the group's last message
                    // updated before the reload broadcast, so the new row is in the database when
                    // MyReceive re-reads it. The network send gets the same gMsg.
                    GMsg gMsg = GetMsgUtils.createTextMsg(et_content_b.getText().toString(), gp,atOid);
                    MsgDao.saveTempGmsg(mApp.db, gMsg);
                    FollowUtils.updateGpLastMsg(mContext, gp.getGno());

                    Intent intent_new = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_new);
                    Intent intent_list = new Intent("ACTION_GP_UPDATE_FINISH");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_list);

                    LoadChatDataUtils.sendTextMsg(mContext, et_content_b.getText().toString(), gp.getGno(), gMsg.getMsgType(), null, atOid, gMsg);
                }
                // The input, @ target and stored draft are cleared after every tap that gets this
                // far, so a sent message is never restored as a draft.
                et_content_b.setText("");
                atOid = null;
                DraftMsgDao.deleteDraft(mApp.db,gp.getGno());
            }
        }
    }


    /**
     * 显示录音View
     */
    private void showAudioRecordView() {
        // Shows the hold-to-talk button in place of the text row.
        tv_audio_id.setVisibility(View.VISIBLE);
        ll_text.setVisibility(View.GONE);
    }

    private void hideAudioRecordView() {
        tv_audio_id.setVisibility(View.GONE);
        ll_text.setVisibility(View.VISIBLE);
    }

    private void createRedp() {
        // The group is passed so SendRedpAct knows where the red packet goes.
        Intent intent = new Intent(mContext, SendRedpAct.class);
        intent.putExtra("gp", gp);
        // Without forbidden (tips not loaded yet) SendRedpAct uses its own limits; both values
        // are passed as strings.
        if (forbidden != null) {
            intent.putExtra("defaultRedDistance",forbidden.getDefaultRedDistance()+"");
            intent.putExtra("maxRedCnt",forbidden.getMaxRedCnt()+"");
        }
        startActivity(intent);
    }



    /**
     * Sixty-second recording timer ticking once per second; onTick shows elapsed seconds only
     * while the finger is down. millisUntilFinished 52,400 gives 52, so time 8 prints "00:08";
     * 45,000 gives "00:15". onFinish does nothing: reaching 60 seconds is handled by the
     * ACTION_GP_AUDIO_R_UI_FINISH branch.
     */
    private class AudioCountDown extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public AudioCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isPressRecorder) {
                return;
            }
            Long time = 60 - millisUntilFinished/1000;
            if (time < 10) {
                ((TextView)vPop.findViewById(R.id.tv_recording_count_down)).setText("00:0"+String.valueOf(time));
            } else {
                ((TextView)vPop.findViewById(R.id.tv_recording_count_down)).setText("00:"+String.valueOf(time));
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Recording popup view and window, created once in didRecorderProgressing and reused for every
     * recording and the cancel state.
     */
    private View vPop;
    private PopupWindow pWin;
    /**
     * Hold-to-talk gesture. ACTION_DOWN checks permissions, then pauses playback, starts recording
     * by broadcast, shows the popup and starts the timer, returning true to get later events.
     * ACTION_MOVE toggles cancel, and ACTION_UP broadcasts cancel or finish and resets every flag.
     */
    private class RecordOnTouchLIstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (null== v) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // When PermissionUtils.getRecordState() returns -2, audio permission is requested
                // with code 8 (or a settings dialog before Android M) and the touch is not
                // consumed.
                if(PermissionUtils.getRecordState()==-2){
                    if (!PermissionUtils.hasCanRecordAudio(mContext)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permissions = {Manifest.permission.RECORD_AUDIO};
                            requestPermissions(permissions, 8);
                        } else {
                            toPermissionSettingDialog(mContext, getString(R.string.lb_permission_record_audio));
                        }
                    }
                    return false;
                }
                if (!PermissionUtils.checkReadPermissions(mContext)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},2);
                    else
                        toPermissionSettingDialog(mContext,getString(R.string.lb_permission_read_external_storage));
                    return false;
                }
                isPressRecorder = true;
                // A down while already recording falls through and returns false, so only the
                // first down starts a recording.
                if (!isActiveRecorder) {//如果没有激活录音，点击事件
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮
                    isActiveRecorder = true;
                    Intent intent = new Intent("ACTION_GP_AUDIO_PAUSE");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    Intent sintent = new Intent("ACTION_GP_AUDIO_R_RECORD");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(sintent);
                    didRecorderProgressing();

                    //清掉定时器
                    if (audioCountDown != null) {
                        audioCountDown.cancel();
                        audioCountDown = null;
                    }
                    //启动定时器
                    audioCountDown = new AudioCountDown(60 * 1000, 1000);
                    audioCountDown.start();

                    tv_audio_id.setText(getString(R.string.lb_move_end));
                    tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector_active);
                    return true;
                }
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                isPressRecorder = false;
                didRecorderFinish();
                if (isActiveRecorder) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // The gno goes with the finish broadcast so the result can be matched to this
                    // group in ACTION_GP_AUDIO_R_UI_FINISH.
                    if (isCancel) {
                        Intent intent = new Intent("ACTION_GP_AUDIO_R_CANCEL");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent("ACTION_GP_AUDIO_R_FINISH");
                        intent.putExtra("gno",gp.getGno());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                    isActiveRecorder = false;
                    isCancel = false;
                    if (audioCountDown != null) {
                        audioCountDown.cancel();
                        audioCountDown = null;
                    }

                    tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector);
                    tv_audio_id.setText(getString(R.string.lb_clicking_talk));
                    // The dialog helper's static popup is closed too, if it is showing.
                    if (GpDialogUtils.pWin != null && GpDialogUtils.pWin.isShowing()) {
                        GpDialogUtils.pWin.dismiss();
                    }
                    return true;
                }
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                if (isActiveRecorder) {
                    float y = event.getY();
                    // A touch more than 150 above the button's top switches the gesture to cancel.
                    // Moving back redraws the recording popup only when leaving the cancel state.
                    if (-y > 150){
                        isCancel = true;
                        didRecorderCancel();
                    } else {
                        if (isCancel) {
                            didRecorderProgressing();
                        }
                        isCancel = false;
                    }
                    return true;
                }
            }
            return false;
        }
    }
    /**
     * Switches the shared popup to the recording state: mic background, white count-down, a
     * spinning progress image with linear timing, and the slide-to-cancel note. It is shown only
     * if not yet visible, so repeated calls just update it.
     */
    private void didRecorderProgressing() {
        if (null == vPop ) {
            vPop = LayoutInflater.from(mContext).inflate(R.layout.pop_group_msg_recorder_status, null);
        }
        if (null == pWin) {
            pWin = new PopupWindow(vPop,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    false);
        }
        vPop.findViewById(R.id.fl_recording_bg_id).setVisibility(View.VISIBLE);
        ((FrameLayout) vPop.findViewById(R.id.fl_recording_bg_id)).setBackgroundResource(R.drawable.icon_mic_icon);
        vPop.findViewById(R.id.fl_recording_countTime_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.tv_recording_count_down).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setTextColor( mContext.getResources().getColor(R.color.color_ffffff));
        vPop.findViewById(R.id.fl_recording_progress_id).setVisibility(View.VISIBLE);
        vPop.findViewById(R.id.iv_recording_progress_id).setVisibility(View.VISIBLE);
        Animation recorderStatus = AnimationUtils.loadAnimation(mContext, R.anim.recorder_status);
        LinearInterpolator lin = new LinearInterpolator();
        recorderStatus.setInterpolator(lin);
        vPop.findViewById(R.id.iv_recording_progress_id).setAnimation(recorderStatus);
        vPop.findViewById(R.id.tv_recording_note_id).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setText(getString(R.string.lb_scroll_to_cancel));
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setTextColor( mContext.getResources().getColor(R.color.color_ffffff));

        if (!pWin.isShowing()) {
            // 设置好参数之后再show
            View parent = getWindow().getDecorView();
            pWin.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }
    private void didRecorderFinish() {
        if(null != pWin  && pWin.isShowing()){
            pWin.dismiss();
        }
    }
    /**
     * Switches the popup to the cancel state: cancel icon, progress hidden and its animation
     * removed, note text in red. vPop already exists here because ACTION_DOWN built it first.
     */
    private void didRecorderCancel() {
        if (null == pWin) {
            pWin = new PopupWindow(vPop,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    false);
            pWin.setOutsideTouchable(true);
        }

        vPop.findViewById(R.id.fl_recording_bg_id).setVisibility(View.VISIBLE);
        ((FrameLayout) vPop.findViewById(R.id.fl_recording_bg_id)).setBackgroundResource(R.drawable.icon_recordcancel_icon);
        vPop.findViewById(R.id.fl_recording_countTime_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.fl_recording_progress_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.iv_recording_progress_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.iv_recording_progress_id).setAnimation(null);
        vPop.findViewById(R.id.tv_recording_note_id).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setText(getString(R.string.lb_move_hands_cancel));
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setTextColor( mContext.getResources().getColor(R.color.color_ff0000));

        if (!pWin.isShowing()) {
            // 设置好参数之后再show
            View parent = getWindow().getDecorView();
            pWin.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Dispatches every action registered in bindData; the per-group actions compare against the
     * current gp.getGno(), and several handlers reload or patch msgs and notify the adapter.
     */
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            // A rename applies only when the broadcast gno matches this group.
            if ("ACTION_GP_UPDATE_NAME".equals(intent.getAction())){
                //群聊更改名字
                String gno = intent.getStringExtra("gno");
                String nm = intent.getStringExtra("nm");
                if (gp != null && !StringUtils.isEmpty(gp.getGno()))
                    if (gp.getGno().equals(gno)){
                        gp.setNm(nm);
                        tv_title.setText(nm);
                    }
            } else if ("ACTION_CHAT_CHANCE_MEMNER".equals(intent.getAction())) {
                // The member picked for the "@" typed: the message goes to them (aoid).
                Contact contact = (Contact) intent.getSerializableExtra("contact");
                if (contact != null) {
                    atOid = contact.getOid();
                    et_content_b.append(contact.getNm() + " ");
                }
            } else if ("ACTION_GP_DID_GP_PAY".equals(intent.getAction())) {
            }else if("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())){
                // When a network connection appears, GroupMsgSendAudioService is started for this
                // group after a 5-second delay.
                if(NetUtils.getNetworkType(mContext) > 0){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext,GroupMsgSendAudioService.class);
                            intent.putExtra("gno",gp.getGno());
                            mContext.startService(intent);
                        }
                    }, 5000);
                }
            }else if(("ACTION_GP_DISMISS"+gp.getGno()).equals(intent.getAction())) {
                // The same action is re-sent as a global broadcast, then a notice is shown and the
                // screen closes.
                Intent intent1 = new Intent("ACTION_GP_DISMISS"+gp.getGno());
                mContext.sendBroadcast(intent1);
                DialogUtils.showConfirmDialog(mContext,mContext.getString(R.string.lb_no_gp_men),true, null, null);
                finish();
            }else    if (("ACTION_MSG_req_PAY".equals(intent.getAction()) || ("ACTION_GP_TO_KF_ACT"+gp.getGno()).equals(intent.getAction())   )
                    ) {
            }else if( "ACTION_ADMIN_GAG_SENDMSG".equals(intent.getAction())){
                // The pushed gno may carry tips as "gno##tips": "123##text" gives group "123" and
                // tips "text". "123##" splits to a single part, so both stay null and no popup is
                // shown. Content "A", "Y" or "N" is stored as creatorOnly and shows the tips or a
                // fixed default text.
                PushContent pushConent = PushContent.fromJson(intent.getStringExtra("msg"));
                String tips = null,pushGno = null;
                if (pushConent.getGno() != null){
                    if (pushConent.getGno().indexOf("##") > -1) {
                        String[] allData = pushConent.getGno().split("##");
                        if (null==allData || allData.length<=1) {
                        } else {
                            pushGno = allData[0];
                            tips = allData[1];

                        }
                    }else{
                        pushGno = pushConent.getGno();
                    }
                }
                if ( null!=pushConent && forbidden != null && !StringUtils.isEmpty(pushConent.getContent()) && !StringUtils.isEmpty(pushConent.getGno()) && pushGno!=null && pushGno.equals(GroupChatAct.this.gno)){
                    forbidden.setCreatorOnly(pushConent.getContent());
                    if ("A".equals(pushConent.getContent())){
                        phushRedTip = false;
                        if (!StringUtils.isEmpty(tips)){
                            showPopwindow(tips);
                        } else {
                            showPopwindow("\u804a\u5929\u5185\u5bb9\u5168\u5f00\u653e");
                        }
                    } else if ("Y".equals(pushConent.getContent())){
                        phushRedTip = false;
                        if (!StringUtils.isEmpty(tips)){
                            showPopwindow(tips);
                        } else {
                            showPopwindow("\u7981\u6b62\u666e\u901a\u7fa4\u53cb\u53d1\u8a00");
                        }

                    } else if ("N".equals(pushConent.getContent())){
                        phushRedTip = false;
                        if (!StringUtils.isEmpty(tips)){
                            showPopwindow(tips);
                        } else {
                            showPopwindow("\u5185\u5bb9\u667a\u80fd\u9694\u79bb");
                        }
                    }
                }

            }else if("ACTION_LR_SETTING_ADDFRIEND_ST".equals(intent.getAction()) ){
                // Stored only when forbidden is already loaded and a status was sent.
                String addUserStatus = intent.getStringExtra("addUserStatus");
                if(forbidden!= null && null != addUserStatus){
                    forbidden.setAddUserStatus(addUserStatus);
                }
            }else if("ACTION_LR_SETTING_ADMINS_ST".equals(intent.getAction()) ){
                // A new admin list replaces adminIds and recomputes isAdmin; a null extra leaves
                // both unchanged.
                ArrayList<String> adminIdList = (ArrayList<String>) intent.getSerializableExtra("adminIds");
                if(adminIdList!= null ){
                    adminIds = adminIdList;
                    isAdmin = LoadChatDataUtils.isAdminHandler(gp, adminIds, user);//是否为管理员
                }
            }else if("ACTION_NO_PERMISSION".equals(intent.getAction()) ){
                int pms = intent.getIntExtra("pms",0);

                PermissionUtils.showPermissionMsg(mContext,pms);
            }else if (("ACTION_RECOMMENT_NOTI").equals(intent.getAction())) {//未读数动态小红点
                //获取群聊评论未读数
                String count = intent.getStringExtra("cnt");
                String header = intent.getStringExtra("head");

                if (!StringUtils.isEmpty(count) && Integer.parseInt(count) > 0 && !StringUtils.isEmpty(header)) {
                    //设置群聊评论并展示
                    if (ll_commemnnt != null ) ll_commemnnt.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(count) > 9999)
                        tv_comment_msg.setText("9999+\u6761\u65b0\u6d88\u606f");
                    else
                    tv_comment_msg.setText(count + "\u6761\u65b0\u6d88\u606f");
                    ImageLoader.getInstance().displayImage(header, iv_head, ImageUtil.getHeadFOptionsInstance());
                }
            }else if(("ACTION_GP_TO_KF_ACT"+gp.getGno()).equals(intent.getAction())){
            }else if(("ACTION_PUSH_NEW_DATA"+gp.getGno()).equals(intent.getAction())){
                // maxLTS 0 on an empty list makes the query return every stored row. Rows come
                // back newest-first and are reversed into ascending order before appending.
                long maxLTS = 0;
                if (msgs != null && msgs.size() > 0) {
                    maxLTS = msgs.get(msgs.size()-1).getLts();
                }
                int gMsgCnt = MsgDao.getGMsgCntThanBig(mApp.db, gp.getGno(),"gp","Y", maxLTS,true);
                List<GMsg> gMsgList = MsgDao.getNewGMsgByMsgTypeAndPage(mApp.db, gp.getGno(),"gp","Y", maxLTS, 0,gMsgCnt,true);
                if (gMsgList != null && gMsgList.size() > 0)
                    Collections.reverse(gMsgList);
                int startPosition = msgs.size();//获取最后一条位置

                if (gMsgList != null){
                    // At-bottom is checked before adding. If true, the list jumps to the new last
                    // row (removeRepeateData already notified a full change); otherwise only the
                    // inserted range is announced so the view stays put.
                    boolean bottom = isLastVisible();//判断当前状态是否处于底部
                    msgs.addAll(gMsgList);
                    removeRepeateData();
                    if (bottom){
                        Log.d("dealOldData", "====    isLastVisible");
                        try {
                            Log.d("dealOldData", "==== from jpush refresh");
                            mLayoutManager.scrollToPosition(msgs.size()-1);
                        } catch (Exception e) {}

                    } else {
                        Log.d("dealOldData", "====   no isLastVisible");
                        adapter.notifyItemRangeInserted(startPosition,gMsgList.size());
                    }
                }

                if("R".equals(addStatus)){
                    getVGstatus();
                }
            }else if(("ACTION_JPUSH_REFRSH_NEW_DATA_LTS"+gp.getGno()).equals(intent.getAction())){
                // Full reload of the newest page, sent after this user saves a message; the list
                // is rebuilt from the database and scrolled to the last row.
                minLts = Long.MAX_VALUE;
                List<GMsg> tempDatas = getPageData();
                msgs.clear();
                msgs.addAll(tempDatas);
                removeRepeateData();

                try {
                    if (msgs.size() > 0){
                        minLts = msgs.get(0).getLts();
                        mLayoutManager.scrollToPositionWithOffset(msgs.size()-1,0);
                    }
                } catch (Exception e) {

                }
                if("R".equals(addStatus)){
                    getVGstatus();
                }
            }else if(("ACTION_SEND_MSG_SINGLE_TEXT_"+gp.getGno()).equals(intent.getAction())){
                String text = intent.getStringExtra("text");
            }else if(("ACTION_GP_UPDATE_CHAT_MSG"+gp.getGno()).equals(intent.getAction())) {
                // Redraws the row with the given gmid after its stored state changed; an absent
                // gmid is ignored.
                String gmid = intent.getStringExtra("gmid");
                if (gmid == null)
                    return;
                for (int i = 0; i < msgs.size(); i++){
                    GMsg gMsg = msgs.get(i);
                    try {
                        if (gmid.equals(gMsg.getGmid())){
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    } catch (Exception e) {

                    }
                }
            }else if(("ACTION_GP_REMOVE_CHAT_MSG"+gp.getGno()).equals(intent.getAction())) {
                // Deletes only the first row with the given gmid, from both the list and the
                // adapter.
                String gmid = intent.getStringExtra("gmid");
                if (gmid == null)
                    return;
                for (int i = 0; i < msgs.size(); i++){
                    GMsg gMsg = msgs.get(i);
                    try {
                        if (gmid.equals(gMsg.getGmid())){
                            msgs.remove(i);
                            adapter.notifyItemRemoved(i);
                            break;
                        }
                    } catch (Exception e) {

                    }
                }
            }else if("ACTION_GP_AUDIO_UI_START".equals(intent.getAction()) || "ACTION_S_AUDIO_UI_START".equals(intent.getAction())){
                // Keeps the screen on during playback and marks the playing row so its view can
                // show the playing state.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null && msgs != null && msgs.size() > 0) {
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg gMsg = msgs.get(i);
                        if (gmid.equals(gMsg.getGmid())){
                            msgs.get(i).setIsPlay(1);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }else if("ACTION_GP_AUDIO_UI_FINISH".equals(intent.getAction()) || "ACTION_S_AUDIO_UI_FINISH".equals(intent.getAction())){
                // Marks the played message done and stopped, then may auto-play the next row. This
                // happens only when the row is not first, a next row exists, neither stop flag is
                // set and the next row is audio. It also needs that audio unplayed, with lts after
                // the login time and a valid login time.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String gmid = intent.getStringExtra("gmid");
                String beStop = intent.getStringExtra("beStop");//是否被用户主动停止
                if (gmid != null && msgs != null && msgs.size() > 0) {
                    int position = -1;
                    boolean isPlayAudioBeStop = false;
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg gMsg = msgs.get(i);
                        if (gmid.equals(gMsg.getGmid())){
                            position = i;
                            if (null!=gMsg && "Y".equals(gMsg.getPlayAudioBeStop())) {
                                gMsg.setPlayAudioBeStop("N");
                                isPlayAudioBeStop = true;
                            }
                            DoneAudioDao.saveRecorder(mApp.db, gMsg.getGmid());
                            msgs.get(i).setIsPlay(0);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }

                   if (position > 0 && msgs.size() > position + 1 && !isPlayAudioBeStop && !"Y".equals(beStop)){
                       GMsg newGMsg = msgs.get(position + 1);
                       if (newGMsg != null && MsgType.MSG_TYPE_AUDIO.equals(newGMsg.getTp())) {
                           //播放新位置的语音，并且设置当前语音为已读
                           AudioMsg audioMsg = AudioMsg.fromJson(newGMsg.getMsg());
                           long mapResult = DoneAudioDao.getRecorder(ViewHolderUtils.getDb(), newGMsg.getGmid());
                           long startTime = LoginDao.getLoginInfo(ViewHolderUtils.getDb()).getLoginTimeStamp();
                           if (startTime <= 0 || newGMsg.getLts() <= startTime || audioMsg == null ||
                                   mapResult != 0 || DateUtil.getSysTimeSecond() <= startTime) {
                               return;
                           }
                           DoneAudioDao.saveRecorder(mApp.db, newGMsg.getGmid());
                           Intent intent1 = new Intent("ACTION_GP_AUDIO_PLAY");
                           intent1.putExtra("amrUri", audioMsg.getAudio());
                           intent1.putExtra("gmid", newGMsg.getGmid());
                           LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                       }
                   }
                }
            } else if ("ACTION_GP_MSG_SENT_FAIL".equals(intent.getAction())){
                // A failed send is matched by temp id within this group, and its committing flag
                // set to "N" so the row shows the failure.
                GMsg msg = (GMsg) intent.getSerializableExtra("msg");
                if (msg == null || msg.getGno() == null || !msg.getGno().equals(gp.getGno())){
                    return;
                }
                for (int i = 0; i < msgs.size(); i++) {
                    GMsg gMsg = msgs.get(i);
                    try {
                        if (msg.getTmpid() != null && gMsg.getTmpid() != null){
                            if (msg.getTmpid().equals(gMsg.getTmpid())){
                                gMsg.setIsCommitting("N");
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            } else if ("ACTION_SHARE_MSG_ACT".equals(intent.getAction())){
                GpFuncModel data = (GpFuncModel) intent.getSerializableExtra("funcRel");
                shareMsgsActivityToMinProgram(data);
            }else if ("ACTION_GP_REQUST_PERMMITION".equals(intent.getAction())){
                // Runs the same permission checks as a recording touch, with the same request
                // codes 8 and 2.
                if(PermissionUtils.getRecordState()==-2){
                    if (!PermissionUtils.hasCanRecordAudio(context)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permissions = {Manifest.permission.RECORD_AUDIO};
                            requestPermissions(permissions, 8);
                        } else {
                            toPermissionSettingDialog(context, context.getString(R.string.lb_permission_record_audio));
                        }
                    }
                    return;
                }
                if (!PermissionUtils.checkReadPermissions(context)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},2);
                    else
                        toPermissionSettingDialog(context,context.getString(R.string.lb_permission_read_external_storage));
                    return;
                }
            }else if ("ACTION_GP_AUDIO_R_UI_FINISH".equals(intent.getAction())) {
                // A result for another group is ignored; a missing gno is accepted. Recordings of
                // 1 second or less are not sent and only a toast appears. Otherwise the audio is
                // saved as a temp message, the list reloads and GroupMsgSendAudioService is
                // started.
                if (null != getWindow()) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                String file = intent.getStringExtra("amrUri");
                int time = intent.getIntExtra("amrTime", 0);
                String clearContent = intent.getStringExtra("cancel");
                String gno = intent.getStringExtra("gno");
                if (gno != null && !gno.equals(gp.getGno())) {
                    return;
                }
                if (time <=1) {
                    if ("Y".equals(clearContent)) {
                        ToastUtil.show(mContext, getString(R.string.lb_audio_cancel));
                    } else {
                        ToastUtil.show(mContext, getString(R.string.lb_short_time));
                    }
                }else {
                    if ("R".equals(addStatus)){
                        DialogUtils.showMessage(mContext, addStatusTip);
                        return;
                    }else{

                        final GMsg gMsg = GetMsgUtils.createAudioMsg(file, time, gp);
                        MsgDao.saveTempGmsg(mApp.db, gMsg);
                        FollowUtils.updateGpLastMsg(context, gp.getGno());
                        Intent intent1 = new Intent("ACTION_GP_MSG_SENDING_AUDIO");
                        intent1.putExtra("msg", gMsg);
                        mContext.sendBroadcast(intent1);

                        Intent intent_new = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent_new);
                        Intent intent_list = new Intent("ACTION_GP_UPDATE_FINISH");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_list);

                        Intent msgService = new Intent(mContext, GroupMsgSendAudioService.class);
                        msgService.putExtra("gno", gMsg.getGno());
                        mContext.startService(msgService);

                    }
                }

                // A result at exactly 60 seconds while the finger is still down means the time
                // limit was hit, so a new recording starts right away with a fresh timer.
                if (isPressRecorder && time == 60) {
                    isActiveRecorder = true;
                    if (null != getWindow()) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    tv_audio_id.setText(getString(R.string.lb_move_end));
                    tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector_active);
                    didRecorderProgressing();
                    Intent intent1 = new Intent("ACTION_GP_AUDIO_PAUSE");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                    Intent sintent = new Intent("ACTION_GP_AUDIO_R_RECORD");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(sintent);

                    if (audioCountDown != null) {
                        audioCountDown.cancel();
                        audioCountDown = null;
                    }
                    //启动定时器
                    audioCountDown = new AudioCountDown(60 * 1000, 1000);
                    audioCountDown.start();
                }
            } else if ("ACTION_D_OPEN_RED_TW".equals(intent.getAction())) {

                // Stores the user's reward inside the message's PicModel JSON, saves it and
                // redraws the row.
                String gmid = intent.getStringExtra("gmid");
                String myReward = intent.getStringExtra("myReward");

                if (gmid == null)
                    return;
                for (int i = 0; i < msgs.size(); i++) {
                    GMsg gMsg = msgs.get(i);
                    try {
                        if (gmid.equals(gMsg.getGmid())) {
                            adapter.notifyItemChanged(i);
                            PicModel picModel = PicModel.fromJson(gMsg.getMsg());
                            picModel.setMyReward(myReward);
                            gMsg.setMsg(PicModel.toJson(picModel));
                            MsgDao.saveGmsg(ViewHolderUtils.getDb(), gMsg);
                            break;
                        }
                    } catch (Exception e) {

                    }
                }
            } else if ("ACTION_D_OPEN_JD".equals(intent.getAction())) {
                GMsg gMsg = (GMsg) intent.getSerializableExtra("gMsg");
                LinkUtils.openWeb(mContext,mApp,gMsg);
            } else if("ACTION_CHAT_GET_NEW_MSG".equals(intent.getAction())) {
                        getNewDataFromNet();
            } else if ("ACTION_PAY_BILL".equals(intent.getAction())){
                GMsg gMsg = (GMsg) intent.getSerializableExtra("gMsg");
                payBill(gMsg);
            }
        }
    }

    /**
     * Calls the server with this and the source group number, then fetches new messages on
     * success.
     */
    private void saveIntercomAddfdText() {

        LoadChatDataUtils.saveIntercomAddfdText(mContext,gno,sourceGno, new ActionCallbackListener<List<GMsg>>() {
            @Override
            public void onSuccess(List<GMsg> data) {
                getNewDataFromNet();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * One dialog is reused, so msg applies only when it is first created. Back presses are
     * swallowed and setCancelable(false) keeps it open until disMyProgress.
     */
    public void showMyProgressWithContent(String tag, Context context, String msg, boolean isCancel) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(context, msg, true);
        }
        myProgressDialog.setCanceledOnTouchOutside(isCancel);
        myProgressDialog.setCancelable(false);

        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
                if (i == KeyEvent.KEYCODE_BACK)
                    return true;
                else
                    return false;
            }
        });

        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!myProgressDialog.isShowing())
            myProgressDialog.show();
    }

    public void disMyProgress(String tag) {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    /**
     * Records the message id, parses the bill (an unparsable one stops here), and blocks repeats
     * with isPaying. With the order it opens PaymentChannelAct for PayForBill and releases the
     * guard 300 ms later, or at once on failure.
     */
    private void payBill(GMsg gMsg) {//账单支付
        billMsgMid = gMsg.getMid();
        BillModel billModel = BillModel.fromJson(gMsg.getMsg());

        if (billModel == null )
            return;

        if (isPaying)
            return;
        isPaying = true;

        LoadChatDataUtils.getBillOrder(mContext, billModel.getRecId(), new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                Intent intent = new Intent(mContext, PaymentChannelAct.class);
                intent.putExtra("payData", data);
                startActivityForResult(intent, PayForBill);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isPaying = false;
                    }
                }, 300);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                isPaying = false;
            }
        });

    }

    //TW 进入详情
    public void getTwContent(final String twId){
        if (twId != null)
            DialogUtils.disProgress("");
        LoadChatDataUtils.getTwContent(mContext, twId, null, new ActionCallbackListener<TwContentResp>() {
            @Override
            public void onSuccess(final TwContentResp data) {
            TwContentExtModel extModel = data.getExt();
            if (data.getImgs() != null && data.getImgs().size() > 0 && data.getVideo() == null){
                List<PicWall> picWalls = new ArrayList<>();
                for (int i = 0; i < data.getImgs().size(); i++) {
                    PicWall picWall = new PicWall();
                    picWall.setUrl(data.getImgs().get(i));
                    picWall.setContent("");
                    picWall.setTitle((i + 1) + "/" + data.getImgs().size());
                    picWalls.add(picWall);
                }
                final PicWallResp pwr = new PicWallResp();
                pwr.setPics(picWalls);
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(mContext, PicWallAct.class);
                        intent.putExtra("pics", pwr);
                        intent.putExtra("extModel", extModel);
                        intent.putExtra("twId",twId);

                        if (data.getCountDonwSec() > 0)
                            intent.putExtra("countDonwSec", data.getCountDonwSec() + "");
                        if (data.getChangeSpeed() > 0)
                            intent.putExtra("changeSpeed", data.getChangeSpeed() + "");
                        if (data.getVc() != null) {
                            intent.putExtra("vc", data.getVc());
                            intent.putExtra("sec", data.getSec() +"");
                        }
                        if (gp != null)
                            intent.putExtra("gp",gp);
                        startActivity(intent);
                    }
                });
            }else if (data.getVideo() != null){
                Intent intent = new Intent(mContext, IjkplayerAct.class);
                intent.putExtra("url", data.getVideo());
                intent.putExtra("extModel", extModel);
                intent.putExtra("looping","Y");
                intent.putExtra("TwContent", data);
                intent.putExtra("twId",twId);
                if (data.getCountDonwSec() > 0)
                    intent.putExtra("countDonwSec", data.getCountDonwSec() + "");
                if (gp != null)
                    intent.putExtra("gp",gp);
                startActivity(intent);

            }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * "R" blocks text, audio and new posts with addStatusTip; getVGstatus overwrites both, setting
     * them to null when the server sends empty values.
     */
    private String addStatus = "Y";
    private String addStatusTip = "\u6682\u65f6\u4e0d\u80fd\u53d1\u6d88\u606f";

    /**
     * Refreshes addStatus and its tip; also rerun after pushed or reloaded messages while
     * addStatus is "R".
     */
    private void getVGstatus() {

        LoadChatDataUtils.getVGstatus(mContext, gno, new ActionCallbackListener<VGstatusModel>() {
            @Override
            public void onSuccess(VGstatusModel data) {
                if (!StringUtils.isEmpty(data.getAddStatus())){
                    addStatus = data.getAddStatus();
                }else {
                    addStatus = null;
                }
                if (!StringUtils.isEmpty(data.getTips())){
                    addStatusTip = data.getTips();
                }else {
                    addStatusTip = null;
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }
}
