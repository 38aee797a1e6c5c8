package com.zendavel.qm666888.act.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.clip.HeaderCropImageAct;
import com.zendavel.qm666888.act.goods.addr.AddAddrAct;
import com.zendavel.qm666888.act.goods.addr.AddressAct;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.act.web.GoodsWebActivity;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.ProdsModel;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.utils.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Promotion products: creating one, its rules page, ordering it with an address, up to the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends AppTest {

    private static void type(CreateGoodsAct create, int id, String text) {
        ((EditText) create.findViewById(id)).setText(text);
    }

    /** Types a line into the input dialog the screen shows and confirms it. */
    private static void input(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** My goods page, opened from the mine tab's 我的商品 row, and its text. */
    static GoodsWebActivity goodsPage() throws Exception {
        com.zendavel.qm666888.act.my.MineFmt mine = AppTest.mineTab();
        android.view.View row = mine.getView().findViewById(R.id.rl_mine_goods);
        AppTest.waitFor("the goods row", () -> row.getVisibility() == android.view.View.VISIBLE);
        row.performClick();
        return AppTest.next(mine.getActivity(), GoodsWebActivity.class);
    }

    /** The link named text in the page of a web screen. */
    static String link(android.app.Activity web, String text) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*)\">" + text + "<")
                .matcher(AppTest.page(web.getIntent().getStringExtra("url")));
        assertTrue(text, m.find());
        return m.group(1);
    }

    /** The create screen, reached from my goods page's link, once it has the seller's options. */
    static CreateGoodsAct createScreen() throws Exception {
        GoodsWebActivity page = goodsPage();
        assertTrue(AppTest.tap(page, link(page, "发布商品")));
        CreateGoodsAct create = AppTest.next(page, CreateGoodsAct.class);
        Dialog loading = DialogUtils.progressDialog;
        AppTest.waitFor("the options", () -> !loading.isShowing());
        return create;
    }

    /** A product of a new seller, made on the create screen: mailed ("S"), with two types. */
    static CreateGoodsAct created(String phone) throws Exception {
        AppTest.loginWithMedia(phone);
        CreateGoodsAct create = createScreen();
        create.findViewById(R.id.ll_express).performClick();
        create.findViewById(R.id.iv_img).performClick();
        AppTest.pick(create, AppTest.picture("goods.png"));
        AppTest.answer(create, HeaderCropImageAct.class, crop -> crop.findViewById(R.id.tv_ok).performClick());
        type(create, R.id.et_nm, "山地苹果");
        type(create, R.id.et_count_id, "10");
        type(create, R.id.et_amount_id, "9.9");
        type(create, R.id.et_o_id, "19.9");
        type(create, R.id.et_max, "2");
        type(create, R.id.et_change, "1");
        type(create, R.id.et_rule, "脆甜多汁");
        create.findViewById(R.id.fl_type).performClick();
        input("5斤装");
        create.findViewById(R.id.fl_type).performClick();
        input("10斤装");
        return create;
    }

    /** The seller's newest product as the app's product lists get it. */
    static ProdsModel product() throws Exception {
        JsonObject reply = AppTest.postAsMe("/god/promotion/getAviableProdsByOid");
        com.google.gson.JsonArray prods = reply.getAsJsonArray("prods");
        return DataGson.getInstance().fromJson(prods.get(prods.size() - 1), ProdsModel.class);
    }

    /** The order screen of the product, as a product list opens it. */
    static GoodsOrderAct orderScreen(ProdsModel prod) {
        return AppTest.open(GoodsOrderAct.class, new Intent(MyApp.getInstance(), GoodsOrderAct.class).putExtra("prodsModel", prod));
    }

    @Test
    public void aNewProductIsSubmittedAndOrderedWithANewAddressUpToThePayment() throws Exception {
        CreateGoodsAct create = created("13800060201");
        create.findViewById(R.id.tv_summit).performClick();
        AppTest.waitFor("the submission", () -> DialogUtils.myDialog != null && DialogUtils.myDialog.isShowing());
        assertEquals("促销品提交成功，请等待审核", ((TextView) DialogUtils.myDialog.findViewById(R.id.tv_content)).getText().toString());
        DialogUtils.myDialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(create.isFinishing());

        ProdsModel prod = product();
        assertEquals("山地苹果", prod.getNm());
        assertEquals(2, prod.getTypes().size());
        // my goods page lists it, and its share link picks a chat to share it to
        GoodsWebActivity page = goodsPage();
        assertTrue(AppTest.page(page.getIntent().getStringExtra("url")).contains("山地苹果 ￥9.9 库存10"));
        assertTrue(AppTest.tap(page, link(page, "分享")));
        assertEquals(prod.getProdId(), AppTest.started(page).getStringExtra("prodId"));
        GoodsOrderAct order = orderScreen(prod);
        AppTest.tapText(order, "10斤装", false);
        order.findViewById(R.id.fl_addr).performClick();
        AddAddrAct addr = AppTest.open(AddAddrAct.class, AppTest.started(order));
        ((EditText) addr.findViewById(R.id.et_nm)).setText("李雷");
        ((EditText) addr.findViewById(R.id.et_phone)).setText("13800060202");
        ((EditText) addr.findViewById(R.id.et_addr)).setText("北京市海淀区1号");
        addr.findViewById(R.id.tv_commit).performClick();
        AppTest.waitFor("the address chosen", () -> "李雷".equals(((TextView) order.findViewById(R.id.tv_addr_nm)).getText().toString()));

        order.findViewById(R.id.fl_cnt).performClick();
        AlertDialog count = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.et_cnt)).setText("2");
        count.findViewById(R.id.tv_confirm).performClick();

        order.findViewById(R.id.tv_commit).performClick();
        Intent pay = AppTest.started(order);
        assertEquals(PaymentChannelAct.class.getName(), pay.getComponent().getClassName());
        Payment payment = (Payment) pay.getSerializableExtra("payData");
        assertTrue(payment.getOc() != null);
        assertEquals("19.8", payment.getAmount());
        // the unpaid order: in my orders page, and the badge on the mine tab
        assertTrue(AppTest.page(backend.BackendServer.baseUrl() + "/god/order/myOrder?access_token=" + token()).contains("山地苹果 10斤装 ×2"));
        com.zendavel.qm666888.act.my.MineFmt mine = AppTest.mineTab();
        AppTest.waitFor("the orders badge", () -> mine.getView().findViewById(R.id.iv_order_new).getVisibility() == android.view.View.VISIBLE);
    }

    private static void submitRefused(CreateGoodsAct create, String why) {
        create.findViewById(R.id.tv_summit).performClick();
        assertEquals(why, toast());
    }

    @Test
    public void theCreateScreenRefusesAnIncompleteOrInconsistentProduct() throws Exception {
        CreateGoodsAct create = created("13800060203");
        type(create, R.id.et_max, "11");
        submitRefused(create, "每次限购数不能大于库存");
        type(create, R.id.et_max, "2");
        type(create, R.id.et_count_id, "10000");
        submitRefused(create, "你输入的限量大于9999，超过了你的权限，请联系客服！");
        type(create, R.id.et_count_id, "10");
        type(create, R.id.et_amount_id, "."); // a price begun with its point
        submitRefused(create, "促销品的特价不能为0");
        type(create, R.id.et_change, "0"); // a chance begun with a zero, then a lone point
        type(create, R.id.et_change, ".");
        assertEquals("，约0.0%", ((TextView) create.findViewById(R.id.tv_cnt_sign_c)).getText().toString());
        type(create, R.id.et_change, "1");
        type(create, R.id.et_amount_id, "29.9");
        submitRefused(create, "促销品特价不能大于原价");
        type(create, R.id.et_amount_id, "9.9");
        create.findViewById(R.id.ll_un_express).performClick();
        type(create, R.id.et_rule, "");
        submitRefused(create, "请输入促销品的兑换规则");
        type(create, R.id.et_rule, "到店出示二维码兑换");
        create.findViewById(R.id.iv_check).performClick();
        submitRefused(create, "请阅读并同意《关于促销品的平台公约》");

        CreateGoodsAct empty = createScreen();
        submitRefused(empty, "请选择促销品派发方式");
        empty.findViewById(R.id.ll_express).performClick();
        submitRefused(empty, "请上传促销品主图");
        assertTrue(AppTest.postAsMe("/god/promotion/getAviableProdsByOid")
                .getAsJsonArray("prods").size() == 0);
    }

    @Test
    public void theRulesPageOpensOnceAtATimeAndShowsThePlatformRules() throws Exception {
        AppTest.login("13800060204");
        CreateGoodsAct create = createScreen();
        create.findViewById(R.id.ll_check).performClick();
        Intent rules = AppTest.started(create);
        create.findViewById(R.id.ll_check).performClick();
        assertEquals(null, shadowOf(create).getNextStartedActivity());

        ShowRuleViewAct page = AppTest.open(ShowRuleViewAct.class, rules);
        assertTrue(((TextView) page.findViewById(R.id.tv_con)).getText().toString().startsWith("促销品的平台公约"));
        page.findViewById(R.id.ll_back).performClick();
        assertTrue(page.isFinishing());
        create.findViewById(R.id.ll_check).performClick();
        assertEquals(ShowRuleViewAct.class.getName(), AppTest.started(create).getComponent().getClassName());
    }

    /** A product of the logged-in user, kept by the backend as the create screen would send it. */
    static ProdsModel stored(String tp, String types) throws Exception {
        AppTest.postAsMe("/god/promotion/addProd", "nm", "茶叶",
                "cnt", "5", "price", "20", "oPrice", "30", "tp", tp, "types", types, "maxLimit", "2", "chance", "1");
        return product();
    }

    @Test
    public void anOrderNeedsAnAddressForMailedGoodsAndAChosenType() throws Exception {
        AppTest.login("13800060205");
        GoodsOrderAct order = orderScreen(stored("S", "[\"红茶\",\"绿茶\"]"));
        order.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写收货地址", toast());

        // a redeemed product ("R") has no address, only its type to choose
        order = orderScreen(stored("R", "[\"红茶\"]"));
        assertEquals(android.view.View.GONE, order.findViewById(R.id.fl_addr).getVisibility());
        order.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择促销品分类", toast());
        AppTest.tapText(order, "红茶", false);
        order.findViewById(R.id.tv_commit).performClick();
        assertEquals(PaymentChannelAct.class.getName(), AppTest.started(order).getComponent().getClassName());
    }

    @Test
    public void addressesAreCheckedSavedListedChosenAndDeleted() throws Exception {
        AppTest.login("13800060206");
        AddressAct list = AppTest.open(AddressAct.class, new Intent(MyApp.getInstance(), AddressAct.class).putExtra("type", "mine"));
        list.findViewById(R.id.tv_add_address).performClick();
        AddAddrAct add = AppTest.open(AddAddrAct.class, AppTest.started(list));
        ((EditText) add.findViewById(R.id.et_nm)).setText("欧阳小明同学");
        ((EditText) add.findViewById(R.id.et_phone)).setText("1380006");
        ((EditText) add.findViewById(R.id.et_addr)).setText("上海市1号");
        add.findViewById(R.id.tv_commit).performClick();
        assertEquals("收件人名字不能超过5个中文字", toast());
        ((EditText) add.findViewById(R.id.et_nm)).setText("韩梅梅");
        add.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入正确电话号码", toast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800060207");
        add.findViewById(R.id.tv_commit).performClick();
        AppTest.waitFor("the address saved", add::isFinishing);
        RecyclerView open = list.findViewById(R.id.lv_addr);
        AppTest.waitFor("the new address in the open list", () -> open.getAdapter().getItemCount() == 1);

        // a list left before the deletion hears no more of it
        org.robolectric.android.controller.ActivityController<AddressAct> left = org.robolectric.Robolectric
                .buildActivity(AddressAct.class, list.getIntent()).setup();
        RecyclerView leftRows = left.get().findViewById(R.id.lv_addr);
        AppTest.waitFor("the address listed", () -> leftRows.getAdapter().getItemCount() == 1);
        left.pause().stop().destroy();
        list = AppTest.open(AddressAct.class, new Intent(MyApp.getInstance(), AddressAct.class).putExtra("type", "mine"));
        RecyclerView rows = list.findViewById(R.id.lv_addr);
        AppTest.waitFor("the address listed", () -> rows.getAdapter().getItemCount() == 1);
        AppTest.idle();
        assertTrue(AppTest.describe(list).contains("韩梅梅"));
        list.findViewById(R.id.tv_right).performClick(); // manage
        AppTest.idle();
        rows.getChildAt(0).findViewById(R.id.ll_del).performClick();
        AppTest.waitFor("the address deleted", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, AppTest.postAsMe("/god/prodAddr/613733")
                .getAsJsonArray("addrs").size());
        assertEquals(1, leftRows.getAdapter().getItemCount());
    }
}
