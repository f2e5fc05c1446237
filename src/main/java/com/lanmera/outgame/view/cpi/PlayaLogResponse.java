/*
 * Empty type serving only as the Retrofit callback's response type.
 */
package com.lanmera.outgame.view.cpi;

class PlayaLogResponse {
    private PlayaLogResponse() {
    }
}
