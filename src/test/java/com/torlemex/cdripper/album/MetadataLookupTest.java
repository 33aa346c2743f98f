package com.torlemex.cdripper.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.ContentResolver;
import android.provider.MediaStore;

import com.ixdavan.gnsdk.GnMic;
import com.torlemex.cdripper.CdRipperApplication;

import host.MediaStoreStandIn;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The lookups run into the licensed SDK, whose licence is refused, and each ends in its callback. */
@RunWith(RobolectricTestRunner.class)
public class MetadataLookupTest {
    private ContentResolver resolver;

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        resolver = CdRipperApplication.getAppContext().getContentResolver();
        ShadowLog.clear();
    }

    /**
     * Takes alternating keys and values and stores every value as a string, so ("_id", 7) becomes
     * _id = "7". An odd count throws ArrayIndexOutOfBoundsException.
     */
    private void insert(android.net.Uri uri, Object... keysAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        resolver.insert(uri, values);
    }

    /** Waits for log lines of the tag that contain the text. */
    private static List<String> awaitLogs(String tag, String text, int count) throws InterruptedException {
        List<String> found = new ArrayList<>();
        // Polls every 50 ms, about 5 s in all, rebuilding the match list from all of the tag's
        // lines each round, and stops once count are found. A shorter list is returned rather than
        // thrown, so callers assert its size.
        for (int i = 0; i < 100 && found.size() < count; i++) {
            Thread.sleep(50);
            found.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.contains(text)) found.add(item.msg);
            }
        }
        return found;
    }

    @Test
    public void tocLookupEndsWithNoAlbumsAndKeepsItsValues() throws Exception {
        final BlockingQueue<ArrayList<AlbumDetails>> results = new LinkedBlockingQueue<>();
        TocLookup lookup = new TocLookup(new TocLookup.TocCallback() {
            @Override
            public void onResult(ArrayList<AlbumDetails> albums) {
                results.add(albums);
            }
        });
        assertTrue(lookup.lookup("150+20000+40000", "discid-"));
        // poll gives null after 5 s without a callback, which fails the test here with a
        // NullPointerException.
        assertTrue(results.poll(5, TimeUnit.SECONDS).isEmpty());
        assertTrue(lookup.getAlbums().isEmpty());
        assertEquals("150+20000+40000", lookup.getToc());
        assertEquals("discid-", lookup.getDiscId());
    }

    @Test
    public void albumArtLookupsAreQueuedForAlbumsWithoutArtAndFinish() throws Exception {
        // Album 7 has empty art and album 8 points at a file that does not exist. Album 7's answer
        // is logged first and album 8's last.
        insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "_id", 7, "album", "One", "artist", "A", "album_art", "");
        insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "_id", 8, "album", "Two", "artist", "B",
                "album_art", "/no/such/file.jpg");
        AlbumLookUp lookUp = new AlbumLookUp();
        lookUp.fillMissingArtwork(3);
        lookUp.loadCoverArt(8);
        List<String> answers = awaitLogs("AlbumLookUp", "bad parameters", 3);
        assertEquals(3, answers.size());
        assertTrue(answers.get(0).contains("albumId 7"));
        assertTrue(answers.get(2).contains("albumId 8"));
        assertEquals(3, awaitLogs("IxdavanClient", "licence refused", 3).size());
        // fetchAsset gives null for this local URL.
        assertEquals(null, IxdavanClient.getInstance().fetchAsset("http://127.0.0.1/none"));
    }

    @Test
    public void artistImageChecksFinish() throws Exception {
        insert(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, "_id", 3, "artist", "A", "artist_key", "a");
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", 11, "artist", "A", "artist_id", 3, "artist_key", "a");
        ArtistImageFetcher fetcher = new ArtistImageFetcher();
        // Finds artist 3 in the seeded rows and logs its failed lookup by name and id.
        fetcher.fetchMissingArtists(1);
        assertEquals(1, awaitLogs("ArtistImage", "getMissingArtists: Cadenza database artist lookup failed for A, 3", 1).size());
        // Track 11 leads to artist 3 through its artist_id. Track 12 has no row, so its lookup
        // stops at MediaStore.
        fetcher.checkArtist(11);
        assertEquals(1, awaitLogs("ArtistImage", "checkArtistThread: Cadenza database artist lookup failed for artistId 3", 1).size());
        fetcher.checkArtist(12);
        assertEquals(1, awaitLogs("ArtistImage", "MediaStore lookup empty for trackId 12", 1).size());
    }

    @Test
    public void gnMicRecordsFromTheDeviceRecorder() {
        GnMic mic = new GnMic(44100, 16, 2);
        assertEquals(44100, mic.samplesPerSecond());
        assertEquals(16, mic.sampleSizeInBits());
        assertEquals(2, mic.numberOfChannels());
        assertEquals(0, mic.sourceInit());
        assertEquals(1, new GnMic().sourceInit()); // one recorder at a time
        ByteBuffer data = ByteBuffer.allocateDirect(4096);
        // getData fills all 4096 bytes asked for while open. After sourceClose it gives 0, and
        // sourceInit succeeds again.
        assertEquals(4096, mic.getData(data, 4096));
        mic.sourceClose();
        assertEquals(0, mic.getData(data, 4096));
        assertEquals(0, mic.sourceInit());
        mic.sourceClose();
    }
}
