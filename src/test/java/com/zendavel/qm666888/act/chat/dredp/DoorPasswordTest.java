package com.zendavel.qm666888.act.chat.dredp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.follow.CreateLrAct;
import com.zendavel.qm666888.act.chat.utils.DOpenUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.dopen.DoorModel;
import com.zendavel.qm666888.model.group.SyLR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Door passwords and opening doors: CreateDoorPwAct as a password lock of the door list opens it
 * (the door devices are a stand-in on the backend), and DOpenUtils opening a door with its
 * OpeningRedpFragment tip.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorPasswordTest extends AppTest {

    static DoorModel door(String lId) {
        DoorModel d = DoorModel.fromJson("{\"lId\":" + (lId == null ? "null" : "\"" + lId + "\"") + ",\"nm\":\"东门\",\"isPwLock\":\"Y\"}");
        return d;
    }

    /** The user's live room (CreateLrAct), open in ChatAct as the app enters it. */
    static ChatAct liveRoom(String phone) throws Exception {
        AppTest.login(phone);
        CreateLrAct create = AppTest.open(CreateLrAct.class);
        ((EditText) create.findViewById(R.id.et_content)).setText("幸福小区");
        create.findViewById(R.id.tv_right).performClick();
        return AppTest.next(create, ChatAct.class);
    }

    @Test
    public void aPasswordLockGivesATemporaryPasswordToText() throws Exception {
        ChatAct room = liveRoom("13800020301");
        SyLR gp = room.gp;
        Intent it = new Intent(MyApp.getInstance(), CreateDoorPwAct.class).putExtra("doorModel", door("L1")).putExtra("gp", gp);
        CreateDoorPwAct pw = AppTest.open(CreateDoorPwAct.class, it);
        AppTest.waitFor("the password", () -> ((TextView) pw.findViewById(R.id.et_pw)).getText().length() == 6);
        System.out.println("DOOR " + AppTest.describe(pw));
        String pwd = ((TextView) pw.findViewById(R.id.et_pw)).getText().toString();
        ((EditText) pw.findViewById(R.id.et_phone)).setText("13800020399");
        pw.findViewById(R.id.tv_send).performClick();
        Intent sms = AppTest.started(pw);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800020399", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(pwd));
    }

    static OpeningRedpFragment tip(ChatAct room) {
        AppTest.idle();
        return (OpeningRedpFragment) room.getSupportFragmentManager().findFragmentByTag("0peningRedpFragment");
    }

    @Test
    public void openingADoorShowsTheTipUntilTheOpenIsTaken() throws Exception {
        ChatAct room = liveRoom("13800020311");
        DOpenUtils.openingDoor = false;
        OpenDoorUtils.openBlueToolCnt = 2;
        DOpenUtils.openAllDoor(room, room.gp, door("L1"), null, false, 2);
        DOpenUtils.openAllDoor(room, room.gp, door("L2"), null, false, 2); // a second tap while opening is dropped
        assertEquals(3, OpenDoorUtils.openBlueToolCnt);
        assertTrue(tip(room).isAdded());
        AppTest.waitFor("the open taken", () -> !DOpenUtils.openingDoor);
        assertEquals(0, OpenDoorUtils.openBlueToolCnt);
        AppTest.waitFor("the tip gone", () -> tip(room) == null);
    }

    @Test
    public void theThirdRefusedOpenOffersTheManagersContact() throws Exception {
        ChatAct room = liveRoom("13800020321");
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
