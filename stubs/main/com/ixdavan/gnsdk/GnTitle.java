package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnTitle, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnTitle {
  private transient long swigCPtr;

  protected GnTitle(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public String display() {
    return gnsdk_javaJNI.GnTitle_display(swigCPtr, this);
  }
}
