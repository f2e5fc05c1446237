/*
 * Plain mutable holder of result fields, all public and unchecked, starting at null, false or 0.
 */
package com.lanmera.protocol.game;

public class GameResult {
    public String reason;
    public String winnerName;
    public String loserName;
    public boolean won;
    public int rank;
    public int score;
    public String detail;
}
