package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.act.chat.model.ChatOpenModel;
import com.zendavel.qm666888.act.chat.model.GpAdminStatementModel;
import com.zendavel.qm666888.act.follow.dopen.model.AdIndexModel;
import com.zendavel.qm666888.act.follow.dopen.model.LockShowVideoModel;
import com.zendavel.qm666888.act.follow.dopen.model.TgModel;
import com.zendavel.qm666888.act.my.model.UnDealOrderModel;
import com.zendavel.qm666888.act.playlist.model.PlayGuideModel;
import com.zendavel.qm666888.model.DoorAdModel;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.model.GenPwdModel;
import com.zendavel.qm666888.model.NewAdModel;
import com.zendavel.qm666888.model.OpenDTmModel;
import com.zendavel.qm666888.model.RcmLikeModel;
import com.zendavel.qm666888.model.TimeStamp;
import com.zendavel.qm666888.model.TsComment.TsComment;
import com.zendavel.qm666888.model.ad.AdData;
import com.zendavel.qm666888.model.audio.DoneAudio;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.contacts.MyFriend;
import com.zendavel.qm666888.model.dopen.DContactModel;
import com.zendavel.qm666888.model.dopen.DoorModel;
import com.zendavel.qm666888.model.dopen.GpAdminsModel;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.model.group.CataModel;
import com.zendavel.qm666888.model.group.SuperGpModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.liveroom.LRoomTag;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.logging.LogLiving;
import com.zendavel.qm666888.model.logging.LogStat;
import com.zendavel.qm666888.model.msg.DraftMsg;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.MsgBestModel;
import com.zendavel.qm666888.model.phonecontacts.NewInvite;
import com.zendavel.qm666888.model.phonecontacts.PhoneContact;
import com.zendavel.qm666888.model.tags.TagModel;
import com.zendavel.qm666888.model.vote.VoteMsg;
import com.zendavel.qm666888.model.wx.WxProgramModel;

import org.xutils.DbManager;

/**
 * The tables of the local database.
 */
public class DaoMaster {

    /**
     * Every table except the login session (LoginResponse), the user's profile (LoginUser), the
     * settings (AppConfig) and the privacy agreement (PrivacyPModel).
     */
    private static final Class<?>[] DATA_TABLES = {
            GMsg.class, MsgBestModel.class, VoteMsg.class, DraftMsg.class, DoneAudio.class,
            SyLR.class, LRoomTag.class, SuperGpModel.class, CataModel.class, SyGoods.class,
            Contact.class, MyFriend.class, NewInvite.class, PhoneContact.class, TimeStamp.class,
            RcmLikeModel.class, TagModel.class, TsComment.class, GpAdminStatementModel.class,
            ChatOpenModel.class, AdIndexModel.class, LockShowVideoModel.class, TgModel.class,
            PlayGuideModel.class, UnDealOrderModel.class, WxProgramModel.class,
            DoorModel.class, DContactModel.class, GpAdminsModel.class, GenPwdModel.class,
            DoorAdModel.class, DoorBpAdModel.class, OpenDTmModel.class, NewAdModel.class,
            AdData.class, LocationData.class, LogLiving.class, LogStat.class
    };

    /**
     * Drops the data tables, which then come back empty in their current form when next used. Run
     * on logout and when MyApp.DB_VER changes; the login session survives, so an upgrade keeps the
     * user logged in.
     */
    public static void deleteDataTable(DbManager db) {
        for (Class<?> table : DATA_TABLES) {
            try {
                db.dropTable(table);
            } catch (Exception e) {
                Log.e("DATA", "DaoMaster=>" + e.getMessage(), e);
            }
        }
    }
}
