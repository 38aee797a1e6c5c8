package com.zendavel.qm666888.act.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.CreateTwVideoAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.AudioMessageView;
import com.zendavel.qm666888.act.chat.viewholder.PictureMessageView;
import com.zendavel.qm666888.act.chat.viewholder.VideoMessageView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.receiver.ConnectionChangeReceiver;
import com.zendavel.qm666888.service.GroupMsgSendAudioService;
import com.zendavel.qm666888.service.GroupMsgSendVideoService;
import com.zendavel.qm666888.service.GroupMsgSinglePicCommitService;
import com.zendavel.qm666888.utils.FileUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Picture, audio and video messages of a group chat (GroupChatAct, its group made on the app's
 * create screen): the temp message shown, the file uploaded through the OSS client to the backend
 * stand-in, the message posted, and the message view showing the backend's copy. The microphone
 * and the camera are devices not rebuilt here: the test hands over small generated files where
 * the code takes the recorded one.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMediaMessageTest extends AppTest {

    static File file(String name, byte[] content) throws Exception {
        File f = new File(FileUitl.getTempFilePath(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(content);
        }
        return f;
    }

    /** The file the backend keeps under the name. */
    static byte[] stored(String name) throws Exception {
        try (InputStream in = new URL(backend.BackendServer.baseUrl() + "/file/" + name).openStream()) {
            return com.google.common.io.ByteStreams.toByteArray(in);
        }
    }

    /** The content of the group's last message on the backend. */
    static JsonObject lastPosted(String gno) throws Exception {
        JsonElement last = null;
        for (JsonElement m : AppTest.post("/god/groupMsg/263213", "gno", gno).getAsJsonArray("msgs")) last = m;
        return last == null ? null : JsonParser.parseString(last.getAsJsonObject().get("msg").getAsString()).getAsJsonObject();
    }

    /** The message views of the given kind that the chat's list shows. */
    static <T> List<T> shown(GroupChatAct chat, Class<T> kind) {
        RecyclerView rv = chat.findViewById(R.id.lv_group);
        List<T> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            RecyclerView.ViewHolder h = rv.getChildViewHolder(rv.getChildAt(i));
            if (kind.isInstance(h)) l.add(kind.cast(h));
        }
        return l;
    }

    static List<String> listen(String... actions) {
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        IntentFilter f = new IntentFilter();
        for (String a : actions) f.addAction(a);
        LocalBroadcastManager.getInstance(MyApp.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction() + " " + intent.getStringExtra("gno"));
            }
        }, f);
        return heard;
    }

    static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    @Test
    public void holdToTalkSendsTheRecordingAsAnAudioMessage() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800010501");
        String gno = chat.getIntent().getStringExtra("gno");
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        List<String> recorder = listen("ACTION_GP_AUDIO_R_RECORD", "ACTION_GP_AUDIO_R_FINISH");

        chat.findViewById(R.id.ll_record).performClick();
        View talk = chat.findViewById(R.id.tv_audio_id);
        assertTrue(talk.isShown());
        touch(talk, MotionEvent.ACTION_DOWN);
        touch(talk, MotionEvent.ACTION_UP);
        AppTest.idle();
        assertEquals("[ACTION_GP_AUDIO_R_RECORD null, ACTION_GP_AUDIO_R_FINISH " + gno + "]", recorder.toString());

        // the recorder's answer: its file (a small generated one) and length
        byte[] voice = "#!AMR\n\u0000\u0001\u0002".getBytes("ISO-8859-1");
        file("t1voice.amr", voice);
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("ACTION_GP_AUDIO_R_UI_FINISH")
                .putExtra("amrUri", "t1voice.amr").putExtra("amrTime", 3).putExtra("gno", gno));
        AppTest.waitFor("the audio upload", () -> AppTest.runServices(GroupMsgSendAudioService.class) > 0);
        AppTest.waitFor("the audio message posted", () -> lastPosted(gno) != null && lastPosted(gno).has("audio"));
        assertEquals(backend.BackendServer.baseUrl() + "/file/t1voice.amr", lastPosted(gno).get("audio").getAsString());
        assertArrayEquals(voice, stored("t1voice.amr"));
        AppTest.waitFor("the sent audio in the chat", () -> shown(chat, AudioMessageView.class).size() == 1
                && AppTest.describe(chat).contains("3''") && MsgDao.getUnCommitMsgs(MyApp.getInstance().db, gno, "190").isEmpty());
    }

    @Test
    public void aRecordingOfOneSecondIsNotSent() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800010502");
        String gno = chat.getIntent().getStringExtra("gno");
        file("t1short.amr", new byte[]{1, 2, 3});
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("ACTION_GP_AUDIO_R_UI_FINISH")
                .putExtra("amrUri", "t1short.amr").putExtra("amrTime", 1).putExtra("gno", gno));
        AppTest.idle();
        assertEquals(chat.getString(R.string.lb_short_time), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppTest.runServices(GroupMsgSendAudioService.class));
        assertTrue(shown(chat, AudioMessageView.class).isEmpty());
    }

    @Test
    public void aPictureIsUploadedAndShownAsTheBackendsCopy() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800010503");
        String gno = chat.getIntent().getStringExtra("gno");
        File pic = AppTest.picture("t1pic.png");
        SyLR gp = GpDao.getSyGp(MyApp.getInstance().db, gno);
        // no screen of the chat sends a single picture: the chat's send utility, with a picked file; sent offline, it waits
        ConnectivityManager cm = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        LoadChatDataUtils.sendSinglePic(chat, Collections.singletonList(pic.getPath()), 0, false, gp, "t1pic" + System.nanoTime());
        AppTest.waitFor("the picture kept offline", () -> AppTest.runServicesNow(GroupMsgSinglePicCommitService.class) > 0);
        // back online, the reconnect sends what waits
        shadowOf(cm).setActiveNetworkInfo(info);
        new ConnectionChangeReceiver().onReceive(chat, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, AppTest.runServices(GroupMsgSinglePicCommitService.class));
        AppTest.waitFor("the picture message posted", () -> lastPosted(gno) != null && lastPosted(gno).has("img"));
        assertEquals(backend.BackendServer.baseUrl() + "/file/t1pic.png", lastPosted(gno).get("img").getAsString());
        assertTrue(stored("t1pic.png").length > 0);
        AppTest.waitFor("the picture in the chat", () -> shown(chat, PictureMessageView.class).size() == 1
                && MsgDao.getUnCommitMsgs(MyApp.getInstance().db, gno, "110").isEmpty());
    }

    @Test
    public void aRecordedVideoIsSentFromTheVideoEditor() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800010504");
        String gno = chat.getIntent().getStringExtra("gno");
        SyLR gp = GpDao.getSyGp(MyApp.getInstance().db, gno);
        // the camera's recording and first frame, as VideoRecordAct hands them on
        byte[] clip = "ftypisom-t1-clip".getBytes("UTF-8");
        File video = file("t1clip.mp4", clip);
        File frame = AppTest.picture("t1frame.png");
        File cover = file("t1frame.png", java.nio.file.Files.readAllBytes(frame.toPath()));
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        CreateTwVideoAct editor = AppTest.open(CreateTwVideoAct.class, new Intent(chat, CreateTwVideoAct.class)
                .putExtra("gp", gp).putExtra("bcType", "ACTION_PUBLISH_TRIP_SHARE_GP_MSG")
                .putExtra("video", video.getAbsolutePath()).putExtra("img", cover.getAbsolutePath()));
        editor.findViewById(R.id.tv_right).performClick();
        assertTrue(editor.isFinishing());
        AppTest.waitFor("the video upload", () -> AppTest.runServices(GroupMsgSendVideoService.class) > 0);
        AppTest.waitFor("the video message posted", () -> lastPosted(gno) != null && lastPosted(gno).has("video"));
        assertTrue(lastPosted(gno).get("video").getAsString().startsWith(backend.BackendServer.baseUrl() + "/file/t1clip.mp4"));
        assertEquals(backend.BackendServer.baseUrl() + "/file/t1frame.png", lastPosted(gno).get("pic").getAsString());
        assertArrayEquals(clip, stored("t1clip.mp4"));
        AppTest.waitFor("the video in the chat", () -> shown(chat, VideoMessageView.class).size() == 1
                && MsgDao.getUnCommitMsgs(MyApp.getInstance().db, gno, "230").isEmpty());
        AppTest.waitFor("no upload status under the sent video", () -> !AppTest.describe(shown(chat, VideoMessageView.class).get(0).itemView).contains("发送"));
        // a member's video, seen when the chat is opened again from home: no upload status either
        String[] bob = AppTest.user("13800010514", "Bob");
        AppTest.post("/god/group/973538", "access_token", bob[0], "gno", gno);
        AppTest.post("/god/groupMsg/691126", "access_token", bob[0], "gno", gno, "video", "t1clip.mp4", "pic", "t1frame.png");
        GroupChatAct again = AppTest.openFromHome(GroupChatAct.class, AppTest.info(gno).get("nm").getAsString());
        AppTest.waitFor("Bob's video", () -> shown(again, VideoMessageView.class).stream().anyMatch(v -> AppTest.describe(v.itemView).contains("Bob")));
        for (VideoMessageView row : shown(again, VideoMessageView.class)) assertFalse(AppTest.describe(row.itemView).contains("发送"));
    }
}
