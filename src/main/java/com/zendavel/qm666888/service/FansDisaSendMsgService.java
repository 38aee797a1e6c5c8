/*
 * Relays the "msg" extra of each start intent unchanged as the extra of a local
 * "ACTION_FAN_DISA_SENDMSG" broadcast, and ignores any exception while sending.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class FansDisaSendMsgService extends IntentService {

	private Context mContext = this;

	public FansDisaSendMsgService() {
		super(FansDisaSendMsgService.class.getName());
	}

	protected void onHandleIntent(Intent intent) {
		// A missing extra yields null, which is still put into the broadcast.
		String msg = intent.getStringExtra("msg");
		sendMsg(msg);
	}

	private void sendMsg(String msg) {
		try{
			Intent intent = new Intent("ACTION_FAN_DISA_SENDMSG");
			intent.putExtra("msg",msg);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}catch (Exception e){}
	}
}
