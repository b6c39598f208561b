/*
 * Lets the user choose a rental pick-up or return place and hands it back to the caller with
 * setResult, using requestType as the result code and a "place" extra. There are three sources: a
 * tabbed, letter-grouped hot-city list (shown from the cached JSON first, then fetched from the
 * network), a text search whose results or cached history fill lv_search_result, and a one-shot
 * AMap device location that a server call turns into a Place. Location progress reaches the header
 * views only as mHandler message codes. Shared fields (tags, letters, placeFindList,
 * searchLocationPlace, scr, lat/lot) tie these paths together. init must create the location
 * client and permission helper, and initView must find the views, before initData or any click
 * uses them.
 */
package com.solvador.app.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.adapters.LeftChildCityAdapter;
import com.solvador.app.adapters.LeftCityAdapter;
import com.solvador.app.application.UserSp;
import com.solvador.app.listeners.OnCommResultListener;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.model.bean.CitiesBean;
import com.solvador.app.net.model.bean.Place;
import com.solvador.app.net.model.request.SearchLocationReq;
import com.solvador.app.net.model.response.HotCityResponse;
import com.solvador.app.net.model.response.SearchCountryResp;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.response.BaseResponse;
import com.solvador.app.retrofit.response.HotCityTag;
import com.solvador.app.utils.BeanUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.PermissionHelper;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.IndexBar;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 搜索地点页
 */
public class SearchPlaceActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request code for SearchHotCityActivity. onActivityResult does not inspect the returned
     * place; it passes it straight on to this activity's caller and finishes.
     */
    public static final int REQUEST_CHANGE_GET_CAR_PLACE = 1210;//更改取车点
    /**
     * Message codes handled by mHandler. Each one puts the location header (LocationView) into one
     * fixed visual state, and all but two also clear isLocaitoning.
     */
    private static final int LOCATION_CHANGE_UI = 9;
    private static final int LOCATION_CHANGE_FAIL = 10;
    private static final int LOCATION_CHANGE_CLOSE = 11;
    private static final int LOCATION_CHANGE_CHINA = 12;

    /**
     * Header row inflated in initView and handed to LeftCityAdapter. It holds the location status
     * text, the button and the spinner that mHandler updates.
     */
    View LocationView;
    /**
     * Posted from onActivityResult once SearchCountryActivity has returned a country into scr.
     */
    private static final int LOCATION_SELECT_COUNTRY_RESULE = 59;

    private EditText et_search_content;
    private LinearLayout ll_choose_place;

    private LinearLayout ll_search_result;
    private TextView tv_search_cancel;

    private ListView lv_rent_car_country;
    private LinearLayout ll_search_no_result;
    private ListView lv_search_result;
    private ImageButton search_place3_clear_imbtn;


    private RecyclerView right_recyler;
    private TextView right_header_title;
    /**
     * Index into tags of the highlighted left tab. CountryAdapter compares each row position with
     * it, and the tab click passes it to refreshCityData.
     */
    private int checkedItem = 0;
    /**
     * The list that SearchResultAdapter reads. It is reassigned to the cached history, to
     * NetDataManager's result list, or to a fresh empty list, so it may be the same object as
     * historyPlaceList.
     */
    private List<Place> placeFindList;//搜索地点
    private List<Place> historyPlaceList;
    private List<String> countries;
    private List<String> cityList;
    private CountryAdapter countryAdapter;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Besides picking the history cache key, this value is the result code of every setResult
     * call. A missing extra gives 0, so no history is loaded and the result code is 0.
     */
    private int requestType;//请求类型（1为获取车,2为还车）
    private TextView tv_search_history_clear;//清除搜索记录
    private InputMethodManager inputMethodManager;
    private Place place;//当前地点
    private LinearLayout ll_bg_color;//定位搜索背景
    private TextView tv_history_title;//搜索历史
    private ImageView loading;
    private ImageView img_location_icon;

    /**
     * Picks the last argument of uploadLocationDetail ("2" when true, "3" when false). Only the
     * LOCATION_CHANGE_UI case sets it true, and that runs after onNextN has already read it. So
     * the first successful lookup reports "3" and each later one reports "2".
     */
    private boolean clickLoc = false;

    /**
     * "1" or "2" picks the title and hint in initView. The value is also passed to
     * SearchHotCityActivity and to UIUtils.getLastHistoryCitysPlace. It stays null when the intent
     * has no "from" extra, which initView checks for.
     */
    private String from = "";

    /**
     * Set when btn_start_location starts a location so that repeat taps return early. Every
     * mHandler location case except LOCATION_SELECT_COUNTRY_RESULE clears it again.
     */
    public boolean isLocaitoning = false;

    private View headerView;
    private LeftCityAdapter leftCityAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TextView tv_letter;
    /**
     * Adapter position of the first visible row in right_recyler. The scroll code treats position
     * 0 as the location header, so position p shows letter group p - 1.
     */
    private int mCurrentPosition = 0;
    private IndexBar indexBar;
    private List<HotCityResponse.ContinentEntity> hotCitys;

    /**
     * Height of the floating right_header_title. It is read again on every scroll event because
     * the view may not be measured yet when the listener is attached.
     */
    int mSuspensionHeight = 0;

    /**
     * The one list object given to indexBar. It is rebuilt in initIndexBarLetter and edited in
     * refreshCityData, and it starts with "当前" only while the first tab is shown.
     */
    private List<String> letters = new ArrayList<>();
    private TextView hotplace_name_text;      //热门地点名称
    private TextView hotplace_location_text;  //热门地点定位相关文字
    private TextView btn_start_location;      //开始定位
    private RelativeLayout rl_location_icongroup;//定位icon组

    /**
     * Used only by showTextView to hide the letter bubble later. Keeping it apart from mHandler
     * means its removeCallbacksAndMessages(null) cannot drop pending location messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    /**
     * Left-tab data, one HotCityTag per tab, each holding letter groups of cities. When tab 0 is
     * named "热门", it can gain an extra "历史" group at index 0.
     */
    private List<HotCityTag> tags;
    Animation rotateAnimation;
    /**
     * Created in a field initializer, so it binds to the looper of the thread building the
     * activity. The AMap listener, the Rx subscribers and the permission callback all reach the
     * header views only through sendEmptyMessage.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // The AMap fix returned a non-zero error code. The spinner stops, the icon returns
                // and the button shows the failure text with a white background.
                case LOCATION_CHANGE_FAIL:
                    hotplace_name_text.setText(R.string.dingweishibai);
                    isLocaitoning = false;
                    loading.clearAnimation();
                    loading.setVisibility(View.GONE);
                    img_location_icon.setVisibility(View.VISIBLE);
                    btn_start_location.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor));
                    btn_start_location.setText(R.string.dingweishibai);
                    hotplace_name_text.setVisibility(View.GONE);
                    ll_bg_color.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    btn_start_location.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor));
                    break;
                // The fix was inside China, so no server lookup was made. The button asks the user
                // to locate again.
                case LOCATION_CHANGE_CHINA:
                    isLocaitoning = false;
                    hotplace_name_text.setText(R.string.dingweizhongguo);
                    loading.clearAnimation();
                    loading.setVisibility(View.GONE);
                    img_location_icon.setVisibility(View.VISIBLE);
                    hotplace_name_text.setVisibility(View.GONE);
                    btn_start_location.setText("您可能还在中国，请重新定位");
                    btn_start_location.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor));
                    ll_bg_color.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

                    break;
                // The user cancelled the permission request, so the button returns to its idle
                // "locate current position" text.
                case LOCATION_CHANGE_CLOSE:
                    isLocaitoning = false;
                    hotplace_name_text.setText(R.string.dingweiweikaiqi);
                    loading.clearAnimation();
                    loading.setVisibility(View.GONE);
                    img_location_icon.setVisibility(View.VISIBLE);
                    hotplace_name_text.setVisibility(View.GONE);
                    btn_start_location.setText("定位当前位置");
                    btn_start_location.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor));


                    ll_bg_color.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

                    break;
                // The server turned the coordinates into searchLocationPlace. Its English name is
                // shown only when it is non-empty, and the button becomes "刷新" over the tinted
                // background.
                case LOCATION_CHANGE_UI:
                    isLocaitoning = false;
                    if (searchLocationPlace != null) {
                        if (!TextUtils.isEmpty(searchLocationPlace.getEname())) {
                            hotplace_name_text.setText(searchLocationPlace.getEname());

                        }
                    }
                    rl_location_icongroup.setVisibility(View.GONE);
                    loading.clearAnimation();
                    loading.setVisibility(View.GONE);
                    img_location_icon.setVisibility(View.INVISIBLE);
                    btn_start_location.setText("刷新");
                    btn_start_location.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor));

                    clickLoc = true;
                    hotplace_name_text.setVisibility(View.VISIBLE);

                    ll_bg_color.setBackgroundColor(ContextCompat.getColor(mContext, R.color.F2F5F8));

                    break;
                // The server lookup failed. Changing hotplace_location_text to "选择国家" switches its
                // click in onClick from relocating to opening SearchCountryActivity.
                case LOCATION_SELECT_COUNTRY:
                    hotplace_location_text.setText("选择国家");
                    isLocaitoning = false;
                    loading.clearAnimation();
                    loading.setVisibility(View.GONE);
                    img_location_icon.setVisibility(View.VISIBLE);
                    btn_start_location.setText("定位失败，请重新定位");
                    hotplace_name_text.setVisibility(View.GONE);
                    ll_bg_color.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    btn_start_location.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor));
                    break;
                // A country was picked. The link text goes back to "重新定位", and because scr is now
                // set, tapping hotplace_name_text returns a place built from scr.
                case LOCATION_SELECT_COUNTRY_RESULE:
                    hotplace_name_text.setText(R.string.xzguojiachengong);
                    hotplace_name_text.setVisibility(View.VISIBLE);
                    hotplace_location_text.setText("重新定位");
                    ll_bg_color.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    btn_start_location.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor));

                    break;
                // Posted by loadNetData after it has stored freshly fetched tags while the cache
                // was empty.
                case RefureshData:
                    refreshView();
                    break;
            }
        }
    };
    /**
     * Either the place the server resolved from the coordinates, or one built from scr in onClick.
     * Tapping hotplace_name_text returns it.
     */
    private Place searchLocationPlace;//查询到的地址
    /**
     * Country chosen in SearchCountryActivity. In the hotplace_name_text click it takes precedence
     * over searchLocationPlace.
     */
    private SearchCountryResp scr;
    protected void onPause() {
        super.onPause();
        UIUtils.hideKeyboard(et_search_content);
    }


    /**
     * Shows or hides the LocationView header row inside the city list. refreshCityData shows it
     * only for tab 0.
     */
    public void setHeaderViewVisibility(boolean isShow) {
        leftCityAdapter.setShowHeader(isShow);
        leftCityAdapter.notifyDataSetChanged();

    }

    /**
     * Reads the launch extras and prepares a single-fix, high-accuracy AMap location client.
     * Location does not start here; it waits for requestPer or for the permission callback below.
     */
    @Override
    protected void init() {
        setContentView(R.layout.activity_search_place);

        requestType = this.getIntent().getIntExtra("requestType", 0);
        // The "place" extra is dereferenced at once, so callers must always supply one. It stays
        // the reference point for city matching and for location uploads.
        place = this.getIntent().getParcelableExtra("place");
        place.setSelectPlace(true);
        LogUtils.e("place---", place.toString());
        from = this.getIntent().getStringExtra("from");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        //声明mLocationOption对象


        mLocationOption = new AMapLocationClientOption();
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);

        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(mLocationOption);
        permissionHelper = new PermissionHelper(this);
        // applyPermissions reports back through this listener. A grant starts location directly,
        // and a cancel resets the header through LOCATION_CHANGE_CLOSE.
        permissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
            @Override
            public void onAfterApplyAllPermission() {
                LogUtils.i("All of requested permissions has been granted, so run app logic.");
                LogUtils.e("permission-callback---", "onAfterApplyAllPermission");

                mLocationClient.startLocation();
            }

            @Override
            public void onCancelSetPermission() {
                mHandler.sendEmptyMessage(LOCATION_CHANGE_CLOSE);
                LogUtils.e("permission-callback---", "onCancelSetPermission");
            }
        });


    }

    /**
     * Runtime permissions start at API 23, so older devices start location at once. Newer ones
     * start at once only if everything is already granted; otherwise they ask, and the answer
     * returns through onRequestPermissionsResult or onActivityResult to permissionHelper.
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

    @Override
    public void initView() {
        right_recyler = (RecyclerView) findViewById(R.id.right_recyler);
        // Inflated without a parent and passed to LeftCityAdapter, so the location status row
        // scrolls as part of the city list.
        LocationView = LayoutInflater.from(mContext).inflate(R.layout.view_hotplace_head, null);

        hotplace_name_text = (TextView) LocationView.findViewById(R.id.hotplace_name_text);
        hotplace_location_text = (TextView) LocationView.findViewById(R.id.hotplace_location_text);
        btn_start_location = (TextView) LocationView.findViewById(R.id.btn_start_location);
        rl_location_icongroup = (RelativeLayout) LocationView.findViewById(R.id.rl_location_icongroup);
        loading = (ImageView) LocationView.findViewById(R.id.loading);
        ll_bg_color = (LinearLayout) LocationView.findViewById(R.id.ll_bg_color);
        img_location_icon = (ImageView) LocationView.findViewById(R.id.img_location_icon);
        rotateAnimation = AnimationUtils.loadAnimation(this,
                R.anim.anim_progress_juhua);
        LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转

        rotateAnimation.setInterpolator(interpolator);
        indexBar = (IndexBar) findViewById(R.id.index_bar);
        tv_letter = (TextView) findViewById(R.id.tv_right_title_header);

        // indexBar receives the still-empty letters list now. Later code changes that same list
        // and calls setLetters again.
        indexBar.setLetters(letters);

        indexBar.setOnLetterChangeListener(new IndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(int position, String letter) {
                showTextView(letter);
            }
        });
        right_header_title = (TextView) findViewById(R.id.right_header_title);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        leftCityAdapter = new LeftCityAdapter(mContext, LocationView);

        // Turns the tapped city into a Place. If its city name and ID match the current place, the
        // current place object is reused so that its own fields, such as the selected flag, carry
        // over. In both branches SearchHotCityActivity opens with the place, the current place and
        // from, and its answer arrives under REQUEST_CHANGE_GET_CAR_PLACE.
        leftCityAdapter.setOnclickItemtLister(new LeftChildCityAdapter.OnclickItemtLister() {
            @Override
            public void click(CitiesBean bean) {
                LogUtils.e("rightListOnclick--bean", bean.toString());
                Place place = BeanUtils.citiesBean2Place(bean);

                //点击的城市与当前城市相同时，沿用当前地点
                if (place.getCtyname().equals(SearchPlaceActivity.this.place.getCtyname()) && place.getCityID().equals(SearchPlaceActivity.this.place.getCityID())) {

                    place = SearchPlaceActivity.this.place;
                }

                if (StringUtils.isEmpty(place.getCode())) {

                    startActivityForResult(new Intent(UIUtils.getContext(), SearchHotCityActivity.class).putExtra("place", place).putExtra("currentPlace", SearchPlaceActivity.this.place).putExtra("from", from), REQUEST_CHANGE_GET_CAR_PLACE);
                } else {
                    startActivityForResult(new Intent(UIUtils.getContext(), SearchHotCityActivity.class).putExtra("place", place).putExtra("currentPlace", SearchPlaceActivity.this.place).putExtra("from", from), REQUEST_CHANGE_GET_CAR_PLACE);

                }
            }
        });

        right_recyler.setLayoutManager(linearLayoutManager);
        right_recyler.setAdapter(leftCityAdapter);
        // Keeps right_header_title as a sticky letter header that the next group pushes up as it
        // scrolls in.
        right_recyler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                mSuspensionHeight = right_header_title.getHeight();
                LogUtils.e("rightRecyler--", mSuspensionHeight + "");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mSuspensionHeight = right_header_title.getHeight();

                // Row after the first visible one. Once its top enters the header's height, the
                // header shifts up by the overlap. Example: header 40px, next row top 25px, so
                // setY(-(40 - 25)) = -15.
                View stickyInfoView = linearLayoutManager.findViewByPosition(mCurrentPosition + 1);
                if (stickyInfoView != null) {
                    if (stickyInfoView.getTop() <= mSuspensionHeight) {

                        right_header_title.setY(-(mSuspensionHeight - stickyInfoView.getTop()));
                    } else {
                        right_header_title.setY(0);
                    }
                }
                // Position 0 is the location header, so the floating letter is hidden while it is
                // visible.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    right_header_title.setVisibility(View.GONE);
                } else {
                    right_header_title.setVisibility(View.VISIBLE);
                }
                // Runs only when the first visible row changes. Example: first visible position 3
                // shows the letter of getCityGroup().get(2), and the offset is reset to 0 for the
                // new group.
                if (mCurrentPosition != linearLayoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (mCurrentPosition > 0) {
                        right_header_title.setText(leftCityAdapter.getList().getCityGroup().get(mCurrentPosition - 1).getLetter());
                    }
                    right_header_title.setY(0);
                }
            }
        });
        btn_start_location.setOnClickListener(this);
        hotplace_location_text.setOnClickListener(this);
        hotplace_name_text.setOnClickListener(this);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        ll_choose_place = (LinearLayout) findViewById(R.id.ll_choose_place);
        ll_search_result = (LinearLayout) findViewById(R.id.ll_search_result);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        lv_rent_car_country = (ListView) findViewById(R.id.lv_rent_car_country);
        lv_search_result = (ListView) findViewById(R.id.lv_search_result);
        tv_history_title = (TextView) findViewById(R.id.tv_history_title);
        tv_search_history_clear = (TextView) findViewById(R.id.tv_search_history_clear);
        ll_search_no_result = (LinearLayout) findViewById(R.id.ll_search_no_result);
        search_place3_clear_imbtn = (ImageButton) findViewById(R.id.search_place3_clear_imbtn);
        // Inflated with lv_search_result as parent only for layout params, then wrapped in a
        // LinearLayout and added as a list header. It can be hidden while the header slot remains,
        // so result positions in the list are shifted by one.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.item_no_result, lv_search_result, false);
        TextView tv_no_msg = (TextView) headerView.findViewById(R.id.tv_no_msg);
        tv_no_msg.setText("没有找到搜索结果,请输入城市名称作为搜索条件");
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.addView(headerView);
        //无结果提示作为 header 加入列表
        lv_search_result.addHeaderView(linearLayout);
        headerView.setVisibility(View.GONE);
        // Empties the query, clears the current results in place and hides the no-result row.
        // setText("") triggers afterTextChanged, which returns early on empty text, so no search
        // starts.
        search_place3_clear_imbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                et_search_content.setText("");
                if (placeFindList != null && placeFindList.size() > 0) {
                    placeFindList.clear();
                    searchResultAdapter.notifyDataSetChanged();
                }
                headerView.setVisibility(View.GONE);
            }
        });

        // These three views share the activity's onClick, which dispatches on the view id.
        int ids[] = {R.id.et_search_content, R.id.tv_search_cancel, R.id.tv_search_history_clear};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        // Starts in browse mode: the tab/city lists are visible, the result list is hidden and
        // cancel is disabled until the search box is tapped.
        ll_choose_place.setVisibility(View.VISIBLE);
        ll_search_result.setVisibility(View.GONE);
        tv_search_cancel.setEnabled(false);
        et_search_content.clearFocus();
        if (from != null) {
            if (from.equals("1")) {

                setTitle("取车城市");

                et_search_content.setHint("输入取车城市，支持中英文");
            } else if (from.equals("2")) {

                et_search_content.setHint("输入还车城市，支持中英文");

                setTitle("还车城市");
            } else {

                setTitle("我要租车");
            }
        } else {

            setTitle("我要租车");
        }

        // History is cached separately for pick-up (requestType 1) and return (requestType 2). Any
        // other value leaves hisString empty, so no history is loaded.
        String hisString = "";

        if (requestType == 1) {
            hisString = CacheUtils.getString("search_place_history_get_2", "");
        } else if (requestType == 2) {
            hisString = CacheUtils.getString("search_place_history_return_2", "");
        }
        if (!StringUtils.isEmpty(hisString)) {
            // The cache holds a JSON array of Place. A non-empty parse becomes both the history
            // and the list shown in the results.
            historyPlaceList = JSON.parseArray(hisString, Place.class);
            if (historyPlaceList != null && historyPlaceList.size() > 0) {
                placeFindList = historyPlaceList;
                LogUtils.d("getFromCache-->" + placeFindList.size() + ":" + placeFindList.toString());
            }
        }

        // Tapping a tab re-renders the adapter and scrolls to the top. initIndexBarLetter runs
        // last and rebuilds letters from scratch, so the index bar reflects the new tab no matter
        // what refreshCityData changed in letters.
        lv_rent_car_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                checkedItem = position;
                countryAdapter.notifyDataSetChanged();
                right_header_title.setVisibility(View.GONE);
                refreshCityData(tags, checkedItem);
                linearLayoutManager.scrollToPosition(0);
                initIndexBarLetter(tags, position);

            }
        });

        // List position 0 is the no-result header, so a tapped position p maps to
        // placeFindList.get(p - 1). That place is returned to the caller at once.
        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (placeFindList == null || placeFindList.size() == 0)
                    return;
                if (placeFindList.size() >= (position - 1)) {
                    setResult(requestType, new Intent().putExtra("place", placeFindList.get(position - 1)));
                    finish();
                }
            }
        });
        // Searches on every edit that leaves non-empty text, passing false so that empty results
        // are not reported to the server. Clearing the box starts no search and leaves earlier
        // results in place.
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() <= 0)
                    return;

                onSearch(false);//实时查询
            }
        });
    }

    /**
     * Shows the tapped letter in a bubble and scrolls its group to the top. "当前" jumps to the
     * header at position 0; otherwise the first group i with that letter goes to position i + 1,
     * past the header.
     */
    protected void showTextView(String letter) {
        tv_letter.setVisibility(View.VISIBLE);
        tv_letter.setText(letter);

        if (letter.equals("当前")) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            for (int i = 0; i < leftCityAdapter.getList().getCityGroup().size(); i++) {
                if (leftCityAdapter.getList().getCityGroup().get(i).getLetter().equals(letter)) {
                    linearLayoutManager.scrollToPositionWithOffset(i + 1, 0);
                    break;
                }
            }
        }

        // Cancels the hide that an earlier letter scheduled, so while the user drags across the
        // index the bubble stays up until 600 ms after the last change.
        handler.removeCallbacksAndMessages(null
        );
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_letter.setVisibility(View.INVISIBLE);
            }
        }, 600);
    }

    /**
     * 显示搜索历史
     */
    private void showHistoryView() {
        // Both branches show the result list without the title and clear button and point
        // placeFindList at historyPlaceList. With no history the adapter's getCount returns 0 for
        // a null or empty list.
        ll_choose_place.setVisibility(View.GONE);
        ll_search_no_result.setVisibility(View.GONE);

        if (historyPlaceList != null && historyPlaceList.size() > 0) {
            ll_search_result.setVisibility(View.VISIBLE);
            tv_history_title.setVisibility(View.GONE);
            lv_search_result.setVisibility(View.VISIBLE);
            tv_search_history_clear.setVisibility(View.GONE);
            placeFindList = historyPlaceList;
            searchResultAdapter.notifyDataSetChanged();
        } else {
            ll_search_result.setVisibility(View.VISIBLE);
            tv_history_title.setVisibility(View.GONE);
            lv_search_result.setVisibility(View.VISIBLE);
            tv_search_history_clear.setVisibility(View.GONE);
            placeFindList = historyPlaceList;
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        // Adapters are attached to empty lists first. The cached hot-city JSON is then drawn at
        // once, and loadNetData fetches a fresh copy afterwards.
        countries = new ArrayList<>();
        countryAdapter = new CountryAdapter();
        lv_rent_car_country.setAdapter(countryAdapter);
        cityList = new ArrayList<>();
        placeFindList = new ArrayList<Place>();
        searchResultAdapter = new SearchResultAdapter();
        lv_search_result.setAdapter(searchResultAdapter);


        // With a cached copy the screen is drawn from it now. An empty cache leaves the lists
        // empty until loadNetData posts RefureshData.
        if (!CacheUtils.getHotCity().equals("")) {
            String hotCity = CacheUtils.getHotCity();
            LogUtils.e("getHotCityCache---", hotCity);

            CacheUtils.setHotCity(hotCity);
            tags = JSON.parseArray(hotCity, HotCityTag.class);
            // Only when tab 0 is "热门" are the recent cities for this from value converted and put
            // first as a "历史" group. Example: groups [A, B] plus two recent cities become [历史, A,
            // B], and the index starts 当前, 历史, A, B.
            if (tags.get(0).getTagName().equals("热门")) {

                List<CitiesBean> citiesBeans = new ArrayList<>();
                List<Place> historyLastPlaces = UIUtils.getLastHistoryCitysPlace(from);
                if(historyLastPlaces.size()>0) {
                    for (int i = 0; i < historyLastPlaces.size(); i++) {
                        citiesBeans.add(BeanUtils.place2CitiesBean(historyLastPlaces.get(i)));
                    }
                    HotCityTag.CityGroupBean cityGroupBean = new HotCityTag.CityGroupBean();
                    cityGroupBean.setLetter("历史");
                    cityGroupBean.setCities(citiesBeans);

                    tags.get(0).getCityGroup().add(0, cityGroupBean);
                }
            }
            refreshView();
            leftCityAdapter.notifyDataSetChanged();
        }


        loadNetData();
    }

    private PermissionHelper permissionHelper;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;


    /**
     * Callback for the one-shot AMap fix. Error code 0 counts as success. A fix in China stops at
     * LOCATION_CHANGE_CHINA; any other country goes to the server lookup. A null location changes
     * nothing on screen.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        @Instrumented
        public void onLocationChanged(AMapLocation amapLocation) {
            VdsAgent.onLocationChanged(this, amapLocation);

            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    lat = amapLocation.getLatitude();
                    lot = amapLocation.getLongitude();

                    LogUtils.e("定位---city", "lat" + lat + "lon" + lot + "----" + amapLocation.getAddress());

                    if (!TextUtils.isEmpty(amapLocation.getCountry()) && amapLocation.getCountry().equals("中国")) {

                        mHandler.sendEmptyMessage(LOCATION_CHANGE_CHINA);
                    } else {

                        searchByLocattion(lat, lot);
                    }

                    LogUtils.e("sucess", "lat:" + amapLocation.getLatitude() + ", lot:" + amapLocation.getLongitude() + " :" + amapLocation.getCountry() + "  " + amapLocation.getAddress());
                } else {
                    //记录错误码和错误信息

                    mHandler.sendEmptyMessage(LOCATION_CHANGE_FAIL);
                    LogUtils.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Coordinates of the last successful fix. The hotplace_name_text click copies them into the
     * place it builds from scr.
     */
    private double lat;
    private double lot;

    /**
     * Sends the coordinates as strings, does the work on the io scheduler and delivers on the main
     * thread. Success and failure both upload the current place's details, or empty fields on
     * failure, before the header is updated through mHandler.
     */
    private void searchByLocattion(double latitude, double longitude) {

        SearchLocationReq sl = new SearchLocationReq();
        sl.setLatitude(latitude + "");
        sl.setLongitude(longitude + "");

        RetrofitManager.builder().searchbylocation(sl).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Place>() {
                    @Override
                    protected void onNextN(Place place) {
                        searchLocationPlace = place;
                        mHandler.sendEmptyMessage(LOCATION_CHANGE_UI);
                        if (clickLoc) {
                            // The upload reads fields of the activity's current place, not of the
                            // place just resolved. clickLoc is reset after a "2" upload.
                            NetDataManager.getInstance().uploadLocationDetail(SearchPlaceActivity.this.place.getLongitude() + "", SearchPlaceActivity.this.place.getLatitude() + "", SearchPlaceActivity.this.place.getCtryname() + "", SearchPlaceActivity.this.place.getCtyname() + "", SearchPlaceActivity.this.place.getName() + "", UserSp.getInstance().getProfileNo(), "2");

                            clickLoc = false;
                        } else {
                            NetDataManager.getInstance().uploadLocationDetail(SearchPlaceActivity.this.place.getLongitude() + "", SearchPlaceActivity.this.place.getLatitude() + "", SearchPlaceActivity.this.place.getCtryname() + "", SearchPlaceActivity.this.place.getCtyname() + "", SearchPlaceActivity.this.place.getName() + "", UserSp.getInstance().getProfileNo(), "3");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e("谷歌定位失败---", "----" + e.getMessage());
                        if (clickLoc) {
                            NetDataManager.getInstance().uploadLocationDetail("", "", "", "", "", UserSp.getInstance().getProfileNo(), "2");

                            clickLoc = false;
                        } else {
                            NetDataManager.getInstance().uploadLocationDetail("", "", "", "", "", UserSp.getInstance().getProfileNo(), "3");
                        }
                        mHandler.sendEmptyMessage(LOCATION_SELECT_COUNTRY);
                    }
                });
    }

    private static final int RefureshData = 60;
    private static final int LOCATION_SELECT_COUNTRY = 19;

    /**
     * Fetches the tab and city data. If the cache is empty, the result is cached and drawn through
     * RefureshData. If a cached copy exists, only the cache is overwritten, so this screen keeps
     * the older data and the new copy appears the next time initData reads it.
     */
    private void loadNetData() {

        RetrofitManager.builder().navigatetags().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<HotCityTag>>() {
                    @Override
                    protected void onNextN(List<HotCityTag> tags) {
                        String hotCity = JSON.toJSONString(tags);
                        hideProgressDialog();
                        LogUtils.longText("hotCity---", hotCity);

                        if (CacheUtils.getHotCity().equals("")) {
                            CacheUtils.setHotCity(hotCity);

                            SearchPlaceActivity.this.tags = tags;

                            // Same "历史" insertion as in initData, applied to freshly fetched tags
                            // before they are drawn.
                            if (SearchPlaceActivity.this.tags.get(0).getTagName().equals("热门")) {

                                List<CitiesBean> citiesBeans = new ArrayList<>();
                                List<Place> historyLastPlaces = UIUtils.getLastHistoryCitysPlace(from);

                                if(historyLastPlaces.size()>0) {


                                    for (int i = 0; i < historyLastPlaces.size(); i++) {
                                        citiesBeans.add(BeanUtils.place2CitiesBean(historyLastPlaces.get(i)));
                                    }
                                    HotCityTag.CityGroupBean cityGroupBean = new HotCityTag.CityGroupBean();
                                    cityGroupBean.setLetter("历史");
                                    cityGroupBean.setCities(citiesBeans);

                                    SearchPlaceActivity.this.tags.get(0).getCityGroup().add(0, cityGroupBean);
                                }
                            }
                            mHandler.sendEmptyMessage(RefureshData);
                        } else {
                            CacheUtils.setHotCity(hotCity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e("navigatetags---error", e.getMessage());
                        hideProgressDialog();
                        UIUtils.showShortToastSafe("网络错误");
                    }
                });


    }

    /**
     * Rebuilds the index letters and tab names from tags and selects tab 0's cities. tags must
     * already be set, from the cache or the network.
     */
    private void refreshView() {

        initIndexBarLetter(tags, 0);
        countries.clear();
        for (HotCityTag tag : tags
                ) {
            countries.add(tag.getTagName());
        }
        countryAdapter.notifyDataSetChanged();
        refreshCityData(tags, 0);
        refreshCityData(tags, 0);
    }

    /**
     * Copies the selected tag's group letters into the shared list, and puts "当前" in front for tab
     * 0 to match its location header. Example: groups [历史, A] on tab 0 give [当前, 历史, A].
     */
    public void initIndexBarLetter(List<HotCityTag> result, int checkPosition) {
        letters.clear();
        for (int i = 0; i < result.get(checkPosition).getCityGroup().size(); i++) {
            letters.add(result.get(checkPosition).getCityGroup().get(i).getLetter());
        }
        if (checkPosition == 0) {
            letters.add(0, "当前");
        }
        indexBar.setLetters(letters);
    }

    /**
     * Points the city adapter at one tag. The header row and the leading "当前" letter are kept only
     * for tab 0; an empty letters list is left alone.
     */
    private void refreshCityData(List<HotCityTag> result, int checkPosition) {
        leftCityAdapter.setList(result.get(checkPosition));
        leftCityAdapter.notifyDataSetChanged();

        if (checkPosition == 0) {
            setHeaderViewVisibility(true);
            if (letters.size() > 0) {
                if (!letters.get(0).equals("当前")) {
                    letters.add(0, "当前");
                    indexBar.setLetters(letters);
                }
            }


        } else {
            setHeaderViewVisibility(false);

            if (letters.size() > 0) {
                if (letters.get(0).equals("当前")) {
                    letters.remove(0);
                    indexBar.setLetters(letters);
                }
            }
        }

    }


    /**
     * On Enter key-up the keyboard is hidden and an explicit search runs. Returning true consumes
     * the key-up; key-down and all other keys go to the default dispatch.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(event.getKeyCode() + "..." + event.getAction());
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            try {
                // Errors while hiding the keyboard are logged and ignored so that the search below
                // still runs.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

            } catch (Exception e) {
                LogUtils.e("inputMethodManager'", "隐藏软键盘异常" + e.getMessage() + e.getStackTrace());
            }

            onSearch(true);//搜索
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Queries NetDataManager with the trimmed text. On success the results are read from its
     * placeFindList field, because the callback only carries a flag; a failed query leaves the
     * screen unchanged.
     */
    private void onSearch(Boolean isSearchClicked) {
        NetDataManager.getInstance().getPlaceFind(et_search_content.getText().toString().trim(), 1, new OnCommResultListener() {
            @Override
            public void onResult(boolean success) {
                if (!success)
                    return;
                processSearchResult(NetDataManager.getInstance().placeFindList, isSearchClicked);
            }

        });
    }

    /**
     * An explicit search with no results sends the query text to addSearchCityNoResult; that reply
     * is ignored and errors are only logged. Then the results replace placeFindList, and either
     * the no-result header or the full result view is shown.
     */
    private void processSearchResult(List<Place> placeFindList, Boolean isSearchClicked) {

        if (isSearchClicked) {
            if (placeFindList == null || placeFindList.size() == 0) {

                String content = et_search_content.getText().toString().trim();
                if (!StringUtils.isEmpty(content)) {
                    RetrofitManager.builder().addSearchCityNoResult(content).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<BaseResponse>() {
                                @Override
                                public void call(BaseResponse o) {

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    LogUtils.e("addSearchCityNoResult", "" + e.getMessage());
                                }
                            });
                }
            }
        }
        // From here on the adapter shows this list, which is the object owned by NetDataManager.
        this.placeFindList = placeFindList;
        et_search_content.clearFocus();
        tv_search_cancel.setVisibility(View.VISIBLE);
        search_place3_clear_imbtn.setVisibility(View.VISIBLE);
        tv_search_cancel.setEnabled(true);

        if (this.placeFindList != null) {
            LogUtils.e("search_city_place--", this.placeFindList.size() + "");

        }
        LogUtils.e("search_city_place--", "ddddddddddd");
        // An empty result still shows the result area, with the no-result header visible above
        // zero rows.
        if (this.placeFindList == null || this.placeFindList.size() == 0) {

            LogUtils.e("search_city_place--", "444444444");
            ll_search_result.setVisibility(View.VISIBLE);
            searchResultAdapter.notifyDataSetChanged();
            headerView.setVisibility(View.VISIBLE);

        } else {
            LogUtils.e("search_city_place--", "55555555555555");
            ll_search_no_result.setVisibility(View.GONE);
            tv_history_title.setVisibility(View.GONE);
            tv_search_history_clear.setVisibility(View.GONE);
            ll_choose_place.setVisibility(View.GONE);
            ll_search_result.setVisibility(View.VISIBLE);
            searchResultAdapter.notifyDataSetChanged();
            headerView.setVisibility(View.GONE);
        }
    }


    /**
     * Enters search mode: makes the box focusable, opens the keyboard and hides the tab/city
     * lists. tv_search_cancel undoes all of this.
     */
    public void et_search_content(View view) {
        et_search_content.setFocusable(true);
        et_search_content.setFocusableInTouchMode(true);
        et_search_content.setCursorVisible(true);
        et_search_content.requestFocus(); //获取焦点 光标出现
        ll_choose_place.setVisibility(View.GONE);
        tv_search_cancel.setVisibility(View.VISIBLE);
        search_place3_clear_imbtn.setVisibility(View.VISIBLE);
        tv_search_cancel.setEnabled(true);
        UIUtils.showKeyboard(et_search_content);
        et_search_content.getText().toString().trim();
    }


    /**
     * Leaves search mode. setText("") starts no search because afterTextChanged ignores empty
     * text, and the box is made unfocusable again until it is tapped.
     */
    public void tv_search_cancel(View view) {
        et_search_content.setText("");
        et_search_content.clearFocus();
        et_search_content.setFocusable(false);
        ll_choose_place.setVisibility(View.VISIBLE);
        ll_search_result.setVisibility(View.GONE);
        tv_search_cancel.setEnabled(false);
        UIUtils.hideKeyboard(et_search_content);
        tv_search_cancel.setVisibility(View.GONE);
        search_place3_clear_imbtn.setVisibility(View.GONE);
    }

    /**
     * Clears the history in memory, the shown list and the cache entry for this requestType. If
     * placeFindList is the history list, both clear calls act on the same object.
     */
    public void tv_search_history_clear(View view) {
        historyPlaceList.clear();
        tv_history_title.setVisibility(View.GONE);
        tv_search_history_clear.setVisibility(View.GONE);
        placeFindList.clear();
        searchResultAdapter.notifyDataSetChanged();
        if (requestType == 1) {
            CacheUtils.putString("search_place_history_get_2", "");
        } else if (requestType == 2) {
            CacheUtils.putString("search_place_history_return_2", "");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        switch (v.getId()) {

            case R.id.btn_start_location:

                // A location is already running; the handler clears this flag when it finishes.
                if (isLocaitoning) {
                    return;
                }

                //开始定位
                requestPer();


                // The spinner state is set after requestPer, and the handler messages that follow
                // a fix, error or cancel replace it.
                isLocaitoning = true;
                ll_bg_color.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                rl_location_icongroup.setVisibility(View.VISIBLE);
                hotplace_name_text.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                loading.startAnimation(rotateAnimation);
                img_location_icon.setVisibility(View.INVISIBLE);
                btn_start_location.setText("定位中");
                btn_start_location.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray_768fa4));
                break;
            case R.id.et_search_content:
                et_search_content(v);
                break;
            // The label decides the action. After a failed lookup it reads "选择国家" and opens the
            // country picker under request code 759; otherwise it starts a new location.
            case R.id.hotplace_location_text:

                if (hotplace_location_text.getText().equals("选择国家")) {
                    Intent intent = new Intent(mContext, SearchCountryActivity.class);


                    startActivityForResult(intent, 759);
                } else {
                    requestPer();

                    hotplace_name_text.setText(R.string.dingweijinxingzhong);
                }
                break;
            // With a chosen country, a Place is built from scr's country, the current place's city
            // and the last lat/lot, with typ -2, and returned. Otherwise the server-resolved place
            // is returned only if its English name is non-empty, with its city filled from the
            // current place when missing.
            case R.id.hotplace_name_text:
                if (scr != null) {

                    searchLocationPlace = null;
                    searchLocationPlace = new Place();

                    searchLocationPlace.setEname("当前位置");
                    searchLocationPlace.setCtyname(place.getCtyname());

                    searchLocationPlace.setCtryname(scr.getCtryname());
                    searchLocationPlace.setCtryshortname(scr.getCtryshortname());
                    searchLocationPlace.setLongitude(lot);
                    searchLocationPlace.setLatitude(lat);
                    searchLocationPlace.setTyp(-2);


                    setResult(requestType, new Intent().putExtra("place", searchLocationPlace));
                    finish();
                    return;
                }

                if (searchLocationPlace != null) {
                    if (!TextUtils.isEmpty(searchLocationPlace.getEname())) {
                        if (TextUtils.isEmpty(searchLocationPlace.getCtyname())) {
                            searchLocationPlace.setCtyname(place.getCtyname());
                        }
                        searchLocationPlace.setTyp(-2);
                        setResult(requestType, new Intent().putExtra("place", searchLocationPlace));
                        finish();
                        return;
                    }
                }


                break;
            case R.id.tv_search_cancel:
                tv_search_cancel(v);
                break;
            case R.id.tv_search_history_clear:
                tv_search_history_clear(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AMap client, which was created in init.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }

        if (scr != null) {
            scr = null;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.e("9999000999-----", requestCode + "--");
        // Forwards the permission answer so that permissionHelper can call the listener set up in
        // init.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("9999000999-----2", requestCode + "--" + resultCode);
        // Request code 759 comes from the hotplace_location_text click; the picked country is
        // stored in scr and shown through the handler.
        if (requestCode == 759 && data != null) {
            scr = data.getParcelableExtra("search_country");
            LogUtils.e("src", scr.toString());
            mHandler.sendEmptyMessage(LOCATION_SELECT_COUNTRY_RESULE);
        }
        // The hot-city page returned a place; it is passed on unchanged as this activity's result.
        if (requestCode == REQUEST_CHANGE_GET_CAR_PLACE && data != null) {
            Place place = data.getParcelableExtra("place");
            setResult(requestType, new Intent().putExtra("place", place));
            finish();
        }
        // Every result is also forwarded to permissionHelper, for example a return from the system
        // permission settings.
        permissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    /*
    * 搜索结果的地址页面 listview
    * */
    class SearchResultAdapter extends BaseAdapter {
        /**
         * Row count follows whatever placeFindList currently points to, and a null list counts as
         * empty. getItem and getItemId are not used for lookups, so clicks index placeFindList
         * directly.
         */
        @Override
        public int getCount() {
            return placeFindList == null ? 0 : placeFindList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycles convertView but looks up its child views on every bind. A city result (typ 20)
         * shows city and country; any other shows name, city and country. The first match of the
         * current query is highlighted. Example: query "巴黎" in "巴黎, 法国" highlights from 0 to 2.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.item_search_result);
            }
            Place place = placeFindList.get(position);


            TextView tv_english_name = (TextView) convertView.findViewById(R.id.tv_english_name);
            TextView tv_chinese_name = (TextView) convertView.findViewById(R.id.tv_chinese_name);
            ImageView iv_search_icon = (ImageView) convertView.findViewById(R.id.iv_search_icon);
            String name = "";
            if (place.getTyp() == 20) {
                name = place.getCtyname() + ", " + place.getCtryname();
                tv_english_name.setText(place.getCityename());
            } else {
                name = place.getName() + ", " + place.getCtyname() + ", " + place.getCtryname();
                tv_english_name.setText(place.getEname());
            }
            String searchContent = et_search_content.getText().toString();
            LogUtils.e("searchContent", searchContent+"----"+name);
            if (!StringUtils.isEmpty(name) && name.contains(searchContent)) {
                int index = name.indexOf(searchContent);
                tv_chinese_name.setText(StringUtils.getHighLightText(name, UIUtils.getColor(R.color.text_color_blue2), index,index+searchContent.length()));
            } else {
                tv_chinese_name.setText(name);
            }

            // The icon follows typ: 1, 2 and 20 each have their own icon, and any other value gets
            // the store icon.
            if (place.getTyp() == 1) {//机场
                iv_search_icon.setImageResource(R.mipmap.icon_airport);
            } else if (place.getTyp() == 2) {//车站
                iv_search_icon.setImageResource(R.mipmap.icon_station);
            } else if (place.getTyp() == 20) {//城市地点
                iv_search_icon.setImageResource(R.mipmap.icon_city_place);
            } else {//城市门店
                iv_search_icon.setImageResource(R.mipmap.icon_hongqi);
            }
            return convertView;
        }
    }

    /**
     * Lists cityList. A city equal to the current place's city is shown disabled; when place is
     * null, every city is enabled.
     */
    class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.item_city);
            }
            TextView tv_city = (TextView) convertView.findViewById(R.id.tv_city);

            String city = cityList.get(position);
            tv_city.setText(city);
            tv_city.setEnabled(place == null || !place.getCtyname().contentEquals(city));
            convertView.setTag(city);
            return convertView;
        }
    }

    /**
     * One row per tag name. The checkedItem row is disabled, drawn in black on white with the
     * green bar; every other row is grey on the tinted background.
     */
    class CountryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.item_country);
            }
            TextView tv_country = (TextView) convertView.findViewById(R.id.tv_country);
            LinearLayout ll_left_green = (LinearLayout) convertView.findViewById(R.id.ll_left_green);

            tv_country.setText(countries.get(position));
            if (position == checkedItem) {
                tv_country.setEnabled(false);
                tv_country.setTextColor(UIUtils.getColor(R.color.black));
                tv_country.setBackgroundColor(UIUtils.getColor(R.color.white));
                ll_left_green.setVisibility(View.VISIBLE);
            } else {
                tv_country.setEnabled(true);
                tv_country.setTextColor(UIUtils.getColor(R.color.text_gray_768fa4));
                tv_country.setBackgroundColor(UIUtils.getColor(R.color.F2F5F8));
                ll_left_green.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
