package com.zendavel.qm666888.act.contact.searchcontact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.share.MySContactAdapter;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联系人: filters the stored contacts as the user types; a tap opens the friend's page.
 */
public class SearchContactAct extends BaseAct {
    private EditText et_search;
    private ImageView iv_del;
    private List<Contact> showList = new ArrayList<>();
    private MySContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_search);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ListView lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        adapter = new MySContactAdapter(mContext, showList, new MySContactAdapter.IMyContactSearchListener() {
            @Override
            public void onItemClick(int position, String member) {
                if (position < showList.size()) {
                    Intent intent = new Intent(mContext, FriendInfoAct.class);
                    intent.putExtra("cnt", showList.get(position));
                    intent.putExtra("oid", showList.get(position).getOid());
                    startActivity(intent);
                    finish();
                }
            }
        });
        lv_contacts.setAdapter(adapter);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterData(s.toString());
                iv_del.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void filterData(String keys) {
        showList.clear();
        if (!StringUtils.isEmpty(keys)) {
            List<Contact> found = ContactDao.getContactsByChar(mApp.db, keys);
            if (found != null) {
                showList.addAll(found);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
