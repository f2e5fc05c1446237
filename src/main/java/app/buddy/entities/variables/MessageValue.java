/*
 * Gives a variable's value as a boxed Integer object.
 */
package app.buddy.entities.variables;

public interface MessageValue {

	Integer getValue();

}
