package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnTrackIterator, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnTrackIterator {
  private transient long swigCPtr;

  protected GnTrackIterator(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public boolean hasNext() {
    return gnsdk_javaJNI.GnTrackIterator_hasNext(swigCPtr, this);
  }

  public GnTrack next() throws GnException {
    return new GnTrack(gnsdk_javaJNI.GnTrackIterator_next(swigCPtr, this), true);
  }
}
