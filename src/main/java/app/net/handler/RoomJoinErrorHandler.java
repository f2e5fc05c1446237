/*
 * Sends a "roomJoinError" message with the formatted error text and code when msg.b( "ec" ) is
 * true.
 */
package app.net.handler;

import app.ClientSession;
import app.error.ErrorMessages;
import app.message.Message;
import app.net.HandlerContext;
import app.net.PacketHandler;
import app.packet.IncomingPacket;
import com.e.b.a.a.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a room join error when the response carries an error code.
 */
public class RoomJoinErrorHandler implements PacketHandler
{
    @Override
    public void handle( ClientSession client, HandlerContext ctx, IncomingPacket packet ) throws Exception
    {
        b msg = packet.getMessage();
        Map<String, Object> args = new HashMap<>();

        // There is no else branch: a packet for which msg.b( "ec" ) is false is ignored here, so
        // nothing is sent and no client state is changed.
        if( msg.b( "ec" ) )
        {
            short errorCode = msg.f( "ec" );
            args.put( "errorMessage", ErrorMessages.format( errorCode, msg.p( "ep" ).toArray() ) );
            args.put( "errorCode", errorCode );
            client.send( new Message( "roomJoinError", args ) );
        }
    }
}
