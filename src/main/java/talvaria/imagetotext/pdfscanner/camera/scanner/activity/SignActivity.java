/*
 * Finds the page through the shared open state and gives `SignView` the page item with a mutable
 * copy of its bitmap. `tabPosition`, `penColor` and `updateTab` set how the view draws: pen
 * colour, width 10, and whether it is the pen. The colour button goes through the overridable
 * `colorObserver`. Save starts `SignSaveThread` with `SignResultHandler`, and `isSaving` stops a
 * second start.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.api.DocFileUtils;
import app.callbacks.ColorPickListener;
import app.callbacks.SignResultHandler;
import app.callbacks.SignSaveThread;
import app.callbacks.SignTabListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SignView;

import com.google.android.material.tabs.TabLayout;
import com.prilaria.cam.scanner.R;

import java.util.ArrayList;

import top.defaults.colorpicker.ColorPickerPopup;

/**
 * Signs page "current" (extra, default 0) of the document at map key "open_list_path": the pen
 * tab draws in the picked colour, the eraser tab wipes strokes. Save writes the signed page to its
 * _edit image with extra "is_from_edit", else to its _sj image, and answers RESULT_OK.
 */
public class SignActivity extends BaseActivity {
    public static int classTag;
    public SignView signView;
    /**
     * Tab 0 is the pen and tab 1 is the eraser, in the order they are added below.
     */
    public int tabPosition;
    /**
     * Set on the first save tap, so later taps return at once.
     */
    public boolean isSaving;
    private int penColor = Color.BLACK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A raw list; its entries are cast to String below.
        ArrayList images = BaseActivity.getImages((String) MainActivity.getOpenState(this).get("open_list_path"));
        // "current" must be a valid index into the page list.
        String page = (String) images.get(getIntent().getIntExtra("current", 0));
        signView = new SignView(this);
        // The copy is mutable so the view can draw strokes onto it.
        signView.setModel(new AnnotPageView.PageItem(page), DocFileUtils.loadBitmap(page).copy(Bitmap.Config.ARGB_8888, true));
        TabLayout tabs = new TabLayout(this);
        tabs.addTab(tabs.newTab().setText(R.string.annot_pen));
        tabs.addTab(tabs.newTab().setText(R.string.annot_eraser));
        tabs.addOnTabSelectedListener(new SignTabListener(this));
        Button color = new Button(this);
        color.setText(R.string.sign_color);
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerPopup.Builder builder = new ColorPickerPopup.Builder(SignActivity.this);
                // The picker opens on the colour now in use.
                builder.initialColor = penColor;
                // Goes through `colorObserver()`, so a subclass can change where the picked colour
                // goes.
                new ColorPickerPopup(builder).show(colorObserver());
            }
        });
        Button save = new Button(this);
        save.setText(R.string.sign_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSaving) return;
                isSaving = true;
                showLoading();
                new SignSaveThread(SignActivity.this, new SignResultHandler(SignActivity.this)).start();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs);
        root.addView(color);
        root.addView(save);
        // Zero height with weight 1 lets the signing area take all the space left below the
        // buttons.
        root.addView(signView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Applies the starting state: black pen, tab 0.
        updateTab();
    }

    protected ColorPickerPopup.ColorPickerObserver colorObserver() {
        return new ColorPickListener(this);
    }

    public boolean isEditMode() {
        return getIntent().getBooleanExtra("is_from_edit", false);
    }

    public void setPenColor(int color) {
        penColor = color;
        // Applies the new colour at once, not only after the next tab change.
        updateTab();
    }

    public void updateTab() {
        // The pen width is fixed at 10. The last argument is true only on the pen tab.
        signView.setPaint(penColor, 10, tabPosition == 0);
    }
}
