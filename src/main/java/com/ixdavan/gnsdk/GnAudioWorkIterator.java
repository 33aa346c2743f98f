/*
 * Wraps a native iterator over audio works; it is either built from a provider and a size or
 * returned by the iterable. next returns an audio work that owns its native memory. __ref__
 * returns a non-owning view of the current work. hasNext and distance query the native position.
 * delete frees the native iterator only when this object owns it, and only once.
 */
package com.ixdavan.gnsdk;

public class GnAudioWorkIterator {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected GnAudioWorkIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GnAudioWorkIterator obj) {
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
        gnsdk_javaJNI.delete_GnAudioWorkIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GnAudioWork __ref__() throws GnException {
    // The ownership flag is false, so deleting the returned work never frees the native object it
    // points to.
    return new GnAudioWork(gnsdk_javaJNI.GnAudioWorkIterator___ref__(swigCPtr, this), false);
  }

  public GnAudioWork next() throws GnException {
    return new GnAudioWork(gnsdk_javaJNI.GnAudioWorkIterator_next(swigCPtr, this), true);
  }

  public boolean hasNext() {
    return gnsdk_javaJNI.GnAudioWorkIterator_hasNext(swigCPtr, this);
  }

  public long distance(GnAudioWorkIterator other) {
    // A null other is sent as handle 0 through getCPtr.
    return gnsdk_javaJNI.GnAudioWorkIterator_distance(swigCPtr, this, GnAudioWorkIterator.getCPtr(other), other);
  }

  public GnAudioWorkIterator(GnAudioWorkProvider provider, long size) {
    this(gnsdk_javaJNI.new_GnAudioWorkIterator(GnAudioWorkProvider.getCPtr(provider), provider, size), true);
  }

}
