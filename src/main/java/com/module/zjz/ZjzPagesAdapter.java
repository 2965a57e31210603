/*
 * Drives a ViewPager2 in which each page is a full-size vertical RecyclerView created in code.
 * Binding a page gives it a new ZjzItemAdapter over that type's list, so the page shows exactly
 * the sizes its ZjzType2Bean holds, in their stored order.
 */
package com.module.zjz;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.zjz.bean.ZjzType2Bean;

import java.util.List;

/** The pages behind the type tabs: one list of sizes per type. */
public class ZjzPagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final List<ZjzType2Bean> types;

    public ZjzPagesAdapter(Activity activity, List<ZjzType2Bean> types) {
        this.activity = activity;
        this.types = types;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView page = new RecyclerView(activity);
        // ViewPager2 requires its pages to fill it; match-parent in both directions meets that
        // requirement.
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.setLayoutManager(new LinearLayoutManager(activity));
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView) holder.itemView).setAdapter(new ZjzItemAdapter(activity, types.get(position).list));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
