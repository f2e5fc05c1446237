/*
 * Adds onStart and onStop hooks to Service; BaseController runs them from start and stop.
 */
package com.lanmera.net;

import framework.core.service.Service;

public interface Lifecycle extends Service {
    void onStart();

    void onStop();
}
