/*
 * Shows the signed-in user's chat groups from the local database, opens a group's chat room on
 * tap, and lets the user leave a group through a long-press menu. `initView` fills `showList`,
 * which is the same list object the adapter draws, and registers a local broadcast receiver that
 * `onDestroy` removes again. Adapter callbacks arrive in `MyGroupListener`. A long press opens the
 * shared `aDialog` menu, its one visible button opens the `showDelDialog` confirmation, and
 * confirming calls `exitGp`. `exitGp` waits for the server, clears the group locally, tells other
 * screens, and reloads the list. Taps are debounced through `isClicking` and `cancelClick`.
 */
package com.zendavel.qm666888.act.contact.mygroup;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.http.RequestParams;

public class MyGroupAct extends BaseAct implements HttpUtil.HttpCallBack {

    private static final String TAG = "MyGroupAct";
    private Context mContext;
    private LinearLayout ll_bg;
    private TextView tv_title;
    private ImageView iv_left;
    private ListView lv_my_group;
    private LinearLayout ll_search_id;
    /**
     * `myDialog` is built anew for each leave confirmation. `aDialog` is created once in
     * `initView` and reused for every long press.
     */
    private AlertDialog myDialog, aDialog;
    private MyProgressDialog progressDialog;
    private MyGroupAdapter adapter;
    private List<SyLR> showList;
    /**
     * Set to true on an accepted tap and reset by `cancelClick` 1000 ms later, so any second tap
     * inside that second is dropped.
     */
    public boolean isClicking;//record click

    private boolean isLoading = false;
    private LocalReceive localReceive;
    /**
     * Holds the request handle given through `getHttp`, so `onDestroy` can cancel a request that
     * is still running.
     */
    private Cancelable canceable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_my_group);
        mContext = this;
        initView();
    }

    void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        super.initView(getString(R.string.lb_group_chat_list), tv_title, iv_left, null, this, ll_bg);
        lv_my_group = (ListView) findViewById(R.id.lv_my_group);
        ll_search_id = (LinearLayout) findViewById(R.id.iv_search_id);
        ll_search_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicking) {
                    return;
                } else {
                    isClicking = true;
                    cancelClick();
                }
                Intent intent = new Intent(MyGroupAct.this, MyGroupSearchAct.class);
                MyGroupAct.this.startActivity(intent);
            }
        });
        //data
        List<SyLR> list = GpDao.findRcmGpList(mApp.db, GpType.GP_TYPE_CHAT);
        // This list instance goes to the adapter, so any later `clear`/`addAll` followed by
        // `notifyDataSetChanged` redraws the rows. A null query result leaves the list empty.
        showList = new ArrayList<>();
        if (list != null) {
            showList.addAll(list);
        }
        adapter = new MyGroupAdapter(mContext, showList, new MyGroupListener());
        lv_my_group.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // init data
        aDialog = new AlertDialog.Builder(mContext).create();
        //reg local
        localReceive = new LocalReceive();
        IntentFilter filter = new IntentFilter();
        // On this action the receiver only redraws the current rows. It does not query the
        // database again.
        filter.addAction("ACTION_REFRESH_EXIT_SQ");
        // Registered on the process-local broadcast manager. `onDestroy` unregisters it, which
        // keeps the receiver from outliving the activity.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceive, filter);
    }

    public void cancelClick() {
        // A `Handler` made here is bound to the calling thread's looper. Clicks call this on the
        // UI thread, so the reset runs there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

    public void showDelDialog(final SyLR gp) {
        myDialog = new AlertDialog.Builder(mContext).create();
        // The custom layout is set on the window after `show()`, so it replaces the dialog's
        // default content. The transparent `ColorDrawable(0)` lets the layout's own background
        // show.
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
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit request is only started here and its result comes back later in the
                // callback. The dialog closes right away, whatever the outcome.
                exitGp(gp);
                myDialog.dismiss();
            }
        });

    }

    /**
     * Asks the server to leave the group through `FollowUtils`. Only on success is local state
     * changed; on failure nothing happens and the list stays as it was.
     */
    private void exitGp(final SyLR gp) {
        FollowUtils.exitGp(mContext, gp, new ActionCallbackListener<EntityData>() {

            @Override
            public void onSuccess(EntityData respData) {
                // Removes the group row first, then every stored message for the same group
                // number.
                GpDao.deleteGroup(mApp.db, gp.getGno());
                MsgDao.delAllMsgByGno(mApp.db, gp.getGno());
                // `ACTION_GP_DELETE` carries the `gno` so that other screens receiving it can drop
                // this group.
                Intent hideIntent = new Intent("ACTION_GP_DELETE");
                hideIntent.putExtra("gno", gp.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(hideIntent);

                showList.clear();
                // The reload uses `findMyGroupInLR`, a different query from the `findRcmGpList`
                // call in `initView`, and the query runs up to three times here.
                if (GpDao.findMyGroupInLR(mApp.db) != null && GpDao.findMyGroupInLR(mApp.db).size() > 0) {
                    showList.addAll(GpDao.findMyGroupInLR(mApp.db));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: unregister the receiver, cancel any pending request, then close the
        // progress dialogs.
        if (localReceive != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceive);
        }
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
    public void onFail(RequestParams params, Handler mHandler, RespData respData) {
        Log.e(TAG, "onFail");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(RequestParams params, Handler mHandler, RespData respData) {
        Log.i(TAG, "onSuccess");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void getHttp(Cancelable canceable) {
        Log.i(TAG, "getHttp");
        this.canceable = canceable;
    }

    class MyGroupListener implements MyGroupAdapter.IMyGroupListener {

        @Override
        public void onItemClick(int position, String tag) {
            if (isClicking) {
                return;
            } else {
                isClicking = true;
                cancelClick();
            }


            // A stale position, for example one at or past the end of the list after a reload
            // shrank it, is ignored instead of throwing.
            if (showList != null && showList.size() > 0 && showList.size() > position) {
                SyLR lr = showList.get(position);
                Intent finshIntent = new Intent("ACTION_FINSH_GROUPCHAT");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(finshIntent);
                //隐藏社群到首页
                Intent hideIntent = new Intent("ACTION_GP_HIDE_UPDATE");
                hideIntent.putExtra("gno", lr.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(hideIntent);

                LoadChatDataUtils.enterRoom(mContext, lr.getGno(), null);
                finish();
            }
        }

        @Override
        public void onItemLongOnClick(View view, int position) {

            if (!(showList.size() > 0 && showList.size() > 0 && showList.size() > position)) {
                return;
            }
            final SyLR gp = showList.get(position);
            if (!StringUtils.isNumber(gp.getGno())) {
                return;
            }
            if (gp == null) {
                return;
            } else {
                //群主  我的广播
                if ("99".equals(gp.getTp()) || gp.getOid().equals(LoginDao.getOpenId(ViewHolderUtils.getDb()))) {
                    return;
                }
            }

            // The shared dialog is shown before its layout is set, for the same reason as in
            // `showDelDialog`. Top, delete and both divider views are hidden, leaving only the
            // unfollow button.
            aDialog.show();
            aDialog.getWindow().setContentView(R.layout.dialog_group_top_delete);
            aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            TextView tv_top = (TextView) aDialog.getWindow().findViewById(R.id.tv_top);
            TextView tv_del = (TextView) aDialog.getWindow().findViewById(R.id.tv_del);
            View del_local_line = aDialog.getWindow().findViewById(R.id.tv_del_local_line);
            final TextView tv_unfollow = (TextView) aDialog.getWindow().findViewById(R.id.tv_unfollow);
            View del_line = aDialog.getWindow().findViewById(R.id.tv_del_line);
            tv_top.setVisibility(View.GONE);
            del_local_line.setVisibility(View.GONE);
            tv_del.setVisibility(View.GONE);
            tv_unfollow.setVisibility(View.VISIBLE);
            del_line.setVisibility(View.GONE);
            //退出按钮
            tv_unfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation opens first, and the menu is dismissed afterwards.
                    showDelDialog(gp);
                    aDialog.dismiss();
                }
            });

        }
    }

    protected class LocalReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_REFRESH_EXIT_SQ".equals(intent.getAction())) {
                adapter.notifyDataSetChanged();
            }
        }
    }


}
