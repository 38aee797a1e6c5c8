/*
 * Displays the notice messages tied to the gno of the `gp` extra in a RecyclerView and keeps that
 * list current from local broadcasts. onCreate reads the `gp`, `adminIds` and `forbidden` extras
 * and loads the token type and user from the database; it then calls initView. initView builds a
 * GpChatAdapter over the shared `msgs` list, starts the first fetch and registers MyReceive. Each
 * fetch and each receiver branch changes `msgs` in place and then notifies the adapter, so the
 * adapter and the list must keep the same list object. When one audio message finishes, the
 * receiver may start the next one, and the receiver is unregistered on back navigation and in
 * onDestroy.
 */
package com.zendavel.qm666888.act.chat;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.dview.DViewUtils;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.DoneAudioDao;
import com.zendavel.qm666888.db.DraftMsgDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.PushContent;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.AudioMsg;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.service.AudioMsgPlayerService;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.LinkUtils;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//查看通知
public class ChatNoticeAct extends BaseAct implements View.OnClickListener {
    /**
     * Passed as the `from` argument to the progress helpers below; neither helper reads it.
     */
    public static final String TAG = "ChatNoticeAct";
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.lv_group)
    RecyclerView listView;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    /**
     * Kept as a field so the fetch callback can scroll to the last row after reloading.
     */
    public LinearLayoutManager mLayoutManager;
    //加载数据
    private MyProgressDialog myProgressDialog;  //网络加载进度条
    public LoginUser user;
    //通知数据
    public List<GMsg> msgs = new ArrayList<>();
    /**
     * Overwritten in onCreate by the "adminIds" extra, so it becomes null rather than empty if
     * that extra is absent.
     */
    public List<String> adminIds = new ArrayList<>();
    public SyLR gp;
    /**
     * Stays null unless the stored login info has a non-empty token type.
     */
    public String token_type = null;
    /**
     * Set from the "forbidden" extra, and its add-user status is later updated by the receiver;
     * the same object is handed to the adapter.
     */
    public GroupForbidden forbidden;
    /**
     * Held so that back navigation and onDestroy can unregister it from LocalBroadcastManager.
     */
    public MyReceive myReceive;
    /**
     * Built once in initView; every change to `msgs` must be followed by one of its notify calls
     * so rows match the list.
     */
    private GpChatAdapter chatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat_notice);
        // Must follow setContentView, because binding looks up the @BindView ids in the inflated
        // layout.
        ButterKnife.bind(this, this);
        //开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        //接受参数
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        // Unchecked cast of the serialized extra; the list element type is not verified at
        // runtime.
        adminIds = (List<String>) getIntent().getSerializableExtra("adminIds");
        forbidden = (GroupForbidden) getIntent().getSerializableExtra("forbidden");
        // The "forbidden" extra is required here, since it is dereferenced right away; it is
        // marked "Y" before the adapter receives it.
        forbidden.setIsFromChatNoti("Y");
        LoginResponse loginInfo = LoginDao.getLoginInfo(mApp.db);
        if (loginInfo != null && !StringUtils.isEmpty(loginInfo.getToken_type())) {
            token_type = loginInfo.getToken_type();
        }
        // Loaded before initView because the adapter constructor takes `user`, `token_type` and
        // `forbidden` as they are at that moment.
        user = UserProfileDao.getLoginUserInfo(mApp.db);
        initView();
    }

    private void initView() {
        // The default title is replaced only when `forbidden` carries a non-empty admin messages
        // title.
        String title = "通知";
        if (forbidden != null && !StringUtils.isEmpty(forbidden.getAdminMsgsTitle())) {
            title = forbidden.getAdminMsgsTitle();
        }
        super.initView(title, tv_title, iv_left, null, this, null);
        // The back arrow goes to onClick, which pauses audio and unregisters the receiver before
        // finishing.
        iv_left.setOnClickListener(this);
        findViewById(R.id.ll_add).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(mLayoutManager);
        // Receives the `msgs` list object itself; getDataFromNet later uses clear/addAll instead
        // of reassigning, so the adapter keeps seeing the same list.
        chatAdapter = new GpChatAdapter(mApp, ChatNoticeAct.this, msgs, gp, adminIds, user, token_type, forbidden);
        listView.setAdapter(chatAdapter);
        //数据
        getDataFromNet(true);
        //接受广播
        myReceive = new MyReceive();
        IntentFilter filter = new IntentFilter();
        // Several actions are suffixed with the gno, so this screen only reacts to broadcasts
        // built with the same gno.
        filter.addAction("ACTION_GP_TO_KF_ACT" + gp.getGno());
        filter.addAction("ACTION_FAN_DISA_SENDMSG"); //通知发消息广播
        filter.addAction("ACTION_LR_SETTING_ADDFRIEND_ST"); //加好友状态
        filter.addAction("ACTION_NO_PERMISSION"); //没权限广播
        filter.addAction("ACTION_GP_AUDIO_R_UI_FINISH"); //语音播放完毕广播
        filter.addAction("ACTION_GP_UPDATE_CHAT_MSG" + gp.getGno()); //聊天窗体更新通知广播
        filter.addAction("ACTION_GP_REQUST_PERMMITION"); //未开通录音权限或则读权限广播
        filter.addAction("ACTION_CHAT_DI_HAS_NEW_MSG"); //有新聊天消息广播
        filter.addAction("ACTION_JPUSH_REFRSH_DI_NEW_DATA_LTS" + gp.getGno()); //刷新数据广播
        filter.addAction("ACTION_GP_SHARE_TO_TEACHER"); //分享老师广播
        filter.addAction("ACTION_D_UPDATE_CHAT_CONTACT"); //刷新联系人
        filter.addAction("ACTION_D_LOAD_AD_DATA"); //加载管理数据
        filter.addAction("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno()); //刷新数据广播
        filter.addAction("ACTION_D_RELOGIN_WX"); //微信重新登录广播
        filter.addAction("ACTION_D_SHOW_MG_CONTACT"); //打开管理页面
        filter.addAction("ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno()); //删除聊天消息广播
        filter.addAction("ACTION_D_OPEN_RED_TW"); //打开红包推文
        filter.addAction("ACTION_GP_AUDIO_UI_START");//语音播放开始广播
        filter.addAction("ACTION_S_AUDIO_UI_START");//语音播放开始广播
        filter.addAction("ACTION_GP_AUDIO_UI_FINISH");//语音播放结束广播
        filter.addAction("ACTION_S_AUDIO_UI_FINISH");//语音播放结束广播
        filter.addAction("ACTION_D_OPEN_JD");//打开竞单广播
        filter.addAction("ACTION_CHAT_GET_NEW_MSG");
        // A local registration reaches only broadcasts sent inside this app process through
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceive, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                //停止语音播放
                Intent intent = new Intent("ACTION_GP_AUDIO_PAUSE");
                // Broadcasts a pause so that audio started from this screen stops before it
                // closes.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                if (myReceive != null) {
                    LocalBroadcastManager.getInstance(ChatNoticeAct.this).unregisterReceiver(myReceive);
                }
                finish();
                break;
            case R.id.ll_add:
                // Opens NewCreateTwAct with "formTw" set to "Y"; this screen stays on the back
                // stack.
                Intent intent2 = new Intent(mContext, NewCreateTwAct.class);
                intent2.putExtra("formTw", "Y");
                startActivity(intent2);
                break;
        }
    }

    /**
     * showPrgress is true for the first load from initView and false for broadcast-driven
     * refreshes, so refreshes run without the blocking dialog.
     */
    private void getDataFromNet(final boolean showPrgress) {
        if (showPrgress) {
            showMyProgressWithContent(TAG, mContext, mContext.getResources().getString(R.string.lb_loading), false);
        }
        // On success the whole list is replaced by the fetched data; on failure only the dialog
        // closes and the current rows stay.
        LoadChatDataUtils.getChatNoti(mContext, gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
            @Override
            public void onSuccess(List<GMsg> data) {
                // Replaces the contents instead of the reference, for the adapter; the data is
                // then reversed, so a response [c, b, a] is shown as [a, b, c].
                msgs.clear();
                msgs.addAll(data);
                Collections.reverse(msgs);
                chatAdapter.notifyDataSetChanged();
                try {
                    // data.size() - 1 is the last index of the reversed list, e.g. 5 items scroll
                    // to row 4; with empty data this is -1, and any exception from the call is
                    // swallowed.
                    mLayoutManager.scrollToPositionWithOffset(data.size() - 1, 0);
                } catch (Exception e) {
                }
                // The tip view is shown only when the fetch returned no messages.
                tv_tip.setVisibility(msgs.size() == 0 ? View.VISIBLE : View.GONE);
                disMyProgress(TAG);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                disMyProgress(TAG);
            }
        });
    }

    /**
     * The dialog is created once and reused, so `str` takes effect only on the first call; later
     * calls keep the first text.
     */
    public void showMyProgressWithContent(String from, Context context, String str, boolean cancel) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(context, str, true);
        }
        myProgressDialog.setCanceledOnTouchOutside(cancel);
        // Not cancelable, and the key listener consumes BACK, so only disMyProgress can close the
        // dialog.
        myProgressDialog.setCancelable(false);
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Color 0 is fully transparent, so only the dialog's own content is drawn.
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Guarding show() lets repeated fetches reuse an already visible dialog without showing it
        // twice.
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }

    }

    public void disMyProgress(String from) {
        // Dismisses the dialog but keeps the instance for the next showMyProgressWithContent call.
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses audio every time the screen leaves the foreground, not just when it closes.
        Intent intent = new Intent("ACTION_GP_AUDIO_PAUSE");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    @Override
    protected void onDestroy() {
        // Also runs after back navigation has already unregistered the same receiver.
        if (myReceive != null) {
            LocalBroadcastManager.getInstance(ChatNoticeAct.this).unregisterReceiver(myReceive);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Started again on every resume; when the service is already running, startService only
        // delivers a new start command to it.
        Intent playAudio = new Intent(mContext, AudioMsgPlayerService.class);
        startService(playAudio);
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles BACK the same way as the back arrow in onClick: pause audio, unregister, finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            //停止语音播放
            Intent intent = new Intent("ACTION_GP_AUDIO_PAUSE");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            if (myReceive != null) {
                LocalBroadcastManager.getInstance(ChatNoticeAct.this).unregisterReceiver(myReceive);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //广播接收器
    protected class MyReceive extends BroadcastReceiver {
        /**
         * Compares the intent action against every registered action in turn; the gno-suffixed
         * actions are rebuilt from `gp` on each call.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_FAN_DISA_SENDMSG".equals(intent.getAction())) { //收到通知 退出
                //接受msg
                String message = intent.getStringExtra("msg");
                // The "msg" extra is parsed as a PushContent; this screen reacts only when its
                // content equals this gno.
                PushContent pushContent = PushContent.fromJson(message);
                if (pushContent != null && !StringUtils.isEmpty(pushContent.getContent()) //退出群组
                        && gp.getGno().equals(pushContent.getContent())
                        ) {
                    //删除草稿内容
                    DraftMsgDao.deleteDraft(mApp.db, gp.getGno());
                    //退出
                    LoadChatDataUtils.exitGp(mContext, true, gp.getGno(), new ActionCallbackListener<EntityData>() {
                        // The screen finishes only after exitGp succeeds; on failure it stays open
                        // even though the draft has already been deleted.
                        @Override
                        public void onSuccess(EntityData data) {
                            finish();
                        }

                        @Override
                        public void onFailure(String errorCode, String message) {

                        }
                    });
                }
            } else if ("ACTION_LR_SETTING_ADDFRIEND_ST".equals(intent.getAction())) { //加好友

                // A missing "addUserStatus" extra leaves the previous status unchanged.
                String addUserStatus = intent.getStringExtra("addUserStatus");
                if (forbidden != null && addUserStatus != null) {
                    forbidden.setAddUserStatus(addUserStatus);
                }
            } else if ("ACTION_NO_PERMISSION".equals(intent.getAction())) {  //没有权限广播
                // A missing "pms" extra is passed on as 0.
                int permissionMsg = intent.getIntExtra("pms", 0);
                PermissionUtils.showPermissionMsg(mContext, permissionMsg);
            } else if (("ACTION_GP_TO_KF_ACT" + gp.getGno()).equals(intent.getAction())) {
            } else if ("ACTION_GP_REQUST_PERMMITION".equals(intent.getAction())) {//读写权限
                //判断录音权限状态
                if (PermissionUtils.getRecordState() == -2) {
                    //没开启录音权限
                    if (!PermissionUtils.hasCanRecordAudio(context)) {
                        // From Android M on, permissions are requested at runtime, with request
                        // code 8 for recording and 2 for storage below; older versions go to the
                        // settings dialog instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] recordPermissions = {Manifest.permission.RECORD_AUDIO};
                            requestPermissions(recordPermissions, 8);
                        } else {
                            toPermissionSettingDialog(context, context.getString(R.string.lb_permission_record_audio));
                        }
                    }
                } else {
                    //没开通读写权限
                    if (!PermissionUtils.checkReadPermissions(context)) {
                        //请求权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Write and read storage are requested together, so a single prompt
                            // covers both.
                            String[] recordPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                            requestPermissions(recordPermissions, 2);


                        } else {
                            toPermissionSettingDialog(context, context.getString(R.string.lb_permission_read_external_storage));
                        }
                    }
                }
            } else if ("ACTION_GP_SHARE_TO_TEACHER".equals(intent.getAction())) {  //没有分享权限
                // The confirm button closes the shared dialog, then asks getVgno for a SyLR and
                // enters the room with that result's gno; a failure there is ignored.
                DialogUtils.showConfirmDialog(mContext, "你没有权限分享到微信，请联系平台申请开通。", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        LoadChatDataUtils.getVgno(mContext, new ActionCallbackListener<SyLR>() {
                            @Override
                            public void onSuccess(SyLR data) {
                                LoadChatDataUtils.enterRoom(mContext, data.getGno(), null);
                            }

                            @Override
                            public void onFailure(String errorCode, String message) {

                            }
                        });
                    }
                }, null, "申请开通");
            } else if ("ACTION_GP_AUDIO_UI_START".equals(intent.getAction()) || "ACTION_S_AUDIO_UI_START".equals(intent.getAction())) {
                //语音开始播放 保持屏幕常亮
                if (getWindow() != null) {
                    // Keeps the screen awake while audio plays; the finish branch clears this flag
                    // again.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                // Only the first message whose gmid matches is marked as playing, and only that
                // row is rebound.
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null && msgs != null && msgs.size() > 0) {
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg msg = msgs.get(i);
                        if (gmid.equals(msg.getGmid())) {
                            msg.setIsPlay(1);
                            chatAdapter.notifyItemChanged(i);
                            break;
                        }
                    }

                }
            } else if ("ACTION_GP_AUDIO_UI_FINISH".equals(intent.getAction()) || "ACTION_S_AUDIO_UI_FINISH".equals(intent.getAction())) {
                // Cleared on every finish broadcast, whether or not a matching message is found.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String gmid = intent.getStringExtra("gmid");
                // Set when the finished message was flagged as stopped; together with the "beStop"
                // extra it blocks auto-advance.
                boolean isCloseSing = false;
                String beStop = intent.getStringExtra("beStop");
                if (gmid != null && msgs != null && msgs.size() > 0) {
                    // Stays -1 when no message matches, which skips the auto-play step below.
                    int position = -1;
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg msg = msgs.get(i);
                        if (gmid.equals(msg.getGmid())) {
                            if (msg != null && "Y".equals(msg.getPlayAudioBeStop())) {
                                msg.setPlayAudioBeStop("N");
                                isCloseSing = true;
                            }
                            //已播放保存数据库
                            DoneAudioDao.saveRecorder(mApp.db, msg.getGmid());
                            msg.setIsPlay(0);
                            chatAdapter.notifyItemChanged(i);
                            position = i;
                            break;
                        }
                    }
                    // Auto-play considers only the immediate next row; e.g. after row 3 of 5 it
                    // checks row 4, and after the last row nothing plays.
                    if (position >= 0) {
                        if (msgs.size() > position + 1) {
                            //播放下一条
                            if (!isCloseSing && !"Y".equals(beStop)) {
                                GMsg newmsg = msgs.get(position + 1);
                                if (newmsg != null && MsgType.MSG_TYPE_AUDIO.equals(newmsg.getTp())) {
                                    AudioMsg audioMsg = AudioMsg.fromJson(newmsg.getMsg());
                                    //查询是否播放过
                                    long lts = DoneAudioDao.getRecorder(ViewHolderUtils.getDb(), newmsg.getGmid());
                                    //判断用户登录时间
                                    long loginTime = LoginDao.getLoginInfo(ViewHolderUtils.getDb()).getLoginTimeStamp();
                                    // The next message must be audio, parse as AudioMsg, have no
                                    // played record (lts == 0), and be stamped after a positive
                                    // login time that the system clock has passed; e.g. loginTime
                                    // 1000 with message lts 1200 plays, but lts 900 does not.
                                    if (loginTime > 0 && newmsg.getLts() > loginTime && audioMsg != null && lts == 0
                                            && DateUtil.getSysTimeSecond() > loginTime) {
                                        //保存已播放
                                        DoneAudioDao.saveRecorder(mApp.db, newmsg.getGmid());
                                        // The player is driven by broadcast: this sends the audio
                                        // URI and gmid, and the start/finish broadcasts for that
                                        // gmid come back to this receiver.
                                        Intent playMsg = new Intent("ACTION_GP_AUDIO_PLAY");
                                        String amrUri = audioMsg.getAudio();
                                        playMsg.putExtra("amrUri", amrUri);
                                        playMsg.putExtra("gmid", newmsg.getGmid());
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(playMsg);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if ("ACTION_D_SHOW_MG_CONTACT".equals(intent.getAction())) { //打开管理页面
                DViewUtils.showPmanagementView(mContext, gp.getGno());
            } else if (("ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno()).equals(intent.getAction())) {//删除消息
                // Removes only the first match and breaks right away, so the loop index never runs
                // past the shortened list; notifyItemRemoved keeps the other rows bound.
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        final GMsg msg = msgs.get(i);
                        try {
                            if (gmid.equals(msg.getGmid())) {
                                msgs.remove(i);
                                chatAdapter.notifyItemRemoved(i);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (("ACTION_GP_UPDATE_CHAT_MSG" + gp.getGno()).equals(intent.getAction())) {  //更新消息
                // The message data is not changed here; the matching row is only rebound so that
                // it reflects changes already made to that object.
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        final GMsg msg = msgs.get(i);
                        try {
                            if (gmid.equals(msg.getGmid())) {
                                chatAdapter.notifyItemChanged(i);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if ("ACTION_D_OPEN_RED_TW".equals(intent.getAction())) {//打开红包推文
                // For the first matching message, sets myReward in its PicModel JSON, writes the
                // JSON back, rebinds the row and saves the message with MsgDao.
                String gmidtw = intent.getStringExtra("gmid");
                String myReward = intent.getStringExtra("myReward");
                if (gmidtw != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        final GMsg msg = msgs.get(i);
                        // If parsing or saving throws, the exception is swallowed before the
                        // break, so the loop goes on to the next message.
                        try {
                            if (gmidtw.equals(msg.getGmid())) {
                                PicModel picModel = PicModel.fromJson(msg.getMsg());
                                picModel.setMyReward(myReward);
                                msg.setMsg(PicModel.toJson(picModel));
                                chatAdapter.notifyItemChanged(i);
                                //保存数据库
                                msg.setMsg(PicModel.toJson(picModel));
                                MsgDao.saveGmsg(ViewHolderUtils.getDb(), msg);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if ("ACTION_D_OPEN_JD".equals(intent.getAction())) { //打开竞单
                // The whole GMsg arrives as a serialized extra and is handed to LinkUtils.openWeb;
                // nothing in `msgs` is looked up.
                GMsg gMsg = (GMsg) intent.getSerializableExtra("gMsg");
                LinkUtils.openWeb(mContext, mApp, gMsg);
            } else if ("ACTION_CHAT_GET_NEW_MSG".equals(intent.getAction())
                    || ("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno()).equals(intent.getAction())) {
                // A silent reload: no progress dialog, but the list is fully replaced and scrolled
                // to the end as on the first load.
                getDataFromNet(false);
            }
        }
    }
}
