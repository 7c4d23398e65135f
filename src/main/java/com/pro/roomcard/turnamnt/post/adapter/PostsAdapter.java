/*
 * Lists posts in a RecyclerView. Each bind reads the post's title from the list and sets a tap
 * that starts PostDetailsActivity through the held Activity, with the post's id in the "id" extra.
 */
package com.pro.roomcard.turnamnt.post.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.model.PostsList;
import com.pro.roomcard.turnamnt.post.PostDetailsActivity;

import java.util.List;

/**
 * One item_months row per post with its title; a tap opens PostDetailsActivity for it.
 */
public class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.PostHolder> {
    List<PostsList> list;
    /**
     * Used only to start the details screen. The adapter holds this reference for as long as the
     * adapter lives.
     */
    Activity activity;

    public PostsAdapter(List<PostsList> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public PostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_months, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PostHolder holder, int position) {
        PostsList post = list.get(position);
        holder.title.setText(post.getTitle());
        // The lambda captures the post from this bind, so a recycled row opens the post it
        // currently shows.
        holder.itemView.setOnClickListener(view ->
                activity.startActivity(new Intent(activity, PostDetailsActivity.class).putExtra("id", post.getId())));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class PostHolder extends RecyclerView.ViewHolder {
        TextView title;

        public PostHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_month_title);
        }
    }
}
