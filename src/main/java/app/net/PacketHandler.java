package app.net;

import app.ClientSession;
import app.packet.IncomingPacket;

/**
 * Turns one kind of server packet into the client's state and events.
 */
public interface PacketHandler {

	void handle(ClientSession client, HandlerContext ctx, IncomingPacket packet) throws Exception;

}
