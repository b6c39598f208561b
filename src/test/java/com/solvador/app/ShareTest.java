/*
 * Checks the share sheet a page opens through its bridge, what each button passes to ShareUtil,
 * and how the outcome reaches the page. The page gets javascript:shareSuccess(0 or 1) plus a
 * toast. The standalone QQ and Weibo share screens are checked as well. ShareUtil, Tencent and
 * WeiboShareSDK keep their outcome and recorded calls in static state. Each test sets the outcome
 * it needs before sharing and reads the last recorded call. Outcomes arrive after a delay, so
 * tests advance the clock before checking the page.
 */
package com.solvador.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.socialshare.QQShareActivity;
import com.solvador.app.socialshare.WeiboActivity;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.shareutil.ShareUtil;

import static com.solvador.app.WebViewTest.js;
import static com.solvador.app.WebViewTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share sheet a page opens, the platforms it hands the share to, and the QQ and Weibo share screens.
 */
public class ShareTest extends AppTest.OnOrdersPage {

    static final String INVITE = "http://127.0.0.1:8765/h5/invite.html";

    @After
    public void notInstalled() {
        // The outcomes are static, so without this reset a test's success or cancel would carry
        // into the next test.
        ShareUtil.setResult(ShareUtil.RESULT_NOT_INSTALLED);
        Tencent.setShareResponse(null);
        WeiboShareSDK.setResponseCode(null);
    }

    @Test
    public void pageSharesAndHearsTheOutcome() {
        Dialog sheet = socialShare("{\"title\":\"一起去自驾\",\"content\":\"送你一张租车券\",\"imgurl\":\"\",\"linkurl\":\"" + INVITE + "\"}");
        sheet.findViewById(R.id.iv_share_weixin).performClick();
        // A recorded call is an array: the method name, then at 2 the platform code, at 3 to 5
        // title, content and link, and at 6 the image.
        Object[] share = lastShare();
        assertEquals("shareMedia", share[0]);
        assertEquals(3, share[2]);
        assertEquals("一起去自驾", share[3]);
        assertEquals("送你一张租车券", share[4]);
        assertEquals(INVITE, share[5]);
        // An image is passed even though imgurl is empty.
        assertNotNull(share[6]);
        advance(10);
        // Under the not-installed outcome the page hears 0, and the sheet closes once a button is
        // used.
        assertEquals("javascript:shareSuccess(0)", last(wv));
        assertEquals("The application is not install", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        ShareUtil.setResult(ShareUtil.RESULT_SUCCESS);
        sheet = socialShare("{\"title\":\"一起去自驾\",\"content\":\"送你一张租车券\",\"imgurl\":\"\",\"linkurl\":\"" + INVITE + "\"}");
        // The moments button sends platform 4 where the chat button sent 3.
        sheet.findViewById(R.id.iv_share_weixinquan).performClick();
        assertEquals(4, lastShare()[2]);
        advance(10);
        assertEquals("javascript:shareSuccess(1)", last(wv));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachButtonSharesToItsPlatformWithThePagesImage() throws Exception {
        // A real 40×30 PNG lets each call's bitmap be recognised by its width.
        File picture = new File(web.getCacheDir(), "invite.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Dialog sheet = socialShare("{\"title\":\"t\",\"content\":\"c\",\"imgurl\":\"file://" + picture.getAbsolutePath()
                + "\",\"linkurl\":\"" + INVITE + "\"}");
        String uri = "file://" + picture.getAbsolutePath();
        // Loader keys begin with the address and add the view size, so the wait matches on prefix.
        // Buttons are clicked only once the image is in memory.
        waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(uri)));
        advance(1);
        // Counting earlier calls lets the loop read exactly the five this test makes.
        int before = ShareUtil.calls.size();
        for (int id : new int[]{R.id.iv_share_weixin, R.id.iv_share_weixinquan, R.id.iv_share_weibo, R.id.iv_share_qq, R.id.iv_share_qq_zone}) {
            sheet.findViewById(id).performClick();
        }
        List<Object> platforms = new ArrayList<>();
        for (Object[] call : ShareUtil.calls.subList(before, ShareUtil.calls.size())) {
            platforms.add(call[2]);
            assertEquals(40, ((Bitmap) call[6]).getWidth());
        }
        // Codes in button order: chat 3, moments 4, Weibo 5, QQ 1, QQ zone 2.
        assertEquals(List.of(3, 4, 5, 1, 2), platforms);
    }

    @Test
    public void onlyWeiXinAndMiniProgram() {
        // type 1 with shareType miniApp makes the Weibo and QQ rows INVISIBLE, keeping their
        // space. It sends the chat button through shareMedia2, while moments keeps shareMedia.
        Dialog sheet = socialShare("{\"title\":\"t\",\"content\":\"c\",\"linkurl\":\"" + INVITE + "\",\"type\":\"1\",\"shareType\":\"miniApp\"}");
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iv_share_weixinquan).getVisibility());
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.ll_weibo).getVisibility());
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.ll_qq).getVisibility());
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.ll_qq_zone).getVisibility());
        sheet.findViewById(R.id.iv_share_weixin).performClick();
        assertEquals("shareMedia2", lastShare()[0]);
        sheet.findViewById(R.id.iv_share_weixinquan).performClick();
        assertEquals("shareMedia", lastShare()[0]);
    }

    @Test
    public void cancelledShare() {
        ShareUtil.setResult(ShareUtil.RESULT_CANCEL);
        Dialog sheet = socialShare("{\"title\":\"t\",\"content\":\"c\",\"linkurl\":\"" + INVITE + "\"}");
        sheet.findViewById(R.id.iv_share_qq).performClick();
        advance(10);
        // A cancel reports 0 like a failure, but shows its own toast.
        assertEquals("javascript:shareSuccess(0)", last(wv));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareLinkOpensTheSheetWithItsUrl() {
        // The web client intercepts this window: URL. Everything after u=, including the link's
        // own unencoded ?code=R7 query, becomes the shared link.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv,
                "window:HZC:SHAREURL?u=http://127.0.0.1:8765/transfer/share.html?code=R7");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.iv_share_weixin).performClick();
        Object[] share = lastShare();
        // The title is not in the URL; the app supplies a fixed one for this kind of link.
        assertEquals("我订接送机的需求就是，便宜+可靠", share[3]);
        assertEquals("http://127.0.0.1:8765/transfer/share.html?code=R7", share[5]);
    }

    @Test
    public void topBarShareLetsThePageShareWithTheOpenersData() {
        // Share extras on the opening intent make the top-bar share button visible.
        Intent intent = new Intent(web, WebViewActivity.class).putExtra("url", INVITE).putExtra("shareTitle", "邀请好友")
                .putExtra("shareContent", "送你券").putExtra("shareImgUrl", "http://127.0.0.1:8765/img/invite.png");
        WebViewActivity invite = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = invite.findViewById(R.id.wv_content);
        View button = invite.findViewById(R.id.webview_topbar_share_imbtn);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        // The tap asks the page through useJsShare. When the page calls getShareData, the app
        // answers with the opener's extras as JSON, keys in alphabetical order and the page URL as
        // linkurl.
        assertEquals("javascript:useJsShare()", last(page));
        js(page, "getShareData");
        assertEquals("javascript:setAppShareData('{\"content\":\"送你券\",\"imgurl\":\"http://127.0.0.1:8765/img/invite.png\","
                + "\"linkurl\":\"" + INVITE + "\",\"title\":\"邀请好友\"}')", last(page));

        // isshow 0 makes the button GONE, not just hidden.
        js(page, "changeShareInfo", "{\"isshow\":\"0\"}");
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void qqShareScreenSharesItsExtrasAndReports() {
        // The sheet opens with title t, but the QQ screen's parameters come from its own intent
        // extras; its outcome is read from wv.
        socialShare("{\"title\":\"t\",\"content\":\"c\",\"linkurl\":\"" + INVITE + "\"}");
        QQShareActivity qq = Robolectric.buildActivity(QQShareActivity.class, qqIntent()).setup().get();
        // Tencent.shared records each share's parameter bundle, so the last one belongs to this
        // screen.
        Bundle params = Tencent.shared.get(Tencent.shared.size() - 1);
        assertEquals("一起去自驾", params.getString("title"));
        assertEquals(INVITE, params.getString("targetUrl"));
        assertEquals("送你一张租车券", params.getString("summary"));
        assertEquals("http://127.0.0.1:8765/img/invite.png", params.getString("imageUrl"));
        // With no response set, the screen finishes after the delay with a not-installed toast and
        // reports 0.
        advance(10);
        assertTrue(qq.isFinishing());
        assertEquals("QQ未安装或不能正常启动", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:shareSuccess(0)", last(wv));

        // A response with ret 0 makes the next screen report 1.
        Tencent.setShareResponse("{\"ret\":0}");
        QQShareActivity again = Robolectric.buildActivity(QQShareActivity.class, qqIntent()).setup().get();
        advance(10);
        assertTrue(again.isFinishing());
        assertEquals("javascript:shareSuccess(1)", last(wv));
    }

    @Test
    public void weiboShareScreenReportsWeibosAnswer() {
        socialShare("{\"title\":\"t\",\"content\":\"c\",\"linkurl\":\"" + INVITE + "\"}");
        // With no response code, the screen finishes during setup and shows a not-installed toast.
        WeiboActivity missing = Robolectric.buildActivity(WeiboActivity.class).setup().get();
        assertTrue(missing.isFinishing());
        assertEquals("Weibo is not installed!", ShadowToast.getTextOfLatestToast());

        // With a code set, the screen stays open until the answer arrives as a new intent. It then
        // finishes and reports 1.
        WeiboShareSDK.setResponseCode(0);
        ActivityController<WeiboActivity> weibo = Robolectric.buildActivity(WeiboActivity.class).setup();
        assertFalse(weibo.get().isFinishing());
        weibo.newIntent(new Intent(web, WeiboActivity.class));
        assertTrue(weibo.get().isFinishing());
        assertEquals("javascript:shareSuccess(1)", last(wv));
    }

    // ---------------------------------------------------------------- helpers

    private Dialog socialShare(String json) {
        // jsFromPage plays the page's socialShare call, and the sheet is taken as the latest
        // dialog.
        jsFromPage(wv, "socialShare", json);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private static Object[] lastShare() {
        return ShareUtil.calls.get(ShareUtil.calls.size() - 1);
    }

    private Intent qqIntent() {
        return new Intent(web, QQShareActivity.class).putExtra("shareUrl", INVITE).putExtra("title", "一起去自驾")
                .putExtra("content", "送你一张租车券").putExtra("shareImage", "http://127.0.0.1:8765/img/invite.png");
    }
}
