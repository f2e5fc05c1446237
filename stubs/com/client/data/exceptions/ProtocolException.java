// Stand-in for the realtime client library's checked exception under its readable name (the same thing as com.e.b.b.c).
package com.client.data.exceptions;

public class ProtocolException extends com.e.b.b.c {

    public ProtocolException(String message) {
        super(message);
    }
}
