package com.zendavel.qm666888.act.contact.mygroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.constant.Const;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;
import java.util.Random;

/**
 * Adapter for search results of SyLR rows. A tp of "10" marks the contacts section and any other
 * tp the group-chat section; headers and dividers are worked out per row from its neighbours.
 */
public class MyGroupSearchAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    DisplayImageOptions head_options;
    private List<SyLR> list = null;
    
    public boolean isShowSearch=true;

    public MyGroupSearchAdapter(Context mContext, List<SyLR> list, IMyGroupSearchListener myGroupSearchListener) {
        super();
        this.list = list;
        this.myGroupSearchListener = myGroupSearchListener;
        this.mContext = mContext;
        head_options = ImageUtil.getHeadOptionsInstance();
    }

    
    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.act_contact_my_group_item,
                    null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name_1);
            holder.tv_head = (TextView) view.findViewById(R.id.tv_head_1);
            holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            holder.ll_gp_info = (LinearLayout) view.findViewById(R.id.ll_gp_info);
            holder.view_line = view.findViewById(R.id.view_line);
            holder.line = view.findViewById(R.id.v_line_s);
            holder.tv_type_top = (TextView) view.findViewById(R.id.tv_type_top);
            holder.tv_type_bottom = (TextView) view.findViewById(R.id.tv_type_bottom);

            //title 横线
            holder.line_top = view.findViewById(R.id.v_line_type_top);
            holder.line_bottom = view.findViewById(R.id.v_line_type_bottom);

            holder.iv_icon_s = (ImageView) view.findViewById(R.id.iv_icon_s);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.position = position;
        final SyLR group = list.get(position);
        SyLR group1 = null;
        // The next row is looked up to decide the divider and the bottom header; on the last row
        // group1 stays null.
        if (position < list.size() - 1) {
            group1 = list.get(position + 1);
        }

        // Only row 0 carries the top section title. Every branch sets visibility explicitly
        // because recycled views keep their previous state.
        if (position == 0) {
            holder.line_top.setVisibility(View.VISIBLE);
            holder.tv_type_top.setVisibility(View.VISIBLE);
        } else {
            holder.tv_type_top.setVisibility(View.GONE);
            holder.line_top.setVisibility(View.GONE);
        }

        // The top title follows the first row's tp: "10" gives the contacts label, any other
        // non-null tp gives the group-chat label. A null tp leaves whatever text the recycled view
        // held.
        if(list!=null && list.size()>0 && list.get(0).getTp()!=null && list.get(0).getTp().equals("10")){
            holder.tv_type_top.setText(mContext.getResources().getString(R.string.lb_contacts));
        }else if(list!=null && list.size()>0 && list.get(0).getTp()!=null && !list.get(0).getTp().equals("10")){
            holder.tv_type_top.setText(mContext.getResources().getString(R.string.lb_group_chat));
        }
        if (group1 != null) {
            if (!StringUtils.isEmpty(group.getTp()) && !StringUtils.isEmpty(group1.getTp()) && group.getTp().equals(group1.getTp())) {
                holder.line.setVisibility(View.GONE);
                holder.view_line.setVisibility(View.VISIBLE);
                holder.tv_type_bottom.setVisibility(View.GONE);
                holder.line_bottom.setVisibility(View.GONE);
            } else {
                //最后一个字段前一最后一个是群或好友的
                if("10".equals(group.getTp()) || !holder.tv_type_top.getText().equals(mContext.getResources().getString(R.string.lb_group_chat))){
                    // count is the length of that leading run. For tps [10, 10, 22], count = 2, so
                    // row 1 gets the group-chat header below it.
                    int count =0;
                    for(int i=0;i<list.size();i++){
                        if(!"10".equals(list.get(i).getTp())){
                            break;
                        }
                        count = count+1;
                    }

                    if(!"10".equals(group1.getTp()) && position==count-1){
                        holder.line.setVisibility(View.VISIBLE);
                        holder.view_line.setVisibility(View.VISIBLE);
                        holder.tv_type_bottom.setText(mContext.getResources().getString(R.string.lb_group_chat));
                        holder.tv_type_bottom.setVisibility(View.VISIBLE);
                        holder.line_bottom.setVisibility(View.VISIBLE);
                    }else{
                        holder.line.setVisibility(View.GONE);
                        holder.view_line.setVisibility(View.VISIBLE);
                        holder.tv_type_bottom.setVisibility(View.GONE);
                        holder.line_bottom.setVisibility(View.GONE);
                    }
                }else{
                    holder.line.setVisibility(View.GONE);
                    holder.view_line.setVisibility(View.VISIBLE);
                    holder.tv_type_bottom.setVisibility(View.GONE);
                    holder.line_bottom.setVisibility(View.GONE);
                }
            }
         }else {
            holder.tv_type_bottom.setVisibility(View.GONE);
            holder.line_bottom.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.VISIBLE);
        }

        // An empty name is replaced by the placeholder label and written back into the list item
        // itself.
        if (StringUtils.isEmpty(group.getNm())) {
            group.setNm(mContext.getResources().getString(R.string.lb_unknow));
        }

        holder.tv_name.setText(group.getNm());
        // The avatar letter is the first Chinese character in the name, or else the first
        // character upper-cased.
        char[] nmChar = group.getNm().toCharArray();
        String s = null;
        for(int i=0;i<nmChar.length;i++){
            if(StringUtils.isChinese(nmChar[i])){
                s=String.valueOf(nmChar[i]);
                break;
            }
        }
        if(StringUtils.isEmpty(s)){
            s=String.valueOf(nmChar[0]).toUpperCase();
        }
        holder.tv_head.setText(s);
        // The colour is picked at random on every bind, so a row can change colour when it is
        // rebound. gpNmColor must be non-empty, and gpTxColor needs at least as many entries
        // because it is read with the same index.
        int position1 = new Random().nextInt(Const.gpNmColor.size());
        if (position1 >= Const.gpNmColor.size()) {
            position1 = 0;
        }
        holder.tv_head.setTextColor(mContext.getResources().getColor(Const.gpTxColor.get(position1)));
        holder.tv_head.setBackgroundResource(Const.gpNmColor.get(position1));

        /**
         * 设置点击事件
         */
        holder.ll_gp_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks report the bound position and an empty "where" string.
                myGroupSearchListener.onItemClick(position, "");
            }
        });

        // Types "25" and "10" show an image avatar. An official entry ("Y") uses its own display
        // options and its own placeholder.
        if ("25".equals(group.getTp()) || "10".equals(group.getTp())) {
            holder.iv_head.setVisibility(View.VISIBLE);
            holder.tv_head.setVisibility(View.INVISIBLE);
            if (!StringUtils.isEmpty(group.getIco())) {
                if (!StringUtils.isEmpty(group.getIsOffical()) && "Y".equals(group.getIsOffical())) {
                    ImageLoader.getInstance().displayImage(group.getIco(), holder.iv_head,ImageUtil.getHeadFOptionsInstance());
                } else {
                    ImageLoader.getInstance().displayImage(group.getIco(), holder.iv_head,ImageUtil.getHeadCircleOptionsInstance());
                }
            } else {
                if (!StringUtils.isEmpty(group.getIsOffical()) && "Y".equals(group.getIsOffical())) {
                    holder.iv_head.setImageResource(R.drawable.head_no_f);
                } else {
                    holder.iv_head.setImageResource(R.drawable.head_no);
                }
            }
        } else if ("22".equals(group.getTp())) {
            holder.iv_head.setVisibility(View.VISIBLE);
            holder.tv_head.setVisibility(View.INVISIBLE);
            if (!StringUtils.isEmpty(group.getIco())) {
                ImageLoader.getInstance().displayImage(group.getIco(), holder.iv_head,ImageUtil.getHeadCircleOptionsInstance());
            } else {
                holder.iv_head.setImageResource(R.drawable.head_no);
            }
        } else {
            holder.iv_head.setVisibility(View.INVISIBLE);
            holder.tv_head.setVisibility(View.VISIBLE);
        }

        // Only type "25" shows the small corner icon.
        if ("25".equals(group.getTp())) {
            holder.iv_icon_s.setVisibility(View.VISIBLE);
        } else {
            holder.iv_icon_s.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Cached child views for a recycled row, stored as the row's tag.
     */
    static final class ViewHolder {
        public TextView tv_name, tv_head;
        private TextView tv_type_top, tv_type_bottom;
        public ImageView iv_head;
        public LinearLayout ll_gp_info;

        private View line, view_line, line_top, line_bottom;
        public ImageView iv_icon_s;

        public int position;
    }


    /**
     * Section indexing is not implemented: there are no sections and every lookup maps to 0.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    private IMyGroupSearchListener myGroupSearchListener;

    /**
     * Receives row clicks from ll_gp_info.
     */
    public interface IMyGroupSearchListener {
        void onItemClick(int position, String where);
    }
}
