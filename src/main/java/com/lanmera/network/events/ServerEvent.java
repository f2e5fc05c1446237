/*
 * Wraps one incoming packet and exposes its fields through getters that look up fixed keys in
 * packet.c() and cast the result. The type is read once at construction; every other value is
 * fetched again on each call.
 */
package com.lanmera.network.events;

import a.a.d.b_2;
import a.a.d.f;

import java.util.ArrayList;

public class ServerEvent
{
    /**
     * Read directly by EventProcessor, which passes it to ExtensionMessageHandler for admin
     * messages.
     */
    public a.a.c.a_2 packet;
    private String type;
    
    public ServerEvent(a.a.c.a_2 packet)
    {
        this.packet = packet;
        this.type = packet.a();
    }
    
    public b_2 getRoom()
    {
        return (b_2)this.packet.c().get("room");
    }
    
    public String getErrorMessage()
    {
        return (String)this.packet.c().get("errorMessage");
    }
    
    public Integer getSourceRoom()
    {
        return (Integer)this.packet.c().get("sourceRoom");
    }
    
    public ArrayList<String> getChangedVars()
    {
        return (ArrayList<String>)this.packet.c().get("changedVars");
    }
    
    public com.e.b.a.a.b getParams()
    {
        return (com.e.b.a.a.b)this.packet.c().get("params");
    }
    
    /**
     * Unlike the other getters, this one and getMessage call toString on the looked-up value
     * instead of casting it.
     */
    public String getCommand()
    {
        return this.packet.c().get("cmd").toString();
    }
    
    public f getUser()
    {
        return (f)this.packet.c().get("user");
    }
    
    public ArrayList<f> getUsers()
    {
        return (ArrayList<f>)this.packet.c().get("users");
    }
    
    public f getSender()
    {
        // Only the exact, case-sensitive types publicMessage and privateMessage yield a sender;
        // any other type returns null without reading the packet.
        return "publicMessage".equals(this.type) || "privateMessage".equals(this.type) ? (f)this.packet.c().get("sender") : null;
    }
    
    public String getType()
    {
        return this.type;
    }
    
    public String getMessage()
    {
        return this.packet.c().get("message").toString();
    }
}
