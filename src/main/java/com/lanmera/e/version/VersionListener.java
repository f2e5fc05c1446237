/*
 * Receives each VersionInfo parsed from an "up_ver" response.
 */
package com.lanmera.e.version;

import com.lanmera.e.listeners.Listener;
import com.lanmera.e.version.model.VersionInfo;

public interface VersionListener extends Listener {

    public void onVersion(VersionInfo data);
}
