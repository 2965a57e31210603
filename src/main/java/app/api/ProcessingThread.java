/*
 * Runs a crop-and-filter batch: it turns each path into a TaskBean, adds a matching pending entry
 * to the shared TaskCache list, runs CropFilterThread to completion on this same thread with the
 * open-list path from the main activity's open state, and only then reports each page's stripped
 * path to the callback, in input order.
 */
package app.api;

import app.callbacks.ImagePaperSelectListener;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

import com.obmeren.publicklib.PubBaseApplication;

import java.util.ArrayList;

/**
 * ScanTaskManager's batch: the pages (image paths) of the document at map key "open_list_path"
 * go through the crop and filter worker as black-and-white paper scans (auto-cropped when isCrop),
 * then each page's base path goes to the callback.
 */
public final class ProcessingThread extends Thread {
    private final ArrayList paths;
    private final boolean isCrop;
    private final ImagePaperSelectListener callback;

    public ProcessingThread(ScanTaskManager manager, ArrayList paths, boolean isCrop, ImagePaperSelectListener callback) {
        this.paths = paths;
        this.isCrop = isCrop;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList tasks = new ArrayList();
        for (Object path : paths) {
            TaskBean task = new TaskBean();
            // Every element of paths must be a String, or this cast throws ClassCastException.
            task.filePath = (String) path;
            task.isCrop = isCrop;
            task.filterMode = 2;
            tasks.add(task);
            TaskTypeBean pending = new TaskTypeBean();
            // The cache entry is keyed by the path without suffixes, the same string later given
            // to the callback.
            pending.filePath = DocFileUtils.stripSuffixes(task.filePath);
            TaskCache.INSTANCE.tasks.add(pending);
        }
        ScanProgress progress = new ScanProgress();
        // One task per input path, so this is the page count.
        progress.total = tasks.size();
        // The worker runs here, so the callback hears of each page only once all are written.
        new CropFilterThread(progress, tasks, (String) MainActivity.getOpenState(PubBaseApplication.instance).get("open_list_path")).run();
        for (Object path : paths) {
            callback.onResult(DocFileUtils.stripSuffixes((String) path));
        }
    }
}
