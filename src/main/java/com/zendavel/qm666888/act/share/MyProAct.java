package com.zendavel.qm666888.act.share;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.rec.Utils.RcmUtils;
import com.zendavel.qm666888.model.ProdsModel;
import com.zendavel.qm666888.model.ProdsResp;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的商品: lists the user's available promotion products; the chosen one is sent into the chat of
 * the message ("msg") being shared.
 */
public class MyProAct extends BaseAct {
    private GMsg mm;
    private List<ProdsModel> prods = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_pro);
        mm = (GMsg) getIntent().getSerializableExtra("msg");
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        super.initView(getString(R.string.lb_my_pro), tv_title, iv_left, null, this, ll_bg);
        ListView lv_prods = (ListView) findViewById(R.id.lv_prods);
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv_prods.setAdapter(adapter);
        lv_prods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mm != null && position < prods.size()) {
                    sendProd(prods.get(position).getProdId());
                }
            }
        });
        RcmUtils.getAviableProdsByOid(mContext, new ActionCallbackListener<ProdsResp>() {
            @Override
            public void onSuccess(ProdsResp data) {
                prods.clear();
                prods.addAll(data.getProds());
                adapter.clear();
                for (ProdsModel prod : prods) {
                    adapter.add(prod.getNm() != null ? prod.getNm() : "");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    private void sendProd(String prodId) {
        LoadChatDataUtils.sendProdToGroup(mContext, prodId, mm.getGno(), "tmpMid_" + new Date().getTime(), new ActionCallbackListener<GMsg>() {
            @Override
            public void onSuccess(GMsg data) {
                DialogUtils.showMessage(mContext, getString(R.string.lb_share_to_friend_successful));
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }
}
