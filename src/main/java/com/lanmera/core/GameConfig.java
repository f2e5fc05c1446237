package com.lanmera.core;

import java.io.InputStream;
import java.util.Properties;

/**
 * The table the player is joining: set from the joined room before the game activity starts, and
 * read by the game while it runs. The game index is the code of util2.GameConfig.gameCodes named
 * by the first three characters of the room's group ("tln07" gives TLMN).
 */
public class GameConfig {

    private static GameConfig instance;

    private String roomName;
    private String zoneName;
    private int gameIndex;
    private int variant;
    private boolean vip;
    private boolean watching;
    private boolean loggedIn;
    private String baseUrl;
    private a.a.d.b_2 lastRoom;

    public static GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    public void setGameData(a.a.d.b_2 room) {
        roomName = room.b();
        zoneName = room.c() != null ? room.c() : roomName;
        Byte code = zoneName != null && zoneName.length() >= 3
                ? com.lanmera.util2.GameConfig.gameCodes.get(zoneName.substring(0, 3)) : null;
        gameIndex = code != null ? code : 0;
        lastRoom = room;
    }

    public int getGameIndex() {
        return gameIndex;
    }

    public int getGameId() {
        return gameIndex;
    }

    public int getIndex() {
        return gameIndex;
    }

    public int getDealIndex() {
        return gameIndex;
    }

    public int getSelectedIndex() {
        return gameIndex;
    }

    public int getVariant() {
        return variant;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isWatching() {
        return watching;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getCurrentRoomId() {
        return roomName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public a.a.d.b_2 getLastRoom() {
        return lastRoom;
    }

    public void setLastRoom(a.a.d.b_2 room) {
        this.lastRoom = room;
    }

    /**
     * The base URL of the HTTP side channels, from the settings (baseUrl in
     * META-INF/config.properties); null when it is not set.
     */
    public String getBaseUrl() {
        if (baseUrl == null) {
            try (InputStream in = GameConfig.class.getClassLoader().getResourceAsStream("META-INF/config.properties")) {
                if (in != null) {
                    Properties properties = new Properties();
                    properties.load(in);
                    baseUrl = properties.getProperty("baseUrl");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return baseUrl;
    }
}
