package com.zendavel.qm666888.act.login;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qm666888.R;

/**
 * Notice that the phone has no door group: the server's text, and a button that reports "DETAIL"
 * with the server's URL.
 */
public class NoDoorGpFrament extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_btn)
    TextView tv_btn;
    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;

    private String desc;
    private String btn;
    private String url;
    private IOnClickActionListener onClickActionListener;

    public interface IOnClickActionListener {
        void onClick(String event, String url);
    }

    public NoDoorGpFrament() {
    }

    public NoDoorGpFrament(String desc, String btn, String url, IOnClickActionListener onClickActionListener) {
        this.desc = desc;
        this.btn = btn;
        this.url = url;
        this.onClickActionListener = onClickActionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system after a rotation or a restore:
        // its text and listener are gone, so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fmt_no_door_gp, container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ButterKnife.bind(this, v);
        if (desc != null) tv_desc.setText(desc);
        if (btn != null) {
            tv_btn.setText(btn);
        } else {
            tv_btn.setVisibility(View.GONE);
        }
        tv_btn.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn:
                dismiss();
                if (onClickActionListener != null) {
                    onClickActionListener.onClick("DETAIL", url);
                }
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }
}
