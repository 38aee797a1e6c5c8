package com.zendavel.qm666888.act.publicfunc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.picwall.PicWall;

import java.util.List;
import java.util.Map;

/**
 * The picture grid of a new-style picture message: cells as tall as the grid the message view
 * sizes from bWidth, and the group's isValid handed to the picture wall.
 */
public class NewTwImageGridAdapter extends TpImageGridAdapter {
    private GroupForbidden groupForbidden;
    private int cellHeight;

    public NewTwImageGridAdapter(Context context, GMsg msg, List<String> paths, DisplayImageOptions options,
                                 List<PicWall> pics, Map<String, Integer> picIndexMap, String type,
                                 GroupForbidden groupForbidden, int bWidth) {
        super(context, msg, paths, options, pics, picIndexMap, type);
        this.groupForbidden = groupForbidden;
        this.cellHeight = (int) (bWidth / 3 / 0.47);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View cell = super.getView(position, view, parent);
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
        return cell;
    }

    @Override
    protected void addExtras(Intent intent) {
        String isValid = groupForbidden != null && groupForbidden.getIsValid() != null ? groupForbidden.getIsValid() : "N";
        intent.putExtra("isValid", isValid);
        if (msg != null) {
            intent.putExtra("fromGno", msg.getGno());
        }
    }
}
