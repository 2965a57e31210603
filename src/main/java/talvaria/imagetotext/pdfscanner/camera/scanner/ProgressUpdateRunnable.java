/*
 * Wraps one DownloadProgressListener and a fixed progress value in a Runnable; running it calls
 * onProgress with that value, on whichever thread runs it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

public final class ProgressUpdateRunnable implements Runnable {
    public final DownloadProgressListener listener;
    public final int progress;

    public ProgressUpdateRunnable(DownloadProgressListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.onProgress(progress);
    }
}
