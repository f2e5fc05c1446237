/*
 * Turns award server replies into typed values and hands them to every registered AwardListener,
 * and sends the request that starts the flow. While started, it receives extensionResponse events,
 * picks a handler by the cmd string, parses the params into model objects and fans them out
 * through the listener registry on the thread that delivered the event. handleAwardList also
 * writes the static MutableRecord.enabled flag, which all MutableRecord instances share.
 */
package com.lanmera.notify;

import a.a.b_2;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.wire.model.AwardDetail;
import com.lanmera.wire.model.BoolStringBean;
import com.lanmera.wire.model.IntStringBean;
import com.lanmera.wire.model.MutableRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AwardMessageHandler extends BaseController {

    public AwardMessageHandler(b_2 context) {
        super(context);
    }

    @Override
    public void onStart() {
        // Uses the same event name as onStop, so the two calls pair up around the handler's active
        // period.
        EventRouter.a("extensionResponse", this);
    }

    @Override
    public void onStop() {
        EventRouter.b("extensionResponse", this);
    }

    @Override
    public void a(a.a.c.a_2 event) throws com.e.b.b.c {

        // Other event types are ignored; within extensionResponse, cmd matching is
        // case-insensitive and an unknown cmd falls through every branch with no effect.
        if ("extensionResponse".equalsIgnoreCase(event.a())) {
            String action = event.c().get("cmd").toString();
            // params is cast to f with no check, so every award reply must carry an f under that
            // key.
            f data = (f) event.c().get("params");
            if ("awd_li".equalsIgnoreCase(action)) {
                handleAwardList(data);

            } else if ("awd_req".equalsIgnoreCase(action)) {
                handleAwardResult(data);
            } else if ("awd_his".equalsIgnoreCase(action)) {
                handleAwardHistory(data);
            } else if ("awd_hisd".equalsIgnoreCase(action)) {
                handleAwardDetail(data);
            }
        }
    }

    public void handleAwardList(f data) {
        // p goes into the static MutableRecord.enabled, so the flag is replaced for all records on
        // each list reply, even when types is absent.
        Boolean available = data.d("p");
        com.e.b.a.a.a_2 types = data.q("types");
        MutableRecord.enabled = available;
        ArrayList<MutableRecord> list = new ArrayList<MutableRecord>();
        // A missing types array yields an empty list, and listeners are still notified with it.
        if (types != null) {
            for (int i = 0; i < types.b(); i++) {
                b item = types.i(i);
                MutableRecord record = new MutableRecord();
                // Each entry gives one record with a title and four lists, copied in with no
                // length checks between them.
                record.setName(item.j("t"));
                record.setIds((List) item.n("il"));
                record.setNames((List) item.p("nl"));
                record.setExtraIds((List) item.n("gl"));
                record.setExtraNames((List) item.p("iml"));
                list.add(record);
            }
        }
        onAwardList(list);
    }

    public void handleAwardResult(f data) {
        Boolean success = data.d("su");
        String message = data.j("msg");
        // su must be present, since booleanValue is called on the boxed result.
        onAwardResult(new BoolStringBean(success.booleanValue(), message));
    }

    public void handleAwardHistory(f data) {

        List<Integer> is = (List) data.n("il");
        byte[] bytes = data.l("sl");
        List<String> aid = (List) data.p("dl");
        List<String> awards = (List) data.p("nl");
        List<AwardDetail> details = new ArrayList<AwardDetail>();
        // il drives the loop and sl, dl and nl are read at the same index, so each must hold at
        // least as many entries as il; for an il of size 2, two AwardDetails are built from
        // positions 0 and 1 of all four.
        if (is != null) {
            for (int i = 0; i < is.size(); i++) {
                details.add(new AwardDetail(is.get(i), bytes[i], aid.get(i), awards.get(i)));
            }
        }
        onAwardHistory(details);
    }

    public void handleAwardDetail(f data) {
        Integer invalidTime = data.g("i");
        String awardName = data.j("d");
        // The int is unboxed the same way, so the reply must carry i for a value to be built.
        onAwardDetail(new IntStringBean(invalidTime.intValue(), awardName));
    }

    /**
     * Each of the four notify methods walks the registry and calls only listeners that implement
     * AwardListener, synchronously on the current thread.
     */
    public void onAwardList(ArrayList<MutableRecord> records) {
        Iterator i = ListenerRegistry.getListeners().iterator();
        while (i.hasNext()) {
            Listener l = (Listener) i.next();
            if (l instanceof AwardListener) {
                ((AwardListener) l).onAwardList(records);
            }
        }
    }

    public void onAwardResult(BoolStringBean record) {
        Iterator i = ListenerRegistry.getListeners().iterator();
        while (i.hasNext()) {
            Listener l = (Listener) i.next();
            if (l instanceof AwardListener) {
                ((AwardListener) l).onAwardResult(record);
            }
        }
    }

    public void onAwardHistory(List<AwardDetail> details) {
        Iterator i = ListenerRegistry.getListeners().iterator();
        while (i.hasNext()) {
            Listener l = (Listener) i.next();
            if (l instanceof AwardListener) {
                ((AwardListener) l).onAwardHistory(details);
            }
        }
    }

    public void onAwardDetail(IntStringBean record) {
        Iterator i = ListenerRegistry.getListeners().iterator();
        while (i.hasNext()) {
            Listener l = (Listener) i.next();
            if (l instanceof AwardListener) {
                ((AwardListener) l).onAwardDetail(record);
            }
        }
    }

    //向服务器发送的请求
    public void requestAwardList() {
        // The list request carries an empty parameter object and uses the same command name that
        // a() routes to handleAwardList.
        f message = new f();
        a.a.f.c request = new a.a.f.c("awd_li", message);
        EventRouter.a(request);
    }

    /**
     * Only triggers requestAwardList; nothing else happens here.
     */
    public void playEffect() {
        requestAwardList();
    }
}
