package com.zendavel.qm666888.act.chat.mssagefunc.game;

import android.os.Bundle;

import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.web.WebAct;

/**
 * The detail page of the red packet in the "rpId" extra, shown by WebAct.
 */
public class OpenRedpWebActivity extends WebAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String rpId = getIntent().getStringExtra("rpId");
        getIntent().putExtra("url", LoadChatDataUtils.getSSL(this) + "/god/wxRp/detailPage?rpId=" + rpId);
        super.onCreate(savedInstanceState);
    }
}
