package net.obleza.cssroid.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: formatting with a pattern resource, day truncation, and the phone business-hours
 * check made against the server's response_time ("yyyyMMddHHmmss").
 */
public final class DateUtils {
    /** Phone inquiries are taken from 9:00 until 21:00. */
    private static final int BUSINESS_START_HOUR = 9;
    private static final int BUSINESS_END_HOUR = 21;
    private static final String RESPONSE_TIME_FORMAT = "yyyyMMddHHmmss";

    private DateUtils() {
    }

    public static String formatDate(String pattern, long timeInMillis) {
        return new SimpleDateFormat(pattern, Locale.JAPAN).format(new Date(timeInMillis));
    }

    public static String formatDateTime(String pattern, long timeInMillis) {
        return formatDate(pattern, timeInMillis);
    }

    /** Parses the text with the pattern; an empty or unreadable text gives 0. */
    public static long format(String pattern, String text) {
        if (TextUtils.isEmpty(text)) return 0L;
        try {
            return new SimpleDateFormat(pattern, Locale.JAPAN).parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** The start of the local day that holds the given time. */
    public static long truncateToDate(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static Date truncateToDay(Date date) {
        return new Date(truncateToDate(date.getTime()));
    }

    /**
     * True when the response time (or, if it can't be read, the current time) lies within business
     * hours. The debug switch "prefKeyIsBusinessHour" set to false forces outside hours.
     */
    public static boolean isBusinessHours(Context context, String responseTime) {
        if (!PreferenceUtils.getBooleanWithDefault(context, "prefKeyIsBusinessHour", true)) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        long time = format(RESPONSE_TIME_FORMAT, responseTime);
        if (time != 0L) {
            calendar.setTimeInMillis(time);
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= BUSINESS_START_HOUR && hour < BUSINESS_END_HOUR;
    }

    public static boolean isWithinResponseTime(Context context, String responseTime) {
        return isBusinessHours(context, responseTime);
    }

    public static boolean formatResponseTime(Context context, String responseTime) {
        return isBusinessHours(context, responseTime);
    }
}
