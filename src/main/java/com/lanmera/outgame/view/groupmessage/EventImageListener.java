/*
 * Shows a loaded event banner. When Glide delivers the bitmap, it puts it into the image view of
 * the EventsFragment it was built with and resizes that view to the bitmap's size.
 */
package com.lanmera.outgame.view.groupmessage;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import gp.gamedanhbaimega68.gma576.R;

class EventImageListener implements RequestListener<String, Bitmap> {
    final EventsFragment fragment;

    EventImageListener(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false means the failure is not handled here, so Glide goes on with its normal
        // error handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The bitmap is set by hand because returning true below stops Glide from setting it on
        // the target itself.
        fragment.eventImage.setImageBitmap(resource);
        Log.i("EventsFragment.onResourceReady", "--------> " + resource.getWidth()+"/"+resource.getHeight()+"/"+fragment.eventImage.getWidth()+"/" + fragment.eventImage.getHeight());
        ViewGroup.LayoutParams params = fragment.eventImage.getLayoutParams();

        // The sizes are raw bitmap pixels, not dp. A 600x200 bitmap makes the view 600 pixels wide
        // and 200 high, whatever the screen density.
        params.height = resource.getHeight();
        params.width = resource.getWidth();
        Log.i("EventsFragment.onResourceReady", "--------> " + params.height+"/"+ params.width);
        fragment.eventImage.setLayoutParams(params);
        fragment.eventImage.setBackgroundResource(R.drawable.event_bg);
        return true;
    }

}
