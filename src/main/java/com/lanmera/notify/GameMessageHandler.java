/*
 * Bridges game server replies to the screens: while started it receives extensionResponse events,
 * maps each cmd to a parser that reads the params into a model payload, and posts that payload to
 * the main thread. There deliverPayload picks the GameListener callback from the payload's type
 * code and calls it on every registered GameListener. The request methods build a parameter object
 * and send it under the command names that a() matches on, and the alias methods at the end
 * forward to those requests under other names.
 */
package com.lanmera.notify;

import a.a.b_2;

import android.os.Handler;
import android.os.Looper;

import com.e.b.a.a.f;
import com.lanmera.config.KeyNames;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.wire.model.BoolStringRecord;
import com.lanmera.wire.model.BoolStringValueWithDefault;
import com.lanmera.wire.model.CollectionRecord;
import com.lanmera.wire.model.FailureInfo;
import com.lanmera.wire.model.IntListRecord;
import com.lanmera.wire.model.IntStringValue;
import com.lanmera.wire.model.ListRecord;
import com.lanmera.wire.model.LongBoolValue;
import com.lanmera.wire.model.LongListRecord;
import com.lanmera.wire.model.Payload;
import com.lanmera.net.notify.model.PlayerInfo;
import com.lanmera.net.notify.model.ResultInfo;
import com.lanmera.wire.model.StatRecord;
import com.lanmera.net.notify.model.WinInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameMessageHandler extends BaseController{

    /** The screens' thread: they touch their views in the callbacks. */
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public GameMessageHandler(b_2 context) {
        super(context);
    }

    /**
     * Pairs with onStop under the same event name.
     */
    @Override
    public void onStart() {
        EventRouter.a("extensionResponse", this);
    }

    @Override
    public void onStop() {
        EventRouter.b("extensionResponse", this);
    }

    @Override
    public void a(a.a.c.a_2 event) throws com.e.b.b.c {
        // Only extensionResponse events are handled; cmd is compared case-insensitively and an
        // unmatched cmd does nothing.
        if ("extensionResponse".equalsIgnoreCase(event.a())) {
            String action = event.c().get("cmd").toString();
            // params is cast to f with no check, so every reply handled here must carry an f under
            // that key.
            f data = (f) event.c().get("params");
            if ("b_ai".equalsIgnoreCase(action)) {
                handlePlayerInfo(data);
            } else if ("b_td".equalsIgnoreCase(action)) {
                handleTargetDetail(data);
            } else if ("b_ts".equalsIgnoreCase(action)) {
                handleTroopList(data);
            } else if ("b_rl".equalsIgnoreCase(action)) {
                handleMarchList(data);
            } else if ("b_r".equalsIgnoreCase(action)) {
                handleResult(data);
            } else if ("b_arh".equalsIgnoreCase(action)) {
                // b_arh and b_ath share handleRankList, so both reach onRankList with the same
                // IntListRecord layout.
                handleRankList(data);
            } else if ("b_at".equalsIgnoreCase(action)) {
                handleStatus(data);
            } else if ("b_athd".equalsIgnoreCase(action)) {
                handleTargetInfo(data);
            } else if ("b_ati".equalsIgnoreCase(action)) {
                handleFailure(data);
            } else if ("b_ath".equalsIgnoreCase(action)) {
                handleRankList(data);
            } else if ("b_aw".equalsIgnoreCase(action)) {
                // b_aw, b_awh and b_awi go to three different parsers: b_aw gives a flag and
                // message, b_awh a points history, b_awi the win details.
                handleWinList(data);
            } else if ("b_awh".equalsIgnoreCase(action)) {
                handleWinHistory(data);
            } else if ("b_awi".equalsIgnoreCase(action)) {
                handleWin(data);
            } else if ("lh_i".equalsIgnoreCase(action)) {
                handlePlayerList(data);
            } else if ("lh_s".equalsIgnoreCase(action)) {
                handleExchange(data);
            }
        }
    }

    /**
     * Long ids and a byte array are read with no length check between them and go unchanged into
     * one LongListRecord.
     */
    public void handlePlayerList(f data) {
        List<Long> ids = (List) data.o("il");
        byte[] items = data.l("rl");
        LongListRecord record = new LongListRecord(ids, items);
        dispatchPayload(record);
    }

    public void handleExchange(f data) {
        // success stays boxed and is passed as such into LongBoolValue.
        Boolean success = data.d("su");
        long id = data.h("i");
        LongBoolValue result = new LongBoolValue(id, success);
        dispatchPayload(result);
    }

    public void handlePlayerInfo(f data) {
        int starIndex = data.g("n");
        String playerName = data.j("t");
        int rank = data.g("b");
        int gainedStar = data.g("rr");
        int totalStar = data.g("nrr");
        int targetStar = data.g("mr");
        // The six values reach PlayerInfo in the order they are read.
        PlayerInfo event = new PlayerInfo(starIndex, playerName, rank, gainedStar, totalStar, targetStar);
        dispatchPayload(event);
    }

    public void handleTroopList(f data) {
        // troopCount keeps the boxed Byte, while handleTargetDetail stores the same kind of call
        // in a primitive byte.
        Byte troopCount = data.e("ti");
        short standardPoints = data.f("ulv");
        int enemyCount = data.g("utc");
        int enemyPoints = data.g("umc");
        byte[] levelList = data.l("til");
        List<String> playerList = (List) data.p("tnl");
        List<Short> scoreList = (List) data.m("rlvl");
        List<Integer> attackList = (List) data.n("rtcl");
        List<Integer> pointsList = (List) data.n("rmcl");
        // The level array and the four lists are passed through untouched, in read order.
        ListRecord listRecord = new ListRecord(troopCount,
                                               standardPoints,
                                               enemyCount,
                                               enemyPoints,
                                               levelList,
                                               playerList,
                                               scoreList,
                                               attackList,
                                               pointsList);
        dispatchPayload(listRecord);
    }

    public void handleTargetDetail(f data) {
        byte id = data.e("ti");
        String name = data.j("tn");
        int strength = data.g("urd");
        int score = data.g("mit");
        // rank and remain keep the boxed Integer type while the other counts are primitives.
        Integer rank = data.g("mxt");
        Integer remain = data.g("mxw");
        int gold = data.g("mxdr");
        float food = data.i("f");
        int wood = data.g("rph");
        int iron = data.g("mrph");
        int frontSmith = data.g("mrpc");
        // gold is read seventh but passed last, after frontSmith, so food through frontSmith each
        // move up one place in the argument list.
        StatRecord statRecord = new StatRecord(id,
                                               name,
                                               strength,
                                               score,
                                               rank,
                                               remain,
                                               food,
                                               wood,
                                               iron,
                                               frontSmith,
                                               gold);
        dispatchPayload(statRecord);
    }

    public void handleFailure(f data) {
        // su picks the shape of the FailureInfo: a true reply carries three ints and a float with
        // an empty message, a false reply only the msg text.
        boolean success = data.d("su");
        if (success) {
            int gold = data.g("dtt");
            int food = data.g("mit");
            int wood = data.g("mxt");
            float iron = data.i("f");
            FailureInfo info = new FailureInfo(success, "", gold, food, wood, iron);
            dispatchPayload(info);
        } else {
            String message = data.j("msg");
            FailureInfo info = new FailureInfo(success, message);
            dispatchPayload(info);
        }
    }

    public void handleRankList(f data) {
        List<Integer> idiList = (List) data.n("il");
        List<String> uplList = (List) data.p("unl");
        // The key of the third list comes from KeyNames under gold rather than a literal, the same
        // lookup requestStatus and requestWin use when sending.
        List<Integer> driList = (List) data.n(KeyNames.getInstance().get("gold"));
        List<String> tdl = (List) data.p("ttl");
        IntListRecord record = new IntListRecord(idiList, uplList, driList, tdl);
        dispatchPayload(record);
    }

    public void handleTargetInfo(f data) {
        int id = data.g("i");
        String name = data.j("tr");
        IntStringValue info = new IntStringValue(id, name);
        dispatchPayload(info);
    }

    public void handleStatus(f data) {
        boolean success = data.d("su");
        String message = data.j("msg");
        BoolStringValueWithDefault info = new BoolStringValueWithDefault(success, message);
        dispatchPayload(info);
    }

    public void handleWin(f data) {
        boolean success = data.d("su");
        if (success) {
            int initPoints = data.g("dtw");
            int growPoints = data.g("b");
            Integer targetPoints = data.g("mxw");
            WinInfo event = new WinInfo(success, "", initPoints, growPoints, targetPoints);
            dispatchPayload(event);
        } else {
            String message = data.j("msg");
            WinInfo event = new WinInfo(success, message);
            dispatchPayload(event);
        }
    }

    public void handleWinHistory(f data) {
        // points uses the same KeyNames lookup as handleRankList, so both replies fill the third
        // slot of IntListRecord alike.
        List<Integer> points = (List) data.n(KeyNames.getInstance().get("gold"));
        List<String> names = (List) data.p("wtl");

        // Every entry belongs to the current user, so ids are zero and the name is the own one
        List<Integer> rankArray = new ArrayList<Integer>();
        List<String> myselfArray = new ArrayList<String>();
        // Fetched once, before the loop, and repeated for every entry.
        String myself = EventRouter.h().b();
        // The generated lists follow points in size: for three points the record gets [0, 0, 0]
        // and the same name three times; a missing points list leaves both empty, while names
        // passes through as read.
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                rankArray.add(0);
                myselfArray.add(myself);
            }
        }
        IntListRecord record = new IntListRecord(rankArray, myselfArray, points, names);
        dispatchPayload(record);
    }

    public void handleWinList(f data) {
        boolean success = data.d("su");
        String message = data.j("msg");
        BoolStringRecord record = new BoolStringRecord(success, message);
        dispatchPayload(record);
    }

    public void handleMarchList(f data) {
        List<Integer> indexList = (List) data.n("il");
        byte[] targetList = data.l("rtl");
        List<String> targetNameList = (List) data.p("rtil");
        List<String> valueList = (List) data.p("rcl");
        List<String> recordList = (List) data.p("rtel");
        // ail is optional: when data.b("ail") is false the icon list stays null, so
        // CollectionRecord and its listeners must accept a null icon list.
        List<String> iconList = data.b("ail") ? (List) data.p("ail") : null;
        CollectionRecord record = new CollectionRecord(indexList,
                                                       targetList,
                                                       targetNameList,
                                                       valueList,
                                                       recordList,
                                                       iconList);
        dispatchPayload(record);
    }

    public void handleResult(f data) {
        int id = data.g("i");
        boolean success = data.d("su");
        String message = data.j("msg");
        // All three values go into ResultInfo, which reaches listeners through the onResultInfo
        // fan-out.
        ResultInfo event = new ResultInfo(id, success, message);
        dispatchPayload(event);
    }

    // Hands the payload to every registered GameListener according to its type code, on the screens' thread
    private void dispatchPayload(final Payload payload) {
        // Posting defers delivery until the main looper runs the task, so the parser returns
        // before any listener is called, and payloads run in the order they were posted.
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                deliverPayload(payload);
            }
        });
    }

    private void deliverPayload(Payload payload) {
        // Every registered listener is visited, on a copy of the list (a screen shown meanwhile registers);
        // those that are not a GameListener are skipped.
        Iterator i = new ArrayList<Listener>(ListenerRegistry.getListeners()).iterator();
        while (i.hasNext()) {
            Listener l = (Listener) i.next();
            if ((l instanceof GameListener)) {
                // The type code, not the Java class, picks the callback, and each case's cast
                // requires the payload class that goes with its code.
                switch (payload.typeCode()) {
                case 1:
                    ((GameListener) l).onUserVariables((PlayerInfo) payload);
                    break;
                case 2:
                    ((GameListener) l).onTroopInfo((ListRecord) payload);
                    break;
                case 3:
                    ((GameListener) l).onItemSelected((StatRecord) payload);
                    break;
                case 4:
                    ((GameListener) l).onFailure((FailureInfo) payload);
                    break;
                // Codes 5, 6 and 10 all end in onRankList, so a listener cannot tell those
                // payloads apart by callback alone.
                case 5:
                    ((GameListener) l).onRankList((IntListRecord) payload);
                    break;
                case 6:
                    ((GameListener) l).onRankList((IntListRecord) payload);
                    break;
                case 7:
                    ((GameListener) l).onTargetInfo((IntStringValue) payload);
                    break;
                case 8:
                    ((GameListener) l).onStatus((BoolStringValueWithDefault) payload);
                    break;
                case 9:
                    ((GameListener) l).onWin((WinInfo) payload);
                    break;
                case 10:
                    ((GameListener) l).onRankList((IntListRecord) payload);
                    break;
                case 11:
                    ((GameListener) l).onReport((BoolStringRecord) payload);
                    break;
                case 12:
                    ((GameListener) l).onItemInfo((CollectionRecord) payload);
                    break;
                case 13:
                    ((GameListener) l).onResultInfo((ResultInfo) payload);
                    break;
                case 14:
                    ((GameListener) l).onListInfo((LongListRecord) payload);
                    break;
                case 15:
                    ((GameListener) l).onExchange((LongBoolValue) payload);
                    break;
                // An unknown code reaches no callback, though the loop still visits every
                // listener.
                default:
                    break;
                }
            }
        }
    }

    public void requestPlayerList() {
        // Each request method builds a fresh f, adds its fields and sends it under one command
        // name; requests without fields send it with nothing added.
        f message = new f();
        a.a.f.c request = new a.a.f.c("b_ai", message);
        EventRouter.a(request);
    }

    public void requestTroopList() {
        f message = new f();
        a.a.f.c request = new a.a.f.c("b_ts", message);
        EventRouter.a(request);
    }

    public void requestTargetDetail(int id) {
        f message = new f();
        // The id is narrowed to a byte, so only -128 to 127 arrive intact: 200 is sent as -56.
        message.a("ti", (byte) id);
        a.a.f.c request = new a.a.f.c("b_td", message);
        EventRouter.a(request);
    }

    public void requestWinInfo() {
        f message = new f();
        a.a.f.c request = new a.a.f.c("b_ati", message);
        EventRouter.a(request);
    }

    public void requestWinHistory(int player) {
        f message = new f();
        // player is narrowed to a byte as well, wrapping above 127.
        message.a("p", (byte) player);
        a.a.f.c request = new a.a.f.c("b_ath", message);
        EventRouter.a(request);
    }

    public void requestResult(int player) {
        f message = new f();
        message.a("p", (byte) player);
        a.a.f.c request = new a.a.f.c("b_arh", message);
        EventRouter.a(request);
    }

    public void requestWinHistoryPage(int id) {
        f message = new f();
        // Unlike the page requests, this id is sent as a full int.
        message.a("i", id);
        a.a.f.c request = new a.a.f.c("b_athd", message);
        EventRouter.a(request);
    }

    public void requestStatus(String name, int prop, String type) {
        f message = new f();
        // Null name and type become empty strings, so the params always hold all three keys; prop
        // goes under the KeyNames gold key.
        message.a("un", name == null ? "" : name);
        message.a(KeyNames.getInstance().get("gold"), prop);
        message.a("tr", type == null ? "" : type);
        a.a.f.c request = new a.a.f.c("b_at", message);
        EventRouter.a(request);
    }

    public void requestWinList() {
        f message = new f();
        // Sent under b_awi, the name a() routes to handleWin.
        a.a.f.c request = new a.a.f.c("b_awi", message);
        EventRouter.a(request);
    }

    public void requestWinRecordPage(int page) {
        f message = new f();
        message.a("p", (byte) page);
        a.a.f.c request = new a.a.f.c("b_awh", message);
        EventRouter.a(request);
    }

    public void requestWin(int id) {
        f message = new f();
        // The id goes under the KeyNames gold key, not a literal name.
        message.a(KeyNames.getInstance().get("gold"), id);
        a.a.f.c request = new a.a.f.c("b_aw", message);
        EventRouter.a(request);
    }

    public void requestMarchList() {
        f message = new f();
        a.a.f.c request = new a.a.f.c("b_rl", message);
        EventRouter.a(request);
    }

    public void requestTargetInfo(int id) {
        f message = new f();
        message.a("i", id);
        a.a.f.c request = new a.a.f.c("b_r", message);
        EventRouter.a(request);
    }

    public void requestExchange() {
        f message = new f();
        a.a.f.c request = new a.a.f.c("lh_i", message);
        EventRouter.a(request);
    }

    public void requestExchangeById(long id) {
        f message = new f();
        // Sent as a long, matching the long id read in handleExchange.
        message.a("i", id);
        a.a.f.c request = new a.a.f.c("lh_s", message);
        EventRouter.a(request);
    }

    /**
     * From here on each method only forwards to one request above, and several share a target,
     * such as requestAwardInfo and requestLevelInfo both sending b_ts.
     */
    public void loadAccountInfo() {
        requestPlayerList();
    }

    public void requestBankInfo(int id) {
        requestTargetDetail(id);
    }

    public void requestLevelInfo() {
        requestTroopList();
    }

    public void requestAwardInfo() {
        requestTroopList();
    }

    public void claimReward(int id) {
        requestTargetInfo(id);
    }

    public void requestRankInfo() {
        requestWinInfo();
    }

    public void transfer(String name, int amount, String text) {
        requestStatus(name, amount, text);
    }

    /**
     * Both transfer history aliases send the same b_ath request, with the page narrowed to a byte
     * on the way.
     */
    public void requestTransferHistory(int page) {
        requestWinHistory(page);
    }

    public void requestTransferPage(int page) {
        requestWinHistory(page);
    }

    public void selectRecord(int id) {
        requestWinHistoryPage(id);
    }

    /**
     * Both receive aliases send b_arh, whose reply shares handleRankList with b_ath.
     */
    public void requestReceiveHistory(int page) {
        requestResult(page);
    }

    public void requestReceivePage(int page) {
        requestResult(page);
    }

    public void requestWithdrawInfo() {
        requestWinList();
    }

    /**
     * amount travels through requestWin under the KeyNames gold key, as command b_aw.
     */
    public void requestWithdraw(int amount) {
        requestWin(amount);
    }

    public void requestWithdrawHistory(int page) {
        requestWinRecordPage(page);
    }

    public void requestWithdrawPage(int page) {
        requestWinRecordPage(page);
    }

    public void requestLuckySpin() {
        requestExchange();
    }

    /**
     * The long id reaches requestExchangeById unchanged and is sent as lh_s.
     */
    public void sendSpin(long id) {
        requestExchangeById(id);
    }
}
