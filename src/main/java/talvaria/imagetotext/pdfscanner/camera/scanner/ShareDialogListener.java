/*
 * Acts on the option picked in a DialogShare for a list of paths that may be documents or page
 * images. onSelect first settles which list and which kind to use. It then compares the picked
 * view id with each option in turn, such as preview, image share, text recognition, merged or
 * per-page PDF, zip and saving. Paid options check the user's VIP state first, and several of them
 * report an event and return when that check fails. Longer work goes to background threads whose
 * handlers report back to BaseActivity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import logging.Logger;
import app.callbacks.StringUtils;
import app.api.DocFileUtils;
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

public final class ShareDialogListener implements DialogShare.OnSelectListener {

    public final List pathList;

    public final boolean isDocumentList;

    public final DialogShare dialogShare;

    public final String title;
    public final BaseActivity activity;

    public ShareDialogListener(BaseActivity baseActivity, List paths, boolean isDocumentList, DialogShare dialogShare, String title) {
        this.activity = baseActivity;
        this.pathList = paths;
        this.isDocumentList = isDocumentList;
        this.dialogShare = dialogShare;
        this.title = title;
    }

    @Override
    public final void onSelect(int i) {
        List list = this.pathList;
        boolean isDocuments = this.isDocumentList;
        // A selection made in the dialog replaces the initial list
        ArrayList selectedList = this.dialogShare.getSelectedList();
        // Items from the dialog's selection are handled as page images, so isDocuments is cleared
        // along with the swap.
        if (selectedList != null) {
            list = selectedList;
            isDocuments = false;
        }
        String title = this.title;
        BaseActivity baseActivity = this.activity;
        if (i == R.id.j8) {
            BaseActivity.openPreview(baseActivity, list, isDocuments, title);
        }
        if (i == R.id.j6) {
            // Without VIP only an event is reported and nothing is shared.
            if (!baseActivity.checkVip()) {
                baseActivity.reportEvent("tovip_share_dialog_pic");
                return;
            }
            if (isDocuments) {
                // Documents are first turned into the image paths they contain.
                list = BaseActivity.expandImagePaths(list);
            }
            baseActivity.shareImageList(list);
        }
        if (i == R.id.j7) {
            baseActivity.openLongImage(list, title, isDocuments);
        }
        if (i == R.id.jb) {
            // Gated by checkTextVip, which, unlike the other gates here, reports no event.
            if (baseActivity.checkTextVip()) {
                baseActivity.showLoading();
                OcrResultHandler ocrResultHandler = new OcrResultHandler(baseActivity, title);
                // The text is read from the documents, not from their pages' images
                new OcrTextThread(baseActivity, this.isDocumentList ? baseActivity.selectedPaths : list, ocrResultHandler).start();
            }
        }
        if (i == R.id.j9) {
            if (!UserResultData.isVip(baseActivity)) {
                baseActivity.reportEvent("click_share_dialog_zhuge");
                baseActivity.showVipDialog(null);
                return;
            }
            ArrayList<String> imagePaths = new ArrayList<>();
            // Only the chosen pages of each document go into its PDF.
            for (String path : (List<String>) list) {
                // Base names only, the same form that image_clip_list gets below.
                imagePaths.add(DocFileUtils.getBaseName(path));
            }
            List<String> docPaths = baseActivity.selectedPaths;
            if (docPaths.isEmpty()) {
                ToastUtils.showTip(baseActivity, "\u7a7a\u6587\u4ef6\u5939\uff0c\u5bfc\u51fa\u5931\u8d25");
            } else {
                // Cleared first because PageProgressHandler compares this list's size with the
                // document count.
                baseActivity.pdfPathList.clear();
                baseActivity.mergeToPdfSequence(docPaths, imagePaths);
            }
        }
        if (i == R.id.j_) {
            if (!UserResultData.isVip(baseActivity)) {
                baseActivity.reportEvent("click_share_dialog_every_page");
                baseActivity.showVipDialog(null);
                return;
            }
            // createPdf gets a copy, not the listener's list.
            baseActivity.createPdf(new ArrayList(list));
        }
        if (i == R.id.jc) {
            // selectedList is null when the dialog has no selection.
            Logger.d("finalPaths:" + selectedList);
            // Opens on the first entry of docPathList, so an empty list stops here, as merge does.
            if (baseActivity.selectedPaths.isEmpty()) {
                ToastUtils.showTip(baseActivity, "\u7a7a\u6587\u4ef6\u5939\uff0c\u5bfc\u51fa\u5931\u8d25");
                return;
            }
            MainActivity.getDataMap(baseActivity).put("open_list_path", baseActivity.selectedPaths.get(0));
            ArrayList<String> imagePaths = new ArrayList<>();
            for (String path : (List<String>) list) {
                imagePaths.add(DocFileUtils.getBaseName(path));
            }
            // The pages travel through MainActivity's data map, not through intent extras.
            MainActivity.getDataMap(baseActivity).put("image_clip_list", imagePaths);
            baseActivity.startActivity(new Intent(baseActivity, ImageWordOneActivity.class));
        }
        if (i == R.id.jd) {
            if (!baseActivity.checkVip()) {
                baseActivity.reportEvent("tovip_share_dialog_zip");
                return;
            }
            // An empty list stops with a toast before any zip is made.
            if (list.size() == 0) {
                ToastUtils.showToast(baseActivity, "\u8bf7\u9009\u62e9\u9700\u8981\u5206\u4eab\u7684\u56fe\u7247");
                return;
            }
            baseActivity.shareAsZip(list);
        }
        if (i == R.id.ix) {
            if (!baseActivity.checkVip()) {
                baseActivity.reportEvent("tovip_share_dialog_save_album");
                return;
            }
            String pdfDir = FileHelper.getPdfDir();
            if (!new File(pdfDir).exists()) {
                new File(pdfDir).mkdirs();
            }
            // Named from the PDF directory, a timestamp and the .pdf suffix.
            String pdfPath = StringUtils.newBuilder(pdfDir).append(File.separator).append(FileHelper.getTimeStamp()).append(".pdf")
                    .toString();
            // Only one PDF save runs at a time
            if (!baseActivity.pending) {
                baseActivity.pending = true;
                baseActivity.showLoading();
                LoadingResultHandler pdfSaveHandler = new LoadingResultHandler(baseActivity, pdfPath);
                new PdfSaveThread(baseActivity, pdfPath, list, pdfSaveHandler).start();
            }
        }
        if (i == R.id.e9) {
            // Runs for any list, with no VIP check.
            BaseActivity.saveImages(baseActivity, list);
        }
        if (i == R.id.ir) {
            baseActivity.goToVip();
        }
    }
}
