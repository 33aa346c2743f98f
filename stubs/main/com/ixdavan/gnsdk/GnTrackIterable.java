package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnTrackIterable, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnTrackIterable {
  private transient long swigCPtr;

  protected GnTrackIterable(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public GnTrackIterator getIterator() {
    return new GnTrackIterator(gnsdk_javaJNI.GnTrackIterable_getIterator(swigCPtr, this), true);
  }
}
