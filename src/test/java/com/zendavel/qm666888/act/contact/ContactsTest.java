package com.zendavel.qm666888.act.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.contact.addfriend.AddFriendsAct;
import com.zendavel.qm666888.act.contact.addfriend.MyCodeAct;
import com.zendavel.qm666888.act.contact.friendinfo.ChangeRemarkNameAct;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.contact.mygroup.MyGroupAct;
import com.zendavel.qm666888.act.contact.mygroup.MyGroupSearchAct;
import com.zendavel.qm666888.act.contact.newfriend.NewFriendAct;
import com.zendavel.qm666888.act.contact.newfriend.NewFriendSearchAct;
import com.zendavel.qm666888.act.contact.phonecontact.SearchAct;
import com.zendavel.qm666888.act.contact.phonecontact.SmsInviteAct;
import com.zendavel.qm666888.act.contact.searchcontact.SearchContactAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.service.FriendsReceiveService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Contacts: the list and its letter index, adding and answering friends, a friend's page, my code, my groups. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    /** Logs in phone on this phone; returns its user id. */
    static String me(String phone) throws Exception {
        AppTest.login(phone);
        return LoginDao.getOpenId(MyApp.getInstance().db);
    }

    /** The contact list after it synced with the backend. */
    static ContactsAct contacts(String until) throws Exception {
        ContactsAct contacts = AppTest.open(ContactsAct.class);
        AppTest.runServicesNow(FriendsReceiveService.class);
        AppTest.waitFor("the contacts " + until, () -> AppTest.describe(contacts).contains(until));
        return contacts;
    }

    @Test
    public void aFriendAddedByPhoneNumberIsListedOnceAccepted() throws Exception {
        AppTest.user("13800050002", "13800050002");
        me("13800050001");
        ContactsAct contacts = AppTest.open(ContactsAct.class);
        contacts.findViewById(R.id.iv_right).performClick();
        AddFriendsAct add = AppTest.open(AddFriendsAct.class, AppTest.started(contacts));
        add.findViewById(R.id.ll_seach_box).performClick();
        SearchAct search = AppTest.open(SearchAct.class, AppTest.started(add));
        EditText et = search.findViewById(R.id.et_search);
        et.setText("13800050002");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FriendInfoAct info = AppTest.open(FriendInfoAct.class, AppTest.started(add));
        AppTest.waitFor("the friend's page", () -> AppTest.describe(info).contains("13800050002"));
        System.out.println("CONTACTS " + AppTest.describe(info));
        assertEquals("我是13800050001", ((EditText) info.findViewById(R.id.et_remark)).getText().toString());
        info.findViewById(R.id.tv_invite_add_friend).performClick();
        AppTest.waitFor("the request sent", info::isFinishing);

        me("13800050002");
        ContactsAct b = contacts("[1]");
        System.out.println("CONTACTS " + AppTest.describe(b));
        row(b.findViewById(R.id.prlv_contacts), "新的朋友").findViewById(R.id.ll_contact_info).performClick();
        NewFriendAct nf = AppTest.open(NewFriendAct.class, AppTest.started(b));
        System.out.println("CONTACTS " + AppTest.describe(nf));
        assertTrue(AppTest.describe(nf).contains("[13800050001] [我是13800050001] [拒绝] [接受]"));
        ((RecyclerView) nf.findViewById(R.id.lv_group)).getChildAt(0).findViewById(R.id.tv_action).performClick();
        Intent chat = AppTest.started(nf);
        assertEquals(GroupChatAct.class.getName(), chat.getComponent().getClassName());
        AppTest.runServicesNow(FriendsReceiveService.class);
        AppTest.waitFor("the friend listed", () -> AppTest.describe(b).contains("[13800050001] [1位联系人]"));
        System.out.println("CONTACTS " + AppTest.describe(b));
        assertFalse(AppTest.describe(b).contains("[1] [群聊]"));
        // the request handled, the mine tab's sync of the requests raises no new-friend badge
        View badge = AppTest.mineTab().getView().findViewById(R.id.iv_contacts_new);
        AppTest.runServicesNow(FriendsReceiveService.class);
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void aRejectedRequestMakesNoFriend() throws Exception {
        String[] a = AppTest.user("13800050003", "13800050003");
        String b = me("13800050004");
        AppTest.post("/god/friend/838825", "access_token", a[0], "oid", b, "ds", "你好");
        contacts("[1]");
        NewFriendAct nf = AppTest.open(NewFriendAct.class);
        ((RecyclerView) nf.findViewById(R.id.lv_group)).getChildAt(0).findViewById(R.id.tv_reject).performClick();
        AppTest.waitFor("the request rejected", () -> AppTest.describe(nf).contains("[已拒绝]"));
        ContactsAct again = contacts("[0位联系人]");
        assertFalse(AppTest.describe(again).contains("13800050003"));
    }

    @Test
    public void theNewFriendsScreenLooksAUserUpByPhoneNumber() throws Exception {
        String a = AppTest.user("13800050013", "小王")[1];
        me("13800050014");
        NewFriendAct nf = AppTest.open(NewFriendAct.class);
        nf.findViewById(R.id.ll_new_friend).performClick();
        NewFriendSearchAct search = AppTest.open(NewFriendSearchAct.class, AppTest.started(nf));
        EditText et = search.findViewById(R.id.et_search);
        et.setText("12345");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.lb_input_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        et.setText("13800050013");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = AppTest.started(search);
        assertEquals(FriendInfoAct.class.getName(), next.getComponent().getClassName());
        assertEquals(a, next.getStringExtra("oid"));
    }

    @Test
    public void contactsSortByPinyinWithOthersLastAndTheSideBarJumpsToALetter() throws Exception {
        String[] names = {"张伟", "8号", "王芳", "Bob", "李娜", "安琪", "周杰", "赵敏"};
        String[] oids = new String[names.length];
        for (int i = 0; i < names.length; i++) oids[i] = AppTest.user("138000501" + (10 + i), names[i])[1];
        me("13800050120");
        for (String oid : oids) AppTest.postAsMe("/god/friend/forceAddFriend", "fid", oid);
        ContactsAct contacts = contacts("[安琪]");
        ListView lv = contacts.findViewById(R.id.prlv_contacts);
        AppTest.waitFor("all 8 listed", () -> lv.getCount() == 2 + 8 + 1);
        StringBuilder order = new StringBuilder();
        for (int i = 2; i < lv.getCount() - 1; i++) {
            order.append(((com.zendavel.qm666888.model.contacts.Contact) lv.getAdapter().getItem(i)).getNm()).append(' ');
        }
        assertEquals("安琪 Bob 李娜 王芳 张伟 赵敏 周杰 8号 ", order.toString());
        assertTrue(AppTest.describe(contacts).contains("[A] [安琪] [B] [Bob]"));

        View bar = contacts.findViewById(R.id.sidebar);
        float y = bar.getHeight() * (26 + 0.5f) / 28; // "Z", the 27th of ↑ A-Z #
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        AppTest.idle();
        assertEquals("Z", ((android.widget.TextView) contacts.findViewById(R.id.tv_dialog)).getText().toString());
        assertEquals("张伟", ((com.zendavel.qm666888.model.contacts.Contact) lv.getItemAtPosition(lv.getFirstVisiblePosition())).getNm());
    }

    @Test
    public void aRemarkNameShowsInTheListAndTheSearchFindsIt() throws Exception {
        String a = AppTest.user("13800050005", "小明")[1];
        me("13800050006");
        AppTest.postAsMe("/god/friend/forceAddFriend", "fid", a);
        ContactsAct contacts = contacts("小明");
        row(contacts.findViewById(R.id.prlv_contacts), "小明").findViewById(R.id.ll_contact_info).performClick();
        FriendInfoAct info = AppTest.open(FriendInfoAct.class, AppTest.started(contacts));
        AppTest.waitFor("the friend's page", () -> AppTest.describe(info).contains("设置备注"));
        info.findViewById(R.id.ll_setting_nick).performClick();
        ChangeRemarkNameAct remark = AppTest.open(ChangeRemarkNameAct.class, AppTest.started(info));
        ((EditText) remark.findViewById(R.id.et_content)).setText("老同学");
        remark.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the remark saved", remark::isFinishing);
        AppTest.waitFor("the remark listed", () -> AppTest.describe(contacts).contains("[老同学]"));
        assertTrue(AppTest.describe(info).contains("[老同学]"));

        contacts.findViewById(R.id.iv_search_id).performClick();
        SearchContactAct search = AppTest.open(SearchContactAct.class, AppTest.started(contacts));
        ((EditText) search.findViewById(R.id.et_search)).setText("xiaom");
        AppTest.idle();
        assertTrue(AppTest.describe(search).contains("老同学"));
        ((EditText) search.findViewById(R.id.et_search)).setText("同学");
        AppTest.idle();
        ListView found = search.findViewById(R.id.lv_contacts);
        row(found, "老同学").performClick();
        Intent next = AppTest.started(search);
        assertEquals(a, next.getStringExtra("oid"));
    }

    @Test
    public void aDeletedFriendLeavesTheList() throws Exception {
        String a = AppTest.user("13800050007", "13800050007")[1];
        me("13800050008");
        AppTest.postAsMe("/god/friend/forceAddFriend", "fid", a);
        ContactsAct contacts = contacts("13800050007");
        row(contacts.findViewById(R.id.prlv_contacts), "13800050007").findViewById(R.id.ll_contact_info).performClick();
        FriendInfoAct info = AppTest.open(FriendInfoAct.class, AppTest.started(contacts));
        AppTest.waitFor("the friend's page", () -> AppTest.describe(info).contains("设置备注"));
        info.findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        AppTest.waitFor("the friend deleted", info::isFinishing);
        assertFalse(AppTest.describe(contacts).contains("13800050007"));

        // a friend not synced to this phone yet, found by number, is deleted too
        AppTest.postAsMe("/god/friend/forceAddFriend", "fid", AppTest.user("13800050017", "13800050017")[1]);
        contacts.findViewById(R.id.iv_right).performClick();
        AddFriendsAct add = AppTest.open(AddFriendsAct.class, AppTest.started(contacts));
        add.findViewById(R.id.ll_seach_box).performClick();
        SearchAct search = AppTest.open(SearchAct.class, AppTest.started(add));
        ((EditText) search.findViewById(R.id.et_search)).setText("13800050017");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FriendInfoAct other = AppTest.open(FriendInfoAct.class, AppTest.started(add));
        AppTest.waitFor("the friend's page", () -> AppTest.describe(other).contains("设置备注"));
        other.findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        AppTest.waitFor("the unsynced friend deleted", other::isFinishing);
    }

    @Test
    public void anUnknownNumberIsOfferedAnSmsInvite() throws Exception {
        me("13800050009");
        AddFriendsAct add = AppTest.open(AddFriendsAct.class);
        Intent search = new Intent("ACTION_SEARCH_FRIEND").putExtra("message", "13800059999");
        add.sendBroadcast(search.setPackage(add.getPackageName()));
        AppTest.waitFor("the invite offered", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("13800059999", ((android.widget.TextView) invite.findViewById(R.id.tv_content)).getText().toString());
        invite.findViewById(R.id.tv_sure).performClick();
        SmsInviteAct sms = AppTest.open(SmsInviteAct.class, AppTest.started(add));
        assertTrue(AppTest.describe(sms).contains("[13800059999]"));
    }

    @Test
    public void myCodeCarriesMyDownloadLink() throws Exception {
        String me = me("13800050010");
        AddFriendsAct add = AppTest.open(AddFriendsAct.class);
        add.findViewById(R.id.iv_my_code).performClick();
        MyCodeAct code = AppTest.open(MyCodeAct.class, AppTest.started(add));
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_my_code)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))), java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(code.getString(R.string.http_service_url) + "/down_qm.html?oid=" + me, text);
    }

    @Test
    public void myGroupsListsTheGroupsIAmInAndOpensOne() throws Exception {
        String a = AppTest.user("13800050011", "13800050011")[1];
        me("13800050012");
        String gno = AppTest.postAsMe("/god/group/193327", "oids", a).get("gno").getAsString();
        AppTest.postAsMe("/god/group/018310", "gno", gno, "gn", "读书会");
        MainAct main = AppTest.home();
        AppTest.runServicesNow(ChatGrpService.class);
        ContactsAct contacts = AppTest.open(ContactsAct.class);
        row(contacts.findViewById(R.id.prlv_contacts), "群聊").findViewById(R.id.ll_contact_info).performClick();
        MyGroupAct groups = AppTest.open(MyGroupAct.class, AppTest.started(contacts));
        AppTest.waitFor("my group", () -> AppTest.describe(groups).contains("[读书会]"));
        row(groups.findViewById(R.id.lv_my_group), "读书会").findViewById(R.id.ll_gp_info).performClick();
        Intent next = AppTest.started(groups);
        assertEquals(GroupChatAct.class.getName(), next.getComponent().getClassName());
        assertEquals(gno, next.getStringExtra("gno"));

        MyGroupAct again = AppTest.open(MyGroupAct.class);
        again.findViewById(R.id.iv_search_id).performClick();
        MyGroupSearchAct search = AppTest.open(MyGroupSearchAct.class, AppTest.started(again));
        ((EditText) search.findViewById(R.id.et_search)).setText("读书");
        AppTest.idle();
        row(search.findViewById(R.id.lv_contacts), "读书会").findViewById(R.id.ll_gp_info).performClick();
        assertEquals(gno, AppTest.started(search).getStringExtra("gno"));
        main.finish();
    }

    @Test
    public void leavingAnotherOwnersGroupDropsItFromMyGroups() throws Exception {
        String[] owner = AppTest.user("13800050015", "群主");
        String me = me("13800050016");
        String gno = AppTest.post("/god/group/193327", "access_token", owner[0], "oids", me).get("gno").getAsString();
        AppTest.post("/god/group/018310", "access_token", owner[0], "gno", gno, "gn", "跑步群");
        AppTest.home();
        AppTest.runServicesNow(ChatGrpService.class);
        MyGroupAct groups = AppTest.open(MyGroupAct.class);
        row(groups.findViewById(R.id.lv_my_group), "跑步群").findViewById(R.id.ll_gp_info).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unfollow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        AppTest.waitFor("the group left", () -> !AppTest.describe(groups).contains("跑步群"));
        assertEquals(1, AppTest.post("/god/group/896566", "access_token", owner[0], "gno", gno).getAsJsonArray("mem").size());
    }
}
