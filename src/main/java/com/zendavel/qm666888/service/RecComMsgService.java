/*
 * Forwards each intent's "msg" extra unchanged, including null when it is absent, as the "msg"
 * extra of a local ACTION_RECOMMENT_MSG broadcast; any exception is silently dropped.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class RecComMsgService extends IntentService {
	private Context mContext;

	public RecComMsgService() {
		super(RecComMsgService.class.getName());
		mContext = this;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String message = intent.getStringExtra("msg");
		try {
			Intent intent1 = new Intent("ACTION_RECOMMENT_MSG");
			intent1.putExtra("msg", message);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
		} catch (Exception e) {

		}
	}
}
