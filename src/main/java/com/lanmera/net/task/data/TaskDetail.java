package com.lanmera.net.task.data;

/**
 * A task's detail (td) as the reward dialog reads it: name, token, the level, gold and coin rewards, the email and
 * phone texts, and the type.
 */
public interface TaskDetail {

    String getName();

    String getToken();

    int getLevel();

    int getGold();

    int getCoin();

    String getEmail();

    String getPhone();

    short getType();
}
