package com.zendavel.qm666888.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.zendavel.qm666888.receiver.GroupMsgLocalReceiver;

public class GroupMsgBootService extends Service {
	private static final String TAG = "boot";
	Context mContext;
	
	@Override
	 public IBinder onBind(Intent intent) {
	  return null;
	 }
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mContext = this;
	}
	
	@Override
	public void onStart(Intent intent, int startid) {
		// A new receiver is registered on every onStart call, with the highest priority.
		IntentFilter ift = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);  
		ift.addAction(Intent.ACTION_USER_PRESENT);
		ift.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);	
		ift.addAction("com.zendavel.qm666888APP_WAKEUP");
		ift.setPriority(Integer.MAX_VALUE);
		GroupMsgLocalReceiver receiver = new GroupMsgLocalReceiver();
		this.registerReceiver(receiver, ift);
     }

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "GroupMsgBootService#onStartCommand");
		didReceiveMessage();
        return START_STICKY_COMPATIBILITY;
    }
	
	private void didReceiveMessage() {
		AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(ALARM_SERVICE);
        Intent i = new Intent(mContext, GroupMsgReceiveService.class); 
        i.setAction("com.zendavel.qm666888msg.boot");
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls replace the same alarm
        // instead of adding more.
        PendingIntent pIntent = PendingIntent.getService(mContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);  
        // The first run is 2 min (120000 ms) after start, then every 3 min (180000 ms).
        // ELAPSED_REALTIME does not wake a sleeping device.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()+1000*60*2, 1000*60*3, pIntent);
	}
	
	@Override
	public void onDestroy() {
		// Starts itself again when destroyed, so the alarm and receivers are set up again.
		Intent localIntent = new Intent();
		localIntent.setClass(this, GroupMsgBootService.class);
		this.startService(localIntent);
		super.onDestroy();
	}
}
