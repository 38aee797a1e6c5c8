package com.zendavel.qm666888.act.my.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;

import org.xutils.http.RequestParams;

/**
 * 消息免打扰: toggles the user's szb flag ("Y" silent, "N" not) on the server, stores it and
 * silences push notifications all day while it is on.
 */
public class NotifySlienceAct extends BaseAct {
    public static final String TAG = "NotifySlienceAct";
    private ImageView iv_switch;
    private LoginUser login;
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notify_slience);
        login = UserProfileDao.getLoginUserInfo(mApp.db);
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        super.initView(getString(R.string.lb_notify_slience), tv_title, iv_left, null, this, ll_bg);
        showState();
        findViewById(R.id.ll_slience).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(isSilent() ? "N" : "Y");
            }
        });
    }

    private boolean isSilent() {
        return login != null && "Y".equals(login.getSzb());
    }

    private void showState() {
        iv_switch.setBackgroundResource(isSilent() ? R.drawable.checkbox_click : R.drawable.checkbox_unclick);
    }

    private void change(final String szb) {
        if (isLoading || login == null) return;
        if (!mApp.isNetworkConnected()) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
            return;
        }
        isLoading = true;
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/base/profile/v2/eUp");
        params.addBodyParameter("szb", szb);
        DialogUtils.showProgress(TAG, mContext, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                isLoading = false;
                DialogUtils.disProgress(TAG);
                EntityData ed = msg.what == 0 && msg.obj != null ? EntityData.fromJson(msg.obj.toString()) : null;
                if (ed == null || !"0".equals(ed.getError())) {
                    DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
                    return;
                }
                login.setSzb(szb);
                UserProfileDao.saveLoginUserInfo(mApp.db, login);
                if ("Y".equals(szb)) {
                    JPushInterface.setSilenceTime(mContext, 0, 0, 23, 59);
                } else {
                    JPushInterface.setSilenceTime(mContext, 0, 0, 0, 0);
                }
                showState();
            }
        }, null);
    }
}
