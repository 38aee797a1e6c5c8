/*
 * Feeds a grid with one cell per group admin, each showing the admin's name and avatar. Cells
 * follow the view-holder pattern: a new cell is inflated only when there is no view to recycle,
 * and its child views are cached in its tag. Every field of a reused cell is rewritten, so no data
 * from an earlier position stays on screen.
 */
package com.zendavel.qm666888.act.chat.dview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.model.dopen.GpAdminsModel;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

public class PmanageGridAdapter extends BaseAdapter {

    private Context mContext;
    private ImageLoader mLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * The list is held as given, not copied, so it must be non-null and must not change without
     * the grid being refreshed.
     */
    private List<GpAdminsModel> mems;
    private LayoutInflater mInflater;


    public PmanageGridAdapter(Context context, List<GpAdminsModel> mems, DisplayImageOptions options) {
        this.mContext = context;
        this.options = options;
        this.mems = mems;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The cell count is the list size; an empty list yields an empty grid.
        return mems.size();
    }

    @Override
    public Object getItem(int position) {
        return mems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no cell to recycle; the holder made here is stored as
        // the tag and read back on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_p_manager_grid, null);
            holder.iv_head = (RoundAngleFImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GpAdminsModel model = mems.get(position);
        // A null name clears the text, so a recycled cell does not keep the name it showed
        // before.
        if (model.getNm() != null) {
            holder.tv_name.setText(model.getNm());
        } else {
            holder.tv_name.setText("");
        }
        // An empty or missing picture URL shows the placeholder drawable, which also replaces a
        // picture left on a recycled cell.
        if (!StringUtils.isEmpty(model.getPic())) {
            ImageLoader.getInstance().displayImage(model.getPic(), holder.iv_head, ImageUtil.getImageOptionsInstance());
        } else {
            holder.iv_head.setImageResource(R.drawable.icon_empty);
        }
        return convertView;
    }

    /**
     * Holds a cell's two child views so that reuse skips the findViewById lookups.
     */
    static class ViewHolder {
        public ImageView iv_head;
        public TextView tv_name;

    }

}
