/*
 * Edits the fee of a group, or of a live room when the passed group's type is "25", showing and
 * taking the amount in whole units while the stored and sent value is 1000 times larger. onCreate
 * reads the group number, stored price and group object from the Intent, and initView fills the
 * editor and sends a profile request whose Handler links the status label to a wallet web page.
 * Saving validates the input and posts the new fee with this activity as the HttpUtil callback.
 * saveGrpPaymentHanlder then broadcasts "ACTION_GP_UPD_GP_PAY" on a good result and closes the
 * screen, while onFail keeps it open.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.my.MyWalletWebAct;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 群聊-群设置-群付款功能
 */
public class GpPaymentAct extends BaseAct implements HttpUtil.HttpCallBack {

    private final static String TAG = "GpPaymentAct";
    private LinearLayout ll_bg;
    private TextView tv_title;
    private ImageView iv_right;
    private ImageView iv_left;
    private TextView tv_right;
    private TextView tv_pay_stat;
    private EditText et_group_id;
    /**
     * Set true when a save request is sent and cleared by saveGrpPaymentHanlder or onFail; while
     * true, saveGrpPayment returns at once so a second tap cannot send a duplicate.
     */
    private boolean isLoading = false;
    /**
     * Latest request handle passed in through getHttp; each new request overwrites it, and
     * onDestroy cancels whichever one is held.
     */
    private Callback.Cancelable canceable;
    private String gno;
    /**
     * Raw fee from the Intent, in thousandths of the amount shown; null becomes "0" in initView.
     */
    private String price;
    private SyLR gp;
    private MyProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gp_setting_payment);
        gno = getIntent().getStringExtra("gno");
        price = getIntent().getStringExtra("price");
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        initView();
    }

    void initView() {
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);

        // Only type "25" picks the live-room title; any other type, or a null gp, gets the group
        // title.
        if (gp != null && "25".equals(gp.getTp())) {
            super.initView(getString(R.string.lb_live_fee_set), tv_title, iv_left, iv_right, this, ll_bg);
        } else {
            super.initView(getString(R.string.lb_group_fee_set), tv_title, iv_left, iv_right, this, ll_bg);
        }

        tv_pay_stat = (TextView) findViewById(R.id.tv_pay_stat);
        et_group_id = (EditText) findViewById(R.id.et_group_id);
        et_group_id.addTextChangedListener(textWatcher);

        et_group_id.setFocusable(true);
        et_group_id.setFocusableInTouchMode(true);
        et_group_id.requestFocus();
        // Defaulting to "0" makes the parse below show 0 instead of failing on a missing extra.
        if (price == null) {
            price = "0";
        }
        // The stored price is 1000 times the amount the user types, and integer division drops the
        // remainder. For example, "5000" shows 5 and "2500" shows 2. The whole string is
        // read, so "12345678" shows 12345.
        if (price.length() >= 5) {
            et_group_id.setText("" + Integer.parseInt(price) / 1000);
        } else {
            et_group_id.setText("" + Integer.parseInt(price) / 1000);
        }
        // Puts the caret after the prefilled amount so typing appends to it.
        et_group_id.setSelection(et_group_id.getText().toString().length());

        iv_left.setImageResource(R.drawable.title_bar_return_selector);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(this.getString(R.string.lb_fee_save));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveGrpPayment();
            }
        });

        loadWall();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Empty text is skipped because parsing "" would throw. A value above 9999 only shows
            // a warning and is left in the field; saveGrpPayment checks the limit again, so typing
            // "10000" warns at the fifth digit but cannot be saved.
            if (charSequence.length() > 0) {
                float fMoney=Float.parseFloat(charSequence+"");
                if(fMoney>9999){
                    DialogUtils.showMessage(mContext,getString(R.string.lb_reward_not_more_9999));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * Only a what of 0 with a body is handled. If the parsed user has a wallet URL, the URL plus
     * the login token is stored as the status label's tag, and a tap opens MyWalletWebAct with it.
     * Without a URL the label gets no click action.
     */
    private Handler loadWallHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (msg.obj != null) {
                        LoginUser user = LoginUser.fromJson(msg.obj.toString());
                        if (user != null && !StringUtils.isEmpty(user.getWurl())) {
                            // The full URL is built once here and read back from the tag on each
                            // click.
                            tv_pay_stat.setTag(user.getWurl() + LoginDao.getToken(mApp.db));
                            tv_pay_stat.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, MyWalletWebAct.class);
                                    intent.putExtra("url", view.getTag().toString());
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
                break;
            }
        }
    };

    private void loadWall() {
        // Profile request with no body parameters; its result goes to loadWallHanlder.
        RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url) + "/base/profile/v2/gUp");
        HttpUtil.getInstance().HttpPost(params, loadWallHanlder, null, this);
    }


    /**
     * Runs for every save result. It clears the progress dialog and isLoading first, broadcasts
     * only when what is 0 and a body is present, and finishes the screen in every case, so a
     * non-zero result also closes it without a message.
     */
    private Handler saveGrpPaymentHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DialogUtils.disProgress(TAG);
            isLoading = false;
            switch (msg.what) {
                case 0: {
                    if (msg.obj != null) {
                        Intent intent = new Intent("ACTION_GP_UPD_GP_PAY");
                        sendBroadcast(intent);
                    }
                }
                    break;
                default:
                    break;
            }
            finish();
        }
    };

    private void saveGrpPayment() {
        if (isLoading) return;
        // With no group number or an empty field, the screen simply closes and nothing is sent.
        if (gno == null || gno.length() == 0) {
            finish();
            return;
        }
        if (StringUtils.isEmpty(et_group_id.getText().toString())) {
            finish();
            return;
        }

        // An amount over 9999 is refused with a message and the screen stays open for correction.
        if(Float.parseFloat(et_group_id.getText().toString())>9999){
            DialogUtils.showMessage(mContext, getString(R.string.lb_reward_not_more_9999));
            return;
        }

        RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url) + "/god/group/018310");
        params.addBodyParameter("gno", gno);
        // The group name comes from the local database and is added only when the group is stored
        // there.
        SyLR info = GpDao.getSyGp(mApp.db, gno);
        if (info != null) {
            params.addBodyParameter("gn", info.getNm());
        }
        // Converts back to stored units: "12" is sent as "12000", and the 9999 cap gives at most
        // 9999000, well inside int range.
        params.addBodyParameter("ep", (Integer.parseInt(et_group_id.getText().toString()) * 1000) + "");
        // The dialog is keyed by TAG and dismissed by the same key in the handler, onFail and
        // onDestroy.
        DialogUtils.showProgress(TAG, mContext, "", false);
        isLoading = true;
        HttpUtil.getInstance().HttpPost(params, saveGrpPaymentHanlder, null, this);
    }


    @Override
    public void onFail(RequestParams requestParams, Handler handler, RespData respData) {
        isLoading = false;
        DialogUtils.disProgress(TAG);
        DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
    }

    @Override
    public void onSuccess(RequestParams requestParams, Handler handler, RespData respData) {
        HttpUtil.getInstance().HttpPost(requestParams, handler, respData, this);
    }

    @Override
    public void getHttp(Callback.Cancelable canceable) {
        this.canceable = canceable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) progressDialog.dismiss();
        DialogUtils.disProgress(TAG);
        if (canceable != null) {
            canceable.cancel();
            canceable = null;
        }
    }

}
