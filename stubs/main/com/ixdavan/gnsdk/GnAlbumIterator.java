package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnAlbumIterator, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnAlbumIterator {
  private transient long swigCPtr;

  protected GnAlbumIterator(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public boolean hasNext() {
    return gnsdk_javaJNI.GnAlbumIterator_hasNext(swigCPtr, this);
  }

  public GnAlbum next() throws GnException {
    return new GnAlbum(gnsdk_javaJNI.GnAlbumIterator_next(swigCPtr, this), true);
  }
}
