/*
 * Keeps users in a concurrent map keyed by id. Adding replaces any user with the same id and makes
 * this keeper that user's listener, which Guest.c uses to reach the client's room. Removal goes by
 * id alone.
 */
package app.buddy.update;

import app.buddy.BuddyGroup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client's known users, by id.
 */
public class GroupListener implements app.buddy.event.GroupListener {

	private final a.a.b_2 client;
	private final Map<Integer, BuddyGroup> users = new ConcurrentHashMap<Integer, BuddyGroup>();

	public GroupListener(a.a.b_2 client) {
		this.client = client;
	}

	public a.a.b_2 b() {
		return client;
	}

	public BuddyGroup getGroup(Integer id) {
		return users.get(id);
	}

	public void addUser(BuddyGroup user) {
		users.put(user.getId(), user);
		user.addListener(this);
	}

	public void removeGroup(BuddyGroup user) {
		users.remove(user.getId());
	}

	public void b(a.a.d.f user) {
		addUser((BuddyGroup) user);
	}

	public void c(a.a.d.f user) {
		removeGroup((BuddyGroup) user);
	}

	public void clear() {
		users.clear();
	}

}
