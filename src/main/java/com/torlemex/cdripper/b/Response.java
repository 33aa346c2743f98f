package com.torlemex.cdripper.b;

/**
 * A store answer: its response code and a message.
 */
public class Response {
    /**
     * The store's own response codes, since call() compares RESPONSE_CODE with them directly.
     */
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ERROR = 6;

    private final int code;
    private final String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
