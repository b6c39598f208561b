/*
 * Tests the pocket book route and sight lists, the swipeable image pager and the single image
 * viewer. The lists are started with a JSON string of two chapter contents built by contents().
 * Pager screens are started from a sight row, from a content id with spots(), or through the
 * strategy page's bridge. After each page move made with swipeTo(), the caption and the
 * "current/total" title are checked. The cache test loads two content ids before the server is
 * stopped, to show that each one keeps its own images.
 */
package com.solvador.app.guides;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.PocketBookSpotListActivity;
import com.solvador.app.activities.PocketBookWayListActivity;
import com.solvador.app.activities.SpotViewPagerActivity;
import com.solvador.app.activities.TouchImageviewActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.dialogs.SavePicDialog;
import com.solvador.app.fragments.PocketBookFragment3;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Route and sight lists, the image pager and the single image with its save. */
public class ImagesTest extends GuideTest {

    /**
     * Every image, link and share URL below is built on the app's base URL, so expected intent
     * extras can be compared as plain strings.
     */
    private static final String BASE = UrlConfig.URL;

    /** Contents of a pocket book chapter as the lists take them (contents 1111 and 1121 of book 11). */
    private static String contents() {
        // Each entry carries a content id, a name, an image, a page link and a share title, text
        // and picture; the route test checks that the second entry's link and share fields arrive
        // as extras.
        JSONArray list = new JSONArray();
        list.add(new JSONObject().fluentPut("contentiD", 1111).fluentPut("contentname", "证件与保险")
                .fluentPut("imgurl", BASE + "img/book/1111.png").fluentPut("lnkurl", BASE + "h5/book/11/1111")
                .fluentPut("sharettl", "证件与保险").fluentPut("sharedes", "出发前要带齐的证件").fluentPut("sharepic", BASE + "img/book/1111.png"));
        // The second entry is content 1211, linked under book 12, and it is the row the route test
        // taps.
        list.add(new JSONObject().fluentPut("contentiD", 1211).fluentPut("contentname", "环岛通行")
                .fluentPut("imgurl", BASE + "img/book/1211.png").fluentPut("lnkurl", BASE + "h5/book/12/1211")
                .fluentPut("sharettl", "环岛通行").fluentPut("sharedes", "让右侧来车先行").fluentPut("sharepic", BASE + "img/book/1211.png"));
        return list.toJSONString();
    }

    private static SpotViewPagerActivity spots(String contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpotViewPagerActivity.class)
                .putExtra("pocketbook_content_id", contentId);
        // setup() takes the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(SpotViewPagerActivity.class, intent).setup().get();
    }

    private static int pages(SpotViewPagerActivity pager) {
        // Counts the pages the pager adapter holds; the cache test waits on this until it reaches
        // the number of images of the content.
        return ((ViewPager) pager.findViewById(R.id.spot_view_pager)).getAdapter().getCount();
    }

    private static String caption(SpotViewPagerActivity pager) {
        return ((TextView) pager.findViewById(R.id.spot_text)).getText().toString();
    }

    private static void swipeTo(SpotViewPagerActivity pager, int page) {
        ((ViewPager) pager.findViewById(R.id.spot_view_pager)).setCurrentItem(page);
        // Changing the page and then advancing lets the screen update its title and caption before
        // the test reads them.
        advance(500);
    }

    // ---------------------------------------------------------------- lists

    @Test
    public void routeListShowsARowPerRouteAndARouteOpensItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PocketBookWayListActivity.class)
                .putExtra("pocketbook_way_title", "推荐路线").putExtra("pocketbook_way_list", contents());
        PocketBookWayListActivity ways = Robolectric.buildActivity(PocketBookWayListActivity.class, intent).setup().get();
        ListView rows = ways.findViewById(R.id.lv_common);
        assertEquals("推荐路线", ways.getTitle().toString());
        // One footer plus the two routes from contents() gives the adapter count of 3.
        assertEquals(1, rows.getFooterViewsCount());
        assertEquals(3, rows.getAdapter().getCount());

        // tapFooter leaves the list scrolled to its end; a tap on the footer must start nothing.
        tapFooter(rows);
        assertNull(shadowOf(ways).getNextStartedActivity());
        // Scrolls back to the top, so child 1 is again the second route row and not a row near the
        // footer.
        rows.setSelection(0);
        advance(100);
        // Row 1 is content 1211, so the page gets its book 12 link and that entry's share title,
        // text and picture.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        WebViewActivity page = start(nextStarted(ways), WebViewActivity.class);
        assertEquals(BASE + "h5/book/12/1211", page.getIntent().getStringExtra("url"));
        assertEquals("环岛通行", page.getIntent().getStringExtra("shareTitle"));
        assertEquals("让右侧来车先行", page.getIntent().getStringExtra("shareContent"));
        assertEquals(BASE + "img/book/1211.png", page.getIntent().getStringExtra("shareImgUrl"));
    }

    @Test
    public void sightListOpensTheSightsOfARowWhoseCaptionAndCountFollowTheSwipe() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PocketBookSpotListActivity.class)
                .putExtra("pocketbook_spot_title", "沿途景点").putExtra("pocketbook_spot_list", contents());
        PocketBookSpotListActivity sights = Robolectric.buildActivity(PocketBookSpotListActivity.class, intent).setup().get();
        ListView rows = sights.findViewById(R.id.lv_common);
        // Same two contents plus one footer, as on the route list.
        assertEquals(3, rows.getAdapter().getCount());
        tapFooter(rows);
        assertNull(shadowOf(sights).getNextStartedActivity());

        rows.setSelection(0);
        advance(100);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        SpotViewPagerActivity pager = start(nextStarted(sights), SpotViewPagerActivity.class);
        // The content id arrives as a string, although contents() stores it as a number.
        assertEquals("1111", pager.getIntent().getStringExtra("pocketbook_content_id"));
        // The title counts pages as current/total from 1 and reads 1/2 once the two sights of
        // content 1111 are bound.
        waitFor(() -> "1/2".contentEquals(pager.getTitle()));
        assertEquals("1/2", pager.getTitle().toString());
        assertEquals("驾照翻译件与原件一起携带", caption(pager));
        swipeTo(pager, 1);
        assertEquals("2/2", pager.getTitle().toString());
        assertEquals("租车时确认保险范围", caption(pager));
    }

    // ---------------------------------------------------------------- pager and single image

    @Test
    public void pagePreviewOpensTheImagesAtTheIndexItNames() {
        MainActivity main = startMain();
        WebView page = fragment(main, PocketBookFragment3.class).getView().findViewById(R.id.webView);
        JSONArray imgs = new JSONArray();
        for (String n : new String[]{"1", "2", "3"}) {
            imgs.add(new JSONObject().fluentPut("url", BASE + "img/article/" + n + ".png").fluentPut("content", "第" + n + "张"));
        }
        // curIndex is zero based: index 1 of three images opens the second one, shown as 2/3 with
        // its caption, and the pager's current item is 1.
        js(page, "imgesPreview", new JSONObject().fluentPut("curIndex", 1).fluentPut("imgs", imgs).toJSONString());

        SpotViewPagerActivity pager = start(nextStarted(main), SpotViewPagerActivity.class);
        assertEquals("2/3", pager.getTitle().toString());
        assertEquals("第2张", caption(pager));
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.spot_view_pager)).getCurrentItem());
        swipeTo(pager, 2);
        assertEquals("3/3", pager.getTitle().toString());
        assertEquals("第3张", caption(pager));
    }

    @Test
    public void withTheServerDownSightsComeFromTheCacheOfTheirOwnContent() {
        // Both contents are loaded while the server runs: 1111 has two pages and 1211 has one.
        // Reopening 1111 offline must still give two pages, so the later 1211 load must not have
        // replaced its cached sights.
        SpotViewPagerActivity first = spots("1111");
        waitFor(() -> pages(first) == 2);
        SpotViewPagerActivity other = spots("1211");
        waitFor(() -> pages(other) == 1);
        withServerDown(() -> {
            SpotViewPagerActivity again = spots("1111");
            waitFor(() -> pages(again) > 0);
            assertEquals(2, pages(again));
            swipeTo(again, 1);
            assertEquals("租车时确认保险范围", caption(again));
        });
    }

    @Test
    public void imageFromAPageIsShownAndALongPressSavesIt() {
        MainActivity main = startMain();
        WebView page = fragment(main, PocketBookFragment3.class).getView().findViewById(R.id.webView);
        js(page, "imageCallBack", BASE + "img/spot/1121_1.png");
        TouchImageviewActivity viewer = start(nextStarted(main), TouchImageviewActivity.class);
        ImageView image = viewer.findViewById(R.id.id_text);
        // shownWidth returns -1 until a bitmap is shown, so the wait ends only once the loaded
        // image, 320 pixels wide, is in place.
        waitFor(() -> shownWidth(image) == 320);
        assertEquals(320, shownWidth(image));

        File folder = new File(FileUtils.getDownloadDir());
        // The save is checked by counting the files in the download folder before and after it;
        // exactly one more file is expected.
        int before = folder.list().length;
        image.performLongClick();
        SavePicDialog save = shownDialog(SavePicDialog.class);
        save.findViewById(R.id.tv_save_local).performClick();
        assertEquals(before + 1, folder.list().length);
        // The toast names the same folder the files were counted in, and the dialog must be closed
        // after the save.
        assertEquals("图片已存入" + FileUtils.getDownloadDir(), ShadowToast.getTextOfLatestToast());
        assertFalse(save.isShowing());
    }

    /**
     * Reads the width of the bitmap the view shows; -1 means there is no drawable, a drawable that
     * is not a bitmap, or a bitmap drawable without a bitmap.
     */
    private static int shownWidth(ImageView image) {
        Drawable shown = image.getDrawable();
        if (!(shown instanceof BitmapDrawable)) {
            return -1;
        }
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        return bitmap == null ? -1 : bitmap.getWidth();
    }
}
