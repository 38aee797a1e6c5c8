package com.zendavel.qm666888.utils;

import android.content.Context;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * String, number and device helpers.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isHttp(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    /**
     * The OSS thumbnail of an http image; anything else is returned as given.
     */
    public static String getThumbBmpUrl(String url) {
        if (!isHttp(url) || url.contains("x-oss-process")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_lfit,w_300,h_300";
    }

    /** A new unique name for a photo file. */
    public static String getPhotoFileName() {
        return timeName() + ".jpg";
    }

    /** A new unique name for a video file. */
    public static String getVideoFileName() {
        return timeName() + ".mp4";
    }

    /** Makes sure the folder for taken and picked photos exists. */
    public static void createPhotoDir() {
        FileUitl.getTempFilePath();
    }

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** 11 digits starting with 1. */
    public static boolean isMobilePhone(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s).matches();
    }

    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /** Removes spaces, tabs and line breaks. */
    public static String replaceBlank(String s) {
        return s == null ? "" : BLANK.matcher(s).replaceAll("");
    }

    /** URL-decoded text; the text itself when it can't be decoded. */
    public static String decode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Length counting a non-ASCII character as two. */
    public static int getWordCharLong(String s) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) < 128 ? 1 : 2;
        }
        return len;
    }

    /** Same count as getWordCharLong. */
    public static int getStrLength(String s) {
        return getWordCharLong(s);
    }

    /** The longest start of s whose UTF-8 form has at most maxBytes bytes. */
    public static String cutUtf8StringByByte(String s, int maxBytes) {
        if (s == null) {
            return null;
        }
        Charset utf8 = Charset.forName("UTF-8");
        int bytes = 0;
        int i = 0;
        while (i < s.length()) {
            int cp = s.codePointAt(i);
            int n = new String(Character.toChars(cp)).getBytes(utf8).length;
            if (bytes + n > maxBytes) {
                break;
            }
            bytes += n;
            i += Character.charCount(cp);
        }
        return s.substring(0, i);
    }

    /** 12345 gives "1.2万"; under 10000 the number itself. */
    public static String getCntStr(int cnt) {
        if (cnt < 10000) {
            return String.valueOf(cnt);
        }
        return new DecimalFormat("0.#").format(cnt / 10000.0) + "万";
    }

    /** Milliseconds as "mm:ss". */
    public static String getDuration(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String gNumPatt(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /** An amount with two decimals: "12" gives "12.00"; text that is no number as given. */
    public static String getNumWithPoint(String amt) {
        try {
            return gNumPatt(Double.parseDouble(amt), "0.00");
        } catch (NumberFormatException | NullPointerException e) {
            return amt;
        }
    }

    /** A price text as a number, 0 when empty or unreadable. */
    public static double getDoublePrice(String price) {
        try {
            return Double.parseDouble(price);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** a / b in the given pattern, "0.00" gives two decimals. */
    public static String division(int a, int b, String pattern) {
        if (b == 0) {
            return gNumPatt(0, pattern);
        }
        return gNumPatt(new BigDecimal(a).divide(new BigDecimal(b), 10, BigDecimal.ROUND_HALF_UP).doubleValue(), pattern);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Huawei push needs EMUI, which names its version in ro.build.version.emui. */
    public static boolean canHuaWeiPush() {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Object v = sp.getMethod("get", String.class).invoke(null, "ro.build.version.emui");
            return !isEmpty((String) v);
        } catch (Exception e) {
            return false;
        }
    }

    private static String timeName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + getRandomString(4);
    }
}
