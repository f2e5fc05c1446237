package com.lanmera.wire.model;

/**
 * The withdraw limits payload (b_awi) as the withdraw page reads it.
 */
public interface GameEventR extends com.lanmera.wire.model.Payload {

    boolean isSuccess();

    int getWithdrawnToday();

    void setWithdrawnToday(int withdrawnToday);

    int getMaxWithdrawPerDay();

    int getBalance();

    void setBalance(int balance);
}
