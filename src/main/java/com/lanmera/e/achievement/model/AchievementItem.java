/*
 * One achievement entry, with its name and value paired by list index.
 */
package com.lanmera.e.achievement.model;

public class AchievementItem {

    public String name;
    public String value;
}
