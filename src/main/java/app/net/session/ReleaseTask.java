/*
 * On construction, schedules itself once on its own timer. After 2.5 seconds it releases the Netty
 * bootstrap's external resources and then cancels that timer.
 */
package app.net.session;

import java.util.Timer;
import java.util.TimerTask;

import org.jboss.netty.bootstrap.ClientBootstrap;

public final class ReleaseTask extends TimerTask { 
	private final Timer timer;
	private ClientBootstrap bootstrap;
	
	public ReleaseTask(ClientBootstrap bootstrap) {
		this.bootstrap = bootstrap; 
		// A non-daemon timer thread keeps running until run cancels it.
		timer = new Timer(false); 
		timer.schedule(this, 2500);
	}
	
	public void run() {
		bootstrap.releaseExternalResources();
		timer.cancel();
	}
	
}
