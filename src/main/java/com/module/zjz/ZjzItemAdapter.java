/*
 * Binds ZjzItemBean rows: the name with the keyword coloured, and a formatted line of millimetre
 * and pixel sizes. A tap records the item in HistoryStore, then opens ZjzItemDetailActivity with
 * the item as the "itembean" extra. The list is untyped and each element is cast to ZjzItemBean,
 * so every entry must be one. keyword is set from outside and read on every bind.
 */
package com.module.zjz;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.HistoryStore;

import com.module.zjz.bean.ZjzItemBean;

import java.util.List;

/** A list of ID-photo sizes; the keyword is marked in the names, and a tap opens the size. */
public class ZjzItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public List data;
    public String keyword = "";

    public ZjzItemAdapter(Activity activity, List data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_zjz_size, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ZjzItemBean item = (ZjzItemBean) data.get(position);
        SpannableString name = new SpannableString(item.p_name);
        // Only the first occurrence is marked. For example, keyword "inch" in "Small 1 inch" gives
        // index 8, so characters 8 to 12 take the accent colour; an empty keyword or no match
        // leaves the name plain.
        int at = TextUtils.isEmpty(keyword) ? -1 : item.p_name.indexOf(keyword);
        if (at >= 0) {
            name.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.zjz_accent)), at, at + keyword.length(), 0);
        }
        ((TextView) holder.itemView.findViewById(R.id.item_text)).setText(name);
        ((TextView) holder.itemView.findViewById(R.id.item_size)).setText(activity.getString(R.string.zjz_size_format,
                item.p_width_mm, item.p_height_mm, item.p_width_px, item.p_height_px));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history entry is written before the screen opens, so a size appears in the
                // recent list as soon as it is tapped.
                HistoryStore.add(activity, item);
                Intent intent = new Intent(activity, ZjzItemDetailActivity.class);
                intent.putExtra("itembean", item);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }
}
