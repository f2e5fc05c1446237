package com.lanmera.net.friend.model;

/**
 * A friend (buddy) or one chat message from or to a friend, as the friend list, the chat and the
 * table's friend panel show it. Plain public fields, filled by the buddy handlers.
 */
public class FriendInfo {

    public String id;
    public String name;
    public String displayName;
    public boolean useDisplayName;
    public String userName;
    public String username;
    public int level;
    public String group;
    public String status;
    public String statusText;
    public String state;
    public String presence;
    public String mood;
    public String message;
    public String originalSender;
    public String roomCode;
    public String roomName;
    public boolean online;
    public boolean available;
    public boolean locked;
    public boolean blocked;
    public boolean favorite;
    public boolean verified;
    public boolean forwarded;
    public boolean seen;
    public boolean selected;
    public boolean expanded;
    public int unreadCount;
}
