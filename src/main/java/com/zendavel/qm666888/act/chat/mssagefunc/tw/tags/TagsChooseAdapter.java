package com.zendavel.qm666888.act.chat.mssagefunc.tw.tags;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.tags.TagModel;

import java.util.List;

/**
 * The tags to choose from, in the tag row of the search list; a chosen tag ("Y") is checked and a
 * tap toggles it through TagsChooseAct.clickOnItem. The list is the activity's.
 */
public class TagsChooseAdapter extends RecyclerView.Adapter<TagsChooseAdapter.TagViewHolder> {

    private List<TagModel> msgs;
    private TagsChooseAct act;

    public TagsChooseAdapter(MyApp mApp, TagsChooseAct act, List<TagModel> msgs) {
        this.act = act;
        this.msgs = msgs;
    }

    @Override
    public int getItemCount() {
        return msgs.size();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(act).inflate(R.layout.layout_tags_item, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        final TagModel model = msgs.get(position);
        holder.tv_name.setText(model.getTagNm());
        holder.iv_choose.setVisibility("Y".equals(model.getChooce()) ? View.VISIBLE : View.INVISIBLE);
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.clickOnItem(model);
            }
        });
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        LinearLayout ll_content;
        ImageView iv_choose;

        TagViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            iv_choose = (ImageView) view.findViewById(R.id.iv_choose);
        }
    }
}
