/*
 * Binds one ad record to a list card: the cover image, a product strip parsed from the record's
 * JSON content, and the `fl_rp` frame. The adapter calls `fillData` on every reuse of the holder.
 * It stores the context and the parsed content in fields, and the click listeners and both trace
 * helpers read those fields at click time. Tapping the card opens a full-screen looping playlist
 * and saves the tapped position for that gno. Tapping the strip opens an order screen for a single
 * product or a product list for several, and reports the click to `UsrActionTraceService`.
 */
package com.zendavel.qm666888.act.follow.dopen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.dopen.db.AdIndexDao;
import com.zendavel.qm666888.act.follow.dopen.model.AdIndexModel;
import com.zendavel.qm666888.act.goods.GoodsOrderAct;
import com.zendavel.qm666888.act.goods.utils.GoodsUtils;
import com.zendavel.qm666888.act.playlist.PlayListAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.model.ProdsModel;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.service.UsrActionTraceService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

public class LockScAdapterView extends RecyclerView.ViewHolder {

    /**
     * Context from the latest `fillData`; `clickGoodBarAction` uses it to start the trace service.
     */
    private Context act;
    /**
     * Content parsed for the latest bound record. Listeners read this field when clicked, not a
     * captured copy, so they see whatever the last `fillData` stored.
     */
    private TwContentResp twContentResp = null;

    @BindView(R.id.iv_img)
    RoundAngleFImageView iv_img;
    @BindView(R.id.ll_con)
    LinearLayout ll_con;
    @BindView(R.id.ll_pro)
    LinearLayout ll_pro;
    @BindView(R.id.iv_pro)
    ImageView iv_pro;
    @BindView(R.id.tv_pro_nm)
    TextView tv_pro_nm;
    @BindView(R.id.tv_pro_pri)
    TextView tv_pro_pri;
    @BindView(R.id.tv_pro_old_pri)
    TextView tv_pro_old_pri;
    @BindView(R.id.fl_rp)
    FrameLayout fl_rp;

    public LockScAdapterView(View itemView) {
        super(itemView);
        // Binding must happen here, before `fillData` touches any of the view fields.
        ButterKnife.bind(this, itemView);
    }

    public void fillData(final Context act, final DoorBpAdModel data, final int idx) {

        this.act = act;

        // The placeholder is set explicitly when there is no cover, so a recycled view does not
        // keep the previous record's image.
        if (data.getCoverImg() != null) {
            Glide.with(act)
                    .load(data.getCoverImg())
                    .override(250, 350)
                    .dontAnimate()
                    .placeholder(R.drawable.icon_empty)
                    .into(iv_img);
        } else {
            iv_img.setImageResource(R.drawable.icon_empty);
        }

        ll_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, PlayListAct.class);
                intent.putExtra("gno", data.getGno());
                intent.putExtra("fromGno", data.getGno());
                intent.putExtra("adModel", data);
                intent.putExtra("looping", "Y");
                intent.putExtra("fullScreen", "Y");
                // The position travels as a string, e.g. 3 becomes "3".
                intent.putExtra("idx", idx + "");
                act.startActivity(intent);

                // The existing index row for this gno is read before saving, so its idxx value
                // carries over into the new row. The new row stores the gno and the tapped
                // position. If no row exists, idxx stays unset.
                AdIndexModel adIndexModel = AdIndexDao.findItemList(ViewHolderUtils.getDb(), data.getGno());
                AdIndexModel newItem = new AdIndexModel();
                newItem.setGno(data.getGno());
                newItem.setIndex(idx + "");
                if (adIndexModel != null) {
                    String idxx = adIndexModel.getIdxx();
                    newItem.setIdxx(idxx);
                }
                AdIndexDao.saveItem(ViewHolderUtils.getDb(), newItem);
            }
        });

        // 商品信息
        twContentResp = null;
        // The field is reset just above and parsed only when content exists, so a record without
        // content hides both the strip and the frame.
        if (data.getTwContent() != null) {
            twContentResp = TwContentResp.fromJson(data.getTwContent());
        }
        // The strip needs at least one product, and only the first product fills it.
        if (twContentResp != null && twContentResp.getProds() != null && twContentResp.getProds().size() > 0) {
            ll_pro.setVisibility(View.VISIBLE);

            ProdsModel prodsModel = twContentResp.getProds().get(0);
            if (prodsModel.getProdPic() != null) {
                Glide.with(act)
                        .load(StringUtils.getThumbBmpUrl(prodsModel.getProdPic()))
                        .override(100, 100)
                        .dontAnimate()
                        .placeholder(R.drawable.icon_empty)
                        .into(iv_pro);
            } else {
                iv_pro.setImageResource(R.drawable.icon_empty);
            }
            if (prodsModel.getNm() != null) {
                tv_pro_nm.setText(prodsModel.getNm());
            } else {
                tv_pro_nm.setText("");
            }
            // Prices are shown as given after a yuan sign. `setFlags` replaces all paint flags, so
            // anti-aliasing is passed alongside the strike-through.
            tv_pro_pri.setText("¥" + prodsModel.getPrice());
            tv_pro_old_pri.setText("¥" + prodsModel.getoPrice());
            tv_pro_old_pri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The tag carries the first product, so the listener reads it back from the clicked
            // view.
            ll_pro.setTag(prodsModel);

            ll_pro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The product count is checked at click time: one product leads to the order
                    // screen or a message, and more leads to the list view.
                    if (twContentResp.getProds().size() == 1) {
                        ProdsModel model = (ProdsModel) view.getTag();
                        // A status of "N" shows a message instead of opening the order screen. The
                        // time-gated trace below still runs in both cases.
                        if ("N".equals(model.getSt())) {
                            DialogUtils.showMessage(act, "该促销品已下架");
                        } else {
                            Intent intent = new Intent(act, GoodsOrderAct.class);
                            intent.putExtra("prodsModel", model);
                            intent.putExtra("gno", model.getGno());
                            intent.putExtra("fromGno", model.getGno());
                            act.startActivity(intent);
                        }
                        // An item click is traced only when no "open_good_item2" time is cached or
                        // it is more than 10000 ms old. For example, cached 1000 and now 12000
                        // gives 11000, so the click is traced.
                        String open_good_item3 = MyApp.getInstance().getCacheString("open_good_item2");
                        if (!StringUtils.isEmpty(open_good_item3)) {
                            long time = System.currentTimeMillis() - Long.valueOf(open_good_item3);
                            if (time > 10000) {
                                clickGoodItemAction(act, twContentResp.getProds().get(0).getProdId());
                            }
                        } else {
                            clickGoodItemAction(act, twContentResp.getProds().get(0).getProdId());
                        }
                    } else {
                        // The callback methods are empty, so the list view's result is not used
                        // here.
                        GoodsUtils.showGoodsView(act, twContentResp.getProds(), false,
                                false, twContentResp.getGno(), null, null,
                                false, null, twContentResp.getGno(), data.getGno(),
                                new ActionCallbackListener<List<ProdsModel>>() {
                                    @Override
                                    public void onSuccess(List<ProdsModel> object) {
                                    }

                                    @Override
                                    public void onFailure(String errorCode, String message) {
                                    }
                                });

                        // Bar clicks are traced on every tap, with no time gate, unlike the
                        // single-product path.
                        clickGoodBarAction();
                    }
                }
            });
        } else {
            ll_pro.setVisibility(View.GONE);
        }

        // The frame shows only when the parsed content has an ext whose type is "red".
        if (this.twContentResp != null && this.twContentResp.getExt() != null &&
                "red".equals(this.twContentResp.getExt().getTp())) {
            fl_rp.setVisibility(View.VISIBLE);
        } else {
            fl_rp.setVisibility(View.GONE);
        }
    }

    /**
     * 记录打开商品动作
     */
    private void clickGoodItemAction(Context context, String prodId) {
        // Does nothing when no content is bound. Otherwise it sends `CLICK_PROMOTION_ITEM` with
        // the product id and gnos, then stores the current time under "open_good_item2". That is
        // the key the strip listener reads to skip traces within 10000 ms.
        if (twContentResp != null) {
            String showGno = twContentResp.getGno();
            Intent intent10 = new Intent(context, UsrActionTraceService.class);
            intent10.putExtra("tp1", "CLICK_PROMOTION_ITEM");
            intent10.putExtra("relTp", "PROD");
            if (prodId != null) {
                intent10.putExtra("relId", prodId);
            }
            if (showGno != null) {
                intent10.putExtra("gno", showGno);
            }
            // The `originGno` extra is added only when ext and its gno are both present.
            if (twContentResp != null && twContentResp.getExt() != null
                    && twContentResp.getExt().getGno() != null) {
                intent10.putExtra("originGno", twContentResp.getExt().getGno());
            }
            context.startService(intent10);
            MyApp.getInstance().saveCache("open_good_item2", String.valueOf(System.currentTimeMillis()));
            Log.d("open_good_item2", "=====" + prodId);
        }
    }

    /**
     * 记录点击促销栏动作
     */
    private void clickGoodBarAction() {
        // Works like `clickGoodItemAction`, but uses the content's mid as `relId`. It saves the
        // time under "open_video_good1", so bar clicks never reset the item-click gate.
        if (twContentResp != null) {
            String showGno = twContentResp.getGno();
            Intent intent4 = new Intent(act, UsrActionTraceService.class);
            intent4.putExtra("tp1", "CLICK_PROMOTION_BAR");
            intent4.putExtra("relTp", "PROD");
            if (twContentResp.getMid() != null) {
                intent4.putExtra("relId", twContentResp.getMid());
            }
            if (showGno != null) {
                intent4.putExtra("gno", showGno);
            }
            if (twContentResp != null && twContentResp.getExt() != null
                    && twContentResp.getExt().getGno() != null) {
                intent4.putExtra("originGno", twContentResp.getExt().getGno());
            }
            // Uses the `act` field, so `fillData` must have run first.
            act.startService(intent4);
            MyApp.getInstance().saveCache("open_video_good1", String.valueOf(System.currentTimeMillis()));
        }
    }
}
