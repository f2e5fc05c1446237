/*
 * Carries one player's values as plain fields with getters and setters; no setter checks or
 * converts its input, and the byte fields keep whatever value they are given. A second group of
 * getters at the end exposes the same eight fields under other names, so a single filled instance
 * can be read either way, and each setter changes what both of its readers return.
 */
package com.lanmera.net.events.model;

public class PlayerInfo {

    private String nick;
    private int level;
    private byte vip;
    private String avatar;
    private boolean online;
    private byte status;
    private byte rank;
    private String guild;

    public byte getRank() {
        return rank;
    }

    public void setRank(byte rank) {
        this.rank = rank;
    }

    public String getGuild() {
        return guild;
    }

    public void setGuild(String guild) {
        this.guild = guild;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public byte getVip() {
        return vip;
    }

    public void setVip(byte vip) {
        this.vip = vip;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    // An item use ("ui") as the table reads it: the item (i), the receiver (r), the action type (t)
    // and its text (ic), success (su), the result code (e) and the sender (s).
    public int getItemId() {
        // Reads level, the same field getLevel returns; the getters below likewise read guild,
        // vip, avatar, online, status and nick, so there is no separate storage behind these
        // names.
        return level;
    }

    public String getReceiverName() {
        return guild;
    }

    public byte getActionType() {
        return vip;
    }

    public String getActionText() {
        return avatar;
    }

    public boolean isSuccess() {
        return online;
    }

    public byte getResultCode() {
        return status;
    }

    public String getSenderName() {
        return nick;
    }
}
