/*
 * Asks the server for recommended groups that match the stored area record, merges them into the
 * local door-type group table and reports the result to the UI by local broadcast. onHandleIntent
 * records the caller's fromSearch flag and then runs loadGroup on the IntentService worker thread,
 * where the blocking HTTP call is allowed. On success loadGroup keeps the unread counts of the
 * groups already stored, replaces the stored list and broadcasts ACTION_TG_GP_LIST. An error code,
 * a missing group list or any exception broadcasts ACTION_D_UPDATE_DOORS_GP_LIST instead.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.dopen.db.TgDao;
import com.zendavel.qm666888.act.follow.dopen.model.TgModel;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.SyLrResp;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 根据地址来查询所属的群列表，并保存到数据库中
 */
public class TgGrpService extends IntentService {

    private static final String TAG = "TgGrpService";
    private MyApp mApp;
    /**
     * The success broadcast forwards this value only when it is "Y".
     */
    private String fromSearch;

    private Context mContext = this;

    public TgGrpService() {
        super(DoorsGrpService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mApp = (MyApp) getApplication();
        fromSearch = intent.getStringExtra("fromSearch");
        loadGroup();
    }

    private void loadGroup() {
        RequestParams message = new RequestParams(getString(R.string.http_service_url) + "/god/intercom/tuijianGroupGet");
        message.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // Both values are in milliseconds: a 30,000 ms (30 s) cache age and a 60,000 ms (60 s)
        // connect timeout.
        message.setCacheMaxAge(1000 * 30);
        message.setConnectTimeout(1000 * 60);
        message.addBodyParameter("fromApp", MyApp.fromApp);
        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (!StringUtils.isEmpty(token)) {
            message.addBodyParameter("access_token", token);
        } else {
            // With no stored token the method returns before any request and sends no broadcast at
            // all, neither the success action nor the fallback one.
            return;
        }
        // 地区
        List<TgModel> list = TgDao.gTgList(ViewHolderUtils.getDb());
        // Only the first stored TgModel is used. Each location field is sent only when it is
        // non-null, so an empty table sends no location parameters.
        if(list != null && list.size()>0){
            TgModel tm = list.get(0);
            if(tm.getArea() != null){
                message.addBodyParameter("area", tm.getArea());
            }
            if(tm.getCommName() != null){
                message.addBodyParameter("commName", tm.getCommName());
            }
            if(tm.getCity() != null){
                message.addBodyParameter("city", tm.getCity());
            }
            if(tm.getProvince() != null){
                message.addBodyParameter("province", tm.getProvince());
            }
         }
         // only the URI is logged so the access token stays out of the log
         Log.i(TAG, "message 1=" + message.getUri());

        try {
            String message2 = x.http().postSync(message, String.class);
            if(message2 != null){
                Log.i(TAG,"message 1=" + message2);
            }
            SyLrResp response2 = SyLrResp.fromJson(message2);
            // The server signals success with error "0". Any other code, or a null parse result,
            // goes to the fallback broadcast.
            if (response2 != null && "0".equals(response2.getError()) && response2.getGroups() != null) {
                // The stored groups are read before the table is wiped below, which is what
                // carries unread counts across the refresh. For example, a stored group with gno
                // "A" and 3 unread gives the incoming group "A" 3 unread.
                List<SyLR> lstGps = GpDao.findGpList(mApp.db, GpType.GP_TYPE_DOOR);
                for (SyLR gp : response2.getGroups()) {
                    gp.setGpTp(GpType.GP_TYPE_DOOR);
                    gp.setFromTg("Y");//周边群标识设置为Y
                    if (lstGps != null) {
                        for (SyLR option : lstGps) {
                            if (option.getGno().equals(gp.getGno())) {
                                gp.setUnRead(option.getUnRead());
                                break;
                            }
                        }
                    }
                    FollowUtils.updateLastMsgWithNewGp(mContext, gp);
                    // The group's lt takes the last message's timestamp only when a last message
                    // was attached.
                    if(gp.getLastMsg() != null)
                       gp.setLt(gp.getLastMsg().getLts());
                }
                // The delete runs only after the merge loop, and then every returned group is
                // saved, so the table ends up holding the server's list.
                GpDao.deleteAll(ViewHolderUtils.getDb());
                for (SyLR gp : response2.getGroups()) {
                    GpDao.saveSyGp(x.getDb(MyApp.daoConfig), gp);
                }
                Intent intent = new Intent("ACTION_TG_GP_LIST");
                if("Y".equals(fromSearch)){
                    intent.putExtra("fromSearch",fromSearch);
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } else {
                Intent intent = new Intent("ACTION_D_UPDATE_DOORS_GP_LIST");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        } catch (Throwable e) {
            Intent intent = new Intent("ACTION_D_UPDATE_DOORS_GP_LIST");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            try {
                // Only an HttpException carries a server error code. For any other throwable the
                // cast fails, the empty catch absorbs it, and only the fallback broadcast remains.
                HttpException ex1 = (HttpException) e;
                String errorCode = ex1.getErrorCode();
                LoadChatDataUtils.handleThrowable(mContext, errorCode);
            } catch (Exception ex) {

            }
        }
    }

}
