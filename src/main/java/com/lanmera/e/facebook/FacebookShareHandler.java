/*
 * Relays the "u_sfb" command in both directions. Replies carry a boolean under "s" that is passed
 * to each registered listener, and sendFacebookToken posts a request with the token under "fb".
 */
package com.lanmera.e.facebook;

import a.a.b_2;
import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;

public class FacebookShareHandler extends BaseController {

    public FacebookShareHandler(b_2 appContext) {
        super(appContext);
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
			if("u_sfb".equalsIgnoreCase(cmd)){
				this.handleShareMessage(params);
			}
		}		
	}
	
	private void handleShareMessage(b params){
		// The "s" value is read as a boolean and forwarded unchanged.
		this.notifyShareChanged(params.d("s"));
	}
	
    private void notifyShareChanged(boolean flag){
    	// Every registered listener is expected to be a FacebookShareListener
    	for(Listener listener: this.listenerRegistry.getListeners()){
    		((FacebookShareListener)listener).onShareEnabledChanged(flag);
    	}
    }
    
    public void sendFacebookToken(String token){
    	f params = new f();
    	params.a("fb", token);
    	a.a.f.c extRequest = new a.a.f.c("u_sfb", params);
        this.eventBus.a(extRequest);    	
    }

	/**
	 * Sends the text as the "fb" value of a "u_sfb" request, exactly as sendFacebookToken does.
	 */
	public void sendFeedback(String text) {
		sendFacebookToken(text);
	}
}
