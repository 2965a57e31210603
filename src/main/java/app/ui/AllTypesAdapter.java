/*
 * Puts a type name into each strip item's item_text and, on a tap, turns the activity's pager to
 * the same index. ListPagerAdapter handles inflation, selection marking and click wiring.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.widget.ListPagerAdapter;

import com.module.zjz.R;
import com.module.zjz.ZjzTypes2Activity;

import java.util.ArrayList;

public final class AllTypesAdapter extends ListPagerAdapter<String> {
    /**
     * Held so onItemClick can reach the activity's viewPager.
     */
    public final ZjzTypes2Activity activity;

    public AllTypesAdapter(ZjzTypes2Activity activity, final int layoutResId, ArrayList<String> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    public final void bindView(View view, Object data) {
        // data must be a String, or the cast throws ClassCastException.
        final String name = (String) data;

        // A layout without item_text is skipped, leaving that item blank rather than failing.
        TextView textView = view.findViewById(R.id.item_text);
        if(textView != null) {
            textView.setText(name);
        }
    }

    @Override
    public final void onItemClick(Object data, int position) {
        // A tapped label moves the pager to the page at the same position, so labels and pages
        // must share order.
        activity.viewPager.setCurrentItem(position);
    }
}
