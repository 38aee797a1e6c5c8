package com.zendavel.qm666888.act.share;

import android.content.Context;
import android.view.View;

import com.zendavel.qm666888.act.contact.mygroup.MyGroupAdapter;
import com.zendavel.qm666888.model.group.SyLR;

import java.util.List;

/**
 * The chats a share can go to, drawn as the group list rows; a tap reports the position.
 */
public class MyChatAdapter extends MyGroupAdapter {

    public MyChatAdapter(Context mContext, List<SyLR> list, final IMyChatListener listener) {
        super(mContext, list, new IMyGroupListener() {
            @Override
            public void onItemClick(int position, String id) {
                listener.onItemClick(position, id);
            }

            @Override
            public void onItemLongOnClick(View parent, int position) {
            }
        });
    }

    public interface IMyChatListener {
        void onItemClick(int position, String value);
    }
}
