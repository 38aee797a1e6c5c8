package com.zendavel.qm666888.act.chat.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.model.liveroom.LRoomTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the tags of a live room ("tags" extra). The chosen tags are on top: a tap marks one, a
 * second tap removes it. All tags are below and toggle on a tap. 完成 returns the chosen tags as
 * "result".
 */
public class EditLiveRoomTagsAct extends BaseAct {

    public List<String> mTagEdit = new ArrayList<>();
    public TagEditAdapter editAdapter;
    private final List<LRoomTag> allTags = new ArrayList<>();
    private TagAllAdapter allAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_live_room_tags);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        initView(getString(R.string.lb_live_room_tags), tv_title, iv_left, null, this, ll_bg);

        ArrayList<String> tags = getIntent().getStringArrayListExtra("tags");
        if (tags != null) {
            for (String tag : tags) {
                mTagEdit.add(tag);
                LRoomTag lTag = new LRoomTag();
                lTag.setTag(tag);
                lTag.setSelected(true);
                allTags.add(lTag);
            }
        }
        GridView gv_edit = (GridView) findViewById(R.id.gv_edit);
        editAdapter = new TagEditAdapter(mTagEdit, mContext);
        gv_edit.setAdapter(editAdapter);
        gv_edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editAdapter.getSelectItem() == position) {
                    String tag = mTagEdit.remove(position);
                    for (LRoomTag lTag : allTags) {
                        if (tag.equals(lTag.getTag())) {
                            lTag.setSelected(false);
                        }
                    }
                    editAdapter.setSelectItem(-1);
                    allAdapter.notifyDataSetChanged();
                } else {
                    editAdapter.setSelectItem(position);
                }
                editAdapter.notifyDataSetChanged();
            }
        });
        GridView gv_all = (GridView) findViewById(R.id.gv_all);
        allAdapter = new TagAllAdapter(allTags, this);
        gv_all.setAdapter(allAdapter);

        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("result", new ArrayList<>(mTagEdit));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
