package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnArtist, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnArtist {
  private transient long swigCPtr;

  protected GnArtist(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public GnName name() {
    return new GnName(gnsdk_javaJNI.GnArtist_name(swigCPtr, this), true);
  }

  public GnContributor contributor() {
    return new GnContributor(gnsdk_javaJNI.GnArtist_contributor(swigCPtr, this), true);
  }
}
