/*
 * Tag search screen. It takes the names already chosen as the "tagStrList" extra and, on every
 * edit, lists matching stored tags from TagsDao.searchByChar. It finishes with RESULT_OK and one
 * name in the "result" extra. A name comes back either by tapping a row or, when nothing matches,
 * by pressing the search key and confirming the new tag in a dialog. msgs is the same list object
 * the adapter holds, so each refill is followed by notifyDataSetChanged.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw.tags;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.TagsDao;
import com.zendavel.qm666888.model.tags.TagModel;
import com.zendavel.qm666888.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

// 搜索标签

public class SearchTagsAct extends BaseAct {


    private ImageView iv_del;
    private EditText et_search;
    private TextView tv_cancel;
    private RecyclerView rc_tags;
    private LinearLayoutManager mLayoutManager;
    private SearchTagsAdapter adapter;
    /**
     * Shared with SearchTagsAdapter and changed in place, never reassigned after initView.
     */
    private List<TagModel> msgs;
    public String optId;
    /**
     * Set by the search key and read later by the confirm dialog's sure button.
     */
    private String searchStr;
    InputMethodManager inputMethodManager;

    /**
     * Built on first use and reused for each later confirm.
     */
    private AlertDialog toSettingDialog;
    private List<String> tagStrList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_tag);
        MyApp.getInstance().register(this);
        // The extra is absent when the caller passes no list. An empty list then stands in, so
        // later loops can run without null checks.
        tagStrList = (List<String>) getIntent().getSerializableExtra("tagStrList");
        if (tagStrList == null) {
            tagStrList = new ArrayList<>();
        }
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
    }

    void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping focus and hiding the keyboard before finish keeps the soft keyboard
                // from staying over the screen that comes back.
                et_search.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                SearchTagsAct.this.finish();
            }
        });
        et_search.addTextChangedListener(new MyTextWatcher());
        et_search.setOnEditorActionListener(new EditListener());

        rc_tags = (RecyclerView) findViewById(R.id.rc_tags);

        mLayoutManager = new LinearLayoutManager(mContext);
        rc_tags.setLayoutManager(mLayoutManager);
        rc_tags.setItemAnimator(new DefaultItemAnimator());
        msgs = new ArrayList<>();
        adapter = new SearchTagsAdapter(mApp, this, msgs);
        rc_tags.setAdapter(adapter);
    }

    /**
     * A null context returns without showing anything.
     */
    public void showDialog(Context context, String msg) {
        if (context == null) {
            return;
        }
        if (toSettingDialog == null) {
            toSettingDialog = new AlertDialog.Builder(context).create();
        }
        toSettingDialog.show();
        // The custom layout goes on the window after show(), because AlertDialog installs its own
        // layout when first shown. The layout and both listeners are set again on each call.
        toSettingDialog.getWindow().setContentView(R.layout.dialog_search_tag_confirm);
        // Colour 0 is fully transparent, so only the custom layout's own background is drawn.
        toSettingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView content = (TextView) toSettingDialog.findViewById(R.id.tv_content);
        content.setText(msg);
        TextView sure = (TextView) toSettingDialog.getWindow().findViewById(R.id.tv_sure);
        TextView cancle = (TextView) toSettingDialog.getWindow().findViewById(R.id.tv_cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTagsAct.this.toSettingDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSettingDialog.dismiss();
                Intent intent = new Intent();
                // Returns the trimmed, possibly shortened text captured by the search key, not the
                // current box contents.
                intent.putExtra("result", searchStr);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Returns the tapped name unless it equals an entry in tagStrList. For example, with ["a","b"]
     * a tap on "b" shows a message and the screen stays open. A null name or entry never counts as
     * a match.
     */
    public void clickOnItem(String tagName) {
        boolean isExit = false;
        if (tagStrList != null && tagStrList.size() > 0) {
            for (String str : tagStrList) {
                if (str != null && tagName != null) {
                    if (str.equals(tagName)) {
                        isExit = true;
                        break;
                    }
                }
            }
        }
        if (isExit) {
            DialogUtils.showMessage(mContext, "已有相同的标签");
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", tagName);
            setResult(RESULT_OK, intent);
            inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            finish();
        }

    }


    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // filterData empties the rows when the query finds nothing, and an empty box always
            // clears msgs.
            filterData(et_search.getText().toString());
            if (et_search.getText().toString().length() == 0) {
                msgs.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Marks each result whose name is in tagStrList with "Y", so its row shows a check mark and
     * ignores taps. Costs results × chosen comparisons.
     */
    private void filterData(String filterStr) {
        List<TagModel> tagModels = TagsDao.searchByChar(mApp.db, filterStr);
        for (TagModel model :
                tagModels) {
            for (String str :
                    tagStrList) {
                if (model.getTagNm() != null)
                    if (str != null) {
                        if (model.getTagNm().equals(str)) {
                            model.setChooce("Y");
                        }
                    }
            }
        }
        // An empty query result clears the previous rows.
        msgs.clear();
        if (tagModels != null && tagModels.size() > 0) {
            msgs.addAll(tagModels);
        }
        adapter.notifyDataSetChanged();
    }

    private class EditListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  //回车键监听
            // 3 is EditorInfo.IME_ACTION_SEARCH; other editor actions fall through to false.
            if (actionId == 3) {
                searchStr = et_search.getText().toString().trim();
                // A blank or all-space entry does nothing.
                if (searchStr.length() == 0) {
                    return false;
                }
                // Input longer than 12 characters keeps its first 11. For example, 13 characters
                // become 11, while exactly 12 stay as typed. setText also fires the text watcher,
                // so the list is filtered again for the shortened text.
                if (searchStr.length() > 12) {
                    searchStr = searchStr.substring(0, 11);
                    et_search.setText(searchStr);
                }
                boolean isExit = false;
                if (tagStrList != null && tagStrList.size() > 0) {
                    for (String str : tagStrList) {
                        if (str!=null&&searchStr!=null) {
                            if (str.equals(searchStr)) {
                                isExit = true;
                                break;
                            }
                        }
                    }
                }
                // msgs holds the rows for the current text. When there are matches, the key only
                // hides the keyboard and leaves the choice to a tap; only a query with no match
                // can create a tag.
                if (msgs != null && msgs.size() > 0) {
                    inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                } else {
                    if (isExit) {
                        DialogUtils.showMessage(mContext, "已有相同的标签");
                    } else {
                        inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                        showDialog(mContext, "是否将【" + searchStr + "】设置为标签？");
                    }
                }
                // Returning false leaves the key event to the default handling.
                return false;
            }
            return false;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen by any route also drops focus and hides the keyboard.
        et_search.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }
}
