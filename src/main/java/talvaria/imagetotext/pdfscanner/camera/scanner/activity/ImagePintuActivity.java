/*
 * Shows the images of one scanned document laid out on pages in a PintuScrollView and lets the
 * user pick a page size, a grid template, a filter and a watermark, rename the document and export
 * it. Each onResume calls loadPintuData: it reads the document's JSON file, picks an on-disk
 * variant for each image and hands the paths to the scroll view. The click handlers then change
 * the view's PageModel and update the highlighted buttons. State is passed between screens through
 * MainActivity's shared data map, under keys such as "open_list_path", "image_selected_item" and
 * "image_clip_list". Exports run off the UI thread and are guarded by isExporting, which
 * SaveFinishRunnable clears when the image export ends.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import callbacks.ExportTask;
import callbacks.ExportTaskCallback;
import callbacks.FilterApplyCallback;
import callbacks.FilterApplyThread;
import callbacks.FilterItemListener;
import callbacks.PintuWatermarkListener;
import callbacks.RenameListener;

import app.api.DocFileUtils;
import app.api.ViewUtils;

import logging.Logger;

import popup.ListPopupDialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScanUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInk;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.BitmapUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PintuScrollView;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;
import com.huantansheng.easyphotos.ui.adapter.FilterAdapter;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片排版
 */
public class ImagePintuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Position of the first popup option, str_ext_moreimage, which onSelect sends to exportImages;
     * any other position goes to ExportTask.
     */
    public static final int EXPORT_INDEX = 0;


    /**
     * The page view that loading, layout changes and both exports all read from or write to.
     */
    public PintuScrollView scrollView;
    /**
     * Set by loadPintuData to the temp "camera_file" path; when filePath equals it, image names
     * are resolved with getTempImagePath rather than getJsonImagePath.
     */
    public String cameraDir = null;
    /**
     * Parsed document file. It must hold an "img" array; "format_width", "format_length" and
     * "area" are optional.
     */
    public JSONObject pintuJson;
    public String filePath;
    /**
     * Image names from the data map key "image_clip_list". When this list is non-empty it replaces
     * the JSON image list. onCreate always assigns it, never null, so loadPintuData can call
     * isEmpty on it.
     */
    public List<String> clipList;
    public TextView titleView;
    /**
     * Set to true on the UI thread before an export starts, so a second tap is ignored; for the
     * image export, SaveFinishRunnable sets it back to false.
     */
    public boolean isExporting;
    /**
     * Normalized last path segment of filePath; it is shown as the title and passed to
     * showShareDialog after the image export.
     */
    public String folderName;

    @Override
    public final void onBackPressed() {
        // Dropping the selection here means that the next loadPintuData on a new instance falls
        // back to the JSON image list.
        MainActivity.getDataMap(this).remove("image_selected_item");
        super.onBackPressed();
    }

    public final void exportImages() {
        // The event is logged before the guard, so every call records it, including taps made
        // while an export is already running.
        PaySEventUtils.onEvent("VIP_FROM_PINTU", true);
        if (isExporting) return;
        isExporting = true;
        showLoading();
        // Clears the selected item before the worker thread starts reading page bitmaps.
        scrollView.selectItem(null);
        // In card-bag mode the files take the document's name; otherwise they take a 14-digit
        // timestamp in the yyyyMMddHHmmss pattern. The worker appends "_1.jpg", "_2.jpg" and so on
        // to it.
        String baseName = cardBagType != -1 ? DocFileUtils.lastSegment(filePath) : new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        ArrayList<String> savedPaths = new ArrayList<>();
        // The same list object is filled on the worker thread and read by SaveFinishRunnable on
        // the UI thread, only after the worker's loop has finished.
        new SaveImagesThread(this, baseName, savedPaths).start();
    }

    public final void showExportDialog() {
        // With a single page there is nothing to choose, so the popup is skipped and the page
        // images are saved directly.
        if (scrollView.getTotalPage() == 1) {
            exportImages();
            return;
        }
        ArrayList<String> options = new ArrayList<>();
        options.add(getString(R.string.str_ext_moreimage));
        options.add(getString(R.string.app_title_1_4));
        // The popup is placed at the centre of the f4 view, the same view that opens it in onClick
        // when cardBagType is -1.
        Point center = DocFileUtils.getViewCenter(findViewById(com.prilaria.cam.scanner.R.id.f4));
        ListPopupDialog dialog = new ListPopupDialog(this, options, -1, center.x, center.y);
        dialog.selectListener = new ListPopupDialog.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                if (index == EXPORT_INDEX) {
                    exportImages();
                    return;
                }
                // Same guard as in exportImages. Outside card-bag mode this path names its output
                // with generateId, not with a timestamp.
                if (!isExporting) {
                    isExporting = true;
                    showLoading();
                    scrollView.selectItem(null);
                    ExportTaskCallback callback = new ExportTaskCallback(ImagePintuActivity.this);
                    String baseName = cardBagType != -1 ? DocFileUtils.lastSegment(filePath) : DocFileUtils.generateId();
                    new ExportTask(ImagePintuActivity.this, baseName, callback).start();
                }
            }
        };
        dialog.show();
    }

    public View imageListButton;

    /**
     * Id of the option button that is highlighted (tj or t4), or 0 when none is; toggleOption
     * flips it. It starts at -1.
     */
    public int selectedTemplate = -1;

    /**
     * Read from the "cardBagType" intent extra, with -1 when the extra is absent. It selects the
     * export file name, what f4 does, and which of the k3, g7 and hi buttons are shown.
     */
    public int cardBagType;

    /**
     * Rebuilds the page images from the document file. The image list is chosen in this order: the
     * "img" array by default, then the data-map selection if one is present, then clipList if it
     * is non-empty, so the last source that applies wins.
     */
    public final void loadPintuData() {
        cameraDir = DocFileUtils.getTempImagePath("camera_file");
        // filePath is later dereferenced with equals, so callers must put "open_list_path" into
        // the data map before this screen resumes.
        filePath = (String) MainActivity.getDataMap(ImagePintuActivity.this).get("open_list_path");
        folderName = DocFileUtils.normalizePath(DocFileUtils.lastSegment(filePath));
        String content = DocFileUtils.readTextFile(filePath);
        titleView.setText(folderName);

        List<String> imagePaths = new ArrayList<>();
        try {
            pintuJson = new JSONObject(content);
            JSONArray imgArray = pintuJson.getJSONArray("img");
            // A selection left by another screen replaces the file's own list. onBackPressed and
            // onDestroy remove it again.
            if (MainActivity.getDataMap(ImagePintuActivity.this).get("image_selected_item") != null) {
                List<String> selectedItems = (List<String>) MainActivity.getDataMap(ImagePintuActivity.this).get("image_selected_item");
                imgArray = new JSONArray();
                for (String item : selectedItems) {
                    imgArray.put(item);
                }
            }
            if (!clipList.isEmpty()) {
                imgArray = new JSONArray();
                for (String item : clipList) {
                    imgArray.put(item);
                }
            }

            for (int i = 0; i < imgArray.length(); i++) {
                String basePath;
                // Documents opened from the temp camera path keep their images in the temp
                // directory; all others use the JSON image directory.
                if (filePath.equals(cameraDir)) {
                    basePath = DocFileUtils.getTempImagePath(imgArray.getString(i));
                } else {
                    basePath = DocFileUtils.getJsonImagePath(imgArray.getString(i));
                }
                // Suffix chosen by source: "_temp" from the camera, "_crop" from the image list,
                // "_edit" otherwise. For example, from the camera with "x_temp" missing and
                // "x_crop" present, the result is "x_crop". If neither exists, the plain "x" is
                // kept. When the suffixed file is missing for the other sources, tmpPath is not
                // changed, so the plain path is used.
                String tmpPath = basePath + (isFromCamera() ? "_temp" : isFromImageList() ? "_crop" : "_edit");
                if (!new File(tmpPath).exists()) {
                    if (isFromCamera()) tmpPath = basePath + "_crop";
                    if (new File(tmpPath).exists()) basePath = tmpPath;
                } else {
                    basePath = tmpPath;
                }
                imagePaths.add(basePath);
            }
            scrollView.setImages(imagePaths);

            // The saved format is applied only when both values are present and positive;
            // otherwise the model set up in onCreate or by earlier clicks stays.
            if (pintuJson.has("format_width") && pintuJson.has("format_length") && pintuJson.getInt("format_width") > 0 && pintuJson.getInt("format_length") > 0) {
                PintuScrollView.PageModel model = new PintuScrollView.PageModel(0.1f, 0.05f, pintuJson.getInt("format_length"));

                // Rounds to one decimal place. Locale.US forces a dot as the separator, because a
                // comma locale would produce "85,6", which Float.parseFloat rejects.
                String resStr = String.format(Locale.US, "%.1f", pintuJson.getDouble("format_width"));
                float res = Float.parseFloat(resStr);
                // Widths of 210 or more are clamped: 85.6 stays 85.6, while 215.37 becomes "215.4"
                // and then 180.
                model.itemWidth = res >= 210 ? 180 : res;
                Logger.d(" model.item_width = " + model.itemWidth);
                Logger.d("round: " + pintuJson.toString());
                // A missing "area" key gives 0.
                model.area = (float) pintuJson.optDouble("area", 0.0);
                scrollView.setModel(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e("round->", e.getMessage());
        }
    }

    /**
     * The three arrays are parallel, one index per paper button. The matching button gets a tinted
     * icon and the function text colour; every other button is reset to its plain icon and the
     * main text colour.
     */
    public final void highlightPaperSize(int selectedId) {
        int[] views = new int[]{com.prilaria.cam.scanner.R.id.sw, com.prilaria.cam.scanner.R.id.su, com.prilaria.cam.scanner.R.id.st, com.prilaria.cam.scanner.R.id.ss, com.prilaria.cam.scanner.R.id.sy, com.prilaria.cam.scanner.R.id.sx};
        int[] icons = new int[]{R.drawable.page_a4_v, R.drawable.page_a4_h, R.drawable.page_a3_v, R.drawable.page_a3_h, R.drawable.page_a5_v, R.drawable.page_a5_h};
        int[] texts = new int[]{com.prilaria.cam.scanner.R.id.af3, com.prilaria.cam.scanner.R.id.af2, com.prilaria.cam.scanner.R.id.af1, com.prilaria.cam.scanner.R.id.af0, com.prilaria.cam.scanner.R.id.af5, com.prilaria.cam.scanner.R.id.af4};

        for (int i = 0; i < views.length; i++) {
            if (selectedId == views[i]) {
                Bitmap original = BitmapFactory.decodeResource(getResources(), icons[i]);
                ImageView iv = findViewById(views[i]);
                Bitmap tinted = BitmapUtils.tint(original, getResources().getColor(R.color.colorPrimary));
                iv.setImageBitmap(tinted);
                TextView textView = findViewById(texts[i]);
                textView.setTextColor(ViewUtils.getThemeColor(ImagePintuActivity.this, "color_main_function"));
            } else {
                ImageView iv = findViewById(views[i]);
                iv.setImageResource(icons[i]);
                TextView textView = findViewById(texts[i]);
                textView.setTextColor(ViewUtils.getThemeColor(ImagePintuActivity.this, "color_main_text"));
            }
        }
        // If the size panel is open, toggleOption(t4) un-highlights the size option, because
        // selectedTemplate is t4 and so flips to 0. togglePanel(0) matches no id, so both panels
        // are hidden.
        View menuContainer = findViewById(com.prilaria.cam.scanner.R.id.a3l);
        if (menuContainer.getVisibility() == View.VISIBLE) {
            toggleOption(com.prilaria.cam.scanner.R.id.t4);
            togglePanel(0);
        }
    }

    /**
     * Reuses the view's model, creating a default one when none exists yet, so that the grid and
     * item settings are kept when only the paper changes.
     */
    public final void setPageSize(int width, int height) {
        PintuScrollView.PageModel model = scrollView.getModel();
        if (model == null) {
            model = new PintuScrollView.PageModel(0.2f, 0.1f, 1);
        }
        model.pageWidth = width;
        model.pageHeight = height;
        scrollView.setModel(model);
    }

    /**
     * Highlights one of the two option buttons, or none. Calling it twice with the same id turns
     * the highlight off.
     */
    public final void toggleOption(int selectedId) {
        // Example: with selectedTemplate at -1, tj makes it tj; a second tj sets it to 0; t4 then
        // sets it to t4.
        selectedTemplate = (selectedTemplate == selectedId) ? 0 : selectedId;
        int[] views = new int[]{com.prilaria.cam.scanner.R.id.tj, com.prilaria.cam.scanner.R.id.t4};
        int[] icons = new int[]{R.drawable.ic_templet, R.drawable.ic_page_size};
        int[] texts = new int[]{com.prilaria.cam.scanner.R.id.afs, com.prilaria.cam.scanner.R.id.afa};

        for (int i = 0; i < views.length; i++) {
            // A button is tinted only if it was just tapped and is now the selected option, so a
            // second tap on the same button restores its plain icon.
            if (selectedId == views[i] && selectedId == selectedTemplate) {
                Bitmap original = BitmapFactory.decodeResource(getResources(), icons[i]);
                ImageView iv = findViewById(views[i]);
                Bitmap tinted = BitmapUtils.tint(original, getResources().getColor(R.color.colorPrimary));
                iv.setImageBitmap(tinted);
                TextView textView = findViewById(texts[i]);
                textView.setTextColor(ViewUtils.getThemeColor(ImagePintuActivity.this, "color_main_function"));
            } else {
                ImageView iv = findViewById(views[i]);
                iv.setImageResource(icons[i]);
                TextView textView = findViewById(texts[i]);
                textView.setTextColor(ViewUtils.getThemeColor(ImagePintuActivity.this, "color_main_text"));
            }
        }
    }

    /**
     * Keeps the page size and replaces only the grid shape. Note that the margin argument is
     * stored in model.area.
     */
    public final void setModelParams(int row, int col, float width, float margin) {
        PintuScrollView.PageModel model = scrollView.getModel();
        if (model == null) {
            model = new PintuScrollView.PageModel(0.2f, 0.1f, 1);
        }
        model.itemWidth = width;
        model.rows = row;
        model.columns = col;
        model.area = margin;
        scrollView.setModel(model);
    }

    /**
     * Shows the panel for selectedId only if that panel is currently hidden, and hides every other
     * panel. Repeating the same id therefore closes the panel, and 0 hides both.
     */
    public final void togglePanel(int selectedId) {
        int[] views = new int[]{com.prilaria.cam.scanner.R.id.a9p, com.prilaria.cam.scanner.R.id.a3l};
        for (int viewId : views) {
            View panel = findViewById(viewId);
            // The && short-circuits, so findViewById(selectedId) is reached only when selectedId
            // is one of the two panel ids, never with 0.
            panel.setVisibility((viewId == selectedId && findViewById(selectedId).getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same parallel-array scheme as highlightPaperSize, over the 15 template buttons. The selected
     * icon is drawn with a tinted overlay and a primary-colour border instead of a tint filter.
     */
    public final void highlightTemplate(int selectedId) {
        int[] buttonIds = new int[]{com.prilaria.cam.scanner.R.id.t5, com.prilaria.cam.scanner.R.id.t6, com.prilaria.cam.scanner.R.id.t8, com.prilaria.cam.scanner.R.id.ta, com.prilaria.cam.scanner.R.id.te, com.prilaria.cam.scanner.R.id.tf, com.prilaria.cam.scanner.R.id.tg, com.prilaria.cam.scanner.R.id.th, com.prilaria.cam.scanner.R.id.ti, com.prilaria.cam.scanner.R.id.t9, com.prilaria.cam.scanner.R.id.t7, com.prilaria.cam.scanner.R.id.tb, com.prilaria.cam.scanner.R.id.t_, com.prilaria.cam.scanner.R.id.tc, com.prilaria.cam.scanner.R.id.td};
        int[] iconIds = new int[]{R.drawable.ic_templ_0, R.drawable.ic_templ_1, R.drawable.ic_templ_2, R.drawable.ic_templ_3, R.drawable.ic_templ_4, R.drawable.ic_templ_5, R.drawable.ic_templ_6, R.drawable.ic_templ_7, R.drawable.ic_templ_8, R.drawable.ic_templ_2_1, R.drawable.ic_templ_1_2, R.drawable.ic_templ_3_1, R.drawable.ic_templ_2_2, R.drawable.ic_templ_3_2, R.drawable.ic_templ_3_3};
        int[] labelIds = new int[]{com.prilaria.cam.scanner.R.id.afd, com.prilaria.cam.scanner.R.id.afe, com.prilaria.cam.scanner.R.id.afg, com.prilaria.cam.scanner.R.id.afj, com.prilaria.cam.scanner.R.id.afn, com.prilaria.cam.scanner.R.id.afo, com.prilaria.cam.scanner.R.id.afp, com.prilaria.cam.scanner.R.id.afq, com.prilaria.cam.scanner.R.id.afr, com.prilaria.cam.scanner.R.id.afh, com.prilaria.cam.scanner.R.id.aff, com.prilaria.cam.scanner.R.id.afk, com.prilaria.cam.scanner.R.id.afi, com.prilaria.cam.scanner.R.id.afl, com.prilaria.cam.scanner.R.id.afm};

        for (int i = 0; i < buttonIds.length; i++) {
            if (selectedId == buttonIds[i]) {
                Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), iconIds[i]);
                ImageView iv = findViewById(buttonIds[i]);
                // 高亮状态：使用主题色描边和半透明叠加
                float strokeWidth = PubDevice.dip2px(this, 1.0f);
                int primaryColor = getResources().getColor(R.color.colorPrimary);
                // 创建一个与原始 Bitmap 大小相同的新 Bitmap
                Bitmap highlightedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(highlightedBitmap);
                // 绘制原始 Bitmap
                canvas.drawBitmap(originalBitmap, 0, 0, new Paint());
                // 添加半透明叠加层
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0x333D77FF);
                canvas.drawRect(0, 0, highlightedBitmap.getWidth(), highlightedBitmap.getHeight(), paint);
                // 添加主题色描边
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(primaryColor);
                // The rectangle is inset by half the stroke width because a stroke is centred on
                // its path; drawn at the edges, half of it would fall outside the bitmap and be
                // clipped.
                canvas.drawRect(strokeWidth / 2, strokeWidth / 2, highlightedBitmap.getWidth() - strokeWidth / 2, highlightedBitmap.getHeight() - strokeWidth / 2, paint);
                // 设置新的 Bitmap 到 ImageView
                iv.setImageBitmap(highlightedBitmap);
                TextView textView = findViewById(labelIds[i]);
                textView.setTextColor(ViewUtils.getThemeColor(ImagePintuActivity.this, "color_main_function"));
            } else {
                ImageView iv = findViewById(buttonIds[i]);
                // 正常状态：恢复原始图标
                iv.setImageResource(iconIds[i]);
                TextView textView = findViewById(labelIds[i]);
                textView.setTextColor(ViewUtils.getThemeColor(ImagePintuActivity.this, "color_main_text"));
            }
        }
        // Closes the template panel after a choice, just as highlightPaperSize closes the size
        // panel.
        View menuContainer = findViewById(com.prilaria.cam.scanner.R.id.a9p);
        if (menuContainer.getVisibility() == View.VISIBLE) {
            toggleOption(com.prilaria.cam.scanner.R.id.tj);
            togglePanel(0);
        }
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs, so every id is tested on each click; since
        // view ids differ, at most one branch runs.
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) ImagePintuActivity.this.finish();

        if (v.getId() == com.prilaria.cam.scanner.R.id.f4) {
            // Outside card-bag mode f4 opens the export choices; in card-bag mode it only closes
            // the screen.
            if (cardBagType == -1) {
                showExportDialog();
            } else {
                finish();
            }
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.g7) {
            showExportDialog();
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.hv) {
            // 追加一页空白页
            PintuScrollView pintuView = scrollView;
            // Adds one blank white page, but only once images and a model exist, and only while
            // there are fewer page views than images.
            if (pintuView.images != null && pintuView.model != null) {
                int childCount = pintuView.pageContainer.getChildCount();
                if (childCount < pintuView.images.size()) {
                    float pageWidth = pintuView.getWidth();
                    PintuScrollView.PageModel model = pintuView.model;
                    // The page keeps the model's aspect ratio at the view's width. For example, a
                    // width of 1080 with a 210x297 model gives 297 * 1080 / 210 = 1527.43, cast to
                    // 1527.
                    float pageHeight = model.pageHeight * pageWidth / model.pageWidth;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) pageWidth, (int) pageHeight);
                    params.topMargin = pintuView.pageSpacing;
                    View page = new FrameLayout(pintuView.getContext());
                    page.setBackgroundColor(Color.WHITE);
                    page.setLayoutParams(params);
                    // The tag is the new page's zero-based index, equal to the child count before
                    // the page is added.
                    page.setTag(Integer.valueOf(childCount));
                    pintuView.pageContainer.addView(page);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pintuView.contentView.getLayoutParams();
                    // Grows the content height to (page height + spacing) times the new page
                    // count, so the added page can be scrolled to.
                    layoutParams.height = (int) ((pageHeight + pintuView.pageSpacing) * (childCount + 1));
                    pintuView.contentView.setLayoutParams(layoutParams);
                    // The scroll-change notification is sent only on API 23 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ScanUtils.notifyScrollChangeView(pintuView.scrollChangeListener, pintuView, pintuView.getScrollY());
                    }
                    pintuView.refresh();
                }
            }
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.k3) {
            toggleOption(com.prilaria.cam.scanner.R.id.tj);
            togglePanel(com.prilaria.cam.scanner.R.id.a9p);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.i7) {
            toggleOption(com.prilaria.cam.scanner.R.id.t4);
            togglePanel(com.prilaria.cam.scanner.R.id.a3l);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.h3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // prepare runs only on API 26 and above, but the watermark panel is shown on every
                // version.
                watermarkHelper.prepare();
            }
            watermarkHelper.panelView.setVisibility(View.VISIBLE);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.g1) {
            // The "image_list_auto_back" flag is set before ImageListActivity starts. Whatever
            // that screen leaves in the data map is picked up when onResume calls loadPintuData
            // again.
            MainActivity.getDataMap(this).put("image_list_auto_back", "1");
            startActivityForResult(new Intent(ImagePintuActivity.this, ImageListActivity.class), 111);
        }

        // Each paper button highlights its icon, then sets width and height. Each pair of buttons
        // uses the same two numbers swapped, for example 210x297 and 297x210.
        if (v.getId() == com.prilaria.cam.scanner.R.id.dz) {
            highlightPaperSize(com.prilaria.cam.scanner.R.id.sw);
            setPageSize(210, 297);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.dy) {
            highlightPaperSize(com.prilaria.cam.scanner.R.id.su);
            setPageSize(297, 210);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.dx) {
            highlightPaperSize(com.prilaria.cam.scanner.R.id.st);
            setPageSize(297, 420);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.dw) {
            highlightPaperSize(com.prilaria.cam.scanner.R.id.ss);
            setPageSize(420, 297);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.e1) {
            highlightPaperSize(com.prilaria.cam.scanner.R.id.sy);
            setPageSize(148, 210);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.e0) {
            highlightPaperSize(com.prilaria.cam.scanner.R.id.sx);
            setPageSize(210, 148);
        }

        // Template buttons: each highlights its icon and then sets rows, columns, item width and
        // area. jo and jp pass the same values and differ only in which icon is highlighted.
        if (v.getId() == com.prilaria.cam.scanner.R.id.jo) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.t5);
            setModelParams(2, 1, 100, 0);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.jp) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.t6);
            setModelParams(2, 1, 100, 0);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.jr) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.t8);
            setModelParams(2, 1, 85.6f, 0.03f);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.ju) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.ta);
            setModelParams(2, 1, 85.6f, 0.03f);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.jy) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.te);
            setModelParams(2, 1, 100, 0);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.jz) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.tf);
            setModelParams(2, 1, 100, 0.03f);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.k0) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.tg);
            setModelParams(2, 1, 100, 0.03f);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.k1) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.th);
            setModelParams(2, 1, 100, 0.03f);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.k2) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.ti);
            setModelParams(2, 1, 100, 0.03f);
        }

        // From here on the item width is 0 and the first two arguments set the grid. For example,
        // jw gives 3 rows and 2 columns, and jx gives 3 by 3.
        if (v.getId() == com.prilaria.cam.scanner.R.id.js) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.t9);
            setModelParams(2, 1, 0, 0);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.jq) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.t7);
            setModelParams(1, 2, 0, 0);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.jv) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.tb);
            setModelParams(3, 1, 0, 0);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.jt) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.t_);
            setModelParams(2, 2, 0, 0);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.jw) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.tc);
            setModelParams(3, 2, 0, 0);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.jx) {
            highlightTemplate(com.prilaria.cam.scanner.R.id.td);
            setModelParams(3, 3, 0, 0);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.hi) {
            startActivity(new Intent(ImagePintuActivity.this, ImageListOne.class));
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.g9) {
            // The filter list and the popup are built lazily on the first tap and then reused.
            if (filterBeans == null) {
                filterBeans = FilterBean.getData(ImagePintuActivity.this);
            }
            if (filterPopup == null) {
                View popupView = LayoutInflater.from(ImagePintuActivity.this).inflate(com.prilaria.cam.scanner.R.layout.j_, null);
                RecyclerView filterRecyclerView = popupView.findViewById(R.id.rec);
                filterAdapter = new FilterAdapter(ImagePintuActivity.this, filterIndex);
                filterRecyclerView.setAdapter(filterAdapter);
                filterAdapter.filters = filterBeans;
                filterAdapter.notifyDataSetChanged();
                filterAdapter.onFilterClickListener = new FilterItemListener(this);
                filterPopup = new PopupWindow();
                filterPopup.setContentView(popupView);
                filterPopup.setOutsideTouchable(true);
                filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the content's
                // natural height, which is needed to place the popup before it is shown.
                popupView.measure(0, 0);
                popupHeight = popupView.getMeasuredHeight();
                popupLocation = new int[2];
                // The button's screen position is captured only on the first tap and reused
                // afterwards.
                v.getLocationOnScreen(popupLocation);
            }
            // Syncs the adapter with filterIndex on every show, because onResume can change the
            // index after the popup has been built.
            filterAdapter.selectedPosition = filterIndex;
            filterAdapter.notifyDataSetChanged();
            // The y offset places the popup just above the button: a top of 2000 with a popup
            // height of 300 gives 1700.
            filterPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, popupLocation[1] - popupHeight);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.i8) {
            String path = filePath;
            File sourceFile = new File(path);
            DialogInputMore dialog = new DialogInputMore(ImagePintuActivity.this);
            dialog.title = getString(R.string.text_rename);
            // The hint wording depends on whether filePath is a directory or a file.
            String hint = sourceFile.isDirectory() ? getString(R.string.input_hint_new_folder, new Object[]{true}) : getString(R.string.input_hint_file_name, new Object[]{true});
            // The input is prefilled with the current title text, which starts as folderName.
            dialog.setInput(0, hint, ((TextView) this.findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());
            // RenameListener receives the old path, its File and the dialog, so that it can read
            // the new name and act on the file.
            dialog.listener = new RenameListener(this, path, sourceFile, dialog);
            dialog.show();
        }
    }

    /**
     * Measured once when the filter popup is built; used with popupLocation to compute the popup's
     * y position.
     */
    public int popupHeight;//popupWindow 显示的高度
    public int[] popupLocation;

    public WatermarkHelper watermarkHelper;
    public PopupWindow filterPopup;
    public FilterAdapter filterAdapter;
    public List<FilterBean> filterBeans;
    /**
     * Position of the active filter, kept in sync with the adapter's selection each time the popup
     * opens.
     */
    public int filterIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.prilaria.cam.scanner.R.layout.ap);
        titleView = (TextView) this.findViewById(com.yalantis.ucrop.R.id.text_title);
        scrollView = findViewById(com.prilaria.cam.scanner.R.id.a3k);
        Intent intent = getIntent();
        // Only card flows pass "fromCard". It triggers the one-time filter in onResume.
        fromCard = intent.getBooleanExtra("fromCard", false);
        cardBagType = getIntent().getIntExtra("cardBagType", -1);

        //监听事件
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.f4).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.hv).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.k3).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.i7).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.h3).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.g1).setOnClickListener(this);
        imageListButton = findViewById(com.prilaria.cam.scanner.R.id.hi);
        imageListButton.setVisibility(fromCard ? View.VISIBLE : View.GONE);
        findViewById(com.prilaria.cam.scanner.R.id.dy).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.dz).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.dw).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.dx).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.e0).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.e1).setOnClickListener(this);
        imageListButton.setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.g9).setOnClickListener(this); //滤镜
        findViewById(com.prilaria.cam.scanner.R.id.i8).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.g7).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.jo).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.jp).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.jr).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.ju).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.jy).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.jz).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.k0).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.k1).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.k2).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.js).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.jq).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.jv).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.jt).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.jw).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.jx).setOnClickListener(this);

        // clipList must be set here, before onResume calls loadPintuData, because that method
        // reads it without a null check.
        if (MainActivity.getDataMap(ImagePintuActivity.this).get("image_clip_list") != null) {
            clipList = (List<String>) MainActivity.getDataMap(ImagePintuActivity.this).get("image_clip_list");
        } else {
            clipList = new ArrayList<>();
        }

        // Starts with the first paper button highlighted and a 210x297 page; loadPintuData may
        // then replace the model from the saved format.
        highlightPaperSize(com.prilaria.cam.scanner.R.id.sw);
        setPageSize(210, 297);

        scrollView.setPageListner(new PintuScrollView.PageListener() {
        });

        DialogInk dialogInk = new DialogInk(ImagePintuActivity.this);
        // Copies the four ink values into the scroll view's watermark fields and redraws the view.
        dialogInk.inkListener = new DialogInk.OnInkListener() {
            @Override
            public void onInkChanged(String text, int position, float opacity, float rotation) {
                scrollView.watermarkText = text;
                scrollView.watermarkPosition = position;
                scrollView.watermarkOpacity = opacity;
                scrollView.watermarkRotation = rotation;
                scrollView.refresh();
            }
        };

        View watermarkView = findViewById(com.prilaria.cam.scanner.R.id.agl);
        watermarkHelper = new WatermarkHelper(this, watermarkView);
        // Watermark changes made in the panel are delivered to this activity through
        // PintuWatermarkListener.
        watermarkHelper.listener = new PintuWatermarkListener(this);

        // k3 is shown only when cardBagType is -1, and g7 only otherwise. The hi rule on the last
        // line runs after the fromCard-based rule above and overrides it.
        findViewById(com.prilaria.cam.scanner.R.id.k3).setVisibility(cardBagType == -1 ? View.VISIBLE : View.GONE);
        findViewById(com.prilaria.cam.scanner.R.id.g7).setVisibility(cardBagType != -1 ? View.VISIBLE : View.GONE);
        findViewById(com.prilaria.cam.scanner.R.id.hi).setVisibility(cardBagType == -1 ? View.GONE : View.VISIBLE);
    }

    public boolean fromCard;
    /**
     * Cleared after the first resume, so the card filter is applied only once per instance.
     */
    public boolean firstLoad = true;

    @Override
    public final void onResume() {
        super.onResume();
        // The document is reloaded on every resume, so changes made on screens launched from here
        // show up on return.
        loadPintuData();

        // Shows the loading indicator and applies filter 6 on a worker thread, with the same index
        // stored in filterIndex so that the popup shows it as selected.
        if (fromCard && firstLoad) {
            filterIndex = 6;
            firstLoad = false;
            showLoading();
            FilterApplyCallback callback = new FilterApplyCallback(ImagePintuActivity.this);
            new FilterApplyThread(ImagePintuActivity.this, 6, callback).start();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the clip list and the selection so that the next instance of this screen does not
        // reuse them (the back button finishes without onBackPressed).
        MainActivity.getDataMap(ImagePintuActivity.this).remove("image_clip_list");
        MainActivity.getDataMap(ImagePintuActivity.this).remove("image_selected_item");
    }
}
