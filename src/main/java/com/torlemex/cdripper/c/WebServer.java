/*
 * Serves CD tracks over HTTP as WAV streams: serve maps a path under /CD/ to a track and hands it
 * to serveFile, and any other path gets a 404. A request with a Range header gets a 206 stream
 * starting at the requested byte. Without one, it gets a full 200 stream, or a 304 when
 * If-None-Match equals the ETag. Bodies are throttled CdWavStreams, so lengths are the track size
 * plus the 44-byte header.
 */
package com.torlemex.cdripper.c;

import android.util.Log;

import com.torlemex.cdripper.UsbCdDrive;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class WebServer extends HttpServer {
    public static final String MIME_WAV = "audio/x-wav";
    public static final String MIME_OCTET_STREAM = "application/octet-stream";
    private static final String TAG = "HttpServerNano";
    private static final String CD_PATH_PREFIX = "/CD/";

    private UsbCdDrive cdReader = null;

    public WebServer(UsbCdDrive cdReader, int port) {
        super(port);
        this.cdReader = cdReader;
    }

    protected Response notFound() {
        return newTextResponse(Response.Status.NOT_FOUND, "text/plain", "Error 404, file not found.");
    }

    protected Response forbidden(String message) {
        return newTextResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: " + message);
    }

    protected Response internalError(String message) {
        return newTextResponse(Response.Status.INTERNAL_ERROR, "text/plain", "INTERNAL ERRROR: " + message);
    }

    /**
     * Chooses a DLNA profile by MIME type; with MIME_WAV, as serve passes, no named type matches
     * and only the operation flag is sent.
     */
    private void addDlnaHeaders( Response response, String mime) {
        if (mime.startsWith("audio/L16"))
            response.addHeader("contentFeatures.dlna.org", "DLNA.ORG_PN=LPCM;DLNA.ORG_OP=01");
        else if (mime.equals("audio/aac"))
            response.addHeader("contentFeatures.dlna.org", "DLNA.ORG_PN=AAC_ISO_320;DLNA.ORG_OP=01");
        else if (mime.equals("audio/vnd.dlna.adts"))
            response.addHeader("contentFeatures.dlna.org", "DLNA.ORG_PN=AAC_ADTS_320;DLNA.ORG_OP=01");
        else if (mime.equals("audio/mpeg"))
            response.addHeader("contentFeatures.dlna.org", "DLNA.ORG_PN=MP3;DLNA.ORG_OP=01");
        else
            response.addHeader("contentFeatures.dlna.org", "DLNA.ORG_OP=01");
    }

    private void addTransferModeHeader(Response response, String header) {
        response.addHeader("transferMode.dlna.org", header);
    }

    Response serveFile(String uri, Map<String, String> headers, UsbCdDrive.TrackFile trackFile, String mime) {
        Response response;
        // The ETag is the hex hashCode of the path joined with the track size, so it changes when
        // either changes, barring hash collisions.
        try {
            // Calculate etag
            String etag = Integer.toHexString((uri + trackFile.getSize()).hashCode());

            // Support (simple) skipping:
            long startFrom = 0;
            long endAt = -1;
            // Lookups use lower-case header names. Examples: bytes=100-199 gives 100 and 199;
            // bytes=100- sets startFrom, then fails on the empty end, leaving endAt -1; bytes=-500
            // has its dash at index 0, so both stay 0 and -1.
            String range = headers.get("range");
            if (range != null) {
                if (range.startsWith("bytes=")) {
                    range = range.substring("bytes=".length());
                    int minus = range.indexOf('-');
                    if (minus > 0) {
                        try {
                            startFrom = Long.parseLong(range.substring(0, minus));
                            endAt = Long.parseLong(range.substring(minus + 1));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }

            long totalLen =  trackFile.getSize() + CdWavStream.HEADER_SIZE;

            // Any Range header takes this branch, including one not starting with bytes=, which is
            // served from byte 0.
            if (range != null && startFrom >= 0) {
                // Example: a 1000-byte track has totalLen 1044, so a start of 1044 or more gets a
                // 416 with Content-Range bytes 0-0/1044.
                if (startFrom >= totalLen) {
                    response = newTextResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
                    response.addHeader("Content-Range", "bytes 0-0/" + totalLen);
                    response.addHeader("ETag", etag);
                } else {
                    // An open or oversized end is clamped to the last byte: bytes=100-5000 with
                    // totalLen 1044 becomes 100-1043, a length of 944.
                    if (endAt < 0 || endAt >= totalLen) {
                        endAt = totalLen - 1;
                    }
                    final long availableBytes;
                    long newLen = endAt - startFrom + 1;
                    // An end before the start would give a negative length, so 0 is sent while
                    // Content-Range still shows the requested end.
                    if (newLen < 0) {
                        newLen = 0;
                    }
                    availableBytes = newLen;

                    // available() here reports the range length fixed at construction, not the
                    // bytes left.
                    CdWavStream cdis = new CdWavStream(cdReader, trackFile, true) {
                        @Override
                        public int available() throws IOException {
                            return (int) availableBytes;
                        }
                    };
                    // Stream positions include the 44 header bytes, matching the offsets sent in
                    // Content-Range.
                    cdis.skip(startFrom);

                    response = newStreamResponse(Response.Status.PARTIAL_CONTENT, mime, cdis);
                    response.addHeader("Content-Length", "" + newLen);
                    response.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + totalLen);
                    if (headers.get("getcontentfeatures.dlna.org") != null)
                        addDlnaHeaders(response, mime);
                    if (headers.get("transfermode.dlna.org") != null)
                        addTransferModeHeader(response, headers.get("transfermode.dlna.org"));
                    response.addHeader("ETag", etag);
                }
            } else {
                // If-None-Match is checked only on requests without a Range header; a match
                // returns 304 with an empty body.
                if (etag.equals(headers.get("if-none-match")))
                    response = newTextResponse(Response.Status.NOT_MODIFIED, mime, "");
                else {
                    CdWavStream cdis = new CdWavStream(cdReader, trackFile, true);
                    response = newStreamResponse(Response.Status.OK, mime, cdis);
                    if (headers.get("getcontentfeatures.dlna.org") != null)
                        addDlnaHeaders(response, mime);
                    response.addHeader("Content-Length", "" + totalLen);
                    response.addHeader("ETag", etag);
                }
            }
        } catch (IOException ioe) {
            // An IOException in the block, such as one from the stream's skip, is reported as 403.
            response = forbidden("Reading file failed.");
        }
        return response;
    }

    private Response newStreamResponse(Response.Status status, String mime, InputStream is) {
        Response res = new Response(status, mime, is);
        res.addHeader("Accept-Ranges", "bytes");
        return res;
    }

    private Response newTextResponse(Response.Status status, String mime, String content) {
        Response res = new Response(status, mime, content);
        res.addHeader("Accept-Ranges", "bytes");
        return res;
    }


    private UsbCdDrive.TrackFile findTrack(String uri) {
        UsbCdDrive.TrackFile trackFile = null;
        // Example: /CD/abc looks up the name abc; a path without the prefix leaves trackFile null,
        // which serve answers with a 404.
        if (uri.startsWith(CD_PATH_PREFIX)) {
            String trackName = uri.substring(CD_PATH_PREFIX.length());
            trackFile = cdReader.getTrackFile(trackName);
        }
        return trackFile;
    }

    @Override
    public Response serve(Session session) {
        Map<String, String> headers = session.getHeaders();
        session.getMethod();
        String uri = session.getUri();
        session.getQueryParameterString();
        session.getRemoteIpAddress();

        Response response;
        UsbCdDrive.TrackFile trackFile = findTrack(uri);
        if (trackFile == null) {
            Log.i(TAG, "Not found: '" + uri + "' ");
            response = notFound();
        } else {
            response = serveFile(uri, headers, trackFile, MIME_WAV);
        }

        return response;
    }

}
