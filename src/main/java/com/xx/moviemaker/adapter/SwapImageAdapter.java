package com.xx.moviemaker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.exampleqwe.foldergallery.MyApplication;
import com.squareup.picasso.Picasso;
import com.xx.moviemaker.R;
import com.xx.moviemaker.activity.AdViewHolder;
import com.xx.moviemaker.clip.ImageData;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** The picked photos in their order, numbered; two of them can be swapped. */
public class SwapImageAdapter extends RecyclerView.Adapter<AdViewHolder> {
    private final Context context;
    private final List<ImageData> images;

    public SwapImageAdapter(Context context) {
        this.context = context;
        this.images = MyApplication.getInstance().selectedImages;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        Picasso.with(context).load(new File(images.get(position).imagePath)).fit().centerCrop().into(holder.iconImage);
        holder.nameText.setText(String.valueOf(position + 1));
    }

    public void swap(int from, int to) {
        Collections.swap(images, from, to);
        notifyItemMoved(from, to);
    }
}
