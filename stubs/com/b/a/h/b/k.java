// Stands in for the obfuscated name of Glide's Target (3.7.0); of(Target) gives a real target under this name.
package com.b.a.h.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public interface k<R> extends Target<R> {

    static <R> k<R> of(final Target<R> target) {
        if (target instanceof k) {
            return (k<R>) target;
        }
        return new k<R>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                target.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation) {
                target.onResourceReady(resource, glideAnimation);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                target.onLoadCleared(placeholder);
            }

            @Override
            public void getSize(SizeReadyCallback cb) {
                target.getSize(cb);
            }

            @Override
            public void setRequest(Request request) {
                target.setRequest(request);
            }

            @Override
            public Request getRequest() {
                return target.getRequest();
            }

            @Override
            public void onStart() {
                target.onStart();
            }

            @Override
            public void onStop() {
                target.onStop();
            }

            @Override
            public void onDestroy() {
                target.onDestroy();
            }
        };
    }
}
