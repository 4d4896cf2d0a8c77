package cw.cex.data.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers for the day-based statistics. Dates are "yyyy-MM-dd" strings (a longer string is
 * read by its date part), times "yyyy-MM-dd HH:mm:ss".
 */
public class DateTools {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Exact only because day arithmetic runs in UTC, where every day has this length.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Day arithmetic runs in UTC, so that a daylight-saving change never makes a day 23 or 25
     * hours long.
     */
    private static SimpleDateFormat dayFormat() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * The day of date as a UTC calendar. A date that can't be parsed is printed and read as
     * today.
     */
    private static Calendar toDay(String date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault());
        try {
            calendar.setTime(dayFormat().parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            calendar.setTime(new Date());
        }
        return calendar;
    }

    /**
     * Local time of "yyyy-MM-dd HH:mm:ss" text in milliseconds; 0 when it can't be parsed.
     */
    private static long toMillis(String time) {
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Year of the date.
     */
    public static int getYear(String date) {
        return toDay(date).get(Calendar.YEAR);
    }

    /**
     * Month of the date, 1 to 12.
     */
    public static int getMonth(String date) {
        return toDay(date).get(Calendar.MONTH) + 1;
    }

    /**
     * Current month, 1 to 12.
     */
    public static int getMonth() {
        // Uses the local time zone, unlike the date helpers that parse in UTC.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(String date) {
        return toDay(date).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Number of days from frontDate to backDate counting both ends, e.g. 1 for the same day.
     */
    public static int getDays(String frontDate, String backDate) {
        long diff = toDay(backDate).getTimeInMillis() - toDay(frontDate).getTimeInMillis();
        // Both times are UTC midnights, so the division is exact, e.g. the 1st to the 3rd is 2
        // days plus 1 = 3; a backDate one day earlier gives 0.
        return (int) (diff / DAY_MILLIS) + 1;
    }

    /**
     * The date n days after date, in the same "yyyy-MM-dd" form.
     */
    public static String getAfterDate(String date, int n) {
        Calendar calendar = toDay(date);
        // n may be negative; the calendar carries over month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, n);
        return dayFormat().format(calendar.getTime());
    }

    /**
     * Every date from frontDate to backDate, both included; empty when backDate is earlier.
     */
    public static String[] getADays(String frontDate, String backDate) {
        ArrayList<String> days = new ArrayList<String>();
        Calendar calendar = toDay(frontDate);
        Calendar end = toDay(backDate);
        SimpleDateFormat format = dayFormat();
        // Compares UTC midnights, so backDate itself is the last entry.
        while (!calendar.after(end)) {
            days.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days.toArray(new String[days.size()]);
    }

    /**
     * Whether date1 is a day before date2.
     */
    public static boolean date1IsBefor(String date1, String date2) {
        return toDay(date1).before(toDay(date2));
    }

    /**
     * The date three months after date, "yyyy-MM-dd".
     */
    public static String get3Month(String date) {
        Calendar calendar = toDay(date);
        // A day past the end of the target month becomes its last day, e.g. the 30th of November
        // gives the last day of February.
        calendar.add(Calendar.MONTH, 3);
        return dayFormat().format(calendar.getTime());
    }

    /**
     * The time hours after the start date ("yyyy-MM-dd") and time ("HH:mm:ss"), as
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNLaterTimes(String date, String time, int hours) {
        // Text that can't be parsed starts from 0 ms.
        long start = toMillis(date + " " + time);
        return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(
                new Date(start + hours * 60L * 60 * 1000));
    }

    /**
     * Whether time2 is more than minutes minutes after time1 (both "yyyy-MM-dd HH:mm:ss").
     */
    public static boolean isAfter(String time1, String time2, int minutes) {
        // Exactly minutes apart gives false; a time that can't be parsed counts as 0 ms.
        return toMillis(time2) - toMillis(time1) > minutes * 60L * 1000;
    }

    /**
     * Rounds to 2 decimal places, half up.
     */
    public static float prograinFloatTo2(float value) {
        // The multiplication runs in double, e.g. 3.14159 gives 3.14. Math.round moves a half
        // toward positive infinity, so -0.125 gives -0.12.
        return (float) (Math.round(value * 100.0d) / 100.0d);
    }

    public static double prograinDoubleTo2(double value) {
        return Math.round(value * 100.0d) / 100.0d;
    }
}
