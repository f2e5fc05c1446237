/*
 * Process-wide singleton that subscribes to fourteen event names on a connection and turns every
 * callback into a ServerEvent on its EventQueue. EventProcessor then drains that queue through
 * pollEvent. The lifecycle is start (or setClient) with a connection, then stop (or detach). stop
 * uses the stored connection, so it needs a prior start. Any name added here also needs a branch
 * in EventProcessor, and the register and remove lists must hold the same names.
 */
package com.lanmera.network.events;

import a.a.b_2;

public class ServerEventHub implements a.a.c.d
{
    /**
     * Created lazily on the first getInstance call; nothing here replaces it afterwards.
     */
    private static ServerEventHub instance;
    private b_2 connection;
    private EventQueue queue;
    
    public ServerEventHub()
    {
        this.queue = new EventQueue();
    }
    
    /**
     * Passes this hub to connection.a under each event name; removeListeners passes the same
     * fourteen names to connection.b.
     */
    private void registerListeners()
    {
        this.connection.a("roomVariablesUpdate", this);
        this.connection.a("userVariablesUpdate", this);
        this.connection.a("publicMessage", this);
        this.connection.a("privateMessage", this);
        this.connection.a("playerToSpectator", this);
        this.connection.a("spectatorToPlayer", this);
        this.connection.a("playerToSpectatorError", this);
        this.connection.a("spectatorToPlayerError", this);
        this.connection.a("userFindResult",this);
        this.connection.a("roomRemove",this);
        this.connection.a("userEnterRoom",this);
        this.connection.a("userExitRoom",this);
        this.connection.a("adminMessage",this);
        this.connection.a("extensionResponse", this);
    }
    
    public void removeListeners()
    {
        this.connection.b("roomVariablesUpdate", this);
        this.connection.b("userVariablesUpdate", this);
        this.connection.b("publicMessage", this);
        this.connection.b("privateMessage", this);
        this.connection.b("extensionResponse", this);
        this.connection.b("playerToSpectator", this);
        this.connection.b("spectatorToPlayer", this);
        this.connection.b("playerToSpectatorError", this);
        this.connection.b("spectatorToPlayerError", this);
        this.connection.b("userFindResult",this);
        this.connection.b("roomRemove",this);
        this.connection.b("userEnterRoom", this);
        this.connection.b("userExitRoom", this);
        this.connection.b("adminMessage",this);
    }
    
    public b_2 getConnection()
    {
        return connection;
    }
    
    @Override
    public void a(a.a.c.a_2 packet) throws com.e.b.b.c
    {
        this.queue.enqueue(new ServerEvent(packet));
    }
    
    public static ServerEventHub getInstance()
    {
        if (instance == null)
        {
            instance = new ServerEventHub();
        }
        return instance;
    }
    
    /**
     * Stores the connection before registering, because registerListeners uses it, then clears
     * events left from an earlier session.
     */
    public void start(b_2 connection)
    {
        this.connection = connection;
        this.registerListeners();
        this.queue.clear();
    }
    
    /**
     * Unregisters from the stored connection and discards queued events; the connection reference
     * itself is kept.
     */
    public void stop()
    {
        this.removeListeners();
        this.queue.clear();
    }
    
    public ServerEvent pollEvent()
    {
        return this.queue.dequeue();
    }

    /**
     * setClient and detach are aliases of start and stop.
     */
    public void setClient(b_2 connection)
    {
        start(connection);
    }

    public void detach()
    {
        stop();
    }
}
