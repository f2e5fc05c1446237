package app.buddy.invitation;

/**
 * An invitation received from another user.
 */
public interface Invitation {

	void setId(int id);

}
