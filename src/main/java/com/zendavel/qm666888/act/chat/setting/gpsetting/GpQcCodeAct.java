/*
 * Shows a group's name, number and a QR code of its share link, and can save the whole card to the
 * photo album. onCreate reads the share base URL and the group from the Intent. initView fills the
 * card, encodes the link into bmpQc, and starts ClickActionTraceService with action "TAP_GPB_QR".
 * Saving is possible only once a QR bitmap exists, and onDestroy recycles that bitmap.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.utils.BitmapUtil;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.StringUtils;

/**
 * 群聊-群设置-群二维码
 */
public class GpQcCodeAct extends BaseAct {

    private LinearLayout ll_bg;
    private TextView tv_title;
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_right;
    private LinearLayout code_bg;
    private TextView tv_gp_name;
    private ImageView iv_qc_code;
    private TextView tv_gp_num;
    private TextView tv_sy_scan_qc_join_gp;
    private SyLR gp;
    /**
     * Stays null when there is no group, no group number or encoding fails; the save button checks
     * it before doing anything.
     */
    private Bitmap bmpQc;
    private String http_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gp_qc_code);
        http_url = this.getString(R.string.http_share_url);
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        initView();
    }

    void initView() {
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);

        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        super.initView(getString(R.string.lb_gp_qc), tv_title, iv_left, null, this, ll_bg);
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.lb_save));

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmpQc != null)
                    saveQc();
            }
        });


        code_bg = (LinearLayout) findViewById(R.id.code_bg);
        tv_gp_name = (TextView) findViewById(R.id.tv_gp_name);
        iv_qc_code = (ImageView) findViewById(R.id.iv_qc_code);
        tv_gp_num = (TextView) findViewById(R.id.tv_gp_num);
        tv_sy_scan_qc_join_gp = (TextView) findViewById(R.id.tv_sy_scan_qc_join_gp);
        SpannableString span =new SpannableString(getString(R.string.lb_sy_scan_qc_join_gp));
        tv_sy_scan_qc_join_gp.setText(span);
        if (gp != null) {
            if (!StringUtils.isEmpty(gp.getNm())) {
                tv_gp_name.setText(gp.getNm());
            }
            if (!StringUtils.isEmpty(gp.getGno())) {
                tv_gp_num.setText("[群号：" + gp.getGno()+"]");
            }
            if (!StringUtils.isEmpty(gp.getGno())) {
                // The link is the lb_qc_split format filled with the share base URL, the lb_qc_gp
                // string and the group number.
                String url = getString(R.string.lb_qc_split, http_url, getString(R.string.lb_qc_gp), gp.getGno());
                if (!StringUtils.isEmpty(url)) {
                    bmpQc = BitmapUtil.createQRCodeByString(url);
                    if (bmpQc != null) {
                        iv_qc_code.setDrawingCacheEnabled(true);
                        iv_qc_code.buildDrawingCache();
                        iv_qc_code.setImageBitmap(bmpQc);
                    }

                }
            }
        }

        // The trace event is sent each time the screen opens, even with no group; "ext" carries
        // the group number only when it is known.
        Intent intent = new Intent(mContext, ClickActionTraceService.class);
        intent.putExtra("act", "TAP_GPB_QR");
        if (gp != null && !StringUtils.isEmpty(gp.getGno())) {
            intent.putExtra("ext", gp.getGno());
        }
        mContext.startService(intent);
    }

    private void saveQc() {
        // Returns without saving if FileUitl reports too little free space.
        if (!FileUitl.spaceEnough(mContext)) return;
        code_bg.setDrawingCacheEnabled(true);
        // Captures code_bg, not just the QR view, so the saved image also holds the name, number
        // and hint text. The layout is measured with unspecified specs before its drawing cache is
        // read.
        code_bg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Copies the drawing cache into a new bitmap before caching is turned off, because the
        // cached bitmap may be released when that happens.
        Bitmap bmp = Bitmap.createBitmap(code_bg.getDrawingCache());
        code_bg.setDrawingCacheEnabled(false);
        FileUitl.savePicToAlbum(mContext, bmp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check keeps the QR bitmap from being recycled twice.
        if (bmpQc != null && !bmpQc.isRecycled()) {
            bmpQc.recycle();
        }
    }
}
