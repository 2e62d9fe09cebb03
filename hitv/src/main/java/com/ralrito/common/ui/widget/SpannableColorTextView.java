/*
 * Colors parts of the text shown in this view by putting ForegroundColorSpans on a
 * SpannableStringBuilder built over the full text. setSMEColor colors a leading and a trailing
 * segment around an uncolored middle one, using only segment lengths. setSpecifiedTextsColor
 * colors every non-overlapping occurrence of a substring. Both methods replace the view's text
 * through setText.
 */
package com.ralrito.common.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class SpannableColorTextView extends AppCompatTextView {

    public SpannableColorTextView(Context context) {
        this(context, null);
    }

    public SpannableColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Treats fullTexts as s + m + e in that order and never searches for them, so the offsets hold
     * only if the text really is built that way. For example, s="ab", m="cde", e="f" colors [0,2)
     * and [5,6). m must not be null. When s is null, the trailing span starts at m.length().
     */
    public void setSMEColor(String fullTexts, String s, String m, String e, int color) {
        int start = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder(fullTexts);
        if (s != null) {
            int end = s.length();
            // 设置字体前景色
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // start is 0 here, so this simply moves it to the end of the leading segment.
            start = start + end;
        }
        start = start + m.length();
        if (e != null) {
            int end = start + e.length();
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 用builder显示颜色
        setText(builder);
    }

    /**
     * 给TextView中特定几个字符设置对应的颜色
     *
     * @param fullText  完整字符串
     * @param subText  需要设置颜色的字符
     * @param color     要显示的颜色
     */
    public void setSpecifiedTextsColor(String fullText, String subText, int color) {
        List<Integer> itemIndex = new ArrayList<>();
        int subTextLength = subText.length();

        String currentText = fullText;
        int loopIndex = 0;
        int currentIndex;
        do {
            // An empty subText would match at index 0 forever, so its length is checked first and
            // -1 ends the loop.
            currentIndex = subTextLength == 0 ? -1 : currentText.indexOf(subText);
            if (currentIndex != -1) {
                // indexOf ran on the remaining tail, so loopIndex is added to turn that position
                // into an index into fullText.
                currentIndex = currentIndex + loopIndex;
                itemIndex.add(currentIndex);
                // Resuming after the whole match means matches never overlap: "aaa" with "aa"
                // yields only index 0. With "abcabc" and "bc", the indexes are 1, then 4, and then
                // the remaining tail is "", which ends the loop.
                loopIndex = currentIndex + subTextLength;
                currentText = fullText.substring(loopIndex);
            }
        } while (currentIndex != -1);

        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        for (Integer start : itemIndex) {
            // 设置字体前景色
            builder.setSpan(new ForegroundColorSpan(color), start, start + subTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(builder);

    }
}
