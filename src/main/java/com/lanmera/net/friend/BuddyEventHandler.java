/*
 * Bridges buddy traffic between the server connection and UI listeners: the dispatcher `a` routes
 * `extensionResponse` commands and named buddy events to private handlers, which turn the payloads
 * into FriendInfo, ItemGroup, Reply and similar objects. Each handler then fans its result out
 * through a notify helper to every listener in `targets`. The lower half builds outgoing commands
 * from short-keyed parameters and hands them to `eventBus`, and the public wrappers there only
 * delegate to those builders. `eventBus` and `targets` are not declared here, so they come from
 * BaseController. onStart and onStop must stay symmetric over the same event names.
 */
package com.lanmera.net.friend;

import a.a.b_2;
import app.buddy.BuddyImpl;
import android.util.Log;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.ItemGroup;
import com.lanmera.net.friend.model.Reply;
import com.lanmera.net.friend.model.ScheduledInfo;
import com.lanmera.net.friend.model.SessionData;
import com.lanmera.net.friend.model.TimedInfo;
import com.lanmera.e.listeners.Listener;

import java.util.ArrayList;
import java.util.List;

public class BuddyEventHandler extends BaseController {

    /**
     * The client object goes straight to BaseController; this class keeps no reference of its own.
     */
    public BuddyEventHandler(b_2 smartFoxClient) {
        super(smartFoxClient);
    }

    @Override
    public void onStart() {
        // Each of the eight event names is passed with this handler to eventBus.a, and onStop
        // passes the same eight to eventBus.b, so a name added here needs a matching line there.
        eventBus.a("extensionResponse", this);
        eventBus.a("buddyVariablesUpdate", this);

        eventBus.a("buddyOnlineStateChange", this);

        eventBus.a("buddyBlock", this);

        eventBus.a("buddyRemove", this);
        eventBus.a("buddyAdd", this);
        eventBus.a("buddyMessage", this);

        eventBus.a("buddyListInit", this);
    }

    @Override
    public void onStop() {
        eventBus.b("extensionResponse", this);
        eventBus.b("buddyVariablesUpdate", this);

        eventBus.b("buddyOnlineStateChange", this);

        eventBus.b("buddyBlock", this);

        eventBus.b("buddyRemove", this);
        eventBus.b("buddyAdd", this);
        eventBus.b("buddyMessage", this);

        eventBus.b("buddyListInit", this);
    }

    /**
     * The string from conn.a() is compared case-insensitively with the event names. For
     * extensionResponse, the cmd and params entries of conn.c() pick one of ten handlers by
     * command code. An unmatched command or event name ends here without any listener callback.
     */
    @Override
    public void a(a.a.c.a_2 conn) throws c {
        if ("extensionResponse".equalsIgnoreCase(conn.a())) {
            // The cmd entry must be present, because calling toString on a missing entry throws
            // before any handler runs.
            String cmd = conn.c().get("cmd").toString();
            com.e.b.a.a.b msg = (com.e.b.a.a.b) conn.c().get("params");

            if ("goml".equalsIgnoreCase(cmd)) {
                setTarget(msg);

            } else if ("blm".equalsIgnoreCase(cmd)) {
                removeTarget(msg);

            } else if ("plm".equalsIgnoreCase(cmd)) {
                handleIgnoreList(msg);

            } else if ("ilm".equalsIgnoreCase(cmd)) {
                handleInviteList(msg);

            } else if ("bgo".equalsIgnoreCase(cmd)) {
                addTarget(msg);

            } else if ("bif".equalsIgnoreCase(cmd)) {
                handleBuddyInfo(msg);

            } else if ("bir".equalsIgnoreCase(cmd)) {
                handleBuddyRemovedByName(msg);

            } else if ("gom".equalsIgnoreCase(cmd)) {
                handleOnlineMessages(msg);

            } else if ("bni".equalsIgnoreCase(cmd)) {
                handleBuddyNameInit(msg);

            } else if ("som".equalsIgnoreCase(cmd)) {
                handleOfflineMessage(msg);
            }

        } else if ("buddyVariablesUpdate".equalsIgnoreCase(conn.a())) {

            handleBuddyVariablesUpdate(conn);

        } else if ("buddyOnlineStateChange".equalsIgnoreCase(conn.a())) {

            handleBuddyOnlineStateChange(conn);

        } else if ("buddyBlock".equalsIgnoreCase(conn.a())) {
            handleBuddyBlock(conn);

        } else if ("buddyRemove".equalsIgnoreCase(conn.a())) {
            handleBuddyRemove(conn);

        } else if ("buddyAdd".equalsIgnoreCase(conn.a())) {
            handleBuddyAdd(conn);

        } else if ("buddyListInit".equalsIgnoreCase(conn.a())) {
            handleBuddyListInit();
        }
    }

    /**
     * A bgo response's os flag, bn name and bi number are copied into one Reply for onReply.
     */
    private void addTarget(com.e.b.a.a.b msg) {
        Boolean zos = msg.d("os");
        String bn = msg.j("bn");
        int bi = msg.g("bi");
        notifyReply(new Reply(zos, bn, bi));
    }

    @SuppressWarnings("unchecked")
    private void setTarget(com.e.b.a.a.b msg) {
        List<SessionData> infos = new ArrayList<SessionData>();
        List<Short> levels = new ArrayList<Short>();
        List<String> titles = new ArrayList<String>();
        if (msg.b("mcl")) {
            levels = (List<Short>) msg.m("mcl");
            titles = (List<String>) msg.p("sl");
        }
        for (int i = 0; i < levels.size(); i++) {
            SessionData info = new SessionData();
            info.setTitle(titles.get(i));
            info.setLevel(levels.get(i));
            infos.add(info);
        }

        notifyPriorityList(infos);
    }

    /**
     * pc falls back to 0 when absent, while p is read unconditionally. If bl is null, an empty
     * ItemGroup is still sent with those two values.
     */
    private void removeTarget(com.e.b.a.a.b msg) {
        List<FriendInfo> affList = new ArrayList<FriendInfo>();
        short pc = 0;

        com.e.b.a.a.a_2 bl = msg.q("bl");
        if (msg.b("pc")) {
            pc = msg.f("pc");
        }
        short p = msg.f("p");
        if (bl != null) {
            a.a.d.b.a_2 buddyList = eventBus.f();
            buddyList.g();

            // Each bl element is converted with BuddyImpl.fromValue and passed to buddyList.a. The
            // FriendInfo list below is then built from what buddyList.b() returns, not from bl
            // directly.
            for (int i = 0; i < bl.b(); i++) {
                buddyList.a(BuddyImpl.fromValue((com.client.data.types.collections.DataArray) bl.h(i)));
            }

            List<a.a.d.a_2> buddies = buddyList.b();
            for (a.a.d.a_2 buddy : buddies) {
                affList.add(toFriendInfo(buddy));
            }
        }

        notifyBuddyList(new ItemGroup(affList, pc, p));
    }

    /**
     * id is set equal to name. mood and group become empty strings when the $mood or gr variable
     * is missing, never null. removeTarget and handleBuddyAdd use this conversion as well.
     */
    public FriendInfo toFriendInfo(a.a.d.a_2 buddy) {
        FriendInfo info = new FriendInfo();
        a.a.d.c.a_2 mood = buddy.a("$mood");
        info.mood = mood != null ? mood.f() : "";
        info.name = buddy.b();
        info.id = info.name;
        info.online = buddy.c();
        info.presence = buddy.e();
        info.available = buddy.d();
        a.a.d.c.a_2 group = buddy.a("gr");
        info.group = group != null ? group.f() : "";
        return info;
    }

    @SuppressWarnings("unchecked")
    private void handleIgnoreList(com.e.b.a.a.b msg) {
        List<FriendInfo> infos = new ArrayList<FriendInfo>();
        short pc = 0;
        List<String> names = (List<String>) msg.p("il");
        if (msg.b("pc")) {
            pc = msg.f("pc");
        }
        // p is read here as a byte and widened to short, whereas the invite list reads it with f.
        short p = (short) msg.e("p").byteValue();
        for (String name : names) {
            FriendInfo info = new FriendInfo();
            info.name = name;
            info.id = name;
            infos.add(info);
        }

        notifyIgnoreList(new ItemGroup(infos, pc, p));
    }

    @SuppressWarnings("unchecked")
    private void handleInviteList(com.e.b.a.a.b msg) {
        List<FriendInfo> infos = new ArrayList<FriendInfo>();
        short pc = 0;
        List<String> names = (List<String>) msg.p("il");
        if (msg.b("pc")) {
            pc = msg.f("pc");
        }
        short p = msg.f("p");
        for (String name : names) {
            FriendInfo info = new FriendInfo();
            info.name = name;
            info.id = name;
            infos.add(info);
        }

        notifyInviteList(new ItemGroup(infos, pc, p));
    }

    private void handleBuddyVariablesUpdate(final a.a.c.a_2 conn) {
        final a.a.d.a_2 buddy = (a.a.d.a_2) conn.c().get("buddy");
        // The Boolean is unboxed, so senderIsMe must be present in the event.
        final boolean senderIsMe = (Boolean) conn.c().get("senderIsMe");

        notifyBuddyAdded(new ScheduledInfo(buddy, senderIsMe));
    }

    /**
     * The bn name of a bif response is delivered through onErrorMessage.
     */
    private void handleBuddyInfo(com.e.b.a.a.b msg) {
        String buddyName = msg.j("bn");
        notifyBuddyOnline(buddyName);
    }

    /**
     * The buddy object is forwarded as-is to onUserVariables, without FriendInfo conversion.
     */
    private void handleBuddyBlock(a.a.c.a_2 conn) {
        final a.a.d.a_2 buddy = (a.a.d.a_2) conn.c().get("buddy");
        notifyUserVariables(buddy);
    }

    /**
     * The buddy from buddyRemove goes unconverted to onAccountRemoved.
     */
    private void handleBuddyRemove(a.a.c.a_2 conn) {
        final a.a.d.a_2 buddy = (a.a.d.a_2) conn.c().get("buddy");
        notifyAccountRemoved(buddy);
    }

    /**
     * Unlike block and remove, buddyAdd converts the buddy with toFriendInfo before
     * onItemSelected.
     */
    private void handleBuddyAdd(a.a.c.a_2 conn) {
        final a.a.d.a_2 buddy = (a.a.d.a_2) conn.c().get("buddy");
        notifyItemSelected(toFriendInfo(buddy));
    }

    /**
     * The bn name of a bir response is delivered through onWarning.
     */
    private void handleBuddyRemovedByName(com.e.b.a.a.b msg) {
        String buddyName = msg.j("bn");
        notifyBuddyRemovedName(buddyName);
    }

    /**
     * senderIsMe is unboxed and must be present; the pair is wrapped in TimedInfo for
     * onTargetInfo.
     */
    private void handleBuddyOnlineStateChange(final a.a.c.a_2 conn) {
        final boolean senderIsMe = (Boolean) conn.c().get("senderIsMe");
        final a.a.d.a_2 buddy = (a.a.d.a_2) conn.c().get("buddy");
        notifyBuddyVariables(new TimedInfo(buddy, senderIsMe));
    }

    /**
     * Suppose the own name is me and bs is ann. If br is bob, the result has name bob,
     * originalSender ann and forwarded true. If br is me or missing, name stays ann and forwarded
     * stays false. status holds the st string.
     */
    private void handleOfflineMessage(com.e.b.a.a.b msg) {
        Log.i("XgameSFSSocialService.handlerOfflineMessage", "--------> " + msg);
        String message = msg.j("bm");
        String sender = msg.j("bs");
        String sentDate = msg.j("st");
        a.a.d.f myBuddyGroup = eventBus.h();
        // The string b() returns is compared below with br to decide whether the message counts as
        // forwarded.
        String myName = myBuddyGroup.b();

        FriendInfo info = new FriendInfo();
        info.message = message;
        info.status = sentDate;
        info.forwarded = false;

        info.name = sender;
        Log.i("XgameSFSSocialService.handlerOfflineMessage", "--------> sender: " + sender);
        if (msg.b("br")) {
            String buddyRecipient = msg.j("br");
            Log.i("XgameSFSSocialService.handlerOfflineMessage", "--------> sender: " + buddyRecipient);
            if (!myName.equals(buddyRecipient)) {
                info.name = buddyRecipient;
                info.originalSender = sender;
                info.forwarded = true;
            }
        }
        notifyBuddyMessage(info);
    }

    @SuppressWarnings("unchecked")
    private void handleOnlineMessages(com.e.b.a.a.b msg) {
        List<FriendInfo> infos = new ArrayList<FriendInfo>();

        a.a.d.f myBuddyGroup = eventBus.h();
        String sender = null;

        List<String> stls = (List<String>) msg.p("stl");  //sentDateTimeList
        List<String> nmls = (List<String>) msg.p("nml");
        List<Boolean> mols = (List<Boolean>) msg.k("mol");  //isMyOnlineMessageList
        List<String> mls = (List<String>) msg.p("ml");  //messageList

        sender = msg.j("bs");  //sender

        if (mls != null && !mls.isEmpty() && sender != null) {
            for (int i = 0; i < mls.size(); i++) {
                FriendInfo info = new FriendInfo();
                Boolean mol = mols.get(i);
                if (mol) {
                    info.name = myBuddyGroup.b();
                } else {
                    info.name = sender;
                }
                info.message = mls.get(i);
                info.status = stls.get(i);
                infos.add(info);
            }
        }
        notifyOfflineMessages(sender, infos);
    }

    /**
     * The bn name of a bni response is delivered through onNotice.
     */
    private void handleBuddyNameInit(com.e.b.a.a.b msg) {
        notifyBuddyNameChanged(msg.j("bn"));
    }

    /**
     * buddyListInit carries no data; each listener only receives onReset.
     */
    private void handleBuddyListInit() {   //刷新列表
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onReset();
        }
    }

    /**
     * Every notify helper casts each listener in targets to GameEventListener. A registered
     * listener of another type throws ClassCastException and stops delivery to the listeners after
     * it.
     */
    private void notifyReply(Reply reply) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onReply(reply);
        }
    }

    private void notifyPriorityList(List<SessionData> list) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onRoomListLoaded(list);
        }
    }

    private void notifyBuddyList(ItemGroup list) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onTroopInfo(list);
        }
    }

    private void notifyIgnoreList(ItemGroup list) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onRoomRemoved(list);
        }
    }

    private void notifyInviteList(ItemGroup list) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onRoomUpdated(list);
        }
    }

    private void notifyBuddyAdded(ScheduledInfo scheduled) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onPlayerStatus(scheduled);
        }
    }

    private void notifyBuddyVariables(TimedInfo timed) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onTargetInfo(timed);
        }
    }

    private void notifyBuddyOnline(String message) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onErrorMessage(message);
        }
    }

    private void notifyBuddyRemovedName(String buddyName) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onWarning(buddyName);
        }
    }

    private void notifyBuddyNameChanged(String buddyName) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onNotice(buddyName);
        }
    }

    private void notifyItemSelected(FriendInfo buddy) {  //广播
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onItemSelected(buddy);
        }
    }

    private void notifyBuddyMessage(FriendInfo info) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onBuddyMessage(info);
        }
    }

    private void notifyUserVariables(a.a.d.a_2 buddy) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onUserVariables(buddy);
        }
    }

    private void notifyAccountRemoved(a.a.d.a_2 buddy) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onAccountRemoved(buddy);
        }
    }

    private void notifyOfflineMessages(String sender, List<FriendInfo> list) {
        for (Listener listener : targets.getListeners()) {
            ((GameEventListener) listener).onItemListLoaded(sender, list);
        }
    }

    //=============================执行==========================================

    public void requestPlayerList() {
        // This sends plm with p as byte 0 and pct as short 1000. The dispatcher's plm branch uses
        // the same code.
        com.e.b.a.a.f params = new com.e.b.a.a.f();
        params.a("p", (byte) 0);
        params.a("pct", (short) 1000);
        eventBus.a(new a.a.f.c("plm", params));
    }

    public void requestInviteList() {
        // This differs from plm by sending p as a short and using the ilm code.
        com.e.b.a.a.f params = new com.e.b.a.a.f();
        params.a("p", (short) 0);
        params.a("pct", (short) 1000);
        eventBus.a(new a.a.f.c("ilm", params));
    }

    /**
     * The state is wrapped as the $__BV_STATE__ variable in a one-item list and handed over inside
     * an a.a.f.a.c.
     */
    public void updateBuddyState(String state) {
        a.a.d.c.c stateAttr = new a.a.d.c.c("$__BV_STATE__", state);
        List<a.a.d.c.a_2> attrs = new ArrayList<a.a.d.c.a_2>();
        attrs.add(stateAttr);
        eventBus.a(new a.a.f.a.c(attrs));
    }

    public void setMood(String mood) {
        // This has the same shape as updateBuddyState, and $mood is the variable toFriendInfo
        // reads back as mood.
        a.a.d.c.c groupAttr = new a.a.d.c.c("$mood", mood);
        List<a.a.d.c.a_2> attrs = new ArrayList<a.a.d.c.a_2>();
        attrs.add(groupAttr);
        eventBus.a(new a.a.f.a.c(attrs));
    }

    /**
     * The bif code matches the dispatcher branch that feeds handleBuddyInfo.
     */
    public void requestBuddyInfo(String buddyName) {
        com.e.b.a.a.f buffer = new com.e.b.a.a.f();
        buffer.a("bn", buddyName);
        eventBus.a(new a.a.f.c("bif", buffer));
    }

    public void setBuddyOnline(String buddyName, boolean isOnline) {
        eventBus.a(new a.a.f.a.a_2(buddyName, isOnline));
    }

    public void blockBuddy(String buddyName) {
        eventBus.a(new a.a.f.a.b(buddyName));
    }

    /**
     * The flag goes under the key bir, which is also the command code. The dispatcher's bir branch
     * takes responses with that code.
     */
    public void requestBuddyRemoval(byte flag, String buddyName) {
        com.e.b.a.a.f params = new com.e.b.a.a.f();
        params.a("bn", buddyName);
        params.a("bir", flag);
        eventBus.a(new a.a.f.c("bir", params));
    }

    /**
     * The goml code matches the dispatcher branch that feeds setTarget.
     */
    public void requestOnlineList() {
        com.e.b.a.a.f params = new com.e.b.a.a.f();
        params.a("p", (byte) 0);
        params.a("pct", (short) 1000);
        eventBus.a(new a.a.f.c("goml", params));
    }

    /**
     * mo is true and pct is 10000 here, ten times the list requests. The reply's bs is read back
     * by handleOnlineMessages as the sender.
     */
    public void sendOnlineMessage(String name) {
        com.e.b.a.a.f params = new com.e.b.a.a.f();
        params.a("mo", true);
        params.a("p", (byte) 0);
        params.a("pct", (short) 10000);
        params.a("bs", name);
        eventBus.a(new a.a.f.c("gom", params));
    }

    /**
     * Only bn and bm are sent; handleOfflineMessage reads bm, bs, st and br from incoming som
     * messages.
     */
    public void sendOfflineMessage(String targetName, String message) {
        com.e.b.a.a.f params = new com.e.b.a.a.f();
        params.a("bn", targetName);
        params.a("bm", message);
        eventBus.a(new a.a.f.c("som", params));
    }

    /** The requests received ("plm", answered through onRoomRemoved). */
    public void fetchRequests() {
        requestPlayerList();
    }

    /** The requests sent and not yet answered ("ilm", answered through onRoomUpdated). */
    public void fetchWaiting() {
        requestInviteList();
    }

    /**
     * refresh and requestFriendList both send the same goml request.
     */
    public void refresh() {
        requestOnlineList();
    }

    public void requestFriendList() {
        requestOnlineList();
    }

    /**
     * The name becomes the bs parameter of a gom request.
     */
    public void handleFriend(String name) {
        sendOnlineMessage(name);
    }

    /**
     * sendFriendRequest and requestInfo both end in the same bif request.
     */
    public void sendFriendRequest(String buddyName) {
        requestBuddyInfo(buddyName);
    }

    public void requestInfo(String buddyName) {
        requestBuddyInfo(buddyName);
    }

    /**
     * deleteFriend and removeBuddy both go through blockBuddy unchanged.
     */
    public void deleteFriend(String buddyName) {
        blockBuddy(buddyName);
    }

    public void removeBuddy(String buddyName) {
        blockBuddy(buddyName);
    }

    /**
     * blocked is passed as the boolean argument of setBuddyOnline without inversion.
     */
    public void setFriendBlocked(String buddyName, boolean blocked) {
        setBuddyOnline(buddyName, blocked);
    }

    /** Answers a friend request: 1 accepts, 2 rejects. */
    public void respondToRequest(byte flag, String buddyName) {
        requestBuddyRemoval(flag, buddyName);
    }

    /**
     * This behaves exactly like respondToRequest and reply, sending the flag under bir.
     */
    public void respondFriendRequest(byte flag, String buddyName) {
        requestBuddyRemoval(flag, buddyName);
    }

    public void reply(byte flag, String buddyName) {
        requestBuddyRemoval(flag, buddyName);
    }

    /** Withdraws a friend request as a rejection. */
    public void cancelRequest(String buddyName) {
        requestBuddyRemoval((byte) 2, buddyName);
    }

    /**
     * The message travels as a som command built by sendOfflineMessage.
     */
    public void sendMessage(String targetName, String message) {
        sendOfflineMessage(targetName, message);
    }
}
