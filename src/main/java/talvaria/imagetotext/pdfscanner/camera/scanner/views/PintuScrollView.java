package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** The puzzle page's scroll view: it tells its listener where it has scrolled to. */
public class PintuScrollView extends ScrollView {

    public interface ScrollChangeListener {
        void onScrollChange(View view, int x, int y, int oldX, int oldY);
    }

    public ScrollChangeListener scrollChangeListener;

    public PintuScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(this, x, y, oldX, oldY);
        }
    }
}
