package com.zendavel.qm666888.act.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

/**
 * Binds the profile form.
 * The fields carry no @BindView, so each is bound from the id of its name.
 */
public class LoginInfoAct_ViewBinding implements Unbinder {
  private LoginInfoAct target;

  @UiThread
  public LoginInfoAct_ViewBinding(LoginInfoAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginInfoAct_ViewBinding(LoginInfoAct target, View source) {
    this.target = target;

    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_no = Utils.findRequiredViewAsType(source, R.id.iv_no, "field 'iv_no'", ImageView.class);
    target.iv_yes = Utils.findRequiredViewAsType(source, R.id.iv_yes, "field 'iv_yes'", ImageView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.iv_tc = Utils.findRequiredViewAsType(source, R.id.iv_tc, "field 'iv_tc'", ImageView.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_summit = Utils.findRequiredViewAsType(source, R.id.tv_summit, "field 'tv_summit'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_bir = Utils.findRequiredViewAsType(source, R.id.tv_bir, "field 'tv_bir'", TextView.class);
    target.ll_no = Utils.findRequiredViewAsType(source, R.id.ll_no, "field 'll_no'", LinearLayout.class);
    target.ll_yes = Utils.findRequiredViewAsType(source, R.id.ll_yes, "field 'll_yes'", LinearLayout.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.ll_tc = Utils.findRequiredViewAsType(source, R.id.ll_tc, "field 'll_tc'", LinearLayout.class);
    target.ll_dy = Utils.findRequiredViewAsType(source, R.id.ll_dy, "field 'll_dy'", LinearLayout.class);
    target.ll_cp = Utils.findRequiredViewAsType(source, R.id.ll_cp, "field 'll_cp'", LinearLayout.class);
    target.ll_cq = Utils.findRequiredViewAsType(source, R.id.ll_cq, "field 'll_cq'", LinearLayout.class);
    target.ll_con = Utils.findRequiredViewAsType(source, R.id.ll_con, "field 'll_con'", LinearLayout.class);
    target.et_nm = Utils.findRequiredViewAsType(source, R.id.et_nm, "field 'et_nm'", EditText.class);
    target.et_pai = Utils.findRequiredViewAsType(source, R.id.et_pai, "field 'et_pai'", EditText.class);
    target.et_fang = Utils.findRequiredViewAsType(source, R.id.et_fang, "field 'et_fang'", EditText.class);
    target.fl_nav = Utils.findRequiredViewAsType(source, R.id.fl_nav, "field 'fl_nav'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LoginInfoAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_left = null;
    target.iv_right = null;
    target.iv_no = null;
    target.iv_yes = null;
    target.iv_like = null;
    target.iv_tc = null;
    target.iv_header = null;
    target.tv_summit = null;
    target.tv_title = null;
    target.tv_right = null;
    target.tv_gender = null;
    target.tv_bir = null;
    target.ll_no = null;
    target.ll_yes = null;
    target.ll_like = null;
    target.ll_tc = null;
    target.ll_dy = null;
    target.ll_cp = null;
    target.ll_cq = null;
    target.ll_con = null;
    target.et_nm = null;
    target.et_pai = null;
    target.et_fang = null;
    target.fl_nav = null;
  }
}
