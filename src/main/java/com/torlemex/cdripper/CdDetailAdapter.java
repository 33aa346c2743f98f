/*
 * Binds a list of TrackItem entries to RecyclerView rows showing track number, title, duration, a
 * selection checkbox and a colored info icon. The selected list is shared with the caller and
 * indexed like tracks: binding copies each entry into the checkbox, and checkbox changes write
 * back into the list. Both lists must therefore cover the same positions. Info icon clicks go to
 * an optional TrackActionListener installed through setListener.
 */
package com.torlemex.cdripper;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.convertav.cdripper.R;
import com.torlemex.cdripperapi.CdRipperClient;
import com.torlemex.cdripperapi.CdRipperClient.CdMetadata;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class CdDetailAdapter extends RecyclerView.Adapter {
    private static final String TAG = "CdDetailAdapter";

    /**
     * Both lists are held by reference, so changes the caller makes to them are seen on the next
     * bind and selection changes are visible to the caller.
     */
    private ArrayList<TrackItem> tracks;
    private ArrayList<Boolean> selected;
    private TrackActionListener listener = null;

    public CdDetailAdapter(ArrayList<TrackItem> tracks, ArrayList<Boolean> selected) {
        this.tracks = tracks;
        this.selected = selected;
    }

    public void setListener(TrackActionListener listener) {
        this.listener = listener;
    }

    public interface TrackActionListener {
        void onInfoClicked(View v, int apos);
    }

    /**
     * Per-track data: metadata, the output file, and error and warning logs that start empty.
     * Whether each log is empty decides the info icon's color in bindTrack.
     */
    public static class TrackItem implements Serializable {
        CdRipperClient.CdMetadata metadata;
        File file;
        ArrayList<Long> errorLog = new ArrayList<>();
        ArrayList<Long> warningLog = new ArrayList<>();
    }


    public class TrackViewHolder extends RecyclerView.ViewHolder {
        private final TextView trackNumView;
        private final TextView titleView;
        private final TextView durationView;
        private final CheckBox selectCheck;
        private final ImageView infoIcon;

        public TrackViewHolder(View cellView) {
            super(cellView);
            trackNumView = (TextView)cellView.findViewById(R.id.cd_TrackNum);
            titleView = (TextView)cellView.findViewById(R.id.cd_TrackName);
            durationView = (TextView)cellView.findViewById(R.id.cd_TrackDuration);
            selectCheck = (CheckBox)cellView.findViewById(R.id.cd_TrackSelected);
            // Each holder registers this listener once; it writes to whichever row the holder
            // currently shows, found through getAdapterPosition.
            selectCheck.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Log.i(TAG, "checkedChanged " + getAdapterPosition() + " " + isChecked);
                            // getAdapterPosition returns NO_POSITION (-1) during layout changes,
                            // when there is no row to write.
                            if (getAdapterPosition() >= 0) {
                                selected.set(getAdapterPosition(), isChecked);
                            }
                        }
                    }
            );
            infoIcon = (ImageView)cellView.findViewById(R.id.cd_TrackInfo);
            infoIcon.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logs the row's adapter position before passing it on.
                            Log.i(TAG, "clicked " + getAdapterPosition());
                            if (listener != null) {
                                // Passes the row's adapter position, which indexes both tracks and
                                // selected.
                                listener.onInfoClicked(v, getAdapterPosition());
                            }
                        }
                    }
            );
        }

        public TextView getTrackNumView() {
            return trackNumView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getDurationView() {
            return durationView;
        }

        public CheckBox getSelectCheck() {
            return selectCheck;
        }

        public ImageView getInfoIcon() {
            return infoIcon;
        }
    }

    /**
     * Every row uses the same item layout, and vtype does not affect the result.
     */
    public TrackViewHolder inflateHolder(ViewGroup viewGroup, int vtype) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cd_track_list_item, viewGroup, false);
        return new TrackViewHolder(view);
    }

    public void bindTrack(TrackViewHolder holder, int apos) {
        TrackItem track = tracks.get(apos);
        // getInt's result is narrowed to int for display.
        int trackNum = (int)track.metadata.getInt(CdMetadata.KEY_TRACK_NUMBER);
        holder.getTrackNumView().setText("" + trackNum);
        String title = track.metadata.getString(CdMetadata.KEY_TITLE);
        if (title == null) {
            // Tracks without a title show the literal "Unknown" rather than an empty row.
            title = "Unknown";
        }
        holder.getTitleView().setText(title);
        // The narrowed duration is handed to FormatUtils, which produces the displayed text.
        int duration = (int)track.metadata.getInt(CdMetadata.KEY_DURATION);
        String durationStr = FormatUtils.formatDuration(duration);
        holder.getDurationView().setText(durationStr);

        // errors, then warnings, then a file already created
        if (!track.errorLog.isEmpty()) {
            holder.getInfoIcon().setVisibility(View.VISIBLE);
            holder.getInfoIcon().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else if (!track.warningLog.isEmpty()) {
            holder.getInfoIcon().setVisibility(View.VISIBLE);
            int color = ContextCompat.getColor(holder.getInfoIcon().getContext(), R.color.amber);
            holder.getInfoIcon().setColorFilter(color,
                     android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else if (track.file.exists()) {
            // show general info
            holder.getInfoIcon().setVisibility(View.VISIBLE);
            holder.getInfoIcon().setColorFilter(Color.GREEN,
                    android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else {
            // no info
            holder.getInfoIcon().setVisibility(View.GONE);
        }
        // Unboxes selected.get(apos), so selected must hold a non-null entry at every bound
        // position.
        holder.getSelectCheck().setChecked(selected.get(apos));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int apos) {
        // The cast holds because onCreateViewHolder always returns a TrackViewHolder.
        bindTrack((TrackViewHolder)viewHolder, apos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int vtype) {
        return inflateHolder(viewGroup, vtype);
    }

    @Override
    public int getItemCount() {
        // The row count follows tracks only, so selected needs at least as many entries.
        return tracks.size();
    }
}
