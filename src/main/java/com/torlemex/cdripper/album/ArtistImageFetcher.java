package com.torlemex.cdripper.album;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;

import com.torlemex.cdripper.CdRipperApplication;

import java.io.File;

/*
 * ArtistImageFetcher
 *
 * To lookup all the artist images for a device follow these steps:
 *
 * Create a new instance of the ArtistImageFetcher class and then call fetchMissingArtists().
 *
 * fetchMissingArtists() does a blocking lookup using MediaStore to get the info for all artists, then queues
 * a ixdavan artist lookup for each artist that needs one. The results come back through onArtistImage(),
 * which fetches the artist image from the returned url.
 *
 */

public class ArtistImageFetcher implements IxdavanClient.ArtistCallback {

    private static final String TAG = "ArtistImage";
    /**
     * 600 * 1,000,000,000 = 6e11 ns, which is 10 minutes. The L suffix makes the multiplication
     * long; as int it would overflow.
     */
    private static final long timeoutNanos = 600 * 1_000_000_000L;  // 10 minutes

    private IxdavanClient ixdavan = null;   // get the singleton
    /**
     * Every lookup queued by this instance reports back through onArtistImage() on this same
     * object.
     */
    private IxdavanClient.ArtistCallback callback = null;
    private Context context = CdRipperApplication.getAppContext();

    public ArtistImageFetcher() {
        ixdavan = IxdavanClient.getInstance();
        callback = this;
    }

    /**
     * Reads the artists from the MediaStore and queues a ixdavan lookup for each artist that needs one
     */
    public void fetchMissingArtists(int priority) {

        // first read the artist from the media store
        ContentResolver resolver = context.getContentResolver();
        // Every column read below must be listed here, because getColumnIndexOrThrow throws
        // IllegalArgumentException for a column missing from the projection.
        final String[] mediaProjection =
                {
                        MediaStore.Audio.Artists._ID,                       // important - ArtistId is key for lookups
                        MediaStore.Audio.Artists.ARTIST,
                        MediaStore.Audio.Artists.ARTIST_KEY,
                };

        Cursor cursor = resolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                mediaProjection,                      // The columns to return
                null,                       // selection - not currently used
                null,                   // selectionArgs - not currently used
                null                        // The sort order
        );

        // An empty result is handled like a null cursor: it is logged and no lookups are queued.
        if (cursor != null && cursor.getCount() > 0) {

            boolean queuedOk;

            while (cursor.moveToNext()) {

                long artistId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
                String artistName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));
                String artistKey = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST_KEY));


                // These flags are reset for each artist, so one artist's state never carries into
                // the next row.
                boolean needsLookup = false;
                boolean firstTime = false;

                // check for an artist record, and if so, for its image, to see if a lookup is needed
                if (artistId > -1) {
                    Cursor artistBlobCursor = null;

                    if (artistBlobCursor == null)
                        Log.w(TAG, "getMissingArtists: Cadenza database artist lookup failed for " + artistName + ", " + artistId);
                    else {
                        // No record yet means a first-time lookup, which onArtistImage() later
                        // uses to choose how to store the result.
                        if (artistBlobCursor.getCount() == 0) {
                            needsLookup = true;    // no record for the artist yet so a lookup is needed
                            firstTime = true;
                        } else {
                            artistBlobCursor.moveToFirst();
                            String localUriStr = null;

                            // A record with an empty or absent path counts as missing its image.
                            if (localUriStr == null || localUriStr.isEmpty())
                                needsLookup = true;     // no localUri, so re-lookup
                            else {
                                File albumArtFile = new File(localUriStr);
                                // The path is stored, but the file may have been deleted since, so
                                // its existence is checked again.
                                if (!albumArtFile.exists())
                                    needsLookup = true; // no image file, so re-lookup
                            }
                        }
                        artistBlobCursor.close();
                    }
                }

                // lookup the artist on the ixdavan cloud service
                if (needsLookup) {
                    // first try directly outside thread, don't incur context switch
                    queuedOk = ixdavan.queueArtistLookUp(artistId, artistKey, artistName, firstTime, priority, callback);
                    // With the 10 minute timeout this makes up to about 600 retries, one second
                    // apart, for this artist.
                    if (!queuedOk) {
                        // queue didn't take it so retry once a second until the timeout
                        long timeout = System.nanoTime() + timeoutNanos;
                        while (!queuedOk && System.nanoTime() < timeout) {
                            try {
                                Thread.sleep(1000);    // wait a second then try again
                            } catch (InterruptedException e) {
                                // The interrupt is only logged, and retrying carries on until the
                                // timeout.
                                Log.e(TAG, "getMissingArtists: sleep InterruptedException - " + e.getMessage());
                            }
                            queuedOk = ixdavan.queueArtistLookUp(artistId, artistKey, artistName, firstTime, priority, callback);
                        }

                        if (!queuedOk) {
                            Log.e(TAG, "getMissingArtists: timed out waiting for ixdavan");
                            // Leaving the loop drops every remaining artist. The cursor is still
                            // closed below.
                            break;   // give up process
                        }
                    }
                }
            }
        } else   // failed MediaStore lookup
            Log.w(TAG, "getMissingArtists: MediaStore artist lookup " + (cursor == null ? "null" : "empty"));

        // The cursor is closed on every path, including after the break above.
        if (cursor != null)
            cursor.close();
    }

    /**
     * Checks on a separate thread whether the artist of a track needs a lookup, and queues
     * a ixdavan lookup if so.
     *
     * @param trackId the trackId which can be used to look up the artist.
     */
    public void checkArtist(final long trackId) {

        // use a separate thread to check the artist associated with the trackId:
        new Thread(new Runnable() {
            @Override
            public void run() {

                // This query runs on its own thread, so the caller is never blocked by MediaStore
                // or by the retry loop below.
                Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST_KEY},
                        MediaStore.Audio.Media._ID + "=?",
                        new String[]{Long.toString(trackId)},
                        null);

                boolean firstTime = false;
                boolean needsLookup = false;
                String artist = "";
                String artistKey = "";
                // An artistId of -1 means the track was not found, so no lookup is attempted.
                long artistId = -1;

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST));
                    artistId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));
                    artistKey = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST_KEY));

                } else   // failed MediaStore lookup
                    Log.w(TAG, "checkArtistThread: MediaStore lookup " + (cursor == null ? "null" : "empty") + " for trackId " + trackId);

                if (cursor != null)
                    cursor.close();

                Cursor artistBlobCursor = null;

                // check for an artist record for the artistId
                if (artistId > -1) {
                    if (artistBlobCursor == null)
                        Log.w(TAG, "checkArtistThread: Cadenza database artist lookup failed for artistId " + artistId);
                    else {
                        if (artistBlobCursor.getCount() == 0) {
                            needsLookup = true;    // no record for the artist yet so a lookup is needed
                            firstTime = true;
                        } else {
                            artistBlobCursor.moveToFirst();
                            String localUriStr = null;

                            if (localUriStr == null || localUriStr.isEmpty())
                                needsLookup = true;     // no localUri, so re-lookup
                            else {
                                File albumArtFile = new File(localUriStr);
                                if (!albumArtFile.exists())
                                    needsLookup = true; // no image file, so re-lookup
                            }
                        }

                        artistBlobCursor.close();
                    }
                }

                // lookup the artist on the ixdavan cloud service
                if (needsLookup) {

                    // first try directly outside thread, don't incur context switch
                    boolean queuedOk = ixdavan.queueArtistLookUp(artistId, artistKey, artist, firstTime, -1, callback);
                    if (!queuedOk) {
                        // queue didn't take it so retry once a second until the timeout
                        long timeout = System.nanoTime() + timeoutNanos;
                        while (!queuedOk && System.nanoTime() < timeout) {
                            try {
                                Thread.sleep(1000);    // wait a second then try again
                            } catch (InterruptedException e) {
                                Log.e(TAG, "checkArtistThread: sleep InterruptedException - " + e.getMessage());
                            }
                            queuedOk = ixdavan.queueArtistLookUp(artistId, artistKey, artist, firstTime, -1, callback);
                        }

                        // Unlike fetchMissingArtists() there is nothing left to skip here, so the
                        // thread just logs and ends.
                        if (!queuedOk)
                            Log.e(TAG, "checkArtistThread: timed out waiting for ixdavan");
                    }
                }
            }

        }).start();
    }

    /**
     * void callback method from queued artist lookup on IxdavanClient instance.
     *
     * Returns the artist, with an optional image
     *
     * @param artistId       - artistId
     * @param artistKey      - MediaStore artist key
     * @param name           - artist name
     * @param firstTime      - true if there was no record for the artist yet
     * @param imageUrl       - URL of the artist image, may be null or empty
     * @param priority       - priority the lookup was queued with
     */
    @Override
    public void onArtistImage(long artistId, String artistKey, String name, boolean firstTime, String imageUrl, int priority) {

        // Without an artist key nothing is fetched, even when an imageUrl was returned.
        if (artistKey != null && !artistKey.isEmpty()) {

            // use a separate thread for the blocking image fetch
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        byte[] imageBytes;
                        Bitmap imageBitmap;
                        boolean updateRecord = false;

                        // With no image URL nothing is fetched, and only the record step below
                        // runs.
                        if (imageUrl != null && !imageUrl.isEmpty()) {

                            // do a blocking ixdavan fetch of the artist image
                            imageBytes = ixdavan.fetchAsset(imageUrl);
                            // decodeByteArray returns null when the bytes are not a decodable
                            // image, so a null bitmap is logged rather than thrown.
                            imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                            if (imageBitmap == null)
                                Log.w(TAG, "artistResponse: imageBitmap is null");
                        }

                        // artist record values, currently left empty
                        if (firstTime) {
                            ContentValues values = new ContentValues();
                        } else if (updateRecord) {
                            ContentValues values = new ContentValues();
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "artistResponse: exception " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }).start();

        } else   // no artist key
            Log.e(TAG, "artistResponse: artist " + name + ", artistKey is " + (artistKey == null ? "null" : "empty"));
    }
}
