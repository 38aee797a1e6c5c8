/*
 * View holder for one saved address in AddressAct's list. fillData runs on every bind and writes
 * the name, phone and address text. It shows the delete and edit bar only in manager mode and
 * attaches new click listeners for the current address. In manager mode, tapping the row opens
 * AddAddrAct to edit it. Otherwise the tap broadcasts ACTION_CHANGE_ADDRESS_CHOOSE with the
 * address and closes AddressAct. Delete calls AddrUtils.delAddr and, on success, broadcasts
 * ACTION_CREATE_ADDRESS_DEL with the id for listeners to act on.
 */
package com.zendavel.qm666888.act.goods.addr;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.address.Address;

public class AddrItemView extends RecyclerView.ViewHolder {

    LinearLayout ll_item;

    TextView tv_nm;

    TextView tv_phone;

    TextView tv_addr;

    LinearLayout ll_btm;

    LinearLayout ll_del, ll_change;

    /**
     * Set to the owning activity on each fillData call.
     */
    private Context context;

    public AddrItemView(View itemView) {
        super(itemView);
        // Fills the package-visible view fields through the generated AddrItemView_ViewBinding.
        ButterKnife.bind(this, itemView);
    }

    /**
     * A null name, phone or address clears that TextView's text.
     */
    public void fillData(final AddressAct act, final Address address, final boolean isManager) {
        context = act;

        if (address.getNm() != null) {
            tv_nm.setText(address.getNm());
        } else {
            tv_nm.setText("");
        }

        if (address.getMobile() != null) {
            tv_phone.setText(address.getMobile());
        } else {
            tv_phone.setText("");
        }

        if (address.getAddr() != null) {
            tv_addr.setText(address.getAddr());
        } else {
            tv_addr.setText("");
        }

        // Only the bar's visibility depends on isManager; the delete and edit listeners below are
        // attached in both modes.
        if (isManager) {
            ll_btm.setVisibility(View.VISIBLE);
        } else {
            ll_btm.setVisibility(View.GONE);
        }

        // New listeners are attached on every bind, so a recycled holder always acts on the
        // address it currently shows.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isManager) {
                    Intent i = new Intent(act, AddAddrAct.class);
                    i.putExtra("address", address);
                    act.startActivity(i);
                } else {
                    Intent i = new Intent("ACTION_CHANGE_ADDRESS_CHOOSE");
                    i.putExtra("address", address);
                    LocalBroadcastManager.getInstance(act).sendBroadcast(i);
                    act.finish();
                }
            }
        });

        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAction(act, address.getAddrId());
            }
        });

        ll_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(act, AddAddrAct.class);
                i.putExtra("address", address);
                act.startActivity(i);
            }
        });
    }


    /**
     * 删除地址
     */
    private void delAction(final AddressAct act, final String addrId) {
        // On failure nothing is broadcast, so the row stays in the list.
        AddrUtils.delAddr(act, addrId, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                //删除地址成功,广播通知
                Intent intent = new Intent("ACTION_CREATE_ADDRESS_DEL");
                // Only the id is sent; receivers have to find the matching address by id.
                intent.putExtra("addrId", addrId);
                LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }
}
