/*
 * Wraps a native source of audio works built from a data object and a user-agent string. The
 * iterable and iterator constructors take a provider to reach works by index. getData returns a
 * new audio work that owns its native memory on each call, and count reports how many works there
 * are.
 */
package com.ixdavan.gnsdk;

public class GnAudioWorkProvider {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected GnAudioWorkProvider(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GnAudioWorkProvider obj) {
    // Null gives handle 0, and the iterable and iterator constructors forward that value when no
    // provider is passed.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnsdk_javaJNI.delete_GnAudioWorkProvider(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GnAudioWorkProvider(GnDataObject dataObject, String userAgent) {
    this(gnsdk_javaJNI.new_GnAudioWorkProvider(GnDataObject.getCPtr(dataObject), dataObject, userAgent), true);
  }

  public GnAudioWork getData(long index) {
    return new GnAudioWork(gnsdk_javaJNI.GnAudioWorkProvider_getData(swigCPtr, this, index), true);
  }

  public long count() {
    return gnsdk_javaJNI.GnAudioWorkProvider_count(swigCPtr, this);
  }

}
