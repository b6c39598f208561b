/*
 * Drives a date-time picker built from three WheelViews in a supplied view: a day wheel from
 * Start_Date to End_Date, plus hour and minute wheels that can be hidden. Every constructor resets
 * the static End_Date to DateUtils.nextYear(Start_Date, 2), which changes it for all instances.
 * screenheight must be set before initDateTimePicker because it decides the text size.
 * initDateTimePicker must run before getTime, which reads the three wheel positions back into a
 * Date.
 */
package com.solvador.app.views.timepicker;

import android.view.View;

import com.solvador.app.R;
import com.solvador.app.utils.DateUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelMain {

	// 屏幕高度
	public int screenheight;

	private View view;
	private WheelView wv_year, wv_hours, wv_mins;
	private boolean hasSelectTime;

	/**
	 * Both dates are static and set once when the class loads, so the day range starts at
	 * class-load time, not when a picker is created.
	 */
	private static Date Start_Date = new Date();
	private static Date End_Date = new Date();

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public static Date getSTART_YEAR() {
		return Start_Date;
	}

	public static Date getEND_YEAR() {
		return End_Date;
	}

	public WheelMain(View view) {
		super();
		this.view = view;
		hasSelectTime = true;

		setView(view);
		End_Date = DateUtils.nextYear(Start_Date,2);
	}
	public WheelMain(View view, boolean hasSelectTime) {
		super();
		this.view = view;
		this.hasSelectTime = hasSelectTime;

		setView(view);
		End_Date = DateUtils.nextYear(Start_Date,2);
	}

	public void initDateTimePicker(int deltaDay, int h, int m) {
		
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		DateWheelAdapter adapter = new DateWheelAdapter(Start_Date,End_Date);

		// 日期
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(adapter); // 设置日期的显示数据
		wv_year.setCyclic(false);// 不可循环滚动
		wv_year.setLabel("日");// 添加文字
		// deltaDay is a wheel position counted from Start_Date, where 0 is Start_Date itself.
		wv_year.setCurrentItem(deltaDay);// 初始化时显示的数据

		// 时
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		// 分
		wv_mins = (WheelView) view.findViewById(R.id.min);
		if (hasSelectTime) {
			wv_hours.setVisibility(View.VISIBLE);
			wv_mins.setVisibility(View.VISIBLE);
			wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
			wv_hours.setCyclic(true);
			wv_hours.setLabel("时");
			// h and m are positions on the hour and minute wheels.
			wv_hours.setCurrentItem(h);
			wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
			wv_mins.setCyclic(true);
			wv_mins.setLabel("分");
			wv_mins.setCurrentItem(m);
		}else{
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}

		// 根据屏幕高度来指定选择器字体的大小
		int textSize = 0;
		if (hasSelectTime) {
			// The division by 100 happens first. A height of 1280 gives 12*3 = 36 with time wheels
			// or 12*4 = 48 without them, and an unset height of 0 gives 0.
			textSize = (screenheight / 100) * 3;
		}else{
			textSize = (screenheight / 100) * 4;
		}
		// All three wheels get the size, including the hidden ones.
		wv_year.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;
		wv_mins.TEXT_SIZE = textSize;

	}

	/**
	 * 获取wv_year、wv_hours、wv_mins 所选年月日时分的日期
	 */
	public Date getTime() {
		// The day position is turned back into a date from Start_Date. The hour and minute are
		// read even when those wheels are hidden, so they are then positions this class never set.
		int interval = wv_year.getCurrentItem();
		Date selectedDate = DateUtils.nextDay(Start_Date,interval);
		Calendar cal = Calendar.getInstance();
		cal.setTime(selectedDate);
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, with January as 0, and is passed to DateUtils.parse
		// unchanged.
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);
		int hour = wv_hours.getCurrentItem();
		int min = wv_mins.getCurrentItem();
		return DateUtils.parse(year, month, day, hour, min);
	}

}
