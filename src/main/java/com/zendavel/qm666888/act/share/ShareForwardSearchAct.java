/*
 * Lets the user search their stored chats and pick one as the target for forwarding a message or
 * sharing a product, a card, a group card, a group function entry or a live room. Each edit of the
 * search box refills showList from GpDao, and the adapter shows it. Tapping a row stores group and
 * gno, then picks a share path from the intent extras (shareType, tid, oid, msg). Most paths post
 * to a server endpoint through HttpUtil with a Handler that parses the reply as GMsg, saves it
 * through MsgDao, starts GroupMsgReceiveService for gno and finishes. Every share call reads gno
 * and group, so each one must run only after a tap has set them.
 */
package com.zendavel.qm666888.act.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.AdMsg;
import com.zendavel.qm666888.model.msg.BaseGMsg;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.service.GroupMsgReceiveService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Search-and-share screen. As the HttpUtil callback, it receives each request's Cancelable in
 * getHttp so that onDestroy can cancel it.
 */
public class ShareForwardSearchAct extends BaseAct implements HttpUtil.HttpCallBack {

    public static final String TAG = "ShareForwardSearchAct";

    /**
     * Request code for PaymentChannelAct; onActivityResult resumes the forward with shareMsgs when
     * this code returns RESULT_OK.
     */
    public static final int PayForMsgeSerive = 20007;

    private TextView tv_cancle;

    private EditText et_search;

    private ImageView iv_del;

    private ListView lv_contacts;

    private MyChatAdapter adapter;

    /**
     * The same list instance is held by the adapter, refilled by filterData and indexed by
     * ListViewListener, so it is cleared and refilled in place, never replaced.
     */
    private List<SyLR> showList;
    private GMsg mm;//要分享的消息
    /**
     * Sent to LoadChatDataUtils.saveFuncData when shareType is TYPE_GP_FUNC_ACTIVITY.
     */
    private String relId;
    private String tid;//分享的商品的id
    private String oid;//分享的名片的id
    /**
     * Value of the TYPE_SHARE extra, compared against the constants below; null or empty sends a
     * tap into the tid, oid or message share paths.
     */
    private String shareType;
    private String gno;//发送消息的群id
    /**
     * Source group for a group-card share, sent as fGno while the tapped group goes as tGno.
     */
    private String fGno;

    public static final String SHARE_API = "/god/groupMsg/276522";

    /**
     * Intent extra key under which shareType arrives; the three constants below are the values the
     * code compares against.
     */
    public static final String TYPE_SHARE = "TYPE_SHARE";
    public static final String TYPE_GP_CARD_SHARE_GP = "TYPE_GP_CARD_SHARE_GP";
    public static final String TYPE_LM_SHARE_OTHER_GP = "LIVEROOM_SHARE_OTHER_GROUP";
    public static final String TYPE_GP_FUNC_ACTIVITY = "TYPE_GP_FUNC_ACTIVITY";

    /**
     * Row most recently tapped; didShare checks its tp for "10", and LoadTipHandler reads its tp
     * and gno.
     */
    private SyLR group;

    private GroupForbidden forbidden;

    private MyProgressDialog progressDialog;
    /**
     * Handle of the latest request reported through getHttp; each new request overwrites it, so
     * onDestroy can cancel only the most recent one.
     */
    private org.xutils.common.Callback.Cancelable canceable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shareforward_search);
        MyApp.getInstance().register(this);

        // Each extra may be absent. A missing "msg" leaves mm null, and didShare then returns
        // without sending anything.
        mm = (GMsg) getIntent().getSerializableExtra("msg");
        tid = getIntent().getStringExtra("tid");
        oid = getIntent().getStringExtra("oid");
        shareType = getIntent().getStringExtra(TYPE_SHARE);
        fGno = getIntent().getStringExtra("fGno");
        relId = getIntent().getStringExtra("relId");

        initView();
        bindAction();
    }

    void initView() {
        et_search = findViewById(R.id.et_search);
        tv_cancle = findViewById(R.id.tv_cancel);
        iv_del = findViewById(R.id.iv_del);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
            }
        });

        lv_contacts = findViewById(R.id.lv_contacts);
        showList = new ArrayList<>();
        // The adapter gets ListViewListener, so row taps come back to onItemClick with the row
        // position.
        adapter = new MyChatAdapter(mContext, showList, new ListViewListener());
        lv_contacts.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    void bindAction() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters on every edit, including deletions back to empty, which clear the list
                // instead of showing every chat.
                filterData(editable.toString());
                if (editable.length() == 0) {
                    iv_del.setVisibility(View.INVISIBLE);
                } else {
                    iv_del.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs a local database search, not a server call. An empty query clears the rows. For
     * example, typing "a" fills the list from findMyChatNoOtherLRForSearch when shareType is the
     * live-room type, and from findMyChatNoLRForSearch otherwise.
     */
    public void filterData(String search_str) {
        if (StringUtils.isEmpty(search_str)) {
            showList.clear();
            adapter.notifyDataSetChanged();
        } else {
            showList.clear();
            if (!StringUtils.isEmpty(shareType) && TYPE_LM_SHARE_OTHER_GP.equals(shareType)) {
                showList.addAll(GpDao.findMyChatNoOtherLRForSearch(mApp.db, search_str));
            } else {

                showList.addAll(GpDao.findMyChatNoLRForSearch(mApp.db, search_str));
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 检查要分享的信息
     *
     */
    private void didShare() {
        // Checks run in a fixed order: ad messages take the product path, groups with tp "10" skip
        // the charge check, and all others ask the server first.
        if (mm == null) {
            return;
        }
        //特定的商品类信息
        if (mm != null && !StringUtils.isEmpty(mm.getTp()) && MsgType.MSG_TYPE_AD.equals(mm.getTp())) {
            didShareProductAd();
            return;
        }

        if (group != null && group.getTp().equals("10")) {
            shareMsgs();
            return;
        }
        //验证是否需要收费
        LoadChatDataUtils.checkTransPay(mContext, gno, mm.getTp(), new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment payment) {
                if ("0".equals(payment.getError())) {
                    shareMsgs();
                } else if ("-3".equals(payment.getError())) {
                    getPayMsgsOrder();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * 需要收费时，进入收费流程
     *
     */
    private void getPayMsgsOrder() {
        // The key is the current time in milliseconds, for example "tmpMid_" followed by that
        // count. The created order is handed to PaymentChannelAct, and a RESULT_OK return
        // re-enters shareMsgs through onActivityResult.
        String localKey = "tmpMid_" + new Date().getTime();
        LoadChatDataUtils.getPayMsgsOrder(mContext, gno, localKey, mm.getTp(), new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment payment) {
                Intent it = new Intent(mContext, PaymentChannelAct.class);
                it.putExtra("payData", payment);
                startActivityForResult(it, PayForMsgeSerive);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    private void shareMsgs() {
        // Needs gno from the tap and mm from the intent. Sends only the group and the message id,
        // and the server copies the message. The reply goes to DidShareHandler.
        RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url) + "/god/groupMsg/526091");
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("mid", mm.getMid());
        // The progress dialog is keyed by TAG, and the reply handler closes it with
        // disProgress(TAG).
        DialogUtils.showProgress(TAG, mContext, "", false);
        HttpUtil.getInstance().HttpPost(params, new DidShareHandler(), null, this);
    }

    /**
     * 分享商品广告消息
     */
    private void didShareProductAd() {

        // Reads the ad payload from the message body. Only when cp is "T" does it post the ad's
        // url as tid to the same endpoint didProductShare uses; otherwise nothing is sent and no
        // progress is shown.
        AdMsg adMsg = AdMsg.fromJson(mm.getMsg());

        if ("T".equals(adMsg.getCp())) {
            RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url) + "/god/groupMsg/v2/snc");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("tid", adMsg.getUrl());
            DialogUtils.showProgress(TAG, mContext, "", false);
            HttpUtil.getInstance().HttpPost(params, new DidProductShareHandler(), null, this);
        }
    }

    /**
     * Handles the reply to shareMsgs. The progress is closed first so it goes away on every
     * outcome. A reply with what other than 0 or no body leaves the screen open without a message;
     * any parsed reply finishes the screen, with the success text only for error "0".
     */
    class DidShareHandler extends Handler {
        public DidShareHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            DialogUtils.disProgress(TAG);
            if ((message.what == 0) && (message.obj != null)) {
                GMsg msg = GMsg.fromJson(message.obj.toString());
                if ("0".equals(msg.getError())) {
                    // The returned message is saved locally first, and then the receive service is
                    // started with justLoading for gno so that the target chat reloads.
                    MsgDao.saveGmsg(mApp.db, msg);
                    Intent localIntent = new Intent();
                    localIntent.setClass(mContext, com.zendavel.qm666888.service.GroupMsgReceiveService.class);
                    localIntent.putExtra("justLoading", true);
                    localIntent.putExtra("gno", gno);
                    startService(localIntent);
                    DialogUtils.showMessage(mContext, getString(R.string.lb_share_to_friend_successful));
                    finish();
                } else {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_share_to_friend_fail));
                    finish();
                }
            }
        }
    }

    /**
     * 转发商品消息
     */
    class DidProductShareHandler extends Handler {
        public DidProductShareHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            DialogUtils.disProgress(TAG);
            if ((message.what == 0) && (message.obj != null)) {
                GMsg msg = GMsg.fromJson(message.obj.toString());
                if ("0".equals(msg.getError())) {
                    MsgDao.saveGmsg(mApp.db, msg);
                    Intent localIntent = new Intent();
                    localIntent.setClass(mContext, com.zendavel.qm666888.service.GroupMsgReceiveService.class);
                    localIntent.putExtra("justLoading", true);
                    localIntent.putExtra("gno", gno);
                    startService(localIntent);
                    DialogUtils.showMessage(mContext, getString(R.string.lb_share_to_friend_successful));
                    finish();
                } else {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_share_to_friend_fail));
                    finish();
                }
            }
        }
    }

    /**
     * 分享商品
     *
     */
    private void didProductShare() {
        // Shares the product id passed in as the tid extra, rather than one read from a message.
        RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url) + "/god/groupMsg/v2/snc");
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("tid", tid);

        DialogUtils.showProgress(TAG, mContext, "", false);
        HttpUtil.getInstance().HttpPost(params, new DidProductShareHandler(), null, this);
    }

    /**
     * Asks the server for the ban state of a group before sharing into it. It is called only for
     * groups with tp "25", and LoadTipHandler receives that gno to continue the share. Without a
     * network it only shows msg_err_1000.
     */
    private void getTipTask(String gno) {
        if (mApp.isNetworkConnected()) {
            RequestParams localRequestParams = new RequestParams(getString(R.string.http_service_url) + "/god/groupLiveRoom/118338");
            StringUtils.isEmpty(gno);
            localRequestParams.addBodyParameter("gno", gno);
            HttpUtil.getInstance().HttpPost(localRequestParams, new LoadTipHandler(gno), null, this);
        } else {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    //分享名片到群里
    private void didCardShare(String gno, String oid) {
        // Posts the card id oid into the tapped group. This uses the HttpPost overload without
        // this activity as the callback, so getHttp is not given its handle.
        RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url) + "/god/groupMsg/555993");
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("oid", oid);
        DialogUtils.showProgress(TAG, mContext, "", false);
        HttpUtil.getInstance().HttpPost(params, new DidCardShareHandler(), null);
    }

    //分享群名片
    private void shareGroupCard(String tGno, String fgno) {
        // Shares the card of the source group fgno into the tapped group tGno. onItemClick calls
        // finish right after this starts, and ShareGroupCardHandler also finishes on reply.
        if (mApp.isNetworkConnected()) {
            RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url) + "/god/groupMsg/723327");
            params.addBodyParameter("fGno", fgno);
            params.addBodyParameter("tGno", tGno);
            DialogUtils.showProgress(TAG, mContext, "", false);
            HttpUtil.getInstance().HttpPost(params, new ShareGroupCardHandler(), null, this);
        } else {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    //分享到群聊
    private void shareToGp(String tgnos, String infos) {
        // Posts the target group list as gno and the shared item as sid to SHARE_API;
        // shareToGpHandler handles the reply.
        if (mApp.isNetworkConnected()) {
            RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url) + SHARE_API);
            params.addBodyParameter("gno", tgnos);
            params.addBodyParameter("sid", infos);

            DialogUtils.showProgress(TAG, mContext, "", false);
            HttpUtil.getInstance().HttpPost(params, shareToGpHandler, null, this);
        } else {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    /**
     * Unlike the other handlers, a failure here keeps the screen open with msg_err_600. Success
     * saves the message, reloads gno, opens the chat screen through intentToChat and finishes. The
     * progress is closed after both branches.
     */
    private Handler shareToGpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "shareToGpHandler=" + msg.obj);

            if (msg.what == 0 && msg.obj != null) {
                GMsg rmsg = GMsg.fromJson(msg.obj.toString());
                if (rmsg != null && "0".equals(rmsg.getError())) {
                    MsgDao.saveGmsg(mApp.db, rmsg);
                    Intent intent = new Intent(mContext, GroupMsgReceiveService.class);
                    intent.putExtra("justLoading", true);
                    intent.putExtra("gno", gno);
                    startService(intent);
                    DialogUtils.showMessage(mContext, getString(R.string.msg_sms_success));
                    MyApp.getInstance().intentToChat(mApp);
                    finish();
                } else {
                    DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
                }
            } else {

                DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
            }

            DialogUtils.disProgress(TAG);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last request reported by getHttp and closes any TAG-keyed progress that a
        // pending handler would otherwise have closed.
        if (canceable != null) {
            canceable.cancel();
            canceable = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        DialogUtils.disProgress(TAG);
    }

    @Override
    public void onFail(RequestParams arg0, Handler arg1, RespData resp) {
        Log.e(TAG, "onFail");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(RequestParams arg0, Handler arg1, RespData resp) {
        Log.i(TAG, "onSuccess");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void getHttp(org.xutils.common.Callback.Cancelable cancelable) {
        Log.i(TAG, "getHttp");
        canceable = cancelable;
    }

    /**
     * Reply handler for didCardShare. It uses the recommend texts and finishes after any parsed
     * reply, whether or not error is "0".
     */
    class DidCardShareHandler extends Handler {
        public DidCardShareHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            DialogUtils.disProgress(TAG);
            if ((message.what == 0) && (message.obj != null)) {
                GMsg msg = GMsg.fromJson(message.obj.toString());
                if ("0".equals(msg.getError())) {
                    MsgDao.saveGmsg(mApp.db, msg);
                    Intent localIntent = new Intent();
                    localIntent.setClass(mContext, GroupMsgReceiveService.class);
                    localIntent.putExtra("justLoading", true);
                    localIntent.putExtra("gno", gno);
                    startService(localIntent);
                    DialogUtils.showMessage(mContext, getString(R.string.lb_recommend_success));
                    finish();
                } else {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_recommend_undone));
                    finish();
                }
            }
        }
    }

    /**
     * Parses any non-null body without checking what. The success message appears only for error
     * "0", and the screen finishes in every case, including a null body.
     */
    private class ShareGroupCardHandler extends Handler {
        public ShareGroupCardHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            if (message.obj != null) {
                GMsg msg = GMsg.fromJson(message.obj.toString());
                if (msg != null && "0".equals(msg.getError())) {
                    MsgDao.saveGmsg(mApp.db, msg);
                    Intent localIntent = new Intent();
                    localIntent.setClass(mContext, GroupMsgReceiveService.class);
                    localIntent.putExtra("justLoading", true);
                    localIntent.putExtra("gno", gno);
                    startService(localIntent);
                    DialogUtils.showMessage(mContext, getString(R.string.lb_recommend_success));
                }
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // Any result other than RESULT_OK returns at once, so a cancelled payment leaves the
        // message unforwarded and the screen open.
        switch (arg1) {
            case Activity.RESULT_OK:

                break;
            default:
                return;
        }
        List<String> selectResultList = new ArrayList<>();
        // Only PayForMsgeSerive has a follow-up; it forwards the message now that the payment
        // result has come back.
        switch (arg0) {
            case PayForMsgeSerive: //付费后继续分享消息
                shareMsgs();
                break;
        }
    }

    class ListViewListener implements MyChatAdapter.IMyChatListener {

        @Override
        public void onItemClick(int position, String name) {
            // Guards against a position outside the current rows. For example, with 3 rows,
            // position 3 returns.
            if (showList == null || showList.size() <= 0 || showList.size() <= position) {
                return;
            }
            group = showList.get(position);
            if (group != null) {
                // gno is set before the checks below, so it holds this row's id even when the tap
                // is then rejected for an empty tp.
                gno = group.getGno();
            }

            // Every path below needs a target id and a group type. A row without either is
            // ignored.
            if (StringUtils.isEmpty(gno) || group == null || StringUtils.isEmpty(group.getTp())) {
                return;
            }

            // The order of checks decides the path: a group-card share, then a function entry,
            // then the ban check for tp "25", and otherwise a generic share.
            if (TYPE_GP_CARD_SHARE_GP.equals(shareType)) {
                shareGroupCard(gno, fGno);
                finish();
            } else if (TYPE_GP_FUNC_ACTIVITY.equals(shareType)) {
                //群功能信息，如活动
                getGpFuncMsg(group);
            } else if ("25".equals(group.getTp())) {
                getTipTask(gno);
            } else {
                // For any other non-empty shareType nothing is posted here. A success message is
                // shown and the bcType action is broadcast with gno for another component to act
                // on; without bcType the screen stays open.
                if (!StringUtils.isEmpty(shareType)) {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_share_to_friend_successful));
                    String strBcType = getIntent().getStringExtra("bcType");
                    if (!StringUtils.isEmpty(strBcType)) {
                        Intent bcIntent = new Intent(strBcType);
                        bcIntent.putExtra("gno", gno);
                        sendBroadcast(bcIntent);
                        finish();
                    }
                    return;
                }
                // A product id takes priority over a card id, and both take priority over
                // forwarding the message in mm.
                if (StringUtils.isEmpty(tid) == false) {
                    didProductShare();
                } else if (StringUtils.isEmpty(oid) == false) {
                    didCardShare(gno, oid);
                } else {
                    didShare();
                }
            }
        }
    }

    private class LoadTipHandler extends Handler {
        private String gno;

        private LoadTipHandler(String gno) {
            this.gno = gno;
        }

        @Override
        public void handleMessage(Message message) {
            // Handles the ban check from getTipTask. Error "-2" with banLevel 0 or 1 shows
            // lb_live_forbidden and stops, and banLevel 2 shows lb_live_forbidden_protect and
            // stops. Any other level, for example 3, falls through to the share, as does any error
            // other than "-2".
            if (message.obj != null && message.what == 0) {
                forbidden = GroupForbidden.fromJson(message.obj.toString());
                if (forbidden != null && "-2".equals(forbidden.getError())) {
                    if ((1 == forbidden.getBanLevel()) || (forbidden.getBanLevel() == 0)) {
                        DialogUtils.showMessage(mContext, getString(R.string.lb_live_forbidden));
                    } else if ((2 == forbidden.getBanLevel())) {
                        DialogUtils.showMessage(mContext, getString(R.string.lb_live_forbidden_protect));
                    } else {
                        // Same dispatch as the generic branch of onItemClick, but without the
                        // success message.
                        if (!StringUtils.isEmpty(shareType)) {
                            String strBcType = getIntent().getStringExtra("bcType");
                            if (!StringUtils.isEmpty(strBcType)) {
                                Intent bcIntent = new Intent(strBcType);
                                bcIntent.putExtra("gno", gno);
                                sendBroadcast(bcIntent);
                                finish();
                            }
                            return;
                        }
                        if (StringUtils.isEmpty(tid) == false) {
                            didProductShare();
                        } else if (StringUtils.isEmpty(oid) == false) {
                            didCardShare(gno, oid);
                        } else {
                            didShare();
                        }
                    }
                } else {
                    if (!StringUtils.isEmpty(shareType)) {
                        //分享到其它群
                        String strBcType = getIntent().getStringExtra("bcType");
                        if (!StringUtils.isEmpty(strBcType)) {
                            //群聊和社区的标识不同
                            String shareId = "gp";
                            if ("25".equals(group.getTp())) {
                                shareId = "sq";
                            }
                            // Shares the live room into the group and finishes on success. The
                            // finish call below also runs right away, without waiting for this
                            // callback.
                            LoadChatDataUtils.shareLRtoGroup(mContext, group.getGno(), gno, shareId, new ActionCallbackListener<GMsg>() {
                                @Override
                                public void onSuccess(GMsg data) {
                                    finish();
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {

                                }
                            });

                            finish();
                        }
                        return;
                    }
                    if (StringUtils.isEmpty(tid) == false) {
                        didProductShare();
                    } else if (StringUtils.isEmpty(oid) == false) {
                        didCardShare(gno, oid);
                    } else {
                        didShare();
                    }
                }
            }
        }
    }

    private void getGpFuncMsg(SyLR group) {

        // Saves the function entry relId into the tapped group. On success it shows a message and
        // finishes; on failure the screen stays open without any message.
        LoadChatDataUtils.saveFuncData(mContext, group.getGno(), relId, new ActionCallbackListener<BaseGMsg>() {
            @Override
            public void onSuccess(BaseGMsg data) {
                DialogUtils.showMessage(mContext, "分享成功");
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }
}
