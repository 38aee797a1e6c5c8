package com.zendavel.qm666888.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zendavel.qm666888.app.MyApp;

/**
 * Hands a route to the AMap or Baidu map app.
 */
public class MapUtil {

    public static boolean isInstallByRead(String packageName) {
        try {
            MyApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** AMap navigation to lat/lon; dev 1 means the coordinates need no offsetting. */
    public static void goToNaviActivity(Context context, String sourceApplication, String poiname, String lat,
                                        String lon, String dev, String style) {
        StringBuilder sb = new StringBuilder("androidamap://navi?sourceApplication=").append(sourceApplication);
        if (!StringUtils.isEmpty(poiname)) {
            sb.append("&poiname=").append(poiname);
        }
        sb.append("&lat=").append(lat).append("&lon=").append(lon)
                .append("&dev=").append(dev).append("&style=").append(style);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /** Baidu map directions from origin to destination ("lat,lng" or a place name). */
    public static void goToBaiduActivity(Context context, String origin, String destination, String mode, String region,
                                         String originRegion, String destinationRegion, String coordType, String zoom,
                                         String src) {
        StringBuilder sb = new StringBuilder("baidumap://map/direction?");
        if (!StringUtils.isEmpty(origin)) {
            sb.append("origin=").append(origin).append("&");
        }
        sb.append("destination=").append(destination).append("&mode=").append(mode);
        append(sb, "region", region);
        append(sb, "origin_region", originRegion);
        append(sb, "destination_region", destinationRegion);
        append(sb, "coord_type", coordType);
        append(sb, "zoom", zoom);
        append(sb, "src", src);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (!StringUtils.isEmpty(value)) {
            sb.append("&").append(key).append("=").append(value);
        }
    }
}
