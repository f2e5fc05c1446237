package com.lanmera.net.event.data;

/**
 * Filled by GameExtensionHandler.handleRoomInfo; a field whose key is absent stays null or 0.
 */
public class RoomInfo {
    private String name;
    private short level;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** How long a bought item lasts (gid "en"). */
    public short getDuration() {
        return level;
    }

    /** The unit of that time (gid "eu"): MI, HH, DD, MM or YY. */
    public String getDurationUnit() {
        return description;
    }
}
