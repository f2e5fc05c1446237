package app.buddy;

import com.e.b.a.a.a_2;

/**
 * Builds a room from its wire form [id, name, group, is game, is hidden, user count, max users, variables].
 */
public class ExtendedBuddyFactory {

	public static ExtendedBuddy fromArray(a_2 array) {
		com.e.b.a.a.c arr = (com.e.b.a.a.c) array;
		ExtendedBuddy room = new ExtendedBuddyImpl(arr.getInt(0), arr.getString(1), arr.getString(2), arr.getBool(3));
		room.setStatus(arr.e(5));
		room.setFlags(arr.e(6));
		a_2 vars = arr.h(7);
		for (int i = 0; i < vars.b(); i++) {
			room.addRelation((app.buddy.model.MessageValue) a.a.d.c.e.fromArray(vars.h(i)));
		}
		return room;
	}

}
