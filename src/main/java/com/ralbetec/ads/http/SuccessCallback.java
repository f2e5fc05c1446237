/*
 * Callback that JsonRequest invokes with the parsed reply on its worker thread.
 */
package com.ralbetec.ads.http;

public interface SuccessCallback<T> {
    void onSuccess(T object);
}
