/*
 * Runs setup for the image list screen. It adds a filter strip, sets a "next" label on the done
 * button for type-3 folders with a next step, and, only at the root path, launches a follow-up
 * screen chosen from the folder JSON. Any JSON or view error is swallowed, which skips the
 * remaining steps.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Button;

import app.api.ChannelUtil;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;

import com.me.maccount.R;

import org.json.JSONArray;

public final class ImageListOpenRunnable implements Runnable {
    private final ImageListActivity activity;
    private final JSONArray array;

    public ImageListOpenRunnable(ImageListActivity activity, JSONArray array) {
        this.activity = activity;
        this.array = array;
    }

    @Override
    public void run() {
        final ImageListActivity activity = this.activity;
        // Every channel except "v5" gets initFilterStrip.
        if (!ChannelUtil.isChannelV5(activity)) {
            activity.initFilterStrip();
        }
        try {
            // getInt throws when "type" is absent; the catch then skips everything after it,
            // including the launch below.
            if (activity.folderJson.getInt("type") == 3 && activity.hasNextStep) {
                Button btnDone = activity.findViewById(R.id.btn_done);
                btnDone.setText(R.string.str_next);
            }
            // The follow-up screen opens only while viewing the root path; in subfolders nothing
            // starts.
            if (activity.currentPath.equals(activity.rootPath)) {
                if (activity.folderJson.getInt("type") == 1) {
                    // For type 1, an array with more than one entry opens ImageToTextActivity; an
                    // array with zero or one entry opens ImageClipBlackActivity. For example,
                    // length 2 opens the text screen and length 1 the clip screen.
                    Intent intent = new Intent(activity, array.length() > 1 ? ImageToTextActivity.class : ImageClipBlackActivity.class);
                    activity.startActivity(intent);
                } else if (activity.folderJson.has("format_width") && activity.folderJson.has("format_length")) {
                    Intent intent = new Intent(activity, ImagePintuActivity.class);
                    activity.startActivity(intent);
                }
            }
        } catch (Throwable ignored) {

        }
    }
}
