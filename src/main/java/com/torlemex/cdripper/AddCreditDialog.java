/*
 * Offers a single-choice list of credit products taken from the "products" argument, or a waiting
 * message while that list is null or empty. The "isUnlimited" argument switches the title, and in
 * that mode tapping any item cancels the dialog instead of reporting it. The host activity must
 * implement AddCreditListener; onAttach casts it and rethrows a ClassCastException otherwise.
 * onCreate reads the arguments before onCreateDialog uses them.
 */
package com.torlemex.cdripper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.convertav.cdripper.R;

public class AddCreditDialog extends DialogFragment {

    private static final String TAG = "AddCreditDialog";

    private AddCreditListener listener;

    // current products
    private String[] products = null;
    private boolean isUnlimited = false;

    public static AddCreditDialog newInstance() {
        AddCreditDialog frag = new AddCreditDialog();
        return frag;
    }

    /**
     * Interface for DialogFragment's callbacks
     */
    public interface AddCreditListener {
        void onCreditSelected(int index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);

        // With no arguments, products stays null and isUnlimited stays false, so the dialog shows
        // the waiting message under the add-credit title.
        Bundle args = getArguments();
        if (args != null) {
            // get current products info
            products = args.getStringArray("products");
            isUnlimited = args.getBoolean("isUnlimited");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (AddCreditListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement " +
                    "DialogClickListener interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (isUnlimited) {
            builder.setTitle(R.string.unlimited_addTitle);
        } else {
            builder.setTitle(R.string.add_credit);
        }

        // Both null and an empty array show the waiting message instead of an empty list.
        if (products == null || products.length == 0) {
            builder.setMessage(R.string.waiting_for_store);
        } else {
            // Sets the list of buttons and the listener with the list selection signal
            builder.setSingleChoiceItems(products, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
                    // of the selected item
                    if (isUnlimited) {
                        Log.v(TAG, "Cancel due to unlimited credit");
                        dialog.cancel();
                    } else {
                        // which indexes products directly; tapping the third entry logs and
                        // reports index 2.
                        Log.v(TAG, "Selected item " + which + ", " + products[which]);
                        // listener will validate current flow
                        listener.onCreditSelected(which);
                    }
                }
            });
        }

        // Set the action buttons
        builder.setCancelable(false)
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Log.v(TAG, "Cancel");
                                // cancel() closes the dialog without reporting any selection to
                                // the listener.
                                dialog.cancel();
                            }
                        }
                );
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
