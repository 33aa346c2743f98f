package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnName, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnName {
  private transient long swigCPtr;

  protected GnName(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public String display() {
    return gnsdk_javaJNI.GnName_display(swigCPtr, this);
  }
}
