/*
 * Lets the user pick a country from a list loaded over the network, either by jumping through an
 * indexed list with a letter side bar or by typing a filter. initData fills scList and the indexed
 * adapter. Each edit or Enter runs onLocalSearch, which rebuilds findList from scList, and the
 * result adapter's notifyDataSetChanged switches between the full list, the result list and the
 * no-result panel. Tapping a row in either list returns that entry as the Parcelable extra
 * "search_country" with result code 759 and finishes. init must run before initView, because
 * initView looks its views up in the layout that init sets.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.adapters.SearchCountryAdapter;
import com.solvador.app.net.model.response.SearchCountryResp;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchCountryActivity extends BaseActivity {
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private EditText et_search_country_content;
    private FrameLayout search_country_content_flayout;
    private LinearLayout ll_search_no_result;
    private ListView lv_search_country_result;
    private SearchCountryAdapter searchCountryAdapter;
    private SearchCountryResultAdapter searchCountryResultAdapter;
    /**
     * Full country list from the network. It is null until the request in initData succeeds, and
     * the indexed list's click handler indexes into it.
     */
    private List<SearchCountryResp> scList;
    /**
     * Cleared and refilled by onLocalSearch but never reassigned, so the result adapter always
     * reads the current matches.
     */
    private List<SearchCountryResp> findList = new ArrayList<>();

    private String keyword;
    private InputMethodManager inputMethodManager;
    @Override
    protected void init() {
        setContentView(R.layout.activity_searchcountry);
        setTitle("选择您所在的国家");
        // Kept so dispatchKeyEvent can hide the soft keyboard when Enter is pressed.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    }

    @Override
    protected void initView() {
        search_country_content_flayout = (FrameLayout) findViewById(R.id.search_country_content_flayout);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        ll_search_no_result = (LinearLayout)findViewById(R.id.ll_search_no_result);
        lv_search_country_result = (ListView) findViewById(R.id.lv_search_country_result);
        sideBar = (SideBar) this.findViewById(R.id.sidebar);
        dialog = (TextView) this.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        et_search_country_content = (EditText) this.findViewById(R.id.et_search_country_content);
        searchCountryAdapter = new SearchCountryAdapter(mContext);
        sortListView.setAdapter(searchCountryAdapter);
        searchCountryResultAdapter = new SearchCountryResultAdapter();
        lv_search_country_result.setAdapter(searchCountryResultAdapter);


        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first row of the touched letter's section; a -1 position is
                // skipped, so the list stays where it is.
                int position = searchCountryAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });
        et_search_country_content.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onSearchETClick();
            }
        });
        et_search_country_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field restores the full indexed list and hides both result views
                // without filtering; any other text runs the local filter, once per edit.
                if( s==null || s.length() <=0 ){
                    ll_search_no_result.setVisibility(View.GONE);
                    search_country_content_flayout.setVisibility(View.VISIBLE);
                    lv_search_country_result.setVisibility(View.GONE);
                }else {
                    onLocalSearch();
                }
            }

        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // The row index is read from scList, the same list that initData hands to the
                // indexed adapter.
                setResult(759,new Intent().putExtra("search_country",(Parcelable) scList.get(i)));
                finish();
            }
        });

        lv_search_country_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // The row index is read from findList, the list the result adapter renders.
                setResult(759,new Intent().putExtra("search_country",(Parcelable) findList .get(i)));
                finish();
            }
        });

    }

    /**
     * Makes the field focusable and editable and opens the keyboard on tap.
     */
    public void onSearchETClick() {
        et_search_country_content.setFocusable(true);
        et_search_country_content.setFocusableInTouchMode(true);
        et_search_country_content.setCursorVisible(true);
        et_search_country_content.requestFocus();
        UIUtils.showKeyboard(et_search_country_content);
    }


    /**
     * An entry matches when the keyword appears in getCtrypyname or getCtryename, both compared in
     * lower case, or in getCtryname as typed. For example, "chi" matches an entry whose
     * getCtryename is "China". Because the text is trimmed, a field of only spaces becomes "" and
     * matches every entry.
     */
    private void onLocalSearch() {
        keyword = et_search_country_content.getText().toString().trim();

        findList.clear();
        // the country list may not be loaded yet
        if( scList != null && !scList.isEmpty()) {
            for (SearchCountryResp searchCountryResp : scList) {


                if (searchCountryResp.getCtrypyname().toLowerCase().contains(keyword.toLowerCase()) ||
                        searchCountryResp.getCtryname().contains(keyword) ||
                        searchCountryResp.getCtryename().toLowerCase().contains(keyword.toLowerCase())
                        )
                    findList.add(searchCountryResp);
            }
        }
        // The overridden notifyDataSetChanged also switches the panels. It runs even when scList
        // is not loaded, and in that case the empty findList brings up the no-result panel.
        searchCountryResultAdapter.notifyDataSetChanged();
    }

    /**
     * Held so onDestroy can cancel a request that is still running.
     */
    private Subscription mSubscription;
    @Override
    protected void initData() {
        // The request runs on the io scheduler and is delivered on the main thread, so the adapter
        // is updated on the UI thread. A failure is only logged, scList keeps its old value, and
        // local search then finds nothing if it was never loaded.
        mSubscription =  RetrofitManager.builder()
                .getAllCountry()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SearchCountryResp>>() {
                    @Override
                    public void call(List<SearchCountryResp> searchCountryResps) {
                        scList = searchCountryResps ;
                        searchCountryAdapter.refreshItems(scList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e(throwable.getMessage());
                    }
                });


    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late response from touching views after the activity is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(event.getKeyCode() + "..." + event.getAction());
        // Only the key-up of Enter is handled: it hides the keyboard, clears focus and runs the
        // filter. Returning true consumes the event, and every other key goes to the default
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (inputMethodManager.isActive() && getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            et_search_country_content.clearFocus();
            onLocalSearch();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Renders findList with only getCtryname and hides the title text view. It reads the outer
     * field directly, so no data is passed to it.
     */
    class SearchCountryResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return findList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.item_searchcountry);
            }


            SearchCountryResp item = findList.get(i);

            TextView tv_english_name = (TextView) convertView.findViewById(R.id.search_country_content_text);
            TextView tv_chinese_name = (TextView) convertView.findViewById(R.id.search_country_title_text);
            tv_chinese_name.setVisibility(View.GONE);
            tv_english_name.setText(item.getCtryname());
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // With zero matches, the no-result panel and the full-list frame show and the result
            // list hides; with any match, only the result list shows.
            ll_search_no_result.setVisibility(getCount()==0?View.VISIBLE:View.GONE);
            lv_search_country_result.setVisibility(getCount()==0?View.GONE:View.VISIBLE);
            search_country_content_flayout.setVisibility(getCount()==0?View.VISIBLE:View.GONE);
            super.notifyDataSetChanged();
        }
    }
}
