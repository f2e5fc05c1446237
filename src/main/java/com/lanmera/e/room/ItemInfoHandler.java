/*
 * Answers "i" extension responses by reading five fields into a ServerEntry and passing it to
 * registered ItemInfoListener implementers; other commands are ignored.
 */
package com.lanmera.e.room;

import a.a.b_2;
import com.e.b.a.a.b;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.model.ServerEntry;

public class ItemInfoHandler extends BaseController {

    public ItemInfoHandler(b_2 appContext) {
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
			if("i".equalsIgnoreCase(cmd)){
				this.parseItemInfo(params);
			}
		}
	}
	
	private void parseItemInfo(b params){
		// Keys map as "u" to room code, "ri" to version, "b" to minimum bet, "p" to group code and
		// "c" to interval.
		String roomCode = params.j("u");
		int version = params.g("ri");
		int minBet =  params.g("b");
		String groupCode = params.j("p");
		Byte interval = params.e("c");
		ServerEntry entry = new ServerEntry(roomCode,version, minBet, groupCode,interval);
		this.notifyItemInfo(entry);
	}
	
    /**
     * ItemInfoListener does not extend Listener, so only registry entries that implement both
     * interfaces receive the entry.
     */
    private void notifyItemInfo(ServerEntry entry){
    	for(Listener listener: this.listenerRegistry.getListeners()){
    		if(!(listener instanceof ItemInfoListener)){
    			continue;
    		}
    		((ItemInfoListener)listener).onItemInfo(entry);
    	}    	
    }	
}
