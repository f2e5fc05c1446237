// Stand-in for the Facebook SDK 4's FacebookException (see FacebookSdk).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
