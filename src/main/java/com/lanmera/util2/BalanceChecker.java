/*
 * Checks whether the score read for a player group covers a stake, either the stake itself or five
 * times it. On failure it can show a hint built from server general message 5. Both public
 * wrappers always ask for that hint: hasEnoughBalance tests the plain stake and
 * hasEnoughBalanceToPlay the fivefold one.
 */
package com.lanmera.util2;

import app.buddy.BuddyGroup;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.d.g.e.Dialogs;
import com.lanmera.net.errors.ServerErrorMessages;
import com.lanmera.util.ScoreHelper;
import gp.gamedanhbaimega68.gma576.R;

public class BalanceChecker {

    public static boolean hasEnoughBalance(BuddyGroup group, int coins) {
        return hasBalanceToPlay(group, coins, false, true);
    }

    public static boolean hasBalanceToPlay(a.a.d.f group, int amount, boolean fiveTimes, boolean printError) {
        long coins = ScoreHelper.readScore(group);

        // The fivefold test multiplies by 5L, so it runs in long and a large int stake cannot
        // overflow. For example, a stake of 1000 against 4000 coins gives 5000 > 4000 and fails. A
        // stake of 800 gives exactly 4000 and passes, since equality counts as enough.
        if (fiveTimes) {
            // Cần ít nhất gấp 5 lần mức cược
            if (amount * 5L > coins) {
                if (printError) {
                    // The fivefold failure formats general message 5 with the localized nam_lan
                    // string as its argument, while the plain failure shows the same message
                    // unformatted.
                    Dialogs.showHint(ServerErrorMessages.formatGeneralMessage((short) 5, new String[]{
                            LocaleManager.getString3(R.string.nam_lan)
                    }));
                }

                return false;
            }
        } else if (amount > coins) {
            if (printError) {
                Dialogs.showHint(ServerErrorMessages.getGeneralMessage((short) 5));
            }

            return false;
        }

        return true;
    }

    public static boolean hasEnoughBalanceToPlay(BuddyGroup group, int coins) {
        return hasBalanceToPlay(group, coins, true, true);
    }
}
