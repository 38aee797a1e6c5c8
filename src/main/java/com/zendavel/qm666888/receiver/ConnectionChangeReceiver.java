/*
 * Broadcast receiver for connectivity broadcasts: when an active network exists, it schedules the
 * start of ShareCommitService and GroupMsgSinglePicCommitService for ten seconds later.
 */
package com.zendavel.qm666888.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.zendavel.qm666888.service.GroupMsgSinglePicCommitService;
import com.zendavel.qm666888.service.ShareCommitService;

/**
 * 描    述：ConnectionChangeReceiver
 */

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.i("connect", "监听网络状态");
        String action = intent.getAction();
        // Screen-off broadcasts are ignored before any connectivity query is made.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts as connected whenever getActiveNetworkInfo returns any object; a null result,
        // meaning no active network, skips the scheduling.
        boolean isConnected = activeNetwork != null;

        if (isConnected) {
            //发送缓存分享消息
        	new Handler().postDelayed(new Runnable(){
        	    public void run() {
			         // Runs 10000 ms after the broadcast, on the looper of the thread that ran
			         // onReceive; each qualifying broadcast schedules its own pair of service
			         // starts.
			         Intent downCommIntent=new Intent(context, ShareCommitService.class);
			         context.startService(downCommIntent);
             		 Intent service=new Intent(context, GroupMsgSinglePicCommitService.class);
             		 context.startService(service);
        	    }
        	}, 10000);
        }
    }

}
