/*
 * Runs the screen for sending a red packet to a group. The user enters a total amount and a packet
 * count, and two text watchers keep each packet between 0.3 and 200 yuan. The user may also pick a
 * place and a range on a location search screen. Tapping send checks the inputs again and saves a
 * packet template on the server, with the amount multiplied by 100. The template is then either
 * returned to the caller or turned into a payment order that opens the payment screen. A
 * successful payment sends local broadcasts so chat and group screens refresh, and the screen
 * closes; the intent extras read in onCreate shape the whole session.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.PoiItem;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.mssagefunc.location.LocationSearchAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.RedpackTmpResp;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.SoftKeyboardUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

/**
 * Handles its own clicks and soft-keyboard height changes; the height changes are used to scroll
 * the link field into view.
 */
public class SendRedpAct extends BaseAct implements SoftKeyboardUtil.OnSoftKeyboardChangeListener, View.OnClickListener {

    public static final String TAG = "SendRedpAct";


    LinearLayout ll_bg;
    TextView tv_title;
    ImageView iv_right;
    ImageView iv_left;
    ScrollView sv_content;
    EditText et_amount_id;//红包总金额
    EditText et_rps_count_id;//红包个数
    EditText et_rps_note_id;//祝福语
    EditText et_rps_link_nm;//链接名称
    EditText et_rps_link;//红包链接
    TextView tv_rps_cnt;//群总人数
    TextView tv_send_rp;//塞钱进红包
    TextView tv_amt;//转账界面按钮显示金额
    LinearLayout ll_rps_location;//选择发红包地址
    TextView tv_location;//地图选取地点名
    TextView tv_rps_d;
    LinearLayout ll_redp_link;

    private SyLR gp;

    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    private List<PoiItem> poiItems;// poi数据
    /**
     * Place returned by the location screen. It stays null until one comes back, and while null no
     * address or coordinates are sent.
     */
    private PoiItem currentItem;// 当前搜索出来的地点

    /**
     * Range in metres within which the packet can be grabbed. It starts as the caller's extra, is
     * replaced by any non-empty range the location screen returns, and is sent as rdis whenever it
     * is not null.
     */
    private String defaultRedDistance;
    /**
     * Holds the caller's original range, so the location screen is always offered that value
     * rather than the last one it returned.
     */
    private String tDefaultRedDistance;
    /**
     * Upper limit on the packet count, as a string. When null, the count watcher caps the count at
     * 100000 instead.
     */
    private String maxRedCnt;
    /**
     * When "Y", the saved template goes back to the caller as the result instead of moving on to
     * payment.
     */
    private String twRedp;
    private String showRedpLink;

    private Context mContext;

    /**
     * Request codes that tell the payment result and the location result apart in
     * onActivityResult.
     */
    private static final int EDIT_CHARGE_ACT = 1026;
    private static final int EDIT_Location_ACT = 1027;
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_redp);
        // The group must be present, because initView and every server call read its count, number
        // or type.
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        defaultRedDistance = (String) getIntent().getSerializableExtra("defaultRedDistance");
        tDefaultRedDistance = defaultRedDistance;
        maxRedCnt = (String) getIntent().getSerializableExtra("maxRedCnt");
        twRedp = (String) getIntent().getSerializableExtra("twRedp");
        showRedpLink = (String) getIntent().getSerializableExtra("showRedpLink");
        mContext = this;

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Registers this activity for keyboard height callbacks, which arrive in
        // onSoftKeyBoardChange.
        SoftKeyboardUtil.observeSoftKeyboard(SendRedpAct.this, this);

        // Binding must come before initView, since initView uses the bound views;
        // SendRedpAct_ViewBinding fills the fields.
        ButterKnife.bind(this);
        initView();
    }

    void initView() {
        super.initView("发红包（极速拓客）", tv_title, iv_left, null, this, ll_bg);
        et_amount_id.addTextChangedListener(watcher);
        et_rps_count_id.addTextChangedListener(countWatcher);
        tv_send_rp.setOnClickListener(this);
        tv_rps_cnt.setText("本群共" + gp.getPc() + "人");
        et_amount_id.requestFocus();

        ll_rps_location.setOnClickListener(this);
        // The link name and link inputs stay hidden unless the caller passed "Y".
        if ("Y".equals(showRedpLink)) {
            ll_redp_link.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_rp://塞钱进红包
                sendRedp();
                break;
            case R.id.ll_rps_location:
                Intent locationIt = new Intent(mContext, LocationSearchAct.class);
                // The original range is passed on only while the current range is not null.
                if (defaultRedDistance != null) {
                    locationIt.putExtra("defaultRedDistance", tDefaultRedDistance);
                }
                startActivityForResult(locationIt, EDIT_Location_ACT);
                break;
        }
    }

    /**
     * Reacts to each edit of the amount field. It skips empty text and a lone ".", which
     * Double.valueOf cannot parse, then trims decimals, caps the total, and mirrors the result on
     * the pay button.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0 && !".".equals(s.toString())) {
                String amountStr = et_amount_id.getText().toString();
                String rpCountStr = et_rps_count_id.getText().toString();
                String iptAmount[] = amountStr.split("\\.");
                // Compares the whole amount typed so far, and only once it contains a point and is
                // at least three characters long. For example, "0.2" shows the message and "0"
                // does not.
                if (iptAmount != null && iptAmount.length > 1 && amountStr.length() > 2 && Double.valueOf(amountStr) < 0.3) {
                    DialogUtils.showMessage(mContext, "每个红包不能少于0.3元");
                }
                if (iptAmount != null && iptAmount.length > 1 && amountStr.length() > 2
                        && iptAmount[1].length() > 2) {
                    // Keeps the integer part, the point and two decimals: "12.345" becomes
                    // "12.34". The setText call runs this watcher again, but the new text passes
                    // this check, so it stops there.
                    String amtStr = amountStr.substring(0,
                            (iptAmount[0].length() + 3));
                    et_amount_id.setText(amtStr);
                    et_amount_id.setSelection(et_amount_id.getText().length());
                }

                // Caps the total at 200 per packet. With 3 packets, "700" gives 233.3 per packet
                // and the field becomes "600.0", because a double is concatenated into the text.
                if (rpCountStr != null && rpCountStr.length() > 0
                        && Double.valueOf(amountStr) / Double.valueOf(rpCountStr) > 200) {
                    et_amount_id.setText(""
                            + Double
                            .valueOf(rpCountStr) * 200);
                    et_amount_id.setSelection(et_amount_id.getText().length());
                }
                tv_amt.setText("￥" + et_amount_id.getText().toString());
                // Any non-empty amount other than "." enables the send button; the real checks
                // happen in sendRedp.
                tv_send_rp.setEnabled(true);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Reacts to each edit of the count field. It first caps the count, then pulls the amount back
     * inside 0.3 to 200 per packet using the capped count.
     */
    private TextWatcher countWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                String amountStr = et_amount_id.getText().toString();
                String rpCountStr = et_rps_count_id.getText().toString();

                if (maxRedCnt != null && Integer.valueOf(rpCountStr) > (Integer.valueOf(maxRedCnt))) {
                    // Updates the local copy so the amount checks below use the capped count. The
                    // amount text was read before this point, so those checks use the amount as it
                    // was.
                    rpCountStr = maxRedCnt + "";
                    et_rps_count_id.setText(maxRedCnt + "");
                    et_rps_count_id.setSelection(et_rps_count_id.getText().length());
                } else if (maxRedCnt == null && Integer.valueOf(rpCountStr) > 100000) {
                    rpCountStr = 100000 + "";
                    et_rps_count_id.setText(100000 + "");
                    et_rps_count_id.setSelection(et_rps_count_id.getText().length());
                }

                // With 2 packets and "500", each packet would be 250, so the amount becomes "400".
                if (amountStr != null && amountStr.length() > 0 && !".".equals(amountStr) && Double.valueOf(amountStr) / Double.valueOf(rpCountStr) > 200) {
                    et_amount_id.setText(""
                            + Integer
                            .valueOf(rpCountStr) * 200);
                }
                // With 10 packets and "1", each packet would be 0.1, so the amount becomes "3.00".
                if (amountStr != null && amountStr.length() > 0 && !".".equals(amountStr) && Double.valueOf(amountStr) / Double.valueOf(rpCountStr) < 0.3) {
                    et_amount_id.setText(String.format("%.2f",
                            ((Integer.valueOf(rpCountStr) * 0.3))));
                }
                tv_amt.setText("￥" + et_amount_id.getText().toString());
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Runs when the send button is tapped. It checks that the amount is present, not "." and not
     * zero, and that the count is not zero. It then checks that each packet is at least 0.3 and at
     * most 200 yuan before saving the template.
     */
    private void sendRedp() {
        hideSoftKeyboard(et_amount_id);
        hideSoftKeyboard(et_rps_count_id);

        if (et_amount_id.length() == 0
                || ".".equals(et_amount_id.getText().toString())
                || Double.valueOf(et_amount_id.getText().toString()) == 0) {
            DialogUtils.showMessage(mContext, "请输入总金额");
            return;
        }
        if (et_rps_count_id.length() == 0
                || Double.valueOf(et_rps_count_id.getText().toString()) == 0) {
            DialogUtils.showMessage(mContext, "请输入红包个数");
            return;
        }

        String rpCountStr = et_rps_count_id.getText().toString();

        // With 5 packets and "1", the amount is rewritten to "1.50" and the user must tap again to
        // send.
        if (Double.valueOf(et_amount_id.getText().toString()) / Double.valueOf(rpCountStr) < 0.3) {
            et_amount_id
                    .setText(String
                            .format("%.2f",
                                    (Double.valueOf(rpCountStr) * 0.3)));
            DialogUtils.showMessage(mContext, "每个红包不能低于0.3元");
            return;
        }
        if (Double.valueOf(et_amount_id.getText().toString()) / Double.valueOf(rpCountStr) > 200) {
            DialogUtils.showMessage(mContext, "每个红包不能高于200元");
            return;
        }

        saveRedpackTmp();

    }

    /**
     * Collects the note, count, amount, place, range and link fields, saves them as a packet
     * template on the server, and passes the response on according to twRedp.
     */
    private void saveRedpackTmp() {
        String note = et_rps_note_id.getText().toString();
        String rpCountStr = et_rps_count_id.getText().toString();
        // An empty note is replaced with a default blessing text.
        if (note == null || (note != null && note.length() == 0)) {
            note = "恭喜发财";
        }
        String addr = null;
        String lat = null;
        String lng = null;
        String rdis = null;

        String amountStr = et_amount_id.getText().toString();
        // Turns the amount into a whole number of hundredths: "12.34" becomes "1234", "3" becomes
        // "300".
        String amount = String.format("%.0f",
                Double.valueOf(amountStr) * 100);

        // The address joins province, city, direction and snippet with no separator, then adds a
        // space and the title. Latitude and longitude are sent as decimal strings.
        if (currentItem != null) {
            String address = "";
            if (currentItem.getProvinceName() != null) {
                address = currentItem.getProvinceName();
            }
            if (currentItem.getCityName() != null) {
                address = address + currentItem.getCityName();
            }
            if (currentItem.getDirection() != null) {
                address = address + currentItem.getDirection();
            }
            if (currentItem.getSnippet() != null) {
                address = address + currentItem.getSnippet();
            }
            if (currentItem.getTitle() != null) {
                address = address + " " + currentItem.getTitle();
            }
            addr = address;

            lat = currentItem.getLatLonPoint().getLatitude() + "";
            lng = currentItem.getLatLonPoint().getLongitude() + "";
        }
        if (defaultRedDistance != null) {
            rdis = defaultRedDistance;
        }

        // The link name and link are sent as their current text, whether or not the link row is
        // shown.
        LoadChatDataUtils.saveRedpackTmp(mContext, gp.getGno(), amount, rpCountStr, note, addr, lat, lng, rdis, et_rps_link_nm.getText().toString(), et_rps_link.getText().toString(), new ActionCallbackListener<RedpackTmpResp>() {
            @Override
            public void onSuccess(RedpackTmpResp data) {
                if ("Y".equals(twRedp)) {
                    Intent resultIt = new Intent();
                    resultIt.putExtra("RedpackTmp", data);
                    setResult(RESULT_OK, resultIt);
                    finish();
                } else {
                    // Otherwise the template's id is used to fetch a payment order.
                    getRedpOrder(data.getRpId());
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Fetches the payment order for a saved packet and opens the payment screen with it. The
     * outcome returns to onActivityResult under EDIT_CHARGE_ACT.
     */
    public void getRedpOrder(String rpId) {
        LoadChatDataUtils.getRedpOrder(mContext, rpId, new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                Intent payIt = new Intent(mContext, PaymentChannelAct.class);
                payIt.putExtra("payData", data);
                payIt.putExtra("fromCharge", "Y");
                payIt.putExtra("unityuan", "Y");
                startActivityForResult(payIt, EDIT_CHARGE_ACT);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    public void onActivityResult(int request, int resultCode, Intent data) {
        // Any result other than OK is ignored and the screen stays open. That includes a cancelled
        // payment or location search.
        if (resultCode != RESULT_OK)
            return;
        switch (request) {
            case EDIT_CHARGE_ACT:
                // Several of these actions end with the group number, so only receivers registered
                // for this group refresh their chat, list and state.
                Intent intent = new Intent("ACTION_GET_CHAT_NEW" + gp.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                Intent intent0 = new Intent("ACTION_CHAT_SELECT_SQ");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent0);

                Intent intent1 = new Intent("MSG_" + gp.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                Intent intent2 = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);

                Intent intent3 = new Intent("ACTION_GP_UPDATE_FINISH");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);

                Intent intentF = new Intent("ACTION_GP_TO_KF_ACT" + gp.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentF);
                finish();
                break;
            case EDIT_Location_ACT:
                // On OK, the result intent is expected to be present and to carry the chosen
                // place.
                currentItem = data.getParcelableExtra("PoiItem");
                if (currentItem != null) {
                    // The label shows only city and title, which is shorter than the address sent
                    // to the server.
                    String addr = "";
                    if (currentItem.getCityName() != null) {
                        addr = currentItem.getCityName();
                    }
                    if (currentItem.getTitle() != null) {
                        addr = addr + currentItem.getTitle();
                    }
                    tv_location.setText(addr);
                }

                // An empty range from the location screen keeps the current one.
                if (!StringUtils.isEmpty(data.getStringExtra("defaultRedDistance"))) {
                    defaultRedDistance = data.getStringExtra("defaultRedDistance");
                }

                if (defaultRedDistance != null) {
                    String distance = defaultRedDistance;
                    // "1500" is shown as "1.5公里" (kilometres) and "800" as "800米" (metres). The
                    // range must parse as a number.
                    if (Float.valueOf(defaultRedDistance) >= 1000) {
                        distance = String.format("%.1f", ((double) Float.valueOf(defaultRedDistance)) / (1000.0)) + "公里";
                    } else {
                        distance = distance + "米";
                    }
                    tv_rps_d.setText("限定该位置" + distance + "范围内可以抢红包");
                }
                break;
        }

    }

    /**
     * Builds the same request data as saveRedpackTmp, without the link fields, and creates the
     * packet order directly. On success the returned message is marked "Y", given the group's
     * type, stored in the local database and broadcast before the screen closes.
     */
    public void createRedp() {
        String note = et_rps_note_id.getText().toString();
        String rpCountStr = et_rps_count_id.getText().toString();
        if (note == null || (note != null && note.length() == 0)) {
            note = "恭喜发财";
        }
        String addr = null;
        String lat = null;
        String lng = null;
        String rdis = null;

        String amountStr = et_amount_id.getText().toString();
        String amount = String.format("%.0f",
                Double.valueOf(amountStr) * 100);

        if (currentItem != null) {
            String address = "";
            if (currentItem.getProvinceName() != null) {
                address = currentItem.getProvinceName();
            }
            if (currentItem.getCityName() != null) {
                address = address + currentItem.getCityName();
            }
            if (currentItem.getDirection() != null) {
                address = address + currentItem.getDirection();
            }
            if (currentItem.getSnippet() != null) {
                address = address + currentItem.getSnippet();
            }
            if (currentItem.getTitle() != null) {
                address = address + " " + currentItem.getTitle();
            }
            addr = address;

            lat = currentItem.getLatLonPoint().getLatitude() + "";
            lng = currentItem.getLatLonPoint().getLongitude() + "";
        }
        if (defaultRedDistance != null) {
            rdis = defaultRedDistance;
        }
        LoadChatDataUtils.createRedpOrder(mContext, gp.getGno(), amount, rpCountStr, note, addr, lat, lng, rdis, new ActionCallbackListener<GMsg>() {
            @Override
            public void onSuccess(GMsg data) {
                // g is the same object as data, so these changes also apply to the response.
                GMsg g = data;
                g.setSt("Y");
                LoadChatDataUtils.updateGmsgType(g, gp.getTp());
                MsgDao.saveGmsg(mApp.db, g);
                // Closes the progress dialog registered under this screen's TAG.
                DialogUtils.disProgress(TAG);
                Intent intent = new Intent("ACTION_CHAT_SELECT_SQ");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                Intent intent1 = new Intent("MSG_" + g.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                Intent intent2 = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);

                Intent intent3 = new Intent("ACTION_GP_UPDATE_FINISH");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);

                Intent intentF = new Intent("ACTION_GP_TO_KF_ACT" + gp.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentF);

                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Hides the keyboard opened for the given field, but only while the input method is active.
     */
    public void hideSoftKeyboard(EditText ed) {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
        }
    }

    /**
     * Last keyboard height reported. It is 0 until the first callback, so the first report never
     * scrolls.
     */
    private float tempSoftKeybardHeight;

    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
        // When the keyboard grows while the link field has focus, the content scrolls down by 200
        // pixels.
        if (tempSoftKeybardHeight != 0
                && tempSoftKeybardHeight < softKeybardHeight) {
            if (et_rps_link.hasFocus())
                sv_content.smoothScrollBy(0, 200);
        }
        tempSoftKeybardHeight = softKeybardHeight;
    }
}
