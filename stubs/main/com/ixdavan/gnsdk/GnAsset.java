package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnAsset, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnAsset {
  private transient long swigCPtr;

  protected GnAsset(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public String url() {
    return gnsdk_javaJNI.GnAsset_url(swigCPtr, this);
  }
}
