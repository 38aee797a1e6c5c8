package com.zendavel.qm666888.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date/String conversion helpers built on shared static SimpleDateFormat instances.
 * SimpleDateFormat keeps parse and format state inside each instance, so calls on the same field
 * from several threads at once need outside synchronization.
 */
public class FormatUitl {

    /**
     * All patterns except sdf_EE use the device's default locale and time zone, so EE weekday
     * names follow the device language and the same Date gives different wall-clock text on
     * devices set to different zones.
     */
    public static final SimpleDateFormat sdf_MM_DD_z = new SimpleDateFormat("M月dd日");
    public static final SimpleDateFormat sdf_MM_DD_WW = new SimpleDateFormat("MM月dd日,EE");
    public static final SimpleDateFormat sdf_MM_DD_W = new SimpleDateFormat("MM-dd EE");
    public static final SimpleDateFormat sdf_YY_MM_DD_WW = new SimpleDateFormat("yyyy-MM-dd(EE)");
    public static final SimpleDateFormat sdf_YYMMDD_WW = new SimpleDateFormat("yyyy-MM-dd EE");
    public static final SimpleDateFormat sdf_MM_DD = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat sdf_YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat sdf_YYYYMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * hh is the 12-hour clock with no AM/PM marker, so 13:05 and 01:05 both print as "01:05". The
     * same applies to sdf_hhMM and sdf_yyyyMMdd_hhmmss.
     */
    public static final SimpleDateFormat sdf_YYYYMMDDhhMM = new SimpleDateFormat("yyyy-MM-dd hh:mm");
    public static final SimpleDateFormat sdf_MMDDHHMM = new SimpleDateFormat("M月d日 HH:mm");
    public static final SimpleDateFormat sdf_HHMM = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat sdf_hhMM = new SimpleDateFormat("hh:mm");
    public static final SimpleDateFormat sdf_YYYYMMDDEEHHMM = new SimpleDateFormat("yyyy-M-d EE HH:mm");
    public static final SimpleDateFormat sdf_YYYYMMDDHHMMSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat sdf_YYYYMMDD = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat sdf_YYYYMMDD_HHSS = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    public static final SimpleDateFormat sdf_MMDD_HHSS = new SimpleDateFormat("MM月dd日 HH:mm");
    /**
     * Only this formatter pins Locale.CHINA, so getDate_EE returns Chinese weekday names whatever
     * the device language is.
     */
    public static final SimpleDateFormat sdf_EE = new SimpleDateFormat("EE", Locale.CHINA);
    public static final SimpleDateFormat sdf_YY_MM_DD = new SimpleDateFormat("yyyy/MM/dd");
    public static final SimpleDateFormat sdf_MM_DD_1 = new SimpleDateFormat("MM/dd");
    public static final SimpleDateFormat sdf_yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat sdf_yyyyMMdd_hhmmss = new SimpleDateFormat("yyyyMMdd_hhmmss");

    public static String getTimeFromMillisecond(Long time)
    {
        // Formats the millisecond count as a time of day, so values of an hour or more wrap. For
        // example, 125000 gives "02:05", and 3725000 also gives "02:05". A null argument throws
        // NullPointerException when it is unboxed.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        return simpleDateFormat.format(new Date(time));
    }
    /******************************************************************************/
    /*---------------------------String转Date-------------------------------------*/
    /******************************************************************************/


    /**
     * yyyy-MM-dd String转日期
     *
     * @param date yyyy-MM-dd string类型时间
     * @return yyyy-MM-dd 日期类型时间
     */

    public static Date getDate_YYYY_MM_DD(String date) throws ParseException {
        // Parsing is lenient by default and ignores text after the matched pattern. "2020-13-01"
        // rolls over to 2021-01-01, and "2020-05-06 12:30" parses to midnight of 2020-05-06.
        return sdf_YYYY_MM_DD.parse(date);
    }

    /**
     * yyyy-MM-dd HH:mm
     *
     * @param date yyyy-MM-dd HH:mm string时间
     * @return yyyy-MM-dd HH:mm 日期类型时间
     * @throws ParseException
     */
    public static Date getDate_YYYY_MM_DD_HH_MM(String date) throws ParseException {
        return sdf_YYYYMMDDHHMM.parse(date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     *
     * @param date yyyy-MM-dd HH:mm:ss string类型时间
     * @return yyyy-MM-dd HH:mm:ss日期类型时间
     * @throws ParseException
     */
    public static Date getDate_YYYY_MM_DD_HH_MM_SS(String date) throws ParseException {
        return sdf_YYYYMMDDHHMMSS.parse(date);
    }


    /******************************************************************************/
    /*---------------------------Date转String-------------------------------------*/
    /*******************************************************************************/


    /**
     * HH:mm  24小时制
     *
     * @param date HH:mm  日期类型时间
     * @return 时间
     * @throws ParseException
     */
    public static String getTime_HHMM(Date date) throws ParseException {
        return sdf_HHMM.format(date);
    }

    /**
     * hh:mm  12小时制
     *
     * @param date hh:mm 日期类型时间
     * @return 时间
     * @throws ParseException
     */
    public static String getTime_hhMM(Date date) throws ParseException {
        return sdf_hhMM.format(date);
    }

    /**
     * yyyy-MM-dd 日期转String
     *
     * @param date yyyy-MM-dd 日期类型时间
     * @return yyyy-MM-dd string 类型时间
     */
    public static String getDate_YYYY_MM_DD(Date date) throws ParseException {
        return sdf_YYYY_MM_DD.format(date);
    }

    /**
     * M月dd日
     *
     * @param date yyyy-MM-dd string类型时间
     * @return M月dd日 string类型时间
     * @throws ParseException
     */
    public static String getDate_MM_DD_z(String date) throws ParseException {
        // Input must start with yyyy-MM-dd. The result drops the year and the leading zero of the
        // month, so "2020-05-06" gives "5月06日".
        return sdf_MM_DD_z.format(getDate_YYYY_MM_DD(date));
    }

    /**
     * MM月dd日,EE
     *
     * @param date yyyy-MM-dd string类型时间
     * @return MM月dd日,EE string类型时间
     * @throws ParseException
     */
    public static String getDate_MM_DD_WW(String date) throws ParseException {
        return sdf_MM_DD_WW.format(getDate_YYYY_MM_DD(date));
    }

    /**
     * MM-dd EE
     *
     * @param date yyyy-MM-dd string类型时间
     * @return MM-dd EEstring类型时间
     * @throws ParseException
     */
    public static String getDate_MM_DD_W(String date) throws ParseException {
        return sdf_MM_DD_W.format(getDate_YYYY_MM_DD(date));
    }


    /**
     * yyyy-MM-dd(EE)
     *
     * @param date yyyy-MM-dd string类型时间
     * @return yyyy-MM-dd(EE) string类型时间
     * @throws ParseException
     */
    public static String getDate_YY_MM_DD_W(String date) throws ParseException {
        return sdf_YY_MM_DD_WW.format(getDate_YYYY_MM_DD(date));
    }

    /**
     * yyyy-MM-dd EE
     *
     * @param date yyyy-MM-dd string类型时间
     * @return yyyy-MM-dd EE string类型时间
     * @throws ParseException
     */
    public static String getDate_YYMMDD_W(String date) throws ParseException {
        return sdf_YYMMDD_WW.format(getDate_YYYY_MM_DD(date));
    }

    /**
     * MM-dd
     *
     * @param date yyyy-MM-dd string类型时间
     * @return MM-dd string类型时间
     * @throws ParseException
     */
    public static String getDate_MM_DD(String date) throws ParseException {
        return sdf_MM_DD.format(getDate_YYYY_MM_DD(date));
    }

    /**
     * yyyy-MM-dd HH:mm 时间戳转时间
     *
     * @param time 时间戳
     * @return date yyyy-MM-dd HH:mm string时间类型
     * @throws ParseException
     */
    public static String getDate_YYYYMMDDHHMM(String time) throws ParseException {

        // A non-numeric string throws NumberFormatException here, not ParseException. The value is
        // epoch milliseconds, so "0" gives "1970-01-01 08:00" on a device in a GMT+8 zone.
        long mine_time = Long.parseLong(time);

        Date date_time = new Date(mine_time);
        return sdf_YYYYMMDDHHMM.format(date_time);
    }

    /**
     * yyyy-MM-dd HH:mm
     *
     * @param time 日期类型时间
     * @return date yyyy-MM-dd HH:mm string时间类型
     * @throws ParseException
     */
    public static String getDate_YYYYMMDDHHMM(Date time) throws ParseException {
        return sdf_YYYYMMDDHHMM.format(time);
    }


    /**
     * yyyy-MM-dd HH:mm string转日期
     *
     * @param date yyyy-MM-dd HH:mm   string类型时间
     * @return yyyy-MM-dd HH:mm 日期类型时间
     * @throws ParseException
     */
    public static Date getDate_StoD_YYYYMMDDHHMM(String date) throws ParseException {
        return sdf_YYYYMMDDHHMM.parse(date);
    }

    /**
     * M月d日 HH:mm
     *
     * @param date yyyy-MM-dd HH:mm string类型时间
     * @return M月d日 HH:mm string类型时间
     * @throws ParseException
     */
    public static String getDate_StoS_YYYYMMDDHHMMSS(String date) throws ParseException {
        return sdf_MMDDHHMM.format(getDate_StoD_YYYYMMDDHHMM(date));
    }

    /**
     * 获取时分
     *
     * @param date yyyy-MM-dd HH:mm string类型时间
     * @return HH:mm  string类型时间 24小时制
     * @throws ParseException
     */
    public static String getTime_StoS_HHSS(String date) throws ParseException {
        return sdf_HHMM.format(getDate_StoD_YYYYMMDDHHMM(date));
    }


    /**
     * 获取时分
     *
     * @param date yyyy-MM-dd HH:mm string类型时间
     * @return hh:mm  string类型时间 12小时制
     * @throws ParseException
     */
    public static String getTime_StoS_hhSS(String date) throws ParseException {
        return sdf_hhMM.format(getDate_StoD_YYYYMMDDHHMM(date));
    }
    /**
     * yyyy-M-d EE HH:mm
     *
     * @param date yyyy-MM-dd HH:mm string类型时间
     * @return yyyy-M-d EE HH:mm string类型时间
     * @throws ParseException
     */
    public static String getDate_Stos_YYYYMMDDEEHHMM(String date) throws ParseException {
        // Reads yyyy-MM-dd HH:mm and writes the date without zero padding, so "2020-05-06 09:30"
        // becomes "2020-5-6 <weekday> 09:30".
        return sdf_YYYYMMDDEEHHMM.format(getDate_YYYY_MM_DD_HH_MM(date));
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     *
     * @param date date类型时间
     * @return yyyy-MM-dd HH:mm:ss string类型时间
     * @throws ParseException
     */
    public static String getDate_DtoS_YYYYMMDDHHMMSS(Date date) throws ParseException {
        return sdf_YYYYMMDDHHMMSS.format(date);
    }

    /**
     * M月dd日
     *
     * @param date yyyy-MM-dd HH:mm string类型时间
     * @return M月dd日 string类型时间
     * @throws ParseException
     */
    public static String getDate_StoS_MMDD(String date) throws ParseException {
        return sdf_MM_DD_z.format(getDate_YYYY_MM_DD_HH_MM(date));
    }

    /**
     *
     * @param date yyyy-MM-dd HH:mm:ss string类型时间
     * @return HH:mm string类型时间
     * @throws ParseException
     */
    public static String getTime_YYYYMMDDHHMMSS_StoS_HHSS(String date) throws ParseException {
        return sdf_HHMM.format(getDate_YYYY_MM_DD_HH_MM_SS(date));
    }

    /**
     * yyyy年MM月dd日
     *
     * @param date yyyy-MM-dd HH:mm string类型时间
     * @return yyyy年MM月dd日 string类型时间
     * @throws ParseException
     */
    public static String getDate_StoS_YYYYMMDD(String date) throws ParseException {
        return sdf_YYYYMMDD.format(getDate_StoD_YYYYMMDDHHMM(date));
    }

    /**
     * yyyy-MM-dd string类型时间
     *
     * @param date yyyy-MM-dd HH:mm:ss string类型时间
     * @return yyyy-MM-dd string类型时间
     * @throws ParseException
     */
    public static String getStoS_YYYYMMDDHHMMSS_to_YYYYMMDD(String date) throws ParseException {
        return sdf_YYYY_MM_DD.format(getDate_YYYY_MM_DD_HH_MM_SS(date));
    }

    /**
     * yyyy年MM月dd日HH:mm string类型时间
     *
     * @param date yyyy-MM-dd HH:mm string类型时间
     * @return yyyy年MM月dd日 HH:mm string类型时间
     * @throws ParseException
     */
    public static String getStoS_YYYYMMDDHHMM_to_YYYYMMDD_HHSS(String date) throws ParseException {
        return sdf_YYYYMMDD_HHSS.format(getDate_YYYY_MM_DD_HH_MM(date));
    }

    /**
     * yyyy年MM月dd日HH:mm string类型时间
     *
     * @param date yyyy-MM-dd HH:mm Date类型时间
     * @return yyyy年MM月dd日 HH:mm string类型时间
     * @throws ParseException
     */
    public static String getStoS_YYYYMMDDHHMM_to_YYYYMMDD_HHSS(Date date) throws ParseException {
        return sdf_YYYYMMDD_HHSS.format(date);
    }


    /**
     * Lets the caller pick any formatter, including the shared static ones above. l is epoch
     * milliseconds.
     */
    public static String getTimeToS_DateByLong(long l, SimpleDateFormat sdf) {
        Date date = new Date(l);
        return sdf.format(date);
    }

    /**
     * date类型星期
     */
    public static String getDate_EE(Date date) throws ParseException {
        return sdf_EE.format(date);
    }

    /**
     * yyyy/MM/dd
     */
    public static String getDate_YY_MM_DD(Date date) throws ParseException {
        return sdf_YY_MM_DD.format(date);
    }

    /**
     * MM/dd
     */
    public static String getDate_MM_DD(Date date) throws ParseException {
        return sdf_MM_DD_1.format(date);
    }

    /**
     * yyyyMMdd
     */
    public static String getDate_yyyyMMdd_GMT(Date date) {
        // A formatter of its own, so the shared sdf_yyyyMMdd keeps the device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return sdf.format(date);
    }

    public static String getDate_yyyyMMdd_to_(String date) {
        String time;
        try {
            // Converts "20200506" into "2020-05-06". Input that cannot be parsed returns null
            // instead of throwing, so callers must check for null.
            Date date1 = sdf_yyyyMMdd.parse(date);
            time = sdf_YYYY_MM_DD.format(date1);
        } catch (ParseException e) {
            return null;
        }

        return time;
    }

    /**
     * M月dd日
     */
    public static String  getDate_MM_DD_z(Date date) throws ParseException {
        return sdf_MM_DD_z.format(date);
    }
}
