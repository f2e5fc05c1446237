/*
 * Decodes user-extension responses into listener callbacks and builds the matching outgoing
 * requests. The dispatch method a accepts only the "extensionResponse" event, reads its "cmd" and
 * "params" entries, and hands the params to one handle method per command. Each handler copies
 * keys into a model object or parallel lists, and a notify method passes the result to every
 * matching listener from ListenerRegistry. Outgoing, each send method puts its arguments under
 * short keys into a new f and hands it, with a command name, to EventRouter.a. The request and
 * update methods near the end only forward to these.
 */
package com.lanmera.user.events;

import a.a.b_2;
import a.a.c.a_2;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.lanmera.net.BaseController;
import com.lanmera.net.events.model.AccountSession;
import com.lanmera.net.events.model.PaymentInfo;
import com.lanmera.net.events.model.PlayerInfo;
import com.lanmera.net.events.model.ResourceEntry;
import com.lanmera.net.events.model.RoomInfo;
import com.lanmera.e.listeners.Listener;
import com.lanmera.util.ScoreHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own; every decoded value lives for one call only and reaches listeners
 * through the notify methods.
 */
public class UserExtensionHandler extends BaseController {
    public UserExtensionHandler(b_2 ctx) {
        super(ctx);
    }

    @Override
    public void onStart() {
        // Hands EventRouter.a the same event name that a compares against, so the two strings must
        // stay equal.
        EventRouter.a("extensionResponse", this);
    }

    @Override
    public void onStop() {
        // Pairs with onStart, passing the same name and this handler to EventRouter.b.
        EventRouter.b("extensionResponse", this);
    }

    // Routes each extension response to its handler by command name.
    @Override
    public void a(a_2 c) throws com.e.b.b.c {
        // Any other event name is ignored; this comparison ignores case, as do all command
        // comparisons below.
        if ("extensionResponse".equalsIgnoreCase(c.a())) {
            // A command matching none of the branches falls through with no callback at all.
            String cmd = c.c().get("cmd").toString();
            b msg = (b) c.c().get("params");
            // The command names match those the send methods use, so a reply to sendUserInfo's
            // u_ui arrives at handleSoundToggle and a reply to sendUpdateUser's u_up arrives at
            // handleVibrateToggle.
            if ("u_si".equalsIgnoreCase(cmd)) {
                handleUserInfo(msg);
            } else if ("u_ui".equalsIgnoreCase(cmd)) {
                handleSoundToggle(msg);
            }else if ("u_up".equalsIgnoreCase(cmd)) {
                handleVibrateToggle(msg);
            } else if ("ach".equalsIgnoreCase(cmd)) {
                handleAchievements(msg);
            }  else if ("ggl".equalsIgnoreCase(cmd)) {
                handleGoals(msg);
            } else if ("ghl".equalsIgnoreCase(cmd)) {
                handleHistory(msg);
            } else if ("ri".equalsIgnoreCase(cmd)) {
                handleRemove(msg);
            } else if ("ui".equalsIgnoreCase(cmd)) {
                handleItems(msg);
            } else if ("ag".equalsIgnoreCase(cmd)) {
                handleStatus(msg);
            }  else if ("ghd".equalsIgnoreCase(cmd)) {
                handleSettings(msg);
            }
        }
    }

    /**
     * Builds a fresh AccountSession on each call; a key for which msg.b is false leaves that field
     * at the AccountSession default.
     */
    private void handleSettings(b msg) {
        AccountSession settings = new AccountSession();

        if (msg.b("d")) {
            settings.setName(msg.j("d"));
        }
        if (msg.b("m")) {
            settings.setToken(msg.j("m"));
        }
        if (msg.b("ot")) {
            settings.setNickname(msg.j("ot"));
        }
        // g and rw are read with msg.d, the same call that yields the boolean flags elsewhere in
        // this class.
        if (msg.b("g")) {
            settings.setLoaded(msg.d("g"));
        }
        if (msg.b("rw")) {
            settings.setEnabled(msg.d("rw"));
        }
        notifySettings(settings);
    }

    private void handleStatus(b msg) {
        // su goes out as the first argument of onStatusChanged and r as the third, so su fills the
        // listener's highlighted parameter and r fills its isOwner parameter.
        boolean add = msg.b("su") ? msg.d("su") : false;
        // Absent keys fall back to false, -1, false and -1, so listeners see -1 for a missing user
        // id or status.
        int uId = msg.b("i") ? msg.g("i") : -1;
        boolean highlighted = msg.b("r") ? msg.d("r") : false;
        byte status = msg.b("e") ? msg.e("e") : -1;

        notifyStatus(add, uId, highlighted, status);
    }

    /**
     * Fills one PlayerInfo. Both i and ui feed setLevel, and because ui is applied second it wins
     * when both are present: i=3 with ui=7 gives level 7.
     */
    private void handleItems(b msg) {
        PlayerInfo playerInfo = new PlayerInfo();

        if (msg.b("i")) {
            playerInfo.setLevel(msg.g("i"));
        }
        if (msg.b("ui")) {
            playerInfo.setLevel(msg.g("ui"));
        }
        if (msg.b("r")) {
            playerInfo.setGuild(msg.j("r"));
        }
        if (msg.b("t")) {
            playerInfo.setVip(msg.e("t"));
        }
        if (msg.b("ic")) {
            playerInfo.setAvatar(msg.j("ic"));
        }
        // Here su is a boolean passed to setOnline; it is the same key that handleStatus reads.
        if (msg.b("su")) {
            playerInfo.setOnline(msg.d("su"));
        }
        if (msg.b("e")) {
            playerInfo.setStatus(msg.e("e"));
        }
        if (msg.b("s")) {
            playerInfo.setNick(msg.j("s"));
        }
        notifyItems(playerInfo);
    }

    /**
     * Without il, listeners get an empty list rather than null; with il, they get the list msg.n
     * returned, cast without any element checks.
     */
    private void handleRemove(b msg) {
        List<Integer> lstUIds = new ArrayList<>();
        if (msg.b("il")) {
            lstUIds = (List) msg.n("il");
        }

        notifyRemoved(lstUIds);
    }

    @SuppressWarnings("unchecked")
    private void handleHistory(b msg) {
        List<RoomInfo> lstRooms = new ArrayList<>();

        byte page = -1;
        byte type = -1;
        boolean isHistory = false;
        List<Integer> lstIds = new ArrayList<>();
        List<String> lstNames = new ArrayList<>();
        List<Short> lstQuestions = new ArrayList<>();
        List<String> lstIcons = new ArrayList<>();
        List<String> lstIps = new ArrayList<>();
        // Without ul, bytes stays null and the loop leaves each room's type unset.
        byte[] bytes = null;
        List<Integer> lstCounts = new ArrayList<>();

        if (msg.b("p")) {
            page = msg.e("p");
        }
        if (msg.b("t")) {
            type = msg.e("t");
        }
        if (msg.b("d")) {
            isHistory = msg.d("d");
        }
        if (msg.b("il")) {
            lstIds = (List) msg.n("il");
        }
        if (msg.b("nl")) {
            // The raw casts defer any element type mismatch until the loop assigns that element.
            lstNames = (List) msg.p("nl");
        }
        if (msg.b("ql")) {
            lstQuestions = (List) msg.m("ql");
        }
        if (msg.b("icl")) {
            lstIcons = (List) msg.p("icl");
        }
        if (msg.b("uil")) {
            lstCounts = (List) msg.n("uil");
        }
        if (msg.b("etl")) {
            lstIps = (List) msg.p("etl");
        }
        if (msg.b("ul")) {
            bytes = msg.l("ul");
        }
        List<Integer> lstUIds = new ArrayList<>();
        if (msg.b("uail")) {
            lstUIds = (List<Integer>) msg.n("uail");
        }

        // Example: il=[4,9], nl=[A,B], ql=[2,6], icl=[x,y], t=1, d=false, uil=[3,0] and etl=[p,q]
        // give two rooms: room 4 named A with max 2 and count 3, and room 9 named B with max 6 and
        // count 0, both with state 1.
        for (int i = 0; i < lstIds.size(); ++i) {
            RoomInfo roomInfo = new RoomInfo();
            roomInfo.setRoomId(lstIds.get(i));
            roomInfo.setRoomName(lstNames.get(i));
            roomInfo.setMaxPlayers(lstQuestions.get(i));
            roomInfo.setOwner(lstIcons.get(i));
            // Every room takes the response's t value as its state, not a per-room value.
            roomInfo.setState(type);

            // Count and IP are read only when isHistory is false, so uil and etl may be absent
            // otherwise.
            if (!isHistory) {
                roomInfo.setCount(lstCounts.get(i));
                roomInfo.setIp(lstIps.get(i));
            }

            if (bytes != null) {
                roomInfo.setType(bytes[i]);
            }

            lstRooms.add(roomInfo);
        }

        // The uail ids travel beside the rooms and are not matched to any room index.
        notifyGoals(page, type, isHistory, lstRooms, lstUIds);
    }

    @SuppressWarnings("unchecked")
    private void handleGoals(b msg) {
        List<RoomInfo> lstRooms = new ArrayList<>();

        byte page = -1;
        byte type = -1;
        List<Integer> lstIds = new ArrayList<>();
        List<String> lstNames = new ArrayList<>();
        List<Short> lstQuestions = new ArrayList<>();
        List<String> lstIcons = new ArrayList<>();
        List<String> lstMaps = new ArrayList<>();
        List<String> lstMessages = new ArrayList<>();

        if (msg.b("p")) {
            page = msg.e("p");
        }
        if (msg.b("t")) {
            type = msg.e("t");
        }
        if (msg.b("il")) {
            lstIds = (List) msg.n("il");
        }
        if (msg.b("nl")) {
            lstNames = (List) msg.p("nl");
        }
        if (msg.b("ql")) {
            lstQuestions = (List) msg.m("ql");
        }
        if (msg.b("icl")) {
            lstIcons = (List) msg.p("icl");
        }
        if (msg.b("sl")) {
            lstMaps = (List) msg.p("sl");
        }
        if (msg.b("ml")) {
            lstMessages = (List) msg.p("ml");
        }

        for (int i = 0; i < lstIds.size(); ++i) {
            RoomInfo roomInfo = new RoomInfo();
            roomInfo.setRoomId(lstIds.get(i));
            roomInfo.setRoomName(lstNames.get(i));
            roomInfo.setMaxPlayers(lstQuestions.get(i));
            roomInfo.setOwner(lstIcons.get(i));
            roomInfo.setState(type);
            roomInfo.setMapName(lstMaps.get(i));
            roomInfo.setPassword(lstMessages.get(i));

            lstRooms.add(roomInfo);
        }

        // Only page and the rooms go out. page becomes onHistoryChanged's first argument, which
        // the listener names type, while t only sets each room's state.
        notifyHistory(page, lstRooms);
    }

    @SuppressWarnings("unchecked")
    private void handleAchievements(b msg) {
        List<String> groups = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<Integer> people = new ArrayList<>();
        List<Integer> chances = new ArrayList<>();
        List<Integer> defies = new ArrayList<>();
        List<Integer> versuses = new ArrayList<>();
        List<Short> levels = new ArrayList<>();
        List<String> banks = new ArrayList<>();
        List<String> accounts = new ArrayList<>();
        List<Short> results = new ArrayList<>();

        List<ResourceEntry> achievements = new ArrayList<>();

        boolean isUser = false;

        if (msg.b("sr")) {
            isUser = msg.d("sr");
        }
        if (msg.b("gcl")) {
            groups = (List) msg.p("gcl");
        }
        if (msg.b("gl")) {
            names = (List) msg.p("gl");
        }
        if (msg.b("wl")) {
            people = (List) msg.n("wl");
        }
        if (msg.b("ll")) {
            chances = (List) msg.n("ll");
        }
        if (msg.b("dl")) {
            defies = (List) msg.n("dl");
        }
        if (msg.b("ql")) {
            // Here ql is read with msg.n into an Integer list, while the room handlers read ql
            // with msg.m as shorts.
            versuses = (List) msg.n("ql");
        }
        if (msg.b("lvl")) {
            levels = (List) msg.m("lvl");
        }
        if (msg.b("tl")) {
            banks = (List) msg.p("tl");
        }
        if (msg.b("il")) {
            accounts = (List) msg.p("il");
        }
        if (msg.b("pl")) {
            results = (List) msg.m("pl");
        }

        // With sr true, wl, ll, dl and ql are never read and may be absent; width, height, posX
        // and posY then stay at ResourceEntry's defaults.
        if (isUser) {
            for (int i = 0; i < groups.size(); ++i) {
                ResourceEntry entry = new ResourceEntry();
                // id and title share the gcl string; gl goes to url, tl to iconPath, il to
                // description and pl to zOrder.
                entry.id = entry.title = groups.get(i);
                entry.url = names.get(i);
                entry.level = levels.get(i);
                entry.iconPath = banks.get(i);
                entry.description = accounts.get(i);
                entry.zOrder = results.get(i);

                achievements.add(entry);
            }
        } else {
            for (int i = 0; i < groups.size(); ++i) {
                ResourceEntry entry = new ResourceEntry();
                entry.id = entry.title = groups.get(i);
                entry.url = names.get(i);
                // In this branch all ten lists must be at least as long as gcl; for example, three
                // gcl entries need three entries in each of wl, ll, dl and ql too.
                entry.width = people.get(i);
                entry.height = chances.get(i);
                entry.posX = defies.get(i);
                entry.posY = versuses.get(i);
                entry.level = levels.get(i);
                entry.iconPath = banks.get(i);
                entry.description = accounts.get(i);
                entry.zOrder = results.get(i);

                achievements.add(entry);
            }
        }
        // The same isUser flag is passed on, so listeners know which fields were filled.
        notifyAchievements(achievements, isUser);
    }

    private void handleUserInfo(b msg) {
        PaymentInfo info = new PaymentInfo();
        // readPaymentInfo fills info first, so any key read below overrides what it set; a key for
        // which msg.b is false leaves that value in place.
        ScoreHelper.readPaymentInfo(msg, info);

        if (msg.b("w")) {
            // Win, draw, loss and quit counts arrive as numbers and are stored as decimal strings,
            // so w=42 becomes "42"; sendUserInfo parses them back with Long.valueOf.
            info.wins = "" + msg.h("w").longValue();
        }
        if (msg.b("d")) {
            info.draws = "" + msg.h("d").longValue();
        }
        if (msg.b("lo")) {
            info.losses = "" + msg.h("lo").longValue();
        }
        if (msg.b("q")) {
            info.quits = "" + msg.h("q").longValue();
        }
        if (msg.b("u")) {
            info.username = msg.j("u");
        }

        if (msg.b("lv")) {
            // lv is read with msg.f, unlike the other numeric keys in this method.
            info.level = msg.f("lv");
        }
        if (msg.b("tle")) {
            info.levelTitle = msg.j("tle");
        }
        if (msg.b("lic")) {
            info.license = msg.j("lic");
        }
        if (msg.b("uep")) {
            info.expPoints = msg.g("uep");
        }
        if (msg.b("iexp")) {
            info.currentExp = msg.g("iexp");
        }
        if (msg.b("uexp")) {
            info.levelExp = msg.g("uexp");
        }
        if (msg.b("s")) {
            info.status = msg.j("s");
        }
        if (msg.b("sx")) {
            info.sex = msg.j("sx");
        }
        if (msg.b("rs")) {
            info.resultCode = msg.e("rs");
        }
        if (msg.b("fn")) {
            info.fullName = msg.j("fn");
        }
        if (msg.b("e")) {
            info.email = msg.j("e");
        }
        if (msg.b("p")) {
            info.phone = msg.j("p");
        }
        if (msg.b("a")) {
            info.address = msg.j("a");
        }

        if (msg.b("bd")) {
            // Birth day, month and year are stored as the string of their byte value; sendUserInfo
            // turns them back with Byte.valueOf.
            info.birthDay = "" + msg.e("bd");
        }
        if (msg.b("bm")) {
            info.birthMonth = "" + msg.e("bm");
        }
        if (msg.b("by")) {
            info.birthYear = "" + msg.e("by");
        }
        if (msg.b("gc")) {
            info.giftCode = msg.j("gc");
        }
        if (msg.b("ic")) {
            info.inviteCode = msg.j("ic");
        }
        if (msg.b("rc")) {
            info.rewardCode = msg.j("rc");
        }
        if (msg.b("rr")) {
            info.rewardRate = msg.g("rr");
        }
        if (msg.b("gr")) {
            info.giftRate = msg.g("gr");
        }
        if (msg.b("arn")) {
            info.accountRef = msg.j("arn");
        }
        if (msg.b("an")) {
            info.accountName = msg.j("an");
        }
        // Built after all the keys are read, so it shows the final values: iexp=120 with uexp=500
        // gives "120/500".
        info.expProgress = info.currentExp + "/" + info.levelExp;
        // The profile dialog and the profile page read these under their own names; readPaymentInfo keeps the
        // "gold" value in coin and the "coin" value in gold, and the pages show the gold under tvBalanceGold as the
        // top bar does.
        info.balance = info.gold;
        info.goldBalance = info.coin;
        // These assignments copy decoded values under a second set of field names. They must stay
        // after every read so that each alias holds the final value.
        info.exp = info.expProgress;
        info.totalWin = info.wins;
        info.totalLost = info.losses;
        info.totalDraw = info.draws;
        info.totalGiveUp = info.quits;
        info.accountCode = info.accountRef;
        info.gettedReward = info.rewardRate;
        info.remainReward = info.giftRate;

        // The same info object goes to every SettingsListener.
        notifyUserInfo(info);
    }

    private void handleSoundToggle(b msg) {
        // The s value becomes the new sound flag; handleVibrateToggle reads the same key for
        // vibration.
        boolean enabled = msg.d("s");
        notifySoundChanged(enabled);
    }

    private void handleVibrateToggle(b msg) {
        boolean enabled = msg.d("s");
        notifyVibrateChanged(enabled);
    }

    private void notifySettings(AccountSession settings) {
        // Each notify method walks ListenerRegistry.getListeners() and calls only the listeners
        // that implement the needed interface. A listener implementing several interfaces receives
        // each matching call, and all listeners share the same argument objects.
        for (Listener l : ListenerRegistry.getListeners()) {
            if (l instanceof GameListener) {
                ((GameListener) l).onSettingsChanged(settings);
            }
        }
    }

    private void notifyStatus(boolean add, int uId, boolean highlighted, byte status) {
        for (Listener l : ListenerRegistry.getListeners()) {
            if (l instanceof GameListener) {
                ((GameListener) l).onStatusChanged(add, uId, highlighted, status);
            }
        }
    }

    private void notifyItems(PlayerInfo playerInfo) {
        for (Listener l : ListenerRegistry.getListeners()) {
            if (l instanceof GameListener) {
                ((GameListener) l).onItemsChanged(playerInfo);
            }
        }
    }

    private void notifyRemoved(List<Integer> lstUIds) {
        for (Listener l : ListenerRegistry.getListeners()) {
            if (l instanceof GameListener) {
                ((GameListener) l).onItemsRemoved(lstUIds);
            }
        }
    }

    private void notifyGoals(byte page, byte type, boolean isHistory, List<RoomInfo> lstRooms, List<Integer> lstUIds) {
        for (Listener l : ListenerRegistry.getListeners()) {
            if (l instanceof GameListener) {
                ((GameListener) l).onGoalsChanged(page, type, isHistory, lstRooms, lstUIds);
            }
        }
    }

    private void notifyHistory(byte type, List<RoomInfo> lstRooms) {
        for (Listener l : ListenerRegistry.getListeners()) {
            if (l instanceof GameListener) {
                ((GameListener) l).onHistoryChanged(type, lstRooms);
            }
        }
    }

    private void notifyAchievements(List<ResourceEntry> achievements, boolean isUser) {
        for (Listener l : ListenerRegistry.getListeners()) {
            // Only AchievementListener implementations receive achievement updates.
            if (l instanceof AchievementListener) {
                ((AchievementListener) l).onAchievementsChanged(achievements, isUser);
            }
        }
    }

    private void notifyUserInfo(PaymentInfo info) {
        for (Listener l : ListenerRegistry.getListeners()) {
            // User info, sound and vibration go only to SettingsListener implementations; the
            // other notify methods target GameListener.
            if (l instanceof SettingsListener) {
                ((SettingsListener) l).onUserInfoChanged(info);
            }
        }
    }

    private void notifySoundChanged(boolean enabled) {
        for (Listener l : ListenerRegistry.getListeners()) {
            if (l instanceof SettingsListener) {
                ((SettingsListener) l).onSoundChanged(enabled);
            }
        }
    }

    private void notifyVibrateChanged(boolean enabled) {
        for (Listener l : ListenerRegistry.getListeners()) {
            if (l instanceof SettingsListener) {
                ((SettingsListener) l).onVibrateChanged(enabled);
            }
        }
    }

    /**
     * Sent under command ui with t fixed to 1, the icon bytes under d and the user id under ui.
     * sendUserItemUpdate and sendUserItemRecord share the ui command and differ only in their
     * keys.
     */
    public void sendUserIcon(int uId, byte[] icon) {
        f dw = new f();
        dw.a("t", (byte) 1);
        dw.a("d", icon);
        dw.a("ui", uId);

        EventRouter.a(new a.a.f.c("ui", dw));
    }

    /**
     * ghd is also the command whose reply handleSettings decodes into an AccountSession.
     */
    public void sendGetHighlightDetail(int id) {
        f dw = new f();
        dw.a("i", id);

        EventRouter.a(new a.a.f.c("ghd", dw));
    }

    /**
     * type goes under m and add under r; ag replies come back through handleStatus.
     */
    public void sendAgreement(int uId, String type, boolean add) {
        f dw = new f();
        dw.a("i", uId);
        dw.a("m", type);
        dw.a("r", add);

        EventRouter.a(new a.a.f.c("ag", dw));
    }

    /**
     * idOnly picks the key for the id: i when true, ui when false. For example, (7, 2, false)
     * sends ui=7 and t=2.
     */
    public void sendUserItemUpdate(int id, byte type, boolean idOnly) {
        f dw = new f();

        if (idOnly) {
            dw.a("i", id);
        } else {
            dw.a("ui", id);
        }
        dw.a("t", type);

        EventRouter.a(new a.a.f.c("ui", dw));
    }

    public void sendUserItemRecord(byte page, byte type, String filter) {
        f dw = new f();
        // The page goes under pi here, not the p key that the list requests use.
        dw.a("pi", page);
        dw.a("t", type);
        dw.a("r", filter);

        EventRouter.a(new a.a.f.c("ui", dw));
    }

    public void sendRemoveItems(List<Integer> lstUIds) {
        f dw = new f();
        // The list is put as given, under il, the same key that a ri reply carries back.
        dw.a("il", lstUIds);

        EventRouter.a(new a.a.f.c("ri", dw));
    }

    public void sendGetGoalList(byte page, byte type) {
        f dw = new f();
        dw.a("p", page);
        dw.a("t", type);

        EventRouter.a(new a.a.f.c("ggl", dw));
    }

    public void sendGetHistoryList(byte page, byte type, boolean isHistory) {
        f dw = new f();
        dw.a("p", page);
        dw.a("t", type);
        // The isHistory flag goes under d, which handleHistory reads back to decide whether counts
        // and IPs are present.
        dw.a("d", isHistory);

        EventRouter.a(new a.a.f.c("ghl", dw));
    }

    public void sendAchievements(boolean isUserId) {
        f dw = new f();
        dw.a("sr", isUserId);

        EventRouter.a(new a.a.f.c("ach", dw));
    }

    public void sendAchievementUser(String identity, boolean isUserId) {
        f dw = new f();

        // Same sr flag as sendAchievements, with the identity added under u.
        dw.a("sr", isUserId);
        dw.a("u", identity);

        EventRouter.a(new a.a.f.c("ach", dw));
    }

    public void sendUpdateUser(String oldName, String newName) {
        f dw = new f();
        // oldName goes under o and newName under n; updatePassword forwards its passwords here.
        dw.a("o", oldName);
        dw.a("n", newName);
        EventRouter.a(new a.a.f.c("u_up", dw));
    }

    public void requestUserInfo() {
        // Sends an empty parameter set under u_si; requestUserInfoById adds the target user under
        // u.
        EventRouter.a(new a.a.f.c("u_si", new f()));
    }

    public void requestUserInfoById(String userId) {
        f dw = new f();
        dw.a("u", userId);
        EventRouter.a(new a.a.f.c("u_si", dw));
    }

    /**
     * Only non-null, non-empty strings are sent. Counts are parsed with Long.valueOf and birth
     * fields with Byte.valueOf, so text that does not parse, or a value outside the byte range
     * -128 to 127, throws NumberFormatException before anything is sent.
     */
    public void sendUserInfo(PaymentInfo info) {
        f dw = new f();

        if (info.status != null && !"".equals(info.status)) {
            dw.a("s", info.status);
        }
        if (info.fullName != null && !"".equals(info.fullName)) {
            dw.a("fn", info.fullName);
        }
        if (info.email != null && !"".equals(info.email)) {
            dw.a("e", info.email);
        }
        if (info.phone != null && !"".equals(info.phone)) {
            dw.a("p", info.phone);
        }
        if (info.address != null && !"".equals(info.address)) {
            dw.a("a", info.address);
        }
        if (info.quits != null && !"".equals(info.quits)) {
            dw.a("q", Long.valueOf(info.quits).longValue());
        }
        if (info.losses != null && !"".equals(info.losses)) {
            dw.a("lo", Long.valueOf(info.losses).longValue());
        }
        if (info.wins != null && !"".equals(info.wins)) {
            dw.a("w", Long.valueOf(info.wins).longValue());
        }
        if (info.sex != null && !"".equals(info.sex)) {
            dw.a("sx", info.sex);
        }
        // resultCode -1 means unset and is left out; resultCode must not be null here, because
        // byteValue is called on it.
        if (info.resultCode.byteValue() != -1) {
            dw.a("rs", info.resultCode.byteValue());
        }
        if (info.birthDay != null && !"".equals(info.birthDay)) {
            dw.a("bd", Byte.valueOf(info.birthDay).byteValue());
        }
        if (info.birthMonth != null && !"".equals(info.birthMonth)) {
            dw.a("bm", Byte.valueOf(info.birthMonth).byteValue());
        }
        if (info.birthYear != null && !"".equals(info.birthYear)) {
            dw.a("by", Byte.valueOf(info.birthYear).byteValue());
        }
        EventRouter.a(new a.a.f.c("u_ui", dw));
    }

    public void sendBindName(String fmName) {
        f dw = new f();
        // The name goes under bn with command bif; sendBindMessage adds the message under bm and
        // uses command som.
        dw.a("bn", fmName);
        EventRouter.a(new a.a.f.c("bif", dw));
    }

    public void sendBindMessage(String fmName, String msg) {
        f dw = new f();
        dw.a("bn", fmName);
        dw.a("bm", msg);
        EventRouter.a(new a.a.f.c("som", dw));
    }

    public void requestOwnAccount() {
        // The methods from here on only forward to the send methods above under other names, and
        // several of them reach the same request: uploadAvatar and sendPayload both call
        // sendUserIcon.
        requestUserInfo();
    }

    public void requestAccount(String userId) {
        requestUserInfoById(userId);
    }

    public void updateAccount(PaymentInfo info) {
        sendUserInfo(info);
    }

    public void updatePassword(String oldPassword, String newPassword) {
        sendUpdateUser(oldPassword, newPassword);
    }

    public void uploadAvatar(int uId, byte[] icon) {
        sendUserIcon(uId, icon);
    }

    public void sendPayload(int uId, byte[] icon) {
        sendUserIcon(uId, icon);
    }

    public void requestAchievements(boolean isUserId) {
        sendAchievements(isUserId);
    }

    /** The named player's account, which the profile dialog's info tab shows (onUserInfoChanged). */
    public void requestAchievements(String identity) {
        requestUserInfoById(identity);
    }

    public void requestGames(String identity, boolean isUserId) {
        sendAchievementUser(identity, isUserId);
    }

    public void requestGifts(byte page, byte type) {
        sendGetGoalList(page, type);
    }

    public void requestGiftsPaged(byte page, byte type, boolean isHistory) {
        sendGetHistoryList(page, type, isHistory);
    }

    public void requestPage(byte page, byte type, boolean isHistory) {
        sendGetHistoryList(page, type, isHistory);
    }

    /**
     * This int overload sends ghd rather than a paged list; its reply reaches listeners as
     * onSettingsChanged.
     */
    public void requestPage(int id) {
        sendGetHighlightDetail(id);
    }

    public void requestItemDetails(int id, byte type, boolean idOnly) {
        sendUserItemUpdate(id, type, idOnly);
    }

    public void sendGiftAction(int id, byte type, boolean idOnly) {
        sendUserItemUpdate(id, type, idOnly);
    }

    public void requestItems(int uId, String type, boolean add) {
        // Forwards to sendAgreement, whose ag reply arrives through handleStatus as
        // onStatusChanged.
        sendAgreement(uId, type, add);
    }

    public void requestPropData(byte page, byte type, String filter) {
        sendUserItemRecord(page, type, filter);
    }

    public void sendGiftIds(List<Integer> ids) {
        // Sends the ids under il with command ri; the reply reaches listeners as onItemsRemoved.
        sendRemoveItems(ids);
    }

    public void sendFriendRequest(String name) {
        sendBindName(name);
    }

    public void sendMessage(String name, String message) {
        sendBindMessage(name, message);
    }
}
