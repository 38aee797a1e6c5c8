package com.zendavel.qm666888.act.follow.dopen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.view.ValRoundAngleFImageView;
import com.zendavel.qm666888.constant.GpType;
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

/**
 * Row holder for a group entry in the home list; fillData fills it from one SyLR.
 */
public class HomeItemView extends RecyclerView.ViewHolder {

    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.iv_img)
    ValRoundAngleFImageView iv_img;
    @BindView(R.id.tv_nm)
    TextView tv_nm;
    @BindView(R.id.tv_last_nm)
    TextView tv_last_nm;
    @BindView(R.id.tv_last_desc)
    TextView tv_last_desc;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.iv_new)
    ImageView iv_new;
    @BindView(R.id.tv_tm)
    TextView tv_tm;
    @BindView(R.id.tv_self)
    TextView tv_self;
    @BindView(R.id.iv_redp)
    ImageView iv_redp;

    public HomeItemView(View itemView) {
        super(itemView);
        // The @BindView fields stay null until this runs, so it must come before any fillData
        // call.
        ButterKnife.bind(this, itemView);
    }

    public void fillData(Context context, SyLR ntGpGno, int position, LoginUser userInfo) {
        if (ntGpGno.isLastItem()) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }
        // Without an icon URL the placeholder is set explicitly, so a recycled row does not keep
        // the previous entry's image.
        if (!StringUtils.isEmpty(ntGpGno.getIco())) {
            ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(ntGpGno.getIco()), this.iv_img, ImageUtil.getImageOptionsInstance());
        } else {
            this.iv_img.setImageResource(R.drawable.icon_empty);
        }
        if (ntGpGno.getNm() != null) {
            this.tv_nm.setText(ntGpGno.getNm());
        }
        // Time, draft or last message, unread dot and background are handled only for group type
        // "70"; other types get emptied text and no dot.
        if (GpType.GP_TYPE_CHAT.equals(ntGpGno.getGpTp())) {
            if (ntGpGno.getLt() > 0) {
                try {
                    this.tv_tm.setVisibility(View.VISIBLE);

                    long ntSysTm = DateUtil.getSysTimeSecond();
                    long times = ntSysTm - ntGpGno.getLt();
                    int days = DateUtil.getTimeDay(ntSysTm);
                    int last_days = DateUtil.getTimeDay(ntGpGno.getLt());

                    int months = DateUtil.getCurMontn();
                    int last_months = DateUtil.getTimeMonth(ntGpGno.getLt());

                    Date date = new Date(ntGpGno.getLt());

                    // Buckets are checked in order: same day within a day gives HH:mm, adjacent
                    // day within two days gives "yesterday", same month and 2 to 7 days apart
                    // gives the weekday, and anything else gives MM-DD. For example, day numbers
                    // 15 and 10 in one month show the weekday.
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
        }else{
            this.tv_tm.setVisibility(View.GONE);
        }

        if(userInfo != null && ntGpGno.getOid().equals(userInfo.getUoid())){
            this.tv_self.setVisibility(View.GONE);
        } else {
            this.tv_self.setVisibility(View.GONE);
        }

        if (ntGpGno.getArea() != null) {
            String area = ntGpGno.getArea();
            // pcStr, when present, is preferred over the numeric pc count.
            if (ntGpGno.getPcStr() != null) {
                // Area "X" with pcStr "120" shows "X（120个群成员）"; the numeric fallback below has no
                // brackets.
                this.tv_area.setText(area + "（" + ntGpGno.getPcStr() + "个群成员）");
            } else {
                this.tv_area.setText(area + ntGpGno.getPc() + "个群成员");
            }
        } else {
            if(ntGpGno.getPcStr() != null) {
                this.tv_area.setText(ntGpGno.getPcStr() + "个群成员");
            } else {
                this.tv_area.setText(ntGpGno.getPc() + "个群成员");
            }
        }

        if (GpType.GP_TYPE_CHAT.equals(ntGpGno.getGpTp())) {
            // A saved draft takes priority over the last message.
            DraftMsg dbMsg = DraftMsgDao.getDraft(ViewHolderUtils.getDb(), ntGpGno.getGno());
            if(dbMsg != null && dbMsg.getTxt() != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder(context.getResources().getString(R.string.lb_draft) + dbMsg.getTxt());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff0000));
                // Only characters 0 to 3 are coloured red, so the red part follows the length of
                // lb_draft. The combined text must be at least four characters long or setSpan
                // throws.
                builder.setSpan(redSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                this.tv_last_desc.setText(builder);
            }else if (ntGpGno.getLtMsg() != null) {
                // ltMsg is read as "sender:text". "Tom:hi" shows "Tom:" and "hi". "Tom:a:b" shows
                // only "Tom:" and "a". A lone ":" splits to an empty array and the raw message is
                // shown.
                if(ntGpGno.getLtMsg().indexOf(":") > -1) {
                    String[] items = ntGpGno.getLtMsg().split(":");
                    if(items != null && items.length > 1) {
                        tv_last_nm.setText(items[0]+":");
                        tv_last_desc.setText(items[1]);
                    } else if(items != null && items.length > 0) {
                        tv_last_nm.setText("");
                        tv_last_desc.setText(items[0]);
                    } else {
                        tv_last_nm.setText("");
                        tv_last_desc.setText(ntGpGno.getLtMsg());
                    }
                } else {
                    tv_last_nm.setText("");
                    tv_last_desc.setText(ntGpGno.getLtMsg());
                }
            } else {
                this.tv_last_nm.setText("");
                this.tv_last_desc.setText("");
            }
            if (ntGpGno.getUnRead() > 0) {
                this.iv_new.setVisibility(View.VISIBLE);
            } else {
                this.iv_new.setVisibility(View.GONE);
            }
            // Rows with isTop "Y", or owned by the current user, get the grey background. getOid
            // must be non-null whenever userInfo is.
            if((ntGpGno != null && "Y".equals(ntGpGno.getIsTop())) || (userInfo != null && ntGpGno.getOid().equals(userInfo.getUoid()))){
                ll_content.setBackgroundColor(context.getResources().getColor(R.color.color_efeff4));
            } else {
                ll_content.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            }
        } else {
            this.tv_last_nm.setText("");
            this.tv_last_desc.setText("");
            this.iv_new.setVisibility(View.GONE);
        }

        // This checks the text actually shown, which may be a draft. The red packet icon and theme
        // colour appear only when the last message itself contains the phrase, so a draft
        // containing it stays plain.
        if(tv_last_desc.getText().toString().contains("领取红包")){
            if(ntGpGno.getLtMsg() != null && ntGpGno.getLtMsg().contains("领取红包")){
                iv_redp.setVisibility(View.VISIBLE);
                this.tv_last_desc.setTextColor(context.getResources().getColor(R.color.color_theme));
            } else {
                iv_redp.setVisibility(View.GONE);
                this.tv_last_desc.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else {
            iv_redp.setVisibility(View.GONE);
            this.tv_last_desc.setTextColor(context.getResources().getColor(R.color.color_666666));
        }

    }
}
