// Stand-in for the realtime client library's checked exception (obfuscated name com.e.b.b.c).
package com.e.b.b;

public class c extends Exception {

    public c(String message) {
        super(message);
    }
}
