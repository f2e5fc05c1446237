/*
 * Runnable that appends a Ticket to the shared XGameApp records list, then refreshes the
 * activity's highlight.
 */
package com.lanmera.base.activity;

import com.fentalix.xgame.XGameApp;
import com.lanmera.model.info.Ticket;

class TicketAdder implements Runnable {

    final BaseHomeActivity activity;
    final Ticket item;

    TicketAdder(BaseHomeActivity parent, Ticket paramItem) {
        activity = parent;
        item = paramItem;
    }

    @Override
    public void run() {
        XGameApp.getInstance().records.add(item);
        activity.refreshHighlight();
    }
}
