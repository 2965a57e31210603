/*
 * Gives every screen mActivity, set in onCreate, and a LoadingDialog created on first use and
 * shared by showLoading and hiddenLoading.
 */
package com.obmeren.publicklib.model;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

/** Base of every screen: the activity that dialogs attach to, and one loading dialog. */
public class PubBaseActivity extends AppCompatActivity {
    public Activity mActivity;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    public void showLoading() {
        // Created once and reused, so repeated calls show the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(this);
    }

    public void hiddenLoading() {
        // Hiding before any show does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
