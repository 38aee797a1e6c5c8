/*
 * Shows a full-width, title-less dialog with a reward amount, two timestamps taken when the view
 * is built and an optional detail link. The reward and the show-detail flag come from the
 * constructor. Tapping close dismisses the dialog, while tapping the detail link sends "DETAIL" to
 * the listener and leaves the dialog open.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendavel.qm666888.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WxRedpFragment extends DialogFragment implements View.OnClickListener {
    TextView tv_tm1, tv_cnt, tv_tm2, tv_detail;
    ImageView iv_cancel;
    View v_line;
    private IOnClickActionListener onClickActionListener;
    private String showDetail;
    private String myReward;

    public WxRedpFragment() {
    }

    /**
     * If myReward is null, the layout's own text stays in place. showDetail must be exactly "Y" to
     * reveal the detail link.
     */
    public WxRedpFragment(String myReward, String showDetail, IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.myReward = myReward;
        this.showDetail = showDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fmt_wx_redp, container);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Outside taps do not close the dialog; only the close image does.
        getDialog().setCanceledOnTouchOutside(false);
        ButterKnife.bind(this, v);
        if(myReward!=null)tv_cnt.setText(myReward);
        // Both timestamps format the current time when the view is built. The first shows month
        // and day with a 24-hour time; the second uses the pattern written below.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        tv_tm1.setText(date);
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        String data = s.format(new Date());
        tv_tm2.setText(data);
        // For any value other than "Y", the link and its divider keep the visibility set in the
        // layout.
        if("Y".equals(showDetail)) {
            v_line.setVisibility(View.VISIBLE);
            tv_detail.setVisibility(View.VISIBLE);
        }
        iv_cancel.setOnClickListener(this);
        // The listener is attached even when the link is not shown.
        tv_detail.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                this.dismiss();
                break;
            case R.id.tv_detail:
                // The dialog stays open after DETAIL; the listener decides what happens next.
                if (onClickActionListener != null)
                    onClickActionListener.onClick("DETAIL",null);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface IOnClickActionListener {
        void onClick(String action, String val);
    }
}
