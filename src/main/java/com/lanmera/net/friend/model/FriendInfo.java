package com.lanmera.net.friend.model;

/**
 * A friend, a friend request or an offline message as the social screens show it.
 */
public class FriendInfo {
    public String id;
    public String name;
    public String displayName;
    public boolean useDisplayName;
    public String userName;
    public String username;
    public int level;
    public String status;
    public String statusText;
    public String mood;
    public String message;
    public String messageText;
    public boolean online;
    public boolean available;
    public String presence;
    public String roomCode;
    public String roomName;
    public String group;
    public boolean forwarded;
    public String originalSender;
    public boolean locked;
    public boolean blocked;
    public boolean favorite;
    public boolean seen;
    public boolean selected;
    public boolean expanded;
    public boolean verified;
    public int unreadCount;
}
