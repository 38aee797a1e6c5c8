package com.zendavel.qm666888.act.qrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.viewholder.MsgConViewAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.GpQcCodeAct;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.contact.addfriend.AddFriendsAct;
import com.zendavel.qm666888.act.contact.addfriend.MyCodeAct;
import com.zendavel.qm666888.act.qrc.hwQr.HwScanAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.service.ChatGrpService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** QR codes: a screen draws one, the scanner reads it from a picture and acts on its text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The code a screen shows, saved as a picture file (as a photo of it would be). */
    static File picture(ImageView code, String name) throws Exception {
        Bitmap bmp = ((BitmapDrawable) code.getDrawable()).getBitmap();
        File f = new File(MyApp.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Scans the picture from the album on a new scanner screen. */
    static HwScanAct scan(File picture) throws Exception {
        HwScanAct scan = AppTest.open(HwScanAct.class);
        SurfaceView preview = scan.findViewById(R.id.surfaceView); // the device shows the camera's preview
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());
        scan.findViewById(R.id.tv_right_scan).performClick();
        Intent pick = AppTest.started(scan);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return scan;
    }

    /** A picture holding a code for each text, side by side (the app's own encoder draws them). */
    static File codes(String name, String... texts) throws Exception {
        Bitmap all = Bitmap.createBitmap(360 * Math.max(1, texts.length), 360, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(all);
        c.drawColor(Color.WHITE);
        for (int i = 0; i < texts.length; i++) c.drawBitmap(EncodingHandler.createQRCode(texts[i], 300), 360 * i + 30, 30, null);
        File f = new File(MyApp.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            all.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void theBackKeyClosesTheScannerAndItsEntryOpensItAgain() throws Exception {
        AppTest.login("13800030109");
        AddFriendsAct add = AppTest.open(AddFriendsAct.class);
        for (int i = 0; i < 2; i++) {
            add.findViewById(R.id.rl_add_richscan).performClick();
            HwScanAct scan = AppTest.open(HwScanAct.class, AppTest.started(add));
            scan.onBackPressed();
            assertTrue(scan.isFinishing());
        }
    }

    @Test
    public void myCodeScannedFromAPictureOpensMyProfile() throws Exception {
        AppTest.login("13800030101");
        String me = LoginDao.getOpenId(MyApp.getInstance().db);
        MyCodeAct code = AppTest.open(MyCodeAct.class);
        File picture = picture(code.findViewById(R.id.iv_my_code), "mycode.png");

        AppTest.login("13800030102");
        HwScanAct scan = scan(picture);
        Intent next = AppTest.started(scan);
        assertEquals(FriendInfoAct.class.getName(), next.getComponent().getClassName());
        assertEquals(me, next.getStringExtra("oid"));
    }

    @Test
    public void aGroupsCodeScannedByAnotherUserMakesThemAMemberAndOpensTheChat() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030103");
        String gno = chat.getIntent().getStringExtra("gno");
        GpQcCodeAct code = AppTest.open(GpQcCodeAct.class, new Intent(MyApp.getInstance(), GpQcCodeAct.class)
                .putExtra("gp", GpDao.getSyGp(MyApp.getInstance().db, gno)));
        assertEquals("[群号：" + gno + "]", ((TextView) code.findViewById(R.id.tv_gp_num)).getText().toString());
        File picture = picture(code.findViewById(R.id.iv_qc_code), "groupcode.png");

        AppTest.login("13800030104");
        String me = LoginDao.getOpenId(MyApp.getInstance().db);
        HwScanAct scan = scan(picture);
        Intent next = AppTest.started(scan);
        assertEquals(GroupChatAct.class.getName(), next.getComponent().getClassName());
        assertEquals(gno, next.getStringExtra("gno"));
        AppTest.waitFor("the scanner to close", scan::isFinishing);
        assertTrue(AppTest.post("/god/group/896566", "gno", gno).toString().contains("\"oid\":\"" + me + "\""));
    }

    @Test
    public void aFriendsCodeOpensOurChat() throws Exception {
        AppTest.login("13800030105");
        String friend = LoginDao.getOpenId(MyApp.getInstance().db);
        AppTest.login("13800030106");
        AppTest.postAsMe("/god/friend/forceAddFriend", "fid", friend);

        HwScanAct scan = scan(codes("friend.png", backend.BackendServer.baseUrl() + "/down_qm.html?oid=" + friend));
        AppTest.waitFor("the chat list loading", () -> AppTest.runServices(ChatGrpService.class) > 0);
        Intent next = AppTest.started(scan);
        assertEquals(GroupChatAct.class.getName(), next.getComponent().getClassName());
        assertEquals("10", GpDao.getSyGp(MyApp.getInstance().db, next.getStringExtra("gno")).getTp());
    }

    @Test
    public void aWebAddressOpensThePageSignedInAndPlainTextIsShown() throws Exception {
        AppTest.login("13800030107");
        String page = backend.BackendServer.baseUrl() + "/base/protocol";
        Intent next = AppTest.started(scan(codes("web.png", page)));
        assertEquals(WebAct.class.getName(), next.getComponent().getClassName());
        assertEquals(page + "?access_token=" + token(), next.getStringExtra("url"));

        // a page on another host is opened without the session token
        String other = "https://www.host.example/page?x=1";
        next = AppTest.started(scan(codes("other.png", other)));
        assertEquals(other, next.getStringExtra("url"));
        assertEquals(other + "&fromApp=qm666888", shadowOf(AppTest.webView(AppTest.open(WebAct.class, next))).getLastLoadedUrl());

        next = AppTest.started(scan(codes("text.png", "周六下午三点见")));
        assertEquals(MsgConViewAct.class.getName(), next.getComponent().getClassName());
        assertEquals("周六下午三点见", next.getStringExtra("txt"));
    }

    @Test
    public void severalCodesAreOfferedOneArrowEachAndAnUnknownPersonIsRefused() throws Exception {
        AppTest.login("13800030108");
        HwScanAct scan = scan(codes("two.png", "第一个", backend.BackendServer.baseUrl() + "/down_qm.html?oid=999999"));
        FrameLayout arrows = scan.findViewById(R.id.fl_arrow);
        AppTest.waitFor("the arrows", () -> arrows.getChildCount() == 2);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.fl_result).getVisibility());
        for (int i = 0; i < 2; i++) {
            if (!"第一个".equals(arrows.getChildAt(i).getTag())) arrows.getChildAt(i).performClick();
        }
        AppTest.waitFor("the refusal", () -> "no such user".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!scan.isFinishing());

        // a picture without a code: nothing to offer
        HwScanAct none = scan(codes("none.png"));
        AppTest.waitFor("the empty result", () -> none.findViewById(R.id.fl_result).getVisibility() == View.GONE);
        assertTrue(shadowOf(none).peekNextStartedActivity() == null);
    }
}
