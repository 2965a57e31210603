/*
 * Creates the category folders under a base path on a background thread. The folder titles come
 * from a cached format JSON, Chinese or English by the current UI language. The fixed 证件照 folder
 * is then made as well. Folders that already exist are left as they are.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.StringUtils;

/** 文件夹设置线程类 */
public final class FolderSetupThread extends Thread {
	public final Context context;
    public final String basePath;

    public FolderSetupThread(Context context, String basePath) {
        this.context = context;
        this.basePath = basePath;
    }

    @Override
    public final void run() {
        String basePath = this.basePath;
        // The Chinese list is read first and is kept unless the current language string differs
        // from the Chinese one.
        String chineseFormat = DocFileUtils.readTextFile(PubDevice.getPath("text_cache/formatdata"));
        String selectedFormat = chineseFormat;
        if (!this.context.getString(R.string.language_cur).equals(this.context.getString(R.string.language_cn))) {
            selectedFormat = DocFileUtils.readTextFile(PubDevice.getPath("text_cache/formatdata_en"));
        }
        try {
            JSONArray folders = new JSONArray(selectedFormat);
            // Index 0 is skipped, so the first format entry never gets a folder; entries with an
            // empty or missing title are ignored.
            for (int i = 1; i < folders.length(); i++) {
                JSONObject entry = folders.optJSONObject(i);
                String title = entry.optString("title", "");
                if (!TextUtils.isEmpty(title)) {
                    File file = new File(basePath + "/" + title);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Created after the try block, so it is made even when the format JSON fails to parse.
        File idPhotoFolder = new File(StringUtils.withSuffix(basePath, "/证件照"));
        if (!idPhotoFolder.exists()) {
            idPhotoFolder.mkdirs();
        }
    }
}
