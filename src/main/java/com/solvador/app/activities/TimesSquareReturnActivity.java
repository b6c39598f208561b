/*
 * Lets the user pick a return date and time that must come after the pickup time. The "getCarTime"
 * and "returnCarTime" extras default to DateUtils.nextDay(now, 7) and DateUtils.nextDay(now, 14).
 * The calendar only allows days from the pickup day onward and highlights the span from pickup to
 * the chosen day. Done returns the combined time under "returnCarTimeSelect" with result code 4,
 * or shows a toast and stays open if it is not later than pickup.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.utils.DateUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.WheelView;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimesSquareReturnActivity extends BaseActivity {

	private static final String[] MINUTES = new String[] {
		"00", "15", "30", "45"
	};
	private CalendarPickerView calendar;
	private Date date;

	/**
	 * Pickup time from the caller; it serves as the lower bound for selectable days, for the
	 * highlight start and for the final check.
	 */
	private Date getCarTime;

	private int hour = 10;
	private String minute = "00";
	private int minuteIndex = 0;

	private List<String> hours;

	@Override
	protected void init() {
		setContentView(R.layout.activity_calendar_picker);
		setTitle("还车时间");

		long agetCarTime= getIntent().getLongExtra("getCarTime", DateUtils.nextDay(new Date(), 7).getTime());
		long	time	= getIntent().getLongExtra("returnCarTime", DateUtils.nextDay(new Date(), 14).getTime());
		getCarTime		= new Date(agetCarTime);
		date		= new Date(time);
		hour		= date.getHours();
		int ten		= date.getMinutes();

		// Same quarter-hour matching as the hour list; an unmatched minute falls back to "00" at
		// index 0.
		for (int i = 0; i < MINUTES.length; i++) {
			if (ten == Integer.parseInt(MINUTES[i])) {
				minute		= MINUTES[i];
				minuteIndex	= i;
				break;
			}
		}

		hours	= new ArrayList<>();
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
		calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

			@Override
			public void onDateSelected(Date date) {
				ArrayList<Date>	highlightDates	= DateUtils.getHighlightRange(getCarTime, date);
				calendar.clearHighlightedDates();
				calendar.highlightDates(highlightDates);
			}

			@Override
			public void onDateUnselected(Date date) {

			}
		});
		calendar.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
			@Override
			public void onInvalidDateSelected(Date date) {

			}
		});
		calendar.setDateSelectableFilter(new CalendarPickerView.DateSelectableFilter() {
			@Override
			public boolean isDateSelectable(Date date) {

				// Pickup time truncated to midnight by formatting and reparsing; days on or after
				// it are selectable, so a 15:30 pickup still allows returning the same day.
				Date	award_use_end_time_date	= DateUtils.parse(DateUtils.format(getCarTime, "yyyy-MM-dd"), "yyyy-MM-dd");//取车时间 时分秒转成00:00:00

				return !date.before(award_use_end_time_date);
			}
		});
		findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				String	timeStr	= DateUtils.format(calendar.getSelectedDate(), "yyyy-MM-dd") + " " + hour + ":" + minute;
				Date	time	= DateUtils.parse(timeStr, "yyyy-MM-dd HH:mm");

				// The day filter lets the pickup day through, so the exact time is checked here; a
				// return equal to or earlier than pickup shows the toast and keeps the screen
				// open.
				if (!time.after(getCarTime)) {

					UIUtils.showShortToastSafe("还车时间应晚于取车时间");
					return;
				}

				// Result code 4 and the "returnCarTimeSelect" extra carry the chosen return time
				// in millis.
				setResult(4, new Intent().putExtra("returnCarTimeSelect", time.getTime()));

				LogUtils.d(TAG + "Selected time in millis: " + timeStr);
				finish();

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

		// Holds pickup plus one year, which is the default end of the calendar range.
		Calendar lastYear = Calendar.getInstance();
		lastYear.setTime(getCarTime);
		lastYear.add(Calendar.YEAR, 1);
		ArrayList<Date> highlightDates = DateUtils.getHighlightRange(getCarTime, date);

		Date sixMonth = lastYear.getTime();
		// If the preselected return date lies past that year, the range end moves to the day after
		// it, so the preselected date stays inside the range.
		if (date.after(lastYear.getTime())) {
			sixMonth = DateUtils.nextDay(date, 1);
		}

		// The range starts at the pickup time, the incoming return date is preselected, and the
		// initial pickup-to-return span is highlighted.
		calendar.init(getCarTime, sixMonth).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(date).withHighlightedDates(highlightDates);
	}
}
