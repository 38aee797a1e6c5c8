package com.zendavel.qm666888.act.publicfunc.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.picwall.PicWall;

import java.util.List;
import java.util.Map;

/**
 * The picture grid inside a list row (the row's adapter is the owner).
 */
public class RecTpImageGridAdapter extends TpImageGridAdapter {

    public RecTpImageGridAdapter(BaseAdapter owner, Context context, GMsg msg, List<String> paths, DisplayImageOptions options,
                                 List<PicWall> pics, Map<String, Integer> picIndexMap, String type, boolean noFullScreen) {
        super(context, msg, paths, options, pics, picIndexMap, type);
    }
}
