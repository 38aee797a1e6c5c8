/*
 * Full-screen viewer for a text message passed in the "txt" extra. Leaving through the back view
 * or the back key clears ValUtils.isShowTextContent before finishing, so the flag is reset on both
 * exits.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;

public class MsgConViewAct extends BaseAct {
    private TextView tv_con;
    private LinearLayout ll_back;
    private String con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_con_view);
        // Read before initView, which needs con to fill the text view.
        con = getIntent().getStringExtra("txt");
        initView();
    }

    void initView() {
        tv_con = (TextView) findViewById(R.id.tv_con);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        // A null or empty extra leaves the layout's own text in place.
        if (!StringUtils.isEmpty(con)) {

            tv_con.setText(con);
        }

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValUtils.isShowTextContent = false;
                MsgConViewAct.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ValUtils.isShowTextContent = false;
            MsgConViewAct.this.finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
