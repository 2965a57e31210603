/*
 * Watches raw touches for a downward pull that starts with the list at its top, then calls
 * onRefresh once and waits until onRefreshComplete clears the busy flag. Every event still goes to
 * ListView, so scrolling is unchanged.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list that asks its listener for a reload when it is pulled down at its top (pull to refresh);
 * onRefreshComplete lets the next pull ask again.
 */
public class ReloadListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnRefreshListener refreshListener;
    private boolean refreshing;
    /**
     * -1 means no pull is armed; otherwise it is the y where a touch began with the list at its
     * top.
     */
    private float downY = -1;

    public ReloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean atTop = getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
            downY = atTop ? ev.getY() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // The pull must cover six touch slops, e.g. 6 * 24 = 144 px for a 24 px slop.
            int pull = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 6;
            // Skipped while a refresh is still running, so repeated pulls do not stack calls.
            if (downY >= 0 && ev.getY() - downY > pull && !refreshing && refreshListener != null) {
                refreshing = true;
                refreshListener.onRefresh();
            }
            downY = -1;
        }
        return super.onTouchEvent(ev);
    }
}
