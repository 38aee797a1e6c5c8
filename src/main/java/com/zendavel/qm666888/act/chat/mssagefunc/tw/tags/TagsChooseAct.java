/*
 * Tag picking screen. It loads all tags from the server into a list and keeps the chosen names in
 * tagStrList, mirrored as chips in the TagListView above. A tag is toggled through clickOnItem or
 * added through SearchTagsAct, whose "result" is appended in onActivityResult. Both paths refuse
 * to go past four chosen names. The "完成" button returns the names as a string array under
 * TAG_LIST. A successful load also replaces the local tag table that SearchTagsAct searches.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw.tags;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.Tag;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.TagListView;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.db.TagsDao;
import com.zendavel.qm666888.model.tags.TagModel;
import com.zendavel.qm666888.model.tags.TagsModelResp;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

//标签选择

public class TagsChooseAct extends BaseAct implements View.OnClickListener {

    private LinearLayoutManager mLayoutManager;
    private TagsChooseAdapter adapter;
    /**
     * Shared with TagsChooseAdapter and changed in place, so each change needs
     * notifyDataSetChanged.
     */
    private List<TagModel> msgs;
    public String optId;

    /**
     * Request code that ties the SearchTagsAct result back to onActivityResult.
     */
    private static final int EDIT_TAGSS = 1025;
    InputMethodManager inputMethodManager;
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    String title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rc_tags)
    RecyclerView rc_tags;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_search_id)
    LinearLayout iv_search_id;

    @BindView(R.id.tv_tag_title)
    TextView tv_tag_title;

    private List<String> tagStrList;
    MyProgressDialog progressDialog;

    private TagListView tagview;
    /**
     * Rebuilt from tagStrList after each change, with each chip's id set to its index in that
     * list.
     */
    private List<Tag> tags;
    public static final String TAG = "TagsChooseAct";
    /**
     * Extra key under which the chosen names are returned.
     */
    public static final String TAG_LIST = "TAG_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tags_choose);

        tagStrList = (List<String>) getIntent().getSerializableExtra("tagStrList");
        if (tagStrList == null) {
            tagStrList = new ArrayList<>();
        }
        // Binding needs the content view set above, and must come before initView, which uses the
        // bound views.
        ButterKnife.bind(this);
        initView();
        bindData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        super.initView(title, tv_title, iv_left, null, this, ll_bg);
        iv_right.setVisibility(View.GONE);

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is refused with a message, so the result always holds at
                // least one name.
                if (tagStrList != null && tagStrList.size() == 0) {
                    DialogUtils.showMessage(mContext, "请选择标签");
                } else {
                    // putStringArrayListExtra needs an ArrayList, so the names are copied into
                    // one.
                    ArrayList<String> arr = new ArrayList<>();
                    arr.addAll(tagStrList);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(TAG_LIST, arr);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mLayoutManager = new LinearLayoutManager(mContext);
        rc_tags.setLayoutManager(mLayoutManager);
        rc_tags.setItemAnimator(new DefaultItemAnimator());
        msgs = new ArrayList<>();
        adapter = new TagsChooseAdapter(mApp, this, msgs);
        rc_tags.setAdapter(adapter);

        iv_search_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchTagsAct.class);
                Bundle bundle = new Bundle();
                // Passing the chosen names lets the search screen flag them and refuse duplicates.
                bundle.putSerializable("tagStrList", (Serializable) tagStrList);
                intent.putExtras(bundle);
                startActivityForResult(intent, EDIT_TAGSS);
            }
        });


        tagview = (TagListView) this.findViewById(R.id.tagview);
        tagview.setDeleteMode(true);

        tags = new ArrayList<>();
        // The chip row and its title are made visible only when names were passed in.
        if (tagStrList != null && tagStrList.size() > 0) {
            tags.clear();
            for (int i = 0; i < tagStrList.size(); i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setTitle(tagStrList.get(i));
                tags.add(tag);
            }
            tagview.setTags(tags);
            tagview.setVisibility(View.VISIBLE);
            tv_tag_title.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case EDIT_TAGSS:
                // The returned name is added only while fewer than four are chosen. For example, 3
                // chosen plus "x" gives 4 and flags the row "x". With 4 already chosen, only the
                // message shows.
                if (tagStrList.size() < 4) {
                    String str = data.getStringExtra("result");
                    tagStrList.add(str);
                    for (TagModel model :
                            msgs) {
                        if (model.getTagNm() != null)
                            if (str != null) {
                                if (model.getTagNm().equals(str)) {
                                    // Flips the first row with the returned name. A newly typed
                                    // name has no row yet, so nothing is flipped for it.
                                    if ("Y".equals(model.getChooce())) {
                                        model.setChooce("N");
                                    } else {
                                        model.setChooce("Y");
                                    }
                                    break;
                                }
                            }
                    }
                    adapter.notifyDataSetChanged();
                    tags.clear();
                    for (int i = 0; i < tagStrList.size(); i++) {
                        Tag tag = new Tag();
                        tag.setId(i);
                        tag.setTitle(tagStrList.get(i));
                        tags.add(tag);
                    }
                    tagview.setTags(tags);
                    tagview.setVisibility(View.VISIBLE);
                    tv_tag_title.setVisibility(View.VISIBLE);
                } else {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_tag_choose_more));
                }
                break;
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
        }
    }

    void bindData() {
        if (mApp.isNetworkConnected()) {
            // The reply goes to LoadProHandler, created on the main thread. Its messages run only
            // after this method returns, which is after the progress dialog keyed by TAG is shown.
            final RequestParams params = new RequestParams(mContext.getString(R.string.http_service_url) + "/god/groupMsg/152112");
            HttpUtil.getInstance().HttpPost(params, new LoadProHandler(), null, null);
            DialogUtils.showProgress(TAG, mContext, null, false);

        } else {
            // Offline, the list stays empty and no request is made.
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    private class LoadProHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is dismissed for every reply, including one with no payload.
            DialogUtils.disProgress(TAG);
            if (msg.obj != null) {
                DialogUtils.disProgress(TAG);
                switch (msg.what) {
                    case 0:
                        TagsModelResp resp = TagsModelResp.fromJson(msg.obj.toString());
                        // An error value of "0" marks success; any other value leaves the list and
                        // local table unchanged.
                        if (resp.getError().equals("0")) {
                            msgs.clear();
                            msgs.addAll(resp.getTags());
                            // Rows whose name is already chosen start flagged "Y".
                            if (tagStrList != null && tagStrList.size() > 0) {
                                for (TagModel model :
                                        msgs) {
                                    for (String str :
                                            tagStrList) {
                                        if (str != null && model.getTagNm() != null) {
                                            if (str.equals(model.getTagNm())) {
                                                model.setChooce("Y");
                                            }
                                        }
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();

                            // The local table is emptied and refilled with the server's tags, so a
                            // later search only finds tags from the latest successful load.
                            TagsDao.delAllData(BaseAct.mApp.db);
                            for (TagModel model :
                                    resp.getTags()) {
                                TagsDao.saveData(BaseAct.mApp.db, model);
                            }

                        }
                        break;
                }
            } else {
                DialogUtils.disProgress(TAG);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back finishes and also falls through to clear the list; clear only empties it; other
            // ids return without touching it.
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                break;
            default:
                return;
        }
        msgs.clear();
        adapter.notifyDataSetChanged();
    }

    public void clickOnItem(TagModel model) {
        String tagName = model.getTagNm();
        // Removes the tapped name from the chosen list first, if present, so tapping a chosen tag
        // frees its slot before the cap check.
        if (tagStrList != null && tagStrList.size() > 0) {
            l:
            for (String str : tagStrList) {
                if (str != null && tagName != null) {
                    if (str.equals(tagName)) {
                        tagStrList.remove(str);
                        break l;
                    }
                }
            }
        }
        // With four still chosen, the tap only shows the message. For example, with [a,b,c,d] a
        // tap on "e" is refused, while a tap on "a" drops to 3 and clears its flag.
        if (tagStrList.size() >= 4) {
            DialogUtils.showMessage(mContext, getString(R.string.lb_tag_choose_more));
        } else {
            // A flagged row is unflagged, its name already removed above. An unflagged row is
            // flagged and its name appended, so chip order follows the order of choosing.
            if ("Y".equals(model.getChooce())) {
                model.setChooce("N");
            } else {
                model.setChooce("Y");
                tagStrList.add(tagName);
            }
            adapter.notifyDataSetChanged();
            tags.clear();
            for (int i = 0; i < tagStrList.size(); i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setTitle(tagStrList.get(i));
                tags.add(tag);
            }
            tagview.setTags(tags);
            tagview.setVisibility(View.VISIBLE);
            tv_tag_title.setVisibility(View.VISIBLE);
        }
    }

    private void filterData(String filterStr) {
        List<TagModel> tagModels = TagsDao.searchByChar(mApp.db, filterStr);
        // Unlike the search screen, a query with no match keeps the previous rows.
        if (tagModels != null && tagModels.size() > 0) {
            msgs.clear();
            msgs.addAll(tagModels);
            adapter.notifyDataSetChanged();
        }
    }

    private class EditListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  //回车键监听
            if (actionId == 3) {
                boolean isExit = false;
                if (tagStrList != null && tagStrList.size() > 0) {
                    for (String str : tagStrList) {
                        // Only an empty name in tagStrList counts as a duplicate. Otherwise the
                        // screen finishes with an empty "result".
                        if (str != null && "" != null) {
                            if (str.equals("")) {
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
                    intent.putExtra("result", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                return false;
            }
            return false;
        }

    }
}
