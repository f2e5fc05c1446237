package app;

import app.buddy.ExtendedBuddy;
import app.buddy.Guest;
import app.buddy.update.BuddyUpdate;
import app.buddy.update.GroupListener;

/**
 * The client as its packet handlers see it: its state, its known rooms and users, and its listeners.
 */
public interface ClientSession {

	Guest getUser();

	void setUser(Guest user);

	GroupListener getGroupListener();

	BuddyUpdate getBuddyUpdate();

	a.a.d.b.a_2 getBuddyList();

	void setRoom(ExtendedBuddy room);

	void setJoiningRoom(boolean joining);

	void setRank(Short rank);

	void setState(int state);

	void logout();

	/** Lets the client itself act on an event before its listeners get it. */
	void notifyListeners(a.a.c.a_2 event);

	/** Hands an event to its listeners. */
	void send(a.a.c.a_2 event);

	Latency getLatency();

	Logger getLogger();

	/** The measured round trip to the server, in milliseconds. */
	class Latency {

		private volatile int lag;

		public int getLag() {
			return lag;
		}

	}

	class Logger {

		public void warn(String message) {
			System.err.println("[client] " + message);
		}

	}

}
