/*
 * Backs a photo grid in which each entry of `images` becomes one cell: a local file, an image
 * loaded by `ImageLoader`, or an add-photo placeholder when the entry is empty. The constructor
 * and each `notifyDataSetChanged` call rebuild `pics` and `picIdexMap` from `images` through
 * `PicWallUtils`, so the list passed in must be the same one the activity later edits. Tapping a
 * photo opens `PicWallAct` with all `pics`, and with a start index when the tapped path is a key
 * in `picIdexMap`. Tapping the delete icon or the placeholder calls back into `SelfIntrAct`.
 */
package com.zendavel.qm666888.act.my.myinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallAct;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallUtils;
import com.zendavel.qm666888.act.view.SquareImageView;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.utils.BitmapUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the caller's `images` list rather than a copy, so edits made by `SelfIntrAct` show up on
 * the next `notifyDataSetChanged`.
 */
public class SelfIntroAdapter extends BaseAdapter {

    private ImageLoader mLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private LayoutInflater mInflater;
    Context mContext;
    List<String> images;
    List<PicWall> pics;
    /**
     * Keys are image paths, the same strings stored as each image view's tag, and values are
     * indexes handed to `PicWallAct`.
     */
    Map<String,Integer> picIdexMap;
    SelfIntrAct act;
    PicWallResp pwr;

    public SelfIntroAdapter(SelfIntrAct act, List<String> images,DisplayImageOptions options) {
        this.act = act;
        mContext=act;
        this.options=options;
        this.images=images;
        pics=new ArrayList<PicWall>();
        picIdexMap=new HashMap<String,Integer>();
        mInflater = LayoutInflater.from(mContext);

        PicWallUtils.setPicWallFromPersonImg(images,pics,picIdexMap);

    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after `super`, so `pics` and `picIdexMap` are rebuilt before any later click reads
        // them.
        PicWallUtils.setPicWallFromPersonImg(images,pics,picIdexMap);
    }

    @Override
    public int getCount() {

            // Empty entries count too, because they are drawn as the add-photo cell.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A new row is inflated on every call and `convertView` is ignored, so no listener or
        // image from another position can carry over.
        convertView = mInflater.inflate(R.layout.publish_ts_item_grid_img_del, null);
        holder.iv_img=(SquareImageView)convertView.findViewById(R.id.iv_img);
        holder.iv_del=(ImageView)convertView.findViewById(R.id.iv_del);
        convertView.setTag(holder);
        String imagePath=images.get(position);
        if(!StringUtils.isEmpty(imagePath)) {
            holder.file = new File(imagePath);
            // An existing file is decoded through `BitmapUtil` at size 200; any other path is
            // treated as a URI and loaded by `ImageLoader` with the given options.
            if(holder.file.exists())
                holder.iv_img.setImageBitmap(BitmapUtil.resizeAndRotateImage(imagePath,200));
            else{
                mLoader.displayImage(imagePath, holder.iv_img, options);
            }
            // The tag carries the path so the click handler can find this image's index in
            // `picIdexMap` without needing `position`.
            holder.iv_img.setTag(imagePath);
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String HBID=v.getTag().toString();
                    pwr=new PicWallResp();
                    pwr.setPics(pics);
                    Intent intent = new Intent(mContext, PicWallAct.class);
                    intent.putExtra("pics",pwr);
                    intent.putExtra("noFullScreen","Y");
                    // When the path is not in the map, no "index" extra is sent and `PicWallAct`
                    // uses whatever default it has.
                    if(!StringUtils.isEmpty(HBID)&&picIdexMap.containsKey(HBID))
                        intent.putExtra("index",picIdexMap.get(HBID));
                    mContext.startActivity(intent);
                }
            });
            holder.iv_img.setVisibility(View.VISIBLE);
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `position` is captured when the view is bound, so `delPic` receives the
                    // position this cell had at that time.
                    act.delPic(position);
                }
            });
        }
        else {
            holder.iv_img.setImageResource(R.drawable.icon_d_camera_add);
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act.showGetPhotoDiaolg();
                }
            });
            holder.iv_del.setVisibility(View.INVISIBLE);

        }

        return convertView;
    }

    static class ViewHolder {
        SquareImageView iv_img;
        ImageView iv_del;
        File file;
    }

}
