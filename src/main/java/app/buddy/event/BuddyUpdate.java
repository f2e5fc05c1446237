package app.buddy.event;

/**
 * The keeper of the known rooms, as a room holds it.
 */
public interface BuddyUpdate {
}
