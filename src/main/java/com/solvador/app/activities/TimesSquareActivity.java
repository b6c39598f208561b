/*
 * Lets the user pick a pickup date on a calendar plus an hour and quarter-hour on two wheels. The
 * incoming "time" extra, defaulting to DateUtils.nextDay(now, 7), preselects all three. Done
 * combines them into one Date and returns its millis under "getCarTimeSelect" with result code 3.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.utils.DateUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.views.WheelView;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TimesSquareActivity extends BaseActivity {

	/**
	 * The only minute values offered; the minute wheel shows exactly these.
	 */
	private static final String[] MINUTES = new String[] {
		"00", "15", "30", "45"
	};

	private CalendarPickerView calendar;
	private Date date;

	/**
	 * Current hour and minute choices, set from the incoming time in init and updated by the wheel
	 * listeners.
	 */
	private int hour = 10;
	private String minute = "00";
	private int minuteIndex = 0;

	private List<String> hours;

	@Override
	protected void init() {
		setContentView(R.layout.activity_calendar_picker);
		setTitle("取车时间");

		long	time	= getIntent().getLongExtra("time", DateUtils.nextDay(
						new Date(),
						7).getTime());
		date		= new Date(time);
		hour		= date.getHours();
		int ten		= date.getMinutes();

		// Matches the incoming minute to one of the quarter-hour values; if none matches, e.g.
		// 10:20, minute stays "00" and index 0.
		for (int i = 0; i < MINUTES.length; i++) {
			if (ten == Integer.parseInt(MINUTES[i])) {
				minute		= MINUTES[i];
				minuteIndex	= i;
				break;
			}
		}

		hours	= new ArrayList<>();
		// Builds "00" to "23", so each hour's index equals the hour and setSeletion(hour) selects
		// the matching item.
		for (int i = 0; i <= 23; i++) {
			if (i < 10) {
				hours.add("0" + i);
			} else {
				hours.add(i + "");
			}
		}
	}

	@Override
	protected void initView() {
		calendar = findViewById(R.id.calendar_view);
		findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// Joins the chosen day with the wheel values, e.g. a day plus " 9:30"; the hour is
				// not zero-padded here, unlike the wheel labels.
				String	time			= DateUtils.format(calendar.getSelectedDate(), "yyyy-MM-dd") + " " + hour + ":" + minute;
				Date	getCarTimeSelect	= DateUtils.parse(time, "yyyy-MM-dd HH:mm");

				// Result code 3 and the "getCarTimeSelect" extra carry the chosen time in millis
				// back to the caller.
				setResult(3, new Intent().putExtra("getCarTimeSelect", getCarTimeSelect.getTime()));

				LogUtils.d(TAG + "Selected time in millis: " + time);
				finish();

			}
		});

		calendar.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
			@Override
			public void onInvalidDateSelected(Date date) {

			}
		});
		// Every date within the calendar's range is selectable, and the invalid-date listener
		// above gives no feedback.
		calendar.setDateSelectableFilter(new CalendarPickerView.DateSelectableFilter() {

			@Override
			public boolean isDateSelectable(Date date) {
				return true;
			}
		});

		WheelView wvHour = findViewById(R.id.main_wv_hour);
		wvHour.setSeletion(hour);
		wvHour.setItems(hours);
		wvHour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			public void onSelected(int selectedIndex, String item) {
				hour = Integer.parseInt(item);
			}
		});

		WheelView wvMinute = findViewById(R.id.main_wv_minute);
		wvMinute.setSeletion(minuteIndex);
		wvMinute.setItems(Arrays.asList(MINUTES));
		wvMinute.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			public void onSelected(int selectedIndex, String item) {
				minute = item;
			}
		});

	}

	@Override
	protected void initData() {
		// The calendar runs from one day before now to one year from now, in single-selection mode
		// with the incoming date preselected.
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);

		Date today		= new Date();
		Calendar yesterdayCalendarNew;
		yesterdayCalendarNew =  new GregorianCalendar();
		yesterdayCalendarNew.setTime(today);
		yesterdayCalendarNew.add(Calendar.DATE, -1);

		LogUtils.e("today"+ new Date()+" yesterday "+yesterdayCalendarNew.getTime());
		// Any exception from init, such as a preselected date outside that range, is caught and
		// ignored.
		try {
			calendar.init(yesterdayCalendarNew.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(date);
		} catch (Exception e) {
		}
	}
}
