package com.xx.moviemaker.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xx.moviemaker.R;
import com.xx.moviemaker.activity.VideoPlayActivity;
import com.xx.moviemaker.clip.SegmentInfo;
import com.xx.moviemaker.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** One row a video made: its title, length and date; a tap plays it. */
public class VideoAlbumAdapter extends RecyclerView.Adapter<VideoAlbumAdapter.Holder> {
    private final Context context;
    private final ArrayList<SegmentInfo> videos;

    public VideoAlbumAdapter(Context context, ArrayList<SegmentInfo> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SegmentInfo video = videos.get(position);
        long seconds = video.duration / 1000;
        holder.title.setText(video.title);
        holder.duration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        holder.date.setText(DateFormat.getDateFormat(context).format(new Date(video.dateTaken)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, video.path);
                ActivityNavigator.launch(v, intent);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView duration;
        final TextView date;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            duration = (TextView) itemView.findViewById(R.id.tvDuration);
            date = (TextView) itemView.findViewById(R.id.tvDate);
        }
    }
}
