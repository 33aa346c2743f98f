/*
 * Wraps a handle to a storage provider, offering getData by list id and count through
 * gnsdk_javaJNI. delete() frees the object at most once, and only if this wrapper owns it, then
 * zeroes the handle.
 */
package com.ixdavan.gnsdk;

public class collection_storage_provider {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected collection_storage_provider(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(collection_storage_provider obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing the handle makes later delete() calls, such as the one from finalize, do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnsdk_javaJNI.delete_collection_storage_provider(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public collection_storage_provider() {
    this(gnsdk_javaJNI.new_collection_storage_provider(), true);
  }

  public String getData(long listId) {
    return gnsdk_javaJNI.collection_storage_provider_getData(swigCPtr, this, listId);
  }

  public long count() {
    return gnsdk_javaJNI.collection_storage_provider_count(swigCPtr, this);
  }

}
