/*
 * Handles each start intent by calling findContact and logs when the service is destroyed.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FindFriendsService extends IntentService {
	private Context context=this;
	private static final String TAG = "FindFriendsService";

	public FindFriendsService() {
		super(FindFriendsService.class.getName());
	}
	protected void onHandleIntent(Intent intent) {
		findContact();
	}
	/**
	 * IntentService stops itself once its queue is empty, so this log marks the end of a batch of
	 * requests.
	 */
	public void onDestroy() {
		Log.i(TAG,"FindFriendsService@onDestroy");
		super.onDestroy();
	}
	
	private void findContact(){
	}
}
