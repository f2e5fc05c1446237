package com.lanmera.outgame.lib.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for the home pager's previous and next arrows; the next arrow is the back arrow turned by android:rotation.
 */
public class RotatableImageView extends ImageView {

    public RotatableImageView(Context context) {
        super(context);
    }

    public RotatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
