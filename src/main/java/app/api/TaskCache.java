/*
 * A process-wide list of pending pages, reached through INSTANCE, with a lookup by file path.
 */
package app.api;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

/**
 * The pages whose batch processing has not finished yet.
 */
public final class TaskCache {
    public static final TaskCache INSTANCE = new TaskCache();

    public final ArrayList<TaskTypeBean> tasks = new ArrayList<>();

    /**
     * Scans in insertion order and returns the first entry whose filePath equals the argument, or
     * null if none does. A null filePath argument throws.
     */
    public TaskTypeBean find(String filePath) {
        for (TaskTypeBean t : tasks) {
            if (filePath.equals(t.filePath)) return t;
        }
        return null;
    }
}
