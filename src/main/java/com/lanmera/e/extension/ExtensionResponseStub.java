/*
 * Subscribes to and unsubscribes from extension-response events on the base controller's event
 * bus, and is built with a null application context.
 */
package com.lanmera.e.extension;

import com.e.b.a.a.b;
import com.e.b.b.c;
import com.lanmera.net.BaseController;

public class ExtensionResponseStub extends BaseController {
	
	/**
	 * The constructor is protected, so instances come only from subclasses or from this package.
	 */
	protected ExtensionResponseStub(){
		super(null);
	}
	
	@Override
	public void registerListeners() {
		this.eventBus.a("extensionResponse", this);
	}

	@Override
	public void unregisterListeners() {
		this.eventBus.b("extensionResponse", this);
	}

	@Override
	public void a(a.a.c.a_2 event) throws c {
		if ("extensionResponse".equalsIgnoreCase(event.a())) {
			String cmd = event.c().get("cmd").toString();
			b params = (b) event.c().get("params");
		}
	}
}
