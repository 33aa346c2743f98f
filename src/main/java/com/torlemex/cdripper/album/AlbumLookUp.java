/*
 * Walks MediaStore albums and asks the shared IxdavanClient to look up artwork for each album
 * whose art file is missing, using this object as the callback for results. Queuing a lookup is
 * retried every second for up to ten minutes, so fillMissingArtwork and loadCoverArt block their
 * calling thread while retries run. When onAlbumArt receives a URL, a new thread fetches the bytes
 * and decodes them into a bitmap. The MediaStore write after that sits behind a constant-false
 * condition, so only the fetch and decode take effect.
 */
package com.torlemex.cdripper.album;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.torlemex.cdripper.CdRipperApplication;

import java.io.File;

/**
 * Looks up album artwork with IxdavanClient for MediaStore albums; this object is also the
 * callback that receives the artwork URL.
 */
public class AlbumLookUp implements IxdavanClient.AlbumCallback {

    private static final String tag = "AlbumLookUp";
    //sets 10 min timeout in nanos
    private static final long lookupTimeoutNanos = 10 * 60 * 1000 * 1000 * 1000L;

    /**
     * Process-wide client obtained from getInstance; every lookup request goes through this
     * object.
     */
    private IxdavanClient lookup = null;
    private Context context;
    private final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    private IxdavanClient.AlbumCallback callback;


    public AlbumLookUp() {
        context = CdRipperApplication.getAppContext();

        lookup = IxdavanClient.getInstance();

        // Passing this object as the callback routes every lookup result back to onAlbumArt.
        callback = this;
    }

    /**
     * The sessionId is passed in the discNumber position of the lookup request.
     */
    public void fillMissingArtwork(int sessionId) {
        String[] projection = {"_id", "album_art", "album", "artist"};

        ContentResolver resolver = context.getContentResolver();

        // Query all albums in the MediaStore.
        Cursor albumCursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                projection, null, null, null);

        if (albumCursor != null && albumCursor.getCount() > 0) {
            // Stop at the first album whose artwork is missing and could not be looked up
            boolean ok = true;
            // Albums that already have a cover file are skipped; the loop ends at the first album
            // whose lookup could not be queued within the retry window, leaving any later albums
            // unvisited.
            while (ok && albumCursor.moveToNext()) {
                long albumId = albumCursor.getLong(albumCursor.getColumnIndexOrThrow("_id"));
                String coverArt = albumCursor.getString(albumCursor.getColumnIndexOrThrow("album_art"));
                String title = albumCursor.getString(albumCursor.getColumnIndexOrThrow("album"));
                String artist = albumCursor.getString(albumCursor.getColumnIndexOrThrow("artist"));
                // The album counts as covered only when album_art is a non-empty path to a file
                // that exists, so a stale path still triggers a lookup.
                ok = coverArt != null && !coverArt.isEmpty() && (new File(coverArt).exists());

                if (!ok) {
                    ok = lookupWithRetry(albumId, title, artist, sessionId);
                }
            }

        } else {
            Log.w(tag, "getMissingArtwork: MediaStore lookup " + ((albumCursor == null) ? "null" : "empty"));
        }
        // The cursor is closed on both the non-empty and the empty path.
        if (albumCursor != null) {
            albumCursor.close();
        }
    }

    /**
     * Looks up one album by its MediaStore id and queues it with -1 as the disc number; whether
     * queuing succeeded is not reported to the caller.
     */
    public void loadCoverArt(long albumId) {

        String[] projection = {"album", "artist"};

        ContentResolver resolver = context.getContentResolver();

        // Perform a query on the MediaStore using the provided album Id.
        Cursor albumCursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                projection, "_id=?", new String[]{Long.toString(albumId)}, null);

        if (albumCursor != null && albumCursor.getCount() > 0) {

            if (albumCursor.moveToFirst()) {
                String title = albumCursor.getString(albumCursor.getColumnIndexOrThrow("album"));
                String artist = albumCursor.getString(albumCursor.getColumnIndexOrThrow("artist"));
                Log.v(tag, "getCoverArt album: " + title + ", albumId " + albumId);

                lookupWithRetry(albumId, title, artist, -1);
            }

        }
        if (albumCursor != null) {
            albumCursor.close();
        }
    }

    @Override
    public void onAlbumArt(final long albumId, final String urlStr, int discNumber) {
        // A negative album id or an empty URL is only logged, and nothing is fetched.
        if (albumId >= 0 && (urlStr != null && !urlStr.isEmpty())) {
            // The fetch runs on a new thread so the client's callback thread is not blocked by the
            // download.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] data = lookup.fetchAsset(urlStr);

                        // decodeByteArray returns null for bytes it cannot decode; that case is
                        // logged and nothing else happens.
                        Bitmap imageBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (imageBitmap == null) {
                            Log.w(tag, "albumResponse: imageBitmap is null");
                        }
                        // MediaStore update is disabled
                        if (false) {
                            ContentValues values = new ContentValues();
                            values.put("_data", (String) null);
                            Uri contentUri = ContentUris.withAppendedId(albumArtUri, albumId);

                            // First try update an exiting entry
                            int rows = context.getContentResolver().update(contentUri, values, null, null);
                            if (rows == 0) {

                                // No prior entry was found, so try to insert a new one
                                values.put("album_id", albumId);
                                contentUri = context.getContentResolver().insert(albumArtUri, values);
                                if (contentUri == null) {
                                    Log.d(tag, "albumResponse: Failed to insert artwork into the MediaStore database.");
                                }
                            }

                            values = new ContentValues();
                            // Perform a query on the MediaStore using the provided album Id.
                            Cursor musicCursor = context.getContentResolver().query(
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{"_id", "title", "artist", "album"},
                                    "album_id=?", new String[]{Long.toString(albumId)}, null);

                            if (musicCursor != null && musicCursor.getCount() > 0) {
                                // We found a match in the MediaStore database.
                                musicCursor.moveToFirst();
                                long songId = musicCursor.getLong(musicCursor.getColumnIndexOrThrow("_id"));
                            }
                            if (musicCursor != null) {
                                musicCursor.close();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in the fetch or decode is logged here and ends the thread
                        // without telling the caller.
                        Log.e(tag, "albumResponse: exception " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            Log.w(tag, "albumResponse: bad parameters, albumId " + albumId + ", urlStr " + urlStr);
        }
    }

    /**
     * The first attempt is immediate; if the client refuses, it is retried once a second until it
     * accepts or ten minutes pass, which is about 600 attempts. The last result is returned.
     */
    private boolean lookupWithRetry(long albumId, String album, String artist, int discNumber) {
        boolean ok = lookup.queueAlbumLookUp(albumId, album, artist, discNumber, callback);
        if (!ok) {
            // nanoTime is used because it is monotonic, so wall-clock changes do not stretch or
            // cut the retry window.
            long lookupTimeOut = System.nanoTime() + lookupTimeoutNanos;
            while (!ok && System.nanoTime() < lookupTimeOut) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged, and the loop keeps retrying until the
                    // deadline.
                    Log.e(tag, "ixdavanLookUp: sleep InterruptedException - " + e.getMessage());
                }
                ok = lookup.queueAlbumLookUp(albumId, album, artist, discNumber, callback);
            }
        }
        return ok;
    }

}
