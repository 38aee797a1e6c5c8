package com.zendavel.qm666888.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time helpers. Message and group times (lts, lt) are epoch milliseconds.
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Current time in milliseconds, the unit of the stored message times it is compared with.
     */
    public static long getSysTimeSecond() {
        return System.currentTimeMillis();
    }

    public static boolean isToday(long time) {
        return getToday().equals(new SimpleDateFormat(DAY).format(new Date(time)));
    }

    /**
     * For a day stored by getToday ("yyyy-MM-dd").
     */
    public static boolean isToday(String day) {
        return getToday().equals(day);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return new SimpleDateFormat(DAY).format(new Date());
    }

    /** Day of month of a millisecond time. */
    public static int getTimeDay(long time) {
        return field(time, Calendar.DAY_OF_MONTH);
    }

    /** Month (1-12) of a millisecond time. */
    public static int getTimeMonth(long time) {
        return field(time, Calendar.MONTH) + 1;
    }

    /** Current month (1-12). */
    public static int getCurMontn() {
        return getTimeMonth(System.currentTimeMillis());
    }

    /** Epoch seconds of the date. */
    public static long getDateTime_GMT(Date date) {
        return date.getTime() / 1000;
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTm() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    /**
     * True when time lies before other, both "yyyy-MM-dd HH:mm:ss"; false when either can't be
     * read.
     */
    public static boolean timeIsBefore(String time, String other) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(TIME);
            return f.parse(time).before(f.parse(other));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    private static int field(long time, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(field);
    }
}
