/*
 * Turns each intent describing a user action into one form-encoded POST to the server's log
 * endpoint, on the IntentService worker thread. onHandleIntent copies the intent extras, and
 * uploadAction adds more fields before sending synchronously. The added fields are the logged-in
 * user's mobile and id, the latest stored location, the IP address, device and OS details and the
 * app version. The device id is added only when READ_PHONE_STATE is granted. The reply is parsed
 * but changes nothing, and a separate static helper sorts the active network into the NETWORN_
 * codes.
 */
package com.zendavel.qm666888.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.my.MineUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class UsrActionTraceService extends IntentService {

    /**
     * Public action codes; this class never reads them itself. USR and RED keep a trailing space
     * inside the string, so any comparison must include it.
     */
    public static final String CLICK_CHAT_ADMIN = "CLICK_CHAT_ADMIN";
    public static final String CLICK_PROMOTION_BAR = "CLICK_PROMOTION_BAR";
    public static final String CLICK_PROMOTION_ITEM = "CLICK_PROMOTION_ITEM";
    public static final String CLICK_PROMOTION_ORDER = "CLICK_PROMOTION_ORDER";

    public static final String CLICK_LINK = "CLICK_LINK";
    public static final String CLICK_NOTIFICATION = "CLICK_NOTIFICATION";
    public static final String CLICK_GROUP = "CLICK_GROUP";
    public static final String CLICK_PUBLISHER = "CLICK_PUBLISHER";
    public static final String CLICK_TEXT = "CLICK_TEXT";
    public static final String APP_OPEN = "APP_OPEN";
    public static final String CLICK_LIKE = "CLICK_LIKE";
    public static final String CLICK_REOPENDOOR = "CLICK_REOPENDOOR";
    public static final String PLAY_OPENDOOR_VIDEO = "PLAY_OPENDOOR_VIDEO";
    public static final String GNO = "GNO";
    public static final String USR = "USR ";
    public static final String PROD = "PROD";
    public static final String RED = "RED ";
    public static final String MID = "MID";
    public static final String CLICK_POSITION ="CLICK_POSITION";
    public static final String PLAY_VIDEO_DURATION = "PLAY_VIDEO_DURATION";
    public static final String CAN_NO_PAY_PRODUCT = "CAN_NO_PAY_PRODUCT";
    public static final String WANT_MORE_PRODUCT = "WANT_MORE_PRODUCT";
    public static final String NO_INTERESTED_PRODUCT = "NO_INTERESTED_PRODUCT";
    public static final String REDPACKAGE_CLICK = "REDPACKAGE_CLICK";
    public static final String CLICK_SHARE = "CLICK_SHARE";
    public static final String NTY_PERMISSION = "NTY_PERMISSION";
    public static final String NTY_PERMISSION_OFF = "NTY_PERMISSION_OFF";

    public UsrActionTraceService() {
        // IntentService uses this string only as the name of its worker thread, so the other class
        // name here has no effect on behaviour.
        super(ClickActionTraceService.class.getName());
    }

    /**
     * Both fields are reset at the start of every onHandleIntent, and uploadAction needs mApp to
     * be set before it reads the database.
     */
    private Context mContext;
    private MyApp mApp;
    /**
     * Return values of getNetworkState; nothing else in this class uses them.
     */
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_2G = 2;
    public static final int NETWORN_3G = 3;
    public static final int NETWORN_4G = 4;
    public static final int NETWORN_MOBILE = 5;

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService handles queued intents one at a time on a background thread, which is why
        // the blocking postSync in uploadAction is allowed here.
        mContext = this;
        mApp=(MyApp)getApplication();
        String tp1 = intent.getStringExtra("tp1");
        String relTp = intent.getStringExtra("relTp");
        String relId = intent.getStringExtra("relId");
        String duration = intent.getStringExtra("duration");
        String gno=intent.getStringExtra("gno");
        String entId=intent.getStringExtra("entId");
        // The ext1 extra is held as witch and sent back under the same key. Any missing extra
        // arrives as null, and uploadAction leaves that field out.
        String witch=intent.getStringExtra("ext1");
        String originGno=intent.getStringExtra("originGno");
        uploadAction(mContext, tp1, relTp, relId, duration,witch,gno,entId,originGno);
    }

    /**
     * Sends nothing unless both a stored login user and a non-empty access token exist. Each
     * optional field is added only when it is non-null, and the server reply is not passed back to
     * the caller.
     */
    private void uploadAction(final Context context, String tp1, String relTp, String relId, String duration, String witch,String gno,String entId,String originGno){
        // Without a stored login user the upload is skipped entirely.
        LoginUser loginUser= UserProfileDao.getLoginUserInfo(mApp.db);
        if(loginUser==null){
            return;
        }
        LocationData locationData= LocationDataDao.getLatestLocation(mApp.db);
        String lng=null;
        String lat=null;
        if(locationData!=null){
            // Only strictly positive coordinates are kept. For example, lng -73.9 or 0.0 becomes
            // null, so that field is not sent at all.
            lng=locationData.getLng()>0?locationData.getLng()+"":null;
            lat=locationData.getLat()>0?locationData.getLat()+"":null;
        }
        String url=context.getString(R.string.http_ssl_service_url) + "/god/calc/sendLogData";
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // The cache age is 30 000 ms and the connect timeout is 60 000 ms.
        params.setCacheMaxAge(30 * 1000);
        params.setConnectTimeout(60 * 1000);
        // The token comes from the database behind MyApp.daoConfig, which differs from the mApp.db
        // used for the user and location. If the token is empty, the request built above is simply
        // dropped.
        final String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (!StringUtils.isEmpty(token)) {
            params.addBodyParameter("access_token", token);
            params.addBodyParameter("fromApp", MyApp.fromApp);
            if (tp1 != null) params.addBodyParameter("tp1", tp1);
            if (relTp != null) params.addBodyParameter("relTp", relTp);
            if (relId != null) params.addBodyParameter("relId", relId);
            if (duration != null) params.addBodyParameter("duration", duration);
            if(gno!=null) params.addBodyParameter("gno",gno);
            if(entId!=null) params.addBodyParameter("entId",entId);
            Log.d("usrAction lock id","======="+entId);
            if(loginUser!=null && loginUser.getMp()!=null)params.addBodyParameter("mobile",loginUser.getMp());
            if(witch!=null) params.addBodyParameter("ext1",witch);
            if(loginUser!=null && loginUser.getUoid()!=null) params.addBodyParameter("oid",loginUser.getUoid());
            if(lng!=null) params.addBodyParameter("lng",lng);
            if(lat!=null) params.addBodyParameter("lat",lat);
            if(NetUtils.getPhoneIp()!=null) params.addBodyParameter("ip",NetUtils.getPhoneIp());
            String brand= Build.BRAND;
            if(brand!=null) params.addBodyParameter("brand",brand);
            String model=Build.MODEL;
            if(model!=null) params.addBodyParameter("model",model);
            String releaseVersion=Build.VERSION.RELEASE;
            // Sent as "Android " plus the release string, for example "Android 9".
            if(releaseVersion!=null) params.addBodyParameter("clientOs","Android "+releaseVersion);
            if(!StringUtils.isEmpty(MineUtils.getVersion(context))) params.addBodyParameter("appVer",MineUtils.getVersion(context));
            if(originGno!=null) params.addBodyParameter("originGno",originGno);



            TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);

            // getDeviceId needs READ_PHONE_STATE, so without the grant the sn field is just left
            // out and the upload still goes ahead.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                String phoneNumber = tm.getDeviceId();
                if(phoneNumber!=null) params.addBodyParameter("sn",phoneNumber);
            }

            String data = null;
            try {
                // Blocks this worker thread until the reply arrives. Any Throwable is only
                // printed, data stays null, and the action is lost with no retry.
                data = x.http().postSync(params, String.class);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // The reply is parsed as EntityData, but no branch acts on it, so success and failure
            // end the same way.
            if (data != null) {
                EntityData entityData = EntityData.fromJson(data);
                if (entityData != null) {
                    if ("0".equals(entityData.getError())) {
                    }
                }
            }
        }
    }


    /**
     * 获取网络状态
     */
    public static int getNetworkState(Context ctx) {
        // Returns NETWORN_NONE when there is no connectivity service.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORN_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Wi-Fi is checked first, so a device with both Wi-Fi and mobile connected or connecting
        // reports NETWORN_WIFI.
        if ((info != null) && info.isAvailable()) {
            NetworkInfo netWorkinfo;
            netWorkinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netWorkinfo != null) {
                NetworkInfo.State state = netWorkinfo.getState();
                if ((state != null)
                        && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {

                    return NETWORN_WIFI;

                }
            }
            netWorkinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netWorkinfo != null) {
                NetworkInfo.State state = netWorkinfo.getState();
                String type = netWorkinfo.getSubtypeName();
                if ((state != null)
                        && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    // The generation comes from the active network's subtype, while the connected
                    // test just above uses the mobile network's state.
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return NETWORN_2G;
                        case TelephonyManager.NETWORK_TYPE_LTE:// LTE是3g到4g的过渡，是3.9G的全球标准
                            return NETWORN_4G;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            return NETWORN_3G;

                        default:
                            // For subtypes not listed above, the subtype name decides. For
                            // example, an unlisted code named "WCDMA" gives NETWORN_3G, and any
                            // other name gives NETWORN_MOBILE.
                            if (type.equalsIgnoreCase("TD-SCDMA")
                                    || type.equalsIgnoreCase("WCDMA")
                                    || type.equalsIgnoreCase("CDMA2000")) {
                                return NETWORN_3G;
                            } else {
                                return NETWORN_MOBILE;
                            }
                    }

                }
            }
        }
        // Reached when the active network is missing or unavailable, or when neither Wi-Fi nor
        // mobile is connected or connecting.
        return NETWORN_NONE;
    }

}
