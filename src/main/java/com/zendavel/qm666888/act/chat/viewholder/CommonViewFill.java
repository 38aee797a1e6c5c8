/*
 * Shared contract for chat message view holders. fillData renders a message together with its date
 * header, deciding visibility from preMsgTime, the previous message's time. showMsg renders only
 * the message body from the same context, user, group and permission data. In BillMessageView,
 * fillData finishes by calling showMsg.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;

import java.util.List;

public interface CommonViewFill {

    void fillData(final Context context, String toUserId, final ImageLoader imageLoader, DisplayImageOptions options, GMsg gMsg, final LoginUser loginUser, long preMsgTime, final SyLR groupInfo, final List<String> groupAdmins, final String tokenType, final GroupForbidden groupForbidden, Integer mIntegers);

    void showMsg(final Context context, String toUserId, final ImageLoader imageLoader, DisplayImageOptions options, GMsg gMsg, final LoginUser loginUser, final SyLR groupInfo, final List<String> groupAdmins, final String tokenType, final GroupForbidden groupForbidden, Integer mIntegers);
}
