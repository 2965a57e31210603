/*
 * Adds nothing to ViewPager: both constructors pass straight to the superclass, so paging and
 * touch handling are the stock ones.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The annotation screen's pager: a plain ViewPager (a page that draws keeps the touch itself). */
public class NormalViewPager extends ViewPager {

    public NormalViewPager(Context context) {
        super(context);
    }

    /**
     * The two-argument form is the one used when the pager is inflated from an XML layout.
     */
    public NormalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
