/*
 * Wraps a native iterable of audio works behind a numeric handle; the iterable is built from a
 * provider and a size. Each iterator it returns is a new object that owns its own native memory,
 * whether it marks the start, the end or an index. Such an iterator must be deleted on its own.
 * count is answered by the native side. delete frees the native object at most once and zeroes the
 * handle, and finalize calls delete as a fallback.
 */
package com.ixdavan.gnsdk;

public class GnAudioWorkIterable {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected GnAudioWorkIterable(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GnAudioWorkIterable obj) {
    // A null wrapper maps to handle 0, so a missing object is passed to native code as a zero
    // handle.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // The flag and the handle are cleared before returning, so a repeat call, including the later
    // one from finalize, does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnsdk_javaJNI.delete_GnAudioWorkIterable(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GnAudioWorkIterable(GnAudioWorkProvider provider, long size) {
    this(gnsdk_javaJNI.new_GnAudioWorkIterable(GnAudioWorkProvider.getCPtr(provider), provider, size), true);
  }

  public GnAudioWorkIterator getIterator() {
    return new GnAudioWorkIterator(gnsdk_javaJNI.GnAudioWorkIterable_getIterator(swigCPtr, this), true);
  }

  public GnAudioWorkIterator end() {
    return new GnAudioWorkIterator(gnsdk_javaJNI.GnAudioWorkIterable_end(swigCPtr, this), true);
  }

  public long count() {
    return gnsdk_javaJNI.GnAudioWorkIterable_count(swigCPtr, this);
  }

  public GnAudioWorkIterator at(long index) {
    return new GnAudioWorkIterator(gnsdk_javaJNI.GnAudioWorkIterable_at(swigCPtr, this, index), true);
  }

  public GnAudioWorkIterator getByIndex(long index) {
    return new GnAudioWorkIterator(gnsdk_javaJNI.GnAudioWorkIterable_getByIndex(swigCPtr, this, index), true);
  }

}
