/*
 * Shows the pages of one scanned document and runs the page-level actions on them. refreshData
 * reads the document JSON whose path the shared MainActivity cache holds under "open_list_path".
 * It turns the "img" name array into ImageBean rows and gives them to bindImageList, which feeds
 * both a draggable two-column grid (listRecycler) and a zoomable list (zoomRecycler). isGridMode
 * picks which of the two is visible. onClick handles every button, and other screens receive their
 * data through the same cache, for example the selected page names or the clip list. The filePath,
 * pageJson and isLoading fields are shared with the callback classes, and EventBus events,
 * onResume and saving the page order all lead back into refreshData.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import adsdk.AdSdkHelper;
import photo.album.AlbumLauncher;
import app.api.ChannelUtil;
import app.api.DocFileUtils;
import app.api.FileHelper;
import app.api.PermissionConstants;
import app.api.PrefsStore;
import app.api.TaskCache;
import app.api.ToastUtils;
import authority.AlbumAuthority;
import callbacks.ClearDataListener;
import callbacks.CropTask;
import callbacks.DragListener;
import callbacks.DragMenuListener;
import callbacks.ItemClickListener;
import callbacks.ListMenuListener;
import callbacks.MoreMenuListener;
import callbacks.MoveListener;
import callbacks.PasswordConfirmListener;
import callbacks.PasswordHandler;
import callbacks.RemoveListener;
import callbacks.RenameListener;
import app.callbacks.SaveImagesThread;
import callbacks.ScrollListener;
import callbacks.SortListener;
import app.callbacks.StringUtils;
import callbacks.SwitchListener;
import callbacks.TitleRunnable;
import config.AppConfig;
import events.ImageSavedEvent;
import events.TextRecEvent;
import export.ExportRouter;
import logging.Logger;
import picker.AlbumCallback;
import popup.ListPopupDialog;
import settings.AlbumSettings;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import app.ui.PermissionHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScanUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ListOneListRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.SimpleItemTouchHelperCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.RateUtil;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHandSort;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogSelectFileType;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SpacesItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ZoomRecyclerView;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.me.maccount.R;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One onClick handles every button on the screen, branching on the view id. EasyPermissions
 * reports permission results back through the two callbacks.
 */
public class ImageListOne extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Seeds the one-element index array that openAlbum hands to CropTask.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Flipped by the select-all button (j3), which copies it into every bean's isSelect.
     */
    public boolean isSelectAll;
    /**
     * Temp path of the camera document. When filePath equals it, page images are looked up in the
     * temp image directory instead of the JSON image directory.
     */
    public String cameraDir = null;
    /**
     * Path of the document JSON, read again from the cache on every refreshData call.
     */
    public String filePath;
    /**
     * Parsed document: "type" and the "img" name array are read here. Both adapters receive this
     * object, and saveImageOrder and the duplicate action write their changes back through it.
     */
    public JSONObject pageJson;
    public RecyclerView listRecycler;
    /**
     * Adapter of zoomRecycler. It shares the same bean list as dragAdapter.
     */
    public ListOneListRecyclerViewAdapter listAdapter;
    /**
     * Adapter of listRecycler. It owns the selection state that every selection-based action
     * reads.
     */
    public DragRecyclerViewAdapter dragAdapter;
    /**
     * Channel name read once in onCreate. "v5" changes the layout and the edit button's target.
     */
    public String channelType;

    public boolean isSelectMode;
    /**
     * Defaults to 3 until refreshData reads the document's "type". openCamera sends it to the
     * camera screen as "type".
     */
    public int listType = 3;
    /**
     * While true, refreshData returns at once. openAlbum sets it before cropping, and
     * saveImageOrder sets it until its write finishes.
     */
    public boolean isLoading = false;

    /**
     * Column count of the GridLayoutManager that bindImageList gives listRecycler.
     */
    public final int spanCount = 2;
    /**
     * True shows zoomRecycler and the page counter, false shows listRecycler. The value is
     * persisted under "_key_list_one_is_grid".
     */
    public boolean isGridMode = true;
    public ImageView gridToggle;
    public ImageView listToggle;
    public TextView layoutText;
    /**
     * Shown as the first number of the page counter. The v5 edit action stores it as
     * "open_list_current2".
     */
    public int currentPage = 1;

    public ZoomRecyclerView zoomRecycler;
    public TextView pageIndexView;

    /**
     * After the base class handles the closed ad, view b1 shakes again.
     */
    @Override
    public final void adCloseCallback() {
        super.adCloseCallback();
        playShakeAnimation();
    }

    /**
     * translationX animates from 0 to 10 and CycleInterpolator(5) turns the fraction into a sine
     * wave. So over 600 ms view b1 swings between -10 and +10 pixels five times and ends back at
     * 0.
     */
    public final void playShakeAnimation(){
        View animView = findViewById(com.prilaria.cam.scanner.R.id.b1);
        // 创建ObjectAnimator对象，指定要执行动画的View及其属性，并设置目标值
        ObjectAnimator animator = ObjectAnimator.ofFloat(animView, "translationX", 0f, 10f);

        // 设置动画的持续时间
        animator.setDuration(600);

        // 设置插值器
        animator.setInterpolator(new CycleInterpolator(5f)); // 5表示震动次数

        // 开始执行动画
        animator.start();
    }

    /**
     * Set from the one-shot cache key "show_select" in refreshData. When true, bindImageList opens
     * select mode with nothing selected.
     */
    public boolean showSelect = false;

    /**
     * Registering with EventBus here is undone in onDestroy. The content view must be set before
     * any findViewById call below.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.prilaria.cam.scanner.R.layout.ai);
        EventBus.getDefault().register(this);
        // Interstitial gating by a daily visit counter. An ad loads only while the count is under
        // the cap and is a multiple of the spacing. With a cap of 5 and a spacing of 2, visits 0,
        // 2 and 4 load one. The counter goes up on every visit either way.
        if (AppConfig.isAdEnabled()) {
            int visitCount = PrefsStore.getInt2(this, PrefsStore.buildDailyKey("AD_COUNT_CHA_IMAGE_ONE"));
            Logger.log("temp :"+visitCount+", LibAdConfig.AD_COUNT_CHA_IMAGE_ONE="+AdSdkHelper.AD_COUNT_CHA_IMAGE_ONE+", LibAdConfig.AD_SPACE_CHA_IMAGE_ONE="+AdSdkHelper.AD_SPACE_CHA_IMAGE_ONE+", "+visitCount % AdSdkHelper.AD_SPACE_CHA_IMAGE_ONE);
            if (visitCount < AdSdkHelper.AD_COUNT_CHA_IMAGE_ONE && visitCount % AdSdkHelper.AD_SPACE_CHA_IMAGE_ONE == 0) {
                CN_initAndLoadNewChaAd(AdSdkHelper.CHA_IMAGE_ONE, true);
            }
            PrefsStore.putInt2(this, visitCount + 1, PrefsStore.buildDailyKey("AD_COUNT_CHA_IMAGE_ONE"));
        }
        channelType = ChannelUtil.getChannelName(this);
        // Kept for comparison with filePath, which decides which directory page images are
        // resolved in.
        cameraDir = DocFileUtils.getTempImagePath("camera_file");

        // openExport stores this key just before finishing. Every new instance starts with it
        // cleared.
        MainActivity.getCache(this).remove("last_image_list_one_path");

        // listRecycler and zoomRecycler are the two views that updateLayoutMode switches between.
        listRecycler = findViewById(R.id.rec);
        zoomRecycler = findViewById(com.prilaria.cam.scanner.R.id.ahg);

        pageIndexView = findViewById(com.prilaria.cam.scanner.R.id.a_j);

        listToggle = findViewById(com.prilaria.cam.scanner.R.id.gy);
        gridToggle = findViewById(com.prilaria.cam.scanner.R.id.rb);
        layoutText = findViewById(com.prilaria.cam.scanner.R.id.acq);
        // Only gy gets a listener of the two toggles. gx, registered below, toggles the layout the
        // same way.
        listToggle.setOnClickListener(this);

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.gx).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.i8).setOnClickListener(this);

        findViewById(com.prilaria.cam.scanner.R.id.hk).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.hl).setOnClickListener(this);

        findViewById(com.prilaria.cam.scanner.R.id.ey).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.ez).setOnClickListener(this);

        findViewById(com.prilaria.cam.scanner.R.id.id).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.k4).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.ks).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.kt).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.ia).setOnClickListener(this);

        findViewById(R.id.view_ps).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.j5).setOnClickListener(this);

        findViewById(com.prilaria.cam.scanner.R.id.a6p).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.a6s).setOnClickListener(this);

        findViewById(com.prilaria.cam.scanner.R.id.g1).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.a6l).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.a6k).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.a6n).setOnClickListener(this);

        findViewById(com.prilaria.cam.scanner.R.id.a6m).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.a6o).setOnClickListener(this);

        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.ix).setOnClickListener(this);

        findViewById(com.prilaria.cam.scanner.R.id.a6q).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.a6r).setOnClickListener(this);

        findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);

        findViewById(com.prilaria.cam.scanner.R.id.j3).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.j2).setOnClickListener(this);

        getIntent().getBooleanExtra("isSj", false);

        // Paired with FileHelper.release in onDestroy.
        FileHelper.init(this);
        // Rating prompt driven by a persistent counter, "in_page_list_one". The prompt runs when
        // the stored count is exactly 5, that is on the sixth opening, and only while
        // "review_finish" is false. The counter keeps growing afterwards, so this path asks at
        // most once.
        if (AppConfig.isAdEnabled()) {
            int count = PrefsStore.getInstance(PubBaseApplication.instance).getInt("in_page_list_one", 0);
            if (count == 5) {
                if (!PrefsStore.getInstance(PubBaseApplication.instance).getBoolean("review_finish", false)) {
                    RateUtil.showRateIfNotReviewed(ImageListOne.this);
                }
            }
            PrefsStore.getInstance(PubBaseApplication.instance).putInt(count + 1, "in_page_list_one");
        }

        // Restore the saved layout mode
        isGridMode = PrefsStore.getInstance(this).getBoolean("_key_list_one_is_grid", true);
        // The V2 channel always starts in list mode, whatever was saved. The override is not
        // written back.
        if (ChannelUtil.isChannelV2(this)) {
            isGridMode = false;
        }
        // Must run after all toggle and recycler views are found, since it writes to each of them.
        updateLayoutMode();

        // v5 layout: the layout toggle, the hk menu, bx and bot_layout are hidden and c8 is shown.
        // Both recyclers get an ABOVE rule on c8 so they end above it instead of running under it.
        if (channelType.equals("v5")) {
            listToggle.setVisibility(View.GONE);
            findViewById(com.prilaria.cam.scanner.R.id.hk).setVisibility(View.GONE);
            findViewById(com.prilaria.cam.scanner.R.id.bx).setVisibility(View.GONE);
            findViewById(com.prilaria.cam.scanner.R.id.c8).setVisibility(View.VISIBLE);
            findViewById(R.id.bot_layout).setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listRecycler.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, findViewById(com.prilaria.cam.scanner.R.id.c8).getId());
            listRecycler.setLayoutParams(params);

            RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) zoomRecycler.getLayoutParams();
            zoomParams.addRule(RelativeLayout.ABOVE, findViewById(com.prilaria.cam.scanner.R.id.c8).getId());
            zoomRecycler.setLayoutParams(zoomParams);
        } else {
            // Every other channel shows bot_layout and bx and hides c8, the reverse of the v5
            // branch.
            findViewById(R.id.bot_layout).setVisibility(View.VISIBLE);
            findViewById(com.prilaria.cam.scanner.R.id.c8).setVisibility(View.GONE);
            findViewById(com.prilaria.cam.scanner.R.id.bx).setVisibility(View.VISIBLE);
        }

        // This block runs only when an ad unit id is set and neither no-ad mode nor no-VIP mode is
        // on.
        if (!TextUtils.isEmpty(AdSdkHelper.adUnitId)
                && !AppConfig.isNoAdMode
                && !AppConfig.isNoVipMode) {
            View animView = findViewById(com.prilaria.cam.scanner.R.id.b1);
            // b1 stays hidden for VIP users and for one fixed package and channel pair. Everyone
            // else gets the button and the task switch.
            if (UserResultData.isVip() || ("com.prilaria.cam.scanner".equals(PubBaseApplication.instance.getPackageName())
                    && "oppo".equals(AppConfig.channel))) {
                animView.setVisibility(View.GONE);
            } else {
                animView.setVisibility(View.VISIBLE);
                animView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mStartType and the cache's "current_from" are set before WebViewActivity
                        // starts, so they are in place when it opens.
                        mStartType = "crash";
                        MainActivity.getCache(ImageListOne.this).put("current_from", "index");
                        startActivity(new Intent(ImageListOne.this, WebViewActivity.class));
                    }
                });
                Switch taskSwitch = (Switch) findViewById(com.prilaria.cam.scanner.R.id.f8);

                // The switch starts unchecked on every creation. SwitchListener gets the switch
                // and mode 2.
                taskSwitch.setChecked(false);
                taskSwitch.setOnCheckedChangeListener(new SwitchListener(ImageListOne.this, taskSwitch, 2));
            }
            // The first-time shake plays once per install, because the flag is stored as false
            // right after.
            if (PrefsStore.getInstance(this).getBoolean("first_shake", true)) {
                playShakeAnimation();
                PrefsStore.getInstance(this).putBoolean("first_shake", false);
            }
        }
    }

    /**
     * Switches between the two layouts. Each toggle icon shows the other mode, so listToggle and
     * gridToggle always carry opposite images, and the label swaps between two fixed texts.
     */
    public final void updateLayoutMode() {
        zoomRecycler.setVisibility(isGridMode ? View.VISIBLE : View.GONE);
        pageIndexView.setVisibility(isGridMode ? View.VISIBLE : View.GONE);

        listRecycler.setVisibility(isGridMode ? View.GONE : View.VISIBLE);
        listToggle.setImageResource(isGridMode ? R.mipmap.ic_grid : R.mipmap.ic_list);
        gridToggle.setImageResource(isGridMode ? R.mipmap.ic_list : R.mipmap.ic_grid);
        layoutText.setText(isGridMode ? "列表" : "缩略图");

    }

    /**
     * The blocks are separate ifs rather than else-ifs. Since each compares a distinct id, only
     * the block for the clicked view runs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }

        // gy and gx both flip the mode, refresh the views and persist the new value right away.
        if (v.getId() == com.prilaria.cam.scanner.R.id.gy) {
            reportEvent("click_page1_menu_gird");
            isGridMode = !isGridMode;
            updateLayoutMode();
            PrefsStore.getInstance(this).putBoolean("_key_list_one_is_grid", isGridMode);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.gx) {
            reportEvent("click_page1_menu_gird");
            // Toggle the layout mode
            isGridMode = !isGridMode;
            updateLayoutMode();
            PrefsStore.getInstance(this).putBoolean("_key_list_one_is_grid", isGridMode);
        }

        // Rename prefills the dialog with the current title text. The hint depends on whether
        // filePath is a directory. RenameListener receives both the path and its File.
        if (v.getId() == com.prilaria.cam.scanner.R.id.i8) {
            String filePath = this.filePath;
            File file = new File(filePath);
            DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(R.string.text_rename);
            dialog.setInput(0, getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, true), ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());
            dialog.listener = new RenameListener(this, filePath, file, dialog);
            dialog.show();
        }
        // Fixed eight-entry menu anchored at the centre of hk. The second entry names the layout
        // the toggle would switch to.
        if (v.getId() == com.prilaria.cam.scanner.R.id.hk) {
            reportEvent("click_page1_menu_more");

            ArrayList<String> list = new ArrayList<>();
            list.add(getString(R.string.image_to_text_select_one));
            list.add(getString(isGridMode ? R.string.list_layout : R.string.grid_layout));
            list.add(getString(R.string.text_add_tag));
            list.add(getString(R.string.text_lock));
            list.add(getString(R.string.text_print));
            list.add(getString(R.string.text_save_photo));
            list.add(getString(R.string.image_list_order));
            list.add(getString(R.string.mul_edit));
            Point center = DocFileUtils.getViewCenter(findViewById(com.prilaria.cam.scanner.R.id.hk));
            int x = center.x;
            int y = center.y;
            ListPopupDialog popup = new ListPopupDialog(ImageListOne.this, list, -1, x, y);
            popup.selectListener = new MoreMenuListener(ImageListOne.this);
            popup.show();

        }
        if (v.getId() == com.prilaria.cam.scanner.R.id.hl) {
            reportEvent("click_page1_menu_more");

            // The contents of the hl menu depend on the channel: V2 gets five entries handled by
            // ListMenuListener, V5 gets four handled by DragMenuListener. Any other channel opens
            // no popup.
            if (ChannelUtil.isChannelV2(this)) {
                ArrayList<String> list = new ArrayList<>();
                list.add("打印");
                list.add("拼图");
                list.add("加锁");
                list.add("排序");
                list.add("批量编辑");
                Point center = DocFileUtils.getViewCenter(findViewById(com.prilaria.cam.scanner.R.id.hl));
                int x = center.x;
                int y = center.y;
                ListPopupDialog popup = new ListPopupDialog(ImageListOne.this, list, -1, x, y);
                popup.selectListener = new ListMenuListener(ImageListOne.this);
                popup.show();
            } else if (ChannelUtil.isChannelV5(this)) {
                ArrayList<String> list = new ArrayList<>();
                list.add("添加标签");
                list.add("调整顺序");
                list.add("打印");
                list.add("设置密码");
                Point center = DocFileUtils.getViewCenter(findViewById(com.prilaria.cam.scanner.R.id.hl));
                int x = center.x;
                int y = center.y;
                ListPopupDialog popup = new ListPopupDialog(ImageListOne.this, list, -1, x, y);
                popup.selectListener = new DragMenuListener(ImageListOne.this);
                popup.show();
            }
        }
        // ey and ez lead to the same add-source dialog.
        if (v.getId() == com.prilaria.cam.scanner.R.id.ey || v.getId() == com.prilaria.cam.scanner.R.id.ez) {
            showAddDialog();
        }
        if (v.getId() == com.prilaria.cam.scanner.R.id.id) {
            openAlbum();
        }
        // OCR on the whole document. The clip list is cleared first, so the target screen has no
        // stale selection. A one-page document goes to ImageClipBlackActivity and anything longer
        // to ImageToTextActivity. A JSONException is only logged and nothing starts.
        if (v.getId() == com.prilaria.cam.scanner.R.id.k4) {
            reportEvent("click_page1_menu_ocr");

            MainActivity.getCache(this).remove("image_clip_list");

            try {
                Class<?> screenClass;
                JSONArray array = pageJson.getJSONArray("img");
                if (array.length() == 1) {
                    screenClass = ImageClipBlackActivity.class;
                } else {
                    screenClass = ImageToTextActivity.class;
                }
                Intent intent = new Intent(this, screenClass);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Word export of the whole document, again with the clip list cleared beforehand.
        if (v.getId() == com.prilaria.cam.scanner.R.id.ks || v.getId() == com.prilaria.cam.scanner.R.id.kt) {
            reportEvent("click_page1_menu_2word");

            MainActivity.getCache(this).remove("image_clip_list");

            Intent intent = new Intent(this, ImageWordOneActivity.class);
            startActivity(intent);
        }

        // The PDF preview gets the last path segment of the document path as its name.
        if (v.getId() == com.prilaria.cam.scanner.R.id.ia) {
            reportEvent("click_page1_menu_2pdf");

            Intent intent = new Intent(this, PDFPreviewRecycleActivity.class);
            intent.putExtra("pdf_name", DocFileUtils.lastSegment(filePath));
            startActivity(intent);
        }

        if (v.getId() == R.id.view_ps) {
            openPintu();
        }
        // The share button reports an event first. a6p and btn_done call the same shareSelected
        // without one.
        if (v.getId() == com.prilaria.cam.scanner.R.id.j5) {
            reportEvent("click_page1_menu_share");
            shareSelected();
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.a6p) {
            shareSelected();
        }
        // The selected names are read before exitSelectMode, which clears every isSelect flag.
        if (v.getId() == com.prilaria.cam.scanner.R.id.a6s) {
            Intent intent = new Intent(this, ImageWordOneActivity.class);
            List<String> list = getSelectedNames();
            MainActivity.getCache(this).put("image_selected_item", list);
            startActivity(intent);

            exitSelectMode();
        }
        // v5 opens ImageListActivity at currentPage. Other channels put only the document's first
        // image name into the clip list and open the single-image editor. If the JSON read fails,
        // the editor still starts, just without a new clip list.
        if (v.getId() == com.prilaria.cam.scanner.R.id.g1) {
            if (channelType.equals("v5")) {
                MainActivity.getCache(this).put("open_list_current2", currentPage);
                Intent intent = new Intent(this, ImageListActivity.class);
                intent.putExtra("useto_all", false);
                startActivity(intent);

            } else {
                JSONArray array = null;
                try {
                    array = pageJson.getJSONArray("img");

                    ArrayList<String> list = new ArrayList<>();
                    list.add(array.getString(0));
                    MainActivity.getCache(this).put("image_clip_list", list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(this, ImageClipOneActivity.class);
                intent.putExtra("go_image_list", true);
                intent.putExtra("is_from_edit", true);
                startActivity(intent);
            }
        }
        // Collage from the selected pages, passed by name through the cache.
        if (v.getId() == com.prilaria.cam.scanner.R.id.a6l) {
            List<String> list = getSelectedNames();
            MainActivity.getCache(this).put("image_selected_item", list);
            startActivity(new Intent(this, ImagePintuActivity.class));

            reportEvent("click_pintu");
        }
        // Duplicates each selected page. Its base image file, not an _edit or _crop variant, is
        // copied to a freshly generated id in the same directory, and the id is appended to "img".
        // Example: with [p1,p2,p3,p4] and p2 and p4 selected, the array becomes
        // [p1,p2,p3,p4,n1,n2]. The document is then rewritten and reloaded.
        if (v.getId() == com.prilaria.cam.scanner.R.id.a6k) {
            List<String> list = getSelectedNames();
            try {
                JSONArray array = pageJson.getJSONArray("img");
                for (String name : list) {
                    String targetName = DocFileUtils.generateId();

                    DocFileUtils.copyFile(filePath.equals(cameraDir) ? DocFileUtils.getTempImagePath(name) : DocFileUtils.getJsonImagePath(name), filePath.equals(cameraDir) ? DocFileUtils.getTempImagePath(targetName) : DocFileUtils.getJsonImagePath(targetName));
                    array.put(targetName);
                }
                DocFileUtils.writeDocData(filePath, pageJson.toString());
                refreshData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only asks for confirmation. The removal is left to RemoveListener.
        if (v.getId() == com.prilaria.cam.scanner.R.id.a6n) {
            DialogCheck dialog = new DialogCheck(this);
            dialog.setTitle(getString(R.string.pop_doc_remove_title));
            dialog.setMessage(getString(R.string.pop_doc_remove_content));
            dialog.listener = new RemoveListener(this);
            dialog.show();
        }

        // Prints only the selected pages; useAll false skips the full-document path.
        if (v.getId() == com.prilaria.cam.scanner.R.id.a6m) {
            openExportPaths(false);
        }
        // Saves to the gallery only when checkStoragePermission returns true. The loading dialog
        // is shown before the thread starts.
        if (v.getId() == com.prilaria.cam.scanner.R.id.a6o) {
            if (checkStoragePermission()) {
                List<String> list = getSelectedFiles();
                showLoading();
                // getSelectedFiles builds an ArrayList, so this cast holds.
                new SaveImagesThread(this, (ArrayList<String>) list).start();
            }
        }

        if (v.getId() == R.id.btn_done) {
            shareSelected();
        }
        if (v.getId() == com.prilaria.cam.scanner.R.id.ix) {
            if (checkStoragePermission()) {
                List<String> list = getSelectedFiles();
                showLoading();
                new SaveImagesThread(this, (ArrayList<String>) list).start();
            }
        }

        // Manual sort dialog. SortListener gets this activity to act on the result.
        if (v.getId() == com.prilaria.cam.scanner.R.id.a6q) {
            DialogHandSort dialog = new DialogHandSort(mActivity);
            dialog.listener = new SortListener(this);
            dialog.show();
        }
        // Does nothing when no page is selected. Otherwise the names are captured before selection
        // is cleared. One page goes to ImageClipBlackActivity and several to ImageToTextActivity.
        if (v.getId() == com.prilaria.cam.scanner.R.id.a6r) {
            List<String> list = getSelectedNames();
            if (!list.isEmpty()) {
                exitSelectMode();
                MainActivity.getCache(this).put("image_clip_list", list);

                Class<?> screenClass;
                if (list.size() == 1) {
                    screenClass = ImageClipBlackActivity.class;
                } else {
                    screenClass = ImageToTextActivity.class;
                }
                Intent intent = new Intent(this, screenClass);
                startActivity(intent);

            }
        }

        if (v.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
            exitSelectMode();
        }

        // Applies the flipped flag to every bean, then updateSelectCount recomputes the title, the
        // action bar state and the select-all icon from the adapter.
        if (v.getId() == com.prilaria.cam.scanner.R.id.j3) {
            isSelectAll = !isSelectAll;
            ((ImageView) findViewById(com.prilaria.cam.scanner.R.id.s8)).setImageResource(isSelectAll ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            List<ImageBean> mData = dragAdapter.items;
            for (ImageBean m : mData) {
                m.isSelect = isSelectAll;
            }
            dragAdapter.notifyDataSetChanged();
            updateSelectCount();
        }
        // -1 opens select mode with no page preselected.
        if (v.getId() == com.prilaria.cam.scanner.R.id.j2) {
            enterSelectMode(-1);
            reportEvent("click_page1_menu_more_select");

        }
    }

    /**
     * Needs both camera and storage permission. Otherwise it asks with request code 9, and
     * onPermissionsGranted calls this method again. The camera parameters carry the document type
     * and path, plus the current page count under "open_list_current". onActivityResult only calls
     * super, so the list is reloaded by onResume.
     */
    public final void openCamera() {
        if (!EasyPermissions.hasPermissions(ImageListOne.this, android.Manifest.permission.CAMERA, PermissionConstants.STORAGE)) {
            PermissionHelper.requestPermission(mActivity, 9);
            return;
        }

        try {
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("id", 0);
            paramsObj.put("type", listType);
            paramsObj.put("more", 0);
            paramsObj.put("is_add", filePath);
            MainActivity.getCache(this).put("camera_format", paramsObj);
            MainActivity.getCache(this).put("go_image_list", Boolean.TRUE);
            int count = dragAdapter.getItemCount();
            MainActivity.getCache(this).put("open_list_current", count);
            Intent intent = new Intent(this, CameraActivity.class);
            startActivityForResult(intent, 111);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs storage permission, asked with request code 10. The AlbumSettings fields are static
     * and are set before start, so the camera option is off and the size limit is 300 for this
     * launch.
     */
    public final void openAlbum() {
        if (!EasyPermissions.hasPermissions(ImageListOne.this, PermissionConstants.STORAGE)) {
            PermissionHelper.requestPermission(mActivity, 10);
            return;
        }
        AlbumBuilder builder = AlbumLauncher.buildAlbum(ImageListOne.this, AlbumAuthority.getAuthority(), false);

        AlbumSettings.enableCamera = false;
        AlbumSettings.maxSize = 300;
        builder.OooO0Oo();
        builder.start(new AlbumCallback(0) {
            @Override
            public final void onResult(ArrayList images, int filterIndex, boolean isCrop) {
                Logger.log("onresult --");
                // A null or empty result does nothing. Otherwise isLoading is set before CropTask
                // runs, so refreshData calls such as the one from onResume return early while
                // cropping goes on.
                if (images != null && images.size() > 0) {
                    Activity mActivity = ImageListOne.this.mActivity;
                    LoadingDialog progress = new LoadingDialog();
                    progress.show(mActivity);
                    final int[] index = {DEFAULT_INDEX};
                    MainActivity.getCache(mActivity).put("select_filter", filterIndex);
                    MainActivity.getCache(mActivity).put("is_crop", isCrop);
                    isLoading = true;
                    new CropTask(ImageListOne.this, images, index, progress, filterIndex, isCrop, mActivity).execute();
                }
            }

            @Override
            public final void onCancel() {
                Logger.log("cancel --");
            }
        });
    }

    /**
     * Every page name in the adapter's current order, which after a drag may differ from the
     * stored "img" array.
     */
    public final ArrayList getImageNames() {
        ArrayList names = new ArrayList();
        List<ImageBean> mData = dragAdapter.items;
        for (ImageBean imageBean : mData) {
            names.add(imageBean.name);
        }
        return names;
    }

    /**
     * Names of the selected pages in the order getSelectedItems returns them.
     */
    public final List<String> getSelectedNames() {
        List<String> names = new ArrayList<>();
        ArrayList<ImageBean> selected = dragAdapter.getSelectedItems();
        for (ImageBean bean : selected) {
            names.add(bean.name);
        }
        return names;
    }

    /**
     * The files shown for the selected pages (their _edit or _crop variant when there is one), in
     * display order: what the gallery gets.
     */
    public final List<String> getSelectedFiles() {
        List<String> files = new ArrayList<>();
        for (ImageBean bean : dragAdapter.getSelectedItems()) {
            files.add(bean.path);
        }
        return files;
    }

    /**
     * Maps the chosen option id: ey opens the camera, e9 the album, ky the export with an empty
     * label and kw the export labelled "pdf".
     */
    public final void showAddDialog() {
        DialogSelectFileType dialog = new DialogSelectFileType(this);
        dialog.listener = new DialogSelectFileType.OnSelectListener() {
            @Override
            public void onSelect(int id) {
                if (id == com.prilaria.cam.scanner.R.id.ey) {
                    openCamera();
                } else if (id == com.prilaria.cam.scanner.R.id.e9) {
                    openAlbum();
                } else if (id == com.prilaria.cam.scanner.R.id.ky) {
                    openExport("");
                } else if (id == com.prilaria.cam.scanner.R.id.kw) {
                    openExport("pdf");
                }
            }
        };
        dialog.show();
    }

    /**
     * Asks for storage permission with code 666 when missing. Otherwise it records this document's
     * path under "last_image_list_one_path", opens the export route and finishes this screen.
     */
    public final void openExport(String label) {
        if (!EasyPermissions.hasPermissions(this, PermissionConstants.STORAGE)) {
            PermissionHelper.requestStoragePermission(mActivity, 666);
            return;
        }
        MainActivity.getCache(this).put("last_image_list_one_path", filePath);
        ExportRouter.open(this, label);
        finish();
    }

    /**
     * Resolves each page name to the file to print. The directory follows cameraDir as elsewhere,
     * and the _edit variant wins over _crop, which wins over the base file. useAll true prints
     * every page instead of the selection.
     */
    public final void openExportPaths(boolean useAll) {
        List<String> selectPaths = getSelectedNames();
        List<String> paths = selectPaths;
        if (useAll) {
            paths = getImageNames();
        }
        ArrayList<String> converts = new ArrayList<>();
        for (String path : paths) {

            String targetFile = filePath.equals(cameraDir) ? DocFileUtils.getTempImagePath(path) : DocFileUtils.getJsonImagePath(path);

            if (new File(StringUtils.addSuffix(targetFile, "_edit")).exists()) {
                targetFile = StringUtils.addSuffix(targetFile, "_edit");
            } else if (new File(StringUtils.addSuffix(targetFile, "_crop")).exists()) {
                targetFile = StringUtils.addSuffix(targetFile, "_crop");
            }

            converts.add(targetFile);
        }
        printImages(converts);
    }

    /**
     * Outside select mode the document file itself is shared, with the second argument true. In
     * select mode each selected page is resolved to its _edit, _crop or base file the same way as
     * in openExportPaths. An empty selection passes an empty list.
     */
    public final void shareSelected() {
        if (!isSelectMode) {
            ArrayList<String> select = new ArrayList<>();
            select.add(filePath);
            showShareDialog(select, true, ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());

        } else {
            List<String> paths = getSelectedNames();
            ArrayList<String> converts = new ArrayList<>();
            for (String path : paths) {
                String targetFile = filePath.equals(cameraDir) ? DocFileUtils.getTempImagePath(path) : DocFileUtils.getJsonImagePath(path);

                if (new File(StringUtils.addSuffix(targetFile, "_edit")).exists()) {
                    targetFile = StringUtils.addSuffix(targetFile, "_edit");
                } else if (new File(StringUtils.addSuffix(targetFile, "_crop")).exists()) {
                    targetFile = StringUtils.addSuffix(targetFile, "_crop");
                }

                converts.add(targetFile);
            }
            showShareDialog(converts, false, ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());
        }
    }

    /**
     * The first call builds both adapters over the same list and wires them up. Later calls only
     * swap in the new list and pageJson and notify. This keeps the touch helper, the item
     * decoration and the scroll listener attached exactly once, so spacing does not pile up on
     * each refresh.
     */
    public final void bindImageList(ArrayList<ImageBean> list) {
        hiddenLoading();
        if (dragAdapter == null) {
            dragAdapter = new DragRecyclerViewAdapter(mActivity, list, pageJson);
            dragAdapter.listener = new DragListener(this);
            int firstVisibleItemPosition = 0;
            // The scroll position is read before the layout manager is replaced. On the first bind
            // there is no manager yet, so it stays 0. The cast holds because GridLayoutManager
            // extends LinearLayoutManager.
            if (listRecycler.getLayoutManager() != null) {
                firstVisibleItemPosition = ((LinearLayoutManager) listRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }

            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, spanCount, GridLayoutManager.VERTICAL, false);
            listRecycler.setLayoutManager(layoutManager);
            listRecycler.scrollToPosition(firstVisibleItemPosition);
            listRecycler.setAdapter(dragAdapter);
            // ItemTouchHelper with SimpleItemTouchHelperCallback gives dragAdapter its
            // drag-to-reorder gestures.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(dragAdapter);
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(listRecycler);

            listAdapter = new ListOneListRecyclerViewAdapter(mActivity, list, pageJson);
            zoomRecycler.setAdapter(listAdapter);
            zoomRecycler.setEnableScale(true);
            // Spacing values are converted from dp, so the 6, 6 and 4 gaps look the same on every
            // screen density.
            zoomRecycler.addItemDecoration(new SpacesItemDecoration(PubDevice.dip2px(this, 6), PubDevice.dip2px(this, 6), PubDevice.dip2px(this, 4)));

            listAdapter.listener = new ItemClickListener(this);
            zoomRecycler.addOnScrollListener(new ScrollListener(this));
            updatePageIndex();
        } else {
            dragAdapter.pageJson = pageJson;
            dragAdapter.activity = mActivity;
            dragAdapter.items = list;
            dragAdapter.notifyDataSetChanged();
            listAdapter.items = list;
            listAdapter.notifyDataSetChanged();
            updatePageIndex();
        }

        // The one-shot "show_select" request opens select mode right after the data is bound.
        if (showSelect) {
            enterSelectMode(-1);
        }
        // More than 10 images override the saved layout choice: they switch to the list layout
        // and refresh the views. With 10 or fewer the chosen layout stays.
        if (list.size() > 10) {
            isGridMode = false;
            updateLayoutMode();
        }
    }

    /**
     * The second number is one less than listAdapter's item count. With 6 items and currentPage 1
     * it shows "1/5".
     */
    public final void updatePageIndex() {
        pageIndexView.setText(currentPage + "/" + (listAdapter.getItemCount() - 1));
    }

    /**
     * Skipped while a crop or an order save is running. Otherwise the path, and the optional
     * "show_select" flag, which is removed after reading, come fresh from the cache. An empty path
     * returns after showLoading, before any parsing.
     */
    public final void refreshData() {
        if (isLoading) {
            return;
        }
        showLoading();
        filePath = (String) MainActivity.getCache(this).get("open_list_path");

        if (MainActivity.getCache(this).containsKey("show_select")) {
            showSelect = (Boolean) MainActivity.getCache(this).get("show_select");
            MainActivity.getCache(this).remove("show_select");
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // The camera document gets a generated new-document title, any other document the last
        // segment of its path. The title is set on the UI thread through TitleRunnable.
        String title = FileHelper.newDocTitle();
        if (!filePath.equals(cameraDir)) {
            title = DocFileUtils.lastSegment(filePath);
        }
        runOnUiThread(new TitleRunnable(this, title));

        try {
            // A missing document file or an empty "img" array closes the screen instead of showing
            // an empty list.
            if (!new File(filePath).exists()) {
                finish();
                return;
            }
            String mStr = DocFileUtils.readTextFile(filePath);
            pageJson = new JSONObject(mStr);
            listType = pageJson.getInt("type");
            JSONArray array = pageJson.getJSONArray("img");
            if (array.length() == 0) {
                finish();
                return;
            }

            // Images of the camera document live in the temp image directory; all others live in
            // the JSON image directory.
            String imageDir = DocFileUtils.getJsonImagePath("");
            if (filePath.equals(cameraDir)) {
                imageDir = DocFileUtils.getTempImagePath("");
            }
            ArrayList<ImageBean> list = new ArrayList<>();
            ArrayList<String> paths = new ArrayList<>();
            // Beans get 1-based labels in stored order. For name "p1" the path becomes
            // imageDir/p1_edit if that exists, else imageDir/p1_crop if that exists, else
            // imageDir/p1. lastModified always comes from the base file, even when a variant is
            // shown.
            for (int i = 0; i < array.length(); i++) {
                String name = array.getString(i);
                String targetPath = imageDir + "/" + name;
                if (!new File(targetPath + "_edit").exists()) {
                    if (new File(targetPath + "_crop").exists()) {
                        targetPath = targetPath + "_crop";
                    }
                } else {
                    targetPath = targetPath + "_edit";
                }

                File file = new File(imageDir + "/" + name);
                ImageBean bean = new ImageBean(name, targetPath, String.valueOf(i + 1));
                bean.lastModified = file.lastModified();
                list.add(bean);
                paths.add(targetPath);
            }

            bindImageList(list);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters from EventBus to match onCreate, so no events arrive at a destroyed activity.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        FileHelper.release(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posted on the main thread, so refreshData can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextRecChange(TextRecEvent event) {
        Logger.log("onTextRecChange");
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(ImageSavedEvent event) {
        Logger.appendAndLog(new StringBuilder("onTaskChange: "), event.data);

        // The adapter gets TaskCache.INSTANCE before the reload, so the rebound rows can read it.
        dragAdapter.taskCache = TaskCache.INSTANCE;

        refreshData();
    }

    /**
     * The selection keys left by screens opened from here are cleared before super. The reload
     * then picks up changes those screens made to the document, including after the camera
     * returns. Errors from the reload are swallowed.
     */
    @Override
    public final void onResume() {
        MainActivity.getCache(this).remove("select_images");
        MainActivity.getCache(this).remove("image_selected_item");
        super.onResume();
        try {
            refreshData();
        } catch (Throwable e) {
        }
    }

    /**
     * Back first leaves select mode. Only a second press goes to the base class.
     */
    @Override
    public final void onBackPressed() {
        if (isSelectMode) {
            exitSelectMode();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Numeric-only input for the target position. MoveListener receives isTop along with the
     * dialog.
     */
    public static void showMoveDialog(ImageListOne one, boolean isTop) {
        DialogInputMore dialog = new DialogInputMore(one);
        dialog.title = one.getString(R.string.move_to_title);
        dialog.setInput(InputType.TYPE_CLASS_NUMBER, one.getString(R.string.input_hint_position), "");
        dialog.listener = new MoveListener(one, isTop, dialog);
        dialog.show();
    }

    /**
     * "%t" in the title template is replaced by the selected count. With none selected, action bar
     * c7 drops to 30% opacity and its children are disabled. The select-all icon shows selected
     * when the count equals the item count, which includes 0 of 0.
     */
    public final void updateSelectCount() {
        int count = dragAdapter.getSelectedItems().size();
        String title = getString(R.string.image_to_text_select).replace("%t", "" + count);
        ((TextView) findViewById(com.prilaria.cam.scanner.R.id.a_m)).setText(title);
        findViewById(com.prilaria.cam.scanner.R.id.c7).setAlpha(count == 0 ? 0.3f : 1f);
        DocFileUtils.setViewsEnabled((ViewGroup) findViewById(com.prilaria.cam.scanner.R.id.c7), count > 0);

        ((ImageView) findViewById(com.prilaria.cam.scanner.R.id.s8)).setImageResource(dragAdapter.getItemCount() == dragAdapter.getSelectedItems().size() ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
    }

    /**
     * Writes the adapter's current order back to the document. isLoading stays true until
     * onPostExecute, so refreshData cannot reload the old order from disk while the write is in
     * progress.
     */
    public final void saveImageOrder() {

        List<ImageBean> list = dragAdapter.items;

        showLoading();

        isLoading = true;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // mJson is the same object as pageJson, which the adapters also hold, so its "img"
                // changes in place before the file write.
                JSONObject mJson = pageJson;

                JSONArray img = new JSONArray();
                for (ImageBean bean : list) {
                    img.put(bean.name);
                }
                try {
                    mJson.put("img", img);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String file = filePath;

                DocFileUtils.writeDocData(file, mJson.toString());

                pageJson = mJson;
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                hiddenLoading();
                super.onPostExecute(aVoid);
                isLoading = false;
            }
        }.execute();
    }

    /**
     * The clip list is set only when pages are selected. fromCard is true exactly when the loaded
     * document has type 3, and false when pageJson is null.
     */
    public final void openPintu() {
        reportEvent("click_page1_menu_pintu");

        List<String> list = getSelectedNames();
        if (!list.isEmpty()) {
            MainActivity.getCache(this).put("image_clip_list", list);
        }
        Intent intent = new Intent(this, ImagePintuActivity.class);
        intent.putExtra("fromCard", pageJson != null && pageJson.optInt("type", 0) == 3);
        startActivity(intent);
    }

    /**
     * Both codes check storage and camera together again before retrying the action that asked: 9
     * retries the camera, 10 the album.
     */
    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 9) {
            ScanUtils.logInt("requestCode = ", requestCode);
            String[] permissions = new String[]{PermissionConstants.STORAGE, android.Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(mActivity, permissions)) {
                openCamera();
            }
        } else if (requestCode == 10) {
            ScanUtils.logInt("requestCode = ", requestCode);
            String[] permissions = new String[]{PermissionConstants.STORAGE, android.Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(mActivity, permissions)) {
                openAlbum();
            }
        }
    }

    /**
     * The denied list is stored first. Then at most one toast appears, for the first camera or
     * storage entry found in perms, in list order.
     */
    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.log("requestCode = " + requestCode);
        PrefsStore.getInstance(ImageListOne.this).saveDeniedPermissions(perms);
        if (perms.size() > 0) {
            for (String permission : perms) {
                if (android.Manifest.permission.CAMERA.equals(permission)) {
                    ToastUtils.showToast(ImageListOne.this, getString(R.string.camera_permission_denied));
                    return;
                } else if (PermissionConstants.STORAGE.equals(permission)) {
                    ToastUtils.showToast(ImageListOne.this, getString(R.string.storage_permission_denied) + PermissionConstants.STORAGE);
                    return;
                }
            }
        }
    }

    /**
     * Forwarding the result to EasyPermissions is what triggers onPermissionsGranted and
     * onPermissionsDenied above.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward the result to the EasyPermissions helper class
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Every bean is cleared first, so a stale selection never carries over. pos -1, or a pos past
     * the end, leaves nothing selected. Otherwise that single row is marked and refreshed.
     */
    public final void enterSelectMode(int pos) {
        isSelectMode = true;
        findViewById(R.id.top_layout).setVisibility(View.INVISIBLE);

        findViewById(com.prilaria.cam.scanner.R.id.ab2).setVisibility(View.VISIBLE);

        dragAdapter.selectMode = true;

        for (ImageBean bean : dragAdapter.items) {
            bean.isSelect = false;
        }
        dragAdapter.notifyDataSetChanged();
        // Add the newly selected item
        if (pos != -1 && pos < dragAdapter.items.size()) {
            ImageBean bean = dragAdapter.items.get(pos);
            if (!bean.isSelect) {
                bean.isSelect = true;
                dragAdapter.notifyItemChanged(pos);
            }
        }

        // The normal bottom bar is made invisible and disabled while c7 takes over.
        // updateSelectCount then sets c7's state for the current count.
        findViewById(com.prilaria.cam.scanner.R.id.c7).setVisibility(View.VISIBLE);

        findViewById(R.id.bot_layout).setVisibility(View.INVISIBLE);
        findViewById(com.prilaria.cam.scanner.R.id.bx).setVisibility(View.GONE);

        DocFileUtils.setViewsEnabled((ViewGroup) findViewById(R.id.bot_layout), false);
        updateSelectCount();
    }

    /**
     * Undoes enterSelectMode and clears every selection. bx comes back only outside the V5
     * channel, matching onCreate, which keeps it hidden there.
     */
    public final void exitSelectMode() {
        isSelectMode = false;
        findViewById(com.prilaria.cam.scanner.R.id.ab2).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
        dragAdapter.selectMode = false;

        for (ImageBean bean : dragAdapter.items) {
            bean.isSelect = false;
        }
        dragAdapter.notifyDataSetChanged();

        findViewById(com.prilaria.cam.scanner.R.id.c7).setVisibility(View.GONE);

        findViewById(R.id.bot_layout).setVisibility(View.VISIBLE);
        if (!ChannelUtil.isChannelV5(mActivity)) {
            findViewById(com.prilaria.cam.scanner.R.id.bx).setVisibility(View.VISIBLE);
        }
        DocFileUtils.setViewsEnabled((ViewGroup) findViewById(R.id.bot_layout), true);
    }

    /**
     * Moves every selected image one slot up (up true) or one slot down (up false) as a block,
     * keeping their relative order; unselected images close the gaps. firstSelected is the
     * position of the first selected image and selected holds the selected beans in list order.
     */
    public static void moveSelectedStep(ImageListOne one, boolean up) {
        // Collects the selected beans in list order and records the index of the first one.
        List<ImageBean> list = one.dragAdapter.items;

        ArrayList<ImageBean> selected = new ArrayList<>();
        int firstSelected = -1;
        for (int i = 0; i < list.size(); i++) {
            ImageBean bean = list.get(i);
            if (bean.isSelect) {
                if (firstSelected == -1) {
                    firstSelected = i;
                }
                selected.add(bean);
            }
        }

        // Check if the new index is different from the current index to avoid unnecessary updates
        if (up ? firstSelected != 0 : firstSelected != list.size() - selected.size()) {
            list.removeAll(selected);
            // After removeAll the list is shorter by selected.size(). firstSelected is at most size
            // minus count, so firstSelected + 1 never passes the end of the shortened list.
            // Example: [A,B,C,D,E] with B and D selected gives firstSelected = 1. Up yields
            // [B,D,A,C,E]; down inserts at 2 and yields [A,C,B,D,E].
            list.addAll(up ? firstSelected - 1 : firstSelected + 1, selected);
            one.dragAdapter.notifyDataSetChanged();
            // The new order is persisted right away through saveImageOrder.
            one.saveImageOrder();
        }
    }

    /**
     * Moves all selected images to the very top (toTop true) or the very bottom (toTop false),
     * keeping their relative order. Example: [A,B,C,D] with B and D selected becomes [B,D,A,C] or
     * [A,C,B,D].
     */
    public static void moveSelectedItems(ImageListOne one, boolean toTop) {
        List<ImageBean> list = one.dragAdapter.items;

        ArrayList<ImageBean> selected = new ArrayList<>();
        int firstSelected = -1;
        for (int i = 0; i < list.size(); i++) {
            ImageBean bean = list.get(i);
            if (bean.isSelect) {
                if (firstSelected == -1) {
                    firstSelected = i;
                }
                selected.add(bean);
            }
        }

        // Check if the new index is different from the current index to avoid unnecessary updates
        if (toTop ? firstSelected != 0 : firstSelected != list.size() - selected.size()) {
            // After removal, list.size() is the end of the shortened list. Appending there puts
            // the selected block last in its original order.
            list.removeAll(selected);
            list.addAll(toTop ? 0 : list.size(), selected);
            one.dragAdapter.notifyDataSetChanged();
            one.saveImageOrder();
        }
    }

    /**
     * Builds a one-page copy of the document that holds only the image at index and that image's
     * "text" entry. It writes the copy to the temp_text path and records that path in the cache
     * for TextViewActivity. A missing text entry raises a JSONException, which is only logged, and
     * nothing opens.
     */
    public static void openTextView(ImageListOne one, int index) {
        try {
            String json = DocFileUtils.readTextFile(one.filePath);
            JSONObject obj = new JSONObject(json);
            JSONArray imgs = new JSONArray();
            JSONObject texts = new JSONObject();

            String name = obj.getJSONArray("img").getString(index);
            imgs.put(name);
            JSONObject textObj = obj.getJSONObject("text");
            texts.put(name, textObj.getString(name));

            obj.put("img", imgs);
            obj.put("text", texts);

            String textPath = DocFileUtils.getTempImagePath("temp_text");
            MainActivity.getCache(one).put("text_view_path", textPath);
            DocFileUtils.writeDocData(textPath, obj.toString());

            Intent intent = new Intent(one, TextViewActivity.class);
            // When an interstitial is loaded, the ad is shown and this method does not start the
            // intent it built.
            if (one.isAdmobIntersLoaded()) {
                one.showAdmobIntersAd(one);
            }else {
                one.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only asks for confirmation. ClearDataListener does the clearing.
     */
    public static void showClearDataDialog(ImageListOne one) {
        DialogCheck dialog = new DialogCheck(one);
        dialog.setTitle(one.getString(R.string.pop_clear_pic_data));
        dialog.setConfirmText(one.getString(R.string.pop_clear_pic_data_button));
        dialog.setMessage(one.getString(R.string.pop_clear_pic_data_sure));
        dialog.listener = new ClearDataListener(one);
        dialog.show();
    }

    /**
     * Both outcomes end in the same PasswordHandler. With no stored password for this document it
     * gets message 1 at once. Otherwise a password dialog, with the document name put in place of
     * "%t", hands the stored password and the handler to PasswordConfirmListener.
     */
    public static void verifyPassword(ImageListOne one) {
        PasswordHandler handler = new PasswordHandler(one);
        String pass = PrefsStore.getPassword(one, one.filePath);
        if (!pass.equals("")) {
            DialogInputMore dialog = new DialogInputMore(one);
            dialog.title = one.getString(R.string.input_title_password_confirm);
            dialog.content = one.getString(R.string.input_content_password_confirm).replace("%t", DocFileUtils.lastSegment(one.filePath));
            dialog.setInput(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, one.getString(R.string.input_hint_password_confirm), "");
            dialog.listener = new PasswordConfirmListener(one, pass, handler, dialog);
            dialog.show();
        } else {
            handler.sendEmptyMessage(1);
        }
    }
}
