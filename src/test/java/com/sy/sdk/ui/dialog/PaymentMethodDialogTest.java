/*
 * Robolectric tests that drive PaymentMethodDialog through its presenter and HttpManager against a
 * local OrderServer, so the form fields the dialog sends can be read back from the order page the
 * server returns. Each test opens a new activity and dialog for a stored user, finds widgets by
 * resource name, switches pages through the radio group and clicks. It then polls the main looper
 * until a toast, a text change or the pay web dialog appears. BTSDKConstants is static and the
 * server is shared, so showPlatform is reset before each test and the server is started only once.
 */
package com.sy.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.server.OrderServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodDialogTest {
    private static final int PORT = 18085; // the string resource sy_sdk_server
    private static HttpServer server;
    private Activity activity;
    private PaymentMethodDialog dialog;

    @Before
    public void startServer() throws Exception {
        // The server is started lazily and kept for the whole class; refusedAndFailedOrdersShowWhy
        // stops and restarts it.
        if (server == null) {
            server = OrderServer.start(PORT);
        }
        // Two tests set showPlatform to true, so it is reset here to keep the platform coin option
        // hidden by default.
        BTSDKConstants.showPlatform = false;
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the field makes a later run of this class in the same JVM start a fresh server.
        server.stop(0);
        server = null;
    }

    /** Opens the dialog as the README's example does, for a user stored where the SDK's login keeps it. */
    private void open(float amount, float origPrice, String userId) {
        // Idling once lets the dialog's first main-thread work run; replies still in flight are
        // awaited by the tests themselves.
        show(amount, origPrice, userId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the dialog without running the main looper, so it takes no server reply yet. */
    private void show(float amount, float origPrice, String userId) {
        // A new host activity for each open, so no dialog from an earlier open is in the way.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The user is written before the dialog exists because its view creation and requests read
        // it, and commit writes synchronously. An empty userId makes the dialog treat the user as
        // logged out.
        activity.getSharedPreferences("btwan_user", 0).edit().putString("userName", "tester")
                .putString("userId", userId).commit();
        PayParams payParams = new PayParams();
        payParams.setAmount(amount);
        payParams.setOrigPrice(origPrice);
        payParams.setProductID("p1");
        payParams.setRoleID("r9");
        // Every test uses pay mode 1.
        dialog = PaymentMethodDialog.newInstance(payParams, 1);
        dialog.show(activity.getFragmentManager(), "pay");
        // Runs the show transaction now, so onCreateView has set the pager, radio group and close
        // view before any lookup.
        activity.getFragmentManager().executePendingTransactions();
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The view named in the first page that has it and whose pay button, if asked, reads payText. */
    private <T extends View> T find(String name, String payText) {
        ViewGroup pager = dialog.viewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView pay = page.findViewById(id("id_alipay_wechat_pay"));
            if (page.findViewById(id(name)) != null && (payText == null || pay.getText().toString().equals(payText))) {
                return page.findViewById(id(name));
            }
        }
        throw new AssertionError(name + " not on a page");
    }

    private void pick(String radio) throws InterruptedException {
        // A second check inside that window would be ignored.
        Thread.sleep(110); // the radio group's throttleFirst
        dialog.radioGroup().check(id(radio));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds. Each round idles the main looper so
        // results posted from HttpManager's worker thread are delivered.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the pay web dialog and returns the page of the order it loads. */
    private String orderPage() throws Exception {
        // The payment dialog is gone once the web dialog is up, so both conditions together mark
        // the order as placed.
        await(() -> ShadowDialog.getLatestDialog() != null && !dialog.isAdded());
        Dialog web = ShadowDialog.getLatestDialog();
        ViewGroup content = web.findViewById(android.R.id.content);
        // The WebView is the only view set as the dialog's content. Its last URL is fetched
        // directly to read the order as the server stored it.
        String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void opensOnAlipayAndSwitchesPages() throws Exception {
        // origPrice 0 hides the discount line, and showPlatform false hides the platform coin
        // radio.
        open(6, 0, "1001");
        ViewPager pager = dialog.viewPager();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("充值账号:tester", this.<TextView>find("id_alipy_wechat_account", "支付宝支付").getText().toString());
        assertEquals("充值金额:6.00元", this.<TextView>find("id_alipy_wechat_amount", "支付宝支付").getText().toString());
        assertEquals(View.GONE, find("id_alipy_wechat_dis", "支付宝支付").getVisibility());
        assertEquals(View.GONE, dialog.radioGroup().findViewById(id("id_payment_method_lucky_coin")).getVisibility());
        String[] radios = {"id_payment_method_wecat", "id_payment_method_qq", "id_payment_method_phone",
                "id_payment_method_alipay"};
        // Page indexes follow the radios: id_payment_method_alipay 0, wecat 1, qq 2, phone 3. The
        // platform coin page, when shown, is 4.
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < radios.length; i++) {
            pick(radios[i]);
            assertEquals(pages[i], pager.getCurrentItem());
        }
        assertEquals(4, pager.getAdapter().getCount());
        // The close button removes the dialog from the fragment manager.
        dialog.closeView().performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());

        // With origPrice 10 and amount 6 the original price shows, and the discount is 6 / 10 × 10
        // = 6.0.
        open(6, 10, "1001");
        TextView orig = find("id_alipy_wechat_origPrice", "支付宝支付");
        assertEquals(View.VISIBLE, orig.getVisibility());
        assertEquals("原价:10.00元", orig.getText().toString());
        assertEquals("折扣: 6.0折", this.<TextView>find("id_alipy_wechat_dis", "支付宝支付").getText().toString());
    }

    @Test
    public void payButtonsSendTheirTypes() throws Exception {
        // Each row holds the page radio, the button id, that page's pay button text, and the
        // payType the order must carry. The pay button and the QR button give different types,
        // such as 2 and 1 on the first page.
        String[][] buttons = {{"id_payment_method_alipay", "id_alipay_wechat_pay", "支付宝支付", "2"},
                {"id_payment_method_alipay", "id_alipay_wechat_qr", "支付宝支付", "1"},
                {"id_payment_method_wecat", "id_alipay_wechat_pay", "微信支付", "4"},
                {"id_payment_method_wecat", "id_alipay_wechat_qr", "微信支付", "3"},
                {"id_payment_method_qq", "id_alipay_wechat_pay", "财付通支付", "6"}};
        for (String[] button : buttons) {
            // Each row needs a new dialog, since a placed order closes the dialog.
            open(6, 0, "1001");
            pick(button[0]);
            find(button[1], button[2]).performClick();
            String order = orderPage();
            // The order page lists one field per line, so payType is checked together with the
            // amount line that follows it.
            assertTrue(order, order.contains("unpaid") && order.contains("payType=" + button[3] + "\namount=6.0"));
        }
    }

    @Test
    public void refusedAndFailedOrdersShowWhy() throws Exception {
        // With an empty userId the order is refused on the device with a toast, and the dialog
        // stays open.
        open(6, 0, "");
        find("id_alipay_wechat_pay", "支付宝支付").performClick();
        awaitToast("用户未登录");
        assertTrue(dialog.isAdded());

        // With the server down, the order ends in 网络错误 and the coin count cannot be fetched
        // either.
        server.stop(0);
        try {
            BTSDKConstants.showPlatform = true;
            BTSDKConstants.setPlatformCoin(70);
            open(6, 0, "1001");
            find("id_alipay_wechat_pay", "支付宝支付").performClick();
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络错误"));
            pick("id_payment_method_lucky_coin");
            // the coin count that could not be fetched stays the cached one
            assertEquals("您的平台币:70个", this.<TextView>find("id_lucky_coin_lucky_coin", null).getText().toString());
            assertEquals("平台币支付", this.<TextView>find("id_lucky_coin_pay", null).getText().toString());
        } finally {
            // The server is restarted even when an assertion fails, so later tests and stopServer
            // still find one.
            server = OrderServer.start(PORT);
        }
    }

    /**
     * The face value is clicked first, then the type is checked, then the card fields are filled.
     * Changing the type after the click can reset the picked value, and the cards table relies on
     * that.
     */
    private void submitCard(String type, int position, String num, String pwd) throws InterruptedException {
        RadioGroup types = find("id_rechargeable_card_type_radiogroup", null);
        GridView grid = find("id_rechargeable_card_gridView", null);
        grid.performItemClick(null, position, position);
        types.check(id(type));
        this.<EditText>find("id_rechargeable_card_cardNum", null).setText(num);
        this.<EditText>find("id_rechargeable_card_cardPwd", null).setText(pwd);
        Thread.sleep(1010); // the card button's throttleFirst
        find("id_rechargeable_card_recharge_now", null).performClick();
    }

    @Test
    public void rechargeableCardIsCheckedThenSent() throws Exception {
        // Amount 20 lets the checks fire in order: an empty number, then an empty password, then a
        // first face value below 20. Each ends in a toast, and the dialog stays open.
        open(20, 0, "1001");
        pick("id_payment_method_phone");
        submitCard("id_rechargeable_card_type_CMCC", 0, "", "p");
        assertEquals("请输入充值卡账号", ShadowToast.getTextOfLatestToast());
        submitCard("id_rechargeable_card_type_CMCC", 0, "123", "");
        assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
        submitCard("id_rechargeable_card_type_CMCC", 0, "123", "456");
        assertEquals("充值卡面额不能小于充值金额", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());

        // type, face value picked (500 is reset to the first one when the type changes after it), code, value sent
        String[][] cards = {{"id_rechargeable_card_type_CMCC", "7", "7", "500"},
                {"id_rechargeable_card_type_WCDMA", "7", "9", "10"},
                {"id_rechargeable_card_type_CDMA", "6", "8", "300"}};
        // A sent card order closes the dialog, so each row opens a new one; 发起成功 is the toast for
        // a card order that was placed.
        for (String[] card : cards) {
            open(6, 0, "1001");
            pick("id_payment_method_phone");
            // The CDMA type is checked first so the grid already holds its seven values when
            // position 6 is clicked; checking the same type again in submitCard then changes
            // nothing.
            if (card[0].endsWith("_CDMA")) {
                this.<RadioGroup>find("id_rechargeable_card_type_radiogroup", null).check(id(card[0]));
                assertEquals(7, this.<GridView>find("id_rechargeable_card_gridView", null).getAdapter().getCount());
            }
            submitCard(card[0], Integer.parseInt(card[1]), "123", "456");
            String order = orderPage();
            assertEquals("发起成功", ShadowToast.getTextOfLatestToast());
            assertTrue(order, order.contains("payType=" + card[2] + "\namount=6.0\ndenomination=" + card[3] + "\n"));
        }

        // With no userId, the card order ends in the status-0 failure toast, which is awaited
        // because it comes after the click.
        open(6, 0, "");
        pick("id_payment_method_phone");
        submitCard("id_rechargeable_card_type_CMCC", 0, "123", "456");
        awaitToast("支付失败，状态码: 0");
    }

    @Test
    public void platformCoinPaysOnlyWithEnoughCoins() throws Exception {
        // A cached count of 0 means any count shown must come from the server: user 1002 has 5
        // coins and user 1001 has 100.
        BTSDKConstants.showPlatform = true;
        BTSDKConstants.setPlatformCoin(0);
        open(6, 0, "1002");
        pick("id_payment_method_lucky_coin");
        assertEquals(4, dialog.viewPager().getCurrentItem());
        TextView coins = find("id_lucky_coin_lucky_coin", null);
        await(() -> coins.getText().toString().equals("您的平台币:5个"));
        TextView pay = find("id_lucky_coin_pay", null);
        // 5 coins against an amount of 6 disables the button and relabels it.
        assertEquals("平台币不足", pay.getText().toString());
        assertFalse(pay.isClickable());

        open(6, 0, "1001");
        pick("id_payment_method_lucky_coin");
        TextView coins2 = find("id_lucky_coin_lucky_coin", null);
        await(() -> coins2.getText().toString().equals("您的平台币:100个"));
        TextView pay2 = find("id_lucky_coin_pay", null);
        assertEquals("平台币支付", pay2.getText().toString());
        pay2.performClick();
        // Platform coin orders carry payType 10.
        assertTrue(orderPage().contains("payType=10\n"));

        // a count that comes back after the dialog has closed is only stored
        show(6, 0, "1002");
        dialog.closeView().performClick();
        Thread.sleep(200); // the reply and destroy's clearing, before the main looper runs again
        // The stored count becomes 5 even though the dialog is gone.
        await(() -> BTSDKConstants.getPlatformCoin() == 5);
    }
}
