package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnUser, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnUser {
  private transient long swigCPtr;

  protected GnUser(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public GnUser(String clientId, String clientTag) throws GnException {
    this(gnsdk_javaJNI.new_GnUser__SWIG_0(clientId, clientTag), true);
  }

  static long getCPtr(GnUser obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
