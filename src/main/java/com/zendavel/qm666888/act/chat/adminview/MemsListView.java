/*
 * Row holder for one administrator, filling the avatar, the role label and the name from a
 * Contact.
 */
package com.zendavel.qm666888.act.chat.adminview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

public class MemsListView extends RecyclerView.ViewHolder {
    public MemsListView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @BindView(R.id.iv_head)
    RoundAngleFImageView iv_head;
    @BindView(R.id.tv_tp)
    TextView tv_tp;
    @BindView(R.id.tv_nm)
    TextView tv_nm;

    public void fillData(final Context context, Contact item,String adminId) {
        // Both branches set the image, so a recycled row never keeps the previous contact's
        // avatar. A non-empty pic is loaded as a thumbnail URL.
        if (!StringUtils.isEmpty(item.getPic())) {
            ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(item.getPic()), iv_head, ImageUtil.getHeadFOptionsInstance());
        } else {
            iv_head.setImageResource(R.drawable.head_no);
        }

        // Only the exact string "Y" gives the 群主 label. Any other value, including null, shows
        // 副群主.
        if("Y".equals(item.getIsQZ())) {
            tv_tp.setText("群主");
        }else {
            tv_tp.setText("副群主");
        }
        if (item.getNm() != null) {
            tv_nm.setText(item.getNm());
        } else {
            // Clearing the name rather than skipping it stops a recycled row from showing the
            // previous name.
            tv_nm.setText("");
        }
    }
}
