/*
 * Wheel adapter with one entry per day from min to max inclusive, each formatted with
 * SimpleDateFormat, by default yyyy-MM-dd. Index i shows DateUtils.nextDay(min, i), so index 0 is
 * min.
 */
package com.solvador.app.views.timepicker;

import com.solvador.app.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateWheelAdapter implements WheelAdapter {
	private Date minValue;
	private Date maxValue;
	private String format = "yyyy-MM-dd";
	private SimpleDateFormat sdf_date_format = new SimpleDateFormat(format);
	public DateWheelAdapter(Date min, Date max, String format2) {
		this.minValue = min;
		this.maxValue = max;
		// The format field takes format2 even when it is null, but the formatter is replaced only
		// for a non-null pattern, so null keeps yyyy-MM-dd.
		this.format = format2;
		if (format2 != null) sdf_date_format = new SimpleDateFormat(format2);
	}
	public DateWheelAdapter(Date min, Date max) {
		this(min, max, null);
	}
	@Override
	public String getItem(int index) {
		String ret = null;
		// An index outside 0 to count-1 returns null.
		if (index >= 0 && index < getItemsCount()) {
			Date curDate = DateUtils.nextDay(minValue, index);
			ret = sdf_date_format.format(curDate);
		}
		return ret;
	}

	@Override
	public int getItemsCount() {
		// Adding 1 counts both end dates, so a dayDiff of 2 gives 3 items. getMaximumLength
		// returns this same day count, not a character width.
		return (int)DateUtils.dayDiff(minValue, maxValue)+1;
	}

	@Override
	public int getMaximumLength() {
		return (int)DateUtils.dayDiff(minValue, maxValue)+1;
	}

}
