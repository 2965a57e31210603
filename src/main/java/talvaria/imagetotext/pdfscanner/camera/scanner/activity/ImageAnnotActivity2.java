/*
 * Shows a set of images in a pager and lets the user draw, erase, sample colours, add ink text,
 * place a watermark and save the result. onCreate builds pageList from the intent's "image_list"
 * extra, and ImagePagerAdapter turns each entry into an AnnotPageView whose image is loaded by a
 * posted PageImageLoader. Toolbar taps all reach onClick, which switches modes or changes the
 * paint on the page returned by StringUtils.getCurrentView. currentColor, panMode and the seek
 * bar's progress are combined into every setPaint call, while tumoMode and absorbMode decide how
 * touches and the back key behave. Absorb mode is always switched off before tumo mode is toggled,
 * so a page is never left in the sampling state.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.callbacks.AnnotSaveCallback;
import app.callbacks.AnnotSaveThread;
import app.callbacks.ApiCompat;
import app.callbacks.ImageAnnotColorListener;
import app.callbacks.StringUtils;
import app.callbacks.WatermarkListener;

import app.api.DocFileUtils;
import app.api.ViewUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInk;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.BitmapUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;

import com.prilaria.cam.scanner.R;
import com.me.maccount.PaySEventUtils;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;

/**
 * Registered as the click listener for every toolbar id in onCreate, so onClick is the single
 * place where taps are dispatched.
 */
public class ImageAnnotActivity2 extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_PAGE = 0;
    public NormalViewPager viewPager;
    public SeekBar sizeSeekBar;
    public WatermarkHelper watermarkHelper;

    /**
     * Raw list of AnnotPageView.PageItem entries, one per incoming image path; it is created only
     * when the intent carries "image_list".
     */
    public ArrayList pageList;


    public DialogInk inkDialog;

    /**
     * Shared by the seek bar listener, applyColor and setPanMode, which all pass it to setPaint
     * together with the current width and panMode.
     */
    public int currentColor = Color.BLACK; // Mặc định màu đen

    /**
     * On each progress change, writes the value to the a_n label and reapplies the paint to the
     * current page, so a new stroke width takes effect on the next stroke without any other step.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            ((TextView) ImageAnnotActivity2.this.findViewById(R.id.a_n)).setText("" + progress);
            ((AnnotPageView) StringUtils.getCurrentView(ImageAnnotActivity2.this.viewPager)).
                    setPaint(currentColor, getStrokeWidth(), ImageAnnotActivity2.this.panMode);
        }
    };


    /**
     * Tinted copies decoded once in onCreate; updateUndoRedoIcons shows them when an action is
     * available and falls back to the untinted resources when it is not.
     */
    public Bitmap undoBitmap;
    public Bitmap redoBitmap;



    /**
     * Callbacks from a page in the Xiguan state: a sampled colour goes through applyColor, and the
     * end of sampling leaves absorb mode if it is still on.
     */
    public final AnnotPageView.AnnotPageListener annotPageListener = new AnnotPageView.AnnotPageListener() {
        @Override
        public final void onAbsorbDone() {
            if (absorbMode) {
                toggleAbsorbMode();
            }
        }

        @Override
        public final void onColorAbsorbed(int color) {
            applyColor(color);
        }
    };

    /**
     * Only ACTION_UP refreshes the icons, so the history buttons change once per finished stroke
     * instead of on every move event.
     */
    public final AnnotDrawView.OnDrawTouchListener annotDrawListener = new AnnotDrawView.OnDrawTouchListener() {
        @Override
        public final void onDrawTouch(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                updateUndoRedoIcons();
            }
        }
    };


    /**
     * Set before the save thread starts, so a second tap on f4 cannot start another save while
     * this flag is true.
     */
    public boolean processing;

    /**
     * Derives both button states from the current page's paths: an active path can be undone and
     * an inactive one can be redone. For example, two active paths and one inactive path make both
     * hasUndo and hasRedo true, so both buttons get the tinted bitmaps.
     */
    public final void updateUndoRedoIcons() {
        AnnotPageView annotPageView = ((AnnotPageView) StringUtils.getCurrentView(viewPager));
        boolean hasUndo = false;
        boolean hasRedo = false;
        for (AnnotDrawView.DrawPath path : annotPageView.getPaths()) {
            if (path.active) hasUndo = true;
            else hasRedo = true;
        }
        if (hasUndo) {
            ((ImageView) findViewById(R.id.gw)).setImageBitmap(undoBitmap);
        } else {
            ((ImageView) findViewById(R.id.gw)).setImageResource(com.me.maccount.R.drawable.ic_gleft);
        }
        if (hasRedo) {
            ((ImageView) findViewById(R.id.gz)).setImageBitmap(redoBitmap);
        } else {
            ((ImageView) findViewById(R.id.gz)).setImageResource(com.me.maccount.R.drawable.ic_gright);
        }
    }
    /**
     * Order matters: the icon bitmaps and the page list must exist before the pager and its
     * adapter are created, and the seek bar gets its initial value before its listener is
     * attached.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);

        // Load bitmap icon undo/redo một lần
        undoBitmap = BitmapUtils.tint(BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_gleft), ViewUtils.getThemeColor(this, "color_main_function"));
        redoBitmap = BitmapUtils.tint(BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_gright), ViewUtils.getThemeColor(this, "color_main_function"));

        DocFileUtils.getTempImagePath("camera_file");
        ArrayList<String> images = getIntent().getStringArrayListExtra("image_list");
        if (images != null) {
            pageList = new ArrayList();
            for (int i = 0; i < images.size(); i++) {
                String path = images.get(i);
                // An already edited copy wins: for "a.jpg", the page loads "a.jpg_edit" if that
                // file exists, and a path that already ends in "_edit" is used as it is.
                if (!path.endsWith("_edit")) {
                    String editPath = path.concat("_edit");
                    if (new File(editPath).exists()) {
                        path = editPath;
                    }
                }
                AnnotPageView.PageItem page = new AnnotPageView.PageItem(path);

                pageList.add(page);
            }
        }
        ImageButton btnBack = (ImageButton) findViewById(com.yalantis.ucrop.R.id.btn_back);
        ImageButton btnUndo = (ImageButton) findViewById(R.id.gw);
        ImageButton btnRedo = (ImageButton) findViewById(R.id.gz);

        TextView textView = (TextView) findViewById(com.yalantis.ucrop.R.id.text_title);
        viewPager = (NormalViewPager) findViewById(R.id.agd);
        viewPager.setAdapter(new ImagePagerAdapter());
        // An offscreen limit equal to the page count keeps every page view alive, so strokes on
        // one page are kept while the user swipes to another.
        viewPager.setOffscreenPageLimit(pageList.size());
        viewPager.addOnPageChangeListener(pageChangeListener);
        int current = getIntent().getIntExtra("current", 0);
        viewPager.setCurrentItem(current);

        // Block paging while in tumo mode
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return tumoMode;
            }
        });
        // Called by hand so the counter is filled even when setCurrentItem sends no callback, as
        // when current is already 0. With current 2 and five pages the label reads "3/5".
        pageChangeListener.onPageSelected(current);
        sizeSeekBar = (SeekBar) findViewById(R.id.a7b);
        sizeSeekBar.setMax(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.configureSeekBar(sizeSeekBar);
        }
        // Set before the listener is attached, so this first value calls no setPaint on a page
        // that may not have been created yet.
        sizeSeekBar.setProgress(10);
        ((TextView) findViewById(R.id.a_n)).setText("10");
        sizeSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        DialogInk dialog = new DialogInk(this);
        dialog.onInkListener = new DialogInk.OnInkListener() {
            @Override
            public final void onInk(String text, int color, float size, float alpha) {
                ((AnnotPageView) StringUtils.getCurrentView(ImageAnnotActivity2.this.viewPager)).addText(text, color, size, alpha);
            }
        };
        // The dialog opened by e8 starts at 30 of 100 and allows editing; its result is passed to
        // addInkText on the page that is current when the user confirms.
        inkDialog = new DialogInk(this);
        inkDialog.progress = 30;
        inkDialog.maxProgress = 100;
        inkDialog.editable = true;
        inkDialog.hintText = getString(com.me.maccount.R.string.image_ink_text);
        inkDialog.onInkListener = new DialogInk.OnInkListener() {
            @Override
            public final void onInk(String text, int color, float size, float alpha) {
                ((AnnotPageView) StringUtils.getCurrentView(ImageAnnotActivity2.this.viewPager)).addInkText(text, color, size, alpha);
            }
        };

        // Every id listed here reaches onClick, which tests them one after another.
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.f4).setOnClickListener(this);


        findViewById(R.id.gw).setOnClickListener(this);
        findViewById(R.id.gz).setOnClickListener(this);
        findViewById(R.id.ka).setOnClickListener(this);
        findViewById(R.id.e6).setOnClickListener(this);
        findViewById(R.id.e5).setOnClickListener(this);
        findViewById(R.id.e8).setOnClickListener(this);
        findViewById(R.id.u4).setOnClickListener(this);
        findViewById(R.id.u7).setOnClickListener(this);
        findViewById(R.id.tu).setOnClickListener(this);
        findViewById(R.id.tv).setOnClickListener(this);

        findViewById(R.id.tw).setOnClickListener(this);
        findViewById(R.id.tx).setOnClickListener(this);
        findViewById(R.id.ty).setOnClickListener(this);
        findViewById(R.id.tz).setOnClickListener(this);
        findViewById(R.id.u0).setOnClickListener(this);
        findViewById(R.id.i8).setOnClickListener(this);
        findViewById(R.id.kz).setOnClickListener(this);
        logging.Logger.log("ImageAnnotActivity2");
        View watermarkView = findViewById(R.id.agl);
        this.watermarkHelper = new WatermarkHelper(this, watermarkView);
        this.watermarkHelper.listener = new WatermarkListener(this);
    }

    /**
     * Only keeps the "position/total" counter in step with the visible page, using a 1-based
     * position.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public final void onPageSelected(int position) {
            ((TextView) findViewById(R.id.a_j)).setText((position + 1) + "/" + pageList.size());

        }

        @Override
        public final void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Kept across mode changes: toggleTumoMode and toggleAbsorbMode both reapply it through
     * setPanMode instead of resetting it.
     */
    public boolean panMode = true; // true: Pan, false: Erase
    /**
     * While true the page can be scaled, the undo and redo buttons show, the bottom layout is
     * hidden, pager swipes are blocked and the back key leaves the mode instead of the screen.
     */
    public boolean tumoMode = false;
    /**
     * While true the current page is in the Xiguan state, and a tap on any toolbar id other than
     * u7 turns it off again.
     */
    public boolean absorbMode = false;

    /**
     * Entering makes the page scalable and restores pan or erase through setPanMode, then swaps
     * the header to the cancel icon and the tumo title. Leaving restores the header, hides the
     * history buttons, returns the page to Normal and clears its history, so undo cannot reach
     * back into an earlier session.
     */
    public final void toggleTumoMode() {
        tumoMode = !tumoMode;
        AnnotPageView annotPageView = (AnnotPageView) StringUtils.getCurrentView(viewPager);
        if (tumoMode) {
            if (annotPageView != null) {
                annotPageView.setScaleAble(true);
                setPanMode(panMode);
            }
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_tumo);
            ((ImageView) findViewById(R.id.tk)).setImageBitmap(BitmapUtils.tint(bitmap, getResources().getColor(com.me.maccount.R.color.colorPrimary)));
            ((TextView) findViewById(R.id.aft)).setTextColor(getResources().getColor(com.me.maccount.R.color.colorPrimary));
            findViewById(R.id.nk).setVisibility(View.VISIBLE);
            ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(com.me.maccount.R.string.annot_tumo);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.me.maccount.R.drawable.ic_cancle);
            findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.gw).setVisibility(View.VISIBLE);
            findViewById(R.id.gz).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findViewById(R.id.tk)).setImageResource(com.me.maccount.R.drawable.ic_tumo);
            ((TextView) findViewById(R.id.aft)).setTextColor(0xff5b5b5b);
            findViewById(R.id.nk).setVisibility(View.GONE);
            ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(com.me.maccount.R.string.image_list_annot);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.me.maccount.R.drawable.ic_back_black);
            findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.gw).setVisibility(View.GONE);
            findViewById(R.id.gz).setVisibility(View.GONE);
            if (annotPageView != null) {
                annotPageView.setScaleAble(false);
                annotPageView.setPageState(AnnotPageView.PageState.Normal);
                annotPageView.historyManager.clear();
            }
        }
        // Runs in both directions so the history buttons match the page's paths, which are empty
        // after the history is cleared.
        updateUndoRedoIcons();
    }

    /**
     * Entering tints the u7 icon and puts the page in the Xiguan state; leaving goes back through
     * setPanMode, which sets Pan or Xiangpi from the saved panMode.
     */
    public final void toggleAbsorbMode() {
        absorbMode = !absorbMode;
        AnnotPageView annotPageView = (AnnotPageView) StringUtils.getCurrentView(viewPager);
        if (absorbMode) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_xiguan);
            ((ImageView) findViewById(R.id.u7)).setImageBitmap(BitmapUtils.tint(bitmap, getResources().getColor(com.me.maccount.R.color.colorPrimary)));
            annotPageView.setPageState(AnnotPageView.PageState.Xiguan);
        } else {
            ((ImageView) findViewById(R.id.u7)).setImageResource(com.me.maccount.R.drawable.ic_xiguan);
            setPanMode(panMode); // Quay lại trạng thái vẽ
        }
    }

    /**
     * Pushes the paint first, then swaps the highlighted button between i8 and kz; view nj is
     * shown only in pan mode, and the page state becomes Pan or Xiangpi to match.
     */
    public final void setPanMode(boolean isPan) {
        panMode = isPan;

        AnnotPageView annotPageView = (AnnotPageView) StringUtils.getCurrentView(viewPager);

        annotPageView.setPaint(currentColor, getStrokeWidth(), panMode);

        if (panMode) {
            findViewById(R.id.i8).setBackgroundResource(com.me.maccount.R.drawable.shap_btn_blue);
            findViewById(R.id.kz).setBackgroundResource(com.me.maccount.R.drawable.shape_btn_third_font_border);

            ((Button) findViewById(R.id.i8)).setTextColor(Color.WHITE);
            ((Button) findViewById(R.id.kz)).setTextColor(0xff494949);
            findViewById(R.id.nj).setVisibility(View.VISIBLE);
            annotPageView.setPageState(AnnotPageView.PageState.Pan);
        } else {
            findViewById(R.id.kz).setBackgroundResource(com.me.maccount.R.drawable.shap_btn_blue);
            findViewById(R.id.i8).setBackgroundResource(com.me.maccount.R.drawable.shape_btn_third_font_border);

            ((Button) findViewById(R.id.kz)).setTextColor(Color.WHITE);
            ((Button) findViewById(R.id.i8)).setTextColor(0xff494949);
            findViewById(R.id.nj).setVisibility(View.GONE);
            annotPageView.setPageState(AnnotPageView.PageState.Xiangpi);

        }
    }
    /**
     * Maps the seek bar onto a range from 1dp to 60dp converted to pixels, passing progress/100 as
     * the fraction; the default progress of 10 gives a fraction of 0.1.
     */
    public final float getStrokeWidth() {
        float minWidth = PubDevice.dip2px(this, 1.0f);
        float maxWidth = PubDevice.dip2px(this, 60.0f);
        return StringUtils.interpolate(maxWidth, minWidth, sizeSeekBar.getProgress() / 100.0f, minWidth);
    }
    /**
     * Updates the u5 swatch, stores the colour and reapplies the paint, so palette taps and
     * absorbed colours reach the page the same way.
     */
    public final void applyColor(int color) {
        findViewById(R.id.u5).setBackgroundColor(color);
        currentColor = color;
        ((AnnotPageView) StringUtils.getCurrentView(viewPager)).
                setPaint(currentColor, getStrokeWidth(), panMode);
    }

    /**
     * Expects the view to be a LinearLayout whose first child has a ColorDrawable background; any
     * other layout fails on the casts.
     */
    public final void selectColorFromView(int viewId) {
        int color = ((ColorDrawable) ((LinearLayout) findViewById(viewId)).getChildAt(0).getBackground()).getColor();
        applyColor(color);
    }

    /**
     * In tumo mode the back key only leaves absorb mode and then tumo mode, without closing the
     * screen; otherwise it does the default back action.
     */
    @Override
    public final void onBackPressed() {
        if (tumoMode) {
            if (absorbMode) toggleAbsorbMode();
            toggleTumoMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, so sf is hidden once the user is VIP; this code never shows it
        // again.
        if (UserResultData.isVip()) {
            findViewById(R.id.sf).setVisibility(View.GONE);
        }
    }

    /**
     * The checks are separate ifs, not an else-if chain, so the absorb check further down runs on
     * every tap, including taps already handled above.
     */
    @Override
    public void onClick(View view) {
        AnnotPageView annotPageView;
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.f4) {
            PaySEventUtils.onEvent("VIP_FROM_IMAGE_ANNOT", true);
            annotPageView = (AnnotPageView) StringUtils.getCurrentView(viewPager);
            // In tumo mode the confirm button commits the drawing and leaves the mode (absorb
            // first, as on back). Otherwise it starts a background save of the pages.
            if (tumoMode) {
                annotPageView.applyDrawing();
                if (absorbMode) toggleAbsorbMode();
                toggleTumoMode();
            } else if (!processing) {
                this.processing = true;
                showLoading();
                AnnotSaveCallback saveCallback = new AnnotSaveCallback(this);
                new AnnotSaveThread(this, saveCallback).start();
            }
        }
        if (view.getId() == R.id.gw) {
            (((AnnotPageView) StringUtils.getCurrentView(viewPager))).historyManager.undo();
            updateUndoRedoIcons();
        }
        if (view.getId() == R.id.gz) {
            (((AnnotPageView) StringUtils.getCurrentView(viewPager))).historyManager.redo();
            updateUndoRedoIcons();
        }
        if (view.getId() == R.id.ka) {
            if (absorbMode) toggleAbsorbMode();
            toggleTumoMode();
        }
        // prepare runs only on Android O and later, but the watermark layout is made visible on
        // every version.
        if (view.getId() == R.id.e6) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.watermarkHelper.prepare();
            }
            this.watermarkHelper.watermarkLayout.setVisibility(View.VISIBLE);
        }
        if (view.getId() == R.id.e5) {

        }
        if (view.getId() == R.id.e8) {

            inkDialog.show();
        }
        if (view.getId() == R.id.u4) {
            AnnotPageView.PageItem bean = (AnnotPageView.PageItem) pageList.get(viewPager.getCurrentItem());
            // The picker starts from currentColor and allows alpha; the chosen colour is handled
            // by ImageAnnotColorListener.
            top.defaults.colorpicker.ColorPickerPopup.Builder builder = new top.defaults.colorpicker.ColorPickerPopup.Builder(this);
            builder.initialColor = currentColor;
            builder.enableAlpha = true;
            builder.okTitle = getString(com.me.maccount.R.string.btn_correct);
            builder.cancelTitle = getString(com.yalantis.ucrop.R.string.btn_cancle);

            builder.showIndicator = true;
            builder.showValue = true;
            top.defaults.colorpicker.ColorPickerPopup colorPicker = new top.defaults.colorpicker.ColorPickerPopup(builder);
            colorPicker.show(new ImageAnnotColorListener(this));

        }

        // A tap on u7 toggles sampling, and any other tap turns it off first. A palette tap while
        // sampling therefore leaves absorb mode and then applies the tapped colour.
        if (view.getId() == R.id.u7) {
            toggleAbsorbMode();
        } else if (absorbMode) {
            toggleAbsorbMode();
        }
        // The seven palette ids share selectColorFromView, which reads the colour from the tapped
        // view's first child.
        if (view.getId() == R.id.tu) {
            selectColorFromView(view.getId());
        }
        if (view.getId() == R.id.tv) {
            selectColorFromView(view.getId());
        }

        if (view.getId() == R.id.tw) {
            selectColorFromView(view.getId());
        }
        if (view.getId() == R.id.tx) {
            selectColorFromView(view.getId());
        }
        if (view.getId() == R.id.ty) {
            selectColorFromView(view.getId());
        }
        if (view.getId() == R.id.tz) {
            selectColorFromView(view.getId());
        }
        if (view.getId() == R.id.u0) {
            selectColorFromView(view.getId());
        }
        if (view.getId() == R.id.i8) {
            setPanMode(true);
        }

        if (view.getId() == R.id.kz) {
            setPanMode(false);
        }

    }

    /**
     * Builds one AnnotPageView per entry in pageList; the views stay alive because of the
     * offscreen limit set in onCreate.
     */
    public final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            return pageList.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so a plain identity
            // check is enough here.
            return view == object;
        }

        @Override
        public final float getPageWidth(int position) {
            return 1.0f;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Each page is tagged with its position and given the shared listeners before it is
            // added at full size in both directions.
            AnnotPageView.PageItem bean = (AnnotPageView.PageItem) pageList.get(position);
            AnnotPageView annotPageView = new AnnotPageView(container.getContext());
            annotPageView.setTag(position);
            annotPageView.setAnnotPageListner(annotPageListener);
            annotPageView.setAnnotDrawListner(annotDrawListener);

            container.addView(annotPageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Loading is posted, so PageImageLoader runs on the UI thread only after the view has
            // been added to the container.
            annotPageView.post(new PageImageLoader(annotPageView, bean));
            return annotPageView;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view; the PageItem stays in pageList, so the page can be rebuilt
            // from it later.
            container.removeView((View) object);
        }

    }

}
