/*
 * Uploads one user-action event, together with device, location and network details, to the
 * server's event log. onHandleIntent reads the act and ext extras and passes them to uploadAction.
 * uploadAction reads the stored login user and latest location and takes a network label from
 * getNetworkState. It then builds a form POST that adds each optional field only when it has a
 * value. Phone identifiers are added only when READ_PHONE_STATE is granted. The call is
 * synchronous on the worker thread, and a failed request is only printed.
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
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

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

// 点击事件上送服务器事件
public class ClickActionTraceService extends IntentService
{
    /**
     * Codes returned by getNetworkState; uploadAction maps each one to the text label it sends as
     * nwTp.
     */
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_2G = 2;
    public static final int NETWORN_3G = 3;
    public static final int NETWORN_4G = 4;
    public static final int NETWORN_MOBILE = 5;

    /**
     * Event codes that callers pass as the act extra; each is sent unchanged as the act field.
     */
    public static final String EVENT_ACT_ACTIVE = "GO_ACT";                     // 激活
    public static final String EVENT_ACT_GO_BACKGROUND = "GO_BG";               // 退到后台
    public static final String EVENT_ACT_TAP_HEAD = "TAP_HEAD";                 // 点击头像
    public static final String EVENT_ACT_TAP_ME = "TAP_ME";                     // 点击我
    public static final String EVENT_ACT_TAP_SETTING = "TAP_SETTING";           // 点击设置
    public static final String EVENT_ACT_LOGIN_IN = "LOG_IN";                   // 输入验证码
    public static final String EVENT_ACT_MINI_AD = "TAP_MINI_AD";               // 广告栏图标
    public static final String EVENT_ACT_TAP_HEAD_TJ = "TAP_HEAD_TJ";           // 首页推荐模块
    public static final String EVENT_ACT_LOAD_TJ = "LOAD_TJ";                   // 获取推荐列表
    public static final String EVENT_ACT_GPB_SEARCH = "TAP_SEARCH";             // 群搜索
    public static final String EVENT_ACT_TAP_GPB_QR = "TAP_GPB_QR";             // 群扫码加群
    public static final String EVENT_ACT_GPB_IN = "GPB_IN";                     // 进入其他群
    public static final String EVENT_ACT_GPB_OUT = "GPB_OUT";                   // 退出其他群
    public static final String EVENT_ACT_TAP_TJ = "TAP_TJ";
    public static final String EVENT_ACT_TJ_IN = "TJ_IN";                       // 进入他人私社
    public static final String EVENT_ACT_TJ_OUT = "TJ_OUT";                     // 退出他人私社
    public static final String EVENT_ACT_TAP_SQ = "TAP_SQ";                     // 点击我的私社
    public static final String EVENT_ACT_MSG_IN = "MSG_IN";                     // 进入初社
    public static final String EVENT_ACT_MSG_OUT = "MSG_OUT";                   // 退出初社
    public static final String EVENT_ACT_ERR = "ERR";                           // 错误统计

    public static final String GPB_CREATE = "GPB_CREATE";                       // 计算群创建次数

    public static final String EVENT_C_PD_BAR = "C_PD_BAR";                           // 点击商品条

    public static final String EVENT_C_PD_ORD = "C_PD_ORD";                           // 点击帮你下单

    public static final String EVENT_CHANGE_SQ_PIC = "CHANGE_SQ_PIC";                  // 修改私社图片

    public static final String EVENT_CHANGE_SQ_NM = "CHANGE_SQ_NM";                    // 修改私社名称

    public static final String EVENT_SEND_LINK = "SEND_LINK";                          // 发送地址


    private Context mContext;
    private MyApp mApp;

    public ClickActionTraceService()
    {
        super(ClickActionTraceService.class.getName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        mContext = this;
        mApp = (MyApp) getApplication();

        // Either extra may be absent; a null act or ext is left out of the request rather than
        // sent empty.
        String act = intent.getStringExtra("act");
        String ext = intent.getStringExtra("ext");

        uploadAction(mContext, act, ext);
    }

    /** 点击事件上送给服务器
     *
     * @param context
     * @param act
     * @param ext
     */
    private void uploadAction(Context context, String act, String ext)
    {
        // 登陆用户信息
        LoginUser loginUser = UserProfileDao.getLoginUserInfo(mApp.db);

        // Latest stored location; when there is none, every location field stays null and is
        // omitted.
        LocationData ld = LocationDataDao.getLatestLocation(mApp.db);
        String ct = null;
        String province = null;
        String city = null;
        String town = null;
        String lat = null;
        String lng = null;
        if (ld != null) {

            if (!StringUtils.isEmpty(ld.getCty())) {

                ct = ld.getCty();
            }

            if (!StringUtils.isEmpty(ld.getProv())) {

                province = ld.getProv();
            }

            if (!StringUtils.isEmpty(ld.getCity())) {

                city = ld.getCity();
            }

            // Town joins district and street, e.g. district A and street B give AB. With only a
            // street, the street alone is used. With no street it stays null even when a district
            // is known.
            if (!StringUtils.isEmpty(ld.getStreet()) && !StringUtils.isEmpty(ld.getDistrict())) {
                town = ld.getDistrict() + ld.getStreet();

            } else if (!StringUtils.isEmpty(ld.getStreet())) {
                town = ld.getStreet();

            } else {
                town = null;
            }

            // A coordinate of 0 or below is treated as unset and left out, so negative longitudes
            // or latitudes are also dropped.
            if (ld.getLng() > 0) {

                lng = "" + ld.getLng();
            }

            if (ld.getLat() > 0) {

                lat = "" + ld.getLat();
            }
        }

        // 网络类型
        int na = getNetworkState(context);
        // The default label unkown covers NETWORN_NONE and any code without a case below.
        String network = "unkown";
        switch (na)
        {
            case NETWORN_WIFI:
                network = "WiFi";
                break;
            case NETWORN_2G:
                network = "2G";
                break;
            case NETWORN_3G:
                network = "3G";
                break;
            case NETWORN_4G:
                network = "4G";
                break;
            case NETWORN_MOBILE:
                network = "MOBILE";
                break;
        }

        // Posts to the SSL base URL, unlike the group services, which use the plain service URL.
        RequestParams param = new RequestParams(this.getString(R.string.http_ssl_service_url) + "/dtc/dl/save");
        param.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        param.setCacheMaxAge(1000 * 30);
        param.setConnectTimeout(1000 * 60);

        String access_token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        // Without a token the event is dropped, after the location and network lookups above have
        // already run.
        if (StringUtils.isEmpty(access_token))
        {
            return;
        }
        param.addBodyParameter("access_token", access_token);
        param.addBodyParameter("fromApp", MyApp.fromApp);

        // oid is sent only when a login user exists and has a uoid.
        if (loginUser != null) {
            if (loginUser.getUoid() != null) {
                param.addBodyParameter("oid", loginUser.getUoid());
            }
        }
        if (act != null) {
            param.addBodyParameter("act", act);
        }
        if (ext != null) {
            param.addBodyParameter("ext", ext);
        }
        if (ct != null) {
            param.addBodyParameter("cty", ct);
        }
        if (province != null) {
            param.addBodyParameter("prov", province);
        }
        if (city != null) {
            param.addBodyParameter("city", city);
        }
        if (town != null) {
            param.addBodyParameter("str", town);
        }
        if (lng != null)
        {
            param.addBodyParameter("lng", lng);
        }
        if (lat != null) {
            param.addBodyParameter("lat", lat);
        }
        if (network != null) {
            param.addBodyParameter("nwTp", network);
        }

        // ip
        if (NetUtils.getPhoneIp() != null)
        {
            param.addBodyParameter("ip",  NetUtils.getPhoneIp());
        }

        // brand(machine)
        String phoneBrand = Build.BRAND;
        if (phoneBrand != null)
        {
            param.addBodyParameter("clientBrand", phoneBrand);
        }

        // os version
        String androidVersion = Build.VERSION.RELEASE;
        if (androidVersion != null)
        {
            // Sent as the text Android followed by the release string, e.g. Android 9.
            param.addBodyParameter("clientOs", "Android " + androidVersion);
        }

        // app version
        if (!StringUtils.isEmpty(MineUtils.getVersion(context)))
        {
            // The version is read twice, once for the empty check and once for the value.
            param.addBodyParameter("appVer", MineUtils.getVersion(context));
        }

        // user device info
        TelephonyManager tm = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
        // Identifiers are read only when READ_PHONE_STATE is granted; without it the request goes
        // out with no sn or imei field.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            // The getDeviceId value is sent as sn when it is non-null.
            String imei = tm.getDeviceId();

            String imei1 = null;
            // getImei exists only from API level 26 (O), so on older devices imei1 stays null and
            // the Android ID fallback below applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei1 = tm.getImei();
            }
            String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (imei != null)
            {
                param.addBodyParameter("sn", imei);
            }

            // imei prefers the getImei value; otherwise it is the Android ID with the prefix
            // androidId_; with neither, the field is omitted.
            if (!StringUtils.isEmpty(imei1)) {
                param.addBodyParameter("imei", imei1);
            } else if (!StringUtils.isEmpty(androidId)) {
                param.addBodyParameter("imei", "androidId_" + androidId);
            }
        }

        String message = null;
        // Blocking call on the worker thread; on any failure message stays null and the parsing
        // below is skipped.
        try {

            message = x.http().postSync(param, String.class);

        } catch (Throwable e) {

            e.printStackTrace();
        }

        if (message != null) {

            EntityData ret = EntityData.fromJson(message);
            if (ret != null) {
                if ("0".equals(ret.getError())) {
                }
            }
        }
    }

    /**
     * 网络类型
     * @param context
     * @return
     */
    public static int getNetworkState(Context context) {
        // Checks WiFi before mobile, so a device with both connected reports NETWORN_WIFI.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) { // 为null,认为没有网络
            return NETWORN_NONE;
        }

        // 获取网络信息
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        // With no active network, or one that is not available, the method falls through to
        // NETWORN_NONE.
        if (activeNetInfo != null && activeNetInfo.isAvailable()) { // 判断是否能够用
            NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                // CONNECTING counts the same as CONNECTED, so a WiFi link still being set up
                // already reports NETWORN_WIFI.
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING) {
                        return NETWORN_WIFI;
                    }
                }
            }

            networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                String strSubTypeName = networkInfo.getSubtypeName();
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {

                    // The generation comes from the active network's subtype, while the connected
                    // test uses the mobile network's state; e.g. LTE gives NETWORN_4G, HSPA gives
                    // NETWORN_3G and EDGE gives NETWORN_2G.
                    switch (activeNetInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return NETWORN_2G;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            return NETWORN_3G;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return NETWORN_4G;
                        // Subtypes without a case fall back to matching the subtype name text,
                        // ignoring case.
                        default:
                            // 中国移动 联通 电信 三种3G制式
                            if(strSubTypeName.equalsIgnoreCase("TD-SCDMA") || strSubTypeName.equalsIgnoreCase("WCDMA") || strSubTypeName.equalsIgnoreCase("CDMA2000")) {

                                return NETWORN_3G;

                            } else {

                                // Any other subtype name is reported as generic mobile.
                                return NETWORN_MOBILE;
                            }
                    }

                }
            }
        }
        return NETWORN_NONE;
    }
}
