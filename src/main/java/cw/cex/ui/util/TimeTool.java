package cw.cex.ui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date-time strings: formatting, comparing, and converting between local time and the GMT the
 * platform uses. Full date-times are "yyyy-MM-dd HH:mm:ss" (format1).
 */
public class TimeTool {

    public static final String format1 = "yyyy-MM-dd HH:mm:ss";
    /**
     * Also used as a date-only pattern, since parse ignores any time after the date.
     */
    private static final String DATE = "yyyy-MM-dd";
    /** Device timestamps: yyMMddHHmmss, UTC. */
    private static final String DEVICE_TIME = "yyMMddHHmmss";

    /** (year, month 1-12, day) as "yyyy-MM-dd". */
    public static String dateFormat(int year, int month, int day) {
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day);
    }

    /** (hour, minute, second) as "HH:mm:ss". */
    public static String timeFormat(int hour, int minute, int second) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
    }

    public static String dateLongFormatString(long millis, String pattern) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The current time in the pattern. */
    public static String format(String pattern) {
        return dateLongFormatString(System.currentTimeMillis(), pattern);
    }

    public static long getSystem() {
        return System.currentTimeMillis();
    }

    /**
     * Whole days from the date of a to the date of b (times of day are ignored); negative when b
     * is earlier.
     */
    public static int daysBetween(String a, String b) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE, Locale.getDefault());
        // Both dates parse as local midnight.
        long diff = sdf.parse(b).getTime() - sdf.parse(a).getTime();
        // Rounding absorbs daylight-saving days of 23 or 25 hours: 23 h is 0.96 days, counted as
        // 1.
        return (int) Math.round(diff / (1000.0 * 60 * 60 * 24));
    }

    /** True when a is strictly later than b; false also when either cannot be parsed. */
    public static boolean isAfter(String a, String b) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format1, Locale.getDefault());
            // Equal times give false.
            return sdf.parse(a).after(sdf.parse(b));
        } catch (ParseException e) {
            return false;
        }
    }

    /** True when a is strictly earlier than b; false also when either cannot be parsed. */
    public static boolean isBefore(String a, String b) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format1, Locale.getDefault());
            return sdf.parse(a).before(sdf.parse(b));
        } catch (ParseException e) {
            return false;
        }
    }

    /** Local date-time to GMT; "" when it cannot be parsed. */
    public static String parseToGMT(String local) {
        return convert(local, format1, TimeZone.getDefault(), format1, TimeZone.getTimeZone("GMT"));
    }

    /** GMT date-time to local; "" when it cannot be parsed. */
    public static String parseToLocal(String gmt) {
        return convert(gmt, format1, TimeZone.getTimeZone("GMT"), format1, TimeZone.getDefault());
    }

    /** A GMT date ("yyyy-MM-dd", any time after it is ignored) to the local date. */
    public static String parseToLocalDate(String gmt) {
        // Midnight GMT moved to a zone west of GMT lands on the previous day.
        return convert(gmt, DATE, TimeZone.getTimeZone("GMT"), DATE, TimeZone.getDefault());
    }

    /**
     * A device or platform UTC time, either yyMMddHHmmss or "yyyy-MM-dd HH:mm:ss", to local
     * "yyyy-MM-dd HH:mm:ss"; "" when it cannot be parsed.
     */
    public static String UTCToLocalTime(String utc) {
        // Any other length, including null, is tried as format1; null then fails in convert and
        // gives "".
        String pattern = utc != null && utc.length() == DEVICE_TIME.length() ? DEVICE_TIME : format1;
        return convert(utc, pattern, TimeZone.getTimeZone("GMT"), format1, TimeZone.getDefault());
    }

    /** Re-formats a date string from one pattern to another; "" when it cannot be parsed. */
    public static String transformDateModel(String fromPattern, String toPattern, String text) {
        return convert(text, fromPattern, TimeZone.getDefault(), toPattern, TimeZone.getDefault());
    }

    /**
     * The hour of day four hours ago, but not before hour 0, since it starts a range within
     * today.
     */
    public static int fourHourAgo() {
        // At 02:00 this gives 0, not -2.
        return Math.max(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - 4, 0);
    }

    /** Now moved by x hours (negative goes back). */
    public static Calendar xHourAgo(int x) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, x);
        return c;
    }

    /**
     * The hour of day of each whole hour from start's hour to end, for example 10:20 to 13:05
     * gives {10, 11, 12, 13}; empty when either cannot be parsed.
     */
    public static int[] getHours(String start, String end) {
        ArrayList<Integer> hours = new ArrayList<Integer>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format1, Locale.getDefault());
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(start));
            // Zeroing minutes and seconds includes start's own hour; end is inclusive.
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            Date last = sdf.parse(end);
            // A range past midnight wraps: 23:30 to 01:10 gives {23, 0, 1}.
            while (!c.getTime().after(last)) {
                hours.add(c.get(Calendar.HOUR_OF_DAY));
                c.add(Calendar.HOUR_OF_DAY, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int[] result = new int[hours.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = hours.get(i);
        }
        return result;
    }

    private static String convert(String text, String fromPattern, TimeZone fromZone,
            String toPattern, TimeZone toZone) {
        try {
            SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.getDefault());
            from.setTimeZone(fromZone);
            SimpleDateFormat to = new SimpleDateFormat(toPattern, Locale.getDefault());
            to.setTimeZone(toZone);
            // The text is read in fromZone and written in toZone: 12:00:00 GMT becomes 20:00:00 in
            // UTC+8.
            return to.format(from.parse(text));
        } catch (Exception e) {
            return "";
        }
    }
}
