/*
 * Carries one bank-account reply as immutable values set once by the constructor. It implements
 * AccountOverview's getters for the account page. It is also the bank account payload that the
 * wheel dialog, the offer wall and the outgame screens receive.
 */
package com.lanmera.net.notify.model;

import com.lanmera.net.wire.model.AccountOverview;
import com.lanmera.wire.model.GameEventA;

/**
 * Bank account (b_ai): account name, rank, balance and the monthly, unclaimed and claimed bonus.
 */
public class PlayerInfo implements AccountOverview, GameEventA, UserVariablesEvent, UserVariables,
        com.lanmera.net.wire.model.UserVariablesEvent {
    private final int rank;
    private final String accountId;
    private final int balance;
    private final int claimedBonus;
    private final int unclaimedBonus;
    private final int monthlyBonus;

    /**
     * The five ints come in this order, which is not the getters' order, and a swapped argument
     * still compiles.
     */
    public PlayerInfo(int rank, String accountId, int balance, int claimedBonus, int unclaimedBonus, int monthlyBonus) {
        this.rank = rank;
        this.accountId = accountId;
        this.balance = balance;
        this.claimedBonus = claimedBonus;
        this.unclaimedBonus = unclaimedBonus;
        this.monthlyBonus = monthlyBonus;
    }

    public String getAccountId() { return accountId; }
    public int getRank() { return rank; }
    public int getBalance() { return balance; }
    public int getMonthlyBonus() { return monthlyBonus; }
    public int getUnclaimedBonus() { return unclaimedBonus; }
    public int getClaimedBonus() { return claimedBonus; }

    /**
     * Type code 1 marks this payload kind.
     */
    @Override
    public byte typeCode() {
        return 1;
    }
}
