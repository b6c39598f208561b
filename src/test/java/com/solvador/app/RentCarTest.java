/*
 * Drives the car-rental form through the screens a user passes: a deep link through splash and
 * main to the home page, the place and hot-city pickers that return by result, and the car-list
 * page. The car list either receives a started list URL or hands over its current search by
 * changePoi and gets the edited one back. ScreenFlowTest pauses the lower screen, delivers the
 * finished screen's result and resumes it, so each step goes click, forResult, open, then back.
 */
package com.solvador.app;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.solvador.app.activities.RentCarActivity;
import com.solvador.app.activities.SearchHotCityActivity;
import com.solvador.app.activities.SearchPlaceActivity;
import com.solvador.app.activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RentCarTest extends ScreenFlowTest {

    /** What the car-list page hands to changePoi: its current places (station types) and times. */
    private static String changePoi(String pt, String rt) {
        // Pick-up and return fields carry the same store, so only the two times vary. Times use a
        // space between day and clock, while the rebuilt list URL uses a T. pck is not a place
        // field, yet the changePoi test expects pck=K7 back on the list URL.
        return "{\"pstype\":\"1\",\"rstype\":\"1\",\"pl\":\"JP-TY-01\",\"rl\":\"JP-TY-01\",\"pt\":\"" + pt + "\",\"rt\":\"" + rt + "\","
                + "\"pc\":\"东京\",\"rc\":\"东京\",\"pn\":\"东京湾机场店\",\"rn\":\"东京湾机场店\","
                + "\"pnE\":\"Tokyo Bay Airport Desk\",\"rnE\":\"Tokyo Bay Airport Desk\",\"plat\":\"35.5494\",\"plot\":\"139.7798\","
                + "\"rlat\":\"35.5494\",\"rlot\":\"139.7798\",\"pccode\":\"JP\",\"rccode\":\"JP\",\"pcd\":\"201\",\"rcd\":\"201\",\"pck\":\"K7\"}";
    }

    /** The search form's place row opens the place search; the typed keyword's row is picked. */
    private static void choosePlace(ActivityController<RentCarActivity> rent, int row, String keyword, String pickedRow) {
        // The click must come first so forResult finds the request. back only passes once pick's
        // item click has finished the picker; it then hands the picker's result to the form.
        rent.get().findViewById(row).performClick();
        IntentForResult request = forResult(rent.get());
        ActivityController<SearchPlaceActivity> search = open(rent, request.intent, SearchPlaceActivity.class);
        ((EditText) search.get().findViewById(R.id.et_search_content)).setText(keyword);
        // pick waits until a row containing pickedRow appears, so results may arrive after the
        // keyword is set.
        pick(search.get(), R.id.lv_search_result, pickedRow);
        back(rent, request, search);
    }

    @Test
    public void bookPageSearchOpensCarListWithChosenPlaceAndTimes() {
        signIn(TEST_MOBILE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("solvador://open?openType=H5&url=" + Uri.encode(H5 + "index.html")))).setup();
        ActivityController<MainActivity> main = open(splash, nextStarted(splash.get()), MainActivity.class);
        ActivityController<WebViewActivity> home = open(main, nextStarted(main.get()), WebViewActivity.class);
        assertEquals(H5 + "index.html", lastUrl(home.get()));
        js(home.get(), "bookPage");
        ActivityController<RentCarActivity> rent = open(home, nextStarted(home.get()), RentCarActivity.class);
        // shown waits for visible text, here a line saying one order awaits payment.
        shown(rent.get(), "1笔订单待支付");

        choosePlace(rent, R.id.ll_getCar_place, "Tokyo", "Tokyo Bay Airport Desk");
        // Choosing only the pick-up place also fills the return row with the same store.
        assertEquals("Tokyo Bay Airport Desk", text(rent.get(), R.id.tv_returnCar_place_en));

        rent.get().findViewById(R.id.bt_search_rentcar).performClick();
        Intent list = nextStarted(rent.get());
        // With no time chosen, the form defaults to 10:00 on days 14 and 21 from today, so the
        // list later shows 7天: 21 − 14 = 7.
        String pt = LocalDate.now().plusDays(14) + "T10:00", rt = LocalDate.now().plusDays(21) + "T10:00";
        assertEquals(H5 + "car/list.html?pl=JP-TY-01&rl=JP-TY-01&pt=" + pt + "&rt=" + rt + "&pstype=1&rstype=1",
                list.getStringExtra("url"));
        ActivityController<WebViewActivity> carList = open(rent, list, WebViewActivity.class);
        assertEquals(list.getStringExtra("url"), lastUrl(carList.get()));
        assertEquals("东京", text(carList.get(), R.id.star_city_tv1));
        assertEquals("7天", text(carList.get(), R.id.webview_topbar_time_tv));
    }

    @Test
    public void theSearchedPlacesAreTheNextSearchsDefaultsAndHistory() {
        ActivityController<RentCarActivity> rent = Robolectric.buildActivity(RentCarActivity.class).setup();
        choosePlace(rent, R.id.ll_getCar_place, "Tokyo", "Tokyo Bay Airport Desk");
        rent.get().findViewById(R.id.bt_search_rentcar).performClick();
        // The search runs through to the started list before a fresh form is built.
        nextStarted(rent.get());

        ActivityController<RentCarActivity> again = Robolectric.buildActivity(RentCarActivity.class).setup();
        // A fresh form shows the last searched store at both ends.
        assertEquals("Tokyo Bay Airport Desk", text(again.get(), R.id.tv_getCar_place_en));
        assertEquals("Tokyo Bay Airport Desk", text(again.get(), R.id.tv_returnCar_place_en));
        again.get().findViewById(R.id.ll_getCar_place).performClick();
        IntentForResult toSearch = forResult(again.get());
        ActivityController<SearchPlaceActivity> search = open(again, toSearch.intent, SearchPlaceActivity.class);
        // The picker shows a 历史 (history) heading, and its 东京 entry leads to the hot-city screen,
        // which shows search history too.
        shown(search.get(), "历史");
        shown(search.get(), "东京").performClick();
        ActivityController<SearchHotCityActivity> city = open(search, forResult(search.get()).intent, SearchHotCityActivity.class);
        shown(city.get(), "搜索历史");
    }

    @Test
    public void returnStationShowsItsChineseName() {
        ActivityController<RentCarActivity> rent = Robolectric.buildActivity(RentCarActivity.class).setup();
        // Picking from the return row fills the return side's English and Chinese names and a
        // licence note.
        choosePlace(rent, R.id.ll_returnCar_place, "Station", "Munich Central Station Desk");
        assertEquals("Munich Central Station Desk", text(rent.get(), R.id.tv_returnCar_place_en));
        assertEquals("慕尼黑火车站店", text(rent.get(), R.id.tv_returnCar_place_cn));
        assertEquals("中国驾照可在慕尼黑租车", text(rent.get(), R.id.tv_driving_license));
    }

    @Test
    public void changePoiFromCarListHandsTheNewSearchBack() {
        // Thirty days ahead keeps both times in the future on any run day.
        LocalDate day = LocalDate.now().plusDays(30);
        ActivityController<WebViewActivity> carList = page(H5 + "car/list.html?pl=JP-TY-01");
        js(carList.get(), "changePoi", changePoi(day + " 10:00", day.plusDays(3) + " 09:30"));
        IntentForResult change = forResult(carList.get());
        ActivityController<RentCarActivity> rent = open(carList, change.intent, RentCarActivity.class);
        assertEquals("东京湾机场店", text(rent.get(), R.id.tv_getCar_place_cn));
        // 09:30 shows as 9:30. 10:00 to 09:30 three days later is 2 days 23½ hours, yet reads 共3天,
        // so a part day counts as a whole one.
        assertEquals("时间：9:30", text(rent.get(), R.id.tv_returnCar_time));
        assertEquals("共3天", text(rent.get(), R.id.tv_rent_time));

        // Opened from the car list, the pick-up row leads to the hot-city list instead of the
        // keyword search.
        rent.get().findViewById(R.id.ll_getCar_place).performClick();
        IntentForResult toCity = forResult(rent.get());
        ActivityController<SearchHotCityActivity> hot = open(rent, toCity.intent, SearchHotCityActivity.class);
        pick(hot.get(), R.id.pinnedListView, "Tokyo Station Desk");
        back(rent, toCity, hot);
        assertEquals("东京站前店", text(rent.get(), R.id.tv_returnCar_place_cn));

        rent.get().findViewById(R.id.bt_search_rentcar).performClick();
        // The form finishes with result code 3 instead of starting a list; back hands that to the
        // car list.
        assertEquals(3, shadowOf(rent.get()).getResultCode());
        back(carList, change, rent);
        // The reloaded URL takes store JP-TY-02 and station type 2, writes the times with a T and
        // keeps pck=K7.
        assertEquals(H5 + "car/list.html?pl=JP-TY-02&rl=JP-TY-02&pt=" + day + "T10:00&rt=" + day.plusDays(3)
                + "T09:30&pstype=2&rstype=2&pck=K7", lastUrl(carList.get()));
    }

    @Test
    public void changedReturnBeforePickupIsRefused() {
        LocalDate day = LocalDate.now().plusDays(30);
        ActivityController<WebViewActivity> carList = page(H5 + "car/list.html?pl=JP-TY-01");
        js(carList.get(), "changePoi", changePoi(day + " 10:00", day.minusDays(1) + " 10:00"));
        ActivityController<RentCarActivity> rent = open(carList, forResult(carList.get()).intent, RentCarActivity.class);
        rent.get().findViewById(R.id.bt_search_rentcar).performClick();
        // The form refuses with a toast saying return must be later than pick-up, and it stays
        // open.
        assertEquals("还车时间应晚于取车时间", ShadowToast.getTextOfLatestToast());
        assertFalse(rent.get().isFinishing());
    }
}
