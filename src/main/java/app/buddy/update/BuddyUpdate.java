package app.buddy.update;

import app.buddy.ExtendedBuddy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client's known rooms, by id.
 */
public class BuddyUpdate implements app.buddy.event.BuddyUpdate {

	private final Map<Integer, ExtendedBuddy> rooms = new ConcurrentHashMap<Integer, ExtendedBuddy>();

	public void addRoom(ExtendedBuddy room) {
		rooms.put(room.getId(), room);
	}

	public ExtendedBuddy getRoom(int id) {
		return rooms.get(id);
	}

	public ExtendedBuddy getRoom(String name) {
		for (ExtendedBuddy room : rooms.values()) {
			if (room.getName().equals(name)) {
				return room;
			}
		}
		return null;
	}

	/** A known room of the group (note), or null. */
	public ExtendedBuddy findRoom(String note) {
		for (ExtendedBuddy room : rooms.values()) {
			if (room.getNote().equals(note)) {
				return room;
			}
		}
		return null;
	}

	/**
	 * Keeps one object per room id: a room already known takes the new one's state and is returned, so references
	 * held elsewhere stay valid; otherwise the new room is added.
	 */
	public ExtendedBuddy mergeRoom(ExtendedBuddy room, ExtendedBuddy groupRef) {
		ExtendedBuddy known = rooms.get(room.getId());
		if (known == null) {
			addRoom(room);
			return room;
		}
		known.copyFrom(room);
		return known;
	}

	public void removeRoom(ExtendedBuddy room) {
		rooms.remove(room.getId());
	}

	public List<ExtendedBuddy> getRooms() {
		return new ArrayList<ExtendedBuddy>(rooms.values());
	}

	public void clear() {
		rooms.clear();
	}

}
