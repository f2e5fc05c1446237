/*
 * Exchanges the "pinfo" command with the server. onStart and onStop pass the "extensionResponse"
 * event name and this controller to eventRouter.a and eventRouter.b. a() reads the "cmd" and
 * "params" entries of matching events, and a "pinfo" reply hands its "f" flag to every registered
 * listener. sendPlayerInfo and its alias sendDeviceInfo build the outgoing "pinfo" parameters.
 */
package com.lanmera.pinfo;

import a.a.b_2;
import a.a.c.a_2;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;

public class PlayerInfoService extends BaseController {
	
	public PlayerInfoService(b_2 context) {
		super(context);
	}

	@Override
	public void onStart() {
		eventRouter.a("extensionResponse", this);
	}

	@Override
	public void onStop() {
		eventRouter.b("extensionResponse", this);
	}

	@Override
	public void a(a_2 connection) throws c {
		String event =connection.a();
		if("extensionResponse".equalsIgnoreCase(event)){
					
			String fnm = connection.c().get("cmd").toString();
			b params=(b)connection.c().get("params");

			if("pinfo".equalsIgnoreCase(fnm)){
				addTarget(params);
			}
		}
	}
	
	private void addTarget(b params)
	{		
		boolean mf = params.d("f");
		
		dispatchFlag(mf);
	}
	
    /**
     * Every registered listener is cast to PlayerInfoListener without a type check, so the
     * registry here is expected to hold only that type.
     */
    private void dispatchFlag(boolean flag)
    {
        for (Listener listener : listenerRegistry.getListeners())
        {
        	((PlayerInfoListener)listener).onPinfoFlag(flag);
        }
    }

	public void sendPlayerInfo(String intro, String model, String version)
	{
		f params = new f();
		params.a("t", intro);
		
		params.a("dn", model);
		params.a("dv", version);		
		
		
		//include device type
		params.a("dt", "android");
		
		eventRouter.a(new a.a.f.c("pinfo", params));
	}
	
	

	public void sendDeviceInfo(String intro, String model, String version) {
		sendPlayerInfo(intro, model, version);
	}
}
