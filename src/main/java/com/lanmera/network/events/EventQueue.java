/*
 * FIFO buffer of ServerEvents, filled by ServerEventHub.a and emptied through pollEvent; every
 * operation locks the backing queue.
 */
package com.lanmera.network.events;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EventQueue
{
    /**
     * A ConcurrentLinkedQueue, additionally guarded in each method by a synchronized block on
     * itself.
     */
    protected Queue<ServerEvent> events;
    
    public EventQueue()
    {
        this.events = new ConcurrentLinkedQueue<>();
    }
    
    public void clear()
    {
        synchronized (this.events)
        {
            this.events.clear();
        }
    }
    
    public void enqueue(ServerEvent event)
    {
        synchronized (this.events)
        {
            this.events.add(event);
        }
    }
    
    /**
     * Returns the oldest event, or null when the queue is empty; that null ends the drain loop in
     * EventProcessor. A caught exception is printed and also yields null.
     */
    public ServerEvent dequeue()
    {
        ServerEvent event = null;
        try
        {
            synchronized (this.events)
            {
                event = this.events.poll();
            }
            return event;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return event;
    }
}
