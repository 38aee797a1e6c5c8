/*
 * Each start schedules a repeating broadcast of "ACTION_LR_LR_SERVICE" through AlarmManager. The
 * first broadcast comes after the "sta_time" extra in seconds (default 60), and later ones come
 * every "spa_time" seconds (default 300).
 */
package com.zendavel.qm666888.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

/***
 * 按间隔定时发送广播的服务
 */
public class LiveVirtualLRService extends Service {
    private final static String TAG = "LiveVirtualLRService";
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int space = intent.getIntExtra("spa_time", 300);
        int sop = intent.getIntExtra("sta_time", 60);
        didStartGag(sop, space);
        // 0 is START_STICKY_COMPATIBILITY.
        return 0;
    }

    private void didStartGag(int sop, int space) {
        // Both values are seconds and are multiplied by 1000 for the alarm. For example, the
        // defaults give a first broadcast after 60,000 ms and a period of 300,000 ms on the
        // elapsed-time clock, which does not wake the device.
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("ACTION_LR_LR_SERVICE");
        // Request code 0 and the fixed action give an equal PendingIntent on every start, so the
        // repeating alarm set below replaces the earlier one instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //延迟 sop 秒后，每隔 space 秒发送一次广播
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + sop * 1000, space * 1000, pi);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
