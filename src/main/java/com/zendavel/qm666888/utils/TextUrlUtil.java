package com.zendavel.qm666888.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes links, phone numbers, #subjects# and given keywords in a text clickable. A click reports
 * the matched text behind a marker: link111 (http link), link112 (www link, given an http://),
 * fixphone111 (mobile), fixphone112 (landline), subject111 and keyword111.
 */
public class TextUrlUtil {

    public interface OnClickString {
        void OnClick(String tag);
    }

    private static final Pattern HTTP = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");
    private static final Pattern WWW = Pattern.compile("(?<![\\w/.])www\\.[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");
    private static final Pattern MOBILE = Pattern.compile("(?<!\\d)1\\d{10}(?!\\d)");
    private static final Pattern FIXED = Pattern.compile("(?<!\\d)0\\d{2,3}-?\\d{7,8}(?!\\d)");
    private static final Pattern SUBJECT = Pattern.compile("#[^#\\s]+#");

    public static void dealContent(SpannableString text, TextView tv, int colorRes, List<String> keywords,
                                   OnClickString listener) {
        int color = tv.getResources().getColor(colorRes);
        mark(text, HTTP, "link111", "", color, listener);
        mark(text, WWW, "link112", "http://", color, listener);
        mark(text, MOBILE, "fixphone111", "", color, listener);
        mark(text, FIXED, "fixphone112", "", color, listener);
        mark(text, SUBJECT, "subject111", "", color, listener);
        if (keywords != null) {
            for (String k : keywords) {
                if (!StringUtils.isEmpty(k)) {
                    mark(text, Pattern.compile(Pattern.quote(k)), "keyword111", "", color, listener);
                }
            }
        }
        tv.setText(text);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Spans each match not already covered by an earlier span. */
    private static void mark(SpannableString text, Pattern p, final String marker, final String prefix,
                             final int color, final OnClickString listener) {
        Matcher m = p.matcher(text);
        while (m.find()) {
            if (text.getSpans(m.start(), m.end(), ClickableSpan.class).length > 0) {
                continue;
            }
            final String tag = marker + prefix + m.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.OnClick(tag);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
