/*
 * Turns an invitation reply packet into one of two messages, chosen by msg.b( "ec" ). One is
 * "invitationReply", carrying the invitee, the reply value and extra data. The other is
 * "invitationReplyError", carrying a formatted error text and the code. The invitee is resolved
 * the same way as for a new invitation.
 */
package app.net.handler;

import app.ClientSession;
import app.buddy.BuddyGroup;
import app.buddy.Guest;
import app.error.ErrorMessages;
import app.message.Message;
import app.net.HandlerContext;
import app.net.PacketHandler;
import app.packet.IncomingPacket;
import com.e.b.a.a.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the reply to an invitation, or the error sent in its place.
 */
public class InvitationReplyHandler implements PacketHandler
{
    @Override
    public void handle( ClientSession client, HandlerContext ctx, IncomingPacket packet ) throws Exception
    {
        b msg = packet.getMessage();
        Map<String, Object> args = new HashMap<>();

        if( !msg.b( "ec" ) )
        {
            BuddyGroup invitee = msg.b( "ui" ) ?
                    client.getGroupListener().getGroup( msg.g( "ui" ) ) : Guest.fromArray( msg.q( "u" ) );
            byte reply = msg.e( "ri" );
            b replyData = msg.r( "p" );

            args.put( "invitee", invitee );
            // The byte is widened to int before it is stored, so readers of "reply" get an Integer
            // rather than a Byte, and a value of -1 stays -1.
            args.put( "reply", (int) reply );
            args.put( "data", replyData );
            client.send( new Message( "invitationReply", args ) );
        }
        else
        {
            short errorCode = msg.f( "ec" );
            // The "ep" values become the format arguments for the text built from errorCode, and
            // the raw code is stored next to it.
            args.put( "errorMessage", ErrorMessages.format( errorCode, msg.p( "ep" ).toArray() ) );
            args.put( "errorCode", errorCode );
            client.send( new Message( "invitationReplyError", args ) );
        }
    }
}
