/*
 * Drives CdRipperActivity under Robolectric with UsbCdDriveStandIn, BillingStoreStandIn and
 * MediaStoreStandIn. setUp writes a three-track disc into a temporary folder, plugs in the drive,
 * starts ServiceHost, installs two store products and builds the activity. tearDown destroys the
 * activity before the host. The helpers find dialog fragments by tag, click views and buttons, and
 * idle the main looper after each action so that the posted work it starts has run before the next
 * check. Most tests first pass the two EULA dialogs with acceptEula, then wait for the track list
 * with awaitDisc.
 */
package com.torlemex.cdripper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.convertav.cdripper.R;
import com.torlemex.cdripper.b.StoreClient;

import host.BillingStoreStandIn;
import host.MediaStoreStandIn;
import host.UsbCdDriveStandIn;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app's screen with the stand-in drive, store and media store. */
@RunWith(RobolectricTestRunner.class)
public class CdRipperActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServiceHost host;
    private ActivityController<CdRipperActivity> controller;
    private CdRipperActivity activity;
    /**
     * The public Music folder: the tests look for ripped files under Unknown/<album> in it.
     */
    private final File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);

    @Before
    public void setUp() throws Exception {
        // Clears the drive's state so a disc or stall left by an earlier test cannot leak in.
        UsbCdDriveStandIn.reset();
        // A CD sector holds 588 stereo frames (2352 bytes), so these tracks are 40, 25 and 30
        // sectors long. At 75 sectors a second that is about 0.53, 0.33 and 0.4 s.
        TestAudio.disc(folder.getRoot(), 588 * 40, 588 * 25, 588 * 30);
        UsbCdDriveStandIn.insertDisc(folder.getRoot());
        UsbCdDriveStandIn.plugIn(RuntimeEnvironment.getApplication(), true);
        host = new ServiceHost();
        // Two products given as id, title and price triples: a consumable pack of ten tracks and
        // an unlimited one.
        BillingStoreStandIn.install(RuntimeEnvironment.getApplication(),
                "credit_10", "10 tracks", "0.99", "unlimited", "Unlimited tracks", "4.99");
        // Registered under the "media" authority, so the activity's MediaStore queries and the
        // insert in eachControlOpensItsDialog reach MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        controller = Robolectric.buildActivity(CdRipperActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        host.destroy();
    }

    private <T extends DialogFragment> T dialog(String tag) {
        // Showing a DialogFragment commits asynchronously, so the looper is idled first, or the
        // tag lookup would find nothing.
        ShadowLooper.idleMainLooper();
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, fragment);
        return fragment;
    }

    private static AlertDialog alert(DialogFragment fragment) {
        return (AlertDialog) fragment.getDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ViewGroup trackRows() {
        return (ViewGroup) activity.findViewById(R.id.tracks_list);
    }

    private void acceptEula() {
        click(alert(dialog("eula")), DialogInterface.BUTTON_POSITIVE);
        AlertDialog eula = alert(dialog("eulaFile"));
        // The EULA text must be loaded, and its positive button stays disabled until the checkbox
        // is ticked.
        assertTrue(((TextView) eula.findViewById(R.id.file_txt)).getText().toString().startsWith("LICENCE AGREEMENT"));
        assertFalse(eula.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((CheckBox) eula.findViewById(R.id.file_chk)).setChecked(true);
        click(eula, DialogInterface.BUTTON_POSITIVE);
    }

    private void awaitDisc() {
        // Waits until the disc's three tracks are listed as rows.
        ServiceHost.await("tracks", 10000, () -> trackRows().getChildCount() == 3);
    }

    /** Ripping the checked tracks in WAV, through the rip dialog; returns that dialog's warning. */
    private String ripWav(boolean... checks) {
        // Sets one checkbox per value given, in row order. Rows beyond the given values keep their
        // state.
        for (int i = 0; i < checks.length; i++) {
            ((CheckBox) trackRows().getChildAt(i).findViewById(R.id.cd_TrackSelected)).setChecked(checks[i]);
        }
        click(R.id.format_wav);
        click(R.id.rip_btn);
        // The overwrite dialog appears only when track files already exist from an earlier rip.
        // Confirming it leads on to the rip dialog.
        if (activity.getFragmentManager().findFragmentByTag("overwrite") != null) {
            click(alert(dialog("overwrite")), DialogInterface.BUTTON_POSITIVE);
        }
        AlertDialog rip = alert(dialog("rip"));
        // The warning is read only if the error view is visible, so a null return means the rip
        // dialog showed no warning.
        String warning = ((TextView) rip.findViewById(R.id.cdRip_error)).getVisibility() == View.VISIBLE
                ? ((TextView) rip.findViewById(R.id.cdRip_error)).getText().toString() : null;
        assertTrue(((TextView) rip.findViewById(R.id.cdRip_format)).getText().toString().contains("WAV"));
        ((TextView) activity.findViewById(R.id.status_txt)).setText("");
        click(rip, DialogInterface.BUTTON_POSITIVE);
        ServiceHost.await("rip end", 20000, () -> text(R.id.status_txt).equals(activity.getString(R.string.rip_done)));
        return warning;
    }

    @Test
    public void startShowsTheEulaAndDecliningEnds() {
        click(alert(dialog("eula")), DialogInterface.BUTTON_POSITIVE);
        click(alert(dialog("eulaFile")), DialogInterface.BUTTON_NEGATIVE);
        // Declining at the second EULA dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptedEulaIsNotAskedAgainAndTheDiscIsListed() {
        acceptEula();
        awaitDisc();
        // With no lookup result the album is named Unknown, followed by a generated suffix.
        assertTrue(text(R.id.album_txt).startsWith("Unknown - Unknown "));
        assertEquals("Track 2", ((TextView) trackRows().getChildAt(1).findViewById(R.id.cd_TrackName)).getText().toString());
        // Track 3 is 30 sectors, 30 * 1000 / 75 = 400 ms, which shows as 00:00.
        assertEquals("00:00", ((TextView) trackRows().getChildAt(2).findViewById(R.id.cd_TrackDuration)).getText().toString());

        // A second activity in the same application shows no EULA dialog, so the acceptance
        // outlives the first activity.
        CdRipperActivity again = Robolectric.buildActivity(CdRipperActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(again.getFragmentManager().findFragmentByTag("eula"));
    }

    @Test
    public void ripsDemosWithoutCreditAndFullTracksOnceBought() throws Exception {
        acceptEula();
        awaitDisc();
        String album = text(R.id.album_txt).substring("Unknown - ".length());
        String notEnough = activity.getString(R.string.not_enough_credit);
        // no track ticked is the whole disc
        assertEquals(notEnough, ripWav(false, false, false));
        // Without credit, all three tracks go to the "<album> DEMO" folder, and the full album
        // folder is never created.
        assertEquals(Arrays.asList("01 Track 1.wav", "02 Track 2.wav", "03 Track 3.wav"),
                Arrays.asList(sorted(new File(music, "Unknown/" + album + " DEMO").list())));
        assertFalse(new File(music, "Unknown/" + album).exists());

        // a pack of ten is consumed at the store and used up track by track
        BillingStoreStandIn.recordPurchase(activity, "credit_10");
        ShadowLooper.idleMainLooper();
        StoreClient store = new StoreClient(activity);
        store.connect(() -> { });
        ShadowLooper.idleMainLooper();
        // credit_10 is no longer in the store inventory once the app has picked it up, so the pack
        // has been consumed.
        assertFalse(store.queryInventory(Arrays.asList("credit_10")).hasPurchase("credit_10"));
        // Three rips of three tracks use 9 of the 10 credits, and none of them shows a warning.
        for (int rip = 0; rip < 3; rip++) {
            assertNull(ripWav(true, true, true));
        }
        File full = new File(music, "Unknown/" + album + "/03 Track 3.wav");
        assertTrue(full.exists());
        // the track is now on disk: its info icon shows and ripping it again asks first
        ImageView info = trackRows().getChildAt(2).findViewById(R.id.cd_TrackInfo);
        assertEquals(View.VISIBLE, info.getVisibility());
        // A track already on disk gets its info icon tinted green with SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), info.getColorFilter());
        long before = full.lastModified();
        // Backdating the file by 10 s makes any rewrite show as a later time, even on coarse file
        // timestamps.
        full.setLastModified(before - 10000);
        // This fourth rip needs 3 credits with only 1 left, so the warning shows. The full file
        // keeps its backdated time, which shows it was not rewritten.
        assertEquals(notEnough, ripWav(true, true, true));
        assertEquals(before - 10000, full.lastModified());

        BillingStoreStandIn.recordPurchase(activity, "unlimited");
        ShadowLooper.idleMainLooper();
        assertNull(ripWav(true, true, true));
        // With unlimited bought, the same rip shows no warning and the full file is written again.
        assertTrue(full.lastModified() > before - 10000);
        // Unlike credit_10, the unlimited purchase stays in the inventory.
        assertTrue(store.queryInventory(Arrays.asList("unlimited")).hasPurchase("unlimited"));
    }

    private static String[] sorted(String[] names) {
        // Sorts in place, because File.list returns names in no set order.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void eachControlOpensItsDialog() {
        acceptEula();
        awaitDisc();
        String album = text(R.id.album_txt).substring("Unknown - ".length());

        click(R.id.alts_btn);
        AlertDialog alts = alert(dialog("alts"));
        ListView list = (ListView) alts.findViewById(R.id.CdAlts_list);
        // The disc has exactly one alternative release, the generated Unknown album.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(album, ((TextView) row.findViewById(R.id.cdAlts_album)).getText().toString());
        list.performItemClick(row, 0, 0);
        ShadowLooper.idleMainLooper();
        // Choosing the release closes the dialog.
        assertNull(activity.getFragmentManager().findFragmentByTag("alts"));

        // This row matches track 2's album, title, artist and number, so the info dialog finds it:
        // its title reads in_db and its format is the "flac" from the mime type.
        ContentValues values = new ContentValues();
        values.put("_id", "42");
        values.put("album", album);
        values.put("title", "Track 2");
        values.put("artist", "Unknown");
        values.put("mime_type", "audio/flac");
        values.put("duration", "1000");
        values.put("track", "2");
        activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        trackRows().getChildAt(1).findViewById(R.id.cd_TrackInfo).performClick();
        AlertDialog info = alert(dialog("trackInfo"));
        assertEquals("Track 2", ((TextView) info.findViewById(R.id.tiDlg_txtv_track)).getText().toString());
        assertEquals("flac", ((TextView) info.findViewById(R.id.tiDlg_txtv_format)).getText().toString());
        assertEquals(activity.getString(R.string.in_db), Shadows.shadowOf(info).getTitle().toString());

        click(R.id.about_btn);
        AlertDialog about = alert(dialog("about"));
        assertEquals("2.0.1", ((TextView) about.findViewById(R.id.version_txt)).getText().toString());
        // The neutral button of the about dialog opens the licenceDetails list.
        click(about, DialogInterface.BUTTON_NEUTRAL);
        String[] documents = {"eulaFileDialog", "3rdPartyFileDialog", "privacyFileDialog"};
        String[] starts = {"LICENCE AGREEMENT", "THIRD-PARTY NOTICES", "PRIVACY POLICY"};
        for (int i = 0; i < 3; i++) {
            // licenceDetails is looked up again on each pass, so it must still be showing after
            // each document closes.
            Shadows.shadowOf(alert(dialog("licenceDetails"))).clickOnItem(i);
            AlertDialog document = alert(dialog(documents[i]));
            assertTrue(((TextView) document.findViewById(R.id.file_txt)).getText().toString().startsWith(starts[i]));
            // In these document dialogs the checkbox is gone, unlike the EULA dialog shown at
            // start.
            assertEquals(View.GONE, document.findViewById(R.id.file_chk).getVisibility());
            click(document, DialogInterface.BUTTON_POSITIVE);
        }

        click(R.id.credit_btn);
        AlertDialog credit = alert(dialog("credit"));
        assertEquals(2, credit.getListView().getAdapter().getCount());
        // Each item label is the product's title and price joined by a space.
        assertEquals("10 tracks 0.99", credit.getListView().getAdapter().getItem(0));
        Shadows.shadowOf(credit).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        // Choosing the unlimited item here ends with purchase_refused in the status line.
        assertEquals(activity.getString(R.string.purchase_refused), text(R.id.status_txt));

        click(R.id.eject_btn);
        ServiceHost.await("eject", 10000, () -> text(R.id.album_txt).equals(activity.getString(R.string.no_disc)));
        // After the eject, the album line reads no_disc and every track row is removed.
        assertEquals(0, trackRows().getChildCount());
    }

    @Test
    public void cancelStopsTheRip() throws Exception {
        // The fixture is rebuilt with a single long track, so the activity and host from setUp are
        // torn down first.
        UsbCdDriveStandIn.reset();
        controller.destroy();
        host.destroy();
        File long3 = folder.newFolder("long");
        // 588 * 75 * 40 frames is 3000 sectors, or 40 s, so the stall at sector 75 * 20 = 1500
        // falls at its midpoint.
        TestAudio.disc(long3, 588 * 75 * 40);
        UsbCdDriveStandIn.insertDisc(long3);
        UsbCdDriveStandIn.plugIn(RuntimeEnvironment.getApplication(), true);
        host = new ServiceHost();
        controller = Robolectric.buildActivity(CdRipperActivity.class).setup();
        activity = controller.get();
        acceptEula();
        ServiceHost.await("track", 10000, () -> trackRows().getChildCount() == 1);
        // the drive stalls halfway through the track until the cancel has been taken
        UsbCdDriveStandIn.stallReadsAt(75 * 20);
        // A one-element array lets the anonymous watcher set a flag, which makes sure cancel is
        // clicked only once.
        final boolean[] cancelled = new boolean[1];
        ((TextView) activity.findViewById(R.id.status_txt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable status) {
                // The first status line for track 1 shows that the rip has started reading.
                if (!cancelled[0] && status.toString().startsWith("Track 1: ")) {
                    cancelled[0] = true;
                    activity.findViewById(R.id.cancel_btn).performClick();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });
        click(R.id.format_wav);
        click(R.id.rip_btn);
        click(alert(dialog("rip")), DialogInterface.BUTTON_POSITIVE);
        ServiceHost.await("progress", 10000, () -> cancelled[0]);
        // The cancel click's posted work must run before reads resume, or the rip could finish
        // first.
        ShadowLooper.idleMainLooper();
        UsbCdDriveStandIn.resumeReads();
        ServiceHost.await("cancel", 20000, () -> text(R.id.status_txt).equals(activity.getString(R.string.rip_cancelled)));
        // One album folder remains, but it is empty: the partly written track is removed. The
        // drive also ends up unlocked.
        File[] albums = new File(music, "Unknown").listFiles();
        assertEquals(1, albums.length);
        assertEquals(0, albums[0].list().length);
        assertFalse(UsbCdDriveStandIn.isLocked());
    }
}
