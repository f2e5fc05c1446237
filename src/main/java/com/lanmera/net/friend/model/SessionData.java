/*
 * Holds five private fields behind plain getters and setters, plus alias accessors that read and
 * write those same fields. A change made through one name shows through every other name for that
 * field.
 */
package com.lanmera.net.friend.model;

import java.util.List;

public class SessionData {

    /**
     * 是否可见
     */
    private boolean visible;

    /**
     * 是否准备好
     */
    private boolean ready;

    /**
     * 条目列表
     */
    private List<FriendInfo> items;

    /**
     * 标题
     */
    private String title;

    /**
     * 等级
     */
    private short level;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public List<FriendInfo> getItems() {
        return items;
    }

    public void setItems(List<FriendInfo> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    // A conversation with a friend as the screens read it: the friend's name (title), the messages
    // (items), whether it was read (ready) and the count of unread messages (level).
    public String getName() {
        return title;
    }

    /**
     * Writes title, so getTitle, getUserName and getTarget all return the new name.
     */
    public void setName(String name) {
        this.title = name;
    }

    public String getUserName() {
        return title;
    }

    public String getTarget() {
        return title;
    }

    /**
     * Returns the stored list itself, and setMessages stores the caller's list, so edits on either
     * side are shared.
     */
    public List<FriendInfo> getMessages() {
        return items;
    }

    public void setMessages(List<FriendInfo> messages) {
        this.items = messages;
    }

    public boolean isRead() {
        return ready;
    }

    public void setRead(boolean read) {
        this.ready = read;
    }

    public short getUnreadCount() {
        return level;
    }

    public void setUnreadCount(short count) {
        this.level = count;
    }

    /**
     * Same effect as setUnreadCount; both set level.
     */
    public void setUnread(short count) {
        this.level = count;
    }

    /**
     * Reads level, the same value that getLevel and getUnreadCount return.
     */
    public short getCount() {
        return level;
    }
}
