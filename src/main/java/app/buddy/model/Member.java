package app.buddy.model;

/**
 * A user's variable, as a BuddyGroup holds it.
 */
public interface Member extends a.a.d.c.f {
}
