/*
 * Lets the user search for places in a city by keyword and hands the chosen place back to the
 * caller. initN reads the starting keyword, city name, city id and origin flag from the intent.
 * initData binds the adapter to placeFindList and runs the first search. onGoogleSearch posts the
 * city and keyword to the place-search endpoint, replaces placeFindList with the parsed places and
 * refreshes the adapter, which switches between the list and the empty view. Pressing Enter
 * re-reads the box and searches again, and tapping a row fills in that place and finishes with it
 * as the result.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.bean.Place;
import com.solvador.app.net.model.request.GoogleSearchReq;
import com.solvador.app.net.model.response.PlaceFindResponse;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class GoogleSearchActivity extends NoTitleBaseActivity implements View.OnClickListener {
    /**
     * 搜索到的地点
     */
    private List<Place> placeFindList;
    /**
     * 搜索列表
     */
    private ListView lv_google_search_result_2;
    /**
     * 搜索框
     */
    private EditText google_search_content_edit;
    /**
     * 搜索列表适配器
     */
    private SearchResultAdapter adapter;

    private TextView google_search_cancel;
    /**
     * The row last tapped, completed with city data in the item click handler and returned as the
     * activity result.
     */
    private Place place;
    private ImageButton google_search_place_back_imbtn;
    private ImageButton google_search_clear_imbtn;
    private LinearLayout ll_search_no_result;
    /**
     * The term of the last search run. The adapter also highlights matches against it, so it
     * changes only when Enter triggers a search, not while the user types.
     */
    private String keywords;
    private String cityname;
    private InputMethodManager inputMethodManager;
    /**
     * "1" or "2" picks the hint text in initView. city_id stays "" when no id was passed.
     */
    String from = "";
    String city_id = "";

    @Override
    protected void initN() {
        setContentView(R.layout.activity_google_search_palce);
        keywords = getIntent().getStringExtra("googlekeywords");
        cityname = getIntent().getStringExtra("googlekeycitys");
        from = getIntent().getStringExtra("from");
        city_id = getIntent().getStringExtra("city_id");
        // A missing extra becomes "", so onGoogleSearch can call equals on city_id without a null
        // check.
        if (city_id == null) {
            city_id = "";
        }
        LogUtils.e("GoogleSearchActivity-->", keywords);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Log.e("xaxx","GoogleSearchActivity------->>>");
    }

    @Override
    protected void initView() {
        google_search_content_edit = (EditText) findViewById(R.id.google_search_content_edit);
        google_search_place_back_imbtn = (ImageButton) findViewById(R.id.google_search_place_back_imbtn);
        google_search_clear_imbtn = (ImageButton) findViewById(R.id.google_search_clear_imbtn);
        google_search_cancel = (TextView) findViewById(R.id.google_search_cancel);
        lv_google_search_result_2 = (ListView) findViewById(R.id.lv_google_search_result_2);
        ll_search_no_result = (LinearLayout) findViewById(R.id.ll_search_no_result);
        google_search_clear_imbtn.setOnClickListener(this);
        google_search_place_back_imbtn.setOnClickListener(this);
        google_search_cancel.setOnClickListener(this);
        google_search_content_edit.setText(keywords);
        google_search_content_edit.setOnClickListener(this);

        // "2" shows the return-location hint. "1", any other value or null all show the
        // pickup-location hint.
        if (from != null) {
            if (from.equals("1")) {
                google_search_content_edit.setHint("输入取车位置，支持中英文");
            } else if (from.equals("2")) {
                google_search_content_edit.setHint("输入还车位置，支持中英文");
            } else {
                google_search_content_edit.setHint("输入取车位置，支持中英文");
            }

            Log.e("from----", from);
        } else {
            google_search_content_edit.setHint("输入取车位置，支持中英文");
        }
        lv_google_search_result_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position indexes placeFindList directly, which matches the rows because getView
                // draws row i from the same list.
                place = placeFindList.get(position);
                place.setCtyname(cityname);
                place.setTyp(-1);
                // name is overwritten with ename, the text the row showed. typ is set to -1, and
                // the current city name and id are copied in before the place is returned.
                place.setName(place.getEname());
                place.setCityID(city_id);
                // RESULT_CODE_GOOGLESEARCH tells the caller a place was chosen; the whole Place goes
                // in the "place" extra.
                setResult(SearchPlaceActivity3.RESULT_CODE_GOOGLESEARCH, new Intent().putExtra("place", place));
                LogUtils.e("google_search--", place.toString());
                finish();
            }
        });


    }

    @Override
    protected void initData() {
        // The list is created before the adapter so getCount never sees null. The adapter must be
        // set before onGoogleSearch, because its success callback calls notifyDataSetChanged.
        placeFindList = new ArrayList<>();
        //创建适配器并且为listview绑定数据源
        adapter = new SearchResultAdapter();
        lv_google_search_result_2.setAdapter(adapter);
        //加载数据
        onGoogleSearch();

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.google_search_content_edit:
                //打开支持搜索页面
                onSearchETClick();
                break;
            case R.id.google_search_place_back_imbtn:
                hideSoftWindow();
                finish();
                break;
            case R.id.google_search_cancel:
                // Cancel finishes with result code 333 and no data, which is distinct from
                // RESULT_CODE_GOOGLESEARCH used on selection.
                setResult(333);
                finish();
                break;
            // Clearing empties the box and the list and hides the ListView. keywords keeps the
            // last term until the next Enter.
            case R.id.google_search_clear_imbtn:
                google_search_content_edit.setText("");
                placeFindList.clear();
                lv_google_search_result_2.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Turns focus, cursor and keyboard back on, because dispatchKeyEvent clears the box's focus
     * after each search.
     */
    public void onSearchETClick() {
        google_search_content_edit.setFocusable(true);
        google_search_content_edit.setFocusableInTouchMode(true);
        google_search_content_edit.setCursorVisible(true);
        google_search_content_edit.requestFocus();
        UIUtils.showKeyboard(google_search_content_edit);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(event.getKeyCode() + "..." + event.getAction());

        // Only the ACTION_UP of Enter triggers a search, so one key press runs one search rather
        // than one for down and one for up. Returning true consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (inputMethodManager.isActive()) {
                try {
                    // getCurrentFocus can be null. Any exception from hiding the keyboard is
                    // swallowed so the search still runs.
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
            google_search_content_edit.clearFocus();
            keywords = google_search_content_edit.getText().toString();
            //判断是否有返回的关键字
            onGoogleSearch();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /***
     * 搜索结果列表适配器
     */
    class SearchResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return placeFindList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from placeFindList by getView and by the click handler, so
            // getItem and getItemId are not consulted by this code.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void notifyDataSetChanged() {
            //无结果时显示空页面，有结果时显示列表
            ll_search_no_result.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
            lv_google_search_result_2.setVisibility(getCount() != 0 ? View.VISIBLE : View.GONE);
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view;
            if (convertView == null) {
                // Recycled row views are reused. Their text views are looked up again on every
                // bind.
                view = UIUtils.inflate(R.layout.item_search_result5);
            } else {
                view = convertView;
            }
            Place place = placeFindList.get(position);
            TextView tv_chinese_name = (TextView) view.findViewById(R.id.tv_chinese_name);
            TextView tv_english_name = (TextView) view.findViewById(R.id.tv_english_name);
            String ename = place.getEname();
            // The second line always shows vicinity. The first line shows ename, highlighted when
            // it matches.
            tv_english_name.setText(place.getVicinity());
            if (!TextUtils.isEmpty(keywords)) {

                LogUtils.e("--->keywods", keywords);
                // A match is either a case-sensitive or a case-insensitive containment. The span
                // starts at the keyword's index in the lowercased name and runs for keyword
                // length. For example, "Central Park" with "park" gives index 8, so characters 8
                // to 12 ("Park") are coloured.
                if (ename.contains(keywords) || ename.toLowerCase().contains(keywords.toLowerCase())) {
                    LogUtils.e("--->ename", ename);
                    SpannableStringBuilder style = new SpannableStringBuilder(ename);
                    //高亮显示名称中匹配关键字的部分
                    style.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.text_green_FF0FBC8B)), ename.toLowerCase().indexOf(keywords.toLowerCase()), ename.toLowerCase().indexOf(keywords.toLowerCase()) + keywords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_chinese_name.setText(style);
                } else {
                    tv_chinese_name.setText(ename);
                }
            } else {
                tv_chinese_name.setText(ename);
            }
            return view;
        }
    }


    /***
     * 按城市和关键字搜索地点
     */
    private void onGoogleSearch() {
        LogUtils.e("GoogleSearchActivity", "cityname:" + cityname + "  keywords:" + keywords);
        // An empty term shows a toast and sends no request, leaving the current list and
        // visibility as they are.
        if (TextUtils.isEmpty(keywords)) {
            UIUtils.showToastSafe("请输入搜索关键字");
            return;
        }
        showProgressDialog();
        GoogleSearchReq req = new GoogleSearchReq();
        req.setCityName(cityname);
        req.setName(keywords);
        // The city name is always sent. The city id is added only when one was passed in.
        if (!city_id.equals("")) {
            req.setCityID(city_id);
        }
        HttpUtil.postJson(UrlConfig.URL + "v7/place/searchByCityId", "20003001", req, new RequestCallBackImpl() {
            @Override
            public void success(String result) {
                LogUtils.longText("GoogleSearchresult", result);
                hideProgressDialog();
                PlaceFindResponse resp = JSON.parseObject(result, PlaceFindResponse.class);
                // The field is pointed at the new list. The adapter reads the field on each call,
                // so the refresh picks it up.
                placeFindList = resp.getPlaces();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(String errorCode, String errorMsg) {
                hideProgressDialog();
                // CITY_RESULT_IS_NULL gets its own prompt, and any other error shows the server's
                // message. The list is left unchanged on failure.
                if (errorCode.equals("CITY_RESULT_IS_NULL")) {
                    UIUtils.showToastSafe("扩大区域搜搜看");
                } else {
                    UIUtils.showToastSafe(errorMsg);
                }
            }


        });
    }
}
