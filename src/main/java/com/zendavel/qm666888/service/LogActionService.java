package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.logging.LogAction;
import com.zendavel.qm666888.utils.DateUtil;


/**
 * Keeps one viewing action ("act" with gno, gmid, sta, state, city, lng and lat) for
 * LogActionSyncService to send.
 */
public class LogActionService extends IntentService {

    public LogActionService() {
        super(LogActionService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getStringExtra("act") == null) {
            return;
        }
        LogAction action = new LogAction();
        action.setAct(intent.getStringExtra("act"));
        action.setGno(intent.getStringExtra("gno"));
        action.setGmid(intent.getStringExtra("gmid"));
        action.setSta(intent.getStringExtra("sta"));
        action.setState(intent.getStringExtra("state"));
        action.setCity(intent.getStringExtra("city"));
        action.setLng(intent.getDoubleExtra("lng", 0));
        action.setLat(intent.getDoubleExtra("lat", 0));
        action.setLts(DateUtil.getSysTimeSecond());
        try {
            ((MyApp) getApplication()).db.save(action);
        } catch (Exception e) {
            Log.e("DATA", "LogActionService=>" + e.getMessage(), e);
        }
    }
}
