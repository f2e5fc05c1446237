/*
 * Holds a player's account as plain public fields that callers read and write directly, with no
 * checks and getVip as the only accessor. Statistics, codes and balances are kept as strings, so
 * any arithmetic on them needs parsing first. Level, the experience figures, reward rates and
 * reward counts are numbers.
 */
package com.lanmera.net.events.model;

/**
 * A player's account (u_si, u_ui): statistics, level and experience, profile texts, birth date, codes and balances.
 */
public class PaymentInfo {
    public String wins;
    public String draws;
    public String losses;
    public String quits;
    public String username;
    public short level;
    public String levelTitle;
    public String license;
    public int expPoints;
    public int currentExp;
    public int levelExp;
    public String expProgress;
    public String status;
    public String sex;
    /**
     * Starts at -1 rather than null, so an object that is never assigned still unboxes to -1; the
     * boxed type can still be set to null.
     */
    public Byte resultCode = -1;
    public String fullName;
    public String email;
    public String phone;
    public String address;
    public String birthDay;
    public String birthMonth;
    public String birthYear;
    public String giftCode;
    public String inviteCode;
    public String rewardCode;
    public int rewardRate;
    public int giftRate;
    public String accountRef;
    public String accountName;
    public String coin;
    public String gold;
    public String balance;
    public String goldBalance;
    public String exp;
    public String totalWin;
    public String totalLost;
    public String totalDraw;
    public String totalGiveUp;
    public String accountCode;
    public String rank;
    public int gettedReward;
    public int remainReward;
    public String avatarPath;
    public String defaultAchievementId;
    public int vip;

    public int getVip() {
        return vip;
    }
}
