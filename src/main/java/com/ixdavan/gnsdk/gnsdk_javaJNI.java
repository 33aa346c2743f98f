/*
 * Declares the Java half of a JNI bridge to a native media-recognition library: apart from the
 * callback helpers at the end, every method is a static native entry point. Objects cross the
 * boundary as long handles, usually paired with their Java wrapper. A GnDataObject handle feeds a
 * provider, a provider feeds an iterable or iterator, and typed records such as albums, tracks and
 * contributors are read from the handles those calls return. The static initializer runs module
 * setup once when the class loads. Native code calls back into Java through the public static
 * methods at the bottom, which turn raw handles and ints into wrapper objects and enums before
 * dispatching.
 */
package com.ixdavan.gnsdk;

import android.content.Context;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * Has no fields and no instances; it is a flat table of static methods found by name. A prefix
 * names the wrapped type, new_ and delete_ create and free native objects, and a __SWIG_n suffix
 * separates the overloads of one native member. The suffix is required when two overloads share
 * parameter types, because Java cannot declare two methods with the same name and the same
 * parameter list.
 */
public class gnsdk_javaJNI {
	/**
	 * In most members the first two parameters are the receiver: jarg1 is the native handle and
	 * jarg1_ is the Java wrapper that holds it. Passing the wrapper as an argument keeps it
	 * reachable for as long as the native call runs. count returns a Java long, so a size such as
	 * 3,000,000,000 reaches Java intact, where an int would have wrapped it to a negative number.
	 */
	public final static native long GnAlbumIterable_count(long jarg1, GnAlbumIterable jarg1_);
	/**
	 * getByIndex and at have identical Java signatures (receiver pair plus a long position,
	 * returning a handle). Any difference in how they treat an out-of-range position lies in
	 * native code, so a caller should not assume that one checks bounds where the other does not.
	 */
	public final static native long GnAlbumIterable_getByIndex(long jarg1, GnAlbumIterable jarg1_, long jarg2);
	/**
	 * getIterator and end each return a fresh iterator handle that the caller's wrapper must
	 * eventually release through delete_GnAlbumIterator. GnAlbumIterator_distance takes two such
	 * handle pairs, so two positions can be compared without stepping through the elements between
	 * them.
	 */
	public final static native long GnAlbumIterable_getIterator(long jarg1, GnAlbumIterable jarg1_);
	public final static native long GnAlbumIterable_end(long jarg1, GnAlbumIterable jarg1_);
	public final static native long GnAlbumIterable_at(long jarg1, GnAlbumIterable jarg1_, long jarg2);
	/**
	 * An iterable is built from a provider handle and a long, the same two inputs that
	 * new_GnAlbumIterator takes. Both therefore draw on a GnAlbumProvider, and the provider is the
	 * only data source either one is given from Java.
	 */
	public final static native long new_GnAlbumIterable(long jarg1, GnAlbumProvider jarg1_, long jarg2);
	/**
	 * Like every delete_ method, this one takes only the raw handle, with no wrapper argument, and
	 * returns void without declaring GnException. A failure while releasing native memory
	 * therefore cannot be reported back to Java.
	 */
	public final static native void delete_GnAlbumIterable(long jarg1);
	/**
	 * hasNext declares no exception, but next declares GnException. A loop condition built on
	 * hasNext can never raise a GnException, while each advance through next can, so the checked
	 * exception must be handled inside the loop body or thrown further.
	 */
	public final static native boolean GnAlbumIterator_hasNext(long jarg1, GnAlbumIterator jarg1_);
	public final static native long GnAlbumIterator_next(long jarg1, GnAlbumIterator jarg1_)throws GnException;
	/**
	 * distance receives both iterators as handle-plus-wrapper pairs, so both Java objects stay
	 * reachable while native code compares them. It returns a long count rather than a boolean.
	 */
	public final static native long GnAlbumIterator_distance(long jarg1, GnAlbumIterator jarg1_, long jarg2, GnAlbumIterator jarg2_);
	public final static native long new_GnAlbumIterator(long jarg1, GnAlbumProvider jarg1_, long jarg2);
	/**
	 * __ref__ returns a handle for the element at the iterator, using the dereference name from
	 * the naming scheme. Like next, it declares GnException, so reading the current element can
	 * fail even after hasNext has returned true.
	 */
	public final static native long GnAlbumIterator___ref__(long jarg1, GnAlbumIterator jarg1_)throws GnException;
	public final static native void delete_GnAlbumIterator(long jarg1);
	/**
	 * A provider exposes only count and getData by a long index, which are the two operations that
	 * an index-based iterable or iterator needs from its source.
	 */
	public final static native long GnAlbumProvider_count(long jarg1, GnAlbumProvider jarg1_);
	public final static native long GnAlbumProvider_getData(long jarg1, GnAlbumProvider jarg1_, long jarg2);
	/**
	 * A provider is created from a GnDataObject pair and a String. The same constructor shape
	 * recurs below for audio works, content, credits, data matches, external ids, names, tracks
	 * and assets, so every typed sequence in this table starts from a GnDataObject.
	 */
	public final static native long new_GnAlbumProvider(long jdataObject, GnDataObject jdataObject_, String jrenderer);
	public final static native void delete_GnAlbumProvider(long jarg1);
	/**
	 * from converts a generic GnDataObject handle into an album handle and declares GnException.
	 * Together with the static gnType, which takes no receiver and so describes the album type
	 * rather than one object, it is the route from an untyped data object to a typed album
	 * wrapper.
	 */
	public final static native long GnAlbum_from(long jdataObject, GnDataObject jdataObject_)throws GnException;
	public final static native String GnAlbum_gnType();
	/**
	 * title and artist return long handles to nested objects that need wrappers and delete_ calls
	 * of their own. label, compilation and year return Java Strings that are complete values with
	 * nothing to release.
	 */
	public final static native long GnAlbum_title(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_artist(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_audioWorks(long jarg1, GnAlbum jarg1_);
	public final static native String GnAlbum_label(long jarg1, GnAlbum jarg1_);
	public final static native String GnAlbum_compilation(long jarg1, GnAlbum jarg1_);
	public final static native String GnAlbum_year(long jarg1, GnAlbum jarg1_);
	/**
	 * genre takes an int selector besides the receiver, so one album can return a different string
	 * for each selector value. The same int-selector form appears on audio works, contributors and
	 * tracks, as genre, era, origin, artistType, mood and tempo.
	 */
	public final static native String GnAlbum_genre(long jarg1, GnAlbum jarg1_, int jarg2);
	/**
	 * contents returns a handle to the whole content sequence, while content(int) returns a single
	 * entry chosen by an int. The parameter is an int here but a long for track(long), so the two
	 * accessors are not interchangeable in type.
	 */
	public final static native long GnAlbum_contents(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_content(long jarg1, GnAlbum jarg1_, int jarg2);
	/**
	 * isFullResult is one of the few album getters that returns a Java boolean; most other flags
	 * in this table come back as booleans too, while counts and handles come back as longs.
	 */
	public final static native boolean GnAlbum_isFullResult(long jarg1, GnAlbum jarg1_);
	public final static native String GnAlbum_tui(long jarg1, GnAlbum jarg1_);
	public final static native String GnAlbum_tuiTag(long jarg1, GnAlbum jarg1_);
	public final static native String GnAlbum_gnId(long jarg1, GnAlbum jarg1_);
	public final static native String GnAlbum_gnUId(long jarg1, GnAlbum jarg1_);
	/**
	 * SWIGUpcast maps a handle of this type to the handle of its base type. In C++ the base part
	 * can sit at an offset inside the derived object, so the returned value can differ numerically
	 * from the input. A derived handle should reach a base-type parameter only through this call
	 * and never by reusing the number directly.
	 */
	public final static native long GnAlbum_SWIGUpcast(long jarg1);
	public final static native long GnAlbum_coverArt(long jarg1, GnAlbum jarg1_);
	public final static native String GnAlbum_language(long jarg1, GnAlbum jarg1_);
	public final static native String GnAlbum_languageCode(long jarg1, GnAlbum jarg1_);
	public final static native String GnAlbum_script(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_titleClassical(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_review(long jarg1, GnAlbum jarg1_);
	public final static native boolean GnAlbum_isClassical(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_credits(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_externalIds(long jarg1, GnAlbum jarg1_);
	/**
	 * Builds an album directly from two strings, one named for XML and one for a serialized
	 * format, and declares GnException for input that cannot be turned into an album.
	 */
	public final static native long new_GnAlbum(String jxml, String jserializedFormat)throws GnException;
	public final static native void delete_GnAlbum(long jarg1);
	public final static native String GnAlbum_globalId(long jarg1, GnAlbum jarg1_);
	/**
	 * trackCount and track(long) provide indexed access to tracks, while tracks returns a handle
	 * to an iterable over the same kind of data. Both counts and indexes are longs.
	 */
	public final static native long GnAlbum_trackCount(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_track(long jarg1, GnAlbum jarg1_, long jarg2);
	public final static native long GnAlbum_tracks(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_tracksMatched(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_matchScore(long jarg1, GnAlbum jarg1_);
	/**
	 * trackMatched has two overloads: __SWIG_0 takes an extra long and __SWIG_1 takes none.
	 * trackMatchNumber follows the same pattern, so the suffix number matches the same parameter
	 * shape in both pairs.
	 */
	public final static native long GnAlbum_trackMatched__SWIG_0(long jarg1, GnAlbum jarg1_, long jarg2);
	public final static native long GnAlbum_trackMatched__SWIG_1(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_trackMatchNumber__SWIG_0(long jarg1, GnAlbum jarg1_, long jarg2);
	public final static native long GnAlbum_trackMatchNumber__SWIG_1(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_titleRegional(long jarg1, GnAlbum jarg1_);
	/**
	 * discInSet and totalInSet both return longs, unlike year and label, which come back as
	 * Strings.
	 */
	public final static native long GnAlbum_discInSet(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_totalInSet(long jarg1, GnAlbum jarg1_);
	public final static native String GnAlbum_tagId(long jarg1, GnAlbum jarg1_);
	public final static native long GnAlbum_titleRegionalLocale(long jarg1, GnAlbum jarg1_);
	/**
	 * An artist is reached by the same from and gnType pair as albums. name and contributor return
	 * handles, so an artist's name is a separate wrapped object rather than a plain String.
	 */
	public final static native long GnArtist_from(long jdataObject, GnDataObject jdataObject_)throws GnException;
	public final static native String GnArtist_gnType();
	public final static native long GnArtist_name(long jarg1, GnArtist jarg1_);
	public final static native long GnArtist_contributor(long jarg1, GnArtist jarg1_);
	public final static native long GnArtist_SWIGUpcast(long jarg1);
	public final static native void delete_GnArtist(long jarg1);
	/**
	 * An asset fetch reports its size as a long and its payload through data.
	 */
	public final static native long GnAssetFetch_size(long jarg1, GnAssetFetch jarg1_);
	/**
	 * data is the only method in this table that returns a Java byte array. Its bytes arrive as an
	 * ordinary Java array with no handle and no matching delete_ call.
	 */
	public final static native byte[] GnAssetFetch_data(long jarg1, GnAssetFetch jarg1_);
	public final static native long GnAssetFetch_eventHandler(long jarg1, GnAssetFetch jarg1_);
	/**
	 * __SWIG_0 also takes a long and an IGnStatusEventsProxyL, so native code can report progress
	 * on that object. Those reports re-enter Java through
	 * SwigDirector_IGnStatusEventsProxyL_statusEvent at the bottom of this class. __SWIG_1 takes
	 * only the user pair and the URL.
	 */
	public final static native long new_GnAssetFetch__SWIG_0(long juser, GnUser juser_, String jurl, long jsize, IGnStatusEventsProxyL jeventHandler)throws GnException;
	public final static native long new_GnAssetFetch__SWIG_1(long juser, GnUser juser_, String jurl)throws GnException;
	public final static native void delete_GnAssetFetch(long jarg1);
	/**
	 * The asset sequence follows the same iterable, iterator and provider trio as albums, built
	 * from a GnAssetProvider that is itself created from a GnDataObject and a String.
	 */
	public final static native long GnAssetIterable_count(long jarg1, GnAssetIterable jarg1_);
	public final static native long GnAssetIterable_getByIndex(long jarg1, GnAssetIterable jarg1_, long jarg2);
	public final static native long GnAssetIterable_getIterator(long jarg1, GnAssetIterable jarg1_);
	public final static native long GnAssetIterable_end(long jarg1, GnAssetIterable jarg1_);
	public final static native long GnAssetIterable_at(long jarg1, GnAssetIterable jarg1_, long jarg2);
	public final static native long new_GnAssetIterable(long jarg1, GnAssetProvider jarg1_, long jarg2);
	public final static native void delete_GnAssetIterable(long jarg1);
	public final static native boolean GnAssetIterator_hasNext(long jarg1, GnAssetIterator jarg1_);
	public final static native long GnAssetIterator_next(long jarg1, GnAssetIterator jarg1_)throws GnException;
	public final static native long GnAssetIterator_distance(long jarg1, GnAssetIterator jarg1_, long jarg2, GnAssetIterator jarg2_);
	public final static native long new_GnAssetIterator(long jarg1, GnAssetProvider jarg1_, long jarg2);
	public final static native long GnAssetIterator___ref__(long jarg1, GnAssetIterator jarg1_)throws GnException;
	public final static native void delete_GnAssetIterator(long jarg1);
	public final static native long GnAssetProvider_count(long jarg1, GnAssetProvider jarg1_);
	public final static native long GnAssetProvider_getData(long jarg1, GnAssetProvider jarg1_, long jarg2);
	public final static native long new_GnAssetProvider(long jdataObject, GnDataObject jdataObject_, String jrenderer);
	public final static native void delete_GnAssetProvider(long jarg1);
	/**
	 * url and dimension are Strings, while bytes and size return Java ints rather than the longs
	 * used by most counts in this table. Values above 2,147,483,647 cannot be represented by these
	 * two getters.
	 */
	public final static native String GnAsset_url(long jarg1, GnAsset jarg1_);
	public final static native int GnAsset_bytes(long jarg1, GnAsset jarg1_);
	public final static native String GnAsset_dimension(long jarg1, GnAsset jarg1_);
	public final static native int GnAsset_size(long jarg1, GnAsset jarg1_);
	public final static native long GnAsset_SWIGUpcast(long jarg1);
	public final static native void delete_GnAsset(long jarg1);
	/**
	 * Audio works use the same iterable, iterator and provider layout as albums; only the type
	 * names differ.
	 */
	public final static native long GnAudioWorkIterable_count(long jarg1, GnAudioWorkIterable jarg1_);
	public final static native long GnAudioWorkIterable_getByIndex(long jarg1, GnAudioWorkIterable jarg1_, long jarg2);
	public final static native long GnAudioWorkIterable_getIterator(long jarg1, GnAudioWorkIterable jarg1_);
	public final static native long GnAudioWorkIterable_end(long jarg1, GnAudioWorkIterable jarg1_);
	public final static native long GnAudioWorkIterable_at(long jarg1, GnAudioWorkIterable jarg1_, long jarg2);
	public final static native long new_GnAudioWorkIterable(long jarg1, GnAudioWorkProvider jarg1_, long jarg2);
	public final static native void delete_GnAudioWorkIterable(long jarg1);
	public final static native boolean GnAudioWorkIterator_hasNext(long jarg1, GnAudioWorkIterator jarg1_);
	public final static native long GnAudioWorkIterator_next(long jarg1, GnAudioWorkIterator jarg1_)throws GnException;
	public final static native long GnAudioWorkIterator_distance(long jarg1, GnAudioWorkIterator jarg1_, long jarg2, GnAudioWorkIterator jarg2_);
	public final static native long new_GnAudioWorkIterator(long jarg1, GnAudioWorkProvider jarg1_, long jarg2);
	public final static native long GnAudioWorkIterator___ref__(long jarg1, GnAudioWorkIterator jarg1_)throws GnException;
	public final static native void delete_GnAudioWorkIterator(long jarg1);
	public final static native long GnAudioWorkProvider_count(long jarg1, GnAudioWorkProvider jarg1_);
	public final static native long GnAudioWorkProvider_getData(long jarg1, GnAudioWorkProvider jarg1_, long jarg2);
	public final static native long new_GnAudioWorkProvider(long jdataObject, GnDataObject jdataObject_, String jrenderer);
	public final static native void delete_GnAudioWorkProvider(long jarg1);
	public final static native long GnAudioWork_from(long jdataObject, GnDataObject jdataObject_)throws GnException;
	public final static native String GnAudioWork_gnType();
	/**
	 * Apart from title and credit, which return handles, audio-work fields come back as Strings.
	 * genre, era and origin each take an int selector, as the album genre does.
	 */
	public final static native long GnAudioWork_title(long jarg1, GnAudioWork jarg1_);
	public final static native String GnAudioWork_genre(long jarg1, GnAudioWork jarg1_, int jarg2);
	public final static native String GnAudioWork_era(long jarg1, GnAudioWork jarg1_, int jarg2);
	public final static native String GnAudioWork_origin(long jarg1, GnAudioWork jarg1_, int jarg2);
	public final static native String GnAudioWork_productId(long jarg1, GnAudioWork jarg1_);
	public final static native String GnAudioWork_tui(long jarg1, GnAudioWork jarg1_);
	public final static native String GnAudioWork_tuiTag(long jarg1, GnAudioWork jarg1_);
	public final static native String GnAudioWork_gnId(long jarg1, GnAudioWork jarg1_);
	public final static native String GnAudioWork_gnUId(long jarg1, GnAudioWork jarg1_);
	/**
	 * As with every SWIGUpcast, convert the handle through this call before handing an audio work
	 * to a parameter that expects its base type.
	 */
	public final static native long GnAudioWork_SWIGUpcast(long jarg1);
	public final static native String GnAudioWork_tagId(long jarg1, GnAudioWork jarg1_);
	public final static native long GnAudioWork_credit(long jarg1, GnAudioWork jarg1_);
	/**
	 * compositionForm is a String field specific to audio works. credit returns a single handle,
	 * not a sequence, unlike GnAlbum_credits and GnTrack_credits, which are named in the plural.
	 */
	public final static native String GnAudioWork_compositionForm(long jarg1, GnAudioWork jarg1_);
	public final static native void delete_GnAudioWork(long jarg1);
	/**
	 * Content items are iterated in the same way as albums and assets, through an iterable and an
	 * iterator over a GnContentProvider.
	 */
	public final static native long GnContentIterable_count(long jarg1, GnContentIterable jarg1_);
	public final static native long GnContentIterable_getByIndex(long jarg1, GnContentIterable jarg1_, long jarg2);
	public final static native long GnContentIterable_getIterator(long jarg1, GnContentIterable jarg1_);
	public final static native long GnContentIterable_end(long jarg1, GnContentIterable jarg1_);
	public final static native long GnContentIterable_at(long jarg1, GnContentIterable jarg1_, long jarg2);
	public final static native long new_GnContentIterable(long jarg1, GnContentProvider jarg1_, long jarg2);
	public final static native void delete_GnContentIterable(long jarg1);
	public final static native boolean GnContentIterator_hasNext(long jarg1, GnContentIterator jarg1_);
	public final static native long GnContentIterator_next(long jarg1, GnContentIterator jarg1_)throws GnException;
	public final static native long GnContentIterator_distance(long jarg1, GnContentIterator jarg1_, long jarg2, GnContentIterator jarg2_);
	public final static native long new_GnContentIterator(long jarg1, GnContentProvider jarg1_, long jarg2);
	public final static native long GnContentIterator___ref__(long jarg1, GnContentIterator jarg1_)throws GnException;
	public final static native void delete_GnContentIterator(long jarg1);
	public final static native long GnContentProvider_count(long jarg1, GnContentProvider jarg1_);
	public final static native long GnContentProvider_getData(long jarg1, GnContentProvider jarg1_, long jarg2);
	public final static native long new_GnContentProvider(long jdataObject, GnDataObject jdataObject_, String jrenderer);
	public final static native void delete_GnContentProvider(long jarg1);
	/**
	 * GnContent_Id starts with a capital I, unlike most getters here, so any code that looks up
	 * these natives by name must use that exact spelling. contentType returns an int code rather
	 * than a String.
	 */
	public final static native String GnContent_Id(long jarg1, GnContent jarg1_);
	public final static native int GnContent_contentType(long jarg1, GnContent jarg1_);
	public final static native String GnContent_mimeType(long jarg1, GnContent jarg1_);
	/**
	 * assets returns a handle to the sequence of assets for this content, and asset(int) returns
	 * one entry. These handles lead on to the GnAsset getters and to GnAssetFetch, which downloads
	 * by URL.
	 */
	public final static native long GnContent_assets(long jarg1, GnContent jarg1_);
	public final static native long GnContent_asset(long jarg1, GnContent jarg1_, int jarg2);
	public final static native long GnContent_SWIGUpcast(long jarg1);
	public final static native void delete_GnContent(long jarg1);
	/**
	 * A contributor is reached through from and gnType, like albums and artists, and has the
	 * largest set of getters of any record here.
	 */
	public final static native long GnContributor_from(long jdataObject, GnDataObject jdataObject_)throws GnException;
	public final static native String GnContributor_gnType();
	public final static native long GnContributor_name(long jarg1, GnContributor jarg1_);
	public final static native String GnContributor_productId(long jarg1, GnContributor jarg1_);
	public final static native String GnContributor_tui(long jarg1, GnContributor jarg1_);
	public final static native String GnContributor_tuiTag(long jarg1, GnContributor jarg1_);
	public final static native String GnContributor_gnId(long jarg1, GnContributor jarg1_);
	public final static native String GnContributor_gnUId(long jarg1, GnContributor jarg1_);
	/**
	 * isFullResult and collaboratorResult return booleans, while collaborator returns a handle, so
	 * the flag and the related object are read through separate calls.
	 */
	public final static native boolean GnContributor_isFullResult(long jarg1, GnContributor jarg1_);
	public final static native boolean GnContributor_collaboratorResult(long jarg1, GnContributor jarg1_);
	/**
	 * image and biography return handles, but biographyVideo and mediaSpace return Strings. The
	 * birth and death fields are also plain Strings, so no date parsing happens on the Java side.
	 */
	public final static native long GnContributor_image(long jarg1, GnContributor jarg1_);
	/**
	 * era, artistType, genre and origin each take an int selector, matching the selector pattern
	 * on albums and audio works.
	 */
	public final static native String GnContributor_era(long jarg1, GnContributor jarg1_, int jarg2);
	public final static native String GnContributor_artistType(long jarg1, GnContributor jarg1_, int jarg2);
	public final static native String GnContributor_genre(long jarg1, GnContributor jarg1_, int jarg2);
	public final static native String GnContributor_origin(long jarg1, GnContributor jarg1_, int jarg2);
	public final static native long GnContributor_biography(long jarg1, GnContributor jarg1_);
	public final static native String GnContributor_biographyVideo(long jarg1, GnContributor jarg1_);
	public final static native String GnContributor_mediaSpace(long jarg1, GnContributor jarg1_);
	public final static native String GnContributor_birthPlace(long jarg1, GnContributor jarg1_);
	public final static native String GnContributor_birthDate(long jarg1, GnContributor jarg1_);
	public final static native String GnContributor_deathDate(long jarg1, GnContributor jarg1_);
	public final static native String GnContributor_deathPlace(long jarg1, GnContributor jarg1_);
	/**
	 * namesOfficial and namesRegional return handles, which lead to the GnName types further down.
	 */
	public final static native long GnContributor_namesOfficial(long jarg1, GnContributor jarg1_);
	public final static native long GnContributor_namesRegional(long jarg1, GnContributor jarg1_);
	public final static native long GnContributor_contents(long jarg1, GnContributor jarg1_);
	public final static native long GnContributor_content(long jarg1, GnContributor jarg1_, int jarg2);
	public final static native long GnContributor_externalIds(long jarg1, GnContributor jarg1_);
	public final static native long GnContributor_collaborator(long jarg1, GnContributor jarg1_);
	public final static native long GnContributor_SWIGUpcast(long jarg1);
	/**
	 * Like new_GnAlbum and new_GnTrack, this builds a contributor directly from an XML string and
	 * a serialized-format string, and declares GnException.
	 */
	public final static native long new_GnContributor(String jxml, String jserializedFormat)throws GnException;
	public final static native void delete_GnContributor(long jarg1);
	/**
	 * Credits use the same iterable, iterator and provider trio as the other typed sequences.
	 */
	public final static native long GnCreditIterable_count(long jarg1, GnCreditIterable jarg1_);
	public final static native long GnCreditIterable_getByIndex(long jarg1, GnCreditIterable jarg1_, long jarg2);
	public final static native long GnCreditIterable_getIterator(long jarg1, GnCreditIterable jarg1_);
	public final static native long GnCreditIterable_end(long jarg1, GnCreditIterable jarg1_);
	public final static native long GnCreditIterable_at(long jarg1, GnCreditIterable jarg1_, long jarg2);
	public final static native long new_GnCreditIterable(long jarg1, GnCreditProvider jarg1_, long jarg2);
	public final static native void delete_GnCreditIterable(long jarg1);
	public final static native boolean GnCreditIterator_hasNext(long jarg1, GnCreditIterator jarg1_);
	public final static native long GnCreditIterator_next(long jarg1, GnCreditIterator jarg1_)throws GnException;
	public final static native long GnCreditIterator_distance(long jarg1, GnCreditIterator jarg1_, long jarg2, GnCreditIterator jarg2_);
	public final static native long new_GnCreditIterator(long jarg1, GnCreditProvider jarg1_, long jarg2);
	public final static native long GnCreditIterator___ref__(long jarg1, GnCreditIterator jarg1_)throws GnException;
	public final static native void delete_GnCreditIterator(long jarg1);
	public final static native long GnCreditProvider_count(long jarg1, GnCreditProvider jarg1_);
	public final static native long GnCreditProvider_getData(long jarg1, GnCreditProvider jarg1_, long jarg2);
	public final static native long new_GnCreditProvider(long jdataObject, GnDataObject jdataObject_, String jrenderer);
	public final static native void delete_GnCreditProvider(long jarg1);
	public final static native long GnCredit_from(long jdataObject, GnDataObject jdataObject_)throws GnException;
	public final static native String GnCredit_gnType();
	/**
	 * role, contributor and name all return handles, so one credit links a GnRole, a GnContributor
	 * and a GnName, each needing its own wrapper.
	 */
	public final static native long GnCredit_role(long jarg1, GnCredit jarg1_);
	public final static native long GnCredit_contributor(long jarg1, GnCredit jarg1_);
	public final static native long GnCredit_name(long jarg1, GnCredit jarg1_);
	public final static native long GnCredit_SWIGUpcast(long jarg1);
	public final static native void delete_GnCredit(long jarg1);
	/**
	 * Data-match sequences follow the same iterable, iterator and provider layout; each element is
	 * a GnDataMatch.
	 */
	public final static native long GnDataMatchIterable_count(long jarg1, GnDataMatchIterable jarg1_);
	public final static native long GnDataMatchIterable_getByIndex(long jarg1, GnDataMatchIterable jarg1_, long jarg2);
	public final static native long GnDataMatchIterable_getIterator(long jarg1, GnDataMatchIterable jarg1_);
	public final static native long GnDataMatchIterable_end(long jarg1, GnDataMatchIterable jarg1_);
	public final static native long GnDataMatchIterable_at(long jarg1, GnDataMatchIterable jarg1_, long jarg2);
	public final static native long new_GnDataMatchIterable(long jarg1, GnDataMatchProvider jarg1_, long jarg2);
	public final static native void delete_GnDataMatchIterable(long jarg1);
	public final static native boolean GnDataMatchIterator_hasNext(long jarg1, GnDataMatchIterator jarg1_);
	public final static native long GnDataMatchIterator_next(long jarg1, GnDataMatchIterator jarg1_)throws GnException;
	public final static native long GnDataMatchIterator_distance(long jarg1, GnDataMatchIterator jarg1_, long jarg2, GnDataMatchIterator jarg2_);
	public final static native long new_GnDataMatchIterator(long jarg1, GnDataMatchProvider jarg1_, long jarg2);
	public final static native long GnDataMatchIterator___ref__(long jarg1, GnDataMatchIterator jarg1_)throws GnException;
	public final static native void delete_GnDataMatchIterator(long jarg1);
	public final static native long GnDataMatchProvider_count(long jarg1, GnDataMatchProvider jarg1_);
	public final static native long GnDataMatchProvider_getData(long jarg1, GnDataMatchProvider jarg1_, long jarg2);
	public final static native long new_GnDataMatchProvider(long jdataObject, GnDataObject jdataObject_, String jrenderer);
	public final static native void delete_GnDataMatchProvider(long jarg1);
	public final static native boolean GnDataMatch_isFullResult(long jarg1, GnDataMatch jarg1_);
	/**
	 * A data match holds one of two kinds. isAlbum and getAsAlbum, and isContributor and
	 * getAsContributor, come in check-then-get pairs. Since neither getter declares GnException,
	 * the boolean checks are the only way visible in Java to choose the right getter before
	 * converting.
	 */
	public final static native boolean GnDataMatch_isAlbum(long jarg1, GnDataMatch jarg1_);
	public final static native long GnDataMatch_getAsAlbum(long jarg1, GnDataMatch jarg1_);
	public final static native boolean GnDataMatch_isContributor(long jarg1, GnDataMatch jarg1_);
	public final static native long GnDataMatch_getAsContributor(long jarg1, GnDataMatch jarg1_);
	public final static native long GnDataMatch_SWIGUpcast(long jarg1);
	public final static native void delete_GnDataMatch(long jarg1);
	/**
	 * createFromXml and deserialize take no receiver and return a new data-object handle. Both
	 * declare GnException, so malformed input surfaces as an exception and not as a handle.
	 */
	public final static native long GnDataObject_createFromXml(String jxml)throws GnException;
	public final static native long GnDataObject_deserialize(String jserializedFormat)throws GnException;
	public final static native void delete_GnDataObject(long jarg1);
	/**
	 * getType and isType declare GnException, while child, childCount and the value getters do
	 * not.
	 */
	public final static native String GnDataObject_getType(long jarg1, GnDataObject jarg1_)throws GnException;
	/**
	 * child and the value getters come in pairs: __SWIG_0 takes a long index and __SWIG_1 omits
	 * it. childCount and stringValueCount return how many entries a name holds, which is the range
	 * that the indexed forms are meant to be called over.
	 */
	public final static native long GnDataObject_child__SWIG_0(long jarg1, GnDataObject jarg1_, String jchildType, long jindex);
	public final static native long GnDataObject_child__SWIG_1(long jarg1, GnDataObject jarg1_, String jchildType);
	public final static native long GnDataObject_childCount(long jarg1, GnDataObject jarg1_, String jchildType);
	/**
	 * intValue returns a Java int and stringValue returns a String, both looked up by a name
	 * String. stringValueCount is shown only for strings, so the number of int values under a name
	 * is not available from Java.
	 */
	public final static native int GnDataObject_intValue__SWIG_0(long jarg1, GnDataObject jarg1_, String jname, long jindex);
	public final static native int GnDataObject_intValue__SWIG_1(long jarg1, GnDataObject jarg1_, String jname);
	public final static native String GnDataObject_stringValue__SWIG_0(long jarg1, GnDataObject jarg1_, String jname, long jindex);
	public final static native String GnDataObject_stringValue__SWIG_1(long jarg1, GnDataObject jarg1_, String jname);
	public final static native long GnDataObject_stringValueCount(long jarg1, GnDataObject jarg1_, String jname);
	public final static native boolean GnDataObject_isType(long jarg1, GnDataObject jarg1_, String jtype)throws GnException;
	/**
	 * These constructors parse XML with a namespace tag and then either a String named as a
	 * validation entity resolver URL (__SWIG_1) or an int flags value (__SWIG_2).
	 */
	public final static native long new_GnDataObject__SWIG_1(String jxml, String jnamespaceTag, String jvalidationEntityResolverUrl)throws GnException;
	public final static native long new_GnDataObject__SWIG_2(String jxml, String jnamespaceTag, int jflags)throws GnException;
	/**
	 * iDSource takes an int selector and returns a String, in the same selector form as the genre
	 * getters.
	 */
	public final static native String GnDataObject_iDSource(long jarg1, GnDataObject jarg1_, int jarg2);
	public final static native long GnDataObject_SWIGUpcast(long jarg1);
	/**
	 * __SWIG_0 takes another GnDataObject pair, making a new native object from an existing one.
	 * Its handle is independent and must be released through delete_GnDataObject on its own.
	 */
	public final static native long new_GnDataObject__SWIG_0(long jarg1, GnDataObject jarg1_);
	/**
	 * locale passes a GnLocale as a handle and wrapper pair, returns void and declares
	 * GnException, so a failure to apply the locale can be seen only as an exception.
	 */
	public final static native void GnDataObject_locale(long jarg1, GnDataObject jarg1_, long jlocaleInfo, GnLocale jlocale)throws GnException;
	/**
	 * render takes a GnRenderOptions pair and returns a handle, as serialize does. Both results
	 * are native objects rather than Java Strings, so the caller must wrap and release them.
	 */
	public final static native long GnDataObject_render(long jarg1, GnDataObject jarg1_, long joptions, GnRenderOptions joptions_)throws GnException;
	public final static native long GnDataObject_serialize(long jarg1, GnDataObject jarg1_)throws GnException;
	/**
	 * GnError getters return the description, API and module as Strings and the codes and package
	 * id as longs. Several of these can be read together to describe one failure.
	 */
	public final static native String GnError_errorDescription(long jarg1, GnError jarg1_);
	public final static native String GnError_errorAPI(long jarg1, GnError jarg1_);
	public final static native String GnError_errorModule(long jarg1, GnError jarg1_);
	public final static native long GnError_errorCode(long jarg1, GnError jarg1_);
	public final static native long GnError_sourceErrorCode(long jarg1, GnError jarg1_);
	public final static native String GnError_sourceErrorModule(long jarg1, GnError jarg1_);
	public final static native long GnError_packageId(long jarg1, GnError jarg1_);
	/**
	 * isError, isWarning and isCancelled are separate booleans. isErrorCode compares the stored
	 * code against a long supplied by the caller.
	 */
	public final static native boolean GnError_isError(long jarg1, GnError jarg1_);
	public final static native boolean GnError_isWarning(long jarg1, GnError jarg1_);
	public final static native boolean GnError_isCancelled(long jarg1, GnError jarg1_);
	public final static native boolean GnError_isErrorCode(long jarg1, GnError jarg1_, long jcode);
	/**
	 * isErrorEqual has no receiver and no wrapper arguments, only two raw handles. Nothing in this
	 * call keeps either Java error object reachable, so the caller must hold both until it
	 * returns.
	 */
	public final static native boolean GnError_isErrorEqual(long jarg1, long jarg2);
	/**
	 * Three constructors: __SWIG_0 takes nothing, __SWIG_1 takes a long and a module String, and
	 * __SWIG_2 takes a long code plus a GnError wrapper with no separate handle.
	 */
	public final static native long new_GnError__SWIG_1(long jerrorAPI, String jerrorModule);
	public final static native long new_GnError__SWIG_2(long jcode, GnError jerror);
	public final static native long new_GnError__SWIG_0();
	public final static native void delete_GnError(long jarg1);
	/**
	 * GnException has its own native create and delete calls, so an exception of this type can be
	 * backed by native memory that must be released.
	 */
	public final static native void delete_GnException(long jarg1);
	public final static native long new_GnException();
	/**
	 * An external id exposes source, value and type as Strings and is reached through from and
	 * gnType, like the other typed records.
	 */
	public final static native String GnExternalId_source(long jarg1, GnExternalId jarg1_);
	public final static native String GnExternalId_value(long jarg1, GnExternalId jarg1_);
	public final static native String GnExternalId_type(long jarg1, GnExternalId jarg1_);
	public final static native long GnExternalId_SWIGUpcast(long jarg1);
	public final static native long GnExternalId_from(long jdataObject, GnDataObject jdataObject_)throws GnException;
	public final static native String GnExternalId_gnType();
	public final static native void delete_GnExternalId(long jarg1);
	/**
	 * External ids use the same iterable, iterator and provider trio as the other typed sequences.
	 */
	public final static native long GnExternalIdIterable_count(long jarg1, GnExternalIdIterable jarg1_);
	public final static native long GnExternalIdIterable_getByIndex(long jarg1, GnExternalIdIterable jarg1_, long jarg2);
	public final static native long GnExternalIdIterable_getIterator(long jarg1, GnExternalIdIterable jarg1_);
	public final static native long GnExternalIdIterable_end(long jarg1, GnExternalIdIterable jarg1_);
	public final static native long GnExternalIdIterable_at(long jarg1, GnExternalIdIterable jarg1_, long jarg2);
	public final static native long new_GnExternalIdIterable(long jarg1, GnExternalIdProvider jarg1_, long jarg2);
	public final static native void delete_GnExternalIdIterable(long jarg1);
	public final static native boolean GnExternalIdIterator_hasNext(long jarg1, GnExternalIdIterator jarg1_);
	public final static native long GnExternalIdIterator_next(long jarg1, GnExternalIdIterator jarg1_)throws GnException;
	public final static native long GnExternalIdIterator_distance(long jarg1, GnExternalIdIterator jarg1_, long jarg2, GnExternalIdIterator jarg2_);
	public final static native long new_GnExternalIdIterator(long jarg1, GnExternalIdProvider jarg1_, long jarg2);
	public final static native long GnExternalIdIterator___ref__(long jarg1, GnExternalIdIterator jarg1_)throws GnException;
	public final static native void delete_GnExternalIdIterator(long jarg1);
	public final static native long GnExternalIdProvider_count(long jarg1, GnExternalIdProvider jarg1_);
	public final static native long GnExternalIdProvider_getData(long jarg1, GnExternalIdProvider jarg1_, long jarg2);
	public final static native long new_GnExternalIdProvider(long jdataObject, GnDataObject jdataObject_, String jrenderer);
	public final static native void delete_GnExternalIdProvider(long jarg1);
	/**
	 * Every GnList getter declares GnException, unlike the record getters above, so even reading
	 * type, region, language or descriptor can fail. Each of these four returns an int code.
	 */
	public final static native int GnList_type(long jarg1, GnList jarg1_)throws GnException;
	public final static native int GnList_region(long jarg1, GnList jarg1_)throws GnException;
	public final static native int GnList_language(long jarg1, GnList jarg1_)throws GnException;
	public final static native int GnList_descriptor(long jarg1, GnList jarg1_)throws GnException;
	public final static native String GnList_revision(long jarg1, GnList jarg1_)throws GnException;
	public final static native long GnList_levelCount(long jarg1, GnList jarg1_)throws GnException;
	/**
	 * updateCheck and update each have a __SWIG_0 form that takes a second long and an
	 * IGnStatusEventsProxyL, and a __SWIG_1 form that takes only the user pair. Both return
	 * booleans.
	 */
	public final static native boolean GnList_updateCheck__SWIG_0(long jarg1, GnList jarg1_, long juserOption, GnUser juserOption_, long juserOption2, IGnStatusEventsProxyL statusEvents)throws GnException;
	public final static native boolean GnList_updateCheck__SWIG_1(long jarg1, GnList jarg1_, long juserOption, GnUser juserOption_)throws GnException;
	public final static native boolean GnList_update__SWIG_0(long jarg1, GnList jarg1_, long juserOption, GnUser juserOption_, long juserOption2, IGnStatusEventsProxyL statusEvents)throws GnException;
	public final static native boolean GnList_update__SWIG_1(long jarg1, GnList jarg1_, long juserOption, GnUser juserOption_)throws GnException;
	/**
	 * Elements can be looked up by a long id, a long score for a range, a String, or a
	 * GnDataObject pair followed by two further longs. Every lookup declares GnException and
	 * returns an element handle.
	 */
	public final static native long GnList_elementById(long jarg1, GnList jarg1_, long jdescriptor)throws GnException;
	public final static native long GnList_elementByRange(long jarg1, GnList jarg1_, long jscore)throws GnException;
	public final static native long GnList_elementByString(long jarg1, GnList jarg1_, String jstring)throws GnException;
	public final static native long GnList_elementByGnDataObject(long jarg1, GnList jarg1_, long jdoc, GnDataObject jdoc_, long junused, long junused2)throws GnException;
	public final static native long GnList_serialize(long jarg1, GnList jarg1_)throws GnException;
	/**
	 * renderToXml takes a long and an int named as a local id. The render and renderLevel
	 * overloads differ by a boolean: __SWIG_0 passes includeDescriptive and __SWIG_1 leaves it
	 * out.
	 */
	public final static native long GnList_renderToXml(long jarg1, GnList jarg1_, long jrenderOptions, int jlocalId)throws GnException;
	/**
	 * listElements takes a long level and declares no exception, so unlike the element lookups it
	 * cannot report a failure through GnException.
	 */
	public final static native long GnList_listElements(long jarg1, GnList jarg1_, long jlevel);
	public final static native long GnList_render__SWIG_0(long jarg1, GnList jarg1_, long jrenderOptions, int jlevel, boolean jincludeDescriptive)throws GnException;
	public final static native long GnList_render__SWIG_1(long jarg1, GnList jarg1_, long jrenderOptions, int jlevel)throws GnException;
	public final static native long GnList_renderLevel__SWIG_0(long jarg1, GnList jarg1_, long jrenderOptions, int jlevel, boolean jincludeDescriptive)throws GnException;
	public final static native long GnList_renderLevel__SWIG_1(long jarg1, GnList jarg1_, long jrenderOptions, int jlevel)throws GnException;
	public final static native long GnList_SWIGUpcast(long jarg1);
	/**
	 * GnList constructors build from four int codes plus a user (__SWIG_0, __SWIG_1), from a
	 * GnLocale plus a user (__SWIG_2, __SWIG_3), or from an XML string (__SWIG_4). The forms with
	 * an extra long and an IGnStatusEventsProxyL also take a status callback.
	 */
	public final static native long new_GnList__SWIG_1(int jtype, int jregion, int jlanguage, int jdescriptor, long juser, GnUser juser_)throws GnException;
	public final static native long new_GnList__SWIG_2(int jtype, long jlocaleInfo, GnLocale jlocaleInfo_, long juser, GnUser juser_, long jeventHandler, IGnStatusEventsProxyL statusEvents)throws GnException;
	public final static native long new_GnList__SWIG_3(int jtype, long jlocaleInfo, GnLocale jlocaleInfo_, long juser, GnUser juser_)throws GnException;
	public final static native long new_GnList__SWIG_4(String jxmlList)throws GnException;
	public final static native void delete_GnList(long jarg1);
	public final static native long new_GnList__SWIG_0(int jtype, int jregion, int jlanguage, int jdescriptor, long juser, GnUser juser_, long jeventHandler, IGnStatusEventsProxyL statusEvents)throws GnException;
	/**
	 * A list element links upward through parent and downward through children. parent declares
	 * GnException but children does not.
	 */
	public final static native long GnListElement_children(long jarg1, GnListElement jarg1_);
	public final static native long GnListElement_parent(long jarg1, GnListElement jarg1_)throws GnException;
	public final static native String GnListElement_displayString(long jarg1, GnListElement jarg1_)throws GnException;
	public final static native long GnListElement_level(long jarg1, GnListElement jarg1_)throws GnException;
	public final static native String GnListElement_ratingTypeId(long jarg1, GnListElement jarg1_)throws GnException;
	/**
	 * Id and IdForSubmit both return longs, and both are spelled with a capital I, like
	 * GnContent_Id.
	 */
	public final static native long GnListElement_Id(long jarg1, GnListElement jarg1_)throws GnException;
	public final static native long GnListElement_IdForSubmit(long jarg1, GnListElement jarg1_)throws GnException;
	public final static native String GnListElement_description(long jarg1, GnListElement jarg1_)throws GnException;
	public final static native long GnListElement_SWIGUpcast(long jarg1);
	public final static native void delete_GnListElement(long jarg1);
	/**
	 * The child iterable and iterator are built from a list_element_child_provider. Its
	 * constructor, new_list_element_child_provider, takes no arguments, unlike the providers built
	 * from data objects.
	 */
	public final static native long GnListElementChildIterable_count(long jarg1, GnListElementChildIterable jarg1_);
	public final static native long GnListElementChildIterable_getByIndex(long jarg1, GnListElementChildIterable jarg1_, long jarg2);
	public final static native long GnListElementChildIterable_getIterator(long jarg1, GnListElementChildIterable jarg1_);
	public final static native long GnListElementChildIterable_end(long jarg1, GnListElementChildIterable jarg1_);
	public final static native long GnListElementChildIterable_at(long jarg1, GnListElementChildIterable jarg1_, long jarg2);
	public final static native long new_GnListElementChildIterable(long jarg1, list_element_child_provider jarg1_, long jarg2);
	public final static native void delete_GnListElementChildIterable(long jarg1);
	public final static native boolean GnListElementChildIterator_hasNext(long jarg1, GnListElementChildIterator jarg1_);
	public final static native long GnListElementChildIterator_next(long jarg1, GnListElementChildIterator jarg1_)throws GnException;
	public final static native long GnListElementChildIterator_distance(long jarg1, GnListElementChildIterator jarg1_, long jarg2, GnListElementChildIterator jarg2_);
	public final static native long new_GnListElementChildIterator(long jarg1, list_element_child_provider jarg1_, long jarg2);
	public final static native long GnListElementChildIterator___ref__(long jarg1, GnListElementChildIterator jarg1_)throws GnException;
	public final static native void delete_GnListElementChildIterator(long jarg1);
	/**
	 * The top-level element iterable draws on list_element_provider. Its getData declares
	 * GnException, while the child provider's getData does not.
	 */
	public final static native long GnListElementIterable_count(long jarg1, GnListElementIterable jarg1_);
	public final static native long GnListElementIterable_getByIndex(long jarg1, GnListElementIterable jarg1_, long jarg2);
	public final static native long GnListElementIterable_getIterator(long jarg1, GnListElementIterable jarg1_);
	public final static native long GnListElementIterable_end(long jarg1, GnListElementIterable jarg1_);
	public final static native long GnListElementIterable_at(long jarg1, GnListElementIterable jarg1_, long jarg2);
	public final static native long new_GnListElementIterable(long jarg1, list_element_provider jarg1_, long jarg2);
	public final static native void delete_GnListElementIterable(long jarg1);
	public final static native boolean GnListElementIterator_hasNext(long jarg1, GnListElementIterator jarg1_);
	public final static native long GnListElementIterator_next(long jarg1, GnListElementIterator jarg1_)throws GnException;
	public final static native long GnListElementIterator_distance(long jarg1, GnListElementIterator jarg1_, long jarg2, GnListElementIterator jarg2_);
	public final static native long new_GnListElementIterator(long jarg1, list_element_provider jarg1_, long jarg2);
	public final static native long GnListElementIterator___ref__(long jarg1, GnListElementIterator jarg1_)throws GnException;
	public final static native void delete_GnListElementIterator(long jarg1);
	/**
	 * Locale-info sequences use locale_info_provider, whose iterator constructor appears later as
	 * new_GnLocaleInfoIterator.
	 */
	public final static native long GnLocaleInfoIterable_count(long jarg1, GnLocaleInfoIterable jarg1_);
	public final static native long GnLocaleInfoIterable_getByIndex(long jarg1, GnLocaleInfoIterable jarg1_, long jarg2);
	public final static native long GnLocaleInfoIterable_getIterator(long jarg1, GnLocaleInfoIterable jarg1_);
	public final static native long GnLocaleInfoIterable_end(long jarg1, GnLocaleInfoIterable jarg1_);
	public final static native long GnLocaleInfoIterable_at(long jarg1, GnLocaleInfoIterable jarg1_, long jarg2);
	public final static native long new_GnLocaleInfoIterable(long jarg1, locale_info_provider jarg1_, long jarg2);
	public final static native void delete_GnLocaleInfoIterable(long jarg1);
	public final static native boolean GnLocaleInfoIterator_hasNext(long jarg1, GnLocaleInfoIterator jarg1_);
	public final static native long GnLocaleInfoIterator_next(long jarg1, GnLocaleInfoIterator jarg1_)throws GnException;
	public final static native long GnLocaleInfoIterator_distance(long jarg1, GnLocaleInfoIterator jarg1_, long jarg2, GnLocaleInfoIterator jarg2_);
	public final static native long GnLocaleInfo_SWIGUpcast(long jarg1);
	public final static native int GnLocaleInfo_group(long jarg1, GnLocaleInfo jarg1_);
	public final static native int GnLocaleInfo_region(long jarg1, GnLocaleInfo jarg1_);
	public final static native int GnLocaleInfo_language(long jarg1, GnLocaleInfo jarg1_);
	public final static native int GnLocaleInfo_descriptor(long jarg1, GnLocaleInfo jarg1_);
	/**
	 * A GnLocaleInfo is built from four ints (group, region, language, descriptor) and returns
	 * them through four int getters in the same order.
	 */
	public final static native long new_GnLocaleInfo(int jgroup, int jregion, int jlanguage, int jdescriptor);
	public final static native void delete_GnLocaleInfo(long jarg1);
	public final static native void delete_GnLocaleInfoIterator(long jarg1);
	/**
	 * localeInformation returns a handle to the GnLocaleInfo that describes this locale.
	 * storedLocales takes no receiver and returns a handle.
	 */
	public final static native long GnLocale_localeInformation(long jarg1, GnLocale jarg1_);
	public final static native String GnLocale_revision(long jarg1, GnLocale jarg1_)throws GnException;
	public final static native long GnLocale_storedLocales();
	/**
	 * setGroupDefault returns void and declares GnException. Its effect cannot be read back
	 * through any GnLocale getter here.
	 */
	public final static native void GnLocale_setGroupDefault(long jarg1, GnLocale jarg1_)throws GnException;
	/**
	 * updateCheck and update come in the same two forms as on GnList: with or without a
	 * status-events proxy and its long.
	 */
	public final static native boolean GnLocale_updateCheck__SWIG_0(long jarg1, GnLocale jarg1_, long juserOption, GnUser juserOption_, long juserOption2, IGnStatusEventsProxyL statusEvents)throws GnException;
	public final static native boolean GnLocale_updateCheck__SWIG_1(long jarg1, GnLocale jarg1_, long juserOption, GnUser juserOption_)throws GnException;
	public final static native boolean GnLocale_update__SWIG_0(long jarg1, GnLocale jarg1_, long juserOptions, GnUser juserOptions_, long juserOptions2, IGnStatusEventsProxyL statusEvents)throws GnException;
	public final static native boolean GnLocale_update__SWIG_1(long jarg1, GnLocale jarg1_, long juserOptions, GnUser juserOptions_)throws GnException;
	/**
	 * Locales can be built from four int codes, from four code Strings, from a GnLocaleInfo, or
	 * from an int group, a language String and int region and descriptor. Each comes in a form
	 * with and a form without a status-events proxy; __SWIG_8 parses XML.
	 */
	public final static native long new_GnLocale__SWIG_2(int jgroup, int jregion, int jlanguage, int jdescriptor, long juser, GnUser juser_, long jeventHandler, IGnStatusEventsProxyL statusEvents)throws GnException;
	public final static native long new_GnLocale__SWIG_3(int jgroup, int jregion, int jlanguage, int jdescriptor, long juser, GnUser juser_)throws GnException;
	public final static native long new_GnLocale__SWIG_4(String jlanguageCode, String jregionCode, String jdescriptorCode, String jgroupCode, long juser, GnUser juser_, long jeventHandler, IGnStatusEventsProxyL statusEvents)throws GnException;
	public final static native long new_GnLocale__SWIG_5(String jlanguageCode, String jregionCode, String jdescriptorCode, String jgroupCode, long juser, GnUser juser_)throws GnException;
	public final static native long new_GnLocale__SWIG_0(long jlocInfo, GnLocaleInfo jlocInfo_, long juser, GnUser juser_, long jeventHandler, IGnStatusEventsProxyL statusEvents)throws GnException;
	public final static native long new_GnLocale__SWIG_1(long jlocInfo, GnLocaleInfo jlocInfo_, long juser, GnUser juser_)throws GnException;
	public final static native long new_GnLocale__SWIG_6(int jgroup, String jlanguageCode, int jregion, int jdescriptor, long juser, GnUser juser_, long jeventHandler, IGnStatusEventsProxyL statusEvents)throws GnException;
	public final static native long new_GnLocale__SWIG_7(int jgroup, String jlanguageCode, int jregion, int jdescriptor, long juser, GnUser juser_)throws GnException;
	public final static native long new_GnLocale__SWIG_8(String jxmlLocale)throws GnException;
	public final static native void delete_GnLocale(long jarg1);
	public final static native long GnLocale_SWIGUpcast(long jarg1);
	/**
	 * serialize returns a handle, so the serialized form comes back as a native object that can be
	 * passed to the XML constructor __SWIG_8.
	 */
	public final static native long GnLocale_serialize(long jarg1, GnLocale jarg1_)throws GnException;
	/**
	 * Each column and filter setter returns a long handle, except GnLogColumns_none, which returns
	 * void.
	 */
	public final static native long new_GnLogColumns();
	public final static native long GnLogColumns_all(long jarg1, GnLogColumns jarg1_);
	public final static native void GnLogColumns_none(long jarg1, GnLogColumns jarg1_);
	public final static native long GnLogColumns_category(long jarg1, GnLogColumns jarg1_);
	public final static native long GnLogColumns_packageName(long jarg1, GnLogColumns jarg1_);
	public final static native long GnLogColumns_thread(long jarg1, GnLogColumns jarg1_);
	public final static native long GnLogColumns_sourceInfo(long jarg1, GnLogColumns jarg1_);
	public final static native long GnLogColumns_newLine(long jarg1, GnLogColumns jarg1_);
	public final static native long GnLogColumns_timeStamp(long jarg1, GnLogColumns jarg1_);
	public final static native void delete_GnLogColumns(long jarg1);
	public final static native long new_GnLogFilters();
	public final static native long GnLogFilters_error(long jarg1, GnLogFilters jarg1_);
	public final static native long GnLogFilters_warning(long jarg1, GnLogFilters jarg1_);
	public final static native long GnLogFilters_info(long jarg1, GnLogFilters jarg1_);
	public final static native long GnLogFilters_debug(long jarg1, GnLogFilters jarg1_);
	public final static native long GnLogFilters_all(long jarg1, GnLogFilters jarg1_);
	public final static native long GnLogFilters_clear(long jarg1, GnLogFilters jarg1_);
	public final static native void delete_GnLogFilters(long jarg1);
	public final static native long new_GnLogOptions();
	/**
	 * synchronous and archive take booleans and archiveDaily takes none. All three return long
	 * handles, as the column and filter setters do.
	 */
	public final static native long GnLogOptions_synchronous(long jarg1, GnLogOptions jarg1_, boolean jbuffer);
	public final static native long GnLogOptions_archive(long jarg1, GnLogOptions jarg1_, boolean jarchive);
	public final static native long GnLogOptions_archiveDaily(long jarg1, GnLogOptions jarg1_);
	/**
	 * maxSize takes a BigInteger, the Java type that can carry a full unsigned 64-bit value. For
	 * example, 18,446,744,073,709,551,615 exceeds Long.MAX_VALUE of 9,223,372,036,854,775,807 and
	 * could not be passed as a long.
	 */
	public final static native long GnLogOptions_maxSize(long jarg1, GnLogOptions jarg1_, BigInteger jsizeKb);
	public final static native void delete_GnLogOptions(long jarg1);
	/**
	 * __SWIG_1 takes only a file path, and __SWIG_3 adds filter, column and option pairs. __SWIG_0
	 * and __SWIG_2 further down add an IGnLogEventsProxyL so that log lines can reach Java.
	 */
	public final static native long new_GnLog__SWIG_1(String jfilePathName);
	public final static native long new_GnLog__SWIG_3(String jfilePathName, long jfilters, GnLogFilters jfilters_, long jcolumns, GnLogColumns jcolumns_, long joptions, GnLogOptions joptions_);
	/**
	 * enable__SWIG_0 and enable__SWIG_1 have identical Java parameter lists (receiver pair and one
	 * int), so they could not share a name in Java. The suffix decides whether the int is read as
	 * a message type or as a package; disable works the same way.
	 */
	public final static native long GnLog_enable__SWIG_0(long jarg1, GnLog jarg1_, int jmessageType)throws GnException;
	public final static native long GnLog_enable__SWIG_1(long jarg1, GnLog jarg1_, int jpackage)throws GnException;
	public final static native long GnLog_disable__SWIG_0(long jarg1, GnLog jarg1_, int jmessageType)throws GnException;
	public final static native long GnLog_disable__SWIG_1(long jarg1, GnLog jarg1_, int jpackage)throws GnException;
	/**
	 * write has no receiver handle, so it is not tied to any one GnLog instance. It returns void
	 * and declares no exception, so a failed write is invisible to the caller.
	 */
	public final static native void GnLog_write(int jpackageId, String jmessage, int jmessageType, int jlevelGranular, String jdebugSource);
	/**
	 * columns, filters and options replace the settings on an existing log, taking the same pairs
	 * that the __SWIG_3 constructor accepts.
	 */
	public final static native void GnLog_columns(long jarg1, GnLog jarg1_, long jcolumns, GnLogColumns jcolumns_);
	public final static native void GnLog_filters(long jarg1, GnLog jarg1_, long jfilters, GnLogFilters jfilters_);
	public final static native void GnLog_options(long jarg1, GnLog jarg1_, long joptions, GnLogOptions joptions_);
	/**
	 * The log events proxy passed here is the object whose logMessage is later invoked through
	 * SwigDirector_IGnLogEventsProxyL_logMessage at the bottom of this class.
	 */
	public final static native long new_GnLog__SWIG_0(String jfilePathName, long jlogEventHandler, IGnLogEventsProxyL logEvents);
	public final static native long new_GnLog__SWIG_2(String jfilePathName, long jfilters, GnLogFilters jfilters_, long jcolumns, GnLogColumns jcolumns_, long joptions, GnLogOptions joptions_, long jlogEventHandler, IGnLogEventsProxyL logEvents);
	public final static native void delete_GnLog(long jarg1);
	/**
	 * register pairs an int package id with a name and returns a handle.
	 */
	public final static native long GnLog_register(long jarg1, GnLog jarg1_, int jpackageId, String jname)throws GnException;
	public final static native long GnLookupLocalStreamIngest_eventHandler(long jarg1, GnLookupLocalStreamIngest jarg1_);
	/**
	 * write takes a Java byte array and a separate long size, so the size is not derived from the
	 * array length on the Java side. flush takes no data and is the other call that moves ingested
	 * bytes along.
	 */
	public final static native void GnLookupLocalStreamIngest_write(long jarg1, GnLookupLocalStreamIngest jarg1_, byte[] jdata, long jsize)throws GnException;
	public final static native void GnLookupLocalStreamIngest_flush(long jarg1, GnLookupLocalStreamIngest jarg1_)throws GnException;
	public final static native long GnLookupLocalStreamIngest_SWIGUpcast(long jarg1);
	/**
	 * enable, version and buildDate take no receiver. enable returns a handle and declares
	 * GnException, while the two Strings come back without one.
	 */
	public final static native long GnLookupLocalStream_enable()throws GnException;
	public final static native String GnLookupLocalStream_version();
	public final static native String GnLookupLocalStream_buildDate();
	/**
	 * storageLocation, storageRemove and storageClear each return void and declare GnException.
	 */
	public final static native void GnLookupLocalStream_storageLocation(long jarg1, GnLookupLocalStream jarg1_, String jlocation)throws GnException;
	public final static native void GnLookupLocalStream_storageRemove(long jarg1, GnLookupLocalStream jarg1_, String jlocation)throws GnException;
	public final static native void GnLookupLocalStream_storageClear(long jarg1, GnLookupLocalStream jarg1_)throws GnException;
	/**
	 * The __SWIG number does not mark getter or setter consistently. Here __SWIG_0 sets and
	 * __SWIG_1 gets, but for the CPU and GPU settings below __SWIG_1 sets and __SWIG_0 gets. A
	 * void return with a value argument is the reliable sign of a setter.
	 */
	public final static native void GnLookupLocalStream_fingerprintProcessingMethod__SWIG_0(long jarg1, GnLookupLocalStream jarg1_, int jvalue)throws GnException;
	public final static native int GnLookupLocalStream_fingerprintProcessingMethod__SWIG_1(long jarg1, GnLookupLocalStream jarg1_)throws GnException;
	/**
	 * The thread-count and work-size settings take and return longs, while the processing method
	 * and the engine type use ints.
	 */
	public final static native void GnLookupLocalStream_fingerprintProcessingCPUMaxThreadCount__SWIG_1(long jarg1, GnLookupLocalStream jarg1_, long jvalue)throws GnException;
	public final static native long GnLookupLocalStream_fingerprintProcessingCPUMaxThreadCount__SWIG_0(long jarg1, GnLookupLocalStream jarg1_)throws GnException;
	public final static native void GnLookupLocalStream_fingerprintProcessingCPUMinThreadWorkSize__SWIG_1(long jarg1, GnLookupLocalStream jarg1_, long jvalue)throws GnException;
	public final static native long GnLookupLocalStream_fingerprintProcessingCPUMinThreadWorkSize__SWIG_0(long jarg1, GnLookupLocalStream jarg1_)throws GnException;
	public final static native void GnLookupLocalStream_fingerprintProcessingGPUMinWorkSize__SWIG_1(long jarg1, GnLookupLocalStream jarg1_, long jvalue)throws GnException;
	public final static native long GnLookupLocalStream_fingerprintProcessingGPUMinWorkSize__SWIG_0(long jarg1, GnLookupLocalStream jarg1_)throws GnException;
	public final static native void GnLookupLocalStream_fingerprintProcessingGPUMaxWorkSize__SWIG_1(long jarg1, GnLookupLocalStream jarg1_, long jvalue)throws GnException;
	public final static native long GnLookupLocalStream_fingerprintProcessingGPUMaxWorkSize__SWIG_0(long jarg1, GnLookupLocalStream jarg1_)throws GnException;
	/**
	 * engineType follows the same convention as fingerprintProcessingMethod: __SWIG_0 is the void
	 * setter with an int and __SWIG_1 is the int getter.
	 */
	public final static native void GnLookupLocalStream_engineType__SWIG_0(long jarg1, GnLookupLocalStream jarg1_, int jvalue)throws GnException;
	public final static native int GnLookupLocalStream_engineType__SWIG_1(long jarg1, GnLookupLocalStream jarg1_)throws GnException;
	public final static native void delete_GnLookupLocalStream(long jarg1);
	public final static native void delete_GnLookupLocalStreamIngest(long jarg1);
	/**
	 * An ingest object is created from a long and an IGnLookupLocalStreamIngestEventsProxyL. Its
	 * status reports come back through
	 * SwigDirector_IGnLookupLocalStreamIngestEventsProxyL_statusEvent.
	 */
	public final static native long new_GnLookupLocalStreamIngest(long jingestEventHandler, IGnLookupLocalStreamIngestEventsProxyL ingestEventHandler)throws GnException;
	/**
	 * version, productVersion, globalIdMagic and buildDate take no receiver, so they are available
	 * without a GnManager handle.
	 */
	public final static native String GnManager_version();
	public final static native String GnManager_productVersion();
	public final static native String GnManager_globalIdMagic();
	public final static native String GnManager_buildDate();
	/**
	 * testIxdavanConnection returns void, so success is shown only by the absence of a
	 * GnException.
	 */
	public final static native void GnManager_testIxdavanConnection(long jarg1, GnManager jarg1_, long juserOption, GnUser juserOption_)throws GnException;
	/**
	 * userRegister takes an int client id space and three Strings and returns a handle, declaring
	 * GnException.
	 */
	public final static native long GnManager_userRegister(long jarg1, GnManager jarg1_, int jclientIdSpace, String japplicationVersion, String jhardwareId, String jplatformId)throws GnException;
	/**
	 * systemEventHandler takes a long and an IGnSystemEventsProxyL. Memory warnings and locale or
	 * list update notices later reach Java through the SwigDirector_IGnSystemEventsProxyL methods.
	 */
	public final static native void GnManager_systemEventHandler(long jarg1, GnManager jarg1_, long jhandler, IGnSystemEventsProxyL handler);
	public final static native void GnManager_systemMemoryEvent(long jarg1, GnManager jarg1_, long jhighWaterMark);
	/**
	 * offset is the only char parameter in this table. A Java char is an unsigned 16-bit value, so
	 * it can range from 0 to 65,535 and can never be negative.
	 */
	public final static native long GnManager_systemMemoryHighWater(long jarg1, GnManager jarg1_, char joffset);
	public final static native long GnManager_systemMemoryCurrent(long jarg1, GnManager jarg1_);
	public final static native long GnManager_eventHandler(long jarg1, GnManager jarg1_);
	public final static native void delete_GnManager(long jarg1);
	/**
	 * queryCacheStore, localesStore and contentCacheStore each return a handle. Each can be
	 * wrapped and used with the GnStoreOps calls for location, flush, compact and cleanup.
	 */
	public final static native long GnManager_queryCacheStore(long jarg1, GnManager jarg1_);
	public final static native long GnManager_localesStore(long jarg1, GnManager jarg1_);
	public final static native long GnManager_contentCacheStore(long jarg1, GnManager jarg1_);
	/**
	 * This is the only member that takes an android.content.Context, which is why the file imports
	 * it. The constructor also takes a client id String and an int license input mode, and
	 * declares GnException.
	 */
	public final static native long new_GnManager(Context contextObj, String jclientId, int jlicenseInputMode)throws GnException;
	/**
	 * X and Y are stored as longs and read and written through get and set pairs. Neither pair
	 * declares an exception.
	 */
	public final static native long GnMoodgridDataPoint_X_get(long jarg1, GnMoodgridDataPoint jarg1_);
	public final static native void GnMoodgridDataPoint_X_set(long jarg1, GnMoodgridDataPoint jarg1_, long jarg2);
	public final static native long GnMoodgridDataPoint_Y_get(long jarg1, GnMoodgridDataPoint jarg1_);
	public final static native void GnMoodgridDataPoint_Y_set(long jarg1, GnMoodgridDataPoint jarg1_, long jarg2);
	public final static native long new_GnMoodgridDataPoint__SWIG_0();
	/**
	 * __SWIG_1 sets X and Y at construction from two longs; __SWIG_0 takes no arguments.
	 */
	public final static native long new_GnMoodgridDataPoint__SWIG_1(long jarg1, long jarg2);
	public final static native void delete_GnMoodgridDataPoint(long jarg1);
	/**
	 * Presentation data is iterated through presentation_data_provider, whose two constructors
	 * take nothing or one int.
	 */
	public final static native long new_GnMoodgridPresentationDataIterable(long jarg1, presentation_data_provider jarg1_, long jarg2);
	public final static native void delete_GnMoodgridPresentationDataIterable(long jarg1);
	public final static native long GnMoodgridPresentationDataIterable_count(long jarg1, GnMoodgridPresentationDataIterable jarg1_);
	public final static native long GnMoodgridPresentationDataIterable_getByIndex(long jarg1, GnMoodgridPresentationDataIterable jarg1_, long jarg2);
	public final static native long GnMoodgridPresentationDataIterable_getIterator(long jarg1, GnMoodgridPresentationDataIterable jarg1_);
	public final static native long GnMoodgridPresentationDataIterable_end(long jarg1, GnMoodgridPresentationDataIterable jarg1_);
	public final static native long GnMoodgridPresentationDataIterable_at(long jarg1, GnMoodgridPresentationDataIterable jarg1_, long jarg2);
	public final static native boolean GnMoodgridPresentationDataIterator_hasNext(long jarg1, GnMoodgridPresentationDataIterator jarg1_);
	public final static native long GnMoodgridPresentationDataIterator_next(long jarg1, GnMoodgridPresentationDataIterator jarg1_)throws GnException;
	public final static native long GnMoodgridPresentationDataIterator_distance(long jarg1, GnMoodgridPresentationDataIterator jarg1_, long jarg2, GnMoodgridPresentationDataIterator jarg2_);
	public final static native long new_GnMoodgridPresentationDataIterator(long jarg1, presentation_data_provider jarg1_, long jarg2);
	public final static native long GnMoodgridPresentationDataIterator___ref__(long jarg1, GnMoodgridPresentationDataIterator jarg1_)throws GnException;
	public final static native void delete_GnMoodgridPresentationDataIterator(long jarg1);
	/**
	 * Moodgrid providers are iterated through moodgrid_provider, whose constructor takes no
	 * arguments.
	 */
	public final static native long new_GnMoodgridProviderIterable(long jarg1, moodgrid_provider jarg1_, long jarg2);
	public final static native long GnMoodgridProviderIterable_count(long jarg1, GnMoodgridProviderIterable jarg1_);
	public final static native long GnMoodgridProviderIterable_getByIndex(long jarg1, GnMoodgridProviderIterable jarg1_, long jarg2);
	public final static native long GnMoodgridProviderIterable_getIterator(long jarg1, GnMoodgridProviderIterable jarg1_);
	public final static native long GnMoodgridProviderIterable_end(long jarg1, GnMoodgridProviderIterable jarg1_);
	public final static native long GnMoodgridProviderIterable_at(long jarg1, GnMoodgridProviderIterable jarg1_, long jarg2);
	public final static native void delete_GnMoodgridProviderIterable(long jarg1);
	public final static native boolean GnMoodgridProviderIterator_hasNext(long jarg1, GnMoodgridProviderIterator jarg1_);
	public final static native long GnMoodgridProviderIterator_next(long jarg1, GnMoodgridProviderIterator jarg1_)throws GnException;
	public final static native long GnMoodgridProviderIterator_distance(long jarg1, GnMoodgridProviderIterator jarg1_, long jarg2, GnMoodgridProviderIterator jarg2_);
	public final static native long new_GnMoodgridProviderIterator(long jarg1, moodgrid_provider jarg1_, long jarg2);
	public final static native long GnMoodgridProviderIterator___ref__(long jarg1, GnMoodgridProviderIterator jarg1_)throws GnException;
	public final static native void delete_GnMoodgridProviderIterator(long jarg1);
	/**
	 * new_GnMoodgrid takes no arguments and declares no exception. providers returns the handle to
	 * iterate, and dimensions takes an int type and declares GnException.
	 */
	public final static native long new_GnMoodgrid();
	public final static native long GnMoodgrid_SWIGUpcast(long jarg1);
	public final static native String GnMoodgrid_version();
	public final static native String GnMoodgrid_buildDate();
	public final static native long GnMoodgrid_providers(long jarg1, GnMoodgrid jarg1_);
	public final static native long GnMoodgrid_dimensions(long jarg1, GnMoodgrid jarg1_, int jdimType)throws GnException;
	/**
	 * createPresentation takes a user pair and two ints, one for the presentation type and one
	 * named jlocales, and returns a presentation handle.
	 */
	public final static native long GnMoodgrid_createPresentation(long jarg1, GnMoodgrid jarg1_, long juser, GnUser juser_, int jpresentationType, int jlocales)throws GnException;
	public final static native void delete_GnMoodgrid(long jarg1);
	/**
	 * coordinateType declares no exception, while layoutType, moods and the name and id lookups
	 * do.
	 */
	public final static native int GnMoodgridPresentation_coordinateType(long jarg1, GnMoodgridPresentation jarg1_);
	public final static native int GnMoodgridPresentation_layoutType(long jarg1, GnMoodgridPresentation jarg1_)throws GnException;
	public final static native long GnMoodgridPresentation_moods(long jarg1, GnMoodgridPresentation jarg1_)throws GnException;
	/**
	 * moodName and moodId take a GnMoodgridDataPoint pair, so a grid position is looked up through
	 * its X and Y values.
	 */
	public final static native String GnMoodgridPresentation_moodName(long jarg1, GnMoodgridPresentation jarg1_, long jarg2, GnMoodgridDataPoint jarg2_)throws GnException;
	public final static native String GnMoodgridPresentation_moodId(long jarg1, GnMoodgridPresentation jarg1_, long jarg2, GnMoodgridDataPoint jarg2_)throws GnException;
	/**
	 * addFilter takes a name, an int value, a description and int flags. removeFilter removes one
	 * filter by name, and removeAllFilters clears them all.
	 */
	public final static native void GnMoodgridPresentation_addFilter(long jarg1, GnMoodgridPresentation jarg1_, String jfilterName, int jfilterValue, String jfilterDesc, int jfilterFlags)throws GnException;
	public final static native void GnMoodgridPresentation_removeFilter(long jarg1, GnMoodgridPresentation jarg1_, String jfilterName)throws GnException;
	public final static native void GnMoodgridPresentation_removeAllFilters(long jarg1, GnMoodgridPresentation jarg1_)throws GnException;
	/**
	 * findRecommendations and findRecommendationsEstimate take the same provider and position
	 * pairs and each returns a handle.
	 */
	public final static native long GnMoodgridPresentation_findRecommendations(long jarg1, GnMoodgridPresentation jarg1_, long jprovider, GnMoodgridProvider jprovider_, long jposition, GnMoodgridDataPoint jposition_)throws GnException;
	public final static native long GnMoodgridPresentation_findRecommendationsEstimate(long jarg1, GnMoodgridPresentation jarg1_, long jprovider, GnMoodgridProvider jprovider_, long jposition, GnMoodgridDataPoint jposition_)throws GnException;
	public final static native long GnMoodgridPresentation_SWIGUpcast(long jarg1);
	public final static native void delete_GnMoodgridPresentation(long jarg1);
	/**
	 * A moodgrid provider reports a name, a type String and whether it requires the network. All
	 * three declare GnException.
	 */
	public final static native String GnMoodgridProvider_name(long jarg1, GnMoodgridProvider jarg1_)throws GnException;
	public final static native boolean GnMoodgridProvider_requiresNetwork(long jarg1, GnMoodgridProvider jarg1_)throws GnException;
	public final static native String GnMoodgridProvider_type(long jarg1, GnMoodgridProvider jarg1_)throws GnException;
	public final static native void delete_GnMoodgridProvider(long jarg1);
	public final static native long GnMoodgridProvider_SWIGUpcast(long jarg1);
	public final static native String GnMoodgridIdentifier_mediaIdentifier(long jarg1, GnMoodgridIdentifier jarg1_);
	public final static native String GnMoodgridIdentifier_group(long jarg1, GnMoodgridIdentifier jarg1_);
	public final static native long GnMoodgridResult_SWIGUpcast(long jarg1);
	/**
	 * A moodgrid result exposes identifiers as a handle and count as a long. count declares
	 * GnException.
	 */
	public final static native long GnMoodgridResult_identifiers(long jarg1, GnMoodgridResult jarg1_);
	public final static native long GnMoodgridResult_count(long jarg1, GnMoodgridResult jarg1_)throws GnException;
	public final static native long GnMoodgridResultIterable_count(long jarg1, GnMoodgridResultIterable jarg1_);
	public final static native long GnMoodgridResultIterable_getByIndex(long jarg1, GnMoodgridResultIterable jarg1_, long jarg2);
	public final static native long GnMoodgridResultIterable_getIterator(long jarg1, GnMoodgridResultIterable jarg1_);
	public final static native long GnMoodgridResultIterable_end(long jarg1, GnMoodgridResultIterable jarg1_);
	public final static native long GnMoodgridResultIterable_at(long jarg1, GnMoodgridResultIterable jarg1_, long jarg2);
	/**
	 * Result identifiers are iterated through moodgrid_result_provider.
	 */
	public final static native long new_GnMoodgridResultIterable(long jarg1, moodgrid_result_provider jarg1_, long jarg2);
	public final static native void delete_GnMoodgridResultIterable(long jarg1);
	public final static native boolean GnMoodgridResultIterator_hasNext(long jarg1, GnMoodgridResultIterator jarg1_);
	public final static native long GnMoodgridResultIterator_next(long jarg1, GnMoodgridResultIterator jarg1_)throws GnException;
	public final static native long GnMoodgridResultIterator_distance(long jarg1, GnMoodgridResultIterator jarg1_, long jarg2, GnMoodgridResultIterator jarg2_);
	public final static native long new_GnMoodgridResultIterator(long jarg1, moodgrid_result_provider jarg1_, long jarg2);
	public final static native long GnMoodgridResultIterator___ref__(long jarg1, GnMoodgridResultIterator jarg1_)throws GnException;
	public final static native void delete_GnMoodgridResultIterator(long jarg1);
	public final static native void delete_GnMoodgridResult(long jarg1);
	/**
	 * File infos are iterated through musicid_file_info_provider. Unlike most sequences here, the
	 * iterator is declared before its iterable.
	 */
	public final static native long new_GnMusicIdFileInfoIterator(long jarg1, musicid_file_info_provider jarg1_, long jarg2);
	public final static native boolean GnMusicIdFileInfoIterator_hasNext(long jarg1, GnMusicIdFileInfoIterator jarg1_);
	public final static native long GnMusicIdFileInfoIterator_next(long jarg1, GnMusicIdFileInfoIterator jarg1_)throws GnException;
	public final static native long GnMusicIdFileInfoIterator_distance(long jarg1, GnMusicIdFileInfoIterator jarg1_, long jarg2, GnMusicIdFileInfoIterator jarg2_);
	public final static native void delete_GnMusicIdFileInfoIterator(long jarg1);
	public final static native long new_GnMusicIdFileInfoIterable(long jarg1, musicid_file_info_provider jarg1_, long jarg2);
	public final static native long GnMusicIdFileInfoIterable_count(long jarg1, GnMusicIdFileInfoIterable jarg1_);
	public final static native long GnMusicIdFileInfoIterable_getByIndex(long jarg1, GnMusicIdFileInfoIterable jarg1_, long jarg2);
	public final static native long GnMusicIdFileInfoIterable_getIterator(long jarg1, GnMusicIdFileInfoIterable jarg1_);
	public final static native long GnMusicIdFileInfoIterable_end(long jarg1, GnMusicIdFileInfoIterable jarg1_);
	public final static native long GnMusicIdFileInfoIterable_at(long jarg1, GnMusicIdFileInfoIterable jarg1_, long jarg2);
	public final static native void delete_GnMusicIdFileInfoIterable(long jarg1);
	public final static native long GnMusicIdFileInfoIterator___ref__(long jarg1, GnMusicIdFileInfoIterator jarg1_)throws GnException;
	public final static native void delete_GnMusicIdFileInfoManager(long jarg1);
	/**
	 * add__SWIG_1 adds by file name alone, and add__SWIG_0 also takes a long and an
	 * IGnMusicIdFileInfoEventsProxyL whose callbacks arrive through the
	 * SwigDirector_IGnMusicIdFileInfoEventsProxyL methods. addFromXml adds from an XML list.
	 */
	public final static native long GnMusicIdFileInfoManager_add__SWIG_1(long jarg1, GnMusicIdFileInfoManager jarg1_, String jfileName)throws GnException;
	public final static native long GnMusicIdFileInfoManager_add__SWIG_0(long jarg1, GnMusicIdFileInfoManager jarg1_, String jfileName, long jeventHandler, IGnMusicIdFileInfoEventsProxyL eventHandler)throws GnException;
	public final static native long GnMusicIdFileInfoManager_addFromXml(long jarg1, GnMusicIdFileInfoManager jarg1_, String jfileInfoListXml)throws GnException;
	/**
	 * getByIndex declares no exception, while getByFilename, getByFolder and getByIdentifier do.
	 */
	public final static native long GnMusicIdFileInfoManager_getByIndex(long jarg1, GnMusicIdFileInfoManager jarg1_, long jarg2);
	public final static native long GnMusicIdFileInfoManager_getByFilename(long jarg1, GnMusicIdFileInfoManager jarg1_, String jfilename)throws GnException;
	/**
	 * getByFolder takes a folder String and a long index, so several files in one folder are
	 * reached one index at a time.
	 */
	public final static native long GnMusicIdFileInfoManager_getByFolder(long jarg1, GnMusicIdFileInfoManager jarg1_, String jfolder, long jindex)throws GnException;
	public final static native void GnMusicIdFileInfoManager_remove(long jarg1, GnMusicIdFileInfoManager jarg1_, long jfileInfo, GnMusicIdFileInfo jfileInfo_)throws GnException;
	public final static native long GnMusicIdFileInfoManager_getByIdentifier(long jarg1, GnMusicIdFileInfoManager jarg1_, String jidentifier)throws GnException;
	/**
	 * The manager itself offers getIterator, at, end and count, so it can be walked like an
	 * iterable without a separate provider.
	 */
	public final static native long GnMusicIdFileInfoManager_getIterator(long jarg1, GnMusicIdFileInfoManager jarg1_);
	public final static native long GnMusicIdFileInfoManager_at(long jarg1, GnMusicIdFileInfoManager jarg1_, long jarg2);
	public final static native long GnMusicIdFileInfoManager_end(long jarg1, GnMusicIdFileInfoManager jarg1_);
	public final static native long GnMusicIdFileInfoManager_count(long jarg1, GnMusicIdFileInfoManager jarg1_);
	public final static native long GnMusicIdFileInfoManager_renderToXml(long jarg1, GnMusicIdFileInfoManager jarg1_)throws GnException;
	/**
	 * Every field here is a get and set pair in which __SWIG_0 reads and __SWIG_1 writes. All of
	 * them declare GnException.
	 */
	public final static native String GnMusicIdFileInfo_mediaId__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_mediaId__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, String jmediaId)throws GnException;
	public final static native String GnMusicIdFileInfo_trackTitle__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_trackTitle__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, String jtrackTitle)throws GnException;
	public final static native String GnMusicIdFileInfo_albumTitle__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_albumTitle__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, String jalbumTitle)throws GnException;
	public final static native String GnMusicIdFileInfo_trackArtist__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_trackArtist__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, String jtrackArtist)throws GnException;
	public final static native String GnMusicIdFileInfo_albumArtist__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_albumArtist__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, String jalbumArtist)throws GnException;
	/**
	 * trackNumber and discNumber are longs, while title, artist and identifier fields are Strings.
	 */
	public final static native long GnMusicIdFileInfo_trackNumber__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_trackNumber__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, long jtrackNumber)throws GnException;
	public final static native long GnMusicIdFileInfo_discNumber__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_discNumber__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, long jdiscNumber)throws GnException;
	public final static native String GnMusicIdFileInfo_tagId__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_tagId__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, String jtagId)throws GnException;
	public final static native String GnMusicIdFileInfo_cddbId__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_cddbId__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, String jcddbId)throws GnException;
	public final static native String GnMusicIdFileInfo_tui__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_tui__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, String jtui)throws GnException;
	public final static native String GnMusicIdFileInfo_tuiTag__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_tuiTag__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, String jtuiTag)throws GnException;
	public final static native String GnMusicIdFileInfo_mui__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_mui__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, String jmui)throws GnException;
	/**
	 * albumResponse, errorInformation and dataMatchResponse return handles. status returns an int
	 * code.
	 */
	public final static native long GnMusicIdFileInfo_albumResponse(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native String GnMusicIdFileInfo_cdToc__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_cdToc__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, String jcdToc)throws GnException;
	public final static native long GnMusicIdFileInfo_errorInformation(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native long GnMusicIdFileInfo_dataMatchResponse(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native int GnMusicIdFileInfo_status(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native long GnMusicIdFileInfo_SWIGUpcast(long jarg1);
	/**
	 * fingerprintBegin takes (sampleSizeInBits, samplesPerSecond, numberOfChannels). For 16-bit
	 * stereo audio at 44,100 Hz that is (16, 44100, 2). GnMusicId_fingerprintBegin orders them as
	 * (fpGenerator, samplesPerSecond, sampleSizeInBits, channels), i.e. (generator, 44100, 16, 2),
	 * so arguments cannot be copied between the two.
	 */
	public final static native void GnMusicIdFileInfo_fingerprintEnd(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	/**
	 * fingerprintWrite takes only the bytes and a length; the sample format appears only in
	 * fingerprintBegin's parameters. __SWIG_1 accepts a ByteBuffer, so audio already held in a
	 * buffer need not be copied into a byte array first.
	 */
	public final static native boolean GnMusicIdFileInfo_fingerprintWrite__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_, byte[] jbuffer, long jbufferSize)throws GnException;
	public final static native boolean GnMusicIdFileInfo_fingerprintWrite__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, ByteBuffer jbuffer, long jbufferSize)throws GnException;
	public final static native void GnMusicIdFileInfo_fingerprintBegin(long jarg1, GnMusicIdFileInfo jarg1_, long jsampleSizeInBits, long jsamplesPerSecond, long jnumberOfChannels)throws GnException;
	/**
	 * fingerprintFromSource takes a long and an IGnAudioSourceProxyL. Native code reads audio
	 * through that object's callbacks, SwigDirector_IGnAudioSourceProxyL_sourceInit through
	 * getData, instead of through fingerprintWrite.
	 */
	public final static native void GnMusicIdFileInfo_fingerprintFromSource(long jarg1, GnMusicIdFileInfo jarg1_, long jsource, IGnAudioSourceProxyL source)throws GnException;
	public final static native String GnMusicIdFileInfo_fileName__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_fileName__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, String jfileName)throws GnException;
	public final static native String GnMusicIdFileInfo_identifier(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	/**
	 * fingerprint can be read and set as a String, alongside the begin, write and end calls that
	 * work on raw audio.
	 */
	public final static native String GnMusicIdFileInfo_fingerprint__SWIG_0(long jarg1, GnMusicIdFileInfo jarg1_)throws GnException;
	public final static native void GnMusicIdFileInfo_fingerprint__SWIG_1(long jarg1, GnMusicIdFileInfo jarg1_, String jfingerprint)throws GnException;
	public final static native void delete_GnMusicIdFileInfo(long jarg1);
	/**
	 * These option setters all return void and declare GnException. lookupData pairs an int
	 * selector with a boolean enable.
	 */
	public final static native void GnMusicIdFileOptions_lookupMode(long jarg1, GnMusicIdFileOptions jarg1_, int jlookupMode)throws GnException;
	public final static native void GnMusicIdFileOptions_lookupData(long jarg1, GnMusicIdFileOptions jarg1_, int jlookupData, boolean jenable)throws GnException;
	public final static native void GnMusicIdFileOptions_onlineProcessing(long jarg1, GnMusicIdFileOptions jarg1_, boolean jonline)throws GnException;
	public final static native void GnMusicIdFileOptions_batchSize(long jarg1, GnMusicIdFileOptions jarg1_, long jbatchsize)throws GnException;
	public final static native void GnMusicIdFileOptions_threadPriority(long jarg1, GnMusicIdFileOptions jarg1_, int jpriority)throws GnException;
	public final static native void GnMusicIdFileOptions_preferResultLanguage(long jarg1, GnMusicIdFileOptions jarg1_, int jlanguage)throws GnException;
	public final static native void GnMusicIdFileOptions_preferResultExternalId(long jarg1, GnMusicIdFileOptions jarg1_, String jexternal)throws GnException;
	/**
	 * The custom suffixes are swapped relative to GnMusicIdOptions: here __SWIG_1 takes a String
	 * value and __SWIG_0 a boolean, while there __SWIG_0 takes the String. Each call site has to
	 * be checked against its own class.
	 */
	public final static native void GnMusicIdFileOptions_custom__SWIG_1(long jarg1, GnMusicIdFileOptions jarg1_, String jname, String jvalue)throws GnException;
	public final static native void GnMusicIdFileOptions_custom__SWIG_0(long jarg1, GnMusicIdFileOptions jarg1_, String jname, boolean jvalue)throws GnException;
	/**
	 * networkInterface__SWIG_0 sets the interface and __SWIG_1 returns it, the reverse of the
	 * GnMusicIdFileInfo field pairs above.
	 */
	public final static native void GnMusicIdFileOptions_networkInterface__SWIG_0(long jarg1, GnMusicIdFileOptions jarg1_, String jnetworkInterface)throws GnException;
	public final static native String GnMusicIdFileOptions_networkInterface__SWIG_1(long jarg1, GnMusicIdFileOptions jarg1_)throws GnException;
	public final static native void delete_GnMusicIdFileOptions(long jarg1);
	public final static native long GnMusicIdFile_SWIGUpcast(long jarg1);
	public final static native String GnMusicIdFile_version();
	public final static native String GnMusicIdFile_buildDate();
	/**
	 * Each identification mode has a blocking form and an Async form with the same int parameters.
	 * waitForComplete, with or without a long timeout, is the call here that waits for an Async
	 * run.
	 */
	public final static native void GnMusicIdFile_doTrackId(long jarg1, GnMusicIdFile jarg1_, int jidentifyType, int jfpGenerator)throws GnException;
	public final static native void GnMusicIdFile_doTrackIdAsync(long jarg1, GnMusicIdFile jarg1_, int jidentifyType, int jfpGenerator)throws GnException;
	public final static native void GnMusicIdFile_doAlbumId(long jarg1, GnMusicIdFile jarg1_, int jidentifyType, int jfpGenerator)throws GnException;
	public final static native void GnMusicIdFile_doAlbumIdAsync(long jarg1, GnMusicIdFile jarg1_, int jidentifyType, int jfpGenerator)throws GnException;
	public final static native void GnMusicIdFile_doLibraryId(long jarg1, GnMusicIdFile jarg1_, int jfpGenerator)throws GnException;
	public final static native void GnMusicIdFile_doLibraryIdAsync(long jarg1, GnMusicIdFile jarg1_, int jfpGenerator)throws GnException;
	public final static native void GnMusicIdFile_waitForComplete__SWIG_0(long jarg1, GnMusicIdFile jarg1_, long jtimeoutMillis)throws GnException;
	public final static native void GnMusicIdFile_waitForComplete__SWIG_1(long jarg1, GnMusicIdFile jarg1_)throws GnException;
	/**
	 * cancel returns void and declares no exception, unlike the do methods and waitForComplete.
	 */
	public final static native void GnMusicIdFile_cancel(long jarg1, GnMusicIdFile jarg1_);
	public final static native long GnMusicIdFile_eventHandler(long jarg1, GnMusicIdFile jarg1_);
	/**
	 * eventHandler, fileInfos and options return handles to objects held by the GnMusicIdFile.
	 * fileInfos leads to the GnMusicIdFileInfoManager calls above.
	 */
	public final static native long GnMusicIdFile_fileInfos(long jarg1, GnMusicIdFile jarg1_);
	public final static native long GnMusicIdFile_options(long jarg1, GnMusicIdFile jarg1_);
	public final static native void delete_GnMusicIdFile(long jarg1);
	/**
	 * __SWIG_0 also takes a long and an IGnMusicIdFileEventsProxyL, whose callbacks return through
	 * the SwigDirector_IGnMusicIdFileEventsProxyL methods. __SWIG_1 takes only the user.
	 */
	public final static native long new_GnMusicIdFile__SWIG_0(long juser, GnUser juser_, long jeventHandler, IGnMusicIdFileEventsProxyL eventHandler)throws GnException;
	public final static native long new_GnMusicIdFile__SWIG_1(long juser, GnUser juser_)throws GnException;
	/**
	 * Here __SWIG_0 takes a String value and __SWIG_1 a boolean, the opposite of
	 * GnMusicIdFileOptions_custom.
	 */
	public final static native void GnMusicIdOptions_custom__SWIG_0(long jarg1, GnMusicIdOptions jarg1_, String jname, String jvalue)throws GnException;
	public final static native void GnMusicIdOptions_custom__SWIG_1(long jarg1, GnMusicIdOptions jarg1_, String jname, boolean jvalue)throws GnException;
	public final static native void GnMusicIdOptions_lookupMode(long jarg1, GnMusicIdOptions jarg1_, int jlookupMode)throws GnException;
	public final static native void GnMusicIdOptions_lookupData(long jarg1, GnMusicIdOptions jarg1_, int jlookupData, boolean jenable)throws GnException;
	/**
	 * preferResultCoverart, revisionCheck and resultSingle take booleans, while resultRangeStart
	 * and resultCount take longs.
	 */
	public final static native void GnMusicIdOptions_preferResultCoverart(long jarg1, GnMusicIdOptions jarg1_, boolean jenable)throws GnException;
	public final static native void GnMusicIdOptions_resultRangeStart(long jarg1, GnMusicIdOptions jarg1_, long jrangeStart)throws GnException;
	public final static native void GnMusicIdOptions_resultCount(long jarg1, GnMusicIdOptions jarg1_, long jcount)throws GnException;
	public final static native void GnMusicIdOptions_preferResultLanguage(long jarg1, GnMusicIdOptions jarg1_, int jlanguage)throws GnException;
	public final static native void GnMusicIdOptions_preferResultExternalId(long jarg1, GnMusicIdOptions jarg1_, String jexternal)throws GnException;
	/**
	 * As on GnMusicIdFileOptions, networkInterface__SWIG_0 sets and __SWIG_1 gets.
	 */
	public final static native void GnMusicIdOptions_networkInterface__SWIG_0(long jarg1, GnMusicIdOptions jarg1_, String jnetworkInterface)throws GnException;
	public final static native String GnMusicIdOptions_networkInterface__SWIG_1(long jarg1, GnMusicIdOptions jarg1_)throws GnException;
	public final static native void GnMusicIdOptions_revisionCheck(long jarg1, GnMusicIdOptions jarg1_, boolean jcheckRevision)throws GnException;
	public final static native void GnMusicIdOptions_resultSingle(long jarg1, GnMusicIdOptions jarg1_, boolean jenable)throws GnException;
	public final static native void delete_GnMusicIdOptions(long jarg1);
	/**
	 * GnMusicIdStream_SWIGUpcast and GnMusicId_SWIGUpcast each convert a handle to its base-type
	 * handle. Neither takes a wrapper argument, as with every upcast here.
	 */
	public final static native long GnMusicIdStream_SWIGUpcast(long jarg1);
	public final static native long GnMusicId_SWIGUpcast(long jarg1);
	public final static native String GnMusicId_version();
	public final static native String GnMusicId_buildDate();
	public final static native long GnMusicId_options(long jarg1, GnMusicId jarg1_);
	/**
	 * Both fingerprintWrite overloads return a boolean and declare GnException. As on
	 * GnMusicIdFileInfo, __SWIG_1 accepts a ByteBuffer instead of a byte array.
	 */
	public final static native boolean GnMusicId_fingerprintWrite__SWIG_0(long jarg1, GnMusicId jarg1_, byte[] jpcmAudio, long jpcmAudioLength)throws GnException;
	public final static native boolean GnMusicId_fingerprintWrite__SWIG_1(long jarg1, GnMusicId jarg1_, ByteBuffer jpcmAudio, long jpcmAudioLength)throws GnException;
	public final static native void GnMusicId_fingerprintBegin(long jarg1, GnMusicId jarg1_, int jfpGenerator, long jsamplesPerSecond, long jsampleSizeInBits, long jnumberOfChannels)throws GnException;
	/**
	 * fingerprintDataGet returns the fingerprint as a String, produced after audio has been
	 * supplied through begin and write or through fingerprintFromSource.
	 */
	public final static native String GnMusicId_fingerprintDataGet(long jarg1, GnMusicId jarg1_)throws GnException;
	public final static native void GnMusicId_fingerprintFromSource(long jarg1, GnMusicId jarg1_, long jsource, IGnAudioSourceProxyL source, int jfpGenerator)throws GnException;
	public final static native void GnMusicId_fingerprintEnd(long jarg1, GnMusicId jarg1_)throws GnException;
	/**
	 * findMatches takes five Strings and returns a handle. findAlbums has six overloads,
	 * distinguished by parameter shape: five Strings, one String, two Strings and an int, a file
	 * name and an int, a GnDataObject pair, or an audio source with an int generator.
	 */
	public final static native long GnMusicId_findMatches(long jarg1, GnMusicId jarg1_, String jartist, String jaudioWorkTitle, String jduration, String jtuiTag, String jlanguage)throws GnException;
	public final static native long GnMusicId_findAlbums__SWIG_0(long jarg1, GnMusicId jarg1_, String jartist, String jaudioWorkTitle, String jsdkBuildDate, String jtuiTag, String jlanguage)throws GnException;
	public final static native long GnMusicId_findAlbums__SWIG_1(long jarg1, GnMusicId jarg1_, String jquery)throws GnException;
	public final static native long GnMusicId_findAlbums__SWIG_2(long jarg1, GnMusicId jarg1_, String jartist, String jaudioWorkTitle, int jsdkBuildDate)throws GnException;
	public final static native long GnMusicId_findAlbums__SWIG_3(long jarg1, GnMusicId jarg1_, String jfileName, int jsdkBuildDate)throws GnException;
	public final static native long GnMusicId_findAlbums__SWIG_4(long jarg1, GnMusicId jarg1_, long jtoc, GnDataObject jtoc_)throws GnException;
	public final static native long GnMusicId_findAlbums__SWIG_5(long jarg1, GnMusicId jarg1_, long jsource, IGnAudioSourceProxyL source, int jfpGenerator)throws GnException;
	/**
	 * isCancelled and setCancel read and write a flag on the GnMusicId without declaring
	 * GnException.
	 */
	public final static native boolean GnMusicId_isCancelled(long jarg1, GnMusicId jarg1_);
	public final static native void GnMusicId_setCancel(long jarg1, GnMusicId jarg1_, boolean jenable);
	public final static native void delete_GnMusicId(long jarg1);
	/**
	 * The constructors combine a user with an optional GnLocale and an optional long plus
	 * IGnStatusEventsProxyL: __SWIG_1 takes user only, __SWIG_3 user and locale, __SWIG_0 user and
	 * events, and __SWIG_2 all three.
	 */
	public final static native long new_GnMusicId__SWIG_1(long juser, GnUser juser_)throws GnException;
	public final static native long new_GnMusicId__SWIG_3(long juser, GnUser juser_, long jlocaleInfo, GnLocale jlocaleInfo_)throws GnException;
	public final static native long new_GnMusicId__SWIG_0(long juser, GnUser juser_, long jeventHandler, IGnStatusEventsProxyL eventHandler)throws GnException;
	public final static native long new_GnMusicId__SWIG_2(long juser, GnUser juser_, long jlocaleInfo, GnLocale jlocaleInfo_, long jeventHandler, IGnStatusEventsProxyL eventHandler)throws GnException;
	public final static native String GnMusicIdStream_version();
	public final static native String GnMusicIdStream_buildDate();
	public final static native long GnMusicIdStream_options(long jarg1, GnMusicIdStream jarg1_);
	/**
	 * audioProcessStart has two forms: __SWIG_0 takes an audio source proxy that native code pulls
	 * from, and __SWIG_1 takes three further longs. The audioProcess calls, byte array or
	 * ByteBuffer, are the push-style way to feed audio until audioProcessStop.
	 */
	public final static native void GnMusicIdStream_audioProcessStart__SWIG_0(long jarg1, GnMusicIdStream jarg1_, long jsource, IGnAudioSourceProxyL source)throws GnException;
	public final static native void GnMusicIdStream_audioProcessStart__SWIG_1(long jarg1, GnMusicIdStream jarg1_, long jarg2, long jarg3, long jarg4)throws GnException;
	public final static native void GnMusicIdStream_audioProcess__SWIG_0(long jarg1, GnMusicIdStream jarg1_, byte[] jpcm, long jpcmSize)throws GnException;
	public final static native void GnMusicIdStream_audioProcess__SWIG_1(long jarg1, GnMusicIdStream jarg1_, ByteBuffer jpcm, long jpcmSize)throws GnException;
	public final static native void GnMusicIdStream_audioProcessStop(long jarg1, GnMusicIdStream jarg1_)throws GnException;
	/**
	 * identifyAlbumAsync and identifyAlbum both return void. waitForIdentify takes a long timeout
	 * and returns a boolean, and identifyCancel is declared with GnException here, unlike
	 * GnMusicIdFile_cancel.
	 */
	public final static native void GnMusicIdStream_identifyAlbumAsync(long jarg1, GnMusicIdStream jarg1_)throws GnException;
	public final static native boolean GnMusicIdStream_waitForIdentify(long jarg1, GnMusicIdStream jarg1_, long jtimeoutInMillisecs)throws GnException;
	public final static native void GnMusicIdStream_identifyCancel(long jarg1, GnMusicIdStream jarg1_)throws GnException;
	/**
	 * infoGet takes a String key and returns a handle.
	 */
	public final static native long GnMusicIdStream_infoGet(long jarg1, GnMusicIdStream jarg1_, String jinfoKey)throws GnException;
	public final static native long GnMusicIdStream_eventHandler(long jarg1, GnMusicIdStream jarg1_);
	public final static native void GnMusicIdStream_identifyAlbum(long jarg1, GnMusicIdStream jarg1_)throws GnException;
	public final static native void delete_GnMusicIdStream(long jarg1);
	/**
	 * __SWIG_1 takes a user, an int, a long and an events proxy. __SWIG_0 adds a GnLocale wrapper
	 * and a further long. Stream events return through the
	 * SwigDirector_IGnMusicIdStreamEventsProxyL methods.
	 */
	public final static native long new_GnMusicIdStream__SWIG_1(long juser, GnUser juser_, int jid, long jenableStatusInfo, IGnMusicIdStreamEventsProxyL eventHandler)throws GnException;
	public final static native long new_GnMusicIdStream__SWIG_0(long juser, GnUser juser_, int jid, long jenableStatusInfo, GnLocale jlocale, long jenableStatusLocaleStatus, IGnMusicIdStreamEventsProxyL eventHandler)throws GnException;
	public final static native void GnMusicIdStreamOptions_lookupMode(long jarg1, GnMusicIdStreamOptions jarg1_, int jlookupMode)throws GnException;
	public final static native void GnMusicIdStreamOptions_lookupData(long jarg1, GnMusicIdStreamOptions jarg1_, int jlookupData, boolean jenable)throws GnException;
	public final static native void GnMusicIdStreamOptions_preferResultCoverart(long jarg1, GnMusicIdStreamOptions jarg1_, boolean jenable)throws GnException;
	public final static native void GnMusicIdStreamOptions_resultRangeStart(long jarg1, GnMusicIdStreamOptions jarg1_, long jrangeStart)throws GnException;
	public final static native void GnMusicIdStreamOptions_resultCount(long jarg1, GnMusicIdStreamOptions jarg1_, long jcount)throws GnException;
	public final static native void GnMusicIdStreamOptions_preferResultLanguage(long jarg1, GnMusicIdStreamOptions jarg1_, int jlanguage)throws GnException;
	public final static native void GnMusicIdStreamOptions_preferResultExternalId(long jarg1, GnMusicIdStreamOptions jarg1_, String jexternal)throws GnException;
	public final static native void GnMusicIdStreamOptions_resultSingle(long jarg1, GnMusicIdStreamOptions jarg1_, boolean jenable)throws GnException;
	public final static native void GnMusicIdStreamOptions_networkInterface__SWIG_0(long jarg1, GnMusicIdStreamOptions jarg1_, String jnetworkInterface)throws GnException;
	public final static native String GnMusicIdStreamOptions_networkInterface__SWIG_1(long jarg1, GnMusicIdStreamOptions jarg1_)throws GnException;
	/**
	 * custom__SWIG_0 sets a String value and __SWIG_1 returns the value for a name as a String.
	 * This is the only custom getter among the options classes.
	 */
	public final static native void GnMusicIdStreamOptions_custom__SWIG_0(long jarg1, GnMusicIdStreamOptions jarg1_, String jname, String jvalue)throws GnException;
	public final static native String GnMusicIdStreamOptions_custom__SWIG_1(long jarg1, GnMusicIdStreamOptions jarg1_, String jname)throws GnException;
	public final static native void delete_GnMusicIdStreamOptions(long jarg1);
	/**
	 * A name is reached through from and gnType and exposes its parts (display, given, family,
	 * prefix, sortable and more) as Strings.
	 */
	public final static native long GnName_from(long jdataObject, GnDataObject jdataObject_)throws GnException;
	public final static native String GnName_gnType();
	public final static native String GnName_language(long jarg1, GnName jarg1_);
	public final static native String GnName_display(long jarg1, GnName jarg1_);
	public final static native String GnName_given(long jarg1, GnName jarg1_);
	public final static native String GnName_family(long jarg1, GnName jarg1_);
	public final static native String GnName_prefix(long jarg1, GnName jarg1_);
	public final static native String GnName_sortable(long jarg1, GnName jarg1_);
	public final static native String GnName_sortableScheme(long jarg1, GnName jarg1_);
	public final static native String GnName_languageCode(long jarg1, GnName jarg1_);
	public final static native String GnName_globalId(long jarg1, GnName jarg1_);
	public final static native long GnName_SWIGUpcast(long jarg1);
	public final static native void delete_GnName(long jarg1);
	/**
	 * The delete call for GnNameIterable is declared before the iterator members, and the rest of
	 * the iterable's members appear after the provider.
	 */
	public final static native void delete_GnNameIterable(long jarg1);
	public final static native boolean GnNameIterator_hasNext(long jarg1, GnNameIterator jarg1_);
	public final static native long GnNameIterator_next(long jarg1, GnNameIterator jarg1_)throws GnException;
	public final static native long GnNameIterator_distance(long jarg1, GnNameIterator jarg1_, long jarg2, GnNameIterator jarg2_);
	public final static native long new_GnNameIterator(long jarg1, GnNameProvider jarg1_, long jarg2);
	public final static native long GnNameIterator___ref__(long jarg1, GnNameIterator jarg1_)throws GnException;
	public final static native void delete_GnNameIterator(long jarg1);
	public final static native long GnNameProvider_count(long jarg1, GnNameProvider jarg1_);
	public final static native long GnNameProvider_getData(long jarg1, GnNameProvider jarg1_, long jarg2);
	public final static native long new_GnNameProvider(long jdataObject, GnDataObject jdataObject_, String jrenderer);
	public final static native void delete_GnNameProvider(long jarg1);
	public final static native long GnNameIterable_count(long jarg1, GnNameIterable jarg1_);
	public final static native long GnNameIterable_getByIndex(long jarg1, GnNameIterable jarg1_, long jarg2);
	public final static native long GnNameIterable_getIterator(long jarg1, GnNameIterable jarg1_);
	public final static native long GnNameIterable_end(long jarg1, GnNameIterable jarg1_);
	public final static native long GnNameIterable_at(long jarg1, GnNameIterable jarg1_, long jarg2);
	/**
	 * The name iterable is built from a GnNameProvider and a long, like the other typed iterables.
	 */
	public final static native long new_GnNameIterable(long jarg1, GnNameProvider jarg1_, long jarg2);
	/**
	 * value looks up an attribute by a tag String, and the named getters return fixed attributes.
	 * All of them return Strings with no exception.
	 */
	public final static native String GnPlaylistAttributes_value(long jarg1, GnPlaylistAttributes jarg1_, String jtag);
	public final static native String GnPlaylistAttributes_genre(long jarg1, GnPlaylistAttributes jarg1_);
	public final static native String GnPlaylistAttributes_era(long jarg1, GnPlaylistAttributes jarg1_);
	public final static native String GnPlaylistAttributes_origin(long jarg1, GnPlaylistAttributes jarg1_);
	public final static native String GnPlaylistAttributes_mood(long jarg1, GnPlaylistAttributes jarg1_);
	public final static native String GnPlaylistAttributes_tempo(long jarg1, GnPlaylistAttributes jarg1_);
	public final static native String GnPlaylistAttributes_artistType(long jarg1, GnPlaylistAttributes jarg1_);
	public final static native String GnPlaylistAttributes_artistName(long jarg1, GnPlaylistAttributes jarg1_);
	public final static native String GnPlaylistAttributes_albumName(long jarg1, GnPlaylistAttributes jarg1_);
	public final static native long GnPlaylistAttributes_SWIGUpcast(long jarg1);
	public final static native void delete_attribute_provider(long jarg1);
	public final static native long attribute_provider_count(long jarg1, attribute_provider jarg1_);
	/**
	 * attribute_provider_getData returns a String instead of a handle, so attribute iteration
	 * yields plain Java strings with nothing to release. GnPlaylistAttributeIterator___ref__ and
	 * next return Strings too.
	 */
	public final static native String attribute_provider_getData(long jarg1, attribute_provider jarg1_, long jarg2);
	public final static native long new_GnPlaylistAttributeIterable(long jarg1, attribute_provider jarg1_, long jarg2);
	/**
	 * __SWIG_1 copies an existing attribute iterator, while __SWIG_0 further down builds one from
	 * an attribute_provider and a long.
	 */
	public final static native long new_GnPlaylistAttributeIterator__SWIG_1(long jarg1, GnPlaylistAttributeIterator jarg1_);
	public final static native long new_GnPlaylistAttributes(long jarg1, GnPlaylistAttributes jarg1_);
	public final static native void delete_GnPlaylistAttributes(long jarg1);
	public final static native long new_attribute_provider();
	public final static native long GnPlaylistAttributeIterable_getByIndex(long jarg1, GnPlaylistAttributeIterable jarg1_, long jarg2);
	public final static native long GnPlaylistAttributeIterable_getIterator(long jarg1, GnPlaylistAttributeIterable jarg1_);
	public final static native long GnPlaylistAttributeIterable_end(long jarg1, GnPlaylistAttributeIterable jarg1_);
	public final static native long new_GnPlaylistAttributeIterator__SWIG_0(long jarg1, attribute_provider jarg1_, long jarg2);
	public final static native long GnPlaylistAttributeIterable_count(long jarg1, GnPlaylistAttributeIterable jarg1_);
	public final static native long GnPlaylistAttributeIterable_at(long jarg1, GnPlaylistAttributeIterable jarg1_, long jarg2);
	public final static native void delete_GnPlaylistAttributeIterable(long jarg1);
	public final static native long GnPlaylistAttributeIterator_distance(long jarg1, GnPlaylistAttributeIterator jarg1_, long jarg2, GnPlaylistAttributeIterator jarg2_);
	public final static native void delete_GnPlaylistAttributeIterator(long jarg1);
	public final static native String GnPlaylistAttributeIterator___ref__(long jarg1, GnPlaylistAttributeIterator jarg1_);
	public final static native boolean GnPlaylistAttributeIterator_hasNext(long jarg1, GnPlaylistAttributeIterator jarg1_);
	public final static native String GnPlaylistAttributeIterator_next(long jarg1, GnPlaylistAttributeIterator jarg1_)throws GnException;
	/**
	 * The collection name is read through __SWIG_0 and set through __SWIG_1. remove and contains
	 * take a String identifier.
	 */
	public final static native String GnPlaylistCollection_name__SWIG_0(long jarg1, GnPlaylistCollection jarg1_)throws GnException;
	public final static native void GnPlaylistCollection_name__SWIG_1(long jarg1, GnPlaylistCollection jarg1_, String jcollection)throws GnException;
	public final static native void GnPlaylistCollection_remove(long jarg1, GnPlaylistCollection jarg1_, String jcollection)throws GnException;
	/**
	 * join and joinRemove take another collection pair. joins returns a handle to iterate the
	 * joined collections, and joinFindByName looks one up by name.
	 */
	public final static native void GnPlaylistCollection_join(long jarg1, GnPlaylistCollection jarg1_, long jjoin, GnPlaylistCollection jjoin_)throws GnException;
	public final static native void GnPlaylistCollection_joinRemove(long jarg1, GnPlaylistCollection jarg1_, long jjoin, GnPlaylistCollection jjoin_)throws GnException;
	public final static native long GnPlaylistCollection_joins(long jarg1, GnPlaylistCollection jarg1_);
	public final static native boolean GnPlaylistCollection_contains(long jarg1, GnPlaylistCollection jarg1_, String jcollection)throws GnException;
	public final static native long GnPlaylistCollection_joinFindByName(long jarg1, GnPlaylistCollection jarg1_, String jname)throws GnException;
	/**
	 * find takes a String and a long media id and returns a handle.
	 */
	public final static native long GnPlaylistCollection_find(long jarg1, GnPlaylistCollection jarg1_, String jcollection, long jmediaId)throws GnException;
	/**
	 * add has six overloads. __SWIG_0 takes only a String identifier, and the others add an album,
	 * track, contributor, attribute set or list element wrapper under that identifier.
	 */
	public final static native void GnPlaylistCollection_add__SWIG_1(long jarg1, GnPlaylistCollection jarg1_, String jcollection, long jalbum, GnAlbum jalbum_)throws GnException;
	public final static native void GnPlaylistCollection_add__SWIG_2(long jarg1, GnPlaylistCollection jarg1_, String jcollection, long jtrack, GnTrack jtrack_)throws GnException;
	public final static native void GnPlaylistCollection_add__SWIG_3(long jarg1, GnPlaylistCollection jarg1_, String jcollection, long jcontributor, GnContributor jcontributor_)throws GnException;
	public final static native void GnPlaylistCollection_add__SWIG_4(long jarg1, GnPlaylistCollection jarg1_, String jcollection, long jattributes, GnPlaylistAttributes jattributes_)throws GnException;
	public final static native void GnPlaylistCollection_add__SWIG_5(long jarg1, GnPlaylistCollection jarg1_, String jcollection, long jelement, GnListElement jelement_)throws GnException;
	public final static native void GnPlaylistCollection_add__SWIG_0(long jarg1, GnPlaylistCollection jarg1_, String jcollection)throws GnException;
	public final static native long GnPlaylistCollection_mediaIdentifiers(long jarg1, GnPlaylistCollection jarg1_);
	/**
	 * serialize writes into a caller-supplied byte array, with the array and its size passed as
	 * separate arguments, and returns a long. serializeSize is the call that returns a byte count.
	 * new_GnPlaylistCollection__SWIG_1 takes a byte array and size in the same shape, to build a
	 * collection from bytes.
	 */
	public final static native long GnPlaylistCollection_serialize(long jarg1, GnPlaylistCollection jarg1_, byte[] jbuffer, long jbufferSize)throws GnException;
	public final static native long GnPlaylistCollection_serializeSize(long jarg1, GnPlaylistCollection jarg1_)throws GnException;
	/**
	 * generatePlaylist takes a user and a title String. __SWIG_0 also takes a GnDataObject pair
	 * for options.
	 */
	public final static native long GnPlaylistCollection_generatePlaylist__SWIG_0(long jarg1, GnPlaylistCollection jarg1_, long juser, GnUser juser_, String jtitle, long joptions, GnDataObject joptions_)throws GnException;
	public final static native long GnPlaylistCollection_generatePlaylist__SWIG_1(long jarg1, GnPlaylistCollection jarg1_, long juser, GnUser juser_, String jtitle)throws GnException;
	/**
	 * statementValidate returns a long without declaring GnException, while statementAnalyzeIdent
	 * and statementRequiresSeed do declare it.
	 */
	public final static native long GnPlaylistCollection_statementValidate(long jarg1, GnPlaylistCollection jarg1_, String jstatement);
	public final static native long GnPlaylistCollection_statementAnalyzeIdent(long jarg1, GnPlaylistCollection jarg1_, String jstatement, String jname)throws GnException;
	public final static native boolean GnPlaylistCollection_statementRequiresSeed(long jarg1, GnPlaylistCollection jarg1_, String jname)throws GnException;
	/**
	 * attributes has three overloads: __SWIG_0 by a GnPlaylistIdentifier, __SWIG_1 by name and
	 * statement, and __SWIG_2 by statement alone. All take a user pair.
	 */
	public final static native long GnPlaylistCollection_attributes__SWIG_1(long jarg1, GnPlaylistCollection jarg1_, long juser, GnUser juser_, String jname, String jstatement)throws GnException;
	public final static native long GnPlaylistCollection_attributes__SWIG_2(long jarg1, GnPlaylistCollection jarg1_, long juser, GnUser juser_, String jstatement)throws GnException;
	/**
	 * moreLikeThisOptions returns a handle used with the GnPlaylistMoreLikeThisOptions setters.
	 * generateMoreLikeThis takes a GnDataObject pair for its options.
	 */
	public final static native long GnPlaylistCollection_moreLikeThisOptions(long jarg1, GnPlaylistCollection jarg1_);
	public final static native long GnPlaylistCollection_generateMoreLikeThis(long jarg1, GnPlaylistCollection jarg1_, long juser, GnUser juser_, long joptions, GnDataObject joptions_)throws GnException;
	public final static native long GnPlaylistCollection_attributes__SWIG_0(long jarg1, GnPlaylistCollection jarg1_, long juser, GnUser juser_, long jmediaId, GnPlaylistIdentifier jmediaId_)throws GnException;
	/**
	 * syncProcessAdd registers identifiers by String. syncProcessExecute takes a long and an
	 * IGnPlaylistCollectionSyncEventsProxyL, whose onUpdate returns through
	 * SwigDirector_IGnPlaylistCollectionSyncEventsProxyL_onUpdate.
	 */
	public final static native void GnPlaylistCollection_syncProcessAdd(long jarg1, GnPlaylistCollection jarg1_, String jcollection)throws GnException;
	public final static native void GnPlaylistCollection_syncProcessExecute(long jarg1, GnPlaylistCollection jarg1_, long juserOptions, IGnPlaylistCollectionSyncEventsProxyL playlistEventHanders)throws GnException;
	public final static native long GnPlaylist_attributesSupported(long jarg1, GnPlaylist jarg1_);
	public final static native String GnPlaylist_version();
	public final static native String GnPlaylist_buildDate();
	/**
	 * new_GnPlaylist takes no arguments but declares GnException, unlike the playlist-collection
	 * constructors.
	 */
	public final static native long new_GnPlaylist()throws GnException;
	public final static native void delete_GnPlaylist(long jarg1);
	public final static native void delete_GnPlaylistCollection(long jarg1);
	public final static native long GnPlaylistCollection_SWIGUpcast(long jarg1);
	/**
	 * A collection can be created from a name, from a byte array and size, or as a copy of another
	 * collection pair. None of the three declares GnException.
	 */
	public final static native long new_GnPlaylistCollection__SWIG_0(String jname);
	public final static native long new_GnPlaylistCollection__SWIG_1(byte[] jbuffer, long jbufferSize);
	public final static native long new_GnPlaylistCollection__SWIG_2(long jarg1, GnPlaylistCollection jarg1_);
	public final static native long GnPlaylistCollection_attributesSupported(long jarg1, GnPlaylistCollection jarg1_);
	/**
	 * Collection identifiers are iterated through collection_ident_provider, whose constructor
	 * takes no arguments.
	 */
	public final static native long new_collection_ident_provider();
	public final static native void delete_collection_ident_provider(long jarg1);
	public final static native long collection_ident_provider_count(long jarg1, collection_ident_provider jarg1_);
	public final static native long collection_ident_provider_getData(long jarg1, collection_ident_provider jarg1_, long jarg2);
	public final static native long new_GnPlaylistCollectionIdentIterable(long jarg1, collection_ident_provider jarg1_, long jarg2);
	public final static native void delete_GnPlaylistCollectionIdentIterable(long jarg1);
	public final static native long GnPlaylistCollectionIdentIterable_count(long jarg1, GnPlaylistCollectionIdentIterable jarg1_);
	public final static native long GnPlaylistCollectionIdentIterable_getByIndex(long jarg1, GnPlaylistCollectionIdentIterable jarg1_, long jarg2);
	public final static native long GnPlaylistCollectionIdentIterable_getIterator(long jarg1, GnPlaylistCollectionIdentIterable jarg1_);
	public final static native long GnPlaylistCollectionIdentIterable_end(long jarg1, GnPlaylistCollectionIdentIterable jarg1_);
	public final static native long GnPlaylistCollectionIdentIterable_at(long jarg1, GnPlaylistCollectionIdentIterable jarg1_, long jarg2);
	public final static native boolean GnPlaylistCollectionIdentIterator_hasNext(long jarg1, GnPlaylistCollectionIdentIterator jarg1_);
	public final static native long GnPlaylistCollectionIdentIterator_next(long jarg1, GnPlaylistCollectionIdentIterator jarg1_)throws GnException;
	public final static native long GnPlaylistCollectionIdentIterator_distance(long jarg1, GnPlaylistCollectionIdentIterator jarg1_, long jarg2, GnPlaylistCollectionIdentIterator jarg2_);
	public final static native long new_GnPlaylistCollectionIdentIterator(long jarg1, collection_ident_provider jarg1_, long jarg2);
	public final static native long GnPlaylistCollectionIdentIterator___ref__(long jarg1, GnPlaylistCollectionIdentIterator jarg1_)throws GnException;
	public final static native void delete_GnPlaylistCollectionIdentIterator(long jarg1);
	/**
	 * A playlist identifier exposes a media identifier and a collection name, both as Strings.
	 */
	public final static native String GnPlaylistIdentifier_mediaIdentifier(long jarg1, GnPlaylistIdentifier jarg1_);
	public final static native String GnPlaylistIdentifier_collectionName(long jarg1, GnPlaylistIdentifier jarg1_);
	public final static native void delete_GnPlaylistIdentifier(long jarg1);
	/**
	 * Joined collections are iterated through collection_join_provider.
	 */
	public final static native long new_collection_join_provider();
	public final static native void delete_collection_join_provider(long jarg1);
	public final static native long collection_join_provider_count(long jarg1, collection_join_provider jarg1_);
	public final static native long collection_join_provider_getData(long jarg1, collection_join_provider jarg1_, long jarg2);
	public final static native long new_GnPlaylistJoinIterable(long jarg1, collection_join_provider jarg1_, long jarg2);
	public final static native void delete_GnPlaylistJoinIterable(long jarg1);
	public final static native long GnPlaylistJoinIterable_count(long jarg1, GnPlaylistJoinIterable jarg1_);
	public final static native long GnPlaylistJoinIterable_getByIndex(long jarg1, GnPlaylistJoinIterable jarg1_, long jarg2);
	public final static native long GnPlaylistJoinIterable_getIterator(long jarg1, GnPlaylistJoinIterable jarg1_);
	public final static native long GnPlaylistJoinIterable_end(long jarg1, GnPlaylistJoinIterable jarg1_);
	public final static native long GnPlaylistJoinIterable_at(long jarg1, GnPlaylistJoinIterable jarg1_, long jarg2);
	public final static native boolean GnPlaylistJoinIterator_hasNext(long jarg1, GnPlaylistJoinIterator jarg1_);
	public final static native long GnPlaylistJoinIterator_next(long jarg1, GnPlaylistJoinIterator jarg1_)throws GnException;
	public final static native long GnPlaylistJoinIterator_distance(long jarg1, GnPlaylistJoinIterator jarg1_, long jarg2, GnPlaylistJoinIterator jarg2_);
	public final static native long new_GnPlaylistJoinIterator(long jarg1, collection_join_provider jarg1_, long jarg2);
	public final static native long GnPlaylistJoinIterator___ref__(long jarg1, GnPlaylistJoinIterator jarg1_)throws GnException;
	public final static native void delete_GnPlaylistJoinIterator(long jarg1);
	/**
	 * Each option has a setter (__SWIG_1) and a getter (__SWIG_0). All take or return longs and
	 * declare GnException.
	 */
	public final static native void GnPlaylistMoreLikeThisOptions_maxTracks__SWIG_1(long jarg1, GnPlaylistMoreLikeThisOptions jarg1_, long jvalue)throws GnException;
	public final static native void GnPlaylistMoreLikeThisOptions_maxPerArtist__SWIG_1(long jarg1, GnPlaylistMoreLikeThisOptions jarg1_, long jvalue)throws GnException;
	public final static native void GnPlaylistMoreLikeThisOptions_maxPerAlbum__SWIG_1(long jarg1, GnPlaylistMoreLikeThisOptions jarg1_, long jvalue)throws GnException;
	public final static native void GnPlaylistMoreLikeThisOptions_randomSeed__SWIG_1(long jarg1, GnPlaylistMoreLikeThisOptions jarg1_, long jvalue)throws GnException;
	public final static native long GnPlaylistMoreLikeThisOptions_maxTracks__SWIG_0(long jarg1, GnPlaylistMoreLikeThisOptions jarg1_)throws GnException;
	public final static native long GnPlaylistMoreLikeThisOptions_maxPerAlbum__SWIG_0(long jarg1, GnPlaylistMoreLikeThisOptions jarg1_)throws GnException;
	public final static native long GnPlaylistMoreLikeThisOptions_maxPerArtist__SWIG_0(long jarg1, GnPlaylistMoreLikeThisOptions jarg1_)throws GnException;
	public final static native long GnPlaylistMoreLikeThisOptions_randomSeed__SWIG_0(long jarg1, GnPlaylistMoreLikeThisOptions jarg1_)throws GnException;
	public final static native void delete_GnPlaylistMoreLikeThisOptions(long jarg1);
	/**
	 * collection_storage_provider_getData returns a String, so the storage iterator yields names
	 * as Strings.
	 */
	public final static native long new_collection_storage_provider();
	public final static native void delete_collection_storage_provider(long jarg1);
	public final static native long collection_storage_provider_count(long jarg1, collection_storage_provider jarg1_);
	public final static native String collection_storage_provider_getData(long jarg1, collection_storage_provider jarg1_, long jarg2);
	public final static native long new_GnPlaylistStorageIterable(long jarg1, collection_storage_provider jarg1_, long jarg2);
	public final static native void delete_GnPlaylistStorageIterable(long jarg1);
	public final static native long GnPlaylistStorageIterable_count(long jarg1, GnPlaylistStorageIterable jarg1_);
	public final static native long GnPlaylistStorageIterable_getByIndex(long jarg1, GnPlaylistStorageIterable jarg1_, long jarg2);
	public final static native long GnPlaylistStorageIterable_getIterator(long jarg1, GnPlaylistStorageIterable jarg1_);
	public final static native long GnPlaylistStorageIterable_end(long jarg1, GnPlaylistStorageIterable jarg1_);
	public final static native long GnPlaylistStorageIterable_at(long jarg1, GnPlaylistStorageIterable jarg1_, long jarg2);
	public final static native void delete_GnPlaylistStorageIterator(long jarg1);
	public final static native long GnPlaylistStorageIterator_distance(long jarg1, GnPlaylistStorageIterator jarg1_, long jarg2, GnPlaylistStorageIterator jarg2_);
	public final static native String GnPlaylistStorageIterator___ref__(long jarg1, GnPlaylistStorageIterator jarg1_);
	public final static native boolean GnPlaylistStorageIterator_hasNext(long jarg1, GnPlaylistStorageIterator jarg1_);
	public final static native String GnPlaylistStorageIterator_next(long jarg1, GnPlaylistStorageIterator jarg1_)throws GnException;
	/**
	 * location sets where collections are stored. names returns a handle to iterate stored names,
	 * and isValid returns a long rather than a boolean.
	 */
	public final static native void GnPlaylistStorage_location(long jarg1, GnPlaylistStorage jarg1_, String jlocation)throws GnException;
	public final static native long GnPlaylistStorage_names(long jarg1, GnPlaylistStorage jarg1_);
	public final static native long GnPlaylistStorage_isValid(long jarg1, GnPlaylistStorage jarg1_);
	/**
	 * load__SWIG_0 takes a GnPlaylistStorageIterator pair in place of a String name, so the
	 * position reached while walking the stored names can serve as the key. load__SWIG_1 takes the
	 * name as a String.
	 */
	public final static native long GnPlaylistStorage_load__SWIG_0(long jarg1, GnPlaylistStorage jarg1_, long jname, GnPlaylistStorageIterator jname_)throws GnException;
	public final static native long GnPlaylistStorage_load__SWIG_1(long jarg1, GnPlaylistStorage jarg1_, String jname)throws GnException;
	/**
	 * store, remove by name, remove by collection and compact each return void and declare
	 * GnException.
	 */
	public final static native void GnPlaylistStorage_store(long jarg1, GnPlaylistStorage jarg1_, long jcollection, GnPlaylistCollection jcollection_)throws GnException;
	public final static native void GnPlaylistStorage_remove__SWIG_1(long jarg1, GnPlaylistStorage jarg1_, String jname)throws GnException;
	public final static native void GnPlaylistStorage_remove__SWIG_0(long jarg1, GnPlaylistStorage jarg1_, long jcollection, GnPlaylistCollection jcollection_)throws GnException;
	public final static native void GnPlaylistStorage_compact(long jarg1, GnPlaylistStorage jarg1_)throws GnException;
	public final static native long new_GnPlaylistStorageIterator__SWIG_1(long jarg1, GnPlaylistStorageIterator jarg1_);
	public final static native long new_GnPlaylistStorage();
	public final static native void delete_GnPlaylistStorage(long jarg1);
	public final static native long GnPlaylistStorage_SWIGUpcast(long jarg1);
	public final static native long new_GnPlaylistStorageIterator__SWIG_0(long jarg1, collection_storage_provider jarg1_, long jarg2);
	/**
	 * gn_gdo_string_provider feeds the String value iterable and is itself built from a
	 * GnDataObject and a String (see new_gn_gdo_string_provider below).
	 */
	public final static native void delete_gn_gdo_string_provider(long jarg1);
	public final static native long gn_gdo_string_provider_count(long jarg1, gn_gdo_string_provider jarg1_);
	public final static native String gn_gdo_string_provider_getData(long jarg1, gn_gdo_string_provider jarg1_, long jarg2);
	public final static native long new_GnStringValueIterable(long jarg1, gn_gdo_string_provider jarg1_, long jarg2);
	public final static native void delete_GnStringValueIterable(long jarg1);
	public final static native long GnStringValueIterable_count(long jarg1, GnStringValueIterable jarg1_);
	public final static native long GnStringValueIterable_getByIndex(long jarg1, GnStringValueIterable jarg1_, long jarg2);
	public final static native long GnStringValueIterable_getIterator(long jarg1, GnStringValueIterable jarg1_);
	public final static native long GnStringValueIterable_end(long jarg1, GnStringValueIterable jarg1_);
	public final static native long GnStringValueIterable_at(long jarg1, GnStringValueIterable jarg1_, long jarg2);
	public final static native long GnStringValueIterator_distance(long jarg1, GnStringValueIterator jarg1_, long jarg2, GnStringValueIterator jarg2_);
	public final static native void delete_GnStringValueIterator(long jarg1);
	/**
	 * __ref__ and next return Java Strings, so walking string values allocates no native objects
	 * on the Java side.
	 */
	public final static native String GnStringValueIterator___ref__(long jarg1, GnStringValueIterator jarg1_);
	public final static native boolean GnStringValueIterator_hasNext(long jarg1, GnStringValueIterator jarg1_);
	public final static native String GnStringValueIterator_next(long jarg1, GnStringValueIterator jarg1_)throws GnException;
	public final static native long new_gn_gdo_string_provider(long jdataObject, GnDataObject jdataObject_, String jrenderer);
	public final static native long new_GnStringValueIterator__SWIG_0(long jarg1, gn_gdo_string_provider jarg1_, long jarg2);
	public final static native long new_GnStringValueIterator__SWIG_1(long jarg1, GnStringValueIterator jarg1_);
	/**
	 * GnString can be set from another GnString pair or from a Java String. isEmpty and cStr read
	 * it back.
	 */
	public final static native long GnString_SWIGUpcast(long jarg1);
	public final static native long GnString_set__SWIG_0(long jarg1, GnString jarg1_, long jother, GnString jother_);
	public final static native boolean GnString_isEmpty(long jarg1, GnString jarg1_);
	/**
	 * manage is static and takes a Java String, returning a handle with no receiver.
	 */
	public final static native long GnString_manage(String jstring);
	public final static native String GnString_cStr(long jarg1, GnString jarg1_);
	/**
	 * GnObject_isNull is the only GnObject member in this table. It takes a GnObject pair and
	 * returns a boolean.
	 */
	public final static native boolean GnObject_isNull(long jarg1, GnObject jarg1_);
	/**
	 * GnString constructors take nothing, a Java String, or another GnString pair.
	 */
	public final static native long new_GnString__SWIG_2(long jarg1, GnString jarg1_);
	public final static native long GnString_set__SWIG_1(long jarg1, GnString jarg1_, String jstring);
	public final static native long new_GnString__SWIG_1(String jstring);
	public final static native long new_GnString__SWIG_0();
	public final static native void delete_GnString(long jarg1);
	/**
	 * list_element_provider and list_element_child_provider have no-argument constructors, unlike
	 * the providers created from a data object and a renderer.
	 */
	public final static native long new_list_element_provider();
	public final static native void delete_list_element_provider(long jarg1);
	public final static native long list_element_provider_count(long jarg1, list_element_provider jarg1_);
	public final static native long list_element_provider_getData(long jarg1, list_element_provider jarg1_, long jarg2)throws GnException;
	public final static native long new_list_element_child_provider();
	public final static native void delete_list_element_child_provider(long jarg1);
	public final static native long list_element_child_provider_count(long jarg1, list_element_child_provider jarg1_);
	public final static native long list_element_child_provider_getData(long jarg1, list_element_child_provider jarg1_, long jarg2);
	/**
	 * A title exposes display, prefix, main title, edition and sortable forms as Strings and is
	 * reached through from and gnType.
	 */
	public final static native void delete_GnTitle(long jarg1);
	public final static native long GnTitle_from(long jdataObject, GnDataObject jdataObject_)throws GnException;
	public final static native String GnTitle_gnType();
	public final static native String GnTitle_display(long jarg1, GnTitle jarg1_);
	public final static native String GnTitle_prefix(long jarg1, GnTitle jarg1_);
	public final static native String GnTitle_mainTitle(long jarg1, GnTitle jarg1_);
	public final static native String GnTitle_edition(long jarg1, GnTitle jarg1_);
	public final static native String GnTitle_sortable(long jarg1, GnTitle jarg1_);
	public final static native String GnTitle_sortableScheme(long jarg1, GnTitle jarg1_);
	public final static native String GnTitle_language(long jarg1, GnTitle jarg1_);
	public final static native String GnTitle_languageCode(long jarg1, GnTitle jarg1_);
	public final static native long GnTitle_SWIGUpcast(long jarg1);
	/**
	 * Tracks use the same iterable, iterator and provider trio as albums.
	 */
	public final static native long GnTrackIterable_count(long jarg1, GnTrackIterable jarg1_);
	public final static native long GnTrackIterable_getByIndex(long jarg1, GnTrackIterable jarg1_, long jarg2);
	public final static native long GnTrackIterable_getIterator(long jarg1, GnTrackIterable jarg1_);
	public final static native long GnTrackIterable_end(long jarg1, GnTrackIterable jarg1_);
	public final static native long GnTrackIterable_at(long jarg1, GnTrackIterable jarg1_, long jarg2);
	public final static native long new_GnTrackIterable(long jarg1, GnTrackProvider jarg1_, long jarg2);
	public final static native void delete_GnTrackIterable(long jarg1);
	public final static native boolean GnTrackIterator_hasNext(long jarg1, GnTrackIterator jarg1_);
	public final static native long GnTrackIterator_next(long jarg1, GnTrackIterator jarg1_)throws GnException;
	public final static native long GnTrackIterator_distance(long jarg1, GnTrackIterator jarg1_, long jarg2, GnTrackIterator jarg2_);
	public final static native long new_GnTrackIterator(long jarg1, GnTrackProvider jarg1_, long jarg2);
	public final static native long GnTrackIterator___ref__(long jarg1, GnTrackIterator jarg1_)throws GnException;
	public final static native void delete_GnTrackIterator(long jarg1);
	public final static native long GnTrackProvider_count(long jarg1, GnTrackProvider jarg1_);
	public final static native long GnTrackProvider_getData(long jarg1, GnTrackProvider jarg1_, long jarg2);
	public final static native long new_GnTrackProvider(long jdataObject, GnDataObject jdataObject_, String jrenderer);
	public final static native void delete_GnTrackProvider(long jarg1);
	public final static native String GnTrack_gnType();
	public final static native long GnTrack_from(long jdataObject, GnDataObject jdataObject_)throws GnException;
	public final static native long GnTrack_title(long jarg1, GnTrack jarg1_);
	public final static native long GnTrack_artist(long jarg1, GnTrack jarg1_);
	public final static native long GnTrack_audioWorks(long jarg1, GnTrack jarg1_);
	public final static native String GnTrack_year(long jarg1, GnTrack jarg1_);
	public final static native String GnTrack_genre(long jarg1, GnTrack jarg1_, int jarg2);
	public final static native String GnTrack_tui(long jarg1, GnTrack jarg1_);
	public final static native String GnTrack_tuiTag(long jarg1, GnTrack jarg1_);
	/**
	 * duration, currentPosition, matchPosition, matchDuration and matchScore return longs, while
	 * matchConfidence and matchLookupType are Strings.
	 */
	public final static native long GnTrack_duration(long jarg1, GnTrack jarg1_);
	public final static native long GnTrack_currentPosition(long jarg1, GnTrack jarg1_);
	public final static native String GnTrack_gnId(long jarg1, GnTrack jarg1_);
	public final static native String GnTrack_gnUId(long jarg1, GnTrack jarg1_);
	public final static native boolean GnTrack_isFullResult(long jarg1, GnTrack jarg1_);
	public final static native long GnTrack_contents(long jarg1, GnTrack jarg1_);
	public final static native long GnTrack_content(long jarg1, GnTrack jarg1_, int jarg2);
	public final static native long GnTrack_SWIGUpcast(long jarg1);
	/**
	 * matchedIdents returns a handle, and matched is a boolean.
	 */
	public final static native long GnTrack_matchedIdents(long jarg1, GnTrack jarg1_);
	public final static native boolean GnTrack_matched(long jarg1, GnTrack jarg1_);
	public final static native long GnTrack_matchPosition(long jarg1, GnTrack jarg1_);
	public final static native long GnTrack_matchDuration(long jarg1, GnTrack jarg1_);
	public final static native String GnTrack_matchConfidence(long jarg1, GnTrack jarg1_);
	public final static native long GnTrack_matchScore(long jarg1, GnTrack jarg1_);
	public final static native String GnTrack_matchLookupType(long jarg1, GnTrack jarg1_);
	/**
	 * trackNumber returns a String here, but GnMusicIdFileInfo_trackNumber returns a long. Moving
	 * a value between them needs parsing or formatting; for example, "07" would become 7.
	 */
	public final static native String GnTrack_trackNumber(long jarg1, GnTrack jarg1_);
	/**
	 * mood and tempo take an int selector, as genre does.
	 */
	public final static native String GnTrack_mood(long jarg1, GnTrack jarg1_, int jarg2);
	public final static native String GnTrack_tempo(long jarg1, GnTrack jarg1_, int jarg2);
	public final static native String GnTrack_tagId(long jarg1, GnTrack jarg1_);
	public final static native long GnTrack_review(long jarg1, GnTrack jarg1_);
	public final static native long GnTrack_titleRegional(long jarg1, GnTrack jarg1_);
	public final static native long GnTrack_titleClassical(long jarg1, GnTrack jarg1_);
	public final static native long GnTrack_credits(long jarg1, GnTrack jarg1_);
	public final static native long GnTrack_externalIds(long jarg1, GnTrack jarg1_);
	/**
	 * Like albums and contributors, a track can be built from an XML string and a
	 * serialized-format string.
	 */
	public final static native long new_GnTrack(String jxml, String jserializedFormat)throws GnException;
	public final static native void delete_GnTrack(long jarg1);
	public final static native long new_GnUserOptions();
	/**
	 * cacheExpiration and lookupMode use __SWIG_0 to get and __SWIG_1 to set, while deviceModel
	 * and networkInterface use __SWIG_0 to set and __SWIG_1 to get. The void return marks the
	 * setter.
	 */
	public final static native long GnUserOptions_cacheExpiration__SWIG_0(long jarg1, GnUserOptions jarg1_)throws GnException;
	public final static native void GnUserOptions_cacheExpiration__SWIG_1(long jarg1, GnUserOptions jarg1_, long jarg2)throws GnException;
	public final static native String GnUserOptions_custom__SWIG_0(long jarg1, GnUserOptions jarg1_, String jname)throws GnException;
	public final static native void GnUserOptions_custom__SWIG_1(long jarg1, GnUserOptions jarg1_, String jname, String jvalue)throws GnException;
	public final static native void GnUserOptions_deviceModel__SWIG_0(long jarg1, GnUserOptions jarg1_, String jarg2)throws GnException;
	public final static native String GnUserOptions_deviceModel__SWIG_1(long jarg1, GnUserOptions jarg1_)throws GnException;
	public final static native int GnUserOptions_lookupMode__SWIG_0(long jarg1, GnUserOptions jarg1_)throws GnException;
	public final static native void GnUserOptions_lookupMode__SWIG_1(long jarg1, GnUserOptions jarg1_, int jlookupMode)throws GnException;
	public final static native void GnUserOptions_networkInterface__SWIG_0(long jarg1, GnUserOptions jarg1_, String jnetworkInterface)throws GnException;
	public final static native String GnUserOptions_networkInterface__SWIG_1(long jarg1, GnUserOptions jarg1_)throws GnException;
	public final static native boolean GnUserOptions_networkLoadBalance__SWIG_0(long jarg1, GnUserOptions jarg1_)throws GnException;
	public final static native void GnUserOptions_networkLoadBalance__SWIG_1(long jarg1, GnUserOptions jarg1_, boolean jenable)throws GnException;
	/**
	 * networkProxy__SWIG_0 returns one String, but __SWIG_1 sets three Strings, so the getter does
	 * not return the same three values that were set.
	 */
	public final static native String GnUserOptions_networkProxy__SWIG_0(long jarg1, GnUserOptions jarg1_)throws GnException;
	public final static native void GnUserOptions_networkProxy__SWIG_1(long jarg1, GnUserOptions jarg1_, String jarg2, String jarg3, String jarg4)throws GnException;
	public final static native long GnUserOptions_networkTimeout__SWIG_0(long jarg1, GnUserOptions jarg1_)throws GnException;
	public final static native void GnUserOptions_networkTimeout__SWIG_1(long jarg1, GnUserOptions jarg1_, long jarg2)throws GnException;
	/**
	 * userInfo takes four Strings, returns void and declares GnException.
	 */
	public final static native void GnUserOptions_userInfo(long jarg1, GnUserOptions jarg1_, String jarg2, String jarg3, String jarg4, String jarg5)throws GnException;
	public final static native void delete_GnUserOptions(long jarg1);
	public final static native long GnUser_SWIGUpcast(long jarg1);
	/**
	 * isLocalOnly declares GnException, while options does not.
	 */
	public final static native boolean GnUser_isLocalOnly(long jarg1, GnUser jarg1_)throws GnException;
	public final static native long GnUser_options(long jarg1, GnUser jarg1_);
	/**
	 * A user can be built from two Strings, one String, or an IGnUserStoreProxyL plus three
	 * Strings. The store proxy receives LoadSerializedUser and StoreSerializedUser calls through
	 * the directors at the bottom of this class.
	 */
	public final static native long new_GnUser__SWIG_0(String jarg1, String jarg2)throws GnException;
	public final static native long new_GnUser__SWIG_1(String jarg1)throws GnException;
	public final static native long new_GnUser__SWIG_2(long jarg1, IGnUserStoreProxyL jarg1_, String jarg2, String jarg3, String jarg4)throws GnException;
	public final static native void delete_GnUser(long jarg1);
	/**
	 * locale_info_provider_getData declares GnException, and new_GnLocaleInfoIterator builds an
	 * iterator from that provider and a long.
	 */
	public final static native long new_locale_info_provider();
	public final static native void delete_locale_info_provider(long jarg1);
	public final static native long locale_info_provider_count(long jarg1, locale_info_provider jarg1_);
	public final static native long locale_info_provider_getData(long jarg1, locale_info_provider jarg1_, long jarg2)throws GnException;
	public final static native long new_GnLocaleInfoIterator(long jarg1, locale_info_provider jarg1_, long jarg2);
	/**
	 * moodgrid_result_provider has no new_ call here, while presentation_data_provider has two.
	 */
	public final static native void delete_moodgrid_result_provider(long jarg1);
	public final static native long moodgrid_result_provider_count(long jarg1, moodgrid_result_provider jarg1_);
	public final static native long moodgrid_result_provider_getData(long jarg1, moodgrid_result_provider jarg1_, long jarg2);
	public final static native void delete_GnMoodgridIdentifier(long jarg1);
	public final static native void delete_presentation_data_provider(long jarg1);
	public final static native long new_presentation_data_provider__SWIG_0();
	public final static native long new_presentation_data_provider__SWIG_1(int jarg1);
	public final static native long presentation_data_provider_count(long jarg1, presentation_data_provider jarg1_);
	public final static native long presentation_data_provider_getData(long jarg1, presentation_data_provider jarg1_, long jarg2);
	public final static native long new_moodgrid_provider();
	public final static native void delete_moodgrid_provider(long jarg1);
	public final static native long moodgrid_provider_count(long jarg1, moodgrid_provider jarg1_);
	public final static native long moodgrid_provider_getData(long jarg1, moodgrid_provider jarg1_, long jarg2);
	public final static native void delete_musicid_file_info_provider(long jarg1);
	public final static native long musicid_file_info_provider_count(long jarg1, musicid_file_info_provider jarg1_);
	public final static native long musicid_file_info_provider_getData(long jarg1, musicid_file_info_provider jarg1_, long jarg2);
	/**
	 * Playlist result identifiers are iterated through result_provider.
	 */
	public final static native long new_result_provider();
	public final static native void delete_result_provider(long jarg1);
	public final static native long result_provider_count(long jarg1, result_provider jarg1_);
	public final static native long result_provider_getData(long jarg1, result_provider jarg1_, long jarg2);
	public final static native void delete_GnPlaylistResultIdentIterable(long jarg1);
	public final static native long GnPlaylistResultIdentIterable_count(long jarg1, GnPlaylistResultIdentIterable jarg1_);
	public final static native long GnPlaylistResultIdentIterable_getByIndex(long jarg1, GnPlaylistResultIdentIterable jarg1_, long jarg2);
	public final static native long GnPlaylistResultIdentIterable_getIterator(long jarg1, GnPlaylistResultIdentIterable jarg1_);
	public final static native long GnPlaylistResultIdentIterable_end(long jarg1, GnPlaylistResultIdentIterable jarg1_);
	public final static native long GnPlaylistResultIdentIterable_at(long jarg1, GnPlaylistResultIdentIterable jarg1_, long jarg2);
	public final static native long new_GnPlaylistResultIdentIterable(long jarg1, result_provider jarg1_, long jarg2);
	public final static native void delete_GnPlaylistResultIdentIterator(long jarg1);
	public final static native boolean GnPlaylistResultIdentIterator_hasNext(long jarg1, GnPlaylistResultIdentIterator jarg1_);
	public final static native long GnPlaylistResultIdentIterator_next(long jarg1, GnPlaylistResultIdentIterator jarg1_)throws GnException;
	public final static native long GnPlaylistResultIdentIterator_distance(long jarg1, GnPlaylistResultIdentIterator jarg1_, long jarg2, GnPlaylistResultIdentIterator jarg2_);
	public final static native long new_GnPlaylistResultIdentIterator(long jarg1, result_provider jarg1_, long jarg2);
	public final static native long GnPlaylistResultIdentIterator___ref__(long jarg1, GnPlaylistResultIdentIterator jarg1_)throws GnException;
	public final static native void delete_GnPlaylistResult(long jarg1);
	/**
	 * identifiers returns the handle for that iteration.
	 */
	public final static native long GnPlaylistResult_identifiers(long jarg1, GnPlaylistResult jarg1_);
	public final static native long GnPlaylistResult_SWIGUpcast(long jarg1);
	/**
	 * Each render option returns a long handle. genres takes an int and version takes a long; the
	 * others take no argument beyond the receiver.
	 */
	public final static native long new_GnRenderOptions();
	public final static native long GnRenderOptions_DefaultOptions(long jarg1, GnRenderOptions jarg1_);
	public final static native long GnRenderOptions_clear(long jarg1, GnRenderOptions jarg1_);
	public final static native long GnRenderOptions_credits(long jarg1, GnRenderOptions jarg1_);
	public final static native long GnRenderOptions_full(long jarg1, GnRenderOptions jarg1_);
	public final static native long GnRenderOptions_genres(long jarg1, GnRenderOptions jarg1_, int jarg2);
	public final static native long GnRenderOptions_gnIds(long jarg1, GnRenderOptions jarg1_);
	public final static native long GnRenderOptions_gnUIds(long jarg1, GnRenderOptions jarg1_);
	public final static native long GnRenderOptions_json(long jarg1, GnRenderOptions jarg1_);
	public final static native long GnRenderOptions_productIds(long jarg1, GnRenderOptions jarg1_);
	public final static native long GnRenderOptions_rawTuis(long jarg1, GnRenderOptions jarg1_);
	public final static native long GnRenderOptions_serialGdos(long jarg1, GnRenderOptions jarg1_);
	public final static native long GnRenderOptions_sortable(long jarg1, GnRenderOptions jarg1_);
	public final static native long GnRenderOptions_standard(long jarg1, GnRenderOptions jarg1_);
	public final static native long GnRenderOptions_version(long jarg1, GnRenderOptions jarg1_, long jarg2);
	public final static native long GnRenderOptions_xml(long jarg1, GnRenderOptions jarg1_);
	public final static native void delete_GnRenderOptions(long jarg1);
	public final static native long GnResponseAlbums_SWIGUpcast(long jarg1);
	/**
	 * albums returns a handle to the album sequence. needsDecision is a boolean, and rangeStart,
	 * rangeEnd, rangeTotal and resultCount are longs that describe the results.
	 */
	public final static native long GnResponseAlbums_albums(long jarg1, GnResponseAlbums jarg1_);
	public final static native long GnResponseAlbums_from(long jdataObject, GnDataObject jdataObject_)throws GnException;
	public final static native String GnResponseAlbums_gnType();
	public final static native boolean GnResponseAlbums_needsDecision(long jarg1, GnResponseAlbums jarg1_);
	public final static native long GnResponseAlbums_rangeEnd(long jarg1, GnResponseAlbums jarg1_);
	public final static native long GnResponseAlbums_rangeStart(long jarg1, GnResponseAlbums jarg1_);
	public final static native long GnResponseAlbums_rangeTotal(long jarg1, GnResponseAlbums jarg1_);
	public final static native long GnResponseAlbums_resultCount(long jarg1, GnResponseAlbums jarg1_);
	public final static native void delete_GnResponseAlbums(long jarg1);
	public final static native long GnResponseDataMatches_SWIGUpcast(long jarg1);
	/**
	 * Data-match responses have the same decision and range getters as album and track responses,
	 * plus dataMatches.
	 */
	public final static native long GnResponseDataMatches_dataMatches(long jarg1, GnResponseDataMatches jarg1_);
	public final static native boolean GnResponseDataMatches_needsDecision(long jarg1, GnResponseDataMatches jarg1_);
	public final static native long GnResponseDataMatches_rangeEnd(long jarg1, GnResponseDataMatches jarg1_);
	public final static native long GnResponseDataMatches_rangeStart(long jarg1, GnResponseDataMatches jarg1_);
	public final static native long GnResponseDataMatches_rangeTotal(long jarg1, GnResponseDataMatches jarg1_);
	public final static native long GnResponseDataMatches_resultCount(long jarg1, GnResponseDataMatches jarg1_);
	public final static native void delete_GnResponseDataMatches(long jarg1);
	/**
	 * Track responses have the same getters as album responses, plus tracks and the from and
	 * gnType pair.
	 */
	public final static native long GnResponseTracks_SWIGUpcast(long jarg1);
	public final static native long GnResponseTracks_from(long jdataObject, GnDataObject jdataObject_)throws GnException;
	public final static native String GnResponseTracks_gnType();
	public final static native boolean GnResponseTracks_needsDecision(long jarg1, GnResponseTracks jarg1_);
	public final static native long GnResponseTracks_rangeEnd(long jarg1, GnResponseTracks jarg1_);
	public final static native long GnResponseTracks_rangeStart(long jarg1, GnResponseTracks jarg1_);
	public final static native long GnResponseTracks_rangeTotal(long jarg1, GnResponseTracks jarg1_);
	public final static native long GnResponseTracks_resultCount(long jarg1, GnResponseTracks jarg1_);
	public final static native long GnResponseTracks_tracks(long jarg1, GnResponseTracks jarg1_);
	public final static native void delete_GnResponseTracks(long jarg1);
	public final static native long GnRole_SWIGUpcast(long jarg1);
	/**
	 * A role exposes a category and a role name as Strings.
	 */
	public final static native String GnRole_category(long jarg1, GnRole jarg1_);
	public final static native String GnRole_role(long jarg1, GnRole jarg1_);
	public final static native void delete_GnRole(long jarg1);
	/**
	 * enable is static, returns a handle and declares GnException. storageLocation,
	 * maximumCacheMemory and maximumCacheFileSize use __SWIG_0 to set and __SWIG_1 to get.
	 */
	public final static native long GnStorageSqlite_enable()throws GnException;
	public final static native void GnStorageSqlite_storageLocation__SWIG_0(long jarg1, GnStorageSqlite jarg1_, String jfile)throws GnException;
	public final static native String GnStorageSqlite_storageLocation__SWIG_1(long jarg1, GnStorageSqlite jarg1_)throws GnException;
	public final static native void GnStorageSqlite_maximumCacheMemory__SWIG_0(long jarg1, GnStorageSqlite jarg1_, long jmaxMemory)throws GnException;
	public final static native long GnStorageSqlite_maximumCacheMemory__SWIG_1(long jarg1, GnStorageSqlite jarg1_)throws GnException;
	public final static native void GnStorageSqlite_maximumCacheFileSize__SWIG_0(long jarg1, GnStorageSqlite jarg1_, long jmaxFileSize)throws GnException;
	public final static native long GnStorageSqlite_maximumCacheFileSize__SWIG_1(long jarg1, GnStorageSqlite jarg1_)throws GnException;
	/**
	 * temporaryStorageLocation reverses that numbering: __SWIG_1 sets and __SWIG_0 gets.
	 */
	public final static native void GnStorageSqlite_temporaryStorageLocation__SWIG_1(long jarg1, GnStorageSqlite jarg1_, String jfile)throws GnException;
	public final static native String GnStorageSqlite_temporaryStorageLocation__SWIG_0(long jarg1, GnStorageSqlite jarg1_)throws GnException;
	/**
	 * journalMode and synchronousMode are set and read as Strings, not enums.
	 */
	public final static native void GnStorageSqlite_journalMode__SWIG_0(long jarg1, GnStorageSqlite jarg1_, String jmode)throws GnException;
	public final static native String GnStorageSqlite_journalMode__SWIG_1(long jarg1, GnStorageSqlite jarg1_)throws GnException;
	public final static native void GnStorageSqlite_synchronousMode__SWIG_0(long jarg1, GnStorageSqlite jarg1_, String jmode)throws GnException;
	public final static native String GnStorageSqlite_synchronousMode__SWIG_1(long jarg1, GnStorageSqlite jarg1_)throws GnException;
	public final static native String GnStorageSqlite_sqliteVersion();
	public final static native String GnStorageSqlite_version();
	public final static native String GnStorageSqlite_buildDate();
	public final static native void delete_GnStorageSqlite(long jarg1);
	/**
	 * GnStoreOps operations each return void and declare GnException. flush, compact and cleanup
	 * each take one boolean flag.
	 */
	public final static native void GnStoreOps_location(long jarg1, GnStoreOps jarg1_, String jlocation)throws GnException;
	public final static native void GnStoreOps_flush(long jarg1, GnStoreOps jarg1_, boolean jclose)throws GnException;
	public final static native void GnStoreOps_compact(long jarg1, GnStoreOps jarg1_, boolean jresetLRU)throws GnException;
	public final static native void GnStoreOps_cleanup(long jarg1, GnStoreOps jarg1_, boolean jdropCacheFile)throws GnException;
	public final static native void delete_GnStoreOps(long jarg1);
	/**
	 * IGnAudioSourceProxyL is a director type: native code can call its methods, and those calls
	 * land in Java through SwigDirector_IGnAudioSourceProxyL_sourceInit through getData below.
	 */
	public final static native void delete_IGnAudioSourceProxyL(long jarg1);
	public final static native long IGnAudioSourceProxyL_sourceInit(long jarg1, IGnAudioSourceProxyL jarg1_);
	public final static native void IGnAudioSourceProxyL_sourceClose(long jarg1, IGnAudioSourceProxyL jarg1_);
	public final static native long IGnAudioSourceProxyL_samplesPerSecond(long jarg1, IGnAudioSourceProxyL jarg1_);
	public final static native long IGnAudioSourceProxyL_sampleSizeInBits(long jarg1, IGnAudioSourceProxyL jarg1_);
	public final static native long IGnAudioSourceProxyL_numberOfChannels(long jarg1, IGnAudioSourceProxyL jarg1_);
	/**
	 * getData passes a ByteBuffer and a long and returns a long.
	 */
	public final static native long IGnAudioSourceProxyL_getData(long jarg1, IGnAudioSourceProxyL jarg1_, ByteBuffer jarg2, long jarg3);
	public final static native long new_IGnAudioSourceProxyL();
	/**
	 * change_ownership takes the Java object itself rather than a wrapper pair. The boolean hands
	 * responsibility for the native half between Java and native code.
	 */
	public final static native void IGnAudioSourceProxyL_change_ownership(IGnAudioSourceProxyL jself, long jptr, boolean jtake);
	/**
	 * director_connect links the native object at jptr with this Java instance, so that native
	 * virtual calls are routed to the SwigDirector_ methods below. memoryOwn and weakRef set who
	 * owns the memory and how the Java object is referenced.
	 */
	public final static native void IGnAudioSourceProxyL_director_connect(IGnAudioSourceProxyL jself, long jptr, boolean jmemoryOwn, boolean jweakRef);
	/**
	 * IGnCancellableProxy has no new_ or director calls. Every one in this class is made by
	 * wrapping a handle, with ownership flag false, in the SwigDirector_ methods below.
	 */
	public final static native void delete_IGnCancellableProxy(long jarg1);
	public final static native void IGnCancellableProxy_setCancel(long jarg1, IGnCancellableProxy jarg1_, boolean jcancel);
	public final static native boolean IGnCancellableProxy_isCancelled(long jarg1, IGnCancellableProxy jarg1_);
	public final static native void delete_IGnLogEventsProxyL(long jarg1);
	/**
	 * logMessage takes an int mask, an int level, a long package id and the message. Its director
	 * converts only the level to an enum.
	 */
	public final static native boolean IGnLogEventsProxyL_logMessage(long jarg1, IGnLogEventsProxyL jarg1_, int jlogMask, int jlevel, long jpackageId, String jlogMessage);
	public final static native long new_IGnLogEventsProxyL();
	public final static native void IGnLogEventsProxyL_change_ownership(IGnLogEventsProxyL jself, long jptr, boolean jtake);
	public final static native void IGnLogEventsProxyL_director_connect(IGnLogEventsProxyL jself, long jptr, boolean jmemoryOwn, boolean jweakRef);
	public final static native void delete_IGnLookupLocalStreamIngestEventsProxyL(long jarg1);
	/**
	 * The ingest status event takes an int status, an error message, a long byte count and a
	 * cancellable wrapper.
	 */
	public final static native void IGnLookupLocalStreamIngestEventsProxyL_statusEvent(long jarg1, IGnLookupLocalStreamIngestEventsProxyL jarg1_, int jstatus, String jerrorMessage, long jbytesTotalSent, IGnCancellableProxy jcancellable);
	public final static native long new_IGnLookupLocalStreamIngestEventsProxyL();
	public final static native void IGnLookupLocalStreamIngestEventsProxyL_change_ownership(IGnLookupLocalStreamIngestEventsProxyL jself, long jptr, boolean jtake);
	public final static native void IGnLookupLocalStreamIngestEventsProxyL_director_connect(IGnLookupLocalStreamIngestEventsProxyL jself, long jptr, boolean jmemoryOwn, boolean jweakRef);
	/**
	 * The upcast shows that the file-events type has a base type, which is why a statusEvent
	 * director for it appears below beside its own events.
	 */
	public final static native long IGnMusicIdFileEventsProxyL_SWIGUpcast(long jarg1);
	public final static native void delete_IGnMusicIdFileEventsProxyL(long jarg1);
	/**
	 * Each file event carries a file info pair, counts named current, total and completed, and an
	 * IGnCancellableProxy.
	 */
	public final static native void IGnMusicIdFileEventsProxyL_musicIdFileStatusEvent(long jarg1, IGnMusicIdFileEventsProxyL jarg1_, long jfileInfo, GnMusicIdFileInfo jfileInfo_, int jstatus, long jcurrent, long jtotal, long jcompleted, IGnCancellableProxy jcancellable);
	public final static native void IGnMusicIdFileEventsProxyL_gatherFingerprint(long jarg1, IGnMusicIdFileEventsProxyL jarg1_, long jfileInfo, GnMusicIdFileInfo jfileInfo_, long jcurrent, long jtotal, long jcompleted, IGnCancellableProxy jcancellable);
	public final static native void IGnMusicIdFileEventsProxyL_gatherMetadata(long jarg1, IGnMusicIdFileEventsProxyL jarg1_, long jfileInfo, GnMusicIdFileInfo jfileInfo_, long jcurrent, long jtotal, long jcompleted, IGnCancellableProxy jcancellable);
	public final static native void IGnMusicIdFileEventsProxyL_musicIdFileAlbumResult(long jarg1, IGnMusicIdFileEventsProxyL jarg1_, long jalbumResult, GnResponseAlbums jalbumResult_, long jcurrent, long jtotal, long jcompleted, IGnCancellableProxy jcancellable);
	public final static native void IGnMusicIdFileEventsProxyL_musicIdFileMatchResult(long jarg1, IGnMusicIdFileEventsProxyL jarg1_, long jmatchResult, GnResponseDataMatches jmatchResult_, long jcurrent, long jtotal, long jcompleted, IGnCancellableProxy jcancellable);
	public final static native void IGnMusicIdFileEventsProxyL_musicIdFileResultNotFound(long jarg1, IGnMusicIdFileEventsProxyL jarg1_, long jfileInfo, GnMusicIdFileInfo jfileInfo_, long jcurrent, long jtotal, long jcompleted, IGnCancellableProxy jcancellable);
	/**
	 * musicIdFileComplete receives only a GnError pair, with no counts or cancellable.
	 */
	public final static native void IGnMusicIdFileEventsProxyL_musicIdFileComplete(long jarg1, IGnMusicIdFileEventsProxyL jarg1_, long jerror, GnError jerror_);
	public final static native long new_IGnMusicIdFileEventsProxyL();
	public final static native void IGnMusicIdFileEventsProxyL_change_ownership(IGnMusicIdFileEventsProxyL jself, long jptr, boolean jtake);
	public final static native void IGnMusicIdFileEventsProxyL_director_connect(IGnMusicIdFileEventsProxyL jself, long jptr, boolean jmemoryOwn, boolean jweakRef);
	public final static native void delete_IGnMusicIdFileInfoEventsProxyL(long jarg1);
	/**
	 * The file-info events are a subset of the file events: only gatherFingerprint and
	 * gatherMetadata.
	 */
	public final static native void IGnMusicIdFileInfoEventsProxyL_gatherFingerprint(long jarg1, IGnMusicIdFileInfoEventsProxyL jarg1_, long jfileInfo, GnMusicIdFileInfo jfileInfo_, long jcurrent, long jtotal, long jcompleted, IGnCancellableProxy jcancellable);
	public final static native void IGnMusicIdFileInfoEventsProxyL_gatherMetadata(long jarg1, IGnMusicIdFileInfoEventsProxyL jarg1_, long jfileInfo, GnMusicIdFileInfo jfileInfo_, long jcurrent, long jtotal, long jcompleted, IGnCancellableProxy jcancellable);
	public final static native long new_IGnMusicIdFileInfoEventsProxyL();
	public final static native void IGnMusicIdFileInfoEventsProxyL_change_ownership(IGnMusicIdFileInfoEventsProxyL jself, long jptr, boolean jtake);
	public final static native void IGnMusicIdFileInfoEventsProxyL_director_connect(IGnMusicIdFileInfoEventsProxyL jself, long jptr, boolean jmemoryOwn, boolean jweakRef);
	/**
	 * Stream events also derive from a base type, matching the statusEvent director for streams
	 * below.
	 */
	public final static native long IGnMusicIdStreamEventsProxyL_SWIGUpcast(long jarg1);
	public final static native void delete_IGnMusicIdStreamEventsProxyL(long jarg1);
	/**
	 * The processing and identifying status events take an int status, a long and a cancellable
	 * wrapper.
	 */
	public final static native void IGnMusicIdStreamEventsProxyL_musicIdStreamProcessingStatusEvent(long jarg1, IGnMusicIdStreamEventsProxyL jarg1_, int jstatus, long jidentifier, IGnCancellableProxy jcancellable);
	public final static native void IGnMusicIdStreamEventsProxyL_musicIdStreamIdentifyingStatusEvent(long jarg1, IGnMusicIdStreamEventsProxyL jarg1_, int jstatus, long jidentifier, IGnCancellableProxy jcancellable);
	public final static native void IGnMusicIdStreamEventsProxyL_musicIdStreamAlbumResult(long jarg1, IGnMusicIdStreamEventsProxyL jarg1_, long jresult, GnResponseAlbums jresult_, long jidentifier, IGnCancellableProxy jcancellable);
	public final static native void IGnMusicIdStreamEventsProxyL_musicIdStreamIdentifyCompletedWithError(long jarg1, IGnMusicIdStreamEventsProxyL jarg1_, long jerror, GnError jerror_);
	public final static native long new_IGnMusicIdStreamEventsProxyL();
	public final static native void IGnMusicIdStreamEventsProxyL_change_ownership(IGnMusicIdStreamEventsProxyL jself, long jptr, boolean jtake);
	public final static native void IGnMusicIdStreamEventsProxyL_director_connect(IGnMusicIdStreamEventsProxyL jself, long jptr, boolean jmemoryOwn, boolean jweakRef);
	public final static native void delete_IGnPlaylistCollectionSyncEventsProxyL(long jarg1);
	/**
	 * onUpdate carries a collection pair, an identifier pair, an int status, a long and a
	 * cancellable wrapper.
	 */
	public final static native void IGnPlaylistCollectionSyncEventsProxyL_onUpdate(long jarg1, IGnPlaylistCollectionSyncEventsProxyL jarg1_, long jcollection, GnPlaylistCollection jcollection_, long jidentifier, GnPlaylistIdentifier jidentifier_, int jstatus, long jcompleted, IGnCancellableProxy jcancellable);
	public final static native long new_IGnPlaylistCollectionSyncEventsProxyL();
	public final static native void IGnPlaylistCollectionSyncEventsProxyL_change_ownership(IGnPlaylistCollectionSyncEventsProxyL jself, long jptr, boolean jtake);
	public final static native void IGnPlaylistCollectionSyncEventsProxyL_director_connect(IGnPlaylistCollectionSyncEventsProxyL jself, long jptr, boolean jmemoryOwn, boolean jweakRef);
	public final static native void delete_IGnStatusEventsProxyL(long jarg1);
	/**
	 * statusEvent takes an int status, four longs and an IGnCancellableProxy. Its director below
	 * receives two cancellable values, one passed on as a long and one wrapped.
	 */
	public final static native void IGnStatusEventsProxyL_statusEvent(long jarg1, IGnStatusEventsProxyL jarg1_, int jarg2, long jarg3, long jarg4, long jarg5, long jarg6, IGnCancellableProxy jarg6_);
	public final static native long new_IGnStatusEventsProxyL();
	public final static native void IGnStatusEventsProxyL_change_ownership(IGnStatusEventsProxyL jself, long jptr, boolean jtake);
	public final static native void IGnStatusEventsProxyL_director_connect(IGnStatusEventsProxyL jself, long jptr, boolean jmemoryOwn, boolean jweakRef);
	public final static native void delete_IGnSystemEventsProxyL(long jarg1);
	/**
	 * System events cover memory warnings with two longs and notices carrying a GnLocale or GnList
	 * pair.
	 */
	public final static native void IGnSystemEventsProxyL_systemMemoryWarning(long jarg1, IGnSystemEventsProxyL jarg1_, long jarg2, long jarg3);
	public final static native void IGnSystemEventsProxyL_localeUpdateNeeded(long jarg1, IGnSystemEventsProxyL jarg1_, long jarg2, GnLocale jarg2_);
	public final static native void IGnSystemEventsProxyL_listUpdateNeeded(long jarg1, IGnSystemEventsProxyL jarg1_, long jarg2, GnList jarg2_);
	public final static native long new_IGnSystemEventsProxyL();
	public final static native void IGnSystemEventsProxyL_change_ownership(IGnSystemEventsProxyL jself, long jptr, boolean jtake);
	public final static native void IGnSystemEventsProxyL_director_connect(IGnSystemEventsProxyL jself, long jptr, boolean jmemoryOwn, boolean jweakRef);
	public final static native void delete_IGnUserStoreProxyL(long jarg1);
	/**
	 * LoadSerializedUser returns a long handle and StoreSerializedUser returns a boolean, matching
	 * the two director methods at the start of the list below.
	 */
	public final static native long IGnUserStoreProxyL_LoadSerializedUser(long jarg1, IGnUserStoreProxyL jarg1_, String userId);
	public final static native boolean IGnUserStoreProxyL_StoreSerializedUser(long jarg1, IGnUserStoreProxyL jarg1_, String userId, String serializedUser);
	public final static native long new_IGnUserStoreProxyL();
	public final static native void IGnUserStoreProxyL_change_ownership(IGnUserStoreProxyL jself, long jptr, boolean jtake);
	public final static native void IGnUserStoreProxyL_director_connect(IGnUserStoreProxyL jself, long jptr, boolean jmemoryOwn, boolean jweakRef);
	/**
	 * private, so only the static block below can call it. The JVM initializes this class before
	 * any of its static methods first runs, so the setup call precedes every native call made
	 * through this table.
	 */
	private final static native void swig_module_init();
	static {
		swig_module_init();                             // exactly once, before any native calls
	}
    /**
     * Calls the Java store's LoadSerializedUser and returns only the handle, obtained through
     * GnString.getCPtr. The GnString wrapper is not passed back, so nothing in this method keeps
     * it reachable after returning.
     */
    public static long SwigDirector_IGnUserStoreProxyL_LoadSerializedUser(IGnUserStoreProxyL self, String userId) {
return GnString.getCPtr(self.LoadSerializedUser(userId));}
/**
 * The Java store's boolean result passes straight back to native code with no conversion.
 */
public static boolean SwigDirector_IGnUserStoreProxyL_StoreSerializedUser(IGnUserStoreProxyL self, String userId, String serializedUser) {
return self.StoreSerializedUser(userId, serializedUser);}
/**
 * Converts the int status with GnStatus.swigToEnum and forwards currentBytes and totalBytes
 * unchanged. cancellableHandle goes through as a plain long, while the separate cancellableHandle_
 * is wrapped in an IGnCancellableProxy with ownership flag false.
 */
public static void SwigDirector_IGnStatusEventsProxyL_statusEvent(IGnStatusEventsProxyL self, int status, long currentBytes, long totalBytes, long cancellableHandle, long cancellableHandle_) {
 self.statusEvent(GnStatus.swigToEnum(status), currentBytes, totalBytes, cancellableHandle, new IGnCancellableProxy(cancellableHandle_, false));}
/**
 * Wraps the incoming locale handle in a new GnLocale with flag true; in SWIG's convention this
 * makes the Java wrapper responsible for the native object. A fresh wrapper is made on every call.
 */
public static void SwigDirector_IGnSystemEventsProxyL_localeUpdateNeeded(IGnSystemEventsProxyL self, long locale) {
 self.localeUpdateNeeded(new GnLocale(locale, true));}
/**
 * The list handle is wrapped the same way, with flag true, in a new GnList for each notice.
 */
public static void SwigDirector_IGnSystemEventsProxyL_listUpdateNeeded(IGnSystemEventsProxyL self, long list) {
 self.listUpdateNeeded(new GnList(list, true));}
/**
 * Both byte counts pass through as longs without conversion.
 */
public static void SwigDirector_IGnSystemEventsProxyL_systemMemoryWarning(IGnSystemEventsProxyL self, long currentBytes, long highwaterBytes) {
 self.systemMemoryWarning(currentBytes, highwaterBytes);}
/**
 * Only level becomes an enum, through GnLogMessageType.swigToEnum; logMask stays a raw int. The
 * listener's boolean result is returned to native code unchanged.
 */
public static boolean SwigDirector_IGnLogEventsProxyL_logMessage(IGnLogEventsProxyL self, int logMask, int level, long packageId, String logMessage) {
return self.logMessage(logMask, GnLogMessageType.swigToEnum(level), packageId, logMessage);}
/**
 * The audio-source directors forward each call to the Java object and return its long result
 * unchanged, or return nothing for sourceClose.
 */
public static long SwigDirector_IGnAudioSourceProxyL_sourceInit(IGnAudioSourceProxyL self) {
return self.sourceInit();}
public static void SwigDirector_IGnAudioSourceProxyL_sourceClose(IGnAudioSourceProxyL self) {
 self.sourceClose();}
public static long SwigDirector_IGnAudioSourceProxyL_samplesPerSecond(IGnAudioSourceProxyL self) {
return self.samplesPerSecond();}
public static long SwigDirector_IGnAudioSourceProxyL_sampleSizeInBits(IGnAudioSourceProxyL self) {
return self.sampleSizeInBits();}
public static long SwigDirector_IGnAudioSourceProxyL_numberOfChannels(IGnAudioSourceProxyL self) {
return self.numberOfChannels();}
/**
 * The ByteBuffer and maxBytes are handed to the Java source unchanged, and its long result goes
 * straight back to native code.
 */
public static long SwigDirector_IGnAudioSourceProxyL_getData(IGnAudioSourceProxyL self, ByteBuffer pcmData, long maxBytes) {
return self.getData(pcmData, maxBytes);}
/**
 * Same conversion as the plain status director: GnStatus.swigToEnum for status, and a non-owning
 * IGnCancellableProxy built from cancellableHandle_.
 */
public static void SwigDirector_IGnMusicIdFileEventsProxyL_statusEvent(IGnMusicIdFileEventsProxyL self, int status, long currentBytes, long totalBytes, long cancellableHandle, long cancellableHandle_) {
 self.statusEvent(GnStatus.swigToEnum(status), currentBytes, totalBytes, cancellableHandle, new IGnCancellableProxy(cancellableHandle_, false));}
/**
 * Each callback builds a new GnMusicIdFileInfo with flag true, so two events for the same file
 * produce different Java objects. Comparing them with == is false even when both wrap the same
 * handle; identifiers or fields must be compared instead.
 */
public static void SwigDirector_IGnMusicIdFileEventsProxyL_musicIdFileStatusEvent(IGnMusicIdFileEventsProxyL self, long fileInfoHandle, int status, long currentCount, long totalCount, long cancellableHandle) {
 self.musicIdFileStatusEvent(new GnMusicIdFileInfo(fileInfoHandle, true), GnMusicIdFileCallbackStatus.swigToEnum(status), currentCount, totalCount, new IGnCancellableProxy(cancellableHandle, false));}
/**
 * gatherFingerprint and gatherMetadata share one shape: an owning file-info wrapper, two counts
 * and a non-owning cancellable proxy.
 */
public static void SwigDirector_IGnMusicIdFileEventsProxyL_gatherFingerprint(IGnMusicIdFileEventsProxyL self, long fileInfoHandle, long currentCount, long totalCount, long cancellableHandle) {
 self.gatherFingerprint(new GnMusicIdFileInfo(fileInfoHandle, true), currentCount, totalCount, new IGnCancellableProxy(cancellableHandle, false));}
public static void SwigDirector_IGnMusicIdFileEventsProxyL_gatherMetadata(IGnMusicIdFileEventsProxyL self, long fileInfoHandle, long currentCount, long totalCount, long cancellableHandle) {
 self.gatherMetadata(new GnMusicIdFileInfo(fileInfoHandle, true), currentCount, totalCount, new IGnCancellableProxy(cancellableHandle, false));}
/**
 * Album and match results are wrapped as new GnResponseAlbums and GnResponseDataMatches objects
 * with flag true.
 */
public static void SwigDirector_IGnMusicIdFileEventsProxyL_musicIdFileAlbumResult(IGnMusicIdFileEventsProxyL self, long albumResponseHandle, long currentCount, long totalCount, long cancellableHandle) {
 self.musicIdFileAlbumResult(new GnResponseAlbums(albumResponseHandle, true), currentCount, totalCount, new IGnCancellableProxy(cancellableHandle, false));}
public static void SwigDirector_IGnMusicIdFileEventsProxyL_musicIdFileMatchResult(IGnMusicIdFileEventsProxyL self, long dataResponseHandle, long currentCount, long totalCount, long cancellableHandle) {
 self.musicIdFileMatchResult(new GnResponseDataMatches(dataResponseHandle, true), currentCount, totalCount, new IGnCancellableProxy(cancellableHandle, false));}
public static void SwigDirector_IGnMusicIdFileEventsProxyL_musicIdFileResultNotFound(IGnMusicIdFileEventsProxyL self, long fileInfoHandle, long currentCount, long totalCount, long cancellableHandle) {
 self.musicIdFileResultNotFound(new GnMusicIdFileInfo(fileInfoHandle, true), currentCount, totalCount, new IGnCancellableProxy(cancellableHandle, false));}
/**
 * The final error arrives as a new GnError wrapper with flag true, with no cancellable, since the
 * run has ended.
 */
public static void SwigDirector_IGnMusicIdFileEventsProxyL_musicIdFileComplete(IGnMusicIdFileEventsProxyL self, long errorHandle) {
 self.musicIdFileComplete(new GnError(errorHandle, true));}
/**
 * The file-info event directors convert arguments exactly as the matching file-event directors
 * above do.
 */
public static void SwigDirector_IGnMusicIdFileInfoEventsProxyL_gatherFingerprint(IGnMusicIdFileInfoEventsProxyL self, long fileInfoHandle, long currentCount, long totalCount, long cancellableHandle) {
 self.gatherFingerprint(new GnMusicIdFileInfo(fileInfoHandle, true), currentCount, totalCount, new IGnCancellableProxy(cancellableHandle, false));}
public static void SwigDirector_IGnMusicIdFileInfoEventsProxyL_gatherMetadata(IGnMusicIdFileInfoEventsProxyL self, long fileInfoHandle, long currentCount, long totalCount, long cancellableHandle) {
 self.gatherMetadata(new GnMusicIdFileInfo(fileInfoHandle, true), currentCount, totalCount, new IGnCancellableProxy(cancellableHandle, false));}
/**
 * Stream status events use the same conversion as the other statusEvent directors.
 */
public static void SwigDirector_IGnMusicIdStreamEventsProxyL_statusEvent(IGnMusicIdStreamEventsProxyL self, int status, long currentBytes, long totalBytes, long cancellableHandle, long cancellableHandle_) {
 self.statusEvent(GnStatus.swigToEnum(status), currentBytes, totalBytes, cancellableHandle, new IGnCancellableProxy(cancellableHandle_, false));}
/**
 * The two stream status codes are converted by different enums, GnMusicIdStreamProcessingStatus
 * and GnMusicIdStreamIdentifyingStatus, so the same int can mean different things in each
 * callback.
 */
public static void SwigDirector_IGnMusicIdStreamEventsProxyL_musicIdStreamProcessingStatusEvent(IGnMusicIdStreamEventsProxyL self, int currentStatus, long cancellableHandle) {
 self.musicIdStreamProcessingStatusEvent(GnMusicIdStreamProcessingStatus.swigToEnum(currentStatus), new IGnCancellableProxy(cancellableHandle, false));}
public static void SwigDirector_IGnMusicIdStreamEventsProxyL_musicIdStreamIdentifyingStatusEvent(IGnMusicIdStreamEventsProxyL self, int identifyingStatus, long cancellableHandle) {
 self.musicIdStreamIdentifyingStatusEvent(GnMusicIdStreamIdentifyingStatus.swigToEnum(identifyingStatus), new IGnCancellableProxy(cancellableHandle, false));}
/**
 * The album response is wrapped with flag true and the cancellable with flag false, the same split
 * used for file results.
 */
public static void SwigDirector_IGnMusicIdStreamEventsProxyL_musicIdStreamAlbumResult(IGnMusicIdStreamEventsProxyL self, long albumsResponseHandle, long cancellableHandle) {
 self.musicIdStreamAlbumResult(new GnResponseAlbums(albumsResponseHandle, true), new IGnCancellableProxy(cancellableHandle, false));}
public static void SwigDirector_IGnMusicIdStreamEventsProxyL_musicIdStreamIdentifyCompletedWithError(IGnMusicIdStreamEventsProxyL self, long errorHandle) {
 self.musicIdStreamIdentifyCompletedWithError(new GnError(errorHandle, true));}
/**
 * The ingest status int becomes a GnLookupLocalStreamIngestStatus, and the message String passes
 * through unchanged.
 */
public static void SwigDirector_IGnLookupLocalStreamIngestEventsProxyL_statusEvent(IGnLookupLocalStreamIngestEventsProxyL self, int status, String message, long cancellableHandle) {
 self.statusEvent(GnLookupLocalStreamIngestStatus.swigToEnum(status), message, new IGnCancellableProxy(cancellableHandle, false));}
/**
 * Unlike the other result wrappers here, the collection and the identifier are both wrapped with
 * flag false. Under SWIG's ownership flag, their native lifetime stays with native code, so using
 * them after onUpdate returns depends on native code keeping them alive.
 */
public static void SwigDirector_IGnPlaylistCollectionSyncEventsProxyL_onUpdate(IGnPlaylistCollectionSyncEventsProxyL self, long playlistHandle, long playlistIdentifierHandle, int status, long cancellableHandle) {
 self.onUpdate(new GnPlaylistCollection(playlistHandle, false), new GnPlaylistIdentifier(playlistIdentifierHandle, false), GnPlaylistEventsIdentiferStatus.swigToEnum(status), new IGnCancellableProxy(cancellableHandle, false));}

}
