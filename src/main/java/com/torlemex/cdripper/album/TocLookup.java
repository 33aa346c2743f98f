package com.torlemex.cdripper.album;

import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps one disc TOC lookup. It keeps the TOC and disc id of the last call and hands the
 * matching albums to the TocCallback.
 */
public class TocLookup implements IxdavanClient.CdTocCallback
{
    private static final String TAG = "CDTocLookUp";
    private IxdavanClient ixdavan = null;   // get the singleton

    private TocCallback callback;
    private String toc, discId;
    private ArrayList<AlbumDetails> albums;

    public TocLookup(TocCallback callback)
    {
        this.ixdavan = IxdavanClient.getInstance();
        this.callback = callback;
    }

    public ArrayList<AlbumDetails> getAlbums()
    {
        return albums;
    }

    public String getToc()
    {
        return toc;
    }

    public String getDiscId()
    {
        return discId;
    }

    public boolean lookup(String toc, String discId)
    {
        this.toc = toc;
        this.discId = discId;
        // toc and discId are stored before the lookup starts, so the getters already hold
        // them when onAlbumsFound() runs.
        return ixdavan.lookup(this.toc, this);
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
