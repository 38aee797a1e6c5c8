package com.zendavel.qm666888.act.follow;

import android.app.Activity;

import com.zendavel.qm666888.act.follow.dopen.HomeAdapter;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.group.SyLR;

import java.util.List;

/**
 * The followed-group list: the home list's rows, with single chats (tp "10" and "20") as chat
 * rows and every other group as a group row.
 */
public class FollowGpListAdapter extends HomeAdapter {

    public FollowGpListAdapter(MyApp mApp, Activity context, List<SyLR> list) {
        super(mApp, context, list);
    }

    @Override
    public int getItemViewType(int position) {
        String tp = list.get(position).getTp();
        return "10".equals(tp) || "20".equals(tp) ? TYPE_SINGLE : TYPE_ITEM;
    }

    public interface OnItemOnClickListener extends HomeAdapter.OnItemOnClickListener {
    }
}
