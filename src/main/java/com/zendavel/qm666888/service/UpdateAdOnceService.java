/*
 * Refreshes the locally stored ads and user tags from the server. onHandleIntent builds a
 * comma-joined location string from the latest stored location and posts it with an access token.
 * It then clears the stored ads, saves the returned ones and calls loadTagData, which stores the
 * user labels as JSON under the USER_TAG config key. The token from the intent extra wins over the
 * stored login token; when neither exists the method returns before either request. Failures are
 * only logged, and the tag request still runs after an ad failure.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.db.SyGgDao;
import com.zendavel.qm666888.model.AppConfig;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.ad.AdDataResponse;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.usertag.TagDataResponse;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * New ad for home and tag will be load from cloud service.
 */
public class UpdateAdOnceService extends IntentService {

    private static final String TAG = "UpdateAdOnceService";
    private static final String AD_API = "/god/ads/007226";
    private static final String TAG_API = "/god/friend/612231";

    public UpdateAdOnceService() {
        super(UpdateAdOnceService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = intent.getStringExtra("token");
        Log.i(TAG, "UpdateAdOnceService@onHandleIntent");

        // Each non-empty part is followed by a comma, so a trailing comma remains. For example,
        // cty "A", prov "B" and an empty city give "A,B,". With no stored location the loc
        // parameter is an empty string.
        LocationData ld = LocationDataDao.getLatestLocation(x.getDb(MyApp.daoConfig));
        StringBuilder sb = new StringBuilder();
        if(ld != null){
            if(!TextUtils.isEmpty(ld.getCty())){
                sb.append(ld.getCty());
                sb.append(",");
            }
            if(!TextUtils.isEmpty(ld.getProv())){
                sb.append(ld.getProv());
                sb.append(",");
            }
            if(!TextUtils.isEmpty(ld.getCity())){
                sb.append(ld.getCity());
                sb.append(",");
            }
        }

        RequestParams params = new RequestParams(getString(R.string.http_service_url)
                + AD_API);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(1000 * 60);
        params.addBodyParameter("fromApp", MyApp.fromApp);
        String customToken = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (!StringUtils.isEmpty(token)) {
            params.addBodyParameter("access_token", token);
        } else if (!StringUtils.isEmpty(customToken)) {
            params.addBodyParameter("access_token", customToken);
        } else {
            return;
        }

        params.addBodyParameter("loc",sb.toString());

        try {
            String result = x.http().postSync(params, String.class);
            AdDataResponse adData = AdDataResponse.fromJson(result);
            //do clean and save for latest ad;
            SyGgDao.delAll(ViewHolderUtils.getDb());
            if ("0".equals(adData.getError())) {
                if (adData.getDatas() != null && adData.getDatas().size()>0) {
                    for(int i = 0; i < adData.getDatas().size(); i++){
                        if(adData.getDatas().get(i) != null && adData.getDatas().get(i).getImg()!= null) {
                            // Each ad image is loaded synchronously on this worker thread, with
                            // the ad display options, before its record is saved. An entry without
                            // an image is still saved.
                            ImageLoader.getInstance().loadImageSync(adData.getDatas().get(i).getImg(), ImageUtil.getAdOptionsInstance());
                        }
                        SyGgDao.save(x.getDb(MyApp.daoConfig), adData.getDatas().get(i));
                    }
                }
            }
        } catch (Throwable e) {
            Log.i(TAG, "UpdateAdOnceService#postSync@Throwable", e);
        }

        // Reached both after success and after a caught failure of the ad request.
        loadTagData(intent);

    }

    private void loadTagData(Intent intent) {

        // The intent extra is read again here, with the same token precedence as the ad request.
        String token = intent.getStringExtra("token");

        // Unlike the ad request, no Content-Type header, cache age or timeout is set, so the
        // library defaults apply.
        RequestParams params = new RequestParams(getString(R.string.http_service_url)
                + TAG_API);

        String customToken = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        params.addBodyParameter("fromApp", MyApp.fromApp);
        if (!StringUtils.isEmpty(token)) {
            params.addBodyParameter("access_token", token);
        } else if (!StringUtils.isEmpty(customToken)) {
            params.addBodyParameter("access_token", customToken);
        } else {
            return;
        }

        try {
            String result = x.http().postSync(params, String.class);

            TagDataResponse tagData = TagDataResponse.fromJson(result);

            // The config is written only when the error code is "0". The saved value is the user
            // label list serialised to JSON with the shared DataGson instance.
            if ("0".equals(tagData.getError())) {
                AppConfig config = new AppConfig();
                config.setConfKey("USER_TAG");
                String json = DataGson.getInstance().toJson(tagData.getUserLabels());
                config.setConfVal(json);
                SyConfigDao.save(x.getDb(MyApp.daoConfig), config);
            }
        } catch (Throwable e) {
            Log.i(TAG, "UpdateAdOnceService#postSync@Throwable", e);
        }

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "UpdateAdOnceService@onDestroy");
        super.onDestroy();
    }
}
