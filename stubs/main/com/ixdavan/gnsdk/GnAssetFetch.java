package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnAssetFetch, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnAssetFetch {
  private transient long swigCPtr;

  protected GnAssetFetch(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public GnAssetFetch(GnUser user, String url) throws GnException {
    this(gnsdk_javaJNI.new_GnAssetFetch__SWIG_1(GnUser.getCPtr(user), user, url), true);
  }

  public byte[] data() {
    return gnsdk_javaJNI.GnAssetFetch_data(swigCPtr, this);
  }
}
