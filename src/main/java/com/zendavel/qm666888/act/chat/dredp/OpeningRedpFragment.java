package com.zendavel.qm666888.act.chat.dredp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qm666888.R;

/**
 * "正在开门" while a door opens. With showDownSec the seconds left of sec count down; a tip shows
 * under it (the default tip when none is given). Closed by its owner through dismissFrament().
 */
public class OpeningRedpFragment extends DialogFragment {

    @BindView(R.id.tv_opening)
    TextView tv_opening;
    @BindView(R.id.tv_loading)
    TextView tv_loading;
    @BindView(R.id.tv_title2)
    TextView tv_title2;

    private String tip;
    private int sec;
    private boolean showDownSec;
    private CountDownTimer downTimer;

    public OpeningRedpFragment() {
    }

    public OpeningRedpFragment(String tip, int sec, boolean showDownSec, WxRedpFragment.IOnClickActionListener onClickActionListener) {
        this.tip = tip;
        this.sec = sec;
        this.showDownSec = showDownSec;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system after a rotation or a restore: DOpenUtils holds the old one and
        // would never close this one, so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fmt_opening_redp, container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        ButterKnife.bind(this, v);
        tv_title2.setText(tip != null ? tip : getString(R.string.lb_opening_door_tip));
        if (showDownSec && sec > 0) {
            tv_loading.setVisibility(View.VISIBLE);
            tv_loading.setText(getString(R.string.lb_opening_door_sec, sec));
            downTimer = new CountDownTimer(sec * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (tv_loading != null) {
                        tv_loading.setText(getString(R.string.lb_opening_door_sec, (int) ((millisUntilFinished + 999) / 1000)));
                    }
                }

                @Override
                public void onFinish() {
                    if (tv_loading != null) {
                        tv_loading.setVisibility(View.GONE);
                    }
                }
            }.start();
        } else {
            tv_loading.setVisibility(View.GONE);
        }
        return v;
    }

    public void dismissFrament() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        super.onDestroyView();
    }
}
