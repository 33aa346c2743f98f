/*
 * Asks the user to confirm a rip. The dialog shows how many tracks are selected and the output
 * format, and in stand-alone builds it warns when credit is below the track count. newInstance
 * packs the four counts into the arguments Bundle, onCreate copies them into fields, and
 * onCreateDialog builds the view from those fields, so the fields only hold real values once
 * onCreate has run. The host activity must implement DialogClickListener. OK reports true through
 * it, while Cancel only cancels the dialog and never calls the listener.
 */
package com.torlemex.cdripper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.convertav.cdripper.R;

public class CdRipDialog extends DialogFragment {
	
	/**
	 * The values travel in the arguments Bundle rather than a constructor, so they survive the
	 * system recreating the fragment through its no-argument constructor.
	 */
	public static CdRipDialog newInstance(int tracks, int totalTracks, int format, int credit) {
		CdRipDialog dialog = new CdRipDialog();
	    Bundle args = new Bundle();
	    args.putInt(KEY_TRACKS, tracks);
	    args.putInt(KEY_TOTAL, totalTracks);
	    args.putInt(KEY_FORMAT, format);
	    args.putInt(KEY_CREDIT, credit);
	    
	    dialog.setArguments(args);
	    return dialog;
	}
	
    /**
     * Implemented by the host activity. This class only ever calls onConfirm(true), from the OK
     * button.
     */
    public interface DialogClickListener {
        void onConfirm(boolean yes);
    }
    
	private static final String TAG = "CdRipDialog";
	private static final String KEY_TRACKS = "tracks";
	private static final String KEY_TOTAL = "total";
	private static final String KEY_FORMAT = "format";
	private static final String KEY_CREDIT = "credit";
	
    private DialogClickListener listener;
	
    /**
     * These four fields are copied from the arguments in onCreate and stay 0 when no arguments
     * were set.
     */
    private int trackCount;
	private int totalTracks;
	private int format;
	/**
	 * Compared with trackCount. For example, with credit 3 and trackCount 5 in a stand-alone
	 * build, the not-enough-credit line is shown.
	 */
	private int credit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Back presses and outside touches do not close the dialog, so it closes only through its
	    // buttons.
	    setCancelable(false);
	    Bundle args = getArguments();
	    // Without arguments all four values stay 0, so trackCount equals totalTracks and the
	    // all-tracks text is shown.
	    if (args != null) {
	    	trackCount = args.getInt(KEY_TRACKS);
	    	totalTracks = args.getInt(KEY_TOTAL);
	    	format = args.getInt(KEY_FORMAT);
	    	credit = args.getInt(KEY_CREDIT);
	    }
	}
	
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	try {
	        // Instantiate the DialogClickListener, so we can send the confirmation through the callback
	        listener = (DialogClickListener)activity;
	    } catch (ClassCastException exception) {
	        // The calling class doesn't implement the interface, throw exception
	        throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
	    }
    }
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	View dialogView = getActivity().getLayoutInflater().inflate(R.layout.cd_rip,
                (ViewGroup) getActivity().findViewById(R.id.cdRip_dialog));
    	
    	TextView tracksView = (TextView) dialogView.findViewById(R.id.cdRip_tracks);
		// With 12 of 12 tracks the all_tracks string is shown; with 5 of 12, some_tracks is filled
		// with 5 and 12.
		if (trackCount == totalTracks) {
			tracksView.setText(getString(R.string.all_tracks));
		}
		else {
			tracksView.setText(getString(R.string.some_tracks, trackCount, totalTracks));
		}
		TextView formatView = (TextView) dialogView.findViewById(R.id.cdRip_format);
		// Any format code other than 1, 2 or 3 keeps this literal, untranslated "unknown", which
		// is then inserted into the rip_as text.
		String formatStr = "unknown";
		// 1 = AAC, 2 = WAV, 3 = FLAC
    	if (format == 1) {
    		formatStr = getString(R.string.AAC);
    	}
    	else if (format == 2) {
    		formatStr = getString(R.string.WAV);
    	}
    	else if (format == 3) {
    		formatStr = getString(R.string.FLAC);
    	}
     	formatView.setText(getString(R.string.rip_as, formatStr));
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	   
        builder.setView(dialogView);
        
        // Give your AlertDialog a title
        builder.setTitle(R.string.rip);
        // Get the strings for the positive and negative buttons
        String negativeButton = getString(R.string.cancel);
        String positiveButton = getString(R.string.ok);
        
        // Cancel never calls the listener, so the host receives no onConfirm(false) from this
        // dialog.
        builder.setCancelable(false).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int id) {
                    // Cancel button clicked
                    Log.v(TAG, "Cancel");
                    dialog.cancel();
               }
        });
        
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK button clicked
                listener.onConfirm(true);
            }
        });
        
        // Only the message in cdRip_error becomes visible; the OK button is still set and can
        // still be pressed.
        if (CdRipperApplication.isStandAloneBuild() && credit < trackCount) {
	        TextView errorView = (TextView) dialogView.findViewById(R.id.cdRip_error);
	        errorView.setText(R.string.not_enough_credit);
	    	errorView.setVisibility(View.VISIBLE);
        }
        
        // Create the AlertDialog from the AlertDialog.Builder
        return builder.create();
   }
   
	/**
	 * These overrides only call super and add no behaviour.
	 */
	@Override
	public void onStart() {
	    super.onStart();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
}
