/*
 * Drives the car-list web screen (CarListActivity) and the coupon screen under Robolectric,
 * checking what the app loads into the WebView and what it calls back into the page. Each car test
 * builds the list with the same search extras through carList, plays the page's part by invoking
 * its JavaScript bridge through js, then waits on the last loaded URL to see the javascript:
 * callback the app sent. The payment tests cover Alipay and WeChat outcomes, including the
 * broadcast from WXPayEntryActivity and the orderPayFinish report to the server. Other tests cover
 * handing out the token after login, a failed share and the coupon tabs.
 */
package com.solvador.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PermissionInfo;

import com.alipay.sdk.app.PayTask;
import com.solvador.app.activities.CarListActivity;
import com.solvador.app.activities.CouponActivity;
import com.solvador.app.activities.LoginActivity2;
import com.solvador.app.activities.RentCarActivity;
import com.solvador.app.application.UserSp;
import com.solvador.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CarPagesTest extends ScreenFlowTest {

    /**
     * Pickup and return times are seven days apart (05-01 to 05-08), matching the days extra of 7
     * that carList passes, and the first test expects the page loaded with exactly this URL.
     */
    private static final String LIST = H5 + "car/list.html?pl=JP-TY-01&rl=JP-TY-01&pt=2031-05-01T10:00&rt=2031-05-08T10:00&pstype=1&rstype=1";

    /** The car list as RentCarActivity's search hands it over. */
    private static ActivityController<CarListActivity> carList() {
        // setup() runs the activity through create, start and resume, so the WebView has already
        // loaded LIST. The place and date extras fill the top bar, and days becomes the "共7天"
        // label.
        return Robolectric.buildActivity(CarListActivity.class, new Intent()
                .putExtra("url", LIST).putExtra("getCarPlace", "东京").putExtra("returnCarPlace", "东京")
                .putExtra("getCarDate", "05-01 10:00").putExtra("returnCarDate", "05-08 10:00").putExtra("days", 7)).setup();
    }

    /**
     * The app answers the page by loading javascript: URLs, so the last loaded URL is what the
     * page was told. The assert after the wait fails the test with the actual URL if the wait
     * ended without a match.
     */
    private static void pageHears(ActivityController<CarListActivity> page, String script) {
        waitFor(() -> script.equals(lastUrl(page.get())));
        assertEquals(script, lastUrl(page.get()));
    }

    @Test
    public void carListLoadsThePageAndReloadsAfterAChangedSearch() {
        ActivityController<CarListActivity> page = carList();
        assertEquals(LIST, lastUrl(page.get()));
        assertEquals("东京", text(page.get(), R.id.star_city_tv1));
        assertEquals("05-08 10:00", text(page.get(), R.id.start_time_tv4));
        assertEquals("共7天", text(page.get(), R.id.webview_topbar_time_tv));

        // Asks for a new search whose return time is 2031-05-03. The list is expected to open
        // RentCarActivity for a result, and the search click there sends that result back.
        js(page.get(), "changePoi", "{\"pstype\":\"1\",\"rstype\":\"1\",\"pl\":\"JP-TY-01\",\"rl\":\"JP-TY-01\","
                + "\"pt\":\"2031-05-01 10:00\",\"rt\":\"2031-05-03 10:00\",\"pc\":\"东京\",\"rc\":\"东京\",\"pn\":\"东京湾机场店\","
                + "\"rn\":\"东京湾机场店\",\"pnE\":\"Tokyo Bay Airport Desk\",\"rnE\":\"Tokyo Bay Airport Desk\",\"pcd\":\"201\",\"rcd\":\"201\"}");
        IntentForResult change = forResult(page.get());
        ActivityController<RentCarActivity> rent = open(page, change.intent, RentCarActivity.class);
        rent.get().findViewById(R.id.bt_search_rentcar).performClick();
        back(page, change, rent);
        // The result rebuilds the list URL, turning "2031-05-03 10:00" into 2031-05-03T10:00. From
        // 05-01 to 05-03 is 2 days, which gives "共2天".
        assertEquals(H5 + "car/list.html?pl=JP-TY-01&rl=JP-TY-01&pt=2031-05-01T10:00&rt=2031-05-03T10:00&pstype=1&rstype=1",
                lastUrl(page.get()));
        assertEquals("共2天", text(page.get(), R.id.webview_topbar_time_tv));
    }

    @Test
    public void unpaidAlipayAndWeChatPaymentsTellThePageItFailed() {
        ActivityController<CarListActivity> page = carList();
        // No Alipay result status is set here, so the payment ends unpaid and the page is told
        // PaySuccess(0).
        js(page.get(), "mobilePay", "{\"payType\":\"1\",\"url\":\"alipay-order-R1001\",\"orderId\":\"R1001\"}");
        pageHears(page, "javascript:PaySuccess(0)");
        // Reloading LIST replaces the first callback as the last URL; without it the second wait
        // would match the first payment's PaySuccess(0) at once.
        webView(page.get()).loadUrl(LIST);
        // For payType 2 the url field carries WeChat's pay parameters as a JSON string inside the
        // JSON, so it is escaped once for that string and once for Java.
        js(page.get(), "mobilePay", "{\"payType\":\"2\",\"orderId\":\"R1001\",\"url\":\"{\\\"partnerid\\\":\\\"p1\\\","
                + "\\\"prepayid\\\":\\\"wx-R1001\\\",\\\"noncestr\\\":\\\"n\\\",\\\"timestamp\\\":\\\"1\\\",\\\"package\\\":\\\"Sign=WXPay\\\",\\\"sign\\\":\\\"s\\\"}\"}");
        pageHears(page, "javascript:PaySuccess(0)");
    }

    @Test
    public void weChatPayResultIsToldToTheCarList() throws Exception {
        ActivityController<CarListActivity> page = carList();
        // Only an app signed like this one may tell the page how a payment ended
        for (ShadowApplication.Wrapper receiver : shadowOf(page.get().getApplication()).getRegisteredReceivers()) {
            // Each receiver registered for the WeChat result action must require WXPAY_PERMISSION
            // to send to it.
            if (receiver.intentFilter.hasAction(CarListActivity.WXPAY_RECEIVER)) {
                assertEquals(CarListActivity.WXPAY_PERMISSION, receiver.broadcastPermission);
            }
        }
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, page.get().getPackageManager()
                .getPermissionInfo(CarListActivity.WXPAY_PERMISSION, 0).getProtection());
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // Starting WXPayEntryActivity with a PayResp whose errCode is ERR_OK must reach the open
        // list as PaySuccess(1).
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, paid)).setup();
        pageHears(page, "javascript:PaySuccess(1)");
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled payment must then turn the page's last callback from PaySuccess(1) to
        // PaySuccess(0), so this wait cannot pass on the earlier callback.
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, cancelled)).setup();
        pageHears(page, "javascript:PaySuccess(0)");
    }

    @Test
    public void paidAlipayOrderIsReported() {
        // The status is static on PayTask and holds for every payment until it is reset, so the
        // finally block sets it back to null for later tests.
        PayTask.setResultStatus("9000");
        try {
            ActivityController<CarListActivity> page = carList();
            // Earlier orderPayFinish reports are counted so the checks below read only the report
            // this payment adds, at index reported.
            int reported = server.reports("orderPayFinish").size();
            js(page.get(), "mobilePay", "{\"payType\":\"1\",\"url\":\"alipay-order-R1001\",\"orderId\":\"R1001\"}");
            pageHears(page, "javascript:PaySuccess(1)");
            waitFor(() -> server.reports("orderPayFinish").size() > reported);
            assertEquals("R1001", server.reports("orderPayFinish").get(reported).getString("orderNo"));
        } finally {
            PayTask.setResultStatus(null);
        }
    }

    @Test
    public void pageGetsTheTokenOnlyAfterLogin() {
        ActivityController<CarListActivity> page = carList();
        // Without a signed-in user, getAppToken opens LoginActivity2 instead of answering the
        // page.
        js(page.get(), "getAppToken");
        assertEquals(LoginActivity2.class.getName(), nextStarted(page.get()).getComponent().getClassName());
        // The page's window:HZC:LOGIN URL is caught by the WebViewClient and also opens login.
        shadowOf(webView(page.get())).getWebViewClient().shouldOverrideUrlLoading(webView(page.get()), "window:HZC:LOGIN");
        assertEquals(LoginActivity2.class.getName(), nextStarted(page.get()).getComponent().getClassName());

        signIn(TEST_MOBILE);
        String token = UserSp.getInstance().getToken();
        js(page.get(), "getAppToken");
        // Once signed in, the same call answers with the stored token passed to setAppToken as a
        // quoted string.
        pageHears(page, "javascript:setAppToken('" + token + "')");
    }

    @Test
    public void failedShareIsToldToThePage() {
        ActivityController<CarListActivity> page = carList();
        js(page.get(), "socialShare", "{\"title\":\"东京租车\",\"content\":\"7天\",\"linkurl\":\"" + LIST + "\"}");
        Dialog share = ShadowDialog.getLatestDialog();
        // Picking WeChat in the share dialog opened by socialShare must end with shareSuccess(0)
        // sent to the page.
        share.findViewById(R.id.iv_share_weixin).performClick();
        pageHears(page, "javascript:shareSuccess(0)");
    }

    @Test
    public void couponTabsLoadTheirLists() {
        ActivityController<CouponActivity> coupons = Robolectric.buildActivity(CouponActivity.class).setup();
        assertEquals(H5 + "coupon/rent.html", lastUrl(coupons.get()));
        coupons.get().findViewById(R.id.rb_transfer_coupon).performClick();
        // The transfer tab's list lies outside H5 on the local server, so its URL is written out
        // in full.
        assertEquals("http://127.0.0.1:8765/transfer/coupon/list.html", lastUrl(coupons.get()));
        coupons.get().findViewById(R.id.rb_rent_coupon).performClick();
        assertEquals(H5 + "coupon/rent.html", lastUrl(coupons.get()));

        String share = "{\"title\":\"租车券\",\"content\":\"c\",\"linkurl\":\"" + H5 + "coupon/rent.html\"}";
        js(coupons.get(), "bookPage");
        assertEquals(RentCarActivity.class.getName(), nextStarted(coupons.get()).getComponent().getClassName());
        js(coupons.get(), "socialShare", share);
        // Dismissing this dialog means a dialog shown by a later socialShare would be a new one.
        ShadowDialog.getLatestDialog().dismiss();
        // Once an outside page is loaded, bookPage and socialShare must do nothing. No activity
        // starts, and the latest dialog is still the dismissed one, so it is not showing.
        webView(coupons.get()).loadUrl("https://example.com/offer.html");
        js(coupons.get(), "bookPage");
        js(coupons.get(), "socialShare", share);
        assertNull("an outside page opens nothing", shadowOf(coupons.get()).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
