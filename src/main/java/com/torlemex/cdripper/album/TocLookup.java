package com.torlemex.cdripper.album;

import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps one disc TOC lookup. It keeps the disc id and offsets of the last call and hands the
 * matching albums to the TocCallback.
 */
public class TocLookup implements IxdavanClient.CdTocCallback
{
    private static final String TAG = "CDTocLookUp";
    private IxdavanClient ixdavan = null;   // get the singleton

    private TocCallback callback;
    private String discId, discOffsets;
    private ArrayList<AlbumDetails> albums;

    public TocLookup(TocCallback callback)
    {
        this.ixdavan = ixdavan.getInstance();
        this.callback = callback;
    }

    public ArrayList<AlbumDetails> getAlbums()
    {
        return albums;
    }

    public String getDiscId()
    {
        return discId;
    }

    public String getDiscOffsets()
    {
        return discOffsets;
    }

    public boolean lookup(String discId, String discOffsets)
    {
        this.discId = discId;
        this.discOffsets = discOffsets;
        // discId and discOffsets are stored before the lookup starts, so the getters already hold
        // them when onAlbumsFound() runs.
        return ixdavan.lookup(this.discId, this);
    }

    @Override
    public void onAlbumsFound(ArrayList<AlbumDetails> albums)
    {
        // Each result replaces the previous album list. getAlbums() returns null until the first
        // result arrives.
        this.albums = albums;

        for (AlbumDetails album : this.albums)
        {
            // A year of 0 marks incomplete album data. It is only logged, and the album is still
            // passed on.
            if (album.year == 0)
                Log.v(TAG, "Missing data album: " + album.albumName);
        }
        // The callback receives the same list instance that getAlbums() returns.
        callback.onResult(albums);
    }

    public interface TocCallback
    {
        public void onResult(ArrayList<AlbumDetails> albums);
    }

}
