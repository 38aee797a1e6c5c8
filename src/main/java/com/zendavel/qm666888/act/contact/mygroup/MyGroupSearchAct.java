/*
 * Searches the user's groups in the local database as the user types and lists the matches through
 * `MyGroupSearchAdapter`. Tapping a match opens its chat room and closes this screen. Each text
 * change runs `filterData`, which clears and refills `showList`, the list instance held by the
 * adapter. The delete icon clears the field and the cancel label closes the screen. The three HTTP
 * callback methods have empty bodies.
 */
package com.zendavel.qm666888.act.contact.mygroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.PinyinComparator;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.http.RequestParams;

public class MyGroupSearchAct extends BaseAct implements HttpUtil.HttpCallBack {
    private static final String TAG = "MyGroupSearchAct";
    private EditText et_search;
    private ImageView iv_del;
    private TextView tv_cancel;
    private ListView lv_contacts;
    MyProgressDialog progressDialog;
    List<SyLR> showList;
    MyGroupSearchAdapter adapter;

    private PinyinComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_search);
        pinyinComparator = new PinyinComparator();
        initView();
    }

    void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        showList = new ArrayList<>();
        // `showList` starts empty, so no results show until the user types.
        adapter = new MyGroupSearchAdapter(mContext, showList, new MyGroupSearchListener());
        lv_contacts.setAdapter(adapter);

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter runs after every edit. The clear icon is visible only while the field
                // holds text.
                filterData(s.toString());
                if (s.length() == 0) {
                    iv_del.setVisibility(View.INVISIBLE);
                } else {
                    iv_del.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires `afterTextChanged` again, which empties the results and
                // hides this icon.
                et_search.setText("");
            }
        });

    }

    //根据页面输入值查找群
    public void filterData(String str) {
        // Empty input clears the results without querying. Other input replaces them with the rows
        // from `getGroupSearchByChar`. A null or empty result leaves the list empty, and the
        // adapter is notified in both branches.
        if (StringUtils.isEmpty(str)) {
            showList.clear();
            adapter.notifyDataSetChanged();
        } else {
            showList.clear();

            List<SyLR> list = GpDao.getGroupSearchByChar(mApp.db, str);
            if (list != null && list.size() > 0) {
                showList.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onFail(RequestParams params, Handler mHandler, RespData respData) {

    }

    @Override
    public void onSuccess(RequestParams params, Handler mHandler, RespData respData) {

    }

    @Override
    public void getHttp(Cancelable canceable) {

    }


    class MyGroupSearchListener implements MyGroupSearchAdapter.IMyGroupSearchListener {

        @Override
        public void onItemClick(int position, String id) {
            if (showList != null && showList.size() > 0 && showList.size() > position) {
                SyLR lr = showList.get(position);
                Intent finshIntent = new Intent("ACTION_FINSH_GROUPCHAT");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(finshIntent);
                LoadChatDataUtils.enterRoom(mContext, lr.getGno(), null);
                finish();
            }
        }

    }


}
