/*
 * Binds the banners of the menu's horizontal banner strip. Each view is inflated from one layout,
 * and its only behaviour is a click handler that passes the banner's section id to HomeFragment.
 */
package com.quametec.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quametec.R;
import com.quametec.home.HomeFragment;
import com.quametec.model.response.feed.FeedBannersModel;

import java.util.List;

/**
 * One banner each; a tap opens the variant feed of the banner's section.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {

    private final Activity activity;
    private final List<FeedBannersModel> banners;
    private final HomeFragment fragment;

    public BannerAdapter(Activity activity, List<FeedBannersModel> banners, HomeFragment fragment) {
        this.activity = activity;
        this.banners = banners;
        this.fragment = fragment;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerHolder(activity.getLayoutInflater().inflate(R.layout.banner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        final FeedBannersModel banner = banners.get(position);
        // The listener is set on every bind because a recycled holder would otherwise keep the
        // previous banner's section.
        holder.itemView.setOnClickListener(v -> fragment.openSectionSearch(banner.getSectionId()));
    }

    @Override
    public int getItemCount() {
        // A null banner list gives zero rows instead of a crash.
        return banners != null ? banners.size() : 0;
    }

    static class BannerHolder extends RecyclerView.ViewHolder {

        BannerHolder(View itemView) {
            super(itemView);
        }
    }
}
