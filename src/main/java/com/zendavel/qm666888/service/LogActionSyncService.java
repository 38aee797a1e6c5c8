package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.logging.LogAction;
import com.zendavel.qm666888.model.logging.LogActionReq;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.DbManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * Sends the kept viewing actions in one request ({"txt": [...]}) and drops them once the server
 * took them.
 */
public class LogActionSyncService extends IntentService {
    private static final String LOG_API = "/god/calc/sendLogActions";

    public LogActionSyncService() {
        super(LogActionSyncService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DbManager db = ((MyApp) getApplication()).db;
        String token = LoginDao.getToken(db);
        if (StringUtils.isEmpty(token)) {
            return;
        }
        try {
            List<LogAction> actions = db.selector(LogAction.class).findAll();
            if (actions == null || actions.isEmpty()) {
                return;
            }
            LogActionReq req = new LogActionReq();
            req.setTxt(actions);
            RequestParams params = new RequestParams(getString(R.string.http_ssl_service_url) + LOG_API
                    + "?access_token=" + token + "&fromApp=" + MyApp.fromApp);
            params.setAsJsonContent(true);
            params.setBodyContent(LogActionReq.toJson(req));
            String result = x.http().postSync(params, String.class);
            EntityData ed = result != null ? EntityData.fromJson(result) : null;
            if (ed != null && "0".equals(ed.getError())) {
                for (LogAction action : actions) {
                    db.deleteById(LogAction.class, action.getId());
                }
            }
        } catch (Throwable e) {
            Log.e("DATA", "LogActionSyncService=>" + e.getMessage(), e);
        }
    }
}
