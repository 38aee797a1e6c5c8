/*
 * Lets the user pick a group or single chat from the local database as the destination for
 * something passed in through the launching Intent, then forwards it with one of several server
 * calls. onCreate copies the Intent extras into fields, initView fills the list, and a tap in the
 * list (MyChatListener) stores the chosen entry in group and gno and picks a send path from
 * shareType, goods, prodId, the entry's tp, tid and oid. Entries with tp "25" first go through
 * getTipTask, which checks a ban before the same choice. A plain message share may need payment:
 * didShare asks checkTransPay, may open PaymentChannelAct, and onActivityResult calls shareMsgs
 * after RESULT_OK. Most successful paths save the returned message, start GroupMsgReceiveService
 * for gno, show a message and finish.
 */
package com.zendavel.qm666888.act.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.goods.SyGoods;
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

public class MyChatListAct extends BaseAct implements View.OnClickListener {

    /**
     * Also the key under which didProductShare shows and DidProductShareHandler hides the progress
     * dialog, so both must use this same value.
     */
    private static final String TAG = "MyGroupAct";

    private Context mContext;
    /**
     * Message read from the "msg" extra; may be null. didShare, getPayMsgsOrder and shareMsgs read
     * its tp, gmid and mid, so they need it set.
     */
    private GMsg mm;
    private SyGoods goods;
    private MyChatAdapter adapter;
    /**
     * Set on every list tap and read by the async callbacks when they run, so a callback sees the
     * gno of the latest tap.
     */
    private String gno;
    private String tid;
    /**
     * Source group read from "fGno"; used as the from side in shareGroupCard and passed on to the
     * search and contact screens.
     */
    private String fGno;
    private String shareType;
    private List<SyLR> showList;
    /**
     * Last tapped list entry; its tp chooses the send path in onItemClick, getTipTask and
     * didShare.
     */
    private SyLR group;
    /**
     * Entry from the "gp" extra; its gno is the from side of every shareLRtoGroup call, so those
     * paths need it set.
     */
    private SyLR gp;
    private GroupForbidden forbidden;

    /**
     * Serves both as the extra key and, with the next three, as shareType values; the card and
     * func-activity values have their own paths, and any other non-empty value goes to
     * shareLRtoGroup.
     */
    public static final String TYPE_SHARE = "TYPE_SHARE";
    public static final String TYPE_LM_SHARE_OTHER_GP = "TYPE_LM_SHARE_OTHER_GP";
    public static final String TYPE_GP_CARD_SHARE_GP = "TYPE_GP_CARD_SHARE_GP";
    public static final String TYPE_GP_FUNC_ACTIVITY = "TYPE_GP_FUNC_ACTIVITY";

    /**
     * Request code for PaymentChannelAct, matched in onActivityResult to resume sharing after
     * payment.
     */
    public static final int PayForMsgeSerive = 20006;

    LinearLayout ll_bg;
    ImageView iv_left;
    TextView tv_title;
    ListView lv_my_chat;
    LinearLayout iv_search_id;
    RelativeLayout rl_share_to_pro;
    RelativeLayout rl_mine_setting;
    View v_share_to_pro_line;

    private String oid; //转发名片对应的oid
    private String relId; //功能任务关联的id
    private String prodId; //商品id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_chat);
        // Fills the view fields through MyChatListAct_ViewBinding; it must run before initView,
        // which reads them.
        ButterKnife.bind(this,this);
        mApp.register(this);
        mContext = this;
        // Every extra is optional; absent string and serializable extras leave the field null.
        shareType = getIntent().getStringExtra(TYPE_SHARE);
        mm = (GMsg) getIntent().getSerializableExtra("msg");
        tid = getIntent().getStringExtra("tid");
        oid = getIntent().getStringExtra("oid");
        fGno = getIntent().getStringExtra("fGno");
        goods = (SyGoods) getIntent().getSerializableExtra("goods");
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        relId = getIntent().getStringExtra("relId");
        prodId = getIntent().getStringExtra("prodId");
        initView();
    }

    void initView() {
        super.initView(getString(R.string.lb_choose_friend), tv_title, iv_left, null,
                this,ll_bg);
        if(mm != null && (MsgType.MSG_TYPE_TP_SHARE.equals(mm.getTp()) || MsgType.MSG_TYPE_SMART_VIDEO.equals(mm.getTp()))){
            rl_share_to_pro.setVisibility(View.GONE);
            v_share_to_pro_line.setVisibility(View.GONE);
        }else{
            rl_share_to_pro.setVisibility(View.GONE);
            v_share_to_pro_line.setVisibility(View.GONE);
        }
        iv_search_id.setOnClickListener(this);
        rl_share_to_pro.setOnClickListener(this);
        rl_mine_setting.setOnClickListener(this);
        // Admin groups come first, then single chats; a tapped position indexes this list in that
        // order. With no rows the list is empty and taps do nothing.
        showList = new ArrayList<>();
        showList.addAll(GpDao.findAdminGp(mApp.db));
        showList.addAll(GpDao.findSingleGp(mApp.db));
        adapter = new MyChatAdapter(mContext, showList, new MyChatListener());
        lv_my_chat.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_id:
                //搜索- 条件到 群和好友
                Intent intent = new Intent(mContext, ShareForwardSearchAct.class);
                if(mm != null){
                    intent.putExtra("msg", mm);
                }
                if(tid != null){
                    intent.putExtra("tid",tid);
                }
                // For ad messages whose cp is "T", the ad's url goes under "tid", replacing any
                // tid put above since the key is the same.
                if(mm != null && !StringUtils.isEmpty(mm.getTp()) && (MsgType.MSG_TYPE_AD.equals(mm.getTp()))){
                    AdMsg adMsg = AdMsg.fromJson(mm.getMsg());
                    if("T".equals(adMsg.getCp())){
                        intent.putExtra("tid", adMsg.getUrl());
                    }
                }
                // bcType and relId are passed on only together with a shareType.
                if(!StringUtils.isEmpty(shareType)){
                    intent.putExtra(TYPE_SHARE,shareType);

                    if(getIntent().getStringExtra("bcType") != null){
                        intent.putExtra("bcType", getIntent().getStringExtra("bcType"));
                    }
                    if(relId != null){
                        intent.putExtra("relId", relId);
                    }
                }
                if(!StringUtils.isEmpty(fGno)){
                    intent.putExtra("fGno", fGno);
                }
                if(oid != null){
                    intent.putExtra("oid", oid);
                }
                startActivity(intent);
                break;

            case R.id.rl_share_to_pro:
                Intent intentProduct = new Intent(this,MyProAct.class);
                intentProduct.putExtra("msg", mm);
                startActivity(intentProduct);
                break;

            case R.id.rl_mine_setting:
                //选择联系人
                Intent intentContact = new Intent(mContext, MyContactSelectAct.class);
                intentContact.putExtra("msg", mm);
                intentContact.putExtra("tid",tid);
                intentContact.putExtra("goods", goods);
                intentContact.putExtra("oid", oid);
                if(!StringUtils.isEmpty(shareType)){
                    intentContact.putExtra(TYPE_SHARE,shareType);
                    intentContact.putExtra("bcType", getIntent().getStringExtra("bcType"));
                }
                if(!StringUtils.isEmpty(fGno)){
                    intentContact.putExtra("fGno", fGno);
                }
                if(!StringUtils.isEmpty(prodId)){
                    intentContact.putExtra("prodId", prodId);
                }
                mContext.startActivity(intentContact);
                break;

        }
    }

    /**
     * Tp "10" entries skip the payment check. Otherwise checkTransPay decides: error "0" shares at
     * once, "-3" asks for a payment order, and any other result or a failure does nothing, leaving
     * the screen open.
     */
    private void didShare() {
        if(group != null && group.getTp().equals("10")){
            //直接分享
            shareMsgs();
            return;
        }
        LoadChatDataUtils.checkTransPay(mContext,gno, mm.getTp(),new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                if("0".equals(data.getError())){
                    shareMsgs();
                }else if("-3".equals(data.getError())){
                    getPayMsgsOrder();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void getPayMsgsOrder() {
        // Order number is gmid followed by the current epoch millis, e.g. gmid "abc" at 1234 ms
        // gives "abc1234".
        String vno = mm.getGmid() + new Date().getTime();
        LoadChatDataUtils.getPayMsgsOrder(mContext,gno,vno, mm.getTp(),new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                Intent intent = new Intent(mContext, PaymentChannelAct.class);
                intent.putExtra("payData",data);
                // The outcome returns through onActivityResult with PayForMsgeSerive.
                startActivityForResult(intent,PayForMsgeSerive);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Sends message mid to gno; on success saves it, sends ACTION_CHAT_GET_NEW_MSG through
     * LocalBroadcastManager so listeners in the app reload, starts the receive service for gno and
     * finishes. A failure shows nothing and keeps the screen.
     */
    private void shareMsgs() {
        LoadChatDataUtils.shareMsgToGp(mContext,gno, mm.getMid(),new ActionCallbackListener<GMsg>() {
            @Override
            public void onSuccess(GMsg data) {
                //数据库保存
                MsgDao.saveGmsg(mApp.db, data);
                //发广播
                Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                Intent intentChat = new Intent();
                intentChat.setClass(mContext, GroupMsgReceiveService.class);
                intentChat.putExtra("justLoading", true);
                intentChat.putExtra("gno", gno);
                startService(intentChat);

                DialogUtils.showMessage(mContext, getString(R.string.lb_share_to_friend_successful));
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }
    /**
     * Created in didProductShare on the UI thread, so handleMessage runs there; it hides the
     * progress dialog for every message, but only what 0 with a non-null obj leads on, and other
     * messages leave the screen open.
     */
    class DidProductShareHandler extends Handler {

        public DidProductShareHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            DialogUtils.disProgress(TAG);
            if (msg.what == 0 && msg.obj != null) {
                GMsg result = GMsg.fromJson(msg.obj.toString());
                // Error "0" saves the message and starts the receive service; any other error
                // shows the fail text; both outcomes finish.
                if ("0".equals(result.getError())) {
                    //数据库保存
                    MsgDao.saveGmsg(mApp.db, result);
                    Intent intentChat = new Intent();
                    intentChat.setClass(mContext, GroupMsgReceiveService.class);
                    intentChat.putExtra("justLoading", true);
                    intentChat.putExtra("gno", gno);
                    startService(intentChat);

                    DialogUtils.showMessage(mContext,getString(R.string.lb_share_to_friend_successful));
                    finish();
                } else {
                    DialogUtils.showMessage(mContext,getString(R.string.lb_share_to_friend_fail));
                    finish();
                }
            }
        }
    }

    //转发产品消息
    private void didProductShare() {
        // Posts gno and tid to the groupMsg snc endpoint; the progress shown under TAG stays up
        // until the handler gets a message.
        RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url)
                + "/god/groupMsg/v2/snc");
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("tid", tid);
        DialogUtils.showProgress(TAG, mContext, "", false);
        HttpUtil.getInstance().HttpPost(params, new DidProductShareHandler(), null, null);
    }

    /**
     * Asks checkGpForbidden about gno. With error "-2", ban level 0 or 1 shows one message and
     * level 2 another, and neither sends; any other level, or any other result, goes to the same
     * send choice as onItemClick. A failure does nothing.
     */
    private void getTipTask(final String gno) {
        LoadChatDataUtils.checkGpForbidden(mContext,gno,new ActionCallbackListener<GroupForbidden>() {
            @Override
            public void onSuccess(GroupForbidden data) {
                forbidden = data;
                if (forbidden != null && "-2".equals(forbidden.getError())) {
                    if (1 == forbidden.getBanLevel() || forbidden.getBanLevel() == 0) {
                        DialogUtils.showMessage(mContext, getString(R.string.lb_live_forbidden));
                    } else if (2 == forbidden.getBanLevel()) {
                        DialogUtils.showMessage(mContext, getString(R.string.lb_live_forbidden_protect));
                    } else {
                        if (!StringUtils.isEmpty(shareType)) {
                            String shareTp = null;
                            // Reached from onItemClick only for tp "25" entries, so this gives
                            // "sq" unless another tap has changed group before the callback.
                            if ("25".equals(group.getTp())) {
                                shareTp = "sq";
                            } else {
                                shareTp = "gp";
                            }
                            LoadChatDataUtils.shareLRtoGroup(mContext, gp.getGno(), gno, shareTp
                                    , new ActionCallbackListener<GMsg>() {
                                        @Override
                                        public void onSuccess(GMsg data) {
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(String errorEvent, String message) { }
                                    });
                        } else if (tid != null && !StringUtils.isEmpty(tid)) {
                            //转发个人动态
                            didProductShare();
                        } else if (oid != null && !StringUtils.isEmpty(oid)) {
                            //转发名片
                            didCardShare(gno, oid);
                        } else {
                            //其他方式转发
                            didShare();
                        }
                    }
                } else {
                    //未被禁言
                    if (!StringUtils.isEmpty(shareType)) {
                        String shareTp = null;
                        if ("25".equals(group.getTp())) {
                            shareTp = "sq";
                        } else {
                            shareTp = "gp";
                        }
                        LoadChatDataUtils.shareLRtoGroup(mContext, gp.getGno(), gno, shareTp
                                , new ActionCallbackListener<GMsg>() {
                                    @Override
                                    public void onSuccess(GMsg data) {
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) { }
                                });
                    } else if (tid != null && !StringUtils.isEmpty(tid)) {
                        //转发个人动态
                        didProductShare();
                    } else if (oid != null && !StringUtils.isEmpty(oid)) {
                        //转发名片
                        didCardShare(gno, oid);
                    } else {
                        //其他方式转发
                        didShare();
                    }

                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    //转发名片
    private void didCardShare(String gno, String oid) {
        // Sends card oid to gno; error "0" saves, starts the receive service and shows success,
        // any other error shows the undone text; both finish.
        LoadChatDataUtils.shareCardToGp(mContext,oid,gno,new ActionCallbackListener<GMsg>() {
            @Override
            public void onSuccess(GMsg data) {
                if("0".equals(data.getError())){
                    //数据库保存
                    MsgDao.saveGmsg(mApp.db, data);
                    Intent intentGp = new Intent();
                    intentGp.setClass(mContext, GroupMsgReceiveService.class);
                    intentGp.putExtra("justLoading", true);
                    intentGp.putExtra("gno", gno);
                    startService(intentGp);
                    DialogUtils.showMessage(mContext, getString(R.string.lb_recommend_success));
                    finish();
                }else{
                    DialogUtils.showMessage(mContext, getString(R.string.lb_recommend_undone));
                    finish();
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Sends fromGno's card to toGno. onItemClick finishes right after starting this call, so this
     * callback does not finish; it uses field gno, which equals toGno when called from there.
     */
    private void shareGroupCard(String toGno, String fromGno) {
        LoadChatDataUtils.shareGpCard(mContext,fromGno, toGno,new ActionCallbackListener<GMsg>() {
            @Override
            public void onSuccess(GMsg data) {
                //数据库保存
                MsgDao.saveGmsg(mApp.db, data);
                Intent intentChat = new Intent(mContext, GroupMsgReceiveService.class);
                intentChat.putExtra("justLoading", true);
                intentChat.putExtra("gno", gno);
                startService(intentChat);

                DialogUtils.showMessage(mContext, getString(R.string.lb_recommend_success));
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Shares the goods item sid to gno; onItemClick also finishes right after the call.
     */
    private void shareToGp(String gno,String sid) {
        LoadChatDataUtils.shareToGp(mContext, gno,sid,new ActionCallbackListener<GMsg>() {
            @Override
            public void onSuccess(GMsg data) {
                //数据库保存
                MsgDao.saveGmsg(mApp.db, data);
                Intent intentChat = new Intent(mContext, GroupMsgReceiveService.class);
                intentChat.putExtra("justLoading", true);
                intentChat.putExtra("gno", gno);
                startService(intentChat);

                DialogUtils.showMessage(mContext, getString(R.string.msg_sms_success));
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled or failed payment leaves the screen open and nothing is sent.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case PayForMsgeSerive://付款成功，再发动态
                shareMsgs();
                break;
        }
    }

    /**
     * Saves the relId item for gno; on success starts the receive service with msgTp "sq", shows a
     * message and posts finish 2500 ms later instead of closing at once.
     */
    private void getGpFuncMsg(String gno) {
        LoadChatDataUtils.saveFuncData(mContext, gno, relId,
                new ActionCallbackListener<BaseGMsg>() {
                    @Override
                    public void onSuccess(BaseGMsg data) {
                        Intent intentChat = new Intent(mContext, GroupMsgReceiveService.class);
                        intentChat.putExtra("justLoading", true);
                        intentChat.putExtra("gno", gno);
                        intentChat.putExtra("msgTp", "sq");
                        startService(intentChat);

                        DialogUtils.showMessage(mContext, "分享成功");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2500);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });
    }

    private void shareProdToGroup(String gno,String prodId) {

        // Temporary id is "tmpMid_" plus the epoch millis, e.g. "tmpMid_1234".
        String vno = "tmpMid_"+new Date().getTime();
        LoadChatDataUtils.sendProdToGroup(mContext,prodId,gno,vno,
                new ActionCallbackListener<GMsg>() {
                    @Override
                    public void onSuccess(GMsg data) {
                        DialogUtils.showMessage(mContext, "分享成功");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2500);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });
    }
    /**
     * Receives taps from MyChatAdapter; positions outside showList are ignored.
     */
    class MyChatListener implements MyChatAdapter.IMyChatListener{
        @Override
        public void onItemClick(int position, String value) {
            if(showList != null && showList.size() > 0 && showList.size() > position){
                group = showList.get(position);
                if(group != null){
                    gno = group.getGno();
                }
                // Entries without a gno or tp are skipped, so later steps can read both.
                if(StringUtils.isEmpty(gno) || group == null || StringUtils.isEmpty(group.getTp())){
                    return;
                }

                // These four checks run in this order and the first match returns, so card,
                // func-activity, goods and prodId shares skip the tp "25" ban check.
                if(TYPE_GP_CARD_SHARE_GP.equals(shareType)){
                    shareGroupCard(gno, fGno);
                    finish();
                    return;
                }else if (TYPE_GP_FUNC_ACTIVITY.equals(shareType)) {
                    getGpFuncMsg(gno);
                    return;
                }else if (goods != null && !StringUtils.isEmpty(goods.getSid())){
                    if(goods != null){
                        shareToGp(gno, goods.getSid());
                    }
                    finish();
                    return;
                }else if(prodId != null){
                    shareProdToGroup(gno,prodId);
                    return;
                }

                // Only tp "25" entries get the ban check; the rest choose a path directly below.
                if("25".equals(group.getTp())){
                    //查看群的禁言类型
                    getTipTask(gno);
                }else{
                    if(!StringUtils.isEmpty(shareType)){
                        //分享到群
                        if(TextUtils.isEmpty(gno)){
                            return;
                        }
                        String shareTp = null;
                        // This branch holds only entries whose tp is not "25", so shareTp is "gp"
                        // here.
                        if ("25".equals(group.getTp())) {
                            shareTp = "sq";
                        } else {
                            shareTp = "gp";
                        }
                        LoadChatDataUtils.shareLRtoGroup(mContext, gp.getGno(), gno, shareTp, new ActionCallbackListener<GMsg>() {
                            @Override
                            public void onSuccess(GMsg data) {
                                finish();
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                            }
                        });

                    }else if(tid != null && !StringUtils.isEmpty(tid)){
                        //转发个人动态
                        didProductShare();
                    }else if (oid != null && !StringUtils.isEmpty(oid)){
                        //转发名片
                        didCardShare(gno,oid);
                    }else {
                        //其他方式转发
                        didShare();
                    }
                }

            }
        }
    }
}
