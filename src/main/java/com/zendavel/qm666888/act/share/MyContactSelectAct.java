/*
 * Lets the user pick a contact as the target of a share, then carries out the share chosen by the
 * launching intent's extras. onCreate reads those extras, and onResume rebuilds the list from the
 * local contact table each time the screen returns. A row tap reaches
 * MyContactSelectListener.onItemClick, which takes the contact's gno and dispatches to a product
 * share, a group-card share through a new friend chat, a broadcast named by bcType, a buyer pick,
 * or a card, goods or message forward. Several successful sends save the returned message, start
 * GroupMsgReceiveService with justLoading for that gno, show a message and close the screen 2.5
 * seconds later. A local ACTION_CHOOSE_B broadcast also closes the screen.
 */
package com.zendavel.qm666888.act.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.service.FriendsReceiveService;
import com.zendavel.qm666888.service.GroupMsgReceiveService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.SideBar;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MyContactSelectAct extends BaseAct implements View.OnClickListener {
    public static final String TAG = "MyContactSelectAct";

    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.iv_left)
    ImageView iv_left;

    @BindView(R.id.tv_dialog)
    TextView tv_dialog;

    @BindView(R.id.sidebar)
    SideBar sidebar;

    @BindView(R.id.prlv_contacts)
    ListView srcListView;

    @BindView(R.id.iv_search_id)
    LinearLayout iv_search_id;

    private LoginUser login;
    private MyConSelectAdapter adapter;
    /**
     * This is the list handed to the adapter; onItemClick indexes it with the adapter's row
     * position, so both must keep using the same list.
     */
    private List<Contact> showList;
    private List<String> letterList;
    private GMsg mm;
    private SyGoods goods;
    private String tid;
    private String oid;
    private String shareType;//转发业务TYPE专用
    private String fGno;
    private String chooseBuyer;
    private String prodId;

    /**
     * Target chat number, set from the tapped contact or, for a group-card share, from the chat
     * that createFriendChat returns; didShare and shareGroupCard read this field rather than a
     * parameter.
     */
    private String gno;
    private Contact contact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_contact_select);
        ButterKnife.bind(this, this);

        MyApp.getInstance().register(this);
        mApp.register(this);

        // Each extra may be absent, and which ones are present decides the branch that onItemClick
        // takes.
        mm = (GMsg) getIntent().getSerializableExtra("msg");
        tid = getIntent().getStringExtra("tid");
        oid = getIntent().getStringExtra("oid");
        shareType = getIntent().getStringExtra("TYPE_SHARE");
        goods = (SyGoods) getIntent().getSerializableExtra("goods");
        fGno = getIntent().getStringExtra("fGno");
        chooseBuyer = getIntent().getStringExtra("chooseBuyer");
        prodId = getIntent().getStringExtra("prodId");

        login = UserProfileDao.getLoginUserInfo(mApp.db);
        long contactSize = ContactDao.getAllContactsCount(mApp.db);
        // An empty contact table starts FriendsReceiveService; rows come from the table only when
        // initView runs, so contacts stored later appear on a later onResume.
        if (contactSize == 0) {
            Intent intent = new Intent(this, FriendsReceiveService.class);
            startService(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the lists and adapter are recreated and reloaded from the
        // database each time the screen returns.
        initView();
    }

    private void initView() {
        super.initView(getString(R.string.lb_choose_friend), tv_title, iv_left, null, this, ll_bg);
        letterList = new ArrayList<String>();
        showList = new ArrayList<Contact>();

        adapter = new MyConSelectAdapter(mContext, showList, new MyContactSelectListener());
        srcListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        sidebar.setTextView(tv_dialog);
        // The touched letter is passed as its character code, matching getSectionForPosition; -1
        // means no contact starts with that letter, so the list stays where it is.
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String s) {
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                int position = adapter.getPositionForSection(s.charAt(0));// 该字母首次出现的位置
                if (position != -1) {
                    srcListView.setSelection(position);// ListView跳转
                }
            }
        });

        iv_search_id.setOnClickListener(this);
        showData();

        // 每次恢复都会重新注册，先注销上一次的接收器
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);
        }
        localReceiver = new LocalReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Any local broadcast with this action closes the screen through LocalReceiver.
        intentFilter.addAction("ACTION_CHOOSE_B");
        intentFilter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_id:
                // Hands the same share context to the search screen so a pick made there follows
                // the same options; bcType is forwarded only together with a share type.
                Intent intent = new Intent(mContext, MySearchContactAct.class);
                intent.putExtra("msg", mm);
                intent.putExtra("tid", tid);
                intent.putExtra("oid", oid);
                intent.putExtra("chooseBuyer", chooseBuyer);
                if (!StringUtils.isEmpty(shareType)) {
                    intent.putExtra("TYPE_SHARE", shareType);
                    intent.putExtra("bcType", getIntent().getStringExtra("bcType"));
                }
                if (!StringUtils.isEmpty(fGno)) {
                    intent.putExtra("fGno", fGno);
                }
                if (!StringUtils.isEmpty(prodId)) {
                    intent.putExtra("prodId", prodId);
                }
                startActivity(intent);
                break;
        }
    }

    private void showData() {
        List<Contact> allContacts = ContactDao.getAllContacts(mApp.db);
        // A null or empty result leaves the list empty and skips the refresh.
        if (allContacts != null && allContacts.size() > 0) {
            showList.addAll(allContacts);
            // Orders letterList with any entry containing "#" after the rest and the others in
            // String order; when both sides contain "#", lhs is placed last.
            Collections.sort(letterList, new Comparator<String>() { // 组内排序
                public int compare(String lhs, String rhs) {// 返回负数，lhs在前，正数rhs在前
                    if (lhs.contains("#")) {
                        return 1;
                    } else if (rhs.contains("#")) {
                        return -1;
                    }
                    return lhs.compareTo(rhs);
                }
            });

            adapter.notifyDataSetChanged();
        }
    }

    private void shareProdToGroup(final String gno, String prodId) {
        // Placeholder message id made distinct per send by the current epoch milliseconds.
        String tmpMid = "tmpMid_" + (new Date()).getTime();
        LoadChatDataUtils.sendProdToGroup(mContext, prodId, gno, tmpMid, new ActionCallbackListener<GMsg>() {

            @Override
            public void onSuccess(GMsg data) {
                // 分享商品成功后,启动服务去获取消息
                Intent intent = new Intent();
                intent.setClass(mContext, GroupMsgReceiveService.class);
                intent.putExtra("justLoading", true);
                intent.putExtra("gno", gno);
                startService(intent);

                // 开启 群消息循环接收服务
                Intent intent4 = new Intent(mContext, ChatGrpService.class);
                mContext.startService(intent4);
                DialogUtils.showMessage(mContext, "分享成功");

                // The 2500 ms delay leaves the success message on screen before the activity
                // finishes.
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
     * 名片分享到好友
     */
    private void didCardShare(final String gno, final String oid) {
        LoadChatDataUtils.shareCardToGp(mContext, oid, gno, new ActionCallbackListener<GMsg>() {
            @Override
            public void onSuccess(GMsg data) {
                boolean ret = true;
                // The result counts as a success only when getError is the string "0"; only then
                // is the message saved and the group refreshed, otherwise the recommend-undone
                // message shows and the screen stays open.
                if ("0".equals(data.getError())) {
                    ret = true;
                    MsgDao.saveGmsg(mApp.db, data);
                } else {
                    ret = false;
                }

                if (!ret) {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_recommend_undone));
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(mContext, GroupMsgReceiveService.class);
                intent.putExtra("justLoading", true);
                intent.putExtra("gno", gno);
                startService(intent);
                DialogUtils.showMessage(mContext, getString(R.string.lb_recommend_success));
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
     * 消息转发
     */
    private void didShare() {
        // Without a forwarded message there is nothing to send, so the tap does nothing.
        if (mm == null) {
            return;
        }

        // Uses the gno field, which onItemClick set just before calling this.
        LoadChatDataUtils.shareMsgToGp(mContext, gno, mm.getMid(), new ActionCallbackListener<GMsg>() {
            @Override
            public void onSuccess(GMsg data) {
                MsgDao.saveGmsg(mApp.db, data);
                // 分享消息成功后,启动服务去获取群组最新的消息
                Intent intent = new Intent();
                intent.setClass(mContext, GroupMsgReceiveService.class);
                intent.putExtra("justLoading", true);
                intent.putExtra("gno", gno);
                startService(intent);
                DialogUtils.showMessage(mContext, getString(R.string.lb_share_to_friend_successful));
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
     * 点击转发到好友的时候,通知另外一个用户,分享了群名片
     */
    private void shareGroupCard() {
        // Uses the gno of the chat set by createFriendChat. There is no finish here because onItemClick already
        // finished the activity.
        LoadChatDataUtils.shareGpCard(mContext, fGno, gno, new ActionCallbackListener<GMsg>() {
            @Override
            public void onSuccess(GMsg data) {
                MsgDao.saveGmsg(mApp.db, data);
                // 转发群名片后,启动服务去获取群消息
                Intent intent = new Intent(mContext, GroupMsgReceiveService.class);
                intent.putExtra("justLoading", true);
                intent.putExtra("gno", gno);
                startService(intent);
                DialogUtils.showMessage(mContext, getString(R.string.lb_recommend_success));
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void createFriendChat(String pair, final String type) {
        LoadChatDataUtils.createFriendChat(mContext, pair, new ActionCallbackListener<SyLR>() {
            @Override
            public void onSuccess(SyLR data) {
                // The chat's group row is saved only when none is stored yet for that gno, so an
                // existing row is left unchanged.
                if (null == GpDao.getSyGp(mApp.db, data.getGno())) {
                    GpDao.saveSyGp(mApp.db, data);
                }
                // Only the group-card share continues here; the new chat's gno replaces the field
                // before shareGroupCard reads it.
                if ("TYPE_GP_CARD_SHARE_GP".equals(type)) {
                    gno = data.getGno();
                    shareGroupCard();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * 商品转发
     */
    private void shareToGp(final String gno, String sid) {
        LoadChatDataUtils.shareToGp(mContext, gno, sid, new ActionCallbackListener<GMsg>() {
            @Override
            public void onSuccess(GMsg data) {
                MsgDao.saveGmsg(mApp.db, data);
                // 转发成功后,启动服务去获取群消息
                Intent intent = new Intent(mContext, GroupMsgReceiveService.class);
                intent.putExtra("justLoading", true);
                intent.putExtra("gno", gno);
                startService(intent);
                DialogUtils.showMessage(mContext, getString(R.string.msg_sms_success));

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

    class MyContactSelectListener implements MyConSelectAdapter.IMyContactSelectListener {
        @Override
        public void onItemClick(int position, String TYPE) {
            // The position is the adapter row, which is valid here because the adapter and this
            // method share showList.
            contact = showList.get(position);
            if (contact != null) {
                gno = contact.getGno();
            }

            //转发商品到群专用
            if (prodId != null) {
                shareProdToGroup(gno, prodId);
                return;
            }

            //TYPE_GP_CARD_SHARE_GP专用（分享社群为群名片）
            if ("TYPE_GP_CARD_SHARE_GP".equals(shareType)) {
                // The pair key is the user's id and the contact's id joined by "##", e.g. u1##c9;
                // the chat is created only when both ids are present, and the screen closes
                // immediately either way while the card share completes in the callback.
                if (login != null && !StringUtils.isEmpty(login.getUoid()) && !StringUtils.isEmpty(contact.getOid())) {
                    createFriendChat(login.getUoid().concat("##").concat(contact.getOid()), shareType);
                }
                finish();
                return;
            }

            //不为空时通过 bcType 广播转发
            if (!StringUtils.isEmpty(shareType)) {
                // The broadcast action is whatever bcType the launching intent named, carrying the
                // chosen gno, and it is sent as a regular broadcast rather than through
                // LocalBroadcastManager; an empty bcType makes the tap do nothing.
                String bcType = getIntent().getStringExtra("bcType");
                if (!StringUtils.isEmpty(bcType)) {
                    Intent intent = new Intent(bcType);
                    intent.putExtra("gno", gno);
                    sendBroadcast(intent);
                    mApp.intentToChat(mApp);
                    finish();
                }
                return;
            }

            if (!StringUtils.isEmpty(chooseBuyer)) {
                // The chosen contact goes back through LocalBroadcastManager, so only receivers
                // registered there in this app process see it.
                Intent intent = new Intent("ACTION_CHOOSE_BUYER");
                intent.putExtra("contact", contact);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                finish();
            }


            // A non-empty oid means a card share; otherwise goods means a goods forward; otherwise
            // the intent's message is forwarded.
            if (oid != null && !StringUtils.isEmpty(oid)) {
                didCardShare(gno, oid);
            } else if (goods != null) {
                shareToGp(gno, goods.getSid());
            } else {
                didShare();
            }
        }
    }

    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_CHOOSE_B".equals(intent.getAction())){
                finish();
            }
        }
    }
    /**
     * Replaced on each initView, and onDestroy unregisters whichever instance is current.
     */
    private LocalReceiver localReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localReceiver != null){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);
        }
        // Closes any progress dialog tagged with this screen's TAG.
        DialogUtils.disProgress(TAG);
    }
}
