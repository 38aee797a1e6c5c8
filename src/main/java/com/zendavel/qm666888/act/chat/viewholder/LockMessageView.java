/*
 * Shows the current room's door records as a horizontal strip inside one chat row. On every bind
 * it reads the records for lr's gno from the local database and builds a new horizontal
 * LinearLayoutManager and LockScrollAdAdapter for the inner RecyclerView. The Context is cast to
 * ChatAct when the adapter is built, so binding from any other Context throws ClassCastException.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.DoorDao;
import com.zendavel.qm666888.model.dopen.DoorModel;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;

import java.util.List;

import org.xutils.x;

/**
 * 解锁-打开门禁锁
 */
public class LockMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    private RecyclerView rc_content;

    public LockMessageView(View itemView) {
        super(itemView);
        rc_content = (RecyclerView) itemView.findViewById(R.id.rc_content);
    }

    /**
     * Does no timestamp handling: glast is ignored and the call goes straight to showMsg.
     */
    @Override
    public void fillData(final Context act, String loginId, ImageLoader imageLoader, DisplayImageOptions mDisplayImageOptions, final GMsg msg,
                         LoginUser user, long glast, SyLR lr, final List<String> adminIds, final String token_type, GroupForbidden f, final Integer position) {
        showMsg(act, loginId, imageLoader, mDisplayImageOptions, msg, user, lr, adminIds, token_type, f, position);
    }

    @Override
    public void showMsg(Context act, String loginId, ImageLoader imageLoader, DisplayImageOptions mDisplayImageOptions, final GMsg msg,
                        LoginUser user, SyLR lr, final List<String> adminIds, final String token_type, GroupForbidden f, final Integer position) {
        // The query runs synchronously on each bind, and lr must be non-null for getGno to be
        // called.
        List<DoorModel> listDoor = DoorDao.findDoorListWithGno(x.getDb(MyApp.daoConfig), lr.getGno());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(act);
        rc_content.setLayoutManager(linearLayoutManager);
        // Setting the orientation after the manager is attached still takes effect, since the
        // adapter is attached only afterwards.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A fresh adapter per bind replaces whatever door list a reused holder showed before.
        final LockScrollAdAdapter mAdapter = new LockScrollAdAdapter((ChatAct) act, listDoor, lr, rc_content);
        rc_content.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Both callbacks are empty, so item taps and long presses reported by the adapter cause no
     * action in this holder.
     */
    private class MyOnItemClickListener implements LockScrollAdAdapter.OnItemOnClickListener {

        @Override
        public void onItemOnClick(View view, int position) {

        }

        @Override
        public void onItemLongOnClick(View view, int position) {

        }
    }
}
