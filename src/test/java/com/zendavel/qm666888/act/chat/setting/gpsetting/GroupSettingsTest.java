package com.zendavel.qm666888.act.chat.setting.gpsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.setting.admin.AdminHandlerAct;
import com.zendavel.qm666888.act.chat.setting.admin.AdminSearchAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.AddMemListAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.RemoveMemListAct;
import com.zendavel.qm666888.act.liveroom.CreateLrChatAct;
import com.zendavel.qm666888.act.view.MyGridView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.group.SyLR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Group settings: a group made on the app's own screen (建群), its settings and what they lead to: the
 * name, my nickname, the QR code, the entry price, muting, adding members, the member list, admins,
 * dismissing and leaving. The other users sign in and become friends by direct requests to the
 * backend stand-in (their phones, not this one).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest extends AppTest {

    /** A group of the app's user and the named friends (all if none named), made on 建群 (CreateLrChatAct); its chat. */
    static GroupChatAct makeGroup(String... names) throws Exception {
        CreateLrChatAct create = AppTest.open(CreateLrChatAct.class);
        ListView lv = create.findViewById(R.id.lv);
        AppTest.waitFor("the friend list", () -> lv.getAdapter() != null);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = row(lv, i);
            if (names.length == 0 || Arrays.asList(names).contains(text(row, R.id.tv_name))) {
                row.findViewById(R.id.ll_contact_info).performClick();
            }
        }
        create.findViewById(R.id.tv_right).performClick();
        return next(create, GroupChatAct.class);
    }

    /** The settings that the group chat's settings button opens, loaded. */
    static GpSettingAct settings(GroupChatAct chat) throws Exception {
        chat.findViewById(R.id.iv_right).performClick();
        GpSettingAct set = next(chat, GpSettingAct.class);
        AppTest.waitFor("the group info", () -> set.gpInfo != null);
        return set;
    }

    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void groupMadeInTheAppOpensItsSettingsAndTakesANewName() throws Exception {
        AppTest.login("13800040001");
        friend("13800040002", "Bob");
        GroupChatAct chat = makeGroup();
        GpSettingAct set = settings(chat);
        assertEquals("13800040001、Bob", text(set, R.id.tv_gp_name));
        assertTrue(text(set, R.id.tv_all_mem).contains("2"));

        set.findViewById(R.id.tv_gp_name).performClick();
        AppTest.answer(set, EditGpNmAct.class, edit -> {
            ((EditText) edit.findViewById(R.id.et_content)).setText("Weekend hikers");
            edit.findViewById(R.id.tv_right).performClick();
            AppTest.waitFor("the name saved", edit::isFinishing);
        });
        assertEquals("Weekend hikers", text(set, R.id.tv_gp_name));
        assertEquals("Weekend hikers", info(set.gp.getGno()).get("nm").getAsString());
        AppTest.idle();
        assertEquals("Weekend hikers", AppTest.text(chat, R.id.tv_title));
    }

    @Test
    public void aNameOutsideFourToThirtyCharactersIsRefusedAndNotSent() throws Exception {
        AppTest.login("13800040011");
        friend("13800040012", "Bob");
        GroupChatAct chat = makeGroup();
        GpSettingAct set = settings(chat);
        set.findViewById(R.id.tv_gp_name).performClick();
        AppTest.answer(set, EditGpNmAct.class, edit -> {
            ((EditText) edit.findViewById(R.id.et_content)).setText("  abc  ");
            edit.findViewById(R.id.tv_right).performClick();
            AppTest.idle();
            assertEquals(edit.getString(R.string.lb_gp_name_edit), ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
            edit.findViewById(R.id.iv_left).performClick(); // back: the refused name is not kept
        });
        assertEquals("13800040011、Bob", info(set.gp.getGno()).get("nm").getAsString());
        assertEquals("13800040011、Bob", text(set, R.id.tv_gp_name));
        assertEquals("13800040011、Bob", GpDao.getSyGp(MyApp.getInstance().db, set.gp.getGno()).getNm());
        AppTest.idle();
        assertEquals("13800040011、Bob", AppTest.text(chat, R.id.tv_title));
    }

    @Test
    public void myNicknameIsSavedAndShownAsMyNameInTheGroup() throws Exception {
        AppTest.login("13800040021");
        friend("13800040022", "Bob");
        GpSettingAct set = settings(makeGroup());
        set.findViewById(R.id.ll_gp_nick).performClick();
        AppTest.answer(set, EditGpMyNickNmAct.class, edit -> {
            ((EditText) edit.findViewById(R.id.et_content)).setText("Ali");
            edit.findViewById(R.id.tv_right).performClick();
            AppTest.waitFor("the nickname saved", edit::isFinishing);
        });
        assertEquals("Ali", text(set, R.id.tv_gp_nick));
        String members = AppTest.postAsMe("/god/group/325168", "gno", set.gp.getGno()).get("mem").toString();
        assertTrue(members, members.contains("\"nm\":\"Ali\""));
    }

    @Test
    public void qrCodeCarriesTheGroupsJoinLink() throws Exception {
        AppTest.login("13800040031");
        friend("13800040032", "Bob");
        GpSettingAct set = settings(makeGroup());
        set.findViewById(R.id.ll_gp_qc).performClick();
        GpQcCodeAct qc = next(set, GpQcCodeAct.class);
        assertTrue(text(qc, R.id.tv_gp_num).contains(set.gp.getGno()));
        Bitmap bmp = ((BitmapDrawable) ((ImageView) qc.findViewById(R.id.iv_qc_code)).getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px))), java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(qc.getString(R.string.http_share_url) + "/god/group/qc?gno=" + set.gp.getGno(), read);
    }

    @Test
    public void entryPriceIsKeptInThousandthsAndOver9999IsRefused() throws Exception {
        AppTest.login("13800040041");
        friend("13800040042", "Bob");
        GpSettingAct set = settings(makeGroup());
        String gno = set.gp.getGno();
        // opened as the settings' price row opens it (that row is hidden)
        GpPaymentAct pay = AppTest.open(GpPaymentAct.class, new Intent(set, GpPaymentAct.class)
                .putExtra("gno", gno).putExtra("price", "5000"));
        assertEquals(set.getString(R.string.lb_group_fee_set), text(pay, R.id.tv_title));
        EditText amount = pay.findViewById(R.id.et_group_id);
        assertEquals("5", amount.getText().toString());

        amount.setText("10000");
        pay.findViewById(R.id.tv_right).performClick();
        assertEquals(pay.getString(R.string.lb_reward_not_more_9999), ShadowToast.getTextOfLatestToast());
        assertEquals(0.0, AppTest.postAsMe("/god/group/725652", "gno", gno).get("ePrice").getAsDouble(), 0);

        amount.setText("12");
        pay.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the price saved", pay::isFinishing);
        assertEquals(12.0, AppTest.postAsMe("/god/group/725652", "gno", gno).get("ePrice").getAsDouble(), 0);
        AppTest.waitFor("the settings reloaded", () -> text(set, R.id.ll_gp_grp_pay_amount).startsWith("12"));
    }

    @Test
    public void mutingTheGroupTurnsItsPushOffHereAndOnTheBackend() throws Exception {
        AppTest.login("13800040111");
        friend("13800040112", "Bob");
        GpSettingAct set = settings(makeGroup());
        ToggleButton mute = set.findViewById(R.id.tgl_msg_rec_btn);
        assertFalse(mute.isChecked());
        mute.performClick();
        AppTest.waitFor("the push off", () -> "N".equals(GpDao.getSyGp(MyApp.getInstance().db, set.gp.getGno()).getPushSt()));
        assertEquals("N", info(set.gp.getGno()).get("pushSt").getAsString());
    }

    @Test
    public void aFriendPickedFromTheAddCellJoinsTheGroup() throws Exception {
        AppTest.login("13800040051");
        friend("13800040052", "Bob");
        friend("13800040053", "Cat");
        GpSettingAct set = settings(makeGroup("Bob"));
        MyGridView heads = set.findViewById(R.id.gv_head);
        int add = heads.getAdapter().getCount() - 1;
        heads.performItemClick(null, add, add);
        AddMemListAct addMem = next(set, AddMemListAct.class);
        addMem.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择新成员", ShadowToast.getTextOfLatestToast());

        // Bob, in the group already, is not offered
        ListView lv = addMem.findViewById(R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Cat", text(row(lv, 0), R.id.tv_name));
        row(lv, 0).findViewById(R.id.ll_contact_info).performClick();
        addMem.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the member added", addMem::isFinishing);
        AppTest.waitFor("the settings updated", () -> text(set, R.id.tv_all_mem).contains("3"));
        assertEquals(3, info(set.gp.getGno()).getAsJsonArray("mem").size());
    }

    @Test
    public void memberListMarksTheOwnerAndOffersNoRemovalFromGroupSettings() throws Exception {
        AppTest.login("13800040081");
        friend("13800040082", "Bob");
        GpSettingAct set = settings(makeGroup());
        set.findViewById(R.id.ll_all_mem).performClick();
        RemoveMemListAct list = next(set, RemoveMemListAct.class);
        RecyclerView rv = list.findViewById(R.id.lv);
        AppTest.waitFor("the members", () -> rv.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder owner = rv.getAdapter().createViewHolder(rv, 1);
        rv.getAdapter().bindViewHolder(owner, 0);
        RecyclerView.ViewHolder bob = rv.getAdapter().createViewHolder(rv, 1);
        rv.getAdapter().bindViewHolder(bob, 1);
        assertEquals("群主", text(owner.itemView, R.id.tv_admin));
        assertEquals("Bob", text(bob.itemView, R.id.tv_name));
        assertEquals(View.GONE, bob.itemView.findViewById(R.id.tv_admin).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        bob.itemView.findViewById(R.id.ll_contact_info).performLongClick();
        AppTest.idle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Taps the settings' admin cell at the given place (add, or remove when there are admins). */
    static void tapAdminCell(GpSettingAct set, int cell) {
        MyGridView admins = set.findViewById(R.id.gv_admin);
        row(admins, cell).findViewById(R.id.iv_no).performClick();
    }

    @Test
    public void ownerMakesAMemberAdminAndTakesItBack() throws Exception {
        AppTest.login("13800040061");
        String bob = friend("13800040062", "Bob")[1];
        GpSettingAct set = settings(makeGroup());
        MyGridView admins = set.findViewById(R.id.gv_admin);
        assertEquals(1, admins.getAdapter().getCount());

        tapAdminCell(set, 0);
        AppTest.answer(set, AdminHandlerAct.class, add -> {
            add.findViewById(R.id.tv_right).performClick();
            assertEquals(add.getString(R.string.lb_admin_empty_group), ShadowToast.getTextOfLatestToast());
            ListView members = add.findViewById(R.id.lv_mem);
            AppTest.waitFor("the members but me", () -> members.getAdapter().getCount() == 1);
            row(members, 0).findViewById(R.id.ll_fans).performClick();
            add.findViewById(R.id.tv_right).performClick();
            AppTest.waitFor("the admins saved", add::isFinishing);
        });
        assertEquals("[\"" + bob + "\"]", info(set.gp.getGno()).get("adminIds").toString());
        assertEquals(3, admins.getAdapter().getCount());
        // the phone's copy, synced, keeps its admin when opening the chat saves it again
        MyApp.getInstance().startService(new Intent(MyApp.getInstance(), com.zendavel.qm666888.service.ChatGrpService.class));
        AppTest.runServicesNow(com.zendavel.qm666888.service.ChatGrpService.class);
        AppTest.open(GroupChatAct.class, new Intent(MyApp.getInstance(), GroupChatAct.class).putExtra("gno", set.gp.getGno()));
        assertEquals(java.util.Collections.singletonList(bob),
                com.zendavel.qm666888.act.chat.utils.GetMsgUtils.getAdminId(GpDao.getSyGp(MyApp.getInstance().db, set.gp.getGno())));

        tapAdminCell(set, 2);
        AppTest.answer(set, AdminHandlerAct.class, sub -> {
            ListView current = sub.findViewById(R.id.lv_mem);
            row(current, 0).findViewById(R.id.ll_fans).performClick();
            sub.findViewById(R.id.tv_right).performClick();
            AppTest.waitFor("the admins saved", sub::isFinishing);
        });
        assertEquals("[]", info(set.gp.getGno()).get("adminIds").toString());
        assertEquals(1, admins.getAdapter().getCount());
    }

    @Test
    public void adminSearchPicksMembersByName() throws Exception {
        AppTest.login("13800040071");
        friend("13800040072", "Bob");
        String cat = friend("13800040073", "Cat")[1];
        GpSettingAct set = settings(makeGroup());
        tapAdminCell(set, 0);
        AdminHandlerAct add = next(set, AdminHandlerAct.class);
        ListView members = add.findViewById(R.id.lv_mem);
        AppTest.waitFor("the members but me", () -> members.getAdapter().getCount() == 2);

        add.findViewById(R.id.ll_search).performClick();
        AppTest.answer(add, AdminSearchAct.class, search -> {
            ((EditText) search.findViewById(R.id.et_search)).setText("Ca");
            ListView found = search.findViewById(R.id.lv_contacts);
            assertEquals(1, found.getAdapter().getCount());
            assertEquals("Cat", text(row(found, 0), R.id.tv_name));
            found.performItemClick(null, 0, 0);
            search.findViewById(R.id.tv_cancel).performClick();
        });
        add.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the admins saved", add::isFinishing);
        assertEquals("[\"" + cat + "\"]", info(set.gp.getGno()).get("adminIds").toString());
    }

    @Test
    public void ownerDismissesTheGroup() throws Exception {
        AppTest.login("13800040091");
        friend("13800040092", "Bob");
        GpSettingAct set = settings(makeGroup());
        assertEquals(set.getString(R.string.lb_dismiss), text(set, R.id.tv_del_exit_gp));
        set.findViewById(R.id.tv_del_exit_gp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(MainAct.class.getName(), AppTest.started(set).getComponent().getClassName());
        AppTest.waitFor("the group gone here", () -> GpDao.getSyGp(MyApp.getInstance().db, set.gp.getGno()) == null);
        assertEquals("N", info(set.gp.getGno()).get("st").getAsString());
    }

    @Test
    public void aMemberLeavesAGroupAnotherUserMade() throws Exception {
        AppTest.login("13800040101");
        String[] bob = AppTest.user("13800040102", "Bob");
        String me = LoginDao.getOpenId(MyApp.getInstance().db);
        // Bob makes the group on his phone (a direct request); the app gets it as its group lists do
        JsonObject made = AppTest.post("/god/group/193327", "access_token", bob[0], "oids", bob[1] + "##" + me);
        GpSettingAct set = AppTest.open(GpSettingAct.class,
                new Intent(MyApp.getInstance(), GpSettingAct.class).putExtra("gp", SyLR.fromJson(made.toString())));
        AppTest.waitFor("the group info", () -> set.gpInfo != null);
        assertEquals(set.getString(R.string.lb_del_and_exit_gp), text(set, R.id.tv_del_exit_gp));
        set.findViewById(R.id.tv_del_exit_gp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(MainAct.class.getName(), AppTest.started(set).getComponent().getClassName());
        JsonObject left = AppTest.post("/god/group/896566", "access_token", bob[0], "gno", set.gp.getGno());
        assertEquals(1, left.getAsJsonArray("mem").size());
        assertEquals("Y", left.get("st").getAsString());
    }
}
