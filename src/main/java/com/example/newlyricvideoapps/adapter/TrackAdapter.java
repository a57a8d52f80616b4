/*
 * Binds a list of tracks to RecyclerView rows. onCreateViewHolder inflates item_track and caches
 * its three views in a TrackHolder, and onBindViewHolder fills them from the Track at that
 * position, with Glide loading the artwork. The list belongs to the caller and is read on every
 * bind and count, so after changing it the caller must call the adapter's notify methods.
 */
package com.example.newlyricvideoapps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.newlyricvideoapps.R;
import com.example.newlyricvideoapps.item.Track;

import java.util.List;

/**
 * A row per track: its artwork, title and artist.
 */
public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackHolder> {

    private final Context context;
    /**
     * Typed as Object but read as Track: every element must be a Track, or binding that row throws
     * ClassCastException.
     */
    private final List<Object> trackList;

    public TrackAdapter(Context context, List<Object> trackList) {
        this.context = context;
        this.trackList = trackList;
    }

    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout parameters.
        return new TrackHolder(LayoutInflater.from(context).inflate(R.layout.item_track, parent, false));
    }

    @Override
    public void onBindViewHolder(TrackHolder holder, int position) {
        Track track = (Track) trackList.get(position);
        holder.title.setText(track.getTrack_title());
        // The artist line shows the track's username.
        holder.artist.setText(track.getUsername());
        // Glide ties the load to the context and replaces any earlier load on the same ImageView,
        // so a recycled row does not keep the previous track's art; vinyl is shown when the load
        // fails.
        Glide.with(context)
                .load(track.getArtwork_url())
                .error(R.drawable.vinyl)
                .into(holder.artwork);
    }

    @Override
    public int getItemCount() {
        return trackList.size();
    }

    /**
     * Looks up the row's views once, when the row is created, so later binds need no findViewById.
     */
    static class TrackHolder extends RecyclerView.ViewHolder {
        final ImageView artwork;
        final TextView title;
        final TextView artist;

        TrackHolder(View itemView) {
            super(itemView);
            artwork = itemView.findViewById(R.id.track_artwork);
            title = itemView.findViewById(R.id.track_title);
            artist = itemView.findViewById(R.id.track_artist);
        }
    }
}
