package app.net;

import app.ClientSession;
import app.buddy.BuddyGroup;
import app.buddy.ExtendedBuddy;
import app.buddy.ExtendedBuddyFactory;
import app.buddy.Guest;

import com.e.b.a.a.a_2;

/**
 * What the packet handlers need beyond the session: building rooms and users from their wire form.
 */
public class HandlerContext {

	private final ClientSession client;

	public HandlerContext(ClientSession client) {
		this.client = client;
	}

	/** Loads the zone's room list sent with the login reply. */
	public void loadRoles(a_2 rooms) {
		for (int i = 0; i < rooms.b(); i++) {
			client.getBuddyUpdate().addRoom(ExtendedBuddyFactory.fromArray(rooms.h(i)));
		}
	}

	/** The known user with the wire form's id, else a new one (added to the known users when global). */
	public BuddyGroup createGroup(a_2 user, boolean global, ExtendedBuddy room) {
		BuddyGroup known = client.getGroupListener().getGroup(((com.e.b.a.a.c) user).getInt(0));
		if (known != null) {
			return known;
		}
		Guest created = Guest.fromArray(user);
		if (global) {
			client.getGroupListener().addUser(created);
		}
		return created;
	}

}
