/*
 * Shows stored details of a track read from the device's audio MediaStore: title, number, artist,
 * album, duration and formats. The MediaStore ids come from the TrackData argument. onCreateDialog
 * binds the text views first, then calls showTrackInfo for each id in inDbIds, or in demoIds when
 * inDbIds is empty, and sets the title by which list was used. The first id whose row reads
 * without error fills every field and sets loaded. Later ids only add their recognised format to
 * the comma-separated format text.
 */
package com.torlemex.cdripper;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.convertav.cdripper.R;

public class TrackInfoDialog extends DialogFragment {
	private static final String TAG = "TrackInfoDialog";
	private static final String KEY_TRACK_DATA = "trackData";
	
	/**
	 * The TrackData is stored as a Serializable so it survives fragment recreation; onCreate reads
	 * it back.
	 */
	public static TrackInfoDialog newInstance(TrackData track) {
		TrackInfoDialog dialog = new TrackInfoDialog();
	    Bundle args = new Bundle();
	    args.putSerializable(KEY_TRACK_DATA, track);
	    
	    dialog.setArguments(args);
	    return dialog;
	}
	
	private TrackData trackData;
	private TextView titleView;
	private TextView trackNumView;
	private TextView artistView;
	private TextView albumView;
	private TextView durationView;
	private TextView formatView;
	/**
	 * Set once one id has filled every field. After that, further ids only add formats.
	 */
	private boolean loaded;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setCancelable(false);
	    Bundle args = getArguments();
	    if (args != null) {
	    	trackData = (TrackData) args.getSerializable(KEY_TRACK_DATA);
	    }
	}
	
	/**
	 * Selects the single row whose _ID equals id, using a bound selection argument. It returns
	 * null when there is no context or resolver or when the query throws. The caller closes any
	 * non-null cursor.
	 */
	private Cursor queryMediaStore(long id) {
		Cursor cursor = null;
		try {
			String[] columns = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.MIME_TYPE,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TRACK };
			String idString = Long.toString(id);

			ContentResolver resolver = null;
			Context c = getContext();
			if (c != null) {
				resolver = c.getContentResolver();
			}
			if (resolver == null) {
				Log.e(TAG, "Content resolver is null");
			}
			else {
				cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Audio.Media._ID + "=?", new String[] { idString }, null);
			}
		} catch (UnsupportedOperationException e) {
			Log.e(TAG, "Cursor query exception: " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return cursor;
	}
	
	/**
	 * For example, "audio/x-flac" gives "flac" and "audio/mp4" gives "aac". Any other type,
	 * including null, gives "unknown".
	 */
	private String formatFromMime(String mime) {
		String format = "unknown";
		if ("audio/flac".equals(mime) || "audio/x-flac".equals(mime)) {
			format = "flac";
		}
		else if ("audio/mp4".equals(mime)) {
			format = "aac";
		}
		else if ("audio/wav".equals(mime) || "audio/x-wav".equals(mime)) {
			format = "wav";
		}
		else if ("audio/mpeg".equals(mime)) {
			format = "mp3";
		}
		
		return format;
	}
	
	private void showTrackInfo(long id) {
		Cursor cursor = queryMediaStore(id);
		if (cursor != null) {
			// An id with no matching row adds nothing, and the cursor is still closed below.
			if (cursor.moveToFirst()) {
				try {
					String mime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
					Log.i(TAG, "mime " + mime);
					String format = formatFromMime(mime);
					if (!loaded) {
						String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
						Log.i(TAG, "title " + title);
						titleView.setText(title);
						int trackNum = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TRACK));
						Log.i(TAG, "trackNum " + trackNum);
						trackNumView.setText(FormatUtils.formatFraction(trackNum));
						String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
						Log.i(TAG, "artist " + artist);
						artistView.setText(artist);
						String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));						
						Log.i(TAG, "album " + album);
						albumView.setText(album);
						long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
				    	Log.i(TAG, "duration " + duration + "ms");
						durationView.setText(FormatUtils.formatDuration((int)duration));
						formatView.setText(format);
						loaded = true;
					}
					else if (!"unknown".equals(format)) {
						// Append further formats of the same track
						String formats = formatView.getText().toString();
						if (!"unknown".equals(formats)) {
							formats = formats + ", " + format;
						}
						else {
							formats = format;
						}
						formatView.setText(formats);
					}
				}
				catch (Exception e) {
					// A missing column or failed read is only logged. If it happened before loaded
					// was set, the next id tries to fill every field again.
					Log.w(TAG, e);
				}
			}
			cursor.close();
		}
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// The views must be bound before showTrackInfo runs below, because it writes into them.
    	View dialogView = getActivity().getLayoutInflater().inflate(R.layout.track_info,
                (ViewGroup) getActivity().findViewById(R.id.trackInfoDialog));
    	
    	titleView = (TextView) dialogView.findViewById(R.id.tiDlg_txtv_track);
    	trackNumView = (TextView) dialogView.findViewById(R.id.tiDlg_txtv_tracknum);
    	artistView = (TextView) dialogView.findViewById(R.id.tiDlg_txtv_artist);
    	albumView = (TextView) dialogView.findViewById(R.id.tiDlg_txtv_album);
    	durationView = (TextView) dialogView.findViewById(R.id.tiDlg_txtv_duration);
		formatView = (TextView) dialogView.findViewById(R.id.tiDlg_txtv_format);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	   
        builder.setView(dialogView);
		
		// When both id lists are empty, no title is set and the fields keep their layout text.
		if (!trackData.inDbIds.isEmpty()) {
			for (long id : trackData.inDbIds) {
				showTrackInfo(id);
			}
			Log.i(TAG, "setTitle");
			builder.setTitle(R.string.in_db);
		}
		else if (!trackData.demoIds.isEmpty()) {
			for (long id : trackData.demoIds) {
				showTrackInfo(id);
			}
			Log.i(TAG, "setDemoTitle");
			builder.setTitle(R.string.in_db_demo);
		}

        // Cancel is the only button, and it notifies no listener.
        builder.setCancelable(false).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Cancel button clicked
				Log.v(TAG, "Cancel");
				dialog.cancel();
			}
		});
        
        // Create the AlertDialog from the AlertDialog.Builder
        return builder.create();
   }
   
	@Override
	public void onStart() {
	    super.onStart();
	}
}
