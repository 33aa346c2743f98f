/*
 * Shows a yes/no dialog with a checkbox that the user cannot dismiss by pressing back or tapping
 * outside it, so it closes only through its buttons. The hosting activity must implement
 * YesNoDialogListener; each button reports the answer, the checkbox state and the fragment's tag,
 * which lets one activity tell several of these dialogs apart. An optional title is read from the
 * "dlgTitle" argument.
 */
package com.torlemex.cdripper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.convertav.cdripper.R;

public class YesNoCheckDialog extends DialogFragment {
    private static final String tag = "YesNoCheckDialog";

    private String title = null;

    private YesNoDialogListener listener;

    private String fragmentTag;

    public interface YesNoDialogListener {
        public void onResult(boolean answer, boolean checked, String fragmentTag);
    }

    /**
     * No arguments are set here, so the dialog has no title unless the caller supplies a Bundle
     * with "dlgTitle" before showing it.
     */
    public static YesNoCheckDialog newInstance() {
        YesNoCheckDialog dialog = new YesNoCheckDialog();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setCancelable(false);

        Bundle args = getArguments();

        if (args != null) {
            title = args.getString("dlgTitle", null);
        }

        // The tag is the one passed when the fragment is shown; a missing tag becomes "" so the
        // listener never receives null.
        fragmentTag = getTag();

        if (fragmentTag == null) {
            fragmentTag = "";
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time, before the dialog is built, if the activity does not
            // implement the listener.
            listener = (YesNoCheckDialog.YesNoDialogListener) activity;
        } catch (ClassCastException e) {
            // The hosting activity does not implement the interface
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dlgContent = inflater.inflate(R.layout.yesno_check, (ViewGroup) getActivity().findViewById(R.id.yesNoCheckDialog));

        final CheckBox check = (CheckBox) (dlgContent.findViewById(R.id.yesNo_checkbox));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (title != null) builder.setTitle(title);

        builder.setView(dlgContent)
               .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                       // The checkbox is read at click time, so the reported state is whatever the
                       // user left it at.
                       listener.onResult(true, check.isChecked(), fragmentTag);
                   }
               });

        builder.setCancelable(false).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                listener.onResult(false, check.isChecked(), fragmentTag);
            }
        });
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        // Nothing extra is saved; the title and tag are rebuilt in onCreate from the fragment
        // arguments and tag after recreation.
        super.onSaveInstanceState(savedState);
    }

}
