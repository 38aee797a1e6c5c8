/*
 * Edits the name, phone and address fields, checks them, and saves through AddrUtils as a new
 * address or as an update of the one passed in. onCreate binds the views, fills the fields from
 * the optional Address, and then asks AddrUtils for recent addresses, which show in a RecyclerView
 * once they arrive. Picking a row runs selectAddr, which splits a newline-separated entry into the
 * address, name and phone fields. Each text change runs updateCommit, which sets the commit
 * button's state and the isChange flag. The commit click reads that flag to choose between
 * saveAddr, updateAddr and simply sending the untouched address back.
 */
package com.zendavel.qm666888.act.goods.addr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.RecentAddrsResp;
import com.zendavel.qm666888.model.address.Address;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for creating or editing a shipping address. With an "address" extra it edits that
 * address, and without one it creates a new one. The result goes out as the local broadcast
 * "ACTION_CHANGE_ADDRESS_CHOOSE" carrying the Address, and to the address list as
 * "ACTION_CREATE_ADDRESS_DONE" or "ACTION_CHANGE_ADDRESS_DONE".
 */
public class AddAddrAct extends BaseAct implements View.OnClickListener {

    /**
     * These view fields are package-visible so the generated AddAddrAct_ViewBinding can assign
     * them.
     */
    ImageView iv_left, iv_right;

    TextView tv_title, tv_right, tv_commit;

    EditText et_phone, et_nm, et_addr;

    private Address address;

    /**
     * True when there is no original address, or once any field differs from it. It is never set
     * back to false, so reverting an edit still counts as a change.
     */
    private boolean isChange = false;

    TextView lv_title;
    /**
     * Shown only after getDefaultAddr receives a non-empty list, together with its lv_title
     * header.
     */
    RecyclerView lv_addr;
    private GoodsAddrViewAdapter adapter;
    /**
     * Starts empty and is replaced by the server list in getDefaultAddr. selectAddr reads it by
     * the adapter's row index.
     */
    private List<String> addrList = new ArrayList<>();
    /**
     * Index of the recent address picked last; it is also written to adapter.selectItem to mark
     * that row.
     */
    private int currentIdx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_add_addr);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // A null address means create mode; a non-null one means edit mode.
        address = (Address) getIntent().getSerializableExtra("address");
        // Must run before initView, which reads the bound view fields.
        ButterKnife.bind(this, this);
        initView();
        // Runs after initView because its callback reads and updates the adapter built there.
        getDefaultAddr();
    }

    public void initView() {
        super.initView("收货地址", tv_title, iv_left, null, this, null);

        if (address != null) {
            if (address.getNm() != null) {
                et_nm.setText(address.getNm());
                // Puts the cursor after the prefilled name instead of at the start.
                if (et_nm.getText().length() > 0) {
                    et_nm.setSelection(et_nm.getText().length());
                }
            }
            if (address.getMobile() != null) {
                et_phone.setText(address.getMobile());
            }
            if (address.getAddr() != null) {
                et_addr.setText(address.getAddr());
            }
            // Called directly because the text watchers are only added below, so the setText calls
            // above do not trigger them. With untouched values isChange stays false.
            updateCommit();
        } else {
            // With no address to compare against, any commit has to save a new one. The label
            // reads "save and use this address".
            isChange = true;
            tv_commit.setText("保存并使用该地址");
        }
        tv_commit.setClickable(false);

        et_nm.addTextChangedListener(new NmWatcher());
        et_phone.addTextChangedListener(new PhoneWatcher());
        // Each watcher runs updateCommit after every edit, including edits made by selectAddr.
        et_addr.addTextChangedListener(new AddrWatcher());

        iv_left.setOnClickListener(this);
        // Android's setOnClickListener also marks the view clickable. After this, the button's
        // clickability is set again by the next updateCommit.
        tv_commit.setOnClickListener(this);

        et_addr.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes hardware Enter key events so the address field does not act on them.
                // IME actions arrive with a null event and fall through to the default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        lv_addr.setLayoutManager(manager);
        // The adapter starts with the empty addrList; getDefaultAddr later swaps in the server
        // list.
        adapter = new GoodsAddrViewAdapter(AddAddrAct.this, addrList);
        lv_addr.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the form from the recent address at index. A value such as "addr\nname\nphone" splits
     * into three parts, which go to the address, name and phone fields. A value with no newline
     * only replaces the address. An out-of-range index is caught and ignored.
     */
    public void selectAddr(int index) {
        this.currentIdx = index;

        try {
            String con = addrList.get(currentIdx);
            if (con.contains("\n")) {
                String[] split = con.split("\n");
                if (split.length > 0) {
                    et_addr.setText(split[0]);
                }
                if (split.length > 1) {
                    et_nm.setText(split[1]);
                }
                if (split.length > 2) {
                    et_phone.setText(split[2]);
                }
            } else {
                et_addr.setText(con);
            }
        } catch (Exception e) {
        }
        // Runs even if the lookup above failed, so the highlighted row always follows the index
        // passed in.
        adapter.selectItem = currentIdx;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_commit:
                // Decision: edit mode with changes goes to updateAddr. Create mode goes to
                // saveAddr. Edit mode without changes broadcasts the original address and closes,
                // with no server call.
                if (isChange) {
                    if (address != null) {
                        updateAddr();
                    } else {
                        saveAddr();
                    }
                } else {
                    if (address != null) {
                        Intent i = new Intent("ACTION_CHANGE_ADDRESS_CHOOSE");
                        i.putExtra("address", address);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
                        finish();
                    } else {
                        saveAddr();
                    }
                }
                break;
        }
    }

    /**
     * All three watchers only run updateCommit after the text settles. The other callbacks are
     * unused no-ops.
     */
    class NmWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCommit();
        }
    }

    class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCommit();
        }
    }

    class AddrWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCommit();
        }
    }

    /**
     * Enables the commit button, with the active background, only when all three fields are
     * non-empty. In edit mode it also raises isChange once any field differs from the original.
     * For example, editing name "A" to "AB" sets the flag, and deleting the "B" leaves it set.
     */
    private void updateCommit() {
        String nm = et_nm.getText().toString();
        String phone = et_phone.getText().toString();
        String addr = et_addr.getText().toString();

        if (nm.length() > 0 && phone.length() > 0 && addr.length() > 0) {
            tv_commit.setBackground(getResources().getDrawable(R.drawable.bd_rc_goods_addr_btn_a));
            tv_commit.setClickable(true);
        } else {
            tv_commit.setBackground(getResources().getDrawable(R.drawable.bd_rc_goods_addr_btn));
            tv_commit.setClickable(false);
        }

        if (address != null) {
            if (!nm.equals(address.getNm()) || !phone.equals(address.getMobile()) || !addr.equals(address.getAddr())) {
                isChange = true;
                tv_commit.setText("保存并使用该地址");
            }
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with a message. The checks are:
     * name non-empty, StringUtils.getStrLength of the name at most 10 (the message calls this five
     * Chinese characters), phone non-empty and exactly 11 characters, and address non-empty.
     */
    private void saveAddr() {
        String nm = et_nm.getText().toString();
        String phone = et_phone.getText().toString();
        String addr = et_addr.getText().toString();

        if (StringUtils.isEmpty(nm)) {
            DialogUtils.showMessage(mContext, "请输入收件人名字");
            return;
        }

        if (StringUtils.getStrLength(et_nm.getText().toString()) > 10) {
            DialogUtils.showMessage(mContext, "收件人名字不能超过5个中文字");
            return;
        }

        if (StringUtils.isEmpty(phone)) {
            DialogUtils.showMessage(mContext, "请输入收件人电话号码");
            return;
        }

        if (phone.length() != 11) {
            DialogUtils.showMessage(mContext, "请输入正确电话号码");
            return;
        }

        if (StringUtils.isEmpty(addr)) {
            DialogUtils.showMessage(mContext, "请输入收件人详细地址");
            return;
        }

        // On failure the callback does nothing, so the screen stays open with no message.
        AddrUtils.saveAddr(mContext, nm, phone, addr, new ActionCallbackListener<Address>() {
            @Override
            public void onSuccess(final Address data) {
                DialogUtils.showMessage(mContext, "保存成功");
                // The 300 ms delay leaves the success message on screen before finish(). The first
                // broadcast hands the new address to whoever is choosing one, and the second tells
                // the address list that an address was created.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent("ACTION_CHANGE_ADDRESS_CHOOSE");
                        i.putExtra("address", data);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
                        Intent done = new Intent("ACTION_CREATE_ADDRESS_DONE");
                        done.putExtra("address", data);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(done);
                        finish();
                    }
                }, 300);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Loads recent addresses for the picker. Only a non-empty list changes anything; a null or
     * empty response, or a failure, leaves the list and its title hidden.
     */
    private void getDefaultAddr() {
        AddrUtils.getDefaultAddr(mContext, new ActionCallbackListener<RecentAddrsResp>() {
            @Override
            public void onSuccess(RecentAddrsResp data) {
                if (data != null && data.getRecentAddrs() != null && data.getRecentAddrs().size() > 0) {
                    addrList = data.getRecentAddrs();
                    // addrList and adapter.list must hold the same list, because selectAddr maps
                    // adapter rows back through addrList.
                    adapter.list = data.getRecentAddrs();

                    try {
                        // In edit mode, the row whose text exactly equals the original address is
                        // preselected; if none matches, no row is highlighted.
                        if (address != null && address.getAddr() != null) {
                            for (int i = 0; i < addrList.size(); i++) {
                                if (addrList.get(i).equals(address.getAddr())) {
                                    adapter.selectItem = i;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    adapter.notifyDataSetChanged();

                    lv_title.setVisibility(View.VISIBLE);
                    lv_addr.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Same checks as saveAddr, but updates the existing record by address.getAddrId(). onClick
     * only calls it when address is non-null.
     */
    private void updateAddr() {
        String nm = et_nm.getText().toString();
        String phone = et_phone.getText().toString();
        String addr = et_addr.getText().toString();

        if (StringUtils.isEmpty(nm)) {
            DialogUtils.showMessage(mContext, "请输入收件人名字");
            return;
        }

        if (StringUtils.getStrLength(et_nm.getText().toString()) > 10) {
            DialogUtils.showMessage(mContext, "收件人名字不能超过5个中文字");
            return;
        }

        if (StringUtils.isEmpty(phone)) {
            DialogUtils.showMessage(mContext, "请输入收件人电话号码");
            return;
        }

        if (phone.length() != 11) {
            DialogUtils.showMessage(mContext, "请输入正确电话号码");
            return;
        }

        if (StringUtils.isEmpty(addr)) {
            DialogUtils.showMessage(mContext, "请输入收件人详细地址");
            return;
        }

        AddrUtils.updateAddr(mContext, nm, phone, addr, address.getAddrId(), new ActionCallbackListener<Address>() {
            @Override
            public void onSuccess(final Address data) {
                // Skips the message if the activity is already closing; the delayed broadcasts
                // still go out.
                if (!isFinishing()) {
                    DialogUtils.showMessage(mContext, "保存成功");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent("ACTION_CHANGE_ADDRESS_CHOOSE");
                        i.putExtra("address", data);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
                        // Unlike saveAddr, this broadcasts ACTION_CHANGE_ADDRESS_DONE so the list
                        // updates an existing row.
                        Intent done = new Intent("ACTION_CHANGE_ADDRESS_DONE");
                        done.putExtra("address", data);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(done);
                        finish();
                    }
                }, 300);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }
}
