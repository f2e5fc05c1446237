/*
 * Names the two content tabs of CardDialog: free coins and quests.
 */
package com.lanmera.outgame.dialog;

enum CardTab {
    FREE_COIN, QUEST
}
