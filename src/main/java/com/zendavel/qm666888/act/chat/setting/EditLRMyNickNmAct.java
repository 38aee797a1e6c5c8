/*
 * Lets the user edit their own nickname in a group. onCreate reads the current nickname ("nk") and
 * the group ("gp") from the launching intent, fills the text field and opens the keyboard. Tapping
 * tv_right hides the keyboard and posts the trimmed text with the group number to the service URL.
 * The reply arrives on EditGpNkHandler, which dismisses the progress dialog and, when the server
 * reports error "0", calls saveResult to return the text with RESULT_OK. respData is shared
 * between the request and the handler, which overwrites it with the reply object.
 */
package com.zendavel.qm666888.act.chat.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.setting.ComTrLetter;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.xutils.http.RequestParams;

public class EditLRMyNickNmAct extends BaseAct {
    public static final String TAG = "EditLRMyNickNmAct";

    /**
     * Upper bound shown in the counter and the exact count at which the length message appears;
     * the watcher does not shorten longer text.
     */
    private static final int MAX_LENGTH = 15;
    RespData respData;
    private LinearLayout ll_bg;
    private TextView tv_title;
    private ImageView iv_left;
    private TextView tv_right;
    private ImageView iv_right;
    private EditText et_content;
    private TextView tv_length;
    private ImageView iv_del;
    private String nickName;
    private SyLR group;
    ComTrLetter letter;
    private MyProgressDialog progressDialog;
    private String http_url = null;
    /**
     * Created with the activity, so every request from editGpMyNickName reports back to this
     * instance only through a weak reference.
     */
    EditGpNkHandler editGpNkHandler =new EditGpNkHandler(this);
    InputMethodManager imm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_gp_my_nickname);

        nickName = getIntent().getStringExtra("nk");
        group=(SyLR)getIntent().getSerializableExtra("gp");
        http_url = getString(R.string.http_service_url);
        initView();
    }

	void initView() {
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tv_right = (TextView) findViewById(R.id.tv_right);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_length = (TextView) findViewById(R.id.tv_length);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        
        tv_right.setText(getString(R.string.lb_complete));
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        
        tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(et_content.getWindowToken(),
							0);
				}
				editGpMyNickName(et_content.getText().toString().trim());
			}
		});
        // imm is assigned after the click listener above is set, but that listener reads it only
        // on a click; the keyboard calls below rely on this assignment having already run.
        imm = ((InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE)));
        
    	String group_name = getString(R.string.lb_lr_my_nick);
    	int group_name_length = 0;
		// With no nickname the field stays empty and the counter starts at 0; otherwise the cursor
		// goes to the end, e.g. "abc" gives selection 3 and counter arguments 3 and 15.
		if (!StringUtils.isEmpty(nickName)) {
			et_content.setText(nickName);
			group_name_length = nickName.length();
			et_content.setSelection(group_name_length);
		}
		tv_length.setText(getString(R.string.lb_page_pages,group_name_length,MAX_LENGTH));
		imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
		// 初始化界面
		super.initView(group_name, tv_title, iv_left, null, EditLRMyNickNmAct.this, ll_bg); 
		 
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(et_content.getWindowToken(),
							0);
				}
				finish();
			}
		});
		// Clearing the text also fires the watcher, which sets the counter again, so the explicit
		// reset to 0 gives the same display.
		iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_content.setText("");
				tv_length.setText(getString(R.string.lb_page_pages,0,MAX_LENGTH));
			}
		});
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
            	int count = s.length();
				tv_length.setText(getString(R.string.lb_page_pages,
						count, MAX_LENGTH));
				// Only a count of exactly 15 shows the message, so a paste that jumps from below
				// 15 to above it skips the message.
				if (count == MAX_LENGTH) {
					DialogUtils.showMessage(mContext, getString(R.string.msg_most_text_60));
				}
            }
        });
	}
	private void editGpMyNickName(final String gm) {
		// Offline, nothing is sent and only msg_err_1000 is shown.
		if (mApp.isNetworkConnected()) {
			RequestParams params = new RequestParams(
					http_url + "/god/group/736967");
			// gno is left out when the group or its number is missing; the nickname is always
			// sent, even when empty.
			if (group!= null&& !StringUtils.isEmpty(group.getGno())) {
				params.addBodyParameter("gno",group.getGno());// 组编号
			}
			params.addBodyParameter("nk", gm);
			// The progress dialog is registered under TAG so the handler can dismiss it with the
			// same tag.
			DialogUtils.showProgress(TAG,mContext, "", false);
			respData = new RespData();
			// The trimmed name doubles as the request id. An empty name is sent too, and a
			// successful reply still closes the screen.
			respData.setReqId(gm);
			HttpUtil.getInstance().HttpPost(params, editGpNkHandler, respData,
					null);
		} else {
			DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
		}
	}
	/**
	 * Static with a weak reference so a pending reply does not keep a finished activity alive; if
	 * the activity is gone the message is ignored and the dialog is not dismissed here.
	 */
	private static class EditGpNkHandler extends Handler {

		WeakReference<EditLRMyNickNmAct> mFmtReference;
		EditGpNkHandler(EditLRMyNickNmAct fmt) {
			mFmtReference = new WeakReference<EditLRMyNickNmAct>(fmt);
		}

		@Override
		public void handleMessage(Message msg) {
			final EditLRMyNickNmAct fmt = mFmtReference.get();
			if (fmt != null) {
				// A message without obj skips the result handling but still reaches the dialog
				// dismissal below.
				if (msg.obj != null) {

					fmt.respData = (RespData) msg.obj;
					EntityData ed = null;
					// what 0 means the reply body is parsed and checked; 1 shows msg_err_server
					// directly; any other value only dismisses the dialog.
					switch (msg.what) {
					case 0:// 请求服务器成功

						if (fmt.respData != null
								&& !StringUtils.isEmpty(fmt.respData
										.getResultJson()))
							ed = EntityData.fromJson(fmt.respData
									.getResultJson());

						if (ed != null) {
							if ("0".equals(ed.getError())) {// 成功
								// reqId is the trimmed name, which is never null, so an error of
								// "0" always leads to saveResult.
								if (fmt.respData.getReqId() != null) {
									fmt.saveResult();
								}
							} else {// 失败
								DialogUtils.showMessage(fmt,
										fmt.getString(R.string.msg_err_server));
							}
						} else {// 失败
							DialogUtils.showMessage(fmt,
									fmt.getString(R.string.msg_err_server));
						}

						break;
					case 1:// 服务器返回失败
						DialogUtils.showMessage(fmt,
								fmt.getString(R.string.msg_err_server));
						break;
					}
				}
				DialogUtils
						.disProgress(EditLRMyNickNmAct.TAG);
			}
		}
	}

	/**
	 * Returns the field's trimmed text as read when the reply arrives, not the value that was
	 * sent, under the extra "result".
	 */
	private void saveResult() {
		Intent data = new Intent();
		data.putExtra("result", et_content.getText().toString().trim());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports RESULT_CANCELED. Only a nickname the server accepted is returned with
		// RESULT_OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.disProgress();
        // mContext is cleared after the base teardown, so anything running afterwards must not
        // rely on it.
        mContext = null;
    }

}
