/*
 * Main-screen base whose onCreate stores the instance in the static activity field. It then calls
 * three hooks that are empty here for subclasses to fill: ad preload, update check and privacy
 * consent. onBackPressed depends on the first hook: an exit dialog appears only when
 * CN_loadTTBackAd has set backView, and otherwise back behaves normally. onDestroy clears the
 * static field only while it still points to this instance, so a newer main screen stays
 * registered.
 */
package com.obmeren.publicklib.model;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.obmeren.publicklib.R;

/**
 * Base of the main screen: on create it preloads the exit dialog's ad, checks for an update and
 * submits the privacy consent; back shows the exit dialog (backView), whose confirm closes the app.
 */
public class PubBaseMainActivity extends PubBaseActivity {
    /** The main screen on show, for the sync helpers. */
    public static PubBaseMainActivity activity;
    /** The exit dialog's content, inflated by CN_loadTTBackAd. */
    public View backView;
    public AlertDialog backDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        CN_loadTTBackAd();
        checkVersion(PubApi.API_CHECK_UPDATE);
        initMobPolicy();
    }

    /** Preloads the ad of the exit dialog and inflates backView. */
    public void CN_loadTTBackAd() {
    }

    /** Shows the preloaded ad in the exit dialog. */
    public void CN_showTTAd() {
    }

    public void checkVersion(String updateUrl) {
    }

    /** Submits the user's privacy consent to the SDKs that need it. */
    public void initMobPolicy() {
    }

    /** Hides the cloud-sync indicator; called from the upload thread. */
    public void hideSyn() {
        // View changes must happen on the UI thread, hence the post; a layout without syn_layout
        // makes this do nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View syn = findViewById(R.id.syn_layout);
                if (syn != null) {
                    syn.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (backView == null) {
            super.onBackPressed();
            return;
        }
        CN_showTTAd();
        // backView is reused on every back press, so it is first removed from the previous
        // dialog's parent; a view that already has a parent cannot be added to a new dialog.
        if (backView.getParent() != null) {
            ((ViewGroup) backView.getParent()).removeView(backView);
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(backView).create();
        // The listeners are set again on every press, because each must close the dialog created
        // for that press.
        backView.findViewById(R.id.tv_back_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finish ends only this activity, the main screen.
                finish();
            }
        });
        backView.findViewById(R.id.tv_back_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        backDialog = dialog;
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }
}
