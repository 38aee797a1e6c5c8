/*
 * List adapter for group rows. It draws the caller's `SyLR` list directly, so changes the caller
 * makes appear after `notifyDataSetChanged`. Each row shows the group name and an avatar. The
 * avatar is either a loaded or default image, chosen by `tp`, or a coloured text badge holding one
 * character of the name. Row taps and long presses are passed with their position to an
 * `IMyGroupListener`, which does the actual work.
 */
package com.zendavel.qm666888.act.contact.mygroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.constant.Const;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;
import java.util.Random;

/**
 * 群列表适配器
 */
public class MyGroupAdapter extends BaseAdapter {
    private List<SyLR> list;
    private Context mContext;
    private IMyGroupListener myGroupListener;

    /**
     * Stores the list reference without copying it, so the owning screen must change this same
     * list and then call `notifyDataSetChanged`.
     */
    public MyGroupAdapter(Context mContext, List<SyLR> list, IMyGroupListener myGroupListener) {
        this.list = list;
        this.myGroupListener = myGroupListener;
        this.mContext = mContext;
    }


    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The row position doubles as the item id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row reuses the views cached in its `ViewHolder` tag, so `findViewById` runs
        // only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.act_contact_my_group_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_1);
            holder.tv_head = (TextView) convertView.findViewById(R.id.tv_head_1);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.ll_gp_info = (LinearLayout) convertView.findViewById(R.id.ll_gp_info);
            holder.view_line = convertView.findViewById(R.id.view_line);
            holder.iv_icon_s = (ImageView) convertView.findViewById(R.id.iv_icon_s);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        final SyLR lr = list.get(position);

        //名称
        if (StringUtils.isEmpty(lr.getNm())) {
            // The placeholder is written into the `SyLR` object itself, so the name stays filled
            // on later binds and for other readers of the same list.
            lr.setNm(mContext.getString(R.string.lb_unknow));
        }
        holder.tv_name.setText(lr.getNm());
        //取第一个中文字
        char[] chars = lr.getNm().toCharArray();
        String pinyinName = null;

        // Takes the first Chinese character in the name; for "ab群x" the badge is "群". If there is
        // none, the first character is upper-cased instead, so "abc" gives "A".
        for (int i = 0; i < chars.length; i++) {
            if (StringUtils.isChinese(chars[i])) {
                pinyinName = String.valueOf(chars[i]);
                break;
            }
        }
        if (StringUtils.isEmpty(pinyinName)) {
            pinyinName = String.valueOf(chars[0]).toUpperCase();
        }
        holder.tv_head.setText(pinyinName);
        // A new random colour index is picked on every bind, so a row may change colour as it
        // scrolls. The same index is used for `gpTxColor` and `gpNmColor`, so `gpTxColor` needs at
        // least as many entries as `gpNmColor`.
        int num = new Random().nextInt(Const.gpNmColor.size());
        if (num >= Const.gpNmColor.size()) {
            num = 0;
        }
        holder.tv_head.setTextColor(mContext.getResources().getColor(Const.gpTxColor.get(num)));
        holder.tv_head.setBackgroundResource(Const.gpNmColor.get(num));
        //listener
        if (myGroupListener != null) {
            // The listeners are set again on every bind so that a recycled row reports its current
            // position, not the one it was inflated for.
            holder.ll_gp_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    myGroupListener.onItemClick(position, "");
                }
            });
            holder.ll_gp_info.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    myGroupListener.onItemLongOnClick(holder.ll_gp_info, position);
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }

        //头像
        if ("25".equals(lr.getTp())) {
            holder.iv_head.setVisibility(View.VISIBLE);
            holder.tv_head.setVisibility(View.INVISIBLE);
            if (!StringUtils.isEmpty(lr.getIco())) {
                if (!StringUtils.isEmpty(lr.getIsOffical()) && "Y".equals(lr.getIsOffical())) {
                    ImageLoader.getInstance().displayImage(lr.getIco(), holder.iv_head, ImageUtil.getImageOptionsInstance());
                } else {
                    ImageLoader.getInstance().displayImage(lr.getIco(), holder.iv_head, ImageUtil.getImageOptionsInstance());
                }
            } else {
                if (!StringUtils.isEmpty(lr.getIsOffical()) && "Y".equals(lr.getIsOffical())) {
                    holder.iv_head.setImageResource(R.drawable.head_no_f);
                } else {
                    holder.iv_head.setImageResource(R.drawable.head_no);
                }
            }

        } else if ("22".equals(lr.getTp())) {
            holder.iv_head.setVisibility(View.VISIBLE);
            holder.tv_head.setVisibility(View.INVISIBLE);
            if (!StringUtils.isEmpty(lr.getIco())) {
                ImageLoader.getInstance().displayImage(lr.getIco(), holder.iv_head, ImageUtil.getVideoFOptionsInstance());
            } else {
                holder.iv_head.setImageResource(R.drawable.head_no);
            }
        } else {
            holder.iv_head.setVisibility(View.INVISIBLE);
            holder.tv_head.setVisibility(View.VISIBLE);
        }

        if ("25".equals(lr.getTp())) {
            holder.iv_icon_s.setImageResource(R.drawable.icon_group_iden);
            holder.iv_icon_s.setVisibility(View.GONE);
        } else {
            holder.iv_icon_s.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's views in the row's tag. `position` is updated on each bind, but the click
     * listeners use the captured `position` parameter, not this field.
     */
    static final class ViewHolder {
        public TextView tv_name;//姓名
        public TextView tv_head;//首字
        public ImageView iv_head;
        public ImageView iv_icon_s;
        public LinearLayout ll_gp_info;
        public View view_line;
        public int position;
    }

    /**
     * Callback for row gestures. `MyGroupAdapter` always passes an empty string as the second
     * `onItemClick` argument.
     */
    public interface IMyGroupListener {
        public void onItemClick(int position, String id);

        public void onItemLongOnClick(View parent, int position);
    }

}
