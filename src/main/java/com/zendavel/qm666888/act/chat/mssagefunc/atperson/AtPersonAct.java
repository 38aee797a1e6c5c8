/*
 * Shows a group's members so the user can pick one to mention in chat. Admins get the member list
 * from the server one page at a time, and the next page is fetched when a scroll ends near the
 * bottom. Other users get a single request with no paging. Both response handlers append to one
 * list that the adapter shares, and isloading marks a pending admin page so scrolling cannot start
 * a second request. The search button passes the loaded list, the group and the admin flag on to
 * the search screen. The "gp" and "isAdmin" extras must be set on the starting intent.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.atperson;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.mems.GpMember;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AtPersonAct extends BaseAct implements HttpUtil.HttpCallBack{

    public static final String TAG = "AtPersonAct";

    /**
     * Read from the "isAdmin" extra in onCreate; it chooses paged admin loading or the single
     * non-admin request, and it is forwarded to the search screen.
     */
    public boolean isadmin=false;//是不是管理员

    private AtPersonAdapter adapter;
    private String http_url;

    private TextView tv_title;
    private ImageView iv_left;
    private LinearLayout ll_bg,
            ll_search;

    private ListView lv_mems;//成员联系人

    /**
     * Group read from the "gp" extra; its gno is sent with every member request, and loading stops
     * with a message if either is missing.
     */
    private SyLR gp;//群信息

    /**
     * Set in onScroll to first visible + visible count - 2, then compared with the list size to
     * decide when to fetch the next page.
     */
    private int visibleLastIndex;   // 最后的可视项索引
    private int visibleFirstIndex;
    private int visibCount;

    /**
     * True while an admin page request is pending; loadDataForAdmid sets it, and both handlers and
     * onFail clear it, so the scroll check cannot fire a duplicate request.
     */
    private boolean isloading=false;
    /**
     * Total page count taken from the server's pt; it stays 0 until the first admin response
     * arrives, and paging stops once currenPage equals it.
     */
    private int allPage;

    /**
     * One list instance handed to the adapter by reference; handlers append to it, so pages pile
     * up instead of replacing each other.
     */
    private List<Contact> list = new ArrayList<>();

    private MyProgressDialog progressDialog;
    /**
     * Handle for the latest request, handed back by HttpUtil through getHttp.
     */
    private Callback.Cancelable canceable;

    /**
     * 1-based page number sent as pn; it is bumped before each scroll-triggered request and then
     * overwritten by the pn the server returns.
     */
    private int currenPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_at_someone);
        // Extras are read before initView and loadDataHandler because both depend on gp and
        // isadmin.
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        isadmin = getIntent().getBooleanExtra("isAdmin",false);
        http_url = getString(R.string.http_service_url);
        initView();
        loadDataHandler();
    }

    /**
     * 初始化控件
     */
    void initView(){
        ll_bg= (LinearLayout) findViewById(R.id.ll_bg);
        iv_left =(ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);

        ll_search = (LinearLayout) findViewById(R.id.iv_search_id);

        lv_mems = (ListView) findViewById(R.id.lv_mems);

        //标题内容 显示返回线性布局时的返回图片
        super.initView(getString(R.string.lb_please_chance_groupmember), tv_title, iv_left, null, AtPersonAct.this,ll_bg);

        // The adapter gets the same list object, so notifyDataSetChanged after list.addAll is
        // enough to show new rows.
        adapter = new AtPersonAdapter(AtPersonAct.this, list);
        lv_mems.setAdapter(adapter);

        ll_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goToSearch();
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**加载数据处理*/
    void loadDataHandler(){
        // Progress is keyed by TAG and is closed by a response handler, by onFail, or by the early
        // return in loadDataForAdmid.
        DialogUtils.showProgress(TAG, mContext, "", false);
        if(isadmin){
            loadDataForAdmid();
            // The scroll listener is installed only for admins because only the admin list is
            // paged.
            lv_mems.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            //空闲状态
                            //当停止滑动时，执行恢复加载
                            ImageLoader.getInstance().resume();
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            //手指拖动滑动
                            ImageLoader.getInstance().resume();

                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            //惯性滑动
                            ImageLoader.getInstance().resume();
                            break;
                        default:

                            break;
                    }
                    // Runs only when the scroll state changes. Example: 20 rows, first visible 12,
                    // 8 visible gives visibleLastIndex 18, and 18 >= 18, so the next page is
                    // requested if allPage is not reached and no request is pending.
                    if(visibleLastIndex >= list.size()-2 && currenPage!=allPage && !isloading){
                        {
                            currenPage += 1;
                            loadDataForAdmid();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                    visibleFirstIndex = firstVisibleItem;
                    visibCount = visibleItemCount;
                    visibleLastIndex = visibleFirstIndex + visibCount-2;
                }
            });

        }else{
            loadFriend();
        }

    }

    /**
     *  获取成员数据处理
     */
    private Handler admindDataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Entered on a non-zero what, or on a non-empty body; a success with an empty body
            // goes straight to the reset below.
            if(msg.what != 0 || (msg.obj!=null && !StringUtils.isEmpty(msg.obj.toString()))){
                if(msg.what!=0){
                    DialogUtils.showMessage(mContext , getString(R.string.msg_err_server));
                }else{
                    GpMember mems = GpMember.fromJson(msg.obj.toString());
                    // Error "0" means success; an empty error or any other value shows the server
                    // error message.
                    if(!StringUtils.isEmpty(mems.getError())&&mems.getError().equals("0")){
                        // The server's page numbers replace the local ones, so the next scroll
                        // asks for the page after the one actually returned.
                        currenPage = mems.getPn();
                        allPage = mems.getPt();
                        if(mems.getMem()!=null && mems.getMem().size()>0) {

                            list.addAll(mems.getMem());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else{
                        DialogUtils.showMessage(mContext , getString(R.string.msg_err_server));
                    }
                }
            }
            // Reset on every path so a later scroll can request again and the progress never stays
            // open.
            isloading = false;
            DialogUtils.disProgress(TAG);
        };
    };

    /**
     * 普通成员获取数据
     */
    void loadFriend() {
        if (mApp.isNetworkConnected()) {
            // Sends gno only, with no page number; a null group or gno shows msg_err_600 instead.
            if (gp != null && gp.getGno() != null && !isloading) {
                RequestParams rp_member = new RequestParams(http_url + "/god/group/553063");
                rp_member.addBodyParameter("gno",gp.getGno());
                HttpUtil.getInstance().HttpPost(rp_member, friendDataHandler, null, this);
            } else {
                DialogUtils.showMessage(mContext,getString(R.string.msg_err_600));
            }
        } else {
            DialogUtils.showMessage(mContext,getString(R.string.msg_err_1000));
        }
    }
    /**
     * 普通成员获取数据
     * */
    private Handler friendDataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null && msg.obj.toString()!=null){
                if(msg.what!=0){
                    DialogUtils.showMessage(mContext , getString(R.string.msg_err_server));
                }else{
                    GpMember mems = GpMember.fromJson(msg.obj.toString());
                    // Same success rule as the admin handler, but the page fields are ignored
                    // because this list is not paged.
                    if(!StringUtils.isEmpty(mems.getError())&&mems.getError().equals("0")) {
                        if(mems.getMem()!=null && mems.getMem().size()>0) {
                            list.addAll(mems.getMem());
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        DialogUtils.showMessage(mContext , getString(R.string.msg_err_server));
                    }
                }
            }
            isloading = false;
            DialogUtils.disProgress(TAG);
        }
    };

    //管理员获取成员列表
    void loadDataForAdmid(){
        // No network, no group, or an empty gno all give the network message; progress is closed
        // here because no handler will run.
        if (!mApp.isNetworkConnected() || gp == null || StringUtils.isEmpty(gp.getGno())) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
            DialogUtils.disProgress(TAG);
            return;
        }
        RequestParams rp = new RequestParams(http_url + "/god/group/325168");
        rp.addBodyParameter("gno", gp.getGno());
        rp.addBodyParameter("pn", String.valueOf(currenPage));//需要参数
        // Set just before posting so a scroll during the request sees it as pending.
        isloading = true;
        HttpUtil.getInstance().HttpPost(rp, admindDataHandler, null, this);
    }

    /**
     * 跳转搜索
     * */
    void goToSearch(){
        Intent intent = new Intent(mContext, AtPersonSearchAct.class);
        intent.putExtra("isAdmin",isadmin);
        intent.putExtra("gp",gp);
        // Sends the rows loaded so far as "friend"; an ArrayList is Serializable, so the cast
        // holds.
        intent.putExtra("friend", (Serializable) list);
        startActivity(intent);
    }

    /**
     * 创建对话处理取消监听器
     */
    private void setProgressDialogDismissListen() {
        if(progressDialog!=null){
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    if(canceable!=null){
                        canceable.cancel();
                        canceable = null;
                    }
                    isloading = false;
                }
            });
        }
    }

    @Override
    public void onSuccess(RequestParams params, Handler handler, RespData data) {

    }

    @Override
    public void onFail(RequestParams params, Handler handler, RespData data) {
        isloading = false;
        DialogUtils.disProgress(TAG);
        DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
    }

    @Override
    public void getHttp(Callback.Cancelable callback) {
        canceable = callback;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        DialogUtils.disProgress(TAG);
    }
}
