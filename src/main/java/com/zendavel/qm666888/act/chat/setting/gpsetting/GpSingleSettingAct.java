package com.zendavel.qm666888.act.chat.setting.gpsetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.AddMemListAct;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

/**
 * 聊天设置 of a single chat ("gp" extra, tp "10"): the friend (opens FriendInfoAct), a new group
 * with more friends, pinning the chat to the top and clearing its messages, as GpSettingAct does for a group.
 */
public class GpSingleSettingAct extends BaseAct {

    private SyLR gp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gp_single_setting);
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        initView(getString(R.string.lb_single_setting), tv_title, iv_left, null, this, ll_bg);
        if (gp == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_name)).setText(gp.getNm());
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        if (!StringUtils.isEmpty(gp.getIco())) {
            ImageLoader.getInstance().displayImage(gp.getIco(), iv_head, ImageUtil.getHeadFOptionsInstance());
        } else {
            iv_head.setImageResource(R.drawable.head_no);
        }
        findViewById(R.id.ll_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(gp.getTargetOid())) {
                    Intent intent = new Intent(mContext, FriendInfoAct.class);
                    intent.putExtra("oid", gp.getTargetOid());
                    intent.putExtra("fromSetting", "Y");
                    startActivity(intent);
                }
            }
        });

        // a group with the friend and the friends picked there (AddMemListAct's single-chat mode)
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AddMemListAct.class).putExtra("gp", gp));
            }
        });

        CheckBox cb_top = (CheckBox) findViewById(R.id.cb_top);
        cb_top.setChecked("Y".equals(gp.getIsTop()));
        cb_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                gp.setIsTop(isChecked ? "Y" : "N");
                GpDao.updateTop(mApp.db, gp.getGno(), isChecked ? "Y" : "N");
                Intent i = new Intent(isChecked ? "ACTION_GP_UPDATE" : "ACTION_MESSAGE_TOP_CANCLE");
                i.putExtra("gno", gp.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
            }
        });

        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_single_clear_confirm), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        MsgDao.delAllMsgByGno(mApp.db, gp.getGno());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno()));
                        Intent finish = new Intent("ACTION_GP_UPDATE_FINISH");
                        finish.putExtra("gno", gp.getGno());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(finish);
                    }
                }, null);
            }
        });
    }
}
