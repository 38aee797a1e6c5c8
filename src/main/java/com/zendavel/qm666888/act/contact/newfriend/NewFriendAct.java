/*
 * Shows the friend invitations stored on the device as a list and lets the user add, accept,
 * reject, open or chat with each one. showData copies each stored invite into srcList, and the
 * adapter renders that same list object, so rows are changed in place and then redrawn with
 * notifyDataSetChanged. Row taps reach NewFriendListener, which records the row in tempContact and
 * starts the matching server request. On success the invite is marked, deleted from the local
 * table, and refresh broadcasts are sent. isClicking throttles taps, and isLoading lets only one
 * add, accept or reject request run at a time.
 */
package com.zendavel.qm666888.act.contact.newfriend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.contact.LoadContactUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.constant.PushType;
import com.zendavel.qm666888.db.NewInviteDAO;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.phonecontacts.NewInvite;
import com.zendavel.qm666888.model.phonecontacts.PhoneContact;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.FriendsReceiveService;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.frinendinfo.FriendinfoUtils;
import com.zendavel.qm666888.utils.frinendinfo.PayOrderResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewFriendAct extends BaseAct {

    public static final String TAG = "NewFriendAct";

    /**
     * Rows shown by the list. The adapter holds this exact object, so the list must be changed in
     * place with clear and add rather than replaced.
     */
    private List<PhoneContact> srcList;

    private ImageView iv_left;

    private TextView tv_title;

    /**
     * Set while an add, accept or reject request is in flight. Each of those methods returns at
     * once while it is true, and both callbacks of each request clear it.
     */
    private boolean isLoading = false;

    private boolean isLoadingNews = false;

    /**
     * Tap throttle shared by the search entry and the list rows. A tap sets it, and cancelClick
     * clears it one second later.
     */
    public boolean isClicking;

    private LinearLayout ll_bg;

    private LinearLayoutManager mLayoutManager;

    private LinearLayout ll_new_friend;

    private TextView tv_iv_red_id;

    private TextView tv_iv_red_note;

    private RecyclerView lv_group;
    private NewFriendAdapter adapter;

    /**
     * Registered in initView for the accept and reject actions and unregistered in onDestroy.
     */
    private LocalReceive localReceiver;
    /**
     * Last contact acted on, set on every item tap. The broadcast receiver
     * uses it to know which invite to mark and delete locally.
     */
    private PhoneContact tempContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_friend);

        initView();
    }

    /**
     * Runs once from onCreate, so the receiver is registered once per activity instance and the
     * list starts from the stored invites only.
     */
    public void initView() {
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        super.initView(getString(R.string.lb_new_friend), tv_title,
                iv_left, null, this, ll_bg);
        ll_new_friend = (LinearLayout) findViewById(R.id.ll_new_friend);
        tv_iv_red_id = (TextView) findViewById(R.id.tv_iv_red_id);
        tv_iv_red_note = (TextView) findViewById(R.id.tv_iv_red_note);
        lv_group = (RecyclerView) findViewById(R.id.lv_group);

        // A non-empty cached tip sets the text of its view and also hides that view. An empty tip
        // leaves the view as it was laid out.
        String ce2 = mApp.getCacheString("CONTACT_TIP2");
        String ce3 = mApp.getCacheString("CONTACT_TIP3");
        if (!StringUtils.isEmpty(ce2)) {
            tv_iv_red_id.setVisibility(View.GONE);
            tv_iv_red_id.setText(ce2);
        }
        if (!StringUtils.isEmpty(ce3)) {
            tv_iv_red_note.setVisibility(View.GONE);
            tv_iv_red_note.setText(ce3);
        }
        // Opens the search screen. A second tap within one second is dropped through isClicking.
        ll_new_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicking) return;
                isClicking = true;
                cancelClick();
                startActivity(new Intent(NewFriendAct.this, NewFriendSearchAct.class));
            }
        });


        srcList = new ArrayList<PhoneContact>();

        mLayoutManager = new LinearLayoutManager(mContext);
        lv_group.setLayoutManager(mLayoutManager);

        // The adapter gets srcList itself, so later edits to srcList appear after
        // notifyDataSetChanged.
        adapter = new NewFriendAdapter(mApp, mContext, srcList);
        lv_group.setAdapter(adapter);
        adapter.setOnItemClickListener(new NewFriendListener());

        localReceiver = new LocalReceive();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_FRIEND_ACCEPT");
        intentFilter.addAction("ACTION_FRIEND_REJECT");
        // LocalBroadcastManager delivers only within this app process. These two actions drive
        // LocalReceive.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceiver, intentFilter);

        isLoadingNews = false;
        srcList.clear();
        showData();

        // Reports a tap event to ClickActionTraceService with fixed extras.
        Intent intent = new Intent(mContext, ClickActionTraceService.class);
        intent.putExtra("act", "TAP_ME");
        intent.putExtra("ext", "xdpy");
        mContext.startService(intent);
    }


    /**
     * Clears isClicking after 1000 ms on the calling thread's looper, so taps inside that second
     * are ignored. For example, taps at 0 ms and 600 ms give one action, and a tap at 1100 ms
     * gives another.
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
     * Accepts the invite on the server by its rid; position is not used. A null contact or a
     * missing rid shows an error toast and releases isLoading without sending a request.
     */
    private void didAccept(final PhoneContact contact, int position) {
        if (isLoading) return;
        isLoading = true;
        tempContact = contact;
        if (contact == null || (contact != null && contact.getRid() == null)) {
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));
            isLoading = false;
            return;
        }
        // On success the row is marked accepted, removed from srcList and from the stored invites,
        // and the friend service is started with FRIEND_ACCEPT. Refresh broadcasts follow, then a
        // single chat with the contact's oid is joined, which closes this screen if it succeeds.
        LoadContactUtils.didAccept(mContext, contact.getRid(), new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                if (contact != null) {
                    contact.setSt("Y");
                    adapter.notifyDataSetChanged();
                    delItem(contact);
                    // update local
                    NewInviteDAO.delNewInvite(mApp.db, contact.getOid());

                    isLoading = false;

                    // The same local update is applied to contact, the invite this request
                    // accepted.
                    if (contact != null) {
                        contact.setSt("Y");
                        // update local
                        NewInviteDAO.delNewInvite(mApp.db, contact.getOid());
                    }
                    Intent intent = new Intent();
                    intent.setClass(mContext, FriendsReceiveService.class);
                    intent.putExtra("action", PushType.FRIEND_ACCEPT);
                    mContext.startService(intent);
                    Intent intent3 = new Intent("ACTION_MAIN_NEW_FRINED_RM");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);

                    Intent intent4 = new Intent("ACTION_UPDATE_INVITE");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent4);

                    adapter.notifyDataSetChanged();

                    // The String overload returns at once when the oid is null, and the screen
                    // then stays open.
                    jionInSingleChat(contact.getOid());

                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Failure only releases the lock, so the row and the stored invite stay unchanged
                // and the user can retry.
                isLoading = false;
            }
        });
    }

    /**
     * Joins a single chat with gid and finishes the activity on success. Failure is ignored and
     * the screen stays open.
     */
    private void jionInSingleChat(String gid) {
        if (gid == null) return;
        LoadChatDataUtils.jionInSingleChat(mContext, gid, null, new ActionCallbackListener<SyLR>() {
            @Override
            public void onSuccess(SyLR lr) {
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * Success updates the argument. The row stays in srcList with status "N" and
     * is only redrawn, not removed.
     */
    private void didReject(final PhoneContact contact) {
        if (isLoading) return;
        isLoading = true;
        // Same guard as didAccept: a null contact or a missing rid gives an error toast and no
        // request.
        if (contact == null || (contact != null && contact.getRid() == null)) {
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));
            isLoading = false;
            return;
        }
        // tempContact is not set here because the list tap already set it before calling this
        // method.
        LoadContactUtils.didReject(mContext, contact.getRid(), new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                isLoading = false;

                if (contact != null) {
                    contact.setSt("N");
                    // update local
                    NewInviteDAO.delNewInvite(mApp.db, contact.getOid());
                }

                // These two actions tell other screens that the invite count changed. This
                // activity does not listen for them.
                Intent intent = new Intent("ACTION_MAIN_NEW_FRINED_RM");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                Intent intent4 = new Intent("ACTION_UPDATE_INVITE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent4);

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                isLoading = false;
            }
        });
    }

    /**
     * Sends a friend request for the contact's oid with an empty fourth argument. On success a
     * toast confirms it, and delItem removes the row and the stored invite. The contact must be
     * non-null.
     */
    private void addFriend(final PhoneContact chatFriends) {
        if (isLoading) return;
        isLoading = true;
        FriendinfoUtils.addFriend(mApp, mContext, chatFriends.getOid(), "", new ActionCallbackListener<PayOrderResp>() {
            @Override
            public void onSuccess(PayOrderResp data) {
                ToastUtil.show(mContext,
                        mContext.getString(R.string.lb_send_request_add_friend));

                isLoading = false;
                delItem(chatFriends);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                isLoading = false;
            }
        });
    }

    /**
     * Overload used by the CHAT action. It joins a chat with the contact's oid and removes the row
     * on success, but leaves the screen open. The contact must be non-null.
     */
    private void jionInSingleChat(final PhoneContact tempFriend) {
        LoadChatDataUtils.jionInSingleChat(mContext, tempFriend.getOid(), null, new ActionCallbackListener<SyLR>() {
            @Override
            public void onSuccess(SyLR lr) {
                delItem(tempFriend);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * 删除row
     *
     * @param chatFriends
     */
    private void delItem(PhoneContact chatFriends) {
        // Marks the contact accepted and deletes its stored invite before the row is dropped.
        if (chatFriends != null) {
            chatFriends.setSt("Y");
            // update local
            NewInviteDAO.delNewInvite(mApp.db, chatFriends.getOid());
        }
        // Keeps every row whose oid differs from the contact's; for example, oids [a, b, a] with
        // contact a leave [b]. A contact with a null oid keeps all rows. The list is refilled in
        // place because the adapter holds the same object.
        List<PhoneContact> tempList = new ArrayList<PhoneContact>();
        for (int i = 0; i < srcList.size(); i++) {
            PhoneContact temp = srcList.get(i);
            if (chatFriends.getOid() == null
                    || !chatFriends.getOid().equals(temp.getOid())) {
                tempList.add(temp);
            }
        }
        srcList.clear();
        srcList.addAll(tempList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Dispatches actions reported by the adapter rows. It throttles taps with the same isClicking
     * flag as the search entry.
     */
    class NewFriendListener implements NewFriendAdapter.INewFriendListener {
        @Override
        public void onItemClick(int position, String action, String request) {
            if (isClicking) return;
            isClicking = true;
            cancelClick();
            // A position at or beyond srcList.size() is ignored.
            if (srcList != null && srcList.size() > 0 && srcList.size() > position) {
                // Stored before dispatch so LocalReceive can update this contact when an accept or
                // reject broadcast arrives.
                tempContact = srcList.get(position);
                if ("ADD".equals(action)) {
                    addFriend(tempContact);
                } else if ("ACCEPT".equals(action)) {
                    didAccept(tempContact, position);
                } else if ("INFO".equals(action)) {
                    // INFO opens the detail screen with the oid, the row's request string and the
                    // whole contact. The contact must be Serializable for the cast.
                    Intent intent = new Intent(mContext, FriendInfoAct.class);
                    intent.putExtra("oid", srcList.get(position).getOid());
                    intent.putExtra("request", request);
                    intent.putExtra("PhoneContact", (Serializable) srcList.get(position));
                    mContext.startActivity(intent);
                } else if ("REJECT".equals(action)) {
                    didReject(tempContact);
                } else if ("CHAT".equals(action)) {
                    jionInSingleChat(tempContact);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Copies each stored NewInvite field by field into a new PhoneContact with dType 1 and appends
     * it. A null or empty result adds nothing.
     */
    private void showData() {
        List<NewInvite> invite = NewInviteDAO.getNewInviteList(mApp.db);
        if (invite != null && invite.size() > 0) {
            for (int i = 0; i < invite.size(); i++) {
                PhoneContact phone = new PhoneContact();
                phone.setRid(invite.get(i).getRid());
                phone.setDs(invite.get(i).getDs());
                phone.setImg(invite.get(i).getImg());
                phone.setNm(invite.get(i).getNm());
                phone.setNo(invite.get(i).getNo());
                phone.setTel(invite.get(i).getTel());
                phone.setOid(invite.get(i).getOid());
                phone.setSt(invite.get(i).getSt());
                phone.setdType(1);
                srcList.add(phone);
            }
            adapter.notifyDataSetChanged();
        }
        // One second later the RECOMMEND_FRIENDS config row is deleted and the refresh broadcasts
        // are sent, whether or not any invite was loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SyConfigDao.delete(mApp.db, "RECOMMEND_FRIENDS");
                Intent intent = new Intent("ACTION_MAIN_NEW_FRINED_RM");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                Intent intent4 = new Intent("ACTION_UPDATE_INVITE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent4);
            }
        }, 1000);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);

    }

    /**
     * Handles accept and reject broadcasts by updating tempContact, the last row tapped. If no row
     * has been tapped yet, only the broadcasts and the redraw happen.
     */
    protected class LocalReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_FRIEND_REJECT".equals(intent.getAction())) {

                if (tempContact != null) {
                    tempContact.setSt("N");
                    // update local
                    NewInviteDAO.delNewInvite(mApp.db, tempContact.getOid());
                }
                Intent intent1 = new Intent("ACTION_MAIN_NEW_FRINED_RM");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                Intent intent2 = new Intent("ACTION_UPDATE_INVITE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);

                adapter.notifyDataSetChanged();
            } else if ("ACTION_FRIEND_ACCEPT".equals(intent.getAction())) {
                // The row stays in srcList and is only redrawn with status Y. didAccept, by
                // contrast, also removes it.
                if (tempContact != null) {
                    tempContact.setSt("Y");
                    // update local
                    NewInviteDAO.delNewInvite(mApp.db, tempContact.getOid());
                }

                // Starts the friend service with FRIEND_ACCEPT, as didAccept does.
                Intent intent2 = new Intent();
                intent2.setClass(mContext, FriendsReceiveService.class);
                intent2.putExtra("action", PushType.FRIEND_ACCEPT);
                mContext.startService(intent2);
                Intent intent1 = new Intent("ACTION_MAIN_NEW_FRINED_RM");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                Intent intent4 = new Intent("ACTION_UPDATE_INVITE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent4);

                adapter.notifyDataSetChanged();
            }
        }
    }
}
