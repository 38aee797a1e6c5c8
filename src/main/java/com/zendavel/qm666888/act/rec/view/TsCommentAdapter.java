package com.zendavel.qm666888.act.rec.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.rec.TsCommentAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.TsComment.TsComment;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * The interaction list: who commented, what and when.
 */
public class TsCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TsComment> list;

    public TsCommentAdapter(MyApp mApp, TsCommentAct act, Context context, List<TsComment> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentView(LayoutInflater.from(mContext).inflate(R.layout.item_ts_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentView view = (CommentView) holder;
        TsComment comment = list.get(position);
        view.tv_name.setText(comment.getNm() != null ? comment.getNm() : "");
        view.tv_content.setText(comment.getTxt() != null ? comment.getTxt() : "");
        view.tv_time.setText(comment.getLts() > 0 ? FormatUitl.sdf_HHMM.format(new Date(comment.getLts())) : "");
        if (!StringUtils.isEmpty(comment.getImg())) {
            ImageLoader.getInstance().displayImage(comment.getImg(), view.iv_head, ImageUtil.getHeadOptionsInstance());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(view.iv_head);
            view.iv_head.setImageResource(R.drawable.head_no);
        }
    }

    static class CommentView extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name, tv_content, tv_time;

        CommentView(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
