/*
 * Turns an invitation packet into an InvitationImpl and sends it to the client in an "invitation"
 * message. The invitee is chosen by msg.b( "ui" ), and the current user is passed as the other
 * party.
 */
package app.net.handler;

import app.ClientSession;
import app.buddy.BuddyGroup;
import app.buddy.Guest;
import app.buddy.invitation.Invitation;
import app.buddy.invitation.InvitationImpl;
import app.message.Message;
import app.net.HandlerContext;
import app.net.PacketHandler;
import app.packet.IncomingPacket;
import com.e.b.a.a.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a received invitation and passes it on as an "invitation" message.
 */
public class InvitationHandler implements PacketHandler
{
    @Override
    public void handle( ClientSession client, HandlerContext ctx, IncomingPacket packet ) throws Exception
    {
        b msg = packet.getMessage();
        Map<String, Object> args = new HashMap<>();

        // When msg.b( "ui" ) is true, the invitee is looked up through the group listener by the
        // "ui" value; otherwise a Guest is built from the "u" array.
        BuddyGroup invitee = msg.b( "ui" ) ?
                client.getGroupListener().getGroup( msg.g( "ui" ) ) : Guest.fromArray( msg.q( "u" ) );
        short type = msg.f( "t" );
        int id = msg.g( "ii" );
        b invData = msg.r( "p" );
        Invitation inv = new InvitationImpl( invitee, client.getUser(), type, invData );

        // The id is not a constructor argument, so it is set here, before the invitation goes into
        // the message.
        inv.setId( id );
        args.put( "invitation", inv );
        client.send( new Message( "invitation", args ) );
    }
}
