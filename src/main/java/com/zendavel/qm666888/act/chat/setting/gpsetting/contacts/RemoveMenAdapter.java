/*
 * Feeds the caller's Contact list into the rows of the member-removal list. onCreateViewHolder
 * inflates item_remove_mem into a RemoveMemView. onBindViewHolder passes that holder the member
 * along with the flags, user, group and bcType captured at construction. The list is held by
 * reference, so the activity's changes appear only after it notifies the adapter.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;

import java.util.List;

public class RemoveMenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Contact> list = null;
    private boolean isMaster = false;
    private LoginUser user;
    private String bcType;
    private SyLR gp;
    private RemoveMemListAct act;


    public RemoveMenAdapter(RemoveMemListAct act, List<Contact> list, boolean isMaster, LoginUser user, SyLR gp) {
        this.act = act;
        this.list = list;
        this.isMaster = isMaster;
        this.user = user;
        // bcType is read from the activity's intent once, here; later rows all use this value.
        bcType = act.getIntent().getStringExtra("bcType");
        this.gp = gp;
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so every holder is a RemoveMemView and the cast in
        // onBindViewHolder holds.
        return 1;
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when a member above it is removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        Contact mem = list.get(i);

        RemoveMemView view = (RemoveMemView) viewholder;
        view.fillData(act, list.get(i), i, isMaster, user, bcType, gp);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(act).inflate(R.layout.item_remove_mem, viewGroup, false);
        return new RemoveMemView(view);
    }

}
