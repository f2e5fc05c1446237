/*
 * Base for event-handling controllers. It keeps the b_2 it was built with and a
 * DefaultListenerRegistry of targets, and several alias fields point at each. The add, remove,
 * register and bind methods all lead to addTargetWithDedup or removeTarget. start and stop map to
 * onStart and onStop, which call empty hook pairs in a fixed order. a(event) forwards to
 * handleEvent. Subclasses override the hooks.
 */
package com.lanmera.net;

import com.lanmera.e.listeners.DefaultListenerRegistry;
import com.lanmera.e.listeners.Listener;
import com.lanmera.net.listeners.ListenerRegistry;
import a.a.b_2;

public abstract class BaseController implements Lifecycle {
	
	public b_2 eventBus;
	public ListenerRegistry targets;
	public b_2 client, eventRouter, EventRouter, eventDispatcher;
	public ListenerRegistry listenerRegistry, listeners, ListenerRegistry;
	
	public BaseController(b_2 eventBus) {
		this.eventBus = eventBus;
		targets = new DefaultListenerRegistry();
		// These four fields and the three registry fields below share the objects only as set
		// here; assigning one of them later leaves the others unchanged.
		client = eventRouter = EventRouter = eventDispatcher = eventBus;
		listenerRegistry = listeners = ListenerRegistry = targets;
	}

    public void addTarget(Listener target) {
        addTargetWithDedup(target, true);
    }

    /**
     * With deduplicate true, target is first removed from getListeners() and then added. addTarget
     * passes true, and so does every add, register, bind and setStatusListener method that calls
     * it.
     */
    public void addTargetWithDedup(Listener target, boolean deduplicate) {
        if (deduplicate) {
            targets.getListeners().remove(target);
            targets.addListener(target);
        } else {
            targets.addListener(target);
        }
    }

    /**
     * Replaces the current targets with one: it clears getListeners() instead of calling
     * removeListener on each target.
     */
    public void setTarget(Listener target) {
        targets.getListeners().clear();
        targets.addListener(target);
    }

    public void removeTarget(Listener target) {
        targets.removeListener(target);
    }

    public void addListener(Listener target) {
        addTarget(target);
    }

    public void removeListener(Listener target) {
        removeTarget(target);
    }

    public void registerListener(Listener target) {
        addTarget(target);
    }

    public void unregisterListener(Listener target) {
        removeTarget(target);
    }

    public void addAchievementListener(Listener target) {
        addTarget(target);
    }

    public void removeAchievementListener(Listener target) {
        removeTarget(target);
    }

    public void bind(Listener target) {
        addTarget(target);
    }

    public void setStatusListener(Listener target) {
        addTarget(target);
    }

    public void removeStatusListener(Listener target) {
        removeTarget(target);
    }

    /**
     * register runs before registerListeners, and onStop keeps the same order, unregister before
     * unregisterListeners. All four do nothing unless a subclass overrides them.
     */
    public void onStart() {
        register();
        registerListeners();
    }

    public void onStop() {
        unregister();
        unregisterListeners();
    }

    public void register() {
    }

    public void unregister() {
    }

    public void registerListeners() {
    }

    public void unregisterListeners() {
    }

    @Override
    public void a(a.a.c.a_2 event) throws com.e.b.b.c {
        handleEvent(event);
    }

    public void handleEvent(a.a.c.a_2 event) throws com.e.b.b.c {
    }

    @Override
    public void start() {
        onStart();
    }

    @Override
    public void stop() {
        onStop();
    }


}
