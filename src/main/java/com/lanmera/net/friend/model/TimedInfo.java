/*
 * Holds the same two public fields as ScheduledInfo, a response and a pending flag, both set by
 * its constructor.
 */
package com.lanmera.net.friend.model;

import a.a.d.a_2;

public class TimedInfo {

    /**
     * 挂起状态
     */
    public boolean pending;

    /**
     * 响应数据
     */
    public a_2 response;

    public TimedInfo(a_2 response, boolean pending) {
        this.response = response;
        this.pending = pending;
    }
}
