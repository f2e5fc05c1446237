/*
 * Declares a named, ordered group of contacts. It holds members looked up and removed by name, and
 * extended buddies added with an id. It reports changes through a group listener.
 */
package app.buddy;

import app.buddy.event.GroupListener;

import app.buddy.model.Member;

import java.util.List;

public interface BuddyGroup extends a.a.d.f {

	String getName();

	void addListener(GroupListener listener);

	int getId();

	Member getMember(String name);

	int getOrder();

	boolean removeMember(String name);

	void setId(int id);

	GroupListener getChangeListener();

	void addBuddy(int id, ExtendedBuddy eb);

	int getCount();

	boolean containsBuddy(ExtendedBuddy eb);

	void addMember(Member member);

	boolean removeBuddy(ExtendedBuddy buddy);

	boolean isExpanded();

	boolean isDefault();

	List<Member> getMembers();

}
