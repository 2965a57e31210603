/*
 * Runs on the UI thread once SaveImagesThread has finished. It shows the share dialog for the
 * saved paths, hides the loading indicator, and then clears isExporting so a new export can start.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

public final class SaveFinishRunnable implements Runnable {
   public final SaveImagesThread thread;

   public SaveFinishRunnable(SaveImagesThread thread) {
      this.thread = thread;
   }

   @Override
   public final void run() {
      this.thread.activity.showShareDialog(this.thread.savedPaths, false, thread.activity.folderName);
      this.thread.activity.hiddenLoading();
      this.thread.activity.isExporting = false;
   }
}
