package com.zendavel.qm666888.act.my.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;

/**
 * 设置/修改支付密码 (six digits, sent as MD5 like the wallet check). With "pay" = "Y" (none set
 * yet) or a "code" from the phone check, a new password is set; otherwise the old one is checked
 * first.
 */
public class ChangPasswordAct extends BaseAct {
    public static final String TAG = "ChangPasswordAct";
    private static final int PWD_LENGTH = 6;
    private EditText et_old, et_new, et_confirm;
    private String code;
    private boolean needOld;
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_pay_pwd);
        code = getIntent().getStringExtra("code");
        needOld = code == null && !"Y".equals(getIntent().getStringExtra("pay"));

        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        et_old = (EditText) findViewById(R.id.et_old);
        et_new = (EditText) findViewById(R.id.et_new);
        et_confirm = (EditText) findViewById(R.id.et_confirm);
        super.initView(getString(needOld ? R.string.lb_change_pay_pwd : R.string.lb_set_pay_pwd), tv_title, iv_left, null, this, ll_bg);
        et_old.setVisibility(needOld ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        if (isLoading) return;
        String pwd = et_new.getText().toString();
        if ((needOld && et_old.getText().length() != PWD_LENGTH) || pwd.length() != PWD_LENGTH) {
            DialogUtils.showMessage(mContext, getString(R.string.lb_pay_pwd_six_digits));
            return;
        }
        if (!pwd.equals(et_confirm.getText().toString())) {
            DialogUtils.showMessage(mContext, getString(R.string.lb_pay_pwd_not_same));
            return;
        }
        if (!mApp.isNetworkConnected()) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
            return;
        }
        isLoading = true;
        DialogUtils.showProgress(TAG, mContext, "", false);
        if (needOld) {
            RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/base/pay/v2/dCkPa");
            params.addBodyParameter("pwp", MD5.md5(et_old.getText().toString()));
            HttpUtil.getInstance().HttpPost(params, checkOldHandler, null);
        } else {
            savePassword();
        }
    }

    private void savePassword() {
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/base/pay/v2/sPw");
        params.addBodyParameter("pwp", MD5.md5(et_new.getText().toString()));
        if (!StringUtils.isEmpty(code)) {
            params.addBodyParameter("code", code);
        }
        HttpUtil.getInstance().HttpPost(params, saveHandler, null);
    }

    private EntityData parse(Message msg) {
        return msg.what == 0 && msg.obj != null ? EntityData.fromJson(msg.obj.toString()) : null;
    }

    private void fail(int msgId) {
        isLoading = false;
        DialogUtils.disProgress(TAG);
        DialogUtils.showMessage(mContext, getString(msgId));
    }

    private Handler checkOldHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EntityData ed = parse(msg);
            if (ed != null && "0".equals(ed.getError())) {
                savePassword();
            } else if (ed != null && "-1".equals(ed.getError())) {
                fail(R.string.lb_pay_test_fail);
            } else {
                fail(R.string.msg_err_server);
            }
        }
    };

    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EntityData ed = parse(msg);
            if (ed != null && "0".equals(ed.getError())) {
                isLoading = false;
                DialogUtils.disProgress(TAG);
                DialogUtils.showMessage(mContext, getString(R.string.lb_change_success));
                finish();
            } else {
                fail(R.string.msg_err_server);
            }
        }
    };
}
