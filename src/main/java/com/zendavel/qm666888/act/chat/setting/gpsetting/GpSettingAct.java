/*
 * Shows and edits the settings of one chat group, which arrives as a serialized SyLR under the
 * "gp" extra: name, own nickname, notice, members, admins, pinning, push status, and leaving or
 * dismissing. onCreate reads the group and the logged-in user, and initView binds the views and
 * registers a broadcast receiver. loadData then posts a request whose reply LoadGpInfoHandler
 * parses into gpInfo before calling showData to fill the screen. The network actions loadData,
 * addMem, exitGp and setPushSt share the isLoading flag so only one runs at a time, and their
 * replies come back through static Handlers that clear the flag and the progress dialog. Results
 * from the editing screens return through onActivityResult, and changes are written through GpDao
 * and announced to other screens with broadcasts keyed by the group number.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.setting.ChooseUserAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.AddMemListAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.RemoveMemListAct;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.share.MyChatListAct;
import com.zendavel.qm666888.act.view.MyGridView;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.act.web.ReportWebAct;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.setting.GpInfo;
import com.zendavel.qm666888.model.group.setting.GpInform;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Also acts as the HttpUtil.HttpCallBack for its own requests: onFail clears isLoading and reports
 * a server error, and getHttp keeps the cancel handle.
 */
public class GpSettingAct extends BaseAct implements HttpUtil.HttpCallBack {
	public static final String TAG = "GpSettingAct";
	private TextView tv_title;
	private ImageView iv_left;
	private ImageView iv_right;
	private ImageView iv_gp_num_qr;// 群号二维码
	/**
	 * Group record from the launching intent; every request and broadcast uses its gno, and
	 * LoadGpInfoHandler copies the server's owner oid into it.
	 */
	public SyLR gp;
	/**
	 * Latest server reply parsed by LoadGpInfoHandler; it stays null until the first load
	 * succeeds, which is why the handlers that read it are attached in showData.
	 */
	public GpInfo gpInfo;
	private TextView tv_gp_num; // 群号
	private LinearLayout ll_bg, ll_choose;
	private LinearLayout ll_gp_num, ll_choose_all;
	private LinearLayout ll_gp_name;
	private ToggleButton tgl_msg_rec_btn;// 消息提醒按钮
	private ToggleButton tgl_msg_message_top;// 消息置顶按钮
	private LinearLayout ll_gp_nick, ll_all_mem, ll_gp_qc, ll_report, ll_gp_grp_pay;
	private TextView ll_gp_grp_pay_amount;
	private TextView tv_gp_name, tv_all_mem;
	private TextView tv_choose; //选择小组打开金额
	private MyGridView gv_head, gv_admin;
	private View view_line_gvhead, view_chooose;
	private LinearLayout ll_admin;
	private TextView tv_admin;
	/**
	 * Filled in place by setAdminData and then padded with null entries by setAdminPic, so it can
	 * hold more entries than there are real admins.
	 */
	List<Contact> admins;
	private LinearLayout ll_group_inform;
	private GpInform gpInform;
	private TextView tv_gp_nick;
	private TextView tv_inform_content, tv_un_setting;
	private ImageView iv_hite_inform;
	private LinearLayout ll_share_to; // 分享到群聊
	/**
	 * Contacts shown in the head grid: at most 19 members plus one empty Contact that acts as the
	 * add entry.
	 */
	List<Contact> mems;
	HeadGridAdapter headAdapter;
	/**
	 * Single-request guard shared by loadData, addMem, exitGp and setPushSt. It is set before
	 * posting and cleared by the reply handlers, by onFail or by the progress dismiss listener;
	 * while it is true, a new request shows msg_err_600 instead of being sent.
	 */
	private boolean isLoading = false;
	private TextView tv_del_exit_gp;
	private AdminAdapter adminAdapter;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each must
	 * stay distinct.
	 */
	private static final int EDIT_GPNAME = 1021;
	private static final int EDIT_GPMY_NICKNAME = 1024;
	private static final int EDIT_TRAVELNAME = 1022;
	private static final int CHOOES_TRAVELNAME = 1023;
	public static final int EDIT_ADMIN = 1025;
	LoginUser login;
	private String[] destTypes;
	private static final int days = 30;
	/**
	 * Holds the strings "1" to "30", built in initView from days.
	 */
	private List<String> gpDays;
	private static final int EDIT_GROPU_INFORM = 1026;// 编辑群公告
	/**
	 * Set in showData when gpInfo's oid matches the logged-in user's uoid; it decides name
	 * editing, dismiss versus leave, and the admin grid padding.
	 */
	private boolean isGpMater = false;
	/**
	 * Set true by setAdminData when the logged-in user's oid appears among the admins.
	 */
	public boolean isAdmin = false;
	private AlertDialog inFromDialog;
	private AlertDialog myDialog;
	TextView tv_content, tv_sure;
	/**
	 * Cancel handle stored by getHttp for the request in flight; onDestroy and the progress
	 * dismiss listener cancel it.
	 */
	org.xutils.common.Callback.Cancelable canceable;
	LoadGpInfoHandler getGpInfoHandler = new LoadGpInfoHandler(this);
	ExitGpHandler exitGpHandler = new ExitGpHandler(this);
	MyProgressDialog progressDialog;
	private String http_url;
	/**
	 * Shared by every request method: each call replaces params before posting, so only the latest
	 * request's parameters are kept here.
	 */
	RequestParams params;
	/**
	 * Carries the requested push status as reqId from setPushSt to ChangePushStHandler.
	 */
	RespData respData;
	private static final int EDIT_SETTING_USER = 1029;
	MyReceive myReceiver;

	/**
	 * Created on the main thread, so it runs there. editGpNmSuccess posts to it from a background
	 * thread after the name is written to the database, so the global ACTION_GP_UPDATE broadcast
	 * goes out only once the new name is stored.
	 */
	private Handler didEditGroupName = new Handler() {
		public void handleMessage(Message msg) {

			Intent i = new Intent("ACTION_GP_UPDATE");
			i.putExtra("gno", gp.getGno());
			sendBroadcast(i);

		}
	}; // 小组名称修改后发送更新广播

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_gp_setting);
		// Everything else on the screen depends on gp; if the extra is missing, initView is
		// skipped, the views stay unbound and no receiver is registered.
		gp = (SyLR) getIntent().getSerializableExtra("gp");
		http_url = getString(R.string.http_service_url);
		login = UserProfileDao.getLoginUserInfo(mApp.db);
		if (gp != null) {
			initView();
		}
	}

	ChangePushStHandler pushHandler = new ChangePushStHandler(this);// 修改推送按钮状态

	/**
	 * Handles the reply to setPushSt. It is static and reaches the activity through a
	 * WeakReference, so a pending message does not keep a finished activity alive; if the activity
	 * is gone, the message is dropped.
	 */
	private static class ChangePushStHandler extends Handler {

		WeakReference<GpSettingAct> mFmtReference;

		ChangePushStHandler(GpSettingAct act) {
			mFmtReference = new WeakReference<GpSettingAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {

			GpSettingAct t = mFmtReference.get();
			if (t != null) {
				if (msg.obj != null) {
					if (msg.what == 0) {
						RespData data = (RespData) msg.obj;
						if (data != null) {
							EntityData ed = EntityData.fromJson(data.getResultJson());
							if (ed != null) {
								// On error "0", the status echoed back in reqId (the value
								// setPushSt asked for) is applied to gp, to the toggle and to the
								// local database in turn.
								if ("0".equals(ed.getError())) {
									t.gp.setPushSt(data.getReqId());
									t.setPushStBtn(data.getReqId());
									// 更新数据库
									GpDao.setGroupPushSt(mApp.db, t.gp.getGno(), data.getReqId());

									// 通知 群聊服务器 更改推送状态
									t.startService(new Intent(t, ChatGrpService.class));

								} else {
									DialogUtils.showMessage(t, t.getString(R.string.msg_err_server));
								}
							} else {
								DialogUtils.showMessage(t, t.getString(R.string.msg_err_server));
							}
						} else {
							DialogUtils.showMessage(t, t.getString(R.string.msg_err_server));
						}
					}
				}
				// Runs for every message while the activity exists, errors included, so the
				// single-request guard and the progress dialog are released on every path.
				t.isLoading = false;
				DialogUtils.disProgress(TAG);
			}
		}
	}

	void initView() {
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setImageResource(R.drawable.icon_bs_help);
		// The base-class initView overload sets up the title bar. The help icon opens gpInfo's
		// tips URL in WebAct only once gpInfo has loaded and carries one.
		initView(getString(R.string.lb_group_setting_1), tv_title, iv_left, iv_right, this, ll_bg);
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (gpInfo != null && gpInfo.getTipsUrl() != null) {
					Intent i = new Intent(mContext, WebAct.class);
					i.putExtra("url", gpInfo.getTipsUrl());
					startActivity(i);
				}
			}
		});
		ll_gp_num = (LinearLayout) findViewById(R.id.ll_gp_num);
		tv_gp_num = (TextView) findViewById(R.id.tv_gp_num);
		iv_gp_num_qr = (ImageView) findViewById(R.id.iv_gp_num_qr);

		ll_gp_name = (LinearLayout) findViewById(R.id.ll_gp_name);
		tv_gp_name = (TextView) findViewById(R.id.tv_gp_name);
		gv_head = (MyGridView) findViewById(R.id.gv_head);
		view_line_gvhead = findViewById(R.id.view_line_gvhead);
		ll_all_mem = (LinearLayout) findViewById(R.id.ll_all_mem);
		tv_all_mem = (TextView) findViewById(R.id.tv_all_mem);
		ll_gp_qc = (LinearLayout) findViewById(R.id.ll_gp_qc);
		ll_gp_nick = (LinearLayout) findViewById(R.id.ll_gp_nick);
		tv_gp_nick = (TextView) findViewById(R.id.tv_gp_nick);
		ll_report = (LinearLayout) findViewById(R.id.ll_report);
		tv_del_exit_gp = (TextView) findViewById(R.id.tv_del_exit_gp);
		ll_share_to = (LinearLayout) findViewById(R.id.ll_share_to);
		ll_gp_grp_pay_amount = (TextView) findViewById(R.id.ll_gp_grp_pay_amount);// 金额
		ll_gp_grp_pay = (LinearLayout) findViewById(R.id.ll_gp_grp_pay);// 金额
		tgl_msg_rec_btn = (ToggleButton) findViewById(R.id.tgl_msg_rec_btn);
		tgl_msg_message_top = (ToggleButton) findViewById(R.id.tgl_msg_message_top);
		// 索引号
		if (gp != null && gp.getGno() != null) {
			tv_gp_num.setText(gp.getGno());
		} else {
			ll_gp_num.setVisibility(View.GONE);
		}
		destTypes = getResources().getStringArray(R.array.strarr_dest_type);
		gpDays = new ArrayList<String>();
		// Fills gpDays with "1" through "30" (i + 1 for i from 0 to 29).
		for (int i = 0; i < days; i++) {
			gpDays.add(String.valueOf(i + 1));
		}

		mems = new ArrayList<Contact>();
		// Starts with an empty list so the grid has an adapter before any data arrives; setMemList
		// later replaces both the list and the adapter.
		headAdapter = new HeadGridAdapter(mContext, mems, ImageUtil.getHeadFOptionsInstance());
		gv_head.setAdapter(headAdapter);
		gv_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The trailing placeholder Contact from setMemList has no oid, so tapping it goes
				// to AddMemListAct; a member with an oid opens their profile instead.
				Contact friend = mems.get(position);
				if (friend != null && !StringUtils.isEmpty(friend.getOid())) {
					Intent i = new Intent(mContext, FriendInfoAct.class);
					i.putExtra("oid", friend.getOid());
					i.putExtra("fromSetting", "Y");
					startActivity(i);
				} else {
					// 添加好友到小组
					Intent intent = new Intent(mContext, AddMemListAct.class);
					intent.putExtra("gp", gp);
					intent.putExtra("gpInfo", gpInfo);
					startActivity(intent);
				}
			}
		});
		// The initial state is set before the listener is attached, so restoring "Y" does not fire
		// a database write or a broadcast. A null isTop leaves the toggle at its layout default.
		if (gp.getIsTop() != null) {
			if (gp.getIsTop().equals("Y")) {
				tgl_msg_message_top.setChecked(true);
			} else {
				tgl_msg_message_top.setChecked(false);
			}
		}
		tgl_msg_message_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Pinning writes "Y" and sends ACTION_GP_UPDATE, while unpinning writes "N" and
				// sends ACTION_MESSAGE_TOP_CANCLE. Both are local broadcasts carrying the group
				// number under "gno", and both set isTop on the object GpDao.getSyGp returns
				// before persisting through updateTop.
				if (isChecked) {
					String gno1 = gp.getGno();
					GpDao.getSyGp(mApp.db, gp.getGno()).setIsTop("Y");
					GpDao.updateTop(mApp.db, gp.getGno(), "Y");
					Intent i = new Intent("ACTION_GP_UPDATE");
					i.putExtra("gno", gno1);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
				} else {
					String gno1 = gp.getGno();
					GpDao.getSyGp(mApp.db, gp.getGno()).setIsTop("N");
					GpDao.updateTop(mApp.db, gp.getGno(), "N");
					Intent i = new Intent("ACTION_MESSAGE_TOP_CANCLE");
					i.putExtra("gno", gno1);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
				}
			}
		});
		ll_admin = (LinearLayout) findViewById(R.id.ll_admin);
		tv_admin = (TextView) findViewById(R.id.tv_admin);
		gv_admin = (MyGridView) findViewById(R.id.gv_admin);
		ll_group_inform = (LinearLayout) findViewById(R.id.ll_group_inform);
		tv_un_setting = (TextView) findViewById(R.id.tv_un_setting);
		tv_inform_content = (TextView) findViewById(R.id.tv_inform_content);
		iv_hite_inform = (ImageView) findViewById(R.id.iv_hite_inform);
		ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
		ll_choose_all = (LinearLayout) findViewById(R.id.ll_choose_all);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		view_chooose = findViewById(R.id.view_chooose);
		// Uses the oid from the intent's gp rather than gpInfo, so the choose rows are decided
		// before the first load; they show only when the group owner is the logged-in user.
		if (gp.getOid() != null && login.getUoid() != null && gp.getOid().equals(login.getUoid())) {
			ll_choose.setVisibility(View.VISIBLE);
			ll_choose_all.setVisibility(View.VISIBLE);
			view_chooose.setVisibility(View.VISIBLE);
		} else {
			ll_choose.setVisibility(View.GONE);
			ll_choose_all.setVisibility(View.GONE);
			view_chooose.setVisibility(View.VISIBLE);
		}
		ll_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The opened page gets the login token and gno in its query string. Returning with
				// RESULT_OK under EDIT_SETTING_USER triggers a reload.
				String url = "https://www.chatgroup.example/god/webGroup/v2/nav?access_token=" + LoginDao.getToken(mApp.db) + "&gno=" + gp.getGno();
				Intent intent = new Intent(mContext, ChooseUserAct.class);
				intent.putExtra("url", url);
				startActivityForResult(intent, EDIT_SETTING_USER);
			}
		});

		// 注册接收器
		myReceiver = new MyReceive();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_GP_ADD_MEM");
		intentFilter.addAction("ACTION_GP_DEL_MEM");
		intentFilter.addAction("ACTION_GP_UPD_GP_PAY");
		// The dismiss and share actions have the group number appended, so the receiver reacts
		// only to those for this group; for gno "1001" the action is "ACTION_GP_DISMISS1001".
		intentFilter.addAction("ACTION_GP_DISMISS" + gp.getGno());
		intentFilter.addAction("ACTION_GP_CARD_SETTING_SHARE_TO_GROUP" + gp.getGno());// 小组分享
		intentFilter.setPriority(Integer.MAX_VALUE);
		// Registered with the global registerReceiver and unregistered in onDestroy.
		registerReceiver(myReceiver, intentFilter);

		loadData();
	}

	/**
	 * Reloads the screen on member or payment changes and closes it when the group is dismissed.
	 */
	protected class MyReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("ACTION_GP_ADD_MEM".equals(intent.getAction())) {
				String gpi = intent.getStringExtra("gpi");
				// The "gpi" extra is fed to LoadGpInfoHandler as if it were a server reply, so it
				// is parsed as GpInfo JSON and redrawn without a request. That message also clears
				// isLoading and the progress dialog.
				getGpInfoHandler.obtainMessage(0, -1, -1, gpi).sendToTarget();

			} else if ("ACTION_GP_DEL_MEM".equals(intent.getAction())) {
				loadData();
			} else if ("ACTION_GP_UPD_GP_PAY".equals(intent.getAction())) {
				loadData();
			} else if (("ACTION_GP_DISMISS" + gp.getGno()).equals(intent.getAction())) {
				// 当小组被解散时,自动退出群聊界面
				Intent i = new Intent("ACTION_GP_DISMISS" + gp.getGno());
				// Passes the dismissal on through the global broadcast before finishing. It then
				// shows lb_no_gp_men when tp is "25" or "20", and lb_no_f_more otherwise.
				mContext.sendBroadcast(i);
				finish();
				if (gp.getTp() != null && (gp.getTp().equals("25") || gp.getTp().equals("20"))) {
					DialogUtils.showMessage(mContext, getString(R.string.lb_no_gp_men));
				} else {
					DialogUtils.showMessage(mContext, getString(R.string.lb_no_f_more));
				}
			}

		}
	}

	/**
	 * Posts the group number and lets LoadGpInfoHandler parse the reply. With no network it shows
	 * msg_err_1000; if another request is running it shows msg_err_600 and sends nothing.
	 */
	void loadData() {
		if (mApp.isNetworkConnected()) {
			if (!isLoading) {
				isLoading = true;
				params = new RequestParams(http_url + "/god/group/896566");
				if (gp != null && !StringUtils.isEmpty(gp.getGno())) {
					params.addBodyParameter("gno", gp.getGno());
				}
				DialogUtils.showProgress(TAG, mContext, "", false);
				// A null data object is passed. The reply reaches getGpInfoHandler, and on failure
				// onFail runs instead.
				HttpUtil.getInstance().HttpPost(params, getGpInfoHandler, null, this);
			} else {
				DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
			}
		} else {
			DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
		}
	}

	/**
	 * Attaches only when progressDialog is set. Dismissing that dialog then cancels the stored
	 * request and releases isLoading, so the user can back out of a slow call.
	 */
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

	/**
	 * Called only from LoadGpInfoHandler after gpInfo was parsed with error "0", so gpInfo is
	 * non-null here even where it is read without a check. Each run redraws every section and
	 * re-attaches the click handlers.
	 */
	void showData() {
		if (gp != null) {
			if (!StringUtils.isEmpty(gp.getNm())) {
				tv_gp_name.setText(gp.getNm());
			}
			tv_gp_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The flag is read at click time, so setting isGpMater later in this method
					// still takes effect.
					if (isGpMater) {
						Intent mintent = new Intent(mContext, EditGpNmAct.class);
						if (!StringUtils.isEmpty(gp.getNm())) {
							mintent.putExtra("gm", gp.getNm());
						}
						mintent.putExtra("adminIds", (Serializable) admins);
						mintent.putExtra("gno", gp.getGno());
						startActivityForResult(mintent, EDIT_GPNAME);
					}

				}
			});
			// A notice object shows its text; without one, the tv_un_setting placeholder is shown
			// instead.
			if (gpInfo.getNotice() != null) {
				gpInform = gpInfo.getNotice();
				tv_inform_content.setVisibility(View.VISIBLE);
				tv_un_setting.setVisibility(View.INVISIBLE);
				iv_hite_inform.setVisibility(View.GONE);
				tv_inform_content.setText(gpInform.getNotice());
			} else {
				iv_hite_inform.setVisibility(View.GONE);
				tv_inform_content.setVisibility(View.GONE);
				tv_un_setting.setVisibility(View.VISIBLE);
			}
			if (gp != null && !StringUtils.isEmpty(gp.getGno())) {
				ll_group_inform.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
			}

			if (gp != null && !StringUtils.isEmpty(gp.getGno())) {
				ll_gp_qc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, GpQcCodeAct.class);
						intent.putExtra("gp", gp);
						startActivity(intent);
					}
				});

				ll_gp_num.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, GpQcCodeAct.class);
						intent.putExtra("gp", gp);
						startActivity(intent);
					}
				});

			}
			ll_share_to.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, MyChatListAct.class);
					intent.putExtra("fGno", gp.getGno());
					intent.putExtra("TYPE_SHARE", "TYPE_GP_CARD_SHARE_GP");
					startActivity(intent);
				}
			});

			// Uses the member count from gp first; setMemList overwrites it with the size of
			// gpInfo's member list when that list is non-empty.
			tv_all_mem.setText(getString(R.string.lb_all_mem, "" + gp.getPc()));

			ll_report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, ReportWebAct.class);
					intent.putExtra("gp", gp);
					startActivity(intent);
				}
			});
		}
		if (gpInfo != null) {
			if (gpInfo.getTipsUrl() != null) {
				iv_right.setVisibility(View.GONE);
			} else {
				iv_right.setVisibility(View.GONE);
			}
			// Ownership is judged from the oid in the server's reply, not from the intent.
			if (!StringUtils.isEmpty(gpInfo.getOid()) && login != null && !StringUtils.isEmpty(login.getUoid())) {
				if (gpInfo.getOid().equals(login.getUoid())) {
					isGpMater = true;
				}
			}
			// setAdminData must run before setAdminPic: it clears admins, which removes the null
			// entries setAdminPic appended on an earlier pass.
			setMemList();

			setAdminData(gpInfo);
			setAdminPic();

			if (!StringUtils.isEmpty(gpInfo.getNk())) {
				tv_gp_nick.setText(gpInfo.getNk());
			}
			ll_gp_nick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, EditGpMyNickNmAct.class);
					if (!StringUtils.isEmpty(gpInfo.getNk())) {
						intent.putExtra("nk", gpInfo.getNk());
					}
					intent.putExtra("gp", gp);
					startActivityForResult(intent, EDIT_GPMY_NICKNAME);
				}
			});

			ll_all_mem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, RemoveMemListAct.class);
					intent.putExtra("gp", gp);
					intent.putExtra("addUserStatus", gpInfo.getAddUserStatus());
					startActivity(intent);
				}
			});
			// A missing or empty push status leaves the toggle untouched, and this path attaches
			// no listener.
			if (!StringUtils.isEmpty(gpInfo.getPushStatus())) {
				setPushStBtn(gpInfo.getPushStatus());
			}
			if (gpInfo != null && gpInfo.getePrice() != null) {
				// The price is shown as a whole number: 12.9 becomes "12" through intValue.
				if (gpInfo.getePrice() > 0.00) {
					String amount = this.getString(R.string.lb_paper_amount_rmb_1, String.valueOf(gpInfo.getePrice().intValue()));
					SpannableStringBuilder spannableString = new SpannableStringBuilder(amount);
					// Colors every character except the last two red: for a formatted string of
					// length 6, indices 0 to 3 turn red and 4 to 5 keep the default color.
					spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, amount.length() - 2,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ll_gp_grp_pay_amount.setText(spannableString);
				} else {
					ll_gp_grp_pay_amount.setText(getString(R.string.lb_paper_amount_rmb_1, "0"));
				}
			} else {
				ll_gp_grp_pay_amount.setText(getString(R.string.lb_paper_amount_rmb_1, "0"));
			}

			if (isGpMater) {
				ll_gp_grp_pay.setVisibility(View.GONE);

				ll_gp_grp_pay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, GpPaymentAct.class);
						intent.putExtra("gno", gp.getGno());
						if (gpInfo != null && gpInfo.getePrice() != null && gpInfo.getePrice() > 0.00) {
							intent.putExtra("price", String.valueOf(gpInfo.getePrice().intValue()));
						}
						startActivity(intent);

					}
				});

			} else {
				ll_gp_grp_pay.setVisibility(View.GONE);
			}

		}

		// The owner gets the dismiss action and members get the leave action. showDelDialog's flag
		// is false for the owner and true for a member, and exitGp uses the same flag to pick its
		// endpoint.
		if (isGpMater) {
			tv_del_exit_gp.setText(getString(R.string.lb_dismiss));
			tv_del_exit_gp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					showDelDialog(false);
				}
			});

		} else {
			tv_del_exit_gp.setText(getString(R.string.lb_del_and_exit_gp));
			tv_del_exit_gp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					showDelDialog(true);
				}
			});
		}
		// Same red-span layout as the price above, using minCoin. When minCoin is zero or below,
		// tv_choose keeps its previous text.
		if (gpInfo != null && gpInfo.getMinCoin() > 0) {
			String amount = this.getString(R.string.lb_paper_amount_rmb_1, String.valueOf(gpInfo.getMinCoin()));
			SpannableStringBuilder spannableString = new SpannableStringBuilder(amount);
			spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, amount.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_choose.setText(spannableString);
		}

	}

	/**
	 * The custom layout is installed after show(), since AlertDialog builds its own content on
	 * first show and would replace a layout set earlier.
	 */
	private void showInformtDialog() {
		inFromDialog = new AlertDialog.Builder(mContext).create();
		inFromDialog.show();
		inFromDialog.getWindow().setContentView(R.layout.dialog_tip);
		inFromDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		tv_content = (TextView) inFromDialog.getWindow().findViewById(R.id.tv_content);
		tv_content.setText(getString(R.string.lb_only_group_master_and_admin_can_edit));
		tv_sure = (TextView) inFromDialog.getWindow().findViewById(R.id.tv_sure);
		tv_sure.setText(getString(R.string.lb_group_i_know));
		tv_sure.setTextColor(getResources().getColor(R.color.color_0174ff));
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (inFromDialog != null) {
					inFromDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Rebuilds the head grid from gpInfo's members: the first 19 plus one empty Contact as the add
	 * entry. With 25 members the grid has 20 cells and the count reads 25; with 5 it has 6 cells.
	 */
	private void setMemList() {
		// With no members, the grid and its divider are hidden and mems keeps its old contents.
		if (gpInfo.getMem() != null && gpInfo.getMem().size() > 0) {
			mems = new ArrayList<Contact>();

			if (gpInfo.getMem().size() <= 19) {
				mems.addAll(gpInfo.getMem());
			} else {
				mems.addAll(gpInfo.getMem().subList(0, 19));
			}
			// Has no oid, which is how the grid click handler tells it apart from members.
			mems.add(new Contact());

			// A new list and adapter are made together, so the click handler, which reads mems,
			// indexes the same list the adapter shows.
			headAdapter = new HeadGridAdapter(mContext, mems, ImageUtil.getHeadFOptionsInstance());
			gv_head.setAdapter(headAdapter);
			gv_head.setVisibility(View.VISIBLE);
			view_line_gvhead.setVisibility(View.VISIBLE);
			tv_all_mem.setText(getString(R.string.lb_all_mem, "" + gpInfo.getMem().size()));
		} else {
			gv_head.setVisibility(View.GONE);
			view_line_gvhead.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the admins into the shared list and collects their oids, skipping null entries and
	 * entries without an oid. A null gpInfo or admin list leaves the list empty and sends no
	 * broadcast.
	 */
	private void setAdminData(GpInfo gpInfo) {
		if (admins == null) {
			admins = new ArrayList<Contact>();
		} else {
			admins.clear();
		}

		if (gpInfo != null && gpInfo.getAdmins() != null) {

			admins.addAll(gpInfo.getAdmins());
			List<String> adminIds = new ArrayList<String>();
			for (int i = 0; i < admins.size(); i++) {
				Contact c = admins.get(i);
				if (c != null && c.getOid() != null) {
					adminIds.add(c.getOid());
					if (login != null && c.getOid().equals(login.getUoid())) {
						isAdmin = true;
					}
				}
			}
			// Sends the ids as a local ACTION_LR_SETTING_ADMINS_ST broadcast under "adminIds".
			setAdminIdsToChat(adminIds);

		}
	}

	private void setAdminIdsToChat(List<String> adminIds) {
		if (adminIds != null) {
			Intent i = new Intent("ACTION_LR_SETTING_ADMINS_ST");
			i.putExtra("adminIds", (Serializable) adminIds);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
		}
	}

	/**
	 * Picks the admin label and pads admins with null entries before handing it to AdminAdapter
	 * along with isGpMater. An owner with no admins gets one null (one cell); an owner with 3
	 * admins gets two nulls (five cells). A non-owner gets no padding, and with no admins the grid
	 * is hidden and the label ends in "(0)".
	 */
	private void setAdminPic() {
		if (admins.size() == 0) {
			if (!isGpMater) {
				tv_admin.setText(getString(R.string.lb_group_admin_empty) + "(0)");
				gv_admin.setVisibility(View.GONE);
			} else {
				tv_admin.setText(getString(R.string.lb_group_admin));
				admins.add(null);
				adminAdapter = new AdminAdapter(GpSettingAct.this, admins, ImageUtil.getHeadFOptionsInstance(), isGpMater);
				gv_admin.setAdapter(adminAdapter);
			}

		} else {
			if (isGpMater) {
				if (admins.size() == 0) {
					admins.add(null);
				} else {
					admins.add(null);
					admins.add(null);
				}

			} else {
				tv_admin.setText(getString(R.string.lb_group_admin_empty));
			}
			adminAdapter = new AdminAdapter(GpSettingAct.this, admins, ImageUtil.getHeadFOptionsInstance(), isGpMater);
			gv_admin.setAdapter(adminAdapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and data is used below without a null check.
		if (resultCode != RESULT_OK) {
			return;
		}

		data.getStringExtra("result");

		switch (requestCode) {
		case EDIT_GPNAME:
			// 编辑小组名称成功
			editGpNmSuccess(data.getStringExtra("result"));
			break;
		case EDIT_GPMY_NICKNAME:// 编辑群昵称成功
			String nick = data.getStringExtra("result");
			if (!StringUtils.isEmpty(nick)) {
				editGpNkSuccess(nick);
			}
			break;
		case EDIT_SETTING_USER:// 添加成员
			data.getStringExtra("result");
			loadData();
			break;
		case EDIT_ADMIN:// 添加、删除 管理员成功
			// This local shadows the gp field; it is the updated GpInfo returned by the admin
			// editor, used only to refill the admin grid.
			GpInfo gp = (GpInfo) data.getSerializableExtra("gpInfo");// 设置
			setAdminData(gp);
			setAdminPic();
			break;
		case EDIT_GROPU_INFORM:// 编辑群公告
			String inform = data.getStringExtra("result");
			// A non-empty notice updates the view and the in-memory notice, stamping it with the
			// current local time in "yyyy-MM-dd HH:mm" form.
			if (!StringUtils.isEmpty(inform)) {
				tv_inform_content.setVisibility(View.VISIBLE);
				tv_un_setting.setVisibility(View.INVISIBLE);
				iv_hite_inform.setVisibility(View.INVISIBLE);
				tv_inform_content.setText(inform);
				if (gpInfo != null && gpInfo.getNotice() != null) {
					gpInfo.getNotice().setNotice(inform);
					long timCurrent = System.currentTimeMillis();
					SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String time = sim.format(new Date(timCurrent));
					gpInfo.getNotice().setTm(time);
				} else if (gpInfo != null) {
					login = UserProfileDao.getLoginUserInfo(mApp.db);
					GpInform gp1 = new GpInform();
					gp1.setNotice(inform);
					gp1.setUn(login.getNm());
					gp1.setHd(login.getImg());
					long timCurrent = System.currentTimeMillis();
					SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String time = sim.format(new Date(timCurrent));
					gp1.setTm(time);
					gpInfo.setNotice(gp1);
				}
				// The new text is also stored locally under the group number.
				GpDao.updategroupNotice(mApp.db, gpInfo.getGno(), inform);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Handles the replies to loadData and addMem and the ACTION_GP_ADD_MEM broadcast. For what 0
	 * it parses msg.obj's text as GpInfo; with error "0" it copies gp's gno into gpInfo, stores a
	 * non-empty name in the database, copies the owner oid into gp and calls showData. Any other
	 * error, or unparsable text, shows msg_err_server.
	 */
	private static class LoadGpInfoHandler extends Handler {

		WeakReference<GpSettingAct> mFmtReference;

		LoadGpInfoHandler(GpSettingAct act) {
			mFmtReference = new WeakReference<GpSettingAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			GpSettingAct gpi = mFmtReference.get();
			if (gpi != null) {
				if (msg.obj != null) {
					switch (msg.what) {
					case 0:
						gpi.gpInfo = GpInfo.fromJson(msg.obj.toString());
						if (gpi.gpInfo != null) {
							if ("0".equals(gpi.gpInfo.getError())) {
								gpi.gpInfo.setGno(gpi.gp.getGno());
								if (!StringUtils.isEmpty(gpi.gpInfo.getNm())) {
									GpDao.updateGpNm(mApp.db, gpi.gpInfo.getGno(), gpi.gpInfo.getNm());
								}
								if (gpi.gpInfo.getOid() != null)
									gpi.gp.setOid(gpi.gpInfo.getOid());
								gpi.showData();
							} else {
								DialogUtils.showMessage(gpi, gpi.getString(R.string.msg_err_server));
							}
						} else {
							DialogUtils.showMessage(gpi, gpi.getString(R.string.msg_err_server));
						}
						break;
					default:
						break;
					}

				}
				// Reached for any message while the activity exists, so isLoading and the progress
				// dialog are released on every path.
				gpi.isLoading = false;
				DialogUtils.disProgress(TAG);
			}
		}
	}

	/**
	 * Handles exitGp's reply. For what 0 with error "0" it removes the group locally through
	 * delGpFromDb; what 1 or any other error shows msg_err_server, and the loading state is
	 * released afterwards.
	 */
	private static class ExitGpHandler extends Handler {

		WeakReference<GpSettingAct> mFmtReference;

		ExitGpHandler(GpSettingAct act) {
			mFmtReference = new WeakReference<GpSettingAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			final GpSettingAct gpi = mFmtReference.get();
			if (gpi != null) {
				if (msg.obj != null) {
					switch (msg.what) {
					case 0:
						EntityData data = EntityData.fromJson(msg.obj.toString());
						if (data != null) {
							if ("0".equals(data.getError())) {
								gpi.delGpFromDb();
							} else {
								DialogUtils.showMessage(gpi, gpi.getString(R.string.msg_err_server));
							}

						} else {
							DialogUtils.showMessage(gpi, gpi.getString(R.string.msg_err_server));
						}
						break;
					case 1:
						DialogUtils.showMessage(gpi, gpi.getString(R.string.msg_err_server));
						break;
					default:
						break;
					}

				}
				gpi.isLoading = false;
				DialogUtils.disProgress(TAG);
			}

		}
	}

	/**
	 * isDel true (a member leaving) and false (the owner dismissing) post the group number to
	 * different endpoints; the reply goes to exitGpHandler.
	 */
	private void exitGp(final boolean isDel) {
		if (mApp.isNetworkConnected()) {
			if (!isLoading) {
				isLoading = true;
				if (isDel) {
					params = new RequestParams(http_url + "/god/group/331521");
				} else {
					params = new RequestParams(http_url + "/god/group/175288");
				}
				if (gp != null && !StringUtils.isEmpty(gp.getGno())) {
					params.addBodyParameter("gno", gp.getGno());
				}
				DialogUtils.showProgress(TAG, mContext, "", false);
				HttpUtil.getInstance().HttpPost(params, exitGpHandler, respData, this);
			} else {
				DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
			}
		} else {
			DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
		}
	}

	/**
	 * The database deletes and the ACTION_GP_DELETE broadcast run on HttpUtil's executor, while
	 * the main thread immediately opens MainAct with FLAG_ACTIVITY_CLEAR_TOP and finishes, so
	 * navigation does not wait for the deletes.
	 */
	private void delGpFromDb() {
		HttpUtil.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				// 删除数据库的小组
				GpDao.deleteGroup(mApp.db, gp.getGno());
				// 删除小组的消息索引
				MsgDao.delAllMsgByGno(mApp.db, gp.getGno());
				// 退出群聊
				Intent i = new Intent("ACTION_GP_DELETE");
				i.putExtra("gno", gp.getGno());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
			}
		});

		Intent i = new Intent(mContext, MainAct.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	// 修改小组名称
	private void editGpNmSuccess(String gm) {
		// Updates the view and gp at once and sends ACTION_GP_UPDATE_NAME locally right away. The
		// database write and the later ACTION_GP_UPDATE broadcast go through the executor and
		// didEditGroupName.
		if (tv_gp_name != null) {
			tv_gp_name.setText(gm);
		}

		if (gp != null) {
			gp.setNm(gm);
		}
		HttpUtil.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				GpDao.updateName(mApp.db, gp.getGno(), gm);
				didEditGroupName.obtainMessage(0, 0).sendToTarget();
			}

		});
		Intent i = new Intent("ACTION_GP_UPDATE_NAME");
		i.putExtra("gno", gp.getGno());
		i.putExtra("nm", gp.getNm());
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
	}

	// 修改群昵称
	private void editGpNkSuccess(String nk) {
		// 本地同步修改
		tv_gp_nick.setText(nk);
		// Reached only from the nickname editor that showData opens, so gpInfo is already loaded
		// here.
		gpInfo.setNk(nk);
		// 本地同步群内成员
		String oid = LoginDao.getOpenId(mApp.db);
		List<Contact> members = gpInfo.getMem();
		if (!StringUtils.isEmpty(oid) && members != null && members.size() > 0) {
			for (Contact c : members) {
				if (oid.equals(c.getOid())) {
					c.setNote(nk);
					break;
				}
			}
			setMemList();
		}
	}

	// 添加成员到小组
	void addMem(String ids) {
		// ids is sent as a single "oids" value together with fav "Y". The reply goes through
		// getGpInfoHandler, so a successful response is parsed as GpInfo and redraws the screen.
		if (mApp.isNetworkConnected()) {
			if (!isLoading) {
				isLoading = true;
				params = new RequestParams(http_url + "/god/group/973538");
				if (gp != null && !StringUtils.isEmpty(gp.getGno())) {
					params.addBodyParameter("gno", gp.getGno());
				}
				params.addBodyParameter("fav", "Y");
				params.addBodyParameter("oids", ids);
				DialogUtils.showProgress(TAG, mContext, "", false);
				setProgressDialogDismissListen();
				HttpUtil.getInstance().HttpPost(params, getGpInfoHandler, null, this);
			} else {
				DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
			}
		} else {
			DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
		}
	}

	@Override
	public void onFail(RequestParams params, Handler handler, RespData data) {
		// Releases what any of the request methods set up, whichever one failed.
		isLoading = false;
		DialogUtils.disProgress(TAG);
		DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
	}

	@Override
	public void onSuccess(RequestParams params, Handler handler, RespData data) {
		HttpUtil.getInstance().HttpPost(params, handler, data, this);
	}

	@Override
	public void getHttp(org.xutils.common.Callback.Cancelable canceable) {
		// Stored so that a later cancel can reach the request currently in flight.
		this.canceable = canceable;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注册的接收器
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (canceable != null) {
			canceable.cancel();
			canceable = null;
		}
	}

	// 退出 或 解散 dialog
	public void showDelDialog(final boolean isDel) {
		// isDel true shows the leave texts and false shows the dismiss texts. Sure calls exitGp
		// with the same flag and closes the dialog; Cancel only closes it.
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.dialog_exit_gp);
		myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView tv_title = (TextView) myDialog.getWindow().findViewById(R.id.tv_title);
		TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
		TextView tv_cancel = (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
		TextView tv_sure = (TextView) myDialog.getWindow().findViewById(R.id.tv_sure);
		if (isDel) {
			tv_title.setText(getString(R.string.lb_delgroup_title));
			tv_content.setText(getString(R.string.lb_delgroup_tips));
		} else {
			tv_title.setText(getString(R.string.lb_dissgroup_title));
			tv_content.setText(getString(R.string.lb_dissgroup_tips));
		}

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myDialog.dismiss();
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exitGp(isDel);
				myDialog.dismiss();
			}
		});
	}

	// 设置推送按钮状态
	private void setPushStBtn(String pushSt) {
		// The toggle is inverted: pushSt "Y" shows it off, and anything else, null included, shows
		// it on; turning it on requests "N" and turning it off requests "Y". The listener is
		// removed while the state is set, so the programmatic change sends no request, and is
		// attached again afterwards.
		tgl_msg_rec_btn.setOnCheckedChangeListener(null);
		if (pushSt != null && "Y".equals(pushSt)) {
			tgl_msg_rec_btn.setChecked(false);
		} else {
			tgl_msg_rec_btn.setChecked(true);
		}

		tgl_msg_rec_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setPushSt("N");
				} else {
					setPushSt("Y");
				}
			}
		});
	}

	private void setPushSt(String pushSt) {
		if (mApp.isNetworkConnected()) {
			if (!isLoading) {
				isLoading = true;
				params = new RequestParams(http_url + "/god/group/670012");
				if (gp != null && !StringUtils.isEmpty(gp.getGno())) {
					params.addBodyParameter("gno", gp.getGno());
				}
				params.addBodyParameter("pushSt", pushSt);

				// The requested value travels in reqId so ChangePushStHandler can apply it once
				// the server confirms. Until then the toggle shows the user's new choice while gp
				// and the database keep the old status.
				respData = new RespData();
				respData.setReqId(pushSt);

				DialogUtils.showProgress(TAG, mContext, "", false);
				HttpUtil.getInstance().HttpPost(params, pushHandler, respData, this);
			} else {
				DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
			}
		} else {
			DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
		}
	}
}
