/*
 * Builds the room the client has just joined and sends it in a "roomJoin" message, or sends
 * "roomJoinError" with formatted text and code. The room is built from the "r" array and linked to
 * the client's buddy update object. It is then merged with whatever findRoom returns for its note
 * and filled with one group per entry of the "ul" list.
 */
package app.net.handler;

import app.ClientSession;
import app.buddy.BuddyGroup;
import app.buddy.ExtendedBuddy;
import app.buddy.ExtendedBuddyFactory;
import app.buddy.update.BuddyUpdate;
import app.error.ErrorMessages;
import app.message.Message;
import app.net.HandlerContext;
import app.net.PacketHandler;
import app.packet.IncomingPacket;
import com.e.b.a.a.a_2;
import com.e.b.a.a.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the room join response: builds the joined room with its members, or reports the join error.
 */
public class RoomJoinHandler implements PacketHandler
{
    @Override
    public void handle( ClientSession client, HandlerContext ctx, IncomingPacket packet ) throws Exception
    {
        BuddyUpdate bup = client.getBuddyUpdate();
        b msg = packet.getMessage();
        a_2 membersList, members, member;
        ExtendedBuddy room, ref;
        BuddyGroup grp;
        Map<String, Object> args = new HashMap<>();
        // The joining flag is cleared first, so it is reset on both the success and the error
        // path.
        client.setJoiningRoom( false );

        if( !msg.b( "ec" ) )
        {
            membersList = msg.q( "r" );
            members = msg.q( "ul" );
            room = ExtendedBuddyFactory.fromArray( membersList );
            room.addRelation( client.getBuddyUpdate() );
            ref = bup.findRoom( room.getNote() );
            // The result of mergeRoom replaces the freshly parsed room, so the member groups below
            // are added to the merged object.
            room = bup.mergeRoom( room, ref );
            for( int i = 0; i < members.b(); i++ )
            {
                member = members.h( i );
                grp = ctx.createGroup( member, true, room );
                // Element 3 of each member entry, narrowed to short, is passed to addBuddy
                // together with the room.
                grp.addBuddy( member.e( 3 ).shortValue(), room );
                room.addGroup( grp );
            }
            // The room is hidden and stored on the client only after all member groups are added.
            room.setHidden( true );
            client.setRoom( room );
            args.put( "room", room );
            client.send( new Message( "roomJoin", args ) );
        }
        else
        {
            short errorCode = msg.f( "ec" );
            args.put( "errorMessage", ErrorMessages.format( errorCode, msg.p( "ep" ).toArray() ) );
            args.put( "errorCode", errorCode );

            client.send( new Message( "roomJoinError", args ) );
        }
    }
}
