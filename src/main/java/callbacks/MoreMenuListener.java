/*
 * Maps a menu index to an action on the page list screen. onSelect only forwards to the static
 * run, which other listeners in this package can call with their own indices. Indices 0 and 6 lead
 * to the same selection mode, and an index with no case does nothing. Most cases hand off to
 * ImageListOne methods; only the tag and save cases do their own work here.
 */
package callbacks;

import android.content.Intent;

import app.api.DocFileUtils;
import app.callbacks.SaveImagesThread;

import com.me.maccount.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

/**
 * The page list's more menu, in its order: select, list or grid, add a tag, lock, print, save the
 * pages to the gallery, order (select pages to move), edit all pages; the other menus reuse these
 * (PUZZLE is theirs).
 */
public final class MoreMenuListener implements ListPopupDialog.OnSelectListener {
    public static final int PUZZLE = 8;
    private final ImageListOne activity;

    public MoreMenuListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        run(activity, index);
    }

    static void run(final ImageListOne activity, int action) {
        switch (action) {
            case 0:
            case 6:
                activity.enterSelectMode(-1);
                break;
            case 1:
                activity.onClick(activity.findViewById(com.prilaria.cam.scanner.R.id.gy));
                break;
            case 2:
                final DialogInputMore dialog = new DialogInputMore(activity);
                dialog.title = activity.getString(R.string.text_add_tag);
                dialog.setInput(0, activity.getString(R.string.input_hint_tag), "");
                dialog.listener = new DialogInputMore.OnInputListener() {
                    @Override
                    public void onInput(ArrayList contents) {
                        // An empty tag returns without a message and leaves the dialog open.
                        String tag = ((String) contents.get(0)).trim();
                        if (tag.isEmpty()) {
                            return;
                        }
                        try {
                            JSONArray tags = activity.pageJson.optJSONArray("tag");
                            // Appends to the existing tag array when there is one and otherwise
                            // starts a new one; duplicates are not checked, so the same tag can
                            // appear twice.
                            activity.pageJson.put("tag", (tags == null ? new JSONArray() : tags).put(tag));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The whole page JSON is written back, even when the put above failed.
                        DocFileUtils.writeDocData(activity.filePath, activity.pageJson.toString());
                        dialog.dismiss();
                    }
                };
                dialog.show();
                break;
            case 3:
                ImageListOne.verifyPassword(activity);
                break;
            case 4:
                activity.openExportPaths(true);
                break;
            case 5:
                // Without storage permission nothing is saved; the paths are taken in the list's
                // current order.
                if (activity.checkStoragePermission()) {
                    ArrayList<String> files = new ArrayList<>();
                    for (ImageBean bean : activity.dragAdapter.items) {
                        files.add(bean.path);
                    }
                    activity.showLoading();
                    new SaveImagesThread(activity, files).start();
                }
                break;
            case 7:
                // The current page goes into the cache before the new screen starts, so it is
                // already there when ImageListActivity opens with useto_all set.
                MainActivity.getCache(activity).put("open_list_current2", activity.currentPage);
                activity.startActivity(new Intent(activity, ImageListActivity.class).putExtra("useto_all", true));
                break;
            case PUZZLE:
                activity.openPintu();
                break;
        }
    }
}
