package app.net;

/**
 * A connection to the game server that carries whole packets.
 */
public interface Transport {

	/** What the transport reports, on its own thread. */
	interface Receiver {

		void onConnect(boolean success);

		void onPacket(byte[] data);

		void onDisconnect();

	}

	void connect(String host, int port, Receiver receiver);

}
