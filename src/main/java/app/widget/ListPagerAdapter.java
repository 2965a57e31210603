/*
 * Inflates layoutResId for every position and leaves filling each view to bindView. Each view's
 * selected state is set from the selected index. A tap records the new index, rebinds all items so
 * only that one shows selected, and then calls onItemClick.
 */
package app.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A strip of items, each inflated from one layout, that drives a pager: the tapped item is marked
 * selected and handed to onItemClick with its position.
 */
public abstract class ListPagerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int layoutResId;
    public final ArrayList<T> data;
    /**
     * Starts at 0, so the first item shows as selected before any tap.
     */
    public int selected;

    public ListPagerAdapter(int layoutResId, ArrayList<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    public abstract void bindView(View view, Object data);

    public abstract void onItemClick(Object data, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Set on every bind, because a recycled view could otherwise keep another item's selected
        // state.
        holder.itemView.setSelected(position == selected);
        bindView(holder.itemView, data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind time, since positions can shift
                // after binding.
                int position = holder.getAdapterPosition();
                selected = position;
                // Rebinds every item, so the item that was selected before loses its selected
                // state.
                notifyDataSetChanged();
                onItemClick(data.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
