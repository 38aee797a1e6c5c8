/*
 * Fetches the signed-in user's profile over the SSL service URL and saves it locally. It then
 * broadcasts ACTION_LOAD_USER_DATA_FINISH and copies the user's image and name into the matching
 * contact row. The access token comes from the intent extra, otherwise from the stored login; with
 * neither, nothing is requested. Every failure is swallowed without logging.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateUserInfoService extends IntentService {

    private static final String TAG = "UpdateUserInfoService";
    /**
     * Path of the profile endpoint that is posted to below.
     */
    private static final String AD_API = "/base/profile/v2/gUp";

    public UpdateUserInfoService(){
        super(UpdateUserInfoService.class.getName());
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        String token = intent.getStringExtra("token");
        try{
            String customToken = LoginDao.getToken(x.getDb(MyApp.daoConfig));
            RequestParams params = new RequestParams(getString(R.string.http_ssl_service_url) + AD_API);
            params.addHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
            params.setCacheMaxAge(1000*30);
            params.setConnectTimeout(1000*60);
            params.addBodyParameter("fromApp", MyApp.fromApp);
            if(!StringUtils.isEmpty(token)){
                params.addBodyParameter("access_token",token);
            }else if(!StringUtils.isEmpty(customToken)){
                params.addBodyParameter("access_token",customToken);
            }else{
                // This return sits inside the try block and ends the call with nothing sent.
                return;
            }

            String result2= x.http().postSync(params, String.class);
            // A null or empty body is skipped, and the profile is saved only when its error is
            // "0".
            if(result2 != null && result2.length() >0){
                LoginUser user= LoginUser.fromJson(result2);
                if(user != null && "0".equals(user.getError())){
                    user.setBkImg(user.getBkImg());
                    UserProfileDao.saveLoginUserInfo(x.getDb(MyApp.daoConfig), user);
                    // The broadcast goes out after the profile is saved but before the contact row
                    // is updated.
                    Intent loadDataIntent = new Intent("ACTION_LOAD_USER_DATA_FINISH");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(loadDataIntent);
                    // Keyed by the user's uoid, so the contact entry for this user gets the new
                    // head image and name.
                    ContactDao.setUserHeadImgAndName(x.getDb(MyApp.daoConfig),user.getUoid(),user.getImg(),user.getNm());
                }
            }
        }catch (Throwable e){

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
