/*
 * Handles the same DialogShare options as ShareDialogListener for a list treated as images. The
 * dialog's selection, when there is one, replaces pathList, and every call passes false where a
 * document flag is taken. VIP gates here return silently with no event reported, and without VIP
 * the image share is simply skipped. The word view opens on the openListPath given at construction
 * rather than on a selected document.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.callbacks.StringUtils;
import app.api.FileHelper;
import app.api.ToastUtils;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;

import com.prilaria.cam.scanner.R;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SimpleShareDialogListener implements DialogShare.OnSelectListener {

    public final List pathList;

    public final DialogShare dialogShare;

    public final String title;

    public final String openListPath;
    public final BaseActivity activity;

    public SimpleShareDialogListener(BaseActivity baseActivity, ArrayList paths, DialogShare dialogShare, String title, String openListPath) {
        this.activity = baseActivity;
        this.pathList = paths;
        this.dialogShare = dialogShare;
        this.title = title;
        this.openListPath = openListPath;
    }

    @Override
    public final void onSelect(int i) {
        List shareList;
        List list = this.pathList;
        ArrayList selectedList = this.dialogShare.getSelectedList();
        // A null selection means the dialog kept the list it was given.
        if (selectedList != null) {
            shareList = selectedList;
        } else {
            shareList = list;
        }
        String title = this.title;
        BaseActivity baseActivity = this.activity;
        if (i == R.id.j8) {
            BaseActivity.openPreview(baseActivity, shareList, false, title);
        }
        // Without VIP this option does nothing here.
        if (i == R.id.j6 && baseActivity.checkVip()) {
            baseActivity.shareImageList(shareList);
        }
        if (i == R.id.j7) {
            baseActivity.openLongImage(shareList, title, false);
        }
        if (i == R.id.jb) {
            if (baseActivity.checkTextVip()) {
                baseActivity.showLoading();
                OcrResultHandler ocrResultHandler = new OcrResultHandler(baseActivity, title);
                // Recognition runs on shareList directly, and OcrTextThread parses each entry as a
                // JSON text file holding an img array.
                new OcrTextThread(baseActivity, shareList, ocrResultHandler).start();
            }
        }
        if (i == R.id.j9) {
            if (!UserResultData.isVip(baseActivity)) {
                baseActivity.showVipDialog(null);
                return;
            }
            // The cast holds because the constructor takes an ArrayList and getSelectedList
            // returns one.
            baseActivity.sharePdfList((ArrayList) shareList);
        }
        if (i == R.id.j_) {
            if (!UserResultData.isVip(baseActivity)) {
                baseActivity.showVipDialog(null);
                return;
            }
            baseActivity.createPdf((ArrayList) shareList);
        }
        if (i == R.id.jc) {
            MainActivity.getDataMap(baseActivity).put("open_list_path", this.openListPath);
            // Only open_list_path is set; this class stores no image_clip_list.
            baseActivity.startActivity(new Intent(baseActivity, ImageWordOneActivity.class));
        }
        if (i == R.id.jd) {
            if (!baseActivity.checkVip()) {
                return;
            }
            // An empty list stops with a toast before any zip is made.
            if (shareList.size() == 0) {
                ToastUtils.showToast(baseActivity, "\u8bf7\u9009\u62e9\u9700\u8981\u5206\u4eab\u7684\u56fe\u7247");
                return;
            }
            baseActivity.shareAsZip(shareList);
        }
        if (i == R.id.ix) {
            if (!baseActivity.checkVip()) {
                return;
            }
            String pdfDir = FileHelper.getPdfDir();
            if (!new File(pdfDir).exists()) {
                new File(pdfDir).mkdirs();
            }
            String pdfPath = StringUtils.newBuilder(pdfDir).append(File.separator).append(FileHelper.getTimeStamp()).append(".pdf")
                    .toString();
            // Only one PDF save runs at a time
            if (!baseActivity.pending) {
                baseActivity.pending = true;
                baseActivity.showLoading();
                LoadingResultHandler pdfSaveHandler = new LoadingResultHandler(baseActivity, pdfPath);
                new PdfSaveThread(baseActivity, pdfPath, shareList, pdfSaveHandler).start();
            }
        }
        if (i == R.id.e9) {
            // Saved with no VIP check.
            BaseActivity.saveImages(baseActivity, shareList);
        }
        if (i == R.id.ir) {
            // Opens the VIP page with no condition.
            baseActivity.goToVip();
        }
    }
}
