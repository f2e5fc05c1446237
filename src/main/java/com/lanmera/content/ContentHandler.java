package com.lanmera.content;

import a.a.b_2;
import a.a.c.a_2;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.content.item.ContentItem;
import com.lanmera.e.listeners.Listener;

import java.util.List;

/**
 * ContentHandler
 */
public class ContentHandler extends BaseController{

	private ContentStore store;
	
	public ContentHandler(b_2 appContext, ContentStore store)
	{
		super(appContext);
		this.store = store;
	}

	/**
	 * @see com.lanmera.net.BaseController#onStart()
	 */
	@Override
	public void onStart()
	{
		eventBus.a("extensionResponse", this);
	}

	/**
	 * @see com.lanmera.net.BaseController#onStop()
	 */
	@Override
	public void onStop()
	{
		eventBus.b("extensionResponse", this);
	}
	
	@Override
	public void a(a_2 connection) throws c
	{
		if ("extensionResponse".equalsIgnoreCase(connection.a()))
		{
			String command = connection.c().get("cmd").toString();
			b params = (b)connection.c().get("params");

			// Matched case-sensitively, unlike the event name check above.
			if ("cim".equals(command))
			{
				handleContent(params);
			}
		}
	}
	
	private void dispatchContent(ContentItem item)
	{
		// Every target is cast to ContentListener, so any other listener type throws
		// ClassCastException.
		for(Listener listener : this.targets.a())
		{
			((ContentListener)listener).onContent(item);
		}
	}
	
	/**
	 * Stores the received data and notifies listeners with the loaded result.
	 */
	private void handleContent(b params)
	{
		String uri = params.j("u");
		byte[] content = params.l("d");
		
		// Save must run before load, because listeners receive what the store returns for this
		// same uri.
		getStore().save(content, uri);
		
		dispatchContent(new ContentItem(uri, getStore().load(uri)));
	}
	
	public void requestContent(List<String> uris)
	{
		f data = new f();
		
		// "t" is always sent as 1 by this request.
		data.a("t", (byte) 1);
		data.b("u", uris);
		
		eventBus.a(new a.a.f.c("cim", data));
	}
	
	/**
	 * @return the store
	 */
	public ContentStore getStore()
	{
		return store;
	}
	

	public void requestImages(List<String> uris) {
		requestContent(uris);
	}
}
