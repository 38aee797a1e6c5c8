/*
 * Builds outgoing group chat messages (GMsg) for text, audio, picture or video shares, short
 * videos and single pictures. Every builder serializes its payload model to JSON as the message
 * body, sets the same default flags and a current timestamp, and copies name, id and avatar from
 * the logged-in user read through UserProfileDao. Most builders then pass the group type to
 * LoadChatDataUtils.updateGmsgType and call setMsgUrsIco. For door-type groups, setMsgUrsIco tags
 * the message with the sender's role label and colour, using getAdminId, the door management list
 * and getIsOutAuth. getTagStr joins tag lists for the share builders.
 */
package com.zendavel.qm666888.act.chat.utils;

import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.DoorDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.dopen.GpAdminsModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.AudioMsg;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.model.msg.SinglePic;
import com.zendavel.qm666888.model.msg.SingleTextModel;
import com.zendavel.qm666888.model.msg.VideoMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GetMsgUtils {
    /**
     * 创建纯文本消息
     *
     * @param mEtText   文本内容
     * @param mGroupInfo  群信息
     * @param mAtUserUoid  是否是at消息(传被@的人的oid)
     */
    public static GMsg createTextMsg(String mEtText, SyLR mGroupInfo, String mAtUserUoid) {
        SingleTextModel singleText = new SingleTextModel();
        singleText.setText(mEtText);
        // The @ target is recorded only when one is given; a plain text message leaves atOid
        // unset.
        if (mAtUserUoid != null) {
            singleText.setAtOid(mAtUserUoid);
        }
        GMsg tMsg = new GMsg();
        tMsg.setGno(mGroupInfo.getGno());
        tMsg.setTp(MsgType.MSG_TYPE_TEXT);
        // These defaults (bf N, fvr 0, st Y) repeat in every builder; createTmpid generates the
        // temporary id here, whereas createSinglePicMsg takes it from the caller.
        tMsg.setBf("N");
        tMsg.setFvr(0L);
        tMsg.createTmpid();
        tMsg.setSt("Y");
        tMsg.setLts(System.currentTimeMillis());
        tMsg.setMsg(SingleTextModel.toJson(singleText));
        tMsg.setIsShow("Y");
        //获取当前登录用户信息
        LoginUser mLoginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        if (null != mLoginUser) {
            tMsg.setNm(mLoginUser.getNm());
            tMsg.setOid(mLoginUser.getUoid());
            tMsg.setImg(mLoginUser.getImg());
        }
        // Called after the sender fields are filled, with MSG_TYPE_TEXT already set and the
        // group's tp passed alongside.
        LoadChatDataUtils.updateGmsgType(tMsg, mGroupInfo.getTp());
        tMsg.setIsCommitting("Y");
        setMsgUrsIco(mGroupInfo, tMsg);
        return tMsg;
    }

    /**
     * 创建语音消息
     *
     * @param mWavFileBasePath   语音文件地址
     * @param mRecordTimeSeconds  语音时长
     * @param mGroupInfo  群信息
     */
    public static GMsg createAudioMsg(String mWavFileBasePath, int mRecordTimeSeconds, SyLR mGroupInfo) {
        AudioMsg model = new AudioMsg();
        model.setAudio(mWavFileBasePath);
        model.setSec(mRecordTimeSeconds);
        GMsg tMsg = new GMsg();
        tMsg.setGno(mGroupInfo.getGno());
        tMsg.setTp(MsgType.MSG_TYPE_AUDIO);
        tMsg.setBf("N");
        tMsg.setFvr(0L);
        tMsg.createTmpid();
        tMsg.setSt("Y");
        // new Date().getTime() and System.currentTimeMillis() both give epoch milliseconds, so lts
        // means the same thing in every builder.
        tMsg.setLts(new Date().getTime());
        tMsg.setMsg(AudioMsg.toJson(model));
        tMsg.setIsShow("Y");
        //获取当前登录用户信息
        LoginUser mLoginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        if (null != mLoginUser) {
            tMsg.setNm(mLoginUser.getNm());
            tMsg.setOid(mLoginUser.getUoid());
            tMsg.setImg(mLoginUser.getImg());
        }
        LoadChatDataUtils.updateGmsgType(tMsg, mGroupInfo.getTp());
        tMsg.setIsCommitting("Y");
        setMsgUrsIco(mGroupInfo, tMsg);
        return tMsg;
    }

    /**
     * 创建调用图库后的文本、图片、视频、标签的消息
     */
    public static GMsg createTw(PicModel model, List<String> mTags, SyLR mGroupInfo) {
        // Tags are optional here; with null the model keeps whatever tgs value it already had.
        if (mTags != null) {
            model.setTgs(getTagStr(mTags));
        }
        GMsg tMsg = new GMsg();
        // A null group is tolerated: gno stays unset, and both group-dependent steps at the end
        // are skipped.
        if (mGroupInfo != null) {
            if (mGroupInfo.getGno() != null) {
                tMsg.setGno(mGroupInfo.getGno());
            }
        }
        tMsg.setTp(MsgType.MSG_TYPE_TP_SHARE);
        tMsg.setBf("N");
        tMsg.setFvr(0L);
        tMsg.createTmpid();
        tMsg.setSt("Y");
        tMsg.setLts(new Date().getTime());
        tMsg.setIsShow("Y");
        //获取当前登录用户信息
        LoginUser mLoginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        if (null != mLoginUser) {
            tMsg.setNm(mLoginUser.getNm());
            tMsg.setOid(mLoginUser.getUoid());
            tMsg.setImg(mLoginUser.getImg());
            // The sender oid is also written into the payload model, which is why toJson runs only
            // after this block.
            model.setOid(mLoginUser.getUoid());
        }
        tMsg.setMsg(PicModel.toJson(model));

        if (mGroupInfo != null) {
            LoadChatDataUtils.updateGmsgType(tMsg, mGroupInfo.getTp());
            setMsgUrsIco(mGroupInfo, tMsg);
        }
        tMsg.setIsCommitting("Y");
        return tMsg;
    }

    /**
     * 创建调用图库后的文本、图片、视频、标签的消息
     */
    public static GMsg createVideo(PicModel tPicModel, List<String> mTags, SyLR mGroupInfo) {
        // Unlike createTw, this method requires mTags and mGroupInfo to be non-null, because
        // getTagStr and getGno are called on them without checks.
        tPicModel.setTgs(getTagStr(mTags));
        GMsg tMsg = new GMsg();
        if (mGroupInfo.getGno() != null) {
            tMsg.setGno(mGroupInfo.getGno());
        }
        tMsg.setTp(MsgType.MSG_TYPE_TP_SHARE);
        tMsg.setBf("N");
        tMsg.setFvr(0L);
        tMsg.createTmpid();
        tMsg.setSt("Y");
        tMsg.setLts(new Date().getTime());
        tMsg.setIsShow("Y");
        // 获取当前登录用户信息
        LoginUser mLoginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        if (null != mLoginUser) {
            tMsg.setNm(mLoginUser.getNm());
            tMsg.setOid(mLoginUser.getUoid());
            tMsg.setImg(mLoginUser.getImg());
            tPicModel.setOid(mLoginUser.getUoid());
        }
        tMsg.setMsg(PicModel.toJson(tPicModel));
        LoadChatDataUtils.updateGmsgType(tMsg, mGroupInfo.getTp());
        tMsg.setIsCommitting("Y");
        setMsgUrsIco(mGroupInfo, tMsg);
        return tMsg;
    }

    /**
     * 生成小视频的消息体
     * @param mPicModel 数据
     * @param mGroupInfo 群信息实体
     */
    public static GMsg createSmallVideo(PicModel mPicModel, SyLR mGroupInfo) {
        VideoMsg model = new VideoMsg();
        model.setVideo(mPicModel.getVideo());
        // Only the first path is used, and only its file name is kept; for example
        // /sdcard/DCIM/clip.jpg becomes clip.jpg. With no paths, pic stays unset.
        if (null != mPicModel.getPaths() && mPicModel.getPaths().size() > 0) {
            File mFile = new File(mPicModel.getPaths().get(0));
            model.setPic(mFile.getName());
        }
        GMsg tMsg = new GMsg();
        if (mGroupInfo.getGno() != null) {
            tMsg.setGno(mGroupInfo.getGno());
        }
        // The payload is a VideoMsg holding the video and a cover file name, not the PicModel
        // itself as in createVideo.
        tMsg.setTp(MsgType.MSG_TYPE_SMART_VIDEO);
        tMsg.setBf("N");
        tMsg.setFvr(0L);
        tMsg.createTmpid();
        tMsg.setSt("Y");
        tMsg.setLts(new Date().getTime());
        tMsg.setMsg(VideoMsg.toJson(model));
        tMsg.setIsShow("Y");
        //获取当前登录用户信息
        LoginUser mLoginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        if (null != mLoginUser) {
            tMsg.setNm(mLoginUser.getNm());
            tMsg.setOid(mLoginUser.getUoid());
            tMsg.setImg(mLoginUser.getImg());
        }
        LoadChatDataUtils.updateGmsgType(tMsg, mGroupInfo.getTp());
        tMsg.setIsCommitting("Y");
        setMsgUrsIco(mGroupInfo, tMsg);
        return tMsg;
    }

    /**
     * 创建单图消息
     * @param localPath 本地地址
     * @param mGroupInfo 群信息
     * @param mMsgTmpId 初始化临时ID
     */
    public static GMsg createSinglePicMsg(String localPath, SyLR mGroupInfo,
            String mMsgTmpId) {
        // Unlike the other builders, this one never calls LoadChatDataUtils.updateGmsgType, and a
        // null group only skips gno and setMsgUrsIco.
        GMsg msg = new GMsg();
        if (mGroupInfo != null) {
            msg.setGno(mGroupInfo.getGno());
        }
        SinglePic singlePic = new SinglePic();
        singlePic.setImg(localPath);
        msg.setTp(MsgType.MSG_TYPE_PIC);
        msg.setBf("N");
        msg.setFvr(0L);
        // The temporary id comes from the caller instead of createTmpid; the caller sets the
        // message type. Marked committing: GroupMsgSinglePicCommitService sends only those.
        msg.setTmpid(mMsgTmpId);
        msg.setIsCommitting("Y");
        msg.setSt("Y");
        msg.setLts(new Date().getTime());
        msg.setMsg(SinglePic.toJson(singlePic));
        msg.setIsShow("Y");
        //获取当前登录用户信息
        LoginUser mLoginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        if (null != mLoginUser) {
            msg.setNm(mLoginUser.getNm());
            msg.setOid(mLoginUser.getUoid());
            msg.setImg(mLoginUser.getImg());
        }
        if (mGroupInfo != null) {
            setMsgUrsIco(mGroupInfo, msg);
        }
        return msg;
    }

    /**
     * 設置用戶來源顯示以及顏色
     *
     * @param mGroupInfo
     */
    public static void setMsgUrsIco(SyLR mGroupInfo, GMsg pMsg) {
        // Only door-type groups get a role label; messages in any other group keep ico and col
        // unset.
        if (!GpType.GP_TYPE_DOOR.equals(mGroupInfo.getGpTp())) {
            return;
        }
        LoginUser mLoginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        List<String> adminId = getAdminId(mGroupInfo);
        // Loaded from the database on every call, even when an earlier branch below decides the
        // role.
        List<GpAdminsModel> mDoorMgPersonList = DoorDao.findDoorMgList(ViewHolderUtils.getDb(), mGroupInfo.getGno());
        // Roles are checked in priority order and the first match wins: group owner (group oid
        // equals the user's uoid), then the group's admin list, then the door management list,
        // else 住户. A user who is both an admin and on the door list is therefore labelled 管理员 with
        // colour #FF8F81.
        if (mGroupInfo.getOid() != null && mGroupInfo.getOid().equals(mLoginUser.getUoid())) {
            pMsg.setIco("超级管理员");
            pMsg.setCol("#FABC05");
        } else if (adminId.contains(mLoginUser.getUoid())) {
            pMsg.setIco("管理员");
            pMsg.setCol("#FF8F81");
        } else if (getIsOutAuth(mLoginUser, mDoorMgPersonList)) {
            pMsg.setIco("物管人员");
            pMsg.setCol("#6CD9A2");
        } else {
            pMsg.setIco("住户");
            pMsg.setCol("#CAA8FE");
        }
    }

    /**
     * 用户是否在外部来源为物业提供的名单内
     *
     * @param mLoginUser
     */
    private static boolean getIsOutAuth(LoginUser mLoginUser, List<GpAdminsModel> mDoorMgPersonList) {
        boolean isContainUser = false;
        // Linear scan comparing the user's uoid with each entry's oid; a null or empty list gives
        // false.
        if (mDoorMgPersonList != null && mDoorMgPersonList.size() > 0) {
            for (GpAdminsModel mGpAdminsModel : mDoorMgPersonList) {
                if (mLoginUser.getUoid().equals(mGpAdminsModel.getOid())) {
                    isContainUser = true;
                    break;
                }
            }
        }
        return isContainUser;
    }

    /**
     * 获取群内管理员
     *
     * @param mGroupInfo
     */
    public static List<String> getAdminId(SyLR mGroupInfo) {
        List<String> admins = new ArrayList<>();
        if (mGroupInfo != null && mGroupInfo.getAdmins() != null && mGroupInfo.getAdmins().size() > 0) {
            // Each admin map contributes its oid value, and a map without that key adds null. An
            // absent group or admin list yields an empty list, never null.
            for (Map<String, String> admin : mGroupInfo.getAdmins()) {
                admins.add(admin.get("oid"));
            }
        }
        return admins;
    }

    public static String getTagStr(List<String> mTags) {
        String tmpStr = "";
        // Joins the tags with commas and no trailing separator; for example [a, b, c] gives a,b,c.
        // An empty list gives an empty string, and a null list throws.
        for (int i = 0; i < mTags.size(); i++) {
            if (i == 0) {
                tmpStr = mTags.get(0);
            } else {
                tmpStr = tmpStr + "," + mTags.get(i);
            }
        }
        return tmpStr;
    }
}
