/*
 * Wraps a native log-event handler held as a raw pointer and connects it as a SWIG director, so
 * native code can reach this Java object's logMessage. The public constructor creates the native
 * object, marks it owned, then connects it. delete frees the native object at most once, and only
 * while owned. The ownership methods move responsibility for that memory between Java and native
 * code.
 */
package com.ixdavan.gnsdk;

class IGnLogEventsProxyL {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGnLogEventsProxyL(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so callers can pass an absent handler to native code as a null pointer.
   */
  protected static long getCPtr(IGnLogEventsProxyL obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so the finalizer and an explicit call cannot both free the object; clearing the
   * flag and zeroing the pointer make any later call a no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnsdk_javaJNI.delete_IGnLogEventsProxyL(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  protected void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnsdk_javaJNI.IGnLogEventsProxyL_change_ownership(this, swigCPtr, false);
  }

  protected void swigTakeOwnership() {
    swigCMemOwn = true;
    gnsdk_javaJNI.IGnLogEventsProxyL_change_ownership(this, swigCPtr, true);
  }

  private long getCancellerCPtrFromCancellable(IGnCancellable cancellable) {
    return (cancellable instanceof IGnCancellableProxy) ? IGnCancellableProxy.getCPtr((IGnCancellableProxy)cancellable) : 0;
  }

  public boolean logMessage(int sdkThreadId, GnLogMessageType logType, long timestamp, String message) {
    return gnsdk_javaJNI.IGnLogEventsProxyL_logMessage(swigCPtr, this, sdkThreadId, logType.swigValue(), timestamp, message);
  }

  public IGnLogEventsProxyL() {
    this(gnsdk_javaJNI.new_IGnLogEventsProxyL(), true);
    gnsdk_javaJNI.IGnLogEventsProxyL_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
