/*
 * Shows a list of vote messages as rows. Each row is built from a VoteMsg: its message text is
 * parsed into a VoteRes for the title, time, status and detail URL, and the whole message is
 * re-read as a GMsg for forwarding and pictures. The owning MyCallVoteAct supplies the list, and
 * its launch intent's "bcType" extra decides whether an ongoing vote shows a forward button that
 * opens ShareAct or a send button that calls back into the activity's sendVoteToGroup. Tapping a
 * row, or an ended vote's result label, opens ResultForVoteAct with the vote URL plus the
 * message's oid. Rows are built once per position and rebuilt only after updateListView.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.vote;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.publicfunc.adapter.RecTpImageGridAdapter;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallAct;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallUtils;
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.act.view.MyRcmtGridView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.model.vote.VoteMsg;
import com.zendavel.qm666888.model.vote.VoteRes;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 投票数据显示适配器
 * </p>
 *
 */
public class MyCallVoteAdapter extends BaseAdapter {

    /**
     * Row views are cached by list position and built once per position. The convertView that
     * ListView passes in is never used, so a row keeps the content it was first built with until
     * the list is replaced.
     */
    HashMap<Integer, View> map = new HashMap<Integer, View>();
    private Context mContext;
    private List<VoteMsg> list;
    MyCallVoteAct act;
    public static final String TYPE_TRIP_VOTE = "TYPE_TRIP_VOTE";
    /**
     * Read once in the constructor. Null selects the forward button and
     * "ACTION_SEND_MSG_VOTE_TO_PERSON_OR_GROPU" selects the group-send button; any other value
     * leaves both buttons as the layout inflates them.
     */
    private String bcType;

    /**
     * The context must be a MyCallVoteAct, because its intent is read here and the group-send
     * click casts mContext back to it.
     */
    public MyCallVoteAdapter(final MyApp app, MyCallVoteAct context, List<VoteMsg> list) {
        this.mContext = context;
        this.list = list;
        bcType = context.getIntent().getStringExtra("bcType");
    }

    /*
     * 更新list中的数据
     */
    public void updateListView(List<VoteMsg> list) {
        // The list reference is replaced and cached rows are dropped, so every position is
        // rebuilt from the new data.
        this.list = list;
        map.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup father) {
        final ViewHolder holder;

        final VoteMsg con = list.get(position);
        final VoteRes res;
        // VoteRes supplies the visible fields: title, time, status and detail URL.
        res = VoteRes.fromJson(con.getMsg());
        // GMsg is obtained by turning the whole VoteMsg into JSON and parsing it back; the forward
        // tag, the picture wall and the image grid all receive this object.
        final GMsg gm = GMsg.fromJson(VoteMsg.toJson(con));
        // A position is built only when it has no cached view. Otherwise the cached view is
        // returned as it is, and the parsed values above go unused.
        if (map.get(position) == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.iten_my_call_vote, null);
            holder.tv_vote_end_time = (TextView) convertView.findViewById(R.id.tv_vote_end_time);
            holder.tv_vote_now_time = (TextView) convertView.findViewById(R.id.tv_vote_now_time);
            holder.tv_my_vote_content = (TextView) convertView.findViewById(R.id.tv_my_vote_content);
            holder.tv_vote_transmit = (TextView) convertView.findViewById(R.id.tv_vote_transmit);
            holder.tv_vote_end_or_ing = (TextView) convertView.findViewById(R.id.tv_vote_end_or_ing);
            holder.iv_vote_transmit = (ImageView) convertView.findViewById(R.id.iv_vote_transmit);
            holder.tv_my_vote_end = (TextView) convertView.findViewById(R.id.tv_my_vote_end);
            holder.tv_my_vote_relult = (TextView) convertView.findViewById(R.id.tv_my_vote_relult);
            holder.tv_vote_to_send = (TextView) convertView.findViewById(R.id.tv_vote_to_send);
            holder.ll_vote = (LinearLayout) convertView.findViewById(R.id.ll_vote);

            // 行程投票单独处理
            holder.iv_photo_1 = (ImageView) convertView.findViewById(R.id.iv_photo_1);
            holder.gv_photo = (MyRcmtGridView) convertView.findViewById(R.id.gv_photo);
            // The row is cached before its content is filled in. The holder is also kept as the
            // view's tag so the cached branch can recover it.
            map.put(position, convertView);
            convertView.setTag(holder);

            // Captured as a final local so the two click listeners below can build their URLs from
            // it.
            final String detailUrl = res.getUrl();
            if (!StringUtils.isEmpty(res.getTitle()))
                holder.tv_my_vote_content.setText(res.getTitle());
            holder.ll_vote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String oid = con.getOid();
                    // Example: detailUrl "v?id=3" and oid "9" give "v?id=3&oid=9&fromApp=A", where
                    // A is the from_app string. ResultForVoteAct then appends its own fromApp
                    // parameter to this URL.
                    String url = detailUrl + "&oid=" + oid
                            + "&fromApp=" + mContext.getString(R.string.from_app);
                    //传url跳转投票界面
                    Intent intent = new Intent(mContext, ResultForVoteAct.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            });

            if (!StringUtils.isEmpty(res.getOt()))
                holder.tv_vote_now_time.setText(res.getOt());
            // The GMsg is tagged onto both buttons, so the forward listener reads the message back
            // from the clicked view.
            holder.tv_vote_transmit.setTag(gm);
            holder.tv_vote_to_send.setTag(gm);
            // Status "Y" marks an ongoing vote and "E" an ended one. An empty status, or any other
            // value, leaves the status views as inflated.
            if (!StringUtils.isEmpty(res.getSt())) {
                if (res.getSt().equals("Y")) {
                    holder.tv_vote_end_or_ing.setText(mContext.getString(R.string.lb_mine_vote_ing));
                    holder.tv_vote_end_or_ing.setTextColor(mContext.getResources().getColor(R.color.color_ff8e1d));
                    holder.iv_vote_transmit.setVisibility(View.VISIBLE);
                    if (bcType == null) {
                        holder.tv_vote_transmit.setVisibility(View.VISIBLE);
                        holder.tv_vote_to_send.setVisibility(View.GONE);
                        holder.tv_vote_transmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GMsg msg = (GMsg) v.getTag();
                                String mid = con.getMid();

                                //将数据转发到多个人
                                Intent intent = new Intent(mContext, ShareAct.class);
                                intent.putExtra("msg", msg);
                                intent.putExtra("type", "SHARE_TYPE_MSG");
                                mContext.startActivity(intent);
                            }
                        });
                    } else if ("ACTION_SEND_MSG_VOTE_TO_PERSON_OR_GROPU".equals(bcType)) {
                        holder.tv_vote_to_send.setVisibility(View.VISIBLE);
                        holder.tv_vote_transmit.setVisibility(View.GONE);
                        holder.tv_vote_to_send.setText(mContext.getString(R.string.lb_mine_vote_group_send));
                        holder.tv_vote_to_send.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //发送给群
                                String mid = con.getMid();
                                ((MyCallVoteAct) mContext).sendVoteToGroup(mid);
                            }
                        });
                    }
                } else if (res.getSt().equals("E")) {
                    // Ended votes hide the status label and the forward controls and show the end
                    // label and result link. The group-send label is not touched here.
                    holder.tv_vote_end_or_ing.setVisibility(View.INVISIBLE);
                    holder.iv_vote_transmit.setVisibility(View.INVISIBLE);
                    holder.tv_vote_transmit.setVisibility(View.INVISIBLE);
                    holder.tv_my_vote_end.setVisibility(View.VISIBLE);
                    holder.tv_my_vote_relult.setVisibility(View.VISIBLE);
                    holder.tv_my_vote_relult.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String oid = con.getOid();
                            // This URL carries only the oid; ResultForVoteAct adds the fromApp
                            // parameter when it loads the page.
                            String url = detailUrl + "&oid=" + oid;
                            //传url跳转投票界面
                            Intent intent = new Intent(mContext, ResultForVoteAct.class);
                            intent.putExtra("url", url);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }

            // Both picture views start hidden, and at most one of them is shown below depending on
            // the picture count.
            holder.iv_photo_1.setVisibility(View.GONE);
            holder.gv_photo.setVisibility(View.GONE);
            // 行程投票，投票图片
            /**
             * 设置私聊群聊的图片消息，根据不同的图片数量， 给
             * 出不同的展示方式，多张图片时，使用rcmt—gridview，并且设置值监听器
             */
            PicModel model = PicModel.fromJson(gm.getMsg());
            ImageLoader imgLoader = ImageLoader.getInstance();
            DisplayImageOptions displayImageOptions = ImageUtil
                    .getImageOptionsInstance();

            // The list is chosen in order: imgs if non-empty, else paths if non-empty, else an
            // empty list. An empty list falls into the grid branch and shows a grid with no items.
            List<String> paths = model.getImgs() != null
                    && model.getImgs().size() > 0 ? model.getImgs()
                    : model.getPaths() != null && model.getPaths().size() > 0
                    ? model.getPaths() : new ArrayList<String>(0);

            // Exactly one picture uses the single image view. Only an http path is loaded, as its
            // thumbnail URL; any other path leaves the view's existing image.
            if (paths != null && paths.size() == 1) {
                if (StringUtils.isHttp(paths.get(0))) {
                    imgLoader.displayImage(StringUtils
                                    .getThumbBmpUrl(paths.get(0)),
                            holder.iv_photo_1, displayImageOptions);
                }

                holder.iv_photo_1.setVisibility(View.VISIBLE);
                holder.gv_photo.setVisibility(View.GONE);
                holder.iv_photo_1.setTag(paths.get(0));
                holder.iv_photo_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picture wall is rebuilt from gm on each tap. picIndexMap maps each
                        // path to its index, so the wall opens on the tapped picture only when
                        // that path is found.
                        String picPath = v.getTag().toString();
                        ArrayList<PicWall> pics = new ArrayList<PicWall>(0);
                        Map<String, Integer> picIndexMap = new HashMap<String, Integer>();
                        PicWallUtils.setPicWallFromMsgTripShare(gm, pics,
                                picIndexMap);
                        PicWallResp mPicWallResp = new PicWallResp();
                        mPicWallResp.setPics(pics);
                        Intent intent = new Intent(mContext, PicWallAct.class);
                        intent.putExtra("pics", mPicWallResp);
                        if (!StringUtils.isEmpty(picPath) && picIndexMap.containsKey(picPath)) {
                            intent.putExtra("index", picIndexMap.get(picPath));
                        }
                        intent.putExtra("type", "TYPE_SHARE");
                        mContext.startActivity(intent);
                    }
                });

            } else if (paths != null) {
                // For four pictures, an empty entry is inserted at index 2. In three columns,
                // [a,b,c,d] then lays out as a,b,blank / c,d, two per row. This changes the
                // model's own list.
                if (paths.size() == 4) {
                    paths.add(2, "");
                }
                // The picture wall data is built once here and handed to the grid adapter for its
                // item clicks.
                ArrayList<PicWall> pics = new ArrayList<PicWall>(0);
                Map<String, Integer> picIndexMap = new HashMap<String, Integer>();
                PicWallUtils.setPicWallFromMsgTripShare(gm, pics, picIndexMap);
                holder.gv_photo.setNumColumns(3);
                holder.iv_photo_1.setVisibility(View.GONE);
                RecTpImageGridAdapter mAdapter = new RecTpImageGridAdapter(this, mContext,
                        gm, paths,
                        displayImageOptions, pics, picIndexMap,
                        "TYPE_SHARE", false
                );
                holder.gv_photo.setAdapter(mAdapter);
                holder.gv_photo.setVisibility(View.VISIBLE);
                holder.gv_photo.setTag(paths);
            }

        } else {
            convertView = map.get(position);
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;


    }

    /**
     * Kept as the tag of each cached row; its fields are filled once, when the row is inflated.
     */
    public class ViewHolder {
        TextView tv_vote_now_time;
        TextView tv_vote_end_time;
        TextView tv_my_vote_content;
        TextView tv_vote_transmit;
        TextView tv_vote_end_or_ing;
        ImageView iv_vote_transmit;
        TextView tv_my_vote_end;
        TextView tv_my_vote_relult;
        LinearLayout ll_vote;
        TextView tv_vote_to_send;

        public ImageView iv_photo_1;
        public MyRcmtGridView gv_photo;
    }
}
