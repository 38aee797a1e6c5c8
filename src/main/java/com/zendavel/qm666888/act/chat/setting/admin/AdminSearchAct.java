package com.zendavel.qm666888.act.chat.setting.admin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the "mems" of AdminHandlerAct by name or spelling and toggles them in the selection
 * ("selete", or all of "mems" when absent); "admins" cannot be picked. Leaving returns the whole
 * selection as "selete".
 */
public class AdminSearchAct extends BaseAct {

    private List<Contact> mems;
    private List<Contact> admins;
    private ArrayList<Contact> selete = new ArrayList<>();
    private final List<Contact> showList = new ArrayList<>();
    private BaseAdapter adapter;
    private ImageView iv_del;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_search);
        mems = (List<Contact>) getIntent().getSerializableExtra("mems");
        admins = (List<Contact>) getIntent().getSerializableExtra("admins");
        List<Contact> chosen = (List<Contact>) getIntent().getSerializableExtra("selete");
        if (mems == null) {
            mems = new ArrayList<>();
        }
        selete.addAll(chosen != null ? chosen : mems);

        EditText et_search = (EditText) findViewById(R.id.et_search);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ListView lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        tv_cancel.setText(R.string.lb_sure);
        adapter = new SearchAdapter();
        lv_contacts.setAdapter(adapter);
        lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact c = showList.get(position);
                if (contains(admins, c)) {
                    return;
                }
                Contact chosenOne = find(selete, c);
                if (chosenOne != null) {
                    selete.remove(chosenOne);
                } else {
                    selete.add(c);
                }
                adapter.notifyDataSetChanged();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
                iv_del.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) findViewById(R.id.et_search)).setText("");
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("selete", selete);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void search(String keyword) {
        showList.clear();
        if (!StringUtils.isEmpty(keyword)) {
            for (Contact c : mems) {
                if (c != null && ((c.getNm() != null && c.getNm().contains(keyword))
                        || (c.getSpelling() != null && c.getSpelling().contains(keyword)))) {
                    showList.add(c);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static Contact find(List<Contact> list, Contact c) {
        if (list != null && c.getOid() != null) {
            for (Contact item : list) {
                if (item != null && c.getOid().equals(item.getOid())) {
                    return item;
                }
            }
        }
        return null;
    }

    private static boolean contains(List<Contact> list, Contact c) {
        return find(list, c) != null;
    }

    private class SearchAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return showList.size();
        }

        @Override
        public Object getItem(int position) {
            return showList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_admin_handler, parent, false);
            }
            Contact c = showList.get(position);
            ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
            if (!StringUtils.isEmpty(c.getImg())) {
                ImageLoader.getInstance().displayImage(c.getImg(), iv_head, ImageUtil.getHeadFOptionsInstance());
            } else {
                iv_head.setImageResource(R.drawable.head_no);
            }
            ((TextView) view.findViewById(R.id.tv_name)).setText(c.getNm());
            ImageView iv_selete = (ImageView) view.findViewById(R.id.iv_selete);
            if (contains(admins, c)) {
                iv_selete.setImageResource(R.drawable.icon_checkbox_disable);
            } else if (contains(selete, c)) {
                iv_selete.setImageResource(R.drawable.icon_admin_checkbox_selected);
            } else {
                iv_selete.setImageResource(R.drawable.icon_checkbox);
            }
            return view;
        }
    }
}
