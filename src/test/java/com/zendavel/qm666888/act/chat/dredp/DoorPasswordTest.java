package com.zendavel.qm666888.act.chat.dredp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.utils.DOpenUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.DoorDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.service.DoorContactService;
import com.zendavel.qm666888.service.DoorsGrpService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.model.dopen.DoorModel;
import com.zendavel.qm666888.model.group.SyLR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Door passwords and opening doors: a resident's door group entered from its home row, its door
 * list (LockScrollAdAdapter) with a password lock opening CreateDoorPwAct (the door devices are a
 * stand-in on the backend), and DOpenUtils opening a door with its OpeningRedpFragment tip.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorPasswordTest extends AppTest {

    static DoorModel door(String lId) {
        DoorModel d = DoorModel.fromJson("{\"lId\":" + (lId == null ? "null" : "\"" + lId + "\"") + ",\"nm\":\"东门\",\"isPwLock\":\"Y\"}");
        return d;
    }

    @org.junit.BeforeClass
    public static void communities() throws Exception {
        AppTest.communities("幸福小区|西门 pw,东门|13800020301,13800020311,13800020321", "明月小区|北门 pw|13800020399",
                "桂花苑|南门|13800020331,13800020332");
    }

    /** The resident's door group of the community, entered from its row on the home list: ChatAct, its doors stored. */
    static ChatAct doorGroup(String phone, String community, int doors) throws Exception {
        AppTest.login(phone);
        MainAct main = AppTest.home();
        AppTest.waitFor("the door row and its doors", () -> {
            AppTest.runServices(DoorsGrpService.class, DoorContactService.class);
            java.util.List<SyLR> gps = GpDao.findGpList(MyApp.getInstance().db, "60");
            return AppTest.describe(main).contains(community) && gps.size() == 1
                    && DoorDao.findDoorListWithGno(MyApp.getInstance().db, gps.get(0).getGno()).size() == doors;
        });
        AppTest.tapText(main, community, false);
        return AppTest.next(main, ChatAct.class);
    }

    @Test
    public void aPasswordLockOfTheDoorListGivesATemporaryPasswordToText() throws Exception {
        ChatAct room = doorGroup("13800020301", "幸福小区", 2);
        AppTest.waitFor("the door list", () -> AppTest.describe(room).contains("[西门]"));
        // the doors sit side by side
        android.support.v7.widget.RecyclerView doors = (android.support.v7.widget.RecyclerView) AppTest.first(room.getWindow().getDecorView(),
                v -> v instanceof android.support.v7.widget.RecyclerView
                        && ((android.support.v7.widget.RecyclerView) v).getAdapter() instanceof com.zendavel.qm666888.act.chat.viewholder.LockScrollAdAdapter);
        assertEquals(2, doors.getChildCount());
        assertTrue(doors.getChildAt(1).getLeft() >= doors.getChildAt(0).getRight());
        AppTest.tapText(room, "西门", false);
        CreateDoorPwAct pw = AppTest.next(room, CreateDoorPwAct.class);
        AppTest.waitFor("the password", () -> ((TextView) pw.findViewById(R.id.et_pw)).getText().length() == 6);
        String pwd = ((TextView) pw.findViewById(R.id.et_pw)).getText().toString();
        ((EditText) pw.findViewById(R.id.et_phone)).setText("13800020399");
        pw.findViewById(R.id.tv_send).performClick();
        Intent sms = AppTest.started(pw);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800020399", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(pwd));

        // a door of another community gets none
        Intent it = new Intent(MyApp.getInstance(), CreateDoorPwAct.class).putExtra("doorModel", door("明月小区/北门")).putExtra("gp", room.gp);
        CreateDoorPwAct other = AppTest.open(CreateDoorPwAct.class, it);
        AppTest.waitFor("the refusal", () -> !DialogUtils.progressDialog.isShowing());
        assertEquals("", AppTest.text(other, R.id.et_pw));
    }

    @Test
    public void aResidentsMessageInTheDoorGroupShowsTheResidentsBadge() throws Exception {
        String[] neighbour = AppTest.user("13800020332", "邻居");
        String gno = AppTest.post("/god/intercom/doorsGrpGet", "access_token", neighbour[0]).getAsJsonArray("groups").get(0).getAsJsonObject().get("gno").getAsString();
        AppTest.post("/god/groupMsg/133865", "access_token", neighbour[0], "gno", gno, "text", "南门今天修好了");
        ChatAct room = doorGroup("13800020331", "桂花苑", 1);
        AppTest.waitFor("the resident's message and badge", () -> AppTest.describe(room).contains("[南门今天修好了] [邻居] [住户]"));

        // the next, pushed while the chat is open, shows without reopening
        AppTest.post("/god/groupMsg/133865", "access_token", neighbour[0], "gno", gno, "text", "明早停水");
        AppTest.jpushM1(gno);
        AppTest.runServicesNow(com.zendavel.qm666888.service.DGpMsgReceiveService.class);
        AppTest.waitFor("the pushed message", () -> AppTest.describe(room).contains("[明早停水]"));
    }

    static OpeningRedpFragment tip(ChatAct room) {
        AppTest.idle();
        return (OpeningRedpFragment) room.getSupportFragmentManager().findFragmentByTag("0peningRedpFragment");
    }

    @Test
    public void openingADoorShowsTheTipUntilTheOpenIsTaken() throws Exception {
        ChatAct room = doorGroup("13800020311", "幸福小区", 2);
        DOpenUtils.openingDoor = false;
        OpenDoorUtils.openBlueToolCnt = 2;
        DOpenUtils.openAllDoor(room, room.gp, door("幸福小区/东门"), null, false, 2);
        DOpenUtils.openAllDoor(room, room.gp, door("幸福小区/西门"), null, false, 2); // a second tap while opening is dropped
        assertEquals(3, OpenDoorUtils.openBlueToolCnt);
        assertTrue(tip(room).isAdded());
        AppTest.waitFor("the open taken", () -> !DOpenUtils.openingDoor);
        assertEquals(0, OpenDoorUtils.openBlueToolCnt);
        AppTest.waitFor("the tip gone", () -> tip(room) == null);

        // a tip showing when the screen turns is not rebuilt with it, as nothing would close it
        org.robolectric.android.controller.ActivityController<ChatAct> turned = org.robolectric.Robolectric
                .buildActivity(ChatAct.class, room.getIntent()).setup();
        DOpenUtils.openAllDoor(turned.get(), turned.get().gp, door("幸福小区/东门"), null, false, 2);
        turned.recreate();
        AppTest.waitFor("the open taken", () -> !DOpenUtils.openingDoor);
        assertEquals(null, tip(turned.get()));
    }

    @Test
    public void theThirdRefusedOpenOffersTheManagersContact() throws Exception {
        ChatAct room = doorGroup("13800020321", "幸福小区", 2);
        DOpenUtils.openingDoor = false;
        OpenDoorUtils.openBlueToolCnt = 0;
        final int[] prompts = {0};
        android.support.v4.content.LocalBroadcastManager.getInstance(room).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                prompts[0]++;
            }
        }, new android.content.IntentFilter("ACTION_D_SHOW_MG_CONTACT"));
        for (int n = 1; n <= 3; n++) {
            DOpenUtils.openAllDoor(room, room.gp, door(null), null, false, 2);
            AppTest.waitFor("the refusal", () -> !DOpenUtils.openingDoor);
            assertEquals(n == 3 ? 1 : 0, prompts[0]);
        }
        assertEquals(0, OpenDoorUtils.openBlueToolCnt);
    }
}
