/*
 * Wraps a native moodgrid provider by its pointer and forwards that pointer to JNI calls for name,
 * type and network need. delete frees the native object only when this wrapper owns it, then
 * zeroes the pointer so later calls skip the native delete.
 */
package com.ixdavan.gnsdk;

public class GnMoodgridProvider extends GnObject {
  private transient long swigCPtr;

  protected GnMoodgridProvider(long cPtr, boolean cMemoryOwn) {
    super(gnsdk_javaJNI.GnMoodgridProvider_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GnMoodgridProvider obj) {
    // A null wrapper yields pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnsdk_javaJNI.delete_GnMoodgridProvider(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String name() throws GnException {
    return gnsdk_javaJNI.GnMoodgridProvider_name(swigCPtr, this);
  }

  public String type() throws GnException {
    return gnsdk_javaJNI.GnMoodgridProvider_type(swigCPtr, this);
  }

  public boolean requiresNetwork() throws GnException {
    return gnsdk_javaJNI.GnMoodgridProvider_requiresNetwork(swigCPtr, this);
  }

}
