/*
 * Holds the result of one ID/TOC lookup: album-wide fields set once in the constructor, plus a
 * list of candidate entries with one of them selected by index. Each no-argument entry getter
 * (getArtist, getTrack and so on) reads the selected entry through its matching *At(index) method.
 * Those methods return a default when the list is empty or the index is out of range: "" for
 * strings and -1 for numbers. The state, save index, dirty flag and database ids are only changed
 * by callers through setters. removeByKey and setSingleEntry adjust or reset selectedIndex so that
 * it still points at a valid entry.
 */
package com.torlemex.cdripper.album;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the response to an ID/TOC lookup: album level data plus a list of matching
 * entries, one of which is selected.
 */
public class MatchResponse {
    private final static String TAG = "IdResponse";

    /**
     * After the constructor sets waiting, the state changes only through setState; isValidData,
     * isSaving and isFinished each test for one value.
     */
    public enum ResponseState {
        waiting, validData, saving, finished, error, noMatch
    }

    private boolean dirty;
    private int id;
    private ResponseState state;
    /**
     * Stays at -1 until a caller assigns a slot with setSaveIndex.
     */
    private int saveIndex;

    // album level data
    private String title;
    private int year;
    private int totalTracks;
    private int artworkId;
    private int albumId;
    private int artistId;
    private int genreId;
    private long totalLength;
    private int discNumber;
    private int discCount;

    // entry level data
    private int selectedIndex;
    /**
     * Never null after construction. The entry getters read selectedIndex from this list, so any
     * method that removes or replaces entries must keep the two in step.
     */
    private ArrayList<MatchEntry> entries;

    /**
     * @param id          entry number for caller functions
     * @param title       album title
     * @param year        album year
     */
    public MatchResponse(int id, String title, int year, int totalTracks, long totalLength, int discNumber, int discCount) {

        this.id = id;
        this.title = title;
        this.year = year;
        this.totalTracks = totalTracks;
        this.totalLength = totalLength;
        this.discNumber = discNumber;
        this.discCount = discCount;

        saveIndex = -1;     // set pending
        entries = new ArrayList<>();
        selectedIndex = 0;
        state = ResponseState.waiting;

        this.artworkId = -1;
        this.albumId = -1;
        this.artistId = -1;
        this.genreId = -1;

        dirty = false;
    }

    public int getId() {
        return id;
    }

    public ResponseState getState() {
        return state;
    }

    public void setState(ResponseState state) {
        this.state = state;
    }

    public int getSaveIndex() {
        return saveIndex;
    }

    public void setSaveIndex(int index) {
        this.saveIndex = index;
    }

    /**
     * The index is not range-checked, so an out-of-range value makes the entry getters return
     * their defaults instead of throwing.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public String getTitle() {
        return title;
    }

    public int getYear() {
        return year;
    }

    public int getTotalTracks() {
        return totalTracks;
    }

    public int getArtworkId() {
        return artworkId;
    }

    public void setArtworkId(int imageId) {
        artworkId = imageId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int id) {
        albumId = id;
    }

    public int getArtistId() {
        return artistId;
    }

    public void setArtistId(int id) {
        artistId = id;
    }

    public int getGenreId() {
        return genreId;
    }

    public void setGenreId(int id) {
        genreId = id;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public int getDiscNumber() {
        return discNumber;
    }

    public int getDiscCount() {
        return discCount;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean updated) {
        dirty = updated;
    }

    public boolean isValidData() {
        return state == ResponseState.validData;
    }

    public boolean isSaving() {
        return state == ResponseState.saving;
    }

    public boolean isFinished() {
        return state == ResponseState.finished;
    }

    public int getEntryCount() {
        return entries == null ? 0 : entries.size();
    }

    public String artistAt(int index) {
        // Worked example: with two entries, artistAt(1) returns the second artist, while
        // artistAt(2) or artistAt(-1) returns "".
        return entries.isEmpty() || index < 0 || index >= entries.size() ? "" : entries.get(index).artist;
    }

    public String getArtist() {
        return artistAt(selectedIndex);
    }

    public String albumAt(int index) {
        return entries.isEmpty() || index < 0 || index >= entries.size() ? "" : entries.get(index).album;
    }

    public String getAlbum() {
        return albumAt(selectedIndex);
    }

    public String trackAt(int index) {
        return entries.isEmpty() || index < 0 || index >= entries.size() ? "" : entries.get(index).track;
    }

    public String getTrack() {
        return trackAt(selectedIndex);
    }

    public String genreAt(int index) {
        return entries.isEmpty() || index < 0 || index >= entries.size() ? "" : entries.get(index).genre;
    }

    public String getGenre() {
        return genreAt(selectedIndex);
    }

    public int trackNumberAt(int index) {
        return entries.isEmpty() || index < 0 || index >= entries.size() ? -1 : entries.get(index).trackNumber;
    }

    public int getTrackNumber() {
        return trackNumberAt(selectedIndex);
    }

    public String keyAt(int index) {
        return entries.isEmpty() || index < 0 || index >= entries.size() ? "" : entries.get(index).key;
    }

    public String getKey() {
        return keyAt(selectedIndex);
    }

    public long lengthAt(int index) {
        return entries.isEmpty() || index < 0 || index >= entries.size() ? -1 : entries.get(index).length;
    }

    public long getLength() {
        return lengthAt(selectedIndex);
    }

    public long offsetAt(int index) {
        return entries.isEmpty() || index < 0 || index >= entries.size() ? -1 : entries.get(index).offset;
    }

    public long getOffset() {
        return offsetAt(selectedIndex);
    }

    /**
     * Appends without touching selectedIndex, so the first entry added stays selected at index 0
     * unless a caller changes it.
     */
    public void addEntry(String artist, String album, String track, String genre, int trackNumber,
                         String key, long length, long offset) {
        MatchEntry entry = new MatchEntry(artist, album, track, genre, trackNumber, key, length, offset);
        entries.add(entry);
    }

    /**
     * Clears every candidate and installs one placeholder entry, resetting the selection so that
     * getArtist returns the given artist.
     */
    public void setSingleEntry(String artist)
    {
        MatchEntry entry = new MatchEntry(artist);
        entries.clear();
        entries.add(entry);
        selectedIndex = 0;
    }

    /**
     * Removes the first entry with the given key, unless it is the selected entry.
     *
     * @param key entry key to remove
     * @return 0 if no entry has the key, 1 if the entry was removed, 2 if it is the selected entry and was kept
     */
    public int removeByKey(String key) {
        // Worked example: entries [A, B, C] with C selected at index 2. Removing A's key drops
        // index 0 and decrements selectedIndex to 1, so C stays selected and the result is 1.
        // Removing C's key leaves the list unchanged and returns 2.
        int result = 0;

        if (!entries.isEmpty()) {
            for (MatchEntry entry : entries) {
                if (entry.key.equals(key)) {
                    // MatchEntry does not override equals, so indexOf finds this exact object by
                    // identity and gives its true position.
                    if (entries.indexOf(entry) == selectedIndex)
                        result = 2;
                    else {
                        if (entries.indexOf(entry) < selectedIndex)
                            selectedIndex--;
                        entries.remove(entry);
                        result = 1;
                    }
                    // Stopping right after the removal is required, because advancing the for-each
                    // iterator after entries.remove would throw ConcurrentModificationException.
                    break;
                }
            }
        }
        return result;
    }

    /*
     * private class holds the details of one matching entry
     */
    private class MatchEntry {

        private String artist;
        private String album;
        private String track;
        private String genre;
        private int trackNumber;
        private String key;
        private long length;
        private long offset;

        /**
         * Null strings become "", so the *At getters and the key comparison in removeByKey never
         * see null from entries built here.
         */
        private MatchEntry(String artist, String album, String track, String genre, int trackNumber,
                           String key, long length, long offset) {
            // defensive copy
            this.artist = artist == null ? "" : new String(artist);
            this.album = album == null ? "" : new String(album);
            this.track = track == null ? "" : new String(track);
            this.genre = genre == null ? "" : new String(genre);
            this.trackNumber = trackNumber;
            this.key = key == null ? "" : new String(key);
            this.length = length;
            this.offset = offset;
        }

        /**
         * The artist is stored exactly as passed, so it is not normalised from null the way the
         * full constructor does; every other field gets a fixed placeholder value.
         */
        private MatchEntry(String artist)
        {
            this.artist = artist;
            this.album = "Unrecognised";
            this.track = "Unrecognised";
            this.genre = "Unrecognised";
            this.trackNumber = 1;
            this.key = "";
            this.length = 0;
            this.offset = 60000;
        }
    }
}
