/*
 * Holds one room's state as the client knows it. The id, name, counters and flags are set after
 * construction; the variables are kept by name, and the users in the room are kept in a list.
 * Variables live in an insertion-ordered map, so getRelations keeps the order they arrived in.
 * Users live in a copy-on-write list, so each snapshot getter copies a stable view while handlers
 * add or remove. The short-named methods serve the client library's interfaces and forward to the
 * long-named ones. A room manager can be attached once, and copyFrom folds a newer copy of the
 * same room into this object.
 */
package app.buddy;

import app.buddy.event.BuddyUpdate;
import app.buddy.model.MessageValue;

import com.client.data.exceptions.ProtocolException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A room: id, name, group (the note), game flag, counts, variables (relations) and the users in it (groups).
 */
public class ExtendedBuddyImpl implements ExtendedBuddy {

	private int id;
	private String name;
	private final String note;
	private final boolean game;
	private boolean hidden;
	private int status;
	private int flags;
	private int level;
	private boolean online;
	private boolean favorite;
	private boolean muted;
	private boolean blocked;
	private BuddyUpdate update;
	/**
	 * Keyed by each variable's a(). A later variable with the same key replaces the earlier value
	 * but keeps the earlier position in the order.
	 */
	private final Map<String, MessageValue> relations = new LinkedHashMap<String, MessageValue>();
	/**
	 * Copy-on-write, so iterating in copyFrom and in the snapshot getters never meets a concurrent
	 * add or remove.
	 */
	private final List<BuddyGroup> groups = new CopyOnWriteArrayList<BuddyGroup>();

	public ExtendedBuddyImpl(int id, String name, String note, boolean game) {
		this.id = id;
		this.name = name;
		this.note = note;
		this.game = game;
	}

	public int getId() {
		return id;
	}

	public void setId(int remoteId) {
		id = remoteId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	/**
	 * True once this client has joined the room: RoomJoinHandler marks a joined room with setHidden(true).
	 */
	public boolean isVerified() {
		return hidden;
	}

	public MessageValue getRelation(String key) {
		return relations.get(key);
	}

	public boolean hasRelation(String type) {
		return relations.containsKey(type);
	}

	public List<MessageValue> getRelations() {
		// A fresh list on each call, so callers can change it without touching the room's
		// variables.
		return new ArrayList<MessageValue>(relations.values());
	}

	public void setRelations(List<? extends MessageValue> relations) {
		for (MessageValue relation : relations) {
			addRelation(relation);
		}
	}

	public void addRelation(MessageValue relation) {
		relations.put(((a.a.d.c.f) relation).a(), relation);
	}

	/**
	 * Only one manager per room: a second call throws and leaves the first manager in place.
	 */
	public void addRelation(BuddyUpdate update) throws ProtocolException {
		if (this.update != null) {
			throw new ProtocolException("Room " + name + " already has a room manager");
		}
		this.update = update;
	}

	/**
	 * True once a manager is attached; nothing in this class detaches it.
	 */
	public boolean isDirty() {
		return update != null;
	}

	public List<BuddyGroup> getAllGroups() {
		return new ArrayList<BuddyGroup>(groups);
	}

	public List<BuddyGroup> getGroups() {
		return new ArrayList<BuddyGroup>(groups);
	}

	/**
	 * The contains check keeps each user once: adding the same user twice leaves a single entry.
	 */
	public void addGroup(BuddyGroup group) {
		if (!groups.contains(group)) {
			groups.add(group);
		}
	}

	public void removeGroup(BuddyGroup group) {
		groups.remove(group);
	}

	public boolean hasGroup(BuddyGroup group) {
		return groups.contains(group);
	}

	/**
	 * Copies name, status, flags and level, and merges variables with the other room's value
	 * winning per key. It adds only those of the other room's users not already here. Id, note,
	 * the game flag, the booleans and the manager keep this object's values, and another
	 * ExtendedBuddy implementation fails the cast.
	 */
	public void copyFrom(ExtendedBuddy eb) {
		ExtendedBuddyImpl other = (ExtendedBuddyImpl) eb;
		name = other.name;
		status = other.status;
		flags = other.flags;
		level = other.level;
		relations.putAll(other.relations);
		for (BuddyGroup group : other.groups) {
			addGroup(group);
		}
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setOnlineFlag(boolean b) {
		online = b;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public int a() {
		return id;
	}

	public String b() {
		return name;
	}

	public String c() {
		return note;
	}

	/**
	 * Same lookups as getRelation and hasRelation, typed for the client library's interface.
	 */
	public a.a.d.c.b b(String name) {
		return getRelation(name);
	}

	public boolean c(String name) {
		return hasRelation(name);
	}

	public List<a.a.d.f> i() {
		return new ArrayList<a.a.d.f>(groups);
	}

	public void a(a.a.d.f user) {
		addGroup((BuddyGroup) user);
	}

	public void b(a.a.d.f user) {
		removeGroup((BuddyGroup) user);
	}

	public boolean e() {
		return game;
	}

	@Override
	public String toString() {
		return "[Room: " + name + ", id: " + id + ", group: " + note + "]";
	}

}
