/*
 * Lets the user add or remove group administrators, with the mode, the current admins and the
 * group passed in as intent extras. In add mode, members load page by page as the list scrolls.
 * Picks go into seleteFans and show as a strip of heads, and the search screen can replace that
 * selection through onActivityResult. In remove mode, seleteFans starts as every admin and each
 * untick drops one. submit posts the "##"-joined oids of seleteFans with the group number and, on
 * a success reply, returns the group info to the caller and finishes.
 */
package com.zendavel.qm666888.act.chat.setting.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.setting.GpInfo;
import com.zendavel.qm666888.model.mems.GpMember;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.http.RequestParams;

public class AdminHandlerAct extends BaseAct implements HttpUtil.HttpCallBack {

	public static final String TAG = "AdminHandlerAct";

	Cancelable canceable;

	private SyLR gp;
	private GpInfo gpInfo;
	MyProgressDialog progressDialog;

	private View v_add;
	private View v_selete;
	private ImageView iv_left;
	private TextView tv_title;

	private TextView tv_right;
	private ImageView iv_right;

	/**
	 * Existing admins read from the intent; adminHandler prunes this same list in place to entries
	 * that have an oid.
	 */
	public List<Contact> admins;
	/**
	 * In add mode, the members picked to become admins. In remove mode, the admins to keep: it is
	 * seeded with all of them and unticking takes entries out.
	 */
	public List<Contact> seleteFans;

	private LinearLayout ll_bg;

	private AdminAddAdapter addAdapter;// 成群
	private AdminSubAdapter subAdapter;// 减群

	private LinearLayout ll_selete_head;
	LayoutInflater inflater;
	private ImageLoader mLoader;
	private HorizontalScrollView sl_selete;
	/**
	 * 搜索栏
	 */
	private LinearLayout ll_search;

	private ListView lv_mem;
	/**
	 * 活动状态编辑类型
	 */
	public String edit_type;
	/**
	 * 成群
	 */
	public final String EditType_Add = "EditType_Add";

	/** 减群 */
	public final String EditType_sub = "EditType_sub";

	public static final int SEARCH_TYPE = 1050;

	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_admin_handler);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		// Expected to equal EditType_Add or EditType_sub; when it is null, initView sets no title,
		// list or click listeners.
		edit_type = getIntent().getStringExtra("edit_type");
		admins = (ArrayList<Contact>) getIntent().getSerializableExtra("admins");
		gp = (SyLR) getIntent().getSerializableExtra("gp");

		seleteFans = new ArrayList<Contact>();
		// adminHandler must run before initView, because remove mode copies admins into seleteFans
		// there.
		adminHandler();
		initView();
	}

	/**
	 * Rebuilds admins from a snapshot, keeping only non-null contacts with a non-null oid, so
	 * remove mode never preselects an entry without an id.
	 */
	private void adminHandler() {
		List<Contact> contacts = new ArrayList<Contact>(admins);
		// Emptying the same list instead of assigning a new one keeps the reference read from the
		// intent.
		admins.removeAll(admins);
		for (int i = 0; i < contacts.size(); i++) {
			Contact c = contacts.get(i);
			if (c != null && c.getOid() != null) {
				admins.add(c);
			}
		}
	}

	void initView() {
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);

		iv_right.setVisibility(View.GONE);
		tv_right.setText(R.string.lb_sure);
		tv_right.setVisibility(View.VISIBLE);

		lv_mem = (ListView) findViewById(R.id.lv_mem);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);

		if (edit_type != null) {
			if (edit_type.equals(EditType_Add)) {
				// A group type of "25" picks the live-room wording for the title; every other type
				// uses the group wording.
				if ("25".equals(gp.getTp())) {
					title = getResources().getString(R.string.lb_admin_add_live);
				} else {
					title = getResources().getString(R.string.lb_admin_add_group);
				}
				ll_search.setVisibility(View.VISIBLE);
				// Only add mode looks up the selection strip views, so seleteListHandler can run
				// only in add mode.
				initSeleteList();
				pageHandler();
			} else if (edit_type.equals(EditType_sub)) {
				if ("25".equals(gp.getTp())) {
					title = getResources().getString(R.string.lb_admin_sub_live);
				} else {
					title = getResources().getString(R.string.lb_admin_sub_group);
				}
				ll_search.setVisibility(View.GONE);
				// Every admin starts selected, so submitting without changes posts the same admin
				// list back.
				seleteFans.addAll(admins);

				subAdapter = new AdminSubAdapter(AdminHandlerAct.this, admins, new AdminSubLister());
				lv_mem.setAdapter(subAdapter);
			}

			super.initView(title, tv_title, iv_left, null, this, ll_bg);

			ll_search.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goToSearch();
				}
			});

			tv_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					submit();
				}
			});
		}

	}

	void initSeleteList() {
		sl_selete = (HorizontalScrollView) findViewById(R.id.sl_selete);
		ll_selete_head = (LinearLayout) findViewById(R.id.ll_selete_head);
		v_selete = findViewById(R.id.v_selete);

		inflater = LayoutInflater.from(mContext);
		mLoader = ImageLoader.getInstance();
	}

	/**
	 * Redraws the strip from seleteFans. When nothing is picked, the strip and its divider are
	 * hidden. Otherwise the strip is cleared and refilled with one head per non-null contact,
	 * using the contact's image or the default head when it has none.
	 */
	void seleteListHandler() {
		if (seleteFans.size() == 0) {
			sl_selete.setVisibility(View.GONE);
			v_selete.setVisibility(View.GONE);
		} else {
			sl_selete.setVisibility(View.VISIBLE);
			v_selete.setVisibility(View.VISIBLE);
			ll_selete_head.removeAllViews();
			for (int i = 0; i < seleteFans.size(); i++) {
				Contact c = seleteFans.get(i);
				if (c != null) {
					c.getOid();
					View gpHeadView = inflater.inflate(R.layout.item_admin_selete_list, null);
					ImageView ivHead = (ImageView) gpHeadView.findViewById(R.id.iv_head);
					if (!StringUtils.isEmpty(c.getImg())) {
						mLoader.displayImage(c.getImg(), ivHead, ImageUtil.getHeadFOptionsInstance());
					} else {
						ivHead.setImageResource(R.drawable.head_no);
					}

					// The contact rides on the view tag so the click handler knows which entry to
					// drop. It is the same instance held in seleteFans, so remove(Object) finds
					// it.
					ivHead.setTag(c);
					ivHead.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Contact removedContact = (Contact) v.getTag();
							if (removedContact != null) {
								if (isSeleted(removedContact)) {
									seleteFans.remove(removedContact);
									addAdapter.notifyDataSetChanged();
									seleteListHandler();
								}

							}
						}
					});
					ll_selete_head.addView(gpHeadView);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed return from the search screen leaves the selection as it was.
		if (resultCode != RESULT_OK) {
			return;
		} else {
			if (requestCode == SEARCH_TYPE) {
				// The search screen's full selection replaces the current one instead of being
				// merged into it.
				ArrayList<Contact> contacts = (ArrayList<Contact>) data.getSerializableExtra("selete");
				seleteFans.removeAll(seleteFans);
				seleteFans.addAll(contacts);
				addAdapter.notifyDataSetChanged();
				seleteListHandler();
			}
		}
	}

	void goToSearch() {
		Intent intent = new Intent(mContext, AdminSearchAct.class);
		// Add mode hands over the loaded members, the admins and the current picks; remove mode
		// passes only the admins, as the member list.
		if (edit_type.equals(EditType_Add)) {
			intent.putExtra("mems", (Serializable) mems);
			intent.putExtra("admins", (Serializable) admins);
			intent.putExtra("selete", (Serializable) seleteFans);
		} else if (edit_type.equals(EditType_sub)) {
			intent.putExtra("mems", (Serializable) admins);
		}
		if (gp != null)
			intent.putExtra("gp", gp);
		startActivityForResult(intent, SEARCH_TYPE);
	}

	/* =========================================================分页数据================================================ */

	private int currenPage = 1;
	/**
	 * Page count from the last successful reply; 0 until the first page arrives.
	 */
	private int allPage;

	/**
	 * Binds add mode's list to an empty mems, loads the first page under a progress dialog, and
	 * asks for the next page when scrolling nears the end.
	 */
	void pageHandler() {
		// 成群
		mems = new ArrayList<Contact>();
		addAdapter = new AdminAddAdapter(AdminHandlerAct.this, mems, new AdminAddLister());
		lv_mem.setAdapter(addAdapter);

		DialogUtils.showProgress(TAG, mContext, "", false);
		getGroupMember();

		// 滚动加载
		lv_mem.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// All three scroll states resume the shared image loader, so loading restarts
				// whatever the state.
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					// 手指离开屏幕惯性滑动时
					ImageLoader.getInstance().resume();
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 停止滑动时
					ImageLoader.getInstance().resume();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 手指拖动时
					ImageLoader.getInstance().resume();
					break;
				}

				// Example: with 20 members loaded the threshold is 18, so a load starts once
				// visibleLastIndex reaches 18. It also waits for any page request in flight and
				// stops once the current page equals the page count.
				if (!isMemLoading && visibleLastIndex >= mems.size() - 2 && currenPage != allPage) {
					// getGroupMember copies currenPage into the request at once, so bumping it
					// here only changes which page is asked for.
					currenPage++;
					getGroupMember();
					// Only the server's pn, on success, moves the page on.
					currenPage--;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				visibleFirstIndex = firstVisibleItem;
				visibCount = visibleItemCount;
				// Two rows before the last visible one: with first row 12 and 8 rows on screen it
				// is 18.
				visibleLastIndex = visibleFirstIndex + visibCount - 2;
			}
		});
	}

	/**
	 * 可用位置
	 */
	private int visibleLastIndex; // 最后的可视项索引
	private int visibCount; // 可视项总数
	private int visibleFirstIndex; // 第一个itemIndex
	/**
	 * Blocks a second submit while one is in flight.
	 */
	private boolean isLoading = false; // 加载数据
	/**
	 * Set while a member page is requested, so the scroll listener does not ask again.
	 */
	private boolean isMemLoading = false; // 加载成员页

	List<Contact> mems;
	/**
	 * Only a reply with what 0, a non-empty body and an error field of "0" updates paging and the
	 * list. A parsed reply with another error shows a server message; an empty body or a non-zero
	 * what is dropped.
	 */
	private Handler getGpMemHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.what == 0) {
				if (msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())) {
					if (msg.what != 0) {
						DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
					} else {
						GpMember mMember = GpMember.fromJson(msg.obj.toString());
						if (!StringUtils.isEmpty(mMember.getError()) && mMember.getError().equals("0")) {
							// The server's page number becomes the current page, so the next
							// scroll load asks for pn + 1.
							currenPage = mMember.getPn();
							allPage = mMember.getPt();

							if (mMember.getMem() != null && mMember.getMem().size() > 0) {
								mems.addAll(mMember.getMem());
								// 去除本人
								for (Contact c : mems) {
									if (c != null && c.getOid() != null) {
										if (LoginDao.getOpenId(mApp.db) != null) {
											if (c.getOid().equals(LoginDao.getOpenId(mApp.db))) {
												mems.remove(c);
												// Leaving the for-each right after remove stops it
												// from iterating a list that was just changed.
												break;
											}
										}
									}
								}
								addAdapter.notifyDataSetChanged();
							}
						} else {
							DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
						}
					}
				}
			}

			// Reached for every message, so the loading flags and the dialog are cleared even when
			// a reply is dropped or rejected.
			isMemLoading = false;
			isLoading = false;
			DialogUtils.disProgress(TAG);
		}
	};

	/**
	 * 分页获取群成员
	 */
	void getGroupMember() {
		// Without network or a group number, no request is sent and isMemLoading keeps its value;
		// the dialog closes and an error shows.
		if (mApp.isNetworkConnected() && gp != null && !StringUtils.isEmpty(gp.getGno())) {
			RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/group/325168");
			params.addBodyParameter("gno", gp.getGno());
			params.addBodyParameter("pn", String.valueOf(currenPage));
			isMemLoading = true;
			HttpUtil.getInstance().HttpPost(params, getGpMemHandler, null, this);
		} else {
			DialogUtils.disProgress(TAG);
			DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
		}
	}

	/**
	 * 设置管理员的提交结果
	 */
	private Handler submitHanlder = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				if (msg.toString() != null) {
					// Only what 0 is parsed. Error "0" sends the group info back with action
					// "ACTION_ADMIN_SUCCESS" and closes the screen; any other parsed reply shows a
					// server error.
					if (msg.what == 0) {
						gpInfo = GpInfo.fromJson(msg.obj.toString());
						if (gpInfo != null) {
							if ("0".equals(gpInfo.getError())) {
								Intent intent = new Intent();
								intent.setAction("ACTION_ADMIN_SUCCESS");
								intent.putExtra("gpInfo", gpInfo);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
							}
						} else {
							DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
						}
					}

				}
			}
			// Cleared for every reply, so the user can submit again after an error.
			isLoading = false;
			DialogUtils.disProgress(TAG);
		}
	};

	/**
	 * Toggles a pick in add mode, ignoring members who are already admins. The row is found by oid
	 * in the adapter's viewMap so its checkbox image changes at once, before the adapter refresh
	 * and strip redraw.
	 */
	class AdminAddLister implements AdminAddAdapter.AdminHandlerListener {

		@Override
		public void onItemClick(int position, String _type) {
			Contact c = mems.get(position);
			if (c != null && !isAdmin(c)) {
				v_add = addAdapter.viewMap.get(c.getOid());
				v_holder = (AdminAddAdapter.ViewHolder) v_add.getTag();
				if (v_add != null && v_holder != null) {
					if (isSeleted(c)) {
						removeSeleted(c);
						v_holder.iv_selete.setImageResource(R.drawable.icon_checkbox);
					} else {
						seleteFans.add(c);
						v_holder.iv_selete.setImageResource(R.drawable.icon_admin_checkbox_selected);
					}
					addAdapter.notifyDataSetChanged();
					seleteListHandler();
				}
			}

		}
	}

	private View v_sub;
	AdminAddAdapter.ViewHolder v_holder;
	AdminSubAdapter.SubViewHolder sub_holder;

	/**
	 * Toggles an admin in remove mode, with the images reversed from add mode. An admin kept in
	 * seleteFans shows the plain box; one taken out shows the ticked box, marking it for removal.
	 * No strip redraw happens here.
	 */
	class AdminSubLister implements AdminSubAdapter.AdminSubHandlerListener {

		@Override
		public void onItemClick(int position, String _type) {
			Contact c = admins.get(position);
			if (c != null) {
				v_sub = subAdapter.viewMap.get(c.getOid());
				sub_holder = (AdminSubAdapter.SubViewHolder) v_sub.getTag();
				if (v_sub != null && sub_holder != null) {
					if (isSeleted(c)) {
						removeSeleted(c);
						sub_holder.iv_selete.setImageResource(R.drawable.icon_admin_checkbox_selected);
					} else {
						seleteFans.add(c);
						sub_holder.iv_selete.setImageResource(R.drawable.icon_checkbox);
					}
				}
			}

		}
	}

	/**
	 * Compares by oid, so a different Contact instance for the same oid still counts; admins with
	 * a null oid never match.
	 */
	public boolean isAdmin(Contact c) {
		for (int i = 0; i < admins.size(); i++) {
			Contact admin = admins.get(i);
			if (admin != null && admin.getOid() != null) {
				if (admin.getOid().equals(c.getOid())) {
					return true;
				}
			}

		}

		return false;
	}

	/**
	 * Same oid comparison as isAdmin, run over the current selection.
	 */
	public boolean isSeleted(Contact c) {
		for (int i = 0; i < seleteFans.size(); i++) {
			Contact contact = seleteFans.get(i);
			if (contact != null && contact.getOid() != null) {
				if (contact.getOid().equals(c.getOid())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Matches by oid rather than identity, so a pick held as a different Contact instance is still
	 * found.
	 */
	public void removeSeleted(Contact c) {
		for (int i = 0; i < seleteFans.size(); i++) {
			Contact contact = seleteFans.get(i);
			if (contact != null && contact.getOid() != null) {
				if (contact.getOid().equals(c.getOid())) {
					seleteFans.remove(i);
				}
			}
		}
	}

	/**
	 * Joins the selected oids with "##": for example, A and B give "A##B". Entries without an oid
	 * are skipped, and an empty selection gives null.
	 */
	private String getOids() {
		if (seleteFans.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < seleteFans.size(); i++) {
				Contact contact = seleteFans.get(i);
				if (contact != null && contact.getOid() != null) {
					builder.append(contact.getOid());
					if (i < seleteFans.size() - 1) {
						builder.append("##");
					}
				}
			}
			return builder.toString();
		}
		return null;
	}

	/**
	 * Posts the admin list for the group. It needs network, a group and no submit already in
	 * flight; otherwise it shows an error.
	 */
	void submit() {
		if (mApp.isNetworkConnected() && gp != null && !isLoading) {
			if (edit_type.equals(EditType_Add)) {
				if (seleteFans.size() == 0) {
					if ("25".equals(gp.getTp())) {
						DialogUtils.showMessage(mContext, getString(R.string.lb_admin_empty_live));
					} else {
						DialogUtils.showMessage(mContext, getString(R.string.lb_admin_empty_group));
					}
					return;
				} else {
					// Existing admins are appended only for getOids, so in add mode the posted
					// list is the complete new admin set.
					if (admins.size() > 0) {
						seleteFans.addAll(admins);
					}
				}
			}

			RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/group/757957");
			String adminIds = getOids();
			if (edit_type.equals(EditType_Add)) {
				// Takes the existing admins back out, so if the post fails seleteFans still holds
				// just the user's picks.
				seleteFans.removeAll(admins);
			}
			if (adminIds == null && edit_type.equals(EditType_Add)) {
				if ("25".equals(gp.getTp())) {
					DialogUtils.showMessage(mContext, getString(R.string.lb_admin_empty_live));
				} else {
					DialogUtils.showMessage(mContext, getString(R.string.lb_admin_empty_group));
				}
				return;
			}
			// In remove mode, unticking every admin makes getOids return null; an empty string is
			// then sent instead of skipping the request.
			adminIds = adminIds == null ? "" : adminIds;
			isLoading = true;
			params.addParameter("adminIds", adminIds);
			params.addParameter("gno", gp.getGno());
			DialogUtils.showProgress(TAG, mContext, "", false);
			HttpUtil.getInstance().HttpPost(params, submitHanlder, null, this);
		} else {
			DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
		}
	}

	/**
	 * Always clears isLoading, and clears isMemLoading only for the member request, so a failed
	 * page load can be retried by scrolling.
	 */
	@Override
	public void onFail(RequestParams params, Handler handler, RespData respData) {
		isLoading = false;
		if (handler == getGpMemHandler) {
			isMemLoading = false;
		}
		DialogUtils.disProgress(TAG);
		DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
	}

	/**
	 * Returns the request, its handler and the response to HttpUtil.HttpPost, with this activity
	 * again as the callback.
	 */
	@Override
	public void onSuccess(RequestParams params, Handler handler, RespData respData) {
		HttpUtil.getInstance().HttpPost(params, handler, respData, this);
	}

	/**
	 * Keeps the latest request handle that HttpUtil reports.
	 */
	@Override
	public void getHttp(Cancelable cancelable) {
		canceable = cancelable;
	}

}
