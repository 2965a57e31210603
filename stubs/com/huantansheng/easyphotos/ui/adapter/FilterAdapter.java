/*
 * Stand-in for the EasyPhotos fork's filter list adapter (not served by any registry): the filters,
 * their click listener and the selected position, which the app sets. One row of filter names; the
 * selected one is highlighted.
 */
package com.huantansheng.easyphotos.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    private final Context context;
    public List<FilterBean> filters = new ArrayList<>();
    public OnFilterClickListener onFilterClickListener;
    public int selectedPosition;

    public FilterAdapter(Context context, int selected) {
        this.context = context;
        this.selectedPosition = selected;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(filters.get(position).name);
        view.setTextColor(position == selectedPosition ? Color.WHITE : Color.DKGRAY);
        view.setBackgroundColor(position == selectedPosition ? 0xFF1E88E5 : Color.WHITE);
        view.setOnClickListener(v -> {
            selectedPosition = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (onFilterClickListener != null) onFilterClickListener.onFilterClick(selectedPosition);
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
}
