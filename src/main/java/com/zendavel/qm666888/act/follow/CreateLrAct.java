package com.zendavel.qm666888.act.follow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * 创建我的直播群: names the user's own live group, stores the group the server returns, tells the
 * group list to reload and enters the new room.
 */
public class CreateLrAct extends BaseAct {
    public static final String TAG = "CreateLrAct";
    private EditText et_content;
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_gp_my_nickname);
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        findViewById(R.id.tv_length).setVisibility(View.GONE);
        super.initView(getString(R.string.lb_create_lr), tv_title, iv_left, null, this, ll_bg);
        et_content.setHint(R.string.lb_create_lr_hint);
        findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.setText("");
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.lb_complete));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create(et_content.getText().toString().trim());
            }
        });
    }

    private void create(String gn) {
        if (isLoading) return;
        if (StringUtils.isEmpty(gn)) {
            DialogUtils.showMessage(mContext, getString(R.string.lb_create_lr_hint));
            return;
        }
        if (!mApp.isNetworkConnected()) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
            return;
        }
        isLoading = true;
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/groupLiveRoom/createLr");
        params.addBodyParameter("gn", gn);
        DialogUtils.showProgress(TAG, mContext, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                isLoading = false;
                DialogUtils.disProgress(TAG);
                SyLR lr = msg.what == 0 && msg.obj != null ? SyLR.fromJson(msg.obj.toString()) : null;
                if (lr == null || !"0".equals(lr.getError()) || StringUtils.isEmpty(lr.getGno())) {
                    DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
                    return;
                }
                GpDao.saveSyGp(mApp.db, lr);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_FINISH"));
                LoadChatDataUtils.enterRoom(mContext, lr.getGno(), null);
                finish();
            }
        }, null);
    }
}
