/*
 * RecyclerView adapter that shows VideoItem entries as cells with a title and a thumbnail, and
 * opens the video player for the tapped entry. Binding sets the title, puts a download placeholder
 * in the image and asks the app's shared tracker to load the thumbnail URL into it. The holder's
 * click listener reads the entry at the holder's current adapter position. It passes that entry's
 * activity code, video id and title to YouTubePlayerActivity as extras.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import life.alz.alzlife.AlzLifeApp;
import life.alz.alzlife.R;
import life.alz.alzlife.YouTubePlayerActivity;

public class VideoListAdapter extends RecyclerView.Adapter< VideoListAdapter.VideoViewHolder > {
    /**
     * The list is stored by reference, so the item count and click lookups always read its current
     * contents.
     */
    public ArrayList<VideoItem> items;
    public Context context;
    public VideoListAdapter(Context context, ArrayList<VideoItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.games_list_cell, viewGroup, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder h, int pos){
        h.titleView.setText(items.get(pos).title);
        h.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is set first so a recycled cell shows no earlier entry's thumbnail while
        // the new one loads.
        h.thumbnailView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cloud_download_black, null));
        h.imageUrl = items.get(pos).thumbnailUrl;
        AlzLifeApp.tracker.loadImage(h.imageUrl, R.drawable.ic_cloud_download_black, h.thumbnailView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView thumbnailView;
        public String imageUrl;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.lblTitle);
            thumbnailView = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so a
                    // tap follows the holder after items move. NO_POSITION, seen during a pending
                    // layout change, makes the tap do nothing.
                    int pos = VideoViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    String videoId = items.get(pos).videoId;
                    String title = items.get(pos).title;
                    String activityCode = items.get(pos).activityCode;

                    Intent intent = new Intent(v.getContext(), YouTubePlayerActivity.class);
                    intent.putExtra("ACTIVITY_CODE", activityCode);
                    intent.putExtra("VIDEO_ID", videoId);
                    intent.putExtra("TITLE", title);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
