/*
 * Static helpers for the document screens: EventBus registration paired through init and release,
 * time-based titles and names, whole-file text reading, page deletion with its _edit and _crop
 * siblings, zip building, dp conversion and screen size. Both zip methods write their entries
 * through addEntry, which streams one file at a time through copy in 8 KiB chunks.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File names, zips, screen measures and the event bus hooks the screens share.
 */
public final class FileHelper {

    /** Subscribes the screen to the event bus (paired with {@link #release}). */
    public static void init(Object subscriber) {
        // EventBus throws when the same subscriber is registered twice, so this check lets init
        // run again on a screen that is already registered.
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber);
    }

    public static void release(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber);
    }

    /** The title of the camera (not yet filed) document: the time it was opened. */
    public static String newDocTitle() {
        // Minute precision: two documents opened within the same minute get the same title.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    public static String getPdfDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "PDFScanner";
    }

    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getTimeName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }

    public static String getDateName() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static String newBaseName() {
        return getTimeName();
    }

    public static String newFileName() {
        // Appends nanoTime % 10000, which has at most four digits and is negative when nanoTime
        // is, so two names made in the same second usually still differ.
        return getTimeName() + "_" + System.nanoTime() % 10000;
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static String readText(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // The buffer size comes from File.length(), read once and cast to int. If the file
            // shrinks, the loop stops at -1; bytes written past that length are not read.
            byte[] data = new byte[(int) new File(path).length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file gives the same empty string as an empty file.
            return "";
        }
    }

    /** Deletes a page image together with its edited and cropped versions. */
    public static void synRemove(Context context, String path) {
        // delete() just returns false for a missing file, so a page without edited or cropped
        // versions is still removed without error.
        new File(path).delete();
        new File(path + "_edit").delete();
        new File(path + "_crop").delete();
    }

    /** Zips the files flat; images are stored without an extension, so they get ".jpg" in the zip. */
    public static boolean zipFiles(List<String> paths, String zipPath, boolean images) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String p : paths) {
                String name = new File(p).getName();
                // Example: page1 becomes page1.jpg and scan.png stays as it is. Two inputs with
                // the same file name give a duplicate entry, which ZipOutputStream rejects with an
                // IOException, so false is returned.
                if (images && !name.contains(".")) name += ".jpg";
                addEntry(out, new File(p), name);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Adds the folder's files, each named by its path after the first prefixLength characters. */
    public static void zipDirectory(ZipOutputStream out, File dir, int prefixLength) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                zipDirectory(out, f, prefixLength);
            } else {
                // Example: prefixLength is the length of the root's absolute path, and a file
                // d.jpg sits in its sub folder c. The entry is then c/d.jpg, because the +1 drops
                // the separator after the root. Empty folders add nothing.
                addEntry(out, f, f.getAbsolutePath().substring(prefixLength + 1));
            }
        }
    }

    private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            copy(in, out);
        }
        out.closeEntry();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 is 28, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Applies the chosen theme (ThemeHelper's number); the app ships one theme, AppTheme. */
    public static void applyTheme(Activity activity, int theme) {
        activity.setTheme(com.prilaria.cam.scanner.R.style.AppTheme);
    }
}
