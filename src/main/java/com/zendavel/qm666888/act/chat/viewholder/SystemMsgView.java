/*
 * Shows a plain system notice in the chat list: the date view is hidden and the notify text from
 * the parsed SysMsg is shown. The views are found directly by id in the constructor instead of
 * through a generated binding, and only fillData draws anything.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.SysMsg;

import java.util.List;

public class SystemMsgView extends RecyclerView.ViewHolder implements CommonViewFill {

    TextView tv_date;
    TextView tv_notify;

    public SystemMsgView(View itemView) {
        super(itemView);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        tv_notify = (TextView) itemView.findViewById(R.id.tv_notify);
    }

    @Override
    public void fillData(Context context,String preDate, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg, LoginUser self, long lastMsgTime, SyLR groupInfo, List<String> joinStamp, String authority, GroupForbidden forbidden, Integer speardNum) {

        tv_date.setVisibility(View.GONE);

        // Unlike SysTipItemView, no null check precedes parsing, so msg.getMsg() is passed to
        // SysMsg.fromJson as is, and the notify field is shown rather than txt, with no styles or
        // links.
        SysMsg sysMsg = SysMsg.fromJson(msg.getMsg());
        tv_notify.setText(sysMsg.getNotify());

    }

    /**
     * Empty; the row is drawn entirely by fillData.
     */
    @Override
    public void showMsg(Context context,String preDate, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg, LoginUser self, SyLR groupInfo, List<String> joinStamp, String authority, GroupForbidden forbidden, Integer speardNum) {

    }
}
