package com.zendavel.qm666888.act.chat.setting;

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
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间介绍图片. A tap opens the pictures in PicWallAct; pics and picIdexMap are filled by the
 * screen from the same images. The screen passes no click listener.
 */
public class LRImgGridAdapter extends BaseAdapter {

    public List<PicWall> pics = new ArrayList<>();
    public Map<String, Integer> picIdexMap = new HashMap<>();
    protected Context mContext;
    protected List<String> images;
    protected boolean isGpMater;
    private DisplayImageOptions options;

    public LRImgGridAdapter(Context context, List<String> images, DisplayImageOptions options, View.OnClickListener listener, boolean isGpMater) {
        this.mContext = context;
        this.images = images;
        this.options = options;
        this.isGpMater = isGpMater;
    }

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_img, parent, false);
        }
        ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
        final String url = images.get(position);
        if (!StringUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, iv_img, options);
        } else {
            iv_img.setImageResource(R.drawable.icon_w_empty);
        }
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPicClick(position, url);
            }
        });
        iv_img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onPicLongClick(position, url);
            }
        });
        return convertView;
    }

    protected void onPicClick(int position, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        PicWallResp pwr = new PicWallResp();
        pwr.setPics(pics);
        Intent intent = new Intent(mContext, PicWallAct.class);
        intent.putExtra("pics", pwr);
        intent.putExtra("noFullScreen", "Y");
        if (picIdexMap.containsKey(url)) {
            intent.putExtra("index", picIdexMap.get(url));
        }
        mContext.startActivity(intent);
    }

    protected boolean onPicLongClick(int position, String url) {
        return false;
    }
}
