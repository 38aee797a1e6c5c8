/*
 * Shows a group's members as a paged list and lets them be deleted. onCreate reads the group and
 * flags from the intent and loads the logged-in user. ButterKnife fills the view fields, initView
 * sets up the list, the load-more handler and a broadcast receiver, and then page 1 is fetched.
 * Load-more appends later pages until currenPage reaches allPage. A delete goes through a confirm
 * dialog and LoadContactUtils.delGpListMem, then delMemSuccess removes the member locally and
 * broadcasts ACTION_GP_DEL_MEM. The same local removal runs when the search screen broadcasts
 * ACTION_GP_SEARCH_DEL_MEM. The mems list is shared with the adapter and with the GpInfo passed to
 * search.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.contact.LoadContactUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.setting.GpInfo;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.mems.GpMember;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.LinkUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 删除成员列表页面
 */

public class RemoveMemListAct extends BaseAct {

    public static final String TAG = "RemoveMemListAct";

    ImageView iv_left, iv_right;
    LinearLayout ll_bg;
    LinearLayout ll_search;//搜索区域
    TextView tv_right, tv_title;
    RecyclerView lv;
    RefreshLayout refreshLayout;

    /**
     * Debounce flag for the search tap; cancelClick resets it after one second.
     */
    public boolean isClicking;

    private List<Contact> mems;
    private RemoveMenAdapter adapter;
    private MyReceive myReceiver;

    /**
     * Total page count from the server; it is 0 until the first response arrives, so load-more
     * before then just stops the indicator.
     */
    private int allPage;//总页码
    public SyLR gp;
    private String bcType;//广场类型
    private String markCode;
    public String searchUsrUrl;//搜索链接
    private LoginUser user;
    public GpInfo gpInfo;//传递给搜索页面的对象
    public String addUserStatus;//添加用户状态

    /**
     * Read only when the adapter is built, so it must be set before that; initView assigns it just
     * before creating the adapter.
     */
    private boolean isMaster = false;//是否是群主    需要在  adapter中使用
    private boolean isLoading = false;//是否正在加载
    public boolean isAntorOrAdmin = false; //是否是管理员或者群主

    /**
     * Starts at 1. Load-more advances it before the request and the failure path rolls it back.
     */
    private int currenPage = 1; //当前页码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remove_mem_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Fills the view fields through RemoveMemListAct_ViewBinding; it must run before initView,
        // which uses them.
        ButterKnife.bind(this, this);
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        markCode = getIntent().getStringExtra("mark");
        bcType = getIntent().getStringExtra("bcType");
        isAntorOrAdmin = getIntent().getBooleanExtra("isAntorOrAdmin", false);
        addUserStatus = getIntent().getStringExtra("addUserStatus");
        searchUsrUrl = getIntent().getStringExtra("searchUsrUrl");
        // Loaded before initView because the adapter receives the user at construction.
        user = UserProfileDao.getLoginUserInfo(mApp.db);
        initView();
        getGroupAllMem();

    }

    void initView() {
        super.initView("\u6210\u5458", tv_title, iv_left, null, this, ll_bg);


        // The search row starts hidden, so its click handler only matters if the row is shown
        // later.
        ll_search.setVisibility(View.GONE);

        /**  搜索群用户的逻辑   start*/
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps inside the one-second window after a previous tap are ignored.
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                goToSearch();
            }

        });
        // A search URL takes precedence; only without one does markCode change the title and show
        // the right icon.
        if (!StringUtils.isEmpty(searchUsrUrl)) {
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setImageResource(R.drawable.icon_contact_search);
        } else if (markCode != null && !StringUtils.isEmpty(markCode)) {
            tv_title.setText(this.getString(R.string.lb_please_chance_groupmember));
            iv_right.setVisibility(View.VISIBLE);
        }
        //管理员或者群主可以删除成员
        if (isAntorOrAdmin) {
            isMaster = true;
        }
        /**  搜索群用户的逻辑  end*/


        mems = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        lv.setLayoutManager(layoutManager);
        adapter = new RemoveMenAdapter(this, mems, isMaster, user, gp);
        lv.setAdapter(adapter);

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtils.toWeb(mContext, null, searchUsrUrl);
            }
        });

        // Pull-to-refresh is disabled; only load-more is used.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after page 1 of 3, currenPage is 1 and allPage is 3, so the next scroll
                // requests page 2. Once currenPage reaches allPage, or a load is running, it only
                // stops the indicator.
                if (!isLoading && allPage > currenPage) {
                    isLoading = true;
                    currenPage = currenPage + 1;
                    getGroupAllMem();
                } else {
                    finishRefresh();
                }
            }
        });


        //监听删除成员的广播
        myReceiver = new MyReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GP_SEARCH_DEL_MEM");
        // Registered dynamically in initView and paired with unregisterReceiver in onDestroy.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, filter);

    }


    /**
     * 防止连续点击
     */
    public void cancelClick() {
        // The Handler is created on the UI thread, so the reset runs there, and the activity stays
        // referenced until it fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

    /**
     * 跳转到搜索界面
     */
    private void goToSearch() {
        gpInfo = new GpInfo();
        // gpInfo holds the mems list and stays null until this first runs, so an ACTION_GP_DEL_MEM
        // broadcast sent before any search carries a null gpInfo.
        gpInfo.setMem(mems);
        gpInfo.setAddUserStatus(addUserStatus);

        Intent intent = new Intent(mContext, RemoveSearchMemAct.class);
        intent.putExtra("gf", gpInfo);
        intent.putExtra("gp", gp);
        intent.putExtra("bcType", bcType);
        intent.putExtra("isAntorOrAdmin", isAntorOrAdmin);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registration in initView, or the receiver outlives the activity.
        unregisterReceiver(myReceiver);
        DialogUtils.disProgress(TAG);
    }


    public void showDelMemDialog(final Contact mem) {
        DialogUtils.showConfirmDialog(mContext, getString(R.string.msg_make_sure_del_mem), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog through DialogUtils' shared myDialog field before starting the
                // request.
                DialogUtils.myDialog.dismiss();
                delMem(mem.getOid());
            }
        }, null);
    }


    /**
     * 删除群成员    gp：群   memId：被删除成员的Id  刷新列表的回调接口
     */
    public void delMem(String memId) {
        LoadContactUtils.delGpListMem(mContext, memId, gp, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                delMemSuccess(data);
            }

            @Override
            public void onFailure(String errorCode, String message) {


            }
        });
    }


    private void delMemSuccess(String data) {
        // data is compared with member oids; only the first matching member is removed, then the
        // loop stops.
        if (!StringUtils.isEmpty(data)) {
            Iterator<Contact> it = mems.iterator();
            while (it.hasNext()) {
                Contact con = it.next();
                if (data.equals(con.getOid())) {
                    it.remove();
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            // Notifies other screens after the local list has already been updated.
            Intent intent = new Intent("ACTION_GP_DEL_MEM");
            intent.putExtra("gpInfo", gpInfo);
            sendBroadcast(intent);
        }
    }


    /**
     * 接收搜索页删除成员的广播，同步成员列表
     */
    protected class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Search-screen deletions reuse delMemSuccess, which also re-broadcasts
            // ACTION_GP_DEL_MEM.
            if ("ACTION_GP_SEARCH_DEL_MEM".equals(intent.getAction())) {
                String data = intent.getStringExtra("oid");
                if (!StringUtils.isEmpty(data)) {
                    delMemSuccess(data);
                }
            }
        }
    }


    /**
     * 刷新完成
     */
    private void finishRefresh() {
        // Both indicators are finished after a 500 ms delay, whichever one was active.
        refreshLayout.finishLoadmore(500);
        refreshLayout.finishRefresh(500);
    }

    /**
     * 获取群所有的成员列表
     * gp：群   pn:页码  回调
     */
    void getGroupAllMem() {
        LoadContactUtils.getGroupAllMem(mContext, gp, currenPage, new ActionCallbackListener<GpMember>() {
            @Override
            public void onSuccess(GpMember memInfo) {
                // The server's page values replace the local ones, so the response decides the
                // current and total page.
                currenPage = memInfo.getPn();
                allPage = memInfo.getPt();
                // An empty page appends nothing but still updates the page counters and ends
                // loading.
                if (memInfo.getMem() != null && memInfo.getMem().size() > 0) {
                    mems.addAll(memInfo.getMem());
                    adapter.notifyDataSetChanged();
                }
                isLoading = false;
                finishRefresh();
            }

            @Override
            public void onFailure(final String errorCode, String message) {
                // Rolls back only a load-more request, since the initial load leaves isLoading
                // false. Example: if page 3 fails, currenPage returns to 2 and the next scroll
                // retries page 3.
                if (isLoading) {
                    currenPage = currenPage - 1;
                }
                isLoading = false;
                finishRefresh();
            }
        });
    }
}
