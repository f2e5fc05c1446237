package com.lanmera.net.wire.model;

/**
 * The bank account payload (b_ai) as the account page reads it.
 */
public interface AccountOverview extends com.lanmera.wire.model.Payload {

    String getAccountId();

    int getRank();

    int getBalance();

    int getMonthlyBonus();

    int getUnclaimedBonus();

    int getClaimedBonus();
}
