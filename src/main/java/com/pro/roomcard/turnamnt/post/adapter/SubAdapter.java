/*
 * Shows subcategories as tappable items, each with a title and a cover loaded by Glide; tapping
 * one opens SetsActivity with that subcategory's fields as intent extras. CategoryAdapter creates
 * one of these for each category row and passes its Activity as the context.
 */
package com.pro.roomcard.turnamnt.post.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.model.SubCategory;
import com.pro.roomcard.turnamnt.post.SetsActivity;

import java.util.List;

public class SubAdapter extends RecyclerView.Adapter<SubAdapter.SubHolder>{
    List<SubCategory> list;
    /**
     * Used for Glide, for building the intent and for starting the activity; no new-task flag is
     * set, so the code relies on an Activity context, as CategoryAdapter supplies.
     */
    Context context;

    public SubAdapter(List<SubCategory> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public SubHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull SubHolder holder, int position) {
        SubCategory category = list.get(position);
        holder.title.setText(category.getTitle());
        // The in-memory cache is skipped, so each bind reloads the cover, and the shared drawable
        // is shown while it loads and if it fails.
        Glide.with(context).load(category.getCover())
                .skipMemoryCache(true)
                .placeholder(R.drawable.ic_learn)
                .error(R.drawable.ic_learn)
                .into(holder.cover);

        // The lambda captures this position's category; rebinding a recycled holder replaces the
        // listener, so a tap always sends the item shown.
        holder.itemView.setOnClickListener(view-> {
            Intent intent = new Intent(context,SetsActivity.class);
            // These key strings are how the receiving activity looks up each value, so they must
            // stay in step with what it reads.
            intent.putExtra("cat_id",category.getCat_id());
            intent.putExtra("sub_id",category.getId());
            intent.putExtra("title",category.getTitle());
            intent.putExtra("sub_cover",category.getCover());
            intent.putExtra("yturl",category.getyturl());
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the cover and title views of the item_sub layout.
     */
    public static class SubHolder extends RecyclerView.ViewHolder{
        ImageView cover;
        TextView title;

        public SubHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.item_sub_cover);
            title = itemView.findViewById(R.id.item_sub_title);

        }
    }
}
