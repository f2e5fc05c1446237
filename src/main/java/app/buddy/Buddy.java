/*
 * Declares a contact entry: an id, a name, online, availability and blocked flags, a state string,
 * and a keyed attribute store that can be cleared or extended.
 */
package app.buddy;

import app.buddy.model.Attribute;

import java.util.List;

public interface Buddy extends a.a.d.a_2 {

	int getId();

	String getName();

	boolean isOnline();

	boolean isAvailable();

	String getState();

	void clearUserAttributes();

	Attribute getAttribute(String key);

	boolean hasAttribute(String key);

	void addAttribute(Attribute value);

	void addAttributes(List<Attribute> attributes);

	void setId(int id);

	void setOnline(boolean online);

	boolean isBlocked();

	void setBlocked(boolean blocked);
	
}
