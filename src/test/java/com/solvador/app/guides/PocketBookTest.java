/*
 * Tests the guide book shelf and both styles of book reader. shelf() reaches the shelf through the
 * assistant tab's "more" link. openFromShelf() waits for rows, taps the cover at a given row and
 * side, and starts the screen that tap launched, which shows which style each book opens in.
 * New-style books list chapter cards that open a web article with a chapter drawer. Old-style
 * books show a cover first, then a reader that moves between chapters with buttons and a side
 * menu. Pull to refresh and sharing are also tried with the server stopped and then started again.
 */
package com.solvador.app.guides;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.PocketBookContentsActivity;
import com.solvador.app.activities.PocketBookDetailActivity;
import com.solvador.app.activities.PocketBookDetailActivity2;
import com.solvador.app.activities.PocketBookFirstActivity;
import com.solvador.app.activities.PocketBookListActivity;
import com.solvador.app.dialogs.ShareDialog;
import com.solvador.app.fragments.ServiceFragment2;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.response.PocketBookRespV4;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.MyWebViewLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shelf, new-style books, old-style books. */
public class PocketBookTest extends GuideTest {

    /**
     * Prefix of every chapter page URL; a chapter's page is this plus the book id and content id,
     * such as 11/1111.
     */
    private static final String BOOKS = UrlConfig.URL + "h5/book/";

    /** The shelf, as the assistant tab's "more" opens it. */
    private static PocketBookListActivity shelf() {
        MainActivity main = startMain();
        // The assistant tab is selected first; the "more" link in its fragment then starts the
        // shelf.
        main.findViewById(R.id.rb_main_service).performClick();
        fragment(main, ServiceFragment2.class).getView().findViewById(R.id.tv_port_more).performClick();
        return start(nextStarted(main), PocketBookListActivity.class);
    }

    private static ListView shelfRows(PocketBookListActivity shelf) {
        return shelf.findViewById(R.id.lv_pocketbook);
    }

    /** The book the shelf shows at (row, 1 left | 2 right), opened by a tap on its cover. */
    private static <T extends android.app.Activity> T openFromShelf(PocketBookListActivity shelf, int row, int side, Class<T> screen) {
        // The adapter count includes footer views, so the wait ends once more than one entry,
        // footers included, is bound.
        waitFor(() -> shelfRows(shelf).getAdapter().getCount() > 1);
        advance(100);
        // Each shelf row holds two covers; side 1 picks the left one and any other value picks the
        // right one.
        shelfRows(shelf).getChildAt(row).findViewById(side == 1 ? R.id.iv_pocketbook_shelf_1 : R.id.iv_pocketbook_shelf_2).performClick();
        return start(nextStarted(shelf), screen);
    }

    /**
     * Fakes a downward drag: a press 20 dp from the top, ten moves 20 ms apart that each add 40
     * dp, then a release 400 dp below the press at 240 ms.
     */
    private static void pullDown(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = UIUtils.dip2px(20);
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * UIUtils.dip2px(40), 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + UIUtils.dip2px(400), 0));
        // The spinner's settling animation needs drawing, which does not happen here: end it as it would.
        try {
            // If the support library has no field of this name, getDeclaredField throws, and that
            // becomes an AssertionError that fails the test.
            Field settled = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
            settled.setAccessible(true);
            ((Animation.AnimationListener) settled.get(layout)).onAnimationEnd(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // ---------------------------------------------------------------- shelf

    @Test
    public void shelfShowsTheBooksTwoARowAndOpensEachInItsStyle() {
        PocketBookListActivity shelf = shelf();
        assertEquals("自驾指南", shelf.getTitle().toString());
        PocketBookContentsActivity newStyle = openFromShelf(shelf, 0, 1, PocketBookContentsActivity.class);
        // Book 11, the left cover of the first row, is new style and opens the contents screen
        // with its book bean as an extra.
        assertEquals(11, ((PocketBookRespV4.BooklistBean) newStyle.getIntent().getSerializableExtra("pocketbook_bean")).getBookiD());
        // Two rows of books remain once footers are subtracted, one book title checked on each.
        assertEquals(2, shelfRows(shelf).getAdapter().getCount() - shelfRows(shelf).getFooterViewsCount());
        text(shelfRows(shelf).getChildAt(0), "新西兰北岛环线");
        text(shelfRows(shelf).getChildAt(1), "德国古堡之路");

        // Book 12, the right cover of the first row, is old style and opens the cover screen
        // instead.
        PocketBookFirstActivity oldStyle = openFromShelf(shelf, 0, 2, PocketBookFirstActivity.class);
        assertEquals(12, ((PocketBookRespV4.BooklistBean) oldStyle.getIntent().getSerializableExtra("pocketbook_bean")).getBookiD());
    }

    @Test
    public void pullToRefreshLoadsTheShelfAgain() {
        // One-element arrays let the lambda hand the shelf and its layout back out, since a Java
        // lambda can only capture effectively final locals.
        PocketBookListActivity[] shelf = new PocketBookListActivity[1];
        SwipeRefreshLayout[] refresh = new SwipeRefreshLayout[1];
        withServerDown(() -> {
            shelf[0] = shelf();
            refresh[0] = shelf[0].findViewById(R.id.srl_pocketbook);
            // With the server stopped the load fails, and the spinner must stop with no book rows
            // in the list.
            waitFor(() -> !refresh[0].isRefreshing());
            assertFalse(refresh[0].isRefreshing());
            assertEquals(0, shelfRows(shelf[0]).getAdapter().getCount() - shelfRows(shelf[0]).getFooterViewsCount());
        });
        // Runs after the server is started again, so the pull has to fetch the books anew; opening
        // a cover in row 1 shows the rows came back.
        pullDown(refresh[0]);
        openFromShelf(shelf[0], 1, 1, PocketBookContentsActivity.class);
    }

    // ---------------------------------------------------------------- new style

    @Test
    public void newStyleBookShowsItsChaptersWhoseCardsOpenTheArticleAndTheDrawerSwitchesIt() {
        PocketBookContentsActivity contents = openFromShelf(shelf(), 0, 1, PocketBookContentsActivity.class);
        // Waits until the chapter list holds its two entries before any texts are searched.
        waitFor(() -> ((ListView) contents.findViewById(R.id.nslv_chapter_4)).getAdapter().getCount() == 2);
        advance(100);
        text(contents, "出发前准备");
        text(contents, "Before You Go");
        text(contents, "取车流程");
        // The card's picture sits beside its title, so the click goes to the title's parent and
        // finds the picture there.
        TextView card = text(contents, "海湾观景台");
        ((View) card.getParent()).findViewById(R.id.iv_pocketbook_cell).performClick();

        PocketBookDetailActivity2 article = start(nextStarted(contents), PocketBookDetailActivity2.class);
        WebView page = ((MyWebViewLayout) article.findViewById(R.id.procket_book_detail_webview)).getWebView();
        // The shadow web view records the last URL loaded: book 11, content 1121, the card that
        // was tapped.
        assertEquals(BOOKS + "11/1121", shadowOf(page).getLastLoadedUrl());

        article.findViewById(R.id.procket_book_detail_menu_imbtn).performClick();
        advance(500);
        AdapterView<?> drawer = article.findViewById(R.id.elv_procketbook_detail_menu);
        // In the drawer, the chapter being read is disabled and the others are enabled; tapping
        // another one loads its page into the same web view.
        assertFalse(text(drawer, "海湾观景台").isEnabled());
        assertTrue(text(drawer, "证件与保险").isEnabled());
        tapRow(drawer, text(drawer, "证件与保险"));
        advance(500);
        assertEquals(BOOKS + "11/1111", shadowOf(page).getLastLoadedUrl());

        article.findViewById(R.id.procket_book_detail_share_imbtn).performClick();
        // The shared text is a chapter title, a colon and a link, taken from the chapter switched
        // to and not from the card first opened.
        assertEquals("证件与保险:" + BOOKS + "11/1111", sharedText(shownDialog(ShareDialog.class), article));
    }

    // ---------------------------------------------------------------- old style

    private static PocketBookDetailActivity chapters(PocketBookFirstActivity cover) {
        cover.findViewById(R.id.procket_book_read_btn).performClick();
        return start(nextStarted(cover), PocketBookDetailActivity.class);
    }

    private static String page(PocketBookDetailActivity reader) {
        return ((TextView) reader.findViewById(R.id.procket_book_detail_page_text)).getText().toString();
    }

    private static String loaded(PocketBookDetailActivity reader) {
        return shadowOf((WebView) reader.findViewById(R.id.procket_book_detail_webview)).getLastLoadedUrl();
    }

    @Test
    public void oldStyleBookShowsItsCoverAndReadsChapterByChapter() {
        PocketBookFirstActivity cover = openFromShelf(shelf(), 0, 2, PocketBookFirstActivity.class);
        assertEquals("新西兰北岛环线", cover.getTitle().toString());
        text(cover, "860");
        text(cover, "2024-04-02");
        text(cover, "火山、温泉与海岸");

        PocketBookDetailActivity reader = chapters(cover);
        assertEquals("12", reader.getIntent().getStringExtra("book_Id"));
        // The page counter reads current/total; 1/2 appears once the book's two chapters arrive,
        // and by then the first chapter, 121, is loaded.
        waitFor(() -> page(reader).equals("1/2"));
        assertEquals("1/2", page(reader));
        assertEquals(BOOKS + "12/121", loaded(reader));
    }

    @Test
    public void chapterButtonsAndMenuMoveBetweenChaptersWithinTheBook() {
        PocketBookDetailActivity reader = chapters(openFromShelf(shelf(), 0, 2, PocketBookFirstActivity.class));
        waitFor(() -> page(reader).equals("1/2"));

        // On the first chapter, "previous" only shows a toast; "next" moves to 2/2 and content
        // 122, and a second "next" at the end shows a toast and stays on 2/2.
        reader.findViewById(R.id.procket_book_detail_page_pre_imbtn).performClick();
        assertEquals("当前已是第一页", ShadowToast.getTextOfLatestToast());
        reader.findViewById(R.id.procket_book_detail_page_next_imbtn).performClick();
        assertEquals("2/2", page(reader));
        assertEquals(BOOKS + "12/122", loaded(reader));
        reader.findViewById(R.id.procket_book_detail_page_next_imbtn).performClick();
        assertEquals("当前已是最后一页", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2", page(reader));

        reader.findViewById(R.id.procket_book_detail_menu_imbtn).performClick();
        advance(500);
        ListView menu = reader.findViewById(R.id.procket_book_detail_Right_menu);
        TextView current = text(menu, "2. 地热公园");
        // The menu marks the current chapter with the green text color; tapping chapter 1 goes
        // back to 1/2 and content 121.
        assertEquals(reader.getResources().getColor(R.color.text_green_67ecdc), current.getCurrentTextColor());
        tapRow(menu, text(menu, "1. 靠左行驶"));
        assertEquals("1/2", page(reader));
        assertEquals(BOOKS + "12/121", loaded(reader));
    }

    @Test
    public void shareSendsTheChapterShownAndWaitsForTheChapters() {
        PocketBookFirstActivity cover = openFromShelf(shelf(), 0, 2, PocketBookFirstActivity.class);
        withServerDown(() -> {
            PocketBookDetailActivity reader = chapters(cover);
            // With the server stopped the chapters never arrive, and reset clears the dialog
            // record, so a null latest dialog shows that the share tap opened nothing.
            advance(2000);
            ShadowDialog.reset();
            reader.findViewById(R.id.procket_book_detail_share_imbtn).performClick();
            assertNull(ShadowDialog.getLatestDialog());
        });

        // With the server running again, a new reader loads the chapters; after moving to chapter
        // 2, the shared text is the book title in 《》, the chapter name, a colon and the link of
        // content 122.
        PocketBookDetailActivity reader = chapters(cover);
        waitFor(() -> page(reader).equals("1/2"));
        reader.findViewById(R.id.procket_book_detail_page_next_imbtn).performClick();
        reader.findViewById(R.id.procket_book_detail_share_imbtn).performClick();
        assertEquals("《新西兰北岛环线》地热公园:" + BOOKS + "12/122", sharedText(shownDialog(ShareDialog.class), reader));
    }
}
