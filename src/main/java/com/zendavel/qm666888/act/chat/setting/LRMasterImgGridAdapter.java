package com.zendavel.qm666888.act.chat.setting;

import android.content.Intent;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.PublishPhotoAct;
import com.zendavel.qm666888.model.group.setting.GpInfo;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

/**
 * The introduction pictures as the owner edits them: an empty cell adds a picture, a tap on a
 * picture changes it and a long press deletes it (PublishPhotoAct answers the screen with
 * ACTION_LR_ROOM_PIC_ADD_ / ACTION_LR_SETTING_PIC_CHANGE_ and the gno). Others only view them.
 */
public class LRMasterImgGridAdapter extends LRImgGridAdapter {

    private LiveRoomSettingAct act;
    private GpInfo gpInfo;

    public LRMasterImgGridAdapter(LiveRoomSettingAct act, List<String> images, DisplayImageOptions options, View.OnClickListener listener, boolean isGpMater, GpInfo gpInfo) {
        super(act, images, options, listener, isGpMater);
        this.act = act;
        this.gpInfo = gpInfo;
    }

    @Override
    protected void onPicClick(int position, String url) {
        if (!isGpMater || act.gp == null) {
            super.onPicClick(position, url);
            return;
        }
        String bcType = StringUtils.isEmpty(url) ? "ACTION_LR_ROOM_PIC_ADD_" : "ACTION_LR_SETTING_PIC_CHANGE_";
        Intent intent = new Intent(act, PublishPhotoAct.class);
        intent.putExtra("bcType", bcType + act.gp.getGno());
        intent.putExtra("gp", act.gp);
        intent.putExtra("index", position);
        intent.putExtra("maxImg", 1);
        act.startActivity(intent);
    }

    @Override
    protected boolean onPicLongClick(int position, String url) {
        if (!isGpMater || StringUtils.isEmpty(url) || gpInfo == null || gpInfo.getIgs() == null) {
            return false;
        }
        act.delIntrodPic(position);
        return true;
    }
}
