/*
 * Carries a withdraw-limits reply. The success flag and message are fixed, the withdrawn amount
 * and balance can change through setters, and the daily maximum cannot. It is the withdraw payload
 * for the account page, the wheel dialog, the offer wall and the outgame screens, with type code
 * 9.
 */
package com.lanmera.net.notify.model;

import com.lanmera.net.wire.model.WithdrawStatus;
import com.lanmera.wire.model.GameEventR;

/**
 * Withdraw limits (b_awi): withdrawn today, balance, daily maximum; or a failure message.
 */
public class WinInfo implements GameEventR, WithdrawStatus, WinEvent, com.lanmera.net.wire.model.WinEvent {
    private final boolean success;
    private final String message;
    private int withdrawnToday;
    private int balance;
    private int maxWithdrawPerDay;

    /**
     * With only these two values, the three amounts stay 0.
     */
    public WinInfo(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public WinInfo(boolean success, String message, int withdrawnToday, int balance, Integer maxWithdrawPerDay) {
        this(success, message);
        this.withdrawnToday = withdrawnToday;
        this.balance = balance;
        // Unboxing the Integer throws NullPointerException when null is passed.
        this.maxWithdrawPerDay = maxWithdrawPerDay;
    }

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public int getWithdrawnToday() { return withdrawnToday; }
    public void setWithdrawnToday(int withdrawnToday) { this.withdrawnToday = withdrawnToday; }
    public int getBalance() { return balance; }
    public void setBalance(int balance) { this.balance = balance; }
    public int getMaxWithdrawPerDay() { return maxWithdrawPerDay; }

    @Override
    public byte typeCode() {
        return 9;
    }
}
