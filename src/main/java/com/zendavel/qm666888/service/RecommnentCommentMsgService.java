/*
 * Relays a push message by rebroadcasting the "msg" string extra of each incoming intent,
 * unchanged, as a local ACTION_RECOMMENT_MSG broadcast. A missing extra is forwarded as null.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/** 点赞 评论 push消息
 */
public class RecommnentCommentMsgService extends IntentService {

	public RecommnentCommentMsgService() {
		super(RecommnentCommentMsgService.class.getName());
	}

	private Context mContext = this;

	@Override
	protected void onHandleIntent(Intent intent) {
		// No parsing happens here; receivers get the raw JSON string.
		String msgJson = intent.getStringExtra("msg");
		try {
			Intent _intent = new Intent("com.zendavel.qm666888.action.ACTION_RECOMMENT_MSG");
			_intent.putExtra("msg", msgJson);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(_intent);
		} catch (Exception e) {
		}
	}
}
