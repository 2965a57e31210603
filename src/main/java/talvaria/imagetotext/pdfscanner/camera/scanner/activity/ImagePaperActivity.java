/*
 * onCreate parses the document file into folderJson and builds a pager whose page count and page
 * files both come from its "img" array; a document that does not parse closes the screen. Rotate
 * runs ImagePaperRotateThread with an ImagePaperHandler. Process sends every page path to
 * ScanTaskManager with an ImagePaperSelectListener, and results come back through onPaperResult,
 * which redraws the pager. Because getItemPosition always returns POSITION_NONE, each refresh
 * rebuilds every page view, so a newly written _edit file becomes visible.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.api.DocFileUtils;
import app.api.ScanTaskManager;
import app.callbacks.ImagePaperHandler;
import app.callbacks.ImagePaperRotateThread;
import app.callbacks.ImagePaperSelectListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;

import com.prilaria.cam.scanner.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pages of the document at map key "open_list_path" (the camera's pages are in the temp
 * folder): rotate the shown page, or process every page as an exam paper (daily free quota, then
 * VIP; a signed-in user).
 */
public class ImagePaperActivity extends BaseActivity {
    public JSONObject folderJson;
    public NormalViewPager viewPager;
    public String currentPath;
    public String rootPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPath = (String) MainActivity.getOpenState(this).get("open_list_path");
        // The temp folder path for the camera's pages; pagePath compares the open path against it
        // to choose where page files live.
        rootPath = DocFileUtils.getTempImagePath("camera_file");
        try {
            folderJson = new JSONObject(DocFileUtils.readTextFile(currentPath));
        } catch (JSONException e) {
            e.printStackTrace();
            // Without a parsed document the pager has nothing to count, so the activity finishes
            // and returns before any view is built.
            finish();
            return;
        }
        Button rotate = new Button(this);
        rotate.setText(R.string.paper_rotate);
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                new ImagePaperRotateThread(ImagePaperActivity.this, new ImagePaperHandler(ImagePaperActivity.this)).start();
            }
        });
        Button process = new Button(this);
        process.setText(R.string.paper_process);
        process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process();
            }
        });
        viewPager = new NormalViewPager(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count is read live from folderJson, so changes to its "img" array show after
                // the next notifyDataSetChanged.
                return folderJson.optJSONArray("img").length();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, which is
                // how refreshPager reloads edited images.
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = new ImageView(ImagePaperActivity.this);
                String path = pagePath(position);
                // An _edit file next to the page is shown instead of the original; either is
                // loaded through loadBitmapScaled with 1200.
                page.setImageBitmap(DocFileUtils.loadBitmapScaled(1200, new File(path + "_edit").exists() ? path + "_edit" : path));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(rotate);
        root.addView(process);
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    public final String pagePath(int position) {
        // optString gives an empty name for an index past the array's end.
        String name = folderJson.optJSONArray("img").optString(position);
        // When the open path is the camera temp folder, names resolve in the temp image area,
        // otherwise in the document image area: the name page1 becomes getTempImagePath("page1")
        // for camera pages.
        return currentPath.equals(rootPath) ? DocFileUtils.getTempImagePath(name) : DocFileUtils.getJsonImagePath(name);
    }

    public final void process() {
        // Both checks must pass. openLogin is only called once the VIP check succeeds, and a
        // failure of either returns before usage is recorded.
        if (!checkShijuanVip() || !openLogin()) {
            return;
        }
        // Recorded before the job is queued, so it counts even if processing later fails.
        recordTypeUsage("shijuan");
        showLoading();
        ArrayList<String> pages = new ArrayList<>();
        // Page paths are collected in "img" order, one per index, through the same pagePath rule
        // the pager uses.
        for (int i = 0; i < folderJson.optJSONArray("img").length(); i++) {
            pages.add(pagePath(i));
        }
        // All pages go as one batch with the flag true; the listener is created with index 0.
        ScanTaskManager.INSTANCE.process(pages, true, new ImagePaperSelectListener(this, 0));
    }

    /** A processed page's base path (from the worker thread). */
    public void onPaperResult(String basePath) {
        // Hiding loading and refreshing the pager are posted to the UI thread, because this method
        // is called from the worker.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenLoading();
                refreshPager();
            }
        });
    }

    public void refreshPager() {
        viewPager.getAdapter().notifyDataSetChanged();
    }
}
