/*
 * Answers a ping-pong packet by sending a "pingPong" message with the lag value taken from the
 * client's latency object. The packet contents are not read.
 */
package app.net.handler;

import app.ClientSession;
import app.message.Message;
import app.net.HandlerContext;
import app.net.PacketHandler;
import app.packet.IncomingPacket;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the current lag value on a ping-pong response.
 */
public class PingPongHandler implements PacketHandler
{
    @Override
    public void handle( ClientSession client, HandlerContext ctx, IncomingPacket packet ) throws Exception
    {
        Map<String, Object> args = new HashMap<>();
        args.put( "lagValue", client.getLatency().getLag() );
        client.send( new Message( "pingPong", args ) );
    }
}
