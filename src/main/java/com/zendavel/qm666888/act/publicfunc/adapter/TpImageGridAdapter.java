package com.zendavel.qm666888.act.publicfunc.adapter;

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
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * Thumbnail grid of a picture message. A tap opens the picture wall built from the whole message
 * at that picture; an empty path is a blank cell.
 */
public class TpImageGridAdapter extends BaseAdapter {
    protected Context mContext;
    protected GMsg msg;
    private List<String> paths;
    private DisplayImageOptions options;
    private List<PicWall> pics;
    private Map<String, Integer> picIndexMap;
    private String type;

    public TpImageGridAdapter(Context context, GMsg msg, List<String> paths, DisplayImageOptions options,
                              List<PicWall> pics, Map<String, Integer> picIndexMap, String type) {
        this.mContext = context;
        this.msg = msg;
        this.paths = paths;
        this.options = options;
        this.pics = pics;
        this.picIndexMap = picIndexMap;
        this.type = type;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_img, parent, false);
        }
        ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
        final String path = paths.get(position);
        if (StringUtils.isEmpty(path)) {
            iv_img.setImageDrawable(null);
            iv_img.setOnClickListener(null);
            return view;
        }
        ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(path), iv_img, options);
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicWallResp resp = new PicWallResp();
                resp.setPics(pics);
                Intent intent = new Intent(mContext, PicWallAct.class);
                intent.putExtra("pics", resp);
                if (picIndexMap != null && picIndexMap.containsKey(path)) {
                    intent.putExtra("index", picIndexMap.get(path));
                }
                intent.putExtra("type", type);
                intent.putExtra("msg", msg);
                addExtras(intent);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Further extras a subclass hands to the picture wall.
     */
    protected void addExtras(Intent intent) {
    }
}
