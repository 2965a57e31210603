/*
 * Shows text in a TextView with its vertical space trimmed to the glyphs' drawn bounds. The top
 * and bottom padding are zeroed, and a LineHeightSpan over the whole text rewrites each line's
 * font metrics to the measured ink box, which is grown to at least the text size.
 */
package com.cmic.gen.sdk.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

public class TextLineHeightHelper {
    public static void setCompactText(final TextView textView, CharSequence text) {
        if(textView == null || text == null)return;

        // 清除上下内边距
        textView.setPadding(textView.getPaddingLeft(),0,textView.getPaddingRight(),0);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new LineHeightSpan() {
            @Override
            public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
                // Bounds are measured over the whole text handed to chooseHeight, not only the
                // line from start to end, so every line gets the same box.
                Rect bounds = new Rect();
                // API 29 起 getTextBounds 可直接传入 CharSequence
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                    textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
                }else {
                    textView.getPaint().getTextBounds(text.toString(), 0, text.length(), bounds);
                }
                // Short ink is padded evenly up to the text size: with size 40 and bounds -28 to
                // 0, the height is 28 and the padding is 6, which gives top -34 and bottom 6.
                if(bounds.bottom - bounds.top < textView.getTextSize()){
                    float padding = (textView.getTextSize() - (bounds.bottom - bounds.top))/2.f;
                    fm.top = (int) (bounds.top - padding);
                    fm.bottom = (int) (bounds.bottom + padding);
                }else{
                    fm.top = bounds.top;
                    fm.bottom = bounds.bottom;
                }
                // Ascent and descent are set equal to top and bottom so the line height is exactly
                // this box.
                fm.ascent = fm.top;
                fm.descent = fm.bottom;
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

}
