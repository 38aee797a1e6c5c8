package com.zendavel.qm666888.act.contact.newfriend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.phonecontacts.PhoneContact;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

/**
 * One invite row. A tap on the row asks for "INFO"; the action button asks for "ACCEPT" or
 * "REJECT" on a pending invite (dType 1), "CHAT" once accepted (st "Y"), else "ADD".
 */
public class NewFriView extends RecyclerView.ViewHolder {
    ImageView iv_head;
    TextView tv_name, tv_desc, tv_action, tv_reject;

    public NewFriView(View itemView) {
        super(itemView);
        iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        tv_action = (TextView) itemView.findViewById(R.id.tv_action);
        tv_reject = (TextView) itemView.findViewById(R.id.tv_reject);
    }

    public void fillData(Context context, PhoneContact contact, final int position, final NewFriendAdapter.INewFriendListener listener) {
        if (!StringUtils.isEmpty(contact.getImg())) {
            ImageLoader.getInstance().displayImage(contact.getImg(), iv_head, ImageUtil.getHeadOptionsInstance());
        } else {
            iv_head.setImageResource(R.drawable.head_no);
        }
        if (!StringUtils.isEmpty(contact.getNm())) {
            tv_name.setText(contact.getNm());
        } else {
            tv_name.setText(contact.getTel() != null ? contact.getTel() : "");
        }
        tv_desc.setText(contact.getDs() != null ? contact.getDs() : "");

        final boolean pending = contact.getdType() == 1 && !"Y".equals(contact.getSt()) && !"N".equals(contact.getSt());
        final String action;
        if ("Y".equals(contact.getSt())) {
            action = "CHAT";
            tv_action.setText(context.getString(R.string.lb_new_friend_chat));
        } else if (pending) {
            action = "ACCEPT";
            tv_action.setText(context.getString(R.string.lb_new_friend_accept));
        } else if ("N".equals(contact.getSt())) {
            action = null;
            tv_action.setText(context.getString(R.string.lb_new_friend_rejected));
        } else {
            action = "ADD";
            tv_action.setText(context.getString(R.string.lb_new_friend_add));
        }
        tv_reject.setVisibility(pending ? View.VISIBLE : View.GONE);
        if (listener == null) {
            return;
        }
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    listener.onItemClick(position, action, null);
                }
            }
        });
        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, "REJECT", null);
            }
        });
        // A pending invite opens the profile in request mode, with accept and reject there.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, "INFO", pending ? "Y" : "N");
            }
        });
    }
}
