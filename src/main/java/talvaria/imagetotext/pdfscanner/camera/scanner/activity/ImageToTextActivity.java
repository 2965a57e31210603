/*
 * Shows the pages of one document as a grid of tiles, runs text recognition on them one page at a
 * time and opens the recognized text for viewing or translation. The document is a JSON object
 * with an "img" array of image names and a "text" object mapping each name to its recognized text;
 * it is read from listPath into data and saved back after each recognized page. A non-empty
 * clipImages list replaces the img list, and a non-null selectedImages list limits which pages are
 * listed, counted and scanned. onCreate must read listPath, selectedImages and clipImages from the
 * shared data before onResume calls reloadItems, which loads data and draws the tiles. scanImage
 * uploads on a background thread and hands each result back through a Handler, which updates the
 * tiles and chains to the next index.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import listeners.InterstitialListener;
import listeners.SwitchListener;
import listeners.LanguageSelectListener;

import config.AppConfig;
import common.TextFormatter;
import app.api.ViewUtils;

import adsdk.AdSdkHelper;
import popup.ListPopupDialog;
import events.EventMessage;
import logging.Logger;
import ocr.OcrConfig;
import app.api.FileHelper;
import window.WindowUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import app.api.DocFileUtils;
import app.api.EventHelper;
import app.api.HttpUtils;
import app.api.OcrRequests;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageListItem;

import com.prilaria.cam.scanner.R;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageToTextActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The document JSON, read from listPath the first time reloadItems runs; scan results are put
     * into its "text" object and the whole object is saved back to listPath.
     */
    public JSONObject data;
    public String listPath;
    /**
     * Set in onCreate; when listPath equals this path, page images are looked up under the temp
     * image path instead of the JSON image path, both when scanning and when drawing or deleting
     * tiles.
     */
    public String cameraFilePath = null;
    /**
     * True takes the upload URL from the document's "api_url" (else AppConfig.DEFAULT_URL) with
     * the language inserted; false uses the fixed handwriting endpoint in scanImage.
     */
    public boolean useCustomApi = true;
    /**
     * Set by the i3 click and cleared by exitSelectMode; while it is true, the back key leaves
     * select mode instead of closing the screen.
     */
    public boolean selectMode;
    /**
     * Guards scanImage so only one upload chain runs: set on entry and cleared when the handler
     * receives a result, when an image is skipped for already having text, or on a JSONException.
     */
    public boolean scanning;
    /**
     * Set in onResume from the "goto_trans" shared key; when a scan chain ends on its last index,
     * goToTranslate is called.
     */
    public boolean autoTranslate;
    public RelativeLayout contentLayout;
    /**
     * From the shared "select_images" key; null means every page is listed, otherwise only names
     * in this list get tiles, are counted or are scanned.
     */
    public List<String> selectedImages;
    /**
     * From the shared "image_clip_list" key, or empty; when non-empty it takes the place of the
     * img array everywhere a page list is built.
     */
    public List<String> clipImages;
    /**
     * Flipped by each ks click; it decides whether every tile becomes CHECK_SE or CHECK.
     */
    public boolean selectAll;
    /**
     * Entries with a "value" matched against OcrConfig.language and a display name stored under
     * the key given by R.string.lang_key.
     */
    public JSONArray languageList;
    /**
     * Index passed to scanImage when onResume starts the automatic chain.
     */
    public static final int defaultIndex = 0;
    /**
     * Joins the recognized text of each page in the clip list (else the whole img array, without
     * the selection filter) in list order, passing each through TextFormatter.format and skipping
     * names with no or empty text. Example: pages [a, b, c] with text only for a and c give
     * format(a) + "\n" + format(c). A non-empty result goes to the shared "text_trans_original"
     * key. The activity finishes whether or not any text was found.
     */
    public static void goToTranslate(ImageToTextActivity imgTxtAct) {
        try {
            JSONArray imgs = imgTxtAct.data.getJSONArray("img");
            if(!imgTxtAct.clipImages.isEmpty()) {
                imgs = new JSONArray();
                for (String image: imgTxtAct.clipImages) {
                    imgs.put(image);
                }
            }

            JSONObject texts = imgTxtAct.data.has("text") ? imgTxtAct.data.getJSONObject("text") : new JSONObject();

            String trans = "";
            for (int i = 0; i < imgs.length(); i++) {
                if (texts.has(imgs.getString(i)) && !texts.getString(imgs.getString(i)).equals("")) {
                    // The empty check on trans keeps the first piece from getting a leading
                    // newline.
                    trans += (trans.equals("") ? "" : "\n") + TextFormatter.format(texts.getString(imgs.getString(i)));
                }
            }

            if(!TextUtils.isEmpty(trans)) {
                MainActivity.getSharedData(imgTxtAct).put("text_trans_original", trans);

                // Removing the key stops a later onResume from starting the scan-and-translate
                // chain again.
                MainActivity.getSharedData(imgTxtAct).remove("goto_trans");

                Intent intent = new Intent(imgTxtAct, TextTransActivity.class);
                intent.putExtra("auto", true);

                // When an interstitial is loaded it is shown here in place of calling
                // startActivity with this intent.
                if (imgTxtAct.isAdmobIntersLoaded()) {
                    imgTxtAct.showAdmobIntersAd(imgTxtAct);
                } else {
                    imgTxtAct.startActivity(intent);
                }

                imgTxtAct.finish();
            } else {
                // No page had text, so only a failure toast is shown before closing.
                Toast.makeText(imgTxtAct, R.string.image_item_failed, Toast.LENGTH_SHORT).show();
                imgTxtAct.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tile clicks work in two modes, chosen by whether the a_d view is visible, which it is only
     * between the i3 click and exitSelectMode. In select mode a click toggles the tile between
     * CHECK and CHECK_SE; otherwise a failed tile is rescanned alone, and a finished tile opens
     * its text.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageListItem item = ((ImageListItem) v);
            if(findViewById(R.id.a_d).getVisibility() == View.VISIBLE) {
                item.setItemState(item.getItemState() == ImageListItem.ImageListItemState.CHECK ? ImageListItem.ImageListItemState.CHECK_SE : ImageListItem.ImageListItemState.CHECK);
                updateSelectedCount();
            } else {
                if(item.getItemState() == ImageListItem.ImageListItemState.SCAN_FAILED) {
                    // The view id is the tile's index in the img or clip list, as set in
                    // reloadItems. With a selection and no clip list scanImage indexes the
                    // selection, so the tile's place there is passed instead.
                    scanImage(clipImages.isEmpty() && selectedImages != null && !selectedImages.isEmpty() ? selectedImages.indexOf(item.imagePath) : item.getId(), false);
                } else if(item.getItemState() == ImageListItem.ImageListItemState.SCAN_COMPLITE) {
                    // Builds a one-page copy of the document from the file on disk, not from data,
                    // holding just this image and its text. It writes the copy to the temp_text
                    // file and stores that path under "text_view_path" for TextViewActivity to
                    // read.
                    try {
                        String json = DocFileUtils.readTextFile(listPath);
                        JSONObject jObject = new JSONObject(json);
                        JSONArray newImgs = new JSONArray();
                        JSONObject newTexts = new JSONObject();

                        String img = item.imagePath;
                        newImgs.put(img);
                        // Throws a JSONException, caught below, if the file on disk has no text
                        // for this image yet, so nothing is opened.
                        newTexts.put(img, jObject.getJSONObject("text").getString(img));

                        jObject.put("img", newImgs);
                        jObject.put("text", newTexts);

                        String textViewPath = DocFileUtils.getTempImagePath("temp_text");
                        MainActivity.getSharedData(ImageToTextActivity.this).put("text_view_path", textViewPath);
                        DocFileUtils.writeTextFile(textViewPath, jObject.toString());

                        Intent intent = new Intent(ImageToTextActivity.this, TextViewActivity.class);
                        if (isAdmobIntersLoaded()) {
                            showAdmobIntersAd(ImageToTextActivity.this);
                        } else {
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /** The list a scan indexes: the clip list, else the selection, else every image. */
    private JSONArray scanList() throws JSONException {
        // Later steps overwrite earlier ones, so a clip list wins over a selection. Example: img
        // [a, b, c] with selection [c] gives [c]; adding clip list [x] gives [x].
        JSONArray imgs = data.getJSONArray("img");
        if(selectedImages != null && !selectedImages.isEmpty()) {
            imgs = new JSONArray();
            for (String image : selectedImages) {
                imgs.put(image);
            }
        }
        if(!clipImages.isEmpty()) {
            imgs = new JSONArray();
            for (String image: clipImages) {
                imgs.put(image);
            }
        }
        return imgs;
    }

    /**
     * Recognizes the image at index in scanList(), and with isList true goes on to each following
     * index. An image that already has text is skipped without an upload. Otherwise its file is
     * recompressed, its tiles are marked SCANING and it is sent on a new thread, and the result is
     * stored in data and saved to listPath. The handler then updates the tiles and starts the next
     * index.
     */
    public final void scanImage(final int index, final boolean isList) {
        // Returns before scanning is touched when checkTextVip is false.
        if(!checkTextVip()) return;
        if(scanning) return;
        scanning = true;

         // Created on the thread that calls scanImage, so handleMessage runs there and can touch
         // the views. A what of -1 means an empty response, and 0 means a response was handled.
         final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // On an empty response every tile, not only the one being scanned, is marked
                // failed, and the chain stops without reaching goToTranslate.
                if(msg.what == -1) {
                    scanning = false;
                    for (int i = 0; i < contentLayout.getChildCount(); i++) {
                        View childView = contentLayout.getChildAt(i);
                        if (childView.getClass() == ImageListItem.class) {
                            ((ImageListItem) childView).setItemState(ImageListItem.ImageListItemState.SCAN_FAILED);
                        }
                    }

                    return;
                }

                scanning = false;

                try {
                    // The same list the upload below indexed.
                    JSONArray imgs = scanList();
                    String imagePath = imgs.getString(index);

                    JSONObject texts = data.has("text") ? data.getJSONObject("text") : new JSONObject();
                    // Success is judged only by stored non-empty text, so a parse that yields ""
                    // leaves the tile marked failed.
                    boolean hasText = texts.has(imgs.getString(index)) && !texts.getString(imgs.getString(index)).equals("");

                    for (int i = 0; i < contentLayout.getChildCount(); i++) {
                        View childView = contentLayout.getChildAt(i);
                        if (childView.getClass() == ImageListItem.class) {
                            ImageListItem listItem = (ImageListItem) childView;
                            if (listItem.imagePath.equals(imagePath)) {
                                listItem.setItemState(hasText ? ImageListItem.ImageListItemState.SCAN_COMPLITE : ImageListItem.ImageListItemState.SCAN_FAILED);
                            }
                        }
                    }

                    // scanning is already false here, so the recursive call passes the guard.
                    // Example: with three listed images the chain runs 0, 1, 2, and after index 2
                    // it calls goToTranslate if autoTranslate is set.
                    if (index < imgs.length() - 1 && isList) {
                        scanImage(index + 1, true);
                    } else {
                        if (autoTranslate) {
                            ImageToTextActivity.goToTranslate(ImageToTextActivity.this);
                        }
                    }

                    updateButtonText();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Posted after every handled response, whether or not text was found.
                EventHelper.post(new EventMessage());
            }
        };

        String basePath = DocFileUtils.getJsonImagePath("");
        if(listPath.equals(cameraFilePath)) {
            basePath = DocFileUtils.getTempImagePath("");
        }

        String path;
        try {
            JSONArray imgs = scanList();

            final String imagePath = imgs.getString(index);
            path = basePath + "/" + imagePath;

            // Picks the file to upload in the order _edit, _temp, _crop, then the plain name.
            // reloadItems first tries a version that depends on where the pages came from.
            String editPath = path + "_temp";
            if (new File(path + "_edit").exists()) {
                editPath = path + "_edit";
            } else if (new File(path + "_temp").exists()) {
                // the _temp file is used as it is
            } else if (new File(path + "_crop").exists()) {
                editPath = path + "_crop";
            } else {
                editPath = path;
            }

            path = editPath;

            JSONObject texts = data.has("text") ? data.getJSONObject("text") : new JSONObject();
            // An already-recognized image is not uploaded again; the chain moves on at once
            // through direct recursion.
            if(texts.has(imgs.getString(index)) && !texts.getString(imgs.getString(index)).equals("")) {
                final String info = texts.getString(imgs.getString(index));
                if(index < imgs.length() - 1 && isList) {
                    // Cleared before the recursive call, because the guard at the top would
                    // otherwise return.
                    scanning = false;
                    scanImage(index + 1, true);
                } else {
                    scanning = false;
                    if (autoTranslate) {
                        ImageToTextActivity.goToTranslate(ImageToTextActivity.this);
                    }
                }
                return;
            }

            // The chosen file is overwritten with a quality-60 copy before upload, so later scans
            // send the recompressed image.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            DocFileUtils.saveBitmapWithQuality(bitmap, path, 60);

            // Tiles are matched by image name, so every tile showing this name changes to SCANING.
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View childView = contentLayout.getChildAt(i);
                if (childView.getClass() == ImageListItem.class) {
                    ImageListItem listItem = (ImageListItem) childView;
                    if (listItem.imagePath.equals(imagePath)) {
                        listItem.setItemState(ImageListItem.ImageListItemState.SCANING);
                    }
                }
            }

            String api;
            if(!useCustomApi) {
                api = "https://aip.baidubce.com/rest/2.0/ocr/v1/handwriting";
            } else {
                api = data.has("api_url") ? data.getString("api_url") : AppConfig.DEFAULT_URL;
                // Inserts the language parameter just before the token. Example:
                // "...?access_token=T" becomes "...?language_type=L&access_token=T", where L is
                // OcrConfig.language; a URL without "access_token=" is left unchanged.
                api = api.replace("access_token=", "language_type=" + OcrConfig.language + "&access_token=");
            }

            final String apiUrl = api;
            final String uploadPath = path;

            // The request runs off the calling thread. Results come back only through handler
            // messages, which reset scanning and drive the chain.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    OcrRequests.recognizeImage(ImageToTextActivity.this, apiUrl, uploadPath, new HttpUtils.ResponseListener() {
                        @Override
                        public void onResponse(String response, Throwable error) {
                            try {
                                // Any empty response, whatever the error, becomes the -1 failure
                                // message.
                                if(TextUtils.isEmpty(response)) {
                                    handler.sendEmptyMessage(-1);
                                    return;
                                }

                                // The parsed text is stored under the image name, and the whole
                                // document is saved to listPath before the handler is told.
                                JSONObject answer = new JSONObject(response);
                                String imageTxt = OcrRequests.parseOcrResult(answer);
                                JSONObject texts = data.has("text") ? data.getJSONObject("text") : new JSONObject();
                                texts.put(imagePath, imageTxt);
                                data.put("text", texts);
                                DocFileUtils.saveDocWithDiff(data, listPath);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Also sent after a JSONException, so the handler still clears
                            // scanning and marks the tile failed because no text was stored.
                            handler.sendEmptyMessage(0);
                        }
                    });
                }
            };
            thread.start();
        } catch (JSONException e) {
            // Without this reset, no later scan could start.
            scanning = false;
            e.printStackTrace();
        }
    }


    /**
     * Counts the listed pages (those in the selection, or all when there is none) and those with
     * non-empty text, and shows "view result" on fm only when the two counts match. Example: 3
     * listed and 2 done shows the start label; an empty list gives 0 == 0 and shows "view result".
     */
    public final void updateButtonText() {
        try {
            JSONArray imgs = data.getJSONArray("img");
            if(!clipImages.isEmpty()) {
                imgs = new JSONArray();
                for (String image : clipImages) {
                    imgs.put(image);
                }
            }
            int completeCount = 0;
            int listedCount = 0;
            JSONObject texts = data.has("text") ? data.getJSONObject("text") : new JSONObject();
            for (int i = 0; i < imgs.length(); i++) {
                String imagePath = imgs.getString(i);
                if (selectedImages == null || selectedImages.contains(imagePath)) {
                    listedCount++;
                    if (texts.has(imgs.getString(i)) && !texts.getString(imgs.getString(i)).equals("")) {
                        completeCount++;
                    }
                }
            }

            ((Button)findViewById(R.id.fm)).setText(completeCount == listedCount ? R.string.view_result : R.string.image_to_text_start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts tiles in CHECK_SE, puts the count in place of "%t" in the select title, and dims i4
     * to 0.24 alpha when the count is zero.
     */
    public final void updateSelectedCount() {
        int selectedCount = 0;
        for(int i = 0; i < contentLayout.getChildCount(); i++) {
            View childView = contentLayout.getChildAt(i);
            if(childView.getClass() == ImageListItem.class) {
                ImageListItem listItem = (ImageListItem) childView;
                if(listItem.getItemState() == ImageListItem.ImageListItemState.CHECK_SE) {
                    selectedCount ++;
                }
            }
        }

        String titleText = getString(R.string.image_to_text_select).replace("%t", "" + selectedCount);
        ((TextView)findViewById(R.id.a8y)).setText(titleText);
        findViewById(R.id.i4).setAlpha(selectedCount == 0 ? 0.24f : 1.0f);
    }

    /**
     * Rebuilds the grid from data, loading it from listPath first if needed. Tiles are placed
     * three per row with margins. Example: a 1080 px screen and a 10 dp margin of 30 px give
     * imgWidth (1080 - 120) / 3 = 320 and imgHeight 384. Left margins run 30, 380, 730, then 1080
     * reaches 1080 - 30 - 10 = 1040, so the next tile wraps to a new row.
     */
    public void reloadItems() {
        try {
            contentLayout.removeAllViews();
            int baseMargin = PubDevice.dip2px(this, 10);
            int topMargin = baseMargin;
            int leftMargin = baseMargin;

            try {
                // Data is read from disk only once; later calls redraw from the in-memory object,
                // which already holds new scan results and deletions.
                if(data == null) {
                    String json = DocFileUtils.readTextFile(listPath);
                    data = new JSONObject(json);
                }

                JSONArray imgs = data.getJSONArray("img");
                if(!clipImages.isEmpty()) {
                    imgs = new JSONArray();
                    for (String image : clipImages) {
                        imgs.put(image);
                    }
                }
                JSONObject texts = data.has("text") ? data.getJSONObject("text") : new JSONObject();

                int len = PubDevice.width(this);
                int defaultMargin = PubDevice.dip2px(this, 10);

                final int imgWidth = (len - defaultMargin * 4) / 3;
                final int imgHeight = (int) (imgWidth * 1.2f);

                String basePath = DocFileUtils.getJsonImagePath("");
                if(listPath.equals(cameraFilePath)) {
                    basePath = DocFileUtils.getTempImagePath("");
                }

                for(int i = 0; i < imgs.length(); i++) {
                    String imagePath = imgs.getString(i);

                    // Skipped pages leave i unchanged for the others, so a tile's id and number
                    // label keep its place in the full list.
                    if(selectedImages != null && !selectedImages.contains(imagePath)) continue;

                    // Wrap check before placing, for a margin left past the edge.
                    if(leftMargin >= len - defaultMargin - 10) {
                        leftMargin = defaultMargin;
                        topMargin += imgHeight + defaultMargin;
                    }

                    // 填充容器
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;

                    String path = basePath + "/" + imagePath;
                    String editPath;
                    // The preferred version depends on isFromCamera and isFromImageList; the
                    // checks below fall back to _edit, then _crop, then the plain file.
                    if (isFromCamera()) {
                        editPath = path + "_temp";
                    } else if (isFromImageList()) {
                        editPath = path + "_crop";
                    } else {
                        editPath = path + "_edit";
                    }

                    // the preferred version first, then _edit, then _crop, else the original
                    if (new File(editPath).exists()) {
                        path = editPath;
                    } else if (new File(path + "_edit").exists()) {
                        path = path + "_edit";
                    } else if (new File(path + "_crop").exists()) {
                        path = path + "_crop";
                    }
                    Logger.d("reloadData: " + path);

                    ImageListItem item = new ImageListItem(this);
                    item.setLayoutParams(layoutParams);
                    item.imagePath = imagePath;
                    // The list index is the tile id; the failed-tile click uses it as the scan
                    // index.
                    item.setId(i);
                    Bitmap bitmap = DocFileUtils.loadBitmapScaled(300, path);
                    item.imageView.setImageBitmap(bitmap);
                    item.indexView.setText("" + (i + 1));
                    item.setOnClickListener(itemClickListener);
                    // Pages with stored text start as SCAN_COMPLITE; the others keep the tile's
                    // default state.
                    if(texts.has(imgs.getString(i)) && !texts.getString(imgs.getString(i)).equals("")) {
                        item.setItemState(ImageListItem.ImageListItemState.SCAN_COMPLITE);
                    }
                    contentLayout.addView(item);

                    leftMargin += imgWidth + defaultMargin;

                    // Wrapping right after placing a tile lets the spacer below take the next
                    // row's top margin.
                    if(leftMargin >= len - defaultMargin - 10) {
                        leftMargin = defaultMargin;
                        topMargin += imgHeight + defaultMargin;
                    }

                    // A full-width 20 dp view is added after each tile at the current top margin,
                    // so the last one sits at or below the last row of tiles.
                    View lineView = new View(ImageToTextActivity.this);
                    lineView.setId(R.id.line);
                    RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PubDevice.dip2px(this, 20));
                    lineLayoutParams.topMargin = topMargin;
                    lineView.setLayoutParams(lineLayoutParams);
                    contentLayout.addView(lineView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even when the JSON steps fail. The outer catch drops any Throwable from the
            // whole rebuild.
            updateButtonText();
        } catch (Throwable t) {}
    }

    /**
     * Reads the cached language list and shows, in a9a, the display name of the entry whose value
     * equals OcrConfig.language. A JSON parse failure is only printed.
     */
    public final void loadLanguageList() {
        String json = DocFileUtils.readTextFile(PubDevice.getPath("text_cache/langlist_shibie"));
        try {
            languageList = new JSONArray(json);
            for(int i = 0; i < languageList.length(); i++) {
                JSONObject itemObj = languageList.getJSONObject(i);
                if(itemObj.getString("value").equals(OcrConfig.language)) {
                    TextView textView = (TextView)findViewById(R.id.a9a);
                    textView.setText(itemObj.getString(getString(R.string.lang_key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores each tile's originalState, so the CHECK and CHECK_SE marks from select mode are
     * cleared.
     */
    public final void exitSelectMode() {
        selectMode = false;
        findViewById(R.id.a_d).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
        for(int i = 0; i < contentLayout.getChildCount(); i++) {
            View childView = contentLayout.getChildAt(i);
            if(childView.getClass() == ImageListItem.class) {
                ((ImageListItem)childView).setItemState(((ImageListItem)childView).originalState);
            }
        }

        findViewById(R.id.fm).setVisibility(View.VISIBLE);
        findViewById(R.id.i4).setVisibility(View.GONE);
        updateButtonText();
    }

    @Override
    public void initBar() {
        super.initBar();
        // The status bar and navigation bar both take the theme's color_toolbar_top color.
        WindowUtils.setStatusBarColor(this, ViewUtils.getThemeColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getThemeColor(this, "color_toolbar_top"));
    }

    @Override
    public void onBackPressed() {
        // While selecting, back only leaves select mode.
        if(selectMode) {
            exitSelectMode();
            return;
        }

        // Cleared so the selection does not carry over to the next time this screen opens.
        MainActivity.getSharedData(this).remove("select_images");

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_back) {
            onBackPressed();
        }

        // Enters select mode: hides top_layout, shows a_d, sets every tile to CHECK, and swaps the
        // fm button for i4.
        if(view.getId() == R.id.i3) {
            selectMode = true;
            findViewById(R.id.top_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.a_d).setVisibility(View.VISIBLE);
            for(int i = 0; i < contentLayout.getChildCount(); i++) {
                View childView = contentLayout.getChildAt(i);
                if(childView.getClass() == ImageListItem.class) {
                    ((ImageListItem)childView).setItemState(ImageListItem.ImageListItemState.CHECK);
                }
            }

            findViewById(R.id.fm).setVisibility(View.GONE);
            findViewById(R.id.i4).setVisibility(View.VISIBLE);
            updateSelectedCount();
        }

        if(view.getId() == R.id.btn_cancle) {
            exitSelectMode();
        }

        // Toggles select-all and sets every tile's state and the r8 icon to match.
        if(view.getId() == R.id.ks) {
            selectAll = !selectAll;
            ((ImageView)findViewById(R.id.r8)).setImageResource(selectAll ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);

            for(int i = 0; i < contentLayout.getChildCount(); i++) {
                View childView = contentLayout.getChildAt(i);
                if(childView.getClass() == ImageListItem.class) {
                    ((ImageListItem)childView).setItemState(selectAll ? ImageListItem.ImageListItemState.CHECK_SE : ImageListItem.ImageListItemState.CHECK);
                }
            }

            updateSelectedCount();
        }

        // Opens the result only if every listed image (every selected one, with a selection) has
        // text. Otherwise it scans the list from index 0. Presence is checked in data, but the
        // text is copied from the file on disk.
        if(view.getId() == R.id.fm) {
            try {
                String json = DocFileUtils.readTextFile(listPath);
                JSONObject jObject = new JSONObject(json);

                JSONArray imgs = data.getJSONArray("img");
                if(!clipImages.isEmpty()) {
                    imgs = new JSONArray();
                    for (String image: clipImages) {
                        imgs.put(image);
                    }
                }

                JSONObject texts = data.has("text") ? data.getJSONObject("text") : new JSONObject();

                JSONArray newImgs = new JSONArray();
                JSONObject newTexts = new JSONObject();
                int listedCount = 0;
                for(int i = 0; i < imgs.length(); i++) {
                    String imagePath = imgs.getString(i);
                    if (selectedImages == null || selectedImages.contains(imagePath)) {
                        listedCount++;
                        if (texts.has(imgs.getString(i)) && !texts.getString(imgs.getString(i)).equals("")) {
                            newImgs.put(imagePath);
                            // Throws if the file on disk lacks text that data has, which aborts
                            // the whole click through the catch below.
                            newTexts.put(imagePath, jObject.getJSONObject("text").getString(imagePath));
                        }
                    }
                }

                // Equal counts mean every listed page has text; otherwise the scan chain runs from
                // index 0, skipping pages that are already done.
                if(newImgs.length() == listedCount) {
                    jObject.put("img", newImgs);
                    jObject.put("text", newTexts);

                    String textViewPath = DocFileUtils.getTempImagePath("temp_text");
                    MainActivity.getSharedData(ImageToTextActivity.this).put("text_view_path", textViewPath);
                    DocFileUtils.writeTextFile(textViewPath, jObject.toString());

                    Intent intent = new Intent(ImageToTextActivity.this, TextViewActivity.class);
                    if (isAdmobIntersLoaded()) {
                        showAdmobIntersAd(ImageToTextActivity.this);
                    } else {
                        startActivity(intent);
                    }
                    MainActivity.getSharedData(this).remove("select_images");
                } else {
                    scanImage(0, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Checked tiles have their files removed and their names leave the img and clip lists;
        // pages without a tile stay. The list is saved and redrawn only if something was checked.
        if(view.getId() == R.id.i4) {
            try {
                List<String> removed = new ArrayList<>();
                int count = 0;
                for(int i = 0; i < contentLayout.getChildCount(); i++) {
                    View childView = contentLayout.getChildAt(i);
                    if(childView.getClass() == ImageListItem.class) {
                        ImageListItem listItem = (ImageListItem) childView;
                        if(listItem.getItemState() == ImageListItem.ImageListItemState.CHECK_SE) {
                            count++;
                            // Removes the file for the base image name under the same base path
                            // that reloadItems uses.
                            String path = listPath.equals(cameraFilePath) ? DocFileUtils.getTempImagePath(listItem.imagePath) : DocFileUtils.getJsonImagePath(listItem.imagePath);
                            FileHelper.synRemove(this, path);
                            removed.add(listItem.imagePath);
                        }
                    }
                }

                JSONArray imgs = data.getJSONArray("img");
                JSONArray newImages = new JSONArray();
                for (int i = 0; i < imgs.length(); i++) {
                    if (!removed.contains(imgs.getString(i))) {
                        newImages.put(imgs.getString(i));
                    }
                }
                clipImages.removeAll(removed);
                data.put("img", newImages);

                // The in-memory img and clip lists are rebuilt either way, but the file is saved
                // and the grid redrawn only when something was checked.
                if(count > 0) {
                    DocFileUtils.saveDocWithDiff(data, listPath);
                    exitSelectMode();
                    reloadItems();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Opens a list of language display names, centered horizontally on w3 at its middle
        // height; LanguageSelectListener handles the pick.
        if(view.getId() == R.id.gu) {
            try {
                ArrayList<String> languageNames = new ArrayList<>();
                for(int i = 0; i < languageList.length(); i++) {
                    languageNames.add(languageList.getJSONObject(i).getString(getString(R.string.lang_key)));
                }
                View currentView = findViewById(R.id.w3);
                int x = currentView.getWidth() / 2;
                int y = currentView.getTop() + currentView.getHeight() / 2;
                ListPopupDialog dialog = new ListPopupDialog(this, languageNames, -1, x, y);
                dialog.selectListener = new LanguageSelectListener(this);
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_to_text);

        // An interstitial is requested only when the ad helper is enabled.
        if (AdSdkHelper.isEnabled()) {
            loadAdmobInt(this, "", new InterstitialListener(this));
        }

        cameraFilePath = DocFileUtils.getTempImagePath("camera_file");

        // These shared keys must be set before this activity starts: open_list_path is required,
        // while select_images may be null and the clip list falls back to empty.
        listPath = (String)MainActivity.getSharedData(this).get("open_list_path");
        selectedImages = (List)MainActivity.getSharedData(this).get("select_images");
        if(MainActivity.getSharedData(this).get("image_clip_list") != null) {
            clipImages = (ArrayList)MainActivity.getSharedData(this).get("image_clip_list");
        } else {
            clipImages = new ArrayList<>();
        }
        Logger.d("addImageList: " + clipImages);
        ScrollView scrollView = (ScrollView)findViewById(R.id.r4);
        contentLayout = (RelativeLayout)findViewById(R.id.a5d);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.i3).setOnClickListener(this);
        findViewById(R.id.fm).setOnClickListener(this);
        findViewById(R.id.i4).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.iv).setOnClickListener(this);
        findViewById(R.id.ks).setOnClickListener(this);
        findViewById(R.id.gu).setOnClickListener(this);

        loadLanguageList();

        Switch useMyKey = (Switch)findViewById(R.id.iv);
        // The iv switch has both this check listener and the activity's click listener, which has
        // no branch for iv.
        useMyKey.setOnCheckedChangeListener(new SwitchListener(this, useMyKey));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag so a later instance does not start in auto-translate mode.
        MainActivity.getSharedData(this).remove("goto_trans");
        Logger.d("onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid is rebuilt before any scan, so data is loaded and the tiles exist for the chain
        // to update.
        reloadItems();

        // The "goto_trans" key starts a scan of every listed page with autoTranslate on; without
        // it, results only update the grid.
        if(MainActivity.getSharedData(this).get("goto_trans") != null) {
            autoTranslate = true;
            scanImage(defaultIndex, true);
        } else {
            autoTranslate = false;
        }
    }
}
