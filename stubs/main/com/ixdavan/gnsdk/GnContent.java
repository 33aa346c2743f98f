package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnContent, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnContent {
  private transient long swigCPtr;

  protected GnContent(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public GnAsset asset(int imageSize) {
    return new GnAsset(gnsdk_javaJNI.GnContent_asset(swigCPtr, this, imageSize), true);
  }
}
