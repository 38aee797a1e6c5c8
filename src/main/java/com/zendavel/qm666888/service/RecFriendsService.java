/*
 * Syncs the server's matched phone contacts into the local contacts table. A synchronous POST with
 * fromApp and the login token goes to the SSL service URL. Each matched contact with isDel 0 is
 * saved, and any other is deleted by phone number. After a non-empty list it stores the config
 * RECOMMEND_FRIENDS = "1" and broadcasts ACTION_MAIN_NEW_FRINED_ADD and ACTION_UPDATE_INVITE. An
 * empty or missing list changes nothing, and exceptions are logged.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.PhoneContactsDAO;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.model.AppConfig;
import com.zendavel.qm666888.model.phonecontacts.MatchPhoneContactReponse;
import com.zendavel.qm666888.model.phonecontacts.PhoneContact;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @description: 匹配手机通讯录
 */
public class RecFriendsService extends IntentService {

    private static final String TAG = "RecFriendsService";

    public RecFriendsService() {
        super(RecFriendsService.class.getName());
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Log.i(TAG,"推荐朋友");
            // This request uses the http_ssl_service_url resource as its base.
            String requestUrl = getString(R.string.http_ssl_service_url)
                    + "/god/friend/a/658911";
            RequestParams params = new RequestParams(requestUrl);
            // 设置连接头
            params.addHeader("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // 设置缓存有效期
            params.setCacheMaxAge(1000 * 30);
            params.setConnectTimeout(60000);
            // 添加参数
            params.addBodyParameter("fromApp", MyApp.fromApp);
            String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
            // With no login token the run ends before any request.
            if (StringUtils.isEmpty(token)){
                return;
            }
            params.addBodyParameter("access_token", token);
            String response = x.http().postSync(params, String.class);
            MatchPhoneContactReponse res = MatchPhoneContactReponse
                    .fromJson(response);
            // A null result, a null list or an empty list skips all storing, the flag and both
            // broadcasts.
            if (res != null && res.getMatchFriends()!=null && res.getMatchFriends().size() >0){
                for (int i = 0; i<res.getMatchFriends().size(); i++){
                    PhoneContact contact = res.getMatchFriends().get(i);
                    // isDel 0 means save; any other value, e.g. 1, removes the contact stored
                    // under that tel.
                    if (contact.getIsDel() == 0)
                        PhoneContactsDAO.savePhoneContact(x.getDb(MyApp.daoConfig), contact);
                    else
                        PhoneContactsDAO.deletePhoneContact(x.getDb(MyApp.daoConfig), contact.getTel());
                }
                // Written after every non-empty sync, always with the value "1".
                AppConfig appConfig = new AppConfig();
                appConfig.setConfKey("RECOMMEND_FRIENDS");
                appConfig.setConfVal("1");
                SyConfigDao.save(x.getDb(MyApp.daoConfig), appConfig);
                //通知ui
                Intent intent1 = new Intent("ACTION_MAIN_NEW_FRINED_ADD");
                // Sent only after all database writes, so receivers that reload see the updated
                // contacts.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);
                Intent inviteIntent = new Intent("ACTION_UPDATE_INVITE");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(inviteIntent);
            }
        } catch (Throwable throwable){
            Log.i(TAG,"Throwable",throwable);
        }
    }

}
