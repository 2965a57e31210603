/*
 * Shows one palette's ZjzColorBean entries as oval swatches and lets a tap pick the background.
 * The chosen state is not kept here: it is the activity's itemBean colours, compared on every
 * bind. A tap writes those colours, repaints the activity's preview as a rectangle, and rebinds
 * every swatch so the ring moves.
 */
package com.module.zjz;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.GradientHelper;

import com.module.zjz.bean.ZjzColorBean;

import java.util.List;

/** The backgrounds of one palette as round swatches; the chosen one is ringed and painted behind the cut-out. */
public class ZjzColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ZjzSelectColorV2Activity activity;
    public List<ZjzColorBean> colors;

    public ZjzColorAdapter(ZjzSelectColorV2Activity activity, List<ZjzColorBean> colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_zjz_color, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ZjzColorBean color = colors.get(position);
        // A swatch counts as chosen only when both ends match, so the solid "#438EDB"/"#438EDB"
        // and the gradient "#438EDB"/"#FFFFFF" are told apart.
        boolean chosen = color.startColor.equals(activity.itemBean.startColor) && color.endColor.equals(activity.itemBean.endColor);
        GradientHelper.applyGradient(color, holder.itemView, GradientDrawable.OVAL, chosen);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.itemBean.startColor = color.startColor;
                activity.itemBean.endColor = color.endColor;
                GradientHelper.applyGradient(color, activity.previewView, GradientDrawable.RECTANGLE, false);
                // Rebinding every swatch clears the ring on the old choice and draws it on the new
                // one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }
}
