/*
 * Lets the user rename a live room or group. The current name ("gm") and the group ("gp") come
 * from the intent, the group's type picks the screen title, and the field is prefilled with the
 * keyboard shown. The text watcher cuts input whose getWordCharLong exceeds 40, and tapping
 * tv_right checks the trimmed name against the same bounds before editGpNm posts it with the group
 * number. EditGpNmHandler receives the reply, dismisses the progress dialog and, on error "0",
 * calls backAction, which returns the name with RESULT_OK through saveResult; failures show the
 * server's own description when one is given.
 */
package com.zendavel.qm666888.act.chat.setting;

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
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.setting.ComTrLetter;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.xutils.http.RequestParams;

/**
 * 修改直播间或群名称
 *
 */
public class EditLiveRoomNmAct extends BaseAct {
	public static final String TAG = "EditLiveRoomNmAct";

	/**
	 * Used only for the on-screen counter. The limits actually enforced are the getWordCharLong
	 * bounds of 1 and 40 below.
	 */
	private static final int MAX_LENGTH = 20;
	private RespData respData;
	private LinearLayout ll_bg;
	private TextView tv_title;
	private ImageView iv_left;
	private TextView tv_right;
	private ImageView iv_right;
	private EditText et_content;
	private TextView tv_length;
	private String roomName;
	private SyLR group;
	private ComTrLetter letter;
	private MyProgressDialog progressDialog;
	private String http_url;
	private InputMethodManager imm;

	/**
	 * Holds only a weak reference to this activity, so replies for a screen already destroyed are
	 * dropped.
	 */
	EditGpNmHandler editGpNmHandler = new EditGpNmHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_gpnm);

		roomName = getIntent().getStringExtra("gm");
		group = (SyLR) getIntent().getSerializableExtra("gp");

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

		tv_right.setText(getString(R.string.lb_complete));
		iv_right.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);

		imm = ((InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE)));
		String group_name = "";
		// group.getTp() is read without a null check, so the launching intent must supply "gp"; tp
		// "25" picks the live-room title and any other value the group title.
		if("25".equals(group.getTp())){
			group_name = getString(R.string.lb_live_room_name);
		}else {
			group_name = getString(R.string.lb_group_name);
		}
		int group_name_length = 0;
		// With no name the counter starts at 0; otherwise the cursor goes to the end, e.g. "abcd"
		// gives selection 4 and counter arguments 4 and 20.
		if (!StringUtils.isEmpty(roomName)) {
			et_content.setText(roomName);
			group_name_length = roomName.length();
			et_content.setSelection(group_name_length);
		}

		tv_length.setText(getString(R.string.lb_page_pages, group_name_length,
				MAX_LENGTH));
		imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		// 初始化界面
		super.initView(group_name, tv_title, iv_left, null, EditLiveRoomNmAct.this, ll_bg);

		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
				}
				// 结束当前的Activity
				finish();
			}
		});

		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
				}

				// Trimming turns a name of only spaces into an empty string, which the check below
				// rejects.
				final String gm = et_content.getText().toString().trim();
				// The name is accepted only if getWordCharLong is between 1 and 40 inclusive. A
				// value of 0 or 41 shows lb_gp_name_edit and sends nothing.
				if (StringUtils.isEmpty(gm)
						|| StringUtils.getWordCharLong(gm + "") < 1
						|| StringUtils.getWordCharLong(gm + "") > 40) {
					DialogUtils.showMessage(mContext,
							getString(R.string.lb_gp_name_edit));
					return;
				}
				// send
				editGpNm(gm);
			}
		});

		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 内容变化
				int count = s.length();
				tv_length.setText(getString(R.string.lb_page_pages, count,
						MAX_LENGTH));
				// Over 40, the text is cut with cutUtf8StringByByte to 40, set back into the field
				// and the cursor moved to the end; setText runs this watcher again on the cut
				// text, which updates the counter from it.
				if (StringUtils.getWordCharLong(s.toString()) > 40) {
					String cutStr = StringUtils.cutUtf8StringByByte(
							s.toString(), 40);
					et_content.setText(cutStr);
					et_content.setSelection(cutStr.length());
					DialogUtils.showMessage(mContext,
							getString(R.string.lb_broadcast_room_name_more));
				}
			}
		});
	}

	private void editGpNm(final String gm) {
		// Offline, nothing is sent and only msg_err_1000 is shown.
		if (mApp.isNetworkConnected()) {
			RequestParams params = new RequestParams(http_url
					+ "/god/group/018310");
			// gno is omitted when the group or its number is missing; gn always carries the
			// validated name.
			if (group != null && !StringUtils.isEmpty(group.getGno())) {
				params.addBodyParameter("gno", group.getGno());// 组编号
			}

			params.addBodyParameter("gn", gm);

			// The tag matches the one the handler passes to disProgress.
			DialogUtils.showProgress(TAG, mContext, "", false);
			respData = new RespData();
			// The reqId is the validated name, so it is never empty and the handler's success
			// check passes whenever the server returns error "0".
			respData.setReqId(gm);
			HttpUtil.getInstance().HttpPost(params, editGpNmHandler, respData,
					null);
		} else {
			DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
		}
	}

	/**
	 * saveResult sets RESULT_OK with the field's current text and finishes before the finish call
	 * here runs.
	 */
	public void backAction() {
		saveResult();
		finish();
	}

	private void setProgressDialogDismissListen() {
		if (progressDialog != null) {
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		}
	}

	/**
	 * Static with a weak reference so a pending reply does not keep a finished activity alive; if
	 * the activity is gone nothing happens, including the dialog dismissal.
	 */
	private static class EditGpNmHandler extends Handler {

		WeakReference<EditLiveRoomNmAct> mFmtReference;
		EditGpNmHandler(EditLiveRoomNmAct fmt) {
			mFmtReference = new WeakReference<EditLiveRoomNmAct>(fmt);
		}

		@Override
		public void handleMessage(Message msg) {
			final EditLiveRoomNmAct fmt = mFmtReference.get();
			if (fmt != null) {
				// Without obj the reply is not examined, but the dialog is still dismissed below.
				if (msg.obj != null) {

					fmt.respData = (RespData) msg.obj;
					EntityData ed = null;
					switch (msg.what) {
					case 0:// 请求服务器成功

						if (fmt.respData != null
								&& !StringUtils.isEmpty(fmt.respData
										.getResultJson()))
							ed = EntityData.fromJson(fmt.respData
									.getResultJson());

						if (ed != null) {
							if ("0".equals(ed.getError())) {// 成功
								if (!StringUtils.isEmpty(fmt.respData.getReqId())) {
									fmt.backAction();
								}
							} else {// 失败
                                // A non-empty error_description from the server is shown as is; a
                                // missing or empty one falls back to lb_submit_fail, e.g. a
                                // non-"0" error with an empty description shows lb_submit_fail.
                                if(ed.getError_description()!= null && ed.getError_description().length() > 0) {
                                    DialogUtils.showMessage(fmt, ed.getError_description());
                                }else {
                                    DialogUtils.showMessage(fmt, fmt.getString(R.string.lb_submit_fail));
                                }
							}
						} else {// 失败
							// A body that is empty or cannot be parsed into EntityData is treated
							// as a server error.
							DialogUtils.showMessage(fmt,
									fmt.getString(R.string.msg_err_server));
						}

						break;
					// what 1 skips the body and always shows msg_err_server; other what values
					// only dismiss the dialog.
					case 1:// 服务器返回失败
						DialogUtils.showMessage(fmt,
								fmt.getString(R.string.msg_err_server));
						break;
					}
				}
				DialogUtils
						.disProgress(EditLiveRoomNmAct.TAG);
			}
		}
	}

	/**
	 * Reads the field when the reply arrives, so edits made while the request was pending are what
	 * gets returned.
	 */
	private void saveResult() {
		Intent data = new Intent();
		data.putExtra("result", et_content.getText().toString().trim());
		setResult(RESULT_OK, data);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogUtils.disProgress();
		// mContext is cleared after the base teardown, so anything running afterwards must not
		// rely on it.
		mContext = null;
	}

}
