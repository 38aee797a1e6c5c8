/*
 * Connects the views of one video page layout to fields of a PlayVideoView holder, and later
 * disconnects them. The constructor looks up every required id under the given root view and casts
 * each to its declared type, which includes custom classes and a nested RecyclerView, then stores
 * it on the holder. unbind nulls all the same fields and drops the holder reference, so it can run
 * only once per binding. The holder's view fields must not be used after that.
 */
package com.zendavel.qm666888.act.playlist.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.StandardVideoPlayer;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.view.RoundnessProgressBar;
import com.zendavel.qm666888.act.view.circle.CircleImage;

public class PlayVideoView_ViewBinding implements Unbinder {
    /**
     * The holder being bound. unbind sets it to null, and that null is what marks the bindings as
     * already cleared.
     */
    private PlayVideoView target;

    /**
     * There is no form that picks a root itself. The caller must pass a view whose subtree holds
     * every id looked up below.
     */
    public PlayVideoView_ViewBinding(PlayVideoView target, View source) {
        this.target = target;

        // Lookups run in order. If an id is missing or its view has the wrong class, an
        // IllegalStateException naming the quoted field stops the constructor, and the fields
        // already assigned stay set on the holder.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", StandardVideoPlayer.class);
        // The element with this id must be a CircleImage or a subclass of it, because the lookup
        // casts to that class.
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImage.class);
        target.ll_tw_red = Utils.findRequiredViewAsType(source, R.id.ll_tw_red, "field 'll_tw_red'", LinearLayout.class);
        target.iv_red_cancel = Utils.findRequiredViewAsType(source, R.id.iv_red_cancel, "field 'iv_red_cancel'", ImageView.class);
        // Text fields are typed as TextView, so the holder can call setText on them without
        // casting.
        target.tv_redp_desc = Utils.findRequiredViewAsType(source, R.id.tv_redp_desc, "field 'tv_redp_desc'", TextView.class);
        target.iv_red_open = Utils.findRequiredViewAsType(source, R.id.iv_red_open, "field 'iv_red_open'", ImageView.class);
        target.tv_red_addr = Utils.findRequiredViewAsType(source, R.id.tv_red_addr, "field 'tv_red_addr'", TextView.class);
        target.ll_adr = Utils.findRequiredViewAsType(source, R.id.ll_adr, "field 'll_adr'", LinearLayout.class);
        target.ll_red_handle = Utils.findRequiredViewAsType(source, R.id.ll_red_handle, "field 'll_red_handle'", LinearLayout.class);
        // Each line pairs a holder field with the id of the same name. Renaming either the id in
        // the layout or the field in the holder means changing this line as well.
        target.fl_cnt_down = Utils.findRequiredViewAsType(source, R.id.fl_cnt_down, "field 'fl_cnt_down'", FrameLayout.class);
        target.tv_cnt = Utils.findRequiredViewAsType(source, R.id.tv_cnt, "field 'tv_cnt'", TextView.class);
        target.tv_acount = Utils.findRequiredViewAsType(source, R.id.tv_acount, "field 'tv_acount'", TextView.class);
        target.ll_tw_link = Utils.findRequiredViewAsType(source, R.id.ll_tw_link, "field 'll_tw_link'", LinearLayout.class);
        target.ll_link_cent = Utils.findRequiredViewAsType(source, R.id.ll_link_cent, "field 'll_link_cent'", LinearLayout.class);
        target.iv_link = Utils.findRequiredViewAsType(source, R.id.iv_link, "field 'iv_link'", ImageView.class);
        target.tv_link_desc = Utils.findRequiredViewAsType(source, R.id.tv_link_desc, "field 'tv_link_desc'", TextView.class);
        target.iv_link_open = Utils.findRequiredViewAsType(source, R.id.iv_link_open, "field 'iv_link_open'", ImageView.class);
        target.iv_adr = Utils.findRequiredViewAsType(source, R.id.iv_adr, "field 'iv_adr'", ImageView.class);
        target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
        target.tv_red_title = Utils.findRequiredViewAsType(source, R.id.tv_red_title, "field 'tv_red_title'", TextView.class);
        // RoundAngleFImageView is a custom type. If the layout declares a plain ImageView for this
        // id, the cast fails and binding stops here.
        target.iv_d_activity = Utils.findRequiredViewAsType(source, R.id.iv_d_activity, "field 'iv_d_activity'", RoundAngleFImageView.class);
        target.iv_activity_cancel = Utils.findRequiredViewAsType(source, R.id.iv_activity_cancel, "field 'iv_activity_cancel'", ImageView.class);
        target.ll_tw_activity = Utils.findRequiredViewAsType(source, R.id.ll_tw_activity, "field 'll_tw_activity'", LinearLayout.class);
        target.ll_activity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'll_activity'", LinearLayout.class);
        target.ll_redp_link = Utils.findRequiredViewAsType(source, R.id.ll_redp_link, "field 'll_redp_link'", LinearLayout.class);
        target.tv_red_link = Utils.findRequiredViewAsType(source, R.id.tv_red_link, "field 'tv_red_link'", TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
        target.ll_desc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'll_desc'", LinearLayout.class);
        target.fl_rp = Utils.findRequiredViewAsType(source, R.id.fl_rp, "field 'fl_rp'", FrameLayout.class);
        target.ll_report = Utils.findRequiredViewAsType(source, R.id.ll_report, "field 'll_report'", LinearLayout.class);
        target.iv_rp_new = Utils.findRequiredViewAsType(source, R.id.iv_rp_new, "field 'iv_rp_new'", ImageView.class);
        target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
        target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
        target.tv_gp_cnt = Utils.findRequiredViewAsType(source, R.id.tv_gp_cnt, "field 'tv_gp_cnt'", TextView.class);
        target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
        target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
        target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
        target.ll_audio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'll_audio'", LinearLayout.class);
        target.tv_page = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tv_page'", TextView.class);
        // Platform types such as ImageView also accept any subclass declared in the layout,
        // because the check is a class cast.
        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
        target.ll_red_addr = Utils.findRequiredViewAsType(source, R.id.ll_red_addr, "field 'll_red_addr'", LinearLayout.class);
        target.tv_red_addr_detail = Utils.findRequiredViewAsType(source, R.id.tv_red_addr_detail, "field 'tv_red_addr_detail'", TextView.class);
        target.iv_gp_new = Utils.findRequiredViewAsType(source, R.id.iv_gp_new, "field 'iv_gp_new'", ImageView.class);
        target.iv_wait_review = Utils.findRequiredViewAsType(source, R.id.iv_wait_review, "field 'iv_wait_review'", ImageView.class);
        // FrameLayout-typed ids such as fl_gp must be declared as FrameLayout or a subclass. A
        // LinearLayout with this id would fail the lookup.
        target.fl_gp = Utils.findRequiredViewAsType(source, R.id.fl_gp, "field 'fl_gp'", FrameLayout.class);
        target.tv_usr = Utils.findRequiredViewAsType(source, R.id.tv_usr, "field 'tv_usr'", TextView.class);
        target.tv_goods_one = Utils.findRequiredViewAsType(source, R.id.tv_goods_one, "field 'tv_goods_one'", TextView.class);
        target.ll_pro = Utils.findRequiredViewAsType(source, R.id.ll_pro, "field 'll_pro'", LinearLayout.class);
        target.iv_pro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'iv_pro'", ImageView.class);
        target.tv_pro_nm = Utils.findRequiredViewAsType(source, R.id.tv_pro_nm, "field 'tv_pro_nm'", TextView.class);
        target.tv_pro_pri = Utils.findRequiredViewAsType(source, R.id.tv_pro_pri, "field 'tv_pro_pri'", TextView.class);
        target.tv_pro_old_pri = Utils.findRequiredViewAsType(source, R.id.tv_pro_old_pri, "field 'tv_pro_old_pri'", TextView.class);
        // This id must be a RoundnessProgressBar, not some other progress widget, or binding fails
        // at this point.
        target.circleProgressbar = Utils.findRequiredViewAsType(source, R.id.circleProgressbar, "field 'circleProgressbar'", RoundnessProgressBar.class);
        target.iv_redp_open_open = Utils.findRequiredViewAsType(source, R.id.iv_redp_open_open, "field 'iv_redp_open_open'", ImageView.class);
        target.ll_new_rp = Utils.findRequiredViewAsType(source, R.id.ll_new_rp, "field 'll_new_rp'", LinearLayout.class);
        target.fl_new_rp = Utils.findRequiredViewAsType(source, R.id.fl_new_rp, "field 'fl_new_rp'", FrameLayout.class);
        target.tv_rp_geting = Utils.findRequiredViewAsType(source, R.id.tv_rp_geting, "field 'tv_rp_geting'", TextView.class);
        // Only the reference to the nested RecyclerView is stored. This binding sets no adapter or
        // layout manager on it.
        target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", RecyclerView.class);
        target.iv_redp_bg = Utils.findRequiredViewAsType(source, R.id.iv_redp_bg, "field 'iv_redp_bg'", ImageView.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        target.fl_new_down = Utils.findRequiredViewAsType(source, R.id.fl_new_down, "field 'fl_new_down'", FrameLayout.class);
        target.tv_rp_cnt = Utils.findRequiredViewAsType(source, R.id.tv_rp_cnt, "field 'tv_rp_cnt'", TextView.class);
        target.iv_redp_open = Utils.findRequiredViewAsType(source, R.id.iv_redp_open, "field 'iv_redp_open'", ImageView.class);
        target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
        target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
        target.tv_unfollow = Utils.findRequiredViewAsType(source, R.id.tv_unfollow, "field 'tv_unfollow'", TextView.class);
        target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
        target.ll_vote = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'll_vote'", LinearLayout.class);
        target.iv_vote = Utils.findRequiredViewAsType(source, R.id.iv_vote, "field 'iv_vote'", ImageView.class);
        target.tv_vote_nm = Utils.findRequiredViewAsType(source, R.id.tv_vote_nm, "field 'tv_vote_nm'", TextView.class);
        // This is the last lookup, so reaching the end of the constructor means every listed field
        // of the holder is bound.
        target.tv_vote_tag = Utils.findRequiredViewAsType(source, R.id.tv_vote_tag, "field 'tv_vote_tag'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target goes into a local and the field is cleared before any view is nulled. A
        // second unbind therefore sees null and throws instead of clearing twice.
        PlayVideoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling videoPlayer only drops the holder's reference and calls nothing on the player,
        // so nothing here stops playback.
        target.videoPlayer = null;
        target.iv_head = null;
        target.ll_tw_red = null;
        target.iv_red_cancel = null;
        target.tv_redp_desc = null;
        target.iv_red_open = null;
        target.tv_red_addr = null;
        target.ll_adr = null;
        target.ll_red_handle = null;
        target.fl_cnt_down = null;
        target.tv_cnt = null;
        target.tv_acount = null;
        target.ll_tw_link = null;
        target.ll_link_cent = null;
        target.iv_link = null;
        target.tv_link_desc = null;
        target.iv_link_open = null;
        target.iv_adr = null;
        target.ll_link = null;
        target.tv_red_title = null;
        // Fields are cleared in the same order they were bound. Each is a single assignment, so
        // the order does not change the result.
        target.iv_d_activity = null;
        target.iv_activity_cancel = null;
        target.ll_tw_activity = null;
        target.ll_activity = null;
        target.ll_redp_link = null;
        target.tv_red_link = null;
        target.tv_desc = null;
        target.ll_desc = null;
        target.fl_rp = null;
        target.ll_report = null;
        target.iv_rp_new = null;
        target.ll_group = null;
        target.ll_like = null;
        target.tv_gp_cnt = null;
        target.iv_like = null;
        target.tv_like = null;
        target.ll_share = null;
        target.ll_audio = null;
        target.tv_page = null;
        target.iv_bg = null;
        target.ll_empty = null;
        target.ll_red_addr = null;
        target.tv_red_addr_detail = null;
        target.iv_gp_new = null;
        target.iv_wait_review = null;
        target.fl_gp = null;
        target.tv_usr = null;
        target.tv_goods_one = null;
        target.ll_pro = null;
        target.iv_pro = null;
        target.tv_pro_nm = null;
        target.tv_pro_pri = null;
        target.tv_pro_old_pri = null;
        target.circleProgressbar = null;
        target.iv_redp_open_open = null;
        target.ll_new_rp = null;
        target.fl_new_rp = null;
        target.tv_rp_geting = null;
        // The nested RecyclerView keeps whatever adapter it has; only the holder's reference to it
        // is removed.
        target.lv_list = null;
        target.iv_redp_bg = null;
        target.tv_money = null;
        target.fl_new_down = null;
        target.tv_rp_cnt = null;
        target.iv_redp_open = null;
        target.ll_follow = null;
        target.tv_follow = null;
        target.tv_unfollow = null;
        target.ll_right = null;
        target.ll_vote = null;
        target.iv_vote = null;
        target.tv_vote_nm = null;
        // After this line every bound field of the holder is null, so code that still uses them
        // after unbind gets a NullPointerException.
        target.tv_vote_tag = null;
    }
}
