/*
 * Builds snapshots of permission and binding state on demand. isAuth combines the notification and
 * location checks with the WeChat-binding value stored in the login database, and openDoorAuth
 * combines the storage and Bluetooth checks. Each call returns a new model, so callers must call
 * again to see later changes.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.content.Context;

import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.AuthModel;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.utils.PermissionUtils;

import org.xutils.DbManager;
import org.xutils.x;

public class WxAuthUtils {

    /**
     * Every flag is set explicitly. The WeChat flag is true only when the stored value is exactly
     * "Y"; any other value, including null, gives false.
     */
    public static WxAuthModel isAuth(Context context){
        WxAuthModel authModel = new WxAuthModel();
        if (PermissionUtils.hasNotificationEnabled(context)) {
            authModel.setAuthNoti(true);
        }else {
            authModel.setAuthNoti(false);
        }

        if (LocatedFromAmapService.checkLocationPermission(context)) {
            authModel.setAuthLoc(true);
        } else {
            authModel.setAuthLoc(false);
        }

        DbManager db = x.getDb(MyApp.daoConfig);
        if("Y".equals(LoginDao.getIsBindWx(db))){
            authModel.setAuthWx(true);
        }else{
            authModel.setAuthWx(false);
        }

        return authModel;
    }

    public static AuthModel openDoorAuth(Context context){
        AuthModel authModel = new AuthModel();
        if (PermissionUtils.checkReadPermissions(context)) {
            authModel.setAuthWrite(true);
        }else {
            authModel.setAuthWrite(false);
        }

        if (PermissionUtils.checkBt(context)) {
            authModel.setAuthBluetooth(true);
        } else {
            authModel.setAuthBluetooth(false);
        }

        return authModel;
    }
}
