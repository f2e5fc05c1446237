/*
 * Implemented by SocialActivity, which maps module ids 1, 2 and 6 to social pages.
 */
package com.lanmera.outgame.view.social;

public interface SocialPageListener {

    void switchPage(byte moduleId);
}
