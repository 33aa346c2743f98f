/*
 * Shows the about-details documents in a non-cancelable single-choice dialog and opens a
 * FileDialog for the entry the user picks. The list position is used directly as one of the
 * FILE_TYPE codes 0, 1 and 2. That code goes to FileDialog in an arguments bundle, with
 * SHOW_CONTROLS_KEY set to false. The cancel button only logs, and the dialog closes itself on
 * that button press.
 */
package com.torlemex.cdripper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.convertav.cdripper.R;

/**
 * Show licence details
 */
public class LicenceDetailsDialog extends DialogFragment {

    /**
     * Keys of the arguments bundle given to each FileDialog this dialog opens.
     */
    static final String SHOW_CONTROLS_KEY = "showControls";
    static final String FILE_TYPE_KEY = "fileType";
    /**
     * These codes are also positions in R.array.aboutDetails_options. Entry 0 opens the EULA, 1
     * the third-party notices and 2 the privacy document. Reordering the array opens the wrong
     * document, and an extra entry only reaches the default branch and logs.
     */
    static final int FILE_TYPE_EULA = 0;
    static final int FILE_TYPE_THIRD_PARTY = 1;
    static final int FILE_TYPE_PRIVACY = 2;

    private static final String TAG = "LicenceDetailsDialog";

    public static LicenceDetailsDialog newInstance() {
        LicenceDetailsDialog frag = new LicenceDetailsDialog();
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs each creation, including recreation of the fragment.
        Log.v(TAG, "onCreate");
        // Back presses and outside touches don't close the list, so only a selection or cancel
        // acts on it.
        setCancelable(false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.about_details);

        // Single-choice list of licence documents, nothing preselected;
        // each selection opens the matching file dialog
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.aboutDetails_options), -1,
              new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      Log.v(TAG, "selected " + which);
                      Bundle argsBundle = new Bundle();
                      // A tap on position 1 builds a bundle with showControls false and fileType
                      // 1, then shows a FileDialog tagged "3rdPartyFileDialog". The list dialog
                      // stays open behind it because selecting an item does not dismiss it.
                      switch (which) {
                          case FILE_TYPE_EULA:
                              argsBundle.putBoolean(SHOW_CONTROLS_KEY, false); // no need to show the navigator
                              argsBundle.putInt(FILE_TYPE_KEY, FILE_TYPE_EULA);
                              FileDialog eulaDialogFragment = FileDialog.newInstance();
                              eulaDialogFragment.setArguments(argsBundle);
                              // Each document type has its own fragment tag, so the fragment
                              // manager tracks the three file dialogs separately.
                              eulaDialogFragment.show(getFragmentManager(), "eulaFileDialog");
                              break;
                          case FILE_TYPE_THIRD_PARTY:
                              argsBundle.putBoolean(SHOW_CONTROLS_KEY, false); // no need to show the navigator
                              argsBundle.putInt(FILE_TYPE_KEY, FILE_TYPE_THIRD_PARTY);
                              FileDialog thirdPartyFragment = FileDialog.newInstance();
                              thirdPartyFragment.setArguments(argsBundle);
                              thirdPartyFragment.show(getFragmentManager(), "3rdPartyFileDialog");
                              break;
                          case FILE_TYPE_PRIVACY:
                              argsBundle.putBoolean(SHOW_CONTROLS_KEY, false); // no need to show the navigator
                              argsBundle.putInt(FILE_TYPE_KEY, FILE_TYPE_PRIVACY);
                              FileDialog privacyFragment = FileDialog.newInstance();
                              privacyFragment.setArguments(argsBundle);
                              privacyFragment.show(getFragmentManager(), "privacyFileDialog");
                              break;
                          default:
                              // Logs only; no dialog opens for an unknown position.
                              Log.e(TAG, "Bad selection: " + which);
                      }
                  }
              });
        builder.setCancelable(false);
        // No work is needed here because the AlertDialog dismisses itself when one of its buttons
        // is pressed.
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int id) {
                        Log.v(TAG, "cancel");
                    }
                }
        );
        return builder.create();
    }


}
