/*
 * Lets the user change their nickname: onCreate reads the current name and a LoginUser from the
 * intent, initView fills an input capped at 8 characters and wires the back arrow and a save
 * label, and a valid save posts the name to the server. The reply comes back through MyHandler,
 * which on error "0" stores the new name in the profile and contact tables, broadcasts
 * ACTION_EDIT_NICK and returns the name to the caller as "result". The isLoading flag is set
 * before the post and cleared by the handler or onFail, so only one request runs at a time.
 * onDestroy cancels the call saved by getHttp and drops queued messages.
 */
package com.zendavel.qm666888.act.my.myinfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 编辑姓名
 */
public class EditNameAct extends BaseAct implements HttpUtil.HttpCallBack {
    public static final String TAG = "EditNameAct";

    private LinearLayout ll_bg;
    private TextView tv_title;
    private ImageView iv_left, iv_right;
    private TextView tv_right;
    private EditText et_content;
    private String nickName;
    private String http_url;
    private LoginUser loginUser;
    private RespData rData;
    private boolean isLoading = false;
    private Callback.Cancelable canceable;
    private InputMethodManager imm;
    private MyProgressDialog progressDialog;
    private RequestParams params;
    /**
     * Created as a field initializer, so it is bound to the looper of the thread that builds the
     * activity, the main thread; saveResult hands it to HttpUtil so replies land in MyHandler.
     */
    private Handler loadNickHandler = new MyHandler(this);


    /**
     * Static and holding the activity only through a WeakReference, so a queued reply neither
     * keeps a finished activity alive nor acts on one that has been collected.
     */
    private static class MyHandler extends Handler {
        WeakReference<EditNameAct> mActivityReference;

        MyHandler(EditNameAct activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final EditNameAct activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            // Only a message carrying a RespData with what 0 is parsed; any other message goes
            // straight to the cleanup at the end.
            if (msg.obj != null) {
                RespData rData = (RespData) msg.obj;
                EntityData entityData = null;
                if (msg.what == 0) {
                    String sJson = null;
                    if (rData != null){
                        sJson = rData.getResultJson();
                        entityData = EntityData.fromJson(sJson);
                    }
                    // The server signals success with error "0"; a null result or any other code
                    // shows lb_submit_fail and leaves the screen open for another try.
                    if (entityData != null && "0".equals(entityData.getError())) {
                        if (activity.loginUser != null) {
                            // The stored name is read from the input at reply time, not from the
                            // request, then written to the profile table and to this user's
                            // contact row with a null head image argument.
                            activity.loginUser.setNm(activity.et_content.getText().toString());
                            UserProfileDao.saveLoginUserInfo(mApp.db, activity.loginUser);
                            ContactDao.setUserHeadImgAndName(mApp.db, activity.loginUser.getUoid(), null, activity.loginUser.getNm());
                            // Screens listening on LocalBroadcastManager for ACTION_EDIT_NICK are
                            // told first; the result intent then hands the name to the activity
                            // that started this one for a result.
                            Intent intent = new Intent("ACTION_EDIT_NICK");
                            LocalBroadcastManager.getInstance(activity)
                                    .sendBroadcast(intent);

                            Intent in = new Intent();
                            in.putExtra("result", activity.loginUser.getNm());
                            activity.setResult(Activity.RESULT_OK, in);
                            activity.finish();
                        } else {
                            DialogUtils.showMessage(activity, activity.getString(R.string.lb_submit_fail));
                        }
                    } else {
                        DialogUtils.showMessage(activity, activity.getString(R.string.lb_submit_fail));
                    }
                }

            }
            // Runs for every message, whatever its content, so the save label works again after
            // any reply.
            activity.isLoading = false;
            DialogUtils.disProgress(TAG);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_name);
        // Both extras may be absent: a null nick leaves the input empty, and a null loginUser
        // makes a successful save show a failure.
        nickName = this.getIntent().getStringExtra("nick");
        loginUser = (LoginUser) this.getIntent().getSerializableExtra("loginUser");
        http_url = EditNameAct.this.getString(R.string.http_service_url);
        initView();
    }


    @SuppressWarnings("deprecation")
    void initView() {
        ll_bg = (LinearLayout) this.findViewById(R.id.ll_bg);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        iv_left = (ImageView) this.findViewById(R.id.iv_left);
        iv_right = (ImageView) this.findViewById(R.id.iv_right);
        tv_right = (TextView) this.findViewById(R.id.tv_right);
        et_content = (EditText) this.findViewById(R.id.et_content);
        iv_left.setVisibility(View.VISIBLE);
        imm = (InputMethodManager) EditNameAct.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        String title = this.getString(R.string.lb_edit_nikename);

        //显示原来的
        if (!StringUtils.isEmpty(nickName)) {
            et_content.setText(nickName);
            // Places the cursor after the last character so typing appends to the old name.
            et_content.setSelection(nickName.length());
        }
        //不能操作8个以上的字
        et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);//自动弹出键盘
        super.initView(title, tv_title, iv_left, null, this, ll_bg);

        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                }
                EditNameAct.this.finish();
            }
        });
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(EditNameAct.this.getString(R.string.lb_save));
        // The save label shows color_a6a6a6 while the input is empty and color_000000 once it has
        // text; the colour is only a hint, since a tap still goes through check().
        tv_right.setTextColor(EditNameAct.this.getResources().getColor(R.color.color_a6a6a6));
        if (!StringUtils.isEmpty(et_content.getText().toString())) {
            tv_right.setTextColor(EditNameAct.this.getResources().getColor(R.color.color_000000));
        }
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // check() sets an error on the field and returns false for invalid input, so
                // nothing is sent; otherwise the keyboard is hidden and saveResult posts, which
                // itself ignores taps while a request is pending.
                if (check()) {
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(et_content.getApplicationWindowToken(), 0);
                    }
                    saveResult();
                }
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the colour rule from initView on every edit so the label tracks the
                // current text.
                tv_right.setTextColor(EditNameAct.this.getResources().getColor(R.color.color_a6a6a6));
                if (!StringUtils.isEmpty(et_content.getText().toString())) {
                    tv_right.setTextColor(EditNameAct.this.getResources().getColor(R.color.color_000000));
                }
            }
        });
    }

    private boolean check() {
        String content = et_content.getText().toString();

        if (StringUtils.isEmpty(content)) {
            et_content.setError(EditNameAct.this.getString(R.string.msg_nick_empty));
            return false;
        }
        // Reached only with non-empty text, so this rejects a single character: "A" fails with
        // lb_nickname_2_least, while "AB" passes.
        if (content.length() <= 1) {
            et_content.setError(EditNameAct.this.getString(R.string.lb_nickname_2_least));
            return false;
        }
        return true;
    }

    private void saveResult() {
        // A tap while a request is pending does nothing; the flag is cleared by MyHandler after
        // any message or by onFail.
        if (!isLoading) {
            isLoading = true;
            params = new RequestParams(http_url
                    + "/god/usr/752879");
            params.addBodyParameter("nm", et_content.getText().toString());
            rData = new RespData();
            // The request id is the submitted name, carried in rData through HttpUtil to the
            // handler.
            rData.setReqId(et_content.getText().toString());
            DialogUtils.showProgress(TAG, mContext, "", false);
            HttpUtil.getInstance().HttpPost(params, loadNickHandler, rData, this);
        }
    }

    private void setProgressDialogDismissListen() {
        if (progressDialog != null) {
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (canceable != null) {
                        canceable.cancel();
                        canceable = null;
                    }
                    isLoading = false;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so MyHandler does not act on a destroyed activity, then cancels the
        // in-flight request saved by getHttp.
        loadNickHandler.removeCallbacksAndMessages(null);
        mContext = null;
        if (progressDialog != null) progressDialog.dismiss();
        DialogUtils.disProgress(TAG);
        if (canceable != null) {
            canceable.cancel();
            canceable = null;
        }
    }


    @Override
    public void onFail(RequestParams params, Handler handler, RespData rData) {
        // Clears the guard so the user can tap save again, then reports the failure and hides the
        // progress.
        isLoading = false;
        DialogUtils.showMessage(mContext, getString(R.string.lb_submit_fail));
        DialogUtils.disProgress(TAG);
    }

    /**
     * The same params, handler and rData are sent again, so the eventual reply still reaches
     * MyHandler with the submitted name as its request id.
     */
    @Override
    public void onSuccess(RequestParams params, Handler handler, RespData rData) {
        // 再试一次
        HttpUtil.getInstance().HttpPost(params, handler, rData, this);
    }

    /**
     * HttpUtil hands over the cancelable for the running call here; onDestroy uses it to cancel.
     */
    @Override
    public void getHttp(Callback.Cancelable canceable) {
        this.canceable = canceable;
    }
}
