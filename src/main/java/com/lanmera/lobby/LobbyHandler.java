/*
 * Parses three lobby extension responses and fans the results out to listeners. While started, the
 * handler is subscribed to extension responses. The command, matched ignoring case, picks a
 * parser: "lt_l" builds a ChannelInfo, "lt_d" a GroupInfo and "lt_ct" a list of CodeLabels. Each
 * dispatcher calls only targets of the matching interface: LobbyListener for info and teams, and
 * LobbyInfoListener for the detail.
 */
package com.lanmera.lobby;

import a.a.c.a_2;

import com.e.b.a.a.b;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.e.r.model.ChannelInfo;
import com.lanmera.e.r.model.CodeLabel;
import com.lanmera.e.r.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * LobbyHandler
 */
public class LobbyHandler extends BaseController
{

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

            if ("lt_l".equalsIgnoreCase(command))
            {
                parseLobbyInfo(params);
            }
            else if ("lt_d".equalsIgnoreCase(command))
            {
                parseLobbyDetail(params);
            }
            else if ("lt_ct".equalsIgnoreCase(command))
            {
                parseTeams(params);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void parseLobbyInfo(b params)
    {
        // Flags default to 1 when the response has no "pc" entry, while level, tags and ids are
        // read with no presence check.
        Byte m_flags = 1;
        List<Short> m_ids;
        List<String> m_tags;

        if (params.b("pc"))
        {
            m_flags = params.e("pc");
        }

        Byte level = params.e("lt");
        m_tags = (List<String>)params.p("ln");
        m_ids = (List<Short>)params.m("li");

        ChannelInfo info = new ChannelInfo();
        info.level = level;
        info.flags = m_flags;
        info.ids = m_ids;
        info.tags = m_tags;

        dispatchLobbyInfo(info);
    }

    @SuppressWarnings("unchecked")
    private void parseLobbyDetail(b params)
    {
        List<String> m_details = (List<String>)params.p("dl");
        List<String> m_accounts = (List<String>)params.p("al");

        // "dl" must hold at least one entry, since only its first element becomes the group's
        // detail; "al" is passed on as the whole account list.
        GroupInfo info = new GroupInfo(m_details.get(0), m_accounts);

        dispatchLobbyDetail(info);
    }

    @SuppressWarnings("unchecked")
    private void parseTeams(b params)
    {
        List<CodeLabel> teams = new ArrayList<CodeLabel>();
        byte[] types = params.l("lt_ct_t");
        List<String> names = (List<String>)params.p("lt_ct_n");

        // Types and names pair up by index, so "lt_ct_n" needs at least as many entries as
        // "lt_ct_t" has bytes; for example, types [2, 5] with names ["x", "y"] give CodeLabels (2,
        // "x") and (5, "y").
        for (int i = 0; i < types.length; i++)
        {
            CodeLabel codeLabel = new CodeLabel(types[i], names.get(i));
            teams.add(codeLabel);
        }

        dispatchTeams(teams);
    }

    private void dispatchTeams(List<CodeLabel> teamsList)
    {
        for (Listener listener : targets.a())
        {
            if (listener instanceof LobbyListener)
            {
                ((LobbyListener)listener).onLobbyTeams(teamsList);
            }
        }
    }

    private void dispatchLobbyInfo(ChannelInfo channelInfo)
    {
        for (Listener listener : targets.a())
        {
            if (listener instanceof LobbyListener)
            {
                ((LobbyListener)listener).onLobbyInfo(channelInfo);
            }
        }
    }

    private void dispatchLobbyDetail(GroupInfo groupInfo)
    {
        for (Listener listener : targets.a())
        {
            // Detail goes to LobbyInfoListener targets rather than LobbyListener ones, so a target
            // needs both interfaces to get all three kinds.
            if (listener instanceof LobbyInfoListener)
            {
                ((LobbyInfoListener)listener).onLobbyDetail(groupInfo);
            }
        }
    }

    /**
     * Passes null as the application context to the base controller.
     */
    protected LobbyHandler()
    {
        super(null);
    }

}
