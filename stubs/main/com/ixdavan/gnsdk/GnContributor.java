package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnContributor, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnContributor {
  private transient long swigCPtr;

  protected GnContributor(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public GnContent image() {
    return new GnContent(gnsdk_javaJNI.GnContributor_image(swigCPtr, this), true);
  }
}
