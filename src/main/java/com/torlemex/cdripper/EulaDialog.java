/*
 * Shows the app's EULA acceptance message in a dialog that closes only through its single positive
 * button. That button tells the host activity through EulaListener that the EULA was accepted.
 * onAttach casts the host context to EulaListener without a check, so attaching to a host that
 * does not implement it throws ClassCastException.
 */
package com.torlemex.cdripper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.convertav.cdripper.R;

public class EulaDialog extends DialogFragment {
	private static final String TAG = "StartupEulaDialog";
	
	public interface EulaListener {
		void onEulaAccepted();
	}
	

	private EulaListener listener = null;

	
	/**
	 * Takes no arguments; the dialog's text comes entirely from string resources.
	 */
	public static EulaDialog newInstance() {
		return new EulaDialog();
	}
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Verify that the host activity implements the callback interface.
        listener = (EulaListener)context;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Back presses and outside touches are ignored, so the button is the only way out.
	    setCancelable(false);
	}
	
	@NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.eula_accept_txt);
    	builder.setCancelable(false);
		// The button is labelled with the eula_show string but reports acceptance. The listener is
		// notified before the dialog is dismissed.
		builder.setPositiveButton(getString(R.string.eula_show), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
    	        if (listener != null)
    	            listener.onEulaAccepted();
				dialog.dismiss();
			}
		});
		
    	AlertDialog dialog = builder.create();
    	dialog.show();
        return dialog;
    }
    
 	/**
 	 * Only calls super; no extra state is saved.
 	 */
 	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}
}
