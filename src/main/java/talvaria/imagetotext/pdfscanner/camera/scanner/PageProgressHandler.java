/*
 * Counts finished PDF exports: each message, such as the one PdfExportThread sends after every
 * attempt, adds pdfPath to the activity's pdfPathList and compares the list's size with docList.
 * For three documents, the third message makes the size 3 and shareZip runs with outputPath, while
 * earlier messages call sharePdfs. Entries left over in pdfPathList from an earlier run would make
 * the count reach docList's size too soon.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.List;

public final class PageProgressHandler extends Handler {

    public final String pdfPath;

    public final List docList;

    public final String outputPath;
    public final BaseActivity activity;

    public PageProgressHandler(BaseActivity baseActivity, String pdfPath, List list, String outputPath) {
        this.activity = baseActivity;
        this.pdfPath = pdfPath;
        this.docList = list;
        this.outputPath = outputPath;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        this.activity.pdfPathList.add(this.pdfPath);
        int size = this.activity.pdfPathList.size();
        // Finish once every document has produced its PDF, otherwise export the next one
        if (size == this.docList.size()) {
            this.activity.shareZip(this.outputPath);
        } else {
            this.activity.sharePdfs(this.outputPath, this.docList);
        }
    }
}
