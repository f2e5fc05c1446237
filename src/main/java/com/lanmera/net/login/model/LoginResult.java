package com.lanmera.net.login.model;

import java.util.List;

/**
 * The custom data of the login reply: player name (pn), identity (is), game to rejoin (rjg), status (rs), player id
 * (pid), clog, friends updated (fu), room to rejoin (ri), phone to update (upn), the three password-change texts
 * (pwcm, pwsc, pwm) and the efl list.
 */
public class LoginResult {
    public final String playerName;
    public final String identity;
    public final String rejoinGame;
    public final Byte status;
    public final Short pid;
    public final boolean complete;
    public final boolean friendsUpdated;
    public final String roomId;
    public final boolean updatePhone;
    public final String passwordChangeMessage;
    public final String passwordChangeCode;
    public final String passwordMessage;
    public List friendList;

    public LoginResult(String playerName, String identity, String rejoinGame, Byte status, Short pid, boolean complete,
            boolean friendsUpdated, String roomId, boolean updatePhone, String passwordChangeMessage,
            String passwordChangeCode, String passwordMessage) {
        this.playerName = playerName;
        this.identity = identity;
        this.rejoinGame = rejoinGame;
        this.status = status;
        this.pid = pid;
        this.complete = complete;
        this.friendsUpdated = friendsUpdated;
        this.roomId = roomId;
        this.updatePhone = updatePhone;
        this.passwordChangeMessage = passwordChangeMessage;
        this.passwordChangeCode = passwordChangeCode;
        this.passwordMessage = passwordMessage;
    }
}
