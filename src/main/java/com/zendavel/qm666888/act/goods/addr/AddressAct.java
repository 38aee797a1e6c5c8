/*
 * Screen listing the user's saved addresses, with a toggle between normal and manage mode.
 * onCreate binds the views, sets up the list and a local broadcast receiver, then loads the list
 * once through AddrUtils.getAddr. After that the list changes only through broadcasts: a created
 * address goes first, a changed one replaces the entry with the same addrId, and a deleted one is
 * removed. The activity and its adapter share the addresses list, and onClick keeps the isManager
 * flag the same in both.
 */
package com.zendavel.qm666888.act.goods.addr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.address.Address;
import com.zendavel.qm666888.model.address.AddressResponse;

import java.util.ArrayList;
import java.util.List;

public class AddressAct extends BaseAct implements View.OnClickListener {

    TextView tv_title;
    ImageView iv_left;
    ImageView iv_right;
    TextView tv_right;
    RecyclerView lv_addr;
    TextView tv_add_address;

    TextView tv_tip;

    private boolean isManager;//是否编辑模式
    private List<Address> addresses;
    private AddrViewAdapter adapter;

    private LocalReceiver localReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address);
        // Binding must come before initView, which reads the bound views. gData runs last, so the
        // adapter already exists when the reply arrives.
        ButterKnife.bind(this, this);
        initView();
        gData();

    }

    @Override
    protected void onDestroy() {
        // The receiver registered in initView is removed here, so broadcasts stop reaching this
        // activity once it is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);
        super.onDestroy();
    }


    public void initView(){

        super.initView("我的地址", tv_title, iv_left, null, this , null);

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("管理");
        iv_right.setVisibility(View.GONE);

        // This list object is handed to the adapter and never replaced. Later code only clears,
        // adds and removes in place, so the adapter keeps seeing the current contents.
        addresses = new ArrayList<Address>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        lv_addr.setLayoutManager(manager);
        // isManager is still false at this point, so the list starts in normal mode.
        adapter = new AddrViewAdapter(AddressAct.this, addresses,isManager);
        lv_addr.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        iv_left.setOnClickListener(this);
        tv_add_address.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        localReceiver = new LocalReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CREATE_ADDRESS_DONE");
        intentFilter.addAction("ACTION_CHANGE_ADDRESS_DONE");
        intentFilter.addAction("ACTION_CREATE_ADDRESS_DEL");
        intentFilter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceiver, intentFilter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_add_address:
            {

                // This screen does not reload afterwards; it picks up a new address only through
                // the ACTION_CREATE_ADDRESS_DONE broadcast handled by LocalReceiver.
                Intent intent = new Intent(mContext, AddAddrAct.class);
                mContext.startActivity(intent);

            }
            break;
            case R.id.tv_right:
                // label shows the action available after switching mode
                if(!isManager){
                    tv_right.setText("取消");
                }else{
                    tv_right.setText("管理");
                }


                isManager = !isManager;
                // The adapter's field is set directly and every row is rebound, so each
                // AddrItemView sees the new mode.
                adapter.isManager = isManager;
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }


    private void gData(){
        AddrUtils.getAddr(mContext, new ActionCallbackListener<AddressResponse>() {
            @Override
            public void onSuccess(AddressResponse data) {

                // With an empty reply only the tip is shown; the list is not cleared, so rows
                // already present stay. A non-empty reply replaces the whole list and hides the
                // tip.
                if(data.getAddrs().size() == 0){
                    tv_tip.setVisibility(View.VISIBLE);
                }else {
                    tv_tip.setVisibility(View.GONE);
                    addresses.clear();
                    addresses.addAll(data.getAddrs());
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(String data, String errorMsg) {

            }
        });

    }





    public class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Create: the extra is inserted at index 0, so the newest address is shown first.
            if ("ACTION_CREATE_ADDRESS_DONE".equals(intent.getAction())) {
                Address address = (Address) intent.getSerializableExtra("address");
                addresses.add(0,address);
                adapter.notifyDataSetChanged();
            } else if ("ACTION_CREATE_ADDRESS_DEL".equals(intent.getAction())) {
                String addrId = intent.getStringExtra("addrId");
                if(addrId != null){
                    // Only the first entry whose addrId equals the extra is removed, and then the
                    // method returns. With no match, or no addrId extra, nothing changes.
                    for (int i = 0; i < addresses.size(); i++){
                        Address address = addresses.get(i);
                        if(address.getAddrId() != null && address.getAddrId().equals(addrId)){
                            addresses.remove(i);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }else if ("ACTION_CHANGE_ADDRESS_DONE".equals(intent.getAction())) {
                Address address = (Address) intent.getSerializableExtra("address");
                if(address != null){
                    // The entry with the same addrId is replaced at its own index, so it keeps its
                    // place: editing the third address leaves it third.
                    for (int i = 0; i < addresses.size(); i++){
                        Address address1 = addresses.get(i);
                        if(address1.getAddrId() != null && address1.getAddrId().equals(address.getAddrId())){
                            addresses.remove(i);
                            addresses.add(i,address);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }

        }
    }


}
