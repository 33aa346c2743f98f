package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnAlbumIterable, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnAlbumIterable {
  private transient long swigCPtr;

  protected GnAlbumIterable(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public GnAlbumIterator getIterator() {
    return new GnAlbumIterator(gnsdk_javaJNI.GnAlbumIterable_getIterator(swigCPtr, this), true);
  }
}
