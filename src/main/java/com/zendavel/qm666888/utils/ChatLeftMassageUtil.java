/*
 * Decides which side a chat bubble sits on, returning true for the left (others) and false for the
 * right (the current user); uoid must be non-null.
 */
package com.zendavel.qm666888.utils;

import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;

import java.util.List;

public class ChatLeftMassageUtil {

    //true:左侧为别人的聊天气泡，false:右侧为我的说话气泡。
    //uoid:当前用户oid
    public static Boolean isLeftMassage(SyLR groupInfo, List<String> adminIds, GMsg gm,String uoid){
        // In theme rooms, an owner or admin viewer sees their own messages on the right and all
        // others on the left.
        if (groupInfo!=null && "25".equals(groupInfo.getTp())) {//主题聊天
            if ((groupInfo.getOid() != null && uoid.equals(groupInfo.getOid())) || (adminIds != null && adminIds.size() > 0 && adminIds.contains(uoid))) {//uoid 为当前用户oid
                if (gm != null && uoid.equals(gm.getOid())) {//uoid 为消息所属用户
                    return false;//房主、 管理员  发的消息 右
                } else {
                    return true;//房主、 管理员  收到的消息  左
                }
            }else if (groupInfo!=null && groupInfo.getOid() != null&& gm != null&& gm.getOid() != null ){
                if ((groupInfo.getOid().equals(gm.getOid()))||(adminIds != null && adminIds.size() > 0 && adminIds.contains(gm.getOid()))) {//为房主或管理员 发的消息 左
                    return true;
                }
            }
        } else {//聊天自己发的消息 右侧, 聊天别人发的消息 左侧
            // Outside theme rooms, a null message or any message from someone else goes left.
            if (gm == null) {
                return true;
            } else {
                if (gm.getOid() != null && uoid.equals(gm.getOid())) {
                    return false;//false，右侧
                } else {
                    return true;
                }
            }
        }
        return false;
    }



}
