/*
 * Stand-in for SimpleRatingBar (com.iarcuschin:simpleratingbar, not served by the registry here):
 * five whole stars on the platform's RatingBar.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * The star count and step are fixed here, whatever the layout sets; the library's SimpleRatingBar
 * takes both from its XML attributes.
 */
public class SimpleRatingBar extends RatingBar {
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1f);
    }
}
