/*
 * Backs a grid of image URLs: each non-empty URL is loaded into a square image view through the
 * shared Universal Image Loader, and an empty one shows icon_w_empty and takes no taps. The
 * constructor and notifyDataSetChanged turn the URL list into PicWall entries and a URL-to-index
 * map with PicWallUtils. A tap wraps those entries in a PicWallResp and opens PicWallAct at the
 * tapped image's index.
 */
package com.zendavel.qm666888.act.my.myinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallAct;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallUtils;
import com.zendavel.qm666888.act.view.SquareRecmtImageView;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerInfoAdapter extends BaseAdapter {

    private List<String> images;
    private DisplayImageOptions options;
    private LayoutInflater mInflater;
    private Context mContext;
    private Context act;
    private ImageLoader mLoader = ImageLoader.getInstance();

    private List<PicWall> pics;
    private Map<String, Integer> picIdexMap;
    private PicWallResp pwr;

    public PerInfoAdapter(Context act, List<String> images, DisplayImageOptions options) {
        this.act = act;
        this.mContext = act;
        this.options = options;
        this.images = images;

        pics = new ArrayList<PicWall>();
        picIdexMap = new HashMap<String, Integer>();
        mInflater = LayoutInflater.from(this.mContext);

        // 转化为pics
        PicWallUtils.setPicWallFromPersonImg(this.images, this.pics, this.picIdexMap);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // 转化为pics
        PicWallUtils.setPicWallFromPersonImg(this.images, this.pics, this.picIdexMap);
    }

    /**
     * Counts every URL, empty ones included, so an empty entry still takes a cell.
     */
    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Recycled cells reuse their holder from the view tag; inflation happens only when no view
        // is offered.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_grid_img, null);
            holder.iv_img = (SquareRecmtImageView) view.findViewById(R.id.iv_img);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final String imgUrl = images.get(position);
        if(!StringUtils.isEmpty(imgUrl)) {
            mLoader.displayImage(imgUrl, holder.iv_img, options);
            // The URL is stored on the view, and the click reads the URL from that tag when tapped
            // rather than from the moment the listener was made.
            holder.iv_img.setTag(imgUrl);

            holder.iv_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String s = v.getTag().toString();


                    pwr = new PicWallResp();
                    pwr.setPics(pics);

                    Intent intent = new Intent(mContext, PicWallAct.class);
                    intent.putExtra("pics", pwr);
                    intent.putExtra("noFullScreen", "Y");
                    // If the URL is not in the map, no index extra is put on the intent.
                    if (!StringUtils.isEmpty(s) && picIdexMap.containsKey(s)) {
                        intent.putExtra("index", (Serializable) picIdexMap.get(s));
                    }
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Stops any load still pending from the URL this recycled view showed before, so it
            // cannot overwrite the placeholder, and removes the old click listener.
            mLoader.cancelDisplayTask(holder.iv_img);
            holder.iv_img.setOnClickListener(null);
            holder.iv_img.setClickable(false);
            holder.iv_img.setImageResource(R.drawable.icon_w_empty);
        }
        holder.iv_img.setVisibility(View.VISIBLE);
        return view;
    }

    static class ViewHolder {
        SquareRecmtImageView iv_img;
        File file;
    }

}
