/*
 * Drives the place-picking screens that start from the rent form: search, city places, hot cities,
 * country choice, keyword filter and the web search list. Each screen is opened for a result and
 * later closed back into its caller. The fields hold the controllers and captured result requests
 * of that chain; openPlaceSearch and openCity fill them, and each test's back calls reuse them,
 * running from the innermost screen outward. Tests then check the picked Place, texts on the rent
 * form, the car-list url and reports sent to the server.
 */
package com.solvador.app;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.solvador.app.activities.GoogleSearchActivity;
import com.solvador.app.activities.RentCarActivity;
import com.solvador.app.activities.SearchCountryActivity;
import com.solvador.app.activities.SearchHotCityActivity;
import com.solvador.app.activities.SearchPlaceActivity;
import com.solvador.app.activities.SearchPlaceActivity2;
import com.solvador.app.activities.SearchPlaceActivity3;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.model.bean.Place;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaceSearchTest extends ScreenFlowTest {

    /**
     * State of the current screen chain; JUnit builds a new instance for each test method, so no
     * chain carries over between tests.
     */
    private ActivityController<RentCarActivity> rent;
    private IntentForResult toSearch;
    private ActivityController<SearchPlaceActivity> search;
    private IntentForResult toCity;

    /** The search form's pickup row opens the place search. */
    private void openPlaceSearch() {
        rent = Robolectric.buildActivity(RentCarActivity.class).setup();
        // The pickup row tap must start the place search for a result. forResult captures that
        // request, and open starts the screen from its intent.
        rent.get().findViewById(R.id.ll_getCar_place).performClick();
        toSearch = forResult(rent.get());
        search = open(rent, toSearch.intent, SearchPlaceActivity.class);
    }

    /** A city tapped in the place search's city index opens the places of that city, once its details are in. */
    private ActivityController<SearchHotCityActivity> openCity(String city) {
        openPlaceSearch();
        // Taps the city by its visible text. The wait on the hot-city screen's bean field, read by
        // reflection, keeps callers from acting before the city details load.
        shown(search.get(), city).performClick();
        toCity = forResult(search.get());
        ActivityController<SearchHotCityActivity> hot = open(search, toCity.intent, SearchHotCityActivity.class);
        waitFor(() -> ReflectionHelpers.getField(hot.get(), "bean") != null);
        return hot;
    }

    private static Place resultPlace(ActivityController<?> screen) {
        // The picked place comes back as the Parcelable "place" extra of the screen's result
        // intent.
        return shadowOf(screen.get()).getResultIntent().getParcelableExtra("place");
    }

    private static void locatedAt(double latitude, double longitude) {
        // Grants both location permissions and gives an enabled GPS provider a last-known fix
        // timed now at these coordinates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void placeInTappedCityReturnsToSearchForm() {
        // Picking a category in the left list and then a desk in the pinned list fills the pickup
        // English name, and also the return row's Chinese name.
        ActivityController<SearchHotCityActivity> hot = openCity("东京");
        assertEquals("东京", text(hot.get(), R.id.tv_search_hot_city));
        pick(hot.get(), R.id.leftListView, "火车站");
        pick(hot.get(), R.id.pinnedListView, "Tokyo Station Desk");
        // Results go back innermost first: hot-city into search, then search into the rent form.
        back(search, toCity, hot);
        back(rent, toSearch, search);
        assertEquals("Tokyo Station Desk", text(rent.get(), R.id.tv_getCar_place_en));
        assertEquals("东京站前店", text(rent.get(), R.id.tv_returnCar_place_cn));
    }

    @Test
    public void onlyAnEnterSearchWithoutResultIsReported() {
        openPlaceSearch();
        int reported = server.reports("noResult").size();
        ((EditText) search.get().findViewById(R.id.et_search_content)).setText("Atlantis");
        shown(search.get(), "没有找到搜索结果,请输入城市名称作为搜索条件");
        assertEquals(reported, server.reports("noResult").size());

        search.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> server.reports("noResult").size() > reported);
        assertEquals("Atlantis", server.reports("noResult").get(reported).getString("keyword"));
    }

    @Test
    public void locatedPlaceGoesIntoTheCarListUrlWithItsCoordinates() {
        locatedAt(34.05, -118.25);
        openPlaceSearch();
        search.get().findViewById(R.id.btn_start_location).performClick();
        shown(search.get(), "Los Angeles Downtown Desk").performClick();
        // Places chosen from the located list carry type -2, which the url below repeats as pstype
        // and rstype.
        assertEquals(-2, resultPlace(search).getTyp());
        back(rent, toSearch, search);

        rent.get().findViewById(R.id.bt_search_rentcar).performClick();
        // The return values repeat the pickup values. The coordinates are the desk's own,
        // longitude first (-118.2468,34.0407), not the fix. The name is percent-encoded, with
        // spaces as %20 and the separating slash as %2F.
        String url = nextStarted(rent.get()).getStringExtra("url");
        assertTrue(url, url.startsWith(H5 + "car/list.html?pl=&rl=&pt="));
        assertTrue(url, url.endsWith("&plon=-118.2468,34.0407&ppn=Los%20Angeles%20Downtown%20Desk%2F%E6%B4%9B%E6%9D%89%E7%9F%B6"
                + "&pccode=US&pstype=-2&rlon=-118.2468,34.0407&rpn=Los%20Angeles%20Downtown%20Desk%2F%E6%B4%9B%E6%9D%89%E7%9F%B6"
                + "&rccode=US&rstype=-2"));
    }

    @Test
    public void unlocatedUserChoosesCountry() {
        signIn(TEST_MOBILE);
        // At this fix the search offers the country-choice entry instead of a desk. The location
        // report still goes out, carrying the signed-in profile number and an empty country.
        locatedAt(0, -30);
        openPlaceSearch();
        int uploads = server.reports("location").size();
        search.get().findViewById(R.id.btn_start_location).performClick();
        shown(search.get(), "选择国家").performClick();
        waitFor(() -> server.reports("location").size() > uploads);
        JSONObject upload = server.reports("location").get(uploads);
        assertEquals("P000001", upload.getString("profileNo"));
        assertEquals("", upload.getString("country"));

        IntentForResult toCountry = forResult(search.get());
        ActivityController<SearchCountryActivity> country = open(search, toCountry.intent, SearchCountryActivity.class);
        shown(country.get(), "德国");
        ((EditText) country.get().findViewById(R.id.et_search_country_content)).setText("RI");
        pick(country.get(), R.id.lv_search_country_result, "日本");
        back(search, toCountry, country);

        shown(search.get(), "选择国家成功").performClick();
        Place place = resultPlace(search);
        assertEquals("当前位置", place.getEname());
        assertEquals("JP", place.getCtryshortname());
        assertEquals(0, place.getLatitude(), 0);
        assertEquals(-30, place.getLongitude(), 0);
    }

    @Test
    public void cityChosenFromHotCitiesReplacesTheCity() {
        ActivityController<SearchHotCityActivity> hot = openCity("东京");
        // The hot-city header opens the city list, where the city already chosen is disabled and
        // other cities are enabled.
        hot.get().findViewById(R.id.rl_search_hot_city).performClick();
        IntentForResult toCities = forResult(hot.get());
        ActivityController<SearchPlaceActivity2> cities = open(hot, toCities.intent, SearchPlaceActivity2.class);
        assertFalse(shown(cities.get(), "东京").isEnabled());
        assertTrue(shown(cities.get(), "洛杉矶").isEnabled());

        ((EditText) cities.get().findViewById(R.id.et_search_content)).setText("新西兰");
        pick(cities.get(), R.id.lv_search_result, "奥克兰");
        back(hot, toCities, cities);
        assertEquals("奥克兰", text(hot.get(), R.id.tv_search_hot_city));
        pick(hot.get(), R.id.pinnedListView, "Auckland City Desk");
        assertEquals("NZ-AK-02", resultPlace(hot).getCode());
    }

    @Test
    public void cityFilterThenKeywordSearchReturnsTheFoundPlace() {
        ActivityController<SearchHotCityActivity> hot = openCity("东京");
        // Waits until NetDataManager's place list holds a place whose city id is "201", so the
        // filter screen has places to search.
        waitFor(() -> cityPlaces(NetDataManager.placeFindList, "201"));
        hot.get().findViewById(R.id.et_search_content).performClick();
        IntentForResult toFilter = forResult(hot.get());
        ActivityController<SearchPlaceActivity3> filter = open(hot, toFilter.intent, SearchPlaceActivity3.class);
        ((EditText) filter.get().findViewById(R.id.search_place3_content_edit)).setText("STATION");
        shown(filter.get(), "Tokyo Station Desk");
        // findIndexOfItemContainingText returns -1 when no row contains the text, so the bay desk
        // must be filtered out.
        assertEquals(-1, shadowOf((ListView) filter.get().findViewById(R.id.lv_search_hot_city_result_2)).findIndexOfItemContainingText("Tokyo Bay"));

        ((View) shown(filter.get(), "谷歌搜索\u201cSTATION\u201d的更多结果").getParent()).performClick();
        IntentForResult toGoogle = forResult(filter.get());
        ActivityController<GoogleSearchActivity> google = open(filter, toGoogle.intent, GoogleSearchActivity.class);
        pick(google.get(), R.id.lv_google_search_result_2, "Tokyo Station Desk");
        // Four back steps carry the web-search pick through the filter, hot-city and search
        // screens to the rent form, whose second line then shows the desk's street address.
        back(filter, toGoogle, google);
        back(hot, toFilter, filter);
        back(search, toCity, hot);
        back(rent, toSearch, search);
        assertEquals("Tokyo Station Desk", text(rent.get(), R.id.tv_getCar_place_en));
        assertEquals("1-9 Station Square", text(rent.get(), R.id.tv_getCar_place_cn));
    }

    @Test
    public void keywordSearchWithoutResultAsksToWidenTheArea() {
        ActivityController<SearchHotCityActivity> hot = openCity("东京");
        hot.get().findViewById(R.id.et_search_content).performClick();
        ActivityController<SearchPlaceActivity3> filter = open(hot, forResult(hot.get()).intent, SearchPlaceActivity3.class);
        ((EditText) filter.get().findViewById(R.id.search_place3_content_edit)).setText("Atlantis");
        shown(filter.get(), "没有找到搜索结果");
        ((View) shown(filter.get(), "谷歌搜索\u201cAtlantis\u201d的更多结果").getParent()).performClick();
        ActivityController<GoogleSearchActivity> google = open(filter, forResult(filter.get()).intent, GoogleSearchActivity.class);
        // For a keyword with no local match, the web search screen ends with a toast asking to
        // widen the area, so the test waits for that toast.
        waitFor(() -> "扩大区域搜搜看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("扩大区域搜搜看", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Linear scan that returns false for an empty list. It calls equals on the given id, so a
     * place with a null city id never matches.
     */
    private static boolean cityPlaces(List<Place> places, String cityID) {
        for (Place p : places) {
            if (cityID.equals(p.getCityID())) {
                return true;
            }
        }
        return false;
    }
}
