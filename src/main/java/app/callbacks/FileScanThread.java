/*
 * The scan runs off the UI thread. Each listed folder is searched recursively, and matching files
 * become JSON records of path, name and selected 0. Both lists are handed to the UI thread in one
 * callback.
 */
package app.callbacks;

import android.os.Environment;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Finds the files of the screen's type (outputExt; "docx" also finds ".doc") that QQ and WeChat saved on
 * shared storage, and hands both lists to the listener on the UI thread.
 */
public final class FileScanThread extends Thread {
    /**
     * Folder paths are relative to shared storage's root. A folder that is missing or unreadable
     * simply adds nothing.
     */
    static final String[] QQ_DIRS = {"Tencent/QQfile_recv", "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"};
    static final String[] WECHAT_DIRS = {"Tencent/MicroMsg/Download", "Download/WeiXin", "Android/data/com.tencent.mm/MicroMsg/Download"};

    private final PdfSelectInterfaceActivity activity;
    private final FileScanListener listener;

    public FileScanThread(PdfSelectInterfaceActivity activity, FileScanListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        File root = Environment.getExternalStorageDirectory();
        // Lower-casing both the type and the file names makes the match ignore case.
        String ext = activity.outputExt.toLowerCase();
        final ArrayList<JSONObject> qq = new ArrayList<>();
        final ArrayList<JSONObject> wechat = new ArrayList<>();
        for (String dir : QQ_DIRS) {
            // A depth of 4 searches the folder itself and up to four levels of subfolders beneath
            // it.
            scan(new File(root, dir), ext, qq, 4);
        }
        for (String dir : WECHAT_DIRS) {
            scan(new File(root, dir), ext, wechat, 4);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onScanned(qq, wechat);
            }
        });
    }

    static void scan(File dir, String ext, ArrayList<JSONObject> found, int depth) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, which is skipped.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // A type ending in "x" also matches the type without that "x". For example, "docx"
            // matches ".doc" and "xlsx" matches ".xls", while "pdf" matches only ".pdf".
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                if (depth > 0) {
                    scan(f, ext, found, depth - 1);
                }
            } else if (name.endsWith("." + ext) || (ext.endsWith("x") && name.endsWith("." + ext.substring(0, ext.length() - 1)))) {
                try {
                    // The record keeps the original-case name for display, and "selected" starts
                    // at 0 (not chosen).
                    found.add(new JSONObject().put("path", f.getPath()).put("name", f.getName()).put("selected", 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
