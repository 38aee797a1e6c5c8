package com.zendavel.qm666888.act.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.follow.dopen.LockScrollAdapter;
import com.zendavel.qm666888.act.playlist.model.PlayGuideDao;
import com.zendavel.qm666888.db.DoorBpAdDao;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.service.DoorContactService;
import com.zendavel.qm666888.service.DoorsGrpService;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The play list, reached from a video card of a door row on home: a group's videos one screen each, played one after another, with the swipe guide and likes. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest extends AppTest {

    @BeforeClass
    public static void communities() throws Exception {
        AppTest.communities("桂花苑|南门|13800030301", "枫林苑|北门|13800030302");
    }

    /** The door row's video cards on the home screen (LockItemView's list), once shown. */
    static RecyclerView cards(MainAct home) {
        return (RecyclerView) AppTest.first(home.getWindow().getDecorView(), v -> v instanceof RecyclerView
                && ((RecyclerView) v).getAdapter() instanceof LockScrollAdapter && v.isShown());
    }

    /**
     * The play list that a tap on a video card of the door row on home opens: the door group gets
     * the video posts first (text, file, ...), the home stores them and, opened again, shows them.
     */
    static PlayListAct fromDoorRow(String phone, int card, String... posts) throws Exception {
        AppTest.login(phone);
        String gno = AppTest.postAsMe("/god/intercom/doorsGrpGet").getAsJsonArray("groups").get(0).getAsJsonObject().get("gno").getAsString();
        for (int i = 0; i < posts.length; i += 2) videoPost(gno, posts[i], posts[i + 1]);
        AppTest.home();
        AppTest.waitFor("the stored play list", () -> {
            AppTest.runServices(DoorsGrpService.class, DoorContactService.class);
            return DoorBpAdDao.findAllAdList(ViewHolderUtils.getDb(), gno, "msa").size() > card;
        });
        MainAct home = AppTest.home();
        AppTest.waitFor("the door row's video cards", () -> cards(home) != null && cards(home).getAdapter().getItemCount() > card);
        cards(home).scrollToPosition(card);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        cards(home).findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.ll_con).performClick();
        return AppTest.next(home, PlayListAct.class);
    }

    @Test
    public void aGroupsVideosPlayOneAfterAnotherWithTheGuideAndLikes() throws Exception {
        PlayListAct play = fromDoorRow("13800030301", 0, "第一个视频", "pv1.mp4", "第二个视频", "pv2.mp4");

        RecyclerView list = play.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, play.findViewById(R.id.ll_hd_tip).getVisibility());
        View first = list.getChildAt(0);
        assertTrue(AppTest.describe(play).contains("第二个视频"));
        assertTrue(playing(list).contains("pv2.mp4"));

        first.findViewById(R.id.ll_like).performClick();
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_like)).getText().toString());

        swipe(list);
        assertEquals(View.GONE, play.findViewById(R.id.ll_hd_tip).getVisibility());
        assertTrue(PlayGuideDao.get(ViewHolderUtils.getDb()) != null);
        assertTrue(playing(list).contains("pv1.mp4"));

        // the same user on another phone (an empty app): the video is liked as his own, and a tap counts it no more
        ViewHolderUtils.getDb().dropDb();
        View again = ((RecyclerView) fromDoorRow("13800030301", 0).findViewById(R.id.rv_list)).getChildAt(0);
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_like)).getText().toString());
        assertEquals(R.drawable.icon_d_r_like_a, shadowOf(((ImageView) again.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
        again.findViewById(R.id.ll_like).performClick();
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_like)).getText().toString());
        String mid = ((TwContentResp) again.findViewById(R.id.ll_like).getTag()).getMid();
        assertEquals("1", AppTest.postAsMe("/god/notifyContent/getTwContent", "mid", mid).get("likeCnt").getAsString());
    }

    /** The video the list's screen plays now. */
    static String playing(RecyclerView list) {
        return (String) list.getChildAt(0).findViewById(R.id.videoPlayer).getTag();
    }

    static void swipe(RecyclerView list) {
        list.smoothScrollBy(0, list.getHeight());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void aVideoPickedOnTheHomeCardPlaysFirstThenTheOthersRoundAndRound() throws Exception {
        PlayListAct play = fromDoorRow("13800030302", 1, "甲", "qv1.mp4", "乙", "qv2.mp4"); // the older one
        RecyclerView list = play.findViewById(R.id.rv_list);
        assertTrue(playing(list).contains("qv1.mp4"));
        String[] next = {"qv2.mp4", "qv1.mp4", "qv1.mp4", "qv2.mp4"}; // the last one past the end: round again from the first
        for (String v : next) {
            swipe(list);
            assertTrue(v + " " + playing(list), playing(list).contains(v));
        }
    }
}
