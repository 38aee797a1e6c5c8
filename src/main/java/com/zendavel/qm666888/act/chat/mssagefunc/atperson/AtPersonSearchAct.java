/*
 * Searches group members by keyword when the keyboard's search action fires. Non-admins filter the
 * contact list passed in from the picker on a background thread, and the matches come back to a
 * main-thread handler. Admins instead send the keyword to the server and get the first page of
 * matching members. Each search clears showList, which the search adapter displays, and fills it
 * with the new results. The "friend", "isAdmin" and "gp" extras are expected on the starting
 * intent.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.atperson;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AtPersonSearchAct extends BaseAct implements HttpUtil.HttpCallBack{

    private static final String TAG = "AtPersonSearchAct";
    private ImageView 	iv_del;			//删除按钮
    private EditText 	et_search;		//搜索框内容

    private TextView tv_cancel;

    private AtPersonSearchAdapter adapter;	//联系人适配器
    private ListView	lv_contacts;	//联系人列表
    /**
     * Contacts passed as "friend"; initView copies them into srcList, and that addAll throws
     * NullPointerException if the extra is absent.
     */
    private List<Contact> friendList = null;	//好友列表
    /**
     * Results currently shown; cleared at the start of each search and refilled by the handlers.
     */
    private List<Contact> showList = new ArrayList<>();//数据源

    private SyLR gp;

    MyProgressDialog progressDialog;
    Callback.Cancelable canceable;

    private boolean isAdmin;//是否是管理员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_search);
        friendList = (ArrayList<Contact>) getIntent().getSerializableExtra("friend");
        isAdmin = getIntent().getBooleanExtra("isAdmin",false);
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        initView();
    }

    /**
     * 初始化控件
     */
    void initView(){
        //获取控件对象
        et_search = (EditText) findViewById(R.id.et_search);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        tv_cancel =(TextView) findViewById(R.id.tv_cancel);
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);

        // Non-admin filtering reads srcList, this activity's own copy of the passed contacts.
        srcList.clear();
        srcList.addAll(friendList);//联系人列表复制到原始数据源list
        adapter = new AtPersonSearchAdapter(mApp, AtPersonSearchAct.this,showList);
        lv_contacts.setAdapter(adapter);

        et_search.setFocusableInTouchMode(true);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private String etSearchContent;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a null event (the soft keyboard action) or a key-down goes on; the matching
                // key-up is consumed, so a hardware Enter runs the search once.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // Old results are removed before the new search starts, so stale rows are not
                // shown while it runs.
                showList.clear();
                adapter.notifyDataSetChanged();
                DialogUtils.disProgress(TAG);
                if(progressDialog !=null){
                    progressDialog.dismiss();
                }
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager)mContext. getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                // Trimmed, so whitespace-only input becomes empty; then searchFriend returns with
                // no results, while an admin search still posts an empty nm.
                etSearchContent = et_search.getText().toString().trim();
                if(etSearchContent != null){
                    if(isAdmin){
                        searchMember(etSearchContent);
                    }else{
                        searchFriend(etSearchContent);
                    }
                    if ( etSearchContent.length() == 0) {
                        iv_del.setVisibility(View.INVISIBLE);
                    }else {
                        iv_del.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//收起键盘
                inputMethodManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
                AtPersonSearchAct.this.finish();
            }

        });

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text does not rerun the search; the results stay until the next
                // search action.
                et_search.setText("");
            }
        });
    }
    /**
     * Read on the executor thread during a non-admin search, so it must not change while a search
     * runs.
     */
    List<Contact> srcList = new ArrayList<>();
    //根据关键字搜索数据刷新列表
    private void searchFriend(final String keyword) {
        showList.clear();
        adapter.notifyDataSetChanged();
        // An empty keyword or an empty source list ends the search with the list already cleared
        // and no message.
        if (StringUtils.isEmpty(keyword) ||srcList==null || srcList.size()<=0) {
            return;
        }

        // Matching runs on HttpUtil's executor, and the result is sent through searchFriendHandler
        // so showList is only touched on the main thread.
        HttpUtil.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                List<Contact> s = new ArrayList<>();
                for(Contact c : srcList ){
                    // Case-sensitive substring match on name or spelling; for example, spelling
                    // "abcd" matches keyword "bc" but not "BC".
                    if(!StringUtils.isEmpty(c.getNm())&&c.getNm().indexOf(keyword)>-1
                            || (!StringUtils.isEmpty(c.getSpelling())&&c.getSpelling().indexOf(keyword)>-1)){
                        s.add(c);
                    }
                }

                // what 0 carries the matches; what 1 carries a null obj, which the handler reports
                // as an empty result.
                if(s.size()>0){
                    searchFriendHandler.obtainMessage(0, s).sendToTarget();
                }else{
                    searchFriendHandler.obtainMessage(1, null).sendToTarget();
                }
            }
        });
    }

    /**
     * Created as a field while the activity is built on the main thread, so it runs on the main
     * looper and can update the list.
     */
    private Handler searchFriendHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null obj, meaning no matches, falls through to the empty-result message.
            if(msg!=null && msg.obj!=null){
                if(msg.what!=0){
                    DialogUtils.showMessage(mContext, getString(R.string.lb_search_result_isempty));
                }else{
                    @SuppressWarnings("unchecked")
                    List<Contact> s = (List<Contact>) msg.obj;
                    if(s!=null && s.size()>0){
                        showList.addAll(s);
                        adapter.notifyDataSetChanged();
                        DialogUtils.disProgress(TAG);
                    }else{
                        DialogUtils.showMessage(mContext, getString(R.string.lb_search_result_isempty));
                    }
                }
            }else{
                DialogUtils.showMessage(mContext, getString(R.string.lb_search_result_isempty));
            }
        };
    };

    //管理员根据关键字搜索数据源
    private void searchMember(String keyword){
        // Reported before any progress is shown, so nothing needs closing on this return.
        if(!mApp.isNetworkConnected() || gp ==null || gp.getGno()==null){
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
            return;
        }
        RequestParams rp_member = new RequestParams(getString(R.string.http_service_url) + "/god/group/325168");
        rp_member.addBodyParameter("gno", gp.getGno());
        // Always asks for the first page with the nm filter; no further pages are fetched here.
        rp_member.addBodyParameter("pn", String.valueOf(1));//需要参数
        rp_member.addBodyParameter("nm", keyword);
        DialogUtils.showProgress(TAG, mContext, "", false);
        HttpUtil.getInstance().HttpPost(rp_member, searchHandler, null, this);

    }
    /**
     * Results replace showList only when members come back; an empty result shows a confirm dialog
     * and leaves the list cleared.
     */
    Handler searchHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg != null && msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())){
                if(msg.what == 0){
                    GpMember mems = GpMember.fromJson(msg.obj.toString());
                    if(mems == null){
                        DialogUtils.disProgress(TAG);
                        if(progressDialog != null){
                            progressDialog.dismiss();
                        }
                        return;
                    }
                    List<Contact> s = mems.getMem();
                    if(s!=null && s.size()>0){
                        showList.clear();
                        showList.addAll(s);
                        adapter.notifyDataSetChanged();
                    }else{
                        DialogUtils.showConfirmDialog(mContext,getString(R.string.lb_search_result_isempty));
                    }
                }
            }
            // Progress is closed on every path, including a non-zero what, which shows no message
            // here.
            DialogUtils.disProgress(TAG);
            if(progressDialog != null){
                progressDialog.dismiss();
            }
        }
    };

    /**
     * 创建对话框消除监听
     */
    private void setProgressDialogDismissListen() {
        // When progressDialog is non-null, its dismissal cancels the stored request.
        if(progressDialog!=null){
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    if(canceable!=null){
                        canceable.cancel();
                        canceable = null;
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(RequestParams params, Handler handler, RespData data) {

    }

    @Override
    public void onFail(RequestParams params, Handler handler, RespData data) {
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
        // Cancelling the pending request on destroy keeps its response from reaching a destroyed
        // screen.
        if(canceable!=null){
            canceable.cancel();
            canceable = null;
        }
    }
}
