package com.zendavel.qm666888.act.follow.dopen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.view.ValRoundAngleFImageView;
import com.zendavel.qm666888.constant.Const;
import com.zendavel.qm666888.db.DraftMsgDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.DraftMsg;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Random;

/**
 * Row holder for a one-to-one chat entry in the home list.
 */
public class HomeSingleChatView extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_img)
    ValRoundAngleFImageView iv_img;
    @BindView(R.id.tv_nm)
    TextView tv_nm;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_head)
    TextView tv_head;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.iv_new)
    ImageView iv_new;
    @BindView(R.id.tv_tm)
    TextView tv_tm;
    @BindView(R.id.tv_lbl)
    TextView tv_lbl;
    @BindView(R.id.iv_redp)
    ImageView iv_redp;

    public HomeSingleChatView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void fillData(Context context, SyLR ntGpGno, int position, LoginUser userInfo) {
        // Type "20" shows a letter avatar instead of an image. The name must be non-null and
        // non-empty here, because chars[0] is read when no Chinese character is found.
        if("20".equals(ntGpGno.getTp())) {
            String hName = null;
            char chars[] = ntGpGno.getNm().toCharArray();
            // 头像文字取名称中的第一个汉字，没有则取首字母大写
            for(int i = 0; i < chars.length; i++) {
                if(StringUtils.isChinese(chars[i])) {
                    hName = String.valueOf(chars[i]);
                    break;
                }
            }
            if(StringUtils.isEmpty(hName)) {
                // "anna" gives "A"; "小明" gives "小", since a Chinese character wins over the first
                // letter.
                hName = String.valueOf(chars[0]).toUpperCase();
            }
            this.tv_head.setText(hName);

            // The colour is picked at random on every bind, so the same entry can change colour
            // when it is rebound. gpTxColor is indexed with a value bounded by gpNmColor's size,
            // so it must be at least as long.
            int index = new Random().nextInt(Const.gpNmColor.size());
            if(index >= Const.gpNmColor.size()) {
                index = 0;
            }

            this.tv_head.setTextColor(context.getResources().getColor(Const.gpTxColor.get(index)));
            this.tv_head.setBackgroundResource(Const.gpNmColor.get(index));
            this.iv_img.setVisibility(View.GONE);
            this.tv_head.setVisibility(View.VISIBLE);
        } else {
            if (!StringUtils.isEmpty(ntGpGno.getIco())) {
                ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(ntGpGno.getIco()), this.iv_img, ImageUtil.getImageOptionsInstance());
            } else {
                this.iv_img.setImageResource(R.drawable.icon_empty);
            }
            this.iv_img.setVisibility(View.VISIBLE);
            this.tv_head.setVisibility(View.GONE);
        }

        if (ntGpGno.getNm() != null) {
            this.tv_nm.setText(ntGpGno.getNm());
        }

        // glLabel is read as "text,background,textColor", for example "VIP,#FF9900,#FFFFFF". Fewer
        // than three parts hides the label. Color.parseColor throws IllegalArgumentException on a
        // colour it cannot parse.
        if(ntGpGno.getGlLabel() != null && ntGpGno.getGlLabel().contains(",")){
            tv_lbl.setVisibility(View.VISIBLE);
            String[] lbls = ntGpGno.getGlLabel().split(",");
            if(lbls != null && lbls.length > 2){
                tv_lbl.setText(lbls[0]);

                int fgColor = Color.parseColor(lbls[1]);
                // Both colours come from lbls[1], and a stroke width of 0 draws no border, so only
                // the fill is visible.
                int bgColor = Color.parseColor(lbls[1]);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(bgColor);
                drawable.setCornerRadius(4);
                drawable.setStroke(0,fgColor);
                tv_lbl.setBackgroundDrawable(drawable);

                int fgtColor = Color.parseColor(lbls[2]);
                tv_lbl.setTextColor(fgtColor);
            } else {
                tv_lbl.setVisibility(View.GONE);
            }

        } else {
            tv_lbl.setVisibility(View.GONE);
        }

        // Same buckets as the group row: today gives HH:mm, then "yesterday", then the weekday for
        // 2 to 7 days in the same month, else MM-DD. A ParseException leaves tv_tm showing its
        // previous text.
        if (ntGpGno.getLt() > 0) {
            try {
                tv_tm.setVisibility(View.VISIBLE);

                long ntSysTm = DateUtil.getSysTimeSecond();
                long times = ntSysTm - ntGpGno.getLt();
                int days = DateUtil.getTimeDay(ntSysTm);
                int last_days = DateUtil.getTimeDay(ntGpGno.getLt());

                int months = DateUtil.getCurMontn();
                int last_months = DateUtil.getTimeMonth(ntGpGno.getLt());

                Date date = new Date(ntGpGno.getLt());

                if (times < 24 * 60 * 60 * 1000 && days == last_days) {//今天,显示时间
                    tv_tm.setText(FormatUitl.getTime_HHMM(date));
                } else if (times < 2 * 24 * 60 * 60 * 1000  && Math.abs(days - last_days) == 1) {
                    tv_tm.setText(context.getResources().getString(R.string.lb_yesterday));
                } else if (times > 24 * 60 * 60 * 1000 && months == last_months
                        && Math.abs(days - last_days) >1 && Math.abs(days - last_days) <= 7) {
                    tv_tm.setText(FormatUitl.getDate_EE(date));
                } else {
                    tv_tm.setText(FormatUitl.getDate_MM_DD(date));
                }
            } catch (ParseException e) {
            }
        }

        DraftMsg dbMsg = DraftMsgDao.getDraft(ViewHolderUtils.getDb(), ntGpGno.getGno());
        // A draft takes priority over the last message and never shows the red packet icon.
        if(dbMsg != null && dbMsg.getTxt() != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(context.getResources().getString(R.string.lb_draft) + dbMsg.getTxt());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff0000));
            // Only the first four characters are red; the combined text must be at least four
            // characters long or setSpan throws.
            builder.setSpan(redSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.tv_desc.setText(builder);

            iv_redp.setVisibility(View.GONE);
            this.tv_desc.setTextColor(context.getResources().getColor(R.color.color_666666));
       } else if (ntGpGno.getLtMsg() != null) {
            this.tv_desc.setText(ntGpGno.getLtMsg());

           // The icon and text colour are set in every branch, so a recycled row never keeps the
           // previous state.
           if(ntGpGno.getLtMsg().contains("领取红包")){
               iv_redp.setVisibility(View.VISIBLE);
               this.tv_desc.setTextColor(context.getResources().getColor(R.color.color_theme));
           } else {
               iv_redp.setVisibility(View.GONE);
               this.tv_desc.setTextColor(context.getResources().getColor(R.color.color_666666));
           }
        } else {
           this.tv_desc.setText("");
           iv_redp.setVisibility(View.GONE);
           this.tv_desc.setTextColor(context.getResources().getColor(R.color.color_666666));
        }

        // The divider is dropped under the last row.
        if(ntGpGno.isLastItem()){
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }

        if(ntGpGno.getUnRead() > 0){
            iv_new.setVisibility(View.VISIBLE);
        }else{
            iv_new.setVisibility(View.GONE);
        }
    }
}
