/*
 * Off the UI thread, renders each page of the scroll view and saves it as baseName_N.jpg, with N
 * counting from 1. A page whose bitmap is null is skipped, but its number is still used. When all
 * pages are done, it posts SaveFinishRunnable so the UI work happens on the main thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;

import app.api.DocFileUtils;

import java.util.ArrayList;

public final class SaveImagesThread extends Thread {
   public final ImagePintuActivity activity;
   public final String baseName;
   public final ArrayList savedPaths;

   public SaveImagesThread(ImagePintuActivity activity, String baseName, ArrayList savedPaths) {
      this.activity = activity;
      this.baseName = baseName;
      this.savedPaths = savedPaths;
   }

   @Override
   public final void run() {
      for(int i = 0; i < this.activity.scrollView.getTotalPage(); ++i) {
         Bitmap bitmap = this.activity.scrollView.getPageBitmap(i);
         if (bitmap != null) {
            String path = DocFileUtils.getExportPath(this.baseName + "_" + (i + 1) + ".jpg");
            DocFileUtils.saveBitmapHighQuality(path, bitmap);
            this.savedPaths.add(path);
         }
      }

      // This is posted only after the loop ends, so savedPaths is complete when the UI thread
      // reads it.
      this.activity.runOnUiThread(new SaveFinishRunnable(this));
   }
}
