package com.lanmera.net;

import com.lanmera.e.listeners.DefaultListenerRegistry;
import com.lanmera.e.listeners.Listener;
import com.lanmera.net.listeners.ListenerRegistry;
import a.a.b_2;

public abstract class BaseController implements Lifecycle {
	
	public b_2 eventBus;
	public ListenerRegistry targets;
	
	public BaseController(b_2 eventBus) {
		this.eventBus = eventBus;
		// Each controller creates its own registry, so targets are never shared between
		// controllers.
		targets = new DefaultListenerRegistry();
	}

    public void addTarget(Listener target) {
        addTargetWithDedup(target, true);
    }

    /**
     * With deduplicate set, any equal target is removed first, so it ends up registered once and
     * last. Without it, repeated calls can register the same target again.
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
     * This drops every earlier target, leaving this one as the sole target.
     */
    public void setTarget(Listener target) {
        targets.getListeners().clear();
        targets.addListener(target);
    }

    public void removeTarget(Listener target) {
        targets.removeListener(target);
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
