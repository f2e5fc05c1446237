// Stands in for the obfuscated name of Glide's RequestListener (3.7.0): onException = a(Exception, ...),
// onResourceReady = a(R, ...); the target reaches it under the obfuscated Target name k.
package com.b.a.h;

import com.b.a.h.b.k;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public interface e<T, R> extends RequestListener<T, R> {

    /** onException */
    boolean a(Exception e, T model, k<R> target, boolean isFirstResource);

    /** onResourceReady */
    boolean a(R resource, T model, k<R> target, boolean isFromMemoryCache, boolean isFirstResource);

    @Override
    default boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
        return a(e, model, k.of(target), isFirstResource);
    }

    @Override
    default boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache,
            boolean isFirstResource) {
        return a(resource, model, k.of(target), isFromMemoryCache, isFirstResource);
    }
}
