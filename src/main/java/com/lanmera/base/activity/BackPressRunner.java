/*
 * Runnable that replays a back press on the given activity by calling its onBackPressed.
 */
package com.lanmera.base.activity;

class BackPressRunner implements Runnable {
    final BaseHomeActivity activity;

    BackPressRunner(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onBackPressed();
    }
}
