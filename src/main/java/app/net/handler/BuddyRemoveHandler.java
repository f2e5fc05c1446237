package app.net.handler;

import app.ClientSession;
import app.buddy.Buddy;
import app.error.ErrorMessages;
import app.message.BuddyMessage;
import app.net.HandlerContext;
import app.net.PacketHandler;
import app.packet.IncomingPacket;
import com.e.b.a.a.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the buddy removal response, or reports the buddy error.
 */
public class BuddyRemoveHandler implements PacketHandler
{
    @Override
    public void handle( ClientSession client, HandlerContext ctx, IncomingPacket packet ) throws Exception
    {
        b msg = packet.getMessage();
        Buddy buddy;
        String buddyName;
        Map<String, Object> args = new HashMap<>();

        if( !msg.b( "ec" ) )
        {
            buddyName = msg.j( "bn" );
            // Removal from the buddy list is by name. An unknown name only logs a warning and sends
            // nothing, so listeners never receive a null buddy.
            buddy = client.getBuddyList().removeBuddy( buddyName );
            if( buddy != null )
            {
                args.put( "buddy", buddy );
                client.send( new BuddyMessage( "buddyRemove", args ) );
            }
            else
            {
                client.getLogger().warn( "RemoveBuddy failed, buddy not found: " + buddyName );
            }
        }
        else
        {
            short errorCode = msg.f( "ec" );
            // The error goes out as "buddyError", not a removal-specific name, so buddy listeners
            // handle it with other buddy errors.
            args.put( "errorMessage", ErrorMessages.format( errorCode, msg.p( "ep" ).toArray() ) );
            args.put( "errorCode", errorCode );

            client.send( new BuddyMessage( "buddyError", args ) );
        }
    }
}
