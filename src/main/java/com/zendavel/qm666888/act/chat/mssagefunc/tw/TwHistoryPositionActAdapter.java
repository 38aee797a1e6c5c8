/*
 * Shows each THisPosition as one text row in the position list. The text joins the Sta, Ct, Dist
 * and Des values in that order, with no separators and with empty ones skipped. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.hispositon.THisPosition;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

public class TwHistoryPositionActAdapter extends BaseAdapter {
    private TwHistoryPositionAct act;
    /**
     * Holds the same list reference the activity passes in and reads it on every getCount and
     * getView call.
     */
    private List<THisPosition> list = null;

    public TwHistoryPositionActAdapter(TwHistoryPositionAct act, List<THisPosition> list) {
        super();
        this.act = act;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getView 方法，绑定列表项的数据
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in its tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(act).inflate(
                    R.layout.item_his_position, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        THisPosition lbs = list.get(position);
        // Clears text a recycled row may still show from an earlier item.
        holder.tv_title.setText("");
        // A null entry leaves the row empty.
        if(lbs != null) {
            // For example, Sta "A", Ct "B", an empty Dist and Des "C" produce "ABC".
            StringBuilder stringBuilder = new StringBuilder();
            if(!StringUtils.isEmpty(lbs.getSta())) {
                stringBuilder.append(lbs.getSta());
            }

            if(!StringUtils.isEmpty(lbs.getCt())) {
                stringBuilder.append(lbs.getCt());
            }

            if(!StringUtils.isEmpty(lbs.getDist())) {
                stringBuilder.append(lbs.getDist());
            }

            if(!StringUtils.isEmpty(lbs.getDes())) {
                stringBuilder.append(lbs.getDes());
            }

            // If every part is empty the row keeps the empty text set above.
            if(!StringUtils.isEmpty(stringBuilder.toString())) {
                holder.tv_title.setText(stringBuilder.toString());
            }
        }

        return convertView;
    }

    /**
     * ViewHodler 用于将一组适应器组件对象关联在一起，并和列表项对象绑
     */
    static final class ViewHolder {
        public TextView tv_title;
    }
}
