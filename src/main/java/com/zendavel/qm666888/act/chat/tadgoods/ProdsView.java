/*
 * Holds the child views of one goods row in a RecyclerView list and fills them from a SyGoods
 * object each time the row is bound. fillData works top to bottom: seller head and name, a
 * description with a measured expand/collapse toggle, a single picture or a three-column grid, an
 * optional voice clip, the rate image, the price and a secondary price chosen by buyer type, tags,
 * shipping and stock text, and finally the order and share buttons. Holders are recycled, so most
 * sections first reset visibility, listeners or pending image loads before applying the new goods.
 * Row taps go to the adapter's listener, voice playback goes out as a local broadcast, and one
 * single-picture path opens the picture wall screen directly.
 */
package com.zendavel.qm666888.act.chat.tadgoods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.publicfunc.adapter.TpImageGridAdapter;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallAct;
import com.zendavel.qm666888.act.view.MyGridView;
import com.zendavel.qm666888.act.view.tagview.TagFlowLayout;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.model.liveroom.LRoomTag;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.NunberUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each instance is reused for many goods over its life, so fillData has to overwrite or clear
 * every view state that an earlier goods may have set.
 */
public class ProdsView extends RecyclerView.ViewHolder {

    public LinearLayout ll_goods_item;
    public ImageView iv_head;
    public LinearLayout ll_identy;
    public TextView tv_name;
    public TextView tv_comment_all;
    public TextView tv_comment_up_down_id;
    public ImageView iv_photo_1;
    public MyGridView gv_photo;
    public View v_line_s;
    public LinearLayout ll_left_audio_dis_id;
    public ImageView iv_left_audio_speeker_id;
    public TextView tv_left_audio_time_id;
    public ImageView iv_left_audio_ani;
    public TextView tv_goods_bus_name_id;
    public ImageView tv_bus_icon_id;
    public ImageView iv_id_like;
    public TextView tv_goods_price_id;
    public TextView tv_goods_m_price_id;
    public TextView tv_goods_discount_id;
    public TextView tv_goods_amount_id;
    public LinearLayout ll_order_id;
    public LinearLayout ll_share_id;
    public RelativeLayout rl_goods_price_id;
    public RelativeLayout rl_goods_discount_id;
    public RelativeLayout rl_goods_amount_id;
    public View vv_goods_price_id;
    public View vv_goods_discount_id;
    public View vv_goods_amount_id;
    public TextView tv_buy_type;
    public TextView tv_goods_price;
    public TextView tv_goods_price_sub;
    public RelativeLayout ll_goods_price;
    public LinearLayout ll_no_price;
    public TextView tv_post_fee;
    public TextView tv_goods_sale_store;
    public TagFlowLayout tag_view;
    public TextView tv_comment_text_limit;
    public RelativeLayout rl_post_fee;
    public int position;


    /**
     * Looks up every child view once so that binding never searches the tree again. Some field
     * names differ from their ids: tv_goods_bus_name_id reads tv_bus_name_id and ll_no_price reads
     * ll_no_price_id.
     */
    public ProdsView(View view) {
        super(view);
        ll_goods_item = (LinearLayout) view.findViewById(R.id.ll_goods_item);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        ll_identy = (LinearLayout) view.findViewById(R.id.ll_identy);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_comment_all = (TextView) view.findViewById(R.id.tv_comment_all);
        tv_comment_up_down_id = (TextView) view.findViewById(R.id.tv_comment_up_down_id);
        iv_photo_1 = (ImageView) view.findViewById(R.id.iv_photo_1);
        gv_photo = (MyGridView) view.findViewById(R.id.gv_photo);
        v_line_s = view.findViewById(R.id.v_line_s);
        ll_left_audio_dis_id = (LinearLayout) view.findViewById(R.id.ll_left_audio_dis_id);
        iv_left_audio_speeker_id = (ImageView) view.findViewById(R.id.iv_left_audio_speeker_id);
        tv_left_audio_time_id = (TextView) view.findViewById(R.id.tv_left_audio_time_id);
        iv_left_audio_ani = (ImageView) view.findViewById(R.id.iv_left_audio_ani);
        tv_goods_bus_name_id = (TextView) view.findViewById(R.id.tv_bus_name_id);
        tv_bus_icon_id = (ImageView) view.findViewById(R.id.tv_bus_icon_id);
        iv_id_like = (ImageView) view.findViewById(R.id.iv_id_like);
        tv_goods_price_id = (TextView) view.findViewById(R.id.tv_goods_price_id);
        tv_goods_m_price_id = (TextView) view.findViewById(R.id.tv_goods_m_price_id);
        tv_goods_discount_id = (TextView) view.findViewById(R.id.tv_goods_discount_id);
        tv_goods_amount_id = (TextView) view.findViewById(R.id.tv_goods_amount_id);
        ll_order_id = (LinearLayout) view.findViewById(R.id.ll_order_id);
        ll_share_id = (LinearLayout) view.findViewById(R.id.ll_share_id);
        rl_goods_price_id = (RelativeLayout) view.findViewById(R.id.rl_goods_price_id);
        rl_goods_discount_id = (RelativeLayout) view.findViewById(R.id.rl_goods_discount_id);
        rl_goods_amount_id = (RelativeLayout) view.findViewById(R.id.rl_goods_amount_id);
        vv_goods_price_id = view.findViewById(R.id.vv_goods_price_id);
        vv_goods_discount_id = view.findViewById(R.id.vv_goods_discount_id);
        vv_goods_amount_id = view.findViewById(R.id.vv_goods_amount_id);

        tv_buy_type = (TextView) view.findViewById(R.id.tv_buy_type);
        tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
        tv_goods_price_sub = (TextView) view.findViewById(R.id.tv_goods_price_sub);
        ll_goods_price = (RelativeLayout) view.findViewById(R.id.ll_goods_price);
        ll_no_price = (LinearLayout) view.findViewById(R.id.ll_no_price_id);
        tv_post_fee = (TextView) view.findViewById(R.id.tv_post_fee);
        tv_goods_sale_store = (TextView) view.findViewById(R.id.tv_goods_sale_store);
        tag_view = (TagFlowLayout) view.findViewById(R.id.tag_view);
        tv_comment_text_limit = (TextView) view.findViewById(R.id.tv_comment_text_limit);
        rl_post_fee = (RelativeLayout) view.findViewById(R.id.rl_post_fee);
    }

    /**
     * Binds one goods row. All taps report the given position with "INTRO", "ORDER" or "SHARE" to
     * the listener, which may be null. pics and picIdexMap are used by the picture viewer.
     */
    public void fillData(final Context mContext, final SyGoods goods,
                         final ProdsAdapter.IClickGoodsListListener clickGoodsListListener,
                         String selfAgent, final List<PicWall> pics,
                         final Map<String, Integer> picIdexMap, LoginUser loginUser, final int position) {

        //---------------------------基本数据显示控制-----------------------------------------------------------
        ll_identy.setVisibility(View.GONE);
        // The picture grid and the divider start hidden. The divider is shown again only as the
        // last step of the bind, after every section has been laid out.
        gv_photo.setVisibility(View.GONE);
        v_line_s.setVisibility(View.GONE);

        // An empty image URL falls back to a placeholder, so a recycled row never keeps the
        // previous seller's head picture.
        if (!StringUtils.isEmpty(goods.getImg())) {
            ImageLoader.getInstance().displayImage(goods.getImg(), iv_head,
                    ImageUtil.getHeadFOptionsInstance());
        } else {
            iv_head.setImageResource(R.drawable.head_no);
        }

        // A non-empty name becomes a tap target that reports INTRO for this row.
        if (!TextUtils.isEmpty(goods.getNm())) {
            tv_name.setText(goods.getNm());

            tv_name.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    if (clickGoodsListListener != null)
                        clickGoodsListListener.onItemClick(position, "INTRO");
                }
            });
        } else {
            tv_name.setText("");
            tv_name.setOnClickListener(null);
            // setOnClickListener marks a view clickable even when the listener is null, so
            // clickability is turned off explicitly to leave an empty name inert.
            tv_name.setClickable(false);
        }

        // The head view is tagged with the goods oid. When oid is null, the tag from an earlier
        // binding stays on the view.
        if (goods != null && goods.getOid() != null) {
            iv_head.setTag(goods.getOid());
        }
        // Tapping anywhere on the row, or on the head picture below, reports INTRO with the
        // position passed to this bind.
        ll_goods_item.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (clickGoodsListListener != null)
                    clickGoodsListListener.onItemClick(position, "INTRO");
            }
        });

        iv_head.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (clickGoodsListListener != null)
                    clickGoodsListListener.onItemClick(position, "INTRO");
            }
        });
        // This label is provisional: the priced branch and the non-privileged path of setCostPrice
        // rewrite it from the pay way. The selfAgent text therefore survives only when the price
        // truncates to zero.
        if (selfAgent!=null && selfAgent.equals("Y"))
            tv_buy_type.setText(mContext.getString(R.string.lb_msg_type_goods_off));
        else
            tv_buy_type.setText(mContext.getString(R.string.lb_buy_now));
        // Both description views are cleared first, so an empty description cannot show text left
        // over from a recycled row.
        tv_comment_text_limit.setText("");
        tv_comment_all.setText("");
        if (!StringUtils.isEmpty(goods.getCon())) {
            tv_comment_text_limit.setText(goods.getCon());
            tv_comment_all.setText(goods.getCon());
            tv_comment_text_limit.setVisibility(View.VISIBLE);
            // The full-text view is made INVISIBLE rather than GONE so that it still gets laid
            // out. A GONE view gets no layout, and its line count would read as zero.
            tv_comment_all.setVisibility(View.INVISIBLE);
            // The line count is only valid after layout, so the check is posted to run after the
            // current layout pass.
            tv_comment_all.post(new Runnable() {

                @Override
                public void run() {

                    // At two lines or fewer the limited view alone is enough and the toggle is
                    // hidden. A three-line description takes the else branch and gets the toggle.
                    if (tv_comment_all.getLineCount() <= 2) {
                        tv_comment_up_down_id.setVisibility(View.GONE);
                        tv_comment_all.setVisibility(View.GONE);
                    } else {
                        tv_comment_text_limit.setVisibility(View.GONE);
                        tv_comment_all.setVisibility(View.VISIBLE);
                        tv_comment_up_down_id.setText(mContext.getString(R.string.lb_all_text));
                        tv_comment_up_down_id.setVisibility(View.VISIBLE);

                        // The expanded state is read from the goods object, not from the view. A
                        // row scrolled away while expanded is therefore restored expanded when it
                        // is bound again.
                        if (goods != null && goods.isShowAllText()) {
                            tv_comment_all.setVisibility(View.VISIBLE);
                            tv_comment_text_limit.setVisibility(View.GONE);
                            tv_comment_up_down_id.setText(mContext.getString(R.string.lb_pack_up));
                        } else {
                            tv_comment_text_limit.setVisibility(View.VISIBLE);
                            tv_comment_all.setVisibility(View.GONE);
                            tv_comment_up_down_id.setText(mContext.getString(R.string.lb_all_text));
                        }

                        // The listener is attached only when the text is long enough to need the
                        // toggle. Short descriptions hide the toggle instead of clearing its
                        // listener.
                        tv_comment_up_down_id.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                TextView tv = (TextView) arg0;
                                String sss = (String) tv.getText();
                                // The current state is inferred from the toggle's own label: if it
                                // shows the "all text" string the tap expands, and any other label
                                // collapses.
                                if (sss.equals(mContext.getString(R.string.lb_all_text))) {
                                    tv_comment_all.setVisibility(View.VISIBLE);
                                    tv_comment_text_limit.setVisibility(View.GONE);
                                    tv.setText(mContext.getString(R.string.lb_pack_up));
                                    // The new state is written back to the goods so that rebinding
                                    // keeps it.
                                    goods.setShowAllText(true);
                                } else {
                                    tv_comment_all.setVisibility(View.GONE);
                                    tv_comment_text_limit.setVisibility(View.VISIBLE);
                                    tv.setText(mContext.getString(R.string.lb_all_text));
                                    goods.setShowAllText(false);
                                }

                            }
                        });
                    }
                }
            });

            // Taps on either description view report INTRO. Only the toggle changes the expanded
            // state.
            tv_comment_all.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    if (clickGoodsListListener != null)
                        clickGoodsListListener.onItemClick(position, "INTRO");
                }
            });
            tv_comment_text_limit.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    if (clickGoodsListListener != null)
                        clickGoodsListListener.onItemClick(position, "INTRO");
                }
            });
        } else {
            // With no description, all three description views are hidden, toggle included.
            tv_comment_up_down_id.setVisibility(View.GONE);
            tv_comment_all.setVisibility(View.GONE);
            tv_comment_text_limit.setVisibility(View.GONE);
        }


        // Both picture views are hidden before the source is chosen. An empty or unparsable list
        // therefore shows no picture at all.
        gv_photo.setVisibility(View.GONE);
        iv_photo_1.setVisibility(View.GONE);
        List<String> list = new ArrayList<String>();
        // A non-empty pics JSON string takes priority. The imgs list is used only when that string
        // is empty, even if the JSON parses to nothing.
        if (goods != null && !StringUtils.isEmpty(goods.getPics())) {
            Type stringListType = new TypeToken<ArrayList<String>>() {
            }.getType();
            // Gson turns the JSON array into URLs. A literal JSON null yields null, which the next
            // check treats like an empty list.
            list = DataGson.getInstance().fromJson(goods.getPics(), stringListType);
            if (list != null && list.size() > 0) {
                if (list.size() == 1) {
                    ImageLoader.getInstance().displayImage(list.get(0), iv_photo_1, ImageUtil.getImageOptionsInstance());
                    gv_photo.setVisibility(View.GONE);
                    iv_photo_1.setVisibility(View.VISIBLE);
                    iv_photo_1.setTag(list.get(0));
                    // A single picture taken from the JSON reports INTRO when tapped, unlike the
                    // single picture from imgs below, which opens the picture wall.
                    iv_photo_1.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            if (clickGoodsListListener != null)
                                clickGoodsListListener.onItemClick(position, "INTRO");
                        }
                    });
                } else {
                    // a 2x2 set is padded so it lays out on the 3-column grid
                    if (list.size() == 4) {
                        list.add(2, "");
                    }
                    iv_photo_1.setVisibility(View.GONE);
                    gv_photo.setVisibility(View.VISIBLE);
                    gv_photo.setNumColumns(3);
                    // The grid adapter receives the padded list together with the shared pics and
                    // index map, so grid cells can map a URL to its place in the full picture set.
                    gv_photo.setAdapter(new TpImageGridAdapter(mContext, null, list, ImageUtil.getImageOptionsInstance(), pics, picIdexMap, null));
                }
            }
        } else if (goods != null && goods.getImgs() != null && goods.getImgs().size() > 0) {
            // Same layout rules as the JSON path, but the URLs come straight from the goods' own
            // list.
            if (goods.getImgs().size() == 1) {
                ImageLoader.getInstance().displayImage(goods.getImgs().get(0), iv_photo_1, ImageUtil.getImageOptionsInstance());
                iv_photo_1.setVisibility(View.VISIBLE);
                gv_photo.setVisibility(View.GONE);
                iv_photo_1.setTag(goods.getImgs().get(0));
                iv_photo_1.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // The URL is read back from the view's tag and looked up in picIdexMap to
                        // pick the starting picture. Without a match, no index extra is sent.
                        String imgStr = v.getTag().toString();
                        PicWallResp pics2 = new PicWallResp();
                        pics2.setPics(pics);
                        Intent intent = new Intent(mContext, PicWallAct.class);
                        intent.putExtra("pics", pics2);
                        // picIdexMap is dereferenced whenever the tag is non-empty, so callers
                        // must pass a non-null map for this path.
                        if (!StringUtils.isEmpty(imgStr) && picIdexMap.containsKey(imgStr)) {
                            intent.putExtra("index", picIdexMap.get(imgStr));
                        }

                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Padding here inserts into the goods' own list. After the first bind it holds
                // five entries, so later binds do not pad it again.
                if (goods.getImgs().size() == 4) {
                    goods.getImgs().add(2, "");
                }
                iv_photo_1.setVisibility(View.GONE);
                gv_photo.setVisibility(View.VISIBLE);
                gv_photo.setNumColumns(3);
                gv_photo.setAdapter(new TpImageGridAdapter(mContext, null, goods.getImgs(), ImageUtil.getImageOptionsInstance(), pics, picIdexMap, null));
            }
        }

        // The voice strip is hidden unless the goods carries a voice URL.
        ll_left_audio_dis_id.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(goods.getVc())) {
            ll_left_audio_dis_id.setVisibility(View.VISIBLE);

            // An isPlay value of 1 shows the pause icon and starts the frame animation. Any other
            // value restores the static speaker icon, so a recycled row stops looking as if it
            // plays.
            if (1 == goods.getIsPlay()) {
                iv_left_audio_speeker_id.setImageResource(R.drawable.icon_chat_audio_pause);
                iv_left_audio_ani.setImageResource(R.drawable.anim_audio_share_speeker);
                AnimationDrawable animationDrawable = (AnimationDrawable) iv_left_audio_ani.getDrawable();
                animationDrawable.start();
            } else {
                iv_left_audio_speeker_id.setImageResource(R.drawable.icon_chat_a_p);
                iv_left_audio_ani.setAnimation(null);
                iv_left_audio_ani.setImageResource(R.drawable.icon_voice_110);
            }

            // Seconds are shown with two apostrophes as the duration mark; a value of 12 reads
            // 12''.
            tv_left_audio_time_id.setText(goods.getSec() + "''");
            ll_left_audio_dis_id.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The row does not play audio itself. It sends a local broadcast carrying the
                    // voice URL and the product id.
                    Intent intent = new Intent("ACTION_S_AUDIO_PLAY");
                    intent.putExtra("amrUri", goods.getVc());
                    intent.putExtra("gmid", goods.getProdId());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            });
        }

        // The seller name and its icon are shown or hidden together, based on whether the name is
        // empty.
        tv_goods_bus_name_id.setVisibility(View.GONE);
        tv_bus_icon_id.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(goods.getSellerNm())) {
            tv_goods_bus_name_id.setVisibility(View.VISIBLE);
            tv_bus_icon_id.setVisibility(View.VISIBLE);
            tv_goods_bus_name_id.setText(goods.getSellerNm());
        } else {
            tv_goods_bus_name_id.setVisibility(View.GONE);
            tv_bus_icon_id.setVisibility(View.GONE);
        }

        // The INTRO listener is set even when the name is hidden. It only matters while the view
        // is visible.
        tv_goods_bus_name_id.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (clickGoodsListListener != null)
                    clickGoodsListListener.onItemClick(position, "INTRO");

            }
        });

        // A rate image is loaded when present. Otherwise any pending load from an earlier binding
        // is cancelled before the drawable is cleared, so a late download cannot land on this
        // recycled row.
        if (!StringUtils.isEmpty(goods.getRateImg())) {
            Log.i("", "点赞====" + goods.getRateImg());
            ImageLoader.getInstance().displayImage(goods.getRateImg(), iv_id_like, ImageUtil.getImageOptionsInstance());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(iv_id_like);
            iv_id_like.setImageDrawable(null);
        }

        // The suggested price is truncated to an int before the zero test. 0.5 becomes 0 and shows
        // the no-price panel, 12.8 becomes 12 and shows the price, and -3 stays -3 and takes the
        // priced branch.
        if (Double.valueOf((goods.getSuggestPrice())).intValue() == 0) {
            ll_no_price.setVisibility(View.VISIBLE);
            ll_goods_price.setVisibility(View.GONE);
        } else {
            String sub = "元";
            // The pay way picks both the unit suffix and the buy label: WALLET means 积分 with the
            // buy-now text, any other value means 元 with the shop text.
            if ("WALLET".equals(goods.getPayWay())) {
                tv_buy_type.setText(mContext.getString(R.string.lb_buy_now));
                sub = "积分";
            } else {
                tv_buy_type.setText(mContext.getString(R.string.lb_buy_shop));
                sub = "元";
            }
            String str = "0";
            SpannableString spanString = null;
            // A negative price that reached this branch is shown as 0. str stays "0" there, so the
            // span arithmetic below still matches the text.
            if (goods.getSuggestPrice() > 0) {
                str = NunberUtils.numberFormat(goods.getSuggestPrice());
                spanString = new SpannableString(str + sub);
            } else {
                tv_goods_m_price_id.setText("0" + sub);
                spanString = new SpannableString("0" + sub);
            }
            // The span shrinks only the unit suffix to 70%. For str "12" and sub 积分 the text is
            // 12积分, and the span covers characters 2 to 4.
            spanString.setSpan(new RelativeSizeSpan(0.7f), (str + sub).length() - sub.length(), (str + sub).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_goods_price.setText(spanString);
            tv_goods_price.setTextColor(mContext.getResources().getColor(R.color.color_ff6600));

            ll_no_price.setVisibility(View.GONE);
            ll_goods_price.setVisibility(View.VISIBLE);

            ll_goods_price.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    if (clickGoodsListListener != null)
                        clickGoodsListListener.onItemClick(position, "INTRO");
                }
            });
        }


        // Public goods and non-privileged buyers get setCostPrice, while privileged buyers of
        // non-public goods get setSuggestPrice.
        if (goods.getIsPublic() != null && "Y".equals(goods.getIsPublic())) {
            setCostPrice(goods, mContext, loginUser);
        } else if (isPUser(loginUser))
            setSuggestPrice(goods, mContext);
        else
            setCostPrice(goods, mContext, loginUser);

        // tag_view may be absent from this row layout, so the whole tag section is skipped when it
        // is null.
        if (tag_view != null) {
            List<LRoomTag> nTagList = new ArrayList<LRoomTag>();
            // A tag JSON string wins over the tags list, mirroring the picture rules above.
            if (goods != null && !StringUtils.isEmpty(goods.getTag())) {
                Type listType = new TypeToken<ArrayList<LRoomTag>>() {
                }.getType();
                nTagList = DataGson.getInstance().fromJson(goods.getTag(), listType);
            } else if (goods.getTags() != null && goods.getTags().size() > 0) {
                List<LRoomTag> tmp = new ArrayList<LRoomTag>();
                // The model's tags are copied, so the list the adapter works from is not the
                // goods' own list.
                tmp.addAll(goods.getTags());
                nTagList.addAll(tmp);
            }

            // A good saved without tags holds the JSON "null", which parses to null.
            if (nTagList == null || nTagList.size() <= 0) {
                tag_view.setAdapter(null);
                tag_view.setVisibility(View.GONE);
            } else {
                // Only each tag's text is passed to the flow layout's ArrayAdapter, one item per
                // tag.
                List<String> tagNames = new ArrayList<String>();
                for (LRoomTag t : nTagList) {
                    tagNames.add(t.getTag());
                }
                tag_view.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_live_room_tag_edit, R.id.tv_tag_name, tagNames));
                tag_view.setVisibility(View.VISIBLE);
            }

            tag_view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    if (clickGoodsListListener != null)
                        clickGoodsListListener.onItemClick(position, "INTRO");
                }
            });
        }

        // A null shipping value shows the "ask seller" text in the same postage format.
        if (goods.getShipping() != null) {
            tv_post_fee.setText(mContext.getResources().getString(R.string.lb_post_fee, goods.getShipping()));
        } else {
            tv_post_fee.setText(mContext.getResources().getString(R.string.lb_post_fee,
                    mContext.getResources().getString(R.string.lb_ask_seller)));
        }
        // Negative sale or stock counts are shown as 0; a stock of -2 reads as 0.
        tv_goods_sale_store.setText(mContext.getResources().getString(R.string.lb_count_sale_store,
                String.valueOf(goods.getSaleCnt() < 0 ? 0 : goods.getSaleCnt()),
                String.valueOf(goods.getStoreCnt() < 0 ? 0 : goods.getStoreCnt())));

        // The price, discount and amount blocks and their dividers stay hidden for every goods.
        rl_goods_price_id.setVisibility(View.GONE);
        rl_goods_discount_id.setVisibility(View.GONE);
        rl_goods_amount_id.setVisibility(View.GONE);
        vv_goods_price_id.setVisibility(View.GONE);
        vv_goods_discount_id.setVisibility(View.GONE);
        vv_goods_amount_id.setVisibility(View.GONE);
        // Share starts visible with no listener. When isDiscount is null none of the checks below
        // run, and share stays visible but does nothing on tap.
        ll_share_id.setVisibility(View.VISIBLE);
        ll_share_id.setOnClickListener(null);
        ll_order_id.setVisibility(View.VISIBLE);

        rl_post_fee.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {// 运送方式
                if (clickGoodsListListener != null)
                    clickGoodsListListener.onItemClick(position, "INTRO");
            }
        });

        // With no listener, tapping order does nothing, not even the out-of-stock dialog.
        ll_order_id.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (clickGoodsListListener != null) {
                    // A stock of zero or less shows a cannot-buy message instead of reporting
                    // ORDER.
                    if (goods.getStoreCnt() <= 0) {
                        DialogUtils.showMessage(mContext, mContext.getResources().getString(R.string.lb_goods_un_buy));
                    } else
                        clickGoodsListListener.onItemClick(position, "ORDER");
                }
            }
        });

        // With isDiscount N, share depends on isShare: N hides it, Y shows it and reports SHARE,
        // and null leaves it INVISIBLE. Any other isDiscount value removes share and leaves a
        // blank space where order was.
        if (goods != null && goods.getIsDiscount() != null) {
            if ("N".equals(goods.getIsDiscount())) {
                if (goods != null && goods.getIsShare() != null) {
                    if ("N".equals(goods.getIsShare())) {
                        ll_share_id.setVisibility(View.INVISIBLE);
                        // When sharing is off, a cut status of Y or L collapses the share button
                        // to GONE. Any other status keeps its space as INVISIBLE.
                        if (goods != null && goods.getCutStatus() != null && (goods.getCutStatus().equals("Y")
                                || goods.getCutStatus().equals("L"))) {
                            ll_share_id.setVisibility(View.GONE);
                        } else {
                            ll_share_id.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ll_share_id.setVisibility(View.VISIBLE);
                        ll_share_id.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View arg0) {
                                if (clickGoodsListListener != null)
                                    clickGoodsListListener.onItemClick(position, "SHARE");
                            }
                        });
                    }
                } else {
                    ll_share_id.setVisibility(View.INVISIBLE);
                }
            } else {
                // Discount goods drop share entirely, and order keeps its space but cannot be seen
                // or tapped.
                ll_share_id.setVisibility(View.GONE);
                ll_order_id.setVisibility(View.INVISIBLE);
            }
        }

        v_line_s.setVisibility(View.VISIBLE);
    }

    public class ViewHolder {
    }

    /**
     * Prepares the secondary price text. Privileged buyers get the retail-price wording. Other
     * buyers get a struck-through amount with a unit suffix, and this path also rewrites the buy
     * label from the pay way.
     */
    @SuppressWarnings("deprecation")
    void setCostPrice(SyGoods goods, Context mContext, LoginUser loginUser) {
        // No secondary price is prepared when the cost price is zero or less, or equals the
        // suggested price.
        if (goods.getCostPrice() <= 0 || goods.getCostPrice() == goods.getSuggestPrice())
            tv_goods_price_sub.setVisibility(View.GONE);
        else {
            tv_goods_price_sub.setVisibility(View.GONE);

            if (isPUser(loginUser)) {
                // Prices of 1 or more are shown without decimals, so 12.9 becomes "12". Smaller
                // prices keep their decimal form, so 0.5 stays "0.5".
                if (goods.getCostPrice() >= 1)
                    tv_goods_price_sub.setText(mContext.getResources().getString(R.string.lb_retail_price, String.valueOf(Double.valueOf(goods.getCostPrice()).intValue())));
                else
                    tv_goods_price_sub.setText(mContext.getResources().getString(R.string.lb_retail_price, String.valueOf(goods.getCostPrice())));
            } else {
                tv_goods_price_sub.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间线
                // setFlags replaces the whole flag set, so this call leaves the paint with
                // strike-through and anti-aliasing together.
                tv_goods_price_sub.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间线 + 抗锯齿
                String sub = "元";
                if ("WALLET".equals(goods.getPayWay())) {
                    tv_buy_type.setText(mContext.getString(R.string.lb_buy_now));
                    sub = "积分";
                } else {
                    tv_buy_type.setText(mContext.getString(R.string.lb_buy_shop));
                    sub = "元";
                }
                if (goods.getCostPrice() >= 1)
                    tv_goods_price_sub.setText(String.valueOf(Double.valueOf(goods.getCostPrice()).intValue()) + sub);
                else
                    tv_goods_price_sub.setText(String.valueOf(goods.getCostPrice()) + sub);
            }
        }
        // Whichever branch ran, the label ends hidden; the text set above stays on the view.
        tv_goods_price_sub.setVisibility(View.GONE);
    }

    /**
     * Same guard and retail-price wording as the privileged branch of setCostPrice, without the
     * strike-through or any buy-label change.
     */
    void setSuggestPrice(SyGoods goods, Context mContext) {
        if (goods.getCostPrice() <= 0 || goods.getCostPrice() == goods.getSuggestPrice())
            tv_goods_price_sub.setVisibility(View.GONE);
        else {
            tv_goods_price_sub.setVisibility(View.GONE);
            if (goods.getCostPrice() >= 1)
                tv_goods_price_sub.setText(mContext.getResources().getString(R.string.lb_retail_price, String.valueOf(Double.valueOf(goods.getCostPrice()).intValue())));
            else
                tv_goods_price_sub.setText(mContext.getResources().getString(R.string.lb_retail_price, String.valueOf(goods.getCostPrice())));
        }
    }

    /**
     * A buyer is privileged when any of three profile flags is set: bs is Y, zb is Y, or ut is 1.
     * A null user is never privileged.
     */
    private boolean isPUser(LoginUser loginUser) {
        return loginUser != null && ((loginUser.getBs() != null && "Y".equals(loginUser.getBs())) ||
                (loginUser.getZb() != null && "Y".equals(loginUser.getZb())) ||
                (loginUser.getUt() != null && "1".equals(loginUser.getUt())));
    }
}
