package com.zendavel.qm666888.act.contact.friendinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.contacts.MyFriend;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * 修改好友备注. Extras "note" (current remark) and "oid"; on success the friend is saved with the
 * new note and ACTION_REMARK_NOTE is sent with "oid" and "name".
 */
public class ChangeRemarkNameAct extends BaseAct {
    public static final String TAG = "ChangeRemarkNameAct";
    private LinearLayout ll_bg;
    private TextView tv_title, tv_right;
    private ImageView iv_left, iv_right, iv_del;
    private EditText et_content;
    private String oid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_gp_my_nickname);
        oid = getIntent().getStringExtra("oid");
        String note = getIntent().getStringExtra("note");

        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        et_content = (EditText) findViewById(R.id.et_content);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        findViewById(R.id.tv_length).setVisibility(View.GONE);
        super.initView(getString(R.string.lb_remark_name), tv_title, iv_left, null, this, ll_bg);
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.lb_complete));
        if (!StringUtils.isEmpty(note)) {
            et_content.setText(note);
            et_content.setSelection(note.length());
        }
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.setText("");
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote(et_content.getText().toString().trim());
            }
        });
    }

    private void saveNote(final String note) {
        if (StringUtils.isEmpty(oid)) {
            finish();
            return;
        }
        if (!mApp.isNetworkConnected()) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
            return;
        }
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/friend/updateNote");
        params.addBodyParameter("oid", oid);
        params.addBodyParameter("note", note);
        DialogUtils.showProgress(TAG, mContext, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.disProgress(TAG);
                EntityData ed = null;
                if (msg.what == 0 && msg.obj != null) {
                    ed = EntityData.fromJson(msg.obj.toString());
                }
                if (ed == null || !"0".equals(ed.getError())) {
                    DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
                    return;
                }
                MyFriend friend = ContactDao.getFriend(mApp.db, oid);
                if (friend != null) {
                    friend.setNote(note);
                    ContactDao.saveMyFriend(mApp.db, friend);
                }
                Intent intent = new Intent("ACTION_REMARK_NOTE");
                intent.putExtra("oid", oid);
                intent.putExtra("name", note);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                finish();
            }
        }, null, null);
    }
}
