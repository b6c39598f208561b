/*
 * Tests for the engineer screen, opened by a click on the main screen's debug button. One test
 * saves new backend, H5 and transfer addresses and checks that a second local backend receives the
 * next SMS request and that coupon pages load from the new H5 bases. The static UrlConfig
 * addresses are then reset in a finally block, because they outlive the test. The other test lets
 * the splash screen fetch the web cache to external storage. It then checks that the engineer
 * screen lists the cached files and that the WebView client answers a cached page from disk.
 */
package com.solvador.app;

import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;

import com.solvador.app.activities.CouponActivity;
import com.solvador.app.activities.EngineerActivity;
import com.solvador.app.activities.LoginActivity2;
import com.solvador.app.activities.WebCacheFileDetailActivity;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.utils.MD5Encoder;
import com.solvador.app.utils.UIUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The engineer screen behind the main screen's debug button. */
public class EngineerTest extends ScreenFlowTest {

    /** The main screen's debug button is hidden; a tap on it is what opens the screen. */
    private static EngineerActivity engineer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_debug).performClick();
        return start(nextStarted(main), EngineerActivity.class);
    }

    @Test
    public void savedAddressesAreWhereTheNextRequestsAndPagesGo() {
        // A second backend on port 8766 is started, so the test can tell which server a request
        // reached.
        BackendServer debug = BackendServer.start(8766);
        try {
            EngineerActivity engineer = engineer();
            assertEquals(UIUtils.getString(R.string.url_base_debug2), text(engineer, R.id.et_debug_base_url));
            ((EditText) engineer.findViewById(R.id.et_debug_base_url)).setText(" http://127.0.0.1:8766/ ");
            ((EditText) engineer.findViewById(R.id.et_h5_debug_base_url)).setText("http://127.0.0.1:8766/h5/");
            ((EditText) engineer.findViewById(R.id.et_transfer_h5_debug_base_url)).setText("http://127.0.0.1:8766/transfer/");
            engineer.findViewById(R.id.bt_save_debug_url).performClick();
            // Reopening the screen shows the saved base address without the spaces typed around
            // it, so it was trimmed before it was saved.
            assertEquals("http://127.0.0.1:8766/", text(engineer(), R.id.et_debug_base_url));

            LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
            ((EditText) login.findViewById(R.id.dynamic_login_phone_edit)).setText("13900008766");
            login.findViewById(R.id.dynamic_login_resend_code_btn).performClick();
            // The SMS code request is sent asynchronously. It must arrive at the new address and
            // never at the default server.
            waitFor(() -> debug.lastSmsCode("13900008766") != null);
            assertNotNull(debug.lastSmsCode("13900008766"));
            assertNull(server.lastSmsCode("13900008766"));

            CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
            // Coupon pages are built on the saved H5 base, and the transfer tab is built on the
            // transfer base.
            assertEquals("http://127.0.0.1:8766/h5/coupon/rent.html", lastUrl(coupons));
            coupons.findViewById(R.id.rb_transfer_coupon).performClick();
            assertEquals("http://127.0.0.1:8766/transfer/coupon/list.html", lastUrl(coupons));
        } finally {
            debug.stop();
            // UrlConfig's addresses are static, so they are restored here from resources. Both
            // BASE_URL and URL get url_base_debug5. Otherwise later tests in the same process
            // would still go to port 8766.
            UrlConfig.BASE_URL = UrlConfig.URL = UIUtils.getString(R.string.url_base_debug5);
            UrlConfig.H5_BASE_URL = UIUtils.getString(R.string.url_h5_base);
            UrlConfig.TRANSFER_H5_BASE_URL = UIUtils.getString(R.string.url_transfer_h5_base);
        }
    }

    @Test
    public void theWebCacheFetchedAtStartIsListedAndAnswersItsPages() throws Exception {
        // The cache lives on external storage, so the storage is reported as mounted before the
        // splash screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String coupons = H5 + "coupons";
        // Cache files sit under hzc/ and are named by MD5Encoder. The coupons page's name is
        // encoded from its URL with "5" appended, while the orders page's name is encoded from its
        // URL alone.
        File cached = new File(Environment.getExternalStorageDirectory(), "hzc/" + MD5Encoder.encode(coupons + "5"));
        File orders = new File(Environment.getExternalStorageDirectory(), "hzc/" + MD5Encoder.encode(H5 + "order/list3"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The fetch started by the splash screen runs in the background, so the test waits until
        // both files exist.
        waitFor(() -> cached.exists() && orders.exists());

        EngineerActivity engineer = engineer();
        RecyclerView list = engineer.findViewById(R.id.rv_cache_file);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        // The row is created with view type 0 and bound to position 1. Position 1 must be the
        // coupons file, as the detail screen's "coupon" title confirms.
        adapter.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.ll_gounp).performClick();
        WebCacheFileDetailActivity detail = start(nextStarted(engineer), WebCacheFileDetailActivity.class);
        assertEquals("coupon", text(detail, R.id.tv_title));
        assertEquals("<html><body>stand-in page coupon version 5</body></html>\n", text(detail, R.id.tv_content));

        WebView wv = webView(page(coupons).get());
        // A request for the cached page is answered by the WebView client with the cached file's
        // bytes.
        WebResourceResponse answer = shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, request(coupons));
        assertEquals("<html><body>stand-in page coupon version 5</body></html>\n",
                new String(answer.getData().readAllBytes(), StandardCharsets.UTF_8));
        // a reload asks for the page again
        answer = shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, request(coupons));
        assertEquals("<html><body>stand-in page coupon version 5</body></html>\n",
                new String(answer.getData().readAllBytes(), StandardCharsets.UTF_8));
        // A URL with no cached file gets null, which leaves the WebView to load it itself.
        assertNull(shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, request(H5 + "js/app.js")));
    }

    private static WebResourceRequest request(String url) {
        // The request carries information only in its URL. It is a GET that is not for the main
        // frame, with no redirect, no gesture and an empty header map.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }
}
