/*
 * Shows the releases of a CdDesc as a list of alternatives and reports the position of a tapped
 * row to the host through CdAltsListener. newInstance packs the CdDesc and the current index into
 * the arguments, onCreate unpacks them, and onCreateDialog builds the list from
 * cdDesc.getReleases(), so a CdDesc must have been supplied through newInstance. onStart resizes
 * the window to 90% of the screen in each direction. CdAltsAdapter fills each row from one
 * release, caching its views in a CdAltsViewHolder stored in the row's tag.
 */
package com.torlemex.cdripper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.convertav.cdripper.R;
import com.torlemex.cdripperapi.CdRipperClient;
import com.torlemex.cdripperapi.CdRipperClient.CdMetadata;
import com.squareup.picasso.Picasso;

public class CdAltsDialog extends DialogFragment {

    private static final String TAG = "CdAltsDialog";

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_CD_DESC = "cdDesc";
    private static final String KEY_CURRENT = "current";

    private CdRipperClient.CdDesc cdDesc;
    private int current;
    private CdAltsAdapter adapter;

    private ListView listView;
    private CdAltsListener listener;

    public static CdAltsDialog newInstance(CdRipperClient.CdDesc cdDesc, int current) {
        CdAltsDialog frag = new CdAltsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CD_DESC, cdDesc);
        bundle.putInt(KEY_CURRENT, current);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Fragments are recreated through a public no-argument constructor, so all state travels in
     * the arguments bundle.
     */
    public CdAltsDialog() {
    }

    public interface CdAltsListener {
        void onAlternativeSelected(int apos);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            cdDesc = (CdRipperClient.CdDesc) bundle.getParcelable(KEY_CD_DESC);
            // Index of the release that is currently in use, used to scroll to and mark that row.
            current = bundle.getInt(KEY_CURRENT);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement CdAltsListener; any other host fails here with a
            // ClassCastException.
            listener = (CdAltsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement " +
                    "DialogClickListener interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.cd_alts_dialog,
                (ViewGroup) getActivity().findViewById(R.id.CdAltsDialog));
        listView = (ListView) rootView.findViewById(R.id.CdAlts_list);
        // The release list is copied into an array of the same size because this ArrayAdapter
        // constructor takes an array; row order therefore matches the list order.
        adapter = new CdAltsAdapter(getContext(), cdDesc.getReleases().toArray(
                new CdRipperClient.CdRelease[cdDesc.getReleases().size()]));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is an index into cdDesc.getReleases(), because the adapter keeps
                // that order. The dialog stays open and the host decides what to do next.
                listener.onAlternativeSelected(position);
            }
        });
        // Scrolls so the current alternative is in view.
        listView.setSelection(current);
        listView.setItemChecked(current, true); // highlight current choice

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);
        builder.setTitle(R.string.sel_alternatives);
        builder.setCancelable(false)
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Log.v(TAG, "Cancel");
                                dialog.cancel();
                            }
                        }
                );

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Make the dialog 90% of the screen width and height
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Resizing happens here rather than in onCreateDialog because the dialog's window only
        // exists once the dialog is created. A 1080x1920 screen gives 972x1728 pixels, with the
        // int cast dropping any fraction.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.9));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    private class CdAltsViewHolder {
        TextView selText;
        ImageView albumImage;
        TextView trackCount;
        TextView albumName;
        TextView artistName;
    }

    private class CdAltsAdapter extends ArrayAdapter<CdRipperClient.CdRelease> {
        private LayoutInflater inflater;
        private String tracksSuffix;
        private String discLabel;
        private String ofLabel;

        /**
         * Labels are read once per adapter. tracksSuffix starts with a space, so a count of 12
         * reads as "12" followed by a space and the tracks label.
         */
        public CdAltsAdapter(Context context, CdRipperClient.CdRelease[] objects) {
            super(context, R.layout.cd_alts_list_item, objects);
            inflater = LayoutInflater.from(context);
            tracksSuffix = " " + context.getResources().getText(R.string.misc_tracks);
            discLabel = "" + context.getResources().getText(R.string.misc_disc);
            ofLabel = "" + context.getResources().getText(R.string.misc_of);
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CdAltsViewHolder holder;
            // A null convertView means there is no recycled row, so a new one is inflated and its
            // holder is attached through setTag; recycled rows return that holder via getTag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cd_alts_list_item, parent, false);
                holder = new CdAltsViewHolder();
                convertView.setTag(holder);
                holder.selText = (TextView) convertView.findViewById(R.id.cdAlts_sel);
                holder.albumImage = (ImageView) convertView.findViewById(R.id.cdAlts_albumImg);
                holder.trackCount = (TextView) convertView.findViewById(R.id.cdAlts_numTracks);
                holder.albumName = (TextView) convertView.findViewById(R.id.cdAlts_album);
                holder.artistName = (TextView) convertView.findViewById(R.id.cdAlts_artist);
            } else {
                holder = (CdAltsViewHolder) convertView.getTag();
            }
            CdRipperClient.CdRelease release = getItem(position);
            // Rows are numbered from 1 for display, so position 0 shows "1".
            holder.selText.setText("" + (position + 1));
            String tracksNum = release.getTracks().size() + tracksSuffix;
            CdRipperClient.CdMetadata cdm = release.getAlbum();
            if (cdm != null) {
                String albumUri = cdm.getString(CdMetadata.KEY_ALBUM_ART_URI);
                Log.i(TAG, "loading " + (position + 1) + " " + albumUri);
                // load album art
                Picasso.with(getContext()).load(albumUri).
                        placeholder(R.drawable.album).resizeDimen(R.dimen.cdalts_image_size, R.dimen.cdalts_image_size).into(holder.albumImage);
                holder.albumName.setText(cdm.getString(CdMetadata.KEY_ALBUM));
                holder.artistName.setText(cdm.getString(CdMetadata.KEY_ALBUM_ARTIST));
                // getInt's result is narrowed to int before the comparison below.
                int discNum = (int)cdm.getInt(CdMetadata.KEY_DISC_NUMBER);
                int numDiscs = (int)cdm.getInt(CdMetadata.KEY_NUM_DISCS);
                // The disc part is added when either value is above 1. For disc 2 of 3 with 12
                // tracks the text becomes "12" plus the tracks suffix, then " - ", the disc label,
                // " 2", the of-label and "3". No spaces are added around the of-label, so its
                // resource text supplies any spacing. Disc 1 of 1, or missing zeros, add nothing.
                if (discNum > 1 || numDiscs > 1) {
                    tracksNum += " - " + discLabel + " " + discNum + ofLabel + numDiscs;
                }
            }
            // With no album metadata, the row still gets its track count.
            holder.trackCount.setText(tracksNum);


             return convertView;

        }
    }

}
