/*
 * Search screen for picking group members. Each edit of the search text queries
 * ContactDao.getContactsByCharNotIncludePublic, drops contacts whose oid was passed in the exStr
 * extra, sorts the rest with PinyinComparator and shows them. Selection is tracked in selectMap,
 * seeded from the selectStr extra. Every toggle is broadcast as ACTION_GP_SEARCH_ADD_MEM with the
 * Contact attached, and the cancel button switches to a confirm label while anything is selected.
 * exMap is filled in initData after initView, which is fine because filterData only runs on later
 * text edits.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting.contacts;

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
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.PinyinComparator;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 搜索添加群成员
 */

public class AddSearchContactAct extends BaseAct {


    AddContactSearchAdapter adapter;
    List<Contact> srcList;
    /**
     * The same list instance the adapter holds; filterData changes it in place and must never
     * reassign it.
     */
    List<Contact> showList;
    private PinyinComparator pinyinComparator;
    private ImageView iv_del;
    private TextView tv_cancel;
    private ListView lv_contacts;
    private EditText et_search;

    /**
     * Both maps are used as sets keyed and valued by oid, for constant-time lookups.
     */
    Map<String, String> exMap;//排除的人集合
    Map<String, String> selectMap;//选择的人集合


    ArrayList<String> exStr;//排除的人
    ArrayList<String> selectStr;//选择的人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_search);
        // getStringArrayListExtra returns null when the extra is absent, and initData iterates
        // both lists directly, so callers must supply exStr and selectStr.
        exStr = getIntent().getStringArrayListExtra("exStr");
        selectStr = getIntent().getStringArrayListExtra("selectStr");
        pinyinComparator = new PinyinComparator();

        initView();
        initData();
    }


    void initView() {
        et_search = findViewById(R.id.et_search);
        iv_del = findViewById(R.id.iv_del);
        tv_cancel = findViewById(R.id.tv_cancel);
        lv_contacts = findViewById(R.id.lv_contacts);

        srcList = ContactDao.getAllContacts(mApp.db);


        showList = new ArrayList<>();
        adapter = new AddContactSearchAdapter(mApp, this, showList);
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
                // Each keystroke reruns a database query and re-sorts the results.
                filterData(s.toString());
                if (s.length() == 0) {
                    // INVISIBLE rather than GONE keeps the icon's space, so the layout does not
                    // shift while typing.
                    iv_del.setVisibility(View.INVISIBLE);
                } else {
                    iv_del.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddSearchContactAct.this.finish();
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which empties the results and hides
                // this icon.
                et_search.setText("");
            }
        });


    }

    private void initData() {
        exMap = new HashMap<>();
        selectMap = new HashMap<>();
        for (String s : exStr) {
            exMap.put(s, s);
        }
        for (String s : selectStr) {
            selectMap.put(s, s);
        }
    }


    /**
     * 模糊查询
     */
    public void filterData(String filterStr) {
        // An empty query shows no rows rather than every contact.
        if (StringUtils.isEmpty(filterStr)) {
            showList.clear();
            adapter.notifyDataSetChanged();
        } else {
            showList.clear();
            List<Contact> tmpList = ContactDao.getContactsByCharNotIncludePublic(mApp.db, filterStr);
            if (tmpList != null && tmpList.size() > 0) {
                Iterator<Contact> it = tmpList.iterator();
                while (it.hasNext()) {
                    Contact contact = it.next();
                    if (exMap.containsKey(contact.getOid())) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while filtering excluded members out.
                        it.remove();
                    }
                }
                showList.addAll(tmpList);
            }

            if (showList.size() > 0) {
                Collections.sort(showList, pinyinComparator);
            }
            adapter.notifyDataSetChanged();
        }

    }


    public boolean isSelected(String oid) {
        // A null or empty oid is never reported as selected.
        if (!StringUtils.isEmpty(oid) && selectMap.containsKey(oid)) {
            return true;
        } else {
            return false;
        }
    }

    public void selectOrCancel(Contact contact) {
        String oid = contact.getOid();
        // Contacts without an oid are neither toggled nor broadcast, but the button label and the
        // list are still refreshed below.
        if (!StringUtils.isEmpty(oid)) {
            if (selectMap.containsKey(oid)) {
                selectMap.remove(oid);
            } else {
                selectMap.put(oid, oid);
            }

            // The same action is sent for select and deselect, so the Contact extra alone does not
            // say which of the two happened.
            Intent intent = new Intent("ACTION_GP_SEARCH_ADD_MEM");
            intent.putExtra("cnt", contact);
            sendBroadcast(intent);
        }

        if (selectMap != null && selectMap.size() > 0) {
            // With at least one selection the button shows the confirm label; otherwise it shows
            // cancel.
            tv_cancel.setText(getString(R.string.lb_sure));
        } else {
            tv_cancel.setText(getString(R.string.msg_cancel));
        }


        // Redraws so each row picks up the new isSelected result.
        adapter.notifyDataSetChanged();

    }
}
