/*
 * Declares a transport session that sends text, a command with an action code, or raw bytes.
 */
package app.net.session;

import app.net.Transport;

public interface Session extends Transport {

    void send(String data);

    void send(String command, int action);

    void send(byte[] data);

    boolean isConnected();

    void close();

}
