package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Runs on the handler's thread once per exported document and counts the documents that are done.
 */
public final class PageProgressHandler extends Handler {

    public final String pdfPath;

    public final List docList;

    public final String outputPath;
    public final BaseActivity activity;

    public PageProgressHandler(BaseActivity baseActivity, String str, List list, String str2) {
        this.activity = baseActivity;
        this.pdfPath = str;
        this.docList = list;
        this.outputPath = str2;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        BaseActivity baseActivity = this.activity;
        // The path is recorded even when the export failed, because PdfExportThread always sends
        // its message. For example, with three documents the third message finishes the export.
        baseActivity.pdfPathList.add(this.pdfPath);
        int size = baseActivity.pdfPathList.size();
        List list = this.docList;
        // Finish once every document has produced its PDF, otherwise export the next one
        if (size == list.size()) {
            baseActivity.shareZip(this.outputPath);
        } else {
            baseActivity.sharePdfs(this.outputPath, list);
        }
    }
}
