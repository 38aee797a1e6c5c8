package com.zendavel.qm666888.service;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.utils.DateUtil;

/**
 * Takes one location fix from the amap client, stores it as the latest LocationData (beCn "Y"
 * inside China) and stops. A fix inside China is announced with ACTION_LOCATED_CHINA.
 */
public class LocatedFromAmapService extends Service implements AMapLocationListener {
    private AMapLocationClient locationClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!checkLocationPermission(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setOnceLocation(true);
            option.setHttpTimeOut(30000);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
        }
        locationClient.startLocation();
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (loc != null && loc.getErrorCode() == 0) {
            LocationData ld = new LocationData();
            ld.setCty(loc.getCountry());
            ld.setProv(loc.getProvince());
            ld.setCity(loc.getCity());
            ld.setDistrict(loc.getDistrict());
            ld.setStreet(loc.getStreet());
            ld.setAddress(loc.getAddress());
            ld.setAoiName(loc.getAoiName());
            ld.setLat(loc.getLatitude());
            ld.setLng(loc.getLongitude());
            ld.setLts(DateUtil.getSysTimeSecond());
            ld.setBeCn("N");
            if (ld.getLat() > 0 && ld.getLng() > 0
                    && new CoordinateConverter(this).isAMapDataAvailable(ld.getLat(), ld.getLng())) {
                ld.setBeCn("Y");
            }
            MyApp app = (MyApp) getApplication();
            LocationDataDao.delAllData(app.db);
            LocationDataDao.save(app.db, ld);
            if ("Y".equals(ld.getBeCn())) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_LOCATED_CHINA"));
            }
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /** Coarse or fine location is granted. */
    public static boolean checkLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The user has turned location off for this app (the app op is refused), so asking again shows nothing. */
    public static boolean checkLocationDeniedPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkLocationPermission(context)) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_FINE_LOCATION, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_IGNORED || mode == AppOpsManager.MODE_ERRORED;
    }

    /** The phone's location service (GPS or network) is on. */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
