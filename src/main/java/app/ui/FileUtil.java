/*
 * Static file helpers used by the app. They build paths under the device's jsonData folders,
 * decode photos upright using their EXIF orientation, and save bitmaps as JPEG. They also read and
 * write text files and make time-based random IDs. I/O errors are caught and logged inside each
 * method instead of being thrown.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import app.callbacks.StringUtils;
import logging.Logger;

import com.obmeren.publicklib.model.PubDevice;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public final class FileUtil {

    public static String getJsonDataPath(String fileName) {
        String ret = PubDevice.getPath("jsonData/data");
        // An empty name returns the folder path itself; "a.json" gives the folder path plus
        // "/a.json". A null name throws.
        if (!fileName.equals("")) ret = StringUtils.join(ret, "/", fileName);
        return ret;
    }

    public static Bitmap decodeRotatedBitmap(String absFilePath, BitmapFactory.Options options) {
        // Decoding comes before the EXIF read; if decoding fails, bmp is null and is returned as
        // null without any rotation.
        Bitmap bmp = BitmapFactory.decodeFile(absFilePath, options);

        int rotateDegree = 0;
        // Only the three plain rotation tags are mapped. Any other orientation, including mirrored
        // ones, or an unreadable EXIF block leaves the bitmap as decoded.
        try {
            ExifInterface exif = new ExifInterface(absFilePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotateDegree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotateDegree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotateDegree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (rotateDegree != 0 && bmp != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateDegree);
            // Builds a new, filtered bitmap; for 90 or 270 degrees the width and height swap, e.g.
            // 4000x3000 becomes 3000x4000.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix,
                    true);
        }
        return bmp;
    }

    public static String getImageDataPath(String fileName) {
        String ret = PubDevice.getPath("jsonData/image");
        if (!fileName.equals("")) ret = StringUtils.join(ret, "/", fileName);
        return ret;
    }

    public static String generateRandomId() {
        // Seconds since the epoch followed by four random digits, e.g. 1000000000 then 0, 4, 7, 2
        // gives 10000000000472. IDs from the same second differ only in those 10,000 possible
        // suffixes.
        String timeId = System.currentTimeMillis() / 1000 + "";
        Random r = new Random();
        for (int i = 0; i < 4; i++) {
            timeId = StringUtils.newBuilder(timeId).append(r.nextInt(10)).toString();
        }
        return timeId;
    }

    /**
     * 保存位图为物理文件
     *
     * @param bitmap   位图对象
     * @param savePath 保存路径
     */
    public static void saveBitmap(Bitmap bitmap, String savePath) {
        Logger.log("writeBitmap...100");
        // A null bitmap returns before the file is opened, so any existing file at savePath is
        // left untouched.
        if (bitmap == null) {
            return;
        }
        File file = new File(savePath);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            // Quality 100 is the highest JPEG quality; try-with-resources closes the stream after
            // the explicit flush.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 读取某个文件文本
     */
    public static String readFileText(String fileName) {
        // A null or empty path returns an empty string, and so does a directory.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String res = "";
        File file = new File(fileName);
        if (!file.isDirectory()) {
            try (InputStream in = new FileInputStream(file)) {
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String tempString;
                while ((tempString = reader.readLine()) != null) {
                    // readLine strips line endings, so each line gets "\n" back. This turns CRLF
                    // into LF and adds a final newline. If reading fails partway, the lines read
                    // so far are returned.
                    res += tempString + "\n";
                }
            } catch (Throwable e) {
                Logger.error(e.getMessage(), e);
            }
        }
        return res;
    }

    public static void writeFileText(String filePath, String data) {
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // Truncates and overwrites the file; getBytes uses the default charset, the same one
            // the reader in readFileText uses.
            out.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
