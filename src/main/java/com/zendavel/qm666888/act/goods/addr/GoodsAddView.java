/*
 * Row holder for the address choices shown by AddAddrAct: it displays one address string and marks
 * whether that row is the selected one. Tapping a row reports its position to
 * AddAddrAct.selectAddr, and the selected index comes back in on each bind as selectIndex.
 */
package com.zendavel.qm666888.act.goods.addr;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.EntityData;

public class GoodsAddView extends RecyclerView.ViewHolder {


    LinearLayout ll_item;

    ImageView tv_chooose;

    TextView tv_addr;

    ImageView iv_del;

    private Context context;

    public GoodsAddView(View view) {
        super(view);
        // ButterKnife fills the view fields below from this row's view before fillData can use
        // them.
        ButterKnife.bind(this, view);

    }


    public void fillData(final AddAddrAct act, final String addr, final int pos, int selectIndex){
        context = act;

        // A null addr keeps whatever text the recycled view last showed.
        if (addr != null){

            tv_addr.setText(addr);
        }



        // For example, with selectIndex 2 the row at pos 2 gets icon_goods_c and every other row
        // gets icon_goods_u_c. The delete icon is hidden in both cases.
        if (pos == selectIndex){
            tv_chooose.setImageDrawable(act.getResources().getDrawable(R.drawable.icon_goods_c));
            iv_del.setVisibility(View.GONE);
        }else{
            tv_chooose.setImageDrawable(act.getResources().getDrawable(R.drawable.icon_goods_u_c));
            iv_del.setVisibility(View.GONE);
        }


        // The click listener is replaced on each bind, so it reports the position from the latest
        // bind.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.selectAddr(pos);
            }
        });

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    private void delAction(final Context act, final String addrId) {
        AddrUtils.delAddr(act, addrId, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {

                Intent intent = new Intent("ACTION_GOOD_ADDRESS_DEL");
                intent.putExtra("addrId",addrId);
                LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String data, String errorMsg) {

            }
        });

    }


}
