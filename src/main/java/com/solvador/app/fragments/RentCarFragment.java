/*
 * Drives the car-rental search form on a home screen: pick-up and return places, dates and times,
 * plus an auto-scrolling banner carousel with indicator dots. createView binds the views and calls
 * initView, which restores cached places, and initData, which sets default dates and requests
 * banners. Clicks open place and time pickers for a result, and onActivityResult writes the
 * choices back into the shared place and date fields and their labels. onSearch checks those
 * fields, opens a web page whose query carries both place codes and times, then caches the places
 * that initView reads on the next start.
 */
package com.solvador.app.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solvador.app.R;
import com.solvador.app.activities.RentCarActivity;
import com.solvador.app.activities.SearchPlaceActivity;
import com.solvador.app.activities.TimesSquareActivity;
import com.solvador.app.activities.TimesSquareReturnActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.DataUtils;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.listeners.OnCommResultListener;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.bean.Place;
import com.solvador.app.net.model.response.HomeBannerResp;
import com.solvador.app.utils.DateUtils;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.AutoScrollViewPager;
import com.solvador.app.views.timepicker.ScreenInfo;
import com.solvador.app.views.timepicker.WheelMain;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RentCarFragment extends BaseFragment {

	/**
	 * Request codes for startActivityForResult; onActivityResult also compares the result code
	 * against the two place codes to tell pick-up from return.
	 */
	public static final int REQUEST_CODE_GET_CAR = 1;
	public static final int REQUEST_CODE_RETURN_CAR = 2;
	public static final int REQUEST_TIME_GET_CAR = 3;
	public static final int REQUEST_TIME_RETURN_CAR = 4;

	private AutoScrollViewPager mvp_auto_scroll_view;
	private LinearLayout ll_indicator_dot;

	// 取车地点
	private TextView tv_getCar_place;
	// 还车地点
	private TextView tv_returnCar_place;
	// 取车日期
	private TextView tv_getCar_date;
	// 还车日期
	private TextView tv_returnCar_date;
	// 取车时间
	private TextView tv_getCar_time;
	// 还车时间
	private TextView tv_returnCar_time;

	/**
	 * Chosen places, null until picked or restored from cache; onSearch stops with a toast while
	 * either is null.
	 */
	private Place getCarPlace;
	private Place returnCarPlace;

	/**
	 * Set in initData before any click can happen, so the time pickers can read getTime() without
	 * a null check.
	 */
	private Date getCarDate;
	private Date returnCarDate;

	/**
	 * Banner list shared with MyViewPagerAdapter, whose count and pages are read straight from it.
	 */
	private List<HomeBannerResp.BannerV2> upBanners;
	private MyViewPagerAdapter upBannerAdapter;

	/**
	 * Hold the latest picker built by openTimeDialog so its OK and cancel handlers can read the
	 * wheel and dismiss the dialog.
	 */
	private WheelMain wheelMain;
	private Dialog timeDialog;

	@Override
	protected View createView() {
		View view = UIUtils.inflate(R.layout.fragment_rent_car);
		mvp_auto_scroll_view = (AutoScrollViewPager) view
				.findViewById(R.id.mvp_auto_scroll_view);
		// Auto-scroll advances every 5000 ms once started.
		mvp_auto_scroll_view.setInterval(5000L);
		ll_indicator_dot = (LinearLayout) view
				.findViewById(R.id.ll_indicator_dot);

		tv_getCar_place = (TextView) view.findViewById(R.id.tv_getCar_place);
		tv_returnCar_place = (TextView) view
				.findViewById(R.id.tv_returnCar_place);
		tv_getCar_date = (TextView) view.findViewById(R.id.tv_getCar_date);
		tv_returnCar_date = (TextView) view
				.findViewById(R.id.tv_returnCar_date);
		tv_getCar_time = (TextView) view.findViewById(R.id.tv_getCar_time);
		tv_returnCar_time = (TextView) view
				.findViewById(R.id.tv_returnCar_time);

		view.findViewById(R.id.ll_getCar_place).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.ll_returnCar_place).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.ll_getCar_time).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.ll_returnCar_time).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.ll_airport_trans).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.bt_search_rentcar).setOnClickListener(
				onClickListener);

		view.findViewById(R.id.tv_official_certi).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.tv_low_price)
				.setOnClickListener(onClickListener);
		view.findViewById(R.id.tv_chinese_service).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.tv_chinese_license).setOnClickListener(
				onClickListener);

		// Both init steps need the text views bound above, so they must run after the lookups.
		initView();
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll runs only while the fragment is resumed and is stopped again in onPause.
		mvp_auto_scroll_view.startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		mvp_auto_scroll_view.stopAutoScroll();
	}

	private void initView() {
		// Uses the same cache keys that onSearch writes, so the last searched places reappear as
		// defaults.
		getCarPlace = DataUtils.getDefaultPlace("search_place_history_get_2");
		if (getCarPlace != null) {
			tv_getCar_place.setText(getCarPlace.getEname() + "\n"
					+ getCarPlace.getName());
		}
		returnCarPlace = DataUtils.getDefaultPlace("search_place_history_return_2");
		if (returnCarPlace != null) {
			tv_returnCar_place.setText(returnCarPlace.getEname() + "\n"
					+ returnCarPlace.getName());
		}
	}

	private void initData() {
		Date now = new Date();

		// 默认一周后10:00取车，租期7天
		getCarDate = DateUtils.nextDay(now, 7);
		// Formatting with a literal 10:00 and parsing back drops the current time of day.
		getCarDate = DateUtils.parse(DateUtils.format(getCarDate,
				"yyyy-MM-dd 10:00"), "yyyy-MM-dd HH:mm");
		returnCarDate = DateUtils.nextDay(now, 14);
		returnCarDate = DateUtils.parse(DateUtils.format(returnCarDate,
				"yyyy-MM-dd 10:00"), "yyyy-MM-dd HH:mm");
		showCalender(tv_getCar_date, tv_getCar_time, getCarDate);
		showCalender(tv_returnCar_date, tv_returnCar_time, returnCarDate);

		NetDataManager.getInstance().getHomeBanner(new OnCommResultListener() {
			@Override
			public void onResult(boolean result) {
				// On success the banners are read from NetDataManager's static bannerV2s list, not
				// from the callback.
				if (result) {
					NetDataManager.getInstance();
					processData(NetDataManager.bannerV2s);
				}
			}
		});
	}

	/**
	 * Called each time a banner load succeeds; it rebuilds the pager contents and one indicator
	 * dot per banner.
	 */
	private void processData(List<HomeBannerResp.BannerV2> result) {
		upBanners = result;
		if (upBannerAdapter == null) {
			upBannerAdapter = new MyViewPagerAdapter();
			mvp_auto_scroll_view.setAdapter(upBannerAdapter);
		} else {
			upBannerAdapter.notifyDataSetChanged();
			mvp_auto_scroll_view.setAdapter(upBannerAdapter);
		}
		if (upBanners != null && upBanners.size() > 0) {
			ll_indicator_dot.removeAllViews();
			// Each dot is 10 dp square with a 10 dp left gap except the first, so three banners
			// give a 50 dp row.
			for (int i = 0; i < upBanners.size(); i++) {
				View view = new View(getActivity());
				view.setBackgroundResource(R.drawable.dot_indicator);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(10),
						UIUtils.dip2px(10));
				if (i != 0) {
					params.leftMargin = UIUtils.dip2px(10);
				}
				view.setLayoutParams(params);
				view.setEnabled(false);
				ll_indicator_dot.addView(view);
			}
			// The dots were just recreated all disabled, so the tracked position must restart at
			// the first dot, which is enabled here.
			previousEnabledPosition = 0;
			ll_indicator_dot.getChildAt(0).setEnabled(true);
			mvp_auto_scroll_view.setOnPageChangeListener(onPageChangeListener);
			mvp_auto_scroll_view.startAutoScroll();
			mvp_auto_scroll_view.setCanScroll(true);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The place search screen gets requestType 1 for pick-up and 2 for return.
			case R.id.ll_getCar_place:
				startActivityForResult(
						new Intent(UIUtils.getContext(),
								SearchPlaceActivity.class).putExtra(
								"requestType", 1),
						REQUEST_CODE_GET_CAR);
				break;
			case R.id.ll_returnCar_place:
				startActivityForResult(
						new Intent(UIUtils.getContext(),
								SearchPlaceActivity.class).putExtra(
								"requestType", 2),
						REQUEST_CODE_RETURN_CAR);
				break;
			case R.id.ll_getCar_time:
				// The current pick-up time in milliseconds is passed as the picker's starting
				// value.
				startActivityForResult(new Intent(getActivity(),
						TimesSquareActivity.class).putExtra("time", getCarDate.getTime()),
						REQUEST_TIME_GET_CAR);
				break;
			case R.id.ll_returnCar_time:
				// The return picker gets both the pick-up and the current return time.
				startActivityForResult(new Intent(getActivity(),
						TimesSquareReturnActivity.class)
						.putExtra("getCarTime", getCarDate.getTime())
						.putExtra("returnCarTime", returnCarDate.getTime()),
						REQUEST_TIME_RETURN_CAR);
				break;
			case R.id.bt_search_rentcar:
				onSearch();
				break;

			case R.id.ll_airport_trans:
				UIUtils.startActivity(new Intent(UIUtils.getContext(), WebViewActivity.class)
						.putExtra("title", UIUtils.getString(R.string.title_overseas_airport_trans))
						.putExtra("url", UrlConfig.TRANSFER_H5_BASE_URL));
				break;
			// These four feature labels all open the same web page.
			case R.id.tv_official_certi:
			case R.id.tv_chinese_service:
			case R.id.tv_low_price:
			case R.id.tv_chinese_license:
				UIUtils.startActivity(new Intent(UIUtils.getContext(),
						WebViewActivity.class)
						.putExtra("title", UIUtils.getString(R.string.title_pages_competitive))
						.putExtra(
								"url",
								UIUtils.getH5Url(R.string.url_pages_competitive)));
				break;
			case R.id.tv_rent:
				UIUtils.startActivity(new Intent(UIUtils.getContext(), RentCarActivity.class));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result intent nothing changes, so backing out of a picker keeps the old values.
		if (data != null) {
			String result = data.getStringExtra("result");
			Place place = null;
			// The place arrives as a JSON string and is parsed into a Place; an empty string
			// leaves place null.
			if (!TextUtils.isEmpty(result)) {
				place = JSON.parseObject(result, Place.class);
			}
			if (place != null) {
				// Picking the pick-up place also sets the return place to the same location;
				// picking the return place changes only the return.
				if (resultCode == REQUEST_CODE_GET_CAR) {
					tv_getCar_place.setText(place.getEname() + "\n"
							+ place.getName());
					tv_returnCar_place.setText(place.getEname() + "\n"
							+ place.getName());
					getCarPlace = place;
					returnCarPlace = place;
				} else if (resultCode == REQUEST_CODE_RETURN_CAR) {
					tv_returnCar_place.setText(place.getEname() + "\n"
							+ place.getName());
					returnCarPlace = place;
				}
			}
			
			// Time results are routed by request code; a missing extra gives time 0, the start of
			// the epoch.
			if ( requestCode == REQUEST_TIME_GET_CAR ) {
				long time = data.getLongExtra("getCarTimeSelect",0L );
				getCarDate = new Date(time);
				showCalender(tv_getCar_date, tv_getCar_time, getCarDate);
				// 取车日期晚于还车日期时，把还车日期重置为取车一周后
				if ( getCarDate.after(returnCarDate) ) {
					returnCarDate = DateUtils.nextDay(getCarDate, 7);
					showCalender(tv_returnCar_date, tv_returnCar_time, returnCarDate);
				}
			} else if ( requestCode == REQUEST_TIME_RETURN_CAR ) {
				long time = data.getLongExtra("returnCarTimeSelect", 0L);
				returnCarDate = new Date(time);
				showCalender(tv_returnCar_date, tv_returnCar_time, returnCarDate);
			}
		}

	}

	/**
	 * Builds and shows a wheel time picker in a dialog; tag 1 edits pick-up, any other tag edits
	 * return.
	 */
	void openTimeDialog(final TextView tv_date, final TextView tv_time,
			final int tag) {
		View timePickerView = UIUtils.inflate(R.layout.timepicker);
		TextView tv_time_title = (TextView) timePickerView
				.findViewById(R.id.tv_time_title);
		if (tag == 1) {
			tv_time_title.setText("取车时间");
		} else {
			tv_time_title.setText("还车时间");
		}
		timePickerView.findViewById(R.id.tv_time_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (timeDialog != null && timeDialog.isShowing()) {
							timeDialog.dismiss();
						}
					}
				});
		timePickerView.findViewById(R.id.tv_time_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming a pick-up time also moves return to seven days later; both
						// labels are refreshed below.
						if (tag == 1) {
							getCarDate = wheelMain.getTime();
							returnCarDate = DateUtils.nextDay(wheelMain
									.getTime(), 7);
							showCalender(tv_getCar_date, tv_getCar_time,
									getCarDate);
						} else if (tag == 2) {
							returnCarDate = wheelMain.getTime();
						}

						showCalender(tv_returnCar_date, tv_returnCar_time,
								returnCarDate);
						timeDialog.dismiss();
					}
				});

		ScreenInfo screenInfo = new ScreenInfo(getActivity());

		wheelMain = new WheelMain(timePickerView);
		wheelMain.screenheight = screenInfo.getHeight();

		Calendar calendar = Calendar.getInstance();
		if (tag == 1) {
			calendar.setTime(getCarDate);
		} else {
			calendar.setTime(returnCarDate);
		}
		// The wheel starts from the day offset between now and the edited date, plus that date's
		// hour and minute.
		int deltaDay = (int) DateUtils.dayDiff(new Date(), calendar.getTime());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(deltaDay, hour, min);

		timeDialog = new Dialog(getActivity());
		timeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		timeDialog.setContentView(timePickerView);
		timeDialog.show();
	}

	/**
	 * Writes a date into two labels: "month日 day" over "weekday | year年" in tv_date, and the time
	 * in tv_time.
	 */
	private void showCalender(TextView tv_date, TextView tv_time, Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.MONTH is zero-based, hence the +1.
		String str = (cal.get(Calendar.MONTH) + 1) + "月"
				+ cal.get(Calendar.DAY_OF_MONTH) + "日" + "\n"
				+ DateUtils.getWeek(cal.get(Calendar.DAY_OF_WEEK)) + " | "
				+ cal.get(Calendar.YEAR) + "年";
		// The range runs from just after the newline to the end, so the weekday and year line gets
		// the 14 sp gray styling.
		tv_date.setText(StringUtils.getHighLightSizeText(str,
				UIUtils.sp2px(14.0F), UIUtils.getColor(R.color.text_gray_989898),
				str.lastIndexOf("\n") + 1, str.length()));
		// Only minutes are zero-padded, so 9:05 shows as "9:05" and 10:00 as "10:00"; hours are
		// not padded.
		if (cal.get(Calendar.MINUTE) < 10) {
			tv_time.setText("时间：" + cal.get(Calendar.HOUR_OF_DAY) + ":0"
					+ cal.get(Calendar.MINUTE));
		} else {
			tv_time.setText("时间：" + cal.get(Calendar.HOUR_OF_DAY) + ":"
					+ cal.get(Calendar.MINUTE));
		}
	}

	private void onSearch() {
		if (getCarPlace == null) {
			UIUtils.showToastSimple(getActivity(), "请选择取车地点");
			return;
		}
		if (returnCarPlace == null) {
			UIUtils.showToastSimple(getActivity(), "请选择还车地点");
			return;
		}
		if (getCarDate == null || returnCarDate == null
				|| getCarPlace == null || returnCarPlace == null) {
			return;
		}
		// A return equal to pick-up passes this check; only an earlier return is rejected.
		if (returnCarDate.before(getCarDate)) {
			UIUtils.showToastSimple(getActivity(), "还车时间应晚于取车时间");
			return;
		} else {
			// Query parameters are pl and rl for the place codes, and pt and rt as date, a literal
			// T, and 24-hour time.
			UIUtils.startActivity(new Intent(getActivity(), WebViewActivity.class)
					.putExtra("title", UIUtils.getString(R.string.title_car_list))
					.putExtra(
							"url",
							UIUtils.getH5Url(R.string.url_car_list)
									+ "?pl="
									+ getCarPlace.getCode()
									+ "&rl="
									+ returnCarPlace.getCode()
									+ "&pt="
									+ DateUtils.format(getCarDate,
											"yyyy-MM-dd")
									+ "T"
									+ DateUtils.format(getCarDate, "HH:mm")
									+ "&rt="
									+ DateUtils.format(returnCarDate,
											"yyyy-MM-dd")
									+ "T"
									+ DateUtils.format(returnCarDate,
											"HH:mm")));
			// 缓存地址
			DataUtils.cacheData("search_place_history_get_2", getCarPlace);
			DataUtils.cacheData("search_place_history_return_2", returnCarPlace);
		}
	}

	/**
	 * Index of the dot currently enabled; it must stay below the dot count, which processData
	 * keeps equal to the banner count.
	 */
	private int previousEnabledPosition;
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int targetPosition) {
			// Disabling the previous dot before enabling the target leaves exactly one dot lit.
			ll_indicator_dot.getChildAt(previousEnabledPosition).setEnabled(
					false);
			ll_indicator_dot.getChildAt(targetPosition).setEnabled(true);
			previousEnabledPosition = targetPosition;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return upBanners.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is an ImageView that shows bg_default until DisplayUtils loads the banner
			// image.
			final HomeBannerResp.BannerV2 banner = upBanners.get(position);
			ImageView view = new ImageView(UIUtils.getContext());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageResource(R.drawable.bg_default);
			view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A banner with an empty link does nothing when tapped; otherwise its link
						// opens in the web view with an empty title.
						if (!StringUtils.isEmpty(banner.getLnkurl())) {
							UIUtils.startActivity(new Intent(getActivity(),
									WebViewActivity.class).putExtra("title", "")
									.putExtra("url", banner.getLnkurl()));
						}
					}
				}
				
			);
			DisplayUtils.displayImage(banner.getImgurl(), view);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the ImageView returned by instantiateItem, so removing it is enough.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity comparison matches pages
			// to views.
			return view == object;
		}
	}
}
