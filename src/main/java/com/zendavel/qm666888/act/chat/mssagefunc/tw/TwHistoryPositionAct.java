/*
 * Lets the user pick a previously used position from a server-provided list and returns it to the
 * caller. onCreate reads the group, initView sets the title and the row click, and bindData posts
 * the request when the network is up. HttpUtil reports back through this class's HttpCallBack
 * methods and delivers the body to dataHandler, which parses it into a TpPosition and binds the
 * adapter. Tapping a row sets RESULT_OK with the chosen THisPosition as the "position" extra and
 * finishes. The pending request is cancelled and handler messages are cleared in onDestroy.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.hispositon.THisPosition;
import com.zendavel.qm666888.model.hispositon.TpPosition;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;

import java.util.List;

import org.xutils.http.RequestParams;

public class TwHistoryPositionAct extends BaseAct implements HttpUtil.HttpCallBack {

    private TextView tv_title;
    private ImageView iv_left;
    public SyLR gp;
    private ListView lv;

    /**
     * Handed over by HttpUtil through getHttp and cancelled in onDestroy so a late response is not
     * processed.
     */
    org.xutils.common.Callback.Cancelable canceable;

    public static final String TAG = "TwHistoryPositionAct";

    private boolean isLoading = false;//是否正在加载

    MyProgressDialog progressDialog;

    private List<THisPosition> list;
    TwHistoryPositionActAdapter positionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_tw_position);

        gp = (SyLR) getIntent().getSerializableExtra("gp");

        initView();
        bindData();
    }

    void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);

        super.initView(getString(R.string.lb_selete_position),
                tv_title, iv_left, null,
                this, null);

        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // list is assigned only together with the adapter, so rows, and therefore clicks,
                // exist only after a non-empty response.
                THisPosition lh = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("position", lh);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    void bindData() {
        // Without a network connection no request is sent and only an error message is shown.
        if(mApp.isNetworkConnected()) {
            String urlSubfix = getString(R.string.http_service_url)
                    + "/god/groupMsg/633736";

            RequestParams params = new RequestParams(urlSubfix);
            DialogUtils.showProgress(TAG,
                    mContext,
                    "", false);
            // This activity is passed as the callback so onFail, onSuccess and getHttp are called
            // for this request.
            HttpUtil.getInstance().HttpPost(params, dataHandler, null, this);
        }else{
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    private Handler dataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 0 is treated as a successful response whose obj holds the JSON text.
            if(msg!=null && msg.obj.toString()!=null && msg.what == 0){
                TpPosition tpPosition = TpPosition.fromJson(msg.obj.toString());
                // A null parse result or an empty data list leaves the list view without an
                // adapter.
                if(tpPosition!=null && tpPosition.getDatas().size()>0) {
                    list = tpPosition.getDatas();
                    positionAdapter = new TwHistoryPositionActAdapter(TwHistoryPositionAct.this, list);
                    lv.setAdapter(positionAdapter);
                }
            }

            isLoading = false;
            DialogUtils.disProgress(TAG);

        }
    };

    @Override
    public void onFail(RequestParams params, Handler handler, RespData respData) {
        isLoading = false;
        DialogUtils.disProgress(TAG);
        DialogUtils.showMessage(mContext,
                getString(R.string.msg_err_server));
    }

    @Override
    public void onSuccess(RequestParams params, Handler handler, RespData respData) {
        // A success hands the response back to HttpUtil.HttpPost together with the same handler,
        // which passes it on to dataHandler.
        HttpUtil.getInstance().HttpPost(params, handler, respData, this);
    }

    @Override
    public void getHttp(org.xutils.common.Callback.Cancelable http) {
        canceable = http;
    }

    @Override
    protected void onDestroy() {
        if (canceable != null) {
            canceable.cancel();
        }
        // Clears pending messages so handleMessage cannot touch the list view after the activity
        // is gone.
        dataHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
