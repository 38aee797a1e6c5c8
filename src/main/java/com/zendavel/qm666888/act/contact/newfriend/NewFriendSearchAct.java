package com.zendavel.qm666888.act.contact.newfriend;

import android.content.Intent;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.contact.LoadContactUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.contact.phonecontact.SearchAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.model.contacts.MyFriend;

/**
 * 搜索新朋友: looks the user up itself (11 digits as phone number, 7 as user number) and opens
 * the profile.
 */
public class NewFriendSearchAct extends SearchAct {

    @Override
    protected void doSearch(String text) {
        String tel = null;
        String no = null;
        if (text.matches("[0-9]{11}")) {
            tel = text;
        } else if (text.matches("[0-9]{7}")) {
            no = text;
        } else {
            ToastUtil.show(mContext, getString(R.string.lb_input_error));
            return;
        }
        LoadContactUtils.loadFriendInfoData(mContext, null, tel, no, new ActionCallbackListener<MyFriend>() {
            @Override
            public void onSuccess(MyFriend data) {
                ContactDao.saveMyFriend(mApp.db, data);
                Intent intent = new Intent(mContext, FriendInfoAct.class);
                intent.putExtra("myFriend", data);
                intent.putExtra("oid", data.getOid());
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }
}
