/*
 * Declares a richer contact that tracks the groups it belongs to and a list of relation values
 * looked up by key or type. It also carries a name, note, status, flags, level, an online flag,
 * and favorite, muted, hidden, blocked and verified settings.
 */
package app.buddy;

import app.buddy.event.BuddyUpdate;

import app.buddy.model.MessageValue;

import com.client.data.exceptions.ProtocolException;

import java.util.List;

/**
 * An Extended Buddy has 'relations', 'groups' and an extended set of properties.
 */
public interface ExtendedBuddy extends a.a.d.b_2 {

	int getId();

	MessageValue getRelation(String key);

	String getName();

	List<BuddyGroup> getAllGroups();

	List<BuddyGroup> getGroups();

	List<MessageValue> getRelations();

	void setName(String name);

	void removeGroup(BuddyGroup group);

	boolean hasGroup(BuddyGroup group);

	void setStatus(int status);

	void setFlags(int flags);

	void setOnlineFlag(boolean b);

	void setLevel(int level);

	void setRelations(List<? extends MessageValue> relations);

	/**
	 * This overload builds the relation from an update message and may report a ProtocolException
	 * instead of adding it.
	 */
	void addRelation(BuddyUpdate update) throws ProtocolException;

	void addRelation(MessageValue relation);

	boolean isDirty();

	void setFavorite(boolean favorite);

	void setMuted(boolean muted);

	void setHidden(boolean hidden);

	void setId(int remoteId);

	boolean isVerified();

	void copyFrom(ExtendedBuddy eb);

	void setBlocked(boolean blocked);

	void addGroup(BuddyGroup group);

	int getLevel();

	boolean hasRelation(String type);

	String getNote();

	boolean isFavorite();
	
}
