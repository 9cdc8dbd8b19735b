/*
 * Supplies banner pages, each a full-size, center-cropped ImageView created in code, with no
 * layout file. A banner with a local drawable shows that drawable; any other banner has its image
 * URL resolved through UrlHelper and loaded by ImageLoader.
 */
package com.zy.gamapp.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zy.banner.adapter.BannerAdapter;
import com.zy.gamapp.model.responseBean.BannerBean;
import com.zy.gamapp.network.UrlHelper;
import com.zy.gamapp.utils.ImageLoader;

import java.util.List;

/** Banner pages showing each banner's picture. */
public class ImageBannerAdapter extends BannerAdapter<BannerBean, ImageBannerAdapter.Holder> {

    public ImageBannerAdapter(List<BannerBean> banners) {
        super(banners);
    }

    /**
     * Holds only the ImageView; onBindView casts itemView back to it.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // MATCH_PARENT in both directions makes the picture fill the page, and center crop trims
        // the image instead of stretching it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(view);
    }

    @Override
    public void onBindView(Holder holder, BannerBean data, int position) {
        ImageView view = (ImageView) holder.itemView;
        // A nonzero resource id takes priority over the URL; 0 means there is no drawable, so the
        // remote image is loaded instead.
        if (data.getImageRes() != 0) view.setImageResource(data.getImageRes());
        else ImageLoader.loadImage(view.getContext(), view, UrlHelper.getFullUrl(data.getImageUrl()));
    }
}
