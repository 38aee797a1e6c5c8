/*
 * Builds and shows a popup for a group, identified by gno, that lists contact phone numbers and
 * group admins read from local database lookups. Each phone row opens the dialer with its number.
 * Tapping an admin sends a friend request and, only if it succeeds, joins a one-to-one chat with
 * that admin. Each section is hidden when its lookup returns nothing, and a third section is shown
 * in place of both when both are empty.
 */
package com.zendavel.qm666888.act.chat.dview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.MyGridView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.DoorDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.dopen.DContactModel;
import com.zendavel.qm666888.model.dopen.GpAdminsModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.OnDismissListener;

import java.util.List;

import org.xutils.x;

public class DViewUtils {
    private static LayoutInflater mInflater;

    public static void showPmanagementView(final Context context, String gno) {
        final PManagementView bottomView = new PManagementView(context, R.layout.layout_contact_pop);
        LinearLayout lay = (LinearLayout) bottomView.findViewById(R.id.ll_phone);
        MyGridView gv = (MyGridView) bottomView.findViewById(R.id.gv_manager);
        LinearLayout llp = (LinearLayout) bottomView.findViewById(R.id.ll_p);
        LinearLayout llm = (LinearLayout) bottomView.findViewById(R.id.ll_m);
        LinearLayout lln = (LinearLayout) bottomView.findViewById(R.id.ll_n);
        // The inflater is created from the context of this call and is not kept between calls.
        LayoutInflater inflater = LayoutInflater.from(context);
        // hp and hm record whether the phone and admin sections got any data, and decide at the
        // end whether to show the empty section.
        boolean hp=false;
        boolean hm=false;
        List<DContactModel> list = DoorDao.findDoorContactList(x.getDb(MyApp.daoConfig), gno);
        if (list != null && list.size() > 0) {
            // Clears whatever the layout already holds before the rows are added, so only rows
            // from this lookup appear.
            lay.removeAllViews();
            hp=true;
            for (int i = 0; i < list.size(); i++) {
                DContactModel model = list.get(i);
                if (model == null) {
                    return;
                }
                View contactView = inflater.inflate(R.layout.list_item_p_management, null);
                final TextView tv_phone = (TextView) contactView.findViewById(R.id.tv_phone);
                TextView tv_nm = (TextView) contactView.findViewById(R.id.tv_nm);
                View v_line = contactView.findViewById(R.id.v_line);
                if (model.getDesc() != null)
                    tv_nm.setText(model.getDesc());
                // The number is kept as the view's tag so the click handler reads it from the
                // clicked view rather than from the loop variable.
                tv_phone.setTag(model.getTel());
                tv_phone.setText(model.getTel());
                tv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = (String) v.getTag();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        intent.setData(Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    }
                });

                // Only the last row hides its divider; with three contacts, rows 0 and 1 show
                // their line and row 2 hides it.
                if (i == list.size() - 1) {
                    v_line.setVisibility(View.GONE);
                } else {
                    v_line.setVisibility(View.VISIBLE);
                }
                lay.addView(contactView);

            }
            llp.setVisibility(View.VISIBLE);

        }else {
            llp.setVisibility(View.GONE);
        }

        //管理员
        final List<GpAdminsModel> admins = DoorDao.findDoorMgList(ViewHolderUtils.getDb(), gno);
        if (admins != null && admins.size() > 0) {
            hm=true;
            llm.setVisibility(View.VISIBLE);
            gv.setAdapter(new PmanageGridAdapter(context, admins, ImageUtil.getHeadFOptionsInstance()));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same admins list that was handed to the grid adapter,
                    // so item positions and list positions match.
                    String oid=admins.get(position).getOid();
                    // The chat join is nested in the friend-request success callback, so it runs
                    // only after the request succeeds; both failure callbacks do nothing.
                    LoadChatDataUtils.qjAddFri1(context, oid, new ActionCallbackListener<EntityData>() {
                        @Override
                        public void onSuccess(EntityData result) {
                            LoadChatDataUtils.jionInSingleChat(context, oid, null, new ActionCallbackListener<SyLR>() {
                                @Override
                                public void onSuccess(SyLR data) {

                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {

                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {

                        }
                    });
                }
            });
        }else {
            llm.setVisibility(View.GONE);
        }
        // Reached only when both lookups were empty; the two sections are already hidden by their
        // else branches, and the empty section is made visible.
        if(!hp&&!hm){
            llp.setVisibility(View.GONE);
            llm.setVisibility(View.GONE);
            lln.setVisibility(View.VISIBLE);
        }

        bottomView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Replaces any earlier dismiss listener with one that does nothing before
                // dismissing.
                bottomView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object data) {
                    }
                });
                bottomView.dismiss();
            }
        });
        // Cancelable lets the popup also be closed by means other than the cancel button.
        bottomView.setCancelable(true);
        bottomView.show();
    }
}
