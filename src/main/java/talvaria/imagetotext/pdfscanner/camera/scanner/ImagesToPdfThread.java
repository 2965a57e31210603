package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.api.DocFileUtils;
import app.api.FileHelper;
import app.api.PdfBuilder;
import logging.Logger;
import config.ImageFormatConfig;

import android.os.Handler;
import android.os.Message;

import com.itextpdf.text.Rectangle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one PDF per image, zips all of them, and posts the zip path to the handler.
 */
public final class ImagesToPdfThread extends Thread {

    public final List images;

    public final Handler handler;

    public final BaseActivity activity;

    public ImagesToPdfThread(BaseActivity baseActivity, ArrayList arrayList, PdfResultHandler pdfResultHandler) {
        this.activity = baseActivity;
        this.images = arrayList;
        this.handler = pdfResultHandler;
    }

    @Override
    public final void run() {
        List list;
        try {
            list = this.images;
            ArrayList pdfPaths = new ArrayList();
            // An empty list still calls zipFiles, with no entries.
            for (int i = 0; i < list.size(); i++) {
                String imagePath = (String) list.get(i);
                // Prefer the edited image, then the cropped one, over the original
                if (new File(imagePath + "_edit").exists()) {
                    imagePath = imagePath + "_edit";
                } else {
                    String scannerDir = DocFileUtils.scannerDir;
                    if (new File(imagePath + "_crop").exists()) {
                        imagePath = imagePath + "_crop";
                    }
                }
                ArrayList singleImage = new ArrayList();
                singleImage.add(imagePath);
                String tempFilePath = DocFileUtils.getTempFilePath(FileHelper.newFileName());
                // Keeps the temp file's directory, including the trailing slash: "/a/tmp/x" gives
                // "/a/tmp/". With no slash, the prefix is empty.
                String substring = tempFilePath.substring(0, tempFilePath.lastIndexOf("/") + 1);
                String baseName = DocFileUtils.getBaseName(imagePath);
                // An image with the base name of one before it gets its index too, so that no PDF
                // overwrites another.
                String pdfPath = substring + baseName + ".pdf";
                if (pdfPaths.contains(pdfPath)) {
                    pdfPath = substring + baseName + "_" + i + ".pdf";
                }
                PdfBuilder.createPdf(this.activity, pdfPath, new Rectangle((float) 0, (float) 0, (float) 1, (float) 1), singleImage, null, false, 0.0f, 0, "", ImageFormatConfig.DEFAULT_FORMAT);
                pdfPaths.add(pdfPath);
            }
            String zipPath = DocFileUtils.getZipPath(FileHelper.newBaseName() + ".zip");
            // A failed zip is sent as no path, as a failed PDF is
            if (!FileHelper.zipFiles(pdfPaths, zipPath, false)) {
                zipPath = null;
            }
            Logger.log("createPdfPer : " + pdfPaths.toString());
            Message message = new Message();
            message.obj = zipPath;
            this.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            // No path: PdfResultHandler tells the user the PDF could not be made
            this.handler.sendEmptyMessage(1);
        }
    }
}
