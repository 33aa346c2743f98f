package com.torlemex.cdripper.c;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the small HTTP server base class the web server was written on, which no registry
 * serves: it hands on to NanoHTTPD 2.3.1. A stream response is sent with its stream's available()
 * as its length.
 */
public abstract class HttpServer {
    private final NanoHTTPD server;

    public HttpServer(int port) {
        server = new NanoHTTPD(port) {
            @Override
            public NanoHTTPD.Response serve(IHTTPSession session) {
                return HttpServer.this.serve(new Session(session)).toNano();
            }
        };
    }

    public abstract Response serve(Session session);

    public void start() throws IOException {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    /** One request. */
    public static class Session {
        private final NanoHTTPD.IHTTPSession session;

        Session(NanoHTTPD.IHTTPSession session) {
            this.session = session;
        }

        /** Header names in lower case. */
        public Map<String, String> getHeaders() {
            return session.getHeaders();
        }

        public String getMethod() {
            return session.getMethod().name();
        }

        public String getUri() {
            return session.getUri();
        }

        public String getQueryParameterString() {
            return session.getQueryParameterString();
        }

        public String getRemoteIpAddress() {
            return session.getRemoteIpAddress();
        }
    }

    /** A reply: status, MIME type, body from a stream or a text, and headers. */
    public static class Response {
        public enum Status {
            OK, PARTIAL_CONTENT, NOT_MODIFIED, FORBIDDEN, NOT_FOUND, RANGE_NOT_SATISFIABLE, INTERNAL_ERROR
        }

        private final NanoHTTPD.Response response;

        public Response(Status status, String mime, InputStream data) {
            response = NanoHTTPD.newFixedLengthResponse(nanoStatus(status), mime, data, available(data));
        }

        private static long available(InputStream data) {
            try {
                return data.available();
            } catch (IOException e) {
                return 0;
            }
        }

        public Response(Status status, String mime, String text) {
            response = NanoHTTPD.newFixedLengthResponse(nanoStatus(status), mime, text);
        }

        private static NanoHTTPD.Response.Status nanoStatus(Status status) {
            return NanoHTTPD.Response.Status.valueOf(status.name());
        }

        /** Content-Length is left to NanoHTTPD, which writes it from the response's own length. */
        public void addHeader(String name, String value) {
            if (!name.equalsIgnoreCase("Content-Length")) {
                response.addHeader(name, value);
            }
        }

        NanoHTTPD.Response toNano() {
            return response;
        }
    }
}
