package app.packet;

import com.e.b.a.a.b;

/**
 * A packet from the server: its parameters.
 */
public class IncomingPacket {

	private final b message;

	public IncomingPacket(b message) {
		this.message = message;
	}

	public b getMessage() {
		return message;
	}

}
