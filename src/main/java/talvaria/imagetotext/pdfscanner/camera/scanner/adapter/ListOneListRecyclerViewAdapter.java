package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.api.DocFileUtils;

import com.prilaria.cam.scanner.R;

import org.json.JSONObject;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

/**
 * The document's pages one under another at full width, each with a button to its recognised
 * text when it has one, and in select mode its check mark; the last row adds pages.
 */
public class ListOneListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onTextClick(int position);
    }

    private final Activity activity;
    public List<ImageBean> items;
    private final JSONObject pageJson;
    public OnItemClickListener listener;
    public boolean selectMode;

    public ListOneListRecyclerViewAdapter(Activity activity, List<ImageBean> items, JSONObject pageJson) {
        this.activity = activity;
        this.items = items;
        this.pageJson = pageJson;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView page = new ImageView(activity);
        page.setAdjustViewBounds(true);
        page.setBackgroundColor(Color.WHITE);
        row.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(new Button(activity));
        row.addView(new ImageView(activity));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        ImageView page = (ImageView) row.getChildAt(0);
        Button button = (Button) row.getChildAt(1);
        ImageView check = (ImageView) row.getChildAt(2);
        boolean footer = position == items.size();
        check.setVisibility(selectMode && !footer ? View.VISIBLE : View.GONE);
        page.setVisibility(footer ? View.GONE : View.VISIBLE);
        JSONObject text = pageJson == null ? null : pageJson.optJSONObject("text");
        if (footer) {
            button.setText(R.string.list_one_add);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(holder.getAdapterPosition());
                }
            });
        } else {
            page.setImageBitmap(DocFileUtils.loadBitmapScaled(800, items.get(position).path));
            check.setImageResource(items.get(position).isSelect ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(holder.getAdapterPosition());
                }
            });
            button.setText(R.string.text_view_title);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onTextClick(holder.getAdapterPosition());
                }
            });
        }
        button.setVisibility(footer || (text != null && text.has(items.get(position).name)) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }
}
