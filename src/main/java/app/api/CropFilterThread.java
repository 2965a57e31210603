/*
 * Runs a batch of scan pages on a background thread: each page may be auto-cropped, then filtered
 * and colour-adjusted, and saved beside its source as "_edit". The shared ScanProgress counts
 * finished pages. When the count reaches the total, it copies the page images from temp paths into
 * the document's paths and saves the document JSON. After each page it drops the page from
 * TaskCache and posts an ImageSavedEvent.
 */
package app.api;

import android.graphics.Bitmap;
import android.graphics.Point;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

import com.auto.crop.SmartCropper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.StringUtils;
import config.ImageFormatConfig;
import events.ImageSavedEvent;
import logging.Logger;

/** 裁剪和滤镜线程类 */
public final class CropFilterThread extends Thread {
	/**
	 * Shared counter object; done is raised once per page and compared with total to detect the
	 * last page.
	 */
	public final ScanProgress progress;
    public final List tasks;
    /**
     * Path of the document JSON whose "img" array lists the page names to copy when the batch
     * ends.
     */
    public final String jsonPath;

    public CropFilterThread(ScanProgress progress, ArrayList tasks, String jsonPath) {
        this.progress = progress;
        this.tasks = tasks;
        this.jsonPath = jsonPath;
    }

    @Override
    public final void run() {
        Iterator it = this.tasks.iterator();
        while (it.hasNext()) {
            TaskBean taskBean = (TaskBean) it.next();
            // Counted before the work, so the completion check below fires on the iteration for
            // the last page, even if its bitmap fails to load.
            this.progress.done++;
            // Suffixes are stripped so the "_crop" and "_edit" files are named from the same base,
            // e.g. "a" gives "a_crop" and "a_edit".
            String basePath = DocFileUtils.stripSuffixes(taskBean.filePath);
            String cropPath = StringUtils.withSuffix(basePath, "_crop");
            String editPath = StringUtils.withSuffix(basePath, "_edit");
            Logger.log("cropPath : " + cropPath);
            Logger.log("savePath : " + editPath);
            if (taskBean.isCrop) {
                Bitmap original = DocFileUtils.loadBitmap(basePath);
                if (original != null) {
                    // The loops below put the detected corners in the order top-left, top-right,
                    // bottom-right, bottom-left (y grows downward). They pick the two smallest-x
                    // points as the left pair, the one with the smaller y being the top, then
                    // order the other two by y. E.g. (10,10),(100,12),(95,200),(8,190): left pair
                    // (8,190),(10,10), so top-left (10,10), bottom-left (8,190), top-right
                    // (100,12), bottom-right (95,200).
                    Point[] scan = SmartCropper.scan(original);
                    Point point = scan[0];
                    for (Point point2 : scan) {
                        if (point2.x < point.x) {
                            point = point2;
                        }
                    }
                    // Starts from a corner other than the leftmost so the second-leftmost search
                    // cannot return the same point.
                    Point point3 = scan[0] == point ? scan[1] : scan[0];
                    for (Point point4 : scan) {
                        if (point4.x < point3.x && point4 != point) {
                            point3 = point4;
                        }
                    }
                    if (point3.y < point.y) {
                        Point point5 = point3;
                        point3 = point;
                        point = point5;
                    }
                    Point point6 = null;
                    Point point7 = null;
                    for (Point point8 : scan) {
                        if (point8 != point3 && point8 != point) {
                            if (point6 == null) {
                                point6 = point8;
                            } else {
                                point7 = point8;
                            }
                        }
                    }
                    // After this swap point7 holds the smaller y (top-right) and point6 the larger
                    // (bottom-right).
                    if (point7.y >= point6.y) {
                        Point point9 = point6;
                        point6 = point7;
                        point7 = point9;
                    }
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(point);
                    arrayList.add(point7);
                    arrayList.add(point6);
                    arrayList.add(point3);
                    Bitmap crop = SmartCropper.crop(original, (Point[]) arrayList.toArray(new Point[arrayList.size()]));
                    DocFileUtils.saveBitmapHighQuality(cropPath, crop);
                    original.recycle();
                    crop.recycle();
                }
            }
            // Prefers the cropped image; when cropping was off or produced no file, it falls back
            // to the uncropped source.
            Bitmap bitmap = DocFileUtils.loadBitmap(cropPath);
            if (bitmap == null) {
                Logger.log("bitmapOri null: ");
                bitmap = DocFileUtils.loadBitmap(basePath);
            }
            // Neither image loads (e.g. the file was removed): this page has nothing to filter
            // or save, and the batch goes on.
            if (bitmap != null) {
                // Modes 1–7 select a filter, and mode 7 chains an enhancement with a 1.2 contrast
                // pass; any other value leaves the image unfiltered.
                switch (taskBean.filterMode) {
                    case 1:
                        bitmap = SmartCropper.zengqiangV2(bitmap);
                        break;
                    case 2:
                        bitmap = SmartCropper.heibai(bitmap);
                        break;
                    case 3:
                        bitmap = SmartCropper.zengqiangV2Color(bitmap);
                        break;
                    case 4:
                        bitmap = SmartCropper.shengmo(bitmap);
                        break;
                    case 5:
                        bitmap = SmartCropper.zengliang(bitmap);
                        break;
                    case 6:
                        bitmap = SmartCropper.huidu(bitmap);
                        break;
                    case 7:
                        bitmap = SmartCropper.tiaoseban(SmartCropper.zengqiangV2(bitmap), 1.2f, 0.0f, 0.0f);
                        break;
                }
                // Skipped when all three sliders are zero. Contrast is sent as duibidu + 1, so a
                // zero slider means factor 1.0.
                if (!(taskBean.liangdu == 0.0f && taskBean.duibidu == 0.0f && taskBean.baohedu == 0.0f)) {
                    bitmap = SmartCropper.tiaoseban(bitmap, taskBean.duibidu + 1.0f, taskBean.liangdu, taskBean.baohedu);
                }
                bitmap.setHasAlpha(false);
                DocFileUtils.saveBitmapWithQuality(bitmap, editPath, ImageFormatConfig.saveQuality);
            }
            try {
                // Only the page that brings done up to total finalises the document: originals and
                // "_edit" images move from temp to document paths, and the whole task cache is
                // cleared.
                if (this.progress.done == this.progress.total) {
                    JSONObject jSONObject = new JSONObject(DocFileUtils.readTextFile(this.jsonPath));
                    JSONArray jSONArray = jSONObject.getJSONArray("img");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        String string = jSONArray.getString(i);
                        DocFileUtils.copyFile(DocFileUtils.getTempImagePath(string), DocFileUtils.getJsonImagePath(string));
                        DocFileUtils.copyFile(DocFileUtils.getTempImagePath(string + "_edit"), DocFileUtils.getJsonImagePath(string + "_edit"));
                    }
                    DocFileUtils.saveDocWithDiff(jSONObject, this.jsonPath);
                    TaskCache.INSTANCE.tasks.clear();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // If the sleep is interrupted, the cache removal, the event and the bitmap recycle
                // for this page are all skipped.
                Thread.sleep(100);
                TaskCache taskCache = TaskCache.INSTANCE;
                ArrayList list = taskCache.tasks;
                // Looked up by the stripped base path; the event, by contrast, carries the
                // unstripped filePath.
                TaskTypeBean findTaskFromCache = taskCache.find(basePath);
                if (findTaskFromCache != null) {
                    list.remove(findTaskFromCache);
                }
                EventHelper.post(new ImageSavedEvent(taskBean.filePath));
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
    }
}
