/*
 * Fetches the messages of one group for a background request and hands them to LoadChatDataUtils
 * for saving. onHandleIntent reads the "lts" and "gno" extras and calls loadGroup with an empty f.
 * loadGroup posts the token, ults, f, gno and a limit of 60 in one blocking call. A successful,
 * non-empty reply is stored under type "gp", a server error shows a message, and a thrown failure
 * broadcasts ACTION_D_UPDATE_DOORS_GP_LIST.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.msg.GMsgResp;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetDGpMsgService extends IntentService {
	/** 应用实例 */
	private MyApp mApp;
	

	/** 上下文 */
	private Context mContext = this;


	public GetDGpMsgService() {
		super(GetDGpMsgService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		mApp = (MyApp) getApplication();
		
		// 获取每个gno下面的所有帖子
		String ults = intent.getStringExtra("lts");
		String gno = intent.getStringExtra("gno");
			
		loadGroup(gno, ults, "");
	}
	
	private void loadGroup(String gno, String ults, String f) {
		RequestParams params = new RequestParams(
				getString(R.string.http_service_url) + "/god/groupMsg/getGroupMsgKm");
		params.addHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");
		params.setCacheMaxAge(1000 * 30);
		params.setConnectTimeout(60 * 1000);

		params.addBodyParameter("fromApp", MyApp.fromApp);

		String token = LoginDao.getToken(x
				.getDb(MyApp.daoConfig));
		// With no stored token no request is sent and nothing is shown or broadcast.
		if (!StringUtils.isEmpty(token)) {
			params.addBodyParameter("access_token", token);
			
			params.addBodyParameter("ults", ults);
			params.addBodyParameter("f", f);

			params.addBodyParameter("gno", gno);
			// At most 60 messages are asked for per call.
			params.addBodyParameter("limit", "60");

			try {
				String result = x.http().postSync(params, String.class);
				GMsgResp task_result = GMsgResp.fromJson(result);
				if (null != task_result) {
					// A "0" reply with no messages saves nothing and shows no tip.
					if ("0".equals(task_result.getError())) {
						if (task_result.getMsgs() != null
								&& task_result.getMsgs().size() > 0) {
							LoadChatDataUtils.saveListData(mContext, task_result.getMsgs(), gno, "gp", f);
						}
					} else {
						showErrTip();
					}
				} else {
					showErrTip();
				}
			} catch (Throwable e) {
				// Only a thrown error reaches here; error codes and null responses go to
				// showErrTip instead.
				Intent intent = new Intent("ACTION_D_UPDATE_DOORS_GP_LIST");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		}

	}
	
	private void showErrTip() {
		String tip = mContext.getString(R.string.msg_err_server);
		DialogUtils.showMessage(mContext, tip);
	}

}
