/*
 * Renders each page of the PDF at "pdf_path" with PdfRenderer into a bitmap of the page's point
 * size. It stacks the bitmaps under a "more" button inside a ScrollView. While rendering it
 * records the first page's size in the static `firstPageSize`, which the next PDF opened
 * overwrites. The button opens a popup of the `pdf_reader_options` strings at its own centre, and
 * `PdfSaveSelectListener` handles the choice for this activity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.callbacks.PdfSaveSelectListener;
import app.api.DocFileUtils;
import popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.itextpdf.text.Rectangle;
import com.prilaria.cam.scanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the PDF at extra "pdf_path" (named by extra "pdf_name", else by its file name): its pages
 * one under the other, and a menu whose first option saves it under its name and shares it.
 */
public class PDFReaderActivity extends BaseActivity {
    /** The size of the first page of the PDF last opened, in points. */
    public static Rectangle firstPageSize;
    public String pdfPath;
    public String fileName;
    public boolean isSaving;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdfPath = getIntent().getStringExtra("pdf_path");
        fileName = getIntent().getStringExtra("pdf_name");
        if (fileName == null) {
            // Example: "scan.pdf" gives "scan". The regex is case sensitive, so "scan.PDF" keeps
            // its extension.
            fileName = new File(pdfPath).getName().replaceAll("\\.pdf$", "");
        }
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        Button more = new Button(this);
        more.setText(R.string.pdf_reader_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is placed at the centre of the tapped button.
                Point pt = DocFileUtils.getViewCenter(v);
                ListPopupDialog dialog = new ListPopupDialog(PDFReaderActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.pdf_reader_options))), -1, pt.x, pt.y);
                dialog.selectListener = new PdfSaveSelectListener(PDFReaderActivity.this);
                dialog.show();
            }
        });
        pages.addView(more);
        // try-with-resources closes the renderer and then the descriptor. A missing or unreadable
        // file is only printed, and the pages rendered so far stay on screen.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next `openPage`.
                PdfRenderer.Page page = renderer.openPage(i);
                if (i == 0) {
                    // The page width and height are in points. Example: an A4 page gives 595 x
                    // 842.
                    firstPageSize = new Rectangle(page.getWidth(), page.getHeight());
                }
                // One pixel per point, so an A4 page becomes a 595 x 842 bitmap.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                // `render` paints only the page content, so the white fill gives the page its
                // background.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView view = new ImageView(this);
                view.setAdjustViewBounds(true);
                view.setImageBitmap(bitmap);
                pages.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
    }
}
