/*
 * Turns the cut-out into the saved ID photo. onCreate decodes the base64 PNG left in
 * ZjzItemDetailActivity.foregroundImage and shows it over a preview view painted with the item's
 * current colours. It fills the swatch list with palette 0; ZjzColorAdapter edits itemBean's
 * colours, and the tab listener gets this activity. Saving composes a bitmap of the size's exact
 * pixels, writes it under a new id, writes a document JSON that names that image, and closes the
 * screen.
 */
package com.module.zjz;

import android.animation.ArgbEvaluator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.DocFileUtils;
import app.api.ToastUtils;
import app.ui.GradientHelper;
import app.ui.TabSelectListener;

import com.google.android.material.tabs.TabLayout;
import com.module.zjz.bean.ZjzColorBean;
import com.module.zjz.bean.ZjzItemBean;
import com.obmeren.publicklib.model.PubBaseActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cut-out on a chosen background (solid colours and gradients in two tabs); saved at the
 * size's pixel dimensions into the ID-photo folder as a document.
 */
public class ZjzSelectColorV2Activity extends PubBaseActivity {
    public ZjzItemBean itemBean;
    /**
     * Public so that the tab listener, which is given this activity, can reach it.
     */
    public int selectedIndex;
    public ZjzColorAdapter colorAdapter;
    public View previewView;
    Bitmap foreground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjz_select_color);
        itemBean = (ZjzItemBean) getIntent().getSerializableExtra("itembean");
        byte[] png = Base64.decode(ZjzItemDetailActivity.foregroundImage, Base64.DEFAULT);
        foreground = BitmapFactory.decodeByteArray(png, 0, png.length);
        ((ImageView) findViewById(R.id.zjz_photo)).setImageBitmap(foreground);
        previewView = findViewById(R.id.zjz_preview);
        GradientHelper.applyGradient(new ZjzColorBean(itemBean.startColor, itemBean.endColor), previewView, GradientDrawable.RECTANGLE, false);
        colorAdapter = new ZjzColorAdapter(this, ZjzColorBean.getList(0));
        ((RecyclerView) findViewById(R.id.zjz_colors)).setAdapter(colorAdapter);
        TabLayout tabs = findViewById(R.id.zjz_color_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.zjz_solid));
        tabs.addTab(tabs.newTab().setText(R.string.zjz_gradient));
        tabs.addOnTabSelectedListener(new TabSelectListener(this));
        findViewById(R.id.zjz_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** The photo as one image of a new document (type 5) in the ID-photo folder of the card bag. */
    void save() {
        String image = DocFileUtils.generateId();
        // The image is stored under a fresh id, and the same id is then listed in the document,
        // which links the two.
        DocFileUtils.saveBitmapHighQuality(DocFileUtils.getJsonImagePath(image), compose(foreground, itemBean));
        String doc = DocFileUtils.getCardBagDocPath(this, getString(R.string.zjz_name));
        // The folder may not exist on the first save, so it is created before the document is
        // written.
        new File(doc).getParentFile().mkdirs();
        try {
            // The document lists one image id, no tags, and the creation time in milliseconds
            // since the epoch.
            DocFileUtils.writeDocData(doc, new JSONObject().put("img", new JSONArray().put(image)).put("type", 5)
                    .put("tag", new JSONArray()).put("date_create", System.currentTimeMillis()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The toast and finish run even when building the JSON failed and only a stack trace was
        // printed.
        ToastUtils.show(R.string.zjz_saved, this);
        finish();
    }

    /**
     * The cut-out scaled to cover the size's pixels, centred, over the background that goes from
     * startColor at the top to endColor at the bottom.
     */
    static Bitmap compose(Bitmap foreground, ZjzItemBean item) {
        int w = item.p_width_px;
        int h = item.p_height_px;
        // Cover scaling: the larger ratio makes both sides reach the target, so one side may
        // overflow. Example: a 600×800 cut-out for 295×413 px gives max(0.4917, 0.5163) = 0.5163,
        // which scales it to 310×413.
        float scale = Math.max((float) w / foreground.getWidth(), (float) h / foreground.getHeight());
        // Math.max keeps rounding from leaving the scaled image one pixel short of the target,
        // which would make getPixels read outside it.
        int sw = Math.max(w, Math.round(foreground.getWidth() * scale));
        int sh = Math.max(h, Math.round(foreground.getHeight() * scale));
        int[] pixels = new int[w * h];
        // Only the centred w×h window is copied into pixels; in the example above the offset is
        // ((310−295)/2, 0) = (7, 0).
        Bitmap.createScaledBitmap(foreground, sw, sh, true).getPixels(pixels, 0, w, (sw - w) / 2, (sh - h) / 2, w, h);
        ArgbEvaluator mix = new ArgbEvaluator();
        int start = Color.parseColor(item.startColor);
        int end = Color.parseColor(item.endColor);
        for (int y = 0; y < h; y++) {
            // Row y takes the colour at fraction y/(h−1) between start and end, so the first row
            // is exactly startColor and the last row exactly endColor; a one-row image uses
            // startColor alone.
            int background = (Integer) mix.evaluate(h > 1 ? (float) y / (h - 1) : 0f, start, end);
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                // Alpha blending over the row's colour. The pixel is first made opaque so that
                // only its colour is mixed, and its alpha is the weight: alpha 0 gives the
                // background, alpha 255 the pixel's own colour, and alpha 128 about half of each.
                pixels[y * w + x] = (Integer) mix.evaluate(Color.alpha(p) / 255f, background, p | 0xFF000000);
            }
        }
        // Every pixel is now opaque, so the saved photo has no transparency and is exactly the
        // size's pixel dimensions.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
