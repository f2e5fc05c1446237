/*
 * Completes login on the client side. Roles are loaded into the handler context, and a Guest for
 * the current user is created, given the group listener and registered with it. The rank is then
 * stored, and one "login" message is both passed to the client's listeners and sent. When msg.b(
 * "ec" ) is true, only "loginError" is sent and no user is set.
 */
package app.net.handler;

import app.ClientSession;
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
 * Handles the login response: sets up the logged-in user, or reports the login error.
 */
public class LoginHandler implements PacketHandler
{
    @Override
    public void handle( ClientSession client, HandlerContext ctx, IncomingPacket packet ) throws Exception
    {
        b msg = packet.getMessage();
        Message message;
        Map<String, Object> args = new HashMap<>();

        if( !msg.b( "ec" ) )
        {
            ctx.loadRoles( msg.q( "rl" ) );
            client.setUser( new Guest( msg.g( "id" ), msg.j( "un" ), true ) );
            // The listener is attached before addUser, so the user is linked to the same group
            // listener it is registered with.
            client.getUser().setListener( client.getGroupListener() );
            client.getUser().setPlayerId( msg.f( "pi" ) );
            client.getGroupListener().addUser( client.getUser() );

            client.setRank( msg.f( "rs" ) );
            client.getUser().setPlayerId( msg.f( "pi" ) );

            args.put( "zone", msg.j( "zn" ) );
            args.put( "user", client.getUser() );
            args.put( "data", msg.r( "p" ) );

            message = new Message( "login", args );
            // The same Message object goes first to notifyListeners and then to send, so both
            // paths share one args map.
            client.notifyListeners( message );
            client.send( message );
        }
        else
        {
            short errorCode = msg.f( "ec" );
            args.put( "errorMessage", ErrorMessages.format( errorCode, msg.p( "ep" ).toArray() ) );
            args.put( "errorCode", errorCode );
            client.send( new Message( "loginError", args ) );
        }
    }
}
