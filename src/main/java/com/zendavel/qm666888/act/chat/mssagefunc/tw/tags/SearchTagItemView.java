/*
 * Row holder for the tag search list. It binds its three child views through ButterKnife when
 * built. fillData then shows a tag name, with a check mark when the tag's choice flag is "Y", and
 * wires a tap handler. The handler marks the tag chosen and hands its name to
 * SearchTagsAct.clickOnItem.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw.tags;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendavel.qm666888.model.tags.TagModel;
import com.zendavel.qm666888.utils.StringUtils;

public class SearchTagItemView extends RecyclerView.ViewHolder {

    TextView tv_name;
    LinearLayout ll_content;
    ImageView iv_choose;


    public SearchTagItemView(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void fillData(final SearchTagsAct act, final TagModel model) {
        tv_name.setText(model.getTagNm());
        // Only the exact value "Y" counts as chosen; null, empty or any other value hides the
        // mark.
        if (model.getChooce() != null && model.getChooce().equals("Y")) {
            iv_choose.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space in the row, so names line up
            // whether or not a row is chosen.
            iv_choose.setVisibility(View.INVISIBLE);
        }
        ll_content.setTag(model);
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Since && binds tighter than ||, the tap acts when the flag is null or a
                // non-empty value other than "Y". For example, null or "N" act, while "" and "Y"
                // do nothing.
                if (model.getChooce() == null
                        || !StringUtils.isEmpty(model.getChooce()) && !model.getChooce().equals("Y")) {
                    // The model comes back from the tag stored on the row by setTag above. The
                    // flag is set to "Y" on that object before the activity sees the name.
                    TagModel tag = (TagModel) v.getTag();
                    tag.setChooce("Y");
                    act.clickOnItem(tag.getTagNm());
                }
            }
        });
    }

}
