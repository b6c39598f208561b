package com.solvador.app;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.solvador.app.activities.VendorActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.activities.WhereCanDriveActivity;
import com.solvador.app.net.model.response.HomeResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DriveTest extends ScreenFlowTest {

    @Test
    public void whereToDriveListsHotCountriesAndContinents() {
        ActivityController<WebViewActivity> home = page(H5 + "index.html");
        js(home.get(), "startNewWebView", "solvador://WhereDrive");
        ActivityController<WhereCanDriveActivity> drive = open(home, nextStarted(home.get()), WhereCanDriveActivity.class);
        // The wait for the Japan cell means the country data has been loaded and shown before the
        // grid's count is read.
        shown(drive.get(), "日本\nJapan");
        GridView hot = (GridView) drive.get().findViewById(R.id.gv_drive_country);
        // The hot-country grid holds three entries, and item 1 opens the page for JP.
        assertEquals(3, hot.getAdapter().getCount());
        shadowOf(hot).performItemClick(1);
        assertEquals(H5 + "drive/JP", nextStarted(drive.get()).getStringExtra("url"));

        ExpandableListView continents = (ExpandableListView) drive.get().findViewById(R.id.elv_where_can_drive);
        assertEquals(4, continents.getExpandableListAdapter().getGroupCount());
        // Group 3 is expanded first, so its child rows, Germany among them, exist for pick to
        // find.
        continents.expandGroup(3);
        pick(drive.get(), R.id.elv_where_can_drive, "德国\nGermany");
        assertEquals(H5 + "drive/DE", nextStarted(drive.get()).getStringExtra("url"));
    }

    @Test
    public void brandListOpensTheTappedBrandsPage() {
        // The brand given here has only an image and a link. Its link, vendor/1, is what tapping
        // grid item 0 must open.
        HomeResp.OperatorEntity brand = new HomeResp.OperatorEntity();
        brand.setImgurl("http://127.0.0.1:8765/img/vendor/1.png");
        brand.setLnkurl(H5 + "vendor/1");
        ArrayList<HomeResp.OperatorEntity> brands = new ArrayList<>();
        brands.add(brand);
        ActivityController<VendorActivity> vendors = Robolectric.buildActivity(VendorActivity.class,
                new Intent().putParcelableArrayListExtra(VendorActivity.HOT_VENDOR_LIST, brands)).setup();
        // A row of the full brand list opens vendor/2, which is not the hot brand passed in. So
        // this page comes from the list's own data.
        pick(vendors.get(), R.id.country_lvcountry, "橙石租车");
        assertEquals(H5 + "vendor/2", nextStarted(vendors.get()).getStringExtra("url"));
        shadowOf((GridView) vendors.get().findViewById(R.id.vendor_hot_gv)).performItemClick(0);
        assertEquals(H5 + "vendor/1", nextStarted(vendors.get()).getStringExtra("url"));
    }
}
