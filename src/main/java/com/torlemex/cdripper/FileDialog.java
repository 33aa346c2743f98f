/*
 * Displays one of three text documents from the app's assets in a full-screen dialog, chosen by
 * the fileType argument. onCreate reads fileType and showControls from the arguments.
 * onCreateDialog maps fileType to an asset path and title, reads the file through
 * FormatUtils.readStream into the text view, and picks the buttons. With showControls, Accept
 * stays disabled until the checkbox is ticked, and Accept and Decline report true and false
 * through FileDialogListener. Without showControls, a lone OK only dismisses. A host that does not
 * implement the listener is tolerated: the listener stays null and responses are dropped.
 */
package com.torlemex.cdripper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.convertav.cdripper.R;

public class FileDialog extends DialogFragment {
	private static final String TAG = "FileDialog";
	
	public interface FileDialogListener {
        void onResponse(boolean accepted);
    }
	
	private FileDialogListener listener;
	/**
	 * A value of 0, or anything other than 1 and 2, selects the EULA.
	 */
	private int fileType = 0;
	/**
	 * When true, the checkbox and the Accept and Decline buttons are used instead of a plain OK.
	 */
	private boolean showControls = false;
	
	/**
	 * Sets no arguments, so a dialog made only this way shows the EULA with just an OK button.
	 */
	public static FileDialog newInstance() {
		return new FileDialog();
	}
	
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Verify that the host activity implements the callback interface.
        try {
            // Instantiate the FileDialogListener so we can send events to the host.
            listener = (FileDialogListener)ctx;
        } catch (ClassCastException e) {
            // The host doesn't implement the interface, so no events are sent.
        	listener = null;
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Log.v(TAG, "onCreate");
	    setCancelable(false);
	    // The keys "fileType" and "showControls" are string literals here, so callers building the
	    // arguments must use exactly these names.
	    Bundle args = getArguments();
	    if (args != null) {
	    	fileType = args.getInt("fileType", 0);
	    	showControls = args.getBoolean("showControls");
	    }
	}
	
	@NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The asset path is built as "documents/" + folder + file name from resources, for example
		// "documents/eula/" followed by the torlemex_eula_file string.
		String assetFilePath;
		int title;
    	// For example, fileType 2 gives "privacy/" plus the privacy file name, and "documents/" is
    	// prefixed when the asset is opened.
    	switch (fileType) {
	    	case 1: 
	    		assetFilePath = "thirdParty/" + getResources().getString(R.string.torlemex_3rdParty_file);
	    		title = R.string.torlemex_3rdParty_title;
	    		break;
	    	case 2: 
	    		assetFilePath = "privacy/" + getResources().getString(R.string.torlemex_privacy_file);
	    		title = R.string.torlemex_privacy_title;
	    		break;	    		
	    	default:
	    		assetFilePath = "eula/" + getResources().getString(R.string.torlemex_eula_file);
	    		title = R.string.torlemex_eula_title;
	    		break;
    	}
    	
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        
        // Inflated with no parent; the view is attached to the dialog through setView.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.file_dialog, null);
        
    	TextView fileText = (TextView)dialogView.findViewById(R.id.file_txt);
		try {
			// Any read failure is only logged, and the dialog still opens, showing whatever text
			// the layout already had.
			String fileContent = FormatUtils.readStream(getActivity(), getResources().getAssets().open("documents/" + assetFilePath)).toString();
			fileText.setText(fileContent);
		} catch (Exception e) {
			Log.e(TAG, "onCreateDialog exception: " + e.getMessage());
			e.printStackTrace();
		}
		
		final CheckBox checkBox = (CheckBox)dialogView.findViewById(R.id.file_chk);
		
		if (showControls)
			checkBox.setVisibility(View.VISIBLE);
		else
			checkBox.setVisibility(View.GONE);

    	builder.setView(dialogView);
    	
    	if (showControls) {
    		builder.setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				// Accept is enabled only while the box is ticked, so this log normally shows
    				// true.
    				Log.d(TAG, "onCreateDialog: Accepted,  checkbox " + checkBox.isChecked());
        	        if (listener != null)
        	            listener.onResponse(true);
    				dialog.dismiss();
    			}
    		});
    		
    		builder.setNegativeButton(getString(R.string.decline), new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				Log.d(TAG, "onCreateDialog: Declined.");
        	        if (listener != null)
        	            listener.onResponse(false);
    				dialog.dismiss();
    			}
    		});
    	}
    	else {
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
    		});
    	}
    	
    	// The window attributes are copied after create(), so only width and height change to
    	// MATCH_PARENT.
    	WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    	
    	AlertDialog dialog = builder.create();
    	
    	params.copyFrom(dialog.getWindow().getAttributes());
    	
    	params.width = WindowManager.LayoutParams.MATCH_PARENT;
    	params.height= WindowManager.LayoutParams.MATCH_PARENT;
    	
    	// The attributes are applied after show() so the full-screen size takes effect on the
    	// shown window. Showing first also lets getButton below return the button that AlertDialog
    	// sets up when it is shown.
    	dialog.show();
    	
    	dialog.getWindow().setAttributes(params);
    	
    	if (showControls) {
    		// Accept starts disabled and follows the checkbox, so unticking it disables Accept
    		// again.
    		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    		
	    	checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	    	    @Override
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	    	dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
	    	    }
	    	});
    	}

        return dialog;
    }
}
