/*
 * Handles a color-tab selection on the color-picker screen. It records the tab index and reloads
 * the color adapter with that tab's list. It then previews the first color as a borderless
 * rectangular gradient and copies its start and end colors into the item bean. Reselecting and
 * unselecting do nothing.
 */
package app.ui;

import android.graphics.drawable.GradientDrawable;

import com.google.android.material.tabs.TabLayout;
import com.module.zjz.ZjzColorAdapter;
import com.module.zjz.ZjzSelectColorV2Activity;
import com.module.zjz.bean.ZjzColorBean;

public final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final ZjzSelectColorV2Activity activity;

    public TabSelectListener(ZjzSelectColorV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        ZjzSelectColorV2Activity act = activity;
        act.selectedIndex = index;
        ZjzColorAdapter adapter = act.colorAdapter;
        adapter.colors = ZjzColorBean.getList(index);
        adapter.notifyDataSetChanged();

        // 更新预览图
        ZjzColorBean color = adapter.colors.get(0);
        GradientHelper.applyGradient(color, act.previewView, GradientDrawable.RECTANGLE, false);
        act.itemBean.startColor = color.startColor;
        act.itemBean.endColor = color.endColor;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }
}
