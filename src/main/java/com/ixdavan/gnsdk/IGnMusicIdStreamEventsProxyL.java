/*
 * Wraps a handle for an object that receives music-ID stream events: processing status,
 * identifying status, album results and a completion error. Each event method passes its arguments
 * to the matching gnsdk_javaJNI call, along with this wrapper and the handle. Statuses go as their
 * swigValue ints, and cancellers, where present, go as handles. The no-argument constructor
 * creates the object and then links this Java instance to it through director_connect. The
 * ownership flag decides whether delete() frees the object, and the two ownership methods move
 * that duty back and forth through change_ownership.
 */
package com.ixdavan.gnsdk;

class IGnMusicIdStreamEventsProxyL extends IGnStatusEventsProxyL {
  /**
   * Handle kept for this level; the superclass holds its own upcast handle. Zero means the wrapper
   * has been released.
   */
  private transient long swigCPtr;

  protected IGnMusicIdStreamEventsProxyL(long cPtr, boolean cMemoryOwn) {
    // The superclass gets the upcast handle, so its calls and delete() use the base view of the
    // same object, while this class keeps the original value.
    super(gnsdk_javaJNI.IGnMusicIdStreamEventsProxyL_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGnMusicIdStreamEventsProxyL obj) {
    // Null maps to 0, so a missing wrapper reaches gnsdk_javaJNI as a zero handle.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Zeroing the handle makes any later delete(), including the one from finalize, do nothing
    // here. Only an owning wrapper frees the object, and it clears the flag before the free call.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnsdk_javaJNI.delete_IGnMusicIdStreamEventsProxyL(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs in every case, so the base wrapper also drops its handle.
    super.delete();
  }

  @Override
  protected void swigDirectorDisconnect() {
    // Because ownership is cleared first, delete() only drops the handle and does not free the
    // object.
    swigCMemOwn = false;
    delete();
  }

  @Override
  protected void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnsdk_javaJNI.IGnMusicIdStreamEventsProxyL_change_ownership(this, swigCPtr, false);
  }

  @Override
  protected void swigTakeOwnership() {
    swigCMemOwn = true;
    gnsdk_javaJNI.IGnMusicIdStreamEventsProxyL_change_ownership(this, swigCPtr, true);
  }

  private long getCancellerCPtrFromCancellable(IGnCancellable cancellable) {
    long cptr = 0;
    // Only IGnCancellableProxy instances carry a handle; any other implementation, and null, yield
    // 0.
    if (cancellable instanceof com.ixdavan.gnsdk.IGnCancellableProxy) {
      IGnCancellableProxy proxy = (IGnCancellableProxy)cancellable;
      cptr = IGnCancellableProxy.getCPtr(proxy);
    }
    return cptr;
  }

  public void musicIdStreamProcessingStatusEvent(final GnMusicIdStreamProcessingStatus status, IGnCancellable canceller) {
    // The canceller is passed both as an object, or null when it is not an IGnCancellableProxy,
    // and as its handle from getCancellerCPtrFromCancellable.
    com.ixdavan.gnsdk.IGnCancellableProxy __cancellable = (canceller instanceof com.ixdavan.gnsdk.IGnCancellableProxy) ? (com.ixdavan.gnsdk.IGnCancellableProxy)canceller : null;
    gnsdk_javaJNI.IGnMusicIdStreamEventsProxyL_musicIdStreamProcessingStatusEvent(swigCPtr, this, status.swigValue(), getCancellerCPtrFromCancellable(canceller), __cancellable);
  }

  public void musicIdStreamIdentifyingStatusEvent(final GnMusicIdStreamIdentifyingStatus status, IGnCancellable canceller) {
    com.ixdavan.gnsdk.IGnCancellableProxy __cancellable = (canceller instanceof com.ixdavan.gnsdk.IGnCancellableProxy) ? (com.ixdavan.gnsdk.IGnCancellableProxy)canceller : null;
    gnsdk_javaJNI.IGnMusicIdStreamEventsProxyL_musicIdStreamIdentifyingStatusEvent(swigCPtr, this, status.swigValue(), getCancellerCPtrFromCancellable(canceller), __cancellable);
  }

  public void musicIdStreamAlbumResult(final GnResponseAlbums albums, IGnCancellable canceller) {
    com.ixdavan.gnsdk.IGnCancellableProxy __cancellable = (canceller instanceof com.ixdavan.gnsdk.IGnCancellableProxy) ? (com.ixdavan.gnsdk.IGnCancellableProxy)canceller : null;
    gnsdk_javaJNI.IGnMusicIdStreamEventsProxyL_musicIdStreamAlbumResult(swigCPtr, this, GnResponseAlbums.getCPtr(albums), albums, getCancellerCPtrFromCancellable(canceller), __cancellable);
  }

  public void musicIdStreamIdentifyCompletedWithError(final GnError completeError) {
    gnsdk_javaJNI.IGnMusicIdStreamEventsProxyL_musicIdStreamIdentifyCompletedWithError(swigCPtr, this, GnError.getCPtr(completeError), completeError);
  }

  public IGnMusicIdStreamEventsProxyL() {
    this(gnsdk_javaJNI.new_IGnMusicIdStreamEventsProxyL(), true);
    // Runs after construction so the new object is linked to this instance, and it passes the
    // current ownership flag, which is true here.
    gnsdk_javaJNI.IGnMusicIdStreamEventsProxyL_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
