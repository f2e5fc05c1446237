/*
 * Gives a variable's value as a primitive int, never null.
 */
package app.core.buddy.values;

public interface MessageValue {

	int getIntValue();

}
