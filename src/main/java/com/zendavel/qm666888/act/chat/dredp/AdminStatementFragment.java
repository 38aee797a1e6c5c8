/*
 * Shows a full-screen dialog to a group owner. It fills in the logged-in user's name, phone and
 * avatar, plus the group's name, number and member count. The dialog can only be closed with the
 * confirm button. Confirming updates or creates the group's GpAdminStatementModel record, calls
 * the listener with "CANCEL" and dismisses. Separately, showAni starts a repeating ticker: a
 * random decoded name from a list slides across tv_tip in four timed translation phases. Each
 * cycle ends by picking the next name, and the cycles continue until confirm clears canShowUsr.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.model.GpAdminStatementDao;
import com.zendavel.qm666888.act.chat.model.GpAdminStatementModel;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.view.ValRoundAngleFImageView;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

public class AdminStatementFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.iv_header)
    ValRoundAngleFImageView iv_header;

    @BindView(R.id.tv_nm)
    TextView tv_nm;
    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.tv_gp_nm)
    TextView tv_gp_nm;

    @BindView(R.id.tv_gp_no)
    TextView tv_gp_no;

    @BindView(R.id.tv_num)
    TextView tv_num;

    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    /**
     * Set, together with gp, only by the two-argument constructor. onCreateView and onClick
     * dereference both without null checks.
     */
    private IOnClickActionListener onClickActionListener;
    private SyLR gp;
    /**
     * Window width read back in onCreateView, right after the width was set to the screen width.
     * All four ticker animators compute their positions from it.
     */
    private int width;

    public void dismissFrament() {
        dismiss();
    }

    /**
     * In this class it is only ever called with "CANCEL" and a null text.
     */
    public interface IOnClickActionListener {
        void onClick(String btnTxt, String text);
    }

    private ObjectAnimator objectAnimatorX;
    private ObjectAnimator objectAnimator2X;
    private ObjectAnimator objectAnimator3X;
    private ObjectAnimator objectAnimator4X;


    public AdminStatementFragment(SyLR gp,IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.gp=gp;
    }

    public AdminStatementFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system after a rotation or a restore: its group and listener are gone,
        // so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_admin_statement, container);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Sets the width to the display width and keeps the current height. The width field then
        // reads that value back.
        getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        width= getDialog().getWindow().getAttributes().width;
        getDialog().setCancelable(false); //按对话框以外的地方不起作用。按返回键也不起作用
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                    default:
                        return false;
                }
            }
        });
        ButterKnife.bind(this, view);

        // The avatar and the owner lines come from the stored login user, not from gp.
        LoginUser loginUserInfo = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        tv_nm.setText("群主昵称："+loginUserInfo.getNm());
        tv_phone.setText("群主手机号："+loginUserInfo.getMp());
        tv_gp_nm.setText("社群群名："+gp.getNm());
        tv_gp_no.setText("社群号："+gp.getGno());
        // Picks the member-count text in order: pcStr when it is non-empty, otherwise pc when it
        // is positive, otherwise the literal 2. For example, an empty pcStr with pc 0 shows 2.
        if(!StringUtils.isEmpty(gp.getPcStr())) {
            tv_num.setText("群成员人数："+gp.getPcStr());
        } else {
            if(gp.getPc() >0) {
                tv_num.setText("群成员人数："+gp.getPc());
            } else {
                tv_num.setText("群成员人数："+2);
            }
        }

        Glide.with(getActivity()).load(loginUserInfo.getImg()).
                centerCrop().dontAnimate().placeholder(R.drawable.icon_empty).into(iv_header);

        tv_confirm.setOnClickListener(this);

        return view;
    }

    /**
     * Names for the ticker. Each one is passed through StringUtils.decode before it is shown.
     */
    private List<String> recentUsrs;

    private int currentIdx = 0;

    /**
     * Loop flag, cleared on confirm. It is only checked at the 3200 ms step, so steps already
     * posted still run after it is cleared.
     */
    private boolean canShowUsr;
    /**
     * Restarts the ticker with a new list. The first name appears at once, and its slide begins
     * 1000 ms later.
     */
    public void showAni(List<String> recentUsrs) {
        currentIdx=0;
        this.recentUsrs = recentUsrs;
        canShowUsr=true;
        showUsrStr(true);
    }

    private void showUsrStr(boolean first) {

        // An empty list schedules nothing, which ends the loop.
        if (recentUsrs.isEmpty()) return;
        // Random index: with 5 names and Math.random() 0.73, 0.73 * 5 = 3.65 truncates to index 3.
        currentIdx = (int)(Math.random() * recentUsrs.size());
        String usrname = recentUsrs.get(currentIdx);
        tv_tip.setText(StringUtils.decode(usrname));
        if (first){
            crateAni();
        }else{
            // Math.random() * 2 + 1 lies in [1, 3) and truncates to 1 or 2. The next cycle
            // therefore waits 1000 or 2000 ms.
            int r2 =(int) (Math.random() * 2 +1);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    crateAni();
                }
            }, r2*1000);
        }
    }

    /**
     * Posts the four phases at 1000, 2000, 2800 and 3200 ms. These times match each phase's start
     * plus its duration (1000+1000, 2000+800, 2800+400), so every phase begins as the previous one
     * ends. At 3200 ms the next name is chosen.
     */
    private  void crateAni(){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startPopsAnimTrans();
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                start2PopsAnimTrans();
            }
        }, 2000);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                start3PopsAnimTrans();
            }
        }, 2800);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                start4PopsAnimTrans();
                if(canShowUsr) showUsrStr(false);
            }
        }, 3200);
    }
    /**
     * Animators are built once on first use and then reused, so they keep the width from that
     * first run. With width 1080, the phases move the view from 0 to -780, from -780 to -1000,
     * from -1000 to -2080, and then back to 0.
     */
    private void startPopsAnimTrans() {
        if(objectAnimatorX==null) {
            objectAnimatorX = ObjectAnimator.ofFloat(tv_tip, "translationX", 0, 300-width);
            objectAnimatorX.setDuration(1000);
        }
        objectAnimatorX.start();
    }
    private void start2PopsAnimTrans() {
        if(objectAnimator2X==null) {
            objectAnimator2X = ObjectAnimator.ofFloat(tv_tip, "translationX", 300-width, 80-width);
            objectAnimator2X.setDuration(800);
        }
        objectAnimator2X.start();
    }
    private void start3PopsAnimTrans() {
        if(objectAnimator3X==null) {
            objectAnimator3X = ObjectAnimator.ofFloat(tv_tip, "translationX", 80-width, -width -1000);
            objectAnimator3X.setDuration(400);
        }
        objectAnimator3X.start();
    }
    private void start4PopsAnimTrans() {
        if(objectAnimator4X==null) {
            objectAnimator4X = ObjectAnimator.ofFloat(tv_tip, "translationX",-width -1000, 0);
            // A zero duration snaps tv_tip straight back to its resting offset, so the next name
            // starts from 0.
            objectAnimator4X.setDuration(0);
        }
        objectAnimator4X.start();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            long sysTimeSecond = DateUtil.getSysTimeSecond();
            // Looks up the stored statement for this group number.
            List<GpAdminStatementModel> statement = GpAdminStatementDao.getStatement(ViewHolderUtils.getDb(), gp.getGno());
            if (statement != null && statement.size() > 0) {
                GpAdminStatementModel adminText =  statement.get(0);
                // An existing record is written back with cnt increased by one (for example 2
                // becomes 3), after the table has been cleared.
                adminText.setCnt(adminText.getCnt()+1);
                GpAdminStatementDao.delAllData(ViewHolderUtils.getDb());
                GpAdminStatementDao.saveGmsg(ViewHolderUtils.getDb(), adminText);
            } else {
                // A new record gets enter "Y", the current sysTimeSecond and, when gp is set, its
                // group number. It is also saved after clearing the table.
                GpAdminStatementModel adminText = new GpAdminStatementModel();
                adminText.setEnter("Y");
                adminText.setTm(sysTimeSecond);
                if(gp!=null)
                    adminText.setGno(gp.getGno());
                GpAdminStatementDao.delAllData(ViewHolderUtils.getDb());
                GpAdminStatementDao.saveGmsg(ViewHolderUtils.getDb(), adminText);
            }

            onClickActionListener.onClick("CANCEL", null);
            // Stops the ticker at its next 3200 ms check. Steps already posted still fire once.
            canShowUsr=false;
            dismiss();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Runs on every start after onCreateView and replaces the earlier layout with full
                // width and height. The width field keeps the value it captured earlier.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
