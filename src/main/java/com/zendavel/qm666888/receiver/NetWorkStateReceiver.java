/*
 * Turns each system connectivity broadcast into an in-process broadcast saying whether any network
 * is connected. On API 21 and later it checks every network the ConnectivityManager reports. Below
 * that level it checks only the Wi-Fi and mobile network types.
 */
package com.zendavel.qm666888.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 描述：监听网络状态改变并发送广播
 *
 */
public class NetWorkStateReceiver extends BroadcastReceiver
{

    /**
     * Exactly one of ACTION_DALVADEX_NET or ACTION_DALVADEX_NO_NET is sent on every call. It goes
     * through LocalBroadcastManager, so only receivers registered in this process see it.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {


        // getAllNetworks exists from API 21. The loop stops at the first connected network and
        // skips networks whose info is null. With an empty array hasNet stays false, so NO_NET is
        // sent.
        if (Build.VERSION.SDK_INT >= 21){
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivity.getAllNetworks();
            Boolean hasNet = false;
            for (int i=0; i<networks.length; i++){
                //获取与每个Network相关的NetworkInfo
                NetworkInfo networkInfo = connectivity.getNetworkInfo(networks[i]);
                if (null != networkInfo){
                    if (networkInfo.isConnected()) {
                        hasNet = true;
                        break;
                    }
                }
            }
            if (hasNet) {
                Intent netReceiver = new Intent("ACTION_DALVADEX_NET");
                LocalBroadcastManager.getInstance(context).sendBroadcast(netReceiver);
            } else {
                // 没有网络连接，发起通知
                Intent netReceiver = new Intent("ACTION_DALVADEX_NO_NET");
                LocalBroadcastManager.getInstance(context).sendBroadcast(netReceiver);

            }
        } else {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo gprs = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A null NetworkInfo means the device has no network of that type, so it counts as not
            // connected.
            boolean wifiOn = wifi != null && wifi.isConnected();
            boolean gprsOn = gprs != null && gprs.isConnected();

            // The first three branches all send NET; only Wi-Fi and mobile both off sends NO_NET.
            // For example, Wi-Fi off with mobile on still reports a connection.
            if (wifiOn && gprsOn) {
                Intent netReceiver = new Intent("ACTION_DALVADEX_NET");
                LocalBroadcastManager.getInstance(context).sendBroadcast(netReceiver);
            } else if (wifiOn && !gprsOn) {
                Intent netReceiver = new Intent("ACTION_DALVADEX_NET");
                LocalBroadcastManager.getInstance(context).sendBroadcast(netReceiver);
            } else if (!wifiOn && gprsOn) {
                Intent netReceiver = new Intent("ACTION_DALVADEX_NET");
                LocalBroadcastManager.getInstance(context).sendBroadcast(netReceiver);
            } else {
                // 没有网络连接，发起通知
                Intent netReceiver = new Intent("ACTION_DALVADEX_NO_NET");
                LocalBroadcastManager.getInstance(context).sendBroadcast(netReceiver);

            }
        }
    }
}
