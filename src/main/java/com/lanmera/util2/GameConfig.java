/*
 * Holds per-game configuration. gameCodes turns a short server game name into a byte code, and
 * that code indexes the localized name arrays and the fixed 15-entry tables below. The static
 * initializer fills the name arrays once, and two LocaleManager listeners refill them on each
 * locale change, each time as a brand-new array. The numeric and flag tables are plain static
 * arrays, set once and shared by reference.
 */
package com.lanmera.util2;

import com.fentalix.xgame.LocaleListener;
import com.fentalix.xgame.LocaleManager;
import gp.gamedanhbaimega68.gma576.R;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class GameConfig {

    //<editor-fold defaultstate="collapsed" desc="game name">
    //<editor-fold defaultstate="collapsed" desc="tên của từng game">
    /**
     * Key: sv name, value: byte gameInfo
     */
    public static final ConcurrentHashMap<String, Byte> gameCodes = new ConcurrentHashMap<>();

    /**
     * Tên depend vào ngôn ngữ
     */
    public static String[] gameNames;

    /**
     * Same length and order as gameNames, holding the short forms.
     */
    public static String[] gameShortNames;

    static Runnable menuLoader = new Runnable() {
        public void run() {

            // The whole 15-element array is built before it is assigned, so readers see either the
            // old array or the complete new one. A caller that keeps a reference to the old array
            // goes on showing the old locale. Index 5, the code gameCodes gives "tnm", reads
            // GAME_TLMN_MOI.
            gameNames = new String[]{

                    LocaleManager.getString3(R.string.GAME_PHOM),
                    LocaleManager.getString3(R.string.GAME_XITO),
                    LocaleManager.getString3(R.string.GAME_BACAY),
                    LocaleManager.getString3(R.string.GAME_LIENG),
                    LocaleManager.getString3(R.string.GAME_TLMN),
                    LocaleManager.getString3(R.string.GAME_TLMN_MOI),
                    LocaleManager.getString3(R.string.GAME_TLMN_DEM_LA),
                    LocaleManager.getString3(R.string.GAME_XAM),
                    LocaleManager.getString3(R.string.GAME_BAUCUA),
                    LocaleManager.getString3(R.string.GAME_CO_TUONG),
                    LocaleManager.getString3(R.string.GAME_CO_UP),
                    LocaleManager.getString3(R.string.GAME_POKER),
                    LocaleManager.getString3(R.string.GAME_BAI_CAO),
                    LocaleManager.getString3(R.string.GAME_CAO_RUA),
                    LocaleManager.getString3(R.string.GAME_MAU_BINH)
            };

        }
    };

    static Runnable shortMenuLoader = new Runnable() {
        public void run() {
            // Built the same way as gameNames and in the same code order, so an index picks
            // matching long and short names.
            gameShortNames = new String[]{
                    LocaleManager.getString3(R.string.GAME_PHOM_SHORT),
                    LocaleManager.getString3(R.string.GAME_XITO_SHORT),
                    LocaleManager.getString3(R.string.GAME_BACAY_SHORT),
                    LocaleManager.getString3(R.string.GAME_LIENG_SHORT),
                    LocaleManager.getString3(R.string.GAME_TLMN_SHORT),
                    LocaleManager.getString3(R.string.GAME_TLMN_MOI_SHORT),
                    LocaleManager.getString3(R.string.GAME_TLMN_DEM_LA_SHORT),
                    LocaleManager.getString3(R.string.GAME_XAM_SHORT),
                    LocaleManager.getString3(R.string.GAME_BAUCUA_SHORT),
                    LocaleManager.getString3(R.string.GAME_CO_TUONG_SHORT),
                    LocaleManager.getString3(R.string.GAME_CO_UP_SHORT),
                    LocaleManager.getString3(R.string.GAME_POKER_SHORT),
                    LocaleManager.getString3(R.string.GAME_BAI_CAO_SHORT),
                    LocaleManager.getString3(R.string.GAME_CAO_RUA_SHORT),
                    LocaleManager.getString3(R.string.GAME_MAU_BINH_SHORT)
            };
        }
    };

    static {

        // Lấy tên game theo ngôn ngữ tại thời điểm chạy
        menuLoader.run();

        // Mỗi khi thay đổi ngôn ngữ, load lại menu game theo ngôn ngữ
        LocaleManager.addListener("GameConstant_GameMenu", new LocaleListener() {

            // The locale argument is unused: the loader rereads every string through
            // LocaleManager, so only the timing of this call matters.
            public void onLocaleChanged(Locale locale) {
                menuLoader.run();
            }
        });

        // Lấy shortname game theo ngôn ngữ tại thời điểm chạy
        shortMenuLoader.run();

        // Mỗi khi thay đổi ngôn ngữ, load lại menu shortname game theo ngôn ngữ
        LocaleManager.addListener("GameConstant_ShortGameMenu", new LocaleListener() {

            public void onLocaleChanged(Locale locale) {
                shortMenuLoader.run();
            }
        });

        // them gam code
        gameCodes.put("pom", (byte) 0);
        // gameCodes.get("xam") gives 7, which picks cardCounts[7] = 5 and seatCounts[7] = 10 from
        // the tables below. A name missing from the map gives null, which throws
        // NullPointerException if unboxed straight into a byte.
        gameCodes.put("xit", (byte) 1);
        gameCodes.put("bcy", (byte) 2);
        gameCodes.put("lie", (byte) 3);
        gameCodes.put("tln", (byte) 4);
        gameCodes.put("tnm", (byte) 5);
        gameCodes.put("tnd", (byte) 6);
        gameCodes.put("xam", (byte) 7);
        gameCodes.put("tcc", (byte) 8);
        gameCodes.put("ctg", (byte) 9);
        gameCodes.put("cup", (byte) 10);
        gameCodes.put("pok", (byte) 11);
        gameCodes.put("bco", (byte) 12);
        gameCodes.put("rua", (byte) 13);
        gameCodes.put("mbh", (byte) 14);
        // "test" maps to -1, which lies outside every 15-entry table and name array, so indexing
        // with it throws ArrayIndexOutOfBoundsException.
        gameCodes.put("test", (byte) -1);
    }
    //</editor-fold>

    // Các bảng dưới đây đánh chỉ số theo mã game
    public static byte[] cardCounts = {
            4, 5, 6, 6, 4, 4, 4, 5, 6, 2, 2, 6, 6, 6, 4};

    /**
     * Each table here has exactly 15 entries, one per code 0 to 14, and the entries line up only
     * as long as that order is kept.
     */
    public static boolean[] enabledFlags = {
            true, false, true, false, true, true, true, true, false, false, false, false, true, true, true};

    /**
     * For example, code 4 ("tln") reads 13 here, and codes 8, 9 and 10 read 0.
     */
    public static int[] seatCounts = {
            9, 2, 3, 3, 13, 13, 13, 10, 0, 0, 0, 2, 3, 3, 13};

    public static boolean[] botFlags = {
            true, true, false, true, true, true, true, true, false, true, true, true, false, false, false};

    public static boolean[] RUSH_MODES = {
            false, true, true, true, true, false, false, false, false, false, false, true, true, true, true};

    public static boolean[] rankedFlags = {
            true, false, false, false, true, true, true, true, false, false, false, false, false, false, true};

    /**
     * ACTION_VALUES is assigned this same array object and not a copy, so a write through either
     * name shows under the other. For example, minPlayers[0] and ACTION_VALUES[0] are both 2.
     */
    public static byte[] minPlayers = {
            2, 0, 0, 1, 2, 0, 0, 0, 0, 1, 1, 1, 0, 0, 1};

    /** The per-game result values, under the name the tables read them by. */
    public static byte[] ACTION_VALUES = minPlayers;

    /**
     * One value shared by every game, not indexed by code.
     */
    public static byte defaultTurnSeconds = 20;
    //</editor-fold>
}
