package com.lanmera.net.team.model;

/**
 * The task service's name for a task's detail.
 */
public class PlayerInfo extends com.lanmera.data.model.PlayerInfo {
}
