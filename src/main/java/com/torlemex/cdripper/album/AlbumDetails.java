/*
 * Holds one album's metadata and an ordered list of its tracks, filled by the constructor and then
 * one addTrack call per track. Per-track getters take a list position, not a track number, and
 * return "", -1 or 0 for out-of-range positions. Artist and genre fall back to the album values
 * when a track's own value is empty. Disc numbering is cleared for single-disc albums so that
 * getDiscLabel returns an empty string.
 */
package com.torlemex.cdripper.album;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

public class AlbumDetails {

    static private final String TAG = "AlbumDetails";
    public String mediaId;
    public String gnAlbumId = null;
    public String albumName = "";
    public String artistName = "";
    public String genre = "";
    /**
     * Starts with the constructor's discNumber argument as its one element.
     */
    public HashSet<Integer> discNumbers = null;
    public ArrayList<Track> tracks = null;
    public String coverArtUrl = null;
    public String thumbnailUrl = null;
    public int year = 0;

    public boolean artworkFetched;
    /**
     * Zero here means single-disc, in which case discCount is zero as well.
     */
    public int discNumber;
    public int discCount;

    public class Track {
        public String title = "";
        public int trackNumber = -1;
        public long durationMs = 0;
        public String artist = "";
        public String composer = "";
        public String genre = "";
        public int startSector = 0;
        public int endSector = 0;
    }

    /**
     * Two disc parameters are taken: discNumber goes into discNumbers, while discNum and discCount
     * drive the disc label. gnAlbumId must be non-null; the other strings become empty when null.
     */
    public AlbumDetails(String gnAlbumId, String albumName, String artistName, int discNumber, String albumGenre, int discNum, int discCount) {
        Log.v(TAG, "AlbumDetails: Creating entry for: " + albumName + ", gnAlbumId: " + gnAlbumId);
        this.gnAlbumId = new String(gnAlbumId);
        this.albumName = (albumName == null) ? new String("") : new String(albumName);
        this.artistName = (artistName == null) ? new String("") : new String(artistName);
        this.genre = (albumGenre == null) ? new String("") : new String(albumGenre);
        discNumbers = new HashSet<Integer>();
        discNumbers.add(discNumber);
        tracks = new ArrayList<Track>();
        artworkFetched = false;
        // discNum 2 and discCount 3 are kept and label as "2/3"; discNum 1 and discCount 1 both
        // become 0, so no label is shown.
        if (discCount > 1 || discNum > 1) {
            this.discCount = discCount;
            this.discNumber = discNum;
        } else {
            this.discCount = 0;
            this.discNumber = 0;
        }
    }

    /**
     * Tracks are appended in call order, and that order, not trackNumber, is the index used by
     * every getter; null strings are stored as "".
     */
    public void addTrack(int trackNumber, String title, String trackArtist, String trackComposer, String trackGenre, long durationMs, int trackStartSector, int trackEndSector) {
        Track track = new Track();
        track.title = (title == null) ? new String("") : new String(title);
        track.trackNumber = trackNumber;
        track.artist = (trackArtist == null) ? new String("") : new String(trackArtist);
        track.composer = (trackComposer == null) ? new String("") : new String(trackComposer);
        track.genre = (trackGenre == null) ? new String("") : new String(trackGenre);
        track.startSector = trackStartSector;
        track.endSector = trackEndSector;
        track.durationMs = durationMs;
        tracks.add(track);
    }

    public int getTrackCount() {
        return tracks.size();
    }

    public ArrayList<String> getTrackTitles() {
        ArrayList<String> titles = new ArrayList<String>();
        for (Track track : tracks) {
            titles.add(track.title);
        }
        return titles;
    }

    public String getTrackTitle(int trackIndex) {
        String title;
        if (trackIndex >= 0 && trackIndex < tracks.size()) {
            title = tracks.get(trackIndex).title;
        } else {
            title = "";
        }
        return title;
    }

    public int getTrackNumber(int trackIndex) {
        int trackNumber;
        if (trackIndex >= 0 && trackIndex < tracks.size()) {
            trackNumber = tracks.get(trackIndex).trackNumber;
        } else {
            trackNumber = -1;
        }
        return trackNumber;
    }

    public String getTrackArtist(int trackIndex) {
        String artist;
        if (trackIndex >= 0 && trackIndex < tracks.size()) {
            Track track = tracks.get(trackIndex);
            // An empty per-track artist falls back to the album artist, so callers always get a
            // usable name when the album has one.
            if (track.artist == null || track.artist.isEmpty()) {
                artist = artistName;
            } else {
                artist = track.artist;
            }
        } else {
            artist = "";
        }
        return artist;
    }

    public String getTrackComposer(int trackIndex) {
        String composer;
        if (trackIndex >= 0 && trackIndex < tracks.size()) {
            composer = tracks.get(trackIndex).composer;
        } else {
            composer = "";
        }
        return composer;
    }

    public String getTrackGenre(int trackIndex) {
        String genre;
        if (trackIndex >= 0 && trackIndex < tracks.size()) {
            Track track = tracks.get(trackIndex);
            // An empty track genre falls back to the album genre, the same way the artist does.
            if (track.genre == null || track.genre.isEmpty()) {
                genre = this.genre;
            } else {
                genre = track.genre;
            }
        } else {
            genre = "";
        }
        return genre;
    }

    public String getDiscLabel() {
        String str = "";
        // Discs are numbered from 1, so a zero discNumber gives ""; discNum 2 with discCount 0
        // survives the constructor and labels as "2".
        if (discNumber > 0) {
            str = Integer.toString(discNumber);
            if (discCount > 0) {
                str += "/" + Integer.toString(discCount);
            }
        }
        return str;
    }

    /**
     * Attribute type 1 returns the start sector and type 2 the end sector; any other type, or an
     * out-of-range index, returns 0.
     */
    public int getTrackAttribute(int trackIndex, int attributeType) {
        int trackAttr = 0;
        if (trackIndex >= 0 && trackIndex < tracks.size()) {
            if (attributeType == 1) {
                trackAttr = tracks.get(trackIndex).startSector;
            }
            if (attributeType == 2) {
                trackAttr = tracks.get(trackIndex).endSector;
            }
        }
        return trackAttr;
    }
}
