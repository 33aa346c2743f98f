/*
 * Checked exception that wraps a Response built from a code and message; every constructor
 * delegates to the response-and-cause one, which uses the response's message as the exception
 * message.
 */
package com.torlemex.cdripper.b;

public class BillingException extends Exception {
    Response response;

    public BillingException(int code, String message) {
        this(new Response(code, message));
    }

    public BillingException(int code, String message, Exception cause) {
        this(new Response(code, message), cause);
    }

    public BillingException(Response response) {
        this(response, null);
    }

    public BillingException(Response r, Exception cause) {
        super(r.getMessage(), cause);
        response = r;
    }

    public Response getResponse() {
        return response;
    }
}
