/*
 * Takes events from a dispatcher, keeps those named extensionResponse, and turns each known
 * command's params into a typed event. Each parser reads parallel lists or arrays under short
 * keys, joins them by index into entry objects, and passes the result to one notify method. Each
 * notify method walks listenerRegistry and calls only the listeners that implement its interface.
 * onStart and onStop give eventDispatcher the same event name and this instance.
 */
package com.lanmera.protocol.listener;

import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.protocol.listener.event.CardEntry;
import com.lanmera.protocol.listener.event.CardUpdate;
import com.lanmera.protocol.listener.event.ItemEntry;
import com.lanmera.protocol.listener.event.ItemRef;
import com.lanmera.protocol.listener.event.ItemSlot;
import com.lanmera.protocol.listener.event.SeatEntry;
import com.lanmera.protocol.listener.event.SeatUpdate;
import com.lanmera.protocol.listener.event.ShortName;
import com.lanmera.protocol.listener.event.StatusEvent;
import com.lanmera.protocol.listener.event.TableState;
import com.lanmera.protocol.listener.event.TableUpdate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Routes "extensionResponse" events by their "cmd" value to the matching listeners.
 */
public class ExtensionResponseHandler extends BaseController {
    @Override
    public void onStart() {
        // Keep this string identical to the one in onStop so the two calls match.
        eventDispatcher.a("extensionResponse", this);
    }

    @Override
    public void onStop() {
        eventDispatcher.b("extensionResponse", this);
    }

    /**
     * Events with any other name are ignored, compared without regard to case. A cmd matching none
     * of the eight strings is dropped without calling any listener.
     */
    @Override
    public void a(a.a.c.a_2 event) throws com.e.b.b.c {
        if ("extensionResponse".equalsIgnoreCase(event.a())) {
            String cmd = event.c().get("cmd").toString();
            com.e.b.a.a.b params = (com.e.b.a.a.b)event.c().get("params");
            if ("o_agx_lac".equalsIgnoreCase(cmd)) {
                this.addTarget(params);
            } else if ("o_agx_la".equalsIgnoreCase(cmd)) {
                this.setTarget(params);
            } else if ("o_agx_a".equalsIgnoreCase(cmd)) {
                this.removeTarget(params);
            } else if ("o_agx_li".equalsIgnoreCase(cmd)) {
                this.parseFlag(params);
            } else if ("o_tin_lv".equalsIgnoreCase(cmd)) {
                this.parseTableState(params);
            } else if ("o_tin_lc".equalsIgnoreCase(cmd)) {
                this.parseItemRefs(params);
            } else if ("o_tin_ln".equalsIgnoreCase(cmd)) {
                this.parseCardUpdate(params);
            } else if ("o_tin_n".equalsIgnoreCase(cmd)) {
                this.parseStatus(params);
            }
        }
    }

    /**
     * Builds a SeatUpdate from nl names and il bytes taken at the same index. The loop runs over
     * the name count, so il needs at least that many bytes: with 3 names and 2 ids the third pass
     * throws ArrayIndexOutOfBoundsException and no listener is called. Extra ids are ignored.
     */
    private void addTarget(com.e.b.a.a.b params) {
        // "pc" is optional and defaults to 1
        byte pc = params.b("pc") ? params.e("pc") : 1;
        byte p = params.e("p");
        List<String> names = (List)params.p("nl");
        byte[] ids = params.l("il");
        List<SeatEntry> seats = new ArrayList();

        for(int i = 0; i < names.size(); ++i) {
            seats.add(new SeatEntry(names.get(i), ids[i]));
        }

        this.notifySeatUpdate(new SeatUpdate(pc, p, seats));
    }

    /**
     * Builds a TableUpdate of ItemEntry rows: nl gives the name, il the icon and idl the short
     * count at each index. il and idl must each be at least as long as nl.
     */
    private void setTarget(com.e.b.a.a.b params) {
        byte pc = params.b("pc") ? params.e("pc") : 1;
        byte p = params.e("p");
        List<String> names = (List)params.p("nl");
        List<String> ids = (List)params.p("il");
        List<Short> idNums = (List)params.m("idl");
        List<ItemEntry> items = new ArrayList();

        for(int i = 0; i < names.size(); ++i) {
            items.add(new ItemEntry(names.get(i), ids.get(i), idNums.get(i)));
        }

        this.notifyTableUpdate(new TableUpdate(pc, p, items));
    }

    /**
     * Builds ItemSlot rows from il, ll, cl and idl at the same index; il sets the length, so the
     * other three must be at least as long. An empty il still notifies listeners, with an empty
     * list.
     */
    private void removeTarget(com.e.b.a.a.b params) {
        List<String> names = (List)params.p("il");
        List<Integer> levels = (List)params.n("ll");
        List<Integer> counts = (List)params.n("cl");
        List<Integer> ids = (List)params.n("idl");
        List<ItemSlot> slots = new ArrayList();

        for(int i = 0; i < names.size(); ++i) {
            slots.add(new ItemSlot(names.get(i), levels.get(i), counts.get(i), ids.get(i)));
        }

        this.notifyItemList(slots);
    }

    /**
     * Passes the s value straight to every FlagListener.
     */
    private void parseFlag(com.e.b.a.a.b params) {
        this.notifyFlag(params.d("s"));
    }

    /**
     * Pairs nl names with idl bytes as ShortName entries. TableState takes the list first, so pc
     * goes to phase and p to state, unlike the other events, where pc comes first.
     */
    private void parseTableState(com.e.b.a.a.b params) {
        byte pc = params.b("pc") ? params.e("pc") : 1;
        byte p = params.e("p");
        List<String> names = (List)params.p("nl");
        byte[] ids = params.l("idl");
        List<ShortName> items = new ArrayList();

        for(int i = 0; i < names.size(); ++i) {
            items.add(new ShortName(names.get(i), ids[i]));
        }

        this.notifyTableState(new TableState(items, pc, p));
    }

    /**
     * The only list parser with no pc or p: it pairs nl names with idl shorts for
     * CardListener.onItemRefs.
     */
    private void parseItemRefs(com.e.b.a.a.b params) {
        List<String> names = (List)params.p("nl");
        List<Short> ids = (List)params.m("idl");
        List<ItemRef> refs = new ArrayList();

        for(int i = 0; i < names.size(); ++i) {
            refs.add(new ItemRef(names.get(i), ids.get(i)));
        }

        this.notifyItemRefs(refs);
    }

    /**
     * Joins five parallel lists into CardEntry rows. By constructor position il lands in suit, dl
     * in cardRank, sl in value and idl in count. pc and p become cardCount and turn.
     */
    private void parseCardUpdate(com.e.b.a.a.b params) {
        byte pc = params.b("pc") ? params.e("pc") : 1;
        byte p = params.e("p");
        List<String> names = (List)params.p("nl");
        List<String> ids = (List)params.p("il");
        List<String> decks = (List)params.p("dl");
        List<String> ranks = (List)params.p("sl");
        List<Integer> idNums = (List)params.n("idl");
        List<CardEntry> cards = new ArrayList();

        for(int i = 0; i < names.size(); ++i) {
            cards.add(new CardEntry(names.get(i), ids.get(i), decks.get(i), ranks.get(i), idNums.get(i)));
        }

        this.notifyCardUpdate(new CardUpdate(pc, p, cards));
    }

    /**
     * Wraps c as the message and i as the code of a StatusEvent.
     */
    private void parseStatus(com.e.b.a.a.b params) {
        String c = params.j("c");
        int i = params.g("i");
        this.notifyStatus(new StatusEvent(c, i));
    }

    /**
     * Every notify method follows this pattern. A listener that implements several interfaces gets
     * each matching event, in registry order.
     */
    private void notifySeatUpdate(SeatUpdate event) {
        Iterator iterator = listenerRegistry.getListeners().iterator();

        while(iterator.hasNext()) {
            Listener listener = (Listener)iterator.next();
            if (listener instanceof SeatUpdateListener) {
                ((SeatUpdateListener)listener).onSeatUpdate(event);
            }
        }

    }

    private void notifyTableUpdate(TableUpdate event) {
        Iterator iterator = listenerRegistry.getListeners().iterator();

        while(iterator.hasNext()) {
            Listener listener = (Listener)iterator.next();
            if (listener instanceof TableUpdateListener) {
                ((TableUpdateListener)listener).onTableUpdate(event);
            }
        }

    }

    private void notifyItemList(List<ItemSlot> slots) {
        Iterator iterator = listenerRegistry.getListeners().iterator();

        while(iterator.hasNext()) {
            Listener listener = (Listener)iterator.next();
            if (listener instanceof ItemListListener) {
                ((ItemListListener)listener).onItemList(slots);
            }
        }

    }

    private void notifyFlag(boolean flag) {
        Iterator iterator = listenerRegistry.getListeners().iterator();

        while(iterator.hasNext()) {
            Listener listener = (Listener)iterator.next();
            if (listener instanceof FlagListener) {
                ((FlagListener)listener).onFlag(flag);
            }
        }

    }

    private void notifyTableState(TableState event) {
        Iterator iterator = listenerRegistry.getListeners().iterator();

        while(iterator.hasNext()) {
            Listener listener = (Listener)iterator.next();
            if (listener instanceof TableStateListener) {
                ((TableStateListener)listener).onTableState(event);
            }
        }

    }

    /**
     * CardListener receives both these refs and notifyCardUpdate's events, so one implementer
     * handles both commands.
     */
    private void notifyItemRefs(List<ItemRef> refs) {
        Iterator iterator = listenerRegistry.getListeners().iterator();

        while(iterator.hasNext()) {
            Listener listener = (Listener)iterator.next();
            if (listener instanceof CardListener) {
                ((CardListener)listener).onItemRefs(refs);
            }
        }

    }

    private void notifyCardUpdate(CardUpdate event) {
        Iterator iterator = listenerRegistry.getListeners().iterator();

        while(iterator.hasNext()) {
            Listener listener = (Listener)iterator.next();
            if (listener instanceof CardListener) {
                ((CardListener)listener).onCardUpdate(event);
            }
        }

    }
    private void notifyStatus(StatusEvent event) {
        Iterator iterator = listenerRegistry.getListeners().iterator();

        while(iterator.hasNext()) {
            Listener listener = (Listener)iterator.next();
            if (listener instanceof StatusListener) {
                ((StatusListener)listener).onStatus(event);
            }
        }

    }

    /**
     * Passes null as the event bus to BaseController.
     */
    protected ExtensionResponseHandler() {
        super(null);
    }

    /**
     * Passes the given event bus on to BaseController.
     */
    public ExtensionResponseHandler(a.a.b_2 eventBus) {
        super(eventBus);
    }
}
