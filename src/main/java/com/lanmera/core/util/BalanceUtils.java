package com.lanmera.core.util;

import app.buddy.BuddyGroup;
import com.lanmera.util2.BalanceChecker;

/**
 * The balance checks of util2.BalanceChecker, under the name MinBetDialog imports.
 */
public class BalanceUtils extends BalanceChecker {

    /**
     * True when the user holds at least amount, as hasEnoughBalance; a short balance shows message 5.
     */
    public static boolean hasEnoughMoney(BuddyGroup user, int amount) {
        return hasEnoughBalance(user, amount);
    }
}
