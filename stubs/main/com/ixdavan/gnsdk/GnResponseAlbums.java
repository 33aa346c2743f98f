package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnResponseAlbums, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnResponseAlbums {
  private transient long swigCPtr;

  protected GnResponseAlbums(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  static long getCPtr(GnResponseAlbums obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public GnAlbumIterable albums() {
    return new GnAlbumIterable(gnsdk_javaJNI.GnResponseAlbums_albums(swigCPtr, this), true);
  }
}
