package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnTrack, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnTrack {
  private transient long swigCPtr;

  protected GnTrack(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public GnTitle title() {
    return new GnTitle(gnsdk_javaJNI.GnTrack_title(swigCPtr, this), true);
  }

  public String trackNumber() {
    return gnsdk_javaJNI.GnTrack_trackNumber(swigCPtr, this);
  }
}
