/*
 * Shows a list of Sets as items that display only each set's cover image, loaded by Glide, with
 * one drawable used both while loading and on error.
 */
package com.pro.roomcard.turnamnt.post.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.model.Sets;

import java.util.List;

public class SetsAdapter extends RecyclerView.Adapter<SetsAdapter.MonthHolder>{
    List<Sets> list;
    Activity activity;

    public SetsAdapter(List<Sets> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored.
        return new MonthHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_months,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
        Sets sets = list.get(position);
        // skipMemoryCache(true) keeps Glide from using its in-memory cache, so each bind loads the
        // cover again; the placeholder also replaces a recycled holder's previous image until the
        // new one arrives.
        Glide.with(activity).load(sets.getCover())
                .skipMemoryCache(true)
                .placeholder(R.drawable.ic_learn)
                .error(R.drawable.ic_learn)
                .into(holder.cover);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the title and cover views of the item_months layout.
     */
    public static class MonthHolder extends RecyclerView.ViewHolder {
        TextView month;
        ImageView cover;

        public MonthHolder(@NonNull View itemView) {
            super(itemView);
            month = itemView.findViewById(R.id.item_month_title);
            cover = itemView.findViewById(R.id.item_month_icon);
        }
    }
}
