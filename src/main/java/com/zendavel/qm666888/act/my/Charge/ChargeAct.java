package com.zendavel.qm666888.act.my.Charge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.model.charge.ChargeModel;
import com.zendavel.qm666888.model.charge.Charges;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 积分充值: lists the server's recharge options, makes an order for the chosen one and pays it on
 * the payment page. Only a paid order (RESULT_OK from the payment page) returns RESULT_OK.
 */
public class ChargeAct extends BaseAct {
    public static final String TAG = "ChargeAct";
    private static final int PAY_CHARGE = 1030;
    private List<ChargeModel> opts = new ArrayList<>();
    private int chosen = -1;
    private OptAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_charge);
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        super.initView(getString(R.string.lb_charge_title), tv_title, iv_left, null, this, ll_bg);
        GridView gv_opts = (GridView) findViewById(R.id.gv_opts);
        adapter = new OptAdapter();
        gv_opts.setAdapter(adapter);
        gv_opts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chosen = position;
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen < 0 || chosen >= opts.size()) {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_charge_choose));
                    return;
                }
                saveOrder(opts.get(chosen).getOptId());
            }
        });
        loadOpts();
    }

    private void loadOpts() {
        RequestParams params = new RequestParams(getString(R.string.http_ssl_service_url) + "/god/deposit/getChargeOpts");
        DialogUtils.showProgress(TAG, mContext, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.disProgress(TAG);
                Charges charges = msg.what == 0 && msg.obj != null ? Charges.fromJson(msg.obj.toString()) : null;
                if (charges == null || !"0".equals(charges.getError()) || charges.getOpts() == null) {
                    DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
                    return;
                }
                opts.clear();
                opts.addAll(charges.getOpts());
                for (int i = 0; i < opts.size(); i++) {
                    if ("Y".equals(opts.get(i).getChoose())) {
                        chosen = i;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }, null);
    }

    private void saveOrder(String optId) {
        RequestParams params = new RequestParams(getString(R.string.http_ssl_service_url) + "/god/order/v2/saveChargeOrder");
        params.addBodyParameter("optId", optId);
        DialogUtils.showProgress(TAG, mContext, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.disProgress(TAG);
                Payment payment = msg.what == 0 && msg.obj != null ? Payment.fromJson(msg.obj.toString()) : null;
                if (payment == null || !"0".equals(payment.getError())) {
                    DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
                    return;
                }
                Intent intent = new Intent(mContext, PaymentChannelAct.class);
                intent.putExtra("payData", payment);
                startActivityForResult(intent, PAY_CHARGE);
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAY_CHARGE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    private class OptAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return opts.size();
        }

        @Override
        public Object getItem(int position) {
            return opts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_charge_opt, parent, false);
            }
            ChargeModel opt = opts.get(position);
            TextView tv_disp = (TextView) view.findViewById(R.id.tv_disp);
            TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
            tv_disp.setText(opt.getDisp() != null ? opt.getDisp() : opt.getCoin());
            tv_des.setText(opt.getDisp2() != null ? opt.getDisp2() : opt.getAmt());
            view.setBackgroundColor(position == chosen ? 0xFFE6F7E6 : 0xFFFFFFFF);
            return view;
        }
    }
}
