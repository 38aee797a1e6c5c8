/*
 * Shows a full-width, untitled dialog with a round header image, a name and a remark taken from a
 * TwContentResp, and reports taps back through IOnClickActionListener. The two-argument
 * constructor supplies the response and the listener, and onCreateView reads them after it has
 * inflated the layout, sized the window and bound the views. The cancel image closes the dialog. A
 * tap on ll_rep sends "CLICK" to the listener and leaves the dialog open, so the caller decides
 * when to close it.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.circle.CircleImageView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.TwContentResp;

public class RedPFragment extends DialogFragment implements View.OnClickListener {

    private IOnClickActionListener onClickActionListener;
    public Context mContext;
    public MyApp mApp;
    private TwContentResp twContentResp;
    @BindView(R.id.iv_header)
    CircleImageView iv_header;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;
    @BindView(R.id.ll_rep)
    LinearLayout ll_rep;

    /**
     * The action tag travels in msg, such as "CLICK" or "GETRED"; every call in this class passes
     * null as data.
     */
    public interface IOnClickActionListener {
        void onClick(String msg, String data);
    }


    public RedPFragment() {
    }

    /**
     * The values live only in fields, not in the fragment's arguments Bundle, so an instance the
     * framework recreates through the empty constructor starts without them.
     */
    public RedPFragment(TwContentResp twContentResp, IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.twContentResp = twContentResp;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fmt_redp, container);
        getDialog().setCanceledOnTouchOutside(false);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width becomes the full screen width in pixels, for example 1080 on a 1080x1920
        // display, while the height keeps the value the window attributes already hold.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        mContext = getContext();
        // mApp is public, so a caller may set it in advance; otherwise it is taken from the host
        // activity's application.
        if (mApp == null) {
            mApp = (MyApp) getActivity().getApplication();
        }
        ButterKnife.bind(this, v);

        // Each text or image is set only when its value is non-null, so the layout defaults stay
        // for missing values.
        if (twContentResp != null) {
            if (twContentResp.getuHead() != null) {
                ImageLoader.getInstance().displayImage(twContentResp.getuHead(), iv_header);
            }
            if (twContentResp.getuNm() != null) {
                tv_name.setText(twContentResp.getuNm());
            }
            if (twContentResp.getExt().getRemark() != null) {
                tv_desc.setText(twContentResp.getExt().getRemark());
            }
        }

        iv_cancel.setOnClickListener(this);
        ll_rep.setOnClickListener(this);
        return v;
    }

    /**
     * Sends "GETRED" and then closes the dialog; the listener is called without a null check, so
     * it must have been supplied.
     */
    private void hideFragment() {
        onClickActionListener.onClick("GETRED", null);
        dismiss();
    }


    @Override
    public void onClick(View v) {
        // Only the two views registered above reach this method; any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.ll_rep:
                if (onClickActionListener != null) {
                    onClickActionListener.onClick("CLICK", null);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
