package com.zendavel.qm666888.act.chat.mssagefunc.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.mssagefunc.LoadFuncUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;

/**
 * 发起收款. Sends a bill for the "gno" group; on success the chat is told to fetch the new bill
 * message and this screen closes.
 */
public class SendBillAct extends BaseAct {

    private String gno;
    private EditText et_amt, et_rmk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_bill);
        gno = getIntent().getStringExtra("gno");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        et_amt = (EditText) findViewById(R.id.et_amt);
        et_rmk = (EditText) findViewById(R.id.et_rmk);
        initView(getString(R.string.lb_send_bill), tv_title, iv_left, null, this, ll_bg);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBill();
            }
        });
    }

    private void sendBill() {
        String amt = et_amt.getText().toString().trim();
        if (StringUtils.getDoublePrice(amt) <= 0) {
            DialogUtils.showMessage(mContext, getString(R.string.lb_bill_amt_empty));
            return;
        }
        LoadFuncUtils.sendBill(mContext, gno, amt, et_rmk.getText().toString().trim(), new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_CHAT_GET_NEW_MSG"));
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }
}
