package com.ixdavan.gnsdk;

/**
 * Stand-in for the licensed vendor SDK's GnMusicId, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public class GnMusicId {
  private transient long swigCPtr;

  protected GnMusicId(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public GnMusicId(GnUser user) throws GnException {
    this(gnsdk_javaJNI.new_GnMusicId__SWIG_1(GnUser.getCPtr(user), user), true);
  }

  public GnResponseAlbums findAlbums(String cdToc) throws GnException {
    return new GnResponseAlbums(gnsdk_javaJNI.GnMusicId_findAlbums__SWIG_1(swigCPtr, this, cdToc), true);
  }

  public GnResponseAlbums findAlbums(String artist, String albumTitle) throws GnException {
    return new GnResponseAlbums(gnsdk_javaJNI.GnMusicId_findAlbums__SWIG_0(swigCPtr, this, artist, albumTitle, null, null, null), true);
  }
}
