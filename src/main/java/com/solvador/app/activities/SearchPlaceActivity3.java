/*
 * Lets the user pick a pickup or return place by filtering a shared place list as they type, and
 * hands the chosen Place back to the caller with result code 6. initData creates an empty visible
 * list and its adapter, and points placeFindListAll at NetDataManager's list. Each text change or
 * Enter key runs onLocalSearch, which refills the visible list in place and notifies the adapter.
 * A footer row opens GoogleSearchActivity for the typed text, and a place returned from there is
 * forwarded to the caller the same way. The keyword field is shared with the adapter, which
 * highlights it in each row.
 */
package com.solvador.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.model.bean.Place;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面（google搜索）
 */
public class SearchPlaceActivity3 extends NoTitleBaseActivity {
    /**
     * Trimmed search text stored by onLocalSearch; the adapter reads it to decide what to colour,
     * and an empty value shows names plain.
     */
    String keyword;
    /**
     * Rows shown in the list. It is cleared and refilled in place and never reassigned after
     * initData, so the adapter, which reads this field directly, sees each new filter result.
     */
    private List<Place> placeFindList;
    /**
     * Unfiltered source, the same list object as NetDataManager's placeFindList; it stays null if
     * that list was null, and local search then shows nothing.
     */
    private List<Place> placeFindListAll;
    private SearchResultAdapter adapter;
    private TextView search_place3_cancel;
    private ListView lv_search_hot_city_result_2;
    private EditText search_place3_content_edit;
    private ImageButton search_place3_clear_imbtn;
    private InputMethodManager inputMethodManager;
    private View footview, headerView;
    private TextView search_google_text, search_google_text2;
    private LinearLayout google_search_more_foot_ll;
    private ImageView img_back;
    private TextView tv_title;

    /**
     * Place supplied by the caller; its city name and id are sent with a Google search, so it must
     * be present before the footer is tapped.
     */
    Place place;
    Place currentPlace;
    String from = "";
	/**
	 * Request code for GoogleSearchActivity, and the only result code from it that
	 * onActivityResult forwards.
	 */
	public static final int REQUEST_CODE_GOOGLESEARCH = 0x14d;
	public static final int RESULT_CODE_GOOGLESEARCH = 0x14e;
	/**
	 * Extra keys under which the typed text and the current city name go to GoogleSearchActivity.
	 */
	public static final String GOOGLE_KEYWORDS = "googlekeywords";
	public static final String GOOGLE_CITYS = "googlekeycitys";

    @Override
    protected void initN() {
        setContentView(R.layout.activity_search_place_3);
        // Both are Parcelable extras and are null when the caller did not supply them.
        this.place = (Place) getIntent().getParcelableExtra("place");
        this.currentPlace = (Place) getIntent().getParcelableExtra("currentPlace");
        from = getIntent().getStringExtra("from");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    protected void initView() {
        Log.e("searchPlaceActivity3--", "xxx");
        search_place3_clear_imbtn = (ImageButton) findViewById(R.id.search_place3_clear_imbtn);
        search_place3_cancel = (TextView) findViewById(R.id.search_place3_cancel);
        lv_search_hot_city_result_2 = (ListView) findViewById(R.id.lv_search_hot_city_result_2);
         // Inflated against the list only for its layout params and not attached; initData adds it
         // as a header only when the shared place list exists.
         headerView = LayoutInflater.from(mContext).inflate(R.layout.item_no_result, lv_search_hot_city_result_2, false);
        search_place3_content_edit = (EditText) findViewById(R.id.search_place3_content_edit);
        // Footer offering a Google search; it stays hidden until there is text to search for.
        footview = UIUtils.inflate(R.layout.view_search_place3_result_foot);
        lv_search_hot_city_result_2.addFooterView(footview);
        search_google_text = (TextView)footview.findViewById(R.id.search_google_text);
        footview.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftWindow();
                finish();
            }
        });
        // "2" selects the return-location title and hint; "1", any other value and null all get
        // the pickup-location wording.
        if (from != null) {
            if (from.equals("1")) {
                tv_title.setText("取车位置");
                search_place3_content_edit.setHint("输入取车位置，支持中英文");
            }
            else if (from.equals("2")) {
                tv_title.setText("还车位置");
                search_place3_content_edit.setHint("输入还车位置，支持中英文");
            }
            else {
                tv_title.setText("取车位置");
                search_place3_content_edit.setHint("输入取车位置，支持中英文");
            }
            Log.e("from----", from);
        } else {
            tv_title.setText("取车位置");
            search_place3_content_edit.setHint("输入取车位置，支持中英文");
        }


        search_place3_content_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchETClick();
            }
        });

        search_place3_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search_place3_clear_imbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires afterTextChanged first, which refills the list with every
                // place; the clear below then empties it again, so the list ends empty.
                search_place3_content_edit.setText("");
                keyword = "";
                footview.setVisibility(View.GONE);
                placeFindList.clear();
                // 通知适配器，数据集合已经改变
                adapter.notifyDataSetChanged();
            }
        });
        footview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goGoogleSearch();
            }
        });

        // 当内容改变了的时候做事件处理
        search_place3_content_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Non-empty text filters the list, shows the Google footer, and shows the
                // no-result header only when the filter found nothing.
                if (s != null && s.length() > 0) {
                    footview.setVisibility(View.VISIBLE);
                    onLocalSearch();
                    if(placeFindList.size() == 0){
                        headerView.setVisibility(View.VISIBLE);
                    }else{
                        headerView.setVisibility(View.GONE);
                    }
                    String content ;
                    // This local keyword shadows the field, so shortening it for display leaves
                    // the value onLocalSearch stored for the adapter unchanged.
                    String keyword = s.toString();
                    // Text longer than 8 characters is cut to the first 5, "..." and the last 3;
                    // for example "abcdefghij" (10 chars) becomes "abcde...hij" (11 chars).
                    if (s.length()>8){
                        keyword = s.toString().substring(0,5) + "..." +s.toString().substring(s.length()-3,s.length())  ;
                    }
                    content = getResources().getString(R.string.search_google_more_content);
                    content = String.format(content, keyword);
                    SpannableStringBuilder style=new SpannableStringBuilder(content);
                    // The coloured range starts at the fixed index 5 and spans the shown keyword's
                    // length, so it relies on the format string placing the keyword at that index.
                    style.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.text_green_FF0FBC8B)), 5,
                            5+ keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    search_google_text.setText(style);

                }else{
                    // Empty text restores the full list and hides both footer and header.
                    placeFindList.clear();
                    if (placeFindListAll != null) {
                        placeFindList.addAll(placeFindListAll);
                    }
                    adapter.notifyDataSetChanged();
                    footview.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                }
            }
        });
    }

	private void goGoogleSearch() {
		// Only non-blank text launches the search, though the untrimmed text is what is sent as
		// the keyword.
		if (!TextUtils.isEmpty(search_place3_content_edit.getText().toString().trim())) {
			Intent intent = new Intent(this, GoogleSearchActivity.class);
			intent.putExtra("from", from);
			intent.putExtra(GOOGLE_KEYWORDS, search_place3_content_edit.getText().toString());
			intent.putExtra(GOOGLE_CITYS, place.getCtyname());
			intent.putExtra("city_id", place.getCityID());
			// The answer comes back through onActivityResult.
			startActivityForResult(intent, REQUEST_CODE_GOOGLESEARCH);
		}
	}

    private void onLocalSearch() {
        // 获取到输入的内容
        keyword = search_place3_content_edit.getText().toString().trim();
        if (placeFindList != null && placeFindList.size() > 0) {
            placeFindList.clear();
        }
        if (placeFindListAll == null)
            return;
        // English names match case-insensitively and Chinese names by exact substring; for example
        // keyword "pek" matches an English name "Beijing PEK".
        for (Place data : placeFindListAll) {
            if (data.getEname().toLowerCase().contains(keyword.toLowerCase()) || data.getName().contains(keyword)) {
                // 添加到展示的集合当中
                placeFindList.add(data);
            }
        }

        // 通知适配器，数据集合已经改变
        adapter.notifyDataSetChanged();
    }

    /**
     * Makes the field focusable in touch mode, focuses it with a visible cursor, then opens the
     * keyboard.
     */
    public void onSearchETClick() {
        // 输入框获取焦点
        search_place3_content_edit.setFocusable(true);
        // 当view能够触发触屏模式需要调用该方法
        search_place3_content_edit.setFocusableInTouchMode(true);

        search_place3_content_edit.setCursorVisible(true);
        search_place3_content_edit.requestFocus();
        UIUtils.showKeyboard(search_place3_content_edit);
    }

    @Override
    protected void initData() {
        // The visible list and adapter are created here; the clear button, text watcher and Enter
        // handler set up in initView all dereference them.
        placeFindList = new ArrayList<Place>();
        adapter = new SearchResultAdapter();
        lv_search_hot_city_result_2.setAdapter(adapter);
        if (NetDataManager.getInstance().placeFindList != null) {
            LogUtils.e("palcefindlist", NetDataManager.getInstance().placeFindList.size() + "");
            placeFindListAll = NetDataManager.getInstance().placeFindList;
            // The header sits inside a LinearLayout wrapper and visibility is toggled on the inner
            // view, so hiding it shrinks the wrapper row rather than leaving a blank header slot.
            LinearLayout layout = new LinearLayout(mContext);
            layout.addView(headerView);
            lv_search_hot_city_result_2.addHeaderView(layout);
            headerView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        LogUtils.d(event.getKeyCode() + "..." + event.getAction());
        // Only Enter key-up is handled: it closes the keyboard, drops focus, reruns the local
        // filter and consumes the event; key-down and all other keys go to the default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {

            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(search_place3_content_edit.getWindowToken(), 0);
            }
            search_place3_content_edit.clearFocus();
            onLocalSearch();
            return true;

        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Adapter over placeFindList; getItem returns null and getItemId 0, so rows are acted on only
     * through the click handler set in getView.
     */
    class SearchResultAdapter extends BaseAdapter {

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return placeFindList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given, since every adapter row comes from the same layout.
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                view = UIUtils.inflate(R.layout.item_search_result2);
            }
            final Place placeItem = placeFindList.get(position);
            TextView tv_english_name = (TextView) view.findViewById(R.id.tv_english_name);
            TextView tv_chinese_name = (TextView) view.findViewById(R.id.tv_chinese_name);
            ImageView iv_search_icon = (ImageView) view.findViewById(R.id.iv_search_icon);
            String english_name = placeItem.getEname();
            // The second line reads "name, city name".
            String chinese_name = placeItem.getName() + ", " + placeItem.getCtyname();

            if (!TextUtils.isEmpty(keyword)) {
                // Colours the first case-insensitive occurrence in the English name; keyword "pek"
                // in "Beijing PEK" gives start 8 and end 8 + 3 = 11, colouring indices 8 to 10.
                if (english_name.contains(keyword) || english_name.toLowerCase().contains(keyword.toLowerCase())) {
                    Spannable spannable = new SpannableStringBuilder(english_name);
                    spannable.setSpan(
                            new ForegroundColorSpan(
                                    UIUtils.getColor(R.color.text_green_FF0FBC8B)),// 设置指定位置textview的显示颜色
                            english_name.toLowerCase().indexOf(keyword.toLowerCase()),
                            english_name.toLowerCase().indexOf(keyword.toLowerCase()) + keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_english_name.setText(spannable);
                } else {
                    tv_english_name.setText(english_name);
                }
                // The Chinese line is matched case-sensitively, and only its first occurrence is
                // coloured.
                if (chinese_name.contains(keyword)) {
                    Spannable spannable = new SpannableStringBuilder(chinese_name);
                    spannable.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.text_green_FF0FBC8B)),
                            // 设置指定位置textview的显示颜色
                            chinese_name.indexOf(keyword), chinese_name.indexOf(keyword) + keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_chinese_name.setText(spannable);
                } else {
                    tv_chinese_name.setText(chinese_name);
                }
            } else {
                tv_english_name.setText(english_name);
                tv_chinese_name.setText(chinese_name);
            }
            // Type 1 shows the airport icon and 2 the station icon; 20 and every other type share
            // the same third icon.
            if (placeItem.getTyp() == 1) {
                iv_search_icon.setImageResource(R.mipmap.icon_airport);
            } else if (placeItem.getTyp() == 2) {
                iv_search_icon.setImageResource(R.mipmap.icon_station);
            } else if (placeItem.getTyp() == 20) {
                iv_search_icon.setImageResource(R.mipmap.icon_hongqi);
            } else {
                iv_search_icon.setImageResource(R.mipmap.icon_hongqi);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the tapped place to the caller under "place" with result code 6.
                    setResult(6, new Intent().putExtra("place", placeItem));
                    finish();
                }
            });

            return view;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish so this exit animation replaces the default one on
        // every finish path here.
        overridePendingTransition(R.anim.slide_unchange, R.anim.fade_out);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_CODE_GOOGLESEARCH answer that carries data is passed on to the caller as result
		// code 6 and this screen closes; any other result leaves it open.
		if (resultCode != REQUEST_CODE_GOOGLESEARCH) {
			if (resultCode == RESULT_CODE_GOOGLESEARCH && data != null) {
				setResult(6, data);
				finish();
			}
		}
	}
}
