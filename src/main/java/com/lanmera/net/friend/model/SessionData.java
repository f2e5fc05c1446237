package com.lanmera.net.friend.model;

import java.util.List;

/**
 * Mutable bean; every field starts at its Java default (false, null or 0) until a setter runs.
 */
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

    /**
     * Returns the stored list itself, not a copy; null until setItems is called.
     */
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
}
