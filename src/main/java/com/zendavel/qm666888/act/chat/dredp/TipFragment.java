/*
 * Shows a full-width, untitled dialog with one line of tip text that the user cannot close by
 * tapping outside or pressing Back, so it is closed from code through dismissFrament. The
 * constructor stores the tip and the listener, and onCreateView inflates and binds the layout
 * without writing the tip. The text appears once updateTip runs after the view exists.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.zendavel.qm666888.R;

public class TipFragment extends DialogFragment implements View.OnClickListener {
    private WxRedpFragment.IOnClickActionListener onClickActionListener;
    private String tip;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    public interface IOnClickActionListener {
        void onClick(String msg, String data);
    }


    public TipFragment(String tip, WxRedpFragment.IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.tip = tip;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fmt_tip, container);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setCanceledOnTouchOutside(false);
        //禁用返回键
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returning true consumes both the down and the up event of Back, so the dialog
                // stays open; every other key returns false and is handled as usual.
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Call this only after onCreateView has bound tv_tip; before that tv_tip is null and setText
     * throws a NullPointerException. A repeated call simply replaces the text.
     */
    public void updateTip(String tip) {
        this.tip = tip;
        tv_tip.setText(this.tip);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Public way to close the dialog from outside, needed because Back and outside taps are
     * blocked.
     */
    public void dismissFrament() {
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
