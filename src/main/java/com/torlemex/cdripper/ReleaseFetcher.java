/*
 * Builds lookup URLs for a web service's disc-id and release endpoints and fetches the JSON
 * response body as a string. Each query method joins the static path and parameter pieces onto
 * BASE_URL and hands the result to fetch. fetch blocks on execute() for up to its 30-second
 * timeouts and returns null on any failure. Because these calls do network work on the calling
 * thread, they need to run off Android's main thread.
 */
package com.torlemex.cdripper;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public class ReleaseFetcher {
	public static String PATH_DISCID = "/discid/";
	public static String PATH_RELEASE = "/release/";
	public static String PARAM_TOC = "toc=";
	public static String PARAM_INC = "inc=artist-credits+recordings";
	public static String PARAM_MEDIA_FORMAT = "&media-format=all";
	public static String PARAM_FMT = "&fmt=json";
	public static String BASE_URL = "http://musicbrainz.org/ws/2";
	
	/**
	 * A new client is built on every call, with 30-second connect, write and read timeouts. Any
	 * exception, including one from a missing body, is printed, and the method returns null.
	 */
	private String fetch(String query) {
		String res = null;

		Log.d("MBFetch", "Fetching data from URL: " + query);

		OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
														.writeTimeout(30, TimeUnit.SECONDS)
														.readTimeout(30, TimeUnit.SECONDS)
														.build();

		Request request = new Request.Builder().header("User-Agent", "CDRipper/1.0.0 ( developer@mail.example )")
												.url(query)
												.build();

		try {
			res = client.newCall(request).execute().body().string();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}
	
	// discId, PARAM_TOC, track offsets (first is always 1), disc length
	public String queryDiscId(String discId, int offset, int tracks, String discLength) {
		// For example, discId "abc", offset 150, tracks 12 and discLength "200000" give
		// …/discid/abc?toc=1+150+12+200000&inc=artist-credits+recordings&media-format=all&fmt=json.
		return fetch(BASE_URL + PATH_DISCID + discId
				+ "?" + PARAM_TOC + "1+" + offset + "+" + tracks + "+" + discLength
				+ "&" + PARAM_INC
				+ PARAM_MEDIA_FORMAT
				+ PARAM_FMT);
	}
	
	// fuzzy search using no discId
	public String queryToc(int offset, int tracks, String discLength) {
		// Uses "-" in place of the disc id, so the service matches on the TOC alone.
		return fetch(BASE_URL + PATH_DISCID + "-"
				+ "?" + PARAM_TOC + "1+" + offset + "+" + tracks + "+" + discLength
				+ "&" + PARAM_INC
				+ PARAM_MEDIA_FORMAT
				+ PARAM_FMT);
	}
	
	// lookup by id without a TOC
	public String queryRelease(String releaseId) {
		// The release id goes under the /release/ path, with no TOC or media-format parameter.
		return fetch(BASE_URL + PATH_RELEASE + releaseId
				+ "?" + PARAM_INC
				+ PARAM_FMT);
	}
}
