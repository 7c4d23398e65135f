/*
 * Supplies the auto image slider's pages from a list of Slider models. The library sizes the
 * slider through getCount, inflates item_slider once per holder in onCreateViewHolder, and fills
 * holders in onBindViewHolder. Each bind loads the slide's image with Glide and sets a click that
 * passes the slide's link to Helper.openLink. The list is kept by reference, so each bind reads
 * its current contents.
 */
package com.pro.roomcard.turnamnt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pro.roomcard.turnamnt.R;
import com.pro.roomcard.turnamnt.helper.Helper;
import com.pro.roomcard.turnamnt.model.Slider;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

/**
 * Home screen slides: each page shows the slide's image, and a tap opens the slide's link.
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderHolder> {
    List<Slider> list;

    public SliderAdapter(List<Slider> list) {
        this.list = list;
    }

    @Override
    public SliderHolder onCreateViewHolder(ViewGroup parent) {
        return new SliderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, parent, false));
    }

    @Override
    public void onBindViewHolder(SliderHolder holder, int position) {
        Slider slider = list.get(position);
        Glide.with(holder.itemView).load(slider.getImage()).into(holder.imageView);
        // The listener captures this bind's Slider, so a recycled holder always opens the link of
        // the slide it now shows.
        holder.itemView.setOnClickListener(view -> Helper.openLink(slider.getLink(), view.getContext()));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public static class SliderHolder extends SliderViewAdapter.ViewHolder {
        ImageView imageView;

        public SliderHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
