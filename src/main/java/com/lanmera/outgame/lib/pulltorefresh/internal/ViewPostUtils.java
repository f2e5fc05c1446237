/*
 * Posts a runnable to the view after 16 ms, which is 1000/60 in integer division and about one
 * frame at 60 Hz.
 */
package com.lanmera.outgame.lib.pulltorefresh.internal;

import android.view.View;

public class ViewPostUtils {

    public static void postNextFrame(View view, Runnable runnable) {
        view.postDelayed(runnable, 1000 / 60);
    }

}
