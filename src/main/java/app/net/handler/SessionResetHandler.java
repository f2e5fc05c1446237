/*
 * Resets a client that is also an AppContext by setting its state to 0 and resetting its network.
 * Other clients are left untouched.
 */
package app.net.handler;

import app.AppContext;
import app.ClientSession;
import app.net.HandlerContext;
import app.net.PacketHandler;
import app.packet.IncomingPacket;

/**
 * Resets the client state and its network connection.
 */
public class SessionResetHandler implements PacketHandler
{
    @Override
    public void handle( ClientSession client, HandlerContext ctx, IncomingPacket packet ) throws Exception
    {
        // Only an AppContext provides getNetwork, so the cast below depends on this check.
        if( client instanceof AppContext )
        {
            client.setState( 0 );
            ( (AppContext) client ).getNetwork().reset();
        }
    }
}
