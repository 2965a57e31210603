/*
 * Runs on the UI thread, because FileScanThread posts it with runOnUiThread. Each list is cleared
 * and then refilled, so a new scan replaces the old results instead of adding to them. The loading
 * view is hidden only after the list is refreshed.
 */
package app.callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/** Fills the screen's QQ and WeChat lists with what FileScanThread found and shows the current list. */
public final class FileScanListener {
    private final PdfSelectInterfaceActivity activity;

    public FileScanListener(PdfSelectInterfaceActivity activity) {
        this.activity = activity;
    }

    public void onScanned(ArrayList<JSONObject> qqFiles, ArrayList<JSONObject> wechatFiles) {
        activity.qqFiles.clear();
        activity.qqFiles.addAll(qqFiles);
        activity.wechatFiles.clear();
        activity.wechatFiles.addAll(wechatFiles);
        activity.refreshSourceList();
        activity.hiddenLoading();
    }
}
