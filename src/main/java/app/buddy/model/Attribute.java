package app.buddy.model;

/**
 * A buddy's named value.
 */
public interface Attribute {

	String getName();

	String getStringValue();

	boolean getBoolValue();

}
