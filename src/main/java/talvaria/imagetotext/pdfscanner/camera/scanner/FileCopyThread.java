/*
 * Copies the source folder to the destination off the main thread, then sends an empty message to
 * the ExportFolderHandler it was given, so the next step runs on that handler's thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.api.DocFileUtils;

import android.os.Handler;

public final class FileCopyThread extends Thread {

    private final Handler handler;
    private final String srcPath, destPath;

    public FileCopyThread(String srcPath, String destPath, ExportFolderHandler handler) {
        super();
        this.srcPath = srcPath;
        this.destPath = destPath;
        this.handler = handler;
    }

    @Override
    public void run() {
        DocFileUtils.copyFolder(srcPath, destPath);
        handler.sendEmptyMessage(0);
    }

}
