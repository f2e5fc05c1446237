// Replacement for a small in-house HTTP client (no public artifact): the request methods.
package com.http.client;

public enum RequestMethod {
    GET
}
