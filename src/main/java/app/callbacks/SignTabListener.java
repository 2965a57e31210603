/*
 * Keeps SignActivity's tabPosition in step with the selected tab and calls updateTab. Reselecting
 * the current tab or leaving a tab does nothing, so neither refreshes the screen.
 */
package app.callbacks;

import logging.Logger;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

import com.google.android.material.tabs.TabLayout;

public final class SignTabListener implements TabLayout.OnTabSelectedListener {
    public final SignActivity activity;

    public SignTabListener(SignActivity activity) { this.activity = activity; }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        activity.tabPosition = tab.getPosition();
        Logger.log("initTabs: " + activity.tabPosition);
        activity.updateTab();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {}
}
