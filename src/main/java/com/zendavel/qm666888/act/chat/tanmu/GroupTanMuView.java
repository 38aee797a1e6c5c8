/*
 * Binds one TanMu entry to a recycled RecyclerView row. The adapter calls fillData for each
 * position, and the holder writes the entry's text into its content TextView. When a nickname is
 * present, it is coloured as a prefix.
 */
package com.zendavel.qm666888.act.chat.tanmu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.tanmu.TanMu;
import com.zendavel.qm666888.utils.StringUtils;

public class GroupTanMuView extends RecyclerView.ViewHolder{
    public TextView tv_content_tanmu;
    public ImageView iv_redp;
    /**
     * Both child views are looked up once, at construction, so each later fillData call on the
     * same recycled row only resets text and visibility.
     */
    public GroupTanMuView(View itemView) {
        super(itemView);
        tv_content_tanmu=(TextView)itemView.findViewById(R.id.tv_content_tanmu);
        iv_redp=(ImageView)itemView.findViewById(R.id.iv_rps);
    }

    public void fillData(final Context mContext, final ImageLoader mLoader,
                         final TanMu item, int position){
        // A null entry returns before anything is set, so the row keeps whatever text its previous
        // binding left.
        if (item==null)
            return;
        //有昵称时昵称着色显示
        if(!StringUtils.isEmpty(item.getNm())){
            iv_redp.setVisibility(View.GONE);
            //添加颜色资源
            SpannableString pStr = new SpannableString(item.getNm() +"："+ item.getContent());//构建一个SpannableString对象
            // The colour span covers only the nickname plus the full-width colon. For a nickname
            // "ab" the range is 0 to 3, so the content after it keeps the default colour.
            pStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffc03c)), 0, (""+item.getNm()+"：").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_content_tanmu.setText(pStr);
        }else{
            iv_redp.setVisibility(View.GONE);
            // Concatenating with an empty string turns a null content into the text "null" instead
            // of handing null to setText.
            tv_content_tanmu.setText("" + item.getContent());
        }

    }

}
