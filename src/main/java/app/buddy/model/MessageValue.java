package app.buddy.model;

/**
 * A room's variable, as an ExtendedBuddy holds it.
 */
public interface MessageValue extends a.a.d.c.b, app.buddy.entities.variables.MessageValue, app.core.buddy.values.MessageValue {
}
