/*
 * Shows one section header in a RecyclerView list: the title text plus a divider whose visibility
 * depends on the section and the user.
 */
package com.zendavel.qm666888.act.follow.dopen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;

public class HomeSecView extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.v_line)
    View v_line;

    public HomeSecView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
    public void fillData(Context context, SyLR ntGpGno, int rowCnt, LoginUser userInfo, boolean dataFlag) {
        this.tv_title.setText(ntGpGno.getTeamTitle());
        // Only the "我的关注" section can hide the divider: it hides when dataFlag is false, or when
        // dataFlag is true and isShangJia is "Y"; every other title shows it, and userInfo is read
        // only on that second test.
        if("我的关注".equals(ntGpGno.getTeamTitle()) && !dataFlag) {
            v_line.setVisibility(View.GONE);
        }else if ("我的关注".equals(ntGpGno.getTeamTitle()) && "Y".equals(userInfo.getIsShangJia())){
            v_line.setVisibility(View.GONE);
        }else {
            v_line.setVisibility(View.VISIBLE);
        }
    }
}
