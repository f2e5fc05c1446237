/*
 * Plain data for one min-bet row: amount, enabled state, VIP-only flag.
 */
package com.lanmera.outgame.view.game;

public class MinBetItem {
	public int minBet;
	public boolean enabled;
	public boolean vipOnly = false;

}
