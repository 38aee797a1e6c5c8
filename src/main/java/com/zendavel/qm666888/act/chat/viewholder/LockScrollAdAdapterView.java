/*
 * Fills one lock row from a DoorModel: the icon, the name and its colour, the exception badges and
 * the v_gag overlay. Because holders are recycled, fillData first resets every badge and the
 * overlay so nothing from the previous row remains. It then sets them from isAuthLock, exceptionSt
 * and the name length.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.dopen.DoorModel;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

/**
 * Views are injected by ButterKnife.bind in the constructor, through
 * LockScrollAdAdapterView_ViewBinding.
 */
public class LockScrollAdAdapterView extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.tv_nm)
    TextView tv_nm;
    @BindView(R.id.iv_exp)
    ImageView iv_exp;
    @BindView(R.id.iv_stop)
    ImageView iv_stop;
    @BindView(R.id.v_gag)
    View v_gag;

    public LockScrollAdAdapterView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void fillData(Context context, DoorModel model) {
        //图片
        if (!StringUtils.isEmpty(model.getIcon())) {
            // The thumbnail URL is derived from the icon and loaded asynchronously; with no icon,
            // the default lock drawable is used.
            ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(model.getIcon()), iv_img, ImageUtil.getLockImageOptionsInstance());
        } else {
            iv_img.setImageResource(R.drawable.icon_d_lock_default);
        }
        // Reset on every bind, since a recycled holder may still show badges from another lock.
        iv_stop.setVisibility(View.GONE);
        iv_exp.setVisibility(View.GONE);
        v_gag.setVisibility(View.VISIBLE);
        // Auth locks get the green name colour and never show exception badges, whatever
        // exceptionSt holds.
        if ("Y".equals(model.getIsAuthLock())) {
            tv_nm.setTextColor(context.getResources().getColor(R.color.color_5CBC65));
            iv_exp.setVisibility(View.GONE);
        } else {
            tv_nm.setTextColor(context.getResources().getColor(R.color.color_1E5AFA));
            //异常状况判断
            if ("Y".equals(model.getExceptionSt())) {
                iv_exp.setVisibility(View.VISIBLE);
                iv_exp.setImageResource(R.drawable.icon_lock_exp);
            } else if ("R".equals(model.getExceptionSt())) {
                iv_stop.setVisibility(View.VISIBLE);
                iv_stop.setImageResource(R.drawable.icon_lock_stop);
            } else if ("L".equals(model.getExceptionSt())) {
                iv_stop.setVisibility(View.VISIBLE);
                iv_stop.setImageResource(R.drawable.icon_lock_bt);
            } else {
                iv_exp.setVisibility(View.GONE);
            }
        }
        //文字
        if (model.getNm() != null) {
            // Names longer than five characters wrap after the fifth: "ABCDEFG" becomes "ABCDE", a
            // newline, then "FG", at size 13. In this case the overlay is hidden whatever
            // exceptionSt is.
            if (model.getNm().length() > 5) {
                String nm1 = model.getNm().substring(0, 5);
                String nm2 = model.getNm().substring(5, model.getNm().length());
                tv_nm.setText(nm1 + "\n" + nm2);
                tv_nm.setTextSize(13);
                v_gag.setVisibility(View.GONE);
            } else {
                tv_nm.setText(model.getNm());
                tv_nm.setTextSize(15);
                //异常状况判断
                if ("Y".equals(model.getExceptionSt())) {
                    v_gag.setVisibility(View.VISIBLE);
                } else if ("R".equals(model.getExceptionSt())) {
                    //限制访问，画禁止
                    v_gag.setVisibility(View.VISIBLE);
                } else {
                    v_gag.setVisibility(View.GONE);
                }
            }
        } else {
            // With no name, the text is cleared and the same "Y" or "R" overlay rule applies.
            tv_nm.setText("");
            tv_nm.setTextSize(15);
            v_gag.setVisibility("Y".equals(model.getExceptionSt()) || "R".equals(model.getExceptionSt()) ? View.VISIBLE : View.GONE);
        }
    }
}
