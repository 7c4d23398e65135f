/*
 * Feeds a RecyclerView with categories, each row showing the category title above a nested list of
 * its subcategories, and, when Keys.isAds is set, mixes in native ad rows. getItemViewType,
 * getRealPosition and getItemCount all use the same LIST_AD_DELTA spacing so that adapter
 * positions map back to list indices: every fourth row is an ad and the rest are data. An ad row
 * first shows its placeholder, then requests a native ad on each bind and swaps the placeholder
 * for the ad once it loads.
 */
package com.pro.roomcard.turnamnt.post.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.ads.Admob;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.model.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Held by reference and read on every bind and count, so changes appear only after the
     * RecyclerView is notified.
     */
    List<Category> list;
    /**
     * Serves as the context for nested SubAdapters and for ad loading, and is used to inflate the
     * native ad layout.
     */
    Activity activity;
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder treats any type other than
     * CONTENT_TYPE as an ad row.
     */
    int CONTENT_TYPE=1;
    int AD_TYPE=0;
    /**
     * Number of data rows between ads; the pattern repeats every LIST_AD_DELTA + 1 rows, and the
     * three position methods all depend on it, so they change together.
     */
    int LIST_AD_DELTA=3;

    public CategoryAdapter(List<Category> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == CONTENT_TYPE) {
            // inflate list item layout
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
            holder = new CategoryHolder(v);
        } else {
            // inflate ad container layout
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads_container, parent,false);
            holder = new AdsHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder multiHolder, int position) {
        // The position counts ad rows, so it has to pass through getRealPosition before it can
        // index the list.
        if (getItemViewType(position) == CONTENT_TYPE) {
            CategoryHolder holder = (CategoryHolder) multiHolder;

            // this should show data item
            Category category = list.get(getRealPosition(position));
            holder.title.setText(category.getTitle());
            // A new SubAdapter is built on each bind, so a recycled holder's nested list is
            // replaced with this category's subcategories.
            SubAdapter adapter = new SubAdapter(category.getSubCategories(),activity);
            holder.recyclerView.setAdapter(adapter);
        }else if (getItemViewType(position) == AD_TYPE) {
            final AdsHolder holder = (AdsHolder) multiHolder;

            // admob code
            // default state
            holder.adsLayout.setVisibility(View.GONE);
            holder.noAdsLayout.setVisibility(View.VISIBLE);

            // loading new Ad
            AdLoader.Builder builder = new AdLoader.Builder(activity, Keys.nativeAds);
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // populate ad in adview
                    NativeAdView adView = (NativeAdView)activity.getLayoutInflater().inflate(R.layout.native_ads_item, null);
                    Admob.populateUnifiedNativeAdView(nativeAd, adView);
                    // Clear the frame so only the newest ad view is kept, and free the ad it showed.
                    if (holder.nativeAd != null) holder.nativeAd.destroy();
                    holder.nativeAd = nativeAd;
                    holder.adsLayout.removeAllViews();
                    holder.adsLayout.addView(adView);
                }
            })
                    .build();

            // Set ad options
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .build();
            builder.withNativeAdOptions(adOptions);

            // Adloader create
            AdLoader adLoaded = builder.withAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The frame is shown and the placeholder hidden only on success; if the
                    // request fails, the defaults set above stay and the placeholder remains
                    // visible.
                    holder.adsLayout.setVisibility(View.VISIBLE);
                    holder.noAdsLayout.setVisibility(View.GONE);
                    Log.d("nativeAdvance", "onAdloade: ");
                }
            }).build();
            // A request is sent on every bind, so an ad row that scrolls back into view loads a
            // new ad.
            adLoaded.loadAd(new AdRequest.Builder().build());

        }
    }

    @Override
    public int getItemViewType(int position) {
        // With ads off, every row is data and adapter positions equal list indices.
        if (Keys.isAds) {
            // An ad follows every third item: with a delta of 3, positions 3, 7, 11 are ads.
            if (position % (LIST_AD_DELTA + 1) == LIST_AD_DELTA) {
                return AD_TYPE;
            }
            return CONTENT_TYPE;
        }else{
            return CONTENT_TYPE;
        }
    }

    private int getRealPosition(int position) {
        if (Keys.isAds) {
            // Subtracts the ads before this position. Example: position 5 has one ad (3) before
            // it, so index 4; position 8 has two (3, 7), so index 6.
            return LIST_AD_DELTA == 0 ? position : position - position / (LIST_AD_DELTA + 1);
        }else{
            return position;
        }
    }

    @Override
    public int getItemCount() {
        if (Keys.isAds) {
            if (list.size() > 0 & LIST_AD_DELTA > 0 && list.size() > LIST_AD_DELTA) {
                // Adds one ad per full group of three items, only when the list has more than
                // three. Example: 7 items give 9 rows, with ads at 3 and 7; 3 items give 3 rows
                // and no ads.
                return list.size() + (list.size() / LIST_AD_DELTA);
            } else {
                // Lists of three or fewer items get no ad rows, which matches getItemViewType: the
                // first ad position is 3, and the rows only run to size - 1.
                return list.size();
            }
        }else{
            return list.size();
        }
    }

    /**
     * Holder for data rows; its nested RecyclerView comes from the item layout and gets a new
     * adapter on each bind.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerView;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_category_title);
            recyclerView = itemView.findViewById(R.id.recycler_sub);
        }
    }

    /**
     * Holder for ad rows; nativeAd keeps the ad currently on display so that it can be destroyed
     * when a newer one replaces it.
     */
    public static class AdsHolder extends RecyclerView.ViewHolder {
        public FrameLayout adsLayout;
        public RelativeLayout noAdsLayout;
        NativeAd nativeAd;

        public AdsHolder(@NonNull View itemView) {
            super(itemView);
            adsLayout = itemView.findViewById(R.id.native_frame);
            noAdsLayout = itemView.findViewById(R.id.rlNoadView);
        }
    }

}
