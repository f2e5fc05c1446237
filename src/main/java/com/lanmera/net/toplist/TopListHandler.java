/*
 * Builds two ranked lists from server replies: once onStart has registered for extensionResponse
 * events, handleEvent sends top_gb to parseGoldList and top_rm to parseRemoveList and ignores
 * other commands. Both parsers join three parallel lists by index into TopListItem objects and
 * pass the result to every registered listener. They differ only in the rank list, read as
 * integers under nl or as bytes under bl.
 */
package com.lanmera.net.toplist;

import a.a.c.a_2;
import com.e.b.a.a.b;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.net.toplist.model.TopListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>TopListHandler class.</p>
 *
 */
public class TopListHandler extends BaseController {

    /** {@inheritDoc} */
    @Override
    public void onStart() {
        eventRouter.addListener("extensionResponse", this);
    }

    /** {@inheritDoc} */
    @Override
    public void onStop() {
        eventRouter.removeListener("extensionResponse", this);
    }

    /** {@inheritDoc} */
    @Override
    public void handleEvent(a_2 aConnection) throws c {
        if ("extensionResponse".equalsIgnoreCase(aConnection.a()))
        {
            String command = aConnection.c().get("cmd").toString();
            b message = (b) aConnection.c().get("params");

            if ("top_rm".equalsIgnoreCase(command))
            {
                parseRemoveList(message);
            }
            else if ("top_gb".equalsIgnoreCase(command))
            {
                parseGoldList(message);
            }
        }
    }

    private void parseGoldList(b aData) {
        List<TopListItem> result = new ArrayList<TopListItem>();
        List<String> titles = (ArrayList<String>) aData.p("ul");
        List<Integer> rankList = (ArrayList<Integer>) aData.n("nl");
        List<String> cityList = (ArrayList<String>) aData.p("sl");
        // The loop length comes from ul, so nl and sl must be at least as long; a rank of 42
        // becomes the string "42" by concatenation, and the sl entry goes to the item's label.
        for (int i = 0; i < titles.size(); i++) {
            result.add(new TopListItem(titles.get(i), cityList.get(i), "" + rankList.get(i)));
        }
        notifyGoldListeners(result);
    }

    private void parseRemoveList(b aData) {
        List<TopListItem> result = new ArrayList<TopListItem>();
        List<String> titles = (ArrayList<String>) aData.p("ul");
        List<Byte> rankList = (ArrayList) aData.o("bl");
        List<String> cityList = (ArrayList<String>) aData.p("sl");
        for (int i = 0; i < titles.size(); i++) {
            result.add(new TopListItem(titles.get(i), cityList.get(i), "" + rankList.get(i)));
        }
        notifyRemoveListeners(result);
    }

    private void notifyGoldListeners(List<TopListItem> aList) {
        // Casts every registered listener without a type check, so each one must implement
        // TopListListener.
        for (Listener listener : listenerRegistry.getListeners()) {
            ((TopListListener) listener).onTopGoldLoaded(aList);
        }
    }

    private void notifyRemoveListeners(List<TopListItem> aList) {
        for (Listener listener : listenerRegistry.getListeners()) {
            ((TopListListener) listener).onTopRemoveLoaded(aList);
        }
    }

    protected TopListHandler() {
        super(null);
    }
}
