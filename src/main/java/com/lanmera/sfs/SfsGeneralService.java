/*
 * Routes the server's "extensionResponse" events for a set of command names to typed listener
 * callbacks, and sends the matching requests. onStart and onStop pass that event name and this
 * controller to eventRouter.a and eventRouter.b. Incoming events reach a(), which reads the "cmd"
 * and "params" entries and picks one handler per command. Each handler pulls its fields from
 * params, substituting a default when a key is absent, then calls a dispatch method that walks
 * listenerRegistry. The send methods build an f of parameters and pass it, with a command name, to
 * eventRouter.a.
 */
package com.lanmera.sfs;

import a.a.b_2;
import a.a.c.a_2;

import android.util.Log;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.model.info.ItemRecord;
import com.lanmera.model.info.Ticket;

import java.util.ArrayList;
import java.util.List;

public class SfsGeneralService extends BaseController {

	
	public SfsGeneralService(b_2 context) {
		super(context);
	}
	
	@Override
	public void onStart()
	{
		eventRouter.a("extensionResponse", this);
	}

	@Override
	public void onStop()
	{
		eventRouter.b("extensionResponse", this);
	}
	
	/**
	 * Events under any other name are ignored, as are unknown commands. The "cmd" entry must be
	 * present, since toString() is called on it directly.
	 */
	@Override
	public void a(a_2 connection) throws c {
		String event =connection.a();
		if("extensionResponse".equalsIgnoreCase(event)){
					
			String fnm = connection.c().get("cmd").toString();
			b params=(b)connection.c().get("params");

			if("nc".equalsIgnoreCase(fnm)){
				handleChannelList(params);
			}
			else if("nac".equalsIgnoreCase(fnm)){
				handleShortCount(params);
			}
			else if("nnc".equalsIgnoreCase(fnm)){
				handleChannelCount(params);
			}
			else if("ec".equalsIgnoreCase(fnm)){
				handleCountDelta(params);
			}
			else if("sfi".equalsIgnoreCase(fnm)){		
				handleSetStatus(params);
			}
			else if("urc".equalsIgnoreCase(fnm)){
				handleUpdateReference(params);
			}
			else if("gii".equalsIgnoreCase(fnm)){
				handleInviteResult(params);
			}			
			else if("upn".equalsIgnoreCase(fnm)){
				handleUpdatePartner(params);
			}
			else if("ufi".equalsIgnoreCase(fnm)){
				handleUpdateIdentity(params);
			}
			else if("gfi".equalsIgnoreCase(fnm)){
				removeTarget(params);
			}
			else if("ntf".equals(fnm)){
				setTarget(params);
			}
			else if("hm".equals(fnm)){
				addTarget(params);
			}						
		}
		
	}
	
	/**
	 * Reads "rc" and "msg" without presence checks and wraps them in a Ticket for
	 * HealthListener.onItemSelected.
	 */
	private void addTarget(b params)
	{		
		byte from = params.e("rc");
		String to = params.j("msg");
		
		dispatchHealth(new Ticket(from, to));
	}

	/**
	 * Builds an ItemRecord from "t", "c" and "msg", all read unconditionally, and passes it to
	 * NotificationListener.onUserVariables.
	 */
	private void setTarget(b params)
	{		
		byte nt = params.e("t");
		int from = params.g("c");
		String mesg = params.j("msg");
		
		dispatchNotification(new ItemRecord(nt, from, mesg));
	}

	/**
	 * Passes the "i" string to StatusListener.isShowingFor, or null when the key is absent.
	 */
	private void removeTarget(b params)
	{				
		dispatchIdentity(params.b("i")? params.j("i"): null);
	}

	
	/**
	 * An absent "su" counts as failure and an absent "e" as error code -1. The pair goes to
	 * StatusListener.onStatus, the same interface that dispatchIdentity calls.
	 */
	private void handleUpdateIdentity(b params)
	{		
		dispatchResult(params.b("su") ? params.d("su") : false, params.b("e") ? params.e("e") : (byte)-1);
	}

	
	/**
	 * Handles the server response to the user's request to update his partner.
	 * The response contains whether the update succeeded and the partner's name.
	 *
	 * @param params The parameters sent by the server to the user
	 */
	private void handleUpdatePartner(b params)
	{		
		// A missing "su" gives false, and a missing "pn" gives a null partner.
		dispatchPartner(params.b("su") ? params.d("su") : false, params.b("pn")? params.j("pn"):null);
	}

	
	/**
	 * Handles the server response with the invite code and the reference code
	 *
	 * @param params The parameters sent by the server to the user
	 */
	private void handleInviteResult(b params)
	{		
		// Either code is null when its key is missing. The invite code is passed first and the
		// reference code second.
		dispatchPair(params.b("ic") ? params.j("ic"): null, params.b("rc") ? params.j("rc"):null);
	}

	/**
	 * Handles the server response to the user's reference code update request
	 *
	 * @param params The parameters sent by the server to the user
	 */
	private void handleUpdateReference(b params)
	{		
		// The defaults match handleUpdateIdentity (false and -1), but the result goes to
		// ResultListener rather than StatusListener.
		dispatchSuccess(params.b("su") ? params.d("su") : false, params.b("e") ? params.e("e") : (byte)-1);
	}

	
	
	
	/**
	 * Handles the "sfi" server response: a success flag and an error code
	 *
	 * @param params The parameters sent by the server to the user
	 */
	private void handleSetStatus(b params)
	{
		
		// Here a missing "e" yields 0 rather than the -1 used by the "urc" and "ufi" handlers, so
		// CodeListener.onCode sees 0 in that case.
		dispatchStatus(params.b("su") ? params.d("su") : false, params.b("e") ? params.e("e") : (byte)0);
	}

	
	
	private void handleChannelCount(b params){
		
		// A missing "c" reports a count of 0 to ChannelListener.onCount.
		dispatchCount(params.b("c")? params.g("c"): 0);
	}
	
	
	private void handleCountDelta(b params){
		
		// Reads "c" through params.f and widens it to int for onLimit. A missing key gives 0.
		dispatchLimit(params.b("c")? (int)params.f("c"): 0);
	}
	
	private void handleShortCount(b params){
		
		// Uses the same key as handleCountDelta, but the value goes to onLevel unwidened, as a
		// short. A missing key gives 0.
		dispatchLevel(params.b("c")? params.f("c"): 0);
	}
	
	
	private void handleChannelList(b params){
		
		List<Short> list = new ArrayList<Short>();
		
		// When "cl" is absent, the freshly made empty list is sent, so listeners get an empty list
		// rather than null in that case.
		dispatchChannels(params.b("cl")? (List<Short>)params.m("cl"):list);
	}
	
	
	
	/**
	 * Each dispatch method below walks the listeners that getListeners returns and calls only
	 * those implementing its interface. A listener implementing several interfaces receives each
	 * matching callback.
	 */
	private void dispatchNotification(ItemRecord var)
    {
        for (Listener listta : listenerRegistry.getListeners())
        {
            if (listta instanceof NotificationListener)
            {
            	((NotificationListener)listta).onUserVariables(var);
            }
        }
    }
	
    private void dispatchHealth(Ticket msg)
    {
        for (Listener lista : listenerRegistry.getListeners())
        {
            if (lista instanceof HealthListener)
            {
            	((HealthListener)lista).onItemSelected(msg);
            }
        }
    }
    
    
    /**
     * dispatchIdentity and dispatchResult both target StatusListener, so one listener handles both
     * "gfi" and "ufi" replies.
     */
    private void dispatchIdentity(String id)
    {
        for (Listener listener : listenerRegistry.getListeners())
        {
            if (listener instanceof StatusListener)
            {
            	((StatusListener)listener).isShowingFor(id);
            }
        }
    }

    
    private void dispatchResult(boolean issu, byte er)
    {
        for (Listener listener : listenerRegistry.getListeners())
        {
            if (listener instanceof StatusListener)
            {
                ((StatusListener)listener).onStatus(issu, er);
            }
        }
    }
    
    private void dispatchPartner(boolean isSu, String partner)
    {
        for (Listener listener : listenerRegistry.getListeners())
        {
            if (listener instanceof PartnerListener)
            {
            	((PartnerListener)listener).onPartner(isSu, partner);
            }
        }
    }

    
    private void dispatchPair(String icode, String rcode)
    {
        for (Listener listener : listenerRegistry.getListeners())
        {
            if (listener instanceof PairListener)
            {
            	((PairListener)listener).onPair(icode, rcode);
            }
        }
    }

    
    private void dispatchSuccess(boolean isSu, byte er){
    
        for (Listener listener : listenerRegistry.getListeners())
        {
            if (listener instanceof ResultListener)
            {
                ((ResultListener)listener).onResult(isSu, er);
            }
        }
    }
    
    
    private void dispatchStatus(boolean isSu, byte er){
        
        for (Listener listener : listenerRegistry.getListeners())
        {
            if (listener instanceof CodeListener)
            {
                ((CodeListener)listener).onCode(isSu, er);
            }
        }
    }
    
    
    /**
     * dispatchCount, dispatchLimit, dispatchLevel and dispatchChannels all address
     * ChannelListener, each through a different callback.
     */
    private void dispatchCount(int con){
    	
        for (Listener listener : listenerRegistry.getListeners())
        {
            if (listener instanceof ChannelListener)
            {
            	((ChannelListener)listener).onCount(con);
            }
        }
    }
    
    
    private void dispatchLimit(int con){
    	
        for (Listener listener : listenerRegistry.getListeners())
        {
            if (listener instanceof ChannelListener)
            {
            	((ChannelListener)listener).onLimit(con);
            }
        }
    }


    
    private void dispatchLevel(short con){
    	
        for (Listener listener : listenerRegistry.getListeners())
        {
            if (listener instanceof ChannelListener)
            {
            	((ChannelListener)listener).onLevel(con);
            }
        }
    }
    
    
    private void dispatchChannels(List<Short> cls){
    	
        for (Listener listener : listenerRegistry.getListeners())
        {
            if (listener instanceof ChannelListener)
            {
            	((ChannelListener)listener).onChannels(cls);
            }
        }
    	
    }
	
    
	/**
	 * Sends "ntf" with the level under "t". "r" is added only when req is true, so a false request
	 * is expressed by leaving the key out.
	 */
	public void sendNotification(byte level, boolean req){
		
		f params = new f();
	    params.a("t", level);
		
	    if(req){
	    	params.a("r", req);
	    }
	    
		
		eventRouter.a(new a.a.f.c("ntf", params));
	}
	
	/**
	 * Request that the user's partner is updated to the partner name specified.
	 *
	 */
	public void sendUpdatePartner(String k)
	{
		f params = new f();
	    params.a("pn", k);
		
		// A reply under the same "upn" command is handled by handleUpdatePartner.
		eventRouter.a(new a.a.f.c("upn", params));
	}
	
	
	/**
	 * Send the reference code to update server
	 */
	public void sendUpdateReference(String code) {
		
		Log.i("XgameSFSGeneralService", "requestUpdateReferenceCode (line 390): -----> "+code);
		
	    f params = new f();
	    params.a("rc", code);
		eventRouter.a(new a.a.f.c("urc", params));
	}
	
	
	/**
	 * Request the invite code and reference code
	 */
	public void sendGetInfo(){		
		
	    f params = new f();
		
		// The request carries an empty parameter object, and the codes come back in a "gii" reply.
		eventRouter.a(new a.a.f.c("gii", params));
	}
	
	/**
	 * Send the identity to update server
	 */
	public void sendUpdateIdentity(String k) {
		
	    f params = new f();
	    params.a("i", k);
		eventRouter.a(new a.a.f.c("ufi", params));
	}
	
	
	/**
	 * Send the request for pull updated channel list
	 */
	public void sendChannelList(){
				
		// A reply under "nc" is turned into onChannels.
		eventRouter.a(new a.a.f.c("nc", new f()));
	}
	
	
	/**
	 * Send the request for the channel count
	 */	
	public void sendNewChannels(){
		
		// A reply under "nnc" is turned into onCount.
		eventRouter.a(new a.a.f.c("nnc", new f()));
	}
	

	/**
	 * The methods from here down are thin aliases. requestStatus and setState both send "ntf", and
	 * the two identity methods both send "ufi". reset and stopListening call the inherited start
	 * and stop.
	 */
	public void requestStatus(byte level, boolean req) {
		sendNotification(level, req);
	}

	public void setState(byte level, boolean req) {
		sendNotification(level, req);
	}

	public void updatePhone(String partner) {
		sendUpdatePartner(partner);
	}

	public void submitReferenceCode(String code) {
		sendUpdateReference(code);
	}

	public void fetchInviteCode() {
		sendGetInfo();
	}

	public void connectFacebook(String identity) {
		sendUpdateIdentity(identity);
	}

	public void linkFacebook(String identity) {
		sendUpdateIdentity(identity);
	}

	public void refresh() {
		sendChannelList();
	}

	public void poll() {
		sendNewChannels();
	}

	public void reset() {
		start();
	}

	public void stopListening() {
		stop();
	}
}
