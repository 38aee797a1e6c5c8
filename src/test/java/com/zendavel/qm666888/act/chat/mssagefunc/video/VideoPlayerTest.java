package com.zendavel.qm666888.act.chat.mssagefunc.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.StandardVideoPlayer;
import com.zendavel.qm666888.act.chat.viewholder.NewTwMessageView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.FileUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The video players around a chat's video post (the player itself is a renderer stand-in that never plays). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest extends AppTest {

    /** A video post in the chat's group, shown in the chat; its row. */
    static NewTwMessageView videoPost(GroupChatAct chat, String con, String video) throws Exception {
        AppTest.videoPost(chat.getIntent().getStringExtra("gno"), con, video);
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("ACTION_CHAT_GET_NEW_MSG"));
        return AppTest.postRow(chat);
    }

    /** The screen's surface appears (the device's display). */
    static void surfaceShown(PlayVideoSurfaceAct play) {
        SurfaceView view = play.findViewById(R.id.sfv_play_view);
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(view.getHolder());
    }

    @Test
    public void aVideoFromTheServerIsKeptOnTheDeviceAndPlayedFromThereNextTime() throws Exception {
        AppTest.login("13800030402");
        AppTest.upload("sv1.mp4");
        String url = backend.BackendServer.baseUrl() + "/file/sv1.mp4";
        Intent open = new Intent(MyApp.getInstance(), PlayVideoSurfaceAct.class).putExtra("url", url).putExtra("type", "SMALL_VIDEO");
        surfaceShown(AppTest.open(PlayVideoSurfaceAct.class, open));
        File kept = new File(FileUitl.getTempFilePath(), "sv1.mp4");
        AppTest.waitFor("the video kept", () -> kept.length() == 3);

        // the decoder (a device) knows the kept file: 5 s long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(kept.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        PlayVideoSurfaceAct again = AppTest.open(PlayVideoSurfaceAct.class, open);
        surfaceShown(again);
        AppTest.idle();
        assertEquals("00:00/00:05", ((TextView) again.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void theOldVideoScreenShowsTheSenderAndTheText() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030403");
        NewTwMessageView row = videoPost(chat, "旧版视频页", "jv1.mp4");
        GMsg msg = (GMsg) row.itemView.findViewById(R.id.ll_share_right).getTag();
        JiecaovideoplayerAct old = AppTest.open(JiecaovideoplayerAct.class,
                new Intent(MyApp.getInstance(), JiecaovideoplayerAct.class).putExtra("msg", msg));
        assertEquals("13800030403", ((TextView) old.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("旧版视频页", ((TextView) old.findViewById(R.id.tv_comment_all)).getText().toString());
        old.findViewById(R.id.iv_left).performClick();
        assertTrue(old.isFinishing());
    }

    @Test
    public void aChatsVideoPostOpensInThePlayerWithItsTextAndLikes() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030401");
        String gno = chat.getIntent().getStringExtra("gno");
        NewTwMessageView row = videoPost(chat, "海浪", "iv1.mp4");
        row.itemView.findViewById(R.id.iv_right_play).performClick();
        IjkplayerAct player = AppTest.open(IjkplayerAct.class, AppTest.started(chat));

        StandardVideoPlayer video = player.findViewById(R.id.video_player);
        assertTrue(video.getCurrentState() != StandardVideoPlayer.CURRENT_STATE_NORMAL); // asked to play
        AppTest.waitFor("the post's text", () -> AppTest.describe(player).contains("海浪"));
        player.findViewById(R.id.ll_like).performClick();
        assertEquals("1", ((TextView) player.findViewById(R.id.tv_like)).getText().toString());
        AppTest.waitFor("the like on the backend", () -> AppTest.post("/god/groupMsg/263213", "gno", gno)
                .getAsJsonArray("msgs").get(0).getAsJsonObject().get("fvr").getAsInt() == 1);
        // my second like (after the player's tap guard) counts no more, and the player opened again shows mine
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        player.findViewById(R.id.ll_like).performClick();
        assertEquals("1", ((TextView) player.findViewById(R.id.tv_like)).getText().toString());
        IjkplayerAct again = AppTest.open(IjkplayerAct.class, player.getIntent());
        AppTest.waitFor("my like, shown again", () -> "1".equals(((TextView) again.findViewById(R.id.tv_like)).getText().toString()));
        again.findViewById(R.id.ll_like).performClick();
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_like)).getText().toString());
        assertEquals(1, AppTest.post("/god/groupMsg/263213", "gno", gno).getAsJsonArray("msgs").get(0).getAsJsonObject().get("fvr").getAsInt());
    }
}
