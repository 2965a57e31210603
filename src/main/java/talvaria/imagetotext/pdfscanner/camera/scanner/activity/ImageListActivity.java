/*
 * onCreate takes one-shot keys out of MainActivity's shared map, reads the document JSON, and
 * shows each page's newest image file in the pager. Filter choices and crop results are written to
 * files named after the page (_crop, _edit), so every redraw goes back through pagePath and
 * showPages rather than a held bitmap. Filtering runs on a worker thread and records the choice
 * with DocFileUtils.setFilter. Cropping is passed on through the shared map key image_clip_list,
 * and onActivityResult refreshes the pager when the crop or annotate screen returns.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.api.DocFileUtils;
import app.callbacks.ImageListHandler;
import app.callbacks.ImageListOpenRunnable;
import app.callbacks.OpenClipActivityListener;
import app.callbacks.RenameInputCallback;
import app.callbacks.ScrollToItemHandler;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.prilaria.cam.scanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.HackyViewPager;

/**
 * Page viewer of the document at map key "open_list_path", from the 1-based page at
 * "open_list_current2": the pages in a pager, a filter strip, crop (ImageClipOneActivity, for
 * result 111), rename, share and annotate (ImageAnnotActivity2). With "useto_all" (default true)
 * crop and filters work on every page, else on the page shown. Map key "image_list_auto_back"
 * = "1" goes back as soon as a crop is done.
 */
public class ImageListActivity extends BaseActivity implements View.OnClickListener {
    public static int classTag;
    /**
     * 112 sits beside 111, the crop request code checked in onActivityResult.
     */
    private static final int REQUEST_ANNOT = 112;

    /** A page's new image, put in place by ImagePathUpdater. */
    public static class PathItem {
        public String path;
    }

    public HackyViewPager imagePager;
    public HorizontalScrollView filterScrollView;
    public LinearLayout filterItemLayout;
    public View selectedFilterItem;
    public JSONObject folderJson;
    /** Nothing offers a step after this screen yet, so Done keeps its label. */
    public boolean hasNextStep;
    public String listPath;
    /**
     * Starts equal to listPath; imageBase compares it with rootPath to choose the temp or the
     * document image folder.
     */
    public String currentPath;
    /** The camera's unsaved document: opening it goes on to the screen its type asks for. */
    public String rootPath;
    public boolean useToAll;
    public boolean autoBack;
    public ScrollToItemHandler scrollHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        useToAll = getIntent().getBooleanExtra("useto_all", true);
        // remove makes both keys one-shot: a later opening of this screen without them set gets no
        // auto back and the first page.
        autoBack = "1".equals(MainActivity.getDataMap(this).remove("image_list_auto_back"));
        Object page = MainActivity.getDataMap(this).remove("open_list_current2");
        rootPath = DocFileUtils.getTempImagePath("camera_file");
        listPath = (String) MainActivity.getDataMap(this).get("open_list_path");
        currentPath = listPath;
        scrollHandler = new ScrollToItemHandler(this);
        imagePager = findViewById(R.id.mo);
        filterScrollView = findViewById(R.id.image_list_filters);
        filterItemLayout = findViewById(R.id.image_list_filter_items);
        for (int id : new int[]{R.id.btn_back, R.id.btn_done, R.id.image_list_rename, R.id.image_list_crop, R.id.image_list_annot, R.id.image_list_share}) {
            findViewById(id).setOnClickListener(this);
        }
        imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectFilterOf(position);
            }
        });
        try {
            folderJson = new JSONObject(DocFileUtils.readTextFile(listPath));
            JSONArray array = folderJson.getJSONArray("img");
            if (array.length() == 0) {
                finish();
                return;
            }
            ((TextView) findViewById(R.id.text_title)).setText(DocFileUtils.lastSegment(listPath));
            // Clamped into the page range. For example, open_list_current2 = 3 on a 2-page
            // document gives min(2, 1) = 1, the last page; a missing or non-Integer value gives 0.
            int index = Math.max(0, Math.min(page instanceof Integer ? (Integer) page - 1 : 0, array.length() - 1));
            showPages(index);
            // Called on the UI thread, runOnUiThread runs the runnable at once, so it completes
            // before the first page's filter is marked.
            runOnUiThread(new ImageListOpenRunnable(this, array));
            selectFilterOf(index);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    /** A page's photo: the camera's unsaved pages are in the temp folder. */
    public final String imageBase(String name) {
        return currentPath.equals(rootPath) ? DocFileUtils.getTempImagePath(name) : DocFileUtils.getJsonImagePath(name);
    }

    /** The image shown for a page: its _edit, else its _crop, else the photo. */
    public final String pagePath(String name) {
        String path = imageBase(name);
        // Example: with both name_edit and name_crop present, the _edit is shown. Without _edit it
        // falls back to _crop, then to the photo.
        return new File(path + "_edit").exists() ? path + "_edit" : new File(path + "_crop").exists() ? path + "_crop" : path;
    }

    public final void showPages(int index) {
        JSONArray array = folderJson.optJSONArray("img");
        String[] paths = new String[array.length()];
        for (int i = 0; i < paths.length; i++) {
            // Paths are rebuilt from disk each time, so a new _crop or _edit is picked up with no
            // other bookkeeping.
            paths[i] = pagePath(array.optString(i));
        }
        imagePager.setImagesAndSelect(paths, index);
    }

    /** The filter strip, shown on every channel but v5. */
    public final void initFilterStrip() {
        filterItemLayout.removeAllViews();
        for (FilterBean filter : FilterBean.getData(this)) {
            TextView item = new TextView(this);
            item.setText(filter.name);
            // The tag holds the filter's type and is read back as an Integer in
            // refreshFilterItems. selectFilterOf uses a stored filter value as a child index, so a
            // value selects the item at that position in the strip.
            item.setTag(filter.type);
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFilterItem = v;
                    refreshFilterItems(true);
                }
            });
            filterItemLayout.addView(item);
        }
        filterScrollView.setVisibility(View.VISIBLE);
    }

    /** Marks the filter the page has and scrolls the strip to it. */
    public final void selectFilterOf(int position) {
        // Returns while the strip is empty, so nothing is marked before initFilterStrip has filled
        // it.
        if (filterItemLayout.getChildCount() == 0) return;
        String name = folderJson.optJSONArray("img").optString(position);
        int filter = DocFileUtils.getFilterObject(folderJson).optInt(name, 0);
        // A filter value outside the strip, such as 9 with 6 items, falls back to the first item.
        selectedFilterItem = filterItemLayout.getChildAt(filter >= 0 && filter < filterItemLayout.getChildCount() ? filter : 0);
        scrollHandler.sendEmptyMessage(0);
    }

    /** Highlights the selected filter; apply: also filters the page (every page with useto_all). */
    public final void refreshFilterItems(boolean apply) {
        for (int i = 0; i < filterItemLayout.getChildCount(); i++) {
            TextView item = (TextView) filterItemLayout.getChildAt(i);
            item.setBackgroundColor(item == selectedFilterItem ? 0xFF1E88E5 : Color.WHITE);
            item.setTextColor(item == selectedFilterItem ? Color.WHITE : Color.DKGRAY);
        }
        if (!apply) return;
        // The tag and the current page are read here on the UI thread before the worker starts, so
        // a swipe during filtering does not change which page is treated.
        final int filter = (Integer) selectedFilterItem.getTag();
        final int current = imagePager.getCurrentItem();
        showLoading();
        new Thread() {
            @Override
            public void run() {
                JSONArray array = folderJson.optJSONArray("img");
                for (int i = 0; i < array.length(); i++) {
                    if (useToAll || i == current) {
                        String name = array.optString(i);
                        // Every page with useto_all, else only the page shown. Each result is
                        // written as the page's _edit, and the filter is recorded for that page
                        // with DocFileUtils.setFilter.
                        filterPage(ImageListActivity.this, imageBase(name), filter);
                        DocFileUtils.setFilter(folderJson, i, filter, listPath);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hiddenLoading();
                        // Reopens at the page that was current when filtering began.
                        showPages(current);
                    }
                });
            }
        }.start();
    }

    /** Writes the page's _crop (else its photo) through the filter as its _edit image. */
    public static void filterPage(Context context, String base, int filter) {
        List<FilterBean> filters = FilterBean.getData(context);
        // Always starts from _crop or the photo, never from _edit, so applying filters one after
        // another does not stack them. An out-of-range value uses filter 0.
        Bitmap bitmap = DocFileUtils.loadBitmap(new File(base + "_crop").exists() ? base + "_crop" : base);
        DocFileUtils.saveBitmapHighQuality(base + "_edit", filters.get(filter >= 0 && filter < filters.size() ? filter : 0).apply(bitmap));
    }

    /** Hands the crop screen the page shown, or every page with useto_all. */
    public final void prepareCrop() {
        JSONArray array = folderJson.optJSONArray("img");
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Uses the same page rule as filtering, so crop and filters cover the same pages.
            if (useToAll || i == imagePager.getCurrentItem()) {
                names.add(array.optString(i));
            }
        }
        // ImageClipOneActivity reads this list from the same map when it is created.
        MainActivity.getDataMap(this).put("image_clip_list", names);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_done) {
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.image_list_rename) {
            File file = new File(listPath);
            DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(R.string.text_rename);
            // A folder path gets the new-folder hint and a file gets the file-name hint; the
            // current title is the starting text.
            dialog.setInput(0, getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name), ((TextView) findViewById(R.id.text_title)).getText().toString());
            dialog.listener = new RenameInputCallback(this, listPath, file, dialog);
            dialog.show();
        } else if (id == R.id.image_list_crop) {
            DialogCheck dialog = new DialogCheck(this);
            dialog.setTitle(getString(R.string.image_list_crop));
            dialog.setMessage(getString(R.string.image_list_crop_ask));
            dialog.listener = new OpenClipActivityListener(this);
            dialog.show();
        } else if (id == R.id.image_list_annot) {
            Intent intent = new Intent(this, ImageAnnotActivity2.class);
            // The annotate screen gets the image paths currently in the pager and the index shown.
            intent.putStringArrayListExtra("image_list", new ArrayList<>(Arrays.asList(imagePager.getImages())));
            intent.putExtra("current", imagePager.getCurrentItem());
            startActivityForResult(intent, REQUEST_ANNOT);
        } else if (id == R.id.image_list_share) {
            showLoading();
            // Filled on the worker thread with getImages(listPath), then handed to
            // ImageListHandler by message 0, which runs on that handler's thread.
            final ArrayList items = new ArrayList();
            final ImageListHandler handler = new ImageListHandler(this, items);
            new Thread() {
                @Override
                public void run() {
                    items.addAll(getImages(listPath));
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int current = imagePager.getCurrentItem();
        // Request code 111 is the crop screen; any other result from it, such as a cancel, changes
        // nothing here.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            if (autoBack) {
                setResult(RESULT_OK);
                // With auto back, a finished crop closes this screen at once and passes RESULT_OK
                // on.
                finish();
            } else if (useToAll) {
                // Every page may have a new crop, so the whole pager is rebuilt at the same
                // position.
                showPages(current);
            } else {
                PathItem item = new PathItem();
                item.path = pagePath(folderJson.optJSONArray("img").optString(current));
                // Only one page changed: its new image path is handed to ImagePathUpdater, run
                // directly on this thread, and the adapter is told to redraw.
                new ImagePathUpdater(this, item).run();
                imagePager.getAdapter().notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_ANNOT) {
            // Any return from annotate, saved or not, redraws the pages from disk.
            showPages(current);
        }
    }
}
