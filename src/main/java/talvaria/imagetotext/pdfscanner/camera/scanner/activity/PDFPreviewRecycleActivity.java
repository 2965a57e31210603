package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import java.util.ArrayList;

/** Preview of a PDF to be made: its name, then its pages ("image_list") one under the other. */
public class PDFPreviewRecycleActivity extends BaseActivity {
    /** The extra that holds the title. */
    public String titleExtra = "pdf_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPages(getIntent().getStringExtra(titleExtra));
    }

    public final void showPages(String title) {
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        pages.addView(titleView);
        ArrayList<String> images = getIntent().getStringArrayListExtra("image_list");
        if (images != null) {
            for (String path : images) {
                ImageView page = new ImageView(this);
                page.setAdjustViewBounds(true);
                page.setImageBitmap(BitmapFactory.decodeFile(path));
                pages.addView(page);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
    }
}
