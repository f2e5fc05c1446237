/*
 * Logs the client out, then sends a "logout" message carrying the zone name read from the packet's
 * "zn" value.
 */
package app.net.handler;

import app.ClientSession;
import app.message.Message;
import app.net.HandlerContext;
import app.net.PacketHandler;
import app.packet.IncomingPacket;
import com.e.b.a.a.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the logout response.
 */
public class LogoutHandler implements PacketHandler
{
    @Override
    public void handle( ClientSession client, HandlerContext ctx, IncomingPacket packet ) throws Exception
    {
        b msg = packet.getMessage();
        Map<String, Object> args = new HashMap<>();

        // logout runs before the message is sent, so anything receiving "logout" sees the session
        // already logged out.
        client.logout();
        args.put( "zoneName", msg.j( "zn" ) );
        client.send( new Message( "logout", args ) );
    }
}
