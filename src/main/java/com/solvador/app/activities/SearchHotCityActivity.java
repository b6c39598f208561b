/*
 * Lets the user pick a car pickup or return location inside one city and hands the chosen Place
 * back to the caller with RESULT_RENT_CAR_CODE. Starting from the Place passed in the intent,
 * initPlaceLists fetches tagged groups of places, drops empty groups, puts up to three history
 * entries first, and shows them in a left tag list and a right pinned-section list; both adapters
 * share one tag list, so a left row index equals a right section index. initData separately loads
 * city details into bean and fills placeFindListAll through NetDataManager; placeFindList is the
 * text-filtered copy of it. A one-shot AMap fix stores lat/lot and, when the country is empty or
 * not "中国", resolves the point into searchLocationPlace for the current-location choice. The
 * follow-on picker screens report back through onActivityResult, which either reloads the lists
 * for a new city or returns their place.
 */
package com.solvador.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.adapters.HotPlaceLeftAdapter;
import com.solvador.app.adapters.PlaceHotSectionedAdapter;
import com.solvador.app.listeners.OnCommResultListener;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.bean.CitiesBean;
import com.solvador.app.net.model.bean.Place;
import com.solvador.app.net.model.request.SearchLocationReq;
import com.solvador.app.net.model.response.SearchCountryResp;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.bean.HotPlaceBean;
import com.solvador.app.retrofit.bean.HotPlaceTag;
import com.solvador.app.retrofit.request.PoiFindPlaceReq;
import com.solvador.app.retrofit.response.GooglePoiHotCityResp;
import com.solvador.app.utils.BeanUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.PermissionHelper;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchHotCityActivity extends NoTitleBaseActivity implements View.OnClickListener {
    private static final int LOCATION_CHANGE_FAIL = 10;
    private static final int LOCATION_CHANGE_CLOSE = 11;
    private static final int LOCATION_CHANGE_CHINA = 12;
    private static final int LOCATION_CHANGE_UI = 9;
    /**
     * 跳转选择国家标记
     */
    private static final int LOCATION_SELECT_COUNTRY = 19;
    /**
     * 接受选择国家的标记
     */
    private static final int LOCATION_SELECT_COUNTRY_RESULE = 59;
    /**
     * Request and result codes for the screens started from here. REQUEST_GET_CITY must come back
     * as both request and result code, REQUEST_SEARCH_PLACE and FROM_FIRST_REQUEST_GET_CITY are
     * matched on request code only, and every setResult in this class uses RESULT_RENT_CAR_CODE.
     */
    public static final int REQUEST_GET_CITY = 0x05;
    public static final int REQUEST_SEARCH_PLACE = 0x06;
    public static final int RESULT_RENT_CAR_CODE = 0x08;
    public static final int FROM_FIRST_REQUEST_GET_CITY = 0x0f;
    private EditText et_search_content;
    private TextView tv_search_hot_city;
    private TextView tv_search_cancel;
    private LinearLayout ll_search_no_result;
    /**
     * City context from the "place" extra. Its getCtyname and getCityID feed every place request,
     * and it is replaced when a new city comes back from the city picker.
     */
    private Place place;
    /**
     * Passed through unchanged to SearchPlaceActivity3.
     */
    private Place currentPlace;
    private ImageView img_back;
    private TextView tv_title;

    private PinnedHeaderListView pinnedListView;
    private ListView leftListView;
    private HotPlaceLeftAdapter leftAdapter;
    private PlaceHotSectionedAdapter rightAdapter;
    /**
     * Last scroll state reported by the pinned list. onScroll reads it so the left highlight only
     * follows scrolling while the list is moving, not after a setSelection jump.
     */
    private int listViewScrollState;
    /**
     * Replaced as a whole in onNextN; both adapters are then rebuilt over the new tag list.
     */
    private HotPlaceTag hotPlaceTag = new HotPlaceTag();

    private InputMethodManager inputMethodManager;

    /**
     * Filtered view of placeFindListAll, refilled in place by onLocalSearch and
     * processSearchResult; created in initData, so the text watcher and filter need initData to
     * have run.
     */
    private List<Place> placeFindList;
    /**
     * Full candidate list: cached history entries first, then the latest search results.
     */
    private List<Place> placeFindListAll;
    private List<Place> historyPlaceList;
    /**
     * City details with latitude, longitude and radius. Set by getCityDetail or by the city picker
     * result, read by onSearchGooglePoi and handed to SearchPlaceActivity2.
     */
    private CitiesBean bean;
    private boolean clickLoc = false;

    /**
     * Coordinates of the last successful location fix, used when the user picks the current
     * location.
     */
    private double lat;
    private double lot;
    private LinearLayout searchhotcity_location_ll;
    private Place searchLocationPlace;

    /**
     * Country data from the 759 result; when set, the location click builds the current-location
     * place from it instead of searchLocationPlace.
     */
    private SearchCountryResp scr;

    private PermissionHelper permissionHelper;

    /**
     * "2" selects return-location texts, any other value or null selects pickup texts; also
     * forwarded to the history lookup and the sub-screens.
     */
    private String from = "";


    @Override
    protected void initN() {
        setContentView(R.layout.activity_search_hot_city);
        // Required extra: toString on it below, and every later request, dereference place.
        place = getIntent().getParcelableExtra("place");
        currentPlace = getIntent().getParcelableExtra("currentPlace");
        LogUtils.e("place----", place.toString());
        from = getIntent().getStringExtra("from");
        // Used by dispatchKeyEvent to hide the soft keyboard on Enter.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initLocation();
        placeFindListAll = new ArrayList<>();
    }


    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位参数
        mLocationClient.setLocationListener(mLocationListener);
        // Single fix with the latest cached result and high accuracy, so each startLocation call
        // yields one onLocationChanged callback.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);
        //设置最后一次定位值的返回
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(mLocationOption);

        // Casts mContext to Activity; onActivityResult and onRequestPermissionsResult forward to
        // this helper, and requestPer asks it whether to start locating or to request permissions.
        permissionHelper = new PermissionHelper((Activity) mContext);
        permissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
            @Override
            public void onAfterApplyAllPermission() {
                LogUtils.i("All of requested permissions has been granted, so run app logic.");
            }

            @Override
            public void onCancelSetPermission() {
            }
        });
    }


    @Override
    protected void initView() {
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        tv_search_hot_city = (TextView) findViewById(R.id.tv_search_hot_city);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        ll_search_no_result = (LinearLayout) findViewById(R.id.ll_search_no_result);
        //      热门城市
        et_search_content.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);
        findViewById(R.id.rl_search_hot_city).setOnClickListener(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Back closes the screen without setting a result.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });


        leftListView = (ListView) findViewById(R.id.leftListView);
        pinnedListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);

        // Temporary left adapter; onNextN swaps in one built over the fetched tags.
        leftAdapter = new HotPlaceLeftAdapter(mContext, hotPlaceTag.getTags());
        leftListView.setAdapter(leftAdapter);

        // Picks title and hint from from; only "2" gives return wording.
        if (from != null) {
            if (from.equals("1")) {
                //           取车
                tv_title.setText("取车位置");
                et_search_content.setHint("输入取车位置，支持中英文");
            } else if (from.equals("2")) {
                //          还车
                tv_title.setText("还车位置");
                et_search_content.setHint("输入还车位置，支持中英文");
            } else {
                tv_title.setText("取车位置");
                et_search_content.setHint("输入取车位置，支持中英文");
            }
            Log.e("from----", from);

        } else {
            //      取车
            tv_title.setText("取车位置");
            et_search_content.setHint("输入取车位置，支持中英文");
        }

        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override

            public void afterTextChanged(Editable s) {

                // Non-empty text filters the list; clearing the box restores placeFindList to the
                // full placeFindListAll.
                if (s != null && s.length() > 0) {
                    onLocalSearch();
                } else {
                    placeFindList.clear();
                    placeFindList.addAll(placeFindListAll);
                }
            }
        });


        // Not attached to pinnedListView here; the pinned list gets its adapter only when the
        // hot-place response arrives in onNextN.
        rightAdapter = new PlaceHotSectionedAdapter(mContext, hotPlaceTag.getTags());
        initPlaceLists();
    }

    /**
     * Requests the hot-place tags for the current place name and city id on an io thread and
     * handles them on the main thread, then wires the scroll and click listeners. It runs again
     * after a new city is picked, which sends a new request and sets the listeners afresh.
     */
    private void initPlaceLists() {
        PoiFindPlaceReq poiFindPlaceReq = new PoiFindPlaceReq();
        poiFindPlaceReq.setPlace(place.getCtyname());
        poiFindPlaceReq.setCityid(place.getCityID());
        RetrofitManager.builder()
                .getPoiFindPlace(poiFindPlaceReq).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<HotPlaceTag>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override

            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.e("555555555555", "+++" + e.getMessage());
            }

            @Override
            protected void onNextN(HotPlaceTag response) {
                // Empty groups are collected first and removed afterwards so the index loop does
                // not run over a list that is shrinking. Example: tags [A with 0 places, B with 3,
                // C with null] gives removal list [A, C] and leaves [B].
                hotPlaceTag = response;
                List<HotPlaceBean> hotPlaceTags = new ArrayList();
                for (int i = 0; i < hotPlaceTag.getTags().size(); i++) {
                    if (hotPlaceTag.getTags().get(i).getPlaces() == null ||
                            hotPlaceTag.getTags().get(i).getPlaces().size() == 0) {
                        hotPlaceTags.add(hotPlaceTag.getTags().get(i));
                    }
                }
                LogUtils.e("hotPlaceTags---", "" + hotPlaceTag.getTags().size());
                for (int i = 0; i < hotPlaceTags.size(); i++) {
                    hotPlaceTag.getTags().remove(hotPlaceTags.get(i));
                    LogUtils.e("hotPlaceTags---", "" + hotPlaceTag.getTags().size());
                }
                // At most the first three history entries are kept, and their selected flag is
                // cleared so none shows as chosen.
                List<Place> historyPlaces = UIUtils.getSearchHistoryData(from, place);
                if (historyPlaces.size() > 3) {
                    historyPlaces = historyPlaces.subList(0, 3);
                }
                for (int j = 0; j < historyPlaces.size(); j++) {
                    historyPlaces.get(j).setSelectPlace(false);
                }
                // A "搜索历史" group is inserted at section 0 only when history exists, shifting every
                // hot tag down by one.
                if (historyPlaces.size() > 0) {
                    HotPlaceBean historyPlace = new HotPlaceBean();
                    historyPlace.setTagname("搜索历史");
                    historyPlace.setPlaces(historyPlaces);
                    hotPlaceTag.getTags().add(0, historyPlace);
                }
                LogUtils.e("555555555555", "xxxxxxxx" + hotPlaceTag.getTags().toString());
                // Both adapters are rebuilt over the same tag list so left row i and right section
                // i stay the same group.
                rightAdapter = new PlaceHotSectionedAdapter(mContext, hotPlaceTag.getTags());
                pinnedListView.setAdapter(rightAdapter);
                rightAdapter.setPlace(place);
                rightAdapter.notifyDataSetChanged();

                leftAdapter = new HotPlaceLeftAdapter(mContext, hotPlaceTag.getTags());
                leftListView.setAdapter(leftAdapter);
                leftAdapter.setCurrentPosition(0);
                // When place is marked selected, every group containing its code is highlighted on
                // the left and the right list jumps to that group's header. If the code appears in
                // several groups (for example history and a tag), the last match sets the final
                // highlight and scroll.
                if (place.isSelectPlace()) {
                    for (int i = 0; i < hotPlaceTag.getTags().size(); i++) {
                        for (int j = 0; j < hotPlaceTag.getTags().get(i).getPlaces().size(); j++) {
                            if (hotPlaceTag.getTags().get(i).getPlaces().get(j).getCode().equals(place.getCode())) {
                                leftAdapter.setCurrentPosition(i);
                                leftAdapter.notifyDataSetChanged();
                                int currentPosition = 0;

                                // Flat position of section i's header: each earlier section adds
                                // its item count plus one header row. Example: earlier sections
                                // with 3 and 5 places give (3+1)+(5+1) = 10.
                                for (int k = 0; k < i; k++) {
                                    currentPosition += rightAdapter.getCountForSection(k) + 1;
                                }

                                // Moves the matching place to the head of its group, so it is the
                                // first row under the header the list scrolls to.
                                for (int n = 0; n < hotPlaceTag.getTags().get(i).getPlaces().size(); n++) {
                                    if (hotPlaceTag.getTags().get(i).getPlaces().get(n).getCode().equals(place.getCode())) {
                                        Place tempPlace = hotPlaceTag.getTags().get(i).getPlaces().get(n);
                                        hotPlaceTag.getTags().get(i).getPlaces().remove(n);
                                        hotPlaceTag.getTags().get(i).getPlaces().add(0, tempPlace);
                                    }
                                }
                                pinnedListView.setSelection(currentPosition);
                                rightAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

        pinnedListView.setOnScrollListener(new SectionsScrollListener());
        pinnedListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                // section and position are relative to the section, so they index straight into
                // the tag list; the tapped place is returned and the screen closes.
                rightAdapter.setOnSelected(section, position);
                Place selectedPlace = hotPlaceTag.getTags().get(section).getPlaces().get(position);
                setResult(RESULT_RENT_CAR_CODE, new Intent().putExtra("place", selectedPlace));
                finish();
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            }
        });

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                LogUtils.e("leftOnItemClick---", position + "");
                leftAdapter.setCurrentPosition(position);
                int currentPosition = 0;
                // Same header-offset sum as above. Example: tapping left row 2 with sections of 3
                // and 4 items scrolls to (3+1)+(4+1) = 9.
                for (int i = 0; i < position; i++) {
                    currentPosition += rightAdapter.getCountForSection(i) + 1;
                }
                pinnedListView.setSelection(currentPosition);
            }
        });
    }

    /**
     * Matches the trimmed text case-insensitively against getEname and case-sensitively against
     * getName, refilling placeFindList from placeFindListAll. A key that trims to empty matches
     * every entry.
     */
    private void onLocalSearch() {
        String key = et_search_content.getText().toString().trim();
        placeFindList.clear();
        for (Place place : placeFindListAll) {
            if (place.getEname().toLowerCase().contains(key.toLowerCase()) || place.getName().contains(key)) {
                placeFindList.add(place);
            }
        }
    }

    /**
     * Loads cached history, then asks for city details and starts the place search; the two
     * requests run independently. On a getCityDetail error only a log is written and bean keeps
     * its previous value.
     */
    @Override
    protected void initData() {
        String historyCache = CacheUtils.getString("google_search_place_history", "");
        if (!StringUtils.isEmpty(historyCache)) {
            historyPlaceList = JSON.parseArray(historyCache, Place.class);
        }
        tv_search_hot_city.setText(place.getCtyname());
        placeFindList = new ArrayList<>();
        LogUtils.e("cityname---", place.getCityename() + "---" + place.getCtyname());
        String city = "";
        // Falls back to the English city name when the local name is empty.
        if (place.getCtyname().equals("")) {
            city = place.getCityename();
        } else {
            city = place.getCtyname();
        }
        RetrofitManager.builder().getCityDetail(city).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CitiesBean>() {
            @Override
           
            public void call(CitiesBean citiesBean) {
                bean = citiesBean;
                Log.e("callcity--", bean.getCityName() + "--" + bean.getPlaceName());
            }
        }, new Action1<Throwable>() {
            @Override
           
            public void call(Throwable throwable) {
                Log.e("throwable----", throwable.toString());
            }
        });
        onSearch();
    }


    /**
     * Shows a progress dialog, runs the NetDataManager place search, and on success reads its
     * static placeFindList. On failure only the dialog is hidden and the lists keep their previous
     * contents.
     */
    private void onSearch() {
        LogUtils.e("ctyname--------------", place.getCtyname());
        PoiFindPlaceReq poiFindPlaceReq = new PoiFindPlaceReq();
        poiFindPlaceReq.setPlace(place.getCtyname());
        poiFindPlaceReq.setCityid(place.getCityID());
        showProgressDialog();
        NetDataManager.getInstance().getPlaceNewFind(poiFindPlaceReq, new OnCommResultListener() {
            @Override
            public void onResult(boolean isOK) {
                hideProgressDialog();
                if (isOK) {
                    processSearchResult(NetDataManager.placeFindList);
                }
            }
        });
    }

    private void processSearchResult(List<Place> places) {
        if (placeFindListAll == null) {
            placeFindListAll = new ArrayList<>();
        } else {
            placeFindListAll.clear();
        }
        if (historyPlaceList != null && historyPlaceList.size() > 0) {
            // When a cached history exists, its entries are copied into placeFindListAll. The
            // results below are then appended to it, after the history entries.
            placeFindListAll.addAll(historyPlaceList);
            LogUtils.d("getFromCache-->" + placeFindListAll.size() + ":" + placeFindListAll.toString());
        }
        for (Place place : places) {
            placeFindListAll.add(place);
        }
        // Any filter applied earlier is discarded: placeFindList becomes the full set again.
        // Example: 2 history entries and 5 results give 7 entries, history first.
        placeFindList.clear();
        placeFindList.addAll(placeFindListAll);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(event.getKeyCode() + "..." + event.getAction());
        // Only the key-up of Enter is consumed; the key-down still goes to super. It hides the
        // keyboard, drops focus and reruns the local filter.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
//            back to close keyboard
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(et_search_content.getWindowToken(), 0);
            }
            et_search_content.clearFocus();

            onLocalSearch();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Runs only once bean is loaded; sends the typed text with bean's coordinates as strings and
     * its radius, showing the dialog on subscribe. The converted results become placeFindList, and
     * later local filtering refills that list from placeFindListAll.
     */
    private void onSearchGooglePoi() {
        if (bean != null) {
            RetrofitManager.builder()
                    .getGooglePoiHotCity(et_search_content.getText().toString().trim(), "" + bean.getLatitude(), "" + bean.getLongitude(), bean.getRadius())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showProgressDialog();
                        }
                    })
                    .subscribe(new Action1<GooglePoiHotCityResp>() {
                        @Override
                       
                        public void call(GooglePoiHotCityResp googlePoiHotCityResp) {
                            hideProgressDialog();
                            et_search_content.clearFocus();
                            placeFindList.clear();

                            placeFindList = googlePoi2Place(googlePoiHotCityResp);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                       
                        public void call(Throwable throwable) {
                            hideProgressDialog();
                            UIUtils.showToastSafe(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * A null response gives an empty list; each result becomes a Place carrying only coordinates
     * and a name in ename.
     */
    private List<Place> googlePoi2Place(GooglePoiHotCityResp googlePoiHotCityResp) {
        List<Place> places = new ArrayList<>();
        if (googlePoiHotCityResp != null) {
            List<GooglePoiHotCityResp.ResultsBean> results = googlePoiHotCityResp.getResults();
            for (GooglePoiHotCityResp.ResultsBean resultsBean : results) {
                Place place = new Place();
                place.setLongitude(resultsBean.getGeometry().getLocation().getLng());
                place.setLatitude(resultsBean.getGeometry().getLocation().getLat());
                place.setEname(resultsBean.getName());
                places.add(place);
            }
        }
        return places;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city picker must answer with REQUEST_GET_CITY as result code and non-null data;
        // other combinations fall through to the later branches.
        if (requestCode == REQUEST_GET_CITY && resultCode == REQUEST_GET_CITY && data != null) {
            bean = (CitiesBean) data.getSerializableExtra("obj");
            // bean is replaced as well, so later city-detail reads and the next city picker launch
            // use the picked city.
            place = BeanUtils.citiesBean2Place(bean);
            // The new city replaces place. Clearing the search box and re-running onSearch and
            // initPlaceLists reloads the lists for that city.
            tv_search_hot_city.setText(place.getCtyname());
            et_search_content.setText("");
            onSearch();
            initPlaceLists();
        } else if (requestCode == REQUEST_SEARCH_PLACE && data != null) {
            setResult(RESULT_RENT_CAR_CODE, new Intent().putExtra("place", (Parcelable) data.getParcelableExtra("place")));
            finish();
        } else if (requestCode == 759 && resultCode == 759 && data != null) {
            scr = data.getParcelableExtra("search_country");
        } else if (requestCode == FROM_FIRST_REQUEST_GET_CITY && data != null) {
            Log.e("data-----", data.getParcelableExtra("place").toString());
            setResult(RESULT_RENT_CAR_CODE, new Intent().putExtra("place", (Parcelable) data.getParcelableExtra("place")));
            finish();
        } else {
            // Every other request, including a city-picker reply without data, goes to the
            // permission helper.
            permissionHelper.onActivityResult(requestCode, resultCode, data);
        }
    }


    //    右侧列表滚动时同步左侧选中项
    private class SectionsScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            listViewScrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // Skips syncing while idle, so a setSelection done for a left-row tap does not
            // overwrite the left highlight.
            if (listViewScrollState != SCROLL_STATE_IDLE) {
                int section = rightAdapter.getSectionForPosition(firstVisibleItem);
                leftAdapter.setCurrentPosition(section);
            }
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.searchhotcity_location_ll:
                // With country data present, a "当前位置" place is built from the last fix, the
                // current city name and scr's country fields, marked with typ -2 and returned.
                if (scr != null) {
                    LogUtils.e("coutry--scr", scr.toString());
                    searchLocationPlace = null;
                    searchLocationPlace = new Place();
                    searchLocationPlace.setEname("当前位置");
                    searchLocationPlace.setCtyname(place.getCtyname());
                    searchLocationPlace.setCtryname(scr.getCtryname());
                    searchLocationPlace.setCtryshortname(scr.getCtryshortname());
                    searchLocationPlace.setLongitude(lot);
                    searchLocationPlace.setLatitude(lat);
                    searchLocationPlace.setTyp(-2);
                    setResult(RESULT_RENT_CAR_CODE, new Intent().putExtra("place", searchLocationPlace));
                    finish();
                } else {
                    // Without country data, the place resolved by searchByLocattion is returned
                    // only if it has an ename; a missing city name is filled from place and also
                    // copied to vicinity. If neither case applies the click does nothing.
                    if (searchLocationPlace != null && !TextUtils.isEmpty(searchLocationPlace.getEname())) {
                        if (TextUtils.isEmpty(searchLocationPlace.getCtyname())) {
                            searchLocationPlace.setCtyname(place.getCtyname());
                        }
                        searchLocationPlace.setTyp(-2);
                        searchLocationPlace.setVicinity(searchLocationPlace.getCtyname());
                        setResult(RESULT_RENT_CAR_CODE, new Intent().putExtra("place", searchLocationPlace));
                        finish();
                    }
                }
                break;

            case R.id.et_search_content:
                onSearchETClick();
                break;
            case R.id.rl_search_hot_city:
                // Opens the city picker with the current city details; its answer arrives as
                // REQUEST_GET_CITY.
                startActivityForResult(new Intent(UIUtils.getContext(), SearchPlaceActivity2.class).putExtra("citiesbean", bean).putExtra("from", from), REQUEST_GET_CITY);
                break;
            case R.id.tv_search_cancel:
                // Clearing the text also fires the watcher, which restores placeFindList to the
                // full list.
                searchCancel();
                break;
            default:
                break;
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so locating starts at once; otherwise
     * it starts only when the helper reports all permissions granted.
     */
    private void requestPer() {
        if (Build.VERSION.SDK_INT < 23) {
            mLocationClient.startLocation();
        } else {
            if (permissionHelper.isAllRequestedPermissionGranted()) {
                mLocationClient.startLocation();
            } else {
                permissionHelper.applyPermissions();
            }
        }
    }

    public void searchCancel() {
        et_search_content.setText("");
        et_search_content.clearFocus();
        // After this the box no longer takes focus, so further taps reach onClick and open
        // SearchPlaceActivity3.
        et_search_content.setFocusable(false);
        UIUtils.hideKeyboard(et_search_content);
        tv_search_cancel.setVisibility(View.GONE);
    }

    public void onSearchETClick() {
        // Hands the current city, the caller's currentPlace and from to the place search screen;
        // its choice comes back under REQUEST_SEARCH_PLACE.
        startActivityForResult(new Intent(mContext, SearchPlaceActivity3.class).putExtra("place", place).putExtra("from", from).putExtra("currentPlace", currentPlace).putExtra("place", place), REQUEST_SEARCH_PLACE);
        overridePendingTransition(R.anim.fade_in, R.anim.slide_unchange);
    }


    public AMapLocationClient mLocationClient = null;
    /**
     * Receives the single fix configured in initLocation. A null location or a non-zero error code
     * leaves lat, lot and searchLocationPlace unchanged.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        @Instrumented
        public void onLocationChanged(AMapLocation amapLocation) {
            VdsAgent.onLocationChanged(this, amapLocation);
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //获取纬度
                    lat = amapLocation.getLatitude();
                    //获取经度
                    lot = amapLocation.getLongitude();

                    // The reverse lookup runs only when the reported country is empty or not "中国".
                    if (TextUtils.isEmpty(amapLocation.getCountry()) || !amapLocation.getCountry().equals("中国")) {
                        searchByLocattion(lat, lot);
                    }
                    if (clickLoc) {
                        clickLoc = false;
                    }
                    LogUtils.e("sucess", "lat:" + amapLocation.getLatitude() + ", lot:" + amapLocation.getLongitude() + " :" + amapLocation.getCountry());
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    LogUtils.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Posts the coordinates as strings with request code "20003001"; on success the response
     * becomes searchLocationPlace, which the location click reads later. Failures are logged only.
     */
    private void searchByLocattion(double lat, double lot) {
        SearchLocationReq req = new SearchLocationReq();
        req.setLatitude(lat + "");
        req.setLongitude(lot + "");
        HttpUtil.postJson(UrlConfig.URL + "v7/place/searchbylocation", "20003001", req, new RequestCallBackImpl() {
            @Override
            public void success(String result) {
                LogUtils.e("GoogleSearchActivity", result);
                searchLocationPlace = JSON.parseObject(result, Place.class);

            }

            @Override
            public void failure(String code, String message) {
                Log.e("谷歌搜索 定位错误----", code + "---" + message);
                if (code.equals("RESULT_IS＿NULL")) {
                    return;
                }
            }
        });
    }

    public AMapLocationClientOption mLocationOption = null;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the helper finish its permission flow after the system dialog closes.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
