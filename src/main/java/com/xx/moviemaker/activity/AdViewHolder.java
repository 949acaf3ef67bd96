package com.xx.moviemaker.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xx.moviemaker.R;

/** A cell with an icon and a name: an app of the lists fetched from the server, or a photo. */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconImage;
    public TextView nameText;

    public AdViewHolder(View itemView) {
        super(itemView);
        iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
    }
}
