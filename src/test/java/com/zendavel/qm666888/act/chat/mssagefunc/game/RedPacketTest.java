package com.zendavel.qm666888.act.chat.mssagefunc.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.model.pay.Payment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Red packets: filled in on SendRedpAct from the chat's 红包 button, saved, then paid for; no payment is made here, so none is sent. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest extends AppTest {

    static SendRedpAct fromChat(GroupChatAct chat) throws Exception {
        AppTest.waitFor("the group's tips", () -> chat.forbidden != null);
        chat.findViewById(R.id.ll_redp).performClick();
        return AppTest.open(SendRedpAct.class, AppTest.started(chat));
    }

    @Test
    public void aRedPacketGoesToPaymentAndUnpaidIsNotSent() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800020201");
        SendRedpAct send = fromChat(chat);
        ((EditText) send.findViewById(R.id.et_rps_count_id)).setText("3");
        ((EditText) send.findViewById(R.id.et_amount_id)).setText("6");
        send.findViewById(R.id.tv_send_rp).performClick();

        Intent payIntent = AppTest.started(send);
        assertEquals(PaymentChannelAct.class.getName(), payIntent.getComponent().getClassName());
        Payment order = (Payment) payIntent.getSerializableExtra("payData");
        assertEquals("600", order.getAmount());
        PaymentChannelAct pay = AppTest.open(PaymentChannelAct.class, payIntent);
        pay.findViewById(R.id.tv_did_pay_action).performClick();
        AppTest.idle();
        assertNotEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(0, AppTest.post("/god/groupMsg/263213", "gno", chat.gno).getAsJsonArray("msgs").size());
    }

    @Test
    public void theButtonOpensThePacketBeforeTheGroupsTipsArrive() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800020221");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) chat.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null); // offline, the tips never come
        GroupChatAct again = AppTest.open(GroupChatAct.class, chat.getIntent());
        again.findViewById(R.id.ll_redp).performClick();
        assertEquals(SendRedpAct.class.getName(), AppTest.started(again).getComponent().getClassName());
    }

    @Test
    public void eachPacketStaysBetweenThirtyCentsAndTwoHundred() throws Exception {
        SendRedpAct send = fromChat(AppTest.groupChat("13800020211"));
        EditText amount = send.findViewById(R.id.et_amount_id);
        EditText count = send.findViewById(R.id.et_rps_count_id);
        count.setText("3");
        amount.setText("700");
        assertEquals("600.0", amount.getText().toString());
        count.setText("10");
        amount.setText("1");
        send.findViewById(R.id.tv_send_rp).performClick();
        assertEquals("3.00", amount.getText().toString());
        assertEquals("每个红包不能低于0.3元", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppTest.idle();
        assertEquals(null, shadowOf(send).getNextStartedActivity());
    }
}
