package com.zendavel.qm666888.act.web;

import android.net.Uri;
import android.os.Bundle;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;

/**
 * 举报: the report page for what the caller hands in, a user ("uid"), a group ("gp"), a message
 * ("msg") or a message id ("mid"), shown as a web page.
 */
public class ReportWebAct extends WebAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String tp = null;
        String relId = null;
        String gno = null;
        SyLR gp = (SyLR) getIntent().getSerializableExtra("gp");
        GMsg msg = (GMsg) getIntent().getSerializableExtra("msg");
        if (getIntent().getStringExtra("uid") != null) {
            tp = "usr";
            relId = getIntent().getStringExtra("uid");
        } else if (gp != null) {
            tp = "gp";
            relId = gp.getGno();
        } else if (msg != null) {
            tp = "msg";
            relId = msg.getMid();
            gno = msg.getGno();
        } else if (getIntent().getStringExtra("mid") != null) {
            tp = "msg";
            relId = getIntent().getStringExtra("mid");
        }
        Uri.Builder url = Uri.parse(getString(R.string.http_service_url) + "/god/suggest/toReport").buildUpon();
        if (tp != null) url.appendQueryParameter("tp", tp);
        if (relId != null) url.appendQueryParameter("relId", relId);
        if (gno != null) url.appendQueryParameter("gno", gno);
        getIntent().putExtra("url", url.build().toString());
        getIntent().putExtra("beShare", "N");
        super.onCreate(savedInstanceState);
    }
}
