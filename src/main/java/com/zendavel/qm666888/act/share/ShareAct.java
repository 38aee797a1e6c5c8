package com.zendavel.qm666888.act.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.WxShareUtil;

/**
 * 分享: the share panel. By "type": SHARE_TYPE_MSG ("msg") and SHARE_TYPE_FRI (card "msg" with
 * "oid") go to a chat; SHARE_TYPE_LR ("gp", "gpCard") goes to a chat as a group card or as a
 * link; SHARE_TYPE_PRO ("goods", "prodUrl") and SHARE_TYPE_URL ("web_title", "web_url") go to a
 * chat or out as a link (WeChat chat or Moments, or the clipboard).
 */
public class ShareAct extends BaseAct implements View.OnClickListener {
    private String type;
    private GMsg msg;
    private SyLR gp;
    private SyGoods goods;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share);
        type = getIntent().getStringExtra("type");
        msg = (GMsg) getIntent().getSerializableExtra("msg");
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        goods = (SyGoods) getIntent().getSerializableExtra("goods");
        if ("SHARE_TYPE_URL".equals(type)) {
            url = getIntent().getStringExtra("web_url");
            CharSequence webTitle = getIntent().getCharSequenceExtra("web_title");
            title = webTitle != null ? webTitle.toString() : null;
        } else if ("SHARE_TYPE_PRO".equals(type)) {
            url = getIntent().getStringExtra("prodUrl");
            title = goods != null ? goods.getCon() : null;
        } else if ("SHARE_TYPE_LR".equals(type) && gp != null) {
            url = getString(R.string.lb_qc_split, getString(R.string.http_share_url), getString(R.string.lb_qc_gp), gp.getGno());
            title = gp.getNm();
        }
        if (StringUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }
        boolean toChat = !"SHARE_TYPE_URL".equals(type);
        boolean toLink = !StringUtils.isEmpty(url);
        findViewById(R.id.ll_share_chat).setVisibility(toChat ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_share_wx).setVisibility(toLink ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_share_pyq).setVisibility(toLink ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_copy).setVisibility(toLink ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_share_chat).setOnClickListener(this);
        findViewById(R.id.ll_share_wx).setOnClickListener(this);
        findViewById(R.id.ll_share_pyq).setOnClickListener(this);
        findViewById(R.id.ll_copy).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.ll_share_root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_chat:
                shareToChat();
                break;
            case R.id.ll_share_wx:
                WxShareUtil.sendWebToWx(mApp, mContext, url, title, "", false);
                finish();
                break;
            case R.id.ll_share_pyq:
                WxShareUtil.sendWebToWx(mApp, mContext, url, title, "", true);
                finish();
                break;
            case R.id.ll_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(null, url));
                DialogUtils.showMessage(mContext, getString(R.string.lb_share_copied));
                finish();
                break;
            case R.id.tv_cancel:
            case R.id.ll_share_root:
                finish();
                break;
        }
    }

    /**
     * Picks the chat on MyChatListAct, handing it what that screen shares.
     */
    private void shareToChat() {
        Intent intent = new Intent(mContext, MyChatListAct.class);
        if ("SHARE_TYPE_LR".equals(type) && gp != null) {
            String gpCard = getIntent().getStringExtra("gpCard");
            intent.putExtra(MyChatListAct.TYPE_SHARE, gpCard);
            intent.putExtra("gp", gp);
            intent.putExtra("fGno", gp.getGno());
        } else if ("SHARE_TYPE_PRO".equals(type) && goods != null) {
            intent.putExtra("goods", goods);
            intent.putExtra("prodId", goods.getProdId());
        } else {
            if (msg != null) {
                intent.putExtra("msg", msg);
            }
            if (getIntent().getStringExtra("oid") != null) {
                intent.putExtra("oid", getIntent().getStringExtra("oid"));
            }
        }
        startActivity(intent);
        finish();
    }
}
