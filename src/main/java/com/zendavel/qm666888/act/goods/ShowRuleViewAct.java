/*
 * Shows a text passed in the "txt" intent extra on its own screen and closes when the back bar or
 * the hardware back key is pressed. Both exits set ValUtils.isShowTextContent to false before
 * finish(), so code that reads that shared flag sees the screen as closed.
 */
package com.zendavel.qm666888.act.goods;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;

public class ShowRuleViewAct extends BaseAct {

    private String con;

    private TextView tv_con;
    private LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rule_view);
        // May be null when the caller sent no "txt" extra; initView then leaves the layout's own
        // text in place.
        con = getIntent().getStringExtra("txt");
        initView();
    }

    void initView() {
        tv_con = (TextView) findViewById(R.id.tv_con);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        // A null or empty extra skips setText, so tv_con keeps whatever text the layout defines.
        if (!StringUtils.isEmpty(con)) {
            tv_con.setText(con);
        }

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValUtils.isShowTextContent = false;
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key, with the same flag reset as the back bar; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ValUtils.isShowTextContent = false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
