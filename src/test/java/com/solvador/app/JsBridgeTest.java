/*
 * Tests for the "AndroidCall" bridge, run on the orders page that the parent class opens as web
 * and wv. Each test calls bridge methods by name through js. Some tests check the JavaScript the
 * app loads back in reply, read with last or heard. Others check the screens, toasts and library
 * calls the app makes instead. Some libraries here keep their results or calls in static fields,
 * so unpaid resets the pay results after each test and tests compare call lists from the size
 * taken before they act.
 */
package com.solvador.app;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.xiaoneng.uiapi.Ntalker;

import com.alipay.sdk.app.PayTask;
import com.solvador.app.activities.PocketBookListActivity;
import com.solvador.app.activities.RentCarActivity;
import com.solvador.app.activities.SpotViewPagerActivity;
import com.solvador.app.activities.TakePhoteActivity;
import com.solvador.app.activities.TimesSquareActivity;
import com.solvador.app.activities.TimesSquareReturnActivity;
import com.solvador.app.activities.TouchImageviewActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.utils.FileUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.solvador.app.WebViewTest.heard;
import static com.solvador.app.WebViewTest.js;
import static com.solvador.app.WebViewTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the page asks of the app through "AndroidCall", and what it hears back.
 */
public class JsBridgeTest extends AppTest.OnOrdersPage {

    @After
    public void unpaid() {
        PayTask.setResultStatus(null);
        UPPayAssistEx.setPayResult(null);
    }

    @Test
    public void everyWayToPayAnswersUnpaid() {
        // With no result status set, payType 1 fails: the page hears PaySuccess(0) and a failure
        // toast is shown.
        js(wv, "mobilePay", "{\"payType\":\"1\",\"url\":\"partner=p&out_trade_no=R1001\",\"OrderId\":\"R1001\"}");
        waitFor(() -> "javascript:PaySuccess(0)".equals(last(wv)));
        assertEquals("javascript:PaySuccess(0)", last(wv));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        js(wv, "mobilePay", "{\"payType\":\"2\",\"OrderId\":\"R1001\",\"url\":\"{\\\"partnerid\\\":\\\"1900\\\","
                + "\\\"prepayid\\\":\\\"wx01\\\",\\\"noncestr\\\":\\\"n1\\\",\\\"timestamp\\\":\\\"1700000000\\\","
                + "\\\"package\\\":\\\"Sign=WXPay\\\",\\\"sign\\\":\\\"s1\\\"}\"}");
        // payType 2 carries its order fields as a JSON string inside "url". It must give a second
        // PaySuccess(0), which is counted over everything the page has heard because the last
        // reply alone cannot tell the two answers apart.
        assertEquals(2, heard(wv).stream().filter("javascript:PaySuccess(0)"::equals).count());

        js(wv, "mobilePay", "{\"payType\":\"5\",\"tn\":\"TN1001\",\"OrderId\":\"R1001\"}");
        // payType 5 and payType 4 answer on a later step of the scheduler, so time is advanced
        // before the toast or the reply is read.
        advance(10);
        assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
        UPPayAssistEx.setPayResult("fail");
        js(wv, "mobilePay", "{\"payType\":\"4\",\"tn\":\"TN1001\",\"payTypeNo\":\"02\",\"OrderId\":\"R1001\"}");
        advance(10);
        assertEquals("javascript:AndroidPayResult({\"message\":\"支付失败！\",\"result\":\"0\"})", last(wv));

        js(wv, "isApplePayAvailable");
        advance(10);
        assertEquals("javascript:ApplePayAvailable(0)", last(wv));
    }

    @Test
    public void paidOrderIsReported() {
        // A result status of "9000" makes the payType 1 payment succeed: the page hears
        // PaySuccess(1) and a success toast is shown.
        PayTask.setResultStatus("9000");
        js(wv, "mobilePay", "{\"payType\":\"1\",\"url\":\"partner=p&out_trade_no=R1001\",\"OrderId\":\"R1001\"}");
        waitFor(() -> "javascript:PaySuccess(1)".equals(last(wv)));
        assertEquals("javascript:PaySuccess(1)", last(wv));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        js(wv, "uploadOrderinfo", "{\"orderId\":\"R1001\"}");
        // The order report goes to the backend in the background, and it arrives as orderPayFinish
        // with the id under "orderNo".
        waitFor(() -> !server.reports("orderPayFinish").isEmpty());
        assertEquals("R1001", server.reports("orderPayFinish").get(0).getString("orderNo"));

        js(wv, "AppAnalysisOrder", "{\"orderId\":\"R1001\",\"total\":\"2380\",\"unitPrice\":\"476\",\"amount\":\"5\","
                + "\"category\":\"car\",\"name\":\"Compact\",\"account\":\"P000001\",\"payType\":\"alipay\"}");
        js(wv, "AppAnalysisPlaceOrder", "{\"OrderId\":\"R1001\",\"Total\":2380,\"UnitPrice\":476,\"Amount\":5,"
                + "\"Category\":\"car\",\"Name\":\"Compact\",\"Account\":\"P000001\"}");
        // The two analytics calls are recorded in order, so onPay is second from last and
        // onPlaceOrder is last. The total, sent as the string "2380", is recorded as the int 2380.
        Object[] pay = TalkingDataAppCpa.calls.get(TalkingDataAppCpa.calls.size() - 2);
        assertEquals("onPay", pay[0]);
        assertEquals("R1001", pay[2]);
        assertEquals(2380, pay[3]);
        assertEquals("onPlaceOrder", TalkingDataAppCpa.calls.get(TalkingDataAppCpa.calls.size() - 1)[0]);
    }

    @Test
    public void pickedTimesGoBackToThePage() {
        // The title is set to the one the title bar's days button answers to, and the click must
        // then load changeDate.
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "车辆详情");
        web.findViewById(R.id.fl_carlist_title_days).performClick();
        assertEquals("javascript:changeDate()", last(wv));

        String pickup = at(10, "10:00");
        // The pickup time in the page's format, for example 2030-06-01T10:00, is opened in
        // TimesSquareActivity under REQUEST_CODE_PICKUP_TIME.
        js(wv, "getPickupTime", pickup);
        ShadowActivity.IntentForResult forPickup = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.REQUEST_CODE_PICKUP_TIME, forPickup.requestCode);
        TimesSquareActivity picker = start(forPickup.intent, TimesSquareActivity.class);
        picker.findViewById(R.id.done_button).performClick();
        // The picker's own result code and intent are handed back unchanged. The page must then
        // get the same time string it sent.
        shadowOf(web).receiveResult(forPickup.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("javascript:setPickupTime('" + pickup + "')", last(wv));

        String back = at(15, "10:00");
        // The return picker gets both times as JSON, and the page gets the return time back
        // through setReturnTime.
        js(wv, "getReturnTime", "{\"pickupTime\":\"" + pickup + "\",\"returnTime\":\"" + back + "\"}");
        ShadowActivity.IntentForResult forReturn = shadowOf(web).getNextStartedActivityForResult();
        TimesSquareReturnActivity returnPicker = start(forReturn.intent, TimesSquareReturnActivity.class);
        returnPicker.findViewById(R.id.done_button).performClick();
        shadowOf(web).receiveResult(forReturn.intent, shadowOf(returnPicker).getResultCode(), shadowOf(returnPicker).getResultIntent());
        assertEquals("javascript:setReturnTime('" + back + "')", last(wv));
    }

    @Test
    public void changedPlaceReloadsThePage() {
        // In this JSON the times use a space in place of the "T" that at() produces.
        js(wv, "changePoi", "{\"pstype\":\"1\",\"rstype\":\"1\",\"pl\":\"LAX\",\"rl\":\"SFO\",\"pc\":\"洛杉矶\",\"rc\":\"旧金山\","
                + "\"pn\":\"洛杉矶国际机场\",\"rn\":\"旧金山国际机场\",\"pnE\":\"Los Angeles International Airport\","
                + "\"rnE\":\"San Francisco International Airport\",\"pccode\":\"US\",\"rccode\":\"US\","
                + "\"pt\":\"" + at(10, "10:00").replace('T', ' ') + "\",\"rt\":\"" + at(15, "10:00").replace('T', ' ') + "\"}");
        ShadowActivity.IntentForResult forPlace = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.RESULTCODE_CHANGEPOI, forPlace.requestCode);
        RentCarActivity search = start(forPlace.intent, RentCarActivity.class);
        search.findViewById(R.id.bt_search_rentcar).performClick();
        // The search screen ends with result code 3, which the page's activity takes to mean a
        // changed place.
        assertEquals(3, shadowOf(search).getResultCode());

        shadowOf(web).receiveResult(forPlace.intent, 3, shadowOf(search).getResultIntent());
        String reloaded = shadowOf(wv).getLastLoadedUrl();
        // The page reloads the URL given in the result, and the pickup city label shows the new
        // city.
        assertEquals(shadowOf(search).getResultIntent().getStringExtra("url"), reloaded);
        assertTrue(reloaded, reloaded.contains("SFO"));
        assertEquals("洛杉矶", ((android.widget.TextView) web.findViewById(R.id.star_city_tv1)).getText().toString());
    }

    @Test
    public void photoForThePageComesFromTheCamera() {
        // The camera permission is granted beforehand, so chooser row tv_choose_1 opens
        // TakePhoteActivity directly under RESULTCODE_CAMERA.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        js(wv, "takeCamera");
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.tv_choose_1).performClick();
        ShadowActivity.IntentForResult forPhoto = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(TakePhoteActivity.class.getName(), forPhoto.intent.getComponent().getClassName());
        assertEquals(WebViewActivity.RESULTCODE_CAMERA, forPhoto.requestCode);

        // The photo's URL comes back under CDLIMGURL and reaches the page as a getPhoto call.
        shadowOf(web).receiveResult(forPhoto.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(WebViewActivity.CDLIMGURL, "http://127.0.0.1:8765/uploads/1-cdl.jpg"));
        assertEquals("javascript:getPhoto('http://127.0.0.1:8765/uploads/1-cdl.jpg')", last(wv));
    }

    @Test
    public void imagesOpenTheirViewersAndSave() throws Exception {
        String preview = "{\"curIndex\":1,\"imgs\":[{\"url\":\"http://127.0.0.1:8765/img/a.png\",\"content\":\"A\"},"
                + "{\"url\":\"http://127.0.0.1:8765/img/b.png\",\"content\":\"B\"}]}";
        js(wv, "imgesPreview", preview);
        Intent spots = shadowOf(web).getNextStartedActivity();
        assertEquals(SpotViewPagerActivity.class.getName(), spots.getComponent().getClassName());
        // The preview JSON is passed on unchanged as the "imgesPreview_data" extra.
        assertEquals(preview, spots.getStringExtra("imgesPreview_data"));

        // imageCallBack returns "test android" to the page and opens the touch viewer for the
        // given URL.
        assertEquals("test android", js(wv, "imageCallBack", "http://127.0.0.1:8765/img/a.png"));
        Intent touch = shadowOf(web).getNextStartedActivity();
        assertEquals(TouchImageviewActivity.class.getName(), touch.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/img/a.png", touch.getStringExtra("touchimg_url"));

        File picture = new File(web.getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int before = savedPictures();
        js(wv, "saveFile", "{\"url\":\"file://" + picture.getAbsolutePath() + "\"}");
        // The file is saved in the background, and exactly one new file must appear in the
        // download directory.
        waitFor(() -> savedPictures() > before);
        assertEquals(before + 1, savedPictures());
        assertEquals("图片已存入" + FileUtils.getDownloadDir(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageHandsOnToTheSystemAndOtherScreens() {
        js(wv, "dialServicePhone", "4006000000");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4006000000", dial.getDataString());

        js(wv, "copy2Clipboard", "BW-55120");
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BW-55120", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        js(wv, "goOuterBrowser", "https://example.com/terms");
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/terms", browser.getDataString());

        js(wv, "downAppInMarket", "com.example.maps");
        // With no app-market app present, downAppInMarket only shows a toast.
        assertEquals("您尚未安装应用市场！", ShadowToast.getTextOfLatestToast());

        int chats = Ntalker.chats.size();
        js(wv, "hzcHelper");
        // Ntalker.chats records each chat that is opened, and entry 2 of the new record holds the
        // title.
        assertEquals(chats + 1, Ntalker.chats.size());
        assertEquals("在线客服", Ntalker.chats.get(chats)[2]);

        js(wv, "goPocketBook");
        assertEquals(PocketBookListActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        js(wv, "fetchAppHeader");
        // The header JSON sent back includes the client version "cver".
        assertTrue(last(wv), last(wv).startsWith("javascript:setAppHeader('{") && last(wv).contains("\"cver\":\"4.10.2\""));
        int heard = heard(wv).size();
        // Once an outside page has started loading, fetchAppHeader sends nothing, so the count of
        // replies the page has heard stays the same.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, "https://example.com/terms", null);
        js(wv, "fetchAppHeader");
        assertEquals("an outside page gets no header", heard, heard(wv).size());

        // "2" opens the main screen on tab 2 and leaves this page open, while "-1" finishes this
        // page.
        js(wv, "goBack2Main", "2");
        Intent main = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, BaseApplication.getApplication().getMainCurrentItem());
        assertTrue(!web.isFinishing());

        js(wv, "goBack2Main", "-1");
        assertTrue(web.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** The page's form of a time days from now, e.g. 2030-06-01T10:00. */
    private static String at(int days, String time) {
        // The days are multiplied in long arithmetic, so large counts cannot overflow an int. For
        // example, 10 days adds 864,000,000 ms. Only the date is formatted, in the default time
        // zone, and the time is appended after "T" as given.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L)) + "T" + time;
    }

    private static int savedPictures() {
        String[] names = new File(FileUtils.getDownloadDir()).list();
        // A missing download directory lists as null and is counted as zero files.
        return names == null ? 0 : names.length;
    }
}
