// Stands in for the obfuscated name of Glide (com.github.bumptech.glide:glide 3.7.0): with(Context) = b(Context),
// then load = a(String), asBitmap = h(), listener = a(listener), into = a(ImageView), each handed on to Glide.
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.h.e;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

public final class g_2 {

    private g_2() {
    }

    /** with */
    public static Requests b(Context context) {
        return new Requests(Glide.with(context));
    }

    /** RequestManager */
    public static final class Requests {
        private final RequestManager manager;

        Requests(RequestManager manager) {
            this.manager = manager;
        }

        /** load */
        public DrawableRequest a(String model) {
            return new DrawableRequest(manager.load(model));
        }
    }

    /** DrawableTypeRequest */
    public static final class DrawableRequest {
        private final DrawableTypeRequest<String> request;

        DrawableRequest(DrawableTypeRequest<String> request) {
            this.request = request;
        }

        /** asBitmap */
        public BitmapRequest h() {
            return new BitmapRequest(request.asBitmap());
        }

        /** into */
        public Target<GlideDrawable> a(ImageView view) {
            return request.into(view);
        }
    }

    /** BitmapRequestBuilder */
    public static final class BitmapRequest {
        private final BitmapRequestBuilder<String, Bitmap> request;

        BitmapRequest(BitmapRequestBuilder<String, Bitmap> request) {
            this.request = request;
        }

        /** listener */
        public BitmapRequest a(e<String, Bitmap> listener) {
            request.listener(listener);
            return this;
        }

        /** into */
        public Target<Bitmap> a(ImageView view) {
            return request.into(view);
        }
    }
}
