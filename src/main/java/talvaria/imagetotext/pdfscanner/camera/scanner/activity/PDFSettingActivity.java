/*
 * Builds a form in code with three buttons. The page size comes from a single-choice dialog that
 * `DialogChoiceListener` answers. The password comes from a two-field input dialog that
 * `PasswordConfirmListener` answers. The state lives in `selectedIndex` and `password`, and
 * `applySelection` and `applyPassword` redraw the two labels from them. `createPdf` reads both on
 * a worker thread, writes a temp PDF named by "pdf_name", and then shares it or shows a toast on
 * the UI thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.DocFileUtils;
import app.api.PdfBuilder;
import app.api.ToastUtils;
import app.callbacks.DialogChoiceListener;
import app.callbacks.PasswordConfirmListener;
import config.ImageFormatConfig;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.prilaria.cam.scanner.R;

import java.util.ArrayList;

/**
 * Settings of a PDF made from the images at extra "image_list", named by extra "pdf_name": the
 * page size, picked from a list, and a password, typed twice. "Create PDF" writes it and shares it.
 */
public class PDFSettingActivity extends BaseActivity {
    /** The sizes of R.array.pdf_page_sizes; the first (1 x 1) sizes each page to its image. */
    private static final Rectangle[] PAGE_SIZES = {new Rectangle(0, 0, 1, 1), PageSize.A4, PageSize.A3, PageSize.LETTER};
    /**
     * Indexes both `PAGE_SIZES` and the `pdf_page_sizes` strings, so the two must keep the same
     * order. It starts at 0.
     */
    public int selectedIndex;
    public AlertDialog choiceDialog;
    /**
     * The empty string means no password; `applyPassword` then shows the "none" label.
     */
    public String password = "";
    public String pdfPath;
    private TextView sizeView;
    private TextView passwordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Held as TextView, since only its text is changed later.
        sizeView = new Button(this);
        sizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog = new AlertDialog.Builder(PDFSettingActivity.this).setTitle(R.string.pdf_page_size)
                        .setSingleChoiceItems(R.array.pdf_page_sizes, selectedIndex, new DialogChoiceListener(PDFSettingActivity.this)).show();
            }
        });
        passwordView = new Button(this);
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInputMore dialog = new DialogInputMore(PDFSettingActivity.this);
                dialog.title = getString(R.string.pdf_password);
                // The password variation masks the typed characters in both fields.
                int type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                dialog.addInput(getString(R.string.pdf_password), "", type);
                dialog.addInput(getString(R.string.pdf_password_again), "", type);
                // The listener is given the dialog so it can read both inputs.
                dialog.listener = new PasswordConfirmListener(PDFSettingActivity.this, dialog);
                dialog.show();
            }
        });
        Button create = new Button(this);
        create.setText(R.string.pdf_create);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPdf();
            }
        });
        root.addView(sizeView);
        root.addView(passwordView);
        root.addView(create);
        setContentView(root);
        // Runs after the buttons exist, since both methods write into them.
        applySelection();
        applyPassword();
    }

    public final void applySelection() {
        // Example: with `selectedIndex` 2, the label reads the page-size title, ": ", and then
        // entry 2 of the array.
        sizeView.setText(getString(R.string.pdf_page_size) + ": " + getResources().getStringArray(R.array.pdf_page_sizes)[selectedIndex]);
    }

    public final void applyPassword() {
        passwordView.setText(getString(R.string.pdf_password) + ": " + getString(password.isEmpty() ? R.string.pdf_password_none : R.string.pdf_password_set));
    }

    /** Writes the PDF off the UI thread, then shares it, or says that it failed. */
    public final void createPdf() {
        // The image list is read on each tap, not kept from `onCreate`.
        final ArrayList<String> images = getIntent().getStringArrayListExtra("image_list");
        pdfPath = DocFileUtils.getTempFilePath(getIntent().getStringExtra("pdf_name") + ".pdf");
        showLoading();
        new Thread() {
            @Override
            public void run() {
                boolean made;
                try {
                    // Reads `selectedIndex` and `password` when the thread runs, so it uses the
                    // values set at the tap. When no password was set, the empty string is passed.
                    PdfBuilder.createPdf(PDFSettingActivity.this, pdfPath, PAGE_SIZES[selectedIndex], images, password, false, 0.0f, 0, "", ImageFormatConfig.imageSize);
                    made = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    made = false;
                }
                // Copies the result into a final local so the Runnable below can read it.
                final boolean done = made;
                // Hiding the loading view, sharing and the toast all touch views, so they run on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hiddenLoading();
                        if (done) {
                            shareSingleFile(pdfPath);
                        } else {
                            ToastUtils.showRes(R.string.pdf_create_failed, PDFSettingActivity.this);
                        }
                    }
                });
            }
        }.start();
    }
}
