/*
 * A connection that passes an identifier string to Connection's constructor.
 */
package app.net.session;

import app.net.Connection;

public class NamedSession extends Connection {

    public NamedSession(String id) {
        super(id);
    }

}
