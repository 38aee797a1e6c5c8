/*
 * Shows the user's groups from the local database in a RecyclerView, either all of them or only
 * those in one category, and keeps that list current. FollowGpListAdapter is built on the same
 * groupList instance this fragment edits, so every change to groupList is followed by
 * notifyDataSetChanged. Broadcast actions either reload the whole list through showData or move a
 * single entry through didUpdateUI and its three handlers. Those handlers keep the user's own live
 * groups first, pinned groups next, and the rest ordered by descending lt. Hidden group numbers
 * live in hideGnos and are synced with the server through FollowUtils; long-press dialogs can pin
 * a group, hide it or leave it.
 */
package com.zendavel.qm666888.act.follow;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.SuperGpModelDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.GroupHideResp;
import com.zendavel.qm666888.model.group.SuperGpModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 群列表界面
 */
public class FollowCardFragment extends Fragment implements View.OnClickListener {
    /**
     * Used as the log tag and as the key passed to DialogUtils.disProgress in onDestroy.
     */
    public static final String TAG = "group";
    /**
     * Static, so every instance shares it; it is set from the hosting activity's application only
     * while still null, and its db field is the handle every GpDao and MsgDao call here uses.
     */
    public static MyApp mApp;
    /**
     * Header row that opens group creation or login; showData and updateCreateTip decide whether
     * it is visible.
     */
    @BindView(R.id.ll_top_create_lr)
    LinearLayout ll_top_create_lr;
    @BindView(R.id.lv_group)
    RecyclerView lv_group;

    /**
     * Cached after the first onCreateView so later calls reuse the view and skip initialisation,
     * which also keeps the receiver from being registered twice.
     */
    private View mView;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    private String mTitle;
    /**
     * "all" lists every group and is the only value that enables the long-press menu and the
     * tourist-login reload; any other value is passed to GpDao.findSyGpWithCata as a filter.
     */
    private String cata;
    private LoginResponse loginResponse;
    /**
     * Copied from the stored login; "anony" marks an anonymous session, and it stays null when no
     * login or no token type is stored.
     */
    private String token_type;
    /**
     * Shared with the adapter; row order is live groups, then pinned groups, then the rest by lt,
     * and the didUpdateUI handlers rely on that order.
     */
    private List<SyLR> groupList = new ArrayList<>();
    private FollowGpListAdapter mAdapter;
    private LocalReceive localReceiver;
    /**
     * Group numbers the user hid; replaced or extended by server replies, and marked inactive in
     * the database by showData before each read.
     */
    private List<String> hideGnos = new ArrayList<>();
    /**
     * Group picked by the last tap, read by enterChatAct.
     */
    private SyLR chooseGp;
    /**
     * Confirmation dialog for leaving a group; a new one is built on each showDelDialog call.
     */
    private AlertDialog myDialog;
    /**
     * Long-press menu, created empty once in initView; its content view is set again on every long
     * press.
     */
    private AlertDialog aDialog;


    /**
     * Title and category are assigned straight to the new instance's fields rather than passed
     * through arguments.
     */
    public static FollowCardFragment getInstance(String title, String cata) {
        FollowCardFragment sf = new FollowCardFragment();
        sf.mTitle = title;
        sf.cata = cata;
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs only on the first call. getGroupHideData is asynchronous, so showData below first
        // runs with the current hideGnos and then runs again when the server reply arrives.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fr_follow_card, container, false);
            ButterKnife.bind(this, mView);
            mContext = getActivity();
            if (mApp == null) {
                mApp = (MyApp) getActivity().getApplication();
            }
            initView();
            loginResponse = LoginDao.getLoginInfo(mApp.db);
            if (loginResponse != null && loginResponse.getToken_type() != null) {
                token_type = loginResponse.getToken_type();
                getGroupHideData();
            }
            showData();
        }
        // The cached view may still belong to a previous container; detaching it lets the
        // framework attach it again instead of failing because the child already has a parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        return mView;
    }

    private void initView() {
        aDialog = new AlertDialog.Builder(mContext).create();
        mLayoutManager = new LinearLayoutManager(mContext);
        lv_group.setLayoutManager(mLayoutManager);
        mAdapter = new FollowGpListAdapter(mApp, getActivity(), groupList);
        lv_group.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
        ll_top_create_lr.setOnClickListener(this);
        // Registered with LocalBroadcastManager, so only broadcasts from this process arrive;
        // onDestroy unregisters it.
        localReceiver = new LocalReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE");
        intentFilter.addAction("com.zendavel.qm666888.action.ACTION_GROUP_DELETE");
        intentFilter.addAction("com.zendavel.qm666888.action.ACTION_GROUP_INACTIVE");
        intentFilter.addAction("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_FINISH");
        intentFilter.addAction("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_FINISH_TOP");
        // This literal, trailing space included, is the same string the receiver and the three
        // handlers compare against, so a sender must use it exactly.
        intentFilter.addAction("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_DRAFT ");
        intentFilter.addAction("com.zendavel.qm666888.action.ACTION_SY_CLICK");
        intentFilter.addAction("com.zendavel.qm666888.action.ACTION_MESSAGE_TO_TOP");
        intentFilter.addAction("com.zendavel.qm666888.action.ACTION_MESSAGE_TOP_CANCLE");
        intentFilter.addAction("com.zendavel.qm666888.action.ACTION_GROUP_HIDE_UPDATE");
        intentFilter.addAction("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_LAST_MSG_FINISH");
        intentFilter.addAction("com.dalvadex.emsq.action.ACTION_GROUP_TOURIST_LOGIN");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceiver, intentFilter);
    }

    public void showData() {
        // Each hidden gno is written as inactive in the database before the list is read.
        if (hideGnos != null && hideGnos.size() > 0) {
            for (int l = 0; l < hideGnos.size(); l++)
                GpDao.updateInactiveGroup(mApp.db, hideGnos.get(l));
        }
        List<SyLR> mGroupList;
        if (!"all".equals(cata))
            mGroupList = GpDao.findSyGpWithCata(mApp.db, cata);
        else
            mGroupList = GpDao.findSyGp(mApp.db);
        if (mGroupList != null) {
            groupList.clear();
            groupList.addAll(mGroupList);

            // Removes later entries that repeat an earlier gno, keeping the first one. j counts
            // down, so a removal never shifts an index still to be visited. Example: [A,B,A,C,B]
            // becomes [A,B,C,B] when i=0 and [A,B,C] when i=1. Entries with a null gno at j are
            // never removed.
            try {
                for (int i = 0; i < groupList.size() - 1; i++) {
                    for (int j = groupList.size() - 1; j > i; j--) {
                        if (groupList.get(j).getGno() != null && groupList.get(j).getGno().equals(groupList.get(i).getGno()))
                            groupList.remove(j);
                    }
                }
            } catch (Exception ignore) {
            }

            mAdapter.notifyDataSetChanged();
        }
        // Anonymous sessions always see the create row; for other sessions updateCreateTip
        // decides.
        if (token_type != null && "anony".equals(token_type)) {
            ll_top_create_lr.setVisibility(View.VISIBLE);
        } else {
            updateCreateTip();
        }
    }

    /**
     * Leaves the row's visibility unchanged when the list is empty; otherwise hides it when
     * GpDao.findMyLr reports true and shows it when it reports false.
     */
    private void updateCreateTip() {
        if (groupList != null && groupList.size() > 0) {
            if (GpDao.findMyLr(ViewHolderUtils.getDb()))
                ll_top_create_lr.setVisibility(View.GONE);
            else {
                ll_top_create_lr.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_top_create_lr:
                // A non-null token that is empty or anything other than "anony" opens CreateLrAct;
                // a null token or "anony" opens LoginAct.
                if (token_type != null && (StringUtils.isEmpty(token_type) || !"anony".equals(token_type)))
                    startActivity(new Intent(mContext, CreateLrAct.class));
                else
                    startActivity(new Intent(mContext, LoginAct.class));
                break;
        }
    }

    /**
     * Receives taps and long presses from the adapter, with positions that index into groupList.
     */
    private class MyOnItemClickListener implements FollowGpListAdapter.OnItemOnClickListener {

        @Override
        public void onItemOnClick(View view, int position) {
            // The gno at the tapped position is resolved to the first entry in the list carrying
            // that gno, and that entry becomes chooseGp.
            String gno = groupList.get(position).getGno();
            if (gno == null || groupList == null || groupList.size() <= 0)
                return;
            SyLR sy = null;
            for (int i = 0; i < groupList.size(); i++) {
                if (gno.equals(groupList.get(i).getGno())) {
                    sy = groupList.get(i);
                    break;
                }
            }
            if (sy == null)
                return;
            chooseGp = sy;
            enterChatAct();
        }

        @Override
        public void onItemLongOnClick(View view, int position) {
            // The pin, hide and leave menu exists only in the "all" list.
            if (!"all".equals(cata))
                return;
            if (groupList.size() <= 0 || groupList == null || groupList.size() <= 0)
                return;
            final SyLR item = groupList.get(position);
            String gno = item.getGno();
            SyLR sy = null;
            int realP = 0;
            // realP becomes the first index holding this gno; it is captured as pos for the hide
            // action's removal.
            for (int i = 0; i < groupList.size(); i++) {
                if (gno.equals(groupList.get(i).getGno())) {
                    sy = groupList.get(i);
                    realP = i;
                    break;
                }
            }
            if (sy == null)
                return;
            final int pos = realP;
            // Groups of type "99" get no menu.
            if (sy == null || "99".equals(sy.getTp()))
                return;
            aDialog.show();
            aDialog.getWindow().setContentView(R.layout.dialog_group_top_delete);
            aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            final TextView tv_top = (TextView) aDialog.getWindow().findViewById(R.id.tv_top);
            TextView tv_del = (TextView) aDialog.getWindow().findViewById(R.id.tv_del);
            View tv_del_local_line = aDialog.getWindow().findViewById(R.id.tv_del_local_line);
            TextView tv_unfollow = (TextView) aDialog.getWindow().findViewById(R.id.tv_unfollow);
            View tv_del_line = aDialog.getWindow().findViewById(R.id.tv_del_line);

            // The pin option and its divider show only for groups whose beMineLive is not 1, and
            // only when the session is not anonymous.
            if ((item.getBeMineLive() != 1) && (token_type == null || !"anony".equals(token_type))) {
                tv_top.setVisibility(View.VISIBLE);
                tv_del_local_line.setVisibility(View.VISIBLE);
            } else {
                tv_top.setVisibility(View.GONE);
                tv_del_local_line.setVisibility(View.GONE);
            }
            // The tag stores the current pin state, "Y" or "N", which the pin click reads to
            // decide which way to flip.
            if (item.getIsTop() != null && "Y".equals(item.getIsTop())) {
                tv_top.setText(getString(R.string.lb_cancel_top));
                tv_top.setTag("Y");
            } else {
                tv_top.setText(getString(R.string.lb_to_top));
                tv_top.setTag("N");
            }
            // Leave is offered only for type "25" or "20" groups whose oid differs from the
            // current user's openId.
            if (sy != null)
                if ("25".equals(sy.getTp()) || "20".equals(sy.getTp()))
                    if (sy.getOid() != null && !LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(sy.getOid())) {
                        tv_unfollow.setVisibility(View.VISIBLE);
                        tv_del_line.setVisibility(View.VISIBLE);
                    }
            // For a group that is not type "10" and whose gno is not numeric, only the pin option
            // stays visible, overriding the choices above.
            if (!"10".equals(sy.getTp()) && !StringUtils.isNumber(gno)) {
                tv_top.setVisibility(View.VISIBLE);
                tv_del_local_line.setVisibility(View.GONE);
                tv_del.setVisibility(View.GONE);
                tv_del_line.setVisibility(View.GONE);
                tv_unfollow.setVisibility(View.GONE);
            }
            final SyLR gp = sy;
            // Flips the pin state on the in-memory row and in the database through
            // GpDao.updateTop, then calls didUpdateUI with ACTION_GROUP_UPDATE so the row moves
            // into or out of the pinned block.
            tv_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();
                    if (tag != null && "Y".equals(tag)) {
                        SyLR sy = GpDao.getSyGp(mApp.db, gp.getGno());
                        sy.setIsTop("N");
                        gp.setIsTop("N");
                        GpDao.updateTop(mApp.db, gp.getGno(), "N");
                    } else {
                        SyLR sy = GpDao.getSyGp(mApp.db, gp.getGno());
                        sy.setIsTop("Y");
                        gp.setIsTop("Y");
                        GpDao.updateTop(mApp.db, gp.getGno(), "Y");
                    }
                    mAdapter.notifyDataSetChanged();
                    didUpdateUI(gp.getGno(), "com.zendavel.qm666888.action.ACTION_GROUP_UPDATE");
                    if (aDialog != null)
                        if (aDialog.isShowing()) {
                            aDialog.dismiss();
                        }
                }
            });
            // Hiding adds the gno to the server-side hidden list, marks the group inactive
            // locally, and removes the row at pos only while pos is still inside the list.
            tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //删除消息要保存成功加入到 删除列表中
                    saveGroupHideData(gp.getGno());
                    GpDao.updateInactiveGroup(mApp.db, gp.getGno());
                    if (groupList.size() > 0) {
                        if (pos < groupList.size()) {
                            groupList.remove(pos);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    aDialog.dismiss();
                }
            });
            // Leaving needs a second confirmation, so this only opens showDelDialog and closes the
            // menu.
            tv_unfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDelDialog(gp);
                    aDialog.dismiss();
                }
            });
        }

    }

    /**
     * Builds a fresh confirmation each call; the gp name is embedded in the message text, and only
     * the confirm button calls exitGp.
     */
    public void showDelDialog(final SyLR gp) {
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_exit_gp);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView tv_title = (TextView) myDialog.getWindow().findViewById(R.id.tv_title);
        TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) myDialog.getWindow().findViewById(R.id.tv_sure);
        tv_title.setText(getString(R.string.lb_delgroup_title));
        tv_content.setText("确定退出 [" + gp.getNm() + "] 社群吗？");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitGp(gp);
                myDialog.dismiss();
            }
        });
    }

    /**
     * Local data changes only after the server confirms. A failure is ignored, and the group stays
     * in the database and the list.
     */
    private void exitGp(final SyLR gp) {
        FollowUtils.exitGp(mContext, gp, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                //exit success
                GpDao.deleteGroup(mApp.db, gp.getGno());
                //根据群号删除聊天记录
                MsgDao.delAllMsgByGno(mApp.db, gp.getGno());
                // This fragment's own receiver also handles this broadcast: it deletes the group
                // again, removes its row and shows a notice.
                Intent intent = new Intent("com.zendavel.qm666888.action.ACTION_GROUP_DELETE");
                intent.putExtra("gno", gp.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String message, String code) {
            }
        });
    }

    /**
     * A single pass over groupList records the last own live group (type "25", beMineLive 1), the
     * last pinned row and the gno's index, or -1 when absent. Example: [live, pinned, pinned, X,
     * Y] gives liveIndex 0 and topIndex 2. The handler is then chosen from the row freshly read
     * from the database, and any exception is logged.
     */
    private void didUpdateUI(String gno, String action) {
        try {
            int gnoIndex = -1;
            int liveIndex = -1;
            int topIndex = -1;
            for (int i = 0; i < groupList.size(); i++) {
                SyLR sy = groupList.get(i);
                if ("25".equals(sy.getTp())) {
                    if (1 == sy.getBeMineLive()) {
                        liveIndex = i;
                    }
                }
                if (!StringUtils.isEmpty(sy.getIsTop())) {
                    if (sy.getIsTop().equals("Y")) {
                        topIndex = i;
                    }
                }
                if (gno.equals(sy.getGno())) {
                    gnoIndex = i;
                }
            }
            //移动位置，在live群和存在置顶的群下面
            SyLR temp = GpDao.getSyGp(mApp.db, gno);
            if (temp == null)
                return;
            if ("25".equals(temp.getTp()) && 1 == temp.getBeMineLive()) {
                handleLiveGroup(gno, action, gnoIndex, temp);
            } else if ((!StringUtils.isEmpty(temp.getIsTop())) && (temp.getIsTop().equals("Y")) && temp.getBeMineLive() == 0) {
                handlToTop(gno, action, gnoIndex, liveIndex, temp);
            } else {
                handleGroup(gno, action, gnoIndex, liveIndex, topIndex, temp);
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Handles own live groups, which always sit in the leading live block of the list.
     */
    private void handleLiveGroup(String gno, String action, int gnoIndex, SyLR temp) {
        if (gnoIndex >= 0) {//存在
            if ("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE".equals(action)) {
                // The loop walks the live block only and stops at the first row that is not an own
                // live group. The first live row whose lt is not above temp's lt becomes the
                // target. Example: live lts [50,30,10] with temp (lt 40) at index 2: i=1 matches,
                // the row at index 2 is removed and temp is inserted at 1, giving [50,40,30].
                for (int i = 0; i < groupList.size(); i++) {
                    SyLR sy = groupList.get(i);
                    if (!"25".equals(sy.getTp()) || 1 != sy.getBeMineLive())
                        break;
                    if (temp.getLt() < sy.getLt())
                        continue;
                    if (i != gnoIndex) {
                        groupList.remove(gnoIndex);
                        mAdapter.notifyDataSetChanged();
                        groupList.add(i, temp);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        sy.setNm(temp.getNm());
                        sy.setLt(temp.getLt());
                        sy.setLtMsg(temp.getLtMsg());
                        sy.setUnRead(temp.getUnRead());
                        sy.setMsgOpenId(temp.getMsgOpenId());
                        sy.setSt("Y");
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // No later position was found inside the live block, so the row stays where it is
                // and only its displayed fields are refreshed.
                SyLR needMove = groupList.get(gnoIndex);
                needMove.setNm(temp.getNm());
                needMove.setLt(temp.getLt());
                needMove.setLtMsg(temp.getLtMsg());
                needMove.setUnRead(temp.getUnRead());
                needMove.setMsgOpenId(temp.getMsgOpenId());
                needMove.setSt("Y");
                mAdapter.notifyDataSetChanged();
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_DELETE".equals(action)) {
                groupList.remove(gnoIndex);
                mAdapter.notifyDataSetChanged();
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_INACTIVE".equals(action)) {
                groupList.remove(gnoIndex);
                mAdapter.notifyDataSetChanged();
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_DRAFT ".equals(action)) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // A new live group goes before the first row that is not an own live group, or before
            // the first live row with an lt not above its own. If no such row exists, the loop
            // ends with i equal to the size and the group is appended.
            if ("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE".equals(action)) {
                int i = 0;
                for (i = 0; i < groupList.size(); i++) {
                    SyLR sy = groupList.get(i);
                    if ("25".equals(sy.getTp())) {
                        if (1 == sy.getBeMineLive()) {
                            if (temp.getLt() >= sy.getLt()) {
                                groupList.add(i, temp);
                                mAdapter.notifyDataSetChanged();
                                return;
                            } else
                                continue;
                        } else {
                            groupList.add(i, temp);
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    } else {
                        groupList.add(i, temp);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                groupList.add(i, temp);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Places an ordinary group after the pinned block, or after the live block when nothing is
     * pinned; a liveIndex of -1 makes the search start at 0.
     */
    private void handleGroup(String gno, String action, int gnoIndex, int liveIndex, int topIndex, SyLR temp) {
        if (gnoIndex >= 0) {//存在
            if ("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE".equals(action)) {
                int i = 0;
                // Example: topIndex 2 starts the search at 3; with no pinned rows and liveIndex 0
                // it starts at 1.
                if (topIndex >= 0) {
                    i = topIndex + 1;
                } else {
                    i = liveIndex + 1;
                }
                // The target is the first row from the start index whose lt is not above temp's
                // lt; newer lt values therefore sort higher in the list.
                for (; i < groupList.size(); i++) {
                    SyLR sy = groupList.get(i);
                    if (temp.getLt() < sy.getLt())
                        continue;
                    else {
                        if (i != gnoIndex) {
                            groupList.remove(gnoIndex);
                            mAdapter.notifyDataSetChanged();
                            groupList.add(i, temp);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            sy.setNm(temp.getNm());
                            sy.setLt(temp.getLt());
                            sy.setLtMsg(temp.getLtMsg());
                            sy.setUnRead(temp.getUnRead());
                            sy.setMsgOpenId(temp.getMsgOpenId());
                            sy.setSt("Y");
                            mAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                }
                // Reached when every row from the start index is newer than temp, so the row is
                // refreshed in place without moving.
                SyLR needMove = groupList.get(gnoIndex);
                needMove.setNm(temp.getNm());
                needMove.setLt(temp.getLt());
                needMove.setLtMsg(temp.getLtMsg());
                needMove.setUnRead(temp.getUnRead());
                needMove.setMsgOpenId(temp.getMsgOpenId());
                needMove.setSt("Y");
                mAdapter.notifyDataSetChanged();
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_DELETE".equals(action)) {
                groupList.remove(gnoIndex);
                mAdapter.notifyDataSetChanged();
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_INACTIVE".equals(action)) {
                groupList.remove(gnoIndex);
                mAdapter.notifyDataSetChanged();
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_DRAFT ".equals(action)) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // A new group is inserted before the first row from the start index whose lt is not
            // above its own, or appended when every row is newer.
            if ("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE".equals(action)) {
                int i = 0;
                if (topIndex >= 0) {
                    i = topIndex + 1;
                } else {
                    i = liveIndex + 1;
                }
                int index = i;
                for (i = index; i < groupList.size(); i++) {
                    SyLR sy = groupList.get(i);
                    //按着没有置顶也没有直播群的规则，就按着sorttime排序
                    if (temp.getLt() >= sy.getLt()) {
                        groupList.add(i, temp);
                        mAdapter.notifyDataSetChanged();
                        return;
                    } else
                        continue;

                }
                int size = groupList.size();
                groupList.add(size, temp);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles a group the caller has confirmed as pinned. Because temp's isTop is "Y", the first
     * iteration always matches, so the row moves to liveIndex+1, the head of the pinned block.
     * Example: liveIndex 0 and gnoIndex 4 remove row 4 and insert temp at 1.
     */
    private void handlToTop(String gno, String action, int gnoIndex, int liveIndex, SyLR temp) {
        if (gnoIndex >= 0) {//存在
            if ("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE".equals(action)) {
                int i = 0;
                i = liveIndex + 1;
                for (; i < groupList.size(); i++) {
                    SyLR sy = groupList.get(i);
                    if (temp.getIsTop().equals("Y")) {
                        if (i != gnoIndex) {
                            groupList.remove(gnoIndex);
                            mAdapter.notifyDataSetChanged();
                            groupList.add(i, temp);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            sy.setNm(temp.getNm());
                            sy.setLt(temp.getLt());
                            sy.setLtMsg(temp.getLtMsg());
                            sy.setUnRead(temp.getUnRead());
                            sy.setMsgOpenId(temp.getMsgOpenId());
                            sy.setSt("Y");
                            mAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                }
                // Reached only when liveIndex+1 lies past the end of the list; the row is then
                // refreshed in place.
                SyLR needMove = groupList.get(gnoIndex);
                needMove.setNm(temp.getNm());
                needMove.setLt(temp.getLt());
                needMove.setLtMsg(temp.getLtMsg());
                needMove.setUnRead(temp.getUnRead());
                needMove.setMsgOpenId(temp.getMsgOpenId());
                needMove.setSt("Y");
                mAdapter.notifyDataSetChanged();
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_DELETE".equals(action)) {
                groupList.remove(gnoIndex);
                mAdapter.notifyDataSetChanged();
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_INACTIVE".equals(action)) {
                groupList.remove(gnoIndex);
                mAdapter.notifyDataSetChanged();
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_DRAFT ".equals(action)) {
                mAdapter.notifyDataSetChanged();
            } else if ("com.zendavel.qm666888.action.ACTION_MESSAGE_TOP_CANCLE".equals(action)) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if ("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE".equals(action)) {
                int i = 0;
                i = liveIndex + 1;
                for (; i < groupList.size(); i++) {
                    if (temp.getIsTop().equals("Y")) {
                        groupList.remove(gnoIndex);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                // Appends when no row lies after the last live group, which means the loop made no
                // iteration.
                groupList.add(groupList.size(), temp);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sorts each local broadcast into one of three kinds: a full reload, a hidden-list change, or
     * a single-row move deferred to didUpdateUI.
     */
    protected class LocalReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalvadex.emsq.action.ACTION_GROUP_TOURIST_LOGIN".equals(intent.getAction())) {
                // Only the "all" fragment refetches the hidden list after a tourist login.
                if ("all".equals(cata)) {
                    getGroupHideData();
                }
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_FINISH".equals(intent.getAction())) {
                showData();
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_LAST_MSG_FINISH".equals(intent.getAction())) {
                showData();
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_FINISH_TOP".equals(intent.getAction())) {
                // Each group stored under "topGnos" is rewritten as pinned by deleting its row and
                // saving it again with isTop "Y"; the list is reloaded only when at least one such
                // model exists.
                List<SuperGpModel> superGpModels = SuperGpModelDao.getAllWithTp(mApp.db, "topGnos");
                if (superGpModels != null && superGpModels.size() > 0) {
                    for (SuperGpModel model : superGpModels) {
                        SyLR gp = GpDao.getSyGp(mApp.db, model.getGno());
                        if (gp != null) {
                            GpDao.deleteGroup(mApp.db, gp.getGno());
                            gp.setIsTop("Y");
                            GpDao.saveSyGp(mApp.db, gp);
                        }
                    }
                    showData();
                }
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_DELETE".equals(intent.getAction())) {
                // Deletes the group and its messages locally, then removes the first matching row
                // and shows a notice. isAdded guards getString, which needs an attached fragment.
                final String gno = intent.getStringExtra("gno");
                if (StringUtils.isEmpty(gno))
                    return;
                GpDao.deleteGroup(mApp.db, gno);
                //根据群号删除聊天记录
                MsgDao.delAllMsgByGno(mApp.db, gno);

                for (int i = 0; i < groupList.size(); i++) {
                    SyLR g = groupList.get(i);
                    if (g != null && g.getGno() != null && g.getGno().equals(gno)) {
                        groupList.remove(g);
                        mAdapter.notifyDataSetChanged();
                        // Types "25" and "20" show one notice and every other type shows another.
                        if (g.getTp() != null && (g.getTp().equals("25") || g.getTp().equals("20"))
                                ) {
                            if (isAdded())
                                DialogUtils.showMessage(mContext, getString(R.string.lb_no_gp_men));

                        } else {
                            if (isAdded())
                                DialogUtils.showMessage(mContext, getString(R.string.lb_no_f_more));
                        }
                        break;
                    }
                }
            } else if ("com.zendavel.qm666888.action.ACTION_GROUP_HIDE_UPDATE".equals(intent.getAction())) {
                // Unhides a group: the stored row is reactivated when it exists, and the gno is
                // then removed from the hidden list and synced.
                String gno = intent.getStringExtra("gno");
                if (GpDao.getSyGp(x.getDb(MyApp.daoConfig), gno) != null)
                    GpDao.updateActiveGroupWithGno(mApp.db, gno);
                deleteAndSaveGroupHideData(gno);
            } else if ("com.zendavel.qm666888.action.ACTION_MESSAGE_TO_TOP".equals(intent.getAction())
                    || "com.zendavel.qm666888.action.ACTION_GROUP_UPDATE".equals(intent.getAction())
                    || "com.zendavel.qm666888.action.ACTION_GROUP_INACTIVE".equals(intent.getAction())
                    || "com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_DRAFT ".equals(intent.getAction())
                    || "com.zendavel.qm666888.action.ACTION_MESSAGE_TOP_CANCLE".equals(intent.getAction())) {
                final String gno = intent.getStringExtra("gno");
                final String action = intent.getAction();
                // Row moves need a gno, so broadcasts without one are dropped.
                if (gno == null || gno.length() == 0) {
                    return;
                }
                // The Handler binds to the current thread's looper (LocalBroadcastManager delivers
                // receivers on the main thread), so didUpdateUI runs after onReceive returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        didUpdateUI(gno, action);
                    }
                });
            }
        }
    }

    /**
     * Adds gno to the hidden list and sends the whole list as one comma-joined string. For
     * example, [g1,g2] plus g3 sends "g1,g2,g3". A gno that is already present causes no request.
     * A reply containing a comma replaces hideGnos. A single-gno reply is appended to the current
     * list unless it is already there.
     */
    public void saveGroupHideData(final String gno) {
        boolean isHave = false;
        for (int i = 0; i < hideGnos.size(); i++) {
            // A null gno never counts as already present, so it is added to the list.
            if (hideGnos.get(i) != null && (gno != null && hideGnos.get(i).equals(gno))) {
                isHave = true;
                break;
            }
        }
        if (isHave)
            return;
        // The gno is added locally before the request, so it stays in hideGnos even if the request
        // fails.
        hideGnos.add(gno);
        String allGno = "";
        for (int i = 0; i < hideGnos.size(); i++) {
            if (i == 0)
                allGno = hideGnos.get(i);
            else
                allGno = allGno + "," + hideGnos.get(i);
        }
        final String deHideGnos = allGno;
        FollowUtils.saveGroupHideData(mContext, deHideGnos, new ActionCallbackListener<GroupHideResp>() {
            @Override
            public void onSuccess(GroupHideResp data) {
                if (data.getGnos() != null) {
                    if (data.getGnos().indexOf(",") > -1) {
                        String[] gnoStrings = data.getGnos().split(",");
                        if (gnoStrings != null && gnoStrings.length > 0) {
                            hideGnos.clear();
                            for (int i = 0; i < gnoStrings.length; i++) {
                                hideGnos.add(gnoStrings[i]);
                            }
                        }

                    } else if (!hideGnos.contains(data.getGnos()))
                        hideGnos.add(data.getGnos());

                }
            }

            @Override
            public void onFailure(String message, String code) {
            }
        });
    }

    /**
     * A positive unread count is cleared in the database and announced with the gno before the
     * chat room is opened; the room is opened in either case.
     */
    private void enterChatAct() {
        if (chooseGp.getUnRead() > 0) {
            GpDao.updateReadCountGroup(mApp.db, chooseGp.getGno());
            Intent intent = new Intent("com.zendavel.qm666888.action.ACTION_MAIN_GP_NEW_MSG_RP_ADD");
            intent.putExtra("gno", chooseGp.getGno());
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
        LoadChatDataUtils.enterRoom(mContext, chooseGp.getGno(), null);
    }

    /**
     * A reply containing a comma replaces hideGnos, and a single value is appended when missing.
     * Examples: "a,b" gives [a,b]; "c" on [a] gives [a,c]. showData runs after every successful
     * reply, so hidden groups are marked inactive and the list is reloaded; a failure changes
     * nothing.
     */
    public void getGroupHideData() {
        FollowUtils.getGroupHideData(mContext, new ActionCallbackListener<GroupHideResp>() {
            @Override
            public void onSuccess(GroupHideResp data) {
                if (data.getGnos() != null)
                    if (data.getGnos().indexOf(",") > -1) {
                        String[] gnoStrings = data.getGnos().split(",");
                        if (gnoStrings != null && gnoStrings.length > 0) {
                            hideGnos.clear();
                            for (int i = 0; i < gnoStrings.length; i++) {
                                hideGnos.add(gnoStrings[i]);
                            }
                        }

                    } else if (!hideGnos.contains(data.getGnos()))
                        hideGnos.add(data.getGnos());
                showData();
            }

            @Override
            public void onFailure(String message, String code) {
            }
        });
    }

    /**
     * Removes the first occurrence of gno and sends the rest comma-joined, so [a,b,c] without b
     * sends "a,c". A gno not in the list sends no request, and the reply is merged the same way as
     * in getGroupHideData.
     */
    public void deleteAndSaveGroupHideData(final String gno) {
        if (gno == null)
            return;
        boolean isHave = false;
        if (hideGnos.size() > 0) {
            for (int i = 0; i < hideGnos.size(); i++) {
                if (hideGnos.get(i) != null && (gno != null && hideGnos.get(i).equals(gno))) {
                    hideGnos.remove(i);
                    isHave = true;
                    break;
                }
            }
        }
        if (!isHave)
            return;
        String allGno = "";
        for (int i = 0; i < hideGnos.size(); i++) {
            if (i == 0)
                allGno = hideGnos.get(i);
            else
                allGno = allGno + "," + hideGnos.get(i);
        }
        final String deHideGnos = allGno;
        FollowUtils.deleteAndSaveGroupHideData(mContext, deHideGnos, new ActionCallbackListener<GroupHideResp>() {
            @Override
            public void onSuccess(GroupHideResp data) {
                if (data.getGnos() != null) {
                    if (data.getGnos().indexOf(",") > -1) {
                        String[] gnoStrings = data.getGnos().split(",");
                        if (gnoStrings != null && gnoStrings.length > 0) {
                            hideGnos.clear();
                            for (int i = 0; i < gnoStrings.length; i++) {
                                hideGnos.add(gnoStrings[i]);
                            }
                        }
                    } else if (!hideGnos.contains(data.getGnos()))
                        hideGnos.add(data.getGnos());
                }
            }

            @Override
            public void onFailure(String message, String code) {
            }
        });
    }

    /**
     * Closes the long-press menu, clears the progress keyed by TAG, and unregisters the receiver
     * so no broadcast reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (aDialog != null) {
            if (aDialog.isShowing()) {
                aDialog.dismiss();
            }
            aDialog = null;
        }
        DialogUtils.disProgress(TAG);
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);
            localReceiver = null;
        }
    }
}
