/*
 * Removes the room named by the packet's "r" id from the client's buddy update object. Each of its
 * groups is then removed from the group listener, and a "roomRemove" message carrying the removed
 * room is sent.
 */
package app.net.handler;

import app.ClientSession;
import app.buddy.ExtendedBuddy;
import app.buddy.BuddyGroup;
import app.buddy.update.GroupListener;
import app.message.Message;
import app.net.HandlerContext;
import app.net.PacketHandler;
import app.packet.IncomingPacket;
import com.e.b.a.a.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Removes a known room and its members' groups.
 */
public class RoomRemoveHandler implements PacketHandler
{
    @Override
    public void handle( ClientSession client, HandlerContext ctx, IncomingPacket packet ) throws Exception
    {
        b msg = packet.getMessage();
        Map<String, Object> args = new HashMap<>();
        int roomId = msg.g( "r" );
        ExtendedBuddy room = client.getBuddyUpdate().getRoom( roomId );
        GroupListener listener = client.getGroupListener();

        // An id with no known room is ignored: nothing is removed and no message is sent.
        if( room != null )
        {
            client.getBuddyUpdate().removeRoom( room );
            // The groups are read from the room object after it is removed from the buddy update,
            // so the loop and the message still see them.
            for( BuddyGroup grp : room.getGroups() )
                listener.removeGroup( grp );
            args.put( "room", room );
            client.send( new Message( "roomRemove", args ) );
        }
    }
}
