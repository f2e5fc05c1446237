package com.lanmera.outgame.view.bank;

/**
 * One account rank: its id, name, requirement texts and how far the player has come towards each
 * requirement (level, total and monthly charge) in percent.
 */
class RankItem {
    final AccountRankFragment owner;

    /** The player's current rank id. */
    byte status;
    /** This rank's id. */
    int achievedStatus;
    String title;
    String info1;
    String info2;
    String info3;
    int levelPercent;
    int chargePercent;
    int monthPercent;

    RankItem(AccountRankFragment owner) {
        this.owner = owner;
    }

    void computePercents(short level, short requiredLevel, int charge, int requiredCharge,
                         int monthCharge, int requiredMonthCharge) {
        levelPercent = percent(level, requiredLevel);
        chargePercent = percent(charge, requiredCharge);
        monthPercent = percent(monthCharge, requiredMonthCharge);
    }

    private static int percent(long value, long required) {
        return required <= 0 || value >= required ? 100 : (int) (value * 100 / required);
    }
}
