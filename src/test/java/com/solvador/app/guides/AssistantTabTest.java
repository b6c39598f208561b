/*
 * Checks the main screen's assistant tab: the three recommended book covers and the shelf link,
 * the FAQ groups and a question's page, the fallback to cached books and questions when the server
 * is down, and the phone and online service entries. assistantTab opens the tab and waits until
 * both the recommendation and the question answers are cached, then gives the views 100 ms to
 * fill, so every test starts from a populated tab. Clicks are checked through the intent the main
 * screen started next, and books through the one carried in its pocketbook_bean extra.
 */
package com.solvador.app.guides;

import android.content.Intent;
import android.view.View;

import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.PocketBookContentsActivity;
import com.solvador.app.activities.PocketBookFirstActivity;
import com.solvador.app.activities.PocketBookListActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.dialogs.PhoneServiceDialog;
import com.solvador.app.fragments.ServiceFragment2;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.response.PocketBookRespV4;
import com.solvador.app.utils.CacheUtils;

import org.junit.Test;

import cn.xiaoneng.uiapi.Ntalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The assistant tab's recommended books, FAQ and service entries. */
public class AssistantTabTest extends GuideTest {

    /** The main screen on the assistant tab, once its books and questions have come. */
    private static MainActivity assistantTab() {
        MainActivity main = startMain();
        main.findViewById(R.id.rb_main_service).performClick();
        // Both cache entries must be non-empty before any test goes on; the server-down test reads
        // these same entries back.
        waitFor(() -> !CacheUtils.getString("cache_assist_recommend", "").isEmpty()
                && !CacheUtils.getString("cache_assist_question", "").isEmpty());
        // Advancing 100 ms lets the posted view updates run before the test looks at the tab.
        advance(100);
        return main;
    }

    private static View tab(MainActivity main) {
        // Returns the root view of the tab's ServiceFragment2, which the tests search for ids and
        // texts.
        return fragment(main, ServiceFragment2.class).getView();
    }

    private static PocketBookRespV4.BooklistBean book(Intent intent) {
        // The book travels as a Serializable extra under pocketbook_bean.
        return (PocketBookRespV4.BooklistBean) intent.getSerializableExtra("pocketbook_bean");
    }

    @Test
    public void coversOpenTheirBooksAndMoreOpensTheShelf() {
        MainActivity main = assistantTab();

        // Covers 1 and 3 open PocketBookContentsActivity and cover 2 opens
        // PocketBookFirstActivity, carrying books 11, 12 and 13.
        tab(main).findViewById(R.id.iv_recommend_1).performClick();
        PocketBookContentsActivity first = start(nextStarted(main), PocketBookContentsActivity.class);
        assertEquals(11, book(first.getIntent()).getBookiD());
        tab(main).findViewById(R.id.iv_recommend_2).performClick();
        PocketBookFirstActivity second = start(nextStarted(main), PocketBookFirstActivity.class);
        assertEquals(12, book(second.getIntent()).getBookiD());
        tab(main).findViewById(R.id.iv_recommend_3).performClick();
        assertEquals(13, book(start(nextStarted(main), PocketBookContentsActivity.class).getIntent()).getBookiD());

        tab(main).findViewById(R.id.tv_port_more).performClick();
        start(nextStarted(main), PocketBookListActivity.class);
    }

    @Test
    public void faqListsGroupsWithTheirQuestionsAndAQuestionOpensItsPage() {
        MainActivity main = assistantTab();
        // Each lookup must find its group or question title shown on the tab.
        text(tab(main), "预订与支付");
        text(tab(main), "如何修改订单？");
        text(tab(main), "取车与还车");

        text(tab(main), "取车需要带什么证件？").performClick();
        WebViewActivity page = start(nextStarted(main), WebViewActivity.class);
        // The page URL is UrlConfig.URL followed by h5/faq/ and the question's id, 21 here.
        assertEquals(UrlConfig.URL + "h5/faq/21", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void withTheServerDownBooksAndFaqComeFromTheirCache() {
        // Runs once with the server up so the cache holds books and questions.
        assistantTab();
        withServerDown(() -> {
            // A fresh main screen with the server down must still show a cached question and open
            // book 12 from the cached list.
            MainActivity main = startMain();
            main.findViewById(R.id.rb_main_service).performClick();
            waitFor(() -> findText(tab(main), "晚还车怎么收费？") != null);
            text(tab(main), "晚还车怎么收费？");
            tab(main).findViewById(R.id.iv_recommend_2).performClick();
            assertEquals(12, book(nextStarted(main)).getBookiD());
        });
    }

    @Test
    public void phoneOffersTheServiceNumbersAndOnlineOpensTheChat() {
        MainActivity main = assistantTab();
        tab(main).findViewById(R.id.ll_service_phone).performClick();
        // The phone entry shows a PhoneServiceDialog.
        assertNotNull(shownDialog(PhoneServiceDialog.class));

        // Ntalker.chats records each chat opened; its size before the click is the index of the
        // new entry, whose third element is the chat title.
        int chats = Ntalker.chats.size();
        tab(main).findViewById(R.id.ll_service_online).performClick();
        assertEquals(chats + 1, Ntalker.chats.size());
        assertEquals("在线客服", Ntalker.chats.get(chats)[2]);
    }
}
