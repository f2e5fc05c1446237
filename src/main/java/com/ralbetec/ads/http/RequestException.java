package com.ralbetec.ads.http;

/**
 * A failed request: response is set when the server answered with an error status.
 */
public class RequestException extends Exception {

    public static class Response {
        public final int statusCode;

        public Response(int statusCode) {
            this.statusCode = statusCode;
        }
    }

    public final Response response;

    public RequestException(String message, Throwable cause) {
        super(message, cause);
        response = null;
    }

    public RequestException(Response response) {
        super(null, null);
        this.response = response;
    }
}
