package com.lanmera.net.team.model;

import com.lanmera.net.task.data.TaskDetail;

/**
 * The task service's name for a task's detail.
 */
public class PlayerInfo extends TaskDetail {
}
