package com.zendavel.qm666888.act.chat.setting;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.setting.gpsetting.HeadGridAdapter;
import com.zendavel.qm666888.model.contacts.Contact;

import java.util.List;

/**
 * The live room members, as HeadGridAdapter, with the owner (ownerOid) and the admins marked.
 */
public class LRHeadGridAdapter extends HeadGridAdapter {

    private String ownerOid;
    private List<String> adminIds;

    public LRHeadGridAdapter(Context context, List<Contact> mems, DisplayImageOptions options, String ownerOid, List<String> adminIds) {
        super(context, mems, options);
        this.ownerOid = ownerOid;
        this.adminIds = adminIds;
    }

    @Override
    protected void showIdentity(Contact mem, TextView tv_iden) {
        if (mem.getOid().equals(ownerOid)) {
            tv_iden.setText(R.string.lb_head_grid_master);
            tv_iden.setVisibility(View.VISIBLE);
        } else if (adminIds != null && adminIds.contains(mem.getOid())) {
            tv_iden.setText(R.string.lb_head_grid_admin);
            tv_iden.setVisibility(View.VISIBLE);
        }
    }
}
