/*
 * Builds a list of GMsg entries from PicModel photos. Sender fields come from the stored login
 * user, read once through the xUtils DbManager, and content fields come from each picture. Every
 * entry gets the same local gno and a unique gmid from getGmid.
 */
package com.zendavel.qm666888.utils;

import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class GMsgUtils {
    /**
     * 将我的分享的照片转化为未发送的旅拍
     *
     * @param listPics
     */
    public static List<GMsg> myTsToMsg(List<PicModel> listPics) {
        // Stays null when listPics is null or empty, so callers get null rather than an empty
        // list.
        List<GMsg> listTrips = null;
        DbManager dbManager = x.getDb(MyApp.daoConfig);
        LoginUser userInfo = UserProfileDao.getLoginUserInfo(dbManager);
        if (listPics != null && listPics.size() > 0) {
            listTrips = new ArrayList<GMsg>();
            PicModel pic = null;
            for (int i = 0; i < listPics.size(); i++) {
                GMsg trip = new GMsg();
                pic = listPics.get(i);
                // With no stored login user the sender fields stay unset, but the entry is still
                // built and added.
                if (userInfo != null) {

                    if (!StringUtils.isEmpty(userInfo.getNm())) {
                        trip.setNm(userInfo.getNm());
                    }
                    if (!StringUtils.isEmpty(userInfo.getImg())) {
                        trip.setImg(userInfo.getImg());
                    }
                    if (!StringUtils.isEmpty(userInfo.getUoid())) {
                        trip.setOid(userInfo.getUoid());
                    }
                    // Defaults to "N"; only an exact "Y" in the user's bv turns it to "Y".
                    trip.setIsVl("N");
                    if (!StringUtils.isEmpty(userInfo.getBv())) {
                        if ("Y".equals(userInfo.getBv())) {
                            trip.setIsVl("Y");
                        }
                    }
                }

                trip.setTp(MsgType.MSG_TYPE_TP_SHARE);
                trip.setGno("LOC_MY_TRIPSHARE");
                trip.setGmid(getGmid());
                trip.setBf("N");
                trip.setSt("Y");

                if (pic != null) {
                    // The whole PicModel is serialized to JSON as the message body; when pic is
                    // null the entry keeps no message and no picture fields.
                    trip.setMsg(DataGson.getInstance().toJson(pic));
                    if (!StringUtils.isEmpty(pic.getMid())) {
                        trip.setMid(pic.getMid());
                    }
                    trip.setFvr(pic.getFvr());
                    trip.setLts(pic.getLts());
                    trip.setUlts(pic.getUlts());
                    if (!StringUtils.isEmpty(pic.getSid())) {
                        trip.setSid(pic.getSid());
                    }
                }
                listTrips.add(trip);
            }
        }
        return listTrips;
    }
    private static String getGmid(){
        // Same prefix as the gno set on each entry, with a fresh UUID appended so each entry from
        // one call gets a distinct id.
        String gmid =  "LOC_MY_TRIPSHARE";
        String uuid = StringUtils.getUUID();
        gmid = gmid + uuid;
        return gmid;
    }


}
