package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.api.DocFileUtils;
import app.api.FileHelper;
import app.api.TaskCache;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageListItem;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageListItem.ImageListItemState;

/**
 * The document's pages as tiles: number, check mark in select mode, "done" when the page has
 * recognised text; a page still being processed (taskCache) is dimmed. Pages are dragged to a new
 * place (SimpleItemTouchHelperCallback); the listener hears taps, long presses and the drop.
 */
public class DragRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onItemMoved();
    }

    public Activity activity;
    public List<ImageBean> items;
    public JSONObject pageJson;
    public OnItemListener listener;
    public boolean selectMode;
    public TaskCache taskCache;

    public DragRecyclerViewAdapter(Activity activity, List<ImageBean> items, JSONObject pageJson) {
        this.activity = activity;
        this.items = items;
        this.pageJson = pageJson;
    }

    public ArrayList<ImageBean> getSelectedItems() {
        ArrayList<ImageBean> selected = new ArrayList<>();
        for (ImageBean bean : items) {
            if (bean.isSelect) selected.add(bean);
        }
        return selected;
    }

    /** A drag passes over another page: the two change places. */
    public void onItemMove(int from, int to) {
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageListItem item = new ImageListItem(activity);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FileHelper.dp2px(activity, 200)));
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageBean bean = items.get(position);
        ImageListItem item = (ImageListItem) holder.itemView;
        item.imagePath = bean.path;
        item.imageView.setImageBitmap(DocFileUtils.loadBitmapScaled(400, bean.path));
        item.indexView.setText(String.valueOf(position + 1));
        JSONObject text = pageJson == null ? null : pageJson.optJSONObject("text");
        if (selectMode) {
            item.setItemState(bean.isSelect ? ImageListItemState.CHECK_SE : ImageListItemState.CHECK);
        } else {
            item.setItemState(text != null && text.has(bean.name) ? ImageListItemState.SCAN_COMPLITE : ImageListItemState.NORMAL);
        }
        item.setAlpha(taskCache != null && taskCache.find(DocFileUtils.stripSuffixes(bean.path)) != null ? 0.5f : 1f);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
