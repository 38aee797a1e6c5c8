package com.zendavel.qm666888.act.contact.phonecontact;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.utils.StringUtils;

/**
 * 短信邀请: shows the invitation text for the "mobile" extra and hands it to the SMS app.
 */
public class SmsInviteAct extends BaseAct {
    private String mobile;
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sms_invite);
        mobile = getIntent().getStringExtra("mobile");
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        et_content = (EditText) findViewById(R.id.et_content);
        TextView tv_send = (TextView) findViewById(R.id.tv_send);
        super.initView(getString(R.string.lb_sms_invite), tv_title, iv_left, null, this, ll_bg);
        tv_mobile.setText(mobile != null ? mobile : "");
        et_content.setText(getString(R.string.lb_sms_invite_content, getString(R.string.http_share_url)));
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
    }

    private void sendSms() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (StringUtils.isEmpty(mobile) ? "" : mobile)));
        intent.putExtra("sms_body", et_content.getText().toString());
        try {
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(mContext, getString(R.string.lb_sms_no_app));
        }
    }
}
