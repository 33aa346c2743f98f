package com.torlemex.cdripper.album;

import android.util.Log;

import com.ixdavan.gnsdk.GnAlbum;
import com.ixdavan.gnsdk.GnAlbumIterator;
import com.ixdavan.gnsdk.GnAssetFetch;
import com.ixdavan.gnsdk.GnException;
import com.ixdavan.gnsdk.GnManager;
import com.ixdavan.gnsdk.GnMusicId;
import com.ixdavan.gnsdk.GnTrack;
import com.ixdavan.gnsdk.GnTrackIterator;
import com.ixdavan.gnsdk.GnUser;
import com.torlemex.cdripper.CdRipperApplication;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's client of the licensed metadata SDK: disc lookups by TOC, album art and artist image
 * lookups, and asset fetches. Requests run one at a time on a worker thread and always end in their
 * callback; a request the SDK cannot answer, for instance because its licence is refused, ends with
 * no result, so the caller's fallback runs.
 */
public class IxdavanClient {
    private static final String TAG = "IxdavanClient";
    /** The licence and client id are provisioned with the SDK; this build carries none. */
    private static final String LICENSE = "";
    private static final String CLIENT_ID = "";
    private static final String CLIENT_TAG = "";
    private static final int LICENSE_INPUT_STRING = 1;
    private static final int GENRE_LEVEL = 1;
    private static final int IMAGE_SIZE_LARGE = 4;
    /**
     * At most this many requests wait behind the running one; further ones are refused and the
     * queue methods return false.
     */
    private static final int QUEUE_SIZE = 100;

    private static IxdavanClient instance;

    /**
     * A single thread, so requests run one at a time in the order queued and every callback comes
     * from this thread.
     */
    private final ExecutorService worker = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(QUEUE_SIZE));
    private GnUser user;

    public interface CdTocCallback {
        void onAlbumsFound(ArrayList<AlbumDetails> albums);
    }

    public interface AlbumCallback {
        void onAlbumArt(long albumId, String url, int discNumber);
    }

    public interface ArtistCallback {
        void onArtistImage(long artistId, String artistKey, String name, boolean firstTime, String imageUrl, int priority);
    }

    /**
     * Synchronized so that threads calling this for the first time together still share one
     * instance.
     */
    public static synchronized IxdavanClient getInstance() {
        if (instance == null) {
            instance = new IxdavanClient();
        }
        return instance;
    }

    /** The SDK session, opened on first use; the SDK checks the licence here. */
    private synchronized GnUser user() throws GnException {
        // The session is made once and kept; if the SDK throws here, user stays null and the next
        // request tries again.
        if (user == null) {
            // Constructed before the user; the manager object itself is not kept.
            new GnManager(CdRipperApplication.getAppContext(), LICENSE, LICENSE_INPUT_STRING);
            user = new GnUser(CLIENT_ID, CLIENT_TAG);
        }
        return user;
    }

    /**
     * False when the executor refuses the request; the request's callback then never runs.
     */
    private boolean queue(Runnable request) {
        try {
            worker.execute(request);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    /** Looks the disc up by its TOC; the callback gets the matching albums, maybe none. */
    public boolean lookup(final String toc, final CdTocCallback callback) {
        return queue(new Runnable() {
            @Override
            public void run() {
                // Starts empty so that a failed lookup still calls back, with no albums.
                ArrayList<AlbumDetails> albums = new ArrayList<>();
                try {
                    GnAlbumIterator found = new GnMusicId(user()).findAlbums(toc).albums().getIterator();
                    while (found.hasNext()) {
                        albums.add(toDetails(found.next()));
                    }
                } catch (GnException e) {
                    Log.w(TAG, "lookup: " + e.getMessage());
                }
                // Runs on the worker thread, not the caller's.
                callback.onAlbumsFound(albums);
            }
        });
    }

    private static AlbumDetails toDetails(GnAlbum album) throws GnException {
        AlbumDetails details = new AlbumDetails(album.gnId(), album.title().display(),
                album.artist().name().display(), 1, album.genre(GENRE_LEVEL), 1, 1);
        try {
            // A year that is missing or no number becomes 0.
            details.year = Integer.parseInt(album.year());
        } catch (NumberFormatException e) {
            details.year = 0;
        }
        details.thumbnailUrl = album.coverArt().asset(IMAGE_SIZE_LARGE).url();
        GnTrackIterator tracks = album.tracks().getIterator();
        while (tracks.hasNext()) {
            GnTrack track = tracks.next();
            // Only number and title come from the SDK; the other track fields start empty or 0.
            details.addTrack(Integer.parseInt(track.trackNumber()), track.title().display(), "", "", "", 0, 0, 0);
        }
        return details;
    }

    /** Queues an album art lookup; false when the queue is full. */
    public boolean queueAlbumLookUp(final long albumId, final String album, final String artist, final int discNumber,
                                    final AlbumCallback callback) {
        return queue(new Runnable() {
            @Override
            public void run() {
                String url = null;
                try {
                    GnAlbumIterator found = new GnMusicId(user()).findAlbums(artist, album).albums().getIterator();
                    if (found.hasNext()) {
                        // Only the first match is used.
                        url = found.next().coverArt().asset(IMAGE_SIZE_LARGE).url();
                    }
                } catch (GnException e) {
                    Log.w(TAG, "album lookup: " + e.getMessage());
                }
                // url is null when nothing matched or the SDK failed.
                callback.onAlbumArt(albumId, url, discNumber);
            }
        });
    }

    /** Queues an artist image lookup; false when the queue is full. */
    public boolean queueArtistLookUp(final long artistId, final String artistKey, final String name,
                                     final boolean firstTime, final int priority, final ArtistCallback callback) {
        return queue(new Runnable() {
            @Override
            public void run() {
                String url = null;
                try {
                    // Searches by the artist's name alone; the first album found supplies the
                    // artist image.
                    GnAlbumIterator found = new GnMusicId(user()).findAlbums(name, null).albums().getIterator();
                    if (found.hasNext()) {
                        url = found.next().artist().contributor().image().asset(IMAGE_SIZE_LARGE).url();
                    }
                } catch (GnException e) {
                    Log.w(TAG, "artist lookup: " + e.getMessage());
                }
                callback.onArtistImage(artistId, artistKey, name, firstTime, url, priority);
            }
        });
    }

    /** Fetches an asset the SDK named; null when it cannot. */
    public byte[] fetchAsset(String url) {
        try {
            return new GnAssetFetch(user(), url).data();
        } catch (GnException e) {
            Log.w(TAG, "fetchAsset: " + e.getMessage());
            return null;
        }
    }
}
