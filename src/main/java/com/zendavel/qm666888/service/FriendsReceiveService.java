/*
 * Keeps the locally stored friend list and pending friend invitations in step with the server when
 * a push arrives, running on the IntentService worker thread. onHandleIntent reads the "action"
 * extra and always calls updateContact first; for invite pushes and unknown actions it then calls
 * updateInviteFriend. Each sync posts the stored access token and the last saved "lts" for its
 * endpoint, saves the returned rows through the DAOs, and moves that endpoint's timestamp forward
 * only after a successful reply. The results reach the UI as LocalBroadcastManager intents rather
 * than return values.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.PushType;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.NewInviteDAO;
import com.zendavel.qm666888.db.PhoneContactsDAO;
import com.zendavel.qm666888.model.TimeStamp;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.contacts.ContactResp;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.phonecontacts.NewFriendsResponse;
import com.zendavel.qm666888.model.phonecontacts.NewInvite;
import com.zendavel.qm666888.model.phonecontacts.PhoneContact;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.SortUtil;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.DbManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 朋友相关服务
 * 
 */
public class FriendsReceiveService extends IntentService {

	private final static String TAG = "FriendsReceiveService";
	
	/**
	 * These endpoint paths are also the keys under which AppDao stores each sync's timestamp, so
	 * changing one resets that sync's "lts".
	 */
	public static final String NEW_FRIEND_API = "/god/friend/761208";
	private static final String CONTACT_API = "/god/friend/075572";
	
	/**
	 * Keys under which updateContact caches the server's tip texts and icon in MyApp.
	 */
	public static final String CONTACT_TIP1 = "CONTACT_TIP1";
	public static final String CONTACT_TIP2 = "CONTACT_TIP2";
	public static final String CONTACT_TIP3 = "CONTACT_TIP3";
	public static final String CONTACT_ICON = "CONTACT_ICON";
	
	/** 上下文 */
	private Context mContext = this;
	
	/** 应用实例 */
	private MyApp mApp;

	public FriendsReceiveService() {
		super(FriendsReceiveService.class.getName());
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {

		Log.i(TAG,"FriendsReceiveService#onHandleIntent");
		
		// A missing extra gives null here, which matches no PushType constant and so falls to the
		// final branch that runs both syncs.
		String action = intent.getStringExtra("action");
		
		// Must be set before updateContact, which writes the tips cache through mApp.
		mApp = (MyApp) getApplication();
		
		// updateContact always runs before updateInviteFriend, so the friend list is refreshed
		// before the invitations are.
		if (PushType.FRIEND_INVITE.equals(action)) {
			// 更新联系人
			updateContact(action);
			// 强制更新一次
			updateInviteFriend();
		} else if (PushType.FRIEND_DEL.equals(action)) {
			// 改名片 不更新新的好友
			// 更新联系人
			updateContact(action);
		} else if (PushType.FRIEND_ACCEPT.equals(action)) {
			// 只更新好友列表
			updateContact(action);
		} else {
			updateContact(action);
			// 其它服务器推送，强制更新
			updateInviteFriend();
		}

	}

	/**
	 * 更新客户端联系人信息
	 */
	private void updateContact(String action) {
		DbManager db = x.getDb(MyApp.daoConfig);
		// The "lts" saved after the last successful contact sync; it is sent so the server can
		// limit its reply.
		String lts = AppDao.getTimeStamp(db, CONTACT_API);

		RequestParams params = new RequestParams(
				getString(R.string.http_service_url) + CONTACT_API);
		params.addHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");
		params.setCacheMaxAge(1000 * 30);
		params.setConnectTimeout(60 * 1000);

		String token = LoginDao.getToken(x
				.getDb(MyApp.daoConfig));

		params.addBodyParameter("fromApp", MyApp.fromApp);
		// Without a stored token no request is made, and no broadcast or timestamp change happens.
		if (!StringUtils.isEmpty(token)) {
			params.addBodyParameter("access_token", token);

			// 匿名登录不同步联系人
			LoginResponse loginResponse = LoginDao.getLoginInfo(x
					.getDb(MyApp.daoConfig));
			// Checked only after the token test, so an anonymous session returns before any
			// network call.
			if (loginResponse != null
					&& !StringUtils.isEmpty(loginResponse.getToken_type())
					&& "anony".equals(loginResponse.getToken_type())) {
				return;
			}

			params.addBodyParameter("lts", lts);

			try {
				// Blocks until the reply arrives, which is acceptable because onHandleIntent runs
				// off the main thread.
				String result = x.http().postSync(params, String.class);
				ContactResp contactResp = ContactResp.fromJson(result);

				// 缓存提示信息和图标
				if (contactResp != null) {
					// Tips and icon are cached whatever the error code is; a null field leaves the
					// earlier cached value in place.
					if (contactResp.getTips() != null) {
						mApp.saveCache(CONTACT_TIP1, contactResp.getTips(), Integer.MAX_VALUE);
					}
					if (contactResp.getTips2() != null) {
						mApp.saveCache(CONTACT_TIP2, contactResp.getTips2(), Integer.MAX_VALUE);
					}
					if (contactResp.getTips3() != null) {
						mApp.saveCache(CONTACT_TIP3, contactResp.getTips3(), Integer.MAX_VALUE);
					}
					if (contactResp.getIcon() != null)
						mApp.saveCache(CONTACT_ICON, contactResp.getIcon(), Integer.MAX_VALUE);
				}

				// 保存联系人信息
				// 保存列表
				if (contactResp != null && contactResp.getFds() != null
						&& "0".equals(contactResp.getError())) {
					if (contactResp.getFds() != null) {
						// Sorted before the loop, so the contacts are saved in the order SortUtil
						// produces.
						SortUtil.sortLetter(contactResp.getFds());
						for (int i = 0; i < contactResp.getFds().size(); i++) {
							Contact c = contactResp.getFds().get(i);

							ContactDao.saveSingleContact(
									x.getDb(MyApp.daoConfig), c);

							String oid = c.getOid();
							String gno = c.getGno();

							// 更新通讯录中的
							PhoneContact pc = PhoneContactsDAO
									.getPhoneContact(
											x.getDb(MyApp.daoConfig),
											c.getTel());

							// Only a contact whose tel already matches a stored phone contact is
							// copied over and marked as a friend.
							if (pc != null) {
								pc.setImg(c.getImg());
								pc.setNm(c.getNm());
								pc.setNo(c.getNo());
								pc.setTel(c.getTel());
								pc.setOid(c.getOid());
								pc.setIsFriend("Y");
								SortUtil.sortLocalLetter(pc);
								PhoneContactsDAO.savePhoneContact(
										x.getDb(MyApp.daoConfig), pc);
							}
							// An st of "Y" announces a new friend and "N" a removed one; any other
							// value only saves the rows.
							if ("Y".equals(c.getSt())) {
								// 新的好友
								Intent intent = new Intent("ACTION_ADD_FRIEND");
								intent.putExtra("oid", oid);
								LocalBroadcastManager.getInstance(mContext).sendBroadcast(
										intent);
								
							} else if ("N".equals(c.getSt())) {
								// 删除的是好友
								Intent intent = new Intent("ACTION_DELETE_FRIEND");
								intent.putExtra("oid", oid);
								LocalBroadcastManager.getInstance(mContext).sendBroadcast(
										intent);

								// A removed friend with a gno also has that group marked inactive,
								// and its conversation is told to grey out.
								if (!StringUtils.isEmpty(gno)) {
									// 对应的群置为失效
									GpDao.updateGroupInactiveSt(x
											.getDb(MyApp.daoConfig),gno);
									// 通知会话置灰
									Intent intent2 = new Intent(
											"ACTION_GP_DELETE");
									intent2.putExtra("gno", gno);
									LocalBroadcastManager.getInstance(mContext).sendBroadcast(
											intent2);
								}
							}
						}

					}

					// 设置时间戳
					TimeStamp ts = new TimeStamp();
					ts.seturl(CONTACT_API);
					// The stored lts is the current seconds less 600000; for example, 1000000
					// becomes "400000".
					ts.setLts((DateUtil.getSysTimeSecond() - 600000L) + "");
					AppDao.saveTimeStamp(x.getDb(MyApp.daoConfig), ts);

					// 通知联系人列表刷新
					Intent intent = new Intent("ACTION_CONTACTS_RELOAD");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				}
			} catch (Throwable e) {
				// On any failure the timestamp is left as it was, so the next call sends the same
				// lts again.
				Log.i(TAG,"FriendsReceiveService#updateFriend#postSync@Throwable",e);
			}
		}
	}

	/**
	 * 更新谁加我为好友
	 * */
	private void updateInviteFriend() {

		DbManager db = x.getDb(MyApp.daoConfig);
		String lts = AppDao.getTimeStamp(db, NEW_FRIEND_API);

		RequestParams params = new RequestParams(
				getString(R.string.http_service_url) + NEW_FRIEND_API);
		params.addHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");
		params.setCacheMaxAge(1000 * 30);

		params.addBodyParameter("fromApp", MyApp.fromApp);

		String token = LoginDao.getToken(x
				.getDb(MyApp.daoConfig));
		// As in updateContact, no token means no request and no broadcasts.
		if (!StringUtils.isEmpty(token)) {
			params.addBodyParameter("access_token", token);
			params.addBodyParameter("lts", lts);

			try {
				String result = x.http().postSync(params, String.class);
				NewFriendsResponse newFriendsResponse = NewFriendsResponse
						.fromJson(result);

				// 保存列表
				if (newFriendsResponse != null
						&& newFriendsResponse.getRfs() != null
						&& "0".equals(newFriendsResponse.getError())) {

					// After the loop this holds the oid of the last invite in the list, and that
					// single oid is broadcast.
					String oid = null;
					if (newFriendsResponse.getRfs() != null
							&& newFriendsResponse.getRfs().size() > 0) {
						// The timestamp and ACTION_UPDATE_INVITE are only produced when the list
						// is non-empty; an empty rfs leaves lts unchanged.
						for (int i = 0; i < newFriendsResponse.getRfs().size(); i++) {
							NewInvite ntf = newFriendsResponse.getRfs().get(i);
							oid = ntf.getOid();
							NewInviteDAO.saveNewInvite(
									x.getDb(MyApp.daoConfig), ntf);
						}
						// 设置时间戳
						TimeStamp ts = new TimeStamp();
						ts.seturl(NEW_FRIEND_API);
						ts.setLts((DateUtil.getSysTimeSecond() - 600000L) + "");
						AppDao.saveTimeStamp(x.getDb(MyApp.daoConfig), ts);

						Intent intent = new Intent("ACTION_UPDATE_INVITE");
						intent.putExtra("oid", oid);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(
								intent);
					}

				}
				// 让主界面去更新新的朋友红点/数字
				Intent intent = new Intent("ACTION_MAIN_NEW_FRINED_ADD");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			} catch (Throwable e) {
				Log.i(TAG,"FriendsReceiveService#updateInviteFriend#postSync@Throwable",e);
			}
		}
	}
}
