/*
 * Handles the PDF reader's save menu, where only the first entry acts. That entry starts a
 * PdfSaveThread that writes the document to a temp file named after the activity's fileName; for
 * example, "report" gives "report.pdf".
 */
package app.callbacks;

import app.api.DocFileUtils;
import popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;

public final class PdfSaveSelectListener implements ListPopupDialog.OnSelectListener {
    public final PDFReaderActivity activity;

    public PdfSaveSelectListener(PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(int position) {
        if (position == 0) {
            com.itextpdf.text.Rectangle element = PDFReaderActivity.firstPageSize;
            String fileName = activity.fileName + ".pdf";
            String tempFilePath = DocFileUtils.getTempFilePath(fileName);
            // isSaving blocks a second save while one is running; the flag is set before the
            // thread starts.
            if (!activity.isSaving) {
                activity.isSaving = true;
                activity.showLoading();
                PdfReaderAction action = new PdfReaderAction(activity, 2, tempFilePath);
                new PdfSaveThread(activity, tempFilePath, action).start();
            }
        }
    }
}
