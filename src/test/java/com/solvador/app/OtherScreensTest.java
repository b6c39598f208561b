/*
 * Starts several web-view activities with a url extra and checks that each loaded it. It then
 * walks the two-step guide questionnaire, the message list and the seven-page view-pager guide.
 * The questionnaire tests read cached answers through CacheUtils; for the edit path they also
 * query the server's profile endpoint through post(), which sends a JSON body and returns the
 * response's data object. Screens reached by a tap are started from the recorded next intent, so
 * each step runs on the intent the previous screen built.
 */
package com.solvador.app;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvador.app.activities.GuideActivity1;
import com.solvador.app.activities.GuideActivity2;
import com.solvador.app.activities.MessageActivity;
import com.solvador.app.activities.MyViewPagerActivity;
import com.solvador.app.activities.MyWebviewActivity;
import com.solvador.app.activities.NetApiActivity;
import com.solvador.app.activities.SingleWebViewActivity;
import com.solvador.app.activities.TestWebViewActivity;
import com.solvador.app.activities.WebViewActivity2;
import com.solvador.app.application.UserSp;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.views.MyWebViewLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.solvador.app.WebViewTest.PAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other web screens, the questionnaire, the message list and the seven-page guide.
 */
public class OtherScreensTest extends AppTest {

    @Test
    public void otherWebScreensLoadTheirPage() {
        // Each web screen gets the same PAGE url as its url extra and must report it as the last
        // loaded url of its own web view.
        WebViewActivity2 second = Robolectric.buildActivity(WebViewActivity2.class, page(WebViewActivity2.class)).setup().get();
        assertEquals(PAGE, shadowOf(((MyWebViewLayout) second.findViewById(R.id.mwvl_content)).getWebView()).getLastLoadedUrl());

        SingleWebViewActivity single = Robolectric.buildActivity(SingleWebViewActivity.class, page(SingleWebViewActivity.class)).setup().get();
        assertEquals(PAGE, shadowOf((WebView) single.findViewById(R.id.wv_content)).getLastLoadedUrl());

        TestWebViewActivity test = Robolectric.buildActivity(TestWebViewActivity.class, page(TestWebViewActivity.class)).setup().get();
        WebView testView = test.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(testView).getLastLoadedUrl());
        // The user agent must equal this exact string, so any extra default text fails the
        // assertion.
        assertEquals("SolvadorApp/4.10.2", testView.getSettings().getUserAgentString());

        MyWebviewActivity mine = Robolectric.buildActivity(MyWebviewActivity.class, page(MyWebviewActivity.class)).setup().get();
        assertEquals(PAGE, shadowOf(((MyWebViewLayout) mine.findViewById(R.id.mwv_test)).getWebView()).getLastLoadedUrl());

        NetApiActivity net = Robolectric.buildActivity(NetApiActivity.class).setup().get();
        // NetApiActivity gets no url extra; it passes when its content root holds exactly one
        // child view.
        assertEquals(1, ((ViewGroup) net.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void questionnaireStoresBothAnswersAndSavesThemToTheProfile() throws Exception {
        signIn(TEST_MOBILE);

        GuideActivity1 first = Robolectric.buildActivity(GuideActivity1.class).setup().get();
        // The experience button stores 1 as travel experience and starts GuideActivity2. That
        // screen's button text follows this choice, as the other questionnaire test shows.
        first.findViewById(R.id.bt_have_experience).performClick();
        assertEquals(1, CacheUtils.getTravelExperience());
        GuideActivity2 second = start(nextStarted(first), GuideActivity2.class);
        assertEquals("搞定，前往我的首页", ((Button) second.findViewById(R.id.bt_go_main)).getText().toString());
        // Choosing lover stores travel-with 3, and the go button then starts MainActivity.
        second.findViewById(R.id.bt_lover).performClick();
        second.findViewById(R.id.bt_go_main).performClick();
        assertEquals(3, CacheUtils.getTravelWith());
        assertEquals(MainActivity.class.getName(), nextStarted(second).getComponent().getClassName());

        // With guide_flag 9 the form opens as an editor showing the stored answer, so iv_lover is
        // visible. Saving finishes asynchronously here, hence the wait on isFinishing.
        GuideActivity2 edit = Robolectric.buildActivity(GuideActivity2.class,
                new Intent().putExtra("guide_flag", 9)).setup().get();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_lover).getVisibility());
        edit.findViewById(R.id.bt_children).performClick();
        edit.findViewById(R.id.bt_update_profile_info).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CacheUtils.getTravelWith());
        // Reads the profile back from the server to show the save reached it: travelWithType 1 for
        // children, and customerType 1.
        JSONObject profile = post("v5/homes/profile", "{\"profileNo\":\"" + UserSp.getInstance().getProfileNo() + "\"}");
        assertEquals(1, profile.getIntValue("travelWithType"));
        assertEquals(1, profile.getIntValue("customerType"));
    }

    @Test
    public void questionnaireWantsAChoice() {
        GuideActivity1 first = Robolectric.buildActivity(GuideActivity1.class).setup().get();
        first.findViewById(R.id.bt_no_experience).performClick();
        GuideActivity2 second = start(nextStarted(first), GuideActivity2.class);
        assertEquals("搞定，前往新手指南", ((Button) second.findViewById(R.id.bt_go_main)).getText().toString());
        // Without a travel-with choice the go button only toasts and starts nothing.
        second.findViewById(R.id.bt_go_main).performClick();
        assertEquals("请选择计划和谁一块出行，才可以前往哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getNextStartedActivity());

        GuideActivity2 edit = Robolectric.buildActivity(GuideActivity2.class,
                new Intent().putExtra("guide_flag", 9)).setup().get();
        // Here the save finishes at once without a wait, and parents is stored as 2.
        edit.findViewById(R.id.bt_parents).performClick();
        edit.findViewById(R.id.bt_update_profile_info).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(2, CacheUtils.getTravelWith());
    }

    @Test
    public void messagesListTheirRows() {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.message_list);
        // The adapter gives ten rows; position 9 is the last, and its title ends in 9.
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(9, null, list);
        assertEquals("示例应用9", ((TextView) row.findViewById(R.id.item_message_title_text)).getText().toString());
    }

    @Test
    public void sevenGuidePagesSwipeToTheirLastButtons() {
        MyViewPagerActivity guide = Robolectric.buildActivity(MyViewPagerActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        ViewGroup dots = guide.findViewById(R.id.ll_indicator_dot);
        assertEquals(7, pager.getAdapter().getCount());
        // On the first page, no created pager child shows both last-page buttons.
        assertEquals(0, lastPageButtons(pager));

        // Jumping to the seventh page without animation enables dot 6 and disables dot 0. Exactly
        // one created page then shows both buttons.
        pager.setCurrentItem(6, false);
        assertTrue(dots.getChildAt(6).isEnabled());
        assertEquals(false, dots.getChildAt(0).isEnabled());
        assertEquals(1, lastPageButtons(pager));
        // Taps both buttons on each page whose rent button is visible; neither tap may start an
        // activity, as the null check after the loop requires.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View rent = pager.getChildAt(i).findViewById(R.id.bt_rentcar);
            if (rent.getVisibility() == View.VISIBLE) {
                rent.performClick();
                pager.getChildAt(i).findViewById(R.id.bt_firstpage).performClick();
            }
        }
        assertNull(shadowOf(guide).getNextStartedActivity());

        guide.findViewById(R.id.iv_guide_close).performClick();
        assertTrue(guide.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static Intent page(Class<?> screen) {
        // Sets the component by package and class name, and adds PAGE as the url extra each web
        // screen loads.
        return new Intent().setClassName("com.solvador.app", screen.getName()).putExtra("url", PAGE);
    }

    /** Pages shown with both last-page buttons visible. */
    private static int lastPageButtons(ViewPager pager) {
        // Counts only the pager's current children, not all seven pages, because ViewPager keeps
        // only the pages near the current one.
        int n = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.bt_rentcar).getVisibility() == View.VISIBLE
                    && page.findViewById(R.id.bt_firstpage).getVisibility() == View.VISIBLE) {
                n++;
            }
        }
        return n;
    }

    /** Asks the backend stand-in directly, to read what it holds. */
    private static JSONObject post(String path, String body) throws Exception {
        // Uses server.port() so the request reaches the server this test run started.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // try-with-resources closes the stream, which completes the request body before the
        // response is read.
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole body as UTF-8 JSON and returns only its data object;
        // InputStream.readAllBytes needs Java 9 or later.
        JSONObject answer = JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return answer.getJSONObject("data");
    }
}
