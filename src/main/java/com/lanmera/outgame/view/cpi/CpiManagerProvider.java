/*
 * Lets an object expose the CpiManager it uses to others.
 */
package com.lanmera.outgame.view.cpi;

public interface CpiManagerProvider {
    CpiManager getCpiManager();
}
