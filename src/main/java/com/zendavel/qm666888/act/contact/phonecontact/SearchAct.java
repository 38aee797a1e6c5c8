package com.zendavel.qm666888.act.contact.phonecontact;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.utils.StringUtils;

/**
 * 搜索好友: the typed phone number or user number goes back to AddFriendsAct as an
 * ACTION_SEARCH_FRIEND broadcast ("message"), which runs the lookup.
 */
public class SearchAct extends BaseAct {
    protected EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_search);
        et_search = (EditText) findViewById(R.id.et_search);
        final ImageView iv_del = (ImageView) findViewById(R.id.iv_del);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        findViewById(R.id.lv_contacts).setVisibility(View.GONE);
        et_search.setHint(R.string.lb_search_friend_hint);
        et_search.setSingleLine(true);
        et_search.setInputType(InputType.TYPE_CLASS_PHONE);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                String text = et_search.getText().toString().trim();
                if (!StringUtils.isEmpty(text)) {
                    doSearch(text);
                }
                return true;
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        tv_cancel.setText(R.string.msg_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void doSearch(String text) {
        Intent intent = new Intent("ACTION_SEARCH_FRIEND");
        intent.setPackage(getPackageName());
        intent.putExtra("message", text);
        sendBroadcast(intent);
        finish();
    }
}
