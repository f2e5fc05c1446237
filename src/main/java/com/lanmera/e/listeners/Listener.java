/*
 * Empty marker type extended by the achievement, user-variable and version listeners.
 */
package com.lanmera.e.listeners;

public interface Listener {
}
