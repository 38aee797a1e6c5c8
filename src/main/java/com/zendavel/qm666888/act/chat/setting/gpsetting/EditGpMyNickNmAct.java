/*
 * Edits the current user's nickname within one group. The current nickname arrives in the "nk"
 * extra and the group in "gp". The text box is prefilled, with a live counter against MAX_LENGTH
 * and the soft keyboard forced open. "Complete" posts the trimmed text with the group's gno to the
 * service. The static handler receives the reply on the main thread, and on error code "0" returns
 * the text as "result" with RESULT_OK. The arrow and the back key finish without setting a result.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting;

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

/**
 * 修改我在本群的昵称
 */
public class EditGpMyNickNmAct extends BaseAct {
	public static final String TAG = "EditGpMyNickNmAct";
	/**
	 * Used only for the counter and the warning; submission does not check the length.
	 */
	private final static int MAX_LENGTH = 15;
	private ImageView iv_left, iv_right;
	private LinearLayout ll_bg;
	private TextView tv_title, tv_right, tv_length;
	private EditText et_content;
	private ComTrLetter letter;
	private MyProgressDialog progressDialog = null;
	private ImageView iv_del;
	private InputMethodManager imm;
	/**
	 * The incoming nickname, used only to prefill the editor.
	 */
	private String gm;
	private String http_url;
	/**
	 * May be null; the request then carries no gno parameter.
	 */
	private SyLR gp;
	/**
	 * Created during construction, so it is bound to the thread that builds the activity, where
	 * handleMessage later runs.
	 */
	EditGpNkHandler editGpNkHandler = new EditGpNkHandler(this);
	/**
	 * Replaced by the handler with the RespData delivered in the reply message.
	 */
	RespData respData;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_gp_my_nickname);
		http_url = getString(R.string.http_service_url);
		gm = getIntent().getStringExtra("nk");
		gp= (SyLR) getIntent().getSerializableExtra("gp");
		initView();
	}

	void initView() {
		int len = 0;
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
			public void onClick(View arg0) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(
							et_content.getWindowToken(), 0);
				}
				// The trimmed text goes straight to the request; empty or overlong text is not
				// rejected here.
				editGpMyNickName(et_content.getText().toString().trim());

			}
		});

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		String title = getString(R.string.lb_gp_my_nick);
		// Prefills and puts the cursor at the end; e.g. "Tom" gives len 3, so the counter is
		// formatted with 3 and 15.
		if (!StringUtils.isEmpty(gm)) {
			et_content.setText(gm);
			len = gm.length();
			et_content.setSelection(len);
		}
		tv_length.setText(getString(R.string.lb_page_pages, len, MAX_LENGTH));

		imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		// The arrow listener is set after this call, so any listener installed on iv_left inside
		// super.initView is replaced.
		super.initView(title, tv_title, iv_left, null, this, ll_bg);
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(
							et_content.getWindowToken(), 0);
				}
				finish();
			}
		});
		iv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the text also resets the counter to 0.
				et_content.setText("");
				tv_length.setText(getString(R.string.lb_page_pages, 0,
						MAX_LENGTH));
			}
		});
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int len = s.length();
				tv_length.setText(getString(R.string.lb_page_pages, len,
						MAX_LENGTH));
				// Fires only when the length equals MAX_LENGTH exactly: typing the 15th character
				// shows the message, while a 16th does not.
				if (len == MAX_LENGTH) {
					DialogUtils.showMessage(mContext,getString(R.string.msg_most_text_60));
				}
			}
		});
	}

	private void editGpMyNickName(String gpMyNickNm) {
		// When offline, only the msg_err_1000 message is shown and no request is made.
		if (mApp.isNetworkConnected()) {
			RequestParams params = new RequestParams(http_url + "/god/group/736967");
			if (gp != null&&!StringUtils.isEmpty(gp.getGno())) {
				params.addBodyParameter("gno", gp.getGno());
			}
			params.addBodyParameter("nk", gpMyNickNm);
			// The progress dialog is keyed by this tag; the handler dismisses it with the same
			// tag.
			DialogUtils.showProgress("EditGpMyNickNmAct", mContext, "", false);
			respData = new RespData();
			// reqId carries the submitted nickname. An empty nickname leaves it empty, and a
			// successful reply still closes the screen.
			respData.setReqId(gpMyNickNm);
			// The reply arrives as a Message on editGpNkHandler: what 0 is parsed as JSON, and
			// what 1 is reported as a server error.
			HttpUtil.getInstance().HttpPost(params, editGpNkHandler, respData, null);

		} else {
			DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
		}
	}

	/**
	 * Returns the editor's current trimmed text, not anything from the server reply.
	 */
	private void saveResult() {
		Intent back = new Intent();
		back.putExtra("result", et_content.getText().toString().trim());
		setResult(RESULT_OK, back);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves without setting a result, like the arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//修改群昵称的请求结果
	private static class EditGpNkHandler extends Handler {
		WeakReference<EditGpMyNickNmAct> mFmtReference;

		EditGpNkHandler(EditGpMyNickNmAct f) {
			mFmtReference = new WeakReference<>(f);
		}

		@Override
		public void handleMessage(Message msg) {
			EntityData ed = null;
			EditGpMyNickNmAct fmt = mFmtReference.get();

			if (fmt != null) {
				// A message with no obj skips all result handling, but the progress dialog is
				// still dismissed below.
				if (msg.obj != null){
					fmt.respData = (RespData) msg.obj;

					switch (msg.what) {
						case 0:
							if (fmt.respData != null && !StringUtils.isEmpty(fmt.respData.getResultJson())) {
								ed = EntityData.fromJson(fmt.respData.getResultJson());
							}
							if (ed != null) {
								// An error field of "0" means success; any other value, or a reply
								// that cannot be parsed, shows msg_err_server.
								if ("0".equals(ed.getError())) {
									if (fmt.respData.getReqId() != null) {
										 fmt.saveResult();
									}
								} else {
									DialogUtils.showMessage(fmt, fmt.getString(R.string.msg_err_server));
								}
							} else {
								DialogUtils.showMessage(fmt, fmt.getString(R.string.msg_err_server));
							}
							break;
						case 1:
							DialogUtils.showMessage(fmt, fmt.getString(R.string.msg_err_server));
							break;
					}
				}
				// Runs for every message while the activity exists, whatever the outcome.
				DialogUtils.disProgress("EditGpMyNickNmAct");
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any remaining progress dialog, whatever its tag, and clears mContext.
		DialogUtils.disProgress();
		mContext = null;
	}

}
