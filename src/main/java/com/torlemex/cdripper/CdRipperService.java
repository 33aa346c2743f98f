/*
 * Runs as a bound Android service that watches for a USB CD drive, reads the disc's table of
 * contents, finds candidate album releases for it and passes descriptions and rip progress to
 * client apps over Messenger. Clients send numbered requests to IncomingHandler; the service keeps
 * the messenger that last asked for CD data (cdDataClient) and the one that last started a rip
 * (ripClient), and pushes later updates to them. When a drive is added it is mounted with
 * diskListener and a WebServer on port 8090 is started for it; a mounted audio disc triggers
 * lookupReleases. Lookup either queries a remote service and scores release JSON, or uses a local
 * TocLookup whose onResult callback scores AlbumDetails entries; both paths append a placeholder
 * "Unknown" release and publish the list as cdDesc. The service runs in the foreground while a rip
 * is going and leaves it when progress reaches 100 or the disc state changes away from audio.
 */
package com.torlemex.cdripper;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;

import com.convertav.cdripper.R;
import com.torlemex.cdripper.album.AlbumDetails;
import com.torlemex.cdripper.album.TocLookup;
import com.torlemex.cdripper.c.WebServer;
import com.torlemex.cdripperapi.CdRipperClient;
import com.torlemex.cdripperapi.CdRipperClient.CdMetadata;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TocCallback so local lookups report back through onResult, and UsbCdListener so drive
 * attach and detach arrive through onDeviceAdded and onDeviceRemoved.
 */
@SuppressLint("UseSparseArrays")
public class CdRipperService extends Service implements TocLookup.TocCallback, UsbCdManager.UsbCdListener  {
    private static final String TAG = CdRipperService.class.getSimpleName();
    /**
     * Base for cover art requests; a release id is appended directly, and buildCoverArtUrl adds a
     * further path suffix.
     */
    private static final String COVER_ART_URL = "http://coverartarchive.org/release/";
    /**
     * Chooses the lookup path in lookupReleases: true runs the threaded remote query, false goes
     * through the local TocLookup.
     */
    private boolean useOnlineLookup = false;

    /**
     * Dispatches client requests by msg.what. Each reply goes to msg.replyTo wrapped in a new
     * ClientMessenger, so the sender must set replyTo to receive anything.
     */
    @SuppressLint("HandlerLeak")
    private class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Connect only replies with code 20; the sender is not stored anywhere.
                case 1:
                    Log.d(TAG, "MSG_CONNECT_CLIENT");
                    sendConnected(new ClientMessenger(msg.replyTo));
                    break;
                case 2:
                    Log.d(TAG, "MSG_DISCONNECT_CLIENT");
                    unregisterClient(new ClientMessenger(msg.replyTo));
                    break;
                case 3:
                    Log.d(TAG, "MSG_GET_CDDATA");
                    // Besides replying, this makes the sender the cdDataClient that later
                    // description changes are pushed to.
                    sendCdDesc(new ClientMessenger(msg.replyTo));
                    break;
                case 4:
                    Log.d(TAG, "MSG_RIP_CD");
                    Bundle data = msg.getData();
                    // The bundle carries a Parcelable from the client API classes; without this
                    // class loader, unparcelling the CdRelease can fail with a class-not-found
                    // error.
                    data.setClassLoader(CdRipperService.class.getClassLoader());
                    CdRipperClient.CdRelease cdRelease = data.getParcelable("cdRelease");
                    int trackNum = data.getInt("trackNum");
                    File output = (File)data.getSerializable("output");
                    String params = data.getString("params");
                    // ripTrack also makes the sender the ripClient, so progress goes to whoever
                    // started the latest rip.
                    ripTrack(cdRelease, trackNum, output, params, new ClientMessenger(msg.replyTo));
                    break;
                case 5:
                    Log.d(TAG, "MSG_RIP_CD_CANCEL");
                    cancelRip(new ClientMessenger(msg.replyTo));
                    break;
                case 6:
                    Log.d(TAG, "MSG_EJECT_CD");
                    ejectCd(new ClientMessenger(msg.replyTo));
                    break;
                // Unrecognised codes fall through to Handler's default handling, which does
                // nothing.
                default:
                    super.handleMessage(msg);
            }
        }
    };

    public boolean isUseOnlineLookup() {
        return useOnlineLookup;
    }

    /**
     * Id of the ongoing notification passed to startForeground and removed again by
     * stopForeground.
     */
    private static final int NOTIFICATION_ID = 150670;
    /**
     * Static so isRunning can be asked without a service instance; set in onCreate and cleared in
     * onDestroy.
     */
    private static boolean running = false;

    /**
     * Wraps a client's Messenger and maps each outgoing kind of message to a reply code: 20
     * connected, 21 disconnected, 22 status, 23 CD description, 24 rip progress.
     */
    private class ClientMessenger {
        final Messenger messenger;

        ClientMessenger(Messenger messenger) {
            this.messenger = messenger;
        }

        public IBinder binder() {
            return messenger.getBinder();
        }

        public void sendConnected() throws RemoteException {
            send(20, null);
        }

        public void sendDisconnected() throws RemoteException {
            send(21, null);
        }

        public void sendStatus(Bundle status) throws RemoteException {
            Bundle bundle = new Bundle();
            bundle.putBundle("status", status);
            send(22, bundle);
        }

        /**
         * A null description still sends code 23, but with an empty bundle that has no
         * "cdDataList" entry, which is how clients learn there is no disc or drive.
         */
        public void sendCdDesc(CdRipperClient.CdDesc cdDesc) throws RemoteException {
            Bundle bundle = new Bundle();
            if (cdDesc != null) {
                bundle.putParcelable("cdDataList", cdDesc);
            }
            send(23, bundle);
        }

        public void sendProgress(int status, int progress, int trackNum) throws RemoteException {
            Bundle bundle = new Bundle();
            bundle.putInt("status", status);
            bundle.putInt("progress", progress);
            bundle.putInt("trackNum", trackNum);
            send(24, bundle);
        }

        /**
         * Message.obtain takes a message from the shared pool; Messenger.send throws
         * RemoteException when the client's process is gone, which every caller catches and logs.
         */
        private void send(int messageCode, Bundle bundle) throws RemoteException {
            Message msg = Message.obtain();
            msg.what = messageCode;
            msg.setData(bundle);
            messenger.send(msg);
        }
    };

    /**
     * Set in onDeviceAdded once mounting returns and cleared in onDeviceRemoved; ejectCd, ripTrack
     * and cancelRip do nothing while it is null.
     */
    private UsbCdDrive cdDrive;
    private UsbCdManager diskWatcher;
    private WebServer webServer;
    /**
     * The single binder handed to every client in onBind; all requests land in one
     * IncomingHandler.
     */
    private final Messenger messenger = new Messenger(new IncomingHandler());
    private List<Messenger> clients = new CopyOnWriteArrayList<>();
    /**
     * Table of contents of the mounted audio disc, set when the drive reports state 2 and reset to
     * null for every other state; buildUnknownRelease and lookupReleases need it non-null.
     */
    private ArrayList<UsbCdDrive.TocTrack> tracks = null;
    /**
     * Last published description: the release list after a lookup, a state-name description for
     * non-audio states, or null after the drive is removed.
     */
    private CdRipperClient.CdDesc cdDesc = null;
    private ClientMessenger cdDataClient;
    private ClientMessenger ripClient;

    /**
     * Created with a .nomedia marker in onCreate.
     */
    private File ripFolder = new File(Environment.getExternalStorageDirectory(), "cdripper");
    /**
     * Kept across discs, so placeholder numbering resumes from the last number found to be taken.
     */
    private int unknownCounter = 1;
    /**
     * Created lazily on the first local lookup with this service as its callback.
     */
    private TocLookup localLookup = null;

    /**
     * Performs a blocking HTTP GET, so it must be called off the main thread. A new client with
     * 30-second connect, read and write timeouts is built per call; the body is returned only for
     * a 2xx response, and null for any other status or any exception.
     */
    public String fetchUrl(String urlString) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();

        Request req = new Request.Builder()
                .url(urlString)
                .build();
        String retVal = null;
        try {
            Response response = client.newCall(req).execute();
            if (response.isSuccessful()) {
                String jsonstr = response.body().string();
                retVal = jsonstr;
            }
            // Closes the body on the non-success path too; on success string() has already read
            // it.
            response.body().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Returns the "image" field of the first entry in the response's "images" array; null when the
     * fetch fails, the response looks like an HTML page, or the JSON lacks a usable first image.
     */
    public String fetchCoverArt(String releaseId) {
        String json = fetchUrl(COVER_ART_URL + releaseId);
        String coverArt = null;
        // Error pages that come back as HTML are not handed to the JSON parser.
        if (json != null && !json.toLowerCase().contains("<html>")) {
            try {
                JSONObject coverData = new JSONObject(json);
                JSONArray images = coverData.getJSONArray("images");
                coverArt = images.getJSONObject(0).getString("image");
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i(TAG, json);
            }
        }
        return coverArt;
    }

    /**
     * For example, release "abc" with suffix "front-500" gives COVER_ART_URL + "abc/front-500".
     */
    public String buildCoverArtUrl(String releaseId, String suffix) {
        return COVER_ART_URL + releaseId + "/" + suffix;
    }

    /**
     * Concatenates each credit's name followed by its non-empty join phrase; credits [{name "A",
     * joinphrase " & "}, {name "B", joinphrase ""}] give "A & B". A JSON error stops the loop and
     * returns what was built so far, including the name just appended.
     */
    private String joinArtistCredit(JSONArray artistCredits) {
        String artistname = new String();
        try {
            for (int a = 0; a < artistCredits.length(); a++) {
                final JSONObject credit = artistCredits.getJSONObject(a);
                artistname += credit.getString("name");
                String joinPhrase = credit.getString("joinphrase");
                if (joinPhrase != null && !joinPhrase.isEmpty()) {
                    artistname+=joinPhrase;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return artistname;
    }

    /**
     * For example, disc id "xyz" and track 3 give "CD/xyz/Track3".
     */
    private String buildMediaId(String discId, int trackNum) {
        return "CD"+"/"+discId+"/"+"Track"+trackNum;
    }

    private String buildMediaUri(String mediaId) {
        return "http://" + FormatUtils.getLocalIpAddress() + ":8090/" + mediaId + ".wav";
    }

    /**
     * Builds album-level metadata from one release object. Every put comes after all the reads, so
     * any JSON error returns an empty CdMetadata rather than a partial one.
     */
    private CdRipperClient.CdMetadata buildReleaseMetadata(JSONObject release, int discNum, int numDisc, int numTracks) {
        CdRipperClient.CdMetadata metadata = new CdRipperClient.CdMetadata();

        try {
            final String releaseId = release.getString("id");
            String album = release.getString("title");
            // optString yields an empty string when the key is absent, so only a real
            // disambiguation is appended, separated by a space.
            final String disambiguation = release.optString("disambiguation");
            if (disambiguation != null && !disambiguation.isEmpty()) {
                album = album + " " + disambiguation;
            }
            final JSONArray artistCredits = release.getJSONArray("artist-credit");
            final String artistname = joinArtistCredit(artistCredits);
            final String date = release.optString("date");

            String coverArt = null;
            // A cover URL is produced only when the archive block reports both artwork and a front
            // image; the URL is built, not fetched.
            final JSONObject coverArtArchive = release.optJSONObject("cover-art-archive");
            if (coverArtArchive != null) {
                boolean artwork = coverArtArchive.getBoolean("artwork");
                if (artwork) {
                    Log.i(TAG, "release "+releaseId+" has artwork");
                    boolean coverFront = coverArtArchive.getBoolean("front");
                    if (coverFront) {
                        coverArt = buildCoverArtUrl(releaseId,"front-500");
                    }
                }
            }

            metadata.putString(CdMetadata.KEY_RELEASE_ID, releaseId);
            metadata.putInt(CdMetadata.KEY_NUM_DISCS, numDisc);
            metadata.putInt(CdMetadata.KEY_DISC_NUMBER, discNum);
            metadata.putInt(CdMetadata.KEY_NUM_TRACKS, numTracks);
            metadata.putString(CdMetadata.KEY_DATE, date);
            metadata.putString(CdMetadata.KEY_ALBUM, album);
            metadata.putString(CdMetadata.KEY_ALBUM_ARTIST, artistname);
            if (coverArt != null) {
                metadata.putString(CdMetadata.KEY_ALBUM_ART_URI, coverArt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return metadata;
    }

    /**
     * Maps a local lookup entry onto the same keys; unlike buildReleaseMetadata, the date goes in
     * as an int year and the art URI is stored even when it is null.
     */
    private CdRipperClient.CdMetadata buildMetadataFromEntry(AlbumDetails entry) {
        CdRipperClient.CdMetadata metadata = new CdRipperClient.CdMetadata();
        metadata.putString(CdMetadata.KEY_RELEASE_ID, entry.gnAlbumId);
        metadata.putInt(CdMetadata.KEY_NUM_DISCS, entry.discCount);
        metadata.putInt(CdMetadata.KEY_DISC_NUMBER, entry.discNumber);
        metadata.putInt(CdMetadata.KEY_NUM_TRACKS, entry.getTrackCount());
        metadata.putInt(CdMetadata.KEY_DATE, entry.year);
        metadata.putString(CdMetadata.KEY_ALBUM, entry.albumName);
        metadata.putString(CdMetadata.KEY_ALBUM_ARTIST, entry.artistName);
        metadata.putString(CdMetadata.KEY_ALBUM_ART_URI, entry.thumbnailUrl);
        return metadata;
    }

    /**
     * Builds one track's metadata. The number comes from "number" if it is non-negative, else
     * "position", else the index plus one, so with neither key the entry at index 2 becomes track
     * 3. An empty release-track title falls back to the recording's title.
     */
    private CdRipperClient.CdMetadata buildTrackMetadata(String discId, JSONObject recording, int trackNumIdx) {
        CdRipperClient.CdMetadata metadata = new CdRipperClient.CdMetadata();
        try {
            int number = recording.optInt("number", -1);
            if (number < 0) {
                number = recording.optInt("position", trackNumIdx+1);
            }
            metadata.putInt(CdMetadata.KEY_TRACK_NUMBER, number);
            final JSONObject recTrack = recording.getJSONObject("recording");
            String trackName = recording.getString("title");
            if (trackName == null || trackName.isEmpty()) {
                trackName = recTrack.getString("title");
            }
            metadata.putString(CdMetadata.KEY_TITLE, trackName);
            // Length is read in milliseconds, the same unit scoreRelease converts to sectors; 0
            // when absent.
            metadata.putInt(CdMetadata.KEY_DURATION, recTrack.optInt("length", 0));
            final JSONArray artistCredits = recTrack.getJSONArray("artist-credit");
            final String artistname = joinArtistCredit(artistCredits);
            metadata.putString(CdMetadata.KEY_ARTIST, artistname);
            // The media id and URI follow the resolved track number, not the list index.
            final String mediaId = buildMediaId(discId, number);
            metadata.putString(CdMetadata.KEY_MEDIA_ID, mediaId);
            final String mediaUri = buildMediaUri(mediaId);
            metadata.putString(CdMetadata.KEY_MEDIA_URI, mediaUri);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return metadata;
    }

    /**
     * Scores how well one disc entry matches the inserted CD: 10 for an identical disc id, 5 when
     * its sector count equals leadOut, otherwise 1, plus 1 when the release has art. A missing id
     * leaves the base score of 1.
     */
    private int scoreDisc(JSONObject disc, String discId, int leadOut, boolean hasArt) {
        int score = 1;
        try {
            final String id = disc.getString("id");
            if (discId.equals(id)) {
                score = 10;
            } else {
                final int offset = disc.getInt("sectors");
                if (offset == leadOut) {
                    score = 5;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (hasArt) {
            score += 1;
        }
        return score;
    }

    /**
     * Scores a medium that lists no disc entries. Score 1 when the track count differs from
     * discCount; 3 when it matches; 6 when the summed lengths hit leadOut exactly; 5 when they
     * fall within 75 sectors (one second at 75 per second). Art adds 1.
     */
    private int scoreRelease(JSONArray recordings, int discCount, int leadOut, boolean hasArt) {
        int score = 1;
        try {
            int length = recordings.length();
            if (length == discCount) {
                Log.i(TAG, "#tracks match " + discCount);
                score = 3;
                // Starts at 150 because the leadOut computed in lookupReleases also includes that
                // 150-sector offset.
                int sectors = 150;
                for (int a = 0; a < recordings.length(); a++) {
                    final JSONObject recording = recordings.getJSONObject(a);
                    final int recordingLength = recording.getInt("length");
                    // Converts milliseconds to sectors, rounding up: lengths 60000 and 30001 give
                    // 4500 and 2251, so sectors is 150 + 4500 + 2251 = 6901; a leadOut of 6950 is
                    // 49 away and scores 5.
                    sectors += (recordingLength * 75 + 999) / 1000;
                }
                if (sectors == leadOut) {
                    Log.i(TAG, "#sectors match " + leadOut);
                    score = 6;
                } else if (leadOut > sectors && (leadOut - sectors) < 75) {
                    score = 5;
                    Log.i(TAG, "leadout " + leadOut + " sectors " + sectors);
                } else if (sectors > leadOut && (sectors - leadOut) < 75) {
                    score = 5;
                    Log.i(TAG, "sectors " + sectors + " leadout " + leadOut);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (hasArt) {
            score += 1;
        }
        return score;
    }

    /**
     * Drops every release whose priority is below 5, modifying the list in place.
     */
    private void removeWeakReleases(ArrayList<CdRipperClient.CdRelease> releases) {
        Iterator<CdRipperClient.CdRelease> itr = releases.iterator();
        while (itr.hasNext()) {
            CdRipperClient.CdRelease release = itr.next();
            final int score = release.getPriority();
            if (score < 5) {
                itr.remove();
            }
        }
    }

    /**
     * A JSON error stops the loop and returns the tracks built before it.
     */
    private ArrayList<CdRipperClient.CdMetadata> parseTracks(JSONArray recordings, String discId) {
        ArrayList<CdRipperClient.CdMetadata> tracks = new ArrayList<CdRipperClient.CdMetadata>();
        try {
            for (int trackIndex = 0; trackIndex < recordings.length(); trackIndex++) {
                final JSONObject recording = recordings.getJSONObject(trackIndex);
                CdRipperClient.CdMetadata metadata = buildTrackMetadata(discId, recording, trackIndex);
                tracks.add(metadata);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tracks;
    }

    /**
     * Turns the lookup JSON into one candidate CdRelease per medium of each release. Media with
     * disc entries are scored with scoreDisc, others with scoreRelease. Any JSON error ends the
     * whole parse but keeps the candidates already added, and three or more exact disc-id matches
     * cause the weak ones to be pruned at the end.
     */
    private ArrayList<CdRipperClient.CdRelease> parseReleases(String jsonData, String discId, int discCount, int leadOut) {
        final String ERROR = "error";
        ArrayList<CdRipperClient.CdRelease> releases = new ArrayList<CdRipperClient.CdRelease>();
        String decodeError = null;
        int discMatchCount = 0;
        if (jsonData != null && !jsonData.isEmpty()) {
            try {
                final JSONObject jsonObj = new JSONObject(jsonData);
                // optString returns an empty string rather than null when there is no error field.
                decodeError = jsonObj.optString(ERROR);
                final JSONArray releaseArray = jsonObj.getJSONArray("releases");
                for (int j = 0; j < releaseArray.length(); j++) {
                    final JSONObject release = releaseArray.getJSONObject(j);

                    final JSONArray media = release.getJSONArray("media");
                    // The number of media is taken as the release's disc count.
                    final int numMedia = media.length();
                    for (int mediumIndex = 0; mediumIndex < media.length(); mediumIndex++) {
                        final JSONObject medium = media.getJSONObject(mediumIndex);
                        final JSONArray recordings = medium.getJSONArray("tracks");
                        final JSONArray discs = medium.getJSONArray("discs");

                        final int discNumber = medium.optInt("position", 1);
                        CdRipperClient.CdMetadata metadata = buildReleaseMetadata(release, discNumber, numMedia, recordings.length());
                        // a release without an id aborts the parsing
                        release.getString("id");

                        // Art is judged from the built metadata, so it counts only when the
                        // archive reported a front image.
                        boolean hasArt = metadata.getString(CdMetadata.KEY_ALBUM_ART_URI) != null;
                        // once enough exact disc id matches were found, only exact matches are accepted
                        int matchMinimum = 10;
                        // Until three exact matches are seen, the threshold becomes the best disc
                        // score on this medium, at least 1; discs scoring 2 and 6 give a threshold
                        // of 6, so only the second disc qualifies.
                        if (discMatchCount < 3) {
                            matchMinimum = 1;
                            for (int discIndex = 0; discIndex < discs.length(); discIndex++) {
                                final JSONObject disc = discs.getJSONObject(discIndex);
                                final int score = scoreDisc(disc, discId, leadOut, hasArt);
                                if (score > matchMinimum) {
                                    matchMinimum = score;
                                }
                            }
                        }
                        // Once the threshold is 10, a medium whose discs all differ from discId
                        // adds nothing.
                        if (discs.length() != 0) {
                            for (int discIndex = 0; discIndex < discs.length(); discIndex++) {
                                final JSONObject disc = discs.getJSONObject(discIndex);
                                final int score = scoreDisc(disc, discId, leadOut, hasArt);
                                if (score >= matchMinimum) {
                                    ArrayList<CdRipperClient.CdMetadata> tracks = parseTracks(recordings, discId);
                                    releases.add(new CdRipperClient.CdRelease(score, metadata, tracks));
                                    if (score >= 10) {
                                        discMatchCount += 1;
                                    }
                                    // Only the first qualifying disc is used, so a medium yields
                                    // at most one candidate.
                                    break;
                                }
                            }
                        } else {
                            final int releaseScore = scoreRelease(recordings, discCount, leadOut, hasArt);
                            ArrayList<CdRipperClient.CdMetadata> tracks = parseTracks(recordings, discId);
                            releases.add(new CdRipperClient.CdRelease(releaseScore, metadata, tracks));
                        }
                    } // medium
                } // release
            } catch (JSONException e) {
                // decodeError stays null only when the top-level object itself failed to parse;
                // after that it holds the error field's text, possibly empty, so later failures
                // are neither recorded nor logged.
                if (decodeError == null) {
                    decodeError = e.toString();
                }
            }
            if (decodeError != null && !decodeError.isEmpty()) {
                Log.w(TAG, "decodeData: " + decodeError);
            }
        }
        if (discMatchCount >= 3) {
            removeWeakReleases(releases);
        }
        return releases;
    }

    /**
     * Gives 5 for a thumbnail and 5 when the entry's track count equals the disc's, so only 0, 5
     * or 10 are possible.
     */
    private int scoreEntry(AlbumDetails entry, int trackCount) {
        int score = 0;
        if (entry.thumbnailUrl != null) {
            score += 5;
        }
        if (entry.getTrackCount() == trackCount) {
           score += 5;
        }
        return score;
    }

    /**
     * Converts local lookup entries into candidate releases, skipping entries with no tracks.
     * Durations are borrowed from the placeholder release, whose tracks come from the disc's table
     * of contents. When five or more entries score the full 10, entries below 5 are pruned.
     */
    private ArrayList<CdRipperClient.CdRelease> buildReleasesFromLookup(TocLookup tc, CdRipperClient.CdRelease unknownRelease) {
        ArrayList<CdRipperClient.CdRelease> releases = new ArrayList<CdRipperClient.CdRelease>();
        int matchCount = 0;
        ArrayList<AlbumDetails> albums = tc.getAlbums();
        ArrayList<CdRipperClient.CdMetadata> targetTracks = unknownRelease.getTracks();
        int trackCount = targetTracks.size();
        if (albums != null && albums.size() > 0)  {
            for (AlbumDetails album : albums) {
                int albumTrackCount = album.getTrackCount();
                if (albumTrackCount == 0) {
                    Log.v(TAG, "Ignoring entry:" + album.albumName + " because there are no track entries");
                    continue;
                }
                ArrayList<CdRipperClient.CdMetadata> tracks = new ArrayList<CdRipperClient.CdMetadata>();
                int trackNumberIndex = 1;
                for (AlbumDetails.Track track : album.tracks) {
                    CdRipperClient.CdMetadata trackMetadata = new CdRipperClient.CdMetadata();
                    if (track.title != null && !track.title.isEmpty()) {
                        trackMetadata.putString(CdMetadata.KEY_TITLE, track.title);
                    } else {
                        // Untitled tracks get "Track" plus their list position with no space, e.g.
                        // "Track4".
                        trackMetadata.putString(CdMetadata.KEY_TITLE, "Track" + String.valueOf(trackNumberIndex));
                    }
                    trackMetadata.putInt(CdMetadata.KEY_TRACK_NUMBER, track.trackNumber);
                    // a missing track number falls back to the position in the list
                    int index = track.trackNumber != 0 ? track.trackNumber : trackNumberIndex;
                    // Converts the 1-based number to a list index; track 12 on an 11-track disc
                    // gives index 11, which fails the check and leaves no duration.
                    index--;
                    if (index < trackCount) {
                        trackMetadata.putInt(CdMetadata.KEY_DURATION, targetTracks.get(index).getInt(CdMetadata.KEY_DURATION));
                    }
                    // The id joins gnAlbumId and the entry's own track number with no separator,
                    // even when that number is 0; the URI is left empty.
                    trackMetadata.putString(CdMetadata.KEY_MEDIA_ID, album.gnAlbumId + track.trackNumber);
                    trackMetadata.putString(CdMetadata.KEY_MEDIA_URI, "");
                    trackMetadata.putString(CdMetadata.KEY_ARTIST, track.artist);
                    tracks.add(trackMetadata);
                    trackNumberIndex++;
                }
                int score = scoreEntry(album, trackCount);
                if (score >= 10) {
                    matchCount += 1;
                }
                releases.add(new CdRipperClient.CdRelease(score, buildMetadataFromEntry(album), tracks));
            }
        }
        if (matchCount >= 5) {
            removeWeakReleases(releases);
        }
        Log.v(TAG, "Final matches: " + releases.size());
        return releases;
    }

    /**
     * Checks the shared media library for an album with exactly this name; returns false when
     * there is no context or resolver, the query fails, or no row matches.
     */
    private boolean albumExists(String albumName) {
        boolean retVal = false;
        Cursor cursor = null;
        try {
            String[] cols = new String[] { "_id" };
            String where = "album=?";
            String args[] = new String[] {albumName};
            Context context = CdRipperApplication.getAppContext();
            if (context == null)
                return false;
            ContentResolver cr = context.getContentResolver();
            if (cr == null) return false;
            cursor = cr.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, cols, where, args, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    retVal = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "albumLookup failed: " + e);
        } finally {
            // The cursor is closed on every path, including after a failed query.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return retVal;
    }

    /**
     * Tries "Unknown N" from unknownCounter upward, for up to 100 numbers. The counter advances
     * only past names already in the library, so with "Unknown 1" and "Unknown 2" present and the
     * counter at 1 it returns "Unknown 3" and leaves the counter at 3. After 100 taken names it
     * returns plain "Unknown".
     */
    private String nextUnknownAlbumName() {
        for (int i = 0; i < 100; i++) {
            String albumName = "Unknown " + unknownCounter;
            if (!albumExists(albumName)) {
                return albumName;
            }
            unknownCounter++;
        }
        return "Unknown";
    }

    /**
     * Builds the fallback release from the table of contents alone, with generic titles and
     * artists and a priority of 0; requires tracks to be set.
     */
    private CdRipperClient.CdRelease buildUnknownRelease(String discId) {
        ArrayList<CdRipperClient.CdMetadata> unknownTracks = new ArrayList<CdRipperClient.CdMetadata>(tracks.size());
        CdRipperClient.CdMetadata unknownMetadata = new CdRipperClient.CdMetadata();
        unknownMetadata.putInt(CdMetadata.KEY_NUM_TRACKS, tracks.size());
        unknownMetadata.putString(CdMetadata.KEY_ALBUM, nextUnknownAlbumName());
        unknownMetadata.putString(CdMetadata.KEY_ALBUM_ARTIST, "Unknown");
        for (int trackNum = 1; trackNum <= tracks.size(); trackNum++) {
            CdRipperClient.CdMetadata trackData = new CdRipperClient.CdMetadata();
            trackData.putString(CdMetadata.KEY_TITLE, "Track " + trackNum);
            trackData.putInt(CdMetadata.KEY_TRACK_NUMBER, trackNum);
            // Converts sectors to milliseconds at 75 sectors per second: 4500 sectors give 60000
            // ms.
            int duration = tracks.get(trackNum-1).getLength() * 1000 / 75;
            trackData.putInt(CdMetadata.KEY_DURATION, duration);
            String mediaId = buildMediaId(discId, trackNum);
            trackData.putString(CdMetadata.KEY_MEDIA_ID, mediaId);
            String mediaUri = buildMediaUri(mediaId);
            trackData.putString(CdMetadata.KEY_MEDIA_URI, mediaUri);
            trackData.putString(CdMetadata.KEY_ARTIST, "Unknown");
            unknownTracks.add(trackData);
        }
        return new CdRipperClient.CdRelease(0, unknownMetadata, unknownTracks);
    }

    /**
     * Builds the lookup query from tracks: each start plus 150 joined by "+", and the lead-out as
     * the last start plus 150 plus its length. Starts 0 and 4500 with a last length of 2251 give
     * "150+4650" and a lead-out of 6901. The placeholder is built first so both lookup paths can
     * append it.
     */
    private void lookupReleases() {
        int index = 0;
        String offsetlist = "";
        int leadOut = 0;
        for (UsbCdDrive.TocTrack track : tracks) {
            index++;
            offsetlist += Integer.toString(track.getStart() + 150);
            if (index != tracks.size()) {
                offsetlist += "+";
            } else {
                // the lead-out follows the end of the last track
                int lastStart = track.getStart() + 150;
                leadOut = track.getLength() + lastStart;
            }
        }

        // The drive's mounted path is used as the disc id for the query, the media ids and the
        // scoring.
        final String discId = cdDrive.getMountedPath();
        final int trackCount = tracks.size();

        final CdRipperClient.CdRelease unknownRelease = buildUnknownRelease(discId);

        if (useOnlineLookup) {
            final String finalOffsetlist = offsetlist;
            final int finalLeadOut = leadOut;
            // The network query and parsing run on a new thread; cdDesc is assigned and pushed
            // from that thread.
            new Thread(new Runnable() {
                public void run() {
                    final ReleaseFetcher fetcher = new ReleaseFetcher();
                    String jsonData = fetcher.queryDiscId(discId, trackCount, finalLeadOut, finalOffsetlist);
                    final ArrayList<CdRipperClient.CdRelease> releases = parseReleases(jsonData, discId, trackCount, finalLeadOut);
                    if (releases.size() > 50) {
                        Log.i(TAG, "releases > 50");
                        removeWeakReleases(releases);
                    }
                    // Appended after pruning, so the placeholder stays in the list as its last
                    // entry.
                    releases.add(unknownRelease);
                    Log.v(TAG, "Num releases: " + releases.size());

                    cdDesc = new CdRipperClient.CdDesc(finalOffsetlist, releases);
                    try {
                        if (cdDataClient != null) {
                            // A client that has not yet asked for CD data receives this
                            // description on its next request with code 3.
                            cdDataClient.sendCdDesc(cdDesc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            if (localLookup == null) {
                localLookup = new TocLookup(this);
            }
            // The local lookup takes offsets and lead-out in one string, e.g. "150+4650+6901".
            String toc = offsetlist + "+" + leadOut;
            localLookup.lookup(toc, discId);
        }
    }

    /**
     * Called when the local lookup finishes. It ignores the albums argument and reads the entries,
     * table of contents and disc id stored on localLookup, then publishes and pushes the result
     * the same way as the online path.
     */
    @Override
    public void onResult(ArrayList<AlbumDetails> albums) {
        String toc = localLookup.getToc();
        CdRipperClient.CdRelease unknownRelease = buildUnknownRelease(localLookup.getDiscId());
        ArrayList<CdRipperClient.CdRelease> releases = buildReleasesFromLookup(localLookup, unknownRelease);
        cdDesc = new CdRipperClient.CdDesc(toc, releases);
        releases.add(unknownRelease);
        // Pruning runs after the placeholder is added, so with more than 50 entries the
        // placeholder's score of 0 falls below the cut as well.
        if (releases.size() > 50) {
            Log.i(TAG, "releases > 50");
            removeWeakReleases(releases);
        }
        try {
            if (cdDataClient != null) {
                cdDataClient.sendCdDesc(cdDesc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Reverses the 150-sector offset added in lookupReleases: an offset of 4650 becomes a start of
     * 4500.
     */
    private UsbCdDrive.TocTrack buildTrack(int baseTrackNumber) {
        UsbCdDrive.TocTrack track = new UsbCdDrive.TocTrack();
        track.setStart(baseTrackNumber - 150);

        return track;
    }

    /**
     * Marks the service as running, starts watching for USB CD drives with this service as
     * listener and prepares the rip folder.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        running = true;

        diskWatcher = new UsbCdManager(this);
        diskWatcher.setListener(this);

        ensureFolder(ripFolder);
    }

    /**
     * Creates the folder and a .nomedia file in it so the media scanner skips its contents.
     * Failures are only logged; the service continues either way.
     */
    private void ensureFolder(File folder) {
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File nomediaFile = new File(folder, ".nomedia");
            if (!nomediaFile.exists()) {
                try {
                    nomediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while creating folder, " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "::onBind()::");
        // Every client gets the same binder, so all requests share one handler and one set of
        // client fields.
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "::onUnbind()::");
        super.onUnbind(intent);
        if (clients.isEmpty()) {
        }
        // Returning true asks the system to call onRebind, not onBind, when clients bind again
        // later.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.d(TAG, "::onRebind()::");
    }

    /**
     * Detaches the drive listener and stops the web server; the drive itself is not unmounted
     * here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        diskWatcher.setListener(null);
        if (webServer != null) {
            try {
                webServer.stop();
            }  catch (Exception e) {
                Log.e(TAG, "webserver failed to stop: " + e);
            }
        }
        running = false;
    }

    /**
     * A failed reply is only logged; the client is not stored, so nothing else needs removing.
     */
    private void sendConnected(ClientMessenger clientMessenger) {
        try {
            clientMessenger.sendConnected();
        } catch (RemoteException e) {
            Log.w(TAG, "Calling onConnect() failed. Dropping client. ");
        }
    }

    private void unregisterClient(ClientMessenger clientMessenger) {
    }

    /**
     * Replaces any earlier cdDataClient, so only the latest requester receives later pushes. The
     * reply is the current cdDesc, which may still be null or stale if a lookup is running; the
     * finished lookup pushes again.
     */
    private void sendCdDesc(ClientMessenger clientMessenger) {
        cdDataClient = clientMessenger;
        try {
            if (cdDataClient != null) {
                cdDataClient.sendCdDesc(cdDesc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ejection is asynchronous and nothing is sent back to the requesting client.
     */
    private void ejectCd(ClientMessenger clientMessenger) {
        if (cdDrive != null) {
            cdDrive.ejectAsync();
        }
    }

    /**
     * Enters the foreground before starting the rip so the notification is shown while it runs.
     * Without a drive, the client is still stored as ripClient but no rip starts and no reply is
     * sent.
     */
    private void ripTrack(CdRipperClient.CdRelease cdRelease, int trackNum, File output, String params, ClientMessenger clientMessenger) {
        ripClient = clientMessenger;
        if (cdDrive != null) {
            setForegroundService(true);
            cdDrive.startRip(cdRelease, trackNum, output, params);
        }
    }

    private void cancelRip(ClientMessenger clientMessenger) {
        if (cdDrive != null) {
            cdDrive.cancelRip();
        }
    }

    /**
     * Receives disc-state and rip-progress callbacks from the mounted drive and turns them into
     * cdDesc updates and progress messages.
     */
    private UsbCdDrive.StatusListener diskListener = new UsbCdDrive.StatusListener() {
        @Override
        void onState(int state) {
            Log.i(TAG, "onDiskStateChange " + state);
            // 2: audio disc mounted
            if (state == 2) {
                tracks = cdDrive.getTracks();
                lookupReleases();
            } else {
                // States other than 1, 3 and 4 leave the description string empty.
                String descStr = "";
                if (state == 4) {
                    descStr = "UNLOADED";
                } else if (state == 1) {
                    descStr = "LOADING";
                } else if (state == 3) {
                    descStr = "NOT_AUDIO";
                }

                tracks = null;
                // A description with a state name and no releases tells clients why there is
                // nothing to rip.
                cdDesc = new CdRipperClient.CdDesc(descStr, null);

                // Leaving the audio state also ends the foreground, so a rip interrupted by
                // ejection does not keep the notification.
                setForegroundService(false);
                try {
                    if (cdDataClient != null) {
                        cdDataClient.sendCdDesc(cdDesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        void onProgress(int cdState, int percent, int trackNum) {
            // The foreground is left on completion, while the final progress message is still sent
            // to ripClient.
            if (percent == 100) {
                setForegroundService(false);
            }
            if (ripClient != null) {
                try {
                    ripClient.sendProgress(cdState, percent, trackNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Mounting and server start run on a new thread. The drive is stored only after mount returns,
     * then a WebServer on port 8090 serves it, and startService makes the service a started one so
     * it keeps running after clients unbind.
     */
    @Override
    public void onDeviceAdded(final UsbCdDrive cdDrive) {
        Log.d(TAG, "USB CD added");
        new Thread(new Runnable() {
            public void run() {
                cdDrive.mount(diskListener);
                CdRipperService.this.cdDrive = cdDrive;
                webServer = new WebServer(cdDrive, 8090);
                try {
                    webServer.start();
                } catch (IOException e) {
                    Log.e(TAG, "webserver failed to start: " + e);
                }
                startService(new Intent(getApplicationContext(), CdRipperService.class));
            }
        }).start();
    }

    /**
     * Stops the web server, clears cdDesc and pushes the empty description, then unmounts the
     * drive stored in the field rather than the argument.
     */
    @Override
    public void onDeviceRemoved(UsbCdDrive cdDrive) {
        Log.d(TAG, "USB CD removed");

        if (webServer != null) {
            webServer.stop();
            webServer = null;
        }
        cdDesc = null;
        try {
            if (cdDataClient != null) {
                cdDataClient.sendCdDesc(cdDesc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CdRipperService.this.cdDrive != null) {
            CdRipperService.this.cdDrive.unmount();
            CdRipperService.this.cdDrive = null;
        }
    }

    /**
     * Tracks whether startForeground is in effect so repeated calls are ignored.
     */
    private boolean foreground = false;
    /**
     * Synchronized so the check and update of foreground happen together for concurrent callers;
     * two true calls in a row start the foreground only once.
     */
    private synchronized void setForegroundService(boolean f) {
        if (f && !foreground) {
            Log.d(TAG, "foregroundService: Starting foreground");
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(this, 0, new Intent(this, CdRipperActivity.class), 0);
            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle(
                            getString(R.string.cdRipperServiceService_notificationTitle,
                                    getString(R.string.app_name)))
                    .setContentText(
                            getString(R.string.cdRipperServiceService_notificationText,
                                    getString(R.string.app_name)))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setTicker(getString(R.string.cdRipperServiceService_notificationText,
                            getString(R.string.app_name)));
            // Builder.build() exists from API 16; older versions use the deprecated
            // getNotification().
            if (Build.VERSION.SDK_INT >= 16) {
                startForeground(NOTIFICATION_ID, builder.build());
            } else {
                //noinspection deprecation
                startForeground(NOTIFICATION_ID, builder.getNotification());
            }
            foreground = true;
        } else if (!f && foreground) {
            Log.d(TAG, "foregroundService: Stopping foreground");
            // true also removes the ongoing notification.
            stopForeground(true);
            foreground = false;
        }
    }

}
