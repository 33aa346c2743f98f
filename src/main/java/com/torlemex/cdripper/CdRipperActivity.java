/*
 * Shows the tracks of the disc in the drive, rips the chosen ones in the chosen format, and keeps
 * a balance of track credit bought through the store. onCreate wires the buttons, asks for the
 * EULA until it is accepted, connects the store and the CdRipperService client, and shows the
 * disc's preferred release once its data loads. The parallel tracks and selected lists are shared
 * with the adapter and rebuilt by showRelease. A rip goes askRip, then the overwrite question if a
 * file exists, then showRipDialog, then onConfirm, whose progress callback charges the credit when
 * the rip ends. Credit comes from the preferences plus consumed purchases, and the unlimited
 * purchase lifts the limit.
 */
package com.torlemex.cdripper;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.convertav.cdripper.R;
import com.torlemex.cdripper.b.BillingException;
import com.torlemex.cdripper.b.Inventory;
import com.torlemex.cdripper.b.Item;
import com.torlemex.cdripper.b.Purchase;
import com.torlemex.cdripper.b.PurchaseReceiver;
import com.torlemex.cdripper.b.StoreClient;
import com.torlemex.cdripperapi.CdRipperClient;
import com.torlemex.cdripperapi.CdRipperClient.CdMetadata;

import app.id3.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's screen: the disc's tracks from CdRipperService, ripping them, and the app's dialogs.
 */
public class CdRipperActivity extends Activity implements CdRipDialog.DialogClickListener,
        CdAltsDialog.CdAltsListener, AddCreditDialog.AddCreditListener, AboutDialog.AboutDialogListener,
        EulaDialog.EulaListener, FileDialog.FileDialogListener, YesNoCheckDialog.YesNoDialogListener,
        CdDetailAdapter.TrackActionListener, PurchaseReceiver.PurchaseListener {
    private static final String TAG = "CdRipperActivity";
    /**
     * Keys in the activity's private preferences; the credit balance is counted in tracks.
     */
    private static final String PREF_EULA_ACCEPTED = "eulaAccepted";
    private static final String PREF_TRACK_CREDIT = "trackCredit";
    /** Credit products: a number of tracks each, or no limit. */
    private static final List<String> SKUS = Arrays.asList("credit_10", "credit_50", "unlimited");
    /**
     * The one sku that is never consumed: while it is held, credit() returns Integer.MAX_VALUE.
     */
    private static final String UNLIMITED = "unlimited";

    private CdRipperClient client;
    private StoreClient store;
    private Inventory inventory;
    private PurchaseReceiver purchaseReceiver;
    /**
     * Null until the service returns data, and also when there is no disc.
     */
    private CdRipperClient.CdDesc cdDesc;
    /**
     * The release on screen, and the one a rip uses; trackFile needs it non-null.
     */
    private CdRipperClient.CdRelease release;
    /**
     * Index i of tracks and selected is the same track. The adapter holds these same lists, so
     * they are refilled in place and then notified, never replaced.
     */
    private final ArrayList<CdDetailAdapter.TrackItem> tracks = new ArrayList<>();
    private final ArrayList<Boolean> selected = new ArrayList<>();
    private CdDetailAdapter adapter;
    private TextView albumView;
    private TextView statusView;
    private RadioGroup formatGroup;
    /**
     * Root of every rip and of every output path checked for overwrite.
     */
    private final File musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        albumView = (TextView) findViewById(R.id.album_txt);
        statusView = (TextView) findViewById(R.id.status_txt);
        formatGroup = (RadioGroup) findViewById(R.id.format_group);
        adapter = new CdDetailAdapter(tracks, selected);
        adapter.setListener(this);
        ((RecyclerView) findViewById(R.id.tracks_list)).setAdapter(adapter);
        findViewById(R.id.rip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askRip();
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                client.ripCdCancel();
            }
        });
        findViewById(R.id.eject_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                client.ejectCd();
            }
        });
        findViewById(R.id.alts_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cdDesc != null && release != null) {
                    // The index of the shown release lets the dialog mark it; the choice comes
                    // back in onAlternativeSelected.
                    CdAltsDialog.newInstance(cdDesc, cdDesc.getReleases().indexOf(release)).show(getFragmentManager(), "alts");
                }
            }
        });
        findViewById(R.id.credit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddCredit();
            }
        });
        findViewById(R.id.about_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutDialog.newInstance().show(getFragmentManager(), "about");
            }
        });

        // Asked on every launch until onResponse stores acceptance.
        if (!getPreferences(MODE_PRIVATE).getBoolean(PREF_EULA_ACCEPTED, false)) {
            EulaDialog.newInstance().show(getFragmentManager(), "eula");
        }

        purchaseReceiver = new PurchaseReceiver(this);
        registerReceiver(purchaseReceiver, new IntentFilter(PurchaseReceiver.ACTION_PURCHASES_UPDATED));
        store = new StoreClient(this);
        // The connect callback runs one inventory pass, so purchases made earlier are picked up at
        // start.
        store.connect(new Runnable() {
            @Override
            public void run() {
                onPurchasesUpdated();
            }
        });

        client = new CdRipperClient(this, new ComponentName(this, CdRipperService.class),
                new CdRipperClient.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        // Disc data is requested only after the service connection is up; a null
                        // description shows the no-disc text.
                        client.getCdData(new CdRipperClient.CdDataCallback() {
                            @Override
                            public void onDataLoaded(CdRipperClient.CdDesc desc) {
                                cdDesc = desc;
                                showRelease(desc == null ? null : desc.getPreferredRelease());
                            }
                        });
                    }
                });
        client.connect();
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver, store and client set up in onCreate.
        unregisterReceiver(purchaseReceiver);
        store.disconnect();
        client.disconnect();
        super.onDestroy();
    }

    private void showRelease(CdRipperClient.CdRelease newRelease) {
        release = newRelease;
        tracks.clear();
        selected.clear();
        if (release == null) {
            albumView.setText(R.string.no_disc);
        } else {
            CdRipperClient.CdMetadata album = release.getAlbum();
            albumView.setText(album.getString(CdMetadata.KEY_ALBUM_ARTIST) + " - " + album.getString(CdMetadata.KEY_ALBUM));
            // Every track starts ticked, and its path uses the full-length name in the format
            // chosen at this moment; a later format change is only reflected the next time a
            // release is shown.
            for (CdRipperClient.CdMetadata metadata : release.getTracks()) {
                CdDetailAdapter.TrackItem item = new CdDetailAdapter.TrackItem();
                item.metadata = metadata;
                item.file = trackFile(metadata, false);
                tracks.add(item);
                selected.add(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Where a rip of the track in the chosen format goes; nothing is created. */
    private File trackFile(CdRipperClient.CdMetadata track, boolean demo) {
        CdRipperClient.CdMetadata album = release.getAlbum();
        // A demo rip gets its own album name from MediaFileUtils, so demo and full files sit in
        // different folders.
        File folder = MediaFileUtils.createMusicFolder(musicDir.getAbsolutePath(), album.getString(CdMetadata.KEY_ALBUM_ARTIST),
                MediaFileUtils.getAlbumName(album, demo));
        return MediaFileUtils.createMusicFilenameInDir(folder.getAbsolutePath(), track.getString(CdMetadata.KEY_TITLE),
                track.getString(CdMetadata.KEY_TRACK_NUMBER), album.getString(CdMetadata.KEY_DISC_NUMBER),
                MediaFileUtils.extensionFor(format()));
    }

    private String format() {
        // Any other id, including -1 when nothing is checked, gives "aac".
        int checked = formatGroup.getCheckedRadioButtonId();
        return checked == R.id.format_wav ? "wav" : checked == R.id.format_flac ? "flac" : "aac";
    }

    private int selectedCount() {
        int count = 0;
        for (boolean s : selected) {
            if (s) count++;
        }
        return count;
    }

    /** The tracks a rip takes: the ticked ones, or the whole disc when none is ticked. */
    private int ripCount() {
        // With 12 tracks, 3 ticked gives 3, and none ticked gives 12.
        int count = selectedCount();
        return count == 0 ? tracks.size() : count;
    }

    /** Tracks that may be ripped at full length: the balance of credit bought, "unlimited" no limit. */
    private int credit() {
        // Before the store query succeeds, inventory is null and only the stored balance counts.
        if (inventory != null && inventory.hasPurchase(UNLIMITED)) return Integer.MAX_VALUE;
        return getPreferences(MODE_PRIVATE).getInt(PREF_TRACK_CREDIT, 0);
    }

    private void addCredit(int tracks) {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // A negative argument spends credit: a balance of 10 with addCredit(-3) leaves 7.
        preferences.edit().putInt(PREF_TRACK_CREDIT, preferences.getInt(PREF_TRACK_CREDIT, 0) + tracks).apply();
    }

    private void askRip() {
        if (release == null) return;
        // Checks the same tracks ripCount counts, and only their full-length paths; the first file
        // found raises a single question and stops the scan.
        boolean all = selectedCount() == 0;
        for (int i = 0; i < tracks.size(); i++) {
            if ((all || selected.get(i)) && trackFile(tracks.get(i).metadata, false).exists()) {
                YesNoCheckDialog dialog = YesNoCheckDialog.newInstance();
                Bundle args = new Bundle();
                args.putString("dlgTitle", getString(R.string.overwrite));
                dialog.setArguments(args);
                dialog.show(getFragmentManager(), "overwrite");
                return;
            }
        }
        showRipDialog();
    }

    private void showRipDialog() {
        String format = format();
        // Codes passed to the dialog: aac 1, wav 2, flac 3.
        int formatCode = format.equals("aac") ? 1 : format.equals("wav") ? 2 : 3;
        CdRipDialog.newInstance(ripCount(), tracks.size(), formatCode, credit()).show(getFragmentManager(), "rip");
    }

    @Override
    public void onResult(boolean answer, boolean checked, String fragmentTag) {
        // Only a yes to the overwrite question goes on; a no drops the rip.
        if (answer && "overwrite".equals(fragmentTag)) {
            showRipDialog();
        }
    }

    @Override
    public void onConfirm(boolean yes) {
        // The rip is full only if the credit covers every track it takes: with 10 credits and 12
        // tracks, all 12 are ripped as demos.
        final int count = ripCount();
        int credit = credit();
        final boolean full = credit >= count;
        // The drive selects every track by itself only for a full rip; a demo of the whole disc is marked here.
        boolean all = selectedCount() == 0 && !full;
        for (int i = 0; i < tracks.size(); i++) {
            // With none ticked, this clears every flag for a full rip and sets every flag for a
            // demo.
            tracks.get(i).metadata.setSelection(all || selected.get(i));
        }
        // Demos and the unlimited purchase cost nothing.
        final boolean charged = full && credit != Integer.MAX_VALUE;
        // For example "flac" for a full rip, "flac;DEMO" for a demo.
        String params = format() + (full ? "" : ";DEMO");
        client.ripCd(release, -1, musicDir, params, new CdRipperClient.RipCdCallback() {
            // Count the distinct track numbers the progress reports name, as the tracks started.
            private int lastTrack;
            private int started;

            @Override
            public void onProgress(int status, int progress, int trackNum) {
                // Reports for tracks 1, 1, 2, 3 give started 3.
                if (trackNum != 0 && trackNum != lastTrack) {
                    lastTrack = trackNum;
                    started++;
                }
                // Track 0 at 100 percent marks the end of the rip, with status 0 for done. Done
                // with 5 tracks charges 5; cancelled during the third charges started - 1 = 2.
                if (trackNum == 0 && progress == 100) {
                    // Each track ripped at full length takes one track of credit; the cancelled one takes none.
                    if (charged) addCredit(-(status == 0 ? count : Math.max(started - 1, 0)));
                    statusView.setText(status == 0 ? R.string.rip_done : R.string.rip_cancelled);
                    // Re-ticks every track and recomputes the paths, which may now exist.
                    showRelease(release);
                } else {
                    statusView.setText(getString(R.string.rip_progress, trackNum, progress));
                }
            }
        });
    }

    @Override
    public void onAlternativeSelected(int apos) {
        // apos indexes cdDesc.getReleases(), the list the dialog was given.
        dismiss("alts");
        showRelease(cdDesc.getReleases().get(apos));
    }

    private void dismiss(String tag) {
        // Finds the dialog by the tag it was shown with; does nothing if it is gone.
        Fragment dialog = getFragmentManager().findFragmentByTag(tag);
        if (dialog != null) {
            ((DialogFragment) dialog).dismiss();
        }
    }

    @Override
    public void onInfoClicked(View v, int apos) {
        CdRipperClient.CdMetadata track = tracks.get(apos).metadata;
        String album = release.getAlbum().getString(CdMetadata.KEY_ALBUM);
        TrackData trackData = new TrackData();
        // The title is looked up twice, under the album's own name and under its demo name, so
        // both kinds of rip show up.
        libraryIds(album, track.getString(CdMetadata.KEY_TITLE), trackData.inDbIds);
        libraryIds(MediaFileUtils.getAlbumName(release.getAlbum(), true), track.getString(CdMetadata.KEY_TITLE), trackData.demoIds);
        TrackInfoDialog.newInstance(trackData).show(getFragmentManager(), "trackInfo");
    }

    /** The MediaStore ids of the album's files with this title. */
    private void libraryIds(String album, String title, ArrayList<Long> ids) {
        ContentResolver resolver = getContentResolver();
        // Filters on album in the query and on title here, by exact case-sensitive match; a null
        // title adds nothing.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE},
                MediaStore.Audio.Media.ALBUM + "=?", new String[] {album}, null);
        // A null cursor leaves ids as they were.
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            if (title != null && title.equals(cursor.getString(1))) {
                ids.add(cursor.getLong(0));
            }
        }
        cursor.close();
    }

    private void showAddCredit() {
        ArrayList<String> products = new ArrayList<>();
        // Rows follow inventoryProducts' order, so the index the dialog returns maps back through
        // that same list.
        for (String sku : inventoryProducts()) {
            Item item = inventory.getItem(sku);
            products.add(item.getTitle() + " " + item.getPrice());
        }
        AddCreditDialog dialog = AddCreditDialog.newInstance();
        Bundle args = new Bundle();
        args.putStringArray("products", products.toArray(new String[0]));
        // True only while the unlimited purchase is held.
        args.putBoolean("isUnlimited", credit() == Integer.MAX_VALUE);
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "credit");
    }

    @Override
    public void onCreditSelected(int index) {
        dismiss("credit");
        try {
            // Launches the store's purchase screen with request code 0.
            PendingIntent buy = store.buyIntent(inventoryProducts().get(index));
            startIntentSenderForResult(buy.getIntentSender(), 0, null, 0, 0, 0);
        } catch (BillingException | IntentSender.SendIntentException e) {
            Log.w(TAG, "purchase: " + e.getMessage());
            // A refused or failed launch only shows a status line; no credit changes.
            statusView.setText(R.string.purchase_refused);
        }
    }

    /** The skus the store lists, in the order the credit dialog shows them. */
    private List<String> inventoryProducts() {
        ArrayList<String> skus = new ArrayList<>();
        for (String sku : SKUS) {
            // Skus the store does not list are left out, and with no inventory the list is empty.
            if (inventory != null && inventory.hasItem(sku)) skus.add(sku);
        }
        return skus;
    }

    @Override
    public void onPurchasesUpdated() {
        try {
            // A failed query throws before this assignment, so the previous inventory stays.
            inventory = store.queryInventory(SKUS);
            // Credit packs are used up: each is consumed at the store and its tracks go to the balance.
            for (String sku : SKUS) {
                Purchase purchase = inventory.getPurchase(sku);
                if (purchase != null && !sku.equals(UNLIMITED)) {
                    store.consume(purchase);
                    inventory.removePurchase(sku);
                    // The pack size is the sku's suffix after '_', so "credit_50" adds 50. Credit
                    // is added only after consume returns; if it throws, the loop stops and the
                    // remaining packs are left for the next pass.
                    addCredit(Integer.parseInt(sku.substring(sku.indexOf('_') + 1)));
                }
            }
        } catch (BillingException e) {
            Log.w(TAG, "inventory: " + e.getMessage());
        }
    }

    @Override
    public void onAboutDetailsRequested() {
        // Opened from the about dialog.
        LicenceDetailsDialog.newInstance().show(getFragmentManager(), "licenceDetails");
    }

    @Override
    public void onEulaAccepted() {
        // The accept step of the EULA dialog opens the EULA text with its controls; the reader's
        // answer comes back in onResponse.
        Bundle args = new Bundle();
        args.putBoolean(LicenceDetailsDialog.SHOW_CONTROLS_KEY, true);
        args.putInt(LicenceDetailsDialog.FILE_TYPE_KEY, LicenceDetailsDialog.FILE_TYPE_EULA);
        FileDialog dialog = FileDialog.newInstance();
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "eulaFile");
    }

    @Override
    public void onResponse(boolean accepted) {
        // Acceptance is stored, so onCreate skips the EULA from then on. Refusal closes the screen
        // and stores nothing, so the EULA is asked again at the next launch.
        if (accepted) {
            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
            editor.putBoolean(PREF_EULA_ACCEPTED, true).apply();
        } else {
            finish();
        }
    }
}
