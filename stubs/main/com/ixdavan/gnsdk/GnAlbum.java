package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnAlbum, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnAlbum {
  private transient long swigCPtr;

  protected GnAlbum(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public String gnId() {
    return gnsdk_javaJNI.GnAlbum_gnId(swigCPtr, this);
  }

  public GnTitle title() {
    return new GnTitle(gnsdk_javaJNI.GnAlbum_title(swigCPtr, this), true);
  }

  public GnArtist artist() {
    return new GnArtist(gnsdk_javaJNI.GnAlbum_artist(swigCPtr, this), true);
  }

  public String year() {
    return gnsdk_javaJNI.GnAlbum_year(swigCPtr, this);
  }

  public String genre(int level) {
    return gnsdk_javaJNI.GnAlbum_genre(swigCPtr, this, level);
  }

  public GnTrackIterable tracks() {
    return new GnTrackIterable(gnsdk_javaJNI.GnAlbum_tracks(swigCPtr, this), true);
  }

  public GnContent coverArt() {
    return new GnContent(gnsdk_javaJNI.GnAlbum_coverArt(swigCPtr, this), true);
  }
}
