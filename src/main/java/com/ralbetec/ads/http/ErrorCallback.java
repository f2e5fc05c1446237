/*
 * Callback that JsonRequest invokes on its worker thread when a request fails.
 */
package com.ralbetec.ads.http;

public interface ErrorCallback {
    void onError(RequestException e);
}
