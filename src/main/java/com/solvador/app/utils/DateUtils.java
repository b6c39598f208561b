package com.solvador.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Date and time as the H5 pages send them, e.g. "2024-05-01T10:00".
     */
    public static final String FORMATE_1 = "yyyy-MM-dd'T'HH:mm";
    /**
     * Short date and time shown in the car list title, e.g. "05-01 10:00".
     */
    public static final String FORMATE_2 = "MM-dd HH:mm";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String dateToString(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * @return the date, or null when text does not match pattern
     */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            LogUtils.e("DateUtils.parse", text + " / " + pattern);
            return null;
        }
    }

    /**
     * @param month zero-based, as Calendar.MONTH gives it
     */
    public static Date parse(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTime();
    }

    /**
     * Reformats a date text from one pattern to another; text that does not match fromPattern is
     * returned unchanged.
     */
    public static String dataStringToFromet(String value, String fromPattern, String toPattern) {
        Date date = parse(value, fromPattern);
        if (date == null) {
            return value;
        }
        return format(date, toPattern);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String currDay() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNow() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * date moved by days (negative for earlier), keeping the time of day.
     */
    public static Date nextDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date nextYear(Date date, int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    /**
     * Calendar days from from to to, ignoring the time of day: today 23:00 to tomorrow 01:00 is 1.
     * Negative when to is the earlier day.
     */
    public static long dayDiff(Date from, Date to) {
        Calendar start = startOfDay(from);
        Calendar end = startOfDay(to);
        // Rounded, so a daylight-saving hour does not shorten a day.
        return Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (double) DAY_MILLIS);
    }

    /**
     * Rental days between pick-up and return: every started 24 hours counts as a day, so 10:00 to
     * 11:00 the next day is 2 days and the same time is 0.
     */
    public static int daysBetween(Date from, Date to) {
        long millis = to.getTime() - from.getTime();
        return (int) Math.ceil(millis / (double) DAY_MILLIS);
    }

    /**
     * Every day from the day of from to the day of to, both included, each at from's time of day.
     */
    public static ArrayList<Date> getHighlightRange(Date from, Date to) {
        ArrayList<Date> dates = new ArrayList<Date>();
        long days = dayDiff(from, to);
        for (int i = 0; i <= days; i++) {
            dates.add(nextDay(from, i));
        }
        return dates;
    }

    /**
     * @param dayOfWeek Calendar.DAY_OF_WEEK, Calendar.SUNDAY (1) to Calendar.SATURDAY (7)
     * @return "周日" … "周六"
     */
    public static String getWeek(int dayOfWeek) {
        return WEEKS[dayOfWeek - 1];
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
