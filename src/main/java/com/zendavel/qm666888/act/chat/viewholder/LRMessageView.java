/*
 * Renders one live-room message in a chat list as a bubble on the right or the left. fillData
 * parses the message body into an LRoom and decides whether the timestamp line shows. It then
 * hands off to showMsg, which parses the body again and picks a side through
 * ViewHolderUtils.msgIsRight. showMsg fills that side's avatar, room name and ad badge, shows
 * either one image or a rotating slider, and wires the click and long-press handlers. Because
 * RecyclerView reuses holders, every branch sets each view's visibility and text explicitly, and
 * the slider page listeners are kept in fields so a later bind can detach them.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.publicfunc.adapter.TpImageGridAdapter;
import com.zendavel.qm666888.act.view.ChildAnimationExample;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.liveroom.LRoom;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 直播间-普通聊天记录-显示
 */
public class LRMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    public TextView tv_date;
    public LinearLayout ll_msg_left, ll_cmt_left;
    public LinearLayout ll_msg_right, ll_live_right;
    public TextView tv_name_left, tv_name_right;
    public RoundAngleFImageView iv_head_left_f, iv_head_right_f;
    public TextView tv_d_iden_left,tv_d_iden_right;
    public TextView tv_bt_gno;
    public TextView tv_bt_gno_left;
    public ImageView iv_intro_pic_left, iv_intro_pic_right;
    /**
     * One slider per side. Each is emptied and rebuilt on every bind that carries two or more
     * images.
     */
    public SliderLayout slider_left, slider;
    public View v_top_left, v_top_right;
    public ImageView iv_ad_left, iv_ad_right;

    public List<PicWall> pics;
    public Map<String, Integer> picIdexMap;
    public TpImageGridAdapter tigAdapter;
    /**
     * Pool of page transformers. Each page change picks one at random, so the order of entries has
     * no effect. The pick is skipped when the list is null or empty.
     */
    public List<SliderLayout.Transformer> aniList;
    /**
     * Last listener attached to each slider, kept so the next bind can remove it before adding a
     * fresh one. Without this, a reused holder would collect one more listener per bind.
     */
    private ViewPagerEx.OnPageChangeListener sliderPageListener, sliderLeftPageListener;

    /**
     * Looks up every child view once per holder. The right-side bubble container is found by the
     * ll_cmt_right id but is stored in ll_live_right.
     */
    public LRMessageView(View itemView) {
        super(itemView);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        tv_name_left = (TextView) itemView.findViewById(R.id.tv_name_left);
        ll_msg_left = (LinearLayout) itemView.findViewById(R.id.ll_msg_left);
        ll_cmt_left = (LinearLayout) itemView.findViewById(R.id.ll_cmt_left);
        iv_head_left_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_left_offical);
        slider_left = (SliderLayout) itemView.findViewById(R.id.slider_left);
        tv_bt_gno_left = (TextView) itemView.findViewById(R.id.tv_bt_gno_left);
        tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);
        ll_msg_right = (LinearLayout) itemView.findViewById(R.id.ll_msg_right);
        ll_live_right = (LinearLayout) itemView.findViewById(R.id.ll_cmt_right);
        iv_head_right_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_right_offical);
        v_top_right = itemView.findViewById(R.id.v_top_right);
        v_top_left = itemView.findViewById(R.id.v_top_left);
        slider = (SliderLayout) itemView.findViewById(R.id.slider);
        tv_bt_gno = (TextView) itemView.findViewById(R.id.tv_bt_gno);
        iv_intro_pic_right = (ImageView) itemView.findViewById(R.id.iv_intro_pic_right);
        iv_intro_pic_left = (ImageView) itemView.findViewById(R.id.iv_intro_pic_left);
        iv_ad_left = (ImageView) itemView.findViewById(R.id.iv_ad_left);
        iv_ad_right = (ImageView) itemView.findViewById(R.id.iv_ad_right);
		tv_d_iden_left = (TextView) itemView.findViewById(R.id.tv_d_iden_left);
		tv_d_iden_right=(TextView) itemView.findViewById(R.id.tv_d_iden_right);
        pics = new ArrayList<PicWall>();
        picIdexMap = new HashMap<String, Integer>();
        // Fourteen transformers are added, so random.nextInt(aniList.size()) later yields an index
        // from 0 to 13.
        aniList = new ArrayList<>();
        aniList.add(SliderLayout.Transformer.Accordion);
        aniList.add(SliderLayout.Transformer.Background2Foreground);
        aniList.add(SliderLayout.Transformer.CubeIn);
        aniList.add(SliderLayout.Transformer.DepthPage);
        aniList.add(SliderLayout.Transformer.Fade);
        aniList.add(SliderLayout.Transformer.FlipHorizontal);
        aniList.add(SliderLayout.Transformer.Foreground2Background);
        aniList.add(SliderLayout.Transformer.RotateDown);
        aniList.add(SliderLayout.Transformer.RotateUp);
        aniList.add(SliderLayout.Transformer.Stack);
        aniList.add(SliderLayout.Transformer.Tablet);
        aniList.add(SliderLayout.Transformer.ZoomIn);
        aniList.add(SliderLayout.Transformer.ZoomOutSlide);
        aniList.add(SliderLayout.Transformer.ZoomOut);
    }

    /**
     * Binding entry point. It only decides the timestamp line and leaves the bubble to showMsg.
     * glast is compared with this message's glts, and the value -1 forces the time to show.
     */
    @Override
    public void fillData(final Context act, String loginId, ImageLoader imageLoader, DisplayImageOptions mDisplayImageOptions, final GMsg msg,
                         LoginUser user, long glast, SyLR lr, final List<String> adminIds,final String token_type, GroupForbidden f,final Integer position) {
        // The date line and both sides are hidden when the message body does not parse as an LRoom.
        LRoom liveRoomMessage = LRoom.fromJson(msg.getMsg());
        if (liveRoomMessage == null) {
            tv_date.setVisibility(View.GONE);
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.GONE);
            return;
        }
        // When LoginUtils.showMessageTime returns false, the date is hidden whatever the message's
        // times are.
        if (LoginUtils.showMessageTime(act, lr, user)) {
            tv_date.setTag(msg);
            // The time shows only when lts is positive and glast either differs from this
            // message's glts or equals -1. Example: glast 500 with glts 500 hides it, glast 400
            // with glts 500 shows it, and lts 0 hides it in every case.
            if (msg.getLts() > 0 && (glast != msg.getGlts() || glast == -1L)) {
                tv_date.setVisibility(View.VISIBLE);
                // Messages from today show only hour and minute. Older ones use the full date
                // pattern from FormatUitl.
                if (DateUtil.isToday(msg.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }
        showMsg(act, loginId, imageLoader, mDisplayImageOptions, msg, user, lr, adminIds, token_type, f, position);
    }

    /**
     * Parses the body itself instead of receiving the LRoom from fillData, so it works when called
     * on its own. A failed parse hides both sides but, unlike fillData, leaves tv_date as it was.
     */
    @Override
    public void showMsg(final Context act, String loginId, ImageLoader imageLoader, DisplayImageOptions mDisplayImageOptions, final GMsg msg,
                        final LoginUser user, final SyLR lr, final List<String> adminIds, final String token_type, final GroupForbidden f, final Integer position) {
        final LRoom liveRoomMessage = LRoom.fromJson(msg.getMsg());
        if (liveRoomMessage == null) {
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.GONE);
            return;
        }
        // Each branch makes its own side VISIBLE and the other GONE. A reused holder needs this
        // because it may still show the opposite layout from an earlier message.
        if (ViewHolderUtils.msgIsRight(lr, adminIds, msg, loginId, f)) {
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.VISIBLE);
            ChatFHeadUtil.setUserAvatar(act, user, lr, msg, f, adminIds,"right", iv_head_right_f,tv_d_iden_right,tv_name_right,token_type);

            // An empty or missing room name sets empty text instead of skipping the call, so a
            // reused holder cannot keep the previous message's name.
            if (!StringUtils.isEmpty(liveRoomMessage.getNm())) {
                tv_bt_gno.setText(liveRoomMessage.getNm());
            } else {
                tv_bt_gno.setText("");
            }

            // The ad image shows only when the message oid equals the string 8888. The else branch
            // resets it for reused holders.
            if ("8888".equals(msg.getOid())) {
                iv_ad_right.setVisibility(View.VISIBLE);
            } else {
                iv_ad_right.setVisibility(View.GONE);
            }

            //轮播图
            final List<String> listIgs = new ArrayList<>();
            // A null or empty image list leaves listIgs empty, and then both the single image
            // and the slider are hidden.
            if (liveRoomMessage.getIgs() != null && liveRoomMessage.getIgs().size() > 0) {
                // Copies the image URLs into a local final list, which the branches below size and
                // index.
                for (int i = 0; i < liveRoomMessage.getIgs().size(); i++) {
                    listIgs.add(liveRoomMessage.getIgs().get(i));
                }
            }

            if (listIgs.size() > 0) {
                // Exactly one image uses the plain ImageView with a thumbnail URL from
                // StringUtils.getThumbBmpUrl. Two or more use the slider with the full URLs.
                // Example: a list of size 1 shows iv_intro_pic_right, and a list of size 3 builds
                // three slides.
                if (listIgs.size() == 1) {
                    iv_intro_pic_right.setVisibility(View.VISIBLE);
                    slider.setVisibility(View.GONE);
                    String thumbBmp = StringUtils.getThumbBmpUrl(listIgs.get(0));
                    ImageLoader.getInstance().displayImage(thumbBmp,
                            iv_intro_pic_right, ImageUtil.getHighImageOptionsInstance());
                } else {
                    iv_intro_pic_right.setVisibility(View.GONE);
                    slider.setVisibility(View.VISIBLE);
                    // Slides from the previous bind are cleared first; otherwise a reused holder
                    // would append the new images after the old ones.
                    slider.removeAllSliders();

                    // A LinkedHashMap keeps insertion order, so slides appear in the same order as
                    // the image list. The keys are the indexes as strings, for example 0, 1 and 2.
                    HashMap<String, String> url_maps = new LinkedHashMap<String, String>();

                    for (int i = 0; i < listIgs.size(); i++) {
                        url_maps.put(i + "", listIgs.get(i));
                    }
                    for (String name : url_maps.keySet()) {
                        TextSliderView textSliderView = new TextSliderView(act);

                        // Each slide shows its index as its description, crops its image to fill
                        // the slot, and gets no click handler.
                        textSliderView
                                .description(name)
                                .image(url_maps.get(name))
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                .setOnSliderClickListener(null);
                        //add your extra information
                        textSliderView.bundle(new Bundle());
                        // The same index is also stored under the key extra in the slide's bundle.
                        textSliderView.getBundle()
                                .putString("extra", name);
                        slider.addSlider(textSliderView);
                    }
                    // Accordion is only the starting transformer; the page listener below replaces
                    // it on every page change. The duration of 5000 ms is the slider's interval
                    // between automatic page changes.
                    slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                    slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    slider.setCustomAnimation(new ChildAnimationExample());
                    slider.setDuration(5000);
                    // Removing the listener saved from the previous bind before adding the new one
                    // leaves exactly one listener from this holder on the slider.
                    if (sliderPageListener != null) {
                        slider.removeOnPageChangeListener(sliderPageListener);
                    }
                    sliderPageListener = new ViewPagerEx.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            // A new Random is made per page change, and any of the pooled
                            // transformers can come up, including the one already in use.
                            if (aniList != null && aniList.size() > 0) {
                                Random random = new Random();
                                int i = random.nextInt(aniList.size());
                                slider.setPresetTransformer(aniList.get(i));
                            }
                        }
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }
                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    };
                    slider.addOnPageChangeListener(sliderPageListener);
                }
            } else {
                // No images at all hides both the single image and the slider.
                iv_intro_pic_right.setVisibility(View.GONE);
                slider.setVisibility(View.GONE);
            }

            // Returning true consumes the long press, so Android does not also deliver the
            // click listener below when the finger lifts.
            ll_live_right.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(act, msg, user, lr, f, position, adminIds,null,token_type);
                    return true;
                }
            });
            // The LRoom is stored as the view's tag, and the click handler reads it back from the
            // clicked view, so a tap always acts on the data from the latest bind.
            ll_live_right.setTag(liveRoomMessage);
            ll_live_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LRoom tag = (LRoom) view.getTag();
                    if (tag != null) {
                        // An isService value of Y passes the whole LRoom to enterLiveRoomProAct.
                        // Any other value, including null, enters the room by its gno alone.
                        if ("Y".equals(tag.getIsService())) {
                            LoadChatDataUtils.enterLiveRoomProAct(act, tag);
                        } else {
                            LoadChatDataUtils.enterRoom(act, tag.getGno(), null);
                        }
                    }
                }
            });

            // The top strip repeats the bubble's tap and long-press behaviour, so either area
            // responds the same way.
            v_top_right.setTag(liveRoomMessage);
            v_top_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LRoom tag = (LRoom) view.getTag();
                    if (tag != null) {
                        if ("Y".equals(tag.getIsService())) {
                            LoadChatDataUtils.enterLiveRoomProAct(act, tag);
                        } else {
                            LoadChatDataUtils.enterRoom(act, tag.getGno(), null);
                        }
                    }
                }
            });
            v_top_right.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(act, msg, user, lr, f, position, adminIds,null,token_type);
                    return true;
                }
            });
        } else {
            // Mirrors the right branch, using the left-side views and sliderLeftPageListener. A
            // change on one side usually needs the same change here.
            ll_msg_left.setVisibility(View.VISIBLE);
            ll_msg_right.setVisibility(View.GONE);

            ChatFHeadUtil.setUserAvatar(act, user, lr, msg, f, adminIds,"left", iv_head_left_f, tv_d_iden_left, tv_name_left,token_type);

            if (!StringUtils.isEmpty(liveRoomMessage.getNm())) {
                tv_bt_gno_left.setText(liveRoomMessage.getNm());
            } else {
                tv_bt_gno_left.setText("");
            }
            if ("8888".equals(msg.getOid())) {
                iv_ad_left.setVisibility(View.VISIBLE);
            } else {
                iv_ad_left.setVisibility(View.GONE);
            }

            //轮播图
            final List<String> listIgs = new ArrayList<>();
            // Same copy as on the right. A null or empty list hides both image views further down.
            if (liveRoomMessage.getIgs() != null && liveRoomMessage.getIgs().size() > 0) {
                for (int i = 0; i < liveRoomMessage.getIgs().size(); i++) {
                    listIgs.add(liveRoomMessage.getIgs().get(i));
                }
            }
            if (listIgs.size() > 0) {
                if (listIgs.size() == 1) {
                    iv_intro_pic_left.setVisibility(View.VISIBLE);
                    slider_left.setVisibility(View.GONE);
                    // A single image again loads a thumbnail URL, not the full image.
                    String thumbBmp = StringUtils.getThumbBmpUrl(listIgs.get(0));
                    ImageLoader.getInstance().displayImage(thumbBmp,
                            iv_intro_pic_left, ImageUtil.getHighImageOptionsInstance());
                } else {
                    iv_intro_pic_left.setVisibility(View.GONE);
                    slider_left.setVisibility(View.VISIBLE);
                    // Clearing old slides matters here for the same reuse reason as on the right
                    // side.
                    slider_left.removeAllSliders();

                    HashMap<String, String> url_maps = new LinkedHashMap<String, String>();

                    for (int i = 0; i < listIgs.size(); i++) {
                        url_maps.put(i + "", listIgs.get(i));
                    }
                    for (String name : url_maps.keySet()) {
                        TextSliderView textSliderView = new TextSliderView(act);

                        textSliderView
                                .description(name)
                                .image(url_maps.get(name))
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                .setOnSliderClickListener(null);
                        //add your extra information
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle()
                                .putString("extra", name);
                        slider_left.addSlider(textSliderView);
                    }
                    // The same starting transformer, indicator, custom animation and 5000 ms
                    // interval as the right slider.
                    slider_left.setPresetTransformer(SliderLayout.Transformer.Accordion);
                    slider_left.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    slider_left.setCustomAnimation(new ChildAnimationExample());
                    slider_left.setDuration(5000);
                    // Uses its own saved listener, separate from the right slider's, so rebinding
                    // one side never detaches the other side's listener.
                    if (sliderLeftPageListener != null) {
                        slider_left.removeOnPageChangeListener(sliderLeftPageListener);
                    }
                    sliderLeftPageListener = new ViewPagerEx.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            if (aniList != null && aniList.size() > 0) {
                                Random random = new Random();
                                int i = random.nextInt(aniList.size());
                                slider_left.setPresetTransformer(aniList.get(i));
                            }
                        }
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }
                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    };
                    slider_left.addOnPageChangeListener(sliderLeftPageListener);
                }
            } else {
                iv_intro_pic_left.setVisibility(View.GONE);
                slider_left.setVisibility(View.GONE);
            }

            // Returning true here too consumes the long press.
            ll_cmt_left.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(act, msg, user, lr, f, position, adminIds,null,token_type);
                    return true;
                }
            });

            // The tag again carries the LRoom to the click handler, which falls back to doing
            // nothing if the tag is null.
            ll_cmt_left.setTag(liveRoomMessage);
            ll_cmt_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LRoom tag = (LRoom) view.getTag();
                    if (tag != null) {
                        if ("Y".equals(tag.getIsService())) {
                            LoadChatDataUtils.enterLiveRoomProAct(act, tag);
                        } else {
                            LoadChatDataUtils.enterRoom(act, tag.getGno(), null);
                        }
                    }
                }
            });

            // The left top strip gets the same tag and handlers as the left bubble.
            v_top_left.setTag(liveRoomMessage);
            v_top_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LRoom tag = (LRoom) view.getTag();
                    if (tag != null) {
                        if ("Y".equals(tag.getIsService())) {
                            LoadChatDataUtils.enterLiveRoomProAct(act, tag);
                        } else {
                            LoadChatDataUtils.enterRoom(act, tag.getGno(), null);
                        }
                    }
                }
            });
            v_top_left.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(act, msg, user, lr, f, position, adminIds,null,token_type);
                    return true;
                }
            });
        }
    }
}
