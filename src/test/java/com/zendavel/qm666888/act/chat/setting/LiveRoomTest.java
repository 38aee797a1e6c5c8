package com.zendavel.qm666888.act.chat.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.GpPaymentAct;
import com.zendavel.qm666888.act.chat.utils.GpDialogUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.RemoveMemListAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.RemoveSearchMemAct;
import com.zendavel.qm666888.act.follow.CreateLrAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.utils.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Live rooms: made on the app's screen (CreateLrAct), their settings and what those lead to: the name,
 * my nickname, members, and the tags screen. Other users act through direct requests to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends AppTest {

    /** Makes my live room on its screen; the room's chat screen. */
    static ChatAct makeRoom(String name) throws Exception {
        CreateLrAct create = AppTest.open(CreateLrAct.class);
        ((EditText) create.findViewById(R.id.et_content)).setText(name);
        create.findViewById(R.id.tv_right).performClick();
        return next(create, ChatAct.class);
    }

    /** The settings that the room's settings button opens, loaded. */
    static LiveRoomSettingAct settings(ChatAct room) throws Exception {
        room.findViewById(R.id.iv_right).performClick();
        LiveRoomSettingAct set = next(room, LiveRoomSettingAct.class);
        AppTest.waitFor("the room info", () -> set.gpInfo != null);
        return set;
    }

    /** Bob, on his phone, joins the room (a direct request). */
    static void bobJoins(ChatAct room, String phone) throws Exception {
        String[] bob = AppTest.user(phone, "Bob");
        AppTest.post("/god/group/973538", "access_token", bob[0], "gno", room.getIntent().getStringExtra("gno"));
    }

    @Test
    public void roomMadeInTheAppOpensItsSettingsAndTakesANewName() throws Exception {
        AppTest.login("13800041001");
        ChatAct room = makeRoom("夜市美食");
        LiveRoomSettingAct set = settings(room);
        assertEquals("夜市美食", text(set, R.id.tv_gp_name));

        shadowOf(MyApp.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        set.findViewById(R.id.tv_gp_name).performClick();
        AppTest.answer(set, EditLiveRoomNmAct.class, edit -> {
            EditText name = edit.findViewById(R.id.et_content);
            // 1 to 40 wide, a Chinese character counting 2: a blank name is refused
            name.setText("  ");
            edit.findViewById(R.id.tv_right).performClick();
            assertEquals(edit.getString(R.string.lb_gp_name_edit), ShadowToast.getTextOfLatestToast());
            name.setText("周末夜市美食大街");
            edit.findViewById(R.id.tv_right).performClick();
            AppTest.waitFor("the name saved", edit::isFinishing);
        });
        assertEquals("周末夜市美食大街", text(set, R.id.tv_gp_name));
        assertEquals("周末夜市美食大街", info(set.gp.getGno()).get("nm").getAsString());
        AppTest.idle();
        assertEquals("周末夜市美食大街", AppTest.text(room, R.id.tv_title));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the name takes one tap a second
        set.findViewById(R.id.tv_gp_name).performClick();
        AppTest.answer(set, EditLiveRoomNmAct.class, edit -> { // a short name is saved too
            ((EditText) edit.findViewById(R.id.et_content)).setText("书");
            edit.findViewById(R.id.tv_right).performClick();
            AppTest.waitFor("the name saved", edit::isFinishing);
        });
        assertEquals("书", text(set, R.id.tv_gp_name));
        assertEquals("书", info(set.gp.getGno()).get("nm").getAsString());
        AppTest.idle();
        assertEquals("书", AppTest.text(room, R.id.tv_title));
    }

    @Test
    public void aRoomWithoutANameIsNotMade() throws Exception {
        AppTest.login("13800041071");
        CreateLrAct create = AppTest.open(CreateLrAct.class);
        ((EditText) create.findViewById(R.id.et_content)).setText("   ");
        create.findViewById(R.id.tv_right).performClick();
        assertEquals(create.getString(R.string.lb_create_lr_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppTest.postAsMe("/god/intercom/groupGet").getAsJsonArray("groups").size());
    }

    @Test
    public void myNicknameInTheRoomIsSavedAndShown() throws Exception {
        AppTest.login("13800041011");
        LiveRoomSettingAct set = settings(makeRoom("夜市美食"));
        assertEquals(set.getString(R.string.lb_unsetting), text(set, R.id.tv_gp_nick));
        set.findViewById(R.id.ll_gp_nick).performClick();
        AppTest.answer(set, EditLRMyNickNmAct.class, edit -> {
            ((EditText) edit.findViewById(R.id.et_content)).setText("摊主");
            edit.findViewById(R.id.tv_right).performClick();
            AppTest.waitFor("the nickname saved", edit::isFinishing);
        });
        assertEquals("摊主", text(set, R.id.tv_gp_nick));
        assertEquals("摊主", info(set.gp.getGno()).get("nk").getAsString());
    }

    @Test
    public void ownerRemovesAMemberFromTheMemberList() throws Exception {
        AppTest.login("13800041021");
        ChatAct room = makeRoom("夜市美食");
        bobJoins(room, "13800041022");
        LiveRoomSettingAct set = settings(room);
        set.findViewById(R.id.ll_all_mem).performClick();
        RemoveMemListAct list = next(set, RemoveMemListAct.class);
        RecyclerView rv = list.findViewById(R.id.lv);
        AppTest.waitFor("the members", () -> rv.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 1);
        rv.getAdapter().bindViewHolder(row, 1);
        assertEquals("Bob", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        row.itemView.findViewById(R.id.ll_contact_info).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        AppTest.waitFor("Bob removed", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, info(set.gp.getGno()).getAsJsonArray("mem").size());
    }

    @Test
    public void memberSearchFindsByNameAndTheOwnerRemovesFromIt() throws Exception {
        AppTest.login("13800041031");
        ChatAct room = makeRoom("夜市美食");
        bobJoins(room, "13800041032");
        LiveRoomSettingAct set = settings(room);
        // opened as the member list's search opens it (its entry there is hidden)
        Intent i = new Intent(set, RemoveSearchMemAct.class).putExtra("gp", set.gp).putExtra("isAntorOrAdmin", true);
        RemoveSearchMemAct search = AppTest.open(RemoveSearchMemAct.class, i);
        EditText et = search.findViewById(R.id.et_search);
        ListView found = search.findViewById(R.id.lv_contacts);
        et.setText("B");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索关键字不能少于2个字", ShadowToast.getTextOfLatestToast());
        et.setText("Bo");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTest.waitFor("Bob found", () -> found.getAdapter().getCount() == 1);
        found.getAdapter().getView(0, null, found).findViewById(R.id.ll_contact_info).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        AppTest.waitFor("Bob removed", () -> found.getAdapter().getCount() == 0);
        assertEquals(1, info(set.gp.getGno()).getAsJsonArray("mem").size());
    }

    @Test
    public void aRoomsEntryPriceAsksOthersToPayAndPayingAnswersUnpaid() throws Exception {
        GpDialogUtils.myDialog = null;
        DialogUtils.myDialog = null;
        AppTest.login("13800041051");
        ChatAct room = makeRoom("付费直播间");
        String gno = room.getIntent().getStringExtra("gno");
        Intent i = new Intent(room, GpPaymentAct.class).putExtra("gno", gno).putExtra("gp", room.gp);
        GpPaymentAct pay = AppTest.open(GpPaymentAct.class, i);
        assertEquals(pay.getString(R.string.lb_live_fee_set), text(pay, R.id.tv_title));
        ((EditText) pay.findViewById(R.id.et_group_id)).setText("5");
        pay.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the price saved", pay::isFinishing);

        // the owner is not asked to pay in his own room
        ChatAct mine = AppTest.open(ChatAct.class, new Intent(MyApp.getInstance(), ChatAct.class).putExtra("gno", gno));
        AppTest.waitFor("the payment checked", () -> mine.adminIds != null);
        assertEquals(null, GpDialogUtils.myDialog);

        // on another phone, Bob enters the room as the app enters a room it doesn't have
        AppTest.login("13800041052");
        LoadChatDataUtils.enterRoom(room, gno, null);
        ChatAct his = AppTest.open(ChatAct.class, AppTest.started(room));
        AppTest.waitFor("the fee asked", () -> GpDialogUtils.myDialog != null && GpDialogUtils.myDialog.isShowing());
        GpDialogUtils.myDialog.findViewById(R.id.tv_payment_action).performClick();
        AppTest.waitFor("the payment answered", () -> DialogUtils.myDialog != null && his.getString(R.string.lb_pay_undone)
                .equals(((TextView) DialogUtils.myDialog.findViewById(R.id.tv_content)).getText().toString()));
    }

    @Test
    public void aMemberMayNotListAllMembersAndLeavesTheRoom() throws Exception {
        AppTest.login("13800041061");
        // Bob's room, made on his phone (a direct request); I enter it from the main screen as the app enters rooms
        String[] bob = AppTest.user("13800041062", "Bob");
        String gno = AppTest.post("/god/groupLiveRoom/createLr", "access_token", bob[0], "gn", "Bob的直播间").get("gno").getAsString();
        MainAct main = AppTest.open(MainAct.class);
        LoadChatDataUtils.enterRoom(main, gno, null);
        LiveRoomSettingAct set = settings(next(main, ChatAct.class));
        assertEquals(set.getString(R.string.lb_exit_lr), text(set, R.id.tv_del_exit_gp));

        set.findViewById(R.id.ll_all_mem).performClick();
        assertEquals(null, shadowOf(set).peekNextStartedActivity());
        set.findViewById(R.id.tv_del_exit_gp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(MainAct.class.getName(), AppTest.started(set).getComponent().getClassName());
        assertEquals(1, AppTest.post("/god/group/896566", "access_token", bob[0], "gno", gno).getAsJsonArray("mem").size());
    }

    @Test
    public void tagsGoWithASecondTapAndComeBackFromAllTags() throws Exception {
        AppTest.login("13800041041");
        Intent i = new Intent(MyApp.getInstance(), EditLiveRoomTagsAct.class)
                .putStringArrayListExtra("tags", new ArrayList<>(Arrays.asList("美食", "夜市", "摄影")));
        EditLiveRoomTagsAct tags = AppTest.open(EditLiveRoomTagsAct.class, i);
        GridView chosen = tags.findViewById(R.id.gv_edit);
        GridView all = tags.findViewById(R.id.gv_all);
        chosen.performItemClick(null, 1, 1);
        assertEquals("夜市x", ((TextView) chosen.getAdapter().getView(1, null, chosen).findViewById(R.id.tv_tag_name)).getText().toString());
        chosen.performItemClick(null, 1, 1);
        assertEquals(2, chosen.getAdapter().getCount());
        all.getAdapter().getView(1, null, all).findViewById(R.id.tv_tag_name).performClick();
        tags.findViewById(R.id.tv_right).performClick();
        assertEquals(Arrays.asList("美食", "摄影", "夜市"), shadowOf(tags).getResultIntent().getStringArrayListExtra("result"));
    }

    @Test
    public void applyingToOpenEntersThePlatformsServiceGroup() throws Exception {
        System.setProperty("backend.serviceGroup", "平台客服");
        AppTest.login("13800041091");
        ChatAct room = makeRoom("t14 room");
        // the room's title opens its notices once the room's state is loaded
        AppTest.waitFor("the room's state", () -> room.forbidden != null);
        room.findViewById(R.id.tv_title).performClick();
        com.zendavel.qm666888.act.chat.ChatNoticeAct notice = next(room, com.zendavel.qm666888.act.chat.ChatNoticeAct.class);
        // a share of the room without its share picture: no right to share, the platform is asked
        android.support.v4.content.LocalBroadcastManager.getInstance(notice).sendBroadcast(new Intent("ACTION_GP_SHARE_TO_TEACHER"));
        AppTest.idle();
        TextView apply = DialogUtils.myDialog.findViewById(R.id.tv_confirm);
        assertEquals("申请开通", apply.getText().toString());
        apply.performClick();
        Intent chat = AppTest.started(notice);
        assertEquals(com.zendavel.qm666888.act.chat.GroupChatAct.class.getName(), chat.getComponent().getClassName());
        com.google.gson.JsonObject group = AppTest.info(chat.getStringExtra("gno"));
        assertEquals("平台客服", group.get("nm").getAsString());
        assertEquals("Y", group.get("isJoin").getAsString());
    }
}
