package com.ixvono.gesicamobile.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvono.gesicamobile.R;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Text styling of list items.
 */
public class StyleUtil {

    private final Context context;

    public StyleUtil(Context context) {
        this.context = context;
    }

    /**
     * Marks every occurrence of match in the view's text (case and accents ignored), keeping the
     * marks already there, so several matches can be marked one after the other.
     */
    public void highlight(TextView view, String match) {
        CharSequence text = view.getText();
        if (StrUtils.isEmpty(text) || StrUtils.isEmpty(match)) {
            return;
        }
        String haystack = fold(text.toString());
        String needle = fold(match);
        if (haystack.length() != text.length() || needle.isEmpty()) {
            return;
        }
        SpannableString styled = new SpannableString(text);
        int color = ContextCompat.getColor(context, R.color.highlight_match);
        for (int i = haystack.indexOf(needle); i >= 0; i = haystack.indexOf(needle, i + needle.length())) {
            int end = i + needle.length();
            styled.setSpan(new BackgroundColorSpan(color), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styled.setSpan(new StyleSpan(Typeface.BOLD), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(styled);
    }

    /**
     * Lower case without accents, one char per char (checked by the caller).
     */
    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.FRENCH);
    }
}
