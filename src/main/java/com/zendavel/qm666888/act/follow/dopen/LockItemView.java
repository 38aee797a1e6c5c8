/*
 * Binds one row of a group list: icon, name, member count, a draft or last-message preview, unread
 * badge, lock icon, a horizontal strip of media items, up to three related-group shortcuts and a
 * tag row. fillData must run before any callback, because it stores the context and group that the
 * refresh and click handlers read later. The media strip orders the group's items using a position
 * stored per group through AdIndexDao. OnRightRefresh, fired by HorizontalRefreshView, opens the
 * playlist and writes that index record back. Taps on related groups go through toFsRoom, which
 * rate-limits taps with the isClicking flag and checks membership before entering a room.
 */
package com.zendavel.qm666888.act.follow.dopen;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.Tag;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.dopen.db.AdIndexDao;
import com.zendavel.qm666888.act.follow.dopen.db.LockShowVideoDao;
import com.zendavel.qm666888.act.follow.dopen.model.AdIndexModel;
import com.zendavel.qm666888.act.follow.dopen.model.LockShowVideoModel;
import com.zendavel.qm666888.act.follow.dopen.view.LockTagView;
import com.zendavel.qm666888.act.login.LoginInfoAct;
import com.zendavel.qm666888.act.playlist.PlayListAct;
import com.zendavel.qm666888.act.view.SquareRecmtImageView;
import com.zendavel.qm666888.act.view.ValRoundAngleFImageView;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.DraftMsgDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.DraftMsg;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.xcc.horizontalrefresh.HorizontalRefreshView;

import java.util.ArrayList;
import java.util.List;

public class LockItemView extends RecyclerView.ViewHolder implements HorizontalRefreshView.OnHorizontalRefresh {
    LockTagView tagview;
    TextView tv_nm, tv_cnt, tv_last_desc, tv_cnt_1, tv_cnt_2, tv_cnt_3;
    ImageView iv_new;

    /**
     * Backing list shared by reference with mAdapter, so every change here must be followed by
     * notifyDataSetChanged. It holds at most six media items plus one optional marker entry.
     */
    private List<DoorBpAdModel> list = new ArrayList();
    RecyclerView rc_content;
    FrameLayout fl_first, fl_second, fl_third;
    LinearLayout ll_func, ll_sc;
    ValRoundAngleFImageView iv_image;
    SquareRecmtImageView iv_first, iv_second, iv_third;
    TextView tv_first, tv_second, tv_third;
    private SyLR gp;
    private Context context;
    /**
     * Created once per holder in fillData, when rc_content has no layout manager yet, and null
     * until the first fillData.
     */
    private LockScrollAdapter mAdapter = null;
    ImageView iv_lock;
    HorizontalRefreshView refreshView;
    /**
     * Item at position 6 of the ordered media list, the first one not shown in the strip,
     * forwarded to PlayListAct by OnRightRefresh. It is null when there are six or fewer items or
     * the strip is hidden.
     */
    private DoorBpAdModel adModel;

    public LockItemView(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Debounce flag for related-group taps: set in toFsRoom and cleared about one second later by
     * cancelClick.
     */
    public boolean isClicking;

    /**
     * Fills every part of the row from gp. The holder is reused across rows, so each branch sets
     * both the visible and the hidden state instead of relying on layout defaults.
     */
    public void fillData(final Context context, final SyLR gp, int position, LoginUser loginUser) {
        this.context = context;
        this.gp = gp;
        if (!StringUtils.isEmpty(gp.getIco())) {
            Glide.with(context).load(gp.getIco()).override(350, 250).dontAnimate().placeholder(R.drawable.icon_empty).into(iv_image);
        } else {
            iv_image.setImageResource(R.drawable.icon_empty);
        }
        if (gp.getNm() != null) {
            tv_nm.setText(gp.getNm());
        }
        // Java binds && tighter than ||, so the lock is hidden when a logged-in user has TuiguanSt
        // "Y", or when the group has FromTg "Y" whatever the user.
        if (loginUser != null && "Y".equals(loginUser.getTuiguanSt()) || "Y".equals(gp.getFromTg())) {
            iv_lock.setVisibility(View.GONE);
        } else {
            iv_lock.setVisibility(View.VISIBLE);
        }
        // The preformatted pcStr is preferred and the raw numeric pc is the fallback; for example
        // pcStr "120" with area "A" shows "120人 A".
        if (gp.getPcStr() != null) {
            if (gp.getTjArea() != null) {
                tv_cnt.setText(gp.getPcStr() + "人 " + gp.getTjArea());
            } else {
                tv_cnt.setText(gp.getPcStr() + "人");
            }
        } else {
            tv_cnt.setText(gp.getPc() + "");
        }
        final DraftMsg lasttmsg = DraftMsgDao.getDraft(ViewHolderUtils.getDb(), gp.getGno());
        if (lasttmsg != null && lasttmsg.getTxt() != null) {
            //有草稿
            SpannableStringBuilder styledText = new SpannableStringBuilder(context.getResources().getString(R.string.lb_draft) + lasttmsg.getTxt());
            // The red span covers characters 0 to 3 of the combined text, the start where the
            // draft label string is placed.
            styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff0000)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_last_desc.setText(styledText);
        } else {
            if (gp.getLtMsg() != null) {
                // For "nick:hi" the part after the first colon, "hi", is shown; split drops
                // trailing empty strings, so "x:" yields one element and shows "x".
                if (gp.getLtMsg().indexOf(":") > -1) {
                    //去掉昵称前缀
                    String[] nnms = gp.getLtMsg().split(":");
                    if (nnms != null && nnms.length > 1) {
                        tv_last_desc.setText(nnms[1]);
                    } else if (nnms != null && nnms.length > 0) {
                        tv_last_desc.setText(nnms[0]);
                    } else {
                        tv_last_desc.setText(gp.getLtMsg());
                    }
                } else {
                    tv_last_desc.setText(gp.getLtMsg());
                }
            } else {
                tv_last_desc.setText("");
            }
        }
        if (gp.getUnRead() > 0) {
            iv_new.setVisibility(View.VISIBLE);
        } else {
            iv_new.setVisibility(View.GONE);
        }
        // The layout manager and adapter are set up only on the first bind of this holder; later
        // binds reuse them and only refill list.
        if (rc_content.getLayoutManager() == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                ll_sc.setNestedScrollingEnabled(false);
            }
            rc_content.setHasFixedSize(true);
            LinearLayoutManager linearLayout = new LinearLayoutManager(context);
            rc_content.setLayoutManager(linearLayout);
            linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            mAdapter = new LockScrollAdapter(context, list);
            rc_content.setAdapter(mAdapter);
        }
        // Clears the previous row's items before deciding what to show, so a recycled holder does
        // not keep another group's media.
        list.clear();
        mAdapter.notifyDataSetChanged();
        //显示媒体
        final List<DoorBpAdModel> msa = gp.getMsa();
        final LockShowVideoModel showVideoModel = LockShowVideoDao.findShowVideo(ViewHolderUtils.getDb(), gp.getGno());
        // The strip is shown only when the group has a show-video record with IsShowAfterOpen "Y"
        // and at least one media item; otherwise it is hidden and emptied in the else branch.
        if (showVideoModel != null && "Y".equals(showVideoModel.getIsShowAfterOpen()) && msa != null && msa.size() > 0) {
            Log.d("Lock", "===" + (msa.get(0).getCoverImg()));
            AdIndexModel indexModel = AdIndexDao.findItemList(ViewHolderUtils.getDb(), gp.getGno());
            // idxx is a stored position into msa; parseInt throws NumberFormatException if it is
            // not numeric.
            if (indexModel != null && !StringUtils.isEmpty(indexModel.getIdxx())) {
                // A stored position at or past the end of msa is treated like no position: items
                // are shown in their original order.
                if (Integer.parseInt(indexModel.getIdxx()) >= msa.size()) {
                    ll_sc.setVisibility(View.VISIBLE);
                    List<DoorBpAdModel> arrays;
                    // At most six items go into the strip and the seventh becomes adModel. The
                    // marker item with tp "222" is appended whenever there are six or more, so
                    // exactly six items gives the marker but a null adModel.
                    if (msa != null && msa.size() > 6) {
                        adModel = msa.get(6);

                        arrays = msa.subList(0, 6);
                        list.addAll(arrays);
                    } else {
                        adModel = null;
                        list.addAll(msa);
                    }
                    if (msa != null && msa.size() >= 6) {
                        //添加更多
                        DoorBpAdModel doorBpAdModel = new DoorBpAdModel();
                        doorBpAdModel.setTp("222");
                        list.add(doorBpAdModel);
                    }
                    mAdapter.notifyDataSetChanged();

                } else {
                    List<DoorBpAdModel> arrays = null;
                    List<DoorBpAdModel> beforeArrays = new ArrayList<>();
                    // Rotates msa so the items after idxx come first, followed by items 0..idxx.
                    // Example: with 10 items and idxx 3 the order is 4..9, 0..3, the strip shows
                    // items 4..9 and adModel is item 0.
                    List<DoorBpAdModel> tempArrays = msa.subList(0, Integer.parseInt(indexModel.getIdxx()) + 1);
                    beforeArrays.addAll(msa.subList(Integer.parseInt(indexModel.getIdxx()) + 1, msa.size()));
                    beforeArrays.addAll(tempArrays);
                    ll_sc.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= 21) {
                        ll_sc.setNestedScrollingEnabled(false);
                    }
                    rc_content.setHasFixedSize(true);
                    if (beforeArrays.size() > 6) {
                        adModel = beforeArrays.get(6);

                        arrays = beforeArrays.subList(0, 6);
                        list.addAll(arrays);
                    } else {
                        adModel = null;
                        list.addAll(beforeArrays);
                    }
                    // Tests msa's size, which equals beforeArrays' size because the rotation keeps
                    // every item.
                    if (msa != null && msa.size() >= 6) {
                        //添加更多
                        DoorBpAdModel doorBpAdModel = new DoorBpAdModel();
                        doorBpAdModel.setTp("222");
                        list.add(doorBpAdModel);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // No stored position for this group, so the original order is used.
                ll_sc.setVisibility(View.VISIBLE);
                List<DoorBpAdModel> arrays;
                if (msa != null && msa.size() > 6) {
                    adModel = msa.get(6);

                    arrays = msa.subList(0, 6);
                    list.addAll(arrays);
                } else {
                    adModel = null;
                    list.addAll(msa);
                }
                if (msa != null && msa.size() >= 6) {
                    //添加更多
                    DoorBpAdModel doorBpAdModel = new DoorBpAdModel();
                    doorBpAdModel.setTp("222");
                    list.add(doorBpAdModel);
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            Log.d("Lock", "===none");
            adModel = null;
            ll_sc.setVisibility(View.GONE);
            list.clear();
            mAdapter.notifyDataSetChanged();
        }
        // relationGnos is a comma-separated list of group numbers. Each is looked up as a
        // door-type group and fills one of up to three shortcut slots; entries beyond the third
        // are ignored.
        if (!StringUtils.isEmpty(gp.getRelationGnos())) {
            ll_func.setVisibility(View.VISIBLE);
            if (gp.getRelationGnos().contains(",")) {
                String gnos[] = gp.getRelationGnos().split(",");
                // All three slots are hidden first, so a row with two entries does not keep a
                // third slot visible from an earlier bind.
                fl_first.setVisibility(View.GONE);
                fl_second.setVisibility(View.GONE);
                fl_third.setVisibility(View.GONE);
                if (gnos.length > 0) {
                    final String no1 = gnos[0];
                    final SyLR syLR = GpDao.getSyGp(ViewHolderUtils.getDb(), no1, GpType.GP_TYPE_DOOR);
                    if (syLR != null) {
                        if (!StringUtils.isEmpty(syLR.getIco())) {
                            Glide.with(context).load(StringUtils.getThumbBmpUrl(syLR.getIco())).override(350, 250).dontAnimate().placeholder(R.drawable.icon_empty).into(iv_first);
                        } else {
                            iv_first.setImageResource(R.drawable.icon_empty);
                        }
                        // OtNm is preferred over Nm as the caption.
                        if (!StringUtils.isEmpty(syLR.getOtNm())) {
                            tv_first.setText(syLR.getOtNm());
                        } else {
                            tv_first.setText(syLR.getNm());
                        }
                        if (syLR.getUnRead() > 0) {
                            tv_cnt_1.setVisibility(View.VISIBLE);
                        } else {
                            tv_cnt_1.setVisibility(View.GONE);
                        }
                    }

                    // The slot is made visible and clickable even when the lookup returned null.
                    // toFsRoom then runs its door-type resident check and returns at its null
                    // check on lr.
                    fl_first.setVisibility(View.VISIBLE);
                    fl_first.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toFsRoom(context, syLR, gp);
                        }
                    });

                }
                if (gnos.length > 1) {
                    final String no2 = gnos[1];
                    final SyLR syLR = GpDao.getSyGp(ViewHolderUtils.getDb(), no2, GpType.GP_TYPE_DOOR);
                    if (syLR != null) {
                        if (!StringUtils.isEmpty(syLR.getIco())) {
                            Glide.with(context).load(StringUtils.getThumbBmpUrl(syLR.getIco())).override(350, 250).dontAnimate().placeholder(R.drawable.icon_empty).into(iv_second);
                        } else {
                            iv_second.setImageResource(R.drawable.icon_empty);
                        }
                        if (!StringUtils.isEmpty(syLR.getOtNm())) {
                            tv_second.setText(syLR.getOtNm());
                        } else {
                            tv_second.setText(syLR.getNm());
                        }
                        if (syLR.getUnRead() > 0) {
                            tv_cnt_2.setVisibility(View.VISIBLE);
                        } else {
                            tv_cnt_2.setVisibility(View.GONE);
                        }
                    }
                    fl_second.setVisibility(View.VISIBLE);
                    fl_second.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toFsRoom(context, syLR, gp);

                        }
                    });

                }
                if (gnos.length > 2) {
                    final String no3 = gnos[2];
                    final SyLR syLR = GpDao.getSyGp(ViewHolderUtils.getDb(), no3, GpType.GP_TYPE_DOOR);
                    if (syLR != null) {
                        if (!StringUtils.isEmpty(syLR.getIco())) {
                            Glide.with(context).load(StringUtils.getThumbBmpUrl(syLR.getIco())).override(350, 250).dontAnimate().placeholder(R.drawable.icon_empty).into(iv_third);
                        } else {
                            iv_third.setImageResource(R.drawable.icon_empty);
                        }
                        if (!StringUtils.isEmpty(syLR.getOtNm())) {
                            tv_third.setText(syLR.getOtNm());
                        } else {
                            tv_third.setText(syLR.getNm());
                        }
                        if (syLR.getUnRead() > 0) {
                            tv_cnt_3.setVisibility(View.VISIBLE);
                        } else {
                            tv_cnt_3.setVisibility(View.GONE);
                        }
                    }
                    fl_third.setVisibility(View.VISIBLE);
                    fl_third.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toFsRoom(context, syLR, gp);

                        }
                    });

                }
            } else {
                // A value without a comma is a single group number and uses only the first slot.
                final String no1 = gp.getRelationGnos();
                final SyLR syLR = GpDao.getSyGp(ViewHolderUtils.getDb(), no1, GpType.GP_TYPE_DOOR);
                if (syLR != null) {
                    if (!StringUtils.isEmpty(syLR.getIco())) {
                        Glide.with(context).load(StringUtils.getThumbBmpUrl(syLR.getIco())).override(350, 250).dontAnimate().placeholder(R.drawable.icon_empty).into(iv_first);
                    } else {
                        iv_first.setImageResource(R.drawable.icon_empty);
                    }
                    if (!StringUtils.isEmpty(syLR.getOtNm())) {
                        tv_first.setText(syLR.getOtNm());
                    } else {
                        tv_first.setText(syLR.getNm());
                    }
                }
                // The badge is also hidden when the group was not found.
                tv_cnt_1.setVisibility(syLR != null && syLR.getUnRead() > 0 ? View.VISIBLE : View.GONE);
                fl_first.setVisibility(View.VISIBLE);
                fl_second.setVisibility(View.GONE);
                fl_third.setVisibility(View.GONE);
                fl_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toFsRoom(context, syLR, gp);
                    }
                });
            }
        } else {
            ll_func.setVisibility(View.GONE);
            fl_first.setVisibility(View.GONE);
            fl_second.setVisibility(View.GONE);
            fl_third.setVisibility(View.GONE);
        }
        // Each comma-separated tag becomes a Tag whose id is its position in the string.
        if (gp.getDoorTags() != null) {
            String tags[] = gp.getDoorTags().split(",");
            if (tags != null && tags.length > 0) {
                List<Tag> tagList = new ArrayList<>();
                Tag tag;
                for (int i = 0; i < tags.length; i++) {
                    tag = new Tag();
                    tag.setId(i);
                    tag.setTitle(tags[i]);
                    tagList.add(tag);
                }
                tagview.setTags(tagList);
                tagview.setVisibility(View.VISIBLE);
            } else {
                tagview.setVisibility(View.GONE);
            }
        } else {
            tagview.setVisibility(View.GONE);
        }
        // The listener is set on every bind, so the callbacks read the gp and adModel fields of
        // the current row.
        refreshView.setOnHorizontalRefresh(this);
        refreshView.setCanRefresh(2);
    }

    @Override
    public void OnRightRefresh(HorizontalRefreshView view) {
        Log.d("====", "====");
        Intent intent = new Intent(context, PlayListAct.class);
        intent.putExtra("gno", gp.getGno());
        intent.putExtra("fromGno", gp.getGno());
        if (adModel != null) {
            intent.putExtra("adModel", adModel);
        }
        intent.putExtra("looping", "Y");
        intent.putExtra("fullScreen", "Y");
        intent.putExtra("idx", "6");
        context.startActivity(intent);
        // This local adModel is the stored index record; it shadows the field that was put into
        // the intent above.
        AdIndexModel adModel = AdIndexDao.findItemList(ViewHolderUtils.getDb(), gp.getGno());
        AdIndexModel adModel1 = new AdIndexModel();
        adModel1.setGno(gp.getGno());
        adModel1.setIndex("6");
        if (adModel != null) {
            adModel1.setIdxx(adModel.getIdxx());
        }
        AdIndexDao.saveItem(ViewHolderUtils.getDb(), adModel1);
    }

    @Override
    public void OnLeftRefresh(HorizontalRefreshView view) {
        Log.d("====", "====");

    }

    /**
     * Handles a tap on a related-group slot: lr is the related group, which may be null, and gp is
     * the row's own group.
     */
    private void toFsRoom(final Context context, SyLR lr, SyLR gp) {
        if (isClicking) {
            return;
        }
        // cancelClick is scheduled before any early return, so the flag is released after a second
        // even when the tap is refused.
        isClicking = true;
        cancelClick();
        LoginUser me = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        // Applies only when the row's group is door type. A merchant user (IsShangJia "Y") is
        // refused unless ShangJiaKmGno contains this group's gno; contains is a substring test on
        // that string.
        if (GpType.GP_TYPE_DOOR.equals(gp.getGpTp())) {
            if (me != null && "Y".equals(me.getIsShangJia())) {
                if (me.getShangJiaKmGno() == null || (me.getShangJiaKmGno() != null && !me.getShangJiaKmGno().contains(gp.getGno()))) {
                    DialogUtils.showConfirmDialog(context, me.getShangJiaTip() != null ? me.getShangJiaTip() : "对不起，你不是住户，不能进入“住户服务群”");
                    return;
                }
            }

        }
        if (lr == null) {
            return;
        }
        // Members enter the room directly. Others get a yes/no dialog, and "yes" opens
        // LoginInfoAct with fromMe "Y" to fill in their details.
        if ("Y".equals(lr.getIsJoin())) {
            LoadChatDataUtils.enterFsRoom(context, lr.getGno(), null);
        } else {
            DialogUtils.showConfirmDialog(context, lr.getJoinErrorTips() != null ? lr.getJoinErrorTips() : "你需填写有关资料，现在就去填写吗?", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.myDialog.dismiss();
                    Intent intent;
                    intent = new Intent(context, LoginInfoAct.class);
                    intent.putExtra("fromMe", "Y");
                    context.startActivity(intent);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.myDialog.dismiss();
                }
            }, "是", "否");
        }
    }

    /**
     * Clears isClicking after 1000 ms through a Handler on the calling thread's Looper. new
     * Handler() needs that thread to have a Looper, which the UI thread delivering clicks does.
     */
    public void cancelClick() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
}
