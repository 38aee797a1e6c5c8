/*
 * Fetches the recommended group list from the server on the IntentService worker thread each time
 * an intent arrives. Every returned group is marked with the recommended group type and written
 * locally through FollowUtils, and then a local broadcast announces the update. Nothing is
 * requested or broadcast when no login token is stored. Any failure sends the same broadcast, and
 * an HTTP error code is passed on to LoadChatDataUtils.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.SyLrResp;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *  拉取推荐群列表消息
 */
public class RecommentGrpService extends IntentService {

	private MyApp mApp;

	public RecommentGrpService() {
		super(DoorsGrpService.class.getName());
	}

	/**
	 * Refers to the service itself and is used as the context for local storage and broadcasts.
	 */
	private Context mContext = this;

	@Override
	protected void onHandleIntent(Intent intent) {
		mApp = (MyApp) getApplication();
		loadGroup();
	}

	private void loadGroup() {
		// Body parameters are form-encoded, which matches the Content-Type header set next.
		RequestParams p = new RequestParams(getString(R.string.http_service_url) + "/god/intercom/suggestGrpGet");
		p.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		// Cache age 1000 * 30 ms is 30 seconds, and the connect timeout is 60 seconds.
		p.setCacheMaxAge(1000 * 30);
		p.setConnectTimeout(60 * 1000);
		p.addBodyParameter("fromApp", MyApp.fromApp);
		String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
		// Returning here sends no broadcast, so listeners get no update when there is no token.
		if(StringUtils.isEmpty(token)){
			//没有请求token
			return;
		}
		p.addBodyParameter("access_token", token);
		try {
			// postSync blocks, which is acceptable only because onHandleIntent runs off the main
			// thread.
			String jsonStr = x.http().postSync(p, String.class);
			SyLrResp resp = SyLrResp.fromJson(jsonStr);
			// Error "0" means success; a nonzero error or a null or empty group list ends quietly
			// without a broadcast.
			if(resp!=null && "0".equals(resp.getError()) && resp.getGroups()!=null && resp.getGroups().size()>0){
				for(SyLR lr : resp.getGroups()){
					// Type is set before storing so the local record is tagged as a recommended
					// group.
					lr.setGpTp(GpType.GP_TYPE_RECOMMENT);
					FollowUtils.updateLocalGp(mContext, lr,false);
				}
				Intent _intent = new Intent("com.zendavel.qm666888.action.ACTION_D_UPDATE_RCM_GP_LIST");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(_intent);
			}
		} catch (Throwable e) {
			// The broadcast is sent even on failure, so receivers also run after a network or
			// parse error.
			Intent _intent = new Intent("com.zendavel.qm666888.action.ACTION_D_UPDATE_RCM_GP_LIST");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(_intent);
			try {
				// Non-HTTP throwables fail the cast; the resulting ClassCastException is caught
				// and ignored.
				LoadChatDataUtils.handleThrowable(mContext, ((HttpException) e).getErrorCode());
			} catch (Exception e1) {}
		};
	}
}
