/*
 * Holds the rows as JSON objects in a public list that the screen fills, then redraws through the
 * adapter. Each row reads is_folder, title, count, type_string, date, img and selected; folders
 * show a fixed icon and the folder text, documents a first-page thumbnail and the document text.
 * Edit mode only controls the check marks and the reset of selected.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.DocFileUtils;

import com.prilaria.cam.scanner.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder browser's rows (folders and documents as DocFileUtils.listDocuments gives them): icon
 * or first page, title and details, a "more" button whose tag is the row's item, and in edit mode
 * a check mark on each document. Leaving edit mode clears the marks.
 */
public class DocListReloadListView extends ReloadListView {
    /**
     * Callers change this list directly and must call adapter.notifyDataSetChanged() afterwards.
     */
    public final List<JSONObject> items = new ArrayList<>();
    public final BaseAdapter adapter = new DocAdapter();
    private boolean editMode;
    private View.OnClickListener moreClickListener;

    public DocListReloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean enable) {
        editMode = enable;
        // Leaving writes selected 0 into every row, folders included, so the next edit mode starts
        // with nothing marked.
        if (!enable) {
            for (JSONObject item : items) {
                try {
                    item.put("selected", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Redraws all rows so the check marks appear or vanish.
        adapter.notifyDataSetChanged();
    }

    public void setMoreClickListner(View.OnClickListener listener) {
        moreClickListener = listener;
    }

    private class DocAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused, so every field below is set each time rather than only on
            // inflation.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_doc_list, parent, false);
            }
            JSONObject item = items.get(position);
            // Missing keys read as 0 or an empty string, so a row without is_folder shows as a
            // document.
            boolean folder = item.optInt("is_folder") == 1;
            ((TextView) view.findViewById(R.id.doc_title)).setText(item.optString("title"));
            ((TextView) view.findViewById(R.id.doc_info)).setText(folder ? getContext().getString(R.string.doc_list_folder_info, item.optInt("count"))
                    : getContext().getString(R.string.doc_list_doc_info, item.optString("type_string"), item.optString("date"), item.optInt("count")));
            ImageView thumb = (ImageView) view.findViewById(R.id.doc_thumb);
            if (folder) {
                thumb.setImageResource(R.drawable.ic_format_folder);
            } else {
                // The thumbnail is loaded anew on every bind.
                thumb.setImageBitmap(DocFileUtils.loadBitmapScaled(120, item.optString("img")));
            }
            ImageView check = (ImageView) view.findViewById(R.id.qn);
            // Folders never get a check mark; a document's mark follows its selected value, 1
            // meaning marked.
            check.setVisibility(editMode && !folder ? View.VISIBLE : View.GONE);
            check.setImageResource(item.optInt("selected") == 1 ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            View more = view.findViewById(R.id.doc_more);
            // The shared listener finds which row was tapped from the tag, the row's own JSON
            // object.
            more.setTag(item);
            more.setOnClickListener(moreClickListener);
            return view;
        }
    }
}
