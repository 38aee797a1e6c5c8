/*
 * Copies references to child views of a given source view into the fields of a
 * UsrActionMessageView, then later clears them again. The constructor does every lookup at once,
 * each by resource id and expected widget class, and keeps the target so that unbind can reach the
 * same object. The only shared state is that target reference: the constructor sets it and the
 * first unbind sets it to null, so calls must run in the order construct, then unbind at most
 * once. The second half of each method mirrors the first for the fields whose names end in _r.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;

/**
 * Implements the butterknife Unbinder contract, so a caller holding only an Unbinder can release
 * these bindings without knowing the target's concrete type.
 */
public class UsrActionMessageView_ViewBinding implements Unbinder {
    /**
     * The object whose fields are filled in and later cleared; a null value means unbind has
     * already run.
     */
    private UsrActionMessageView target;

    /**
     * source must be a view hierarchy that contains every id used below, and each target field is
     * written directly, so it must be accessible from this package and declared with a type the
     * bound widget can be assigned to.
     */
    public UsrActionMessageView_ViewBinding(UsrActionMessageView target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType looks the id up under source and casts the result to the
        // given class; if the id is missing or the view has another type it throws, so a layout
        // lacking any one of these ids makes construction fail partway, leaving the fields after
        // it unset. The quoted text is used only in that error message.
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        // Field name and resource id differ here: R.id.iv_head_left_offical fills iv_head_left_f,
        // and because the message quotes the field, an error reports iv_head_left_f rather than
        // the id. The next line has the same mismatch for the right-hand image.
        target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
        target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
        target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
        target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
        target.ll_left_msg = Utils.findRequiredViewAsType(source, R.id.ll_left_msg, "field 'll_left_msg'", LinearLayout.class);
        target.ll_right_msg = Utils.findRequiredViewAsType(source, R.id.ll_right_msg, "field 'll_right_msg'", LinearLayout.class);
        target.tv_left_text = Utils.findRequiredViewAsType(source, R.id.tv_left_text, "field 'tv_left_text'", TextView.class);
        target.tv_right_text = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tv_right_text'", TextView.class);
        target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
        target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
        target.ll_text_right = Utils.findRequiredViewAsType(source, R.id.ll_text_right, "field 'll_text_right'", LinearLayout.class);
        target.ll_text_left = Utils.findRequiredViewAsType(source, R.id.ll_text_left, "field 'll_text_left'", LinearLayout.class);
        target.ll_new_rp = Utils.findRequiredViewAsType(source, R.id.ll_new_rp, "field 'll_new_rp'", LinearLayout.class);
        target.fl_new_rp = Utils.findRequiredViewAsType(source, R.id.fl_new_rp, "field 'fl_new_rp'", FrameLayout.class);
        target.iv_redp_open = Utils.findRequiredViewAsType(source, R.id.iv_redp_open, "field 'iv_redp_open'", ImageView.class);
        target.iv_redp_bg = Utils.findRequiredViewAsType(source, R.id.iv_redp_bg, "field 'iv_redp_bg'", ImageView.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        target.fl_new_down = Utils.findRequiredViewAsType(source, R.id.fl_new_down, "field 'fl_new_down'", FrameLayout.class);
        target.iv_redp_open_open = Utils.findRequiredViewAsType(source, R.id.iv_redp_open_open, "field 'iv_redp_open_open'", ImageView.class);
        target.ll_pro = Utils.findRequiredViewAsType(source, R.id.ll_pro, "field 'll_pro'", LinearLayout.class);
        target.iv_pro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'iv_pro'", ImageView.class);
        target.tv_pro_nm = Utils.findRequiredViewAsType(source, R.id.tv_pro_nm, "field 'tv_pro_nm'", TextView.class);
        target.tv_pro_pri = Utils.findRequiredViewAsType(source, R.id.tv_pro_pri, "field 'tv_pro_pri'", TextView.class);
        target.tv_pro_old_pri = Utils.findRequiredViewAsType(source, R.id.tv_pro_old_pri, "field 'tv_pro_old_pri'", TextView.class);
        target.ll_redp_link = Utils.findRequiredViewAsType(source, R.id.ll_redp_link, "field 'll_redp_link'", LinearLayout.class);
        target.tv_red_link = Utils.findRequiredViewAsType(source, R.id.tv_red_link, "field 'tv_red_link'", TextView.class);
        target.ll_red_addr = Utils.findRequiredViewAsType(source, R.id.ll_red_addr, "field 'll_red_addr'", LinearLayout.class);
        target.tv_red_addr_detail = Utils.findRequiredViewAsType(source, R.id.tv_red_addr_detail, "field 'tv_red_addr_detail'", TextView.class);


        // This block repeats the group above it one for one, with every id and field carrying the
        // _r suffix; a view added to one group without its twin here and in unbind leaves the two
        // sides bound unequally.
        target.ll_new_rp_r = Utils.findRequiredViewAsType(source, R.id.ll_new_rp_r, "field 'll_new_rp_r'", LinearLayout.class);
        target.fl_new_rp_r = Utils.findRequiredViewAsType(source, R.id.fl_new_rp_r, "field 'fl_new_rp_r'", FrameLayout.class);
        target.iv_redp_open_r = Utils.findRequiredViewAsType(source, R.id.iv_redp_open_r, "field 'iv_redp_open_r'", ImageView.class);
        target.iv_redp_bg_r = Utils.findRequiredViewAsType(source, R.id.iv_redp_bg_r, "field 'iv_redp_bg_r'", ImageView.class);
        target.tv_money_r = Utils.findRequiredViewAsType(source, R.id.tv_money_r, "field 'tv_money_r'", TextView.class);
        target.fl_new_down_r = Utils.findRequiredViewAsType(source, R.id.fl_new_down_r, "field 'fl_new_down_r'", FrameLayout.class);
        target.iv_redp_open_open_r = Utils.findRequiredViewAsType(source, R.id.iv_redp_open_open_r, "field 'iv_redp_open_open_r'", ImageView.class);
        target.ll_pro_r = Utils.findRequiredViewAsType(source, R.id.ll_pro_r, "field 'll_pro_r'", LinearLayout.class);
        target.iv_pro_r = Utils.findRequiredViewAsType(source, R.id.iv_pro_r, "field 'iv_pro_r'", ImageView.class);
        target.tv_pro_nm_r = Utils.findRequiredViewAsType(source, R.id.tv_pro_nm_r, "field 'tv_pro_nm_r'", TextView.class);
        target.tv_pro_pri_r = Utils.findRequiredViewAsType(source, R.id.tv_pro_pri_r, "field 'tv_pro_pri_r'", TextView.class);
        target.tv_pro_old_pri_r = Utils.findRequiredViewAsType(source, R.id.tv_pro_old_pri_r, "field 'tv_pro_old_pri_r'", TextView.class);
        target.ll_redp_link_r = Utils.findRequiredViewAsType(source, R.id.ll_redp_link_r, "field 'll_redp_link_r'", LinearLayout.class);
        target.tv_red_link_r = Utils.findRequiredViewAsType(source, R.id.tv_red_link_r, "field 'tv_red_link_r'", TextView.class);
        target.ll_red_addr_r = Utils.findRequiredViewAsType(source, R.id.ll_red_addr_r, "field 'll_red_addr_r'", LinearLayout.class);
        target.tv_red_addr_detail_r = Utils.findRequiredViewAsType(source, R.id.tv_red_addr_detail_r, "field 'tv_red_addr_detail_r'", TextView.class);

    }

    /**
     * Drops the target's view references so those widgets are no longer reachable through its
     * fields once the binding is released.
     */
    @Override
    public void unbind() {
        // Copying the field into a local lets the old target's fields still be cleared after
        // this.target is set to null two lines below.
        UsrActionMessageView target = this.target;
        // A second call finds null here and throws IllegalStateException, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the field before clearing the views marks the binding as spent, so any later
        // unbind call fails at the check above.
        this.target = null;

        // Each field assigned in the constructor is set back to null here; a field bound there but
        // left out of this list keeps its view reference after unbind.
        target.tv_date = null;
        target.iv_head_left_f = null;
        target.iv_head_right_f = null;
        target.tv_name_left = null;
        target.tv_name_right = null;
        target.ll_left_msg = null;
        target.ll_right_msg = null;
        target.tv_left_text = null;
        target.tv_right_text = null;
        target.tv_d_iden_left = null;
        target.tv_d_iden_right = null;
        target.ll_text_right = null;
        target.ll_text_left = null;
        target.ll_new_rp = null;
        target.fl_new_rp = null;
        target.iv_redp_open = null;
        target.iv_redp_bg = null;
        target.tv_money = null;
        target.fl_new_down = null;
        target.iv_redp_open_open = null;
        target.ll_pro = null;
        target.iv_pro = null;
        target.tv_pro_nm = null;
        target.tv_pro_pri = null;
        target.tv_pro_old_pri = null;
        target.ll_redp_link = null;
        target.tv_red_link = null;
        target.ll_red_addr = null;
        target.tv_red_addr_detail = null;

        // The _r fields are cleared in the same order in which the constructor bound them,
        // matching the second lookup block.
        target.ll_new_rp_r = null;
        target.fl_new_rp_r = null;
        target.iv_redp_open_r = null;
        target.iv_redp_bg_r = null;
        target.tv_money_r = null;
        target.fl_new_down_r = null;
        target.iv_redp_open_open_r = null;
        target.ll_pro_r = null;
        target.iv_pro_r = null;
        target.tv_pro_nm_r = null;
        target.tv_pro_pri_r = null;
        target.tv_pro_old_pri_r = null;
        target.ll_redp_link_r = null;
        target.tv_red_link_r = null;
        target.ll_red_addr_r = null;
        target.tv_red_addr_detail_r = null;
    }
}
