package com.ixdavan.gnsdk;

import java.nio.ByteBuffer;

/*
 * Stand-ins for the types of the licensed vendor SDK that the binding's files name and that no
 * registry serves: plain classes with only the members the binding calls. The SDK's native
 * library cannot load here; the licence itself is refused by the GnManager stand-in.
 */

/** A native handle: the pointer and whether this object owns it. */
class GnHandle {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  GnHandle(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
    swigCMemOwn = cMemoryOwn;
  }

  static long getCPtr(GnHandle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Only zeroes the pointer and frees nothing; SWIG's generated delete() first releases the native
   * object when swigCMemOwn is set and then clears that flag, whereas here swigCMemOwn keeps its
   * value.
   */
  public synchronized void delete() {
    swigCPtr = 0;
  }
}

/** A native enum value, kept as its number. */
class GnEnumValue {
  private final int swigValue;

  GnEnumValue(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }
}

final class GnLogMessageType extends GnEnumValue {
  private GnLogMessageType(int swigValue) { super(swigValue); }
  /**
   * Makes a new object for any number, as each swigToEnum in this file does, so two results for
   * one value are not == and no value is refused; SWIG's generated swigToEnum returns the shared
   * constant and throws IllegalArgumentException for an unknown value.
   */
  static GnLogMessageType swigToEnum(int swigValue) { return new GnLogMessageType(swigValue); }
}

final class GnLookupLocalStreamIngestStatus extends GnEnumValue {
  private GnLookupLocalStreamIngestStatus(int swigValue) { super(swigValue); }
  static GnLookupLocalStreamIngestStatus swigToEnum(int swigValue) { return new GnLookupLocalStreamIngestStatus(swigValue); }
}

final class GnMusicIdFileCallbackStatus extends GnEnumValue {
  private GnMusicIdFileCallbackStatus(int swigValue) { super(swigValue); }
  static GnMusicIdFileCallbackStatus swigToEnum(int swigValue) { return new GnMusicIdFileCallbackStatus(swigValue); }
}

final class GnMusicIdStreamIdentifyingStatus extends GnEnumValue {
  private GnMusicIdStreamIdentifyingStatus(int swigValue) { super(swigValue); }
  static GnMusicIdStreamIdentifyingStatus swigToEnum(int swigValue) { return new GnMusicIdStreamIdentifyingStatus(swigValue); }
}

final class GnMusicIdStreamProcessingStatus extends GnEnumValue {
  private GnMusicIdStreamProcessingStatus(int swigValue) { super(swigValue); }
  static GnMusicIdStreamProcessingStatus swigToEnum(int swigValue) { return new GnMusicIdStreamProcessingStatus(swigValue); }
}

final class GnPlaylistEventsIdentiferStatus extends GnEnumValue {
  private GnPlaylistEventsIdentiferStatus(int swigValue) { super(swigValue); }
  static GnPlaylistEventsIdentiferStatus swigToEnum(int swigValue) { return new GnPlaylistEventsIdentiferStatus(swigValue); }
}

final class GnStatus extends GnEnumValue {
  private GnStatus(int swigValue) { super(swigValue); }
  static GnStatus swigToEnum(int swigValue) { return new GnStatus(swigValue); }
}

class GnObject extends GnHandle {
  protected GnObject(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
}

interface IGnCancellable {
}

class IGnCancellableProxy extends GnHandle implements IGnCancellable {
  IGnCancellableProxy(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
}

class IGnStatusEventsProxyL extends GnHandle {
  protected IGnStatusEventsProxyL(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
  protected void swigDirectorDisconnect() { swigCMemOwn = false; delete(); }
  /**
   * Flips only the Java flag; SWIG's generated director code also hands ownership to or from the
   * native side through a JNI call, here and in swigTakeOwnership.
   */
  protected void swigReleaseOwnership() { swigCMemOwn = false; }
  protected void swigTakeOwnership() { swigCMemOwn = true; }
  public void statusEvent(GnStatus status, long percentComplete, long bytesTotalSent, long bytesTotalReceived, IGnCancellable canceller) { }
}

class IGnSystemEventsProxyL {
  public void localeUpdateNeeded(GnLocale locale) { }
  public void listUpdateNeeded(GnList list) { }
  public void systemMemoryWarning(long currentMemorySize, long warningMemorySize) { }
}

class IGnUserStoreProxyL {
  public GnString LoadSerializedUser(String clientId) { return null; }
  public boolean StoreSerializedUser(String clientId, String userData) { return false; }
}

class IGnAudioSourceProxyL {
  public long sourceInit() { return 1; }
  public void sourceClose() { }
  public long samplesPerSecond() { return 0; }
  public long sampleSizeInBits() { return 0; }
  public long numberOfChannels() { return 0; }
  public long getData(ByteBuffer dataBuffer, long dataSize) { return 0; }
}

class IGnMusicIdFileInfoEventsProxyL {
  public void gatherFingerprint(GnMusicIdFileInfo fileInfo, long currentFile, long totalFiles, IGnCancellable canceller) { }
  public void gatherMetadata(GnMusicIdFileInfo fileInfo, long currentFile, long totalFiles, IGnCancellable canceller) { }
}

class IGnLookupLocalStreamIngestEventsProxyL {
  public void statusEvent(GnLookupLocalStreamIngestStatus status, String bundleId, IGnCancellable canceller) { }
}

class IGnPlaylistCollectionSyncEventsProxyL {
  public void onUpdate(GnPlaylistCollection collection, GnPlaylistIdentifier identifier, GnPlaylistEventsIdentiferStatus status, IGnCancellable canceller) { }
}

class GnAlbumProvider {
}

class GnAssetIterable {
}

class GnAssetIterator {
}

class GnAssetProvider {
}

class GnAudioWork extends GnHandle {
  GnAudioWork(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
}

class GnContentIterable {
}

class GnContentIterator {
}

class GnContentProvider {
}

class GnCredit {
}

class GnCreditIterable {
}

class GnCreditIterator {
}

class GnCreditProvider {
}

class GnDataMatch {
}

class GnDataMatchIterable {
}

class GnDataMatchIterator {
}

class GnDataMatchProvider {
}

class GnDataObject extends GnHandle {
  GnDataObject(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
}

class GnError extends GnHandle {
  GnError(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
}

class GnExternalId {
}

class GnExternalIdIterable {
}

class GnExternalIdIterator {
}

class GnExternalIdProvider {
}

class GnList extends GnHandle {
  GnList(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
}

class GnListElement {
}

class GnListElementChildIterable {
}

class GnListElementChildIterator {
}

class GnListElementIterable {
}

class GnListElementIterator {
}

class GnLocale extends GnHandle {
  GnLocale(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
}

class GnLocaleInfo {
}

class GnLocaleInfoIterable {
}

class GnLocaleInfoIterator {
}

class GnLog {
}

class GnLogColumns {
}

class GnLogFilters {
}

class GnLogOptions {
}

class GnLookupLocalStream {
}

class GnLookupLocalStreamIngest {
}

class GnMoodgrid {
}

class GnMoodgridDataPoint {
}

class GnMoodgridIdentifier {
}

class GnMoodgridPresentation {
}

class GnMoodgridPresentationDataIterable {
}

class GnMoodgridPresentationDataIterator {
}

class GnMoodgridProviderIterable {
}

class GnMoodgridProviderIterator {
}

class GnMoodgridResult {
}

class GnMoodgridResultIterable {
}

class GnMoodgridResultIterator {
}

class GnMusicIdFile {
}

class GnMusicIdFileInfo extends GnHandle {
  GnMusicIdFileInfo(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
}

class GnMusicIdFileInfoIterable {
}

class GnMusicIdFileInfoIterator {
}

class GnMusicIdFileInfoManager {
}

class GnMusicIdFileOptions {
}

class GnMusicIdOptions {
}

class GnMusicIdStream {
}

class GnMusicIdStreamOptions {
}

class GnNameIterable {
}

class GnNameIterator {
}

class GnNameProvider {
}

class GnPlaylist {
}

class GnPlaylistAttributeIterable {
}

class GnPlaylistAttributeIterator {
}

class GnPlaylistAttributes {
}

class GnPlaylistCollection extends GnHandle {
  GnPlaylistCollection(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
}

class GnPlaylistCollectionIdentIterable {
}

class GnPlaylistCollectionIdentIterator {
}

class GnPlaylistIdentifier extends GnHandle {
  GnPlaylistIdentifier(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
}

class GnPlaylistJoinIterable {
}

class GnPlaylistJoinIterator {
}

class GnPlaylistMoreLikeThisOptions {
}

class GnPlaylistResult {
}

class GnPlaylistResultIdentIterable {
}

class GnPlaylistResultIdentIterator {
}

class GnPlaylistStorage {
}

class GnPlaylistStorageIterable {
}

class GnPlaylistStorageIterator {
}

class GnRenderOptions {
}

class GnResponseDataMatches extends GnHandle {
  GnResponseDataMatches(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
}

class GnResponseTracks {
}

class GnRole {
}

class GnStorageSqlite {
}

class GnStoreOps {
}

class GnString extends GnHandle {
  GnString(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
}

class GnStringValueIterable {
}

class GnStringValueIterator {
}

class GnTrackProvider {
}

class GnUserOptions {
}

class attribute_provider {
}

class collection_ident_provider {
}

class collection_join_provider {
}

class gn_gdo_string_provider {
}

class list_element_child_provider {
}

class list_element_provider {
}

class locale_info_provider {
}

class moodgrid_provider {
}

class moodgrid_result_provider {
}

class musicid_file_info_provider {
}

class presentation_data_provider {
}

class result_provider {
}
