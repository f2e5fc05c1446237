package app;

import app.net.Connection;

/**
 * A client session that owns its network connection.
 */
public interface AppContext extends ClientSession {

	Connection getNetwork();

}
