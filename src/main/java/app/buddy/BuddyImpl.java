/*
 * Holds one contact's identity, online, hidden and blocked flags, and a map of attributes keyed by
 * name, and builds instances from a positional DataArray. Availability and state are read from
 * reserved attributes whose names begin with "$". clearUserAttributes keeps only those reserved
 * entries.
 */
package app.buddy;

import app.buddy.model.Attribute;
import app.buddy.model.AttributeCodec;

import com.client.data.types.collections.DataArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BuddyImpl implements Buddy{

	protected String name;
	protected int id;
	protected boolean online;
	protected boolean hidden;
	protected boolean blocked;

	/**
	 * Keyed by Attribute.getName(), so it holds at most one attribute per name; the constructor
	 * replaces this map with a new empty one.
	 */
	protected Map<String, Attribute> attributes = new HashMap<String, Attribute>();

	public BuddyImpl(int uid, String name, boolean isOnline, boolean isHidden) {
		this.name = name;
		id = uid;
		online = isOnline;
		hidden = isHidden;
		attributes = new HashMap<String, Attribute>();
	}

	/**
	 * Index 4, when present, is read as the hidden flag; a four-element array gives hidden false.
	 * Index 3 must hold an array with one nested array per attribute, each decoded by
	 * AttributeCodec.
	 */
	public static Buddy fromValue(DataArray buddy) {
		// 0 - user id
		// 1 - name
		// 2 - online
		// 3 - attributes

		Buddy b = new BuddyImpl(buddy.getInt(0), buddy.getString(1), buddy.getBool(2), buddy.size() > 4 ? buddy.getBool(4) : false);

		DataArray atts = buddy.getArray(3);
		for (int i = 0; i < atts.size(); i++) {
			b.addAttribute(AttributeCodec.fromArray( atts.getArray(i)));
		}

		return b;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isAvailable() {

		Attribute isOnline = getAttribute("$__BV_ONLINE__");
		// An absent online attribute counts as online, and a negative id always makes the buddy
		// unavailable: for example, id -1 with the attribute set to true yields false.
		return (isOnline == null ? true : isOnline.getBoolValue()) && (id > -1);
	}

	public String getState() {
		Attribute attribute = getAttribute("$__BV_STATE__");
		return attribute == null ? null : attribute.getStringValue();
	}

	public Attribute getAttribute(String key) {
		// Returns null for any key never added.
		return attributes.containsKey(key) ? attributes.get(key) : null;
	}

	public boolean hasAttribute(String key) {
		return attributes.containsKey(key);
	}

	public void addAttribute(Attribute value) {
		// Storing by name means a later attribute with the same name replaces the earlier one.
		attributes.put(value.getName(), value);
	}
	
	public void addAttributes(List<Attribute> value) {
		for (Attribute attribute : value) addAttribute(attribute);
	}


	public void setId(int id) {
		this.id = id;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}


	// removes every attribute whose name does not start with "$"
	public void clearUserAttributes() {
		// Removing through the iterator is what allows entries to be dropped from the map while it
		// is being traversed.
		for (Iterator<Attribute> it = attributes.values().iterator(); it.hasNext();) {
			if (!it.next().getName().startsWith("$")) {
				it.remove();
			}
		}
	}

	public String toString() {
		return "[Buddy: " + name + ", id: " + id + "]";
	}

	
}
