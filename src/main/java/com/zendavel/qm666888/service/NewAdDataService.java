/*
 * Refreshes the locally stored ads from the server. A synchronous POST sends fromApp and the login
 * token. On error "0" it deletes every stored ad, saves each returned one and starts a video
 * download for each ad that has a preload video. With no token nothing happens, and failures are
 * only logged.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.NewAdDao;
import com.zendavel.qm666888.model.NewAdModel;
import com.zendavel.qm666888.model.NewAdResp;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewAdDataService extends IntentService {
    private Context mContext;
    private MyApp mApp;
    public NewAdDataService() {
        super(NewAdDataService.class.getName());
        // The context is the service itself; it is later handed to each DownloadVideoService.
        mContext = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mApp = (MyApp) getApplication();
        loadData();
    }

    private void loadData() {
        String requestUrl = getString(R.string.http_service_url)
                + "/god/intercom/defaultOpenAppVideo";
        RequestParams params = new RequestParams(requestUrl);
        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded;charset=UTF-8");
        // 30 000 ms cache age (30 s) and 60 000 ms connect timeout (60 s).
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(60000);
        params.addBodyParameter("fromApp", MyApp.fromApp);
        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (StringUtils.isEmpty(token))
            return;
        params.addBodyParameter("access_token", token);
        // Network errors and parse errors both land in the catch, which leaves the stored ads
        // untouched.
        try {
            String response = x.http().postSync(params, String.class);
            NewAdResp res = NewAdResp.fromJson(response);
            if (res != null && "0".equals(res.getError())){
                // The delete runs before the list is checked, so a successful response with a null
                // or empty groupAds list leaves no ads stored.
                NewAdDao.deleteAds(mApp.db);
                if (res.getGroupAds() != null && res.getGroupAds().size()>0){
                    for (NewAdModel model : res.getGroupAds()){
                        NewAdDao.save(mApp.db, model);
                        if (model.getPreloadVideo() != null){
                            // One downloader is created and executed for each ad that has a
                            // preload video; ads without one are only saved.
                            new DownloadVideoService(mContext, model.getPreloadVideo()).execute();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.e("NewAdDataService", "Ad refresh failed", e);
        }
    }

}
