package com.zendavel.qm666888.act.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.goods.GoodsOrderAct;
import com.zendavel.qm666888.act.my.Charge.ChargeAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.ProdsModel;
import com.zendavel.qm666888.utils.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paying an order on the payment screen: every way to pay is answered unpaid, and the app keeps the order unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTest {

    /**
     * A user's order of a free product of theirs (so the wallet, empty here, may pay it), made on the
     * order screen; the screen and the payment screen it opened.
     */
    private static PaymentChannelAct ordered(String phone, GoodsOrderAct[] order) throws Exception {
        AppTest.login(phone);
        AppTest.postAsMe("/god/promotion/addProd", "nm", "月饼", "cnt", "5", "price", "0",
                "oPrice", "20", "tp", "R", "types", "[]", "maxLimit", "2", "chance", "1");
        ProdsModel prod = DataGson.getInstance().fromJson(AppTest.postAsMe("/god/promotion/getAviableProdsByOid").getAsJsonArray("prods").get(0), ProdsModel.class);
        order[0] = AppTest.open(GoodsOrderAct.class, new Intent(MyApp.getInstance(), GoodsOrderAct.class).putExtra("prodsModel", prod));
        order[0].findViewById(R.id.tv_commit).performClick();
        return AppTest.open(PaymentChannelAct.class, AppTest.started(order[0]));
    }

    /** A payment app that takes Alipay's links is installed. */
    private static void alipayInstalled() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "pay.app";
        info.activityInfo.name = "pay.app.Pay";
        shadowOf(MyApp.getInstance().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), info);
    }

    @Test
    public void anOrderPaidWithAlipayStaysUnpaid() throws Exception {
        GoodsOrderAct[] order = new GoodsOrderAct[1];
        PaymentChannelAct pay = ordered("13800060301", order);
        alipayInstalled();
        pay.findViewById(R.id.ll_opt_alipay_id).performClick();
        pay.findViewById(R.id.tv_did_pay_action).performClick();
        AppTest.waitFor("Alipay's answer", () -> "支付宝支付不可用".equals(toast()));

        assertFalse(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        // back on the order screen nothing counts as bought
        pay.finish();
        DialogUtils.myDialog = null;
        shadowOf(order[0]).receiveResult(shadowOf(order[0]).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AppTest.idle();
        assertNull(DialogUtils.myDialog);
        assertFalse(order[0].isFinishing());
    }

    @Test
    public void withoutAChosenOrInstalledWayNothingIsAskedToPay() throws Exception {
        PaymentChannelAct pay = ordered("13800060302", new GoodsOrderAct[1]);
        pay.findViewById(R.id.tv_did_pay_action).performClick();
        assertEquals("请选择有效的支付方式", toast());
        pay.findViewById(R.id.ll_opt_alipay_id).performClick();
        pay.findViewById(R.id.tv_did_pay_action).performClick();
        assertEquals("请先安装支付宝", ((android.widget.TextView) DialogUtils.myDialog.findViewById(R.id.tv_content)).getText().toString());
        pay.findViewById(R.id.ll_opt_wechat_id).performClick();
        pay.findViewById(R.id.tv_did_pay_action).performClick();
        assertEquals("请先安装微信", ((android.widget.TextView) DialogUtils.myDialog.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void theWalletIsAnsweredUnpaidBeforeAnyPasswordIsAsked() throws Exception {
        PaymentChannelAct pay = ordered("13800060303", new GoodsOrderAct[1]);
        pay.findViewById(R.id.ll_opt_wall_id).performClick();
        pay.findViewById(R.id.tv_did_pay_action).performClick();
        AppTest.waitFor("the wallet's answer", () -> "支付失败".equals(toast()));
        assertNull(pay.getSupportFragmentManager().findFragmentByTag("creditFragment"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aChargeNeedsAnAmountAndThePaymentServiceOffersNone() throws Exception {
        AppTest.login("13800060304");
        ChargeAct charge = AppTest.open(ChargeAct.class);
        android.app.Dialog loading = DialogUtils.progressDialog;
        AppTest.waitFor("the options", () -> !loading.isShowing());
        charge.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择充值金额", toast());
        assertNull(shadowOf(charge).getNextStartedActivity());
    }
}
