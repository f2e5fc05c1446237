/*
 * Holds one invitation's inviter, invitee, type and parameters, fixed at construction. Only the id
 * changes afterwards, through setId, and every field is read only by toString.
 */
package app.buddy.invitation;

import app.buddy.BuddyGroup;

import com.e.b.a.a.b;

public class InvitationImpl implements Invitation {

	private int id;
	private final BuddyGroup inviter;
	private final BuddyGroup invitee;
	private final short type;
	private final b params;

	public InvitationImpl(BuddyGroup inviter, BuddyGroup invitee, short type, b params) {
		this.inviter = inviter;
		this.invitee = invitee;
		this.type = type;
		this.params = params;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "[Invitation " + id + " type " + type + " from " + inviter + " to " + invitee + ": " + params + "]";
	}

}
