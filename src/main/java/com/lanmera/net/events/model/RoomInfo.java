/*
 * Holds one room's values in plain fields read and written through matching getters and setters,
 * with no checks on any of them.
 */
package com.lanmera.net.events.model;

public class RoomInfo {

    /**
     * Starts at -1 rather than Java's default 0, so a room whose type was never set can be told
     * apart from one set to 0; roomId, maxPlayers, state and count start at 0 and the strings at
     * null.
     */
    private byte type = -1;
    private int roomId;
    private String roomName;
    private short maxPlayers;
    private String owner;
    private byte state;
    private int count;
    private String ip;
    private String mapName;
    private String password;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public short getMaxPlayers() {
        return maxPlayers;
    }

    public void setMaxPlayers(short maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public int getCount() {
        return count;
    }

    /**
     * Nothing here ties count to maxPlayers or keeps it at or below that limit.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
