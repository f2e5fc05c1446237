package com.lanmera.e.achievement.model;

import java.util.List;

/**
 * One achievement page (achd): period type, game code, wins, losses, draws, quits, play time, next level experience,
 * own experience and the named values.
 */
public class AchievementData {
    public byte type;
    public String groupCode;
    public int wins;
    public int losses;
    public int draws;
    public int quits;
    public float playTime;
    public int exp;
    public int money;
    public List<AchievementItem> items;
    public List<AchievementItem> achievements;
}
