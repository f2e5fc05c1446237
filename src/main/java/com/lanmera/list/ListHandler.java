/*
 * Requests a string list from the server with the "hv" command and delivers the reply to
 * listeners. requestList, or its alias load, posts an empty "hv" request. While started, the
 * handler is subscribed to extension responses. An "hv" response, matched ignoring case, is turned
 * into a list and passed to each target that implements ListListener.
 */
package com.lanmera.list;

import a.a.b_2;
import a.a.c.a_2;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;

import java.util.ArrayList;
import java.util.List;

/**
 * ListHandler
 */
public class ListHandler extends BaseController
{
    public ListHandler(b_2 appContext)
    {
        super(appContext);
    }

    /**
     * @see com.lanmera.net.BaseController#onStart()
     */
    @Override
    public void onStart()
    {
        eventBus.a("extensionResponse", this);
    }

    /**
     * @see com.lanmera.net.BaseController#onStop()
     */
    @Override
    public void onStop()
    {
        eventBus.b("extensionResponse", this);
    }

    @Override
    public void a(a_2 connection) throws c
    {
        if ("extensionResponse".equalsIgnoreCase(connection.a()))
        {
            String command = connection.c().get("cmd").toString();
            b params = (b)connection.c().get("params");

            if ("hv".equalsIgnoreCase(command))
            {
                handleParams(params);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void handleParams(b params)
    {
        List<String> list = new ArrayList<String>();

        // A missing "cl" key yields an empty list, so listeners are still called.
        if (params.b("cl"))
        {
            list = (List<String>)params.p("cl");
        }

        dispatchList(list);
    }

    @SuppressWarnings("unchecked")
    private void dispatchList(List<String> list)
    {
        for (Listener listener : targets.a())
        {
            // Targets of other types are skipped, so other listeners can share the target set.
            if (listener instanceof ListListener)
            {
                ((ListListener)listener).onListReceived(list);
            }
        }
    }

    public void requestList()
    {
        eventBus.a(new a.a.f.c("hv", new f()));
    }

    public void load() {
        requestList();
    }
}
