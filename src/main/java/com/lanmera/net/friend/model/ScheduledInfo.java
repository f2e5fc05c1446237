/*
 * Pairs a response object with a pending flag. The constructor takes the response first, then the
 * flag.
 */
package com.lanmera.net.friend.model;

import a.a.d.a_2;

public class ScheduledInfo {

    /**
     * 挂起状态
     */
    public boolean pending;

    /**
     * 响应数据
     */
    public a_2 response;

    public ScheduledInfo(a_2 response, boolean pending) {
        this.response = response;
        this.pending = pending;
    }
}
