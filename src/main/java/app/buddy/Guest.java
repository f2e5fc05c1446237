/*
 * Holds one user: an id that can change later, a name and a this-client flag fixed at
 * construction, a privilege level, variables keyed by name, and a player id per joined room plus a
 * last-set fallback. GroupListener.addUser attaches itself as the listener. That lets c() pick the
 * player id for the room its listener's client reports, and d() turns that into whether the user
 * plays there. The short-named methods serve the library's interfaces and forward to, or mirror,
 * the named ones.
 */
package app.buddy;

import app.buddy.event.GroupListener;
import app.buddy.model.Member;

import com.e.b.a.a.a_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user as the server describes it: id, name, privilege, a player id per joined room, and variables.
 */
public class Guest implements BuddyGroup {

	private int id;
	private final String name;
	private final boolean itsMe;
	private short privilege;
	private int playerId;
	/**
	 * Room id to this user's player id in that room.
	 */
	private final Map<Integer, Integer> playerIds = new LinkedHashMap<Integer, Integer>();
	private final Map<String, Member> members = new LinkedHashMap<String, Member>();
	private GroupListener listener;

	public Guest(Integer id, String name, boolean itsMe) {
		this.id = id;
		this.name = name;
		this.itsMe = itsMe;
	}

	/**
	 * From the wire form [id, name, privilege, player id, variables]; the player id is set apart, per room.
	 */
	public static Guest fromArray(a_2 array) {
		com.e.b.a.a.c arr = (com.e.b.a.a.c) array;
		Guest user = new Guest(arr.getInt(0), arr.getString(1), false);
		user.privilege = arr.e(2);
		// Index 3 is not read here, so a user built from the wire starts with no per-room ids and
		// a fallback player id of 0.
		a_2 vars = arr.h(4);
		for (int i = 0; i < vars.b(); i++) {
			user.addMember(a.a.d.c.e.fromArray(vars.h(i)));
		}
		return user;
	}

	public String getName() {
		return name;
	}

	public String getUsername() {
		return name;
	}

	public void addListener(GroupListener listener) {
		this.listener = listener;
	}

	public void setListener(GroupListener listener) {
		addListener(listener);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Member getMember(String name) {
		return members.get(name);
	}

	public int getOrder() {
		return privilege;
	}

	public boolean removeMember(String name) {
		return members.remove(name) != null;
	}

	public GroupListener getChangeListener() {
		return listener;
	}

	public void setPlayerId(Short id) {
		playerId = id;
	}

	/**
	 * Records the id under the room's id and also makes it the fallback. Adding the same room
	 * again overwrites its entry.
	 */
	public void addBuddy(int id, ExtendedBuddy eb) {
		playerIds.put(eb.getId(), id);
		playerId = id;
	}

	public int getCount() {
		return playerIds.size();
	}

	public boolean containsBuddy(ExtendedBuddy eb) {
		return playerIds.containsKey(eb.getId());
	}

	public void addMember(Member member) {
		// Keyed by the member's a(), so a variable with a name already held replaces the old one.
		members.put(member.a(), member);
	}

	public boolean removeBuddy(ExtendedBuddy buddy) {
		return playerIds.remove(buddy.getId()) != null;
	}

	public boolean isExpanded() {
		return d();
	}

	public boolean isDefault() {
		return itsMe;
	}

	public List<Member> getMembers() {
		return new ArrayList<Member>(members.values());
	}

	public int a() {
		return id;
	}

	public String b() {
		return name;
	}

	public int c() {
		// With no listener, no room, or no entry for the room's id, the fallback playerId is
		// returned. For example, with {7→3}, room 7 gives 3 and room 9 gives playerId.
		a.a.d.b_2 room = listener == null ? null : listener.b().b();
		Integer inRoom = room == null ? null : playerIds.get(room.a());
		return inRoom != null ? inRoom : playerId;
	}

	public boolean d() {
		// True only for a positive player id, so 0 (never set) counts as not playing.
		return c() > 0;
	}

	public short e() {
		return privilege;
	}

	public GroupListener f() {
		return listener;
	}

	public boolean g() {
		return itsMe;
	}

	public List<a.a.d.c.f> h() {
		return new ArrayList<a.a.d.c.f>(members.values());
	}

	public a.a.d.c.f a(String name) {
		return members.get(name);
	}

	public void a(GroupListener manager) {
		addListener(manager);
	}

	public boolean b(String name) {
		return members.containsKey(name);
	}

	public void a(a.a.d.c.f variable) {
		addMember((Member) variable);
	}

	@Override
	public String toString() {
		return "[User: " + name + ", id: " + id + "]";
	}

}
