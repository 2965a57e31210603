/*
 * Runs on the main thread after FileCopyThread finishes: it hides loading, collects every non-PDF
 * file under the copied folder, and passes the folder and files to sharePdfZip, or shows a toast
 * when the folder holds none.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.api.ToastUtils;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class ExportFolderHandler extends Handler {

    private final String path;
    private final BaseActivity owner;

    public ExportFolderHandler(BaseActivity activity, String folderPath) {
        owner = activity;
        path = folderPath;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        BaseActivity activity = this.owner;
        activity.hiddenLoading();
        ArrayList pdf_list = new ArrayList();
        String path = this.path;
        BaseActivity.collectFiles(path, pdf_list);
        if (pdf_list.isEmpty()) {
            ToastUtils.showMessage(activity, "\u7a7a\u6587\u4ef6\u5939\uff0c\u5bfc\u51fa\u5931\u8d25");
            return;
        }
        activity.sharePdfZip(path, pdf_list);
    }

}
