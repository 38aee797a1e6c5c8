package com.zendavel.qm666888.act.contact.friendinfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zendavel.qm666888.act.my.myinfo.PerInfoAdapter;

import java.util.List;

/**
 * The friend's picture grid; the same cells and picture wall as the own profile grid.
 */
public class FriendInfoAdapter extends PerInfoAdapter {

    public FriendInfoAdapter(FriendInfoAct act, List<String> images, DisplayImageOptions options) {
        super(act, images, options);
    }
}
