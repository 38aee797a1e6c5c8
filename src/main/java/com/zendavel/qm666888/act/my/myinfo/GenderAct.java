/*
 * Lets the user pick a gender and send it to the server: onCreate loads the stored LoginUser, and
 * initView marks the stored sex and wires two tappable rows and the back arrow. A row tap records
 * the value to send (SEX_MALE or SEX_FEMALE) in sXType and the display label in sexStr, and the
 * back arrow calls LoadtoServer, which posts sXType. changeGenderhandler parses the reply as a
 * LoginUser and, on error "0", saves it with the chosen sex, broadcasts ACTION_CHANGE_GENDER,
 * returns sexStr as "result" and finishes.
 */
package com.zendavel.qm666888.act.my.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 编辑性别
 */
public class GenderAct extends BaseAct implements HttpUtil.HttpCallBack {
    public static final String TAG = "GenderAct";
    public static final String SEX_MALE = "M";
    public static final String SEX_FEMALE = "F";

    private LinearLayout ll_bg;
    private TextView tv_title;
    private ImageView iv_left;
    private String http_url;
    private LoginUser login;
    private LinearLayout ll_gender_male, ll_gender_female;
    private ImageView iv_male, iv_female;
    private TextView tv_male, tv_female;
    private CheckBoxOnClickListener tOnClickListener;
    private String sex;
    private String sXType;//表单性别值
    private String sexStr;//显示性别值

    private RequestParams params;
    private Callback.Cancelable canceable;

    /**
     * An anonymous Handler created with the activity, so it runs on the main thread; onDestroy
     * removes its queued messages.
     */
    private Handler changeGenderhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                if (msg.what == 0) {
                    // The whole reply body becomes a new LoginUser; its sx is overwritten with
                    // sXType before it is stored, and login is then re-read from the profile table
                    // so the field matches what was saved.
                    LoginUser lu = LoginUser.fromJson(msg.obj.toString());
                    if ("0".equals(lu.getError())) {
                        lu.setSx(sXType);
                        UserProfileDao.saveLoginUserInfo(mApp.db, lu);
                        // 更新login
                        login = UserProfileDao.getLoginUserInfo(mApp.db);

                        Intent intent = new Intent("ACTION_CHANGE_GENDER");
                        LocalBroadcastManager.getInstance(GenderAct.this.mContext)
                                .sendBroadcast(intent);
                        DialogUtils.showMessage(GenderAct.this.mContext, GenderAct.this.getString(R.string.lb_change_success));
                        // saveResult must run before finish so the caller receives RESULT_OK with
                        // sexStr as "result".
                        saveResult();
                        GenderAct.this.finish();
                    } else if ("-1".equals(lu.getError())) {
                        DialogUtils.showMessage(GenderAct.this.mContext, GenderAct.this.getString(R.string.msg_err_600));
                    } else {
                        DialogUtils.showMessage(GenderAct.this.mContext, GenderAct.this.getString(R.string.msg_err_1000));
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gender);
        http_url = GenderAct.this.getString(R.string.http_service_url);
        login = UserProfileDao.getLoginUserInfo(mApp.db);
        initView();
    }


    @SuppressWarnings("deprecation")
    void initView() {
        ll_bg = (LinearLayout) this.findViewById(R.id.ll_bg);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        iv_left = (ImageView) this.findViewById(R.id.iv_left);
        String title = this.getString(R.string.lb_gender);
        super.initView(title, tv_title, iv_left, null, this, ll_bg);
        iv_left.setVisibility(View.VISIBLE);

        iv_left.setImageResource(R.drawable.sy_top_arrow_left);
        tv_male = (TextView) this.findViewById(R.id.tv_male);
        tv_female = (TextView) this.findViewById(R.id.tv_female);
        iv_male = (ImageView) this.findViewById(R.id.iv_male);
        iv_female = (ImageView) this.findViewById(R.id.iv_female);
        ll_gender_male = (LinearLayout) this.findViewById(R.id.ll_gender_male);
        ll_gender_female = (LinearLayout) this.findViewById(R.id.ll_gender_female);


        // Only "M" marks the male box; any other non-null value marks the female box, and null
        // leaves both unmarked. This only draws the boxes: sXType stays null until a row is
        // tapped.
        sex = login.getSx();
        if (sex != null) {
            if (sex.equals("M")) {
                iv_male.setBackgroundResource(R.drawable.checkbox_click);
            } else {
                iv_female.setBackgroundResource(R.drawable.checkbox_click);
            }
        }
        tOnClickListener = new CheckBoxOnClickListener();
        ll_gender_male.setOnClickListener(tOnClickListener);
        ll_gender_female.setOnClickListener(tOnClickListener);
        // With no box tapped, the back arrow closes the screen without sending anything. Otherwise
        // it submits the choice, and the screen closes from the handler only after a reply with error "0".
        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadtoServer();
            }
        });
    }


    private void saveResult() {
        Intent in = new Intent();
        in.putExtra("result", sexStr);
        setResult(Activity.RESULT_OK, in);
    }

    /**
     * Tapping a row marks its box and clears the other, so at most one box is marked after any
     * tap; sXType holds the value sent and sexStr the label returned to the caller.
     */
    class CheckBoxOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_gender_male:
                    iv_male.setBackgroundResource(R.drawable.checkbox_click);
                    iv_female.setBackgroundResource(R.drawable.checkbox_unclick);
                    sXType = SEX_MALE;
                    sexStr = "男";
                    break;
                case R.id.ll_gender_female:
                    iv_female.setBackgroundResource(R.drawable.checkbox_click);
                    iv_male.setBackgroundResource(R.drawable.checkbox_unclick);
                    sXType = SEX_FEMALE;
                    sexStr = "女";
                    break;
            }
        }
    }

    public void LoadtoServer() {
        if (sXType == null) {
            finish();
            return;
        }
        // Without a connection nothing is posted and the screen stays open; the reply to a post is
        // handled by changeGenderhandler.
        if (this.mApp.isNetworkConnected()) {
            params = new RequestParams(http_url
                    + "/base/profile/v2/eUp");
            params.addBodyParameter("sx", sXType);
            HttpUtil.getInstance().HttpPost(params, changeGenderhandler, null, this);
        }
    }

    @Override
    public void onFail(RequestParams params, Handler handler, RespData rData) {
        // Hides any progress tagged GenderAct and reports a server error; the screen stays open.
        DialogUtils.disProgress(TAG);
        DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
    }

    @Override
    public void onSuccess(RequestParams params, Handler handler, RespData rData) {
        // Sends again only when the request went to the gender path, again with no rData; a
        // success for any other URI is ignored.
        if (params != null &&
                !StringUtils.isEmpty(params.getUri())
                && params.getUri().indexOf("/base/profile/v2/eUp") > -1) {
            // 再试一次
            HttpUtil.getInstance().HttpPost(params, handler, null, this);
        }
    }

    /**
     * Keeps the running call so onDestroy can cancel it.
     */
    @Override
    public void getHttp(Callback.Cancelable canceable) {
        this.canceable = canceable;
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending post and drops queued replies before the base class tears down, so
        // the handler does not save or finish after destruction.
        if (canceable != null) {
            canceable.cancel();
        }
        changeGenderhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
