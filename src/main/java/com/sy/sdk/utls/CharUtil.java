/*
 * Colours one substring of a text for display in a TextView.
 */
package com.sy.sdk.utls;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class CharUtil {
    /** The text with the first occurrence of part coloured. */
    public static SpannableString getSpannableTextColor(String text, String part) {
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(part);
        // A part that is not found leaves the text uncoloured. The span end is exclusive, so the
        // span covers exactly part.length() characters.
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.rgb(0xBF, 0x36, 0x0C)), start, start + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
