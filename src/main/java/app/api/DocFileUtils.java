/*
 * Centralizes file handling for a document scanner: path builders rooted at PubDevice storage
 * folders, JSON document reading and writing, bitmap decoding, rotating and saving, and recycling
 * or deleting documents with their page images. A document is a JSON file under jsonData/data
 * whose 'img' array lists page names. Each name maps to an image in jsonData/image, with variants
 * marked _edit, _crop, _temp, _sj or _qfz that stripSuffixes brings back to the base name. Every
 * document write goes through writeDocData, which runs handleData first, so a logged-in save is
 * reshaped into a DocBean and also saved in the background before the file is replaced.
 * ensureDataDirs should run before the path helpers are written to, since most writers here create
 * at most one directory level or none, and the recycle and delete routines also update
 * DocSyncHelper's singleton as well as the disk.
 */
package app.api;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.cloud.DocSyncHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScanUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;

import com.auto.crop.SmartCropper;
import com.google.gson.Gson;
import com.me.maccount.R;
import com.obmeren.channel.bean.CosSyncBean;
import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.FileResult;
import com.zxy.tiny.core.CompressEngine;

import config.CompressSettings;
import logging.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DocFileUtils {

    /**
     * Built once at class load from the public Pictures directory plus a PDFScanner folder;
     * nothing in this class creates that folder.
     */
    public static final String scannerDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + File.separator + "PDFScanner";

    /**
     * Resolves a Uri to a local File. A file Uri maps straight to its path. A content Uri is
     * queried for its DATA column and display name, and when that path is empty, missing or
     * zero-length the content is streamed into the temp directory under that name. Any other
     * scheme gives null, as does a content Uri whose query yields neither a path nor a name.
     */
    public static File uriToFile(PubBaseMainActivity mainActivity, Uri uri) {

        File f = null;
        if (uri == null) return null;
        String scheme = uri.getScheme();
        switch (scheme) {
            case ContentResolver.SCHEME_FILE:
                f = new File(uri.getPath());
                break;
            case ContentResolver.SCHEME_CONTENT:
                String path = null;
                String name = null;
                String[] filePathColumn = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
                // Only the first row is read; column 0 is DATA and column 1 is DISPLAY_NAME,
                // matching the projection order.
                Cursor cursor = mainActivity.getContentResolver().query(uri, filePathColumn, null, null, null);


                if (cursor != null) {
                    cursor.moveToFirst();
                    try {
                        // A failure reading column 0 closes the cursor and gives null for the
                        // whole call.
                        path = cursor.getString(0);
                        System.out.println("RCV OPEN content path:" + path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        cursor.close();
                        return null;
                    }
                    // Without a data path the provider's display name names the copy.
                    name = TextUtils.isEmpty(path) ? cursor.getString(1) : DocFileUtils.lastSegment(path);
                    cursor.close();
                }
                if (path != null && !TextUtils.isEmpty(path)) {
                    f = new File(path);
                }
                // A copy needs either a file to test or a name for the temp copy; with neither, f
                // stays null.
                if( f != null || !TextUtils.isEmpty(name) ){
                    // 路径不可直接读取时，把内容复制到临时文件
                    if (f == null || !f.exists() || (f.length() <= 0 || TextUtils.isEmpty(path))) {
                        InputStream inputStream = null;
                        // Streaming is tried only for a Uri with an authority; otherwise path
                        // keeps its queried value.
                        if (uri.getAuthority() != null) {
                            try {
                                inputStream = mainActivity.getContentResolver().openInputStream(uri);
                                // saveStream overwrites any earlier temp file of the same name, so
                                // two Uris with the same display name share one temp path and the
                                // later copy wins.
                                File saveStream = DocFileUtils.saveStream(inputStream, name);
                                path = saveStream.getPath();

                            } catch (Exception e) {
                                // A failed copy is only printed; path then still holds the queried
                                // DATA value, which may be empty.
                                e.printStackTrace();
                            } finally {

                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    // Rebuilds f from the temp copy's path when the copy ran, or from the original
                    // DATA path otherwise.
                    if (!TextUtils.isEmpty(path)) {
                        f = new File(path);
                    }
                }
                break;


        }
        return f;
    }


    /**
     * Splits on '/' and keeps the last piece: 'a/b/c.jpg' gives 'c.jpg', and since split drops
     * trailing empty strings 'a/b/' gives 'b'. Null or empty input gives an empty string.
     */
    public static String lastSegment(String s) {
        if(TextUtils.isEmpty(s)) return "";
        return s.split("/")[s.split("/").length-1];
    }




    /**
     * 删除 _edit _crop _temp _sj _qfz 这些缀尾
     */
    public static String stripSuffixes(String path)
    {
        // Each marker is removed wherever it occurs, not only at the end, and every occurrence
        // goes: 'p_edit_crop' becomes 'p'. The path helpers below depend on this so a derived name
        // never stacks markers.
        return path.replace("_edit", "")
                .replace("_crop", "")
                .replace("_temp", "")
                .replace("_sj", "")
                .replace("_qfz", "");
    }

    public static String getCropPath(String imagePath)
    {
        // Stripping first keeps markers from piling up: getCropPath('img_edit') yields 'img_crop',
        // not 'img_edit_crop'; the sj, edit, temp and qfz helpers work the same way.
        return stripSuffixes(imagePath) + "_crop";
    }

    public static String getSjPath(String imagePath)
    {
        return stripSuffixes(imagePath) + "_sj";
    }

    public static String getEditPath(String imagePath)
    {
        return stripSuffixes(imagePath) + "_edit";
    }
    public static String getTempPath(String imagePath)
    {
        return stripSuffixes(imagePath) + "_temp";
    }
    public static String getQfzPath(String imagePath)
    {
        return stripSuffixes(imagePath) + "_qfz";
    }
    public static float angleBetween(double centerX, double centerY, double startX, double startY)
    {
        // Returns the direction from center to start in degrees within [0, 360), counted
        // counter-clockwise from the positive x axis on a y-down screen, so a point above the
        // center has a positive angle below 180.
        double tran_x = startX - centerX;
        double tran_y = startY - centerY;

        // atan of the absolute slope gives the reference angle in [0, 90], and the branches below
        // place it in its quadrant. For start minus center of (10, 10), a point below-right on
        // screen, this is 45, which the first branch turns into -45 and the wrap below into 315.
        double primary_in_quadrant_1 = Math.atan(Math.abs(tran_y / tran_x)) * 180 / 3.1415926535898;

        double angle;

        if (startX > centerX && startY > centerY)
            angle = -primary_in_quadrant_1;
        else if (startX > centerX && startY < centerY)
            angle = primary_in_quadrant_1;
        else if (startX < centerX && startY > centerY)
            angle = primary_in_quadrant_1 - 180;
        else
            angle = 180 - primary_in_quadrant_1;

        // Negative results from the first and third branches are wrapped by one full turn: an
        // offset of (-10, 10) gives 45 - 180 = -135, stored as 225.
        if (angle < 0)
            angle += 360;
        return (float)angle;
    }

    public static float distance(int x1, int y1, int x2, int y2) {
        // Euclidean distance between two integer points; (0, 0) to (3, 4) gives 5.0.
        return (float)Math.abs(Math.sqrt((x2-x1)*(x2-x1)+
                (y2-y1)*(y2-y1)));
    }
    public static Point getViewCenter(View view)
    {
        // getLocationInWindow fills the top-left corner relative to the window, so the center is
        // in window coordinates, not parent or screen coordinates; integer halving drops half a
        // pixel on odd sizes.
        int[] ends = new int[2];
        view.getLocationInWindow(ends);
        return new Point(ends[0] + view.getWidth()/2,
                ends[1] + view.getHeight()/2);
    }

    public static Point rotatePoint(Point center, Point p, float degree)
    {
        float cx = center.x;
        float cy = center.y;

        float x = p.x;
        float y = p.y;

        // The angle is negated before the standard rotation formulas, so with y pointing down a
        // positive degree turns the point clockwise on screen: center (0, 0), p (10, 0) and degree
        // 90 give (0, 10).
        double rad = Math.toRadians(-degree);
        Float angle = new Float(rad);

        float tmp_x = (float) (Math.sin(angle) * (y - cy) + Math.cos(angle) * (x - cx) + cx);
        float tmp_y = (float) (Math.cos(angle) * (y - cy) + Math.sin(angle) * -(x - cx) + cy);

        // The casts truncate toward zero, so a result of 9.9999 becomes 9.
        return new Point((int) tmp_x, (int) tmp_y);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        Matrix matrix = new Matrix();

        // Scale factors are target over source for each axis, so the aspect ratio changes unless
        // both ratios match: 2000x1000 to 1000x500 gives 0.5 on each axis. Passing false to
        // createBitmap turns off bilinear filtering, and the source bitmap is left for the caller
        // to keep or recycle.
        float scaleX = ((float) newWidth / (float) w);
        float scaleY = ((float) newHeight / (float) h);
        matrix.postScale(scaleX, scaleY); // 长和宽放大缩小的比例
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);

        bitmap.isRecycled();
        return dstbmp;
    }

    public static String normalizePath(String p) {
        return p.replace("/","/");
    }


    /**
     * Walks the whole subtree depth-first and sets every descendant but not vg itself; a nested
     * group is both set and descended into.
     */
    public static void setViewsEnabled(ViewGroup vg, boolean flag) {
        int k = vg.getChildCount();
        for (int i = 0; i < k; i++) {
            View view = vg.getChildAt(i);
            view.setEnabled(flag);
            if (view instanceof ViewGroup) {
                setViewsEnabled((ViewGroup) view, flag);
            }
        }
    }

    /**
     * 返回 jsonData/data 目录，subdir 非空时拼接到其后
     * @param subdir
     * @return
     */
    public static String getJsonDataPath(String subdir)
    {
        // subdir must be non-null since equals is called on it; an empty string returns the base
        // directory unchanged, and any other value is appended after a '/' without checking for a
        // leading slash. The other path helpers below follow the same rule.
        String path = PubDevice.getPath("jsonData/data");
        if (!subdir.equals("")) {
            path += "/" + subdir;
        }
        return path;
    }

    /**
     * 卡包目录下以名称和当前时间命名的文档路径
     */
    public static String getCardBagDocPath(Context context, String name)
    {
        // Builds cardBag/name/'name yyyy-MM-dd HH:mm:ss' under the data directory, so the document
        // sits in a folder named after name and two calls within the same second produce the same
        // path. The time part contains colons and a space.
        return getJsonDataPath(context.getString(R.string.cardBag) + "/" + name + "/" + name + " "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    public static void markImageChanged(String imgPath, String docPath, JSONObject jo) {
        // The key is the bare page name without directory or markers, so '.../123_edit' and '123'
        // mark the same entry with 1. The whole jo is then rewritten through writeDocData, which
        // may replace its text when a user is logged in.
        String baseName = getBaseName(imgPath);
        try {
            JSONObject child = getImgChange(jo);
            child.put(baseName, 1);
            jo.put("img_change", child);
            writeDocData(docPath, jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static String getBaseName(String path)
    {
        // Keeps the part after the last '/', or the whole string when there is none, then removes
        // the markers: '/x/y/123_crop' gives '123'.
        String basename = path.substring(path.lastIndexOf('/') + 1);
        return DocFileUtils.stripSuffixes(basename);
    }

    public static JSONObject getImgChange(JSONObject jo) {
        JSONObject child;
        try {

            // When present, the object returned is the one stored in jo, so changes to it also
            // show in jo; a fresh object stays detached until it is put back, as markImageChanged
            // does.
            if (jo.has("img_change")) {

                child = jo.getJSONObject("img_change");
            } else {
                child = new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            child = new JSONObject();
        }
        return child;
    }

    /**
     * 返回 jsonData/image 目录，subdir 非空时拼接到其后
     * @param subdir
     * @return
     */
    public static String getJsonImagePath(String subdir)
    {
        // Page images sit flat in this directory by page name, so a name from a document's 'img'
        // array maps directly to its file here, and so does a derived name such as name + '_edit'.
        String path = PubDevice.getPath("jsonData/image");
        if (!subdir.equals("")) {
            path += "/" + subdir;
        }
        return path;
    }

    /**
     * 设置滤镜
     * @param jo
     * @param position
     * @param selectFilter
     * @param docPath
     */
    public static void setFilter(JSONObject jo, int position, int selectFilter, String docPath) {
        try {
            // The filter map is keyed by the page name at position in jo's 'img' array. A position
            // outside that array throws JSONException, which is printed, and then neither jo's
            // 'filter' nor the file changes.
            JSONObject fill = getFilterObject(jo);
            String imgPath = jo.getJSONArray("img").getString(position);
            fill.put(imgPath, selectFilter);
            jo.put("filter", fill);
            writeDocData(docPath, jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 滤镜 json
     * @param jo
     * @return
     */
    public static JSONObject getFilterObject(JSONObject jo) {
        JSONObject fill;
        try {
            // As with getImgChange, an existing 'filter' object is the live instance inside jo; a
            // 'filter' value that is present but is not an object lands in the catch and gives an
            // empty detached object.
            if(jo.has("filter")){
                fill = jo.getJSONObject("filter");
            } else {
                fill = new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fill = new JSONObject();
        }
        return fill;
    }

    /**
     * 没有滤镜值的图像填入 -1
     */
    public static JSONObject fillDefaultFilters(JSONObject jo) {
        try {
            // When jo already has a 'filter' object the -1 entries are written into it, so jo
            // changes too; when it has none, the filled map is returned without being attached to
            // jo. Pages that already have a value keep it. A missing or malformed 'img' array
            // gives an empty object instead of the filters read so far.
            JSONObject fill = getFilterObject(jo);
            JSONArray images = jo.getJSONArray("img");
            for (int i = 0; i < images.length(); i++) {
                String img = images.getString(i);
                if (!fill.has(img)) {
                    fill.put(img, -1);
                }
            }
            return fill;
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * 没有滤镜值的图像填入指定滤镜
     */
    public static JSONObject fillFilters(JSONObject jo, int filter) {
        try {
            // Same walk as fillDefaultFilters but fills gaps with filter: pages [a, b] with {a: 3}
            // and filter 2 give {a: 3, b: 2}.
            JSONObject fill = getFilterObject(jo);
            JSONArray images = jo.getJSONArray("img");
            for (int i = 0; i < images.length(); i++) {
                String img = images.getString(i);
                if (!fill.has(img)) {
                    fill.put(img, filter);
                }
            }
            return fill;
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * 写 Json 数据
     * @param path
     * @param data
     */
    public static void writeDocData(String path, String data) {
        // handleData runs before the write. When a user is logged in it may return reworked JSON
        // and start a background save, and that returned text, not data, is what reaches the file.
        // The whole file is replaced.
        Logger.d("writeFileData: " + path + ": " + data);
        Application app = PubBaseApplication.instance;
        String handledData = handleData(app, path, data);
        writeTextFile(path, handledData);
    }

    public static String getTypeString(int tp, Context mContext) {
        String typeString;
        // Maps a stored document type code to its label. Codes that are not listed, including
        // negative values, take the camera_type_2 label. A code does not match the resource suffix
        // by number (1 gives camera_type_3), so each case has to be read on its own.
        switch (tp) {
            case 1:
                typeString = mContext.getString(R.string.camera_type_3);
                break;
            case 3:
                typeString = mContext.getString(R.string.camera_type_1);
                break;
            case 4:
                typeString = mContext.getString(R.string.camera_type_4);
                break;
            case 5:
                typeString = mContext.getString(R.string.camera_type_zjz);
                break;
            case 8:
                typeString = mContext.getString(R.string.camera_type_5);
                break;
            case 10:
                typeString = mContext.getString(R.string.camera_type_0);
                break;
            case 11:
                typeString = mContext.getString(R.string.doc_img_word);
                break;
            case 12:
                typeString = mContext.getString(R.string.camera_type_77);
                break;
            case 13:
                typeString = mContext.getString(R.string.camera_type_66);
                break;
            case 111:
                typeString = mContext.getString(R.string.camera_type_group_paper);
                break;
            default:
                typeString = mContext.getString(R.string.camera_type_2);
                break;
        }
        return typeString;
    }

    public static Integer defaultFilter(int filter,Bitmap bitmap) {
        // An image whose saturation is above 0.12 gets filter 5 whatever was passed; any other
        // keeps filter. A passed 1 with saturation 0.2 returns 5, and with 0.05 it returns 1.
        int result = filter;
        double saturation = SmartCropper.CalculateSaturation(bitmap);
        Logger.d("999getImageDefaultFilter saturation: "+ saturation);
        Logger.d("999getImageDefaultFilter selectFilter: "+ result);
        if (saturation > 0.12) {
            result = 5;
        }
        return result;
    }

    public static void writeTextFile(String path, String data) {
        Logger.d("writeFileData: " + path + ": " + data);

        // The parent is everything before the last '/'. Only that one level is created with mkdir,
        // so a missing grandparent makes the FileOutputStream fail and the error is only printed.
        // Text is written with the platform default charset and replaces any old content.
        String parentDir = TextUtils.isEmpty(path)? "": path.substring(0, path.lastIndexOf("/"));
        Logger.d("cos notName: " + parentDir);
        File dir = new File(parentDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        try {
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(data.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getImageFilter(JSONObject jsonObjecList, String imgFile) {
        JSONObject filterJson;
        try {
            // A stored value for the page name wins. Otherwise the filter is worked out from the
            // page image on every call, starting from 1 and turning to 5 for saturated images, and
            // that result is not stored.
            filterJson = getFilterObject(jsonObjecList);
            //imgFile key 匹配条件
            String key = imgFile;
            /**
             * 匹配图像滤镜列表 查找 key 路径对应的滤镜值
             */
            if(filterJson.has(key)){
                return filterJson.getInt(key);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //默认单图滤镜
        return DocFileUtils.defaultFilter(1,DocFileUtils.loadBitmapLimited(DocFileUtils.getJsonImagePath(imgFile)));
    }

    public static String formatFileSize(long size) {
        try {
            // Picks the largest of GB, MB or KB (1024-based) that the size reaches, with KB for
            // anything below 1 MB. '#.00' always prints two decimals but no leading zero: 1536
            // gives '1.50KB', 1572864 gives '1.50MB', and 500 gives '.49KB'.
            DecimalFormat df = new DecimalFormat("#.00");
            String fileString = "";
            if (size >= 1024 * 1024 * 1024) {
                fileString = df.format((double) size / 1024 / 1024 / 1024) + "GB";
            } else if (size >= 1024 * 1024) {
                fileString = df.format((double) size / 1024 / 1024) + "MB";
            } else {
                fileString = df.format((double) size / 1024) + "KB";
            }
            return fileString;
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean containsFileName(String dir, String f) {
        // Compares exact, case-sensitive entry names in dir and does not look inside subfolders.
        String[] names = (new File(dir)).list();
        for (String name : names) {
            if (name.equals(f)) return true;
        }
        return false;
    }

    /**
     * 按设置的质量压缩图像并覆盖原文件
     */
    public static void compressImage(String outFilePath) {
        // Recompresses the image in place at CompressSettings.quality, and quality 100 skips the
        // work entirely. The compression runs synchronously on the calling thread.
        if (!TextUtils.isEmpty(outFilePath)) {
            long startTime = System.currentTimeMillis();
            if (CompressSettings.quality != 100) {
                Logger.d("压缩前QUALITY：" + CompressSettings.quality);
                Logger.d("压缩前文件大小：" + AssetFileUtils.getFileSizeText(outFilePath));
                // The Tiny engine only supplies the source and its type, which are handed to a
                // separately built FileCompressEngine so the options can be set on it directly.
                CompressEngine engine = Tiny.getInstance().source(new File(outFilePath));
                Object source = engine.mSource;
                CompressEngine.SourceType sourceType = engine.mSourceType;
                com.zxy.tiny.core.FileCompressEngine fileEngine = new com.zxy.tiny.core.FileCompressEngine();
                fileEngine.mSource = source;
                fileEngine.mSourceType = sourceType;
                int quality = CompressSettings.quality;
                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                options.quality = quality;
                // outfile equal to the input, together with overrideSource true, makes the result
                // replace the original file; a failure is only logged.
                options.outfile = outFilePath;
                options.overrideSource = true;
                options.config = com.zxy.tiny.core.CompressKit.filterConfig(options.config);
                fileEngine.mCompressOptions = options;
                FileResult result = fileEngine.compressSync();
                Logger.d("压缩后文件大小：" + result.toString());
                if (result.success) {
                    Logger.d("压缩后文件大小：" + AssetFileUtils.getFileSizeText(result.outfile) + " === "
                            + (System.currentTimeMillis() - startTime));
                } else {
                    Logger.d("压缩失败：" + result.throwable);
                }
            } else {
                Logger.d("压缩质量为100，所以不压缩");
            }
        }
    }

    /**
     * Copies from a content Uri string or a file path to newFile, overwriting it; newFile's
     * directory must already exist. Nothing is returned, and failures are only logged or printed,
     * so callers such as moveFile check the result themselves.
     */
    public static void copyFile(String oldFile, String newFile) {
        try {
            // Any string that starts with 'content' is treated as a Uri and read through the
            // application's ContentResolver.
            if (oldFile.startsWith("content")) {
                Context context = PubBaseApplication.instance;
                if (oldFile.startsWith("content")) {
                    Uri image = Uri.parse(oldFile);
                    ContentResolver cr = context.getContentResolver();

                    try {
                        InputStream ins = cr.openInputStream(image);
                        // A null stream ends the copy quietly, before newFile is opened.
                        if (null == ins) {
                            return;
                        }

                        FileOutputStream fos = new FileOutputStream(newFile);
                        byte[] data = new byte[1024];
                        int size = 0;
                        while (-1 != (size = ins.read(data))) {
                            fos.write(data, 0, size);
                        }

                        ins.close();
                        fos.flush();
                        fos.close();
                        return;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The source must exist, be a regular file and be readable; otherwise the method
                // logs and returns before newFile is opened.
                File oldf = new File(oldFile);
                if (!oldf.exists()) {
                    Log.e("--Method--", "copyFile:  oldFile not exist.");
                    return;
                } else if (!oldf.isFile()) {
                    Log.e("--Method--", "copyFile:  oldFile not file.");
                    return;
                } else if (!oldf.canRead()) {
                    Log.e("--Method--", "copyFile:  oldFile cannot read.");
                    return;
                }

                FileInputStream fs = new FileInputStream(oldFile);
                FileOutputStream fos = new FileOutputStream(newFile);
                byte[] data = new byte[1024];
                int size = 0;
                while (-1 != (size = fs.read(data))) {
                    fos.write(data, 0, size);
                }

                fs.close();
                fos.flush();
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("pdfscanner", "006---" + e.getMessage());
        }

    }

    /**
     * 复制文件夹
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFolder(String oldPath, String newPath) {

        // Recursively copies oldPath into newPath, creating newPath and its parents. The first
        // entry at a level that fails the exists, file or readable test ends the copy for that
        // level, leaving the later entries uncopied, while a failing subfolder does not stop its
        // siblings.
        try {
            File newDir = new File(newPath);
            if (!newDir.exists() && !newDir.mkdirs()) {
                Log.e("--Method--", "copyFolder: cannot create directory.");
                return;
            }
            // list returns null when oldPath is not a readable directory; the loop then throws,
            // and the catch prints it.
            String[] file = (new File(oldPath)).list();
            File temp = null;
            for (String s : file) {
                // The source child path avoids a doubled separator, while the recursive call and
                // the target name always join with '/'.
                if (oldPath.endsWith(File.separator)) {
                    temp=new File(oldPath+s);
                } else {
                    temp=new File(oldPath+ File.separator+s);
                }

                if (temp.isDirectory()) {
                    copyFolder(oldPath+"/"+s, newPath+"/"+s);
                } else {

                    if (!temp.exists()) {
                        Log.e("--Method--", "copyFolder:  oldFile not exist.");
                        return;
                    } else if (!temp.isFile()) {
                        Log.e("--Method--", "copyFolder:  oldFile not file.");
                        return;
                    } else if (!temp.canRead()) {
                        Log.e("--Method--", "copyFolder:  oldFile cannot read.");
                        return;
                    }

                    FileInputStream fs = new FileInputStream(temp);
                    FileOutputStream fos = new FileOutputStream(newPath + "/" + temp.getName());
                    byte[] data = new byte[1024];
                    int size;
                    while ( (size = fs.read(data)) != -1) {
                        fos.write(data, 0, size);
                    }

                    fs.close();
                    fos.flush();
                    fos.close();


                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**save stream to cache dir
     * @param is input sream
     * @param name file name
     * @return cache file
     * @throws IOException io exception
     */
    public static File saveStream(InputStream is, String name) throws IOException {
        // Streams is into temp/name with an 8 KB buffer and returns that file; a null stream
        // returns null without touching the disk. The caller keeps is and must close it, as
        // uriToFile does. name must be non-null because getTempFilePath calls equals on it.
        if (null != is) {
            byte[] bytes = new byte[8 * 1024];
            File f = new File(DocFileUtils.getTempFilePath(name));

            // An earlier file with the same name is removed first, so the copy starts from an
            // empty file.
            if (f.exists()) {
                f.delete();
            }

            OutputStream os = new FileOutputStream(f);
            int bytesRead;
            while (-1 != (bytesRead = is.read(bytes))) {
                os.write(bytes, 0, bytesRead);
            }
            os.flush();
            // A failed close is only printed, and the file is still returned.
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return f;
        }
        return null;
    }


    /**
     * Get temp dir
     */
    public static String getTempFilePath(String subdir)
    {
        // Uses the same layout as the other path helpers, rooted at the temp directory that
        // ensureDataDirs creates.
        String path = PubDevice.getPath("temp");
        if (!subdir.equals("")) {
            path += "/" + subdir;
        }
        return path;
    }




    /**
     * 创建缓存目录
     * 读取 assets 中所有文本文件
     *
     */
    public static void ensureDataDirs(Context context) {

        // Creates the storage tree under PubDevice.dataPath. Each mkdirs also builds missing
        // parents, so the order of these calls does not matter, and existing folders are left as
        // they are.
        File f = new File(PubDevice.getPath(""));
        if (!f.exists()) f.mkdirs();

        if (!new File(PubDevice.dataPath + "image_cache").exists()) {
            new File(PubDevice.dataPath + "image_cache").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "zip").exists()) {
            new File(PubDevice.dataPath + "zip").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "text_cache").exists()) {
            new File(PubDevice.dataPath + "text_cache").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "temp").exists()) {
            new File(PubDevice.dataPath + "temp").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "htmlData").exists()) {
            new File(PubDevice.dataPath + "htmlData").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "htmlData/data").exists()) {
            new File(PubDevice.dataPath + "htmlData/data").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "htmlData/image").exists()) {
            new File(PubDevice.dataPath + "htmlData/image").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "jsonData").exists()) {
            new File(PubDevice.dataPath + "jsonData").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "jsonData/sign").exists()) {
            new File(PubDevice.dataPath + "jsonData/sign").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "jsonData/signYz").exists()) {
            new File(PubDevice.dataPath + "jsonData/signYz").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "jsonData/signLogo").exists()) {
            new File(PubDevice.dataPath + "jsonData/signLogo").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "jsonData/signQfz").exists()) {
            new File(PubDevice.dataPath + "jsonData/signQfz").mkdirs();
        }

        if (!new File(PubDevice.dataPath + "jsonData/export").exists()) {
            new File(PubDevice.dataPath + "jsonData/export").mkdirs();
        }

        if (!new File(PubDevice.dataPath + "recycleData/recycle").exists()) {
            new File(PubDevice.dataPath + "recycleData/recycle").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "jsonData/compress").exists()) {
            new File(PubDevice.dataPath + "jsonData/compress").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "recycleData/image").exists()) {
            new File(PubDevice.dataPath + "recycleData/image").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "jsonData/question/image").exists()) {
            new File(PubDevice.dataPath + "jsonData/question/image").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "jsonData/question/data").exists()) {
            new File(PubDevice.dataPath + "jsonData/question/data").mkdirs();
        }

        if (!new File(PubDevice.dataPath + "jsonData/image").exists()) {
            new File(PubDevice.dataPath + "jsonData/image").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "jsonData/tempimage").exists()) {
            new File(PubDevice.dataPath + "jsonData/tempimage").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "jsonData/data").exists()) {
            new File(PubDevice.dataPath + "jsonData/data").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "cache_share").exists()) {
            new File(PubDevice.dataPath + "cache_share").mkdirs();
        }
        if (!new File(PubDevice.dataPath + "thumb/.pdf").exists()) {
            new File(PubDevice.dataPath + "thumb/.pdf").mkdirs();
        }

        /**
         * 清理前一次 app 残留 的temp 文件
         */
        File[] fi2;
        String fi = getTempImagePath("");
        int k = 0;
        fi2 = (new File(fi)).listFiles();
        // Only direct children of jsonData/tempimage are deleted; a subfolder that still holds
        // files stays, because File.delete does not remove a non-empty directory.
        if (fi2 != null && fi2.length != 0) {
            for (k = 0; k < fi2.length; k++) {
                fi2[k].delete();
            }
        }




        try {
            // cache_share is emptied the same way, and any error here is swallowed so the rest of
            // the set-up still runs.
            fi = PubDevice.getPath("cache_share");
            fi2 = (new File(fi)).listFiles();
            if (fi2 != null) {
                if (fi2.length != 0) {
                    for (k = 0; k < fi2.length; k++) {
                        fi2[k].delete();
                    }
                }
            }
        } catch (Throwable e) {

        }


        // read text

        String path = PubDevice.dataPath + "text_cache";
        String[] ss;

        try {
            // Every asset under text_cache is copied over the file of the same name on each call,
            // so changes to those copies do not survive the next run. An IOException stops the
            // copies that remain.
            ss = context.getAssets().list("text_cache");
            for (String s : ss) {
                InputStream is = context.getAssets().open("text_cache/" + s);
                FileOutputStream fos = new FileOutputStream(path + "/" + s);
                byte[] data = new byte[1024];
                int size = 0;
                while (-1 != (size = is.read(data))) {
                    fos.write(data, 0, size);
                }

                is.close();
                fos.flush();
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


        // For channels other than v4, v5, gp and v2, the cardBag folder is created and a
        // FolderSetupThread is started with its path; that thread runs in the background after
        // this method returns.
        if (!ChannelUtil.getChannelName(context).equals("v4") &&
                !ChannelUtil.isChannelV5(context) &&
                !ChannelUtil.getChannelName(context).equals("gp")&&
                !ChannelUtil.isChannelV2(context)
            ) {
            String cardBag = context.getString(R.string.cardBag);
            String path_jsondata = PubDevice.dataPath + "jsonData/data/" + cardBag;
            File f_jsondata = new File(path_jsondata);
            if (!f_jsondata.exists()) {
                f_jsondata.mkdirs();
            }
            FolderSetupThread t = new FolderSetupThread(context, path_jsondata);
            t.start();
        }

    }


    /**
     * 获取签名路径
     */
    public static String getSignDirPath(String filename)
    {
        String path = PubDevice.getPath("jsonData/sign");
        if (!filename.equals("")) {
            path += "/" + filename;
        }
        return path;
    }
    public static String getSignYzDir()
    {
        return PubDevice.getPath("jsonData/signYz");
    }
    public static String getSignQfzDir()
    {
        return PubDevice.getPath("jsonData/signQfz");
    }
    public static String getExportPath(String exportName)
    {
        String path = PubDevice.getPath("jsonData/export");
        if (!exportName.equals("")) {
            path += "/" + exportName;
        }
        return path;
    }
    public static String getSignLogoDir()
    {
        return PubDevice.getPath("jsonData/signLogo");
    }
    public static String getSignPath(Context context, String filename)
    {
        // A 'current_sign_path' setting, when present, replaces the default jsonData/sign
        // directory. Its value is cast to String and joined with '/' even when filename is empty,
        // which leaves a trailing slash.
        if (MainActivity.getSettings(context).containsKey("current_sign_path")) {
            String spath = (String)MainActivity.getSettings(context).get("current_sign_path");
            return spath + "/" + filename;
        }
        return getSignDirPath(filename);
    }

    public static String getRecycleImagePath(String subdir)
    {
        // recycleDocument moves page images here under their own names, so a recycled page keeps
        // the name it had in jsonData/image.
        String path = PubDevice.getPath("recycleData/image");
        if (!subdir.equals("")) {
            path += "/" + subdir;
        }
        return path;
    }
    public static String getRecycleDirPath(String subdir)
    {
        // Holds the document JSON snapshots named by getRecyclePathForName.
        String path = PubDevice.getPath("recycleData/recycle");
        if (!subdir.equals("")) {
            path += "/" + subdir;
        }
        return path;
    }
    public static String getQuestionDataPath(String subdir)
    {
        // loadWrongQuestions reads every file in this folder as one question.
        String path = PubDevice.getPath("jsonData/question/data");
        if (!subdir.equals("")) {
            path += "/" + subdir;
        }
        return path;
    }

    public static String getPdfThumbPath(String subdir)
    {
        String path = PubDevice.getPath("thumb/.pdf");
        if (!subdir.equals("")) {
            path += "/" + subdir;
        }
        return path;
    }

    public static String getZipPath(String subdir)
    {
        String path = PubDevice.getPath("zip");
        if (!subdir.equals("")) {
            path += "/" + subdir;
        }
        return path;
    }

    /**
     * 获取唯一数字ID
     * @return
     */
    public static String generateId()
    {
        // 当前时间戳（秒）
        long time = System.currentTimeMillis() / 1000;
        // The id is the time in whole seconds followed by four random decimal digits: 12345
        // seconds and draws of 0, 7, 1 and 9 give '123450719'. Two ids made in the same second
        // match with a chance of 1 in 10,000, which is why newPageName retries against existing
        // files.
        String timeStr = time + "";

        // 四位随机数
        String rands = "";
        Random rand = new Random();
        // Each digit is drawn separately from 0 to 9, so leading zeros are kept and the suffix is
        // always four characters long.
        for (int i = 0; i < 4; i++) {
            int r = rand.nextInt(10);
            rands += r + "";
        }

        return timeStr + rands;
    }

    /**
     * 载人原图
     */
    public static Bitmap loadBitmap(String s) {
        // Default options decode at full resolution; loadRotatedBitmap still applies the EXIF
        // rotation.
        BitmapFactory.Options options = new BitmapFactory.Options();
        return loadRotatedBitmap(s, options);
    }

    /**
     * 最短边超过 max 时按比例采样载入
     */
    public static Bitmap loadBitmapScaled(int max, String s) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels, and the same options
        // object is then reused for the real decode with inJustDecodeBounds cleared.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(s, options);
        int bm_size = Math.min(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        // inSampleSize is the integer ratio of the shorter side to max: a shorter side of 3000
        // with max 1000 asks for 3, while 1999 with max 1000 asks for 1, a full-size load.
        if (bm_size > max) {
            options.inSampleSize = bm_size / max;
        }
        return loadRotatedBitmap(s, options);
    }
    /*
     * 载入原图，最短边超过 2448 时缩小
     */
    public static Bitmap loadBitmapLimited(String s) {
        // Loads at full size first, then shrinks the image so its shorter side equals memLimit,
        // keeping the aspect ratio. With memLimit 2000, a 4000x3000 image gets scale 0.6667 and
        // ends at 2666x2000. The full-size bitmap has to fit in memory before it is scaled, and a
        // file that cannot be decoded gives null.
        int memLimit = CompressSettings.memLimit;
        Bitmap b = loadBitmap(s);
        if (b == null) {
            return null;
        }
        if (Math.min(b.getWidth(), b.getHeight()) > memLimit) {
            float scale = (float) memLimit / Math.min(b.getWidth(), b.getHeight());
            b = DocFileUtils.scaleBitmap(b, (int) (b.getWidth() * scale),
                    (int) (b.getHeight() * scale));
        }
        return b;
    }

    public static Bitmap loadRotatedBitmap(String s, BitmapFactory.Options options) {
        // Decodes with the given options, then rotates by the EXIF orientation. Only the 90, 180
        // and 270 tags cause a rotation, so mirrored orientations and unreadable EXIF leave the
        // bitmap as decoded, and a null decode comes back as null.
        Bitmap bitmap = BitmapFactory.decodeFile(s, options);
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(s);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (rotate != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // filter true smooths the rotated copy; when no turn is needed, the decoded bitmap is
            // returned as it is.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        } else {
            return bitmap;
        }


    }


    public static void saveBitmapWithQuality(Bitmap bit, String filename,
                                             int quality) {
        long t1 = System.currentTimeMillis();
        // Writes a JPEG at the given quality and logs the resulting size and the time taken;
        // failures inside saveJpeg are only printed.
        saveJpeg(bit, filename, quality);
        Logger.d("bitmap压缩结束,文件大小：" + AssetFileUtils.getFileSizeText(filename) + "\n文件路径：" + filename + "\n压缩时间：" + (System.currentTimeMillis() - t1) / 1000f);
    }
    /**
     * 以质量 100 保存 JPEG
     * @param bit
     * @param filename
     */
    public static void saveBitmapHighQuality(String filename, Bitmap bit) {
        saveJpeg(bit, filename, 100);
    }

    /**
     * 保存临时图
     * @param
     */
    public static void saveTempPic(String filename, Bitmap bit) {
        // getTempPath keeps filename's directory and swaps its marker for '_temp', so the copy is
        // written at quality 100 beside the page, not in the temp directory.
        String target_file = DocFileUtils.getTempPath(filename);
        saveBitmapHighQuality(target_file, bit);
        Logger.d("saveTempPic: " + target_file);
    }

    public static void saveJpeg(Bitmap bit, String filename, int quality) {
        ScanUtils.logInt("writeBitmap...", quality);
        // A null bitmap writes nothing. Otherwise the file is created or overwritten, and its
        // directory must exist; if it does not, FileNotFoundException is printed and nothing is
        // saved.
        if (bit == null) {
            return;
        }
        File file = new File(filename);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bit.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param bit
     * @param filename
     */
    public static void savePng(String filename, Bitmap bit) {
        // PNG is lossless, so the 100 passed to compress has no effect on the output; the same
        // null and missing-directory rules as in saveJpeg apply.
        if (bit == null) {
            return;
        }
        File file = new File(filename);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bit.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void saveToGallery(final Context context, final String filename) {
        final File fi = new File(filename);
        // Copies filename into DCIM/AiScanner with '.jpg' appended to its name, asks the media
        // scanner to index the copy, and also inserts a MediaStore row that points at it.
        String targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getPath() + File.separator + "AiScanner";
        File file0 = new File(targetDir);
        if (!file0.exists()) {
            file0.mkdirs();
        }


        // Because '.jpg' is always appended, the extension test below always gives image/jpeg.
        final String newName = targetDir + File.separator + fi.getName() + ".jpg";
        DocFileUtils.copyFile(filename, newName);

        // The connection goes into MediaScanHolder's static field, replacing any earlier one, and
        // newName is handed to the MediaScanClient.
        MediaScanHolder.connection = new MediaScannerConnection(context, new MediaScanClient(newName));
        MediaScanHolder.connection.connect();

        long time = System.currentTimeMillis();

        // The MediaStore insert runs only when the copy exists; an insert failure is swallowed and
        // the file stays on disk.
        if (ScanUtils.fileExists(newName)) {
            ContentValues values = new ContentValues();
            File file = new File(newName);
            if (time <= 0) {
                time = System.currentTimeMillis();
            }
            values.put(MediaStore.Images.Media.TITLE, file.getName());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.DATE_MODIFIED, time);
            values.put(MediaStore.Images.Media.DATE_ADDED, time);
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.SIZE, file.length());
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
            values.put(MediaStore.Images.Media.ORIENTATION, 0);
            String lowerCase = newName.toLowerCase();
            String mimeType = "image/jpeg";
            if (lowerCase.endsWith("jpg") || lowerCase.endsWith("jpeg")) {
                mimeType = "image/jpeg";
            } else if (lowerCase.endsWith("png")) {
                mimeType = "image/png";
            } else if (lowerCase.endsWith("gif")) {
                mimeType = "image/gif";
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            try {
                context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
            }
        }

    }

    // 列出该类目录的所有文件数
    public static int countFiles(File p) {
        // Counts files at every depth below p; directories are not counted, and a p that cannot be
        // listed gives 0. A folder holding a.json and sub/b.json gives 2.
        int c = 0;
        File[] subs = p.listFiles();
        if (subs == null) {
            return c;
        }
        for (File sub : subs) {
            if (sub.isDirectory()) {
                c += countFiles(sub);
            } else {
                c++;
            }
        }
        return c;
    }

    public static void saveCompressedBitmap(String filename, Bitmap bit) {
        long t1 = System.currentTimeMillis();
        // Uses CompressSettings.quality, so the output size follows the quality setting rather
        // than a fixed 100.
        saveJpeg(bit, filename, CompressSettings.quality);
        Logger.d("bitmap压缩结束:" + "压缩后文件大小：" + AssetFileUtils.getFileSizeText(filename) +
                filename + "\n压缩时间：" + (System.currentTimeMillis() - t1) / 1000f);
    }

    /**
     * 将文档及其图像移入回收站
     * @param p
     * @param newName
     */
    public static void recycleDocument(String p, String newName) {
        // Order matters. The document JSON is first copied to newName, then its page files, type-4
        // text images and PDF are moved into the recycle image folder, the sync helper is told by
        // id, and only then is the JSON at p deleted.
        DocFileUtils.copyFile(p, newName);
        String json_content =
                DocFileUtils.readTextFile(p);
        try {
            JSONObject j = new JSONObject(json_content);
            if (j.has("img")) {

                JSONArray images = j.getJSONArray("img");
                for (int k = 0; k < images.length(); k++) {
                    // For each page, both the base image and its _edit variant are moved under the
                    // same names, while the temp, crop and sj sidecars are deleted rather than
                    // recycled; passing a2 works because stripSuffixes reduces it to the base name
                    // first.
                    String a1 = DocFileUtils.getJsonImagePath(
                            images.getString(k));
                    String a2 = DocFileUtils.getJsonImagePath(
                            images.getString(k) + "_edit");
                    String a4 = getRecycleImagePath(
                            images.getString(k));
                    String a5 = getRecycleImagePath(
                            images.getString(k) + "_edit");
                    File fa = new File(a1);
                    File fb = new File(a2);
                    if( fa.exists() ) {
                        moveFile(a1, a4);
                        fa.delete();
                    }
                    if( fb.exists() ) {
                        moveFile(a2, a5);
                        fb.delete();
                    }

                    DocFileUtils.deleteTempFile(a2);
                    DocFileUtils.deleteCropFile(a2);
                    DocFileUtils.deleteSjFile(a2);
                }
            }
            String doc_id = "";
            if (j.has("id")) {
                doc_id = j.getString("id");
                // Trashing on the server uses the document's 'id' and the current user's token; a
                // document without an id is only moved locally.
                DocSyncHelper syncHelper = DocSyncHelper.SingletonHolder.instance;
                Application app = PubBaseApplication.instance;
                syncHelper.moveDocToTrash(doc_id, UserResultData.getToken());
            }
            if (j.has("text")) {
                // Only type 4 reads 'text' as an array of image names to move; for other types
                // 'text' is left alone.
                int type = j.getInt("type");
                if (type == 4) {
                    JSONArray images = j.getJSONArray("text");
                    for (int k = 0; k < images.length(); k++) {
                        String a1 = DocFileUtils.getJsonImagePath(
                                images.getString(k));
                        String a5 = getRecycleImagePath(
                                images.getString(k));
                        File f = new File(a1);
                        if( f.exists() ) {
                            moveFile(a1, a5);
                            f.delete();
                        }
                    }
                }

            }

            if (j.has("pdf")) {
                String a1 = DocFileUtils.getJsonImagePath(
                        j.getString("pdf"));
                String a5 = getRecycleImagePath(
                        j.getString("pdf"));
                File f = new File(a1);
                if( f.exists() ) {
                    moveFile(a1, a5);
                    f.delete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON at p is deleted even when parsing stopped partway, so a broken document still
        // leaves the list while its copy at newName remains.
        if( p != null ) {
            File f = new File(p);
            if (f.exists()) f.delete();
        }
    }

    /**
     * 删除文档关联的图像及 json 数据文件
     * @param p0
     */
    public static void deleteDocFiles(String p0){
        // Same walk as recycleDocument, but page images, their _edit variants, type-4 text images
        // and the PDF are deleted outright instead of moved, and the id is removed from the sync
        // list instead of trashed. The JSON file is deleted last, even after a parse failure.
        String json_content =
                DocFileUtils.readTextFile(p0);
        try {
            JSONObject j = new JSONObject(json_content);
            if (j.has("img")) {

                JSONArray images = j.getJSONArray("img");
                for (int k = 0; k < images.length(); k++) {
                    String a1 = DocFileUtils.getJsonImagePath(
                            images.getString(k));
                    String a2 = DocFileUtils.getJsonImagePath(
                            images.getString(k) + "_edit");
                    File fa = new File(a1);
                    File fb = new File(a2);
                    if( fa.exists() ) {
                        fa.delete();
                    }
                    if( fb.exists() ) {
                        fb.delete();
                    }
                }
            }
            String doc_id = "";


            if (j.has("text")) {
                int type = j.getInt("type");
                if (type == 4) {
                    JSONArray images = j.getJSONArray("text");
                    for (int k = 0; k < images.length(); k++) {
                        String a1 = DocFileUtils.getJsonImagePath(
                                images.getString(k));
                        File f = new File(a1);
                        if( f.exists() ) {
                            f.delete();
                        }
                    }
                }

            }

            if (j.has("pdf")) {
                String a1 = DocFileUtils.getJsonImagePath(
                        j.getString("pdf"));
                File f = new File(a1);
                if( f.exists() ) {
                    f.delete();
                }
            }

            if (j.has("id")) {
                doc_id = j.getString("id");
                DocSyncHelper.SingletonHolder.instance.removeDocFromList(doc_id);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 删除 json 数据文件
        File f0 = new File(p0);
        if( f0.exists() ) {
            f0.delete();
        }
    }

    public static void deleteFolderDocs(String p0) {
        // A plain file is handled as one document. For a folder, its entry is removed from the
        // cloud list by relative path and the list is pushed before any file is deleted; each
        // subfolder repeats this, so a tree of n folders pushes n times.
        File pb = new File(p0);
        if (!pb.exists()) {
            return;
        }
        if (!pb.isDirectory()) {
            DocFileUtils.deleteDocFiles(p0);
            return;
        }
        DocSyncHelper syncHelper = DocSyncHelper.SingletonHolder.instance;
        Application app = PubBaseApplication.instance;
        String token = UserResultData.getToken();
        // 从云同步列表中移除该文件夹
        String pathRe = DocBean.getPathRe(p0);
        CosSyncBean syncBean = syncHelper.syncBean;
        if (syncBean != null) {
            List<DocBean> docList = syncBean.docList;
            // Only the first entry whose filePath matches is removed; without a syncBean the
            // removal is skipped, but the push still runs.
            for (int i = 0; i < docList.size(); i++) {
                if (docList.get(i).filePath.equals(pathRe)) {
                    docList.remove(i);
                    break;
                }
            }
        }
        syncHelper.pushSyncData(token);


        File[] children = pb.listFiles();
        for (File c : children) {
            if (c.isDirectory()) {
                deleteFolderDocs(c.getPath());
            } else {
                DocFileUtils.deleteDocFiles(c.getPath());
            }
        }
        // The folder is removed last, after its contents; File.delete leaves it in place if
        // anything is still inside.
        pb.delete();

    }

    // 收集目录下所有文档的标签
    public static ArrayList<String> collectTags(String path) {
        // Gathers every distinct tag from documents under path, recursing into folders, in
        // first-seen order: documents tagged [work, home] and [home, tax] give [work, home, tax].
        // A file that is not valid JSON fails in the JSONObject constructor and is skipped by the
        // catch.
        ArrayList<String> tags = new ArrayList<>();
        File p = new File(path);
        File[] subs = p.listFiles();
        for (File sub : subs) {
            try {
                if (sub.isDirectory()) {
                    ArrayList<String> t = collectTags(sub.getPath());
                    for (String n : t) {
                        boolean found = false;
                        for (String o :tags) {
                            if (o.equals(n))
                                found = true;
                        }
                        if (!found) {
                            tags.add(n);
                        }
                    }
                } else {
                    String json_content = DocFileUtils.readTextFile(
                            sub.getPath());
                    JSONObject j = new JSONObject(json_content);
                    if (j.has("tag")) {
                        JSONArray t = j.getJSONArray("tag");
                        for (int k=0; k<t.length(); k++) {
                            String tag_name = t.getString(k);
                            boolean found = false;
                            for (String o : tags) {
                                if (o.equals(tag_name))
                                    found = true;
                            }
                            if (!found) {
                                tags.add(tag_name);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tags;
    }

    public static ArrayList<WrongQuestionBean> loadWrongQuestions() {
        // Returns null when the question folder cannot be listed; otherwise it builds one bean per
        // file, in listing order, from whatever WrongQuestionBean.toBean makes of each file's
        // text.
        String p = DocFileUtils.getQuestionDataPath("");
        File[] ff = (new File(p)).listFiles();
        if (ff == null) {
            return null;
        }
        ArrayList<WrongQuestionBean> questions = new ArrayList<>();
        for (File f : ff) {
            String json_c =
                    DocFileUtils.readTextFile(
                            f.getPath());
            WrongQuestionBean wrongQuestionBean = WrongQuestionBean.toBean(json_c);
            questions.add(wrongQuestionBean);
        }
        return questions;
    }
    //删除文件
    public static void deleteRecursive(String path) {
        // Deletes path and everything under it depth-first; a plain file or a missing path goes to
        // deleteFile, which ignores a missing file.
        File file = new File(path);
        if (!file.isDirectory()) {
            DocFileUtils.deleteFile(path);
            return;
        }
        File[] children = file.listFiles();
        for (File c : children) {
            if (c.isDirectory()) {
                deleteRecursive(c.getPath());
            } else {
                DocFileUtils.deleteFile(c.getPath());
            }
        }
        file.delete();
    }
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
    public static void deleteTempFile(String imagePath)
    {
        // Accepts any variant of the page path because stripSuffixes normalizes it:
        // deleteTempFile('p_edit') removes 'p_temp', and the crop, sj and edit deleters behave the
        // same way.
        String path = stripSuffixes(imagePath) + "_temp";
        File file = new File(path);

        if (file.exists()) {
            Logger.d("deleteTemp: " + path);
            file.delete();
        }
    }
    public static void deleteCropFile(String imagePath)
    {
        String path = stripSuffixes(imagePath) + "_crop";
        File file = new File(path);

        if (file.exists()) {
            Logger.d("deleteCrop: " + path);
            file.delete();
        }
    }

    public static void deleteSjFile(String imagePath)
    {
        String path = stripSuffixes(imagePath) + "_sj";
        File file = new File(path);

        if (file.exists()) {
            Logger.d("deleteSj: " + path);
            file.delete();
        }
    }
    public static void deleteEditFile(String imagePath)
    {
        String path = stripSuffixes(imagePath) + "_edit";
        File file = new File(path);

        if (file.exists()) {
            Logger.d("deleteEdit: " + path);
            file.delete();
        }
    }

    public static String parentPath(String p) {
        // ABC/DEF/GG.KK
        if( TextUtils.isEmpty(p) ){
            return "";
        }
        // The result keeps the trailing '/': 'ABC/DEF/GG.KK' gives 'ABC/DEF/', '/a/b' gives '/a/',
        // and a name without any '/' gives an empty string.
        String[] pa = p.split("/");
        String pp = "";
        for( int i=0; i<pa.length-1; i++ ){
            pp += pa[i]+ "/";
        }
        return pp;
    }

    public static void moveFile(String oldfname, String newfname){
        // copyFile reports nothing back, so the source is deleted only once the copy is whole.
        DocFileUtils.copyFile(oldfname, newfname);
        // The size check compares byte counts only; when a copy fails, newfname is missing or
        // shorter and the source stays where it was.
        if (new File(newfname).exists() && new File(newfname).length() == new File(oldfname).length()) {
            DocFileUtils.deleteFile(oldfname);
        }
    }

    /**
     * 列出目录下的文档和文件夹，文件夹排在前面
     *
     * @return
     */
    public static JSONArray listDocuments(Context context, String path) {
        // folderCount is a static on DocListActivity. It is reset to 1 here and raised once per
        // subfolder, so after the call it holds 1 plus the number of folders listed.
        DocListActivity.folderCount = 1;
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm");
        String cardBag = context.getString(R.string.cardBag);
        JSONArray a = new JSONArray();
        JSONArray b = new JSONArray();
        String p = PubDevice.getPath("jsonData/data");
        // An empty path lists the root data folder, and a folder that cannot be listed gives null
        // rather than an empty array.
        if (path.equals("")) {
            path = p;
        }
        DocFileUtils.getJsonImagePath("");
        File[] p0 = (new File(path)).listFiles();
        if (p0 == null) {
            return null;
        }
        // Folders go into a and documents into b, and b is appended to a at the end, so every
        // folder comes before every document, each group in listing order.
        for (File f :
                p0) {

            try {
                String n = f.getName();
                JSONObject j = new JSONObject();
                // Defaults are filled first so folder entries carry the same keys as documents; a
                // document's own JSON then overwrites them.
                j.put("img", "");
                j.put("path", f.getPath());
                j.put("title", n);
                j.put("type", 1);
                j.put("type_string", context.getString(R.string.camera_type_0));
                j.put("pdf", "");
                j.put("excel", "");
                j.put("word", "");
                // The folder named with zjz_name gets Long.MAX_VALUE as its edit date, which puts
                // it first in any newest-first ordering by date_edit.
                if (f.getName().equals(context.getString(R.string.zjz_name))) {
                    j.put("date_edit", Long.MAX_VALUE);
                } else {
                    j.put("date_edit", f.lastModified());
                }
                j.put("count", 0);

                j.put("is_folder", f.isDirectory() ? 1:0);
                if (f.isDirectory()) {
                    DocListActivity.folderCount++;
                }

                j.put("content", "");
                j.put("tag", new JSONArray());
                j.put("text", "text");

                j.put("selected",0);

                if (!f.isDirectory()) {
                    String p1 = f.getPath();
                    String json_content =
                            DocFileUtils.readTextFile(p1);
                    JSONObject jsonObjecList = new JSONObject(json_content);
                    JSONArray a1 = jsonObjecList.getJSONArray("img");

                    // The first page gives the thumbnail; an empty 'img' array throws here like
                    // any other JSON error.
                    String img = a1.getString(0);
                    j.put("count", a1.length());

                    long date_create = getDateCreate(jsonObjecList, f);

                    j.put("date_create", date_create);

                    Date date = new Date(date_create);
                    j.put("date", formatter.format(date));
                    j.put("img", DocFileUtils.getJsonImagePath(img));
                    j.put("type", jsonObjecList.getInt("type"));
                    j.put("type_string",
                            DocFileUtils.getTypeString(jsonObjecList.getInt("type"),
                                    context));
                    if (jsonObjecList.has("pdf")) {
                        j.put("pdf", jsonObjecList.getString("pdf"));
                    }
                    if (jsonObjecList.has("excel")) {
                        j.put("excel", jsonObjecList.getString("excel"));
                    }
                    if (jsonObjecList.has("word")) {
                        j.put("word", jsonObjecList.getString("word"));
                    }
                    if (jsonObjecList.has("text")) {
                        int type = jsonObjecList.getInt("type");
                        // For type 4, 'text' maps page names to recognized text, and content is
                        // the label with '%@' replaced by the number of pages whose text is
                        // non-empty: if two of three pages have text, '%@' becomes '2'.
                        if (type == 4) {
                            JSONObject j2 = jsonObjecList.getJSONObject("text");
                            int num_text = 0;
                            for (int k=0; k<a1.length(); k++) {
                                String key = a1.getString(k);
                                if( j2.has(key) ) {
                                    String v = j2.getString(key);

                                    if( !v.equals("") ) num_text ++;
                                }
                            }

                            String content_notify = context.getString(R.string.shibie_excel_string).replace("%@", "" + num_text);
                            j.put("content", content_notify);
                            j.put("text", j2);
                        } else {
                            // For other types, content is the first page's text, and 'text' keeps
                            // its placeholder string when the first page has none.
                            JSONObject j2 = jsonObjecList.getJSONObject("text");
                            if( j2.has(img) ) {
                                j.put("content", j2.getString(img));
                                j.put("text", j2);
                            }
                        }
                    }

                    if (jsonObjecList.has("tag")) {
                        j.put("tag", jsonObjecList.getJSONArray("tag"));
                    }
                    b.put(j);
                } else {

                    System.out.println("folder:" + n);
                    // 计算收藏夹数
                    if (cardBag.equals(f.getName())) {
                        // The cardBag folder counts files at every depth; any other folder counts
                        // its direct entries, files and subfolders alike.
                        j.put("count", countFiles(f));
                    } else {
                        j.put("count", f.list().length);
                    }
                    a.put(j);
                }
            } catch (JSONException e) {
                // A JSON error while reading a document shows a toast with code 103 and then
                // deletes that document's file, so it is removed from the disk, not just left out
                // of the list.
                ToastUtils.show(context , "103:"+e.getMessage());
                e.printStackTrace();
                f.delete();
            }
        }

        try {
            // Appending the documents after the folders gives the final order; an error here shows
            // code 102 and returns whatever was merged so far.
            for (int i = 0; i < b.length(); i++) {
                a.put(b.getJSONObject(i));
            }
        } catch (JSONException e) {
            ToastUtils.show(context , "102:"+e.getMessage());
        }
        return a;
    }

    public static long getDateCreate(JSONObject jo, File f) {
        // Prefers 'date_create', then 'time', then the file's last-modified time; a key that is
        // present but not a number falls through to the next choice.
        if (jo.has("date_create")) {
            try {
                return jo.getLong("date_create");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jo.has("time")) {
            try {
                return jo.getLong("time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return f.lastModified();
    }

    public static String readTextFile(String filename){
        // Reads the file line by line and ends every line with '\n', so a file without a final
        // newline gains one and '\r\n' endings become '\n'. An empty name or a directory gives '',
        // and a read error gives the text read up to that point.
        if( TextUtils.isEmpty(filename) ){
            return "";
        }
        String result = "";
        File file = new File(filename);
        try {
            if (file.isDirectory()) {
                return result;
            }
            InputStream inputStream = new FileInputStream(file);
            InputStreamReader in = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(in);
            String line = null;
            while ((line = reader.readLine()) != null){
                result += (line + "\n");
            }
            inputStream.close();
        } catch (Throwable e) {
            Logger.e(e.getMessage(), e);
        }

        return result;
    }
    /**
     * Get temp dir
     */
    public static String getTempImagePath(String subdir)
    {
        // ensureDataDirs empties this folder each time it runs, so files kept here last only until
        // the next such call.
        String path = PubDevice.getPath("jsonData/tempimage");
        if (!subdir.equals("")) {
            path += "/" + subdir;
        }
        return path;
    }


    public static void moveFileOrFolder(String oldName, String newName){
        // Copies first, then removes oldName with deleteRecursive; unlike moveFile, nothing checks
        // the copy before the delete.
        if( new File(oldName).isDirectory() ){
            copyFolder(oldName, newName);
        }else{
            copyFile(oldName, newName);
        }
        deleteRecursive(oldName);
    }

    /*
        htmlData/data 路径
     */
    public static String getHtmlDataPath(String subdir)
    {
        // The htmlData tree has the same data and image split as jsonData, and ensureDataDirs
        // creates both parts.
        String path = PubDevice.getPath("htmlData/data");
        if (!subdir.equals("")) {
            path += "/" + subdir;
        }
        return path;
    }

    public static void saveDocMerge(JSONObject jo, String path) {

        /**
         * json not exist
         */
        if (!ScanUtils.fileExists(path)) {
            DocFileUtils.writeDocData(path, jo.toString());
            return;
        }
        // For an existing file, the stored JSON is read and its pages are compared with jo's, but
        // what reaches path is still jo's text.
        String joc = DocFileUtils.readTextFile(path);
        try {
            JSONObject existed_obj = new JSONObject(joc);
            JSONArray existed_obj_img = existed_obj.getJSONArray("img");

            JSONArray jAs = jo.getJSONArray("img");
            JSONArray jA = new JSONArray();
            for (int i = 0; i < existed_obj_img.length(); i++) {
                String img = existed_obj_img.getString(i);
                boolean contains = false;
                for (int j = 0; j < jAs.length(); j++) {
                    if (jAs.getString(j).equals(img)) {
                        contains = true;
                        break;
                    }
                }
                if( !contains ){
                    String img_path = DocFileUtils.getJsonImagePath(img + "_edit");
                    File f = new File(img_path);
                    if( f.exists() ){
                        jA.put(img_path);
                    }else{
                        jA.put(img);
                    }

                    existed_obj.put("img", jA);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // jo is written whatever the comparison found, and a parse failure of the old file does
        // not block the write.
        DocFileUtils.writeDocData(path, jo.toString());
    }



    public static void saveDocWithDiff(JSONObject jo, String path) {
        /**
         * json not exist
         */
        if (!ScanUtils.fileExists(path)) {
            DocFileUtils.writeDocData(path, jo.toString());
            return;
        }
        // For an existing file, the old document's pages that jo no longer lists are collected,
        // each as its full _edit image path when that file exists, or else as its bare name.
        String joc = DocFileUtils.readTextFile(path);
        try {
            JSONObject existed_obj = new JSONObject(joc);
            JSONArray existed_obj_img = existed_obj.getJSONArray("img");

            JSONArray jAs = jo.getJSONArray("img");
            JSONArray jA = new JSONArray();
            // Old pages [a, b, c] against new [a, c] collect b, and the old JSON, with 'img' set
            // to [b], then goes to a timestamped recycle file.
            for (int i = 0; i < existed_obj_img.length(); i++) {
                String img = existed_obj_img.getString(i);
                boolean contains = false;
                for (int j = 0; j < jAs.length(); j++) {
                    if (jAs.getString(j).equals(img)) {
                        contains = true;
                        break;
                    }
                }
                if( !contains ){
                    String img_path = DocFileUtils.getJsonImagePath(img + "_edit");
                    File f = new File(img_path);
                    if( f.exists() ){
                        jA.put(img_path);
                    }else{
                        jA.put(img);
                    }

                    existed_obj.put("img", jA);
                }
            }


            /*
            删除的图像，写入回收站
             */
            if( existed_obj_img.length() != jAs.length() ){
                // The snapshot is saved whenever the page counts differ; when jo only adds pages,
                // nothing is collected and the snapshot keeps the old 'img' list.
                String recycle_path = getRecyclePathForName(path);
                DocFileUtils.writeDocData(recycle_path, existed_obj.toString());
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
        // jo always replaces the document, even after a parse failure of the old file.
        DocFileUtils.writeDocData(path, jo.toString());
    }

    /**
     * 回收站路径
     * @param path
     * @return
     */
    public static String getRecyclePathForName(String path) {
        //File name
        String name = DocFileUtils.lastSegment(path);
        // Uses the document's last path segment plus '_' and the current time in milliseconds, so
        // '.../Receipts' becomes recycleData/recycle/Receipts_<millis>, and saves made in
        // different milliseconds do not overwrite each other.
        return getRecycleDirPath(name + "_"+System.currentTimeMillis());
    }

    /**
     * 已登录时补全文档信息并在后台保存，返回序列化后的 json；
     * 未登录时原样返回
     */
    public static String handleData(Application app,
                                    String path, String data) {
        // Without a login, the text is returned unchanged and nothing runs in the background.
        Logger.d("handleData1:" + !UserResultData.isLogin());
        if( !UserResultData.isLogin() ){
            Logger.d("handleData1 msg: " + data);

            return data;
        }

        Logger.d("handleData2:" + !UserResultData.isLogin());

        Gson gson = new Gson();
        // Gson fills only fields that DocBean declares, so the returned text carries those fields
        // alone; keys in data with no matching field are left out of the result.
        DocBean docBean = gson.fromJson(data, DocBean.class);
        if( docBean != null ) {
            docBean.dateEdit = System.currentTimeMillis();
            // The title and both path fields are recomputed from path on every save, and dateEdit
            // is set to now.
            docBean.title = DocBean.getTitle(path);
            docBean.filePath = DocBean.getPathRe(path);
            docBean.path = DocBean.getPathRe(path);
            // A document without an id is treated as new and gets a user-linked id and a
            // dateCreate of now; time always mirrors dateCreate afterwards.
            if ( TextUtils.isEmpty(docBean.id) ) {
                docBean.id = DocBean.getIdWithUserId(app);
                docBean.dateCreate = System.currentTimeMillis();
            }
            docBean.time = docBean.dateCreate;



            // SaveDocTask gets the same docBean and is started before the result is serialized,
            // and this method does not wait for it to finish.
            SaveDocTask saveDocTask = new SaveDocTask(app, docBean, gson, path);
            saveDocTask.start();

            String result = gson.toJson(docBean);
            Logger.d("handleData: " + result);
            return result;
        }
        return data;
    }

    // New documents: the camera, the image picker and the merge of the document list

    /** A new page name whose image file does not exist yet. */
    public static String newPageName() {
        String name;
        // generateId can repeat within one second, so ids are drawn until no image file with that
        // name exists.
        do {
            name = generateId();
        } while (new File(getJsonImagePath(name)).exists());
        return name;
    }

    /** A new document's path, named after the time, in the folder the list shows ("doc_save_path") or else the root. */
    public static String newDocPath(Context context) {
        // doc_save_path in the cache names the folder. If a file already has the time-based title,
        // a space and a fresh id are appended once.
        String folder = (String) MainActivity.getCache(context).get("doc_save_path");
        String path = (folder != null ? folder : getJsonDataPath("")) + "/" + FileHelper.newDocTitle();
        return new File(path).exists() ? path + " " + generateId() : path;
    }

    /** Writes a new document of the given type, pages and page texts at path. */
    public static void writeNewDoc(String path, int type, JSONArray img, JSONObject text) throws JSONException {
        // The document gets type, img, text, an empty tag list and date_create in milliseconds,
        // then goes through writeDocData, so a logged-in save may rewrite it and start a
        // background save.
        writeDocData(path, new JSONObject().put("type", type).put("img", img).put("text", text)
                .put("tag", new JSONArray()).put("date_create", System.currentTimeMillis()).toString());
    }
}
