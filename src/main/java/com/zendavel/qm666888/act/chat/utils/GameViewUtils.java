/*
 * Runs a football mini-game overlay on top of the chat screen. createFootballView inflates the
 * game layout into rl_main, fills the player and group cards from shakeModel and wires their
 * clicks. footballPathAnimator and createTaoAni move the ball and the football_tao image toward
 * one of six grid cells. aniSuperise can then play surprise overlays before catchBallAni compares
 * catchPos with shakeModel.getPos() and shows the outcome through footballTipView. The fields
 * context, rl_main, shakeModel, gp and width are read but never assigned here, so callers set them
 * first, and the order of events depends on the delays of the Handler tasks.
 */
package com.zendavel.qm666888.act.chat.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.mssagefunc.football.FootballGridAdapter;
import com.zendavel.qm666888.act.chat.mssagefunc.football.FootballGridView;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.view.MarqueTextView;
import com.zendavel.qm666888.act.view.RoundRectCornerImageView;
import com.zendavel.qm666888.app.AppManager;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.ShakeModel;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.SoundPlayUtils;

import java.util.ArrayList;

public class GameViewUtils {
    /**
     * View references from here down to football_view are filled only by createFootballView from
     * the ll_football_view layout, and they stay null until it runs.
     */
    public FrameLayout fl_from_gp;
    public RoundRectCornerImageView foot_gp_header;
    public TextView foot_gp_title;
    public TextView foot_gp_name;
    public TextView foot_gp_cnt;
    public TextView foot_gp_prods;
    public LinearLayout ll_player_info;
    public RoundRectCornerImageView foot_player_header;
    public TextView foot_player_title;
    public TextView foot_player_name;
    public TextView foot_player_shot;
    public TextView foot_player_goal;
    public FrameLayout rl_main;
    public View footballView;
    public ImageView football_cancel;
    public ImageView iv_football;
    public ImageView iv_football_player;
    public FootballGridView football_view;
    /**
     * Shared by createFootballView and footballTipView, and reassigned on each call.
     */
    public LayoutInflater mInflater;
    /**
     * Compared with shakeModel.getPos() by equals in catchBallAni, so a null value on either side
     * counts as a miss.
     */
    public String catchPos;
    /**
     * Read by nearly every method. When isShot is not "Y", createFootballView reads
     * getKickUsr().getScore() directly, so shakeModel and its kick user must be non-null on that
     * path.
     */
    public ShakeModel shakeModel;
    /**
     * Pixel width that the surprise layouts and paths use. It is not assigned in this class.
     */
    public int width;
    public int height;
    /**
     * Only cleared here, when catchBallAni's delayed task runs.
     */
    public boolean movingBall = false;
    /**
     * Cleared when the overlay is cancelled or the tip view is hidden, and set true again just
     * before a delayed room jump in hideFootballTipView.
     */
    public boolean isShake;
    public ImageView iv_fooball_bg;
    public ImageView football_tao;
    public ImageView football_long;
    /**
     * While true, taps on the group card and the player card return at once. catchBallAni resets
     * it after the result is shown.
     */
    public boolean catching;
    /**
     * Set when a tap on the group card starts entering a room. Nothing in this class resets it, so
     * later taps on that card are ignored.
     */
    public boolean enterLring;
    public boolean enterPlayInfoing;
    /**
     * The frame animation that was last started on football_long. stopFootballLongAni stops it.
     */
    public AnimationDrawable animationDrawable;
    private View surpriseView;
    private FrameLayout fl_surprise;
    /**
     * Both sound pools are created lazily by createSurpriseSound. The paired int fields hold the
     * sound IDs that SoundPool.load returned.
     */
    public SoundPool mSurpirseSoundPool;
    public int mSurpirseAudio;
    private ImageView surpriseAllImageView;
    /**
     * Set true when a surprise sequence starts, and set false when its overlay is removed or when
     * no overlay is shown.
     */
    private boolean surprising;
    private LayoutInflater surpriseInflater;
    public SoundPool mbigSurpirseSoundPool;
    public int mbigSurpirseAudio;
    private View footballTipView;
    /**
     * True only while the tip view is attached. Because both a tap and a timer call
     * hideFootballTipView, this flag makes the view's removal and the reset of the flags happen
     * once.
     */
    private boolean showFootballResultView;
    /**
     * Set by the "shot_w", "fang_fail" and "fang_s" results. hideFootballTipView clears it only
     * when shakeModel.getIsJump() is "Y".
     */
    private boolean jumpAfterFootballResul;
    /**
     * Used as the Context for inflation, resources and dimension helpers, and for starting
     * activities and checking isFinishing.
     */
    public ChatAct context;
    public MyApp mApp;
    public SyLR gp;
    public GroupForbidden forbidden;
    /**
     * The value "Y" selects the own-shot layout. Any other value, including null, selects the
     * opponent layout.
     */
    public String isShot;

    public void createFootballView(String isShot, MyApp app) {
        this.isShot = isShot;

        // When app is null, the existing mApp is kept. It must already be set, because the next
        // statement writes through it.
        if (null != app) this.mApp = app;
        // This flag is turned off again only in hideFootballTipView.
        this.mApp.showActFootballResult = true;
        mInflater = LayoutInflater.from(context);
        footballView = mInflater.inflate(R.layout.ll_football_view, null);
        football_view = (FootballGridView) footballView.findViewById(R.id.football_view);
        iv_fooball_bg = (ImageView) footballView.findViewById(R.id.iv_fooball_bg);
        football_cancel = (ImageView) footballView.findViewById(R.id.football_cancel);
        iv_football = (ImageView) footballView.findViewById(R.id.iv_football);
        football_tao = (ImageView) footballView.findViewById(R.id.football_tao);
        football_long = (ImageView) footballView.findViewById(R.id.football_long);
        iv_football_player = (ImageView) footballView.findViewById(R.id.iv_football_player);
        fl_from_gp = (FrameLayout) footballView.findViewById(R.id.fl_from_gp);
        foot_gp_header = (RoundRectCornerImageView) footballView.findViewById(R.id.foot_gp_header);
        foot_gp_title = (TextView) footballView.findViewById(R.id.foot_gp_title);
        foot_gp_name = (TextView) footballView.findViewById(R.id.foot_gp_name);
        foot_gp_cnt = (TextView) footballView.findViewById(R.id.foot_gp_cnt);
        foot_gp_prods = (MarqueTextView) footballView.findViewById(R.id.foot_gp_prods);
        ll_player_info = (LinearLayout) footballView.findViewById(R.id.ll_player_info);
        foot_player_header = (RoundRectCornerImageView) footballView.findViewById(R.id.foot_player_header);
        foot_player_title = (TextView) footballView.findViewById(R.id.foot_player_title);
        foot_player_name = (TextView) footballView.findViewById(R.id.foot_player_name);
        foot_player_shot = (TextView) footballView.findViewById(R.id.foot_player_shot);
        foot_player_goal = (TextView) footballView.findViewById(R.id.foot_player_goal);
        // The whole game layout becomes a child of rl_main. It leaves only through the cancel
        // button or hideFootballView.
        rl_main.addView(footballView);
        // Setting a long-click listener, even a null one, makes the view long-clickable, so long
        // presses are consumed by the overlay instead of reaching views below.
        footballView.setOnLongClickListener(null);
        // Three columns match the target x positions used by the animators, which are 1/6, 3/6 and
        // 5/6 of the usable width.
        football_view.setNumColumns(3);
        FootballGridAdapter adapter = new FootballGridAdapter(context, this);
        football_view.setAdapter(adapter);
        ImageLoader.getInstance().displayImage("http://file.example/game_bg.jpg", iv_fooball_bg, ImageUtil.getGameBgOptionsInstance());
        ImageLoader.getInstance().displayImage("http://file.example/shemen_03@2x.png", iv_football_player, ImageUtil.getGamePlayerBgOptionsInstance());
        // Own-shot branch: the group card is hidden and the shot frame animation plays. The title
        // shows the kicker's score, with anything above 99999 shown as "99999+": a score of 123456
        // gives the capped label, and 500 gives the exact number.
        if (null != isShot && isShot.equals("Y")) {
            football_tao.setVisibility(View.GONE);
            fl_from_gp.setVisibility(View.GONE);
            football_long.setImageResource(R.drawable.football_long_shot_ani);
            // After setImageResource, getDrawable returns the animation-list drawable, which is
            // then cast and started. The resource must be an AnimationDrawable, or the cast
            // throws.
            animationDrawable = (AnimationDrawable) football_long.getDrawable();
            animationDrawable.start();
            if (null != shakeModel.getKickUsr()) {
                if (shakeModel.getKickUsr().getScore() > 99999) {
                    foot_player_title.setText("我(积分99999+)");
                } else {
                    foot_player_title.setText("我(积分" + shakeModel.getKickUsr().getScore() + ")");
                }
            }
            ll_player_info.setBackground(context.getResources().getDrawable(R.drawable.football_play_info_bg));
            foot_player_title.setBackground(context.getResources().getDrawable(R.drawable.football_play_info_bg));
        } else {
            fl_from_gp.setVisibility(View.VISIBLE);
            createFromGpViewAni(fl_from_gp);
            if (shakeModel.getKickUsr().getScore() > 99999) {
                foot_player_title.setText("对手(积分99999+)");
            } else {
                foot_player_title.setText("对手(积分" + shakeModel.getKickUsr().getScore() + ")");
            }
            ll_player_info.setBackground(context.getResources().getDrawable(R.drawable.football_play_info_bg_red));
            foot_player_title.setBackground(context.getResources().getDrawable(R.drawable.football_play_info_bg_red));
            football_long.setImageResource(R.drawable.football_long_fang_ani);
            animationDrawable = (AnimationDrawable) football_long.getDrawable();
            animationDrawable.start();
            if (null != shakeModel) {
                if (null != shakeModel.getGrp()) {
                    // The group card is hidden when the shakeModel group has the same Gno as gp.
                    // When the group itself is missing, it is also hidden.
                    if (null != shakeModel.getGrp().getGno() && shakeModel.getGrp().getGno().equals(gp.getGno())) {
                        fl_from_gp.setVisibility(View.GONE);
                    } else {
                        fl_from_gp.setVisibility(View.VISIBLE);
                        // Each missing group field hides only its own view, using INVISIBLE, so
                        // the card keeps its layout space.
                        if (null != shakeModel.getGrp() && null != shakeModel.getGrp().getImg()) {
                            foot_gp_header.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(shakeModel.getGrp().getImg(), foot_gp_header, ImageUtil.getHeadOptionsInstance());
                        } else {
                            foot_gp_header.setVisibility(View.INVISIBLE);
                        }
                        if (null != shakeModel.getGrp() && null != shakeModel.getGrp().getNm()) {
                            foot_gp_name.setVisibility(View.VISIBLE);
                            foot_gp_name.setText(shakeModel.getGrp().getNm());
                        } else {
                            foot_gp_name.setVisibility(View.INVISIBLE);
                        }
                        if (null != shakeModel.getGrp() && null != shakeModel.getGrp().getPc()) {
                            foot_gp_cnt.setVisibility(View.VISIBLE);
                            foot_gp_cnt.setText("社群人数：" + shakeModel.getGrp().getPc());
                        } else {
                            foot_gp_cnt.setVisibility(View.INVISIBLE);
                        }
                        // The prize names are joined with " / ": ["A","B","C"] becomes "A / B /
                        // C". The single-item case gives the same result as the loop.
                        if (null != shakeModel.getGrp() && null != shakeModel.getGrp().getProds() && shakeModel.getGrp().getProds().size() > 0) {
                            String prod = "";
                            if (shakeModel.getGrp().getProds().size() == 1) {
                                prod = shakeModel.getGrp().getProds().get(0);
                            } else {
                                for (int i = 0; i < shakeModel.getGrp().getProds().size() ; i++) {
                                    if (i == 0) {
                                        prod = shakeModel.getGrp().getProds().get(0);
                                    } else {
                                        prod = prod + " / " + shakeModel.getGrp().getProds().get(i);
                                    }

                                }
                            }
                            foot_gp_prods.setVisibility(View.VISIBLE);
                            foot_gp_prods.setText("奖品：" + prod);
                            // A marquee only scrolls while the TextView is selected and focusable.
                            // A repeat limit of -1 makes it scroll forever.
                            foot_gp_prods.setEnabled(true);//设置是否有效果
                            foot_gp_prods.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            foot_gp_prods.setHorizontallyScrolling(true);
                            foot_gp_prods.setMarqueeRepeatLimit(-1);//设置滚动
                            foot_gp_prods.setSelected(true);//控件是否被选择
                            foot_gp_prods.setFocusable(true);//控件是否被聚焦，设置这个因为控件需要聚焦才可以滚动
                            foot_gp_prods.setFocusableInTouchMode(true);
                        } else {
                            foot_gp_prods.setVisibility(View.GONE);
                        }
                    }
                } else {
                    fl_from_gp.setVisibility(View.GONE);
                }
            } else {
                fl_from_gp.setVisibility(View.GONE);
            }

        }
        // The kicker card is filled for both branches. Shot and goal counts appear whenever
        // getKickUsr() is non-null, while the image and the name also need their own values.
        if (null != shakeModel) {
            if (null != shakeModel.getKickUsr() && null != shakeModel.getKickUsr().getImg()) {
                foot_player_header.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(shakeModel.getKickUsr().getImg(), foot_player_header, ImageUtil.getHeadOptionsInstance());
            } else {
                foot_player_header.setVisibility(View.INVISIBLE);
            }
            if (null != shakeModel.getKickUsr() && null != shakeModel.getKickUsr().getNm()) {
                foot_player_name.setVisibility(View.VISIBLE);
                foot_player_name.setText(shakeModel.getKickUsr().getNm());
            } else {
                foot_player_name.setVisibility(View.INVISIBLE);
            }
            if (null != shakeModel.getKickUsr()) {
                foot_player_shot.setVisibility(View.VISIBLE);
                foot_player_shot.setText("射门" + shakeModel.getKickUsr().getShootCnt() + "次");
            } else {
                foot_player_shot.setVisibility(View.INVISIBLE);
            }
            if (null != shakeModel.getKickUsr()) {
                foot_player_goal.setVisibility(View.VISIBLE);
                foot_player_goal.setText("进球" + shakeModel.getKickUsr().getGoalCnt() + "次");
            } else {
                foot_player_goal.setVisibility(View.INVISIBLE);
            }
            // The player card scales in from nothing at its centre, but only when shakeModel
            // exists.
            createPlayerViewAni(ll_player_info);
        }

        // Taps are ignored during a catch or an entry that is already running. enterLring is set
        // before the room is entered, so a double tap starts a single entry, and
        // finishFirstGpActivity runs before enterRoom.
        fl_from_gp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (catching) {
                    return;
                }
                if (enterLring) {
                    return;
                }
                if (null != shakeModel.getGrp() && null != shakeModel.getGrp().getGno()) {
                    enterLring = true;
                    AppManager.getAppManager().finishFirstGpActivity();
                    LoadChatDataUtils.enterRoom(context, shakeModel.getGrp().getGno(), null);
                }
            }
        });
        // When isShot is "Y", the tap goes to IntentUtils.entoGoods with gp and forbidden.
        // Otherwise it opens FriendInfoAct with the kicker's oid as the "oid" extra.
        // enterPlayInfoing is set and cleared within this same call.
        ll_player_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (catching) {
                    return;
                }
                if (enterPlayInfoing) {
                    return;
                }
                enterPlayInfoing = true;
                if (isShot != null && isShot.equals("Y")) {
                    IntentUtils.entoGoods(context, gp, forbidden, null);
                } else {
                    Intent intent = new Intent(context, FriendInfoAct.class);
                    intent.putExtra("oid", shakeModel.getKickUsr().getOid());
                    context.startActivity(intent);
                }
                enterPlayInfoing = false;
            }
        });

        // Removing the overlay does not cancel Handler tasks that were already posted, so any
        // delayed callbacks still run afterwards.
        football_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_main.removeView(footballView);
                isShake = false;
            }
        });
    }

    /**
     * Scales the view from zero to full size around its centre over 1000 ms. The method is static,
     * so it needs no instance state.
     */
    public static void createPlayerViewAni(LinearLayout ll_player_info) {
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(1000);
        ll_player_info.startAnimation(sa);
    }

    public static void createFromGpViewAni(FrameLayout fl_from_gp) {
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(1000);
        fl_from_gp.startAnimation(sa);
    }

    /**
     * Posts the result step 2500 ms later on the calling thread's Looper, so it must be called
     * from a thread that has one, normally the main thread. When the step runs, the overlay is
     * removed and "fang_s" is shown if catchPos equals shakeModel.getPos(); otherwise "fang_fail"
     * is shown. Either way catching is cleared.
     */
    public void catchBallAni() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideFootballView();
                movingBall = false;
                if (null != shakeModel.getPos() && null != catchPos && catchPos.equals(shakeModel.getPos())) {
                    footballTipView(context, "fang_s");
                } else {
                    footballTipView(context, "fang_fail");
                }
                catching = false;
            }
        }, 2500);
    }

    /**
     * With no surprise images it goes straight to catchBallAni. The value "100" builds all six
     * grid points and always shows the big sequence. Any other value is parsed as a single grid
     * index, so it must be numeric. For example, with position "4", a catchPos of "4" shows the
     * overlay, while "2" skips it and only clears surprising. This comparison uses the parameter,
     * not the catchPos field.
     */
    public void aniSuperise(final ShakeModel gm, String catchPos) {
        if (null == gm.getSuprisePosImg()) {
            catchBallAni();
        } else {
            final ArrayList<PointF> pointArr = new ArrayList<PointF>();
            surprising = true;
            if (gm.getSuprisePos().equals("100")) {
                // 出现大惊喜动效
                for (int i = 0; i < 6; i++) {
                    pointArr.add(getFootballSuprisePos(i + 1));
                }
                createSupriseView(gm, pointArr, true);
            } else {
                // 出现单个惊喜动效
                pointArr.add(getFootballSuprisePos(Integer.parseInt(gm.getSuprisePos())));
                if (gm.getSuprisePos().equals(catchPos)) {
                    createSupriseView(gm, pointArr, true);
                } else {
                    createSupriseView(gm, pointArr, false);
                }
            }
        }
    }

    /**
     * Timeline when the position is "100": at 0 ms the overlay and the 760-high picture appear and
     * sound 2 plays. At 3000 ms the picture shrinks to 440 high, and six steps follow 2000 ms
     * apart, at 3000 to 13000 ms, each with a sound 1500 ms later. At 16000 ms the picture is
     * removed and catchBallAni runs, so its result appears at 18500 ms, the same moment the
     * overlay is removed.
     */
    public void createSupriseView(final ShakeModel gm, final ArrayList<PointF> pointArr, Boolean supriseIsYes) {
        if (supriseIsYes) {
            surpriseInflater = LayoutInflater.from(context);
            surpriseView = surpriseInflater.inflate(R.layout.game_surprise_view, null);
            fl_surprise = (FrameLayout) surpriseView.findViewById(R.id.fl_surprise);
            rl_main.addView(surpriseView);
            // A null click listener still makes the view clickable, so taps are consumed by the
            // surprise overlay.
            surpriseView.setOnClickListener(null);
            if (gm.getSuprisePos().equals("100")) {
                createSurpriseAllView();
                if (null != gm.getSupriseAllPic()) {
                    // This sizes surpriseAllImageView, so createSurpriseAllView must have run
                    // first, which happens just above.
                    updateSurpriseAllImageViewLayout(760);
                    // 获得大惊喜图
                    ImageLoader.getInstance().displayImage(gm.getSupriseAllPic(), surpriseAllImageView);
                    // Starts from the horizontal centre of width and 65% of getSheight(), which is
                    // a dp value used here directly as a coordinate.
                    createCaishenSurpriseViewAni(new PointF(width / 2, (int)(getSheight() * 0.65)));
                }
                SoundPlayUtils.play(2);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden while it is resized, then shown again 200 ms after the first step
                        // starts, at 3200 ms.
                        surpriseAllImageView.setVisibility(View.INVISIBLE);
                        updateSurpriseAllImageViewLayout(440);
                        for (int i = 0; i < 6; i++) {
                            // A final copy of i, which the inner Runnable needs in order to pick
                            // image jj and point jj.
                            final int jj = i;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 获得单个惊喜图
                                    ImageLoader.getInstance().displayImage(gm.getSuprisePosImg().get(jj), surpriseAllImageView, ImageUtil.getSurpriseCoverOptionsInstance());

                                    // The reward icons pile up inside fl_surprise. Only
                                    // surpriseAllImageView is removed at 16000 ms, and the icons
                                    // leave with surpriseView at 18500 ms.
                                    createSurpriseRewardView(pointArr.get(jj));
                                    // Keeps the picture above the reward icon that was just added.
                                    surpriseAllImageView.bringToFront();
                                    if (0 == jj) {
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                surpriseAllImageView.setVisibility(View.VISIBLE);
                                            }
                                        }, 200);
                                    }
                                    createSurpriseViewAni(pointArr.get(jj));
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            SoundPlayUtils.play(3);
                                        }
                                    }, 1500);
                                }
                            }, i * 2000);
                        }
                    }
                }, 3000);
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fl_surprise.removeView(surpriseAllImageView);
                        catchBallAni();
                    }
                }, 16000);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        rl_main.removeView(surpriseView);
                        surprising = false;
                    }
                }, 18500);
            } else {
                // Single-surprise path: sound, icon, picture and animation all start at once. At
                // 3500 ms the picture is removed and catchBallAni runs, so the result shows at
                // 6000 ms, when the overlay is also removed.
                final PointF getPos = pointArr.get(0);
                SoundPlayUtils.play(3);
                createSurpriseRewardView(getPos);
                createSurpriseAllView();
                ImageLoader.getInstance().displayImage(gm.getSuprisePosImg().get(0), surpriseAllImageView, ImageUtil.getSurpriseCoverOptionsInstance());
                createSurpriseViewAni(getPos);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        fl_surprise.removeView(surpriseAllImageView);
                        catchBallAni();
                    }
                }, 3500);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        surprising = false;
                        rl_main.removeView(surpriseView);
                    }
                }, 6000);
            }
        } else {
            // No overlay is shown. The flag set in aniSuperise is cleared and the result step is
            // scheduled.
            surprising = false;
            catchBallAni();
        }
    }

    /**
     * Adds a 40 dp icon whose top-left corner sits at the point. The point is already in pixels,
     * so it is used directly as margins. At density 2, dip2px(40) is (int)(80.5), which is 80 px.
     */
    public void createSurpriseRewardView(PointF getPos) {
        ImageView nextImage1 = new ImageView(context);
        nextImage1.setImageResource(R.drawable.icon_gouwu);
        nextImage1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fl_surprise.addView(nextImage1);
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(dip2px(40), dip2px(40));
        para.leftMargin = (int) getPos.x;
        para.topMargin = (int) getPos.y;
        nextImage1.setLayoutParams(para);
    }

    /**
     * Creates a new image, replaces the surpriseAllImageView reference, and gives it the default
     * 440 layout. Later removals go through that reference.
     */
    public void createSurpriseAllView() {
        surpriseAllImageView = new ImageView(context);
        surpriseAllImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fl_surprise.addView(surpriseAllImageView);
        updateSurpriseAllImageViewLayout(440);

    }

    /**
     * Width is width minus 30 px. The top margin centres the view on cenY, which is 45% of
     * getSheight(). With getSheight() at 800, cenY is 360, so a height of 440 gives a margin of
     * (360-440)/2 = -40 and 760 gives -200. The 760 case uses a left margin of 10 instead of 15.
     */
    public void updateSurpriseAllImageViewLayout(int height) {
        int cenY = (int) (getSheight() * 0.45);
        int scrPicWethth = width - 30;
        FrameLayout.LayoutParams para2 = new FrameLayout.LayoutParams(scrPicWethth, height);
        if (height == 760) {
            para2.leftMargin = 10;
        } else {
            para2.leftMargin = 15;
        }
        para2.topMargin = (cenY - height) / 2;
        surpriseAllImageView.setLayoutParams(para2);
    }

    /**
     * Runs only on API 21 or higher; below that, nothing is animated. The picture grows from 0 to
     * 0.9 scale while moving along a curve. The curve starts at the point shifted left by (width -
     * dip2px(35))/2, rises through a control point 200 px above, and ends at x = dip2px(15), 100
     * below getSheight(). For example, with width 1080 at density 3 the shift is (1080-105)/2 =
     * 487.
     */
    public void createSurpriseViewAni(final PointF getPos) {
        if (Build.VERSION.SDK_INT >= 21) {
            int screenHeight = getSheight();
            int newY2 = screenHeight + 100;
            Path path = new Path();
            // 动画开起点
            path.moveTo(getPos.x - (width - dip2px(35)) / 2, getPos.y);
            // 动画控制点与结束点
            path.quadTo(getPos.x - (width - dip2px(35)) / 2, getPos.y - 200, dip2px(15), newY2);
            // A control curve of (0,0) to (1,1) makes the timing linear.
            PathInterpolator p = new PathInterpolator(0, 0f, 1f, 1f);
            AnimatorSet aniSet = new AnimatorSet();
            aniSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            aniSet.playTogether(
                    ObjectAnimator.ofFloat(surpriseAllImageView, View.SCALE_X, 0.0f, 0.9f),
                    ObjectAnimator.ofFloat(surpriseAllImageView, View.SCALE_Y, 0.0f, 0.9f),
                    Build.VERSION.SDK_INT >= 21 ? ObjectAnimator.ofFloat(surpriseAllImageView, "x", "y", path) : null);
            aniSet.setInterpolator(p);
            aniSet.setDuration(1000);
            aniSet.start();
        }
    }

    /**
     * Same animation as createSurpriseViewAni, but the control point equals the start point and
     * the end y is 60% of getSheight().
     */
    public void createCaishenSurpriseViewAni(final PointF getPos) {
        if (Build.VERSION.SDK_INT >= 21) {
            int newY2 = (int) (getSheight() * 0.6);
            Path path = new Path();
            // 动画开起点
            path.moveTo(getPos.x - (width - dip2px(35)) / 2, getPos.y);
            // 动画控制点与结束点
            path.quadTo(getPos.x - (width - dip2px(35)) / 2, getPos.y, dip2px(15), newY2);
            PathInterpolator p = new PathInterpolator(0, 0f, 1f, 1f);
            AnimatorSet aniSet = new AnimatorSet();
            aniSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            aniSet.playTogether(
                    ObjectAnimator.ofFloat(surpriseAllImageView, View.SCALE_X, 0.0f, 0.9f),
                    ObjectAnimator.ofFloat(surpriseAllImageView, View.SCALE_Y, 0.0f, 0.9f),
                    Build.VERSION.SDK_INT >= 21 ? ObjectAnimator.ofFloat(surpriseAllImageView, "x", "y", path) : null);
            aniSet.setInterpolator(p);
            aniSet.setDuration(1000);
            aniSet.start();
        }
    }

    /**
     * Maps indexes 1 to 6 to a grid with three columns at 1/6, 3/6 and 5/6 of (width -
     * dip2px(30)), and two rows at dip2px(cenY+17) and dip2px(cenY+102). Any other index gives
     * (0,0). For example, width 1080, density 3 and getSheight 640 give cenY 288, so index 5 is x
     * 495 and y dip2px(305) = 915.
     */
    public PointF getFootballSuprisePos(int index) {
        int gx = 0;
        int gy = 0;
        int correctionHeight = 42;
        int cenY = (int) (getSheight() * 0.45);
        if (index == 1) {
            gx = 1 * (width - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight - 25);
        } else if (index == 2) {
            gx = 3 * (width - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight - 25);
        } else if (index == 3) {
            gx = 5 * (width - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight - 25);
        } else if (index == 4) {
            gx = 1 * (width - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight + 85 - 25);
        } else if (index == 5) {
            gx = 3 * (width - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight + 85 - 25);
        } else if (index == 6) {
            gx = 5 * (width - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight + 85 - 25);
        }
        return new PointF(gx, gy);
    }

    /**
     * Each pool is created only once and plays one stream at a time on STREAM_SYSTEM. load is
     * asynchronous, so a sound may not be ready right after this call.
     */
    public void createSurpriseSound() {
        if (null == mbigSurpirseSoundPool) {
            mbigSurpirseSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
            mbigSurpirseAudio = mbigSurpirseSoundPool.load(context, R.raw.super_surpise, 1);
        }
        if (null == mSurpirseSoundPool) {
            mSurpirseSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
            mSurpirseAudio = mSurpirseSoundPool.load(context, R.raw.single_surprise, 1);
        }
    }


    public void hideFootballView() {
        rl_main.removeView(footballView);
    }

    /**
     * Inflates the result tip into rl_main. A tap on its background, or a timer after 2500 ms,
     * hides it, whichever comes first. An unknown message leaves the content image as the layout
     * sets it. Inflation uses the context parameter, while the later jump uses the context field.
     */
    public void footballTipView(final Context context, String message) {
        showFootballResultView = true;
        mInflater = LayoutInflater.from(context);
        footballTipView = mInflater.inflate(R.layout.football_tip_view, null);
        ImageView football_tip_bg = (ImageView) footballTipView.findViewById(R.id.football_tip_bg);
        ImageView football_tip_title = (ImageView) footballTipView.findViewById(R.id.football_tip_title);
        ImageView football_tip_con = (ImageView) footballTipView.findViewById(R.id.football_tip_con);
        rl_main.addView(footballTipView);
        // A null listener still makes the tip view clickable, so taps do not reach the game views
        // below it.
        footballTipView.setOnClickListener(null);
        football_tip_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFootballTipView();
            }
        });
        football_tip_con.setVisibility(View.VISIBLE);
        if (message.equals("shake_fail")) {
            football_tip_con.setImageResource(R.drawable.football_shake_fail);
        } else if (message.equals("shot_w")) {
            football_tip_con.setImageResource(R.drawable.football_shot_w);
            jumpAfterFootballResul = true;
        } else if (message.equals("fang_fail")) {
            football_tip_con.setImageResource(R.drawable.football_fang_fail);
            jumpAfterFootballResul = true;
        } else if (message.equals("fang_s")) {
            football_tip_con.setImageResource(R.drawable.football_fang_s);
            jumpAfterFootballResul = true;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                hideFootballTipView();
            }
        }, 2500);
    }

    /**
     * The first block runs once per tip view. The jump happens only for a result that set
     * jumpAfterFootballResul, when getIsJump() is "Y", and when both Gno values are non-null and
     * different from each other. It shows a progress dialog tagged "ChatAct", waits 1000 ms,
     * dismisses the dialog and enters the room. It is skipped if the activity is finishing.
     */
    public void hideFootballTipView() {
        if (showFootballResultView) {
            showFootballResultView = false;
            rl_main.removeView(footballTipView);
            isShake = false;
            mApp.showActFootballResult = false;
        }
        if (jumpAfterFootballResul) {
            if (null != shakeModel && null != shakeModel.getIsJump() && shakeModel.getIsJump().equals("Y")) {
                jumpAfterFootballResul = false;
                if (null != shakeModel.getGrp() && null != shakeModel.getGrp().getGno() && null != gp && null != gp.getGno() && !shakeModel.getGrp().getGno().equals(gp.getGno())) {
                    AppManager.getAppManager().finishFirstGpActivity();
                    isShake = true;
                    if (!context.isFinishing()) {
                        DialogUtils.showProgressWithContent("ChatAct", context, "正在跳转中...", false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.disProgress("ChatAct");
                                LoadChatDataUtils.enterRoom(context, shakeModel.getGrp().getGno(), null);
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    /**
     * Re-reads the drawable currently on football_long before stopping it, then replaces it with
     * the static football_long_kong image.
     */
    public void stopFootballLongAni() {
        if (null != animationDrawable) {
            animationDrawable = (AnimationDrawable) football_long.getDrawable();
            animationDrawable.stop();
        }
        football_long.setImageResource(R.drawable.football_long_kong);
    }

    /**
     * Divides by density and rounds half up by truncating after adding 0.5. For example, 100 px at
     * density 3 gives (int)(33.83), which is 33 dp.
     */
    public static int px2dp(Context ctx, float pxValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Relies on the context field. For example, 40 dp at density 2.75 gives (int)(110.5), which is
     * 110 px.
     */
    public int dip2px(int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * Returns the display height in dp, not pixels. For example, 2400 px at density 3 gives 800.
     * The layout math above mixes this value with pixel values and with dip2px.
     */
    private int getSheight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        return (int) (height / density);
    }

    /**
     * Same conversion as getSheight, applied to the display width.
     */
    private int getSWitdh() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        return (int) (width / density);
    }

    /**
     * Divides the fixed value 219 by the density, so at density 3 it returns 73.
     */
    private int getCaiH() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        int hRecode = 219;
        return (int) (hRecode / density);
    }

    /**
     * Reads the measured size of footballView, so it must run after that view has been laid out;
     * otherwise both sizes are 0. The ball starts at W/2 - dip2px(35) and H - dip2px(80), and
     * shrinks to 0.8 while moving toward the same grid as getFootballSuprisePos, here based on the
     * overlay's width.
     */
    public void footballPathAnimator(int index) {
        iv_football.setImageResource(R.drawable.football_playing);
        int footballViewW = footballView.getMeasuredWidth();
        int footballViewH = footballView.getMeasuredHeight();
        Path path = new Path();
        int gx = 0;
        int gy = 0;
        int correctionHeight = 42;
        float startX = footballViewW / 2 - dip2px(35);
        float startY = footballViewH - dip2px(80);
        // 动画开起点
        path.moveTo(startX, startY);
        int cenY = (int) (getSheight() * 0.45);
        if (index == 1) {
            gx = 1 * (footballViewW - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight - 25);
        } else if (index == 2) {
            gx = 3 * (footballViewW - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight - 25);
        } else if (index == 3) {
            gx = 5 * (footballViewW - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight - 25);
        } else if (index == 4) {
            gx = 1 * (footballViewW - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight + 85 - 25);
        } else if (index == 5) {
            gx = 3 * (footballViewW - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight + 85 - 25);
        } else if (index == 6) {
            gx = 5 * (footballViewW - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight + 85 - 25);
        } else {
            startX = 0;
            startY = 0;
        }
        // 动画控制点与结束点
        path.quadTo(startX, startY, gx, gy);
        if (Build.VERSION.SDK_INT >= 21) {
            // This timing curve starts slowly, speeds up, and eases into the target over the 2000
            // ms.
            PathInterpolator p = new PathInterpolator(0.33f, 0f, 0.12f, 1f);
            AnimatorSet aniSet = new AnimatorSet();
            aniSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            aniSet.playTogether(
                    ObjectAnimator.ofFloat(iv_football, View.SCALE_X, 1.0f, 0.8f),
                    ObjectAnimator.ofFloat(iv_football, View.SCALE_Y, 1.0f, 0.8f),
                    Build.VERSION.SDK_INT >= 21 ? ObjectAnimator.ofFloat(iv_football, "x", "y", path) : null);
            aniSet.setInterpolator(p);
            aniSet.setDuration(2000);
            aniSet.start();
        }
    }

    /**
     * Shows football_long and moves football_tao from W/2 - dip2px(20) and dip2px(425) toward the
     * chosen cell, over 2000 ms. Its targets sit 5 dp higher than the ball's, because they use -30
     * instead of -25.
     */
    public void createTaoAni(int index) {
        football_long.setVisibility(View.VISIBLE);
        int footballViewW = footballView.getMeasuredWidth();
        int footballViewH = footballView.getMeasuredHeight();
        Path path = new Path();
        int gx = 0;
        int gy = 0;
        int correctionHeight = 42;
        float startX = footballViewW / 2 - dip2px(20);
        float startY = dip2px(425);
        // 动画开起点
        path.moveTo(startX, startY);
        int cenY = (int) (getSheight() * 0.45);
        if (index == 1) {
            gx = 1 * (footballViewW - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight - 30);
        } else if (index == 2) {
            gx = 3 * (footballViewW - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight - 30);
        } else if (index == 3) {
            gx = 5 * (footballViewW - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight - 30);
        } else if (index == 4) {
            gx = 1 * (footballViewW - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight - 30 + 85);
        } else if (index == 5) {
            gx = 3 * (footballViewW - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight - 30 + 85);
        } else if (index == 6) {
            gx = 5 * (footballViewW - dip2px(30)) / 6;
            gy = dip2px(cenY + correctionHeight - 30 + 85);
        } else {
            startX = 0;
            startY = 0;
        }
        // 动画控制点与结束点
        path.quadTo(startX, startY, gx, gy);
        AnimatorSet aniSet = new AnimatorSet();
        aniSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        aniSet.playTogether(
                Build.VERSION.SDK_INT >= 21 ? ObjectAnimator.ofFloat(football_tao, "x", "y", path) : null);
        aniSet.setDuration(2000);
        aniSet.start();
    }

}
