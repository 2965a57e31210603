/*
 * Builds its whole UI in code. `open` picks the page paths, and `showPages` stacks a title, one
 * button per label and the page images inside a ScrollView. Both buttons lead to `onAction`: the
 * save label goes to `savePdf`, and every other label shares. Sharing happens at once with VIP, or
 * without VIP after the offer, when cancelling it shares with a watermark. Both paths write the
 * PDF on a separate thread from the shared `images` list and report the path to a handler.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.DocFileUtils;
import app.api.FileHelper;
import app.api.PdfBuilder;
import config.ImageFormatConfig;

import com.obmeren.publicklib.model.VipDialog;
import com.prilaria.cam.scanner.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.LoadingResultHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PdfResultHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.PdfSaveThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Preview of a PDF to be made: its name ("pdf_name"), its pages ("image_list", else the open
 * document's) one under the other, and buttons to make the PDF and share it, or save it to the PDF
 * folder (VIP, as the share sheet's save). Without VIP the shared PDF carries a watermark, after
 * the offer to remove it.
 */
public class PDFPreviewRecycleActivity extends BaseActivity {
    /**
     * Read by the worker threads of `sharePdf` and `savePdf`, so it must not be replaced while one
     * of them runs.
     */
    public ArrayList<String> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open();
    }

    public void open() {
        // This is null when the caller did not pass the extra.
        images = getIntent().getStringArrayListExtra("image_list");
        if (images == null) {
            // From the page list: the pages of the open document, as the list shows them.
            images = getImages((String) MainActivity.getCache(this).get("open_list_path"));
        }
        // The labels are string resource ids, which `showPages` also uses as the button ids.
        showPages(getIntent().getStringExtra("pdf_name"), images, R.string.preview_share, R.string.share_save_pdf);
    }

    /** The title, one button per label (its id is the label), then the pages one under the other. */
    public final void showPages(String title, List<String> pages, int... labels) {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        content.addView(titleView);
        for (final int label : labels) {
            Button button = new Button(this);
            // The label doubles as the view id, and `onAction` gets the same value to dispatch on.
            button.setId(label);
            button.setText(label);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction(label);
                }
            });
            content.addView(button);
        }
        for (String path : pages) {
            ImageView page = new ImageView(this);
            page.setAdjustViewBounds(true);
            // `decodeFile` returns null for a file it cannot decode, which leaves that page view
            // empty.
            page.setImageBitmap(BitmapFactory.decodeFile(path));
            content.addView(page);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        // Each call replaces the whole content view with a new scroll view.
        setContentView(scroll);
    }

    public void onAction(int label) {
        // Only the save label saves; every other label takes the share path.
        if (label == R.string.share_save_pdf) {
            savePdf();
        } else if (hasVipAccess()) {
            sharePdf("");
        } else {
            showSavePdfDialog("VIP_FROM_PDF_PREVIEW", new VipDialog.DialogCheckDoneListner() {
                @Override
                public void onDone() {
                }

                @Override
                public void onCancle() {
                    // When the offer is cancelled, the shared PDF is made with the app name as its
                    // watermark text.
                    sharePdf(getString(R.string.app_name));
                }
            });
        }
    }

    public final void sharePdf(final String watermark) {
        // A temp file named by the current time.
        final String pdfPath = DocFileUtils.getTempFilePath(FileHelper.getTimeName() + ".pdf");
        final PdfResultHandler handler = new PdfResultHandler(this);
        showLoading();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses the same 1 x 1 rectangle as the first of `PDFSettingActivity`'s page
                    // sizes, with null where that screen passes the password.
                    PdfBuilder.createPdf(PDFPreviewRecycleActivity.this, pdfPath, new com.itextpdf.text.Rectangle(0.0F, 0.0F, 1.0F, 1.0F), images, null, false, 0.0F, 0, watermark, ImageFormatConfig.DEFAULT);
                } catch (Exception e) {
                    // The failure is only printed. The message below is still sent, so the handler
                    // always receives the path.
                    e.printStackTrace();
                }
                // The path travels in `Message.obj` to `PdfResultHandler`, which runs on the
                // thread that created it.
                Message message = new Message();
                message.obj = pdfPath;
                handler.sendMessage(message);
            }
        }.start();
    }

    public final void savePdf() {
        // `pending` stops a second save while one is running. A failed `checkVip` also returns
        // with nothing written.
        if (!checkVip() || pending) {
            return;
        }
        // Creates the PDF folder when it is missing; an existing folder is left as it is.
        new File(FileHelper.getPdfDir()).mkdirs();
        String pdfPath = FileHelper.getPdfDir() + File.separator + FileHelper.getTimeStamp() + ".pdf";
        // Set before the thread starts, so a second tap returns at the check above.
        pending = true;
        showLoading();
        new PdfSaveThread(this, pdfPath, images, new LoadingResultHandler(this, pdfPath)).start();
    }
}
