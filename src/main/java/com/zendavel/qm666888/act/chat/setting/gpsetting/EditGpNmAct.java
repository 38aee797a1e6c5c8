/*
 * Renames a group. The current name arrives in the "gm" extra and the group number in "gno". The
 * editor is prefilled with a live counter against MAX_LENGTH and the soft keyboard forced open.
 * "Complete" accepts a trimmed name of 4 to 30 characters and posts it with gno. The static
 * handler receives the reply on the main thread. On error code "0" backAction returns the name as
 * "result" with RESULT_OK; otherwise it shows the server's error_description or a fallback
 * message. The arrow and the back key finish without a result.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting;

import android.content.Context;
import android.content.DialogInterface;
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
import com.zendavel.qm666888.model.group.setting.ComTrLetter;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.xutils.http.RequestParams;

/**
 * 修改群名称
 * 
 */
public class EditGpNmAct extends BaseAct {
	private ImageView iv_left, iv_right;
	private LinearLayout ll_bg;
	private TextView tv_title, tv_right, tv_length;
	private EditText et_content;
	private MyProgressDialog progressDialog = null;
	/**
	 * Upper bound both for the counter and for the submit check.
	 */
	private final static int MAX_LENGTH = 30;
	private InputMethodManager imm;
	private String gm;
	/**
	 * When empty, the request is sent without a gno parameter.
	 */
	private String gno;
	private String http_url;
	public static final String TAG="EditGpNmAct";
	private ComTrLetter letter;
	/**
	 * Created during construction, so replies are handled on the thread that builds the activity.
	 */
	EditGpNmHandler editGpNmHandler = new EditGpNmHandler(this);
	/**
	 * Replaced by the handler with the RespData delivered in the reply message.
	 */
	private RespData respData;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_gpnm);
		gm = getIntent().getStringExtra("gm");
		gno=getIntent().getStringExtra("gno");
		http_url = getString(R.string.http_service_url);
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
		tv_right.setText(getString(R.string.lb_complete));
		iv_right.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		String title=getString(R.string.lb_group_name);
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
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(
							et_content.getWindowToken(), 0);
				}
				String newGpnm= et_content.getText().toString().trim();
				// The length is checked after trimming: "  ab  " becomes "ab" (2) and is rejected,
				// "Team A" (6) is accepted, and a 31-character name is rejected with the
				// lb_gp_name_edit message.
				if(!StringUtils.isEmpty(newGpnm)&&newGpnm.length()>=4&&newGpnm.length()<=MAX_LENGTH){
					editGpNm(newGpnm);
				}else{
					DialogUtils.showMessage(mContext, getString(R.string.lb_gp_name_edit));
				}
				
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
				// Warns only when the text is longer than MAX_LENGTH, i.e. from the 31st
				// character; the counter updates on every change.
				if (len > MAX_LENGTH) {
					DialogUtils.showMessage(mContext,getString(R.string.msg_most_text_30));
				}
			}
		});
	}
	/**
	 * 修改群名称
	 * @param gn 新的群名称
	 */
	private void editGpNm(String gn) {
		// When offline, only the msg_err_1000 message is shown and no request is made.
		if (mApp.isNetworkConnected()) {
			RequestParams params = new RequestParams(http_url + "/god/group/018310");
			if (!StringUtils.isEmpty(gno)) {
				params.addBodyParameter("gno", gno);
			}
			params.addBodyParameter("gn", gn);
			// The progress dialog is keyed by this tag; the handler dismisses it with the same
			// tag.
			DialogUtils.showProgress("EditGpNmAct", mContext, "", false);
			respData = new RespData();
			// gn already passed the non-empty check, so the handler's reqId test succeeds for any
			// accepted reply.
			respData.setReqId(gn);
			HttpUtil.getInstance().HttpPost(params, editGpNmHandler, respData, null);

		} else {
			DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
		}
	}
	private void setProgressDialogDismissListen() {
		if (progressDialog != null) {
			progressDialog
			.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(
						DialogInterface dialogInterface) {

				}
			});
		}
	}

	/**
	 * Called by the handler after a successful reply; saveResult sets the result and finishes the
	 * activity.
	 */
	public void backAction() {
		saveResult();
		finish();
	}

	private void saveResult() {
		Intent back = new Intent();
		// Returns the editor's trimmed text, which is the name that was just submitted.
		back.putExtra("result", et_content.getText().toString().trim());
		setResult(RESULT_OK, back);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without a result: only backAction, after the server's OK, returns the name.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Holds the activity weakly so a pending reply does not keep a finished activity alive; if the
	 * activity is gone, the message is dropped.
	 */
	private static class EditGpNmHandler extends Handler {
		WeakReference<EditGpNmAct> mFmtReference;

		EditGpNmHandler(EditGpNmAct f) {
			mFmtReference = new WeakReference<>(f);
		}

		@Override
		public void handleMessage(Message msg) {
			EntityData ed = null;
			EditGpNmAct fmt = mFmtReference.get();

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
								if ("0".equals(ed.getError())) {
									if (!StringUtils.isEmpty(fmt.respData.getReqId())) {
										fmt.backAction ();
									}
								} else {
									// A non-empty server error_description is shown as given;
									// otherwise the generic lb_submit_fail text is used.
									if (ed.getError_description() != null&& ed.getError_description().length()>0) {
										DialogUtils.showMessage(fmt, ed.getError_description());
									} else {
										DialogUtils.showMessage(fmt, fmt.getString(R.string.lb_submit_fail));
									}
								}
							} else {
								// A reply that is empty or cannot be parsed is reported as a
								// server error, as is what 1.
								DialogUtils.showMessage(fmt, fmt.getString(R.string.msg_err_server));
							}

							break;
						case 1:
							DialogUtils.showMessage(fmt, fmt.getString(R.string.msg_err_server));
							break;
					}
				}
				// Runs for every message while the activity exists, whatever the outcome.
				DialogUtils.disProgress("EditGpNmAct");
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
