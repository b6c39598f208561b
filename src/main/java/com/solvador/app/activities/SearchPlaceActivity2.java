/*
 * Lets the user pick a city, either from hot cities grouped by tag or from a server-side search.
 * loadNetData fetches a PlaceHotCityResp: its tag names fill the left list, and the checked tag's
 * cities fill the grid, which is rebuilt when another tag is tapped. Each edit or Enter calls
 * onSearch, whose accepted response replaces searchResultsBeanList, and processSearchResult then
 * switches the panels. Either choice returns the CitiesBean as the Serializable extra "obj" with
 * result code 5. The "from" extra picks the pick-up or return wording, and the "citiesbean" extra
 * marks the current city as disabled in the grid.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.net.model.bean.CitiesBean;
import com.solvador.app.net.model.response.PlaceHotCityResp;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 选择取车城市
 */
@Deprecated
public class SearchPlaceActivity2 extends BaseActivity implements View.OnClickListener {
    private EditText et_search_content;

    private LinearLayout ll_choose_place;
    private LinearLayout ll_search_result;
    private TextView tv_search_cancel;
    private ListView lv_rent_car_country;
    private GridView gv_rentcar_place;
    private ListView lv_search_result;
    private LinearLayout ll_search_no_result;

    /**
     * Tag names in the order of resp.getTags(), so a row position here is also a tag index.
     */
    private List<String> countries;
    /**
     * Index of the selected tag in resp.getTags(). It starts at 0, so the first tag's cities show
     * after loading.
     */
    private int checkedItem = 0;
    private CountryAdapter countryAdapter;
    private CityAdapter cityAdapter;
    /**
     * City names of the checked tag, in getCities() order, so a grid position maps back to the
     * same CitiesBean.
     */
    private List<String> cityList;
    /**
     * Replaced by the list object of each accepted search response, not copied; the result adapter
     * and click handler read whichever list is current.
     */
    private List<CitiesBean> searchResultsBeanList;
    private SearchResultAdapter searchResultAdapter;

    /**
     * Current city passed in by the caller; null when the extra is absent, in which case no grid
     * cell is disabled.
     */
    private CitiesBean bean;
    /**
     * Latest hot-city response; null until loadNetData succeeds.
     */
    private PlaceHotCityResp resp;
    private InputMethodManager inputMethodManager;
    String from = "";

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        UIUtils.hideKeyboard(et_search_content);
    }

    @Override
    protected void init() {
        showProgressDialog();
        setContentView(R.layout.activity_search_place_2);
        // getSerializableExtra and getStringExtra return null when the extra is missing, so both
        // fields may be null here.
        this.bean = (CitiesBean) getIntent().getSerializableExtra("citiesbean");
        from = getIntent().getStringExtra("from");
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

    }

    @Override
    public void initView() {
        et_search_content = (EditText) this.findViewById(R.id.et_search_content);
        ll_choose_place =  (LinearLayout)this.findViewById(R.id.ll_choose_place);
        ll_search_result =  (LinearLayout)this.findViewById(R.id.ll_search_result);
        tv_search_cancel =  (TextView)this.findViewById(R.id.tv_search_cancel);
        lv_rent_car_country =  (ListView)this.findViewById(R.id.lv_rent_car_country);
        gv_rentcar_place =  (GridView)this.findViewById(R.id.gv_rentcar_place);
        lv_search_result =  (ListView)this.findViewById(R.id.lv_search_result);
        ll_search_no_result =  (LinearLayout)this.findViewById(R.id.ll_search_no_result);

        // Routes taps on the search field and the cancel label to onClick.
        int id_[] = {R.id.et_search_content, R.id.tv_search_cancel};
        for (int i : id_) {
            this.findViewById(i).setOnClickListener(this);
        }
        // "2" selects the return-city title and hint; "1", any other value, or a missing extra
        // selects the pick-up wording.
        if(from!=null){
            if(from.equals("1")){
                setTitle("取车城市");
                et_search_content.setHint("输入取车城市，支持中英文");
            }else if(from.equals("2")){
                setTitle("还车城市");
                et_search_content.setHint("输入还车城市，支持中英文");
            }else {
                setTitle("取车城市");
                et_search_content.setHint("输入取车城市，支持中英文");
            }
            Log.e("from----",from);
        }else{
            setTitle("取车城市");
            et_search_content.setHint("输入取车城市，支持中英文");
        }
        // Starts in browse mode: tag list and grid visible, results hidden, cancel disabled and
        // the field unfocused.
        ll_choose_place.setVisibility(View.VISIBLE);
        ll_search_result.setVisibility(View.GONE);
        tv_search_cancel.setEnabled(false);
        et_search_content.clearFocus();
        lv_rent_car_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // checkedItem is updated before notifyDataSetChanged so that getView highlights
                // the new row, and the grid is then rebuilt from resp for that tag.
                checkedItem = position;
                countryAdapter.notifyDataSetChanged();
                refreshCityData(resp, checkedItem);
            }
        });
        gv_rentcar_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The grid position indexes the checked tag's getCities(), which is in the same
                // order as cityList.
                setResult(5, new Intent().putExtra("obj", (Serializable) resp.getTags().get(checkedItem).getCities().get(position)));
                finish();
            }
        });
        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The position indexes the current searchResultsBeanList, the same list the result
                // adapter draws from.
                setResult(5, new Intent().putExtra("obj", (Serializable) searchResultsBeanList.get(position)));

                finish();
            }
        });
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field empties the results and hides the no-result panel. Any other
                // text sends a network search per edit, so typing three characters sends three
                // requests.
                if( s==null || s.length() <=0 ){
                    ll_search_no_result.setVisibility(View.GONE);
                    searchResultsBeanList.clear();
                    searchResultAdapter.notifyDataSetChanged();
                }else
                onSearch();
            }


        });
    }

    @Override
    public void initData() {


        // Lists and adapters are created before loadNetData, so the response callbacks have lists
        // to fill. Each adapter reads its outer list field directly.
        countries = new ArrayList<>();
        countryAdapter = new CountryAdapter();
        lv_rent_car_country.setAdapter(countryAdapter);

        cityList = new ArrayList<>();
        cityAdapter = new CityAdapter();
        gv_rentcar_place.setAdapter(cityAdapter);

        searchResultsBeanList = new ArrayList<CitiesBean>();
        searchResultAdapter = new SearchResultAdapter();
        lv_search_result.setAdapter(searchResultAdapter);

        // Starts the hot-city request once the adapters exist.
        loadNetData();
    }


    /**
     * doOnSubscribe shows the progress dialog when the request starts, and both the success and
     * error paths hide it. On error a no-network toast appears and resp stays unchanged.
     */
    private void loadNetData() {
        RetrofitManager
                .builder()
                .getHotCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog();
                    }
                })
                .subscribe(new Action1<PlaceHotCityResp>() {
                               @Override
                               public void call(PlaceHotCityResp placehotCityResps) {
                                   hideProgressDialog();
                                   resp = placehotCityResps;
                                   refreshView(resp);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                hideProgressDialog();
                                UIUtils.showToastSafe(UIUtils.getString(R.string.text_no_network));
                                throwable.printStackTrace();
                            }
                        });
    }

    private void refreshView(PlaceHotCityResp resp) {
        // Appends each tag name in order without clearing first, then fills the grid for
        // checkedItem, which is 0 on the first load.
        for (PlaceHotCityResp.TagsBean tagsBean : resp.getTags()) {
            countries.add(tagsBean.getTagname());
        }
        countryAdapter.notifyDataSetChanged();
        refreshCityData(resp, checkedItem);
    }

    private void refreshCityData(PlaceHotCityResp resp, int position) {
        // position must be a valid index into resp.getTags(). cityList is cleared and refilled in
        // place so CityAdapter sees the change.
        List<CitiesBean> citiesBeenList = resp.getTags().get(position).getCities();
        cityList.clear();
        for (CitiesBean item : citiesBeenList) {
            cityList.add(item.getCityName());
        }
        cityAdapter.notifyDataSetChanged();
    }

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
            tv_country.setText(countries.get(position));
            // Both branches set the enabled state and colour because recycled convertViews carry
            // the previous row's look. Only the checked tag is disabled and orange.
            if (position == checkedItem) {
                tv_country.setEnabled(false);
                tv_country.setTextColor(UIUtils.getColor(R.color.text_orange_ff7f00));
            } else {
                tv_country.setEnabled(true);
                tv_country.setTextColor(UIUtils.getColor(R.color.text_black_4b4b4b));
            }
            return convertView;
        }
    }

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
            String ss = cityList.get(position);
            // the currently selected city is shown disabled
            tv_city.setEnabled(bean == null || bean.getCityName() == null || !bean.getCityName().contentEquals(ss));
            tv_city.setText(cityList.get(position));
            // The city name is also stored as the view's tag.
            convertView.setTag(cityList.get(position));
            return convertView;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(event.getKeyCode() + "..." + event.getAction());
        // Same Enter handling as the typed path: hide the keyboard, clear focus, search, and
        // consume only the key-up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (inputMethodManager.isActive() && getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            et_search_content.clearFocus();
            onSearch();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sends the trimmed field text as the query. Every edit and every Enter starts its own
     * request, and a response is shown only if its query still matches the field text.
     */
    private void onSearch() {
        // query is captured as final so the callback can compare it with the field. For example,
        // if the user types "be" and then "ber", a late "be" response finds "ber" in the field and
        // is dropped. Errors show the throwable's message as a toast.
        final String query = et_search_content.getText().toString().trim();
        RetrofitManager
                .builder()
                .getSearchHotCity(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CitiesBean>>() {
                    @Override
                    public void call(List<CitiesBean> citiesBeen) {
                        if (!query.equals(et_search_content.getText().toString().trim())) {
                            return;
                        }
                        // The accepted response replaces the list reference, and the adapter sees
                        // it because it reads the field.
                        searchResultsBeanList = citiesBeen;
                        processSearchResult(searchResultsBeanList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UIUtils.showToastSafe(throwable.getMessage());
                    }
                });
    }

    /**
     * Shows only getCityName in the Chinese-name view and hides the English-name view.
     */
    class SearchResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchResultsBeanList.size();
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
                convertView = UIUtils.inflate(R.layout.item_search_result);
            }
            CitiesBean item = searchResultsBeanList.get(position);
            TextView englishName = (TextView) convertView.findViewById(R.id.tv_english_name);

            TextView chineseName = (TextView) convertView.findViewById(R.id.tv_chinese_name);
            englishName.setVisibility(View.GONE);

            chineseName.setText(item.getCityName());

            return convertView;
        }
    }

    /**
     * Cancel is shown and enabled in both cases. A null or empty list shows the no-result panel
     * and hides the results, leaving the browse panel as it is. A non-empty list hides browse and
     * shows the results.
     */
    private void processSearchResult(List<CitiesBean> citiesBeanList) {
        tv_search_cancel.setVisibility(View.VISIBLE);
        tv_search_cancel.setEnabled(true);
        if (citiesBeanList == null || citiesBeanList.size() == 0) {
            ll_search_no_result.setVisibility(View.VISIBLE);
            ll_search_result.setVisibility(View.GONE);
        } else {
            ll_search_no_result.setVisibility(View.GONE);
            ll_choose_place.setVisibility(View.GONE);
            ll_search_result.setVisibility(View.VISIBLE);
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes the field editable again, because tv_search_cancel turns focus off. It then hides the
     * browse panel, enables cancel and opens the keyboard. If the field is empty, it shows the
     * result panel with whatever list is current.
     */
    public void et_search_content(View v) {
        et_search_content.setFocusable(true);
        et_search_content.setFocusableInTouchMode(true);
        et_search_content.setCursorVisible(true);
        et_search_content.requestFocus();
        ll_choose_place.setVisibility(View.GONE);
        tv_search_cancel.setVisibility(View.VISIBLE);
        tv_search_cancel.setEnabled(true);
        UIUtils.showKeyboard(et_search_content);
        if (StringUtils.isEmpty(et_search_content.getText().toString().trim())) {
            ll_search_result.setVisibility(View.VISIBLE);
            searchResultAdapter.notifyDataSetChanged();
        }


    }

    public void tv_search_cancel(View v) {
        // Setting "" fires afterTextChanged, which clears the results. After that the browse panel
        // is restored, the field is made unfocusable and cancel is disabled and hidden.
        et_search_content.setText("");
        et_search_content.clearFocus();
        et_search_content.setFocusable(false);
        ll_choose_place.setVisibility(View.VISIBLE);
        ll_search_result.setVisibility(View.GONE);
        tv_search_cancel.setEnabled(false);
        UIUtils.hideKeyboard(et_search_content);
        tv_search_cancel.setVisibility(View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the two ids registered in initView reach a case here; any other id is ignored.
        switch (v.getId()) {
            case R.id.et_search_content:
                et_search_content(v);
                break;
            case R.id.tv_search_cancel:
                tv_search_cancel(v);
                break;
            default:
                break;
        }

    }
}
