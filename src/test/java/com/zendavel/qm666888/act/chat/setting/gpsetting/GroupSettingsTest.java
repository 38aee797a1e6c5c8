package com.zendavel.qm666888.act.chat.setting.gpsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.setting.admin.AdminHandlerAct;
import com.zendavel.qm666888.act.liveroom.CreateLrChatAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * Group settings: a group made in the app (建群), its settings screen and what it leads to: the name, my
 * nickname, the QR code, the entry price, adding members, the member list, admins and dismissing.
 * The other users are signed in and made friends by direct requests to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppTest.startBackend();
    }

    @AfterClass
    public static void stop() {
        AppTest.stopBackend();
    }

    @Before
    public void fresh() throws Exception {
        AppTest.fresh();
    }

    static JsonObject post(String path, String... kv) throws Exception {
        return AppTest.post(path, kv);
    }

    static String token() {
        return LoginDao.getToken(MyApp.getInstance().db);
    }

    /** Another user (signed in on their own phone: a direct request), made a friend of the app's user as the app's forceAddFriend does; their oid. */
    static String friend(String phone, String name) throws Exception {
        String oid = AppTest.user(phone, name)[1];
        post("/god/friend/forceAddFriend", "access_token", token(), "fid", oid);
        return oid;
    }

    /** The group as the backend keeps it, seen by the app's user. */
    static JsonObject info(String gno) throws Exception {
        return post("/god/group/896566", "access_token", token(), "gno", gno);
    }

    /** Makes a group of the app's user and the named friends (all if none named) through the app's own screen (建群: CreateLrChatAct); returns its chat screen. */
    static GroupChatAct makeGroup(String... names) throws Exception {
        CreateLrChatAct create = AppTest.open(CreateLrChatAct.class);
        ListView lv = create.findViewById(R.id.lv);
        AppTest.waitFor("the friend list", () -> lv.getAdapter() != null);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            android.view.View row = lv.getAdapter().getView(i, null, lv);
            String nm = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
            if (names.length == 0 || java.util.Arrays.asList(names).contains(nm)) row.findViewById(R.id.ll_contact_info).performClick();
        }
        create.findViewById(R.id.tv_right).performClick();
        Intent chat = AppTest.started(create);
        assertEquals(GroupChatAct.class.getName(), chat.getComponent().getClassName());
        return AppTest.open(GroupChatAct.class, chat);
    }

    /** The settings screen that the group chat's settings button opens, loaded. */
    static GpSettingAct settings(GroupChatAct chat) throws Exception {
        chat.findViewById(R.id.iv_right).performClick();
        GpSettingAct set = AppTest.open(GpSettingAct.class, AppTest.started(chat));
        AppTest.waitFor("the group info", () -> set.gpInfo != null);
        return set;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The request of the screen that the given one just started for a result. */
    static Intent request(Activity from) {
        return shadowOf(from).peekNextStartedActivityForResult().intent;
    }

    /** Opens the screen that the given one started (for a result), as the app would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent i = AppTest.started(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return AppTest.open(screen, i);
    }

    /** Hands a finished screen's result back to the screen that started it for one. */
    static void giveBack(Activity from, Activity to, Intent request) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void groupMadeInTheAppOpensItsSettingsAndTakesANewName() throws Exception {
        AppTest.login("13800040001");
        friend("13800040002", "Bob");
        GpSettingAct set = settings(makeGroup());
        System.out.println("GS " + AppTest.describe(set));
        assertEquals("13800040001、Bob", text(set, R.id.tv_gp_name));
        assertTrue(text(set, R.id.tv_all_mem).contains("2"));

        set.findViewById(R.id.tv_gp_name).performClick();
        Intent request = request(set);
        EditGpNmAct edit = next(set, EditGpNmAct.class);
        ((EditText) edit.findViewById(R.id.et_content)).setText("Weekend hikers");
        edit.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the name saved", edit::isFinishing);
        giveBack(edit, set, request);

        assertEquals("Weekend hikers", text(set, R.id.tv_gp_name));
        assertEquals("Weekend hikers", info(set.gp.getGno()).get("nm").getAsString());
    }

    @Test
    public void aNameOutsideFourToThirtyCharactersIsRefusedAndNotSent() throws Exception {
        AppTest.login("13800040011");
        friend("13800040012", "Bob");
        GpSettingAct set = settings(makeGroup());
        set.findViewById(R.id.tv_gp_name).performClick();
        EditGpNmAct edit = next(set, EditGpNmAct.class);
        ((EditText) edit.findViewById(R.id.et_content)).setText("  abc  ");
        edit.findViewById(R.id.tv_right).performClick();
        AppTest.idle();
        assertEquals(edit.getString(R.string.lb_gp_name_edit), ShadowToast.getTextOfLatestToast());
        assertEquals("13800040011、Bob", info(set.gp.getGno()).get("nm").getAsString());
    }

    @Test
    public void myNicknameIsSavedAndShownAsMyNameInTheGroup() throws Exception {
        AppTest.login("13800040021");
        friend("13800040022", "Bob");
        GpSettingAct set = settings(makeGroup());
        set.findViewById(R.id.ll_gp_nick).performClick();
        Intent request = request(set);
        EditGpMyNickNmAct edit = next(set, EditGpMyNickNmAct.class);
        ((EditText) edit.findViewById(R.id.et_content)).setText("Ali");
        edit.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the nickname saved", edit::isFinishing);
        giveBack(edit, set, request);

        assertEquals("Ali", text(set, R.id.tv_gp_nick));
        String names = post("/god/group/325168", "access_token", token(), "gno", set.gp.getGno()).get("mem").toString();
        assertTrue(names, names.contains("\"nm\":\"Ali\""));
    }

    @Test
    public void qrCodeCarriesTheGroupsJoinLink() throws Exception {
        AppTest.login("13800040031");
        friend("13800040032", "Bob");
        GpSettingAct set = settings(makeGroup());
        set.findViewById(R.id.ll_gp_qc).performClick();
        GpQcCodeAct qc = next(set, GpQcCodeAct.class);
        assertTrue(text(qc, R.id.tv_gp_num).contains(set.gp.getGno()));
        android.graphics.Bitmap bmp = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) qc.findViewById(R.id.iv_qc_code)).getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        String read = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
        assertEquals(qc.getString(R.string.http_share_url) + "/god/group/qc?gno=" + set.gp.getGno(), read);
    }

    @Test
    public void entryPriceIsKeptInThousandthsAndOver9999IsRefused() throws Exception {
        AppTest.login("13800040041");
        friend("13800040042", "Bob");
        GpSettingAct set = settings(makeGroup());
        Intent i = new Intent(set, GpPaymentAct.class).putExtra("gno", set.gp.getGno()).putExtra("price", "5000");
        GpPaymentAct pay = AppTest.open(GpPaymentAct.class, i);
        EditText amount = pay.findViewById(R.id.et_group_id);
        assertEquals("5", amount.getText().toString());

        amount.setText("10000");
        pay.findViewById(R.id.tv_right).performClick();
        assertEquals(pay.getString(R.string.lb_reward_not_more_9999), ShadowToast.getTextOfLatestToast());
        assertEquals(0.0, post("/god/group/725652", "access_token", token(), "gno", set.gp.getGno()).get("ePrice").getAsDouble(), 0);

        amount.setText("12");
        pay.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the price saved", pay::isFinishing);
        assertEquals(12.0, post("/god/group/725652", "access_token", token(), "gno", set.gp.getGno()).get("ePrice").getAsDouble(), 0);
        AppTest.waitFor("the settings reloaded", () -> text(set, R.id.ll_gp_grp_pay_amount).startsWith("12"));
    }

    @Test
    public void mutingTheGroupTurnsItsPushOffHereAndOnTheBackend() throws Exception {
        AppTest.login("13800040111");
        friend("13800040112", "Bob");
        GpSettingAct set = settings(makeGroup());
        android.widget.ToggleButton mute = set.findViewById(R.id.tgl_msg_rec_btn);
        assertEquals(false, mute.isChecked());
        mute.performClick();
        AppTest.waitFor("the push turned off", () -> "N".equals(GpDao.getSyGp(MyApp.getInstance().db, set.gp.getGno()).getPushSt()));
        assertEquals("N", info(set.gp.getGno()).get("pushSt").getAsString());
    }

    @Test
    public void aFriendPickedFromTheAddCellJoinsTheGroup() throws Exception {
        AppTest.login("13800040051");
        friend("13800040052", "Bob");
        friend("13800040053", "Cat");
        GpSettingAct set = settings(makeGroup("Bob"));
        com.zendavel.qm666888.act.view.MyGridView heads = set.findViewById(R.id.gv_head);
        int add = heads.getAdapter().getCount() - 1;
        heads.performItemClick(null, add, add);
        com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.AddMemListAct addMem =
                next(set, com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.AddMemListAct.class);
        addMem.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择新成员", ShadowToast.getTextOfLatestToast());

        ListView lv = addMem.findViewById(R.id.lv);
        AppTest.waitFor("the friends not in the group", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Cat", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.ll_contact_info).performClick();
        addMem.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the member added", addMem::isFinishing);
        AppTest.waitFor("the settings updated", () -> text(set, R.id.tv_all_mem).contains("3"));
        assertEquals(3, info(set.gp.getGno()).getAsJsonArray("mem").size());
    }

    static android.view.View row(android.widget.AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Taps the settings' admin cell at the given place (add or remove); the request it started. */
    static Intent tapAdminCell(GpSettingAct set, int cell) {
        com.zendavel.qm666888.act.view.MyGridView admins = set.findViewById(R.id.gv_admin);
        row(admins, cell).findViewById(R.id.iv_no).performClick();
        return request(set);
    }

    @Test
    public void ownerMakesAMemberAdminAndTakesItBack() throws Exception {
        AppTest.login("13800040061");
        String bob = friend("13800040062", "Bob");
        GpSettingAct set = settings(makeGroup());
        com.zendavel.qm666888.act.view.MyGridView admins = set.findViewById(R.id.gv_admin);
        assertEquals(1, admins.getAdapter().getCount());

        Intent request = tapAdminCell(set, 0);
        AdminHandlerAct add = next(set, AdminHandlerAct.class);
        add.findViewById(R.id.tv_right).performClick();
        assertEquals(add.getString(R.string.lb_admin_empty_group), ShadowToast.getTextOfLatestToast());
        ListView members = add.findViewById(R.id.lv_mem);
        AppTest.waitFor("the members but me", () -> members.getAdapter().getCount() == 1);
        row(members, 0).findViewById(R.id.ll_fans).performClick();
        add.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the admins saved", add::isFinishing);
        giveBack(add, set, request);
        assertEquals("[\"" + bob + "\"]", info(set.gp.getGno()).get("adminIds").toString());
        assertEquals(3, admins.getAdapter().getCount());

        request = tapAdminCell(set, 2);
        AdminHandlerAct sub = next(set, AdminHandlerAct.class);
        ListView current = sub.findViewById(R.id.lv_mem);
        row(current, 0).findViewById(R.id.ll_fans).performClick();
        sub.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the admins saved", sub::isFinishing);
        giveBack(sub, set, request);
        assertEquals("[]", info(set.gp.getGno()).get("adminIds").toString());
        assertEquals(1, admins.getAdapter().getCount());
    }

    @Test
    public void adminSearchPicksMembersByName() throws Exception {
        AppTest.login("13800040071");
        friend("13800040072", "Bob");
        String cat = friend("13800040073", "Cat");
        GpSettingAct set = settings(makeGroup());
        tapAdminCell(set, 0);
        AdminHandlerAct add = next(set, AdminHandlerAct.class);
        ListView members = add.findViewById(R.id.lv_mem);
        AppTest.waitFor("the members but me", () -> members.getAdapter().getCount() == 2);

        add.findViewById(R.id.ll_search).performClick();
        Intent request = request(add);
        com.zendavel.qm666888.act.chat.setting.admin.AdminSearchAct search =
                next(add, com.zendavel.qm666888.act.chat.setting.admin.AdminSearchAct.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("Ca");
        ListView found = search.findViewById(R.id.lv_contacts);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("Cat", ((TextView) row(found, 0).findViewById(R.id.tv_name)).getText().toString());
        found.performItemClick(null, 0, 0);
        search.findViewById(R.id.tv_cancel).performClick();
        giveBack(search, add, request);

        add.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the admins saved", add::isFinishing);
        assertEquals("[\"" + cat + "\"]", info(set.gp.getGno()).get("adminIds").toString());
    }

    @Test
    public void memberListMarksTheOwnerAndLetsNoOneRemoveFromGroupSettings() throws Exception {
        AppTest.login("13800040081");
        friend("13800040082", "Bob");
        GpSettingAct set = settings(makeGroup());
        set.findViewById(R.id.ll_all_mem).performClick();
        com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.RemoveMemListAct list =
                next(set, com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.RemoveMemListAct.class);
        android.support.v7.widget.RecyclerView rv = list.findViewById(R.id.lv);
        AppTest.waitFor("the members", () -> rv.getAdapter().getItemCount() == 2);
        android.support.v7.widget.RecyclerView.ViewHolder owner = rv.getAdapter().createViewHolder(rv, 1);
        rv.getAdapter().bindViewHolder(owner, 0);
        android.support.v7.widget.RecyclerView.ViewHolder bob = rv.getAdapter().createViewHolder(rv, 1);
        rv.getAdapter().bindViewHolder(bob, 1);
        System.out.println("GS member rows " + ((TextView) owner.itemView.findViewById(R.id.tv_name)).getText()
                + " / " + ((TextView) bob.itemView.findViewById(R.id.tv_name)).getText());
        assertEquals("群主", ((TextView) owner.itemView.findViewById(R.id.tv_admin)).getText().toString());
        assertEquals(android.view.View.GONE, bob.itemView.findViewById(R.id.tv_admin).getVisibility());
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        bob.itemView.findViewById(R.id.ll_contact_info).performLongClick();
        AppTest.idle();
        assertTrue(before == org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void ownerDismissesTheGroup() throws Exception {
        AppTest.login("13800040091");
        friend("13800040092", "Bob");
        GpSettingAct set = settings(makeGroup());
        assertEquals(set.getString(R.string.lb_dismiss), text(set, R.id.tv_del_exit_gp));
        set.findViewById(R.id.tv_del_exit_gp).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(com.zendavel.qm666888.act.MainAct.class.getName(), AppTest.started(set).getComponent().getClassName());
        AppTest.waitFor("the group gone here", () -> GpDao.getSyGp(MyApp.getInstance().db, set.gp.getGno()) == null);
        assertEquals("N", info(set.gp.getGno()).get("st").getAsString());
    }

    @Test
    public void aMemberLeavesAGroupAnotherUserMade() throws Exception {
        AppTest.login("13800040101");
        String[] bob = AppTest.user("13800040102", "Bob");
        String me = LoginDao.getOpenId(MyApp.getInstance().db);
        // Bob makes the group on his phone: a direct request
        JsonObject made = post("/god/group/193327", "access_token", bob[0], "oids", bob[1] + "##" + me);
        Intent i = new Intent(MyApp.getInstance(), GpSettingAct.class)
                .putExtra("gp", com.zendavel.qm666888.model.group.SyLR.fromJson(made.toString()));
        GpSettingAct set = AppTest.open(GpSettingAct.class, i);
        AppTest.waitFor("the group info", () -> set.gpInfo != null);
        assertEquals(set.getString(R.string.lb_del_and_exit_gp), text(set, R.id.tv_del_exit_gp));
        set.findViewById(R.id.tv_del_exit_gp).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(com.zendavel.qm666888.act.MainAct.class.getName(), AppTest.started(set).getComponent().getClassName());
        JsonObject left = post("/god/group/896566", "access_token", bob[0], "gno", set.gp.getGno());
        assertEquals(1, left.getAsJsonArray("mem").size());
        assertEquals("Y", left.get("st").getAsString());
    }
}
