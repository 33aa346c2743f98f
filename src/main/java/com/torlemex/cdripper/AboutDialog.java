/*
 * Builds a non-cancelable about dialog from the about layout and fills in the installed package's
 * version name when the lookup succeeds. onAttach must run before onCreateDialog: it stores the
 * host context used for the lookup and casts the host to AboutDialogListener, throwing
 * ClassCastException if the host does not implement it. The OK button only dismisses, while the
 * details button notifies the listener and then dismisses.
 */
package com.torlemex.cdripper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.convertav.cdripper.R;

public class AboutDialog extends DialogFragment {

    private static final String TAG = "AboutDialog";
    private Context context;

    public static AboutDialog newInstance() {
        AboutDialog frag = new AboutDialog();
        return frag;
    }

    /**
     * Interface for DialogFragment's callbacks
     */
    public interface AboutDialogListener {
        void onAboutDetailsRequested();
    }

    private AboutDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the package manager lookup in onCreateDialog, which runs after attach.
        this.context = context;
        try {
            listener = (AboutDialogListener) context;
        } catch (ClassCastException e) {
            // The hosting Activity doesn't implement the DialogInterface callback
            throw new ClassCastException("Calling activity must implement " +
                    "DialogClickListener interface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so it closes only through its
        // two buttons.
        setCancelable(false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View mView = View.inflate(getContext(), R.layout.about, null);

        // set version
        TextView version_widget = (TextView) mView.findViewById(R.id.version_txt) ;

        String versionName;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "onCreateDialog exception: " + e.getMessage());
            // Null instead of a placeholder string means the text view keeps whatever text the
            // layout gives it.
            versionName = null;
        }

        if (versionName != null) {
            // Only a successful lookup overwrites the layout's version text.
            version_widget.setText(versionName);
        }

        // Set the layout for the dialog
        builder.setView(mView);

        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int id) {
                        Log.d(TAG, "AboutDialog: OK");
                        AboutDialog.this.dismiss();
                    }
                });

        builder.setNeutralButton(getString(R.string.about_details),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int id) {
                        Log.d(TAG, "AboutDialog: About Details");
                        // inform listener and dismiss the dialog
                        if (listener != null) {
                            // The host is notified before dismiss so it can open the details view
                            // while this dialog closes.
                            listener.onAboutDetailsRequested();
                        }
                        AboutDialog.this.dismiss();
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
