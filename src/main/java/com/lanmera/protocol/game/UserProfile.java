/*
 * Public-field holder for a user's profile: strings, byte-sized attributes, flags, int counters
 * and seven lists. The constructor creates every list empty, while avatar, avatarData and the
 * other strings start null. Byte fields such as age, height and weight are signed in Java, so they
 * hold only -128 to 127.
 */
package com.lanmera.protocol.game;

import java.util.ArrayList;
import java.util.List;

public class UserProfile {
    public String nickname;
    public String avatar;
    public byte[] avatarData;
    public byte gender;
    public byte age;
    public byte vip;
    public byte grade;
    public boolean verified;
    public boolean banned;
    public boolean online;
    public String signature;
    public String city;
    public String school;
    public String company;
    public String country;
    public byte height;
    public byte weight;
    /**
     * experience and exp are separate fields, and nothing in this class keeps them in step.
     */
    public int experience;
    public int coins;
    public int exp;
    public byte badge;
    public byte regionCode;
    public List<String> friends;
    public List<Integer> friendIds;
    public List<String> titles;
    public List<String> guilds;
    public List<String> achievements;
    public List<String> medals;
    public List<Integer> rankIds;

    public UserProfile() {
        this.friends = new ArrayList<>();
        this.friendIds = new ArrayList<>();
        this.titles = new ArrayList<>();
        this.guilds = new ArrayList<>();
        this.achievements = new ArrayList<>();
        this.medals = new ArrayList<>();
        this.rankIds = new ArrayList<>();
    }
}
