/*
 * Wraps a native music-ID file event handler using the same pointer-and-ownership pattern,
 * extending the status-event proxy. Each event method forwards to native code with both its own
 * pointer and this Java object. Enums travel as their swigValue integers, and wrapped arguments go
 * as both a raw pointer and the object itself. A canceller is resolved to a native pointer only
 * when it is an IGnCancellableProxy; otherwise 0 and null are sent.
 */
package com.ixdavan.gnsdk;

class IGnMusicIdFileEventsProxyL extends IGnStatusEventsProxyL {
  private transient long swigCPtr;

  protected IGnMusicIdFileEventsProxyL(long cPtr, boolean cMemoryOwn) {
    // The base class gets the pointer after the native upcast to the base type, while this class
    // keeps the original; both share the base's swigCMemOwn flag.
    super(gnsdk_javaJNI.IGnMusicIdFileEventsProxyL_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGnMusicIdFileEventsProxyL obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The owned object is freed through this subclass's deleter, and the shared flag is cleared
   * first, so the following super.delete() only zeroes the base pointer instead of freeing a
   * second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnsdk_javaJNI.delete_IGnMusicIdFileEventsProxyL(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * The flag is cleared before delete, so only the Java-side pointers are dropped and the native
   * object is left alone.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  protected void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnsdk_javaJNI.IGnMusicIdFileEventsProxyL_change_ownership(this, swigCPtr, false);
  }

  protected void swigTakeOwnership() {
    swigCMemOwn = true;
    gnsdk_javaJNI.IGnMusicIdFileEventsProxyL_change_ownership(this, swigCPtr, true);
  }

  /**
   * Any canceller that is not an IGnCancellableProxy, including null, gives 0, so native code
   * receives no canceller pointer for it.
   */
  private long getCancellerCPtrFromCancellable(IGnCancellable cancellable) {
    return (cancellable instanceof IGnCancellableProxy) ? IGnCancellableProxy.getCPtr((IGnCancellableProxy)cancellable) : 0;
  }

  public void musicIdFileStatusEvent(GnMusicIdFileInfo fileInfo, GnMusicIdFileCallbackStatus status, long current_position, long expected_total, IGnCancellable canceller) {
    // The canceller is passed both as a raw pointer and as a typed reference; both are 0 or null
    // unless it is an IGnCancellableProxy.
    IGnCancellableProxy canceller_proxyAsDirector = (canceller instanceof IGnCancellableProxy) ? (IGnCancellableProxy)canceller : null;
    gnsdk_javaJNI.IGnMusicIdFileEventsProxyL_musicIdFileStatusEvent(swigCPtr, this, GnMusicIdFileInfo.getCPtr(fileInfo), fileInfo, status.swigValue(), current_position, expected_total, getCancellerCPtrFromCancellable(canceller), canceller_proxyAsDirector);
  }

  public void gatherFingerprint(GnMusicIdFileInfo fileInfo, long current_position, long expected_total, IGnCancellable canceller) {
    IGnCancellableProxy canceller_proxyAsDirector = (canceller instanceof IGnCancellableProxy) ? (IGnCancellableProxy)canceller : null;
    gnsdk_javaJNI.IGnMusicIdFileEventsProxyL_gatherFingerprint(swigCPtr, this, GnMusicIdFileInfo.getCPtr(fileInfo), fileInfo, current_position, expected_total, getCancellerCPtrFromCancellable(canceller), canceller_proxyAsDirector);
  }

  public void gatherMetadata(GnMusicIdFileInfo fileInfo, long current_position, long expected_total, IGnCancellable canceller) {
    IGnCancellableProxy canceller_proxyAsDirector = (canceller instanceof IGnCancellableProxy) ? (IGnCancellableProxy)canceller : null;
    gnsdk_javaJNI.IGnMusicIdFileEventsProxyL_gatherMetadata(swigCPtr, this, GnMusicIdFileInfo.getCPtr(fileInfo), fileInfo, current_position, expected_total, getCancellerCPtrFromCancellable(canceller), canceller_proxyAsDirector);
  }

  public void musicIdFileAlbumResult(GnResponseAlbums queryResult, long current_index, long expected_total, IGnCancellable canceller) {
    IGnCancellableProxy canceller_proxyAsDirector = (canceller instanceof IGnCancellableProxy) ? (IGnCancellableProxy)canceller : null;
    gnsdk_javaJNI.IGnMusicIdFileEventsProxyL_musicIdFileAlbumResult(swigCPtr, this, GnResponseAlbums.getCPtr(queryResult), queryResult, current_index, expected_total, getCancellerCPtrFromCancellable(canceller), canceller_proxyAsDirector);
  }

  public void musicIdFileMatchResult(GnResponseDataMatches gnResponseDataMatches, long current_index, long expected_total, IGnCancellable canceller) {
    IGnCancellableProxy canceller_proxyAsDirector = (canceller instanceof IGnCancellableProxy) ? (IGnCancellableProxy)canceller : null;
    gnsdk_javaJNI.IGnMusicIdFileEventsProxyL_musicIdFileMatchResult(swigCPtr, this, GnResponseDataMatches.getCPtr(gnResponseDataMatches), gnResponseDataMatches, current_index, expected_total, getCancellerCPtrFromCancellable(canceller), canceller_proxyAsDirector);
  }

  public void musicIdFileResultNotFound(GnMusicIdFileInfo fileInfo, long current_index, long expected_total, IGnCancellable canceller) {
    IGnCancellableProxy canceller_proxyAsDirector = (canceller instanceof IGnCancellableProxy) ? (IGnCancellableProxy)canceller : null;
    gnsdk_javaJNI.IGnMusicIdFileEventsProxyL_musicIdFileResultNotFound(swigCPtr, this, GnMusicIdFileInfo.getCPtr(fileInfo), fileInfo, current_index, expected_total, getCancellerCPtrFromCancellable(canceller), canceller_proxyAsDirector);
  }

  /**
   * Unlike the other events, no progress counters or canceller are forwarded, only the completion
   * error.
   */
  public void musicIdFileComplete(GnError completeError) {
    gnsdk_javaJNI.IGnMusicIdFileEventsProxyL_musicIdFileComplete(swigCPtr, this, GnError.getCPtr(completeError), completeError);
  }

  /**
   * director_connect runs only after this(...) has stored the new pointer and ownership flag,
   * which it takes as arguments.
   */
  public IGnMusicIdFileEventsProxyL() {
    this(gnsdk_javaJNI.new_IGnMusicIdFileEventsProxyL(), true);
    gnsdk_javaJNI.IGnMusicIdFileEventsProxyL_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
