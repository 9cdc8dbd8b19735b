/*
 * Subclasses create holders and fill them in onBindView, and onBindViewHolder looks up the item
 * for the position before delegating. The click handler reads the listener field at tap time, so a
 * listener set after binding still receives taps.
 */
package com.zy.banner.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zy.banner.listener.OnBannerListener;

import java.util.List;

/** A banner's pages: one view holder per item of [datas]; a tap goes to the banner's listener. */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final List<T> datas;
    private OnBannerListener<Object> listener;

    protected BannerAdapter(List<T> datas) {
        this.datas = datas;
    }

    public void setOnBannerListener(OnBannerListener<Object> listener) {
        this.listener = listener;
    }

    public abstract void onBindView(VH holder, T data, int position);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T data = datas.get(position);
        onBindView(holder, data, position);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onBannerClick(data, position, v);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages.
        return datas == null ? 0 : datas.size();
    }
}
